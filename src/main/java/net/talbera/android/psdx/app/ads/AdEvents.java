/*
 * Static entry points that turn ad notifications from an AppContext into AdManager calls on the UI
 * thread, and track one shared adActive flag. Each notify method casts context.activity to
 * GameActivity and posts a Runnable through runOnUiThread. That Runnable then acts on the static
 * GameActivity.adManager. The flag is written on the calling thread after the post, not inside the
 * Runnable. Every notify method except notifyClosed sets adActive to true, and notifyClosed sets
 * it to false.
 */
package net.talbera.android.psdx.app.ads;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import net.talbera.android.psdx.app.AppContext;
import net.talbera.android.psdx.app.GameActivity;

public class AdEvents {

        /**
         * Shared by all callers: the notify methods write it on whatever thread calls them, and
         * isAdActive reads it, with no synchronization or volatile.
         */
        private static boolean adActive = false;

        public static void notifyLoaded(final AppContext context) {
                // A null context or a null activity skips the UI work, but adActive is still set
                // to true below.
                if (context != null) {
                        final GameActivity activity = (GameActivity) context.activity;
                        if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                // adManager is read when the posted Runnable runs,
                                                // not when notifyLoaded is called, so the null check
                                                // has to sit inside run.
                                                if (GameActivity.adManager != null) {
                                                        // resumeAds re-adds whichever banner objects exist
                                                        // to their container.
                                                        GameActivity.adManager.resumeAds();
                                                }
                                        }
                                });
                        }
                }
                adActive = true;
        }

        public static void notifyAdEvent(final AppContext context, final RewardedVideoAdListener listener) {
                if (context != null) {
                        final GameActivity activity = (GameActivity) context.activity;
                        if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                if (GameActivity.adManager != null) {
                                                        // The listener is captured as final so the posted
                                                        // Runnable can hand it to the rewarded ad on the UI
                                                        // thread.
                                                        GameActivity.adManager.setRewardListener(listener);
                                                }
                                        }
                                });
                        }
                }
                adActive = true;
        }

        public static boolean isAdActive() {
                return adActive;
        }

        public static void notifyClosed(final AppContext context) {
                // Unlike the other notify methods, this one checks neither context, activity nor
                // adManager for null, so all three must be set before it is called.
                final GameActivity activity = (GameActivity) context.activity;
                activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // pauseAds removes the banners from their container.
                                GameActivity.adManager.pauseAds();
                        }
                });
                // The only place adActive becomes false.
                adActive = false;
        }

        public static void notifyOpened(final AppContext context) {
                if (context != null) {
                        final GameActivity activity = (GameActivity) context.activity;
                        if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                if (GameActivity.adManager != null) {
                                                        // Plays the rewarded video if one is loaded;
                                                        // RewardedAds.show then always requests another.
                                                        GameActivity.adManager.showRewardedAd();
                                                }
                                        }
                                });
                        }
                }
                adActive = true;
        }

        public static void notifyFailed(final AppContext context) {
                if (context != null) {
                        final GameActivity activity = (GameActivity) context.activity;
                        if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                if (GameActivity.adManager != null) {
                                                        // Starts a fresh rewarded video request through
                                                        // RewardedAds.loadAd.
                                                        GameActivity.adManager.loadRewardedVideo();
                                                }
                                        }
                                });
                        }
                }
                adActive = true;
        }

        public static void notifyRewardEarned(final AppContext context) {
                if (context != null) {
                        final GameActivity activity = (GameActivity) context.activity;
                        if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                if (GameActivity.adManager != null) {
                                                        // Shows the interstitial only if one has already
                                                        // finished loading; otherwise nothing happens.
                                                        GameActivity.adManager.showInterstitial();
                                                }
                                        }
                                });
                        }
                }
                adActive = true;
        }

        /**
         * The context argument is not used, and adManager must be non-null. The result is 0 when
         * no banner object exists.
         */
        public static int getAdHeight(AppContext context) {
                return GameActivity.adManager.getAdHeight();
        }
}
