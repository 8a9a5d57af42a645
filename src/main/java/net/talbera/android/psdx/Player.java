/*
 * A player on the pitch: the ball it carries, how it moves and curls, and the sizes it is drawn
 * and collides at.
 */
package net.talbera.android.psdx;

public class Player extends GameObject {
    public Ball carriedBall;
    public int moveAngle;
    public int moveSpeed;
    /**
     * Percent of the ball's KICK_POWER put into a curl.
     */
    public int curlPower = 100;
    /**
     * While above zero the player cannot take the ball.
     */
    public int touchCooldown;

    /**
     * Takes the ball from its target and answers whether it was taken: a player that carries it
     * already keeps it.
     */
    public boolean tryControl(Ball ball)
    {
        // Example: if A is the ball's target and B calls this, A's carriedBall is cleared and B's
        // is set; ball.target itself is left to the caller.
        if(carriedBall == ball)
            return false;
        if(ball.target != null)
            ball.target.carriedBall = null;
        carriedBall = ball;
        return true;
    }

    @Override
    public int getWidth() {
        return 16;
    }

    @Override
    public int getHeight() {
        return 32;
    }

    @Override
    public int getCollisionWidth() {
        return 8000;
    }

    @Override
    public int getCollisionHeight() {
        return 32000;
    }
}
