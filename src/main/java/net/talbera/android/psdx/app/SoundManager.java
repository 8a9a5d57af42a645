/*
 * Plays short sounds from a SoundPool, with a cooldown per sound that drops repeats until tick
 * counts it down. loadAll must run before any play, stop or volume call, since those use the pool
 * it creates. release frees the pool, and the pause and resume calls do nothing without one. The
 * static muted flag silences every instance.
 */
package net.talbera.android.psdx.app;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {

	public static boolean muted = false;

	public int volume;
	public boolean paused;
	/**
	 * Time left per sound, in the units passed to tick; 0 means the sound may play.
	 */
	public int[] cooldowns;

	private static Context appContext;
	
	private int soundCount;
	private int[] soundIds;
	private int[] streamIds;
	private boolean[] loaded;
	private boolean enabled;
	private int lastStream;
	private int lastSound;
	private SoundListener listener;
	private SoundPool pool;
	
	public SoundManager(Context context, int soundCount) {
		appContext = context;
		this.cooldowns = new int[soundCount];
		
		this.soundCount = soundCount;
		soundIds = new int[soundCount];
		streamIds = new int[soundCount];
		volume = 100;
		enabled = true;
		paused = false;
		lastStream = -1;
		lastSound = -1;
		listener = null;
		pool = null;
		loaded = new boolean[soundCount];
	}

	public void release() {
		if (pool != null) {
			pauseAll();
			pool.release();
			pool = null;
		}
	}

	/**
	 * For example, a cooldown of 300 ticked three times by 100 reaches 0, and any overshoot is
	 * clamped to 0.
	 */
	public void tick(int delta) {
		for (int i = 0; i < cooldowns.length; i++) {
			if (cooldowns[i] > 0) {
				cooldowns[i] -= delta;
				if (cooldowns[i] <= 0) cooldowns[i] = 0;
			}
		}
	}

	/**
	 * The cooldown is set even when startSound returns early because the manager is disabled,
	 * paused or muted.
	 */
	public void playIfIdle(int sound, int cooldown) {
		if (cooldowns[sound] == 0) {
			cooldowns[sound] = cooldown;
			startSound(sound);
		}
	}

	public void playWithVolume(int sound, int cooldown, int volume) {
		if (cooldowns[sound] == 0) {
			cooldowns[sound] = cooldown;
			startSoundVolume(sound, volume);
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void loadAll() {
		try {
			pool = new SoundPool(soundCount, AudioManager.STREAM_MUSIC, 0);
			for (int i = 0; i < soundIds.length; i++) {
				// Sound i loads from resource id R.raw.rpsd + i, so the raw resources need
				// consecutive ids.
				soundIds[i] = pool.load(appContext, R.raw.rpsd + i, 1);
			}
		} catch (Exception e) {
			AppException x = new AppException(e, 6);
			x.addLocation("loadAll()");
			throw sneakyThrow(x);
		}
	}

	public void startSound(int sound) {
		if (!enabled || paused || muted) return;
		// A volume of 0 to 100 maps to 0.0 to 1.0 on both channels, with priority 3, no loop and
		// normal rate. The stream id is kept for stopAll and setVolume.
		streamIds[sound] = pool.play(soundIds[sound], volume / 100.f, volume / 100.f, 3, 0, 1.f);
	}

	public void startSoundVolume(int sound, int volume) {
		if (!enabled || paused || muted) return;
		streamIds[sound] = pool.play(soundIds[sound], volume / 100.f, volume / 100.f, 3, 0, 1.f);
	}

	public void stopAll() {
		for (int i = 0; i < soundCount; i++) {
			pool.stop(streamIds[i]);
		}
	}

	public void setVolume(int volume) {
		this.volume = volume;
		for (int i = 0; i < streamIds.length; i++) {
			// SoundPool returns stream id 0 when play fails, and unused slots hold 0, so only real
			// streams are adjusted.
			if (streamIds[i] >= 1) {
				pool.setVolume(streamIds[i], volume / 100.f, volume / 100.f);
			}
		}
	}

	public void resetCooldowns() {
		for (int i = 0; i < soundCount; i++) {
			cooldowns[i] = 0;
		}
	}

	public void pauseAll() {
		if (pool != null) {
			pool.autoPause();
		}
	}

	public void resumeAll() {
		if (pool != null && enabled) {
			pool.autoResume();
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
