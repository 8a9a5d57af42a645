/*
 * Meters a fixed number of coins that are spent one at a time and return one per interval, and
 * draws them as a row of sprites. Regeneration is modelled by endTime alone: the coins available
 * equal the whole intervals elapsed since endTime, capped at coinCount, and 0 means full. All
 * state is static and shared. load must run before draw to read the saved time and decode the
 * bitmap, and changes to endTime are written back through saveTime.
 */
package net.talbera.android.psdx.app.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import net.boll.android.best.R;
import net.talbera.android.psdx.app.AppContext;
import net.talbera.android.psdx.app.AppException;
import net.talbera.android.psdx.app.SpriteRenderer;
import net.talbera.android.psdx.app.SaveDataStore;
import net.talbera.android.psdx.app.Util;

public class CoinTimer {

    public static int coinCount;
    public static long intervalMillis;
    public static long endTime;
    
    public static int remaining;

    private static int coinWidth;
    private static int coinHeight;

    private static Bitmap coinBitmap;
    private static int animOffset;

    private static SaveDataStore store;
	private static AppContext context;

    public CoinTimer(AppContext context, SaveDataStore store, int coins,
        long intervalMillis) {

		this.context = context;
        this.store = store;
        this.coinCount = coins;
        this.intervalMillis = intervalMillis;
        this.remaining = this.coinCount;

        // Each coin is a square one twentieth of the shorter screen side.
        int dim = context.width > context.height ? (int)context.height : (int)context.width;
        this.coinWidth = dim / 20;
        this.coinHeight = dim / 20;
    }

	public void load()
	{
		try {
            // Rebuilds the saved long from the upper half in slot 59 and the lower half in slot
            // 60; a read failure is treated as full.
            byte[] end1 = Util.toBytes(this.store.getInt(0, 59));
            byte[] end2 = Util.toBytes(this.store.getInt(0, 60));
            byte[] end = new byte[8];
            System.arraycopy(end1, 0, end, 0, 4);
            System.arraycopy(end2, 0, end, 4, 4);
            this.endTime = Util.readLong(end, 0);
        } catch (AppException x0) {
            this.endTime = 0;
        }

		if (this.coinBitmap == null)
			this.coinBitmap = BitmapFactory.decodeResource(
				this.context.activity.getResources(), R.mipmap.coin);
    }
    
    public void update(int n) {
        if (this.endTime == 0) {
            this.remaining = this.coinCount;
        } else {
            this.remaining = (int)(
                (System.currentTimeMillis() - this.endTime) /
				this.intervalMillis);
            // Once refilled, endTime is cleared and persisted, so later calls skip the time
            // arithmetic.
            if (this.remaining >= this.coinCount) {
                this.remaining = this.coinCount;
                this.endTime = 0;
                this.saveTime(0);
            }
        }

        animOffset += n;
        if (animOffset < 0) {
            animOffset = 0;
        }
    }
    
    // the 64-bit time is kept as two 32-bit slots
    public void saveTime(long time) {
        long upper = (time >> 32) & 0xffffffffL;
        long lower = time & 0xffffffffL;
        try {
            this.store.putInt(0, 59, (int)upper);
            this.store.putInt(0, 60, (int)lower);
        } catch (AppException x) { }
    }
    
    public void draw(Canvas canvas) {
        for (int i = 0; i < this.coinCount; i++) {
            // Spent coins are still drawn, only with the lower alpha argument.
            int disabled = i >= this.remaining ? 1 : 0;
            int x = (this.coinWidth + 1) * i;
            int y = 0;
            int sx = 0;
            int sy = 0;
            if (i == this.remaining - 1) {
                // Only the last available coin animates, stepping sx through eight multiples of 22
                // as animOffset grows.
                sx = (animOffset / 100 + i * 2) % 8 * 22;
                sy = 0;
            }
            SpriteRenderer.drawSprite(canvas, coinBitmap, x, y,
               this.coinWidth, this.coinHeight, sx, sy, 22, 22,
                disabled != 0 ? 48 : 255);
        }
    }

    public void recycle() {
        if (this.coinBitmap != null && !this.coinBitmap.isRecycled()) {
            this.coinBitmap.recycle();
            this.coinBitmap = null;
        }
    }

    public long getTimeLeft() {
        if (this.endTime == 0 || remaining >= this.coinCount)
            return 0;

        // Time until the next coin: after 250000 ms have elapsed with a 60000 ms interval, 250000
        // % 60000 is 10000, leaving 50000.
        return this.intervalMillis
            - (System.currentTimeMillis() - this.endTime)
            % this.intervalMillis;
    }

    public int getRemaining() {
        return this.remaining;
    }

    public boolean consume() {
        if (this.remaining <= 0)
            return false;

        this.remaining--;
        if (this.endTime == 0) {
            // From full, endTime is backdated so the elapsed intervals equal the new count. With 5
            // coins and 60000 ms, spending one sets endTime to now minus 240000, so update reads
            // 4, and 60 s later reads 5 and clears endTime. Otherwise, moving endTime forward one
            // interval removes one coin.
            this.endTime = System.currentTimeMillis()
                - this.intervalMillis * this.remaining;
        } else {
            this.endTime += this.intervalMillis;
        }
        saveTime(this.endTime);
        return true;
    }

    public void reset() {
        this.remaining = this.coinCount;
        this.endTime = 0;
        saveTime(0);
    }

}
