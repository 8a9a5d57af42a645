/*
 * Asks the UI thread to change the orientation or fullscreen mode, marking the host dirty first.
 * It then blocks the caller, polling host.isDirty() every 25 ms until it is false or the context
 * stops. The methods are synchronized, so each runner handles one request at a time.
 */
package net.talbera.android.psdx.app;

public class DialogRunner {

	public OrientationController host;

	public DialogRunner(OrientationController host) {
		this.host = host;
	}

	public synchronized void waitWhileBusy(AppContext c) {
		while (host.isDirty()) {
			try {
				Thread.sleep(25);
			} catch (Exception e1) {
				AppContext.thread = null;
			}
			if (c.isStopped()) break;
		}
	}

	public synchronized void runDialog(final AppContext c, final int orientation, final boolean fullscreen) {
		host.markDirty();
		host.activity.runOnUiThread(new Runnable() {
			public void run() {
				host.setOrientation(orientation, fullscreen);
			}
		});
		waitWhileBusy(c);
	}

	public synchronized void runDialog(final AppContext c, final boolean fullscreen) {
		host.markDirty();
		host.activity.runOnUiThread(new Runnable() {
			public void run() {
				host.setFullscreen(fullscreen, false);
			}
		});
		waitWhileBusy(c);
	}
}
