import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 1-8 of issue 4 in the first battle of a new game, reached by skipping intro and story. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest
{
    static GameCanvas g;

    @BeforeClass
    public static void newGame()
    {
        g = GameHarness.toMenu();
        GameHarness.press(GameHarness.SELECT, 27);
        assertEquals(180, g.currentHp);
        assertEquals(180, g.currentMp);
    }

    private static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }

    private static void hold(int key, long millis)
    {
        g.keyPressed(key);
        sleep(millis);
        g.keyReleased(key);
        sleep(100);
    }

    /** Moves all five enemies far off, so that only the one a test places can touch the hero. */
    private static void park()
    {
        for (ShotGauge e : g.enemies)
        {
            e.x = 9999;
            e.y = 9999;
        }
    }

    /** Places enemy k at world x aimX - dx on the hero's height, in the group-move state. */
    private static ShotGauge place(int k, int dx, int value)
    {
        ShotGauge e = g.enemies[k];
        e.state = 0;
        e.value = value;
        e.y = g.cursorY2;
        e.x = g.scrollX + g.aimOffset - dx;
        return e;
    }

    /** Waits until the attack has been resolved and the hero takes keys again. */
    private static void attackDone()
    {
        GameHarness.waitFor("attack resolved", 3000, () -> g.armed == 0 && g.idleTicks == 0);
    }

    @Test
    public void a_hashSkipsTheIntroAndTheStoryAndTheFirstTipReturnsToTheBattle()
    {
        g.keyPressed(GameHarness.POUND);
        assertEquals(8, g.gameState);
        assertEquals(0, g.stage);
        assertEquals(0, g.step);
        g.keyPressed(GameHarness.POUND);
        assertEquals(7, g.gameState);
        GameHarness.waitForState(23);
        GameHarness.press(53);
        assertEquals("5 does not close the tip", 23, g.gameState);
        GameHarness.press(GameHarness.SELECT, 9);
    }

    @Test
    public void b_lowHpTipComesOnceAndSelectReturns()
    {
        park();
        g.currentHp = 120;
        GameHarness.waitForState(28);
        GameHarness.press(GameHarness.LEFT_SOFT, 9);
        sleep(400);
        assertEquals(9, g.gameState);
        g.currentHp = 180;
    }

    @Test
    public void c_movingVerticallyAndSideways()
    {
        park();
        int y0 = g.cursorY2;
        hold(GameHarness.UP, 200);
        assertTrue(g.cursorY2 < y0);
        assertEquals(0, (y0 - g.cursorY2) % 6);
        hold(50, 3000);
        assertEquals("stops at the top of the play area", 20, g.cursorY2);
        hold(56, 4000);
        assertEquals("stops at the bottom", g.screenHeight - 25, g.cursorY2);
        hold(GameHarness.UP, 2000);

        int s0 = g.scrollX;
        hold(52, 300);
        assertEquals("4 turns left", 0, g.cursorX);
        assertTrue(g.scrollX < s0);
        assertEquals(0, (s0 - g.scrollX) % 5);
        s0 = g.scrollX;
        hold(GameHarness.RIGHT, 300);
        assertEquals("right turns right", 1, g.cursorX);
        assertTrue(g.scrollX > s0);
        assertEquals(0, (g.scrollX - s0) % 5);
    }

    /** Puts the hero mid-screen and mid-field, with room to move either way. */
    private static void centre()
    {
        g.scrollX = 120;
        g.scrollY = 0;
        g.aimOffset = g.centerX;
    }

    private static void dash(int key, int gap)
    {
        sleep(400);
        centre();
        GameHarness.press(key);
        sleep(gap);
        GameHarness.press(key);
    }

    @Test
    public void d_doublePressDashesSlowOrMixedPressesDoNot()
    {
        park();
        for (int key : new int[] {54, GameHarness.RIGHT, 52, GameHarness.LEFT})
        {
            dash(key, 60);
            assertEquals("double " + key + " dashes", 1, g.armed);
            int s0 = g.scrollX;
            sleep(250);
            int moved = (g.cursorX == 1 ? 1 : -1) * (g.scrollX - s0);
            assertTrue("the dash goes on without a key: " + key, moved > 0);
            assertEquals(0, moved % 10);
        }
        dash(54, 450);
        assertEquals("two slow presses walk", 0, g.armed);
        sleep(400);
        GameHarness.press(54);
        sleep(60);
        GameHarness.press(52);
        assertEquals("6 then 4 does not dash", 0, g.armed);
    }
}
