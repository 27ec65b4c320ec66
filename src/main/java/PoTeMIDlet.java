/*
 * Creates the game canvas once at construction and shows it each time the MIDlet starts; quitApp
 * ends the MIDlet through notifyDestroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class PoTeMIDlet extends MIDlet
{
    private Display display;
    private GameCanvas game;

    public PoTeMIDlet()
    {
	game = new GameCanvas(this);
    }

    public void startApp()
    {
	display = Display.getDisplay(this);
	display.setCurrent(game);
    }
    
    public void pauseApp()
    {}

    public void destroyApp(boolean unconditional)
    {}

    public final void quitApp()
    {
        destroyApp(false);
        notifyDestroyed();
    }
}
