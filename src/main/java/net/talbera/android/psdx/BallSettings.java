/*
 * Option menu for the custom ball, which is slot 6 of Ball's per-type arrays. loadFromGame turns
 * those values into menu selections, next and previous cycle a row's selection, and saveToGame
 * writes the values back. Rows 0 and 5 store the selection index itself, while rows 1 to 4 map
 * linearly between DEFAULT_MIN and DEFAULT_MAX in ten steps.
 */
package net.talbera.android.psdx;

import net.talbera.android.psdx.app.OptionMenu;

public class BallSettings extends OptionMenu{
	public static final String LABELS[][] = {
        new String[] {
            "IMAGE", "\u753B\u50CF"
        }, new String[] {
            "CURLING", "\u5909\u5316\u30EC\u30D9\u30EB"
        }, new String[] {
            "BOUND SPEED", "\u30D0\u30A6\u30F3\u30C9\u901F\u5EA6"
        }, new String[] {
            "SENSITIVITY", "\u611F\u5EA6"
        }, new String[] {
            "GRAVITY", "\u91CD\u529B"
        }, new String[] {
            "BOUND TYPE", "\u30D0\u30A6\u30F3\u30C9\u7A2E\u5225"
        }
    };
    /**
     * Shared by four slider rows; its 11 null entries give steps 0 to 10, the range that next and
     * previous wrap around.
     */
    private static final String EMPTY[] = new String[11];
    public static final String OPTION_TABLE[][] = {
        new String[16], EMPTY, EMPTY, EMPTY, EMPTY, new String[] {
            "NORMAL", "RANDOM", "TURN-L", "TURN-R", "BACK"
        }
    };
    /**
     * Indexed by row - 1, so entry 0 belongs to row 1.
     */
    public static final int DEFAULT_MIN[] = {
        0, 0, 0, 5500
    };
    public static final int DEFAULT_MAX[] = {
        25000, 1000, 40000, 20500
    };

    public BallSettings(int language)
    {
        super(LABELS, OPTION_TABLE, language);
    }

    // maps a parameter value onto a slider step from 0 to 10
    public static int toStep(int row, int value)
    {
        // Example for row 4: value 10000 gives (10000 - 5500) * 10 / 15000 = 3; the default custom
        // value 5000 gives -5000 / 15000, which truncates to 0.
        return ((value - DEFAULT_MIN[row - 1]) * 10) / (DEFAULT_MAX[row - 1] - DEFAULT_MIN[row - 1]);
    }

    // maps the selected slider step of the row back onto a parameter value
    public int toValue(int row)
    {
        int range = DEFAULT_MAX[row - 1] - DEFAULT_MIN[row - 1];
        // Step 3 on row 4 gives 5500 + 3 * 15000 / 10 = 10000, so values on the step grid survive
        // a load and save unchanged.
        int offset = (selection[row] * range) / 10;
        return DEFAULT_MIN[row - 1] + offset;
    }

    public void next()
    {
        if(options == null || options[cursor] == null)
            return;
        selection[cursor]++;
        if(selection[cursor] >= options[cursor].length)
            selection[cursor] = 0;
    }

    public void previous()
    {
        if(options == null || options[cursor] == null)
            return;
        selection[cursor]--;
        if(selection[cursor] < 0)
            selection[cursor] = options[cursor].length - 1;
    }

    public void loadFromGame()
    {
        selection[0] = Ball.SPIN_TYPE[6];
        selection[1] = toStep(1, Ball.SPIN_TABLE[1][6]);
        selection[2] = toStep(2, Ball.SPIN_TABLE[2][6]);
        selection[3] = toStep(3, Ball.SPIN_TABLE[3][6]);
        selection[4] = toStep(4, Ball.SPIN_TABLE[4][6]);
        selection[5] = Ball.SPIN_OFFSET[6];
    }

    public void saveToGame()
    {
        Ball.SPIN_TYPE[6] = selection[0];
        Ball.SPIN_TABLE[1][6] = toValue(1);
        Ball.SPIN_TABLE[2][6] = toValue(2);
        Ball.SPIN_TABLE[3][6] = toValue(3);
        Ball.SPIN_TABLE[4][6] = toValue(4);
        Ball.SPIN_OFFSET[6] = selection[5];
    }
}
