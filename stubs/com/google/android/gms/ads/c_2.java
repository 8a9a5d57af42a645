// Stand-in for the mobile ads SDK: an ad request, made by its builder c_2.a.
package com.google.android.gms.ads;

public class c_2 {
    public static class a {
        public c_2 a() {
            return new c_2();
        }
    }
}
