/*
 * Four crowd sprites placed at fixed spawn points, each 36000 below its table y. createAll puts
 * all four in state 1, so animate alternates two frames every 200 time units; their collision
 * sizes are zero.
 */
package net.talbera.android.psdx;

public class Crowd extends GameObject {
	public static final int SPAWN_X[] = {
        23000, 837000, 23000, 837000
    };
    public static final int SPAWN_Y[] = {
        49000, 49000, 1297000, 1297000
    };
    public static final int FRAME_SEQUENCES[][] = {
        {
            0
        }, {
            0, 1
        }
    };
    public int index;

    /**
     * index selects one of the four spawn entries and must be 0 to 3.
     */
    public Crowd(int index)
    {
        this.index = index;
        posX = SPAWN_X[index];
        posY = SPAWN_Y[index] + 36000;
    }

    public static Crowd[] createAll()
    {
        Crowd crowds[] = {
            new Crowd(0), new Crowd(1), new Crowd(2), new Crowd(3)
        };
        for(int i = 0; i < crowds.length; i++)
            crowds[i].setState(1);

        return crowds;
    }

    public void animate()
    {
        // frameIndex is taken before stateTime advances, then stateTime wraps at the sequence
        // length times 200: in state 1, stateTime 350 shows frame 1 and, with frameDelta 60, wraps
        // to 10.
        frameIndex = stateTime / 200 % FRAME_SEQUENCES[state].length;
        stateTime += GameState.frameDelta;
        if(stateTime >= FRAME_SEQUENCES[state].length * 200)
            stateTime %= FRAME_SEQUENCES[state].length * 200;
    }
    
    @Override
    public int getWidth()
    {
        return 16;
    }


    @Override
    public int getHeight()
    {
        return 36;
    }

    public int getFrameOffset()
    {
        return FRAME_SEQUENCES[state][frameIndex] * 16;
    }

    public int getBaseFrame()
    {
        return 0;
    }

	@Override
	public int getCollisionWidth() {
		return 0;
	}

	@Override
	public int getCollisionHeight() {
		return 0;
	}
}
