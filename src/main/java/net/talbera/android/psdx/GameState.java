/*
 * Static values the game's objects read; frameDelta starts as AppContext.frameMillis, and Loader
 * sets sound during the load.
 */
package net.talbera.android.psdx;

import net.talbera.android.psdx.app.AppContext;
import net.talbera.android.psdx.app.SoundManager;

/**
 * What the game's objects share: the time a frame stands for, and the sound effects.
 */
public class GameState {
    public static int frameDelta = AppContext.frameMillis;
    public static SoundManager sound;
}
