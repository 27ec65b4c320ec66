import javax.microedition.lcdui.Graphics;

/**
 * The bar argument is value / 3: the values 63, 72 and 99 give 21, 24 and 33.
 */
public final class ShotGauge
{
    public int x;
    public int y;
    public int baseX;
    public int baseY;
    public int active;
    public int power;

    public int speed;
    public int direction;
    public int value;
    public int step;
    public int frameCount = 6;
    public int[] levels = { 50 };
    int level;
    int lastValue = 0;
    public GameCanvas canvas;
    int aimIndex;
    public int state;
    public int bonus;
    public int frame;
    public int hitFlag;
    public int killed;
    public int hitCount;
    /**
     * Rows are indexed by stage 0 to 10, columns by battleMode; select overwrites the entry for
     * the current pair.
     */
    int[][] table = { 
        { 1, 0, 0, 1 }, 
        { 1, 0, 0, 1 }, 
        { 2, 0, 0, 1 }, 
        { 2, 3, 3, 1 }, 
        { 3, 4, 4, 1 }, 
        { 4, 5, 5, 1 }, 
        { 5, 6, 6, 1 }, 
        { 5, 4, 4, 1 }, 
        { 4, 5, 6, 1 }, 
        { 6, 6, 7, 1 }, 
        { 7, 8, 9, 1 }
    };

    public ShotGauge(int x, int y, int speed, int power, GameCanvas canvas)
    {
        this.canvas = canvas;
        this.x = x;
        this.y = y;
        this.baseX = x;
        this.baseY = y;
        this.active = 0;
        this.state = 0;
        this.value = levels[0];
        this.aimIndex = 0;
        this.power = power;
    }

    /**
     * Unlike select, this leaves table and frameCount alone for stages 3 to 10, and it also clears
     * lastValue.
     */
    public final void reset()
    {
        active = 0;
        state = 0;
        switch(canvas.stage)
        {
        // Stages outside 0 to 10 keep the previous value and frameCount.
        default:
            break;

        case 0:
        case 1:
            value = 63;
            frameCount = 6;
           break;

        case 2:
            value = 63;
            frameCount = 7;
            break;

        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
            // battleMode 0, 1, 2 pick 63, 72, 99; any other mode keeps the previous value.
            switch(canvas.battleMode)
            {
            case 0:
                value = 63;
                break;

            case 1:
                value = 72;
                break;

            case 2:
                value = 99;
                break;
            }
            break;
        }
        aimIndex = 0;
        power = power;
        x = baseX;
        y = baseY;
        step = 0;
        lastValue = 0;
    }

    /**
     * Re-arms the gauge for the current stage and battleMode: resets position and state, sets
     * value and frameCount, and rewrites that table entry. Stages outside 0 to 10 keep all three.
     */
    public final void select()
    {
        x = baseX;
        y = baseY;
        active = 0;
        power = power;
        state = 0;
        step = 0;
        switch(canvas.stage)
        {
        case 0:
        case 1:
            // battleMode must be 0 to 3 here, since each table row has four entries.
            table[canvas.stage][canvas.battleMode] = 1;
            value = 63;
            frameCount = 6;
            break;

        case 2:
            table[canvas.stage][canvas.battleMode] = 2;
            value = 63;
            frameCount = 7;
            break;

        case 3:
            // Stages 3 to 10 write the table only for battleMode 0 to 2; other modes keep value
            // and table but still set frameCount.
            switch(canvas.battleMode)
            {
            case 0:
                table[canvas.stage][canvas.battleMode] = 2;
                value = 63;
                break;

            case 1:
                table[canvas.stage][canvas.battleMode] = 3;
                value = 72;
                break;

            case 2:
                table[canvas.stage][canvas.battleMode] = 3;
                value = 99;
                break;
            }
            // frameCount per stage 3 to 10 runs 8, 10, 8, 10, 12, 14, 15, 16.
            frameCount = 8;
            break;

        case 4:
            switch(canvas.battleMode)
            {
            case 0:
                table[canvas.stage][canvas.battleMode] = 3;
                value = 63;
                break;

            case 1:
                table[canvas.stage][canvas.battleMode] = 4;
                value = 72;
                break;

            case 2:
                table[canvas.stage][canvas.battleMode] = 4;
                value = 99;
                break;
            }
            frameCount = 10;
            break;

        case 5:
            switch(canvas.battleMode)
            {
            case 0:
                table[canvas.stage][canvas.battleMode] = 4;
                value = 63;
                break;

            case 1:
                table[canvas.stage][canvas.battleMode] = 5;
                value = 72;
                break;

            case 2:
                table[canvas.stage][canvas.battleMode] = 5;
                value = 99;
                break;
            }
            frameCount = 8;
            break;

        case 6:
            switch(canvas.battleMode)
            {
            case 0:
                table[canvas.stage][canvas.battleMode] = 5;
                value = 63;
                break;

            case 1:
                table[canvas.stage][canvas.battleMode] = 6;
                value = 72;
                break;

            case 2:
                table[canvas.stage][canvas.battleMode] = 6;
                value = 99;
                break;
            }
            frameCount = 10;
            break;

        case 7:
            switch(canvas.battleMode)
            {
            case 0:
                table[canvas.stage][canvas.battleMode] = 5;
                value = 63;
                break;

            case 1:
                table[canvas.stage][canvas.battleMode] = 4;
                value = 72;
                break;

            case 2:
                table[canvas.stage][canvas.battleMode] = 4;
                value = 99;
                break;
            }
            frameCount = 12;
            break;

        case 8:
            switch(canvas.battleMode)
            {
            case 0:
                table[canvas.stage][canvas.battleMode] = 4;
                value = 63;
                break;

            case 1:
                table[canvas.stage][canvas.battleMode] = 5;
                value = 72;
                break;

            case 2:
                table[canvas.stage][canvas.battleMode] = 6;
                value = 99;
                break;
            }
            frameCount = 14;
            break;

        case 9:
            switch(canvas.battleMode)
            {
            case 0:
                table[canvas.stage][canvas.battleMode] = 6;
                value = 63;
                break;

            case 1:
                table[canvas.stage][canvas.battleMode] = 6;
                value = 72;
                break;

            case 2:
                table[canvas.stage][canvas.battleMode] = 7;
                value = 99;
                break;
            }
            frameCount = 15;
            break;

        case 10:
            switch(canvas.battleMode)
            {
            case 0:
                table[canvas.stage][canvas.battleMode] = 7;
                value = 63;
                break;

            case 1:
                table[canvas.stage][canvas.battleMode] = 8;
                value = 72;
                break;

            case 2:
                table[canvas.stage][canvas.battleMode] = 9;
                value = 99;
                break;
            }
            frameCount = 16;
            break;
        }
        aimIndex = 0;
    }

    public final void paint(Graphics g)
    {
        // Negative values are clamped so the bar argument never drops below 0.
        if(value <= 0)
        {
            value = 0;
        }
        GameCanvas.drawOrangeBar(g, x + 68 - canvas.scrollX, y - 10, value / 3);
    }

    /**
     * Same 10-pixel bands as PowerMeter.updateLevel; the inclusive 50 and 60 tests change nothing,
     * since y 50 matches band 3 first and y 60 band 4.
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
        if(y >= 50 && y <= 60)
        {
            level = 4;
            return;
        }
        if(y >= 60 && y <= 70)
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
