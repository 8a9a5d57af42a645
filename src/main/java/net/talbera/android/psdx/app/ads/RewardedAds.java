/*
 * Wraps the AdMob rewarded video instance for one activity. init initializes the SDK, fetches the
 * instance and requests the first video. show plays the video if it is loaded and then requests
 * another. loadAd and setListener dereference rewardedAd, so they need init to have run, and they
 * need it again after destroy.
 */
package net.talbera.android.psdx.app.ads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import net.talbera.android.psdx.app.GameActivity;

public class RewardedAds {

        public RewardedVideoAd rewardedAd;
        /**
         * Stored by init only so that destroy can pass it on.
         */
        private GameActivity activity = null;

        public void loadAd() {
                rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
        }

        public void setListener(RewardedVideoAdListener listener) {
                rewardedAd.setRewardedVideoAdListener(listener);
        }

        public void init(GameActivity activity) {
                this.activity = activity;

                MobileAds.initialize(activity, "YOUR_ADMOB_APP_ID");
                rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
                loadAd();
        }

        public void destroy() {
                if (rewardedAd != null) {
                        rewardedAd.c(activity);
                        rewardedAd = null;
                }
        }

        public void show() {
                if (rewardedAd.isLoaded()) {
                        rewardedAd.show();
                }
                // Runs whether or not a video was shown, so every show call sends a new request,
                // including right after a loaded video starts.
                loadAd();
        }
}
