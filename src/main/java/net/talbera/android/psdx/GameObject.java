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
        // Null entries get a sentinel far below any position, so they sort to the front.
        int k = go[i] == null ? -999999999 : go[i].posY;
        int l = go[j] == null ? -999999999 : go[j].posY;
        // Equal non-null positions compare by index, so the comparison never reports them equal.
        return k != l || go[i] == null || go[j] == null ? k - l : i - j;
    }

    private static int partition(GameObject go[], int i, int j, int k)
    {
        int l = j;
        int i1 = i;
        do
        {
            if(i1 > l)
                break;
            for(; i1 <= j && compareByY(go, i1, k) < 0; i1++);
            for(; l >= i && compareByY(go, l, k) >= 0; l--);
            if(i1 > l)
            {
                break;
            } else
            {
                GameObject gameobject = go[i1];
                go[i1] = go[l];
                go[l] = gameobject;
                // k follows the pivot when the swap moves it.
                if(k == i1) k = l; else if(k == l) k = i1;
                i1++;
                l--;
            }
        } while(true);
        // Returns the first index of the right part; the caller recurses on both sides of it.
        return i1;
    }

    public static void sort(GameObject go[])
    {
        quickSort(go, 0, go.length - 1);
    }

    public static void sortRange(GameObject go[], int i)
    {
        // Sorts only the first i entries; i = 0 leaves the array unchanged.
        quickSort(go, 0, i - 1);
    }

    // returns -1 when all entries in the range compare equal
    private static int findPivot(GameObject go[], int i, int j)
    {
        int k;
        for(k = i + 1; k <= j && compareByY(go, i, k) == 0; k++);
        // The pivot is the larger of the first two differing entries.
        return k <= j ? compareByY(go, i, k) < 0 ? k : i : -1;
    }

    private static void quickSort(GameObject go[], int i, int j)
    {
        // An empty range (j < i) is harmless: findPivot returns -1 without reading the array.
        if(i != j){
            int k = findPivot(go, i, j);
            if(k != -1)
            {
                int l = partition(go, i, j, k);
                quickSort(go, i, l - 1);
                quickSort(go, l, j);
            }
        }
    }
	
	public void setState(int i)
	{
	    if(state != i)
	    {
	        state = i;
	        frameIndex = 0;
	        stateTime = 0;
	    }
	}
	
    /**
     * Also resets state, animation and timer, so this acts as a full respawn.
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
    	// Horizontal overlap uses the sum of the collision widths as a radius; vertical overlap
    	// compares the posZ ranges.
    	return distanceTo(go) < getCollisionWidth() + go.getCollisionWidth() &&
                go.posZ + go.getCollisionHeight() > posZ &&
                go.posZ < posZ + getCollisionHeight();
    }
    
    public long distanceTo(GameObject gameobject)
    {
        // Coordinates are divided by 100 before the distance is computed, so the result is precise
        // only to 100 units.
        return FixedMath.distance(posX / 100, posY / 100, gameobject.posX / 100, gameobject.posY / 100) * 100L;
    }

}
