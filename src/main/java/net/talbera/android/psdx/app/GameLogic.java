/*
 * Paces a game loop and decides when it should stop, using static state shared by all instances.
 * update blocks while the activity is paused, and sleepFor spaces frames from the mark set by
 * markNext. Any interruption or stopped view sets done, after which update returns false.
 */
package net.talbera.android.psdx.app;

public class GameLogic
{
	private static ValueHistory state;
	private static AppContext view;
	private static int status = -1;
	private static boolean done = false;

	private static long lastMillis;
	private static long nextMillis;
	private static int delayMillis;

	public GameLogic(ValueHistory gameState, AppContext v)
	{
		GameLogic.state = gameState;
		GameLogic.view = v;
	}

	public void setView(AppContext v)
	{
		done = false;
		GameLogic.view = v;
	}

	public boolean update()
	{
		if (!GameActivity.running)
		{
			// Wait while the activity is paused and the view is alive
			while (!GameLogic.done && !GameLogic.view.isStopped() && !GameActivity.running)
				sleep(1000);

			if (!GameLogic.done && !GameLogic.view.isStopped())
				return true;
		}

		if (GameLogic.view.isStopped() || GameLogic.done)
		{
			status = ValueHistory.current;
			done = true;
			return false;
		}

		return true;
	}

	public boolean sleepFor(int desiredMillis)
	{
		lastMillis = System.currentTimeMillis();
		// Subtracts the time already spent since the last mark: with desired 25 and 10 ms elapsed
		// it sleeps 15; if the work overran, the delay is clamped to 1 ms.
		delayMillis = (int)(desiredMillis - (lastMillis - nextMillis));
		if (delayMillis <= 0)
			delayMillis = 1;
		boolean ret = sleep(delayMillis);
		nextMillis = lastMillis + delayMillis;
		return ret;
	}

	public void markNext()
	{
		nextMillis = System.currentTimeMillis();
	}

	public boolean sleep(int interval)
	{
		try
		{
			Thread.sleep(interval);
		} catch (Exception e) {
			status = ValueHistory.current;
			done = true;
			return false;
		}

		return true;
	}
}
