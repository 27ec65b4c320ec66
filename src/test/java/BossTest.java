/*
 * Plays one game from the menu to the stage 3 boss, then through the boss battle, the stage-clear
 * steps, death and both answers of the continue screen. The tests run in name order on the shared
 * canvas g and rely on what earlier ones leave. d reloads the save that c made after stage 6, and
 * e checks the best score that d stored. Each battle is won by writing stage, battleMode and
 * stageTable entries, and strikeBoss moves the boss itself before every hit.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The boss talk, the boss battle, death and continue. One game, in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BossTest
{
    /**
     * FIVE is key code 53, the digit 5, which strikes.
     */
    static final int UP = GameHarness.UP, LEFT = GameHarness.LEFT, RIGHT = GameHarness.RIGHT,
            SELECT = GameHarness.SELECT, POUND = GameHarness.POUND, FIVE = 53;
    static GameCanvas g;

    @BeforeClass
    public static void startGame()
    {
        g = GameHarness.toMenu();
    }

    /** Turns the hero with a tap of left or right, puts the held boss dx from him and strikes. */
    private static void strikeBoss(int turnKey, int dx)
    {
        GameHarness.press(turnKey);
        GameHarness.waitFor("hero idle", 5000, () -> g.attackInProgress == 0);
        g.sprites[0].state = 6; // a hurt boss stands still until the next hit is drawn
        // The boss goes to the hero's world x plus dx, at his y, so whether the strike reaches
        // depends only on dx.
        g.sprites[0].x = g.scrollX + g.heroX + dx;
        g.sprites[0].y = g.heroY;
        int before = g.sprites[0].hp;
        GameHarness.press(FIVE);
        GameHarness.waitFor("boss hit", 5000, () -> g.sprites[0].hp < before);
    }

    @Test
    public void a_afterTheThirdBattleTheBossTalkLeadsToTheBossBattle()
    {
        GameHarness.newGameToBattle();
        // Stage 3 in battleMode 2 with stageTable[3][2] at 0 is a won battle, so walking out and
        // saving leads into the boss talk (state 15) in battleMode 3.
        g.stage = 3;
        g.battleMode = 2;
        g.stageTable[3][2] = 0;
        GameHarness.walkOutRight();
        GameHarness.press(SELECT, 15);
        assertEquals(3, g.battleMode);
        assertEquals("st30 has 30 entries", 30, g.messages.length);
        GameHarness.press(UP);
        assertEquals("up is ignored by the talk", 0, g.step);
        int pages = 0;
        // Select turns the pages until the talk ends, which takes 13 presses; the cap of 20 stops
        // the loop if the talk never ends.
        while (g.gameState == 15 && pages < 20)
        {
            GameHarness.press(SELECT);
            pages++;
        }
        assertEquals(13, pages);
        GameHarness.waitForState(9);
        // The six frames of the stage 3 boss must all be loaded, and the boss starts with 450 HP.
        assertEquals(6, g.actorImages.length);
        for (Object frame : g.actorImages)
            assertNotNull("boss frames of stage 3", frame);
        assertEquals(450, g.sprites[0].hp);
    }

    @Test
    public void b_theBossApproachesStrikesAndIsPushedBackByHitsFromEitherSide()
    {
        g.potionTipShown = 1;
        g.currentHp = 180;
        GameHarness.waitFor("boss strikes", 20000, () -> g.currentHp < 180);
        assertTrue(g.sprites[0].x < 290);
        // Each boss strike takes a multiple of 7 HP.
        assertEquals("damage is the stage's step", 0, (180 - g.currentHp) % 7);

        // From dx -30, facing right, the hit pushes the boss to a larger x. From dx -85 after
        // turning left, the next hit pushes it to a smaller x.
        strikeBoss(RIGHT, -30);
        int x = g.sprites[0].x, hp = g.sprites[0].hp;
        // Boss HP is 450 less a multiple of 7, since each hit takes 7.
        assertEquals(0, (450 - hp) % 7);
        assertTrue("pushed right", x > g.scrollX + g.heroX - 30);

        strikeBoss(LEFT, -85);
        assertTrue(g.sprites[0].hp < hp);
        assertTrue("pushed left", g.sprites[0].x < g.scrollX + g.heroX - 85);
        g.currentHp = 180;
    }

    @Test
    public void c_aBeatenBossWinsTheBattleThenStage4OrTheStageClearText()
    {
        // 7 HP is one strike, so this hit beats the boss and stageTable[3][3] reaches 0.
        g.sprites[0].hp = 7;
        strikeBoss(RIGHT, -30);
        assertEquals(0, g.stageTable[3][3]);
        GameHarness.walkOutRight();
        GameHarness.press(SELECT, 7);
        assertEquals(4, g.stage);
        assertEquals(0, g.battleMode);
        GameHarness.waitForState(9);

        // Stage 6 in battleMode 3 with its count at 0 leads to the stage-clear text (state 14) and
        // on to stage 7.
        g.stage = 6;
        g.battleMode = 3;
        g.stageTable[6][3] = 0;
        GameHarness.walkOutRight();
        GameHarness.press(SELECT, 14);
        assertEquals(7, g.stage);
    }

    private static void die()
    {
        // HP 0 starts death; the three waits must see states 22, 21 and 10 in this order, or one
        // of them times out.
        g.currentHp = 0;
        GameHarness.waitForState(22);
        GameHarness.waitForState(21);
        GameHarness.waitForState(10);
    }

    @Test
    public void d_deathGivesTheContinueScreenAndYesReloadsTheLastSave()
    {
        // From the stage-clear text, two pounds pass the story to the battle of stage 7.
        GameHarness.press(POUND, 8);
        GameHarness.press(POUND, 7);
        GameHarness.waitForState(9);
        // A best score of 100 below the current 4321 makes death store 4321 in record slot 4.
        g.bestScore = 100;
        g.currentScore = 4321;
        die();
        // Select pressed during the curtain is ignored; the question comes once menuPending is 0.
        GameHarness.press(SELECT);
        assertEquals("select waits for the curtain", 10, g.gameState);
        GameHarness.waitFor("continue question", 10000, () -> g.menuPending == 0);
        assertNotNull(g.backgroundImage);
        assertEquals("best score in slot 4", 4321, new RecordManager().values[4]);
        assertEquals("ending tune", "/res/s_ending-4.mid", g.midiPlayer.resourcePath);
        GameHarness.press(RIGHT);
        assertFalse(g.yesSelected);
        GameHarness.press(LEFT);
        assertTrue(g.yesSelected);
        // Yes reloads the save made after the stage 6 boss: stage 7, battleMode 0, full HP and MP.
        GameHarness.press(SELECT, 7);
        assertEquals("saved at stage 6 after the boss: stage 7", 7, g.stage);
        assertEquals(0, g.battleMode);
        assertEquals(180, g.currentHp);
        assertEquals(180, g.currentMp);
        GameHarness.waitForState(9);
    }

    @Test
    public void e_noOnTheContinueScreenReturnsToTheMenuAndTheRanking()
    {
        // 50 is below the stored 4321, so neither the best score nor slot 4 changes.
        g.currentScore = 50;
        die();
        GameHarness.waitFor("continue question", 10000, () -> g.menuPending == 0);
        // RIGHT moves the answer to No, and select then leads to the menu and on to the ranking
        // page.
        GameHarness.press(RIGHT);
        GameHarness.press(SELECT, 1);
        GameHarness.waitForState(3);
        assertEquals("ranking page", 3, g.infoPage);
        assertEquals("a lower score keeps the best", 4321, g.bestScore);
        assertEquals(4321, new RecordManager().values[4]);
    }
}
