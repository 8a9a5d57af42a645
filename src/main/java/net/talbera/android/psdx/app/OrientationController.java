/*
 * Drives the activity's requested screen orientation and fullscreen window flag, and has the
 * renderer resize after each change. The orientation field caches a simplified reading of the
 * current configuration (0 landscape, 1 otherwise). A dirty flag lets callers mark that settings
 * need reapplying, and both setters clear it. Callers check isDirty and then call setOrientation
 * or setFullscreen.
 */
package net.talbera.android.psdx.app;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.WindowManager;

public class OrientationController
{
    public int orientation;
    public boolean fullscreen = false;

    public GameActivity activity;

    private boolean dirty = false;

    public OrientationController(GameActivity activity)
    {
        this.activity = activity;
        this.dirty = false;
        orientation = currentOrientation();
    }

    // 0 for landscape, 1 for anything else
    public int currentOrientation()
    {
        int code = this.activity.getResources().getConfiguration().orientation;
        switch (code) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return 0;
            default:
                return 1;
        }
    }

    // mode 0 follows the sensor, 1 locks portrait, 2 locks landscape
    public void setOrientation(int mode, boolean forceRedraw)
    {
        // Each mode issues a new request only when it differs from the one already requested,
        // unless forceRedraw is set; an unknown mode requests nothing but still re-reads
        // orientation, resizes and clears dirty below.
        switch (mode) {
            case 0 :
                if (forceRedraw || activity.getRequestedOrientation() !=
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                    activity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                break;
            case 1 :
                if (forceRedraw || activity.getRequestedOrientation() !=
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
              	}
                break;
            case 2 :
                if (forceRedraw || activity.getRequestedOrientation() !=
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            default: ;
        }

        orientation = currentOrientation();
        activity.renderer.resize();
        this.dirty = false;
    }

    /**
     * Later calls act on the new activity; the cached orientation is not re-read here.
     */
    public void setActivity(GameActivity activity) {
        this.activity = activity;
    }

    public void setFullscreen(boolean value, boolean forceRedraw)
    {
        // The window flag is changed only on a real change or when forced, yet the stored value,
        // renderer resize and dirty reset happen on every call.
        if (fullscreen != value || forceRedraw) {
            if (value) {
                activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        fullscreen = value;
        activity.renderer.resize();
        this.dirty = false;
    }

   public void markDirty()
   {
      this.dirty = true;
   }

   public boolean isDirty()
   {
      return this.dirty;
   }

}
