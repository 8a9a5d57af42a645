// Stand-in for the mobile ads SDK: a rewarded ad. A load makes it ready; a show of a ready ad
// tells the listener it opened and started, then gives the reward. a(Context) shows it too; the
// activity's pause and resume (b and c) ask nothing of it.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void loadAd(String unitId, AdRequest request) {
        loaded = true;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Plays the whole ad at once: no video runs, the reward comes straight after the start, and
     * onClosed is never called.
     */
    public void show() {
        if (!loaded || listener == null) return;
        loaded = false;
        listener.onOpened();
        listener.onStarted();
        listener.onRewarded(new RewardItem());
    }

    public void a(Context context) {
        show();
    }

    public void b(Context context) {}

    public void c(Context context) {}
}
