/*
 * A circular hit area that reports a pointer press only on the frame that pointer first lands
 * inside the circle. While that pointer stays down it keeps touchX and touchY current. Once no
 * down pointer is inside, it resets touchIndex to -1 so the next landing counts again.
 */
package net.talbera.android.psdx.app;

import android.graphics.PointF;

public class CircleTouchTarget
    extends
        Target
{
    public float centerX, centerY, radius;

    public CircleTouchTarget(
        Stage stage, int layer, float x, float y, float r, int sound)
    {
        super(stage, layer, sound);
        this.centerX = x;
        this.centerY = y;
        this.radius = r;
    }

    public void setCenter(float x, float y)
    {
        centerX = x;
        centerY = y;
    }

    // returns true only when a pointer newly enters the circle
    public boolean updateTouch(PointF[] pos, boolean[] isDown)
    {
        for (int i = 0; i < pos.length; i++) {
            if (isDown[i]) {
                // Comparing squared distance with radius squared avoids a square root; all four
                // coordinates are truncated to whole numbers first.
                if (FixedMath.distanceSquared(
                        (long)centerX,
                        (long)centerY, (long)(pos[i].x), (long)(pos[i].y)
                    ) <= radius * radius) {
                    touchX = pos[i].x;
                    touchY = pos[i].y;
                    if (touchIndex == -1) {
                        touchIndex = i;
                        return true;
                    }
                    return false;
                }
            }
        }
        touchIndex = -1;
        return false;
    }

}
