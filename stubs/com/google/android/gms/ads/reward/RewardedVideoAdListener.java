// Stand-in for the mobile ads SDK: the listener of a rewarded ad; onRewarded gives the reward.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onStarted();

    void onFailed(int code);

    void onOpened();

    void onClicked();

    void onClosed();

    void onLeftApplication();
}
