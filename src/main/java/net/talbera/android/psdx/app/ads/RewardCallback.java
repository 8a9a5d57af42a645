package net.talbera.android.psdx.app.ads;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Every onRewarded call becomes an onAdEvent call, and the RewardItem argument is dropped.
 */
public abstract class RewardCallback implements RewardedVideoAdListener {

        @Override
        public void onRewarded(RewardItem reward) {
                onAdEvent();
        }

        public abstract void onAdEvent();
}
