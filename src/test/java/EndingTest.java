/*
 * Checks which tune the MIDI player holds, whether it loops, and the volume it gets from each
 * sound setting, then plays from stage 10 through the ending and back to the menu. From the
 * assertions: level 0 plays nothing, and levels 1, 2 and 3 give volumes 2, 3 and 4. The tests
 * share one game in name order. b leaves the stage-end tune playing, and c keeps that player to
 * check that the ending tune closes it.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The music at the sound setting's volume, and the ending. One game, in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EndingTest
{
    static final int DOWN = GameHarness.DOWN, SELECT = GameHarness.SELECT,
            STAR = GameHarness.STAR, POUND = GameHarness.POUND;
    /**
     * Resource paths the assertions compare with midiPlayer.resourcePath.
     */
    static final String INTRO = "/res/s_intro-4.mid", STAGE_END = "/res/s_stageend-4.mid",
            ENDING = "/res/s_ending-4.mid";
    static GameCanvas g;

    @BeforeClass
    public static void startGame()
    {
        g = GameHarness.toMenu();
    }

    /** Sets the sound level with the in-game menu's 3 key, then resumes with 1. */
    private static void soundLevel(int level)
    {
        GameHarness.press(STAR, 11);
        // Each 3 steps the level once around a cycle of four, so at most four presses reach any
        // level, and none are sent if it is already set.
        for (int i = 0; i < 4 && g.soundLevel != level; i++)
            GameHarness.press('3');
        // 1 resumes the battle (state 9), which the caller is in.
        GameHarness.press('1', 9);
    }

    /** Wins the running battle and walks out to the save prompt, which plays the stage-end tune. */
    private static void winAndWalkOut()
    {
        g.stageTable[g.stage][g.battleMode] = 0;
        GameHarness.walkOutRight();
    }

    /** From a stage-clear text (state 14), the next stage's story, then its battle (state 9). */
    private static void nextStageBattle()
    {
        GameHarness.press(POUND, 8);
        GameHarness.press(POUND, 7);
        GameHarness.waitForState(9);
    }

    @Test
    public void a_theMenuPlaysTheIntroTuneAtTheSoundLevel()
    {
        assertEquals(INTRO, g.midiPlayer.resourcePath);
        assertEquals("loops", -1, g.midiPlayer.loopCount);
        assertEquals("level 2: volume 3 (70)", 3, g.midiPlayer.volume);
        // The player must be running, not only loaded.
        assertEquals(Player.STARTED, g.midiPlayer.player.getState());
    }

    @Test
    public void b_levelZeroPlaysNothingAndLevelsOneAndThreeGiveTheirVolumes()
    {
        GameHarness.newGameToBattle();
        // Entering the battle leaves no player at all.
        assertNull("the battle loader stopped the menu tune", g.midiPlayer.player);

        // At level 0 the save prompt loads no tune, and the stage-clear text loads none either.
        soundLevel(0);
        winAndWalkOut();
        assertNull("level 0", g.midiPlayer.resourcePath);
        GameHarness.press(SELECT, 14);
        assertNull(g.midiPlayer.resourcePath);

        nextStageBattle();
        soundLevel(1);
        winAndWalkOut();
        assertEquals(STAGE_END, g.midiPlayer.resourcePath);
        assertEquals("level 1: volume 2 (40)", 2, g.midiPlayer.volume);
        GameHarness.press(SELECT, 14);

        nextStageBattle();
        soundLevel(3);
        winAndWalkOut();
        assertEquals(STAGE_END, g.midiPlayer.resourcePath);
        assertEquals("level 3: volume 4 (100)", 4, g.midiPlayer.volume);
        assertEquals(Player.STARTED, g.midiPlayer.player.getState());
    }

    @Test
    public void c_afterStage10TheEndingScrollsWithItsTuneAndClearsTheSavedStage()
    {
        // Keeps the stage-end player left by b, to check that starting the ending tune closes it.
        Player stageEnd = g.midiPlayer.player;
        // Stage 10 in battleMode 3 makes select at the save prompt go to stage 11 and its text.
        g.stage = 10;
        g.battleMode = 3;
        GameHarness.press(SELECT, 14);
        assertEquals(11, g.stage);
        assertEquals(ENDING, g.midiPlayer.resourcePath);
        assertEquals("the new tune replaced the old", Player.CLOSED, stageEnd.getState());
        int pages = 0;
        while (g.gameState == 14 && pages < 20)
        {
            GameHarness.press(SELECT);
            pages++;
        }
        assertEquals(13, pages);
        GameHarness.waitForState(25);
        assertEquals(ENDING, g.midiPlayer.resourcePath);
        // endingOffset grows as the text scrolls; 30 shows it moved before select ends it and the
        // menu (state 1) comes.
        GameHarness.waitFor("text scrolls", 10000, () -> g.endingOffset >= 30);
        GameHarness.press(SELECT, 1);
        assertNull("music stopped", g.midiPlayer.player);
        RecordManager record = new RecordManager();
        // Record slots 0 and 1 are back to 0 after the ending.
        assertEquals(0, record.values[0]);
        assertEquals(0, record.values[1]);
        GameHarness.waitFor("menu painted", 10000, () -> g.menuPending == 0);
        // DOWN then select picks Continue, which shows state 16 now that the save is cleared.
        GameHarness.press(DOWN);
        GameHarness.press(SELECT, 16);
    }
}
