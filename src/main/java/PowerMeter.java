import javax.microedition.lcdui.Graphics;

/**
 * Bar drawn relative to the canvas scroll; its length argument is target / 10, so 500 gives 50.
 */
public final class PowerMeter
{
    public int x;
    public int y;
    public int baseX;
    public int baseY;
    public int active;
    public int power;

    public int speed;
    public int direction;
    public int target;
    public int step = 7;
    public int[] levels = { 500 };
    int level;
    int stepIndex;
    public GameCanvas canvas;
    public int state;
    public int rate;
    public int lastPower;
    public int pose;
    public int blink;
    public int actionFlag;
    
    public PowerMeter(int x, int y, int speed, int power, GameCanvas canvas)
    {
        int[] steps = { 6, 6, 6, 8, 4, 8, 10, 10, 1 };
        
        this.canvas = canvas;
        this.x = x;
        this.y = y;
        this.baseX = x;
        this.baseY = y;
        this.active = 1;
        this.state = 0;
        // levels[0] = 500 holds only until reset picks a per-stage target.
        this.target = levels[0];
        this.power = power;
    }

    public final void reset()
    {
        x = baseX;
        y = baseY;
        active = 1;
        power = power;
        state = 0;
        lastPower = 0;
        // Stages 3 to 10 set target and step, e.g. stage 10 gives 800 and 15; other stages keep
        // the previous values.
        switch(canvas.stage)
        {
        case 3:
            target = 450;
            step = 7;
            break;
                                            
        case 4:
            target = 400;
            step = 8;
            break;
                                            
        case 5:
            target = 470;
            step = 7;
            break;
                                            
        case 6:
            target = 430;
            step = 9;
            break;
                                            
        case 7:
            target = 550;
            step = 10;
            break;
                                            
        case 8:
            target = 600;
            step = 10;
            break;

        case 9:
            target = 700;
            step = 12;
            break;
                                            
        case 10:
            target = 800;
            step = 15;
            break;
        }
    }

    public final void paint(Graphics g)
    {
        // Negative targets are clamped so the bar argument never drops below 0.
        if(target <= 0)
        {
            target = 0;
        }
        // Stage 4 draws the bar 30 pixels higher than other stages.
        if(canvas.stage == 4)
            GameCanvas.drawOrangeBar(g, x + 50 - canvas.scrollX, y - 50, target / 10);
        else
            GameCanvas.drawOrangeBar(g, x + 50 - canvas.scrollX, y - 20, target / 10);
    }

    /**
     * Maps y to level in 10-pixel bands with the upper bound included: 21 to 30 gives 1, 55 gives
     * 4, 141 to 200 gives 13; y up to 20 or above 200 leaves level unchanged.
     */
    public final void updateLevel()
    {
        if(y > 20 && y <= 30)
        {
            level = 1;
            return;
        }
        if(y > 30 && y <= 40)
        {
            level = 2;
            return;
        }
        if(y > 40 && y <= 50)
        {
            level = 3;
            return;
        }
        if(y > 50 && y <= 60)
        {
            level = 4;
            return;
        }
        if(y > 60 && y <= 70)
        {
            level = 5;
            return;
        }
        if(y > 70 && y <= 80)
        {
            level = 6;
            return;
        }
        if(y > 80 && y <= 90)
        {
            level = 7;
            return;
        }
        if(y > 90 && y <= 100)
        {
            level = 8;
            return;
        }
        if(y > 100 && y <= 110)
        {
            level = 9;
            return;
        }
        if(y > 110 && y <= 120)
        {
            level = 10;
            return;
        }
        if(y > 120 && y <= 130)
        {
            level = 11;
            return;
        }
        if(y > 130 && y <= 140)
        {
            level = 12;
            return;
        }
        if(y > 140 && y <= 200)
        {
            level = 13;
            return;
        }
    }
}
