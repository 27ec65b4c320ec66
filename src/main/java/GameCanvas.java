import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
    GameTimerTask controller;
    Timer timer;
    public PoTeMIDlet midlet;
    public Thread thread;
    public Random random;
    public ShotGauge[] enemies;
    public PowerMeter[] sprites;
    public RecordManager saveData;
    int frame3;
    private Image headFrameA;
    private Image headFrameB;
    private Image headFrameC;
    private Image[] dsImages;
    private Image[] bodyFrames;
    private Image bodyFrameB;
    private Image[] idleFrames;
    private Image[] skillImages;
    private Image[] bossImagesL2;
    private Image[] attackFrames2;
    private Image[] bossImagesL4;
    private Image[] bossRightImages;
    private Image[] altFrames2;
    private Image[] dsImages2;
    private Image[] elfImagesL1;
    private Image[] elfImagesL2;
    private Image[] elfImagesL3;
    private Image bgImage1;
    private Image bgImage1Overlay;
    private Image bgImage2;
    private Image bgImage2Overlay;
    private Image bgImage3;
    private Image bgImage3Overlay;
    private Image bgImage4;
    private Image bgImage4Overlay;
    private Image bgImage5;
    private Image bgImage5Overlay;
    private Image bgImage6;
    private Image gameOverImage;
    private Image layerFrameA;
    private Image layerFrameB;
    private Image layerFrameC;
    private Image layerFrameD;
    private Image goImage;
    private Image[] bossFrames;
    private Image[] introImages;
    private Image[] itemImages;
    private Image[] bonusFrames;
    private Image[] idleAltFrames;
    private Image[] kidugImagesL3;
    private Image[] fireFrames;
    private Image[] attackFrames;
    private Image[] iceFrames;
    private Image[] guardFrames;
    private Image[] hitFrames;
    private Image[] jumpFrames;
    private Image[] fallFrames;
    private Image[] castFrames;
    private Image[] blockFrames;
    private Image[] dodgeFrames;
    private Image[] magicImagesL7;
    private Image bannerImage;
    private Image[] messageImages;
    private Image logoImage3;
    private Image[] coinFrames;
    private Image[] keyFrames;
    private Image[] labelFrames;
    private Image[] hudFrames;
    private Image[] leafFrames;
    private Image[] levelUpImages;
    private Image[] sImages;
    private Image[] pipeFrames;
    private Image[] cloudFrames;
    private Image cursorImage;
    private int difficulty;
    int level2;
    int hpBonusCap;
    int brightness;
    private Image[] buttonImages;
    private Image layerFrame;
    private Image[] cloudImages;
    private Image[] countImages;
    private Image[] altImages;
    int cursorX;
    int cursorY;
    int energy;
    int armed;
    int phase;
    public int aimOffset;
    public int cursorY2;
    public int scrollX;
    public int scrollY;
    int[] attackCounts = {0, 0, 0};
    int frame4;
    long currentTime;
    long frameTime;
    long elapsed;
    private Image altImage2;
    private Image[] armImages;
    private Image[] effectImagesB;
    private Image cursorImage2;
    int attackCooldown;
    int menuIndex = 0;
    int cursor;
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
    int[] unlockFlags = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public int[] maxLevels = {7};
    int bonusDamage = 0;
    int[] slotValues = {0, 0, 0};
    int score2;
    int[] sizeScales = {1, 1, 1};
    int[] counts = {0, 0, 0};
    int scoreLevel;
    int[] activeFlags = {1, 1, 1};
    int levelStep;
    int armorType;
    int[][] hitBoxes = {{40, 35, 55, 55}, {50, 25, 55, 35}, {50, 60, 65, 80}, {30, 60, 60, 80}, {50, 70, 60, 90}};
    int hitBoxIndex = 0;
    int[] jumpLimits = {0, 200, 30, 110};
    Image[] effectImages;
    int doubleArm;
    int introShown = 0;
    int introShown2 = 0;
    Image backgroundImage;
    Image overlayImage;
    Image[] statusFrames2;
    Image[] endingImages;
    int deathTimer;
    private Image[] digitImages;
    private Image[] barIcons;
    private Image[] altImages2;
    private Image[] fxImages;
    int difficultyLevel = 0;
    int frame2;
    private Image attackImage;
    private Image attackImageAlt;
    int lives = 3;
    int bombCount = 3;
    int[] explodeX = {0, 0, 0, 0, 0};
    int[] explodeY = {0, 0, 0, 0, 0};
    int[] explodeDir = {0, 0, 0, 0, 0};
    int[] explodeActive = {0, 0, 0, 0, 0};
    int explodeState = 0;
    int turnOwner = 1;
    Image altImage;
    Image bgImage;
    Image[] boxFrames;
    int attackFlag;
    int hitFlag;
    int bubbleY;
    int bubbleX;
    int bubbleBaseY;
    Image[] altFrames;
    Image[] actorImages;
    Image[] bodyImages;
    Image[] activeFrames;
    Image[] ropeFrames;
    Image currentFrame;
    public int activeIndex;
    int endingOffset;
    public int screenWidth;
    public int screenHeight;
    public int centerX;
    public int baseY;
    int gameState = 33;
    int subState;
    int subMode;
    int stage;
    int battleMode;
    int frameIndex;
    int step;
    int frame = 0;
    int animState = 0;
    int animTick = 0;
    int maxHp;
    int menuActive;
    int idleTicks;
    int bgOffsetY = 0;
    int bgOffsetX = 0;
    private Image[] arrowImages;
    int mode;
    int loadStep = 0;
    int loadSubStep = 0;
    public int[][] stageTable = new int[][]{
        { 5,  0,  0, 1}, { 5,  0,  0, 1}, {10,  0,  0, 1},
        {10, 15, 15, 1}, {15, 20, 20, 1}, {20, 25, 25, 1},
        {25, 30, 30, 1}, {25, 20, 20, 1}, {20, 25, 30, 1},
        {30, 30, 35, 1}, {35, 40, 45, 1},
    };
    int score3 = 0;
    int score4 = 0;
    int comboCount;
    int comboCount2;
    String[] messages;
    int messageIndex;
    int beat;
    public boolean[] stageUnlocked = {true, false, false, false, false};
    public boolean[] optionFlags = {true, false};
    public boolean stageStarted = true;
    int retryCount;
    int cursorRow;
    int panelMode;
    int errorCode;
    int cursorShift;
    int startPending;
    Image logoImage2;
    Image logoImage;
    Image companyLogo;
    public int imagesLoaded;
    public int screenState;
    public int running;
    Image bubbleImage;
    Image hitImage;
    MidiPlayer midiPlayer;
    int loadedFlag;
    boolean pendingSwitch;
    int frameCounterGc;
    boolean key3Held;
    boolean key4Held;
    boolean key1Held;
    boolean key2Held;
    int pendingKey;
    int prevKey;
    int initFlag;

    /**
     * Reads the stored settings once, then drops the RecordManager reference. Slot 5 decides sound
     * and volume, and slot 7 is the delay between ticks in run().
     */
    public GameCanvas(PoTeMIDlet app) {

        this.imagesLoaded = 0;
        this.screenState = 0;
        this.running = 0;
        this.bubbleImage = null;
        this.hitImage = null;
        this.loadedFlag = 0;
        this.pendingSwitch = false;
        this.frameCounterGc = 0;
        this.key3Held = false;
        this.key4Held = false;
        this.key1Held = false;
        this.key2Held = false;
        this.pendingKey = 0;
        this.prevKey = 0;
        this.initFlag = 0;
        this.midiPlayer = new MidiPlayer(1);
        this.midlet = app;
        this.thread = new Thread(this);
        this.random = new Random();
        this.enemies = new ShotGauge[5];
        this.sprites = new PowerMeter[1];
        this.saveData = new RecordManager();
        // Drives two things: playMusic needs it above 0, and setDifficulty turns it into the
        // volume.
        this.level2 = saveData.values[5];
        this.hpBonusCap = saveData.values[6];
        this.frame3 = saveData.values[4];
        // Used as the sleep in milliseconds between ticks, so a larger stored value gives a slower
        // game loop.
        this.brightness = saveData.values[7];
        // Only the four values above are kept. resetGame opens a new RecordManager when it needs
        // to write.
        this.saveData = null;
        this.setDifficulty(this.level2);
        // The bottom 16 pixels are left out of the play height. Vertical movement clamps against
        // screenHeight - 25.
        this.screenHeight = (this.getHeight() - 16);
        this.screenWidth = this.getWidth();
        this.baseY = this.getHeight() / 2;
        this.centerX = this.getWidth() / 2;
        // This offset centres a 128-pixel-wide layout. On a 176-pixel screen it is (128 - 176) / 2
        // = -24, and it is positive only on screens narrower than 128.
        this.cursorShift = (128 - this.screenWidth) / 2;
        Runtime.getRuntime();
        // Enemies are placed relative to the vertical centre. Negative x values start them left of
        // the screen.
        this.enemies[0] = new ShotGauge(-64, this.baseY - 30, 0, 1, this);
        this.enemies[1] = new ShotGauge(220, this.baseY + 90, 0, 1, this);
        this.enemies[2] = new ShotGauge(170, this.baseY + 80, 0, 0, this);
        this.enemies[3] = new ShotGauge(260, this.baseY + 50, 0, 0, this);
        this.enemies[4] = new ShotGauge(-32, this.baseY + 50, 0, 1, this);
        this.sprites[0] = new PowerMeter(290, this.baseY - 20, 0, 0, this);
        // The first GameTimerTask runs 1.5 s after construction and then every 1.5 s.
        this.startTimer(1500, 1500);
        this.thread.start();
    }

    /**
     * Each splash screen loads its images on its first paint, while imagesLoaded is 0. The flag is
     * set even when loading fails, so a missing file is not retried on every repaint.
     */
    private void drawLogo(Graphics g) {
        if (this.screenState == 1) {
            if (this.imagesLoaded == 0) {
                try {
                    System.out.println("load the logo1");
                    this.logoImage = Image.createImage("/res/logo0.png");
                }
                catch (IOException e) {
                    System.out.println("load logo1 error");
                }
                this.imagesLoaded = 1;
            }
            // Anchor 20 is TOP | LEFT. The offsets centre a 92 x 70 area.
            g.drawImage(this.logoImage, this.getWidth() / 2 - 46, this.getHeight() / 2 - 35, 20);
        }
        if (this.screenState == 2) {
            // Dropping the first logo lets it be collected before the second screen's images are
            // created.
            this.logoImage = null;
            if (this.imagesLoaded == 0) {
                try {
                    System.out.println("load the logo2");
                    System.out.println("load the companylogo");
                    this.logoImage2 = Image.createImage("/res/logo1.png");
                    this.companyLogo = Image.createImage("/res/companylogo.png");
                }
                catch (IOException e) {
                    System.out.println("load logo2 error");
                }
                this.imagesLoaded = 1;
            }
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.drawImage(this.logoImage2, 0, 0, 20);
            // Anchor 17 is TOP | HCENTER, so the logo is centred horizontally with its top 20
            // pixels above the middle.
            g.drawImage(this.companyLogo, this.getWidth() / 2, this.getHeight() / 2 - 20, 17);
        }
    }

    /**
     * A TimerTask can be scheduled only once, so every start builds a new GameTimerTask. Any
     * running timer is cancelled first, so two tasks never tick together.
     */
    private void startTimer(final int time, final int repeat) {
        if (this.timer != null) {
            this.stopTimer();
        }
        this.timer = new Timer();
        this.controller = new GameTimerTask(this);
        this.timer.schedule(this.controller, time, repeat);
    }

    /**
     * Does nothing when no timer is running, so it may be called more than once.
     */
    public final void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
            this.controller = null;
        }
    }

    /**
     * Game loop. It runs until thread is set to null. Each pass advances one tick of state, then
     * sleeps brightness milliseconds before asking for a repaint.
     */
    public final void run() {
        while (this.thread != null) {
            this.nextSelectedIndex();
            // Captured right after nextSelectedIndex, so the whole tick works on one enemy index.
            final int i = this.activeIndex;
            // Cycles through -10..19, which is 30 values, and never stays at 20.
            ++this.bgOffsetX;
            if (this.bgOffsetX == 20) {
                this.bgOffsetX = -10;
            }
            // Gradual refill. While mp is below 10, currentHp gains 10 per tick. When mp reaches 9
            // it jumps to 999, which ends the refill. Starting from 0 that takes 9 ticks, for +90.
            if (this.mp < 10 && this.bombCount >= 0) {
                if (this.currentHp >= 180) {
                    this.currentHp = 180;
                }
                this.currentHp += 10;
                ++this.mp;
                if (this.mp >= 9) {
                    this.mp = 999;
                }
            }
            // The same refill for currentMp, counted by score and gated on lives instead of
            // bombCount.
            if (this.score < 10 && this.lives >= 0) {
                if (this.currentMp >= 180) {
                    this.currentMp = 180;
                }
                this.currentMp += 10;
                ++this.score;
                if (this.score >= 9) {
                    this.score = 999;
                }
            }
            // difficultyLevel 1 and 2 are temporary. Once frame2 counts up to 80, the level falls
            // back to 0. frame2 is not reset here.
            if (this.difficultyLevel == 1 || this.difficultyLevel == 2)
            {
                ++this.frame2;
                if (this.frame2 >= 80) {
                    this.difficultyLevel = 0;
                }
            }
            // States 9 and 13 share player movement. Only state 9 then runs enemies or the boss.
            // Only state 13 can end the stage by walking to the right edge.
            switch (this.gameState) {
                case 9:
				case 13:
                    // armed 0 is key-driven movement. armed 1 is automatic movement of 10 per tick
                    // in the facing direction. armed 2 resolves an attack according to phase.
                    switch (this.armed) {
                        case 0:
						{
                            // Vertical movement is 6 pixels per tick, kept within 20..screenHeight
                            // - 25.
                            if (this.key1Held && this.cursorY2 > 20) {
                                this.cursorY2 -= 6;
                                if (this.cursorY2 <= 20) {
                                    this.cursorY2 = 20;
                                }
                                ++this.frameIndex;
                                if (this.frameIndex == 3) {
                                    this.frameIndex = 0;
                                }
                                this.setLevelFromScore();
                            }
                            if (this.key2Held && this.cursorY2 < this.screenHeight - 25) {
                                this.cursorY2 += 6;
                                if (this.cursorY2 >= this.screenHeight - 25) {
                                    this.cursorY2 = this.screenHeight - 25;
                                }
                                ++this.frameIndex;
                                if (this.frameIndex == 3) {
                                    this.frameIndex = 0;
                                }
                                this.setLevelFromScore();
                            }
                            // cursorX is the facing: 0 is left and 1 is right. A press against the
                            // current facing only turns around on that tick.
                            if (this.key3Held) {
                                if (this.cursorX == 0) {
                                    // The world scrolls 5 per tick while scrollY stays between 28
                                    // and -128. Once a bound is reached, the sprite moves 7 per
                                    // tick on screen instead and stops at x 0. While scrolling,
                                    // aimOffset is pulled back toward centerX.
                                    if (this.scrollY >= 28) {
                                        this.aimOffset -= 7;
                                    }
                                    this.scrollX -= 5;
                                    this.scrollY += 5;
                                    if (this.scrollY >= 28 && this.aimOffset <= 0) {
                                        this.aimOffset = 0;
                                        this.scrollY -= 5;
                                        this.scrollX += 5;
                                    }
                                    if (this.aimOffset >= this.centerX) {
                                        this.aimOffset -= 7;
                                        if (this.aimOffset <= this.centerX) {
                                            this.aimOffset = this.centerX;
                                        }
                                    }
                                    ++this.frameIndex;
                                    if (this.frameIndex == 3) {
                                        this.frameIndex = 0;
                                    }
                                }
                                else {
                                    this.cursorX = 0;
                                }
                            }
                            if (this.key4Held) {
                                if (this.cursorX == 1) {
                                    // In state 13, coming within 35 pixels of the right edge plays
                                    // the stage-end tune and switches to state 17. On a 128-wide
                                    // screen that means aimOffset 93 or more.
                                    if (this.gameState == 13 && this.aimOffset >= this.screenWidth - 35) {
                                        this.playMusic(3);
                                        this.gameState = 17;
                                    }
                                    if (this.scrollY <= -128) {
                                        this.aimOffset += 7;
                                    }
                                    this.scrollX += 5;
                                    this.scrollY -= 5;
                                    // The right-hand stop is screenWidth - 32, for example 96 on a
                                    // 128-wide screen. The scroll step is undone so scrolling does
                                    // not run past the bound.
                                    if (this.scrollY <= -128 && this.aimOffset >= this.screenWidth - 32) {
                                        this.aimOffset = this.screenWidth - 32;
                                        this.scrollY += 5;
                                        this.scrollX -= 5;
                                    }
                                    if (this.aimOffset <= this.centerX) {
                                        this.aimOffset += 7;
                                        if (this.aimOffset >= this.centerX) {
                                            this.aimOffset = this.centerX;
                                        }
                                    }
                                    ++this.frameIndex;
                                    if (this.frameIndex == 3) {
                                        this.frameIndex = 0;
                                    }
                                }
                                else {
                                    this.cursorX = 1;
                                }
                                break;
                            }
                            break;
						}
						// Moves the same way as the keys, but in steps of 10. It continues in the
						// facing direction without input. doubleArm alternates between 0 and 1 on
						// every tick of this movement.
						case 1:
						{
							if (this.cursorX == 1)
							{
								if (this.gameState == 13 && this.aimOffset >= this.screenWidth - 35)
								{
									this.playMusic(3);
									this.gameState = 17;
								}
								if (this.scrollY <= -128)
								{
									this.aimOffset += 10;
								}
								this.scrollX += 10;
								this.scrollY -= 10;
								if (this.scrollY <= -128 && this.aimOffset >= this.screenWidth - 32)
								{
									this.aimOffset = this.screenWidth - 32;
									this.scrollY += 10;
									this.scrollX -= 10;
								}
								if (this.aimOffset <= this.centerX)
								{
									this.aimOffset += 10;
									if (this.aimOffset >= this.centerX)
									{
										this.aimOffset = this.centerX;
									}
								}
								++this.frameIndex;
								if (this.frameIndex == 3)
								{
									this.frameIndex = 0;
								}
								this.doubleArm = (( this.doubleArm == 1 ) ? 0 : 1);
							}
							else if(this.cursorX == 0)
							{
								if (this.scrollY >= 28)
								{
									this.aimOffset -= 10;
								}
								this.scrollX -= 10;
								this.scrollY += 10;
								if (this.scrollY >= 28 && this.aimOffset <= 0)
								{
									this.aimOffset = 0;
									this.scrollY -= 10;
									this.scrollX += 10;
								}
								if (this.aimOffset >= this.centerX)
								{
									this.aimOffset -= 10;
									if (this.aimOffset <= this.centerX)
									{
										this.aimOffset = this.centerX;
									}
								}
								++this.frameIndex;
								if (this.frameIndex == 3)
								{
									this.frameIndex = 0;
								}
								this.doubleArm = (( this.doubleArm == 1 ) ? 0 : 1);
							}
							break;
						}
                        case 2:
                            switch (this.phase) {
                                // phase 2 checks all five enemies once and returns to movement
                                // straight away.
                                case 2:
                                    for (int j = 0; j < 5; ++j) {
                                        this.checkHit(j);
                                    }
                                    this.armed = 0;
                                    break;
                                // phase 4 lasts three ticks while menuIndex counts from 0 to 3.
                                // cursor is held at 1 and hits are checked on each tick.
                                // Afterwards idleTicks restarts at 0.
                                case 4:
                                    this.cursor = 1;
                                    ++this.menuIndex;
                                    if (this.menuIndex >= 3) {
                                        this.armed = 0;
                                        this.menuIndex = 0;
                                        this.cursor = 0;
                                        this.idleTicks = 0;
                                    }
                                    for (int j = 0; j < 5; ++j) {
                                        this.checkHit(j);
                                    }
                                    break;
                            }
                            break;
                    }
                    // From stage 3 on, battleMode 3 is fought against sprites[0]. Otherwise only
                    // the enemy at this tick's index is updated, and only while its state is 0 or
                    // 1.
                    if (this.gameState == 9) {
                        if (this.stage >= 3 && this.battleMode == 3) {
                            if (this.sprites[0].state == 1) {
                                this.updateBoss();
                            }
                            break;
                        }
                        if (this.enemies[i].state == 1 || this.enemies[i].state == 0) {
                            this.updateEnemy(i);
                        }
                        break;
                    }
                    break;
                case 10:
                    // Cases 10 to 29 keep the state as it is. Case 10 also raises animState up to
                    // a cap of 10 and cycles animTick through 0..9.
                    this.gameState = 10;
                    ++this.animState;
                    ++this.animTick;
                    if (this.animState >= 10) {
                        this.animState = 10;
                    }
                    if (this.animTick >= 10) {
						this.animTick = 0;
					}
                    break;
                case 11:
                    this.gameState = 11;
                    break;
                case 12:
                    this.gameState = 12;
                    break;
                case 29:
                    this.gameState = 29;
                    break;
            }
            try {
                // An interrupted sleep skips that tick's repaint, and the loop goes on.
                Thread.sleep(this.brightness);
                this.repaint();
                continue;
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Music plays only while level2 is above 0. Tracks 2 and 4 loop without end (-1), track 3
     * plays once, and any other number plays nothing. The volume comes from difficulty, which is 1
     * to 4.
     */
    private void playMusic(int track) {
        if (this.level2 > 0) {
            this.midiPlayer.loopCount = ((track == 2 || track == 4) ? -1 : 1);
            this.midiPlayer.volume = this.difficulty;
            switch (track) {
                case 2:
                    this.midiPlayer.play("/res/s_intro-4.mid", 2);
                    break;
                case 4:
                    this.midiPlayer.play("/res/s_ending-4.mid", 4);
                    break;
                case 3:
                    this.midiPlayer.play("/res/s_stageend-4.mid", 3);
                    break;
            }
            System.gc();
        }
    }

    /**
     * Maps a setting of 0..3 to a volume of 1..4. Any other value leaves difficulty unchanged,
     * which is 0 if nothing has set it.
     */
    private void setDifficulty(final int level) {
        switch (level) {
            case 0:
                this.difficulty = 1;
                break;
            case 1:
                this.difficulty = 2;
                break;
            case 2:
                this.difficulty = 3;
                break;
            case 3:
                this.difficulty = 4;
                break;
        }
    }

    /**
     * Returns to the starting state 33 and clears progress. maxHp is written back as 0 to slot 24
     * and saved at once, so the reset persists even if the game stops before the next save. Unlike
     * the constructor, this keeps the new RecordManager in saveData.
     */
    private void resetGame() {
        this.startPending = 0;
        this.gameState = 33;
        this.phase = 2;
        this.levelStep = 0;
        this.armorType = 0;
        this.subMode = 0;
        this.animState = 0;
        this.stage = 0;
        this.battleMode = 0;
        this.step = 0;
        this.frame = 0;
        this.cursorRow = 0;
        this.frame4 = 0;
        this.score3 = 0;
        this.score4 = 0;
        this.cursor = 0;
        this.score2 = 0;
        this.scoreLevel = 0;
        this.hitBoxIndex = 0;
        this.lives = 3;
        this.bombCount = 3;
        this.explodeState = 0;
        this.stageStarted = true;
        this.idleTicks = 0;
        this.maxHp = 0;
        (this.saveData = new RecordManager()).values[24] = this.maxHp;
        this.saveData.save(true);
        // Health and mana start full at their caps, 180 each.
        this.currentMp = this.heightsB[0];
        this.currentHp = this.energyCaps[0];
        this.cursorY = 1;
        this.cursorX = 1;
        this.scrollY = 60;
        this.scrollX = 60;
        this.aimOffset = 60;
        this.cursorY2 = this.baseY;
        this.energy = 5;
    }

    /**
     * Advances to the next battle or stage. Held keys and attack state are cleared first, so input
     * from the finished battle does not carry over.
     */
    private void advanceStage2() {
        System.out.println(new StringBuffer().append("istage====").append(this.stage).toString());
        this.key1Held = false;
        this.key2Held = false;
        this.key3Held = false;
        this.key4Held = false;
        this.cursor = 0;
        this.cursorRow = 0;
        this.armed = 0;
        final int n = 1;
        this.cursorY = n;
        this.cursorX = n;
        this.step = 0;
        this.frame = 0;
        this.frame4 = 0;
        this.phase = 2;
        this.beat = 0;
        this.attackFlag = 0;
        this.hitFlag = 0;
        this.stageStarted = true;
        // Stages 0 to 2 end after a single battle. From stage 3 on, battleMode 3 is the boss
        // battle and battleMode 4 closes the stage. battleMode 1 and 2 leave gameState as it is.
        ++this.battleMode;
        if (this.battleMode == 1 && (this.stage == 0 || this.stage == 1 || this.stage == 2)) {
            this.battleMode = 0;
            ++this.stage;
            this.releaseAllFrames();
            this.releaseStageImages();
            this.clearFrames();
            this.clearLampImages();
            this.clearOverlay();
            this.loadMenuLevelAssets();
            this.gameState = 14;
            this.playMusic(4);
        }
        else if (this.battleMode == 3 && this.stage >= 3) {
            this.clearFrames();
            this.loadStageAssets();
            this.gameState = 15;
        }
        else if (this.battleMode == 4) {
            // Checked before the increment, so the tune plays when stage 11 is completed.
            if (this.stage == 11) {
                this.playMusic(4);
            }
            this.battleMode = 0;
            ++this.stage;
            this.releaseAllFrames();
            this.releaseStageImages();
            this.releaseLadderFrames();
            this.clearLampImages();
            this.clearOverlay();
            // Checked after the increment: arriving at stage 4 or 5 goes to state 7 without
            // loading the menu assets.
            if (this.stage == 4 || this.stage == 5) {
                this.gameState = 7;
            }
            else {
                this.loadMenuLevelAssets();
                this.gameState = 14;
            }
        }
        // Called only after stage and battleMode hold their new values.
        this.setStateDurations();
        // A boss battle resets only sprites[0], and every other battle resets all five enemies.
        // Explosions and scroll positions are cleared in both cases.
        if (this.battleMode == 3 && this.stage >= 3) {
            this.sprites[0].reset();
        }
        else {
            for (int k = 0; k < 5; ++k) {
                this.enemies[k].reset();
            }
        }
        for (int i = 0; i < 5; ++i) {
            this.explodeActive[i] = 0;
        }
        this.scrollY = 60;
        this.scrollX = 60;
        this.aimOffset = 60;
        this.cursorY2 = this.baseY;
    }
}
