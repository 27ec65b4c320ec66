import java.util.TimerTask;

final class GameTimerTask extends TimerTask
{
    private GameCanvas canvas;

    public GameTimerTask(GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    // Advances the logo screen 0 -> 1 -> 2 on each tick; on screen 2 the timer is stopped.
    public final void run()
    {
        // Tests run from 2 down to 0 so a state set in this tick is not advanced again until the
        // next.
        if(canvas.logoScreen == 2)
        {
            canvas.logosDone = 1;
            canvas.stopTimer();
        }
        if(canvas.logoScreen == 1)
        {
            canvas.logoScreen = 2;
            canvas.imagesLoaded = 0;
        }
        if(canvas.logoScreen == 0)
            canvas.logoScreen = 1;
    }
}
