package net.talbera.android.psdx.app.ads;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;
import com.google.android.gms.ads.i;

import net.talbera.android.psdx.app.GameActivity;

/**
 * Keeps one interstitial, requested once in init and again after each close.
 */
public class InterstitialAds {

        public GameActivity activity = null;
        public h interstitialAd;

        /**
         * Shows only when interstitialAd.a() returns true; otherwise nothing happens and nothing
         * is queued. init must run first, because interstitialAd is not null-checked.
         */
        public void show() {
                if (interstitialAd.a()) {
                        interstitialAd.b();
                }
        }

        public void init(GameActivity activity) {
                this.activity = activity;

                i.a(activity, "YOUR_ADMOB_APP_ID");

                interstitialAd = new h(activity);
                interstitialAd.a("YOUR_INTERSTITIAL_AD_UNIT_ID");

                interstitialAd.a(new c_2.a().a());
                interstitialAd.a(new InterstitialListener());
        }

        private class InterstitialListener extends a_2 {
                @Override
                public void a() {
                        Toast.makeText(activity, "onAdLoaded!!!!!!!", Toast.LENGTH_SHORT).show();
                        Log.i("Ads", "onAdLoaded");
                }

                @Override
                public void a(int i) {
                        Log.i("Ads", "onAdFailedToLoad");
                }

                @Override
                public void b() {
                        Log.i("Ads", "onAdOpened");
                }

                @Override
                public void c() {
                        Log.i("Ads", "onAdClosed");
                        // A new request is made after the callback logged as onAdClosed, so later
                        // show calls have something to display.
                        interstitialAd.a(new c_2.a().a());
                }

                @Override
                public void d() {
                        Log.i("Ads", "onAdLeftApplication");
                }
        }
}
