// Stand-in for the mobile ads SDK: the listener of a rewarded ad; a(a_2) gives the reward.
package com.google.android.gms.ads.d;

public interface c {
    void a(a_2 reward);

    void onStarted();

    void onFailed(int code);

    void onOpened();

    void onClicked();

    void onClosed();

    void onLeftApplication();
}
