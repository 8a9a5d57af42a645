/*
 * Owns the ad objects for one activity and layout container, and forwards lifecycle and show
 * requests to them. initAds creates the AdMob banner, the rewarded ads and the interstitial ads,
 * and each starts loading at once. Until initAds runs, every other method finds null fields and
 * does nothing, and getAdHeight returns 0. adgBanner is not created here, so its branches act only
 * if the public field is set from outside. destroy frees and nulls the banner and rewarded
 * objects, so later calls fall back to the same no-op paths.
 */
package net.talbera.android.psdx.app.ads;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import net.talbera.android.psdx.app.GameActivity;

public class AdManager {

        public GameActivity activity = null;
        public RelativeLayout container = null;

        public AdgBanner adgBanner = null;
        public AdMobBanner admobBanner = null;
        public RewardedAds rewardedAds = null;
        public InterstitialAds interstitialAds = null;

        public AdManager(GameActivity activity, RelativeLayout container) {
                this.activity = activity;
                this.container = container;
        }

        /**
         * Each ad type sends its first request inside its own load or init call, so ads are
         * requested as soon as this runs.
         */
        public void initAds() {
                admobBanner = new AdMobBanner();
                admobBanner.load(activity, container);

                rewardedAds = new RewardedAds();
                rewardedAds.init(activity);

                interstitialAds = new InterstitialAds();
                interstitialAds.init(activity);
        }

        public void setRewardListener(RewardedVideoAdListener listener) {
                if (rewardedAds != null) {
                        rewardedAds.setListener(listener);
                }
        }

        /**
         * A non-null rewardedAds implies init has run, because initAds calls init right after
         * creating it; rewardedAd itself is therefore not checked here.
         */
        public void showRewardedVideo() {
                if (rewardedAds != null) {
                        rewardedAds.rewardedAd.a(activity);
                }
        }

        public void resumeRewardedVideo() {
                if (rewardedAds != null) {
                        rewardedAds.rewardedAd.b(activity);
                }
        }

        public void pauseRewardedVideo() {
                if (rewardedAds != null) {
                        rewardedAds.rewardedAd.c(activity);
                }
        }

        public void loadRewardedVideo() {
                if (rewardedAds != null) {
                        rewardedAds.loadAd();
                }
        }

        /**
         * Only the banners and the rewarded ads are freed and nulled; interstitialAds stays as it
         * is.
         */
        public void destroy() {
                if (admobBanner != null) {
                        admobBanner.destroy();
                        admobBanner = null;
                }

                if (rewardedAds != null) {
                        rewardedAds.destroy();
                        rewardedAds = null;
                }

                if (adgBanner != null) {
                        adgBanner.destroy();
                        adgBanner = null;
                }
        }

        /**
         * Each banner's attach adds its view only while the container has at most one child, so
         * repeated calls do not add it twice.
         */
        public void resumeAds() {
                if (admobBanner != null) {
                        admobBanner.attach();
                }

                if (adgBanner != null) {
                        adgBanner.attach();
                }
        }

        public void showRewardedAd() {
                if (rewardedAds != null) {
                        rewardedAds.show();
                }
        }

        public void showInterstitial() {
                if (interstitialAds != null) {
                        interstitialAds.show();
                }
        }

        public void pauseAds() {
                if (admobBanner != null) {
                        admobBanner.detach();
                }

                if (adgBanner != null) {
                        adgBanner.detach();
                }
        }

        /**
         * When both banners exist, the AdG height wins because it is read last; for example, AdMob
         * 50 and AdG 100 gives 100. Both come from View.getHeight, so they are 0 until layout has
         * run.
         */
        public int getAdHeight() {
                int height = 0;
                if (admobBanner != null) {
                        height = admobBanner.getAdHeight();
                }

                if (adgBanner != null) {
                        height = adgBanner.getAdHeight();
                }

                return height;
        }
}
