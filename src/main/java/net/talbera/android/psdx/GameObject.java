/*
 * Base for game objects: an integer position with posZ as height, a state with its elapsed
 * stateTime and animation frame, and abstract sprite and collision sizes. A static quicksort
 * orders object arrays by posY, with null entries first and ties broken by the current array
 * index. collidesWith combines a ground distance test against both collision widths with an
 * overlap test on the height ranges.
 */
package net.talbera.android.psdx;

import net.talbera.android.psdx.app.FixedMath;

public abstract class GameObject {
	public int posX;
	public int posY;
	public int posZ;
	public int stateTime;
	public int frameIndex;
	public int state;
	public int timer;
	
	public abstract int getWidth();
    public abstract int getHeight();
    public abstract int getCollisionWidth();
    public abstract int getCollisionHeight();
	
	public GameObject()
	{
	   setPosition(0, 0, 0);
	}
	
	// orders by posY with null entries first; equal non-null entries keep their index order
	private static int compareByY(GameObject go[], int i, int j)
    {
        int yi = go[i] == null ? -999999999 : go[i].posY;
        int yj = go[j] == null ? -999999999 : go[j].posY;
        return yi != yj || go[i] == null || go[j] == null ? yi - yj : i - j;
    }

    /**
     * Moves entries below the pivot entry to the left and the rest to the right, and returns the
     * first index of the right part.
     */
    private static int partition(GameObject go[], int from, int to, int pivot)
    {
        int right = to;
        int left = from;
        do
        {
            if(left > right)
                break;
            for(; left <= to && compareByY(go, left, pivot) < 0; left++);
            for(; right >= from && compareByY(go, right, pivot) >= 0; right--);
            if(left > right)
            {
                break;
            } else
            {
                GameObject gameobject = go[left];
                go[left] = go[right];
                go[right] = gameobject;
                // The pivot index follows its entry when the swap moves it.
                if(pivot == left) pivot = right; else if(pivot == right) pivot = left;
                left++;
                right--;
            }
        } while(true);
        return left;
    }

    public static void sort(GameObject go[])
    {
        quickSort(go, 0, go.length - 1);
    }

    public static void sortRange(GameObject go[], int count)
    {
        // Sorts only the first count entries; count = 0 leaves the array unchanged.
        quickSort(go, 0, count - 1);
    }

    // returns -1 when all entries in the range compare equal
    private static int findPivot(GameObject go[], int from, int to)
    {
        int k;
        // Skips entries equal to the first; the pivot is then the greater of the first entry and
        // the first unequal one, so at least one entry sorts below it and both halves shrink.
        for(k = from + 1; k <= to && compareByY(go, from, k) == 0; k++);
        return k <= to ? compareByY(go, from, k) < 0 ? k : from : -1;
    }

    private static void quickSort(GameObject go[], int from, int to)
    {
        // An empty range (to < from) is harmless: findPivot returns -1 without reading the array.
        if(from != to){
            int pivot = findPivot(go, from, to);
            if(pivot != -1)
            {
                int split = partition(go, from, to, pivot);
                quickSort(go, from, split - 1);
                quickSort(go, split, to);
            }
        }
    }
	
	public void setState(int newState)
	{
	    // Frame and time restart only on a real change, so setting the current state again keeps
	    // the animation running.
	    if(state != newState)
	    {
	        state = newState;
	        frameIndex = 0;
	        stateTime = 0;
	    }
	}
	
    /**
     * Also resets state, stateTime, frameIndex and timer, so it works as a full reinitialization.
     */
    public void setPosition(int x, int y, int z) {
    	posX = x;
        posY = y;
        posZ = z;
        stateTime = 0;
        frameIndex = 0;
        state = 0;
        timer = 0;
		
	}
    
    public boolean collidesWith(GameObject go){
    	// Example: widths 7000 and 5000 collide below a ground distance of 12000, provided the
    	// height ranges [posZ, posZ + collision height) also overlap.
    	return distanceTo(go) < getCollisionWidth() + go.getCollisionWidth() &&
                go.posZ + go.getCollisionHeight() > posZ &&
                go.posZ < posZ + getCollisionHeight();
    }
    
    public long distanceTo(GameObject gameobject)
    {
        // Coordinates are divided by 100 before FixedMath.distance and the result multiplied back
        // by 100, so distances come in steps of 100.
        return FixedMath.distance(posX / 100, posY / 100, gameobject.posX / 100, gameobject.posY / 100) * 100L;
    }

}
