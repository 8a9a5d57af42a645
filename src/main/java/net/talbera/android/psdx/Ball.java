/*
 * Simulates one ball in integer fixed-point units. launch fixes the elevation (phase), heading
 * (angle), speed and start height, then predicts the landing point posX2/posY2 and its shadow, and
 * update moves the ball along that parabola each frame. When the ball reaches the ground, update
 * damps the speed, applies the per-type bounce turn and relaunches, until the ball is slow and
 * grounded and comes to rest. Every physics step reads the per-type arrays through type, and slot
 * 6 of those arrays is written by loadSettings and by BallSettings through SPIN_TABLE. onCollide
 * and setTarget track which player holds the ball and which was last aimed at.
 */
package net.talbera.android.psdx;

import net.talbera.android.psdx.app.FixedMath;
import net.talbera.android.psdx.app.SaveDataStore;
import net.talbera.android.psdx.app.Util;

public class Ball extends GameObject{
    /**
     * Names for the eight ball types, in the same index order as the per-type arrays below; index
     * 6 is the custom type.
     */
    public static final String[] TYPE_NAMES = new String[] { "NORMAL", "NO CURVE", "BRAZUCO", "GRAVITY", "MAGIC",
            "NIRVANA", "CUSTOM", "JABULAMI" };
    // Per-type parameters indexed by ball type; slot 6 holds the user-editable custom ball.
    public static int[] KICK_POWER = new int[] { 2500, 0, 2500, 7500, 10000, 25000, 2500, 2500 };
    public static int[] KICK_DAMPING = new int[] { 800, 800, 800, 600, 900, 1000, 800, 800 };
    public static int[] CURVE_LIMIT = new int[] { 20000, 40000, 4000, 32000, 8000, 0, 20000, 4000 };
    public static int[] FRICTION = new int[] { 10000, 10000, 8500, 17750, 7000, 20500, 5000, 8500 };
    /**
     * Multiplied by 14 in getSpinRadius, and edited as the IMAGE row of BallSettings.
     */
    public static int[] SPIN_TYPE = new int[] { 0, 1, 15, 3, 4, 5, 6, 2 };
    /**
     * Chooses the heading change on each bounce in update: 0 keeps the heading, 1 turns it by
     * 160000 one way or the other at random, 2 subtracts 320000, 3 adds 320000 and 4 adds 640000.
     */
    public static int[] SPIN_OFFSET = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * The rows are the arrays above, not copies, so a write to SPIN_TABLE[row][6] changes that
     * array; the row numbers match the BallSettings rows.
     */
    public static int[][] SPIN_TABLE = new int[][] {
            SPIN_TYPE, KICK_POWER, KICK_DAMPING, CURVE_LIMIT, FRICTION, SPIN_OFFSET
        };
	/**
	 * One row per state (0 at rest, 1 in flight); frameIndex picks an entry that getFrameHeight
	 * multiplies by 14.
	 */
	public static final int[][] FRAME_TABLE = new int[][] {
	            {
	                0, 1, 2
	            }, {
	                0, 1, 2
	            }
	        };
	public int type;
	/**
	 * posZ at the moment of the last launch, the base height for the parabola in update and for
	 * the landing-time formula.
	 */
	public int startHeight;
	public int shadowX;
    public int shadowY;
    /**
     * posZ as it was before the latest update.
     */
    public int prevHeightOffset;
    public int prevPosX;
    public int prevPosY;
    public int speed;
    public int phase;
    public int angle;
    public int direction;
    public int frameCounter;
    /**
     * Predicted landing point, set by launch and launchFromPos and rotated by applySpin.
     */
    public int posX2;
    public int posY2;
    /**
     * speed at the last launch or bounce; the height and direction formulas use this rather than
     * the current speed.
     */
    public int initialSpeed;
    public Player possessor;
    public Player previousTarget;
    public Player target;
    public Player lastTouch;
    /**
     * 0 no contact, 1 touching a player other than the possessor, 2 touching the possessor; set in
     * onCollide and cleared when the ball comes to rest.
     */
    public int contactState;
    /**
     * When lastTouch is null, onCollide reacts only while this is false.
     */
    public boolean isAi;

    public void setType(int type)
    {
        this.type = type;
    }
    public Ball()
    {
        contactState = 0;
        reset(false);
        target = null;
        previousTarget = null;
    }

    public static int lookup(int type, int row)
    {
        return SPIN_TABLE[row][type];
    }

    public static void loadSettings(SaveDataStore savedata)
    {
        SPIN_TYPE[6] = savedata.getInt(0, 49);
        KICK_POWER[6] = savedata.getInt(0, 50);
        KICK_DAMPING[6] = savedata.getInt(0, 51);
        CURVE_LIMIT[6] = savedata.getInt(0, 52);
        FRICTION[6] = savedata.getInt(0, 53);
        SPIN_OFFSET[6] = savedata.getInt(0, 54);
    }

    public static void saveSettings(SaveDataStore savedata)
    {
        savedata.putInt(0, 49, SPIN_TYPE[6]);
        savedata.putInt(0, 50, KICK_POWER[6]);
        savedata.putInt(0, 51, KICK_DAMPING[6]);
        savedata.putInt(0, 52, CURVE_LIMIT[6]);
        savedata.putInt(0, 53, FRICTION[6]);
        savedata.putInt(0, 54, SPIN_OFFSET[6]);
    }

	@Override
	public int getWidth() {
		return 14;
	}
	@Override
	public int getHeight() {
		return 14;
	}

	@Override
	public int getCollisionWidth() {
		return 7000;
	}

	@Override
	public int getCollisionHeight()
    {
        return 14000;
    }

	public void update() {
		prevHeightOffset = posZ;
        stateTime += GameState.frameDelta;
        if(stateTime < 0)
            stateTime = 0;
        // The counter wraps after 50 ticks per entry of the state's frame sequence, 150 for both
        // states, which keeps the product with frameDelta small.
        frameCounter = (frameCounter + 1) % (50 * FRAME_TABLE[state].length);
        if(speed > 0)
        {
            frameIndex = frameCounter * GameState.frameDelta / 50 % FRAME_TABLE[state].length;
            // Angles are kept in 0 to 1279999 so that value/1000 indexes the 1280-step SIN and COS
            // tables; adding a full turn before the modulo brings small negatives into range.
            phase = (phase + 1280000) % 1280000;
            phase = FixedMath.abs(phase);
            // height on the flight parabola since the last launch
            posZ = startHeight + (40 * (
            		stateTime * initialSpeed / 1000 * FixedMath.SIN[phase / 1000] / 1000 -
                    FRICTION[type] / 2 * stateTime / 1000 * stateTime / 1000));
            if(posZ < 0)
            {
                // bounce: sound on hard impacts, damp the speed and relaunch
                if(speed * FixedMath.SIN[phase / 1000] / 1000 > 1000)
                    GameState.sound.startSound(4);
                // A NORMAL ball (damping 800) landing at speed 10000 leaves with 8000, which the
                // cap then lowers to 7000; at speed 5000 it leaves with 4000.
                speed = speed * KICK_DAMPING[type] / 1000;
                if(speed > 7000)
                    speed = 7000;
                // Phase above 640000 is mirrored, e.g. 1000000 becomes 280000, so the relaunch
                // rises at the matching elevation.
                if(phase > 640000)
                {
                    phase = 1280000 - phase;
                    phase = (phase + 1280000) % 1280000;
                    phase = FixedMath.abs(phase);
                }
                switch(SPIN_OFFSET[type])
                {
                default:
                    break;

                case 3:
                    angle = (angle + 320000) % 1280000;
                    break;

                case 4:
                    angle = (angle + 640000) % 1280000;
                    break;

                case 1:
                    // 2 * randomBelow(2) - 1 is -1 or +1 when randomBelow(2) returns 0 or 1,
                    // giving a turn of 160000 in either direction.
                    angle = ((angle + 1280000) + (2 * Util.randomBelow(2) - 1) * 320 * 500) % 1280000;
                    break;

                case 2:
                    angle = (angle + 1280000 - 320000) % 1280000;
                    break;
                }
                // Clamped to the ground so the relaunch takes startHeight 0.
                posZ = 0;
                launch(angle, phase, speed);
            }
        }
        // A resting ball passes this test on every frame as well, so the possessor stays cleared
        // while the ball lies still.
        if(speed < 500 && posZ <= 0)
        {
            speed = 0;
            posZ = 0;
            possessor = null;

            setState(0);
            contactState = 0;
        }
        // Saved before the move, so prevPosX/prevPosY and posX/posY span exactly this frame's
        // step.
        prevPosX = posX;
        prevPosY = posY;
        posX += getSpeed();
        posY += getSpeedY();
        // flight direction from the current vertical and horizontal velocity
        direction = FixedMath.atan2(
        		initialSpeed * FixedMath.SIN[phase / 1000] / 1000 -
                FRICTION[type] * stateTime / 1000,
                initialSpeed * FixedMath.COS[phase / 1000] / 1000) * 320 * 4 * 1000 / 2 / 3142;
	}

    public int getFrameHeight()
    {
        return 14 * FRAME_TABLE[state][frameIndex];
    }

    /**
     * Returns this frame's x step: speed scaled by frameDelta/25, by cos(phase) for the ground
     * share and by cos(angle) for the x share, plus the possessor's own x step while the possessor
     * carries a ball. As a side effect it normalizes phase, angle and the possessor's moveAngle
     * before indexing the tables.
     */
    public int getSpeed()
    {
        phase = (phase + 1280000) % 1280000;
        phase = FixedMath.abs(phase);
        angle = (angle + 1280000) % 1280000;
        angle = FixedMath.abs(angle);
        int step = (speed * GameState.frameDelta / 25 * FixedMath.COS[phase / 1000] / 1000) * FixedMath.COS[angle / 1000] / 1000;
        if(possessor != null && possessor.carriedBall != null)
        {
            possessor.moveAngle = (possessor.moveAngle + 1280000) % 1280000;
            possessor.moveAngle = FixedMath.abs(possessor.moveAngle);
            step += possessor.moveSpeed * GameState.frameDelta / 25 * FixedMath.COS[possessor.moveAngle / 1000] / 1000;
        }
        return step;
    }

    /**
     * Mirror of getSpeed for y, using sin(angle) and the possessor's sin(moveAngle).
     */
    public int getSpeedY()
    {
        phase = (phase + 1280000) % 1280000;
        phase = FixedMath.abs(phase);
        angle = (angle + 1280000) % 1280000;
        angle = FixedMath.abs(angle);
        int step = (speed * GameState.frameDelta / 25 * FixedMath.COS[phase / 1000] / 1000) * FixedMath.SIN[angle / 1000] / 1000;
        if(possessor != null && possessor.carriedBall != null)
        {
            possessor.moveAngle = (possessor.moveAngle + 1280000) % 1280000;
            possessor.moveAngle = FixedMath.abs(possessor.moveAngle);
            step += possessor.moveSpeed * GameState.frameDelta / 25 * FixedMath.SIN[possessor.moveAngle / 1000] / 1000;
        }
        return step;
    }

    /**
     * Estimates the time until posY reaches 82000 (side 0) or 1334000 (other side) at the current
     * y step, ignoring the possessor; returns -1 when the step is zero. Example: distance 100000
     * with a step of 3000 gives 33 steps, returned as 33 * frameDelta; abs drops the sign.
     */
    public int timeToGoal(Team team)
    {
        int distance = team.side == 0 ? posY - 82000 : 1334000 - posY;
        int speedY = speed * GameState.frameDelta / 25 * FixedMath.COS[phase / 1000] / 1000
                * FixedMath.SIN[angle / 1000] / 1000;
        return speedY == 0 ? -1 : FixedMath.abs(distance / speedY) * GameState.frameDelta;
    }

    /**
     * Unlike GameObject.setState, frameIndex is left as it is; only stateTime restarts on a real
     * change.
     */
    @Override
    public void setState(int newState)
    {
        if(state != newState)
        {
            state = newState;
            stateTime = 0;
        }
    }

    /**
     * Predicted height that many time units on from the current posZ, using direction as the
     * flight angle.
     */
    public int getHeightAt(int time)
    {
        int flightAngle = (direction + 1280000) % 1280000;
        return posZ + 40 * (
        		initialSpeed * time / 1000 * FixedMath.SIN[flightAngle / 1000] / 1000 -
                FRICTION[type] / 2 * time / 1000 * time / 1000);
    }

    public int getSpinRadius()
    {
        return 14 * SPIN_TYPE[type];
    }

    /**
     * Starts a new flight from the current position and height and restarts stateTime, so the
     * parabola in update begins here.
     */
    public void launch(int angle, int phase, int speed)
    {
        this.angle = angle;
        this.angle = (this.angle + 1280000) % 1280000;
        this.angle = FixedMath.abs(this.angle);
        this.phase = phase;
        this.phase = (this.phase + 1280000) % 1280000;
        this.phase = FixedMath.abs(this.phase);
        // direction starts at the launch elevation and is then recomputed by update.
        direction = this.phase;
        this.speed = speed;
        initialSpeed = this.speed;
        stateTime = 0;
        startHeight = posZ;
        // flight time until the ball comes back to the ground
        long flightTime = initialSpeed * FixedMath.SIN[this.phase / 1000] / 1000 + FixedMath.sqrt(initialSpeed * initialSpeed / 1000 * FixedMath.SIN[this.phase / 1000] / 1000 * FixedMath.SIN[this.phase / 1000] + 2 * FRICTION[type] * startHeight / 1000, 1L);
        // The root is divided by FRICTION to get time and then by frameDelta to get update steps:
        // flightTime 4000 with FRICTION 10000 gives 400, and with frameDelta 40 that is 10000,
        // which the landing formulas below divide by 1000 to get 10 steps.
        long frames = (flightTime * 1000L / FRICTION[type]) * 1000L / GameState.frameDelta;
        if(frames < 0L)
            frames = 0L;
        // the landing point ignores the possessor's own movement
        Player holder = possessor;
        possessor = null;
        int stepX = getSpeed();
        int stepY = getSpeedY();
        posX2 = posX + stepX * (int) frames / 1000;
        posY2 = posY + (int) frames * stepY / 1000;
        // The shadow sits off the landing point, opposite the heading, by ten times the table's
        // cos and sin.
        shadowX = posX2 - FixedMath.COS[this.angle / 1000] * 10;
        shadowY = posY2 - FixedMath.SIN[this.angle / 1000] * 10;
        // Restored, so a launch keeps the current holder.
        possessor = holder;
        setState(1);
    }
    /**
     * Re-aims the current flight to newAngle and recomputes the landing point, keeping
     * initialSpeed, startHeight, phase and stateTime; state is set directly, so stateTime is not
     * reset even when leaving state 0.
     */
    public void launchFromPos(int newAngle)
    {
        phase = (phase + 1280000) % 1280000;
        phase = FixedMath.abs(phase);
        angle = newAngle;
        angle = (angle + 1280000) % 1280000;
        angle = FixedMath.abs(angle);
        long flightTime = initialSpeed * FixedMath.SIN[phase / 1000] / 1000 + FixedMath.sqrt(initialSpeed * initialSpeed / 1000 * FixedMath.SIN[phase / 1000] / 1000 * FixedMath.SIN[phase / 1000] + 2 * FRICTION[type] * startHeight / 1000, 1L);
        long frames = (flightTime * 1000L / FRICTION[type]) * 1000L / GameState.frameDelta;
        if(frames < 0L)
            frames = 0L;
        Player holder = possessor;
        possessor = null;
        int stepX = getSpeed();
        int stepY = getSpeedY();
        posX2 = posX + stepX * (int) frames / 1000;
        posY2 = posY + (int) frames * stepY / 1000;
        shadowX = posX2 - FixedMath.COS[angle / 1000] * 10;
        shadowY = posY2 - FixedMath.SIN[angle / 1000] * 10;
        possessor = holder;
        state = 1;
    }
    /**
     * Curves the flight. spinDirection 1 turns the angle down; any other value turns it up.
     */
    public void applySpin(int spinDirection, Player player)
    {
        // Example: a NORMAL ball (2500) with frameDelta 25 and curlPower 100 gives 2500 * 120 /
        // 100 = 3000; a NO CURVE ball has power 0 and never curves.
        int spin = (KICK_POWER[type] * GameState.frameDelta / 25 * player.curlPower / 100) * 120 / 100;
        if(spin < 0)
            spin = 0;
        int newX;
        int newY;
        // rotate the landing point around the ball by the spin amount
        if(spinDirection == 1)
        {
            angle = (angle - spin + 1280000) % 1280000;
            // spin 3000 turns the angle by 3000 but turns the landing point by table step 1277,
            // i.e. 3 steps; spins under 1000 change only the angle, because spin/1000 truncates to
            // 0.
            int turn = (1280 - spin / 1000) % 1280;
            // A 2D rotation of the offset (posX2 - posX, posY2 - posY) by the table step, moved
            // back onto the ball's position.
            newX = ((posX2 - posX) * FixedMath.COS[turn]) / 1000 - ((posY2 - posY) * FixedMath.SIN[turn]) / 1000 + posX;
            newY = (FixedMath.COS[turn] * (posY2 - posY)) / 1000 + ((posX2 - posX) * FixedMath.SIN[turn]) / 1000 + posY;
        } else
        {
        	angle = (angle + spin) % 1280000;
            int turn = (spin / 1000) % 1280;
            newX = ((posX2 - posX) * FixedMath.COS[turn]) / 1000 - ((posY2 - posY) * FixedMath.SIN[turn]) / 1000 + posX;
            newY = (FixedMath.COS[turn] * (posY2 - posY)) / 1000 + ((posX2 - posX) * FixedMath.SIN[turn]) / 1000 + posY;
        }
        posX2 = newX;
        posY2 = newY;
    }

    public void onCollide(GameObject gameobject)
    {
    	// Acts only on the player who last touched the ball, or, when nobody has, on any object
    	// while isAi is false.
    	if(lastTouch != null?gameobject.equals(lastTouch):!isAi){
			if(gameobject instanceof Player){
				if(collidesWith(gameobject)){
					if(gameobject.equals(possessor)){
						contactState = 2;
					}else{
						contactState = 1;
					}
					// A player still in touch cooldown gets no contact and cannot take the ball; a
					// player in state 6 keeps the contact state but is not made possessor.
					if(((Player)gameobject).touchCooldown > 0){
						contactState = 0;
					}else if(((Player)gameobject).state != 6)
                    {
                        possessor = (Player)gameobject;
                        // target changes only when tryControl accepts the ball.
                        if(((Player)gameobject).tryControl(this))
                            setTarget((Player)gameobject);
                    }
				}else if(gameobject.equals(possessor)){
					contactState = 0;
				}
			}else{
				contactState = 0;
			}
		}
    }

    public void setTarget(Player player)
    {
        // previousTarget records the old target only on a change to a different non-null player;
        // setTarget(null) clears target but keeps previousTarget.
        if(player != null && !player.equals(target))
            previousTarget = target;
        target = player;
    }

    /**
     * Puts the ball back at its start point, at rest, with the previous-position fields equal to
     * the current ones so no stale step is seen; target and previousTarget are left unchanged.
     */
    public void reset(boolean ai)
    {
        stateTime = 0;
        frameCounter = 0;
        frameIndex = 0;
        posX = 444000;
        posY = 120000;
        posZ = 0;
        prevPosX = posX;
        prevPosY = posY;
        prevHeightOffset = posZ;
        startHeight = 0;
        state = 0;
        speed = 0;
        angle = 0;
        phase = 0;
        direction = 0;
        contactState = 0;
        isAi = ai;
        lastTouch = null;
        possessor = null;
    }
}
