// Stand-in for the mobile ads SDK: an interstitial ad. A load makes it ready; a show of a ready
// ad tells the listener it opened and closed, and it is no longer ready.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String unitId) {}

    public void loadAd(AdRequest request) {
        // Ready at once and reported synchronously, where the SDK loads asynchronously.
        loaded = true;
        if (listener != null) listener.onAdLoaded();
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
