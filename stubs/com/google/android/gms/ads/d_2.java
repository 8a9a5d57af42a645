// Stand-in for the mobile ads SDK: a banner size in dp; a is the 320 by 50 banner.
package com.google.android.gms.ads;

public class d_2 {
    public static final d_2 a = new d_2(320, 50);

    public final int width;
    public final int height;

    public d_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
