import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Nokia full-screen canvas that routes key codes to one handler per game state. Digit and
 * star/hash keys come as character codes (48-57, 42, 35). Arrows and soft keys come as the
 * negative FullCanvas codes: -1 up, -2 down, -3 left, -4 right, -5 select, -6 and -7 soft keys.
 */
public final class GameCanvas
extends FullCanvas
implements Runnable {
    TickTask tickTask;
    Timer timer;
    public PoTeMIDlet midlet;
    public Thread thread;
    public Random random;
    public ShotGauge[] enemies;
    public BossActor[] sprites;
    public RecordManager saveData;
    int frame3 = 0;
    private Image[] pipeFrames;
    int brightness;
    int cursorX;
    int cursorY;
    int frameOffset;
    int armed;
    int phase;
    public int aimOffset;
    public int cursorY2;
    public int scrollX;
    public int scrollY;
    long keyPressTime;
    long elapsed;
    int attackCooldown;
    int menuIndex = 0;
    int cursor;
    /**
     * These one-element caps are copied into currentHp and currentMp when a saved game is resumed.
     */
    int[] energyCaps = {180};
    int currentHp;
    int mp;
    int[] heightsB = {180};
    int currentMp;
    int score;
    int limitA = 180;
    int limitB = 180;
    int level = 1;
    int dialogStep = 0;
    int combo = 0;
    /**
     * Twelve flags saved to and loaded from record slots 31-42.
     */
    int[] unlockFlags = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    int bonusDamage = 0;
    int[] rankCounts = {0, 0, 0};
    int score2;
    int[] sizeScales = {1, 1, 1};
    int[] counts = {0, 0, 0};
    int scoreLevel;
    int[] activeFlags = {1, 1, 1};
    int levelStep;
    int armorType;
    int hitBoxIndex = 0;
    int difficultyLevel = 0;
    int frame2;
    int lives = 3;
    int bombCount = 3;
    /**
     * One slot per enemy. All five are cleared when a stage is resumed.
     */
    int[] explodeActive = {0, 0, 0, 0, 0};
    int attackFlag;
    int hitFlag;
    public int screenWidth;
    public int screenHeight;
    public int centerX;
    public int baseY;
    /**
     * This is the state the canvas opens in.
     */
    int gameState = 33;
    int subState;
    int subMode;
    int stage;
    int battleMode;
    int step;
    int frame;
    int animState = 0;
    int animTick = 0;
    int maxHp;
    int menuActive;
    int idleTicks;
    int loadSubStep = 0;
    int score4 = 0;
    public boolean[] levelChoices;
    public boolean[] itemChoices;
    public boolean stageStarted;
    int retryCount;
    int cursorRow;
    int panelMode;
    boolean pendingSwitch;
    boolean key3Held;
    boolean key4Held;
    boolean key1Held;
    boolean key2Held;
    int fadeLevel;
    int fadeDirection;
    int initFlag;

    // Start menu: continue from the saved record or go back to the title.
    private void handleStartKey(int n) {
        switch (n) {
            case 53: 
            case -5: 
            case -6: {
                // When menuActive is nonzero, for example after handleStageKey returns here with
                // menuActive = 1, the confirm keys do nothing.
                if (this.menuActive != 0) break;
                switch (this.cursorRow) {
                    case 0: {
                        this.clearHeadFrames();
                        this.saveData = new RecordManager();
                        this.stage = this.saveData.values[0];
                        this.battleMode = this.saveData.values[1];
                        this.bombCount = this.saveData.values[2];
                        this.lives = this.saveData.values[3];
                        this.score4 = this.saveData.values[4];
                        this.brightness = this.saveData.values[7];
                        this.activeFlags[0] = this.saveData.values[8];
                        this.activeFlags[1] = this.saveData.values[9];
                        this.activeFlags[2] = this.saveData.values[10];
                        this.sizeScales[0] = this.saveData.values[14];
                        this.sizeScales[1] = this.saveData.values[15];
                        this.counts[0] = this.saveData.values[16];
                        this.counts[1] = this.saveData.values[17];
                        this.counts[2] = this.saveData.values[18];
                        this.rankCounts[0] = this.saveData.values[22];
                        this.rankCounts[1] = this.saveData.values[23];
                        this.limitA = this.saveData.values[26];
                        this.limitB = this.saveData.values[27];
                        this.level = this.saveData.values[28];
                        this.dialogStep = this.saveData.values[29];
                        this.combo = this.saveData.values[30];
                        int n2 = 0;
                        while (n2 < 12) {
                            // Record slots 31-42 map to unlockFlags 0-11.
                            this.unlockFlags[n2] = this.saveData.values[31 + n2];
                            ++n2;
                        }
                        this.saveData = null;
                        // This runs after the record fields are loaded, so both values come from
                        // the caps and not from anything saved.
                        this.currentMp = this.heightsB[0];
                        this.currentHp = this.energyCaps[0];
                        // The saved battleMode is one past the mode last cleared. Stages 0-2 roll
                        // over after mode 1 and later stages after mode 4, so the resume starts at
                        // mode 0 of the next stage.
                        if (this.stage < 3 && this.battleMode == 1 || this.stage > 2 && this.battleMode == 4) {
                            this.battleMode = 0;
                            ++this.stage;
                        }
                        // Mode 3 from stage 3 on uses the single BossActor. Every other
                        // combination resets the five ShotGauge enemies.
                        if (this.battleMode == 3 && this.stage >= 3) {
                            this.sprites[0].reset();
                        } else {
                            int n3 = 0;
                            while (n3 < 5) {
                                this.enemies[n3].reset();
                                ++n3;
                            }
                        }
                        int n4 = 0;
                        while (n4 < 5) {
                            // Explosions left from the earlier session are cleared.
                            this.explodeActive[n4] = 0;
                            ++n4;
                        }
                        this.gameState = 7;
                        this.loadSubStep = 0;
                        this.animState = 0;
                        this.animTick = 0;
                        this.cursorX = 1;
                        this.cursorY = 1;
                        this.scrollY = 60;
                        this.scrollX = 60;
                        this.aimOffset = 60;
                        this.cursorY2 = this.baseY;
                        this.stageStarted = true;
                        this.idleTicks = 0;
                        break;
                    }
                    case 1: {
                        this.clearHeadFrames();
                        this.loadCloudFrames();
                        this.reloadKeyImage();
                        this.saveData = new RecordManager();
                        this.brightness = this.saveData.values[7];
                        this.saveData = null;
                        this.gameState = 1;
                        this.cursorRow = 0;
                        this.animState = 0;
                        this.animTick = 0;
                        this.stageStarted = true;
                        this.pendingSwitch = true;
                        break;
                    }
                }
                // This reset runs for both rows after the row-specific setup. Some of the values
                // set in row 0 are set again here.
                this.setStateDurations();
                this.step = 0;
                this.frame = 0;
                this.cursorX = 1;
                this.cursorY = 1;
                this.scrollY = 60;
                this.scrollX = 60;
                this.aimOffset = 60;
                this.cursorY2 = this.baseY;
                this.menuActive = 0;
                this.animState = 0;
                this.armed = 0;
                this.cursor = 0;
                this.attackFlag = 0;
                this.hitFlag = 0;
                break;
            }
            case 52: 
            case -3: 
            case 54: 
            case -4: {
                // stageStarted is flipped together with cursorRow. They stay paired only if they
                // were in step beforehand, as row 1 leaves them (true, 0).
                this.stageStarted = !this.stageStarted;
                this.cursorRow = (this.cursorRow + 1) % 2;
            }
        }
    }

    // Equipment panel: panel 1 picks the armor, panel 2 the level option.
    private void handlePanelKey(int n) {
        switch (n) {
            case -1: {
                if (this.panelMode == 0) break;
                if (this.panelMode == 1) {
                    // Adding rows-1 moves up with wraparound without going negative. With 3 rows,
                    // 0 becomes 2. With 4 rows, 0 becomes 3.
                    this.cursorRow = (this.cursorRow + 2) % 3;
                    break;
                }
                if (this.panelMode != 2) break;
                this.cursorRow = (this.cursorRow + 3) % 4;
                break;
            }
            case -2: {
                if (this.panelMode == 0) break;
                if (this.panelMode == 1) {
                    this.cursorRow = (this.cursorRow + 1) % 3;
                    break;
                }
                if (this.panelMode != 2) break;
                this.cursorRow = (this.cursorRow + 1) % 4;
                break;
            }
            case -6: 
            case -5: 
            case 48: {
                this.cursorRow = 0;
                this.gameState = 9;
                return;
            }
            case 53: {
                switch (this.cursorRow) {
                    case 0: {
                        if (this.panelMode == 1) {
                            // armorType takes the row index, so row 0 is armor 0 and row 1 is
                            // armor 1.
                            this.armorType = this.cursorRow;
                            this.itemChoices[0] = true;
                            this.itemChoices[1] = false;
                            return;
                        }
                        if (this.panelMode != 2) return;
                        this.levelStep = this.cursorRow;
                        this.levelChoices[0] = true;
                        this.levelChoices[1] = false;
                        this.levelChoices[2] = false;
                        return;
                    }
                    case 1: {
                        if (this.panelMode == 1) {
                            this.armorType = this.cursorRow;
                            this.itemChoices[0] = false;
                            this.itemChoices[1] = true;
                            return;
                        }
                        if (this.panelMode != 2) return;
                        // Only row 1 of the level panel needs prepareLevelOption before it is
                        // selected.
                        this.prepareLevelOption();
                        this.levelStep = this.cursorRow;
                        this.levelChoices[0] = false;
                        this.levelChoices[1] = true;
                        this.levelChoices[2] = false;
                        return;
                    }
                    case 2: {
                        // Row 2 of the armor panel and row 3 leave the panel through the exit
                        // below.
                        if (this.panelMode == 1) break;
                        if (this.panelMode != 2) return;
                        this.levelStep = this.cursorRow;
                        this.levelChoices[0] = false;
                        this.levelChoices[1] = false;
                        this.levelChoices[2] = true;
                        return;
                    }
                    case 3: {
                        break;
                    }
                    default: {
                        return;
                    }
                }
                this.cursorRow = 0;
                this.gameState = 9;
                return;
            }
            case -4: {
                // Left and right both close the panel and return the cursor to row 0.
                this.panelMode = 0;
                this.cursorRow = 0;
                break;
            }
            case -3: {
                this.panelMode = 0;
                this.cursorRow = 0;
            }
        }
    }

    private void handleSubModeKey(int n) {
        switch (this.subMode) {
            case 0: {
                switch (n) {
                    case -6: 
                    case -5: {
                        this.gameState = 1;
                        this.cursorRow = 0;
                        // The title cursor is restored from retryCount. The 0 written just before
                        // is always overwritten.
                        this.cursorRow = this.retryCount;
                        return;
                    }
                    case -1: 
                    case 50: {
                        --this.cursorRow;
                        if (this.cursorRow >= 0) return;
                        this.cursorRow = 4;
                        return;
                    }
                    case -2: 
                    case 56: {
                        ++this.cursorRow;
                        if (this.cursorRow != 5) return;
                        this.cursorRow = 0;
                    }
                }
                return;
            }
            case 1: {
                switch (n) {
                    case -1: 
                    case 50: {
                        --this.cursorRow;
                        if (this.cursorRow >= 0) return;
                        // In this mode the cursor clamps to 0..2 instead of wrapping.
                        this.cursorRow = 0;
                        return;
                    }
                    case -2: 
                    case 56: {
                        ++this.cursorRow;
                        if (this.cursorRow < 2) return;
                        this.cursorRow = 2;
                        return;
                    }
                    case -7: {
                        // Leaving returns to state 11 when the menu was opened from there,
                        // otherwise to state 1.
                        this.gameState = this.subState == 11 ? 11 : 1;
                        this.cursorRow = 0;
                        this.cursorRow = this.retryCount;
                    }
                }
                return;
            }
            case 2: {
                switch (n) {
                    case -1: 
                    case 50: {
                        --this.cursorRow;
                        if (this.cursorRow >= 0) return;
                        this.cursorRow = 1;
                        return;
                    }
                    case -2: 
                    case 56: {
                        ++this.cursorRow;
                        if (this.cursorRow != 2) return;
                        this.cursorRow = 0;
                        return;
                    }
                    case -7: {
                        this.gameState = 1;
                        this.cursorRow = 0;
                        this.cursorRow = this.retryCount;
                    }
                }
                return;
            }
            case 3: {
                // Number keys 1-4 pick a row directly.
                if (n > 48 && n < 53) {
                    // '1' (49) selects row 0 and '4' (52) row 3. Only -7 has a handler after this,
                    // so the row change is all a digit does.
                    this.cursorRow = n - 49;
                    n = -5;
                }
                switch (n) {
                    case -7: {
                        this.cursorRow = 0;
                        this.cursorRow = this.retryCount;
                        this.gameState = 1;
                    }
                }
            }
        }
    }

    // Restart the stage with a fresh record, or return to the title.
    private void handleStageKey(int n) {
        switch (n) {
            case 53: 
            case -5: 
            case -6: {
                switch (this.cursorRow) {
                    case 0: {
                        this.resetGame();
                        this.setStateDurations();
                        if (this.battleMode == 3 && this.stage >= 3) {
                            this.sprites[0].reset();
                        } else {
                            int n2 = 0;
                            while (n2 < 5) {
                                this.enemies[n2].reset();
                                ++n2;
                            }
                        }
                        this.saveData = new RecordManager();
                        // Row 0 writes a fresh default record at once, so a later continue starts
                        // from it.
                        this.saveData.resetValues();
                        this.saveData.save(true);
                        this.saveData = null;
                        this.loadStepFrames();
                        this.gameState = 27;
                        // The cursor resets to row 0 for the next screen.
                        this.cursorRow = 0;
                        return;
                    }
                    case 1: {
                        this.loadCloudFrames();
                        this.reloadKeyImage();
                        this.gameState = 1;
                        this.stageStarted = true;
                        // menuActive = 1 makes the start menu ignore confirm keys until it is
                        // cleared.
                        this.menuActive = 1;
                        this.cursorRow = 0;
                        return;
                    }
                }
                this.cursorRow = 0;
                return;
            }
            case 54: 
            case -4: {
                this.stageStarted = !this.stageStarted;
                // Left and right both flip between the two rows and toggle stageStarted.
                if (this.cursorRow == 1) {
                    this.cursorRow = 0;
                    return;
                }
                this.cursorRow = 1;
                return;
            }
            case 52: 
            case -3: {
                this.stageStarted = !this.stageStarted;
                if (this.cursorRow == 0) {
                    this.cursorRow = 1;
                    return;
                }
                this.cursorRow = 0;
            }
        }
    }

    private void handleResultKey(int n) {
        switch (n) {
            case -5: 
            case -6: {
                this.gameState = 1;
                // The title menu reopens on the row held in retryCount.
                this.cursorRow = this.retryCount;
            }
        }
    }

    // Raises the limits and writes the progress to the record store.
    private void handleLevelUpKey(int n) {
        switch (n) {
            case -5: 
            case -6: {
                // Each level-up raises both limits by 10, so 180 becomes 190.
                this.limitA += 10;
                this.limitB += 10;
                ++this.level;
                ++this.dialogStep;
                ++this.combo;
                this.gameState = 9;
                this.clearFrames();
                // maxHp is forced to 1 before it is stored in values[24].
                this.maxHp = 1;
                this.saveData = new RecordManager();
                // The record is written before advanceStage2 runs, so it holds the stage as it was
                // when the level-up key was pressed.
                this.saveData.values[0] = this.stage;
                // battleMode is stored one ahead, so a resume starts at the next mode.
                // handleStartKey rolls that value over into the next stage.
                this.saveData.values[1] = this.battleMode + 1;
                this.saveData.values[2] = this.bombCount;
                this.saveData.values[3] = this.lives;
                int[] nArray = this.saveData.values;
                int n5 = 4;
                // values[4] gets the larger of frame3 and score4. frame3 is set to score4 in both
                // branches. With frame3 500 and score4 300, 500 is stored and frame3 becomes 300.
                if (this.frame3 >= this.score4) {
                    nArray[n5] = this.frame3;
                    this.frame3 = this.score4;
                } else {
                    nArray[n5] = this.score4;
                    this.frame3 = this.score4;
                }
                this.saveData.values[8] = this.activeFlags[0];
                this.saveData.values[9] = this.activeFlags[1];
                this.saveData.values[10] = this.activeFlags[2];
                this.saveData.values[14] = this.sizeScales[0];
                this.saveData.values[15] = this.sizeScales[1];
                this.saveData.values[16] = this.counts[0];
                this.saveData.values[17] = this.counts[1];
                this.saveData.values[18] = this.counts[2];
                this.saveData.values[22] = this.rankCounts[0];
                this.saveData.values[23] = this.rankCounts[1];
                this.saveData.values[24] = this.maxHp;
                this.saveData.values[26] = this.limitA;
                this.saveData.values[27] = this.limitB;
                this.saveData.values[28] = this.level;
                this.saveData.values[29] = this.dialogStep;
                this.saveData.values[30] = this.combo;
                int n6 = 0;
                while (n6 < 12) {
                    this.saveData.values[31 + n6] = this.unlockFlags[n6];
                    ++n6;
                }
                this.saveData.save(true);
                this.saveData = null;
                this.advanceStage2();
                this.selectFrames();
            }
        }
    }

    // In-game keys: movement, attacks, items and the menus.
    private void handleActionKey(int n) {
        // Every key press is time-stamped, including ones ignored below.
        this.keyPressTime = System.currentTimeMillis();
        switch (n) {
            case 48: {
                this.key3Held = false;
                this.key4Held = false;
                this.key1Held = false;
                this.key2Held = false;
                // State 13 blocks the menu keys from switching screens. The held flags are still
                // cleared.
                if (this.gameState == 13) return;
                this.gameState = 12;
                return;
            }
            case 42: 
            case -6: {
                this.key3Held = false;
                this.key4Held = false;
                this.key1Held = false;
                this.key2Held = false;
                if (this.gameState == 13) return;
                this.loadKeyImage();
                this.gameState = 11;
                return;
            }
            case 35: 
            case -7: {
                this.key3Held = false;
                this.key4Held = false;
                this.key1Held = false;
                this.key2Held = false;
                if (this.gameState == 13) return;
                this.gameState = 29;
                return;
            }
            case 55: {
                this.key3Held = false;
                this.key4Held = false;
                this.key1Held = false;
                this.key2Held = false;
                if (this.bombCount <= 0) {
                    this.bombCount = 0;
                    return;
                }
                // A bomb is spent only while currentHp is below 180. With no bombs the count is
                // held at 0.
                if (this.currentHp >= 180) return;
                this.mp = 0;
                --this.bombCount;
                return;
            }
            case 57: {
                this.key3Held = false;
                this.key4Held = false;
                this.key1Held = false;
                this.key2Held = false;
                if (this.lives <= 0) {
                    this.lives = 0;
                    return;
                }
                // A life is spent only while currentMp is below 180, and lives never go below 0.
                if (this.currentMp >= 180) return;
                this.score = 0;
                --this.lives;
                return;
            }
            case 49: {
                this.key3Held = false;
                this.key4Held = false;
                this.key1Held = false;
                this.key2Held = false;
                // idleTicks gates attacks to one per cycle. The press is ignored until idleTicks
                // is back to 0.
                if (this.idleTicks != 0) return;
                this.idleTicks = 1;
                // With no MP left, the key only sets phase 2. Otherwise each attack subtracts its
                // full cost, so currentMp can go negative: 3 - 12 = -9.
                if (this.currentMp <= 0) {
                    this.phase = 2;
                    return;
                }
                if (this.menuIndex == 0) {
                    this.attackCooldown = this.attackCooldown == 1 ? 0 : 1;
                    this.hitBoxIndex = 2;
                    this.cursor = 1;
                    if (this.levelStep == 0) {
                        // Every 90 uses roll counts[0] over and raise activeFlags[0] by one.
                        // bonusDamage changes only at level 2 (to 2) and at 4 or more (to 4). At
                        // level 3 it keeps the previous value.
                        if (this.counts[0] >= 90) {
                            this.counts[0] = 0;
                            this.activeFlags[0] = this.activeFlags[0] + 1;
                        }
                        ++this.scoreLevel;
                        ++this.counts[0];
                        this.currentMp -= 5;
                        if (this.activeFlags[0] == 2) {
                            this.bonusDamage = 2;
                        } else if (this.activeFlags[0] >= 4) {
                            this.bonusDamage = 4;
                        }
                    } else if (this.levelStep == 1) {
                        // This attack also pushes the view 20 steps in the facing direction.
                        if (this.cursorX == 0 || this.cursorX == 2) {
                            if (this.scrollY >= 28) {
                                this.aimOffset -= 20;
                            }
                            this.scrollX -= 20;
                            this.scrollY += 20;
                            // If this step reaches the scroll limit while aimOffset has hit 0,
                            // aimOffset is pinned at 0 and the scroll change is reversed, so the
                            // view never slides past the left edge.
                            if (this.scrollY >= 28 && this.aimOffset <= 0) {
                                this.aimOffset = 0;
                                this.scrollY -= 20;
                                this.scrollX += 20;
                            }
                            // aimOffset then drifts back toward centerX by 20 and is clamped
                            // there. With centerX 64 and aimOffset 80, it drops to 60 and is
                            // clamped back up to 64.
                            if (this.aimOffset >= this.centerX) {
                                this.aimOffset -= 20;
                                if (this.aimOffset <= this.centerX) {
                                    this.aimOffset = this.centerX;
                                }
                            }
                        } else if (this.cursorX == 1 || this.cursorX == 3) {
                            if (this.scrollY <= -this.screenWidth) {
                                // The right branch stops at -screenWidth, while the key-5 step
                                // below uses a fixed -128. A step that crosses either limit with
                                // aimOffset at its clamp is undone by the following block.
                                this.aimOffset += 20;
                            }
                            this.scrollX += 20;
                            this.scrollY -= 20;
                            // This mirrors the left case. aimOffset is pinned at screenWidth - 32
                            // and the scroll step is reversed.
                            if (this.scrollY <= -this.screenWidth && this.aimOffset >= this.screenWidth - 32) {
                                this.aimOffset = this.screenWidth - 32;
                                this.scrollY += 20;
                                this.scrollX -= 20;
                            }
                            if (this.aimOffset <= this.centerX) {
                                this.aimOffset += 20;
                                if (this.aimOffset >= this.centerX) {
                                    this.aimOffset = this.centerX;
                                }
                            }
                        }
                        // This rollover tests == 90, not >= 90, so a loaded count above 90 never
                        // rolls over.
                        if (this.counts[1] == 90) {
                            this.counts[1] = 0;
                            this.activeFlags[1] = this.activeFlags[1] + 1;
                        }
                        ++this.scoreLevel;
                        ++this.counts[1];
                        this.currentMp -= 8;
                        // bonusDamage is 4 at level 2, 2 at levels 1 and 3, and 6 at 4 or more.
                        if (this.activeFlags[1] == 2) {
                            this.bonusDamage = 4;
                        } else if (this.activeFlags[1] < 4) {
                            this.bonusDamage = 2;
                        } else {
                            this.bonusDamage = 6;
                        }
                    } else if (this.levelStep == 2) {
                        if (this.counts[2] == 90) {
                            this.counts[2] = 0;
                            this.activeFlags[2] = this.activeFlags[2] + 1;
                        }
                        ++this.scoreLevel;
                        ++this.counts[2];
                        this.currentMp -= 12;
                        // bonusDamage is 10 at level 2, 20 at 4 or more, and 6 otherwise. Each use
                        // costs 12 MP.
                        if (this.activeFlags[2] == 2) {
                            this.bonusDamage = 10;
                        } else if (this.activeFlags[2] >= 4) {
                            this.bonusDamage = 20;
                        } else {
                            this.bonusDamage = 6;
                        }
                    }
                }
                this.armed = 2;
                this.phase = 4;
                return;
            }
            case 51: {
                this.key3Held = false;
                this.key4Held = false;
                this.key1Held = false;
                this.key2Held = false;
                if (this.currentMp <= 0) return;
                ++this.score2;
                this.frame2 = 0;
                if (this.armorType == 0) {
                    this.difficultyLevel = 1;
                    // The armor skills roll rankCounts over at 90 and raise the matching
                    // sizeScales entry. Armor 0 costs 10 MP and armor 1 costs 8.
                    if (this.rankCounts[0] == 90) {
                        this.rankCounts[0] = 0;
                        this.sizeScales[0] = this.sizeScales[0] + 1;
                    }
                    this.currentMp -= 10;
                    ++this.rankCounts[0];
                    return;
                }
                // Other armor types still count score2 and reset frame2 above, but spend nothing.
                if (this.armorType != 1) return;
                this.difficultyLevel = 2;
                if (this.rankCounts[1] == 90) {
                    this.rankCounts[1] = 0;
                    this.sizeScales[1] = this.sizeScales[1] + 1;
                }
                this.currentMp -= 8;
                ++this.rankCounts[1];
                return;
            }
            case 53: 
            case -5: {
                if (this.idleTicks != 0) return;
                this.key3Held = false;
                this.key4Held = false;
                this.key1Held = false;
                this.key2Held = false;
                this.idleTicks = 1;
                this.armed = 2;
                this.phase = 2;
                this.attackCooldown = this.attackCooldown == 1 ? 0 : 1;
                // This is a small step of 2, using the same clamping scheme as the 20-step attack.
                if (this.cursorY == 0) {
                    if (this.scrollY >= 28) {
                        --this.aimOffset;
                    }
                    this.scrollX -= 2;
                    this.scrollY += 2;
                    if (this.scrollY >= 28 && this.aimOffset <= 0) {
                        this.aimOffset = 0;
                        this.scrollY -= 2;
                        this.scrollX += 2;
                    }
                    if (this.aimOffset >= this.centerX) {
                        --this.aimOffset;
                        if (this.aimOffset <= this.centerX) {
                            this.aimOffset = this.centerX;
                        }
                    }
                } else {
                    // The right-side scroll limit here is a fixed -128.
                    if (this.scrollY <= -128) {
                        ++this.aimOffset;
                    }
                    this.scrollX += 2;
                    this.scrollY -= 2;
                    if (this.scrollY <= -128 && this.aimOffset >= this.screenWidth - 32) {
                        this.aimOffset = this.screenWidth - 32;
                        this.scrollY += 2;
                        this.scrollX -= 2;
                    }
                    if (this.aimOffset <= this.centerX) {
                        ++this.aimOffset;
                        if (this.aimOffset >= this.centerX) {
                            this.aimOffset = this.centerX;
                        }
                    }
                }
                this.cursor = 1;
                this.hitBoxIndex = 0;
                return;
            }
            case 54: 
            case -4: {
                if (this.idleTicks != 0) return;
                this.armed = 0;
                this.cursorY = 1;
                this.key4Held = true;
                this.key3Held = false;
                this.key1Held = false;
                this.key2Held = false;
                // A press that comes with elapsed under 200 also runs checkCheatKeys.
                if (this.elapsed < 200L) {
                    this.checkCheatKeys();
                }
                this.cursorX = 1;
                return;
            }
            case 52: 
            case -3: {
                if (this.idleTicks != 0) return;
                this.armed = 0;
                this.cursorY = 0;
                this.key3Held = true;
                this.key4Held = false;
                this.key1Held = false;
                this.key2Held = false;
                if (this.elapsed < 200L) {
                    this.checkCheatKeys();
                }
                this.cursorX = 0;
                return;
            }
            case 56: 
            case -2: {
                if (this.idleTicks != 0) return;
                this.armed = 0;
                this.key2Held = true;
                this.key4Held = false;
                this.key1Held = false;
                this.key3Held = false;
                // Up and down keep the current facing: cursorX follows cursorY.
                if (this.cursorY == 1) {
                    this.cursorX = 1;
                    return;
                }
                this.cursorX = 0;
                return;
            }
            case 50: 
            case -1: {
                if (this.idleTicks != 0) return;
                this.armed = 0;
                this.key3Held = false;
                this.key4Held = false;
                this.key1Held = true;
                this.key2Held = false;
                if (this.cursorY == 1) {
                    this.cursorX = 1;
                    return;
                }
                this.cursorX = 0;
            }
        }
    }

    // "Press the confirm key to continue" screen with a pulsing red prompt.
    private void drawConfirmScreen(Graphics graphics) {
        // The music starts once. initFlag must be cleared before the screen is shown again for it
        // to replay.
        if (this.initFlag == 0) {
            this.playMusic(2);
            this.initFlag = 1;
        }
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        // Anchor 20 is TOP|LEFT, 3 is HCENTER|VCENTER and 17 is TOP|HCENTER.
        graphics.drawImage(this.pipeFrames[0], 0, 0, 20);
        graphics.drawImage(this.pipeFrames[1], this.screenWidth / 2, this.screenHeight / 2, 3);
        if (this.fadeLevel == 255) {
            this.fadeDirection = 1;
        }
        if (this.fadeLevel == 0) {
            this.fadeDirection = 0;
        }
        if (this.fadeDirection == 0) {
            int n = this.fadeLevel;
            // The fade moves in steps of 3 between 0 and 255. Since 255 = 85 * 3, the equality
            // checks above are hit exactly. A step that does not divide 255 would skip both ends
            // and leave the 0..255 colour range.
            this.fadeLevel = n + 3;
        } else {
            int n = this.fadeLevel;
            this.fadeLevel = n - 3;
        }
        graphics.setColor(this.fadeLevel, 0, 0);
        graphics.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", this.getWidth() / 2, this.getHeight() - 20, 17);
    }
}
