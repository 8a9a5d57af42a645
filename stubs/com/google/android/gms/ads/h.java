// Stand-in for the mobile ads SDK: an interstitial ad. A load makes it ready; a show of a ready
// ad tells the listener it opened and closed, and it is no longer ready.
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    private a_2 listener;
    private boolean loaded;

    public h(Context context) {}

    public void a(String unitId) {}

    public void a(c_2 request) {
        loaded = true;
        if (listener != null) listener.a();
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) {
            listener.b();
            listener.c();
        }
    }
}
