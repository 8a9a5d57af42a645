// Stand-in for the mobile ads SDK: a rewarded ad. A load makes it ready; a show of a ready ad
// tells the listener it opened and started, then gives the reward. The activity's pause and
// resume ask nothing of it.
package com.google.android.gms.ads.d;

import android.content.Context;

import com.google.android.gms.ads.c_2;

public class b {
    private c listener;
    private boolean loaded;

    public void a(String unitId, c_2 request) {
        loaded = true;
    }

    public void a(c listener) {
        this.listener = listener;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (!loaded || listener == null) return;
        loaded = false;
        listener.onOpened();
        listener.onStarted();
        listener.a(new a_2());
    }

    public void a(Context context) {
        b();
    }

    public void b(Context context) {}

    public void c(Context context) {}
}
