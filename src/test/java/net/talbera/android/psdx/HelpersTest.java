/*
 * Pins the small helpers: the AppException message format, number padding, UTF-8 and width
 * truncation, the simple-text check, shuffling, random bounds, big-endian byte conversion and font
 * metrics. Font and Paint need Robolectric's graphics, so the class runs under its runner.
 */
package net.talbera.android.psdx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import java.util.Arrays;

import net.talbera.android.psdx.app.AppException;
import net.talbera.android.psdx.app.Font;
import net.talbera.android.psdx.app.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void errorMessageTellsCodeLocationsCauseAndVersion() {
        AppException.loadVersion(RuntimeEnvironment.getApplication());
        AppException.prefix = "P";
        AppException.suffix = "S";
        AppException error = new AppException(new IllegalStateException("x"), 2);
        error.addLocation(3);
        error.addLocation("five");
        // The message is the text for code 2 with the code in brackets, each added location after
        // a colon, then the cause, the prefix and suffix joined by a dot, and the loaded version,
        // with tabs between the parts.
        assertEquals("データの読み込みに失敗しました(2)::3:five\tjava.lang.IllegalStateException: x\tP.S\t1.0.1",
                error.getMessage());
        assertTrue(new AppException(11).getMessage().startsWith(AppException.messages[11] + "(11):\t"));
    }

    @Test
    public void textAndNumberHelpers() {
        assertEquals("0042", Util.padNumber(42, 4, true));
        assertEquals("  0", Util.padNumber(0, 3, false));
        // The first character takes three UTF-8 bytes, so a four-byte cap has no room for the
        // second and keeps only the first.
        assertEquals("あ", Util.truncateUtf8("あい", 4));
        Paint paint = new Font(0).paint;
        String cut = Util.truncateToWidth("WWWWWWWWWW", 50, paint);
        assertTrue(paint.measureText(cut) <= 50 && paint.measureText(cut + "W") > 50);
        assertTrue(Util.isSimpleText("ABC~\u00A5"));
        assertFalse(Util.isSimpleText("\u00E9"));

        // shuffledRange(10, 5) yields the ten values 5 through 14 in some order, so sorting gives
        // back that run.
        int[] shuffled = Util.shuffledRange(10, 5);
        Arrays.sort(shuffled);
        assertArrayEquals(new int[] {5, 6, 7, 8, 9, 10, 11, 12, 13, 14}, shuffled);
        assertEquals(0, Util.randomBelow(0));
        byte[] bytes = Util.toBytes(-2);
        assertEquals(-2, Util.readInt(bytes, 0));
        byte[] wide = new byte[8];
        System.arraycopy(Util.toBytes(1), 0, wide, 0, 4);
        System.arraycopy(bytes, 0, wide, 4, 4);
        // The first four bytes become the high word: 1 followed by the bytes of -2 reads as
        // 0x1FFFFFFFE, so the low word is taken unsigned.
        assertEquals(0x1fffffffeL, Util.readLong(wide, 0));
    }

    @Test
    public void fontMeasures() {
        Font font = Font.create(0);
        font.setSize(20);
        assertEquals(font.ascent() + font.descent(), font.lineHeight(), 0f);
        assertTrue(font.ascent() > 0 && font.descent() > 0);
        float width = font.measureWidth("0123456789");
        // Starting at index 2 with half the width of the ten digits as the limit, the break lands
        // five characters on, at 7, so breakWidth returns an index into the whole string.
        int fits = (int) font.breakWidth("xx0123456789", 2, 10, (int) (width / 2));
        assertEquals(2 + 5, fits);
    }
}
