import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts PoTeMIDlet once per JVM in headless MicroEmulator and drives its GameCanvas with keys. */
final class GameHarness
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6,
            RIGHT_SOFT = -7, STAR = 42, POUND = 35;

    static MIDlet midlet;
    static GameCanvas game;

    static synchronized GameCanvas start()
    {
        if (game == null)
        {
            System.setProperty("java.awt.headless", "true");
            Thread host = new Thread(() -> Headless.main(new String[] {"--rms", "memory",
                    "--appclassloader", "system", "PoTeMIDlet"}));
            host.setDaemon(true);
            host.start();
            waitForCanvas();
        }
        return game;
    }

    /**
     * Waits until the current MIDlet's own Display shows a GameCanvas. Display.getDisplay makes a
     * Display where there is none, so it is asked only once the MIDlet has made its own.
     */
    static void waitForCanvas()
    {
        waitFor("MIDlet shown", 30000, () -> {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            MIDletAccess access = m == null ? null : MIDletBridge.getMIDletAccess(m);
            return access != null && access.getDisplayAccess() != null
                    && Display.getDisplay(m).getCurrent() instanceof GameCanvas;
        });
        midlet = MIDletBridge.getCurrentMIDlet();
        game = (GameCanvas) Display.getDisplay(midlet).getCurrent();
    }

    /** Starts the game and waits for the main menu, painted once so that it takes select. */
    static GameCanvas toMenu()
    {
        start();
        waitForState(1);
        waitFor("menu painted", 10000, () -> game.menuPending == 0);
        return game;
    }

    static void waitFor(String what, long millis, BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what
                        + (game == null ? "" : " (gameState " + game.gameState + ")"));
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }

    static void waitForState(int state)
    {
        waitFor("gameState " + state, 30000, () -> game.gameState == state);
    }

    /**
     * Runs a key event on the emulator's event thread, in turn with paint, as keys from the window
     * come: from the test thread a paint could run halfway through a key handler.
     */
    static void serially(Runnable event)
    {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            event.run();
            done.countDown();
        });
        try
        {
            if (!done.await(5, TimeUnit.SECONDS))
                throw new AssertionError("key event did not run");
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }

    static void down(int key)
    {
        serially(() -> game.keyPressed(key));
    }

    static void up(int key)
    {
        serially(() -> game.keyReleased(key));
    }

    /** Presses and releases a key. */
    static void press(int key)
    {
        serially(() -> {
            game.keyPressed(key);
            game.keyReleased(key);
        });
    }

    static void press(int key, int state)
    {
        press(key);
        waitForState(state);
    }

    /** From the main menu, a new game up to its first battle (state 9). */
    static void newGameToBattle()
    {
        press(SELECT, 27);
        press(POUND, 8);
        press(POUND, 7);
        waitFor("battle", 20000, () -> game.gameState == 9 || game.gameState == 23);
        if (game.battleTipShown == 0 || game.gameState == 23)
        {
            waitForState(23);
            press(SELECT, 9);
        }
    }

    /** In a won battle (state 13), holds right at the screen edge: the save prompt (17). */
    static void walkOutRight()
    {
        waitForState(13);
        game.backgroundX = -128;
        game.scrollX = 248;
        game.heroX = game.screenWidth - 40;
        down(RIGHT);
        waitForState(17);
        up(RIGHT);
    }

    static Object field(String name)
    {
        try
        {
            Field f = GameCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(game);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }
}
