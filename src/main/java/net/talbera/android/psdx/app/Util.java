/*
 * Static helpers shared across the app: a random source with a shuffle built on it, big-endian
 * packing and unpacking of ints and longs, and fixed-width number padding. Also here are text
 * trimming to a byte count or drawn width, a plain-text character check, and a sleep that swallows
 * interruption.
 */
package net.talbera.android.psdx.app;

import android.graphics.Paint;

import java.util.Random;

public class Util
{
    private static Random random = new Random();
    private static long startTime;

    public static int randomBelow(int max)
    {
        // Any bound of zero or less returns 0, so callers need not guard it.
        if (max <= 0)
            return 0;
        return Math.abs(random.nextInt()) % max;
    }

    public static int readInt(byte[] data, int start)
    {
        int result;
        // Big-endian: data[start] becomes the top byte, and masking with 0xff stops negative bytes
        // from sign-extending; four bytes are read, so start + 3 must be in range.
        result = (data[start] & 0xff) << 24;
        result |= (data[start + 1] & 0xff) << 16;
        result |= (data[start + 2] & 0xff) << 8;
        result |= (data[start + 3] & 0xff);
        return result;
    }

    public static String padNumber(int number, int length, boolean pad0)
    {
        // Zero has one digit; a negative number counts its sign as well.
        int len = number <= 0 ? 1 : 0;
        // Counts digits by dividing toward zero, so -42 gives len 3, and padNumber(7, 3, true)
        // gives 007; a number wider than length gets no padding and is not cut.
        for (int j = number; j != 0; j /= 10)
        {
            ++len;
        }
        StringBuffer sb = new StringBuffer();
        int n = length - len;
        for (int k = 0; k < n; k++)
        {
            if (pad0)
            {
                sb.append("0");
            }
            else
            {
                sb.append(" ");
            }
        }
        sb.append(number + "");
        return sb.toString();
    }

    public static String truncateUtf8(String s, int len)
    {
        byte[] bytes;
        // Drops one trailing char per pass and re-encodes until the UTF-8 form fits in len bytes;
        // an encoding failure returns an empty string.
        while (true) {
            try {
                bytes = s.getBytes("UTF-8");
            }
            catch (Exception e) {
                return "";
            }

            if (bytes.length <= len) {
                return new String(bytes);
            }
            s = s.substring(0,s.length()-1);
        }
    }

    public static String truncateToWidth(String s, int maxWidth, Paint paint)
    {
        while ((int)paint.measureText(s) > maxWidth) {
            s = s.substring(0,s.length()-1);
        }
        return s;
    }

    public static void markStart()
    {
        startTime = System.currentTimeMillis();
    }

    public static boolean isSimpleText(String text)
    {
        for (int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            // Anything above '~' fails except the two listed characters, so control and other low
            // characters still pass.
            if ((ch > '~') && (ch != '\u00A5') && (ch != '\u203E'))
                return false;
        }
        
        return true;
    }


    public static int[] shuffledRange(int count, int start)
    {
        int[] reset = new int[count];
        for (int i = 0; i < reset.length; i++)
            reset[i] = i + start;

        // Fisher-Yates shuffle: each slot swaps with a random slot at or before it, so
        // shuffledRange(3, 1) yields some order of 1, 2, 3.
        for (int i = 1; i < reset.length; i++) {
            int j = randomBelow(i + 1);
            int temp = reset[i];
            reset[i] = reset[j];
            reset[j] = temp;
        }
        return reset;
    }

    public static long readLong(byte[] data, int start)
    {
        long result;
        result = (long)(data[start] & 0xff) << 56;
        result |= (long)(data[start + 1] & 0xff) << 48;
        result |= (long)(data[start + 2] & 0xff) << 40;
        result |= (long)(data[start + 3] & 0xff) << 32;
        result |= (long)(data[start + 4] & 0xff) << 24;
        result |= (long)(data[start + 5] & 0xff) << 16;
        result |= (long)(data[start + 6] & 0xff) << 8;
        // The last byte needs no long cast because the masked int is already non-negative.
        result |= (data[start + 7] & 0xff);
        return result;
    }

    public static void sleep(int ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (Exception x) {}
    }

    public static byte[] toBytes(int n) {
        byte[] data = new byte[4];

        data[0] = (byte)((n >> 24) & 0xff);
        data[1] = (byte)((n >> 16) & 0xff);
        data[2] = (byte)((n >> 8) & 0xff);
        data[3] = (byte)(n & 0xff);

        return data;
    }

}
