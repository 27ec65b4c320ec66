/*
 * Plays the main menu of one started game with keys: cursor moves and wrapping, help, settings,
 * ranking, contact, continue with no save, and a new game. Each test calls toMenu, which starts
 * the game only the first time, so the tests share the canvas and its in-memory record store and
 * run in name order. paintErrors collects exception lines from System.err while keys are sent,
 * because errors that paint catches and prints reach no assertion any other way.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu and the screens it opens, played with keys on one started game (fresh store). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
    static final int UP = GameHarness.UP, DOWN = GameHarness.DOWN, LEFT = GameHarness.LEFT,
            RIGHT = GameHarness.RIGHT, SELECT = GameHarness.SELECT, LEFT_SOFT = GameHarness.LEFT_SOFT,
            RIGHT_SOFT = GameHarness.RIGHT_SOFT;

    /** Runs keys while paint goes on and returns what paint swallowed and printed meanwhile. */
    private static String paintErrors(Runnable keys) throws InterruptedException
    {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.err is swapped for a buffer with autoflush, and finally restores it even if a key
        // step fails.
        System.setErr(new PrintStream(out, true));
        try
        {
            keys.run();
            // The 500 ms lets paint run after the last key before the capture ends.
            Thread.sleep(500);
        }
        finally
        {
            System.setErr(err);
        }
        StringBuilder errors = new StringBuilder();
        // Only lines starting with java.lang. are kept; stack frames and other output are dropped.
        for (String line : out.toString().split("\n"))
            if (line.startsWith("java.lang."))
                errors.append(line).append('\n');
        return errors.toString();
    }

    private static int[] record()
    {
        // A new RecordManager, whose values the tests read as the stored record slots.
        return new RecordManager().values;
    }

    @Test
    public void a_mainMenuMovesWrapsAndActsOnSelectOrLeftSoft()
    {
        GameCanvas game = GameHarness.toMenu();
        assertEquals(0, game.cursorRow);
        // The menu has rows 0 to 6, and up from row 0 wraps to 6.
        GameHarness.press(UP);
        assertEquals("up from the first row wraps to Exit", 6, game.cursorRow);
        GameHarness.press(DOWN);
        assertEquals(0, game.cursorRow);
        GameHarness.press(DOWN);
        GameHarness.press(DOWN);
        // Two downs reach row 2; left soft opens it as select would.
        GameHarness.press(LEFT_SOFT, 3);
        assertEquals("row 2 opens help", 1, game.infoPage);
        GameHarness.press(RIGHT_SOFT, 1);
        assertEquals(2, game.cursorRow);
        GameHarness.press(DOWN);
        GameHarness.press(DOWN);
        GameHarness.press(DOWN);
        GameHarness.press(SELECT, 3);
        assertEquals("row 5 opens contact", 2, game.infoPage);
        GameHarness.press(RIGHT_SOFT, 1);
        // A digit picks row digit - 1 and opens it: 5 opens row 4.
        GameHarness.press('5', 3);
        assertEquals("digit 5 picks and opens row 4, the ranking", 3, game.infoPage);
        GameHarness.press(RIGHT_SOFT, 1);
        assertEquals(4, game.cursorRow);
    }

    @Test
    public void b_helpTurnsThreePagesAndRightSoftReturns()
    {
        GameCanvas game = GameHarness.toMenu();
        // 3 opens help (state 3) on page 0; both DOWN and 8 turn to the next page, and DOWN stops
        // at page 2.
        GameHarness.press('3', 3);
        assertEquals(1, game.infoPage);
        assertEquals(0, game.cursorRow);
        GameHarness.press(DOWN);
        GameHarness.press('8');
        assertEquals(2, game.cursorRow);
        GameHarness.press(DOWN);
        assertEquals("the last page stays", 2, game.cursorRow);
        GameHarness.press(UP);
        assertEquals(1, game.cursorRow);
        // Select does nothing on help.
        GameHarness.press(SELECT);
        assertEquals("only the right soft key leaves", 3, game.gameState);
        GameHarness.press(RIGHT_SOFT, 1);
        assertEquals("back on the Help row", 2, game.cursorRow);
    }

    @Test
    public void c_settingsCycleSoundPickRowsAndSaveOnlyWithRow4() throws Exception
    {
        GameCanvas game = GameHarness.toMenu();
        // 4 opens settings (state 2). Here both arrows step the level forward: RIGHT goes 2 to 3
        // to 0 and LEFT goes 0 to 1, with musicVolume following as 2 for level 1.
        GameHarness.press('4', 2);
        assertEquals(2, game.soundLevel);
        GameHarness.press(RIGHT);
        assertEquals(3, game.soundLevel);
        GameHarness.press(RIGHT);
        assertEquals("the sound level wraps to off", 0, game.soundLevel);
        GameHarness.press(LEFT);
        assertEquals(1, game.soundLevel);
        assertEquals("the volume follows", 2, GameHarness.field("musicVolume"));
        // 5 also steps the level, from 1 to 2, and the volume becomes 3.
        GameHarness.press('5');
        assertEquals(2, game.soundLevel);
        assertEquals(3, GameHarness.field("musicVolume"));
        // Digit 2 changes hpBonusCap to 0 and stays in settings.
        GameHarness.press('2');
        assertEquals("digit 2 toggles the hidden option", 0, game.hpBonusCap);
        assertEquals(2, game.gameState);
        // Each 3 steps the speed: two presses give 275, and the next wraps to 75.
        GameHarness.press('3');
        GameHarness.press('3');
        assertEquals(275, game.tickDelay);
        GameHarness.press('3');
        assertEquals("the speed wraps to 75 ms", 75, game.tickDelay);
        GameHarness.press('3');
        // One 3 and then RIGHT step the speed on from 75 to 275 again.
        GameHarness.press(RIGHT);
        assertEquals("arrows on the speed row keep cycling it", 275, game.tickDelay);
        // Select leaves without saving: the record keeps its defaults.
        String errors = paintErrors(() -> {
            GameHarness.press(SELECT, 1);
            GameHarness.waitFor("menu painted", 5000, () -> game.menuPending == 0);
        });
        // Back on the main menu, the cursor rests on Settings, row 3.
        assertEquals(3, game.cursorRow);
        assertNotNull("the menu cursor is back", GameHarness.field("cursorImage"));
        assertEquals("", errors);
        // The defaults read here are level 2, option 1 and speed 75.
        int[] values = record();
        assertEquals(2, values[5]);
        assertEquals(1, values[6]);
        assertEquals(75, values[7]);
        // Digit 4 saves slots 5-7 and leaves.
        GameHarness.press(LEFT_SOFT, 2);
        GameHarness.press('4', 1);
        assertNotNull(GameHarness.field("cursorImage"));
        // Slot 6 now holds the changed option 0 and slot 7 the speed 275; the level is back at 2.
        values = record();
        assertEquals(2, values[5]);
        assertEquals(0, values[6]);
        assertEquals(275, values[7]);
    }

    @Test
    public void d_rankingPageIsPaintedAfterTheInGameHelpWasSeen() throws Exception
    {
        GameCanvas game = GameHarness.toMenu();
        // The help of the in-game menu marks returnState 11 (battle behind the page); the ranking
        // opened later from the main menu must not paint the freed battle scene.
        game.returnState = 11;
        String errors = paintErrors(() -> GameHarness.press('5', 3));
        assertEquals(3, game.infoPage);
        // Opening the ranking from the main menu sets returnState to 1.
        assertEquals(1, game.returnState);
        assertEquals("", errors);
        GameHarness.press(RIGHT_SOFT, 1);
        assertEquals(4, game.cursorRow);
    }

    @Test
    public void e_contactPageAndRightSoftReturns()
    {
        GameCanvas game = GameHarness.toMenu();
        // 6 opens contact (infoPage 2); left soft does not leave it, only right soft does.
        GameHarness.press('6', 3);
        assertEquals(2, game.infoPage);
        GameHarness.press(LEFT_SOFT);
        assertEquals(3, game.gameState);
        GameHarness.press(RIGHT_SOFT, 1);
        assertEquals(5, game.cursorRow);
    }

    @Test
    public void f_continueWithNothingSavedShowsNoDataAndReturnsToContinue() throws Exception
    {
        GameCanvas game = GameHarness.toMenu();
        // Slot 24 at 0 means nothing is saved; 2 picks Continue and shows state 16.
        assertEquals(0, record()[24]);
        String errors = paintErrors(() -> GameHarness.press('2', 16));
        assertEquals("", errors);
        // Right soft does not close this screen; select returns to the menu with the cursor on
        // Continue.
        GameHarness.press(RIGHT_SOFT);
        assertEquals(16, game.gameState);
        GameHarness.press(SELECT, 1);
        assertEquals("the cursor is on Continue", 1, game.cursorRow);
    }

    @Test
    public void g_startWithNoSaveGoesToTheIntroWithAFreshGame()
    {
        GameCanvas game = GameHarness.toMenu();
        // Leftovers of an earlier game in this run.
        game.currentHp = 40;
        game.currentMp = 10;
        game.stage = 6;
        game.hpPotions = 0;
        // 1 starts a new game (state 27), which resets HP and MP to 180, stage to 0 and HP potions
        // to 3, and loads the intro images.
        GameHarness.press('1', 27);
        assertEquals(180, game.currentHp);
        assertEquals(180, game.currentMp);
        assertEquals(0, game.stage);
        assertEquals(3, game.hpPotions);
        assertNotNull(((Object[]) GameHarness.field("introScreenImages"))[0]);
    }
}
