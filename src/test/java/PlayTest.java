import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Issue 4: a new game from the intro through stories, a won battle, the save and the next stage. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest
{
    static GameCanvas g;

    /**
     * Starts the MIDlet and takes its canvas from PoTeMIDlet's field: a Display.getDisplay call
     * made before startApp (as GameHarness.start's poll may do) can leave a display that never
     * shows the canvas. Then waits for the main menu and starts a new game (state 27).
     */
    static GameCanvas newGame()
    {
        System.setProperty("java.awt.headless", "true");
        Thread host = new Thread(() -> Headless.main(new String[] {"--rms", "memory",
                "--appclassloader", "system", "PoTeMIDlet"}));
        host.setDaemon(true);
        host.start();
        GameHarness.waitFor("MIDlet", 30000, () -> canvasOf(MIDletBridge.getCurrentMIDlet()) != null);
        GameHarness.midlet = MIDletBridge.getCurrentMIDlet();
        GameHarness.game = canvasOf(GameHarness.midlet);
        g = GameHarness.toMenu();
        GameHarness.press(GameHarness.SELECT, 27);
        assertEquals(0, g.stage);
        assertEquals(180, g.currentHp);
        assertEquals(180, g.currentMp);
        return g;
    }

    private static GameCanvas canvasOf(Object midlet)
    {
        try
        {
            Field f = PoTeMIDlet.class.getDeclaredField("game");
            f.setAccessible(true);
            return midlet == null ? null : (GameCanvas) f.get(midlet);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    @BeforeClass
    public static void start()
    {
        newGame();
    }

    @Test
    public void a_introScrollsAndEndsByItselfInTheStageZeroStory()
    {
        int t0 = g.deathTimer;
        GameHarness.waitFor("scroll", 5000, () -> g.deathTimer > t0);
        g.deathTimer = g.screenHeight + 150;
        GameHarness.waitForState(8);
        assertEquals(0, g.stage);
        assertEquals(0, g.step);
        assertNotNull(g.messages);
    }
}
