/*
 * Checks the option groups in Settings. Each OptionSelector has rows of option labels, a cursor
 * row, a selection stepped by next and previous, and values saved to and loaded from the store.
 * The groups are static and shared by every Settings instance, so a language index or stored value
 * set here reaches all of them. The last test carries custom ball parameters from the BallSettings
 * editor into the static Ball tables, then through save records starting at 0:50.
 */
package net.talbera.android.psdx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import net.talbera.android.psdx.app.SaveDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static SaveDataStore store() {
        SaveDataStore store = new SaveDataStore(RuntimeEnvironment.getApplication());
        store.importLegacy();
        return store;
    }

    @Test
    public void everyOptionStepsBothWaysWithWrapAround() {
        for (OptionSelector group : Settings.settingGroups) {
            for (int row = 0; row < group.options.length; row++) {
                // previous from 0 wraps to the last option, next from there wraps back to 0, and
                // one more next lands on option 1.
                group.cursor = row;
                group.selection[row] = 0;
                group.previous();
                assertEquals(group.options[row].length - 1, group.getValue(row));
                group.next();
                assertEquals(0, group.getValue(row));
                group.next();
                assertEquals(group.options[row][1], group.getLabel(row));
            }
        }
    }

    @Test
    public void languageReachesEveryGroup() {
        // applyIndex(1) sets language 1 on every group and relabels the system setting's first
        // row; index 0 is applied again afterwards so later tests see the default labels.
        Settings.applyIndex(1);
        for (OptionSelector group : Settings.settingGroups) {
            assertEquals(1, group.language);
        }
        assertEquals("JAPANESE", Settings.systemSetting.getLabel(0));
        Settings.applyIndex(0);
        assertEquals(0, new Settings().getSettingValue(5, 0));
    }

    @Test
    public void savedSettingsLoadBackIntoTheirOwnSlots() {
        SaveDataStore store = store();
        int[][] saved = new int[Settings.settingGroups.length][];
        for (int g = 0; g < saved.length; g++) {
            OptionSelector group = Settings.settingGroups[g];
            for (int row = 0; row < group.values.length; row++) {
                // Each row gets (g + row) mod its option count, so neighbouring rows and groups
                // hold different in-range values and a load into the wrong slot would show.
                group.values[row] = (g + row) % group.options[row].length;
            }
            saved[g] = group.values.clone();
        }
        Settings settings = new Settings();
        settings.saveSettings(store);
        // Display row 2 is stored at record 0:43.
        assertEquals(Settings.displaySetting.values[2], store.getInt(0, 43));
        for (OptionSelector group : Settings.settingGroups) {
            java.util.Arrays.fill(group.values, 0);
        }
        settings.loadSettings(store);
        for (int g = 0; g < saved.length; g++) {
            assertArrayEquals(saved[g], Settings.settingGroups[g].values);
        }
    }

    @Test
    public void customBallRoundTripsThroughTheEditorAndTheSaveData() {
        BallSettings editor = new BallSettings(0);
        editor.loadFromGame();
        // Ball slot 6 loads into the editor as steps 6, 1, 8, 5, 0, 0.
        assertArrayEquals(new int[] {6, 1, 8, 5, 0, 0}, editor.selection);
        editor.selection[1] = 4;
        editor.selection[4] = 10;
        editor.cursor = 5;
        // With rows 1, 4 and 5 changed, saveToGame turns steps into values in Ball's slot 6
        // tables, and toStep(1, …) maps row 1's value back to step 4.
        editor.previous();
        editor.saveToGame();
        assertEquals(10000, Ball.KICK_POWER[6]);
        assertEquals(20500, Ball.FRICTION[6]);
        assertEquals(4, Ball.SPIN_OFFSET[6]);
        assertEquals(4, BallSettings.toStep(1, editor.toValue(1)));

        SaveDataStore store = store();
        Ball.saveSettings(store);
        // Ball.saveSettings puts slot 6's kick power in record 0:50 and a 4 in 0:54, and
        // loadSettings restores the zeroed kick power from there.
        assertEquals(10000, store.getInt(0, 50));
        Ball.KICK_POWER[6] = 0;
        Ball.loadSettings(store);
        assertEquals(10000, Ball.lookup(6, 1));
        assertEquals(4, store.getInt(0, 54));
        // Clearing the store and loading from a fresh import puts Ball's static tables back to the
        // asset's values, so later tests do not see the edited slot.
        store.clear();
        Ball.loadSettings(store());
    }
}
