/*
 * Keeps the app's shared objects in static fields, so Loader and the renderer reach the display
 * controller, save data, stage and ads without going through the activity. onCreate builds these
 * in order and leaves the renderer view, helpers and state restore to the subclass through the
 * three abstract methods. The lifecycle methods then resume, pause and free sounds and ads.
 */
package net.talbera.android.psdx.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import net.talbera.android.psdx.Loader;
import net.talbera.android.psdx.app.ads.AdManager;

/**
 * The start's base: reads the save data, shows the renderer view in its container with the ads,
 * and drives sounds and ads through the activity's life.
 */
public abstract class GameActivity extends Activity
{
	public static OrientationController display;
	/**
	 * Record 56 of the save data: 0 until the first run passes the gate in AppContext.run.
	 */
	public static int state;
	public static Stage stage;
	public static SaveDataStore logic;
	public static AdManager adManager;
	/**
	 * True between onResume and onPause.
	 */
	public static volatile boolean running = false;

	public Handler handler;
	public Loader loader;
	public GameView gameView;
	public SoundManager soundManager;
	public AppContext renderer;
	public DialogState dialogState;

	public abstract AppContext createRenderer(Activity activity);
	public abstract void initHelpers();
	public abstract void onRestore(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The renderer's constructor reads the handler.
		handler = new Handler(Looper.getMainLooper());
		display = new OrientationController(this);
		logic = new SaveDataStore(this);
		// The save data is read only after importLegacy has run on it.
		logic.importLegacy();
		state = logic.getInt(0, 56);
		AppException.loadVersion(this);

		renderer = createRenderer(this);
		// Nothing here sets gameView or soundManager, yet gameView is used on the next line and
		// soundManager in onResume, so initHelpers must leave them set.
		initHelpers();
		gameView.addView(renderer);
		setContentView(gameView);
		// Device keys go to the renderer's key routing.
		renderer.setFocusableInTouchMode(true);
		renderer.requestFocus();
		dialogState = new DialogState(renderer);

		adManager = new AdManager(this, gameView);
		adManager.initAds();
		onRestore(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		running = true;
		soundManager.resumeAll();
		adManager.resumeRewardedVideo();
	}

	@Override
	protected void onPause()
	{
		// Cleared first by a volatile write, which other threads see at once, before sounds and
		// ads pause.
		running = false;
		soundManager.pauseAll();
		adManager.pauseRewardedVideo();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		adManager.destroy();
		soundManager.release();
		super.onDestroy();
	}

	/**
	 * BACK is the game's key: the renderer gave it to the stage, and the activity is not finished.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true for BACK consumes it, so Activity's default finish never runs; every
		// other key gets the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Numbered dialogs come through the framework's managed-dialog calls, and DialogState
		// builds each one.
		return dialogState.createDialog(id);
	}
}
