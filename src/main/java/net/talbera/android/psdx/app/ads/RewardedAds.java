package net.talbera.android.psdx.app.ads;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d.b;
import com.google.android.gms.ads.d.c;
import com.google.android.gms.ads.i;

import net.talbera.android.psdx.app.GameActivity;

/**
 * rewardedAd is created in init, so loadAd, setListener and show all need init to have run first.
 */
public class RewardedAds {

        public b rewardedAd;
        private GameActivity activity = null;

        public void loadAd() {
                rewardedAd.a("YOUR_REWARDED_AD_UNIT_ID", new c_2.a().a());
        }

        public void setListener(c listener) {
                rewardedAd.a(listener);
        }

        public void init(GameActivity activity) {
                this.activity = activity;

                i.a(activity, "YOUR_ADMOB_APP_ID");
                rewardedAd = i.a(activity);
                loadAd();
        }

        public void destroy() {
                if (rewardedAd != null) {
                        // The same activity given to init is passed here. After this, init must
                        // run again before any other call.
                        rewardedAd.c(activity);
                        rewardedAd = null;
                }
        }

        public void show() {
                if (rewardedAd.a()) {
                        rewardedAd.b();
                }
                // The next request starts whether or not anything was shown.
                loadAd();
        }
}
