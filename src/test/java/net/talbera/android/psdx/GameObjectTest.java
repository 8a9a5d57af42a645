/*
 * Checks game-object logic without Android: where the crowds are placed and how they animate, the
 * y ordering used by sort and sortRange, and ball-to-player collision. Positions are large
 * integers, so the 14000, 31000 and 32000 thresholds below are in the same units as posX and posZ.
 */
package net.talbera.android.psdx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameObjectTest {
    @Test
    public void crowdsAnimateTwoFramesOf200Units() {
        // With a frame delta of 25, crowd 0 shows offset 0 for eight animate calls, 16 for the
        // next eight, then 0 again: two frames, each lasting 200 units (8 × 25).
        GameState.frameDelta = 25;
        Crowd[] crowds = Crowd.createAll();
        assertEquals(4, crowds.length);
        assertEquals(837000, crowds[3].posX);
        assertEquals(1297000 + 36000, crowds[3].posY);
        int[] offsets = new int[17];
        for (int i = 0; i < offsets.length; i++) {
            crowds[0].animate();
            offsets[i] = crowds[0].getFrameOffset();
        }
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 0, 16, 16, 16, 16, 16, 16, 16, 16, 0}, offsets);
    }

    private static Crowd at(int y) {
        Crowd crowd = new Crowd(0);
        crowd.posY = y;
        return crowd;
    }

    @Test
    public void sortOrdersByYWithNullsFirst() {
        Crowd[] byY = new Crowd[7];
        GameObject[] objects = new GameObject[7];
        // Each crowd is stored in byY at the index equal to its y, which makes byY the expected
        // sorted order while objects holds the same crowds scrambled.
        int[] ys = {6, 5, 4, 0, 3, 2, 1};
        for (int i = 0; i < 7; i++) {
            byY[ys[i]] = at(ys[i]);
            objects[i] = byY[ys[i]];
        }
        GameObject.sort(objects);
        assertArrayEquals(byY, objects);

        Crowd a = at(5), b = at(1), c = at(5);
        objects = new GameObject[] {a, null, b, c};
        GameObject.sort(objects);
        // Nulls sort before every object, and a and c, both at y 5, keep their given order.
        assertArrayEquals(new GameObject[] {null, b, a, c}, objects);

        objects = new GameObject[] {a, b, null};
        // sortRange orders only the first two slots, so the trailing null stays last.
        GameObject.sortRange(objects, 2);
        assertArrayEquals(new GameObject[] {b, a, null}, objects);
    }

    @Test
    public void collisionNeedsDistanceAndHeight() {
        Ball ball = new Ball();
        Player player = new Player();
        // At the same y and height, an x gap of 14000 still collides and 15000 does not; lifting
        // the ball to 32000 breaks contact, while 31000 keeps it.
        player.setPosition(ball.posX + 14000, ball.posY, 0);
        assertTrue(ball.collidesWith(player));
        player.posX += 1000;
        assertFalse(ball.collidesWith(player));
        player.posX -= 1000;
        ball.posZ = 32000;
        assertFalse(ball.collidesWith(player));
        ball.posZ = 31000;
        assertTrue(ball.collidesWith(player));
    }
}
