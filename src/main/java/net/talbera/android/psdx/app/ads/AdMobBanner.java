/*
 * Creates a standard-size AdMob banner, anchors it bottom-centre in a RelativeLayout, and moves it
 * in and out of that layout. load builds the AdView, sends its request and remembers the
 * container, but it does not add the view. attach and detach add or remove the view based on the
 * container's child count, and destroy frees it. The nested listener only logs.
 */
package net.talbera.android.psdx.app.ads;

import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import net.talbera.android.psdx.app.GameActivity;

public class AdMobBanner {

        public AdView adView = null;
        public RelativeLayout container = null;

        public void destroy() {
                if (adView == null) {
                        return;
                }
                adView.destroy();
                adView = null;
        }

        public void load(GameActivity activity, RelativeLayout container) {
                this.container = container;

                // The rewarded and interstitial classes call initialize with the same app id as
                // well.
                MobileAds.initialize(activity, "YOUR_ADMOB_APP_ID");
                adView = new AdView(activity);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                adView.setAdListener(new BannerListener());

                // WRAP_CONTENT lets the BANNER size set the view's dimensions, and the rules place
                // it at the bottom, centred horizontally, with no gap.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = 0;
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                adView.setLayoutParams(params);

                // The request starts as soon as load runs, even though the view is not yet in the
                // container.
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
        }

        public void attach() {
                // container is set only by load and adView is cleared by destroy, so this returns
                // early before load has run and after destroy.
                if (container == null || adView == null) {
                        return;
                }

                // Counts the container as holding one other child. With 1 child the banner is
                // added and the count becomes 2. With 2 or more children nothing is added, so
                // repeated attach calls add nothing more.
                if (container.getChildCount() <= 1) {
                        container.addView(adView);
                }
        }

        public void detach() {
                if (container == null) {
                        return;
                }

                // Uses the same count rule as attach, so one attach followed by one detach returns
                // the container to a single child.
                if (container.getChildCount() >= 2) {
                        container.removeView(adView);
                }
        }

        public int getAdHeight() {
                // Returns 0 before load and after destroy; otherwise it returns the laid-out
                // height, which stays 0 until layout.
                return adView == null ? 0 : adView.getHeight();
        }

        /**
         * Every callback only logs under the "Ads" tag, and the error code is ignored.
         */
        private class BannerListener extends AdListener {
                @Override
                public void onAdLoaded() {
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
                }

                @Override
                public void onAdLeftApplication() {
                        Log.i("Ads", "onAdLeftApplication");
                }
        }
}
