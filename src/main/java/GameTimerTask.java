import java.util.TimerTask;

final class GameTimerTask extends TimerTask
{
    private GameCanvas canvas;

    public GameTimerTask(GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    // Advances the screen state 0 -> 1 -> 2 on each tick; in state 2 the timer is stopped.
    public final void run()
    {
        // Tests run from 2 down to 0 so a state set in this tick is not advanced again until the
        // next.
        if(canvas.screenState == 2)
        {
            canvas.running = 1;
            canvas.stopTimer();
        }
        if(canvas.screenState == 1)
        {
            canvas.screenState = 2;
            canvas.imagesLoaded = 0;
        }
        if(canvas.screenState == 0)
            canvas.screenState = 1;
    }
}
