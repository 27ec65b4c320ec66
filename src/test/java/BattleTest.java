/*
 * Drives one new game through its first battle with keys, checking movement, dashes, strikes, the
 * skill, the aura, enemy contact, kills, potions and combos. The tests run in name order on the
 * one canvas in g, so each starts from what the previous one left; that is why several tests put
 * HP and MP back to 180 before they end. park, place and centre write positions straight into
 * canvas and enemy fields. hold, dash, faceRight and faceLeft feed keys through GameHarness, with
 * sleeps between steps so the game has time to act on each one.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The first battle of a new game, reached by skipping intro and story. The
 * package-private helpers place the hero and enemies for PlayTest too.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest
{
    /**
     * Set once before the first test and never replaced, so state carries from each test into the
     * next.
     */
    static GameCanvas g;

    @BeforeClass
    public static void newGame()
    {
        g = PlayTest.newGame();
    }

    /**
     * Wraps Thread.sleep so callers need no checked exception; an interrupt fails the test as an
     * AssertionError that carries the cause.
     */
    static void sleep(long millis)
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

    /**
     * Sends key-down and key-up as two separate events with millis between them, so the game sees
     * the key held for as many ticks as fit into that time.
     */
    static void hold(int key, long millis)
    {
        GameHarness.down(key);
        sleep(millis);
        GameHarness.up(key);
        // The short pause after the release lets the game see the key as up before the caller
        // reads positions.
        sleep(100);
    }

    /** Moves all five enemies far off, so that only the one a test places can touch the hero. */
    static void park()
    {
        // 9999 in both x and y puts every enemy far outside the field, so none can reach the hero
        // or be hit by a strike.
        for (ShotGauge e : g.enemies)
        {
            e.x = 9999;
            e.y = 9999;
        }
    }

    /** Places enemy k at world x aimX - dx on the hero's height and layer, in the group-move state. */
    static ShotGauge place(int k, int dx, int value)
    {
        ShotGauge e = g.enemies[k];
        // A placed enemy starts afresh in state 0 whatever it was doing, and its hp is set so that
        // tests can read damage as a difference.
        e.state = 0;
        e.hp = value;
        e.y = g.heroY;
        // World x is scroll plus screen x. For example, after centre (scrollX 120), dx 48 gives x
        // = 72 + heroX, and a negative dx gives a larger x than the hero's.
        e.x = g.scrollX + g.heroX - dx;
        // Called after y and x are written so that the layer matches the new position; without it
        // the enemy keeps its old layer.
        e.updateLayer();
        return e;
    }

    /** Waits until the attack has been resolved and the hero takes keys again. */
    private static void attackDone()
    {
        // Both values at 0 mean no dash and no attack is running. Tests wait for this before the
        // next key so that the running attack does not swallow it.
        GameHarness.waitFor("attack resolved", 3000, () -> g.moveMode == 0 && g.attackInProgress == 0);
    }

    @Test
    public void a_hashSkipsTheIntroAndTheStoryAndTheFirstTipReturnsToTheBattle()
    {
        // The first pound skips the intro to state 8, with stage and step still at 0; the second
        // pound skips the story, and the game then shows the first tip (state 23).
        GameHarness.down(GameHarness.POUND);
        assertEquals(8, g.gameState);
        assertEquals(0, g.stage);
        assertEquals(0, g.step);
        GameHarness.down(GameHarness.POUND);
        assertEquals(7, g.gameState);
        GameHarness.waitForState(23);
        // Key code 53 is the digit 5, the strike key in battle; only select closes the tip and
        // returns to the battle (state 9).
        GameHarness.press(53);
        assertEquals("5 does not close the tip", 23, g.gameState);
        GameHarness.press(GameHarness.SELECT, 9);
    }

    @Test
    public void b_lowHpTipComesOnceAndSelectReturns()
    {
        park();
        // 120 of 180 HP brings up the low-HP tip (state 28). The enemies are parked first so that
        // no hit changes HP while the test waits.
        g.currentHp = 120;
        GameHarness.waitForState(28);
        // After left soft closes the tip, the 400 ms wait checks that it does not open again while
        // HP is still 120.
        GameHarness.press(GameHarness.LEFT_SOFT, 9);
        sleep(400);
        assertEquals(9, g.gameState);
        // HP goes back to 180 for the later tests, which share this game.
        g.currentHp = 180;
    }

    @Test
    public void c_movingVerticallyAndSideways()
    {
        park();
        int y0 = g.heroY;
        // The hero moves up 6 pixels per tick, so the distance after any number of ticks is a
        // multiple of 6.
        hold(GameHarness.UP, 200);
        assertTrue(g.heroY < y0);
        assertEquals(0, (y0 - g.heroY) % 6);
        // Holding 2 (code 50) for 3 s goes well past the top, where heroY stops at 20; holding 8
        // (code 56) then stops it at screenHeight - 25.
        hold(50, 3000);
        assertEquals("stops at the top of the play area", 20, g.heroY);
        hold(56, 4000);
        assertEquals("stops at the bottom", g.screenHeight - 25, g.heroY);

        int s0 = g.scrollX;
        // 4 (code 52) moves the world scroll in steps of 5, so scrollX falls by a multiple of 5;
        // RIGHT then raises it the same way.
        hold(52, 300);
        assertEquals("4 turns left", 0, g.heroFacing);
        assertTrue(g.scrollX < s0);
        assertEquals(0, (s0 - g.scrollX) % 5);
        s0 = g.scrollX;
        hold(GameHarness.RIGHT, 300);
        assertEquals("right turns right", 1, g.heroFacing);
        assertTrue(g.scrollX > s0);
        assertEquals(0, (g.scrollX - s0) % 5);
    }

    /** Puts the hero mid-screen and mid-field (layer 9), with room to move either way. */
    static void centre()
    {
        // scrollX 120 and backgroundX 0 leave scroll room on both sides, so walks and dashes in
        // either direction are not stopped by an edge.
        g.scrollX = 120;
        g.backgroundX = 0;
        g.heroX = g.centerX;
        g.heroY = g.baseY;
    }

    private static void dash(int key, int gap)
    {
        // The 400 ms before the first press lets any earlier press age out, so the pair counts as
        // a fresh double press; gap is the time between the two presses.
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
        // Each direction is tried with its digit and its arrow: 6 (code 54) and RIGHT, 4 (code 52)
        // and LEFT.
        for (int key : new int[] {54, GameHarness.RIGHT, 52, GameHarness.LEFT})
        {
            dash(key, 60);
            assertEquals("double " + key + " dashes", 1, g.moveMode);
            int s0 = g.scrollX;
            sleep(250);
            // The sign turns the scroll change into distance along the facing, so both directions
            // must give a positive value. Dashes scroll in multiples of 10, against 5 for a walk.
            int moved = (g.heroFacing == 1 ? 1 : -1) * (g.scrollX - s0);
            assertTrue("the dash goes on without a key: " + key, moved > 0);
            assertEquals(0, moved % 10);
        }
        // A 450 ms gap between presses is too slow to count as a double press.
        dash(54, 450);
        assertEquals("two slow presses walk", 0, g.moveMode);
        sleep(400);
        // 6 and then 4 within 60 ms is a quick pair of different keys, and must not start a dash.
        GameHarness.press(54);
        sleep(60);
        GameHarness.press(52);
        assertEquals("6 then 4 does not dash", 0, g.moveMode);
    }

    /** Faces right without walking, from mid-field. */
    static void faceRight()
    {
        // Tapping 6 turns the hero right; centre afterwards puts back any step the tap walked.
        sleep(400);
        GameHarness.press(54);
        sleep(100);
        centre();
    }

    @Test
    public void e_strikeSkillAndAuraTheirCostsAndNoMp()
    {
        park();
        faceRight();
        // All three enemies have 63 HP. Enemy 0 at dx 48 is in reach, enemy 1 at dx 80 is too far,
        // and enemy 3, also at dx 48, is moved 40 off in y.
        ShotGauge front = place(0, 48, 63), behind = place(1, 80, 63), high = place(3, 48, 63);
        high.y += 40;
        int x0 = front.x;
        GameHarness.press(53);
        GameHarness.waitFor("strike", 2000, () -> front.hp != 63);
        // One strike takes 7 HP: 63 becomes 56.
        assertEquals("7 off the one in front", 56, front.hp);
        assertTrue("pushed back 10, less its own step this tick", front.x >= x0 + 6);
        assertEquals("out of reach behind", 63, behind.hp);
        assertEquals("out of reach above", 63, high.hp);
        attackDone();

        park();
        place(0, 48, 63);
        // 1 (code 49) fires the skill and takes its MP at once, 180 to 175. Its hits land in steps
        // of 3, so after it hp is 63 less a multiple of 3, no lower than 54.
        GameHarness.press(49);
        assertEquals("the skill costs 5 MP", 175, g.currentMp);
        attackDone();
        assertTrue("up to three ticks of 3: " + front.hp, front.hp < 63 && front.hp >= 54
                && (63 - front.hp) % 3 == 0);

        // 3 (code 51) starts aura 1 for 10 MP: 175 becomes 165.
        GameHarness.press(51);
        assertEquals(1, g.activeAura);
        assertEquals("the aura costs 10 MP", 165, g.currentMp);
        // auraTicks 75 leaves only the last 5 of the 80 ticks, so the wait for the aura's end is
        // short.
        g.auraTicks = 75;
        GameHarness.waitFor("aura ends after 80 ticks", 2000, () -> g.activeAura == 0);

        // With MP at 0, both keys must do nothing: MP stays 0, the enemy keeps 63 HP and no aura
        // starts.
        g.currentMp = 0;
        place(0, 48, 63);
        GameHarness.press(49);
        GameHarness.press(51);
        sleep(300);
        assertEquals(0, g.currentMp);
        assertEquals("no skill without MP", 63, front.hp);
        assertEquals("no aura without MP", 0, g.activeAura);
        g.currentMp = 180;
        attackDone();
    }

    static void faceLeft()
    {
        sleep(400);
        GameHarness.press(52);
        sleep(100);
        centre();
    }

    /** Walks with the key held until no potion lies on the field. */
    private static void walkOverPotion(int key)
    {
        // The key stays down until all five drop slots read 0, so the walk goes on for as long as
        // the pickup takes.
        GameHarness.down(key);
        GameHarness.waitFor("potion picked up", 3000, () -> g.dropActive[0] + g.dropActive[1]
                + g.dropActive[2] + g.dropActive[3] + g.dropActive[4] == 0);
        GameHarness.up(key);
    }

    @Test
    public void f_enemiesStrikeDieRespawnAndDropPotionsInTurn()
    {
        park();
        faceRight();
        // dx -60 gives the enemy a larger world x than the hero; the chase shows as its x falling.
        ShotGauge chaser = place(1, -60, 63);
        int x1 = chaser.x;
        GameHarness.waitFor("chase", 2000, () -> chaser.x < x1);
        park();
        ShotGauge c = place(0, 40, 63);
        // lastAttackBeat -100 puts its last attack far in the past, so the wait for contact is not
        // held up by the time since an earlier attack.
        c.state = 4;
        c.lastAttackBeat = -100;
        int hp = g.currentHp;
        GameHarness.waitFor("contact", 3000, () -> g.currentHp < hp);
        // Contact takes 6 HP, the same value the enemy's damage field holds.
        assertEquals("the stage's damage", 6, hp - g.currentHp);
        assertEquals(6, c.damage);

        // stageTable[0][0] starts at 5 and falls by one per kill: 4 after this kill and 3 after
        // the next.
        assertEquals(5, g.stageTable[0][0]);
        int hpPotions = g.hpPotions, mpPotions = g.mpPotions;
        park();
        faceRight();
        // Enemy 2 patrols, so the chase of the others does not overwrite its state on the kill tick.
        ShotGauge e = place(2, 30, 7);
        // Enemy 2 has 7 HP, so the one strike of 7 kills it.
        GameHarness.press(53);
        GameHarness.waitFor("kill", 2000, () -> g.stageTable[0][0] == 4);
        // The first kill drops kind 1, an HP potion, in slot 0; the second kill drops kind 0, an
        // MP potion.
        assertEquals("an HP potion drops", 1, g.dropKind[0]);
        assertEquals(1, g.dropActive[0]);
        GameHarness.waitFor("falls and respawns", 2000, () -> e.hp == 63 && e.state != 3);
        assertEquals(9, g.gameState);
        walkOverPotion(54);
        assertEquals(hpPotions + 1, g.hpPotions);
        assertEquals(mpPotions, g.mpPotions);

        park();
        faceLeft();
        // After faceLeft, the same enemy is placed at dx 80 with 7 HP for a kill from the other
        // side.
        place(2, 80, 7);
        GameHarness.press(53);
        GameHarness.waitFor("kill from the left", 2000, () -> g.stageTable[0][0] == 3);
        GameHarness.waitFor("falls and respawns", 2000, () -> e.hp == 63 && e.state != 2);
        assertEquals("then an MP potion", 0, g.dropKind[0]);
        walkOverPotion(52);
        assertEquals(mpPotions + 1, g.mpPotions);
        assertEquals(9, g.gameState);
    }

    @Test
    public void g_potionsRestoreNinetyOnlyWhenNeededAndInStock()
    {
        park();
        int hpPotions = g.hpPotions, mpPotions = g.mpPotions;
        // With potions in stock, 7 (code 55) spends one at once; the refill adds 90 over several
        // ticks and is done when hpRefillTicks reads 999, so 60 + 90 = 150.
        g.currentHp = 60;
        GameHarness.press(55);
        assertEquals(hpPotions - 1, g.hpPotions);
        GameHarness.waitFor("HP refill", 3000, () -> g.hpRefillTicks == 999);
        assertEquals(150, g.currentHp);
        g.currentMp = 50;
        // 9 (code 57) does the same for MP: 50 + 90 = 140.
        GameHarness.press(57);
        assertEquals(mpPotions - 1, g.mpPotions);
        GameHarness.waitFor("MP refill", 3000, () -> g.mpRefillTicks == 999);
        assertEquals(140, g.currentMp);

        // At 180 in both, no potion is spent; the counts stay one below the start.
        g.currentHp = 180;
        g.currentMp = 180;
        GameHarness.press(55);
        GameHarness.press(57);
        assertEquals("nothing spent at full HP", hpPotions - 1, g.hpPotions);
        assertEquals("nothing spent at full MP", mpPotions - 1, g.mpPotions);

        // With no potions, the same presses spend nothing and restore nothing, even at 60.
        g.hpPotions = 0;
        g.mpPotions = 0;
        g.currentHp = 60;
        g.currentMp = 60;
        GameHarness.press(55);
        GameHarness.press(57);
        sleep(400);
        assertEquals(0, g.hpPotions);
        assertEquals(0, g.mpPotions);
        assertEquals("no potion left, no HP", 60, g.currentHp);
        assertEquals(60, g.currentMp);
        g.currentHp = 180;
        g.currentMp = 180;
    }

    @Test
    public void h_hitsInARowCountTheComboAndTheScore()
    {
        park();
        faceRight();
        int score = g.currentScore, best = 0;
        StringBuilder combos = new StringBuilder();
        // Seven strikes on an enemy with 999 HP, which none of them can kill. After each, the test
        // waits for the attack to end, and 50 ms more, before it reads the combo.
        for (int i = 0; i < 7; i++)
        {
            ShotGauge e = place(0, 48, 999);
            GameHarness.press(53);
            GameHarness.waitFor("hit", 2000, () -> e.hp < 999);
            attackDone();
            sleep(50);
            combos.append(g.comboCount).append(' ');
            best = Math.max(best, g.comboCount);
        }
        // Prints the combo seen after each hit, and the score before and after, to the test log.
        System.out.println("COMBOS " + combos + " score " + score + " -> " + g.currentScore);
        assertTrue("combo " + combos, best >= 5);
        // Over the seven hits the combo must reach 5 at least once, and the score must rise by at
        // least 104.
        assertTrue("score " + g.currentScore, g.currentScore >= score + 104);
        // After the last hit, the combo count falls back to 0 within 3 s.
        GameHarness.waitFor("combo ends", 3000, () -> g.comboCount == 0);
    }
}
