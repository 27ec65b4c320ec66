/*
 * Holds one battle unit's position, hp and damage. paint draws the hp as an orange bar shifted by
 * the canvas scroll, and updateLayer sorts y into a depth layer. reset returns the unit to its
 * starting point and, on stages 3 to 10, takes hp and damage from the current canvas stage. paint
 * reads hp and the stage afresh on every call.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The boss of a boss battle. Its HP bar is drawn relative to the canvas scroll; its length
 * argument is hp / 10, so 500 gives 50.
 */
public final class PowerMeter
{
    public int x;
    public int y;
    /**
     * baseX and baseY keep the constructor position so that reset can put x and y back.
     */
    public int baseX;
    public int baseY;
    public int active;
    public int power;

    public int speed;
    public int direction;
    public int hp;
    /**
     * Stays 7 on any stage that reset does not list, unless an earlier reset changed it.
     */
    public int damage = 7;
    public int[] initialHp = { 500 };
    /**
     * Stays 0 until updateLayer first finds y inside one of its bands.
     */
    int layer;
    int stepIndex;
    public GameCanvas canvas;
    public int state;
    public int rate;
    public int lastHurtBeat;
    public int pose;
    public int blink;
    public int attackPoseFlag;
    
    public PowerMeter(int x, int y, int speed, int power, GameCanvas canvas)
    {
        this.canvas = canvas;
        this.x = x;
        this.y = y;
        this.baseX = x;
        this.baseY = y;
        // Starts active, whereas ShotGauge starts with active 0.
        this.active = 1;
        this.state = 0;
        // initialHp[0] = 500 holds only until reset picks a per-stage hp.
        this.hp = initialHp[0];
        this.power = power;
    }

    public final void reset()
    {
        // Position, active, state and lastHurtBeat are restored on every stage; only hp and damage
        // depend on the stage.
        x = baseX;
        y = baseY;
        active = 1;
        state = 0;
        lastHurtBeat = 0;
        // Stages 3 to 10 set hp and damage, e.g. stage 10 gives 800 and 15; other stages keep
        // the previous values.
        switch(canvas.stage)
        {
        case 3:
            hp = 450;
            damage = 7;
            break;
                                            
        case 4:
            hp = 400;
            damage = 8;
            break;
                                            
        case 5:
            hp = 470;
            damage = 7;
            break;
                                            
        case 6:
            hp = 430;
            damage = 9;
            break;
                                            
        case 7:
            hp = 550;
            damage = 10;
            break;
                                            
        case 8:
            hp = 600;
            damage = 10;
            break;

        case 9:
            hp = 700;
            damage = 12;
            break;
                                            
        case 10:
            hp = 800;
            damage = 15;
            break;
        }
    }

    public final void paint(Graphics g)
    {
        // The clamp writes hp itself, so a negative hp left by a hit reads as 0 afterwards too,
        // and the bar argument never drops below 0.
        if(hp <= 0)
        {
            hp = 0;
        }
        // Screen x is world x plus 50 minus scrollX; for example, x 200 with scrollX 120 draws at
        // 130. Stage 4 lifts the bar to y - 50 instead of y - 20.
        if(canvas.stage == 4)
            GameCanvas.drawOrangeBar(g, x + 50 - canvas.scrollX, y - 50, hp / 10);
        else
            GameCanvas.drawOrangeBar(g, x + 50 - canvas.scrollX, y - 20, hp / 10);
    }

    /**
     * Maps y to layer in 10-pixel bands with the upper bound included: 21 to 30 gives 1, 55 gives
     * 4, 141 to 200 gives 13; y up to 20 or above 200 leaves layer unchanged.
     */
    public final void updateLayer()
    {
        if(y > 20 && y <= 30)
        {
            layer = 1;
            return;
        }
        if(y > 30 && y <= 40)
        {
            layer = 2;
            return;
        }
        if(y > 40 && y <= 50)
        {
            layer = 3;
            return;
        }
        if(y > 50 && y <= 60)
        {
            layer = 4;
            return;
        }
        if(y > 60 && y <= 70)
        {
            layer = 5;
            return;
        }
        if(y > 70 && y <= 80)
        {
            layer = 6;
            return;
        }
        if(y > 80 && y <= 90)
        {
            layer = 7;
            return;
        }
        if(y > 90 && y <= 100)
        {
            layer = 8;
            return;
        }
        if(y > 100 && y <= 110)
        {
            layer = 9;
            return;
        }
        if(y > 110 && y <= 120)
        {
            layer = 10;
            return;
        }
        if(y > 120 && y <= 130)
        {
            layer = 11;
            return;
        }
        if(y > 130 && y <= 140)
        {
            layer = 12;
            return;
        }
        // This last band is 60 pixels tall, from 141 to 200, unlike the 10-pixel bands above it.
        if(y > 140 && y <= 200)
        {
            layer = 13;
            return;
        }
    }
}
