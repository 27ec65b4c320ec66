/*
 * Holds one enemy gauge's position, hp and damage, and draws its hp as an orange bar shifted by
 * the canvas scroll. reset and respawn both return it to its base position as inactive, and both
 * take hp and damage from the canvas stage and battleMode. respawn also rewrites the livesTable
 * entry for that stage and mode pair. updateLayer sorts y into 10-pixel depth bands, the same way
 * PowerMeter does.
 */
import javax.microedition.lcdui.Graphics;

/**
 * One of the five enemies of a battle. Its HP bar argument is hp / 3: the values 63, 72 and 99
 * give 21, 24 and 33.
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
    public int hp;
    public int stepCount;
    /**
     * Default damage until reset or respawn runs on a stage from 0 to 10.
     */
    public int damage = 6;
    /**
     * The constructor's hp of 50 gives a bar argument of 16, since 50 / 3 rounds down.
     */
    public int[] initialHp = { 50 };
    int layer;
    int lastAttackBeat = 0;
    public GameCanvas canvas;
    /**
     * Zeroed by the constructor, reset and respawn alike.
     */
    int aimIndex;
    public int state;
    public int bonus;
    public int frame;
    public int attackPoseFlag;
    public int killed;
    public int hitCount;
    /**
     * Rows are indexed by stage 0 to 10, columns by battleMode; respawn overwrites the entry for
     * the current pair.
     */
    int[][] livesTable = { 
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
        // Starts inactive (active 0), unlike PowerMeter, which starts active.
        this.canvas = canvas;
        this.x = x;
        this.y = y;
        this.baseX = x;
        this.baseY = y;
        this.active = 0;
        this.state = 0;
        this.hp = initialHp[0];
        this.aimIndex = 0;
        this.power = power;
    }

    /**
     * Unlike respawn, this leaves livesTable and damage alone for stages 3 to 10, and it also clears
     * lastAttackBeat.
     */
    public final void reset()
    {
        active = 0;
        state = 0;
        switch(canvas.stage)
        {
        // Stages outside 0 to 10 keep the previous hp and damage.
        default:
            break;

        // Stages 0 and 1 share the same hp and damage; stage 2 differs only in damage 7.
        case 0:
        case 1:
            hp = 63;
            damage = 6;
           break;

        case 2:
            hp = 63;
            damage = 7;
            break;

        // Stages 3 to 10 share a single battleMode switch, so stage 3 and stage 10 give the same
        // hp. For example, stage 7 with battleMode 1 gives hp 72, while damage keeps whatever an
        // earlier respawn or reset left.
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
            // battleMode 0, 1, 2 pick 63, 72, 99; any other mode keeps the previous hp.
            switch(canvas.battleMode)
            {
            case 0:
                hp = 63;
                break;

            case 1:
                hp = 72;
                break;

            case 2:
                hp = 99;
                break;
            }
            break;
        }
        aimIndex = 0;
        x = baseX;
        y = baseY;
        stepCount = 0;
        // respawn does not clear lastAttackBeat, so this is the only shown place besides the field
        // initializer that resets it.
        lastAttackBeat = 0;
    }

    /**
     * Re-arms the gauge for the current stage and battleMode: resets position and state, sets
     * hp and damage, and rewrites that livesTable entry. Stages outside 0 to 10 keep all three.
     */
    public final void respawn()
    {
        // Every branch reads canvas.stage and canvas.battleMode, so both must be set before this
        // is called.
        x = baseX;
        y = baseY;
        active = 0;
        state = 0;
        stepCount = 0;
        switch(canvas.stage)
        {
        case 0:
        case 1:
            // battleMode must be 0 to 3 here, since each livesTable row has four entries.
            livesTable[canvas.stage][canvas.battleMode] = 1;
            hp = 63;
            damage = 6;
            break;

        case 2:
            // Writes 2 for any battleMode 0 to 3, so stage 2 with battleMode 3 raises that
            // column's 1 to 2.
            livesTable[canvas.stage][canvas.battleMode] = 2;
            hp = 63;
            damage = 7;
            break;

        case 3:
            // Stages 3 to 10 write the livesTable only for battleMode 0 to 2; other modes keep hp
            // and livesTable but still set damage.
            switch(canvas.battleMode)
            {
            case 0:
                // For stages 3 to 10 every written value equals that row's initial table value, so
                // these entries change only if other code altered them.
                livesTable[canvas.stage][canvas.battleMode] = 2;
                hp = 63;
                break;

            case 1:
                livesTable[canvas.stage][canvas.battleMode] = 3;
                hp = 72;
                break;

            case 2:
                livesTable[canvas.stage][canvas.battleMode] = 3;
                hp = 99;
                break;
            }
            // damage per stage 3 to 10 runs 8, 10, 8, 10, 12, 14, 15, 16.
            damage = 8;
            break;

        case 4:
            switch(canvas.battleMode)
            {
            case 0:
                livesTable[canvas.stage][canvas.battleMode] = 3;
                hp = 63;
                break;

            case 1:
                livesTable[canvas.stage][canvas.battleMode] = 4;
                hp = 72;
                break;

            case 2:
                livesTable[canvas.stage][canvas.battleMode] = 4;
                hp = 99;
                break;
            }
            // Stage 4 with damage 10 hits harder than both stage 3 and stage 5, which use 8.
            damage = 10;
            break;

        case 5:
            switch(canvas.battleMode)
            {
            case 0:
                livesTable[canvas.stage][canvas.battleMode] = 4;
                hp = 63;
                break;

            case 1:
                livesTable[canvas.stage][canvas.battleMode] = 5;
                hp = 72;
                break;

            case 2:
                livesTable[canvas.stage][canvas.battleMode] = 5;
                hp = 99;
                break;
            }
            damage = 8;
            break;

        case 6:
            switch(canvas.battleMode)
            {
            case 0:
                livesTable[canvas.stage][canvas.battleMode] = 5;
                hp = 63;
                break;

            case 1:
                livesTable[canvas.stage][canvas.battleMode] = 6;
                hp = 72;
                break;

            case 2:
                livesTable[canvas.stage][canvas.battleMode] = 6;
                hp = 99;
                break;
            }
            damage = 10;
            break;

        case 7:
            switch(canvas.battleMode)
            {
            // Stage 7 gives modes 1 and 2 four lives each, fewer than the six stage 6 gives them,
            // while damage rises to 12.
            case 0:
                livesTable[canvas.stage][canvas.battleMode] = 5;
                hp = 63;
                break;

            case 1:
                livesTable[canvas.stage][canvas.battleMode] = 4;
                hp = 72;
                break;

            case 2:
                livesTable[canvas.stage][canvas.battleMode] = 4;
                hp = 99;
                break;
            }
            damage = 12;
            break;

        case 8:
            switch(canvas.battleMode)
            {
            case 0:
                livesTable[canvas.stage][canvas.battleMode] = 4;
                hp = 63;
                break;

            case 1:
                livesTable[canvas.stage][canvas.battleMode] = 5;
                hp = 72;
                break;

            case 2:
                livesTable[canvas.stage][canvas.battleMode] = 6;
                hp = 99;
                break;
            }
            damage = 14;
            break;

        case 9:
            switch(canvas.battleMode)
            {
            case 0:
                livesTable[canvas.stage][canvas.battleMode] = 6;
                hp = 63;
                break;

            case 1:
                livesTable[canvas.stage][canvas.battleMode] = 6;
                hp = 72;
                break;

            case 2:
                livesTable[canvas.stage][canvas.battleMode] = 7;
                hp = 99;
                break;
            }
            damage = 15;
            break;

        case 10:
            switch(canvas.battleMode)
            {
            case 0:
                // Stage 10 holds the largest entries, 7, 8 and 9 for modes 0 to 2, together with
                // the top damage of 16.
                livesTable[canvas.stage][canvas.battleMode] = 7;
                hp = 63;
                break;

            case 1:
                livesTable[canvas.stage][canvas.battleMode] = 8;
                hp = 72;
                break;

            case 2:
                livesTable[canvas.stage][canvas.battleMode] = 9;
                hp = 99;
                break;
            }
            damage = 16;
            break;
        }
        // Unlike reset, respawn leaves lastAttackBeat with its current value.
        aimIndex = 0;
    }

    public final void paint(Graphics g)
    {
        // The clamp writes hp itself, so a negative hp after a hit stays 0, and the bar argument
        // is never negative.
        if(hp <= 0)
        {
            hp = 0;
        }
        // Screen x is world x plus 68 minus scrollX; for example, x 40 with scrollX 0 draws at
        // 108. An hp of 1 or 2 gives a bar argument of 0.
        GameCanvas.drawOrangeBar(g, x + 68 - canvas.scrollX, y - 10, hp / 3);
    }

    /**
     * Same 10-pixel bands as PowerMeter.updateLayer; the inclusive 50 and 60 tests change nothing,
     * since y 50 matches band 3 first and y 60 band 4.
     */
    public final void updateLayer()
    {
        // A y of 20 or less, or above 200, matches no band and leaves layer unchanged, which is 0
        // if no earlier call set it.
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
        if(y >= 50 && y <= 60)
        {
            layer = 4;
            return;
        }
        if(y >= 60 && y <= 70)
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
