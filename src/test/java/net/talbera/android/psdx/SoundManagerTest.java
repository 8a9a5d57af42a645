/*
 * Drives SoundManager against Robolectric's ShadowSoundPool, reached through Host.sounds, and
 * counts the playbacks the pool records for each raw resource. Sound n is looked up as R.raw.rpsd
 * + n, so the tests rely on the sound resources following rpsd one after another. Each test builds
 * a manager for 19 sounds and calls loadAll before it plays anything.
 */
package net.talbera.android.psdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.talbera.android.psdx.app.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
    @Test
    public void nineteenSoundsLoadAndPlayAtTheirVolume() throws Exception {
        SoundManager sounds = new SoundManager(RuntimeEnvironment.getApplication(), 19);
        sounds.loadAll();
        ShadowSoundPool pool = Host.sounds(sounds);
        sounds.setVolume(50);
        sounds.startSound(18);
        // A volume of 50 is expected to reach the pool as 50 / 100 = 0.5. Below, 20 gives 0.2, so
        // the volume passed with a call wins over the 50 set before.
        assertEquals(0.5f, pool.getResourcePlaybacks(R.raw.rpsd + 18).get(0).leftVolume, 0f);
        sounds.startSoundVolume(3, 20);
        assertEquals(0.2f, pool.getResourcePlaybacks(R.raw.rpsd + 3).get(0).rightVolume, 0f);
        // A second release must not throw.
        sounds.release();
        sounds.release();
    }

    @Test
    public void cooldownsTickDownToZero() throws Exception {
        SoundManager sounds = new SoundManager(RuntimeEnvironment.getApplication(), 19);
        sounds.loadAll();
        ShadowSoundPool pool = Host.sounds(sounds);
        sounds.playIfIdle(1, 300);
        // This call is skipped, because the first call left a cooldown of 300 on sound 1.
        sounds.playIfIdle(1, 300);
        sounds.tick(100);
        sounds.tick(100);
        // 300 - 100 - 100 = 100 still remains, so this call is skipped as well and the count stays
        // at one.
        sounds.playWithVolume(1, 300, 100);
        assertEquals(1, pool.getResourcePlaybacks(R.raw.rpsd + 1).size());
        sounds.tick(150);
        // 100 - 150 would give -50, but the cooldown is expected to stop at zero.
        assertEquals(0, sounds.cooldowns[1]);
        sounds.playWithVolume(1, 300, 100);
        assertEquals(2, pool.getResourcePlaybacks(R.raw.rpsd + 1).size());
        // The play above set a fresh 300. Only the reset lets the next call through, and that
        // makes the third playback.
        sounds.resetCooldowns();
        sounds.playIfIdle(1, 0);
        assertEquals(3, pool.getResourcePlaybacks(R.raw.rpsd + 1).size());
    }

    @Test
    public void mutedPausedOrDisabledSoundsStaySilent() throws Exception {
        SoundManager sounds = new SoundManager(RuntimeEnvironment.getApplication(), 19);
        sounds.loadAll();
        ShadowSoundPool pool = Host.sounds(sounds);
        // muted is static, so it is set back at once; otherwise every later test in the same run
        // would stay silent.
        SoundManager.muted = true;
        sounds.startSound(0);
        SoundManager.muted = false;
        sounds.paused = true;
        sounds.startSound(0);
        sounds.paused = false;
        sounds.setEnabled(false);
        sounds.startSound(0);
        assertFalse(pool.wasResourcePlayed(R.raw.rpsd));
        sounds.setEnabled(true);
        // A pause followed by a resume must not keep the next start from playing.
        sounds.pauseAll();
        sounds.resumeAll();
        sounds.startSound(0);
        sounds.stopAll();
        assertTrue(pool.wasResourcePlayed(R.raw.rpsd));
    }
}
