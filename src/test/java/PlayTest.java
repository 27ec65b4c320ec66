/*
 * Plays one new game in test-name order, each test going on from the canvas state the one before
 * left: the intro, the stage 0 story, a won battle, the save prompt and what follows it. The
 * static canvas g is made once by start() and also given to BattleTest, whose park, faceRight and
 * place helpers winBattle uses. Tests c, d and e each win a battle and walk out, changing stage or
 * battleMode first to reach a different next step.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A new game from the intro through stories, a won battle, the save and the next stage. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest
{
    /**
     * Shared by every test and by BattleTest's helpers, so the order fixed by name matters.
     */
    static GameCanvas g;

    /** Waits for the main menu and starts a new game (state 27). */
    static GameCanvas newGame()
    {
        g = GameHarness.toMenu();
        GameHarness.press(GameHarness.SELECT, 27);
        // A new game begins at stage 0 with 180 HP and 180 MP.
        assertEquals(0, g.stage);
        assertEquals(180, g.currentHp);
        assertEquals(180, g.currentMp);
        return g;
    }

    @BeforeClass
    public static void start()
    {
        // BattleTest's helpers act on this same canvas.
        BattleTest.g = newGame();
    }

    @Test
    public void a_introScrollsAndEndsByItselfInTheStageZeroStory()
    {
        int t0 = g.introOffset;
        // A rising introOffset shows the intro scrolls with no key pressed.
        GameHarness.waitFor("scroll", 5000, () -> g.introOffset > t0);
        // Jumps the offset past the screen height plus 150 so the intro ends itself now, not at
        // the end of a long scroll.
        g.introOffset = g.screenHeight + 150;
        GameHarness.waitForState(8);
        assertEquals(0, g.stage);
        assertEquals(0, g.step);
        assertNotNull(g.messages);
    }

    @Test
    public void b_storyTurnsTwoLinesWith5SelectOrLeftSoftThenTheBattleLoads() throws Exception
    {
        assertEquals("st0 line 1", g.messages[0]);
        assertEquals("the last entry too", "st0 line 24", g.messages[23]);
        // loadStrings is private, so it is reached by reflection; with 3 it reads "st3", and slots
        // after the last entry stay null.
        Method load = GameCanvas.class.getDeclaredMethod("loadStrings", int.class, int.class);
        load.setAccessible(true);
        String[] few = (String[]) load.invoke(g, 10, 3);
        assertEquals("st3 holds 8 entries", "st3 line 8", few[7]);
        assertNull(few[8]);
        // Key code 53 is '5'; one press moves step from 0 to 2, so a page turns two lines.
        GameHarness.press(53);
        assertEquals(2, g.step);
        assertEquals("st0 line 3", g.messages[g.step]);
        GameHarness.press(GameHarness.SELECT);
        GameHarness.press(GameHarness.LEFT_SOFT);
        // SELECT and LEFT_SOFT turned two pages (2 to 6); code 50, the '2' key, changes nothing.
        GameHarness.press(50);
        assertEquals("2 is ignored", 6, g.step);
        assertEquals(8, g.gameState);
        // Seven '5' presses show steps 8 to 20; the press after step 20 leaves the story for
        // loading, state 7.
        for (int page = 8; page <= 20; page += 2)
        {
            GameHarness.press(53);
            assertEquals(page, g.step);
        }
        GameHarness.press(53);
        assertEquals("after the last page the battle loads", 7, g.gameState);
        // Passing also on a state change keeps the wait from missing a load that finished between
        // polls.
        GameHarness.waitFor("loading bar", 2000, () -> g.loadStep > 0 || g.gameState != 7);
        GameHarness.waitForState(23);
        assertEquals(0, g.battleMode);
        GameHarness.press(GameHarness.SELECT, 9);
    }

    /** Kills enemy 2 with the battle's last count and waits for the won state 13. */
    private static void winBattle()
    {
        // One kill left in this stage and battle mode, so killing enemy 2 ends the battle and the
        // count drops to 0.
        g.stageTable[g.stage][g.battleMode] = 1;
        BattleTest.park();
        BattleTest.faceRight();
        BattleTest.place(2, 30, 7);
        GameHarness.press(53);
        GameHarness.waitForState(13);
        assertEquals(0, g.stageTable[g.stage][g.battleMode]);
    }

    /** Walks right to the edge of the won field: the stage-end tune and the save prompt. */
    private static void walkOut()
    {
        // Holds '6' (code 54) until the field's edge gives state 17, then lets go.
        GameHarness.down(54);
        GameHarness.waitForState(17);
        GameHarness.up(54);
        assertTrue(g.midiPlayer.resourcePath.endsWith("s_stageend-4.mid"));
    }

    @Test
    public void c_lastKillWinsThenTheEdgeSavesAndTheStageIsCleared()
    {
        winBattle();
        int tick = g.animTick;
        // A changing animTick shows the won screen still animates.
        GameHarness.waitFor("GO blinks", 1000, () -> g.animTick != tick);
        GameHarness.press(48);
        GameHarness.press(GameHarness.STAR);
        GameHarness.press(GameHarness.POUND);
        assertEquals("0, * and # are blocked", 13, g.gameState);
        walkOut();
        GameHarness.press(53);
        assertEquals("5 does not save", 17, g.gameState);
        // With the best score at 0, saving must write the current 250 into values[4].
        g.bestScore = 0;
        g.currentScore = 250;
        int hpPotions = g.hpPotions, mpPotions = g.mpPotions;
        GameHarness.press(GameHarness.SELECT);
        RecordManager saved = new RecordManager();
        // values[28], [26] and [27] match the level 2 and the 190 limits asserted below.
        assertEquals(1, saved.values[24]);
        assertEquals(0, saved.values[0]);
        assertEquals(1, saved.values[1]);
        assertEquals(hpPotions, saved.values[2]);
        assertEquals(mpPotions, saved.values[3]);
        assertEquals("the best score", 250, saved.values[4]);
        assertEquals(2, saved.values[28]);
        assertEquals(190, saved.values[26]);
        assertEquals(190, saved.values[27]);
        assertEquals(14, g.gameState);
        assertEquals("st20 line 1", g.messages[0]);
        assertEquals(1, g.stage);
        assertEquals(2, g.level);
        assertEquals(190, g.hpLimit);
        assertEquals(190, g.mpLimit);
        // Ten '5' presses page through the clear text to the stage 1 story.
        for (int i = 0; i < 10; i++)
            GameHarness.press(53);
        assertEquals("the next stage's story", 8, g.gameState);
        assertEquals(1, g.stage);
        assertEquals(0, g.step);
        // Holding '#' carries on to battle state 9, where test d starts.
        GameHarness.down(GameHarness.POUND);
        GameHarness.waitForState(9);
    }

    @Test
    public void d_aBattleOfStages3To10LeadsToTheNextBattle()
    {
        winBattle();
        // Stage 3 is set before the prompt, so the save follows a stage 3 battle.
        g.stage = 3;
        walkOut();
        g.bestScore = 99999;
        // LEFT_SOFT saves too; a kept best score above 250 is not lowered.
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals("a higher kept score stays", 99999, new RecordManager().values[4]);
        assertEquals(99999, g.bestScore);
        // The next battle of the same stage: battleMode 1 with 15 kills to make and every enemy at
        // 72 HP.
        assertEquals(9, g.gameState);
        assertEquals(3, g.stage);
        assertEquals(1, g.battleMode);
        assertEquals(15, g.stageTable[3][1]);
        for (ShotGauge e : g.enemies)
            assertEquals(72, e.hp);
    }

    @Test
    public void e_arrivingAtStage4GoesStraightToItsBattle()
    {
        winBattle();
        // With stage 3 from test d and battleMode 3, saving leads to stage 4, battleMode 0.
        g.battleMode = 3;
        walkOut();
        StringBuilder seen = new StringBuilder();
        GameHarness.press(GameHarness.SELECT);
        // Each polled state is logged, so the log shows the path taken.
        GameHarness.waitFor("battle", 5000, () -> {
            seen.append(g.gameState).append(' ');
            return g.gameState == 9;
        });
        assertEquals(4, g.stage);
        assertEquals(0, g.battleMode);
        // The states are checked as whole numbers in the log: neither 8 nor 14 may appear, and the
        // first one must be 7.
        assertFalse("no clear text or story: " + seen, seen.toString().matches(".*\\b(8|14) .*"));
        assertTrue(seen.toString().startsWith("7 "));
    }
}
