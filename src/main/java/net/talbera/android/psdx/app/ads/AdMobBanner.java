package net.talbera.android.psdx.app.ads;

import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.i;

import net.talbera.android.psdx.app.GameActivity;

/**
 * Builds one banner and places it bottom-centre in the given container. attach and detach then add
 * or remove that same view without rebuilding it.
 */
public class AdMobBanner {

        public e_2 adView = null;
        public RelativeLayout container = null;

        public void destroy() {
                if (adView == null) {
                        return;
                }
                adView.c();
                adView = null;
        }

        /**
         * This must run before attach or detach do anything, since it is the only place that sets
         * container and adView.
         */
        public void load(GameActivity activity, RelativeLayout container) {
                this.container = container;

                i.a(activity, "YOUR_ADMOB_APP_ID");
                adView = new e_2(activity);
                adView.setAdSize(d_2.a);
                adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                adView.setAdListener(new BannerListener());

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                // The banner is pinned to the bottom edge, centred horizontally, with no gap below
                // it.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = 0;
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // The params are set before the view is ever added, so each later attach keeps
                // this placement.
                adView.setLayoutParams(params);

                // The request is sent only after size, unit id, listener and layout params are all
                // in place.
                c_2 adRequest = new c_2.a().a();
                adView.a(adRequest);
        }

        public void attach() {
                // container is set only by load and adView is cleared by destroy, so this returns
                // early before load has run and after destroy.
                if (container == null || adView == null) {
                        return;
                }

                // The child count stands in for an attached flag. Two or more means the banner is
                // already in the container, assuming at most one other child.
                if (container.getChildCount() <= 1) {
                        container.addView(adView);
                }
        }

        public void detach() {
                if (container == null) {
                        return;
                }

                if (container.getChildCount() >= 2) {
                        container.removeView(adView);
                }
        }

        public int getAdHeight() {
                // This returns 0 before load, after destroy, and before the view has been laid
                // out.
                return adView == null ? 0 : adView.getHeight();
        }

        /**
         * Every callback only logs under the "Ads" tag, and the int passed to a(int) is ignored.
         */
        private class BannerListener extends a_2 {
                @Override
                public void a() {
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
                }

                @Override
                public void d() {
                        Log.i("Ads", "onAdLeftApplication");
                }
        }
}
