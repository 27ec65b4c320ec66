/*
 * Drives the in-game menu opened with star in a battle: its sound row, help, the status window,
 * pause, the return to the main menu and quitting. The tests share one game in name order. a
 * starts the battle that the later tests use, and e ends the MIDlet, so it has to run last.
 */
import static org.junit.Assert.*;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The in-game menu, the status window and pause. One game, in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InGameMenuTest
{
    static final int DOWN = GameHarness.DOWN, SELECT = GameHarness.SELECT,
            LEFT_SOFT = GameHarness.LEFT_SOFT, RIGHT_SOFT = GameHarness.RIGHT_SOFT,
            STAR = GameHarness.STAR, POUND = GameHarness.POUND, LEFT = GameHarness.LEFT,
            RIGHT = GameHarness.RIGHT;
    static GameCanvas g;

    @BeforeClass
    public static void startGame()
    {
        g = GameHarness.toMenu();
    }

    @Test
    public void a_starOpensTheMenuWhoseSoundRowAndResumeWriteTheRecord()
    {
        GameHarness.newGameToBattle();
        GameHarness.press(STAR, 11);
        // A digit with no row in this menu changes neither the state nor the cursor.
        GameHarness.press('9');
        assertEquals("9 is ignored", 11, g.gameState);
        assertEquals(0, g.cursorRow);
        assertEquals(2, g.soundLevel);
        // Here 3 steps the level up, RIGHT from 3 wraps to 0, and LEFT from 0 goes back to 3.
        GameHarness.press('3');
        assertEquals(3, g.soundLevel);
        GameHarness.press(RIGHT);
        assertEquals(0, g.soundLevel);
        GameHarness.press(LEFT);
        assertEquals(3, g.soundLevel);
        // musicVolume is private, so it is read by reflection; level 3 gives 4.
        assertEquals("volume level 4 (100)", 4, GameHarness.field("musicVolume"));
        GameHarness.press('1', 9);
        // Resuming with 1 stores the sound level in record slot 5.
        assertEquals(3, new RecordManager().values[5]);
    }

    @Test
    public void b_helpFromTheMenuGoesBackToTheMenu()
    {
        GameHarness.press(LEFT_SOFT, 11);
        // 2 opens help page 1 over the battle; right soft goes back to this menu with the cursor
        // on the help row, 1.
        GameHarness.press('2', 3);
        assertEquals(1, g.infoPage);
        GameHarness.press(DOWN);
        assertEquals("second help page", 1, g.cursorRow);
        GameHarness.press(RIGHT_SOFT, 11);
        assertEquals("on the help row", 1, g.cursorRow);
        GameHarness.press(GameHarness.UP);
        GameHarness.press(SELECT, 9);
    }

    @Test
    public void c_zeroOpensTheStatusWindowAndZeroSelectOrLeftSoftCloseIt()
    {
        for (int close : new int[] {'0', SELECT, LEFT_SOFT})
        {
            // Each round opens the status window (state 12) with 0 and closes it with the round's
            // key: 0, select or left soft.
            GameHarness.press('0', 12);
            GameHarness.press('5');
            assertEquals("5 is ignored", 12, g.gameState);
            GameHarness.press(close, 9);
        }
    }

    @Test
    public void d_poundOrTheRightSoftKeyPausesAndResumes() throws InterruptedException
    {
        for (int key : new int[] {POUND, RIGHT_SOFT})
        {
            GameHarness.press(key, 29);
            // The enemy's x is read while paused; 500 ms later it must be the same, and select
            // must not resume.
            int x = g.enemies[0].x;
            Thread.sleep(500);
            GameHarness.press(SELECT);
            assertEquals("paused", 29, g.gameState);
            assertEquals("enemies stand still", x, g.enemies[0].x);
            GameHarness.press(key, 9);
        }
    }

    @Test
    public void e_mainMenuFreesTheBattleAndQuitEndsTheMidlet()
    {
        GameHarness.press(STAR, 11);
        GameHarness.press('4', 1);
        // After 4 goes back to the main menu, the battle's image fields read null.
        assertNull(GameHarness.field("heroImages"));
        assertNull(GameHarness.field("effectImagesB"));
        GameHarness.waitFor("menu painted", 10000, () -> g.menuPending == 0);
        GameHarness.newGameToBattle();
        GameHarness.press(STAR, 11);
        MIDlet midlet = GameHarness.midlet;
        // 5 is the quit row; the current MIDlet changing shows that the old one has ended.
        GameHarness.press('5');
        GameHarness.waitFor("MIDlet destroyed", 10000, () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
