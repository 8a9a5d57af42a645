/*
 * Uses the callbacks of RewardCallback to keep one static running flag: onStarted sets it and
 * every other callback clears it. onClosed and onAdEvent also call AdEvents.notifyFailed with the
 * host, and onAdEvent first resets the CoinTimer. host and listener are static, so the last
 * constructed instance's values serve all callbacks.
 */
package net.talbera.android.psdx.app;

import net.talbera.android.psdx.app.a.CoinTimer;
import net.talbera.android.psdx.app.ads.AdEvents;
import net.talbera.android.psdx.app.ads.RewardCallback;

public class SceneController extends RewardCallback {
	public static AppContext host;
	public static CoinTimer listener;
	private static boolean running = false;

	public SceneController(AppContext host, CoinTimer listener) {
		SceneController.host = host;
		SceneController.listener = listener;
	}

	@Override
	public void onStarted() {
		running = true;
	}

	@Override
	public void onFailed(int code) {
		running = false;
	}

	@Override
	public void onOpened() {
		running = false;
	}

	@Override
	public void onClicked() {
		running = false;
	}

	@Override
	public void onClosed() {
		running = false;
		AdEvents.notifyFailed(host);
	}

	@Override
	public void onLeftApplication() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void onAdEvent() {
		listener.reset();
		AdEvents.notifyFailed(host);
		running = false;
	}
}
