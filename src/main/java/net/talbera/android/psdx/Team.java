/*
 * A team, holding only the side that picks which goal it attacks.
 */
package net.talbera.android.psdx;

public class Team {
    /**
     * 0 plays towards the goal line at y 82000, any other value towards the one at 1334000.
     */
    public int side;
}
