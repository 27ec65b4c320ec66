/*
 * Starts the MIDlet, waits for the main menu, state 1, and checks that the cursor and splash
 * images are loaded and the cursor is on row 0.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest
{
    @Test
    public void logosAndLoadingLeadToTheMainMenuWithItsImages()
    {
        GameCanvas game = GameHarness.start();
        GameHarness.waitForState(1);
        assertNotNull(GameHarness.field("cursorImage"));
        Object[] clouds = (Object[]) GameHarness.field("splashImages");
        assertNotNull(clouds);
        for (Object cloud : clouds)
            assertNotNull(cloud);
        assertEquals(0, game.cursorRow);
    }
}
