// Stand-in for the mobile ads SDK: its entry point. Setting it up needs nothing here; a(Context)
// gives a rewarded ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.d.b;

public class i {
    public static void a(Context context, String appId) {}

    public static b a(Context context) {
        return new b();
    }
}
