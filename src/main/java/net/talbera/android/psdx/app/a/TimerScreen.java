/*
 * Menu widget that draws the shared coin row and appends a countdown to its name while a coin is
 * regenerating.
 */
package net.talbera.android.psdx.app.a;

import android.graphics.Canvas;

import net.talbera.android.psdx.Widget;

public class TimerScreen
    extends
        Widget
{
    private CoinTimer timer;

    private String timerText = "";

    public TimerScreen(
        CoinTimer timer,
        String name, String secondaryName, String secondaryLabel,
        int defaultSelection,
        int x, int y, int width, int height,
        boolean centered, int stepSize)
    {
        super(
            name, secondaryName, secondaryLabel,
            defaultSelection,
            x, y, width, height,
            centered, stepSize);

        this.timer = timer;
    }

    @Override
    public String getName()
    {
        return name + timerText;
    }

    @Override
    public void draw(Canvas canvas)
    {
        this.timer.draw(canvas);
    }

    @Override
    public void onFrame()
    {
        // Formats the minutes and seconds left, so 125000 ms gives 02:05, and advances the coin
        // animation by stepSize; with no wait pending the suffix is empty and update is not called
        // here.
        if (timer.getTimeLeft() > 0) {
            timerText = String.format(
                "%1$02d:", timer.getTimeLeft() / 1000 / 60)
              + String.format("%1$02d", 
                timer.getTimeLeft() / 1000 % 60);
            timer.update(stepSize);
        } else {
            timerText = "";
        }
    }

}
