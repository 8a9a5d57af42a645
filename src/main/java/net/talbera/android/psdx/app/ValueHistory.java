/*
 * Keeps a current value plus the five values it replaced, in a ring buffer; every field is static,
 * so all instances share one history.
 */
package net.talbera.android.psdx.app;

public class ValueHistory
{
    public static int current = 0;
    public static int[] values = new int[5];

    private static int index;

    private void store(int value)
    {
        values[index] = value;
        index = (index + 1) % 5;
    }

    public boolean isCurrent(int value)
    {
        return value == current;
    }

    public boolean matchesAgo(int n, int value)
    {
        return value == valueAgo(n);
    }

    public void push(int value)
    {
        store(current);
        current = value;
    }

    public int valueAgo(int n)
    {
        // valueAgo(1) is the value the latest push displaced; an n of 5 or more gives 0.
        if (n >= 5)
            return 0;
        else
            return values[(index + 5 - n) % 5];
    }
}
