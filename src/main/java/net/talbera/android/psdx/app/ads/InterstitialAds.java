/*
 * Loads and shows AdMob interstitial ads for one activity. init stores the activity, sends the
 * first request and installs a listener. show displays the ad only if it is loaded. The listener
 * requests a new ad each time one closes, so loading repeats after every display.
 */
package net.talbera.android.psdx.app.ads;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import net.talbera.android.psdx.app.GameActivity;

public class InterstitialAds {

        /**
         * Kept for the Toast in the listener, which needs this activity as its Context.
         */
        public GameActivity activity = null;
        public InterstitialAd interstitialAd;

        /**
         * Shows only when interstitialAd.isLoaded() returns true; otherwise nothing happens and nothing
         * is queued. init must run first, because interstitialAd is not null-checked.
         */
        public void show() {
                if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                }
        }

        public void init(GameActivity activity) {
                // Assigned first, because the listener's Toast reads this field when a load
                // completes.
                this.activity = activity;

                MobileAds.initialize(activity, "YOUR_ADMOB_APP_ID");

                interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

                // The first request goes out before the listener is attached on the next line.
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // The listener is an inner class, so its callbacks reach interstitialAd and
                // activity through this instance.
                interstitialAd.setAdListener(new InterstitialListener());
        }

        private class InterstitialListener extends AdListener {
                @Override
                public void onAdLoaded() {
                        // Shows a short on-screen message on the activity each time an
                        // interstitial finishes loading, in addition to the log line.
                        Toast.makeText(activity, "onAdLoaded!!!!!!!", Toast.LENGTH_SHORT).show();
                        Log.i("Ads", "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                        Log.i("Ads", "onAdFailedToLoad");
                }

                @Override
                public void onAdOpened() {
                        Log.i("Ads", "onAdOpened");
                }

                @Override
                public void onAdClosed() {
                        Log.i("Ads", "onAdClosed");
                        // A new request is made once the ad has closed, so later
                        // show calls have something to display.
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdLeftApplication() {
                        Log.i("Ads", "onAdLeftApplication");
                }
        }
}
