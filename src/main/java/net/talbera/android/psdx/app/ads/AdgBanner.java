/*
 * Holds an ADG banner view and adds or removes it from a RelativeLayout with the same child-count
 * rules as the AdMob banner. This class assigns neither field apart from destroy clearing adgView.
 * So attach, detach and getAdHeight do any work only once both fields are set from outside.
 */
package net.talbera.android.psdx.app.ads;

import android.widget.RelativeLayout;

import com.socdm.d.adgeneration.ADG;

public class AdgBanner {

        public ADG adgView = null;
        public RelativeLayout container = null;

        public void destroy() {
                if (adgView == null) {
                        return;
                }

                // stop is called while the reference is still held, and the reference is dropped
                // afterwards.
                adgView.stop();
                adgView = null;
        }

        public void attach() {
                if (container == null || adgView == null) {
                        return;
                }

                // Add the banner only while it is not yet in the container.
                if (container.getChildCount() <= 1) {
                        container.addView(adgView);
                }
        }

        public void detach() {
                if (container == null || adgView == null) {
                        return;
                }

                // Removes the view only at two or more children, which matches the limit in
                // attach.
                if (container.getChildCount() >= 2) {
                        container.removeView(adgView);
                }
        }

        public int getAdHeight() {
                return adgView == null ? 0 : adgView.getHeight();
        }
}
