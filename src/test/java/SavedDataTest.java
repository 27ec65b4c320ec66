/*
 * Checks the record store "PoTeCanvas", which all tests share in name order with the MIDlet that
 * GameHarness started. Test a empties the store and checks RecordManager's defaults, overwrite and
 * reload; b changes a setting, saves at a forced save prompt and exits through the menus; c starts
 * a new MIDlet through MicroEmulator's Common and checks that the menu and the game read the
 * record back; d checks the Yes/No prompt that guards starting over.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/**
 * The record "PoTeCanvas": RecordManager's rules, a save at the prompt and the settings read back
 * by a new start of the MIDlet on the same (in-memory) record store, then Start over that save.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SavedDataTest
{
    static final int SELECT = GameHarness.SELECT, LEFT = GameHarness.LEFT, RIGHT = GameHarness.RIGHT;

    private static RecordStore store() throws Exception
    {
        // With false the store is not created, so it must already exist; toMenu runs first in test
        // a for that.
        return RecordStore.openRecordStore("PoTeCanvas", false);
    }

    @Test
    public void a_recordManagerDefaultsOverwriteAndLoad() throws Exception
    {
        GameHarness.toMenu();
        RecordStore store = store();
        // Deletes every record so RecordManager meets an empty store.
        for (RecordEnumeration e = store.enumerateRecords(null, null, false); e.hasNextElement();)
            store.deleteRecord(e.nextRecordId());
        RecordManager empty = new RecordManager();
        assertEquals("an empty store gets one default record", 1, store.getNumRecords());
        // 43 values; indices 8 to 23 start at 1, 26 and 27 at 180, 28 at 1.
        int[] defaults = {0, 0, 3, 3, 0, 2, 1, 75, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                0, 0, 180, 180, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        assertArrayEquals(defaults, empty.values);
        // Changes the first and last index, so a record cut short on either end would fail below.
        empty.values[0] = 7;
        empty.values[42] = 9;
        empty.save(true);
        assertEquals("save(true) overwrites the record save(false) added", 1, store.getNumRecords());
        RecordManager again = new RecordManager();
        assertEquals(7, again.values[0]);
        assertEquals(9, again.values[42]);
        // 172 bytes is 43 values times 4, so each value takes four bytes in the newest record.
        assertEquals(172, store.getRecordSize(store.getNextRecordID() - 1));
        // Writes the defaults back so later tests start from a default record.
        again.setDefaults();
        again.save(true);
        assertArrayEquals(defaults, new RecordManager().values);
    }

    @Test
    public void b_saveAtThePromptAndSettingsThenExit()
    {
        GameCanvas game = GameHarness.toMenu();
        // State 2 is entered with '4'; there RIGHT moves the setting stored at values[5] from its
        // default 2 to the 3 that tests b and c assert.
        GameHarness.press('4', 2);
        GameHarness.press(RIGHT);
        GameHarness.press('4', 1);
        // Waits for the menu to finish painting before the next key.
        GameHarness.waitFor("menu painted", 5000, () -> game.menuPending == 0);
        // '1' starts a new game; two '#' presses skip to loading, then the harness waits for state
        // 9 or 23.
        GameHarness.press('1', 27);
        GameHarness.press(GameHarness.POUND, 8);
        GameHarness.press(GameHarness.POUND, 7);
        GameHarness.waitFor("battle", 30000, () -> game.gameState == 9 || game.gameState == 23);
        // Progress of this battle, then its save prompt (reached by walking out of a won battle).
        game.hpPotions = 1;
        game.mpPotions = 2;
        game.currentScore = 345;
        game.skillLevels[0] = 2;
        game.gameState = 17;
        GameHarness.press(SELECT, 14);
        int[] values = new RecordManager().values;
        assertEquals(1, values[24]);
        assertEquals(0, values[0]);
        assertEquals("the next battle", 1, values[1]);
        assertEquals(1, values[2]);
        assertEquals(2, values[3]);
        assertEquals(345, values[4]);
        // values[8] holds skillLevels[0]; values[5] holds the setting changed above.
        assertEquals(2, values[8]);
        assertEquals(3, values[5]);
        // On to the next stage's battle, its in-game menu, the main menu and Exit.
        GameHarness.press(GameHarness.POUND, 8);
        GameHarness.press(GameHarness.POUND, 7);
        GameHarness.waitFor("battle", 30000, () -> game.gameState == 9);
        // LEFT_SOFT opens state 11, then '4' leads to the main menu, where '7' exits.
        GameHarness.press(GameHarness.LEFT_SOFT, 11);
        GameHarness.press('4', 1);
        GameHarness.waitFor("menu painted", 5000, () -> game.menuPending == 0);
        MIDlet first = GameHarness.midlet;
        GameHarness.press('7');
        // The exit is done when MIDletBridge reports a different current MIDlet.
        GameHarness.waitFor("MIDlet destroyed", 10000, () -> MIDletBridge.getCurrentMIDlet() != first);
    }

    @Test
    public void c_aNewStartReadsTheRecordAndContinuesTheSave() throws Exception
    {
        MIDlet first = GameHarness.midlet;
        GameHarness.game = null;
        // getInstance is not public, so it is reached by reflection; initMIDlet(true) starts the
        // MIDlet again on the same in-memory store.
        Method instance = Common.class.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        ((Common) instance.invoke(null)).initMIDlet(true);
        GameHarness.waitForCanvas();
        assertNotSame(first, GameHarness.midlet);
        GameCanvas game = GameHarness.toMenu();
        assertEquals("the sound setting", 3, game.soundLevel);
        // '5' opens state 3, whose best score comes from the record.
        GameHarness.press('5', 3);
        assertEquals("the ranking shows slot 4", 345, game.bestScore);
        GameHarness.press(GameHarness.RIGHT_SOFT, 1);
        // '2' loads the save: after a won battle, play resumes at stage 1, battleMode 0, with the
        // saved potions, score and skill.
        GameHarness.press('2', 7);
        assertEquals("a won chapter goes on at the next stage", 1, game.stage);
        assertEquals(0, game.battleMode);
        assertEquals(1, game.hpPotions);
        assertEquals(2, game.mpPotions);
        assertEquals(345, game.currentScore);
        assertEquals(2, game.skillLevels[0]);
        assertEquals(180, game.currentHp);
        assertEquals(180, game.currentMp);
        GameHarness.waitFor("battle", 30000, () -> game.gameState == 9 || game.gameState == 23);
    }

    @Test
    public void d_startOverTheSaveAsksFirst()
    {
        GameCanvas game = GameHarness.game;
        // State 23 needs SELECT to reach battle state 9.
        if (game.gameState == 23)
            GameHarness.press(SELECT, 9);
        GameHarness.press(GameHarness.LEFT_SOFT, 11);
        GameHarness.press('4', 1);
        GameHarness.waitFor("menu painted", 5000, () -> game.menuPending == 0);
        // With a save kept, '1' gives the prompt state 5 instead of a new game.
        GameHarness.press('1', 5);
        GameHarness.press(RIGHT);
        // RIGHT moves to No: cursor row 1, yesSelected false.
        assertEquals(1, game.cursorRow);
        assertFalse(game.yesSelected);
        GameHarness.press(SELECT, 1);
        // No returns to the menu, state 1, and leaves values[24] at 1.
        assertEquals("No keeps the save", 1, new RecordManager().values[24]);
        GameHarness.waitFor("menu painted", 5000, () -> game.menuPending == 0);
        GameHarness.press('1', 5);
        GameHarness.press(RIGHT);
        // RIGHT and then LEFT returns to Yes.
        GameHarness.press(LEFT);
        assertTrue(game.yesSelected);
        GameHarness.press(SELECT, 27);
        // Yes wipes the saved progress (values[24] and [4] back to 0) and starts at stage 0 with
        // 180 HP.
        int[] values = new RecordManager().values;
        assertEquals("Yes wipes the record", 0, values[24]);
        assertEquals(0, values[4]);
        assertEquals(180, game.currentHp);
        assertEquals(0, game.stage);
    }
}
