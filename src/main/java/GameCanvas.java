import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import javax.microedition.lcdui.Font;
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
    int bestScore;
    private Image cloudImageA;
    private Image cloudImageB;
    private Image cloudImageC;
    private Image[] dsImages;
    private Image[] bodyFrames;
    private Image bodyFrameB;
    private Image[] openingImages;
    private Image[] skillImages;
    private Image[] bossImagesL2;
    private Image[] bossImagesL3;
    private Image[] bossImagesL4;
    private Image[] bossRightImages;
    private Image[] changImagesL3;
    private Image[] elfImages;
    private Image[] elfImagesL2;
    private Image[] elfImagesL3;
    private Image[] elfImagesL4;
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
    private Image[] interfaceImages;
    private Image[] introImages;
    private Image[] itemImages;
    private Image[] kidugImages;
    private Image[] kidugImagesL2;
    private Image[] kidugImagesL3;
    private Image[] kidugImagesL7;
    private Image[] kidugImagesL8;
    private Image[] magicElfImages;
    private Image[] magicElfImagesL2;
    private Image[] magicImages;
    private Image[] magicImagesL2;
    private Image[] magicImagesL3;
    private Image[] magicImagesL4;
    private Image[] magicImagesL5;
    private Image[] magicImagesL6;
    private Image[] magicImagesL7;
    private Image bannerImage;
    private Image[] messageImages;
    private Image playerHitImage;
    private Image[] playerImages;
    private Image[] sildImages;
    private Image[] solImages;
    private Image[] solSolImages;
    private Image[] talkImages;
    private Image[] levelUpImages;
    private Image[] numberImages;
    private Image[] pipeFrames;
    private Image[] splashImages;
    private Image cursorImage;
    private int musicVolume;
    int soundLevel;
    int hpBonusCap;
    int tickDelay;
    private Image[] stageBgImages;
    private Image layerFrame;
    private Image[] cloudImages;
    private Image[] talkHeroImages;
    private Image[] heroImages;
    int heroFacing;
    int attackSide;
    int heroLayer;
    int moveMode;
    int phase;
    public int heroX;
    public int heroY;
    public int scrollX;
    public int backgroundX;
    int[] keyHistory = {0, 0, 0};
    int keyHistoryIndex;
    long currentTime;
    long lastKeyTime;
    long elapsed;
    private Image heroHitImage;
    private Image[] armImages;
    private Image[] effectImagesB;
    private Image cursorImage2;
    int attackVariant;
    int skillTick = 0;
    int attackPose;
    int[] startHp = {180};
    int currentHp;
    int hpRefillTicks;
    int[] startMp = {180};
    int currentMp;
    int mpRefillTicks;
    int hpLimit = 180;
    int mpLimit = 180;
    int level = 1;
    int dialogStep = 0;
    int combo = 0;
    int[] unlockFlags = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public int[] baseDamage = {7};
    int bonusDamage = 0;
    int[] armorUseCounts = {0, 0, 0};
    int armorUseTotal;
    int[] armorLevels = {1, 1, 1};
    int[] skillUseCounts = {0, 0, 0};
    int skillUseTotal;
    int[] skillLevels = {1, 1, 1};
    int selectedSkill;
    int armorType;
    int[][] hitBoxes = {{40, 35, 55, 55}, {50, 25, 55, 35}, {50, 60, 65, 80}, {30, 60, 60, 80}, {50, 70, 60, 90}};
    int hitBoxIndex = 0;
    int[] patrolBounds = {0, 200, 30, 110};
    Image[] effectImages;
    int dashFrame;
    int battleTipShown = 0;
    int potionTipShown = 0;
    Image backgroundImage;
    Image overlayImage;
    Image[] endingScreenImages;
    Image[] introScreenImages;
    int introOffset;
    private Image[] digitImages;
    private Image[] barIcons;
    private Image[] skillIcons;
    private Image[] fxImages;
    int activeAura = 0;
    int auraTicks;
    private Image itemImage;
    private Image itemImageAlt;
    int mpPotions = 3;
    int hpPotions = 3;
    int[] dropX = {0, 0, 0, 0, 0};
    int[] dropY = {0, 0, 0, 0, 0};
    int[] dropKind = {0, 0, 0, 0, 0};
    int[] dropActive = {0, 0, 0, 0, 0};
    int lastDropKind = 0;
    int dropSide = 1;
    Image altImage;
    Image goFlashImage;
    Image[] talkLevelUpImages;
    int attackFlag;
    int hitFlag;
    int hitSparkY;
    int heroHurtX;
    int heroHurtY;
    Image[] altFrames;
    Image[] actorImages;
    Image[] bodyImages;
    Image[] enemyFrames;
    Image[] talkBlinkFrames;
    Image currentFrame;
    public int activeIndex;
    int endingOffset;
    public int screenWidth;
    public int screenHeight;
    public int centerX;
    public int baseY;
    int gameState = 33;
    int returnState;
    int infoPage;
    int stage;
    int battleMode;
    int frameIndex;
    int step;
    int frame = 0;
    int animState = 0;
    int animTick = 0;
    int savedGameFlag;
    int menuPending;
    int attackInProgress;
    int bgOffsetY = 0;
    int bgOffsetX = 0;
    private Image[] arrowImages;
    int talkArrow;
    int loadStep = 0;
    int loadSubStep = 0;
    public int[][] stageTable = new int[][]{
        { 5,  0,  0, 1}, { 5,  0,  0, 1}, {10,  0,  0, 1},
        {10, 15, 15, 1}, {15, 20, 20, 1}, {20, 25, 25, 1},
        {25, 30, 30, 1}, {25, 20, 20, 1}, {20, 25, 30, 1},
        {30, 30, 35, 1}, {35, 40, 45, 1},
    };
    int killScore = 0;
    int currentScore = 0;
    int comboCount;
    int comboTimer;
    String[] messages;
    int messageIndex;
    int beat;
    public boolean[] skillChoices = {true, false, false, false, false};
    public boolean[] armorChoices = {true, false};
    public boolean yesSelected = true;
    int savedTitleRow;
    int cursorRow;
    int panelMode;
    int errorCode;
    int cursorShift;
    int startPending;
    Image logoImage2;
    Image logoImage;
    Image companyLogo;
    public int imagesLoaded;
    public int logoScreen;
    public int logosDone;
    Image hitSparkImage;
    Image hitImage;
    MidiPlayer midiPlayer;
    int loadScreenShown;
    boolean pendingSwitch;
    int frameCounterGc;
    boolean leftHeld;
    boolean rightHeld;
    boolean upHeld;
    boolean downHeld;
    int promptRed;
    int promptFading;
    int menuMusicStarted;

    /**
     * Reads the stored settings once, then drops the RecordManager reference. Slot 5 decides sound
     * and volume, and slot 7 is the delay between ticks in run().
     */
    public GameCanvas(PoTeMIDlet app) {

        this.imagesLoaded = 0;
        this.logoScreen = 0;
        this.logosDone = 0;
        this.hitSparkImage = null;
        this.hitImage = null;
        this.loadScreenShown = 0;
        this.pendingSwitch = false;
        this.frameCounterGc = 0;
        this.leftHeld = false;
        this.rightHeld = false;
        this.upHeld = false;
        this.downHeld = false;
        this.promptRed = 0;
        this.promptFading = 0;
        this.menuMusicStarted = 0;
        this.midiPlayer = new MidiPlayer(1);
        this.midlet = app;
        this.thread = new Thread(this);
        this.random = new Random();
        this.enemies = new ShotGauge[5];
        this.sprites = new PowerMeter[1];
        this.saveData = new RecordManager();
        // Drives two things: playMusic needs it above 0, and setVolume turns it into the
        // volume.
        this.soundLevel = saveData.values[5];
        this.hpBonusCap = saveData.values[6];
        this.bestScore = saveData.values[4];
        // Used as the sleep in milliseconds between ticks, so a larger stored value gives a slower
        // game loop.
        this.tickDelay = saveData.values[7];
        // Only the four values above are kept. resetGame opens a new RecordManager when it needs
        // to write.
        this.saveData = null;
        this.setVolume(this.soundLevel);
        // The bottom 16 pixels are left out of the play height. Vertical movement clamps against
        // screenHeight - 25.
        this.screenHeight = (this.getHeight() - 16);
        this.screenWidth = this.getWidth();
        this.baseY = this.getHeight() / 2;
        this.centerX = this.getWidth() / 2;
        // This offset centres a 128-pixel-wide layout. On a 176-pixel screen it is (128 - 176) / 2
        // = -24, and it is positive only on screens narrower than 128.
        this.cursorShift = (128 - this.screenWidth) / 2;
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
        if (this.logoScreen == 1) {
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
            // The offsets centre a 92 x 70 area.
            g.drawImage(this.logoImage, this.getWidth() / 2 - 46, this.getHeight() / 2 - 35, Graphics.TOP | Graphics.LEFT);
        }
        if (this.logoScreen == 2) {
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
            g.drawImage(this.logoImage2, 0, 0, Graphics.TOP | Graphics.LEFT);
            // The logo is centred horizontally with its top 20 pixels above the middle.
            g.drawImage(this.companyLogo, this.getWidth() / 2, this.getHeight() / 2 - 20, Graphics.TOP | Graphics.HCENTER);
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
     * sleeps tickDelay milliseconds before asking for a repaint.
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
            // Gradual refill. While hpRefillTicks is below 10, currentHp gains 10 per tick. When it
            // reaches 9 it jumps to 999, which ends the refill. Starting from 0 that takes 9 ticks, for +90.
            if (this.hpRefillTicks < 10 && this.hpPotions >= 0) {
                if (this.currentHp >= 180) {
                    this.currentHp = 180;
                }
                this.currentHp += 10;
                ++this.hpRefillTicks;
                if (this.hpRefillTicks >= 9) {
                    this.hpRefillTicks = 999;
                }
            }
            // The same refill for currentMp, counted by mpRefillTicks and gated on mpPotions instead of
            // hpPotions.
            if (this.mpRefillTicks < 10 && this.mpPotions >= 0) {
                if (this.currentMp >= 180) {
                    this.currentMp = 180;
                }
                this.currentMp += 10;
                ++this.mpRefillTicks;
                if (this.mpRefillTicks >= 9) {
                    this.mpRefillTicks = 999;
                }
            }
            // activeAura 1 and 2 are temporary. Once auraTicks counts up to 80, the level falls
            // back to 0. auraTicks is not reset here.
            if (this.activeAura == 1 || this.activeAura == 2)
            {
                ++this.auraTicks;
                if (this.auraTicks >= 80) {
                    this.activeAura = 0;
                }
            }
            // States 9 and 13 share player movement. Only state 9 then runs enemies or the boss.
            // Only state 13 can end the stage by walking to the right edge.
            switch (this.gameState) {
                case 9:
				case 13:
                    // moveMode 0 is key-driven movement. moveMode 1 is automatic movement of 10 per
                    // tick in the facing direction. moveMode 2 resolves an attack according to phase.
                    switch (this.moveMode) {
                        case 0:
						{
                            // Vertical movement is 6 pixels per tick, kept within 20..screenHeight
                            // - 25.
                            if (this.upHeld && this.heroY > 20) {
                                this.heroY -= 6;
                                if (this.heroY <= 20) {
                                    this.heroY = 20;
                                }
                                ++this.frameIndex;
                                if (this.frameIndex == 3) {
                                    this.frameIndex = 0;
                                }
                                this.updateHeroLayer();
                            }
                            if (this.downHeld && this.heroY < this.screenHeight - 25) {
                                this.heroY += 6;
                                if (this.heroY >= this.screenHeight - 25) {
                                    this.heroY = this.screenHeight - 25;
                                }
                                ++this.frameIndex;
                                if (this.frameIndex == 3) {
                                    this.frameIndex = 0;
                                }
                                this.updateHeroLayer();
                            }
                            // heroFacing is the facing: 0 is left and 1 is right. A press against the
                            // current facing only turns around on that tick.
                            if (this.leftHeld) {
                                if (this.heroFacing == 0) {
                                    // The world scrolls 5 per tick while backgroundX stays between 28
                                    // and -128. Once a bound is reached, the sprite moves 7 per
                                    // tick on screen instead and stops at x 0. While scrolling,
                                    // heroX is pulled back toward centerX.
                                    if (this.backgroundX >= 28) {
                                        this.heroX -= 7;
                                    }
                                    this.scrollX -= 5;
                                    this.backgroundX += 5;
                                    if (this.backgroundX >= 28 && this.heroX <= 0) {
                                        this.heroX = 0;
                                        this.backgroundX -= 5;
                                        this.scrollX += 5;
                                    }
                                    if (this.heroX >= this.centerX) {
                                        this.heroX -= 7;
                                        if (this.heroX <= this.centerX) {
                                            this.heroX = this.centerX;
                                        }
                                    }
                                    ++this.frameIndex;
                                    if (this.frameIndex == 3) {
                                        this.frameIndex = 0;
                                    }
                                }
                                else {
                                    this.heroFacing = 0;
                                }
                            }
                            if (this.rightHeld) {
                                if (this.heroFacing == 1) {
                                    // In state 13, coming within 35 pixels of the right edge plays
                                    // the stage-end tune and switches to state 17. On a 128-wide
                                    // screen that means heroX 93 or more.
                                    if (this.gameState == 13 && this.heroX >= this.screenWidth - 35) {
                                        this.playMusic(3);
                                        this.gameState = 17;
                                    }
                                    if (this.backgroundX <= -128) {
                                        this.heroX += 7;
                                    }
                                    this.scrollX += 5;
                                    this.backgroundX -= 5;
                                    // The right-hand stop is screenWidth - 32, for example 96 on a
                                    // 128-wide screen. The scroll step is undone so scrolling does
                                    // not run past the bound.
                                    if (this.backgroundX <= -128 && this.heroX >= this.screenWidth - 32) {
                                        this.heroX = this.screenWidth - 32;
                                        this.backgroundX += 5;
                                        this.scrollX -= 5;
                                    }
                                    if (this.heroX <= this.centerX) {
                                        this.heroX += 7;
                                        if (this.heroX >= this.centerX) {
                                            this.heroX = this.centerX;
                                        }
                                    }
                                    ++this.frameIndex;
                                    if (this.frameIndex == 3) {
                                        this.frameIndex = 0;
                                    }
                                }
                                else {
                                    this.heroFacing = 1;
                                }
                                break;
                            }
                            break;
						}
						// Moves the same way as the keys, but in steps of 10. It continues in the
						// facing direction without input. dashFrame alternates between 0 and 1 on
						// every tick of this movement.
						case 1:
						{
							if (this.heroFacing == 1)
							{
								if (this.gameState == 13 && this.heroX >= this.screenWidth - 35)
								{
									this.playMusic(3);
									this.gameState = 17;
								}
								if (this.backgroundX <= -128)
								{
									this.heroX += 10;
								}
								this.scrollX += 10;
								this.backgroundX -= 10;
								if (this.backgroundX <= -128 && this.heroX >= this.screenWidth - 32)
								{
									this.heroX = this.screenWidth - 32;
									this.backgroundX += 10;
									this.scrollX -= 10;
								}
								if (this.heroX <= this.centerX)
								{
									this.heroX += 10;
									if (this.heroX >= this.centerX)
									{
										this.heroX = this.centerX;
									}
								}
								++this.frameIndex;
								if (this.frameIndex == 3)
								{
									this.frameIndex = 0;
								}
								this.dashFrame = (( this.dashFrame == 1 ) ? 0 : 1);
							}
							else if(this.heroFacing == 0)
							{
								if (this.backgroundX >= 28)
								{
									this.heroX -= 10;
								}
								this.scrollX -= 10;
								this.backgroundX += 10;
								if (this.backgroundX >= 28 && this.heroX <= 0)
								{
									this.heroX = 0;
									this.backgroundX -= 10;
									this.scrollX += 10;
								}
								if (this.heroX >= this.centerX)
								{
									this.heroX -= 10;
									if (this.heroX <= this.centerX)
									{
										this.heroX = this.centerX;
									}
								}
								++this.frameIndex;
								if (this.frameIndex == 3)
								{
									this.frameIndex = 0;
								}
								this.dashFrame = (( this.dashFrame == 1 ) ? 0 : 1);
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
                                    this.moveMode = 0;
                                    break;
                                // phase 4 lasts three ticks while skillTick counts from 0 to 3.
                                // attackPose is held at 1 and hits are checked on each tick.
                                // Afterwards attackInProgress restarts at 0.
                                case 4:
                                    this.attackPose = 1;
                                    ++this.skillTick;
                                    if (this.skillTick >= 3) {
                                        this.moveMode = 0;
                                        this.skillTick = 0;
                                        this.attackPose = 0;
                                        this.attackInProgress = 0;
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
                            if (this.sprites[0].active == 1) {
                                this.updateBoss();
                            }
                            break;
                        }
                        if (this.enemies[i].active == 1 || this.enemies[i].active == 0) {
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
                Thread.sleep(this.tickDelay);
                this.repaint();
                continue;
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Music plays only while soundLevel is above 0. Tracks 2 and 4 loop without end (-1), track 3
     * plays once, and any other number plays nothing. The volume comes from musicVolume, which is 1
     * to 4.
     */
    private void playMusic(int track) {
        if (this.soundLevel > 0) {
            this.midiPlayer.loopCount = ((track == 2 || track == 4) ? -1 : 1);
            this.midiPlayer.volume = this.musicVolume;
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
     * Maps a setting of 0..3 to a volume of 1..4. Any other value leaves musicVolume unchanged,
     * which is 0 if nothing has set it.
     */
    private void setVolume(final int soundLevel) {
        switch (soundLevel) {
            case 0:
                this.musicVolume = 1;
                break;
            case 1:
                this.musicVolume = 2;
                break;
            case 2:
                this.musicVolume = 3;
                break;
            case 3:
                this.musicVolume = 4;
                break;
        }
    }

    /**
     * Returns to the starting state 33 and clears progress. savedGameFlag is written back as 0 to slot 24
     * and saved at once, so the reset persists even if the game stops before the next save. Unlike
     * the constructor, this keeps the new RecordManager in saveData.
     */
    private void resetGame() {
        this.startPending = 0;
        this.gameState = 33;
        this.phase = 2;
        this.selectedSkill = 0;
        this.armorType = 0;
        this.infoPage = 0;
        this.animState = 0;
        this.stage = 0;
        this.battleMode = 0;
        this.step = 0;
        this.frame = 0;
        this.cursorRow = 0;
        this.keyHistoryIndex = 0;
        this.killScore = 0;
        this.currentScore = 0;
        this.attackPose = 0;
        this.armorUseTotal = 0;
        this.skillUseTotal = 0;
        this.hitBoxIndex = 0;
        this.mpPotions = 3;
        this.hpPotions = 3;
        this.lastDropKind = 0;
        this.yesSelected = true;
        this.attackInProgress = 0;
        this.savedGameFlag = 0;
        (this.saveData = new RecordManager()).values[24] = this.savedGameFlag;
        this.saveData.save(true);
        // Health and mana start full at their caps, 180 each.
        this.currentMp = this.startMp[0];
        this.currentHp = this.startHp[0];
        this.attackSide = 1;
        this.heroFacing = 1;
        this.backgroundX = 60;
        this.scrollX = 60;
        this.heroX = 60;
        this.heroY = this.baseY;
        this.heroLayer = 5;
    }

    /**
     * Advances to the next battle or stage. Held keys and attack state are cleared first, so input
     * from the finished battle does not carry over.
     */
    private void advanceBattle() {
        System.out.println("istage====" + this.stage);
        this.upHeld = false;
        this.downHeld = false;
        this.leftHeld = false;
        this.rightHeld = false;
        this.attackPose = 0;
        this.cursorRow = 0;
        this.moveMode = 0;
        final int n = 1;
        this.attackSide = n;
        this.heroFacing = n;
        this.step = 0;
        this.frame = 0;
        this.keyHistoryIndex = 0;
        this.phase = 2;
        this.beat = 0;
        this.attackFlag = 0;
        this.hitFlag = 0;
        this.yesSelected = true;
        // Stages 0 to 2 end after a single battle. From stage 3 on, battleMode 3 is the boss
        // battle and battleMode 4 closes the stage. battleMode 1 and 2 leave gameState as it is.
        ++this.battleMode;
        if (this.battleMode == 1 && (this.stage == 0 || this.stage == 1 || this.stage == 2)) {
            this.battleMode = 0;
            ++this.stage;
            this.releaseHeroFrames();
            this.clearAttackEffectFrames();
            this.clearEnemyFrames();
            this.clearHitImages();
            this.clearItemImages();
            this.loadStageClearTalk();
            this.gameState = 14;
            this.playMusic(4);
        }
        else if (this.battleMode == 3 && this.stage >= 3) {
            this.clearEnemyFrames();
            this.loadPreBattleTalk();
            this.gameState = 15;
        }
        else if (this.battleMode == 4) {
            // Checked before the increment, so the tune plays once the last stage, 10, is done.
            if (this.stage == 10) {
                this.playMusic(4);
            }
            this.battleMode = 0;
            ++this.stage;
            this.releaseHeroFrames();
            this.clearAttackEffectFrames();
            this.releaseBossFrames();
            this.clearHitImages();
            this.clearItemImages();
            // Checked after the increment: arriving at stage 4 or 5 goes to state 7 without
            // loading the menu assets.
            if (this.stage == 4 || this.stage == 5) {
                this.gameState = 7;
            }
            else {
                this.loadStageClearTalk();
                this.gameState = 14;
            }
        }
        // Called only after stage and battleMode hold their new values.
        this.resetEnemiesToDefeat();
        // A boss battle resets only sprites[0], and every other battle resets all five enemies.
        // Potion drops and scroll positions are cleared in both cases.
        if (this.battleMode == 3 && this.stage >= 3) {
            this.sprites[0].reset();
        }
        else {
            for (int k = 0; k < 5; ++k) {
                this.enemies[k].reset();
            }
        }
        for (int i = 0; i < 5; ++i) {
            this.dropActive[i] = 0;
        }
        this.backgroundX = 60;
        this.scrollX = 60;
        this.heroX = 60;
        this.heroY = this.baseY;
    }

    // 스테이지와 전투 모드에 따른 값 설정
    private void resetEnemiesToDefeat() {
        // Only the slot for the current stage and battleMode is written, so this must run after
        // both are set. Stages 0 to 2 store the same value whatever battleMode is. From stage 3
        // on, battleMode 3 always gets 1, and a battleMode outside 0 to 3 leaves the slot
        // unchanged. A stage outside 0 to 10 writes nothing. For example, stage 10 with battleMode
        // 2 stores 45.
        switch (stage) {
            case 0:
                stageTable[stage][battleMode] = 5;
                break;

            case 1:
                stageTable[stage][battleMode] = 5;
                break;

            case 2:
                stageTable[stage][battleMode] = 10;
                break;

            case 3:
                switch (battleMode) {
                    case 0:
                        stageTable[stage][battleMode] = 10;
                        break;

                    case 1:
                        stageTable[stage][battleMode] = 15;
                        break;

                    case 2:
                        stageTable[stage][battleMode] = 15;
                        break;

                    case 3:
                        stageTable[stage][battleMode] = 1;
                        break;
                }
                break;

            case 4:
                switch (battleMode) {
                    case 0:
                        stageTable[stage][battleMode] = 15;
                        break;

                    case 1:
                        stageTable[stage][battleMode] = 20;
                        break;

                    case 2:
                        stageTable[stage][battleMode] = 20;
                        break;

                    case 3:
                        stageTable[stage][battleMode] = 1;
                        break;
                }
                break;

            case 5:
                switch (battleMode) {
                    case 0:
                        stageTable[stage][battleMode] = 20;
                        break;

                    case 1:
                        stageTable[stage][battleMode] = 25;
                        break;

                    case 2:
                        stageTable[stage][battleMode] = 25;
                        break;

                    case 3:
                        stageTable[stage][battleMode] = 1;
                        break;
                }
                break;

            case 6:
                switch (battleMode) {
                    case 0:
                        stageTable[stage][battleMode] = 25;
                        break;

                    case 1:
                        stageTable[stage][battleMode] = 30;
                        break;

                    case 2:
                        stageTable[stage][battleMode] = 30;
                        break;

                    case 3:
                        stageTable[stage][battleMode] = 1;
                        break;
                }
                break;

            case 7:
                switch (battleMode) {
                    case 0:
                        stageTable[stage][battleMode] = 25;
                        break;

                    case 1:
                        stageTable[stage][battleMode] = 20;
                        break;

                    case 2:
                        stageTable[stage][battleMode] = 20;
                        break;

                    case 3:
                        stageTable[stage][battleMode] = 1;
                        break;
                }
                break;

            case 8:
                switch (battleMode) {
                    case 0:
                        stageTable[stage][battleMode] = 20;
                        break;

                    case 1:
                        stageTable[stage][battleMode] = 25;
                        break;

                    case 2:
                        stageTable[stage][battleMode] = 30;
                        break;

                    case 3:
                        stageTable[stage][battleMode] = 1;
                        break;
                }
                break;

            case 9:
                switch (battleMode) {
                    case 0:
                        stageTable[stage][battleMode] = 30;
                        break;

                    case 1:
                        stageTable[stage][battleMode] = 30;
                        break;

                    case 2:
                        stageTable[stage][battleMode] = 35;
                        break;

                    case 3:
                        stageTable[stage][battleMode] = 1;
                        break;
                }
                break;

            case 10:
                switch (battleMode) {
                    case 0:
                        stageTable[stage][battleMode] = 35;
                        break;

                    case 1:
                        stageTable[stage][battleMode] = 40;
                        break;

                    case 2:
                        stageTable[stage][battleMode] = 45;
                        break;

                    case 3:
                        stageTable[stage][battleMode] = 1;
                        break;
                }
                break;
        }
    }

    private void loadIntroImages() {
        // The array is created before the copy. If openingImages is null or shorter than two, the
        // exception is caught and introScreenImages is left holding nulls.
        introScreenImages = new Image[2];
        try {
            for (int i = 0; i < 2; i++) {
                // Only references are copied, so introScreenImages and openingImages point at the same
                // Image objects.
                introScreenImages[i] = openingImages[i];
            }
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    private void releaseIntroResources() {
        // The images stay reachable while openingImages still holds them, so this alone may free
        // nothing.
        introScreenImages = null;
    }

    private void loadGameResources() {
        // The arrays are allocated outside the try block. If one copy fails, the arrays still
        // exist, with the failed slot and every later slot null.
        barIcons = new Image[3];
        digitImages = new Image[10];
        skillIcons = new Image[8];
        fxImages = new Image[3];
        arrowImages = new Image[2];
        try {
            for (int i = 0; i < 3; i++) {
                fxImages[i] = sildImages[i];
            }

            for (int i = 0; i < 8; i++) {
                skillIcons[i] = skillImages[i];
            }

            for (int i = 0; i < 10; i++) {
                digitImages[i] = numberImages[i];
            }

            for (int i = 0; i < 3; i++) {
                barIcons[i] = interfaceImages[i];
            }

            // The bound is inclusive, so exactly two entries are copied, which fills arrowImages.
            for (int i = 0; i <= 1; i++) {
                arrowImages[i] = talkImages[i];
            }

            goFlashImage = goImage;
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Only stages 3 to 10 reassign actorImages. Any other stage leaves the previous array in place.
     * The array length differs per stage, so code reading actorImages must use its length rather
     * than a fixed count.
     */
    private void loadBossFrames() {
        try {
            switch (stage) {
                case 3:
                    actorImages = new Image[6];
                    for (int i = 0; i < 5; i++) {
                        actorImages[i] = kidugImagesL7[i];
                    }
                    // The sixth frame comes from a different sheet than the first five.
                    actorImages[5] = magicImagesL6[3];
                    break;

                case 4:
                    actorImages = new Image[11];
                    for (int i = 0; i < 11; i++) {
                        actorImages[i] = bossImagesL2[i];
                    }
                    break;

                case 5:
                    actorImages = new Image[5];
                    for (int i = 0; i < 5; i++) {
                        actorImages[i] = magicElfImages[i];
                    }
                    break;

                case 6:
                    actorImages = new Image[7];
                    for (int i = 0; i < 7; i++) {
                        actorImages[i] = bossImagesL4[i];
                    }
                    break;

                case 7:
                case 8:
                // Stages 7, 8 and 10 share the same six frames.
                case 10: {
                    actorImages = new Image[6];
                    for (int i = 0; i < 6; i++) {
                        actorImages[i] = bossImagesL3[i];
                    }
                    break;
                }
                case 9: {
                    actorImages = new Image[3];
                    for (int i = 0; i < 3; i++) {
                        actorImages[i] = messageImages[i];
                    }
                    break;
                }
            }

    }catch (Exception ex) {
            ex.printStackTrace();
    }

}

private void releaseBossFrames() {
    actorImages = null;
    altFrames = null;
    // MIDP treats this as a request only; a collection is not guaranteed to run.
    System.gc();
}

private void loadHitImages() {
    try {
        hitSparkImage = hitImage;
        heroHitImage = playerHitImage;
        return;
    } catch (Exception ex) {
        ex.printStackTrace();
        return;
    }
}

private void clearHitImages() {
    hitSparkImage = null;
    heroHitImage = null;
}

private void loadItemImages() {
    try {
        itemImage = itemImages[0];
        itemImageAlt = itemImages[1];
        return;
    } catch (Exception ex) {
        ex.printStackTrace();
        return;
    }
}

private void clearItemImages() {
    itemImage = null;
    itemImageAlt = null;
}

private void clearPipeFrames() {
    pipeFrames = null;
}

private void loadSplashImages() {
    splashImages = new Image[3];
    try {
        // The three slots are copied one by one. If introImages is shorter than three, the slots
        // after the failing one stay null.
        splashImages[0] = introImages[0];
        splashImages[1] = introImages[1];
        splashImages[2] = introImages[2];
        return;
    } catch (Exception ex) {
        ex.printStackTrace();
        return;
    }
}

private void freeSplashImages() {
    splashImages = null;
    // MIDP treats this as a request only; a collection is not guaranteed to run.
    System.gc();
}

private void loadMenuResources() {
    try {
        cursorImage = sildImages[0];
        return;
    } catch (Exception ex) {
        ex.printStackTrace();
        return;
    }
}

private void releaseMenuResources() {
    cursorImage = null;
}

private void loadSettingsResources() {
    try {
        cursorImage = sildImages[0];
        return;
    } catch (Exception ex) {
        ex.printStackTrace();
        return;
    }
}

private void releaseSettingsResources() {
    cursorImage = null;
}

private void loadPauseMenuResources() {
    // The old cursor is cleared before the copy, so a failed copy leaves cursorImage null. The
    // other two cursor loaders keep the previous image instead.
    cursorImage = null;
    try {
        cursorImage = sildImages[0];
        return;
    } catch (Exception ex) {
        ex.printStackTrace();
        return;
    }
}

private void releasePauseMenuResources() {
    cursorImage = null;
}

/**
 * Every call allocates new arrays, so a stage never inherits slots filled for an earlier one.
 * Slots a stage does not fill stay null. talkHeroImages always takes the first four playerImages. messages
 * is reassigned only by the stages that call loadStrings, so other stages keep whatever text was
 * there before.
 */
private void loadStageClearTalk() {
    talkHeroImages = new Image[4];
    altFrames = new Image[2];
    bodyImages = new Image[5];
    talkBlinkFrames = new Image[2];
    talkLevelUpImages = new Image[2];
    try {
        talkHeroImages[0] = playerImages[0];
        talkHeroImages[1] = playerImages[1];
        talkHeroImages[2] = playerImages[2];
        talkHeroImages[3] = playerImages[3];
        switch (stage) {
            case 0:
                return;

            case 1:
                if (battleMode == 0) {
                    // Stage 1 loads its text and orc frames only when battleMode is 0. Any other
                    // mode falls through with just the HUD icons.
                    messages = loadStrings(24, 20);
                    altFrames[0] = bossRightImages[0];
                    altFrames[1] = bossRightImages[1];
                    return;
                }
                break;

            case 2:
                messages = loadStrings(40, 21);
                altFrames[0] = bossRightImages[0];
                altFrames[1] = bossRightImages[1];
                talkBlinkFrames[0] = magicImagesL7[0];
                talkBlinkFrames[1] = magicImagesL7[1];
                talkLevelUpImages[0] = levelUpImages[0];
                talkLevelUpImages[1] = levelUpImages[1];
                return;

            case 3:
                messages = loadStrings(31, 22);
                altFrames[0] = bossImagesL3[0];
                altFrames[1] = bossImagesL3[1];
                return;

            case 4:
                bodyImages[0] = kidugImagesL7[0];
                bodyImages[1] = kidugImagesL7[1];
                altImage = changImagesL3[3];
                return;

            case 5:
                bodyImages[0] = magicElfImages[0];
                bodyImages[1] = magicElfImages[1];
                return;

            case 6:
                messages = loadStrings(12, 25);
                bodyImages[0] = magicElfImages[0];
                bodyImages[1] = magicElfImages[1];
                return;

            case 7:
                messages = loadStrings(12, 26);
                for (int i = 0; i < 5; i++) {
                    bodyImages[i] = bossImagesL4[i];
                }
                return;

            case 8:
                messages = loadStrings(10, 27);
                altFrames[0] = bossImagesL3[0];
                altFrames[1] = bossImagesL3[1];
                talkLevelUpImages[0] = levelUpImages[0];
                talkLevelUpImages[1] = levelUpImages[1];
                return;

            case 9:
                messages = loadStrings(10, 28);
                // Only one orc frame is used here, so altFrames[1] stays null.
                altFrames[0] = playerImages[3];
                return;

            case 10:
                messages = loadStrings(22, 29);
                altFrames[0] = bossRightImages[0];
                altFrames[1] = bossRightImages[1];
                return;

            case 11:
                messages = loadStrings(28, 40);
                // Only one orc frame is used here, so altFrames[1] stays null.
                altFrames[0] = playerImages[3];
                break;
        }

        return;

    }catch (Exception ex) {
        ex.printStackTrace();
    }
}

/**
 * altFrames has three slots because the stage 9 boss branch stores bannerImage in the third. The
 * non-boss paths of stages 4 and 5, and any stage above 10, return with only talkHeroImages filled.
 * messages keeps its previous value there.
 */
private void loadPreBattleTalk() {
    talkHeroImages = new Image[4];
    altFrames = new Image[3];
    bodyImages = new Image[5];
    enemyFrames = new Image[2];

    try {
        talkHeroImages[0] = playerImages[0];
        talkHeroImages[1] = playerImages[1];
        talkHeroImages[2] = playerImages[2];
        talkHeroImages[3] = playerImages[3];
        switch (stage) {
            case 0:
                messages = loadStrings(24, 0);
                enemyFrames[0] = kidugImages[0];
                enemyFrames[1] = kidugImages[1];
                break;

            case 1:
                messages = loadStrings(22, 1);
                enemyFrames[0] = magicImagesL7[0];
                enemyFrames[1] = magicImagesL7[1];
                break;

            case 2:
                messages = loadStrings(16, 2);
                enemyFrames[0] = kidugImagesL8[0];
                enemyFrames[1] = kidugImagesL8[1];
                break;

            case 3:
                // From stage 3 on, battleMode 3 takes a separate branch with its own text and
                // images.
                if (battleMode == 3) {
                    messages = loadStrings(30, 30);
                    bodyImages[0] = kidugImagesL7[0];
                    bodyImages[1] = kidugImagesL7[1];
                    break;
                }
                messages = loadStrings(8, 3);
                altImage = changImagesL3[3];
                break;

            case 4:
                if (battleMode == 3) {
                    messages = loadStrings(52, 31);
                    for (int i = 0; i < 5; i++) {
                        bodyImages[i] = bossImagesL2[i];
                    }
                    break;
                }
                // Outside battleMode 3, stage 4 loads no text or images beyond the HUD icons.
                return;

            case 5:
                if (battleMode == 3) {
                    bodyImages[0] = magicElfImages[0];
                    bodyImages[1] = magicElfImages[1];
                    messages = loadStrings(40, 32);
                    break;
                }
                // Outside battleMode 3, stage 5 loads no text or images beyond the HUD icons.
                return;

            case 6:
                if (battleMode == 3) {
                    messages = loadStrings(22, 33);
                    for (int i = 0; i < 5; i++) {
                        bodyImages[i] = bossImagesL4[i];
                    }
                    break;
                }
                messages = loadStrings(14, 5);
                // Four frames come from bossImagesL4, and the fifth slot is filled from
                // dsImages[1].
                for (int i = 0; i < 4; i++) {
                    bodyImages[i] = bossImagesL4[i];
                }
                bodyImages[4] = dsImages[1];
                break;

            case 7:
                if (battleMode == 3) {
                    messages = loadStrings(28, 34);
                    altFrames[0] = bossImagesL3[0];
                    altFrames[1] = bossImagesL3[1];
                    break;
                }
                messages = loadStrings(16, 6);
                altFrames[0] = bossImagesL3[0];
                altFrames[1] = bossImagesL3[1];
                enemyFrames[0] = kidugImages[0];
                enemyFrames[1] = kidugImages[1];
                break;

            case 8:
                if (battleMode == 3) {
                    messages = loadStrings(20, 35);
                    altFrames[0] = playerImages[3];
                    break;
                }
                messages = loadStrings(22, 7);
                enemyFrames[0] = elfImages[0];
                enemyFrames[1] = elfImages[1];
                break;

            case 9:
                if (battleMode == 3) {
                    messages = loadStrings(24, 36);
                    altFrames[0] = bossRightImages[0];
                    altFrames[1] = bossRightImages[1];
                    // This third slot is the reason altFrames is sized 3 in this method.
                    altFrames[2] = bannerImage;
                    break;
                }
                messages = loadStrings(26, 8);
                altFrames[0] = bossRightImages[0];
                altFrames[1] = bossRightImages[1];
                break;

            case 10:
                if (battleMode == 3) {
                    messages = loadStrings(18, 37);
                    altFrames[0] = playerImages[3];
                    break;
                }
                messages = loadStrings(18, 9);
                altFrames[0] = playerImages[3];
                return;

            default:
                return;
        }

    }catch (Exception ex) {
        ex.printStackTrace();
    }

}

/**
 * altFrames is not cleared here; releaseBossFrames clears it. messages and talkBlinkFrames are left
 * as they are.
 */
private void releaseTextScreen() {
    talkHeroImages = null;
    bodyImages = null;
    enemyFrames = null;
    altImage = null;
    talkLevelUpImages = null;
}


    // Fills the five frames for the current stage and mode; slot 3 is left empty in some sets.
    private void loadEnemyFrames() {
        // Six slots: 0-4 come from the stage and mode set below, and slot 5 is always the same
        // shared frame. A stage or mode with no case leaves slots 0-4 null, so whatever draws them
        // must allow null entries.
        enemyFrames = new Image[6];
        try {
            switch (stage) {
                case 0:
                    switch (battleMode) {
                        case 0:
                            for (int i = 0; i < 5; i++) {
                                enemyFrames[i] = kidugImages[i];
                            }
                            break;
                    }
                    break;
                case 1:
                    switch (battleMode) {
                        case 0:
                            for (int i = 0; i < 5; i++) {
                                enemyFrames[i] = magicImagesL7[i];
                            }
                            break;
                    }
                    break;
                case 2:
                    switch (battleMode) {
                        case 0:
                            for (int i = 0; i < 5; i++) {
                                enemyFrames[i] = kidugImagesL8[i];
                            }
                            break;
                    }
                    break;

                case 3:
                    switch (battleMode) {
                        case 0:
                            // Slot 3 is skipped, so index 3 of elfImagesL2 is never read and slot
                            // 3 stays null.
                            for (int i = 0; i < 5; i++)
                                if (i != 3)
                                    enemyFrames[i] = elfImagesL2[i];
                            break;

                        case 1:
                            for (int i = 0; i < 5; i++) {
                                enemyFrames[i] = magicImagesL3[i];
                            }
                            break;

                        case 2:
                            for (int i = 0; i < 5; i++) {
                                enemyFrames[i] = magicImagesL6[i];
                            }
                            break;
                    }
                    break;

                case 4:
                    switch (battleMode) {
                        case 0:
                            for (int i = 0; i < 5; i++) {
                                if (i != 3) {
                                    enemyFrames[i] = elfImagesL4[i];
                                }
                            }
                            break;

                        case 1:
                            for (int i = 0; i < 5; i++) {
                                enemyFrames[i] = magicImages[i];
                            }
                            break;
                        case 2:
                            for (int i = 0; i < 5; i++) {
                                // Slot 3 comes from changImagesL3 rather than magicElfImagesL2, so
                                // changImagesL3 needs at least four entries for stage 4 in mode 2.
                                if (i == 3) {
                                    enemyFrames[i] = changImagesL3[3];
                                } else {
                                    enemyFrames[i] = magicElfImagesL2[i];
                                }
                            }
                            break;
                    }
                    break;

                case 5:
                    switch (battleMode) {
                        case 0:
                            for (int i = 0; i < 5; i++) {
                                if (i != 3) {
                                    enemyFrames[i] = elfImagesL4[i];
                                }
                            }
                            break;

                        case 1:
                            for (int i = 0; i < 5; i++) {
                                // Slot 3 comes from kidugImages instead of kidugImagesL2, so index
                                // 3 of kidugImagesL2 is never read here.
                                if (i == 3) {
                                    enemyFrames[i] = kidugImages[3];
                                } else {
                                    enemyFrames[i] = kidugImagesL2[i];
                                }
                            }
                            break;
                        case 2:
                            for (int i = 0; i < 5; i++) {
                                if (i == 3) {
                                    enemyFrames[i] = changImagesL3[3];
                                } else {
                                    enemyFrames[i] = changImagesL3[i];
                                }
                            }
                            break;
                    }
                    break;

                case 6:
                    switch (battleMode) {
                        case 0:
                            for (int i = 0; i < 5; i++) {
                                if (i != 3) {
                                    enemyFrames[i] = elfImagesL3[i];
                                }
                            }
                            break;

                        case 1:
                            for (int i = 0; i < 5; i++) {
                                enemyFrames[i] = magicImagesL7[i];
                            }
                            break;

                        case 2:
                            for (int i = 0; i < 5; i++) {
                                enemyFrames[i] = magicImagesL5[i];
                            }
                            break;
                    }
                    break;

                case 7:
                    switch (battleMode) {
                        case 0:
                            for (int i = 0; i < 5; i++) {
                                enemyFrames[i] = kidugImages[i];
                            }
                            break;

                        case 1:
                            for (int i = 0; i < 5; i++) {
                                enemyFrames[i] = kidugImagesL8[i];
                            }
                            break;

                        case 2:
                            for (int i = 0; i < 5; i++) {
                                enemyFrames[i] = kidugImagesL3[i];
                            }
                            break;
                    }
                    break;

                // Stage 8 ignores battleMode, and slot 3 stays null.
                case 8:
                    for (int i = 0; i < 5; i++) {
                        if (i != 3)
                            enemyFrames[i] = elfImages[i];
                    }
                    break;

                // Stages 9 and 10 share the same three sets. Stage 11 has no case here, unlike in
                // loadGroundAndClouds and loadBackdropImages, so it gets only slot 5.
                case 9:
                case 10:
                    switch (battleMode) {
                        case 0:
                            for (int i = 0; i < 5; i++) {
                                enemyFrames[i] = magicImagesL2[i];
                            }
                            break;
                        case 1:
                            for (int i = 0; i < 5; i++) {
                                enemyFrames[i] = magicImagesL7[i];
                            }
                            break;
                        case 2:
                            for (int i = 0; i < 5; i++) {
                                enemyFrames[i] = magicImagesL4[i];
                            }
                            break;
                    }
                    break;
            }

            // This runs only if the switch finished. A null or short source array throws first, so
            // slot 5 and currentFrame keep their old values while slots 0-4 may be partly filled.
            enemyFrames[5] = magicImagesL3[3];
            currentFrame = solSolImages[0];

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This drops only these references. The images are still held by their source arrays, so gc()
     * can reclaim little more than the six-slot array itself.
     */
    private void clearEnemyFrames() {
        currentFrame = null;
        enemyFrames = null;
        System.gc();
    }

    private void loadGroundAndClouds() {
        cloudImages = new Image[3];
        try {
            // A stage outside 0-11 matches no case and leaves layerFrame pointing at whatever it
            // held before.
            switch (stage) {
                case 0:
                case 3:
                case 5:
                case 7:
                    layerFrame = layerFrameA;
                    break;
                case 1:
                case 2:
                case 6:
                    layerFrame = layerFrameB;
                    break;
                case 4:
                    layerFrame = layerFrameD;
                    break;
                case 8:
                case 9:
                case 10:
                case 11:
                    layerFrame = layerFrameC;
                    break;
            }

            // The three head frames are the same for every stage.
            cloudImages[0] = cloudImageA;
            cloudImages[1] = cloudImageB;
            cloudImages[2] = cloudImageC;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each clear method undoes only its matching load method. It leaves the other frame sets and
     * the source arrays untouched.
     */
    private void clearGroundAndClouds() {
        cloudImages = null;
        layerFrame = null;
    }

    private void loadBackdropImages() {
        stageBgImages = new Image[2];
        try {
            // A stage outside 0-11 leaves both slots null.
            switch (stage) {
                case 0:
                case 3:
                    stageBgImages[0] = bgImage1;
                    stageBgImages[1] = bgImage1Overlay;
                    break;
                case 1:
                    stageBgImages[0] = bgImage4;
                    stageBgImages[1] = bgImage4Overlay;
                    break;
                case 2:
                case 4:
                case 6:
                    stageBgImages[0] = bgImage2;
                    stageBgImages[1] = bgImage2Overlay;
                    break;
                case 5:
                case 7:
                    stageBgImages[0] = bgImage3;
                    stageBgImages[1] = bgImage3Overlay;
                    break;
                case 8:
                case 9:
                    stageBgImages[0] = bgImage5;
                    stageBgImages[1] = bgImage5Overlay;
                    break;
                // bgImage6 fills both slots, because these stages have no separate overlay image.
                case 10:
                case 11:
                    stageBgImages[0] = bgImage6;
                    stageBgImages[1] = bgImage6;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearBackdropImages() {
        stageBgImages = null;
    }

    private void loadAttackEffectFrames() {
        effectImagesB = new Image[3];
        try {
            // Slot 2 is solSolImages[2] in every stage that has a case. Stage 11, or any other value,
            // leaves all three slots null.
            switch (stage) {
                case 0:
                case 1:
                    effectImagesB[0] = solSolImages[0];
                    effectImagesB[1] = solSolImages[1];
                    effectImagesB[2] = solSolImages[2];
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    effectImagesB[0] = solSolImages[3];
                    effectImagesB[1] = solSolImages[4];
                    effectImagesB[2] = solSolImages[2];
                    break;
                case 8:
                case 9:
                case 10:
                    // These stages take their first slot from bodyFrames and bodyFrameB instead of
                    // solSolImages.
                    effectImagesB[0] = bodyFrames[2];
                    effectImagesB[1] = bodyFrameB;
                    effectImagesB[2] = solSolImages[2];
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearAttackEffectFrames() {
        effectImagesB = null;
    }

    private void loadGameOverImages() {
        try {
            // If openingImages is null, backgroundImage is already set when the exception is caught,
            // so the pair is left half loaded.
            backgroundImage = gameOverImage;
            overlayImage = openingImages[1];

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearGameOverImages() {
        backgroundImage = null;
        overlayImage = null;
    }

    private void loadEndingResources() {
        endingScreenImages = new Image[2];
        try {
            // endingScreenImages and overlayImage both reference openingImages[1], so openingImages needs at
            // least two entries.
            endingScreenImages[0] = openingImages[0];
            endingScreenImages[1] = openingImages[1];

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseEndingResources() {
        endingScreenImages = null;
    }

    private void loadSkillLevel1Frame() {
        try {
            cursorImage2 = solSolImages[4];

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This copies fixed-size prefixes: 4 coin frames, 2 ds images and 3 label frames. If one loop
     * fails, the later loops are skipped and their arrays stay allocated but all null.
     */
    private void loadHeroFrames() {
        heroImages = new Image[4];
        effectImages = new Image[2];
        armImages = new Image[3];
        // i lives outside the loop, so after a failure it holds the coin index that was reached.
        int i = 0;

        try {
            for (; i < 4; i++) {
                heroImages[i] = playerImages[i];
            }

            for (int j = 0; j < 2; j++) {
                effectImages[j] = dsImages[j];
            }

            for (int j = 0; j < 3; j++) {
                armImages[j] = solImages[j];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This clears only the arrays built by loadHeroFrames. The source frame arrays still hold the
     * images.
     */
    private void releaseHeroFrames() {
        armImages = null;
        effectImages = null;
        heroImages = null;
        System.gc();
    }

    /**
     * Being synchronized, a frame is never drawn while another synchronized method of this canvas
     * holds the lock.
     */
    public final synchronized void paint(Graphics g) {
        // Until run is set, only the logo is drawn and nothing below runs.
        if (this.logosDone == 0) this.drawLogo(g);
        if (this.logosDone == 0) return;

        // Once the logos are done, the logo images are dropped on every frame so they can be collected.
        this.logoImage2 = null;
        this.logoImage = null;
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        try {
            switch (this.gameState) {
                case 0:
                    paintTitle(g);
                    break;
                case 1:
                    // menuMusicStarted keeps playMusic(2) from restarting the track on every menu
                    // frame.
                    if (this.menuMusicStarted == 0) {
                        playMusic(2);
                        this.menuMusicStarted = 1;
                    }
                    paintSplash(g);
                    paintMainMenu(g);
                    // pendingSwitch opens the score page (state 3, infoPage 3) over the splash
                    // (returnState 1). It is cleared so the switch happens once.
                    if (this.pendingSwitch) {
                        this.gameState = 3;
                        this.returnState = 1;
                        this.infoPage = 3;
                        this.pendingSwitch = false;
                    }
                    break;
                case 2:
                    // returnState 11 draws the game scene behind the menu and returnState 1 draws the
                    // splash. Any other value draws nothing in state 2.
                    if (this.returnState == 11) {
                        paintBackground(g);
                        paintStageBackdrop(g);
                        paintSoundMenu(g);
                        break;
                    }
                    if (this.returnState == 1) {
                        paintSplash(g);
                        paintSoundMenu(g);
                    }
                    break;
                case 3:
                    if (this.returnState == 11) {
                        paintBackground(g);
                        paintStageBackdrop(g);
                    } else if (this.returnState == 1) paintSplash(g);
                    // infoPage picks the page drawn over that background: 1 is help, 2 is contact
                    // info, 3 is score.
                    switch (this.infoPage) {
                        case 1:
                            paintHelpPage(g);
                            break;
                        case 2:
                            paintContactInfo(g);
                            break;
                        case 3:
                            drawScore(g);
                    }
                    break;
                case 5:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight + 16);
                    this.talkArrow = 0;
                    drawArrowPanel(g, 23, this.baseY - 25, 130, 60);
                    g.drawString("移除储存的数据", 40, this.baseY - 15, Graphics.TOP | Graphics.LEFT);
                    g.drawString("你会继续吗？", 40, this.baseY, Graphics.TOP | Graphics.LEFT);
                    // The two buttons get opposite flags from yesSelected, so exactly one of them
                    // is drawn with the flag true.
                    drawButton(g, 47, this.baseY + 60, 40, 17, this.yesSelected, "是");
                    drawButton(g, 99, this.baseY + 60, 40, 17, !this.yesSelected, "否");
                    break;
                case 7:
                    this.midiPlayer.stop();
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight + 16);
                    this.loadStep++;
                    this.talkArrow = 0;
                    drawArrowPanel(g, this.screenWidth / 2 - 45, this.baseY - 22, 80, 30);
                    g.setColor(255, 255, 255);
                    g.drawString("读取...", this.screenWidth / 2, this.baseY - 20, Graphics.TOP | Graphics.HCENTER);
                    drawLoadingBarFrame(g, this.screenWidth / 2 - 47, this.baseY, 60);
                    drawLoadingBarFill(g, this.screenWidth / 2 - 35, this.baseY, this.loadStep * 6);
                    // Only loadSubStep 0 has a load sequence. loadStep still grows every frame for
                    // other values.
                    switch (this.loadSubStep) {
                        case 0:
                            switch (this.loadStep) {
                                case 1:
                                    // Boss frames load only for battleMode 3 and loadEnemyFrames runs
                                    // only for the other modes. Step 6 loads nothing.
                                    if (this.battleMode == 3) loadBossFrames();
                                    break;
                                case 2:
                                    loadHeroFrames();
                                    break;
                                case 3:
                                    loadHitImages();
                                    break;
                                case 4:
                                    loadItemImages();
                                    break;
                                case 5:
                                    if (this.battleMode != 3) loadEnemyFrames();
                                    break;
                                case 7:
                                    loadAttackEffectFrames();
                                    break;
                                case 8:
                                    loadBackdropImages();
                                    if (this.stage <= 9) loadGroundAndClouds();
                                    break;
                                case 9:
                                    // Step 9 ends this loader and starts battle state 9 with
                                    // loadStep and step reset.
                                    this.gameState = 9;
                                    this.loadStep = 0;
                                    this.step = 0;
                                    this.menuPending = 1;
                            }
                            break;
                    }
                    break;
                case 8:
                    paintBackground(g);
                    paintStageBackdrop(g);
                    drawTalkScene(g);
                    drawMessage(g, this.step);
                    break;
                case 9:
                    // tickDelay is set to 75 on every battle frame, replacing the value read from save
                    // slot 7. States 25 and 27 set it to 1500 and 1000 each frame, and the end of
                    // the intro restores the saved value.
                    this.tickDelay = 75;
                    try {
                        paintBackground(g);
                        paintStageBackdrop(g);
                        for (int i = 0; i < 5; i++) {
                            if (this.dropActive[i] == 1) {
                                // Cloud x is shifted by 58 and by -scrollX to get screen x, and
                                // the pickup test below uses the same x expression.
                                if (this.dropKind[i] == 0) g.drawImage(this.itemImage, this.dropX[i] + 58 - this.scrollX, this.dropY[i] + 20, Graphics.TOP | Graphics.LEFT);
                                else if (this.dropKind[i] == 1) g.drawImage(this.itemImageAlt, this.dropX[i] + 58 - this.scrollX, this.dropY[i] + 20, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        for (int i = 0; i < 5; i++) {
                            // A potion is collected when its screen x lies within the 20 px span
                            // starting at heroX and the 15 px spans at heroY and dropY
                            // overlap. Collecting clears the slot, so each potion pays out once:
                            // kind 0 adds an MP potion, kind 1 adds an HP potion.
                            if (this.dropActive[i] == 1 && this.heroX + 20 >= this.dropX[i] + 58 - this.scrollX && this.heroX <= this.dropX[i] + 58 - this.scrollX && ((this.heroY >= this.dropY[i] + 15 && this.heroY + 15 <= this.dropY[i]) || (this.heroY + 15 >= this.dropY[i] && this.heroY <= this.dropY[i] + 15))) {
                                this.dropActive[i] = 0;
                                if (this.dropKind[i] == 0) this.mpPotions++;
                                else if (this.dropKind[i] == 1) this.hpPotions++;
                            }
                        }
                        this.beat++;
                        if (this.battleMode == 3) {
                            // Layers 1 to 13 are drawn in ascending order, each with its effects
                            // right after its sprites, so higher layers cover lower ones. Layer 0
                            // is not drawn here.
                            for (int i = 1; i < 14; i++) {
                                drawBoss(g, i);
                                drawHeroAtLayer(g, i);
                            }
                            if (this.attackFlag == 1) {
                                // State 7 or 6 on sprites[0] shows the overlay and is reset to 0
                                // in the same frame, so the overlay appears once per time the
                                // state is set.
                                if (this.sprites[0].state == 7 || this.sprites[0].state == 6) {
                                    drawBossHurt(g);
                                    this.sprites[0].state = 0;
                                }
                                drawHitEffect(g);
                            }
                            // hitFlag is consumed here. Anchor sprites are drawn for one frame and
                            // sprites[0] returns to state 0.
                            if (this.hitFlag == 1) {
                                drawBossAttackEffect(g);
                                this.hitFlag = 0;
                                this.sprites[0].state = 0;
                            }
                        } else {
                            for (int i = 1; i < 14; i++) {
                                drawMonsters(g, i);
                                drawHeroAtLayer(g, i);
                            }
                            if (this.attackFlag == 1) {
                                // This indexes enemies 0 to 4, so the array needs at least five
                                // entries. States 6 and 7 are cleared while attackFlag is 1.
                                for (int i = 0; i < 5; i++) {
                                    if (this.enemies[i].state == 7 || this.enemies[i].state == 6) this.enemies[i].state = 0;
                                }
                                drawHitEffect(g);
                            }
                            if (this.hitFlag == 1) this.hitFlag = 0;
                        }
                        drawHud(g);
                    } catch (RuntimeException e) {
                        g.drawString("错误=" + this.errorCode, 50, 50, Graphics.TOP | Graphics.LEFT);
                        g.drawString(e.toString(), 0, 65, Graphics.TOP | Graphics.LEFT);
                        e.printStackTrace();
                    }
                    break;
                case 10:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight + 20);
                    // This is the closing curtain. Each step from 1 to 9 draws a black top bar 21,
                    // 25, 29, 32, 35, 38, 40, 42, then 45 px tall. The bottom bar starts 5 px
                    // higher per step, from screenHeight-5 to screenHeight-45. Nothing in this
                    // method advances animState.
                    if (this.animState == 1) {
                        g.drawImage(this.backgroundImage, 25, 20, Graphics.TOP | Graphics.LEFT);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 21);
                        g.fillRect(0, this.screenHeight - 5, this.screenWidth, this.screenHeight + 16);
                    } else if (this.animState == 2) {
                        g.drawImage(this.backgroundImage, 25, 20, Graphics.TOP | Graphics.LEFT);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 25);
                        g.fillRect(0, this.screenHeight - 10, this.screenWidth, this.screenHeight + 16);
                    } else if (this.animState == 3) {
                        g.drawImage(this.backgroundImage, 25, 20, Graphics.TOP | Graphics.LEFT);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 29);
                        g.fillRect(0, this.screenHeight - 15, this.screenWidth, this.screenHeight + 16);
                    } else if (this.animState == 4) {
                        g.drawImage(this.backgroundImage, 25, 20, Graphics.TOP | Graphics.LEFT);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 32);
                        g.fillRect(0, this.screenHeight - 20, this.screenWidth, this.screenHeight + 16);
                    } else if (this.animState == 5) {
                        g.drawImage(this.backgroundImage, 25, 20, Graphics.TOP | Graphics.LEFT);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 35);
                        g.fillRect(0, this.screenHeight - 25, this.screenWidth, this.screenHeight + 16);
                    } else if (this.animState == 6) {
                        g.drawImage(this.backgroundImage, 25, 20, Graphics.TOP | Graphics.LEFT);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 38);
                        g.fillRect(0, this.screenHeight - 30, this.screenWidth, this.screenHeight + 16);
                    } else if (this.animState == 7) {
                        g.drawImage(this.backgroundImage, 25, 20, Graphics.TOP | Graphics.LEFT);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 40);
                        g.fillRect(0, this.screenHeight - 35, this.screenWidth, this.screenHeight + 16);
                    } else if (this.animState == 8) {
                        g.drawImage(this.backgroundImage, 25, 20, Graphics.TOP | Graphics.LEFT);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 42);
                        g.fillRect(0, this.screenHeight - 40, this.screenWidth, this.screenHeight + 16);
                    } else if (this.animState == 9) {
                        g.drawImage(this.backgroundImage, 25, 20, Graphics.TOP | Graphics.LEFT);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 45);
                        g.fillRect(0, this.screenHeight - 45, this.screenWidth, this.screenHeight + 16);
                    } else if (this.animState == 10) {
                        g.drawImage(this.backgroundImage, 25, 20, Graphics.TOP | Graphics.LEFT);
                        // The overlay is drawn only while animTick is 0, and state 21 leaves
                        // it at 0 on entry.
                        if (this.animTick == 0) g.drawImage(this.overlayImage, 90, 55, Graphics.TOP | Graphics.LEFT);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 45);
                        g.fillRect(0, this.screenHeight - 45, this.screenWidth, this.screenHeight + 16);
                        drawArrowPanel(g, this.centerX - 55, this.baseY + 20, 110, 44);
                        g.setColor(255, 255, 255);
                        // BOTTOM | LEFT places this text above its y, unlike the TOP-anchored
                        // strings elsewhere.
                        g.drawString("继续游戏?", this.centerX - 45, this.baseY + 34, Graphics.BOTTOM | Graphics.LEFT);
                        drawButton(g, 40, this.baseY + 40, 40, 17, this.yesSelected, "是");
                        drawButton(g, 96, this.baseY + 40, 40, 17, !this.yesSelected, "否");
                        this.menuPending = 0;
                    }
                    break;
                case 11:
                    paintBackground(g);
                    paintStageBackdrop(g);
                    drawArrowPanel(g, this.centerX - 45, this.baseY - 30, 100, 90);
                    paintPauseMenu(g);
                    break;
                case 12:
                    paintBackground(g);
                    paintStageBackdrop(g);
                    drawHud(g);
                    drawArrowPanel(g, 23, 40, 130, 120);
                    drawStatusPanel(g);
                    break;
                case 13:
                    paintBackground(g);
                    paintStageBackdrop(g);
                    for (int i = 1; i < 14; i++) drawHeroAtLayer(g, i);
                    drawHud(g);
                    g.setColor(0, 0, 0);
                    // animTick toggles between 0 and 1, so the flash image shows on every
                    // other frame.
                    if (this.animTick == 0) {
                        g.drawImage(this.goFlashImage, this.centerX - 20, this.baseY - 20, Graphics.TOP | Graphics.LEFT);
                        this.animTick = 1;
                    } else this.animTick = 0;
                    break;
                case 14:
                    paintBackground(g);
                    paintStageBackdrop(g);
                    drawTalkScene(g);
                    drawMessage(g, this.step);
                    break;
                case 15:
                    paintBackground(g);
                    paintStageBackdrop(g);
                    drawTalkScene(g);
                    drawMessage(g, this.step);
                    break;
                case 16:
                    paintSplash(g);
                    this.talkArrow = 0;
                    drawArrowPanel(g, 23, this.baseY - 25, 130, 60);
                    g.drawString("没有游戏数据", 40, this.baseY - 15, Graphics.TOP | Graphics.LEFT);
                    g.drawString("按确认键键继续", 40, this.baseY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 17:
                    paintBackground(g);
                    paintStageBackdrop(g);
                    this.talkArrow = 0;
                    drawArrowPanel(g, 23, this.baseY - 25, 130, 60);
                    g.drawString("保存数据 ", 40, this.baseY - 15, Graphics.TOP | Graphics.LEFT);
                    g.drawString("按确认键继续", 40, this.baseY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 21:
                    // Frames alternate. State 0 draws a black frame and switches to 1, state 1
                    // draws a white frame and switches back, so the screen flashes. animTick
                    // grows by one every frame and moves the four effect copies 5 px further out
                    // in the four directions.
                    if (this.animState == 0) {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight + 20);
                        this.animState = 1;
                        this.animTick++;
                        DirectGraphics g2 = DirectUtils.getDirectGraphics(g);
                        // On black frames the player is mirrored; on white frames the effect
                        // copies are mirrored instead.
                        g2.drawImage(this.heroImages[3], this.centerX - 20, this.baseY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        g.drawImage(this.effectImagesB[0], this.centerX - 20 + this.animTick * 5, this.baseY, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(this.effectImagesB[0], this.centerX - 20 - this.animTick * 5, this.baseY, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(this.effectImagesB[0], this.centerX - 20, this.baseY + this.animTick * 5, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(this.effectImagesB[0], this.centerX - 20, this.baseY - this.animTick * 5, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.setColor(255, 255, 255);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight + 20);
                        this.animState = 0;
                        this.animTick++;
                        // Counting from 0, animTick is even after every white frame, so it
                        // reaches exactly 10 here on the fifth white frame. The effect copies are
                        // then 50 px from the player.
                        if (this.animTick >= 10) this.animState = 2;
                        g.drawImage(this.heroImages[3], this.centerX - 20, this.baseY, Graphics.TOP | Graphics.LEFT);
                        DirectGraphics g2 = DirectUtils.getDirectGraphics(g);
                        g2.drawImage(this.effectImagesB[0], this.centerX - 20 + this.animTick * 5, this.baseY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        g2.drawImage(this.effectImagesB[0], this.centerX - 20 - this.animTick * 5, this.baseY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        g2.drawImage(this.effectImagesB[0], this.centerX - 20, this.baseY + this.animTick * 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        g2.drawImage(this.effectImagesB[0], this.centerX - 20, this.baseY - this.animTick * 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    }
                    // The end sequence frees its images in stages. State 22 clears layer and pair
                    // frames before entering 21, and here the remaining sets are released and the
                    // head frames loaded for the continue screen (state 10). animTick is zeroed so
                    // state 10 starts with the overlay visible.
                    if (this.animState == 2) {
                        releaseHeroFrames();
                        clearAttackEffectFrames();
                        clearItemImages();
                        loadGameOverImages();
                        playMusic(4);
                        this.gameState = 10;
                        this.animState = 0;
                        this.animTick = 0;
                    }
                    break;
                case 22: {
                    paintBackground(g);
                    paintStageBackdrop(g);
                    this.talkArrow = 0;
                    DirectGraphics g2 = DirectUtils.getDirectGraphics(g);
                    g2.drawImage(this.heroImages[3], this.heroX, this.heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    drawArrowPanel(g, this.heroX - 10, this.heroY - 20, 65, 20);
                    g.drawString("啊~~~~~~", this.heroX - 8, this.heroY - 18, Graphics.TOP | Graphics.LEFT);
                    this.animTick++;
                    // After 10 frames of the bubble above the mirrored player, state 22 hands over
                    // to the flashing state 21 with its counters reset.
                    if (this.animTick >= 10) this.animState = 1;
                    if (this.animState == 1) {
                        clearGroundAndClouds();
                        clearBackdropImages();
                        this.gameState = 21;
                        this.animState = 0;
                        this.animTick = 0;
                    }
                    break;
                }
                case 23:
                    paintBackground(g);
                    paintStageBackdrop(g);
                    drawHud(g);
                    drawArrowPanel(g, 23, 10, 130, 120);
                    g.setColor(255, 255, 255);
                    g.drawString("提示", this.centerX, 15, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("5键攻击", this.centerX, 30, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("敌人会随机出现", this.centerX, 45, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("按确认键继续", this.centerX, 97, Graphics.TOP | Graphics.HCENTER);
                    break;
                case 25:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight + 20);
                    this.tickDelay = 1500;
                    // The ending text scrolls up 15 px per frame and starts at the bottom edge of
                    // the play area.
                    this.endingOffset += 15;
                    g.setColor(255, 255, 255);
                    g.drawString("剩下一个人独自坐在冰", this.centerX, this.screenHeight - this.endingOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("冷的宝座上的他，成了", this.centerX, this.screenHeight + 15 - this.endingOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("传说中的时代、恐怖的", this.centerX, this.screenHeight + 30 - this.endingOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("代名词。", this.centerX, this.screenHeight + 45 - this.endingOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("直到下一个时代的主人", this.centerX, this.screenHeight + 60 - this.endingOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("", this.centerX, this.screenHeight + 75 - this.endingOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("公登场为止。", this.centerX, this.screenHeight + 90 - this.endingOffset, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0, 0, 0);
                    // This mask is drawn after the text, so the lines show only in the bottom 80
                    // px. The status image is then drawn over the mask.
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight - 80);
                    g.drawImage(this.endingScreenImages[0], 25, 20, Graphics.TOP | Graphics.LEFT);
                    // The prompt appears once endingOffset exceeds screenHeight+180. For example,
                    // with screenHeight 208 that is once endingOffset passes 388.
                    if (this.screenHeight + 210 - this.endingOffset < 30) {
                        g.setColor(255, 255, 255);
                        g.drawImage(this.endingScreenImages[1], 90, 55, Graphics.TOP | Graphics.LEFT);
                        g.drawString("按确认键继续", this.centerX, this.screenHeight - 45, Graphics.TOP | Graphics.HCENTER);
                    }
                    break;
                case 27:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight + 20);
                    this.tickDelay = 1000;
                    this.introOffset += 15;
                    g.setColor(255, 255, 255);
                    g.drawString("还没有载入史册的时代", this.centerX, this.screenHeight - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("，传说中有一个统治寒", this.centerX, this.screenHeight + 15 - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("冷的冬天的北方帝王。", this.centerX, this.screenHeight + 30 - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("一场大战结束后，近45", this.centerX, this.screenHeight + 45 - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("", this.centerX, this.screenHeight + 60 - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("年来他守护着与人类的", this.centerX, this.screenHeight + 75 - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("和平。但是，自从他最", this.centerX, this.screenHeight + 90 - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("心爱的弟弟失踪后，他", this.centerX, this.screenHeight + 105 - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("便向人类爆发了他的愤怒.", this.centerX, this.screenHeight + 120 - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("", this.centerX, this.screenHeight + 135 - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("那时与人类具有同等势", this.centerX, this.screenHeight + 150 - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("力的恶魔族，就在这起", this.centerX, this.screenHeight + 165 - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("事件后，永远被这个世", this.centerX, this.screenHeight + 180 - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("界遗忘了", this.centerX, this.screenHeight + 195 - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("", this.centerX, this.screenHeight + 210 - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("", this.centerX, this.screenHeight + 225 - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("~ 遗忘的传说 ~", this.centerX, this.screenHeight + 240 - this.introOffset, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(this.introScreenImages[0], 22, 27, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.introScreenImages[1], 87, 62, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0, 0, 0);
                    // This is drawn after the text and both boss images, so they show only below
                    // screenHeight-130.
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight - 130);
                    // Near the end of the scroll, introScreenImages[0] is drawn again on top of the mask.
                    if (this.screenHeight + 180 - this.introOffset < 30) g.drawImage(this.introScreenImages[0], 22, 27, Graphics.TOP | Graphics.LEFT);
                    // The intro ends once introOffset passes screenHeight+165. It frees the step
                    // frames, loads stage assets and enters state 8; the state change makes this
                    // run once. tickDelay gets save slot 7 back here.
                    if (this.screenHeight + 195 - this.introOffset < 30) {
                        releaseIntroResources();
                        loadBackdropImages();
                        loadGroundAndClouds();
                        loadPreBattleTalk();
                        this.gameState = 8;
                        this.step = 0;
                        this.frame = 0;
                        this.saveData = new RecordManager();
                        this.tickDelay = this.saveData.values[7];
                        this.saveData = null;
                    }
                    g.setColor(0, 0, 0);
                    // The strip from screenHeight to screenHeight+16 is cleared for the skip
                    // label. BOTTOM | HCENTER sets the text on the strip's lower edge.
                    g.fillRect(0, this.screenHeight, this.screenWidth, this.screenHeight + 16);
                    g.setColor(255, 0, 0);
                    g.drawString("跳过(#)", this.screenWidth - 26, this.screenHeight + 16, Graphics.BOTTOM | Graphics.HCENTER);
                    break;
                case 28:
                    paintBackground(g);
                    paintStageBackdrop(g);
                    drawHud(g);
                    drawArrowPanel(g, 23, 10, 130, 120);
                    g.setColor(255, 255, 255);
                    if (this.currentHp < 130) {
                        g.drawString("提示", this.centerX, 15, Graphics.TOP | Graphics.HCENTER);
                        g.drawString("按7键恢复HP", this.centerX, 30, Graphics.TOP | Graphics.HCENTER);
                        g.drawString("按9键恢复MP", this.centerX, 45, Graphics.TOP | Graphics.HCENTER);
                        g.drawString("按确认键继续", this.centerX, 97, Graphics.TOP | Graphics.HCENTER);
                        // The hint is marked as shown only when it was actually drawn, that is,
                        // when currentHp is below 130.
                        this.potionTipShown = 1;
                    }
                    break;
                case 29:
                    paintBackground(g);
                    paintStageBackdrop(g);
                    drawArrowPanel(g, this.centerX - 40, this.baseY - 25, 80, 30);
                    g.drawString("暂停", this.centerX - 15, this.baseY - 4, Graphics.BOTTOM | Graphics.LEFT);
                    break;
                case 33:
                    // 启动加载：每帧加载一批资源
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight + 16);
                    // loadStep advances before its batch loads, so the bar already counts the
                    // batch about to run. The value passed to drawLoadingBarFill grows by 6 per step and
                    // reaches 54 at step 9, against the 60 passed to drawLoadingBarFrame.
                    if (this.loadScreenShown == 1) this.loadStep++;
                    this.talkArrow = 0;
                    drawArrowPanel(g, this.screenWidth / 2 - 45, this.baseY - 22, 80, 30);
                    g.setColor(255, 255, 255);
                    g.drawString("读取...", this.screenWidth / 2, this.baseY - 20, Graphics.TOP | Graphics.HCENTER);
                    drawLoadingBarFrame(g, this.screenWidth / 2 - 47, this.baseY, 60);
                    drawLoadingBarFill(g, this.screenWidth / 2 - 35, this.baseY, this.loadStep * 6);
                    // The first paint in this state only draws the empty loading screen and
                    // returns, so the screen is visible before the first heavy batch runs; batch 1
                    // loads on the next frame.
                    if (this.loadScreenShown == 0) {
                        this.loadScreenShown = 1;
                        return;
                    }
                    // Each paint loads one batch, so no single frame has to load the whole
                    // resource set. If Image.createImage throws, the outer catch only prints it.
                    // loadStep has already moved on, so the next frame runs the next batch and the
                    // rest of the failed batch stays null.
                    switch (this.loadStep) {
                        case 1:
                            this.cloudImageA = Image.createImage("/res/1_1.png");
                            this.cloudImageB = Image.createImage("/res/1_4.png");
                            this.cloudImageC = Image.createImage("/res/1_7.png");
                            this.dsImages = new Image[2];
                            this.dsImages[0] = Image.createImage("/res/img_ds_L0.png");
                            this.dsImages[1] = Image.createImage("/res/img_ds_L1.png");
                            this.bodyFrameB = Image.createImage("/res/img_ep2_R1.png");
                            this.bodyFrames = new Image[3];
                            for (int i = 0; i < 3; i++) this.bodyFrames[i] = Image.createImage("/res/img_ep2_L" + i + ".png");
                            this.openingImages = new Image[2];
                            this.openingImages[0] = Image.createImage("/res/img_oping0.png");
                            this.openingImages[1] = Image.createImage("/res/img_oping1.png");
                            this.skillImages = new Image[8];
                            for (int i = 0; i < 8; i++) this.skillImages[i] = Image.createImage("/res/img_skill" + i + ".png");
                            this.bossImagesL2 = new Image[11];
                            for (int i = 0; i < 11; i++) this.bossImagesL2[i] = Image.createImage("/res/imgBoss_L2" + i + ".png");
                            this.bossImagesL3 = new Image[6];
                            for (int i = 0; i < 6; i++) this.bossImagesL3[i] = Image.createImage("/res/imgBoss_L3" + i + ".png");
                            this.bossImagesL4 = new Image[7];
                            for (int i = 0; i < 7; i++) this.bossImagesL4[i] = Image.createImage("/res/imgBoss_L4" + i + ".png");
                            this.bossRightImages = new Image[2];
                            this.bossRightImages[0] = Image.createImage("/res/imgBoss_R60.png");
                            this.bossRightImages[1] = Image.createImage("/res/imgBoss_R61.png");
                            break;
                        case 2:
                            this.changImagesL3 = new Image[5];
                            for (int i = 0; i < 5; i++) this.changImagesL3[i] = Image.createImage("/res/imgChang_L3" + i + ".png");
                            this.elfImages = new Image[5];
                            this.elfImagesL2 = new Image[5];
                            this.elfImagesL3 = new Image[5];
                            this.elfImagesL4 = new Image[5];
                            for (int i = 0; i < 5; i++) {
                                // Index 3 of these four arrays is left null; no image is loaded
                                // for it.
                                if (i == 3) {
                                    this.elfImages[i] = null;
                                    this.elfImagesL2[i] = null;
                                    this.elfImagesL3[i] = null;
                                    this.elfImagesL4[i] = null;
                                } else {
                                    this.elfImages[i] = Image.createImage("/res/imgelf_L" + i + ".png");
                                    this.elfImagesL2[i] = Image.createImage("/res/imgelf_L2" + i + ".png");
                                    this.elfImagesL3[i] = Image.createImage("/res/imgelf_L3" + i + ".png");
                                    this.elfImagesL4[i] = Image.createImage("/res/imgelf_L4" + i + ".png");
                                }
                            }
                            this.bgImage1 = Image.createImage("/res/imgGamebg1.png");
                            this.bgImage1Overlay = Image.createImage("/res/imgGamebg1_1.png");
                            this.bgImage2 = Image.createImage("/res/imgGamebg2.png");
                            this.bgImage2Overlay = Image.createImage("/res/imgGamebg2_1.png");
                            this.bgImage3 = Image.createImage("/res/imgGamebg3.png");
                            this.hitImage = Image.createImage("/res/img_hit.png");
                            break;
                        case 3:
                            this.bgImage3Overlay = Image.createImage("/res/imgGamebg3_1.png");
                            this.bgImage4 = Image.createImage("/res/imgGamebg4.png");
                            this.bgImage4Overlay = Image.createImage("/res/imgGamebg4_1.png");
                            this.bgImage5 = Image.createImage("/res/imgGamebg5.png");
                            this.bgImage5Overlay = Image.createImage("/res/imgGamebg5_1.png");
                            this.bgImage6 = Image.createImage("/res/imgGamebg6.png");
                            Image.createImage("/res/imgGamebg.png");
                            Image.createImage("/res/imgGamebg_1.png");
                            this.gameOverImage = Image.createImage("/res/imggameover.png");
                            this.layerFrameA = Image.createImage("/res/imgGameTail.png");
                            this.layerFrameB = Image.createImage("/res/imgGameTail1.png");
                            this.layerFrameC = Image.createImage("/res/imgGameTail2.png");
                            this.layerFrameD = Image.createImage("/res/imgGameTail3.png");
                            this.goImage = Image.createImage("/res/imggo.png");
                            break;
                        case 4:
                            this.interfaceImages = new Image[3];
                            this.introImages = new Image[3];
                            for (int i = 0; i < 3; i++) {
                                this.interfaceImages[i] = Image.createImage("/res/imginterface" + i + ".png");
                                this.introImages[i] = Image.createImage("/res/imgintro" + i + ".png");
                            }
                            this.itemImages = new Image[2];
                            this.itemImages[0] = Image.createImage("/res/imgitem0.png");
                            this.itemImages[1] = Image.createImage("/res/imgitem1.png");
                            this.kidugImages = new Image[5];
                            for (int i = 0; i < 5; i++) this.kidugImages[i] = Image.createImage("/res/imgKidug_L" + i + ".png");
                            this.kidugImagesL2 = new Image[5];
                            this.magicElfImagesL2 = new Image[5];
                            for (int i = 0; i < 5; i++) {
                                // This has the same null at index 3 as elfImages to
                                // elfImagesL4.
                                if (i == 3) {
                                    this.kidugImagesL2[i] = null;
                                    this.magicElfImagesL2[i] = null;
                                } else {
                                    this.kidugImagesL2[i] = Image.createImage("/res/imgKidug_L2" + i + ".png");
                                    this.magicElfImagesL2[i] = Image.createImage("/res/imgMagic_elf_L2" + i + ".png");
                                }
                            }
                            break;
                        case 5:
                            this.kidugImagesL3 = new Image[5];
                            this.kidugImagesL7 = new Image[5];
                            this.kidugImagesL8 = new Image[5];
                            this.magicElfImages = new Image[5];
                            this.magicImages = new Image[5];
                            this.magicImagesL2 = new Image[5];
                            this.magicImagesL3 = new Image[5];
                            this.magicImagesL4 = new Image[5];
                            this.magicImagesL5 = new Image[5];
                            this.magicImagesL6 = new Image[5];
                            this.magicImagesL7 = new Image[5];
                            for (int i = 0; i < 5; i++) {
                                this.kidugImagesL3[i] = Image.createImage("/res/imgKidug_L3" + i + ".png");
                                this.kidugImagesL7[i] = Image.createImage("/res/imgKidug_L7" + i + ".png");
                                this.kidugImagesL8[i] = Image.createImage("/res/imgKidug_L8" + i + ".png");
                                this.magicElfImages[i] = Image.createImage("/res/imgMagic_elf_L" + i + ".png");
                                this.magicImages[i] = Image.createImage("/res/imgMagic_L" + i + ".png");
                                this.magicImagesL2[i] = Image.createImage("/res/imgMagic_L2" + i + ".png");
                                this.magicImagesL3[i] = Image.createImage("/res/imgMagic_L3" + i + ".png");
                                this.magicImagesL4[i] = Image.createImage("/res/imgMagic_L4" + i + ".png");
                                this.magicImagesL5[i] = Image.createImage("/res/imgMagic_L5" + i + ".png");
                                this.magicImagesL6[i] = Image.createImage("/res/imgMagic_L6" + i + ".png");
                                this.magicImagesL7[i] = Image.createImage("/res/imgMagic_L7" + i + ".png");
                            }
                            break;
                        case 6:
                            this.bannerImage = Image.createImage("/res/imgmessage.png");
                            this.messageImages = new Image[3];
                            for (int i = 0; i < 3; i++) this.messageImages[i] = Image.createImage("/res/imgmessage_R" + i + ".png");
                            this.playerHitImage = Image.createImage("/res/imgPlayer_hit_L1.png");
                            this.playerImages = new Image[4];
                            for (int i = 0; i < 4; i++) this.playerImages[i] = Image.createImage("/res/imgPlayer_L" + i + ".png");
                            this.sildImages = new Image[3];
                            this.solImages = new Image[3];
                            for (int i = 0; i < 3; i++) {
                                this.sildImages[i] = Image.createImage("/res/imgSild" + i + ".png");
                                this.solImages[i] = Image.createImage("/res/imgSol_L" + i + ".png");
                            }
                            this.solSolImages = new Image[5];
                            for (int i = 0; i < 5; i++) this.solSolImages[i] = Image.createImage("/res/imgSol_L_sol" + i + ".png");
                            break;
                        case 7:
                            this.talkImages = new Image[2];
                            this.talkImages[0] = Image.createImage("/res/imgTalk0.png");
                            this.talkImages[1] = Image.createImage("/res/imgTalk1.png");
                            this.levelUpImages = new Image[2];
                            this.levelUpImages[0] = Image.createImage("/res/levelup0.png");
                            this.levelUpImages[1] = Image.createImage("/res/levelup1.png");
                            break;
                        case 8:
                            this.numberImages = new Image[10];
                            for (int i = 0; i < 10; i++) this.numberImages[i] = Image.createImage("/res/s" + i + ".png");
                            break;
                        case 9:
                            // Step 9 finishes startup loading. Temporary frames are released, save
                            // data is read and the main menu (state 1) is entered.
                            clearPipeFrames();
                            this.step = 0;
                            this.menuPending = 1;
                            loadMenuResources();
                            loadSplashImages();
                            this.gameState = 1;
                            // Save slots are read once here: 24 into savedGameFlag, 5 into soundLevel, 6
                            // into hpBonusCap and 7 into tickDelay. The RecordManager is dropped
                            // right after.
                            this.saveData = new RecordManager();
                            this.savedGameFlag = this.saveData.values[24];
                            this.soundLevel = this.saveData.values[5];
                            this.hpBonusCap = this.saveData.values[6];
                            this.tickDelay = this.saveData.values[7];
                            this.saveData = null;
                            loadGameResources();
                            // loadStep is reset so the state 7 loader later counts its own steps
                            // from 1.
                            this.loadStep = 0;
                            this.step = 0;
                            this.menuPending = 1;
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.frameCounterGc++;
        // Every 400 paints the counter wraps to 0 and a garbage collection is requested.
        if (this.frameCounterGc >= 400) {
            this.frameCounterGc = 0;
            System.gc();
        }
    }
	
	/**
	 * Coming back into view restarts track 4 only on the scroll and ending screens. The intro
	 * restarts its timer, and the title screen is flagged to start.
	 */
	public final void showNotify() {
		switch(gameState)
		{
		case 25: 
		case 10: 
			
			playMusic(4);
			endingOffset = 0;
			return;
		case 14: 
			return;
			
		case 15: 
			return;
			
		case 27: 
			
			introOffset = 0;
			return;
		
		case 0: 
			
			this.startPending = 1;
			return;
		
		case 8: 
			return;
		}
		return;
	}

	public final void keyReleased(int key)
	  {
    switch (this.gameState) {
    default:
      break;
    
    case 9: 
    case 13: 
      switch (key) {
      // Both the Nokia arrow code and the matching digit key (2, 4, 6, 8) clear the same held
      // flag, so either one releases a direction.
      case -3: 
      case KEY_NUM4: 
        this.leftHeld = false;
        break;


      case -4: 
      case KEY_NUM6: 
        this.rightHeld = false;
        break;
      
      case -1: 
      case KEY_NUM2: 
        this.upHeld = false;
        break;
      

      case -2: 
      case KEY_NUM8: 
        this.downHeld = false;
        // The soft keys and digits 1, 5 and 7 set attackPose back to 0 when released.
        break; case -6: 
      case -5: 
      case KEY_NUM1: 
      case KEY_NUM5: 
      case KEY_NUM7: 
        this.attackPose = 0;
      }
      
      return; }
    }
	
		
		public final void keyPressed(int key)
		{
			// The press time is taken before dispatch, so the combo timing below always measures
			// from this key.
			this.currentTime = System.currentTimeMillis();
			  switch (this.gameState) {
			  case 0: 
				  handleTitleKey(key);
				  return;
			
			
			case 1: 
				handleMainMenuKey(key);
				return;
			
		
		case 2: 
			handleSettingsKey(key);
			return;
		
		case 3: 
			handleInfoKey(key);
			return;
		
	
      case 5: 
     	handleOverwriteKey(key);
      return;

    case 8: 
    	handleStoryKey(key);
      return;

    case 10: 
    	handleContinueKey(key);
      return;

    case 11: 
    	handlePauseMenuKey(key);
      return;
    case 12: 
    	handleStatusPanelKey(key);
      return;

    case 14: 
    	handleStageClearTalkKey(key);
      return;

    case 15: 
    	handleBossTalkKey(key);
      return;
    case 28:
    case 23: 
    	handleConfirmKey(key);
      return;

    case 25: 
    	handleEndingKey(key);
      return;

    case 27: 
      handleIntroKey(key);
      return;

    case 16: 
    	handleNoSaveKey(key);
      return;

    case 17: 
    	handleSavePromptKey(key);
      return;

    case 29:
    	handlePausedKey(key);
      return;
      
    case 30:
      return;
      
    case 31:
      return;
      
    case 32:
      return;
      
	case 9: 
    case 13: 
      // The buffer restarts at slot 0 before this key is stored, once 300 ms or more have passed
      // since lastKeyTime or after three entries, so a quick second press lands in slot 1.
      this.elapsed = (this.currentTime - this.lastKeyTime);
      if ((this.elapsed >= 300L) || (this.keyHistoryIndex > 2)) {
        this.keyHistoryIndex = 0;
      }
      // Remember the last few key codes for combo detection
      switch (key) {
      // Arrow keys are stored as 141 to 146 so they never collide with the digit codes 52 and 54
      // kept beside them.
      case -4: 
    	  this.keyHistory[this.keyHistoryIndex] = 145;
        break;
        
      case -3: 
    	  this.keyHistory[this.keyHistoryIndex] = 142;
        break;
        
      case -2: 
    	  this.keyHistory[this.keyHistoryIndex] = 146;
        break;
      
      case -1: 
    	  this.keyHistory[this.keyHistoryIndex] = 141;
    	  break;
        
      case KEY_NUM4: 
    	  this.keyHistory[this.keyHistoryIndex] = KEY_NUM4;
        break;
        
      case KEY_NUM6: 
    	  this.keyHistory[this.keyHistoryIndex] = KEY_NUM6;
        break;
      }
      
      // The slot index moves on for every key, including ones that store nothing.
      this.keyHistoryIndex += 1;
      handleGameKey(key);
      serviceRepaints();
      return;
    }
    
    return;
  }
		
		
		private void handleTitleKey(int key)
  {
    switch (key) {
    case -6: 
    case -5: 
    case KEY_NUM5: 
      resetGame();
      this.step = 0;
      this.menuPending = 1;
      resetEnemiesToDefeat();
      loadMenuResources();
      this.gameState = 1;
      
      // The settings record is read once and dropped, so only slots 24 and 5 to 7 stay in fields.
      this.saveData = new RecordManager();
      this.savedGameFlag = this.saveData.values[24];
      this.soundLevel = this.saveData.values[5];
      this.hpBonusCap = this.saveData.values[6];
      this.tickDelay = this.saveData.values[7];
      this.saveData = null;
    // The select cases fall through to here, so nothing runs after the state change.
    case -2: 
    case -1: 
    default: 
      return;
    }
    
  }
		

		
		private void handleMainMenuKey(int key)
  {
    // Digit keys pick a menu row directly and act as select
    if ((key > 48) && (key < 56)) {
      cursorRow = (key - 49);
      key = -5;
    }
    this.midiPlayer.stop();
    switch (key) {
    case -2: 
      this.cursorRow = ((cursorRow + 1) % 7);
      break;
    
    case -1: 
      // Adding 6 instead of subtracting 1 keeps the modulo positive, so row 0 wraps to row 6.
      this.cursorRow = ((this.cursorRow + 6) % 7);
      break;

    case -6: 
    case -5: 
      // Rows act only when menuPending is 0. After any row runs, cursorRow, step and frame are
      // reset.
      if (this.menuPending == 0) {
        switch (this.cursorRow) {
        case 0: 
        case 49: 
          loadGameResources();
          releaseMenuResources();
          resetEnemiesToDefeat();
          // From stage 3 on, battle mode 3 uses sprites[0] in place of the five enemies.
          if ((this.battleMode == 3) && (this.stage >= 3)) {
            this.sprites[0].reset();
          } else {
            for (int i = 0; i < 5; i++) {
              this.enemies[i].reset();
            }
          }
          for (int i = 0; i < 5; i++) {
            this.dropActive[i] = 0;
          }
          // A record whose slot 24 is 0 has no saved game, so a new game goes straight to the
          // intro. Otherwise it goes to the overwrite prompt (state 5).
          if (this.savedGameFlag == 0) {
            loadIntroImages();
            resetGame();
            this.gameState = 27;
          } else {
            this.gameState = 5;
          }
          break;
        case 1: 
        case 50: 
          // The row is kept so that leaving settings or info can put the cursor back on it.
          savedTitleRow = cursorRow;
          saveData = new RecordManager();
          this.savedGameFlag = this.saveData.values[24];
          // Continuing needs slot 24 to be 1 and the current stage not to be 11. Anything else
          // goes to the no-save screen (state 16).
          if (this.savedGameFlag == 1) {
            if (this.stage != 11) {
              releaseMenuResources();
              loadGameResources();
              this.stage = this.saveData.values[0];
              this.battleMode = this.saveData.values[1];
              this.hpPotions = this.saveData.values[2];
              this.mpPotions = this.saveData.values[3];
              this.currentScore = this.saveData.values[4];
              this.skillLevels[0] = this.saveData.values[8];
              this.skillLevels[1] = this.saveData.values[9];
              this.skillLevels[2] = this.saveData.values[10];
              this.armorLevels[0] = this.saveData.values[14];
              this.armorLevels[1] = this.saveData.values[15];
              this.skillUseCounts[0] = this.saveData.values[16];
              this.skillUseCounts[1] = this.saveData.values[17];
              this.skillUseCounts[2] = this.saveData.values[18];
              this.armorUseCounts[0] = this.saveData.values[22];
              this.armorUseCounts[1] = this.saveData.values[23];
              this.hpLimit = this.saveData.values[26];
              this.mpLimit = this.saveData.values[27];
              this.level = this.saveData.values[28];
              this.dialogStep = this.saveData.values[29];
              this.combo = this.saveData.values[30];
              for (int i = 0; i < 12; i++) {
                this.unlockFlags[i] = this.saveData.values[(31 + i)];
              }
              this.saveData = null;
              // A finished chapter continues at the start of the next stage
              if (((this.stage < 3) && (this.battleMode == 1)) || ((this.stage > 2) && (this.battleMode == 4))) {
                this.battleMode = 0;
                this.stage += 1;
              }
              resetEnemiesToDefeat();
              if ((this.battleMode == 3) && (this.stage >= 3)) {
                this.sprites[0].reset();
              } else {
                for (int i = 0; i < 5; i++) {
                  this.enemies[i].reset();
                }
              }
              for (int i = 0; i < 5; i++) {
                this.dropActive[i] = 0;
              }
              // This resumes at stage start with fixed values. HP and MP are refilled from
              // startHp[0] and startMp[0], which are 180 unless changed elsewhere.
              this.gameState = 7;
              this.moveMode = 0;
              this.phase = 2;
              this.heroLayer = 5;
              this.currentMp = this.startMp[0];
              this.currentHp = this.startHp[0];
              this.loadSubStep = 0;
              this.step = 0;
              this.frame = 0;
              this.heroFacing = 1;
              this.attackSide = 1;
              this.backgroundX = 60;
              this.scrollX = 60;
              this.heroX = 60;
              this.heroY = this.baseY;
              this.yesSelected = true;
            } else {
              this.gameState = 16;
            }
          } else {
            this.gameState = 16;
          }
          break;
        case 2: 
        case 51: 
          this.gameState = 3;
          this.infoPage = 1;
          this.returnState = 1;
          savedTitleRow = cursorRow;
          break;
        case 3: 
        case 52: 
          releaseMenuResources();
          loadSettingsResources();
          this.gameState = 2;
          this.returnState = 1;
          savedTitleRow = cursorRow;
          break;
        case 4: 
        case 53: 
          this.gameState = 3;
          this.infoPage = 3;
          this.returnState = 1;
          savedTitleRow = cursorRow;
          break;
        case 5: 
        case 54: 
          this.gameState = 3;
          this.infoPage = 2;
          this.returnState = 1;
          savedTitleRow = cursorRow;
          break;
        case 6: 
        case 55: 
          this.midlet.quitApp();
          break;
        }
        this.cursorRow = 0;
        this.step = 0;
        this.frame = 0;
      }
      break;
    }
    
  }
		
		
		
		private void drawScore(Graphics g)
			{
			    this.talkArrow = 0;
			    drawArrowPanel(g, 0, 0, getWidth(), getHeight());
			    
			    g.drawString("分   数", this.centerX - 15, this.baseY - 42, Graphics.TOP | Graphics.LEFT);
			    g.drawString("目前最高得分", this.centerX - 35, this.baseY - 20 + 16, Graphics.TOP | Graphics.LEFT);
			    g.drawString(Integer.toString(this.bestScore), this.centerX - 10, this.baseY - 20 + 32, Graphics.TOP | Graphics.LEFT);
			    g.setColor(0,255,0);
			    g.drawString("返回", getWidth() - 25, getHeight() - 15, Graphics.TOP | Graphics.LEFT);
			  }

			
	
	private void handlePausedKey(int key)
	{
		switch(key)
		{
		// The right soft key (-7) or '#' resumes play.
		case -7: 
	      case KEY_POUND: 
	        this.gameState = 9;
		}
		return;
	}
	
	private void handlePauseMenuKey(int key)
  {
    // Digits '1' to '5' (49 to 53) pick pause rows 0 to 4 and act as select.
    if ((key > 48) && (key < 54)) {
      cursorRow = (key - 49);
      key = -5;
    }
    switch (key)
    {
    default: 
      break;
    // '*' writes the settings slots and resumes play, like row 0.
    case KEY_STAR: 
      releasePauseMenuResources();
      this.cursorRow = 0;
      this.saveData = new RecordManager();
      this.saveData.values[5] = this.soundLevel;
      this.saveData.values[6] = this.hpBonusCap;
      this.saveData.values[7] = this.tickDelay;
      this.saveData.save(true);
      this.gameState = 9;
      
      return;
    case -1: 
      this.cursorRow = ((this.cursorRow + 4) % 5);
      break;
    
    case -2: 
      this.cursorRow = ((this.cursorRow + 1) % 5);
      break;

    case -4: 
      if (this.cursorRow == 2) {
        this.soundLevel = ((this.soundLevel + 1) % 4);
        setVolume(this.soundLevel);
      }
      break;
    case -3: 
      if (this.cursorRow == 2) {
        // Java's % keeps the sign, so level 0 minus 1 gives -1 here. The next check wraps it to 3.
        this.soundLevel = ((this.soundLevel - 1) % 4);
        if (this.soundLevel == -1) {
          this.soundLevel = 3;
        }
        setVolume(this.soundLevel);
      }
      break;
    
    case -6: 
    case -5: 
      switch (this.cursorRow) {
      case 0: 
      case 49: 
        releasePauseMenuResources();
        this.saveData = new RecordManager();
        this.saveData.values[5] = this.soundLevel;
        this.saveData.values[6] = this.hpBonusCap;
        this.saveData.values[7] = this.tickDelay;
        this.saveData.save(true);
        this.gameState = 9;
        this.cursorRow = 0;
        break;
      case 1: 
      case 50: 
        this.gameState = 3;
        this.returnState = 11;
        this.infoPage = 1;
        this.savedTitleRow = cursorRow;
        this.cursorRow = 0;
        break;

      case 2: 
      case 51: 
        this.soundLevel = ((this.soundLevel + 1) % 4);
        setVolume(this.soundLevel);
        break;
        

      case 3: 
      case 52: 
        clearGroundAndClouds();
        clearBackdropImages();
        releaseHeroFrames();
        clearAttackEffectFrames();
        // Boss frames are released only for stage above 3 with battleMode 3 or more.
        if ((this.stage > 3) && (this.battleMode >= 3)) {
          releaseBossFrames();
        }
        clearEnemyFrames();
        clearHitImages();
        clearItemImages();
        loadMenuResources();
        resetEnemiesToDefeat();
        this.gameState = 1;
        this.menuPending = 1;
        this.cursorRow = 0;
        
        break;
      
      case 4: 
      case 53: 
        this.midlet.quitApp();
      }
      this.step = 0;
      this.frame = 0;
      break;
    }
    
  }
		
		
		private void handleSettingsKey(int key)
  {
    // Digits '1' to '4' pick settings rows 0 to 3 and act on them as key 53 ('5') does below.
    if ((key > 48) && (key < 53)) {
      cursorRow = (key - 49);
      key = 53;
    }
    switch (key) {
    // Leaving with the soft or fire key does not write the record. Only '5' on row 3 saves the
    // settings.
    case -6: 
    case -5: 
      releaseSettingsResources();
      // A returnState of 11 means settings was opened from the pause menu, so leaving returns there
      // instead of to the title.
      if (this.returnState != 11) {
        loadMenuResources();
        resetEnemiesToDefeat();
        this.gameState = 1;
        this.menuPending = 1;
      } else {
        loadPauseMenuResources();
        this.gameState = 11;
      }
      this.step = 0;
      this.frame = 0;
      this.cursorRow = 0;
      // The saved row overrides the reset just above.
      this.cursorRow = this.savedTitleRow;
      return;
    case -4: 
    case -3: 
      switch (this.cursorRow) {
      case 0: 
      case 49: 
        this.soundLevel = ((this.soundLevel + 1) % 4);
        setVolume(this.soundLevel);
        break; case 1: 
      case 50: 
        // Toggling the bonus returns at once, so it never falls into the break path.
        if (this.hpBonusCap == 1) {
          this.hpBonusCap = 0;
        } else {
          this.hpBonusCap = 1;
        }
        return;
      case 2: 
      case 51: 
        this.tickDelay += 100;
        // tickDelay cycles 75, 175, 275 and then back to 75, because 275 + 100 = 375 exceeds 275.
        if (this.tickDelay > 275) {
          this.tickDelay = 75;
        }
        break;
      }
      break;
    case -2: 
      // Both arrows add 1 mod 2, so the arrows only alternate rows 0 and 1. Rows 2 and 3 are
      // reached with the digit keys '3' and '4'.
      this.cursorRow = ((this.cursorRow + 1) % 2);
      break;
    
    case -1: 
      this.cursorRow = ((this.cursorRow + 1) % 2);
      break;
    
    case KEY_NUM5: 
      switch (this.cursorRow) {
      case 0: 
      case 49: 
        this.soundLevel = ((this.soundLevel + 1) % 4);
        setVolume(this.soundLevel);
        break;
      
      case 1: 
      case 50: 
        if (this.hpBonusCap == 1) {
          this.hpBonusCap = 0;
        } else {
          this.hpBonusCap = 1;
        }
        return;
      case 2: 
      case 51: 
        this.tickDelay += 100;
        if (this.tickDelay > 275) {
          this.tickDelay = 75;
        }
        break;

      case 3: 
      case 52: 
        releaseSettingsResources();
        if (this.returnState != 11) {
          loadMenuResources();
          resetEnemiesToDefeat();
          this.gameState = 1;
          this.menuPending = 1;
        } else {
          loadPauseMenuResources();
          this.gameState = 11;
        }
        this.step = 0;
        this.frame = 0;
        this.cursorRow = 0;
        this.cursorRow = this.savedTitleRow;
        

        this.saveData = new RecordManager();
        this.saveData.values[5] = this.soundLevel;
        this.saveData.values[6] = this.hpBonusCap;
        this.saveData.values[7] = this.tickDelay;
        this.saveData.save(true);
        this.saveData = null;
      }
      break;
    }
  }
		
		
		private void startBattle()
			{
			    this.messages = null;
			    this.step = 0;
			    this.frame = 0;
			    this.loadSubStep = 0;
			    
			    releaseTextScreen();
			    this.gameState = 7;
			    // Entering state 7 picks a fresh random background offset. Unlike advanceStage,
			    // this skips the story screen.
			    this.bgOffsetY = randomRange(-10, 30);
			  }
		
		
		private void advanceStage()
  {
    this.messages = null;
    // tickDelay is reloaded from the record, so a change made in settings applies to the next
    // stage.
    this.saveData = new RecordManager();
    this.tickDelay = this.saveData.values[7];
    this.saveData = null;
    this.step = 0;
    this.frame = 0;
    
    releaseTextScreen();
    clearBackdropImages();
    clearGroundAndClouds();
    loadBackdropImages();
    loadGroundAndClouds();
    loadPreBattleTalk();
    
    this.gameState = 8;
    this.bgOffsetY = randomRange(1, 30);
  }
		
		
		private void startBossBattle()
			{
			    this.messages = null;
			    this.saveData = new RecordManager();
			    this.tickDelay = this.saveData.values[7];
			    this.saveData = null;
			    
			    releaseTextScreen();
			    releaseHeroFrames();
			    clearHitImages();
			    clearItemImages();
			    clearAttackEffectFrames();
			    clearBackdropImages();
			    clearGroundAndClouds();
			    this.step = 0;
			    this.frame = 0;
			    this.gameState = 7;
			    this.bgOffsetY = randomRange(1, 30);
			  }
		
		
		private void handleStoryKey(int key)
			{
			    switch (key) {
			    case -6: 
			    case -5: 
			    case KEY_NUM5: 
			      // Each press moves two steps, and each stage ends its story past its own
			      // threshold. Stages 4 and 5 end on the first press, and '#' (35) always skips.
			      this.step += 2;
			      this.frame = 0;
			      // Each stage's story has its own number of pages
			      switch (this.stage) {
			      case 0: 
			        if (this.step > 20) {
			          startBattle();
			        }
			        break;
			      case 1: 
			        if (this.step > 18) {
			          startBattle();
			        }
			        break;
			      case 2: 
			        if (this.step > 12) {
			          startBattle();
			        }
			        break;
			      case 3: 
			        if (this.step > 4) {
			          startBattle();
			        }
			        break;
			      case 4: 
			    	  startBattle();
			        break;
			      case 5: 
			    	  startBattle();
			        break;


			      case 6: 
			        if (this.step > 10) {
			        	startBattle();
			        }
			        break;
			      case 7: 
			        if (this.step > 12) {
			        	startBattle();
			        }
			        break;
			      case 8: 
			        if (this.step > 18) {
			        	startBattle();
			        }
			        break;
			      case 9: 
			        if (this.step > 22) {
			        	startBattle();
			        }
			        break;
			      case 10: 
			        if (this.step > 14) {
			        	startBattle();
			        }
			        break;

			      default:  }
			      break;
			    case KEY_POUND: 
			      startBattle();
			      break;
			    default:  }
			  }
		
		
		private void handleStageClearTalkKey(int key)
  {
    switch (key)
    {
    default: 
      break;
    case -6: 
    case -5: 
    case KEY_NUM5: 
      this.step += 2;
      this.frame = 0;
      switch (this.stage) {
      case 1: 
        // The step is capped at the last page before moving on, so drawing never goes past the
        // final page.
        if (this.step >= 20) {
        	this.step = 20;
          advanceStage();
        }
        break;
      case 2: 
        if (this.step >= 36) {
        	this.step = 36;
          advanceStage();
        }
        break;
      case 3: 
        if (this.step >= 28) {
        	this.step = 28;
          advanceStage();
        }
        break;
      case 4: 
        if (this.step >= 8) {
        	this.step = 8;
          advanceStage();
        }
        break;
      case 5: 
        if (this.step >= 16) {
        	this.step = 16;
          advanceStage();
        }
        break;
      case 6: 
        if (this.step >= 8) {
        	this.step = 8;
          advanceStage();
        }
        break;
      case 7: 
        if (this.step >= 8) {
        	this.step = 8;
          advanceStage();
        }
        break;
      case 8: 
        if (this.step >= 6) {
        	this.step = 6;
          advanceStage();
        }
        break;
      case 9: 
        if (this.step >= 8) {
        	this.step = 8;
          advanceStage();
        }
        break;
      case 10: 
        if (this.step >= 18) {
        	this.step = 18;
          advanceStage();
        }
        break;
      // Stage 11 frees the game frames here. The check below then loads the ending instead of
      // another stage.
      case 11: 
        if (this.step >= 26) {
        	this.step = 26;
        	clearGroundAndClouds();
    	    clearBackdropImages();
    	    releaseHeroFrames();
    	    clearAttackEffectFrames();
        	 if ((this.stage > 3) && (this.battleMode >= 3)) {
        	         releaseBossFrames();
        	       }
        }
        break;
      }
      
      // The last stage leads to the ending
      if ((this.stage == 11) && (this.step >= 26)) {
        clearEnemyFrames();
        clearHitImages();
        clearItemImages();
        loadEndingResources();
        this.gameState = 25;
      }
      break;
    case KEY_POUND: 
      // '#' skips the result text, going to the next stage or, after stage 11, to the ending.
      if (this.stage < 11) {
        advanceStage();
      } else {
    	  clearGroundAndClouds();
    	    clearBackdropImages();
    	    releaseHeroFrames();
    	    clearAttackEffectFrames();
    	 if ((this.stage > 3) && (this.battleMode >= 3)) {
    	         releaseBossFrames();
    	       }
        clearEnemyFrames();
        clearHitImages();
        clearItemImages();
        loadEndingResources();
        this.gameState = 25;
      }
      break;
    }
    
  }
		
		
		private void handleBossTalkKey(int key)
  {
    switch (key) {
    case -6: 
    case -5: 
    case KEY_NUM5: 
      this.step += 2;
      this.frame = 0;
      
      switch (this.stage) {
      case 3: 
        if (this.step >= 26) {
        	this.step = 26;
          startBossBattle();
        }
        break;
      case 4: 
        if (this.step >= 48) {
        	this.step = 48;
          startBossBattle();
        }
        break;
      case 5: 
        if (this.step >= 36) {
        	this.step = 36;
          startBossBattle();
        }
        break;
      case 6: 
        if (this.step >= 18) {
        	this.step = 18;
          startBossBattle();
        }
        break;
      case 7: 
        if (this.step >= 24) {
        	this.step = 24;
          startBossBattle();
        }
        break;
      case 8: 
        if (this.step >= 14) {
        	this.step = 14;
          startBossBattle();
        }
        break;
      case 9: 
        if (this.step >= 20) {
        	this.step = 20;
          startBossBattle();
        }
        break;
      case 10: 
        if (this.step >= 14) {

        	this.step = 14;
          startBossBattle();
        }
        break;
      }
      
      break;
    case KEY_POUND: 
      startBossBattle();
      break;
    }
    
  }
		
		
		private void handleEndingKey(int key)
  {
    switch (key) {
    case -6: 
    case -5: 
      this.midiPlayer.stop();
      releaseEndingResources();
      loadMenuResources();
      resetEnemiesToDefeat();
      this.gameState = 1;
      this.step = 0;
      this.frame = 0;
      this.endingOffset = 0;
      this.cursorRow = 0;
      
      this.saveData = new RecordManager();
      // Clearing stage and battle mode after the ending means a later continue restarts from stage
      // 0.
      this.saveData.values[0] = 0;
      this.saveData.values[1] = 0;
      this.tickDelay = this.saveData.values[7];
      this.saveData.save(true);
      this.saveData = null;
    }
    
  }
		
		
		private void handleConfirmKey(int key)
  {
    switch (key) {
    case -6: 
    case -5: 
      // Fire or the left soft key returns to play from both confirm states, 23 and 28.
      this.gameState = 9;
    }
    
  }
		
		
		private void handleIntroKey(int key)
  {
    switch (key) {
    // Only '#' leaves the intro. It swaps the intro resources for the first story screen.
    case KEY_POUND: 
      releaseIntroResources();
      loadBackdropImages();
      loadGroundAndClouds();
      loadPreBattleTalk();
      this.step = 0;
      this.frame = 0;
      this.introOffset = 0;
      this.gameState = 8;
      
      this.saveData = new RecordManager();
      this.tickDelay = this.saveData.values[7];
      this.saveData = null;
    }
    
  }

    // Start menu: continue from the saved record or go back to the title.
    private void handleContinueKey(int key) {
        switch (key) {
            case KEY_NUM5: 
            case -5: 
            case -6: {
                // When menuPending is nonzero, for example after handleOverwriteKey returns here with
                // menuPending = 1, the confirm keys do nothing.
                if (this.menuPending != 0) break;
                switch (this.cursorRow) {
                    case 0: {
                        this.clearGameOverImages();
                        this.saveData = new RecordManager();
                        this.stage = this.saveData.values[0];
                        this.battleMode = this.saveData.values[1];
                        this.hpPotions = this.saveData.values[2];
                        this.mpPotions = this.saveData.values[3];
                        this.currentScore = this.saveData.values[4];
                        this.tickDelay = this.saveData.values[7];
                        this.skillLevels[0] = this.saveData.values[8];
                        this.skillLevels[1] = this.saveData.values[9];
                        this.skillLevels[2] = this.saveData.values[10];
                        this.armorLevels[0] = this.saveData.values[14];
                        this.armorLevels[1] = this.saveData.values[15];
                        this.skillUseCounts[0] = this.saveData.values[16];
                        this.skillUseCounts[1] = this.saveData.values[17];
                        this.skillUseCounts[2] = this.saveData.values[18];
                        this.armorUseCounts[0] = this.saveData.values[22];
                        this.armorUseCounts[1] = this.saveData.values[23];
                        this.hpLimit = this.saveData.values[26];
                        this.mpLimit = this.saveData.values[27];
                        this.level = this.saveData.values[28];
                        this.dialogStep = this.saveData.values[29];
                        this.combo = this.saveData.values[30];
                        int i = 0;
                        while (i < 12) {
                            // Record slots 31-42 map to unlockFlags 0-11.
                            this.unlockFlags[i] = this.saveData.values[31 + i];
                            ++i;
                        }
                        this.saveData = null;
                        // This runs after the record fields are loaded, so both values come from
                        // the caps and not from anything saved.
                        this.currentMp = this.startMp[0];
                        this.currentHp = this.startHp[0];
                        // The saved battleMode is one past the mode last cleared. Stages 0-2 roll
                        // over after mode 1 and later stages after mode 4, so the resume starts at
                        // mode 0 of the next stage.
                        if (this.stage < 3 && this.battleMode == 1 || this.stage > 2 && this.battleMode == 4) {
                            this.battleMode = 0;
                            ++this.stage;
                        }
                        // Mode 3 from stage 3 on uses the single PowerMeter. Every other
                        // combination resets the five ShotGauge enemies.
                        if (this.battleMode == 3 && this.stage >= 3) {
                            this.sprites[0].reset();
                        } else {
                            int k = 0;
                            while (k < 5) {
                                this.enemies[k].reset();
                                ++k;
                            }
                        }
                        int j = 0;
                        while (j < 5) {
                            // Potion drops left from the earlier session are cleared.
                            this.dropActive[j] = 0;
                            ++j;
                        }
                        this.gameState = 7;
                        this.loadSubStep = 0;
                        this.animState = 0;
                        this.animTick = 0;
                        this.heroFacing = 1;
                        this.attackSide = 1;
                        this.backgroundX = 60;
                        this.scrollX = 60;
                        this.heroX = 60;
                        this.heroY = this.baseY;
                        this.yesSelected = true;
                        this.attackInProgress = 0;
                        break;
                    }
                    case 1: {
                        this.clearGameOverImages();
                        this.loadSplashImages();
                        this.loadMenuResources();
                        this.saveData = new RecordManager();
                        this.tickDelay = this.saveData.values[7];
                        this.saveData = null;
                        this.gameState = 1;
                        this.cursorRow = 0;
                        this.animState = 0;
                        this.animTick = 0;
                        this.yesSelected = true;
                        this.pendingSwitch = true;
                        break;
                    }
                }
                // This reset runs for both rows after the row-specific setup. Some of the values
                // set in row 0 are set again here.
                this.resetEnemiesToDefeat();
                this.step = 0;
                this.frame = 0;
                this.heroFacing = 1;
                this.attackSide = 1;
                this.backgroundX = 60;
                this.scrollX = 60;
                this.heroX = 60;
                this.heroY = this.baseY;
                this.menuPending = 0;
                this.animState = 0;
                this.moveMode = 0;
                this.attackPose = 0;
                this.attackFlag = 0;
                this.hitFlag = 0;
                break;
            }
            case KEY_NUM4: 
            case -3: 
            case KEY_NUM6: 
            case -4: {
                // yesSelected is flipped together with cursorRow. They stay paired only if they
                // were in step beforehand, as row 1 leaves them (true, 0).
                this.yesSelected = !this.yesSelected;
                this.cursorRow = (this.cursorRow + 1) % 2;
            }
        }
    }

    // Equipment panel: panel 1 picks the armor, panel 2 the level option.
    private void handleStatusPanelKey(int key) {
        switch (key) {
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
            case KEY_NUM0: {
                this.cursorRow = 0;
                this.gameState = 9;
                return;
            }
            case KEY_NUM5: {
                switch (this.cursorRow) {
                    case 0: {
                        if (this.panelMode == 1) {
                            // armorType takes the row index, so row 0 is armor 0 and row 1 is
                            // armor 1.
                            this.armorType = this.cursorRow;
                            this.armorChoices[0] = true;
                            this.armorChoices[1] = false;
                            return;
                        }
                        if (this.panelMode != 2) return;
                        this.selectedSkill = this.cursorRow;
                        this.skillChoices[0] = true;
                        this.skillChoices[1] = false;
                        this.skillChoices[2] = false;
                        return;
                    }
                    case 1: {
                        if (this.panelMode == 1) {
                            this.armorType = this.cursorRow;
                            this.armorChoices[0] = false;
                            this.armorChoices[1] = true;
                            return;
                        }
                        if (this.panelMode != 2) return;
                        // Only row 1 of the level panel needs loadSkillLevel1Frame before it is
                        // selected.
                        this.loadSkillLevel1Frame();
                        this.selectedSkill = this.cursorRow;
                        this.skillChoices[0] = false;
                        this.skillChoices[1] = true;
                        this.skillChoices[2] = false;
                        return;
                    }
                    case 2: {
                        // Row 2 of the armor panel and row 3 leave the panel through the exit
                        // below.
                        if (this.panelMode == 1) break;
                        if (this.panelMode != 2) return;
                        this.selectedSkill = this.cursorRow;
                        this.skillChoices[0] = false;
                        this.skillChoices[1] = false;
                        this.skillChoices[2] = true;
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

    private void handleInfoKey(int key) {
        switch (this.infoPage) {
            case 0: {
                switch (key) {
                    case -6: 
                    case -5: {
                        this.gameState = 1;
                        this.cursorRow = 0;
                        // The title cursor is restored from savedTitleRow. The 0 written just before
                        // is always overwritten.
                        this.cursorRow = this.savedTitleRow;
                        return;
                    }
                    case -1: 
                    case KEY_NUM2: {
                        --this.cursorRow;
                        if (this.cursorRow >= 0) return;
                        this.cursorRow = 4;
                        return;
                    }
                    case -2: 
                    case KEY_NUM8: {
                        ++this.cursorRow;
                        if (this.cursorRow != 5) return;
                        this.cursorRow = 0;
                    }
                }
                return;
            }
            case 1: {
                switch (key) {
                    case -1: 
                    case KEY_NUM2: {
                        --this.cursorRow;
                        if (this.cursorRow >= 0) return;
                        // In this mode the cursor clamps to 0..2 instead of wrapping.
                        this.cursorRow = 0;
                        return;
                    }
                    case -2: 
                    case KEY_NUM8: {
                        ++this.cursorRow;
                        if (this.cursorRow < 2) return;
                        this.cursorRow = 2;
                        return;
                    }
                    case -7: {
                        // Leaving returns to state 11 when the menu was opened from there,
                        // otherwise to state 1.
                        this.gameState = this.returnState == 11 ? 11 : 1;
                        this.cursorRow = 0;
                        this.cursorRow = this.savedTitleRow;
                    }
                }
                return;
            }
            case 2: {
                switch (key) {
                    case -1: 
                    case KEY_NUM2: {
                        --this.cursorRow;
                        if (this.cursorRow >= 0) return;
                        this.cursorRow = 1;
                        return;
                    }
                    case -2: 
                    case KEY_NUM8: {
                        ++this.cursorRow;
                        if (this.cursorRow != 2) return;
                        this.cursorRow = 0;
                        return;
                    }
                    case -7: {
                        this.gameState = 1;
                        this.cursorRow = 0;
                        this.cursorRow = this.savedTitleRow;
                    }
                }
                return;
            }
            case 3: {
                // Number keys 1-4 pick a row directly.
                if (key > 48 && key < 53) {
                    // '1' (49) selects row 0 and '4' (52) row 3. Only -7 has a handler after this,
                    // so the row change is all a digit does.
                    this.cursorRow = key - 49;
                    key = -5;
                }
                switch (key) {
                    case -7: {
                        this.cursorRow = 0;
                        this.cursorRow = this.savedTitleRow;
                        this.gameState = 1;
                    }
                }
            }
        }
    }

    // Restart the stage with a fresh record, or return to the title.
    private void handleOverwriteKey(int key) {
        switch (key) {
            case KEY_NUM5: 
            case -5: 
            case -6: {
                switch (this.cursorRow) {
                    case 0: {
                        this.resetGame();
                        this.resetEnemiesToDefeat();
                        if (this.battleMode == 3 && this.stage >= 3) {
                            this.sprites[0].reset();
                        } else {
                            int i = 0;
                            while (i < 5) {
                                this.enemies[i].reset();
                                ++i;
                            }
                        }
                        this.saveData = new RecordManager();
                        // Row 0 writes a fresh default record at once, so a later continue starts
                        // from it.
                        this.saveData.setDefaults();
                        this.saveData.save(true);
                        this.saveData = null;
                        this.loadIntroImages();
                        this.gameState = 27;
                        // The cursor resets to row 0 for the next screen.
                        this.cursorRow = 0;
                        return;
                    }
                    case 1: {
                        this.loadSplashImages();
                        this.loadMenuResources();
                        this.gameState = 1;
                        this.yesSelected = true;
                        // menuPending = 1 makes the start menu ignore confirm keys until it is
                        // cleared.
                        this.menuPending = 1;
                        this.cursorRow = 0;
                        return;
                    }
                }
                this.cursorRow = 0;
                return;
            }
            case KEY_NUM6: 
            case -4: {
                this.yesSelected = !this.yesSelected;
                // Left and right both flip between the two rows and toggle yesSelected.
                if (this.cursorRow == 1) {
                    this.cursorRow = 0;
                    return;
                }
                this.cursorRow = 1;
                return;
            }
            case KEY_NUM4: 
            case -3: {
                this.yesSelected = !this.yesSelected;
                if (this.cursorRow == 0) {
                    this.cursorRow = 1;
                    return;
                }
                this.cursorRow = 0;
            }
        }
    }

    private void handleNoSaveKey(int key) {
        switch (key) {
            case -5: 
            case -6: {
                this.gameState = 1;
                // The title menu reopens on the row held in savedTitleRow.
                this.cursorRow = this.savedTitleRow;
            }
        }
    }

    // Raises the limits and writes the progress to the record store.
    private void handleSavePromptKey(int key) {
        switch (key) {
            case -5: 
            case -6: {
                // Each level-up raises both limits by 10, so 180 becomes 190.
                this.hpLimit += 10;
                this.mpLimit += 10;
                ++this.level;
                ++this.dialogStep;
                ++this.combo;
                this.gameState = 9;
                this.clearEnemyFrames();
                // savedGameFlag is forced to 1 before it is stored in values[24].
                this.savedGameFlag = 1;
                this.saveData = new RecordManager();
                // The record is written before advanceBattle runs, so it holds the stage as it was
                // when the level-up key was pressed.
                this.saveData.values[0] = this.stage;
                // battleMode is stored one ahead, so a resume starts at the next mode.
                // handleContinueKey rolls that value over into the next stage.
                this.saveData.values[1] = this.battleMode + 1;
                this.saveData.values[2] = this.hpPotions;
                this.saveData.values[3] = this.mpPotions;
                // values[4] and bestScore get the larger of bestScore and currentScore. With bestScore 500 and
                // currentScore 300, 500 is stored and kept.
                if (this.bestScore >= this.currentScore) {
                    this.saveData.values[4] = this.bestScore;
                    this.bestScore = this.saveData.values[4];
                } else {
                    this.saveData.values[4] = this.currentScore;
                    this.bestScore = this.currentScore;
                }
                this.saveData.values[8] = this.skillLevels[0];
                this.saveData.values[9] = this.skillLevels[1];
                this.saveData.values[10] = this.skillLevels[2];
                this.saveData.values[14] = this.armorLevels[0];
                this.saveData.values[15] = this.armorLevels[1];
                this.saveData.values[16] = this.skillUseCounts[0];
                this.saveData.values[17] = this.skillUseCounts[1];
                this.saveData.values[18] = this.skillUseCounts[2];
                this.saveData.values[22] = this.armorUseCounts[0];
                this.saveData.values[23] = this.armorUseCounts[1];
                this.saveData.values[24] = this.savedGameFlag;
                this.saveData.values[26] = this.hpLimit;
                this.saveData.values[27] = this.mpLimit;
                this.saveData.values[28] = this.level;
                this.saveData.values[29] = this.dialogStep;
                this.saveData.values[30] = this.combo;
                int i = 0;
                while (i < 12) {
                    this.saveData.values[31 + i] = this.unlockFlags[i];
                    ++i;
                }
                this.saveData.save(true);
                this.saveData = null;
                this.advanceBattle();
                this.loadEnemyFrames();
            }
        }
    }

    // In-game keys: movement, attacks, items and the menus.
    private void handleGameKey(int key) {
        // Every key press is time-stamped, including ones ignored below.
        this.lastKeyTime = System.currentTimeMillis();
        switch (key) {
            case KEY_NUM0: {
                this.leftHeld = false;
                this.rightHeld = false;
                this.upHeld = false;
                this.downHeld = false;
                // State 13 blocks the menu keys from switching screens. The held flags are still
                // cleared.
                if (this.gameState == 13) return;
                this.gameState = 12;
                return;
            }
            case KEY_STAR: 
            case -6: {
                this.leftHeld = false;
                this.rightHeld = false;
                this.upHeld = false;
                this.downHeld = false;
                if (this.gameState == 13) return;
                this.loadPauseMenuResources();
                this.gameState = 11;
                return;
            }
            case KEY_POUND: 
            case -7: {
                this.leftHeld = false;
                this.rightHeld = false;
                this.upHeld = false;
                this.downHeld = false;
                if (this.gameState == 13) return;
                this.gameState = 29;
                return;
            }
            case KEY_NUM7: {
                this.leftHeld = false;
                this.rightHeld = false;
                this.upHeld = false;
                this.downHeld = false;
                if (this.hpPotions <= 0) {
                    this.hpPotions = 0;
                    return;
                }
                // A potion is spent only while currentHp is below 180. With none left the count is
                // held at 0.
                if (this.currentHp >= 180) return;
                this.hpRefillTicks = 0;
                --this.hpPotions;
                return;
            }
            case KEY_NUM9: {
                this.leftHeld = false;
                this.rightHeld = false;
                this.upHeld = false;
                this.downHeld = false;
                if (this.mpPotions <= 0) {
                    this.mpPotions = 0;
                    return;
                }
                // A potion is spent only while currentMp is below 180, and mpPotions never go below 0.
                if (this.currentMp >= 180) return;
                this.mpRefillTicks = 0;
                --this.mpPotions;
                return;
            }
            case KEY_NUM1: {
                this.leftHeld = false;
                this.rightHeld = false;
                this.upHeld = false;
                this.downHeld = false;
                // attackInProgress gates attacks to one per cycle. The press is ignored until attackInProgress
                // is back to 0.
                if (this.attackInProgress != 0) return;
                this.attackInProgress = 1;
                // With no MP left, the key only sets phase 2. Otherwise each attack subtracts its
                // full cost, so currentMp can go negative: 3 - 12 = -9.
                if (this.currentMp <= 0) {
                    this.phase = 2;
                    return;
                }
                if (this.skillTick == 0) {
                    this.attackVariant = this.attackVariant == 1 ? 0 : 1;
                    this.hitBoxIndex = 2;
                    this.attackPose = 1;
                    if (this.selectedSkill == 0) {
                        // Every 90 uses roll skillUseCounts[0] over and raise skillLevels[0] by one.
                        // bonusDamage changes only at level 2 (to 2) and at 4 or more (to 4). At
                        // level 3 it keeps the previous value.
                        if (this.skillUseCounts[0] >= 90) {
                            this.skillUseCounts[0] = 0;
                            this.skillLevels[0] = this.skillLevels[0] + 1;
                        }
                        ++this.skillUseTotal;
                        ++this.skillUseCounts[0];
                        this.currentMp -= 5;
                        if (this.skillLevels[0] == 2) {
                            this.bonusDamage = 2;
                        } else if (this.skillLevels[0] >= 4) {
                            this.bonusDamage = 4;
                        }
                    } else if (this.selectedSkill == 1) {
                        // This attack also pushes the view 20 steps in the facing direction.
                        if (this.heroFacing == 0 || this.heroFacing == 2) {
                            if (this.backgroundX >= 28) {
                                this.heroX -= 20;
                            }
                            this.scrollX -= 20;
                            this.backgroundX += 20;
                            // If this step reaches the scroll limit while heroX has hit 0,
                            // heroX is pinned at 0 and the scroll change is reversed, so the
                            // view never slides past the left edge.
                            if (this.backgroundX >= 28 && this.heroX <= 0) {
                                this.heroX = 0;
                                this.backgroundX -= 20;
                                this.scrollX += 20;
                            }
                            // heroX then drifts back toward centerX by 20 and is clamped
                            // there. With centerX 64 and heroX 80, it drops to 60 and is
                            // clamped back up to 64.
                            if (this.heroX >= this.centerX) {
                                this.heroX -= 20;
                                if (this.heroX <= this.centerX) {
                                    this.heroX = this.centerX;
                                }
                            }
                        } else if (this.heroFacing == 1 || this.heroFacing == 3) {
                            if (this.backgroundX <= -this.screenWidth) {
                                // The right branch stops at -screenWidth, while the key-5 step
                                // below uses a fixed -128. A step that crosses either limit with
                                // heroX at its clamp is undone by the following block.
                                this.heroX += 20;
                            }
                            this.scrollX += 20;
                            this.backgroundX -= 20;
                            // This mirrors the left case. heroX is pinned at screenWidth - 32
                            // and the scroll step is reversed.
                            if (this.backgroundX <= -this.screenWidth && this.heroX >= this.screenWidth - 32) {
                                this.heroX = this.screenWidth - 32;
                                this.backgroundX += 20;
                                this.scrollX -= 20;
                            }
                            if (this.heroX <= this.centerX) {
                                this.heroX += 20;
                                if (this.heroX >= this.centerX) {
                                    this.heroX = this.centerX;
                                }
                            }
                        }
                        // This rollover tests == 90, not >= 90, so a loaded count above 90 never
                        // rolls over.
                        if (this.skillUseCounts[1] == 90) {
                            this.skillUseCounts[1] = 0;
                            this.skillLevels[1] = this.skillLevels[1] + 1;
                        }
                        ++this.skillUseTotal;
                        ++this.skillUseCounts[1];
                        this.currentMp -= 8;
                        // bonusDamage is 4 at level 2, 2 at levels 1 and 3, and 6 at 4 or more.
                        if (this.skillLevels[1] == 2) {
                            this.bonusDamage = 4;
                        } else if (this.skillLevels[1] < 4) {
                            this.bonusDamage = 2;
                        } else {
                            this.bonusDamage = 6;
                        }
                    } else if (this.selectedSkill == 2) {
                        if (this.skillUseCounts[2] == 90) {
                            this.skillUseCounts[2] = 0;
                            this.skillLevels[2] = this.skillLevels[2] + 1;
                        }
                        ++this.skillUseTotal;
                        ++this.skillUseCounts[2];
                        this.currentMp -= 12;
                        // bonusDamage is 10 at level 2, 20 at 4 or more, and 6 otherwise. Each use
                        // costs 12 MP.
                        if (this.skillLevels[2] == 2) {
                            this.bonusDamage = 10;
                        } else if (this.skillLevels[2] >= 4) {
                            this.bonusDamage = 20;
                        } else {
                            this.bonusDamage = 6;
                        }
                    }
                }
                this.moveMode = 2;
                this.phase = 4;
                return;
            }
            case KEY_NUM3: {
                this.leftHeld = false;
                this.rightHeld = false;
                this.upHeld = false;
                this.downHeld = false;
                if (this.currentMp <= 0) return;
                ++this.armorUseTotal;
                this.auraTicks = 0;
                if (this.armorType == 0) {
                    this.activeAura = 1;
                    // The armor skills roll armorUseCounts over at 90 and raise the matching
                    // armorLevels entry. Armor 0 costs 10 MP and armor 1 costs 8.
                    if (this.armorUseCounts[0] == 90) {
                        this.armorUseCounts[0] = 0;
                        this.armorLevels[0] = this.armorLevels[0] + 1;
                    }
                    this.currentMp -= 10;
                    ++this.armorUseCounts[0];
                    return;
                }
                // Other armor types still count armorUseTotal and reset auraTicks above, but spend nothing.
                if (this.armorType != 1) return;
                this.activeAura = 2;
                if (this.armorUseCounts[1] == 90) {
                    this.armorUseCounts[1] = 0;
                    this.armorLevels[1] = this.armorLevels[1] + 1;
                }
                this.currentMp -= 8;
                ++this.armorUseCounts[1];
                return;
            }
            case KEY_NUM5: 
            case -5: {
                if (this.attackInProgress != 0) return;
                this.leftHeld = false;
                this.rightHeld = false;
                this.upHeld = false;
                this.downHeld = false;
                this.attackInProgress = 1;
                this.moveMode = 2;
                this.phase = 2;
                this.attackVariant = this.attackVariant == 1 ? 0 : 1;
                // This is a small step of 2, using the same clamping scheme as the 20-step attack.
                if (this.attackSide == 0) {
                    if (this.backgroundX >= 28) {
                        --this.heroX;
                    }
                    this.scrollX -= 2;
                    this.backgroundX += 2;
                    if (this.backgroundX >= 28 && this.heroX <= 0) {
                        this.heroX = 0;
                        this.backgroundX -= 2;
                        this.scrollX += 2;
                    }
                    if (this.heroX >= this.centerX) {
                        --this.heroX;
                        if (this.heroX <= this.centerX) {
                            this.heroX = this.centerX;
                        }
                    }
                } else {
                    // The right-side scroll limit here is a fixed -128.
                    if (this.backgroundX <= -128) {
                        ++this.heroX;
                    }
                    this.scrollX += 2;
                    this.backgroundX -= 2;
                    if (this.backgroundX <= -128 && this.heroX >= this.screenWidth - 32) {
                        this.heroX = this.screenWidth - 32;
                        this.backgroundX += 2;
                        this.scrollX -= 2;
                    }
                    if (this.heroX <= this.centerX) {
                        ++this.heroX;
                        if (this.heroX >= this.centerX) {
                            this.heroX = this.centerX;
                        }
                    }
                }
                this.attackPose = 1;
                this.hitBoxIndex = 0;
                return;
            }
            case KEY_NUM6: 
            case -4: {
                if (this.attackInProgress != 0) return;
                this.moveMode = 0;
                this.attackSide = 1;
                this.rightHeld = true;
                this.leftHeld = false;
                this.upHeld = false;
                this.downHeld = false;
                // A press that comes with elapsed under 200 also runs checkDashCombo.
                if (this.elapsed < 200L) {
                    this.checkDashCombo();
                }
                this.heroFacing = 1;
                return;
            }
            case KEY_NUM4: 
            case -3: {
                if (this.attackInProgress != 0) return;
                this.moveMode = 0;
                this.attackSide = 0;
                this.leftHeld = true;
                this.rightHeld = false;
                this.upHeld = false;
                this.downHeld = false;
                if (this.elapsed < 200L) {
                    this.checkDashCombo();
                }
                this.heroFacing = 0;
                return;
            }
            case KEY_NUM8: 
            case -2: {
                if (this.attackInProgress != 0) return;
                this.moveMode = 0;
                this.downHeld = true;
                this.rightHeld = false;
                this.upHeld = false;
                this.leftHeld = false;
                // Up and down keep the current facing: heroFacing follows attackSide.
                if (this.attackSide == 1) {
                    this.heroFacing = 1;
                    return;
                }
                this.heroFacing = 0;
                return;
            }
            case KEY_NUM2: 
            case -1: {
                if (this.attackInProgress != 0) return;
                this.moveMode = 0;
                this.leftHeld = false;
                this.rightHeld = false;
                this.upHeld = true;
                this.downHeld = false;
                if (this.attackSide == 1) {
                    this.heroFacing = 1;
                    return;
                }
                this.heroFacing = 0;
            }
        }
    }

    // "Press the confirm key to continue" screen with a pulsing red prompt.
    private void paintTitle(Graphics graphics) {
        // The music starts once. menuMusicStarted must be cleared before the screen is shown again for it
        // to replay.
        if (this.menuMusicStarted == 0) {
            this.playMusic(2);
            this.menuMusicStarted = 1;
        }
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.drawImage(this.pipeFrames[0], 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.pipeFrames[1], this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        if (this.promptRed == 255) {
            this.promptFading = 1;
        }
        if (this.promptRed == 0) {
            this.promptFading = 0;
        }
        if (this.promptFading == 0) {
            int n = this.promptRed;
            // The fade moves in steps of 3 between 0 and 255. Since 255 = 85 * 3, the equality
            // checks above are hit exactly. A step that does not divide 255 would skip both ends
            // and leave the 0..255 colour range.
            this.promptRed = n + 3;
        } else {
            int n = this.promptRed;
            this.promptRed = n - 3;
        }
        graphics.setColor(this.promptRed, 0, 0);
        graphics.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", this.getWidth() / 2, this.getHeight() - 20, Graphics.TOP | Graphics.HCENTER);
    }

  
  
  private void paintSplash(Graphics g){  //绘画开始大图
    g.setColor(0,0,0);
    g.fillRect(0,0,getWidth(),getHeight());
    g.drawImage(splashImages[0],0,0,Graphics.TOP | Graphics.LEFT);
    g.drawImage(splashImages[1],screenWidth / 2,screenHeight / 2 - 50,Graphics.HCENTER | Graphics.VCENTER);
    // Every case except 6 increments step here and again after the switch, so from 0 the sequence
    // runs 0, 2, 4, 6, 7 and then wraps to 0. Frame 6 draws no splashImages[2].
    switch(this.step){
    case 0:
    case 1:
    case 2:
        // Three independent rolls per frame. Each one may draw splashImages[2] at a random x on the
        // vertical centre line.
        int i = randomRange(1,10);
        if(i==5){
        int i1 = randomRange(1,getWidth());
        g.drawImage(splashImages[2],i1,screenHeight / 2,Graphics.HCENTER | Graphics.VCENTER);
       }
        int j = randomRange(1,10);
          if(j==6){
          int j1 = randomRange(1,getWidth());
          g.drawImage(splashImages[2],j1,screenHeight / 2,Graphics.HCENTER | Graphics.VCENTER);
          }
            int k = randomRange(1,10);
	    if(k==7){
	    int k1 = randomRange(1,getWidth());
	    g.drawImage(splashImages[2],k1,screenHeight / 2,Graphics.HCENTER | Graphics.VCENTER);
           }
        this.step++;
	break;
    case 3:
    case 4:
    case 5:
      int i2 = randomRange(1,10);
			if(i2==5)
			{
				int i3 = randomRange(1,getWidth());
				g.drawImage(splashImages[2],i3,screenHeight / 2,Graphics.HCENTER | Graphics.VCENTER);
			}
			int j2 = randomRange(1,10);
			if(j2==6)
			{
				int j3 = randomRange(1,getWidth());
				g.drawImage(splashImages[2],j3,screenHeight / 2,Graphics.HCENTER | Graphics.VCENTER);
			}
			int k2 = randomRange(1,10);
			if(k2==7)
			{
				int k3 = randomRange(1,getWidth());
				g.drawImage(splashImages[2],k3,screenHeight / 2,Graphics.HCENTER | Graphics.VCENTER);
			}
			this.step++;
	break;
    case 6:
        break;
    case 7:
      int i4 = randomRange(1,10);
			if(i4==5)
			{
				int i5 = randomRange(1,getWidth());
				g.drawImage(splashImages[2],i5,screenHeight / 2,Graphics.HCENTER | Graphics.VCENTER);
			}
			int j4 = randomRange(1,10);
			if(j4==6)
			{
				int j5 = randomRange(1,getWidth());
				g.drawImage(splashImages[2],j5,screenHeight / 2,Graphics.HCENTER | Graphics.VCENTER);
			}
			int k4 = randomRange(1,10);
			if(k4==7)
			{
				int k5 = randomRange(1,getWidth());
				g.drawImage(splashImages[2],k5,screenHeight / 2,Graphics.HCENTER | Graphics.VCENTER);
			}
			this.step++;
	break;
    }
    this.step++;
    if(this.step >= 8){
          this.step = 0;
     }
  }


  private void paintPauseMenu(Graphics g){   //绘画暂停/继续游戏菜单
    // Rows are 16 px apart. The frame starts 2 px above the text (baseY - 22 against baseY - 20).
    int i = cursorRow * 16;       //列表子项索引
    // This is the y of row 2 ("3.声音"): baseY - 20 + 2*16 = baseY + 12. The sound level is drawn
    // beside it.
    int j = baseY + 12;
    drawFrame(g, 37 - cursorShift, baseY - 22 + i, 78, 16);  //绘画矩形框
    g.drawString("1.继续游戏", centerX - 25, baseY - 20, Graphics.TOP | Graphics.LEFT);
    g.drawString("2.游戏帮助", centerX - 25, baseY - 20 + 16*1, Graphics.TOP | Graphics.LEFT);
    g.drawString("3.声音", centerX - 25, baseY - 20 + 16*2, Graphics.TOP | Graphics.LEFT);
    g.drawString("4.主菜单", centerX - 25, baseY - 20 + 16*3, Graphics.TOP | Graphics.LEFT);
    g.drawString("5.退出游戏", centerX - 25, baseY - 20 + 16*4, Graphics.TOP | Graphics.LEFT);
    switch (soundLevel)  //声音等级
            { 
            case 0:      //绘画 关
            	g.drawString("关", 116, j, Graphics.TOP | Graphics.LEFT);
                break;
                
                // Fall-through is required. Level 3 draws all three bars (heights 10, 8, 6), level
                // 2 draws two and level 1 draws one. Adding a break would show only the tallest
                // bar.
                case 3:        //绘画 最高 
                	g.fillRect(122, j + 1, 2, 10);
                case 2:        //绘画 中
                	g.fillRect(119, j + 3, 2, 8);
                case 1:        //绘画 最低 
                	g.fillRect(116, j + 5, 2, 6);
                	break;
            default:
                break;
     }
      
    // Clip to 12x12 so only the top-left 12x12 of cursorImage shows. The next call restores the
    // full clip so later drawing is not cut off.
    g.setClip(21 - cursorShift, baseY - 20 + i, 12, 12);
    g.drawImage(cursorImage, 21 - cursorShift, baseY - 20 + i, Graphics.TOP | Graphics.LEFT);
    g.setClip(0, 0, getWidth(), getHeight());
  }
  
  private void paintMainMenu(Graphics g){     //绘画主菜单
    // The frame sits 3 px above the first item's text at y 70. cursorRow 0..6 selects one of the
    // seven items at 16 px steps.
    int menu_h = 67;
    int menuindex = cursorRow;
    
    int menuItem2 = menu_h + menuindex * 16;        //控制选项索引
    
    drawFrame(g, 20, menuItem2, 56, 16);        //绘画矩形框
    g.setColor(255, 255, 255);
    g.drawString("开始游戏", 20, 70, Graphics.TOP | Graphics.LEFT);
    g.drawString("继续游戏", 20, 86, Graphics.TOP | Graphics.LEFT);
    g.drawString("游戏帮助", 20, 102, Graphics.TOP | Graphics.LEFT);
    g.drawString("系统设置", 20, 118, Graphics.TOP | Graphics.LEFT);
    g.drawString("查看排名", 20, 134, Graphics.TOP | Graphics.LEFT);
    g.drawString("联系我们", 20, 150, Graphics.TOP | Graphics.LEFT);
    g.drawString("结束游戏", 20, 166, Graphics.TOP | Graphics.LEFT);
    // Reset on every paint of this menu.
    menuPending = 0;
    
    // Cursor y is 67 + 3 + row*16, which matches each item's text y.
    g.setClip(5, menu_h + 3 + cursorRow * 16, 12, 12);
    g.drawImage(cursorImage, 5, menu_h + 3 + cursorRow * 16, Graphics.TOP | Graphics.LEFT);
    g.setClip(0, 0, getWidth(), getHeight());
  }
  
  
  
  private void paintSoundMenu(Graphics g){ //绘画声音菜单
    int i = cursorRow * 16;   
    // Row 0 ("声音") text y. The sound level is drawn on this line.
    int j = baseY - 20;
    drawFrame(g, centerX - 27, baseY - 22 + i, 76, 16);           //绘画矩形框
    g.drawString("声音", centerX - 25, baseY - 20, Graphics.TOP | Graphics.LEFT);
    g.drawString("返回菜单", centerX - 25, baseY - 20 + 16, Graphics.TOP | Graphics.LEFT);
    g.setClip(centerX - 40, baseY - 20 + i, 12, 12);
    g.drawImage(cursorImage, centerX - 40, baseY - 20 + i, Graphics.TOP | Graphics.LEFT);
    g.setClip(0, 0, getWidth(), getHeight());
    g.setColor(255, 255, 255);
      switch (soundLevel)
          { 
          case 0:   //绘画关       
            g.drawString("关", 108, j, Graphics.TOP | Graphics.LEFT);
            break;
          // Same fall-through as the pause menu: each higher level also draws the lower bars.
          case 3:        //绘画 高 
        	  g.fillRect(114, j + 1, 2, 10);
          case 2:        //绘画 中
        	  g.fillRect(111, j + 3, 2, 8);
          case 1:        //绘画 低
        	  g.fillRect(108, j + 5, 2, 6); 
	      break;
          default:
            break;
          }
    // This leaves the clip on the 16 px strip starting at screenHeight, so anything drawn
    // afterwards with g stays inside it.
    g.setClip(0, screenHeight, screenWidth, 16);
  }
  
  
  private void paintContactInfo(Graphics g)  //绘画联系我们菜单(联系方式:网址 电话 邮箱)
  {
    talkArrow = 0;
    drawArrowPanel(g, 0, 0, getWidth(), getHeight());
    g.setColor(222, 184, 81);
    g.drawString("联系方式", 21, baseY - 58, Graphics.TOP | Graphics.LEFT);
    g.setColor(0, 255, 0);
    g.drawString("网址:", 30, baseY - 58 + 4*3 + 3, Graphics.TOP | Graphics.LEFT);
    g.drawString("www.gamestudio.example", 30, baseY - 58 + 4*6 + 6, Graphics.TOP | Graphics.LEFT);
    
    g.drawString("电话:(000)00000000", 30, baseY - 58 + 5*9, Graphics.TOP | Graphics.LEFT);
    
    g.drawString("邮箱:", 30, baseY - 58 + 5*12, Graphics.TOP | Graphics.LEFT);
    g.drawString("contact@gamestudio.example", 30, baseY - 58 + 6*12 + 3, Graphics.TOP | Graphics.LEFT);
    g.setColor(0, 255, 0);
	// 绘画界面最下方的提示
	g.drawString("返回", getWidth() - 25, getHeight() - 15, Graphics.TOP | Graphics.LEFT);
	
  }
  
  private void paintHelpPage(Graphics g)    //绘画帮助界面
  {
    talkArrow = 0;
    drawArrowPanel(g, 0, 0, getWidth(), getHeight());
    g.setColor(0, 255, 0);
    
    // cursorRow is the help page, 0..2. The up arrow is hidden on page 0 and the down arrow on
    // page 2.
    if (cursorRow > 0)
      g.drawString("↑", 0, 5, Graphics.TOP | Graphics.LEFT);

    if (cursorRow != 2)
      g.drawString("↓", 0, getHeight() - 15, Graphics.TOP | Graphics.LEFT);

    g.drawString("返回", getWidth() - 25, getHeight() - 15, Graphics.TOP | Graphics.LEFT);    //帮助信息界面中的'返回'
    g.setColor(255, 255, 255);
    switch (cursorRow) //帮助信息界面中的操作说明分页显示
    {
    // Any other page still shows the arrows and "返回" but no text.
    default:
      return;

    case 0:    //1/3
      g.drawString("角色的;（体力）,", getWidth() / 2 - 60, baseY - 42, Graphics.TOP | Graphics.LEFT);
      g.drawString("（力量）;（魔法），", getWidth() / 2 - 60, baseY - 42 + 13, Graphics.TOP | Graphics.LEFT);
      g.drawString(" (防御）会根据不", getWidth() / 2 - 60, baseY - 42 + 2 * 13, Graphics.TOP | Graphics.LEFT);
      g.drawString("同的成长,每使用技能", getWidth() / 2 - 60, baseY - 42 + 3 * 13, Graphics.TOP | Graphics.LEFT);
      g.drawString("的时候;会积累经验值;", getWidth() / 2 - 60, baseY - 42 + 4 * 13, Graphics.TOP | Graphics.LEFT);
      g.drawString("技能升级效果便加大;", getWidth() / 2 - 60, baseY - 42 + 5 * 13, Graphics.TOP | Graphics.LEFT);
      g.drawString("按0键;打开状态窗口", getWidth() / 2 - 60, baseY - 42 + 6 * 13, Graphics.TOP | Graphics.LEFT);
      break;

    case 1:    //2/3
      g.drawString("可使用的技能;和携带", getWidth() / 2 - 60, baseY - 42, Graphics.TOP | Graphics.LEFT);
      g.drawString("的药水等5键为普通攻击", getWidth() / 2 - 60, baseY - 42 + 1 * 13, Graphics.TOP | Graphics.LEFT);
      g.drawString("1键为剑技能3键为补助魔法", getWidth() / 2 - 60, baseY - 42 + 2 * 13, Graphics.TOP | Graphics.LEFT);
      g.drawString("连打会得到较高分", getWidth() / 2 - 60, baseY - 42 + 3 * 13, Graphics.TOP | Graphics.LEFT);
      g.drawString("结束战斗时;自动", getWidth() / 2 - 60, baseY - 42 + 4 * 13, Graphics.TOP | Graphics.LEFT);
      g.drawString("选择继续游戏;会", getWidth() / 2 - 60, baseY - 42 + 5 * 13, Graphics.TOP | Graphics.LEFT);
      g.drawString("读取最近的保存的时点", getWidth() / 2 - 60, baseY - 42 + 6 * 13, Graphics.TOP | Graphics.LEFT);
      break;

    case 2:    //3/3
      g.drawString("2，4，6，8＝移动键", getWidth() / 2 - 60, baseY - 42, Graphics.TOP | Graphics.LEFT);
      g.drawString("右，左，上，下＝移动键", getWidth() / 2 - 60, baseY - 42 + 1 * 13, Graphics.TOP | Graphics.LEFT);
      g.drawString("右右，66＝右侧", getWidth() / 2 - 60, baseY - 42 + 2 * 13, Graphics.TOP | Graphics.LEFT);
      g.drawString("左左,44=左侧", getWidth() / 2 - 60, baseY - 42 + 3 * 13, Graphics.TOP | Graphics.LEFT);
      g.drawString("*=游戏中菜单;#=暂停", getWidth() / 2 - 60, baseY - 42 + 4 * 13, Graphics.TOP | Graphics.LEFT);
      g.drawString("7＝红药水;9＝蓝药水", getWidth() / 2 - 60, baseY - 42 + 5 * 13, Graphics.TOP | Graphics.LEFT);
      break;
    }
  }
  
  
  private void paintStageBackdrop(Graphics g) //绘画按钮图片
  {
    g.drawImage(stageBgImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
    g.drawImage(stageBgImages[1], 88, 0, Graphics.TOP | Graphics.LEFT);
  }

   
   private void paintBanner(Graphics g)	//画出底部的黄色色带
   {
          g.setColor(255,255,86);	
          // The height runs past the screen bottom, so the visible band is the last 16 px.
          g.fillRect(0,screenHeight-16,screenWidth,screenHeight +16);
   }
   
   
  private void paintBackground(Graphics g) //画项目所需要的各种背景
  {
    if (stage < 10) {
     // Ten tiles, 18 px apart at y 50, cover x 0..162 plus one tile width.
     for (int j = 0; j < 10; j++) {
        g.drawImage(layerFrame, 0 + j * 18, 50, Graphics.TOP | Graphics.LEFT);
      }
    }
     
    switch (stage)
    {
      case 0:
      case 3:   
   	case 5:
  	case 6:
  	case 7:
	    g.setColor(255,255,86);
	    g.fillRect(0,screenHeight-20,screenWidth,screenHeight +20);
	    break;
   	case 1:
  	case 2:
  	case 4:
	    g.setColor(179,216,0);
	    g.fillRect(0,screenHeight-20,screenWidth,screenHeight +20);
	    break;
    	case 8:
  	case 9:
	    g.setColor(221,238,255);
	    g.fillRect(0,screenHeight-20,screenWidth,screenHeight +20);
	    break;
      // Stages 10 and 11 fill the whole screen and show the two button images, centred 20 px
      // either side of centerX and shifted left by bgOffsetX.
      case 10:
      case 11:
        g.setColor(36,36,85);
	    g.fillRect(0,0,screenWidth,screenHeight +16);
	    g.drawImage(stageBgImages[0], centerX - 20 - bgOffsetX, 20, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(stageBgImages[1], centerX + 20 - bgOffsetX, 20, Graphics.TOP | Graphics.HCENTER);
    }
     
      // Clouds only appear for stages below 8. Each row uses a different spacing (60, 80, 70, 85
      // per k), so the rows spread apart further right as they scroll with backgroundX.
      if(stage < 8)
      for (int k = 0; k < 7; k++) 
      {
         g.drawImage(cloudImages[1], backgroundX - 60 + 60 * k, 65 + bgOffsetY, Graphics.TOP | Graphics.LEFT);
         g.drawImage(cloudImages[0], backgroundX - 60 + 80 * k, 65 + bgOffsetY, Graphics.TOP | Graphics.LEFT);
         g.drawImage(cloudImages[1], backgroundX - 60 + 70 * k, 95 + bgOffsetY, Graphics.TOP | Graphics.LEFT);
         g.drawImage(cloudImages[1], backgroundX - 60 + 85 * k, 115 + bgOffsetY, Graphics.TOP | Graphics.LEFT);
      }
  }

    // Draws the animation for the current stage and step, advancing the frame counter up to its last frame.
    private void paintScene(Graphics graphics) {
        // Only the DirectGraphics path can mirror an image, so every FLIP_HORIZONTAL draw goes
        // through it while plain draws use graphics. Both write to the same surface in call order,
        // so later draws cover earlier ones where they overlap.
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
        // Each paint advances frame by at most one, so the animation speed equals the repaint
        // rate. Only even step values have cases. Odd steps, stages 4 and 5, and any unlisted
        // stage or step draw nothing and leave frame and talkArrow unchanged.
        switch (stage) {
            case 0:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            // Each coordinate pair is the image's top-left corner. The x values 130,
                            // 120, 110, 100 slide the image 10 px left per paint until it rests at
                            // (100, 30).
                            graphics.drawImage(enemyFrames[1], 130, 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(enemyFrames[1], 120, 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(enemyFrames[1], 110, 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
                            // Assigning 3 again pins the counter on the last frame, so every later
                            // paint redraws this final pose instead of wrapping back to frame 0.
                            frame = 3;
                        }
                        // talkArrow is a field, so the value written here persists after the call until
                        // another step writes it. Every step that draws the panel sets talkArrow first.
                        talkArrow = 2;
                        // The panel and the prompt text are offset from baseY, while the animated
                        // images use fixed y values. Changing baseY therefore moves only the panel
                        // and the prompt.
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 2:
                        // This redraws the image that settled in step 0 at its resting spot, so
                        // the first arrival stays in the scene while the second one slides in at y
                        // 60.
                        graphics.drawImage(enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
                        if (frame == 0) {
                            graphics.drawImage(enemyFrames[1], 130, 60, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(enemyFrames[1], 120, 60, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(enemyFrames[1], 110, 60, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(enemyFrames[1], 100, 60, Graphics.TOP | Graphics.LEFT);
                            frame = 3;
                        }
                        talkArrow = 3;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 4:
                        if (frame == 0) {
                            // The four count images are shown in turn, indices 0 to 3 at x 0, 3, 6
                            // and 10, all mirrored, so talkHeroImages needs at least four entries.
                            // The last one, talkHeroImages[3] at (10, 50), is redrawn as a fixed
                            // image by later steps of the same stage.
                            directGraphics.drawImage(talkHeroImages[0], 0, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            directGraphics.drawImage(talkHeroImages[1], 3, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            directGraphics.drawImage(talkHeroImages[2], 6, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 6:
                        // Apart from the count animation in step 4, steps 4 to 16 draw only
                        // through drawStoryPortraits. The argument passed on each step is the only thing
                        // that differs between them.
                        drawStoryPortraits(graphics, 2);
                        break;

                    case 8:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 10:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 12:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 14:
                        drawStoryPortraits(graphics, 2);
                        break;

                    case 16:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 18:
                        directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        // This step blinks. Frames 0 and 2 draw both images at rest, and frames 1
                        // and 3 draw neither. Because the counter stops at 3, the held state
                        // leaves both images hidden.
                        if (frame == 0) {
                            graphics.drawImage(enemyFrames[1], 100, 60, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(enemyFrames[1], 100, 60, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            frame = 3;
                        }
                        talkArrow = 3;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 20:
                        directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        talkArrow = 1;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 22:
                        talkArrow = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        // This is the final step of the stage: talkArrow 0 plus the prompt "press the
                        // confirm key to continue". The prompt's y is baseY + 50, which is 12 px
                        // below the panel's y argument of baseY + 38.
                        graphics.drawString("按确认键继续", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                }
                break;

            case 1:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            directGraphics.drawImage(talkHeroImages[0], 0, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            directGraphics.drawImage(talkHeroImages[1], 3, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            directGraphics.drawImage(talkHeroImages[2], 6, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        talkArrow = 1;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 2:
                        directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        if (frame == 0) {
                            graphics.drawImage(enemyFrames[1], 130, 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(enemyFrames[1], 120, 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(enemyFrames[1], 110, 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
                            frame = 3;
                        }
                        talkArrow = 3;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 4:
                        directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        graphics.drawImage(enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
                        if (frame == 0) {
                            graphics.drawImage(enemyFrames[1], 130, 60, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(enemyFrames[1], 120, 60, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(enemyFrames[1], 110, 60, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(enemyFrames[1], 100, 60, Graphics.TOP | Graphics.LEFT);
                            frame = 3;
                        }
                        talkArrow = 2;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 6:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 8:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 10:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 12:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 14:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 16:
                        drawStoryPortraits(graphics, 2);
                        break;

                    case 18:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 20:
                        talkArrow = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        graphics.drawString("按确认键继续", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                }
                break;

            case 2:
                switch (step) {
                    case 0:
                        directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        if (frame == 0) {
                            // enemyFrames[0] and [1] alternate on successive frames, giving a
                            // two-image cycle while sliding. Frame 3 always ends on
                            // enemyFrames[1], which is the image later steps redraw at rest, so
                            // the pose does not jump between steps.
                            graphics.drawImage(enemyFrames[0], 130, 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(enemyFrames[1], 120, 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(enemyFrames[0], 110, 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
                            frame = 3;
                        }
                        talkArrow = 3;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 2:
                        directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        graphics.drawImage(enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
                        if (frame == 0) {
                            graphics.drawImage(enemyFrames[0], 130, 60, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(enemyFrames[1], 121, 60, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(enemyFrames[0], 110, 60, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(enemyFrames[1], 100, 60, Graphics.TOP | Graphics.LEFT);
                            frame = 3;
                        }
                        talkArrow = 2;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 4:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 6:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 8:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 10:
                        drawStoryPortraits(graphics, 2);
                        break;

                    case 12:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 14:
                        talkArrow = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        graphics.drawString("按确认键继续", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                }
                break;

            case 3:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            directGraphics.drawImage(talkHeroImages[0], 0, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            directGraphics.drawImage(talkHeroImages[1], 3, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            directGraphics.drawImage(talkHeroImages[2], 6, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        // This step sets no talkArrow and draws no panel, only the count animation.
                        break;

                    case 2:
                        directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        if (frame == 0) {
                            // altImage appears at fixed, scattered coordinates on frames 0 to 2.
                            // Frame 3 draws none, so once the counter pins at 3 only the count
                            // image remains.
                            graphics.drawImage(altImage, 100, 30, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(altImage, 50, 60, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(altImage, 100, 110, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(altImage, 30, 60, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(altImage, 80, 60, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(altImage, 30, 40, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(altImage, 80, 80, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(altImage, 30, 90, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            frame = 3;
                        }
                        break;

                    case 4:
                        directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        talkArrow = 1;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 6:
                        talkArrow = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        graphics.drawString("按确认键继续", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                }
                break;

            case 4:
                break;

            case 5:
                break;

            case 6:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            // This step runs five frames instead of four. talkHeroImages[3] drops 10
                            // px per frame from y 50 to 80 while bodyImages[4] moves left through
                            // x 130, 100, 60 and 30. Frame 4 pins and draws only the count image
                            // at y 80, so bodyImages[4] is absent in the held state. bodyImages
                            // needs at least five entries.
                            directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            directGraphics.drawImage(bodyImages[4], 130, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            directGraphics.drawImage(talkHeroImages[3], 10, 60, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            directGraphics.drawImage(bodyImages[4], 100, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            directGraphics.drawImage(talkHeroImages[3], 10, 70, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            directGraphics.drawImage(bodyImages[4], 60, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            directGraphics.drawImage(talkHeroImages[3], 10, 80, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            directGraphics.drawImage(bodyImages[4], 30, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 4) {
                            directGraphics.drawImage(talkHeroImages[3], 10, 80, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 4;
                        }
                        break;

                    case 2:
                        directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        // The four body parts are placed relative to sprites[0].y - 15 and move
                        // left together 10 px per frame. Example with sprites[0].y = 50 at frame
                        // 0: part 0 at (120, 35), part 1 at (122, 55), part 2 at (152, 57), part 3
                        // at (110, 57). sprites must hold a non-null element 0 here.
                        if (frame == 0) {
                            graphics.drawImage(bodyImages[0], 120, sprites[0].y - 15, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(bodyImages[1], 122, sprites[0].y - 15 + 20, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(bodyImages[2], 152, sprites[0].y - 15 + 22, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(bodyImages[3], 110, sprites[0].y - 15 + 22, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(bodyImages[0], 110, sprites[0].y - 15, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(bodyImages[1], 112, sprites[0].y - 15 + 20, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(bodyImages[2], 142, sprites[0].y - 15 + 22, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(bodyImages[3], 100, sprites[0].y - 15 + 22, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(bodyImages[0], 100, sprites[0].y - 15, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(bodyImages[1], 102, sprites[0].y - 15 + 20, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(bodyImages[2], 132, sprites[0].y - 15 + 22, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(bodyImages[3], 90, sprites[0].y - 15 + 22, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(bodyImages[0], 90, sprites[0].y - 15, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(bodyImages[1], 92, sprites[0].y - 15 + 20, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(bodyImages[2], 122, sprites[0].y - 15 + 22, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(bodyImages[3], 80, sprites[0].y - 15 + 22, Graphics.TOP | Graphics.LEFT);
                            frame = 3;
                        }
                        talkArrow = 1;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 4:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 6:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 8:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 10:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 12:
                        talkArrow = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        graphics.drawString("按确认键继续", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                }
                break;

            case 7:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            graphics.drawImage(enemyFrames[0], 130, 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(enemyFrames[1], 120, 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(enemyFrames[0], 110, 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
                            frame = 3;
                        }
                        // talkArrow is set, but this step draws no panel; the panel appears from step 2
                        // on.
                        talkArrow = 2;
                        break;

                    case 2:
                        graphics.drawImage(enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
                        if (frame == 0) {
                            // altFrames are mirrored and slide in at y 70 below the settled
                            // enemyFrames[1]. Like the other slides, they alternate indices 0 and
                            // 1 and end on index 1, which step 4 redraws at (100, 70).
                            directGraphics.drawImage(altFrames[0], 130, 70, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            directGraphics.drawImage(altFrames[1], 120, 70, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            directGraphics.drawImage(altFrames[0], 110, 70, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            directGraphics.drawImage(altFrames[1], 100, 70, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        talkArrow = 3;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 4:
                        // Both settled images are drawn before the count animation, so the count
                        // images land on top wherever they overlap.
                        graphics.drawImage(enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
                        directGraphics.drawImage(altFrames[1], 100, 70, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        if (frame == 0) {
                            directGraphics.drawImage(talkHeroImages[0], 0, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            directGraphics.drawImage(talkHeroImages[1], 3, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            directGraphics.drawImage(talkHeroImages[2], 6, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        talkArrow = 1;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 6:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 8:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 10:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 12:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 14:
                        talkArrow = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        graphics.drawString("按确认键继续", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                }
                break;

            case 8:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            // Two images at y 30 and 70 slide together from x 130 to 100 and use
                            // the same frame index each paint.
                            graphics.drawImage(enemyFrames[0], 130, 30, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(enemyFrames[0], 130, 70, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(enemyFrames[1], 120, 30, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(enemyFrames[1], 120, 70, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(enemyFrames[0], 110, 30, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(enemyFrames[0], 110, 70, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(enemyFrames[1], 100, 70, Graphics.TOP | Graphics.LEFT);
                            frame = 3;
                        }
                        break;

                    case 2:
                        graphics.drawImage(enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(enemyFrames[1], 100, 70, Graphics.TOP | Graphics.LEFT);
                        if (frame == 0) {
                            directGraphics.drawImage(talkHeroImages[0], 0, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            directGraphics.drawImage(talkHeroImages[1], 3, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            directGraphics.drawImage(talkHeroImages[2], 6, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        talkArrow = 1;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 4:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 6:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 8:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 10:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 12:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 14:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 16:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 18:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 20:
                        talkArrow = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        graphics.drawString("按确认键继续", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                }
                break;

            case 9:
                switch (step) {
                    case 0:
                        // Stages 9 and 10 have no animation. Every step before the last only calls
                        // drawStoryPortraits, alternating 1 with another argument.
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 2:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 4:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 6:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 8:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 10:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 12:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 14:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 16:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 18:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 20:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 22:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 24:
                        talkArrow = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        graphics.drawString("按确认键继续", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                }
                break;

            case 10:
                switch (step) {
                    case 0:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 2:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 4:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 6:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 8:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 10:
                        drawStoryPortraits(graphics, 3);
                        break;

                    case 12:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 14:
                        drawStoryPortraits(graphics, 1);
                        break;

                    case 16:
                        talkArrow = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        graphics.drawString("按确认键继续", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                }
                break;
        }
    }

    // Draws the scripted animation of the current stage and step.
    // Images drawn through DirectGraphics are flipped horizontally.
    private void paintStageClearTalk(Graphics g) {
        // dg and g draw to the same target, so calls take effect in the order written: images
        // first, then the text box on top. Only the listed even steps draw anything; every other
        // step value falls to default and paints nothing here.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        switch (stage) {
            case 1:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            // Entrance over four paints: talkHeroImages[0..3] at x = 0, 3, 6, 10, then
                            // frame 3 holds at x = 10. talkHeroImages needs at least four entries.
                            // Later steps draw talkHeroImages[3] at (10, 50), which matches where this
                            // slide ends.
                            dg.drawImage(talkHeroImages[0], 0, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            dg.drawImage(talkHeroImages[1], 3, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            dg.drawImage(talkHeroImages[2], 6, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        talkArrow = 1;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 2:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        if (frame == 0) {
                            // Both images move left 10 px per paint, from 130 to 100 and from 110
                            // to 80, and hold from the fourth paint on.
                            g.drawImage(altFrames[0], 130, 30, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(altFrames[1], 110, 60, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            g.drawImage(altFrames[0], 120, 30, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(altFrames[1], 100, 60, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 2) {
                            g.drawImage(altFrames[0], 110, 30, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(altFrames[1], 90, 60, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            g.drawImage(altFrames[0], 100, 30, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(altFrames[1], 80, 60, Graphics.TOP | Graphics.LEFT);
                            frame = 3;
                        }
                        talkArrow = 3;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 4:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 6:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 8:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 10:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 12:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 14:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 16:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 18:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 20:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 22:
                        // Closing step of the stage: a style 0 box plus the fixed prompt string.
                        // The string sits 10 px right of and 12 px below the box origin passed to
                        // drawArrowPanel; for baseY = 100 the origin is at y 138 and the string at y
                        // 150. Unlike the closing steps of scenes 5 to 11, no hero is drawn here.
                        talkArrow = 0;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                    default:
                        break;
                }
                return;
            case 2:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            dg.drawImage(talkHeroImages[0], 0, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            dg.drawImage(talkHeroImages[1], 3, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            dg.drawImage(talkHeroImages[2], 6, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        // talkBlinkFrames[1] is drawn on every paint of this step, whatever frame is,
                        // so it stays visible while the hero slides in.
                        g.drawImage(talkBlinkFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
                        talkArrow = 1;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 2:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        // Blink: frames 0 and 2 draw talkBlinkFrames[1] and then talkBlinkFrames[0].
                        // Frames 1 and 3 draw neither, so once frame 3 holds, the spot stays
                        // empty.
                        if (frame == 0) {
                            g.drawImage(talkBlinkFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            frame++;
                        } else if (frame == 2) {
                            g.drawImage(talkBlinkFrames[0], 100, 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            frame = 3;
                        }
                        talkArrow = 3;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 4:
                        // Seven-paint flash. Frames 1, 2, 4 and 5 overlay talkLevelUpImages[0] and then
                        // [1], twice over. Frames 0, 3 and 6 show only the hero, and frame 6
                        // holds. Because tickDelay is set on frame 0 and never reset here, the new
                        // value applies to everything after this step as well.
                        if (frame == 0) {
                            tickDelay = 500;
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            g.drawImage(talkLevelUpImages[0], 0, 70, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 2) {
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            g.drawImage(talkLevelUpImages[1], 0, 70, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 4) {
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            g.drawImage(talkLevelUpImages[0], 0, 70, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 5) {
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            g.drawImage(talkLevelUpImages[1], 0, 70, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 6) {
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 6;
                        }
                        talkArrow = 1;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 6:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 8:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 10:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 12:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 14:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 16:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 18:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 20:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 22:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 24:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 26:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 28:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 30:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 32:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 34:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 36:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        talkArrow = 1;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 38:
                        talkArrow = 0;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                    default:
                        break;
                }
                return;
            case 3:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            dg.drawImage(talkHeroImages[0], 0, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            dg.drawImage(talkHeroImages[1], 3, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            dg.drawImage(talkHeroImages[2], 6, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        // Unlike the entrance steps of scenes 1 and 2, this one draws no text box.
                        break;
                    case 2:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        if (frame == 0) {
                            // Alternates altFrames[0] and [1] while stepping left from x 130 to
                            // 100, flipped like the hero. Holds altFrames[1] at x 100.
                            dg.drawImage(altFrames[0], 130, 30, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            dg.drawImage(altFrames[1], 120, 30, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            dg.drawImage(altFrames[0], 110, 30, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            dg.drawImage(altFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        talkArrow = 3;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 4:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 6:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 8:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 10:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 12:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 14:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 16:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 18:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 20:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 22:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 24:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        // Mirror of step 2: starts with altFrames[1] at x 100 and ends holding
                        // altFrames[0] at x 130.
                        if (frame == 0) {
                            dg.drawImage(altFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            dg.drawImage(altFrames[0], 110, 30, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            dg.drawImage(altFrames[1], 120, 30, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            dg.drawImage(altFrames[0], 130, 30, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        talkArrow = 3;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 26:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        talkArrow = 1;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 28:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        talkArrow = 1;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 30:
                        talkArrow = 0;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                    default:
                        break;
                }
                return;
            case 4:
                switch (step) {
                    case 0:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 2:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 4:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        if (frame == 0) {
                            // Needs sprites non-null with at least one element. The effect follows
                            // that actor's current y, drawn 5 px above it. It shows on frames 0
                            // and 2, skips frame 1, and stays off once frame 3 holds, so it
                            // flashes twice and then disappears.
                            g.drawImage(bodyImages[0], 95, sprites[0].y - 5, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            frame++;
                        } else if (frame == 2) {
                            g.drawImage(bodyImages[0], 95, sprites[0].y - 5, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            frame = 3;
                        }
                        talkArrow = 1;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 6:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        talkArrow = 1;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 8:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        if (frame == 0) {
                            // Three paints of stars at fixed positions, then frame 3 holds with
                            // only the hero. This step draws no text box.
                            g.drawImage(altImage, 100, 30, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(altImage, 50, 60, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(altImage, 100, 110, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            g.drawImage(altImage, 30, 60, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(altImage, 80, 60, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(altImage, 30, 40, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 2) {
                            g.drawImage(altImage, 80, 80, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(altImage, 30, 90, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            frame = 3;
                        }
                        break;
                    case 10:
                        talkArrow = 0;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                    default:
                        break;
                }
                return;
            case 5:
                switch (step) {
                    case 0:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 2:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 4:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 6:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 8:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 10:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 12:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 14:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        if (frame == 0) {
                            // Five-piece effect placed relative to sprites[0].y: the top row at y -
                            // 35 and the bottom row at y + 1. For y = 80 that puts them at 45 and
                            // 81. It shows on frames 0 and 2 and is gone from frame 3 on.
                            g.drawImage(bodyImages[0], 55, sprites[0].y - 30 - 5, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(bodyImages[1], 43, sprites[0].y - 30 - 5, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(bodyImages[2], 84, sprites[0].y - 30 - 5, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(bodyImages[3], 53, sprites[0].y - 30 + 31, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(bodyImages[4], 72, sprites[0].y - 30 + 31, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            frame++;
                        } else if (frame == 2) {
                            g.drawImage(bodyImages[0], 55, sprites[0].y - 30 - 5, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(bodyImages[1], 43, sprites[0].y - 30 - 5, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(bodyImages[2], 84, sprites[0].y - 30 - 5, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(bodyImages[3], 53, sprites[0].y - 30 + 31, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(bodyImages[4], 72, sprites[0].y - 30 + 31, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            frame = 3;
                        }
                        talkArrow = 3;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 16:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        talkArrow = 1;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 18:
                        talkArrow = 0;
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                    default:
                        break;
                }
                return;
            case 6:
                switch (step) {
                    case 0:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 2:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        if (frame == 0) {
                            // Single effect 30 px above sprites[0].y. It blinks twice and then
                            // stays off, like the effect in stage 4 step 4.
                            g.drawImage(bodyImages[0], 55, sprites[0].y - 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            frame++;
                        } else if (frame == 2) {
                            g.drawImage(bodyImages[0], 55, sprites[0].y - 30, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            frame = 3;
                        }
                        talkArrow = 3;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 4:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        talkArrow = 1;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 6:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        talkArrow = 1;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 8:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        talkArrow = 1;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 10:
                        talkArrow = 0;
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                    default:
                        break;
                }
                return;
            case 7:
                switch (step) {
                    case 0:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 2:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 4:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 6:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 8:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 10:
                        talkArrow = 0;
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                    default:
                        break;
                }
                return;
            case 8:
                switch (step) {
                    case 0:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 2:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        if (frame == 0) {
                            // Slides altFrames[1] right from x 100 to 130, the opposite
                            // direction to the moving images in stage 1 step 2.
                            g.drawImage(altFrames[1], 100, 70, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            g.drawImage(altFrames[1], 110, 70, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 2) {
                            g.drawImage(altFrames[1], 120, 70, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            g.drawImage(altFrames[1], 130, 70, Graphics.TOP | Graphics.LEFT);
                            frame = 3;
                        }
                        // talkArrow is not assigned in this step, so the box uses the style set by
                        // an earlier paint.
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 4:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        talkArrow = 1;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 6:
                        if (frame == 0) {
                            // Same seven-paint flash as stage 2 step 4, and it changes tickDelay the
                            // same way.
                            tickDelay = 500;
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            g.drawImage(talkLevelUpImages[0], 0, 70, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 2) {
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            g.drawImage(talkLevelUpImages[1], 0, 70, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 4) {
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            g.drawImage(talkLevelUpImages[0], 0, 70, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 5) {
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            g.drawImage(talkLevelUpImages[1], 0, 70, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 6) {
                            dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 6;
                        }
                        talkArrow = 1;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 8:
                        talkArrow = 0;
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                    default:
                        break;
                }
                return;
            case 9:
                switch (step) {
                    case 0:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 2:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 4:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        if (frame == 0) {
                            // Shows altFrames[0] on frames 0 and 2 only, then leaves it hidden
                            // once frame 3 holds.
                            g.drawImage(altFrames[0], 100, 70, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            frame++;
                        } else if (frame == 2) {
                            g.drawImage(altFrames[0], 100, 70, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            frame = 3;
                        }
                        talkArrow = 1;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 6:
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        // Style 0 box without the prompt string. Only step 8 adds the prompt.
                        talkArrow = 0;
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        break;
                    case 8:
                        talkArrow = 0;
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                    default:
                        break;
                }
                return;
            case 10:
                switch (step) {
                    case 0:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 2:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 4:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 6:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 8:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 10:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 12:
                        drawStageClearPortraits(g, 1);
                        break;
                    case 14:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 16:
                        drawStageClearPortraits(g, 3);
                        break;
                    case 18:
                        // Screen flashes white and black in a loop
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        // Unlike every other step, frame never holds here. Frame 4 draws only the
                        // hero and wraps to 0, so the cycle is five paints long: white, black,
                        // white, black, hero only. It repeats until step changes. The fills are 20
                        // px taller than screenHeight.
                        if (frame == 0) {
                            g.setColor(255, 255, 255);
                            g.fillRect(0, 0, screenWidth, screenHeight + 20);
                            g.drawImage(altFrames[0], 100, 30, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(altFrames[1], 80, 60, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 1) {
                            g.setColor(0, 0, 0);
                            g.fillRect(0, 0, screenWidth, screenHeight + 20);
                            frame++;
                        } else if (frame == 2) {
                            g.setColor(255, 255, 255);
                            g.fillRect(0, 0, screenWidth, screenHeight + 20);
                            g.drawImage(altFrames[0], 100, 30, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(altFrames[1], 80, 60, Graphics.TOP | Graphics.LEFT);
                            frame++;
                        } else if (frame == 3) {
                            g.setColor(0, 0, 0);
                            g.fillRect(0, 0, screenWidth, screenHeight + 20);
                            frame++;
                        } else if (frame == 4) {
                            frame = 0;
                        }
                        break;
                    case 20:
                        talkArrow = 0;
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                    default:
                        break;
                }
                return;
            case 11:
                switch (step) {
                    case 0:
                        // Each dialog case in stage 11 returns directly, with the same effect as
                        // break followed by the outer break.
                        drawStageClearPortraits(g, 3);
                        return;
                    case 2:
                        drawStageClearPortraits(g, 1);
                        return;
                    case 4:
                        drawStageClearPortraits(g, 3);
                        return;
                    case 6:
                        drawStageClearPortraits(g, 1);
                        return;
                    case 8:
                        drawStageClearPortraits(g, 1);
                        return;
                    case 10:
                        drawStageClearPortraits(g, 3);
                        return;
                    case 12:
                        drawStageClearPortraits(g, 1);
                        return;
                    case 14:
                        drawStageClearPortraits(g, 3);
                        return;
                    case 16:
                        drawStageClearPortraits(g, 1);
                        return;
                    case 18:
                        drawStageClearPortraits(g, 3);
                        return;
                    case 20:
                        drawStageClearPortraits(g, 1);
                        return;
                    case 22:
                        drawStageClearPortraits(g, 3);
                        return;
                    case 24:
                        drawStageClearPortraits(g, 3);
                        return;
                    case 26:
                        talkArrow = 0;
                        dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        drawArrowPanel(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, Graphics.TOP | Graphics.LEFT);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

   // 阶段故事步骤渲染（根据stage和step显示不同内容）
   private void paintBossTalk(Graphics g) {
       DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
       switch (stage) {
           case 3: switch (step) {
         	   case 0:directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
         	   		// frame moves one value per paint (0, 1, 2, 3) and then stays at 3. Each value
         	   		// shifts the body 10 px left, from x=95 down to x=65, alternating
         	   		// bodyImages[0] and [1], so bodyImages needs at least two entries.
         	   		if(frame==0) {
         	   			g.drawImage(this.bodyImages[0], 95, sprites[0].y-5, Graphics.TOP | Graphics.LEFT);
         	   			frame++;
         	   		}else if (frame==1) {
         	   			g.drawImage(this.bodyImages[1], 85, sprites[0].y-5, Graphics.TOP | Graphics.LEFT);
         	   			frame++;
         	   		}else if(frame==2) {
         	   			g.drawImage(this.bodyImages[0], 75, sprites[0].y-5, Graphics.TOP | Graphics.LEFT);
         	   			frame++;
         	   		}else if (frame==3) {
         	   			g.drawImage(this.bodyImages[1], 65, sprites[0].y-5, Graphics.TOP | Graphics.LEFT);
         	   			frame=3;
         	   		}talkArrow=3;drawArrowPanel(g, 23, baseY + 38, 130, 40);break;
            	   // Even steps alternate drawBossTalkPortraits arguments 1 and 3, though not
            	   // strictly. The sequence per stage must match the step values the caller
            	   // produces, or a step falls through and paints nothing.
            	   case 2: drawBossTalkPortraits(g, 1);break;
            	   case 4: drawBossTalkPortraits(g, 3); break;
            	   case 6: drawBossTalkPortraits(g, 1); break;
            	   case 8: drawBossTalkPortraits(g, 3); break;
            	   case 10: drawBossTalkPortraits(g, 1); break;
            	   case 12: drawBossTalkPortraits(g, 3); break;
            	   case 14: drawBossTalkPortraits(g, 1); break;
            	   case 16: drawBossTalkPortraits(g, 3); break;
            	   case 18: drawBossTalkPortraits(g, 3); break;
            	   case 20: drawBossTalkPortraits(g, 1); break;
            	   case 22: drawBossTalkPortraits(g, 1); break;
            	   case 24: drawBossTalkPortraits(g, 3); break;
            	   case 26: drawBossTalkPortraits(g, 1); break;
            	   // The last step of each stage sets talkArrow to 0 and prints the continue prompt.
            	   // x=33 and y=baseY+50 sit 10 px right of and 12 px below the panel's corner
            	   // (23, baseY+38), inside its 130x40 box.
            	   case 28: talkArrow=0;drawArrowPanel(g, 23, baseY + 38, 130, 40);
            	   g.drawString("按确认键继续", 33, baseY+50, Graphics.TOP | Graphics.LEFT);break;
           } break;
           case 4:switch (step) {
           case 0:directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
           // Five body parts move as one. x drops by 10 per frame (head 95, 85, 75, 65), and the
           // vertical offset alternates between -15 and -5 for the top parts and +21 and +31 for
           // the lower parts, giving a 10 px bob. With sprites[0].y = 100, frame 0 puts
           // bodyImages[0] at (95, 55) and bodyImages[3] at (93, 91). Needs bodyImages of length 5
           // or more.
           if(frame==0) {
        	   g.drawImage(this.bodyImages[0], 95, sprites[0].y-30-15, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[1], 83, sprites[0].y-30-15, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[2], 124, sprites[0].y-30-15, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[3], 93, sprites[0].y-30+21, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[4], 112, sprites[0].y-30+21, Graphics.TOP | Graphics.LEFT);
        	   frame++;
           }else if (frame==1) {
        	   g.drawImage(this.bodyImages[0], 85, sprites[0].y-30-5, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[1], 73, sprites[0].y-30-5, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[2], 114, sprites[0].y-30-5, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[3], 83, sprites[0].y-30+31, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[4], 102, sprites[0].y-30+31, Graphics.TOP | Graphics.LEFT);
        	   frame++;
           }else if(frame==2) {
        	   g.drawImage(this.bodyImages[0], 75, sprites[0].y-30-15, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[1], 63, sprites[0].y-30-15, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[2], 104, sprites[0].y-30-15, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[3], 73, sprites[0].y-30+21, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[4], 92, sprites[0].y-30+21, Graphics.TOP | Graphics.LEFT);
        	   frame++;
           }else if (frame==3) {
        	   g.drawImage(this.bodyImages[0], 65, sprites[0].y-30-5, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[1], 53, sprites[0].y-30-5, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[2], 94, sprites[0].y-30-5, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[3], 63, sprites[0].y-30+31, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.bodyImages[4], 82, sprites[0].y-30+31, Graphics.TOP | Graphics.LEFT);
        	   frame=3;
           }talkArrow=3;drawArrowPanel(g, 23, baseY + 38, 130, 40);
           break;
           case 2: drawBossTalkPortraits(g, 1);break;
           case 4: drawBossTalkPortraits(g, 3); break;
           case 6: drawBossTalkPortraits(g, 1); break;
           case 8: drawBossTalkPortraits(g, 1); break;
           case 10: drawBossTalkPortraits(g, 3); break;
           case 12: drawBossTalkPortraits(g, 1); break;
           case 14: drawBossTalkPortraits(g, 3); break;
           case 16: drawBossTalkPortraits(g, 1); break;
           case 18: drawBossTalkPortraits(g, 1); break;
           case 20: drawBossTalkPortraits(g, 3); break;
           case 22: drawBossTalkPortraits(g, 1); break;
           case 24: drawBossTalkPortraits(g, 3); break;
           case 26: drawBossTalkPortraits(g, 1); break;
           case 28: drawBossTalkPortraits(g, 3); break;
           case 30: drawBossTalkPortraits(g, 1); break;
           case 32: drawBossTalkPortraits(g, 3); break;
           case 34: drawBossTalkPortraits(g, 1); break;
           case 36: drawBossTalkPortraits(g, 3); break;
           case 38: drawBossTalkPortraits(g, 3); break;
           case 40: drawBossTalkPortraits(g, 1); break;
           case 42: drawBossTalkPortraits(g, 1); break;
           case 44: drawBossTalkPortraits(g, 1); break;
           case 46: drawBossTalkPortraits(g, 3); break;
           case 48: drawBossTalkPortraits(g, 1); break;
           // Unlike stage 3, the closing step here redraws the flipped talkHeroImages[3] before the
           // panel.
           case 50: talkArrow=0;directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
           drawArrowPanel(g, 23, baseY + 38, 130, 40);
           g.drawString("按确认键继续", 33, baseY+50, Graphics.TOP | Graphics.LEFT);break;
       }
          	   break;
           case 5:switch (step) {
          	   case 0:directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
          	   // Same four-frame walk as stage 3, but starting at x=105 and 25 px higher, using
          	   // sprites[0].y-30 with no bob. It sets talkArrow to 1 rather than 3.
          	   if(frame==0) {
            		   g.drawImage(this.bodyImages[0], 105, sprites[0].y-30, Graphics.TOP | Graphics.LEFT);
            		   frame++;
          	   }else if (frame==1) {
            		   g.drawImage(this.bodyImages[1], 95, sprites[0].y-30, Graphics.TOP | Graphics.LEFT);
            		   frame++;
            	   }else if(frame==2) {
            		   g.drawImage(this.bodyImages[0], 85, sprites[0].y-30, Graphics.TOP | Graphics.LEFT);
            		   frame++;
            	   }else if (frame==3) {
            		   g.drawImage(this.bodyImages[1], 75, sprites[0].y-30, Graphics.TOP | Graphics.LEFT);
            		   frame=3;
            	   }talkArrow=1;drawArrowPanel(g, 23, baseY + 38, 130, 40);break;
               case 2: drawBossTalkPortraits(g, 3);break;
               case 4: drawBossTalkPortraits(g, 1); break;
               case 6: drawBossTalkPortraits(g, 3); break;
               case 8: drawBossTalkPortraits(g, 1); break;
               case 10: drawBossTalkPortraits(g, 3); break;
               case 12: drawBossTalkPortraits(g, 1); break;
               case 14: drawBossTalkPortraits(g, 3); break;
               case 16: drawBossTalkPortraits(g, 1); break;
               case 18: drawBossTalkPortraits(g, 1); break;
               case 20: drawBossTalkPortraits(g, 1); break;
               case 22: drawBossTalkPortraits(g, 3); break;
               case 24: drawBossTalkPortraits(g, 1); break;
               case 26: drawBossTalkPortraits(g, 3); break;
               case 28: drawBossTalkPortraits(g, 1); break;
               case 30: drawBossTalkPortraits(g, 3); break;
               case 32: drawBossTalkPortraits(g, 1); break;
               case 34: drawBossTalkPortraits(g, 1); break;
               case 36: drawBossTalkPortraits(g, 1); break;
               case 38: talkArrow=0;directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
               drawArrowPanel(g, 23, baseY + 38, 130, 40);
               g.drawString("按确认键继续", 33, baseY+50, Graphics.TOP | Graphics.LEFT);break;
           }
              	 break;
           case 6:switch (step) {
          	   // Stages 6 to 8 and 10 have no walk-in. Step 0 goes straight to a portrait.
          	   case 0: drawBossTalkPortraits(g, 3);break;
              	 case 2: drawBossTalkPortraits(g, 1);break;
              	 case 4: drawBossTalkPortraits(g, 3); break;
              	 case 6: drawBossTalkPortraits(g, 1); break;
              	 case 8: drawBossTalkPortraits(g, 3); break;
              	 case 10: drawBossTalkPortraits(g, 1); break;
              	 case 12: drawBossTalkPortraits(g, 3); break;
              	 case 14: drawBossTalkPortraits(g, 1); break;
              	 case 16: drawBossTalkPortraits(g, 1); break;
              	 case 18: drawBossTalkPortraits(g, 3); break;
              	 case 20: talkArrow=0;directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
              	 drawArrowPanel(g, 23, baseY + 38, 130, 40);
              	 g.drawString("按确认键继续", 33, baseY+50, Graphics.TOP | Graphics.LEFT);break;
           }
              	 break;
           case 7:switch (step) {
          	   case 0: drawBossTalkPortraits(g, 3);break;
              	 case 2: drawBossTalkPortraits(g, 1);break;
              	 case 4: drawBossTalkPortraits(g, 3); break;
              	 case 6: drawBossTalkPortraits(g, 3); break;
              	 case 8: drawBossTalkPortraits(g, 1); break;
              	 case 10: drawBossTalkPortraits(g, 3); break;
              	 case 12: drawBossTalkPortraits(g, 1); break;
              	 case 14: drawBossTalkPortraits(g, 1); break;
              	 case 16: drawBossTalkPortraits(g, 3); break;
              	 case 18: drawBossTalkPortraits(g, 1); break;
              	 case 20: drawBossTalkPortraits(g, 3); break;
              	 case 22: drawBossTalkPortraits(g, 1); break;
              	 case 24: drawBossTalkPortraits(g, 3); break;
              	 case 26: talkArrow=0;directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
              	 drawArrowPanel(g, 23, baseY + 38, 130, 40);
              	 g.drawString("按确认键继续", 33, baseY+50, Graphics.TOP | Graphics.LEFT);break;
           }
              	 break;
           case 8:switch (step) {
          	   case 0: drawBossTalkPortraits(g, 1);break;
              	 case 2: drawBossTalkPortraits(g, 3);break;
              	 case 4: drawBossTalkPortraits(g, 1); break;
              	 case 6: drawBossTalkPortraits(g, 3); break;
              	 case 8: drawBossTalkPortraits(g, 1); break;
              	 case 10: drawBossTalkPortraits(g, 3); break;
              	 case 12: drawBossTalkPortraits(g, 1); break;
              	 case 14: drawBossTalkPortraits(g, 3); break;
              	 case 16: drawBossTalkPortraits(g, 1); break;
              	 case 18: talkArrow=0;directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
              	 drawArrowPanel(g, 23, baseY + 38, 130, 40);
              	 g.drawString("按确认键继续", 33, baseY+50, Graphics.TOP | Graphics.LEFT);break;
           }
              	 break;
           case 9:switch (step) {
          	   case 0: drawBossTalkPortraits(g, 3);break;
              	 case 2: drawBossTalkPortraits(g, 1);break;
              	 case 4: drawBossTalkPortraits(g, 3); break;
              	 case 6: drawBossTalkPortraits(g, 3); break;
              	 case 8: drawBossTalkPortraits(g, 1); break;
              	 case 10: drawBossTalkPortraits(g, 3); break;
              	 case 12: drawBossTalkPortraits(g, 3); break;
              	 case 14: drawBossTalkPortraits(g, 1); break;
              	 case 16: drawBossTalkPortraits(g, 3); break;
              	 case 18: drawBossTalkPortraits(g, 1); break;
              	 case 20: directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
              	 // Frames 0 and 2 draw altFrames[0] and altFrames[1], while frames 1 and 3 draw
              	 // nothing, so the figures blink twice. Because frame holds at 3, they stay hidden
              	 // once the blink ends.
              	 if (frame==0) {
              		 g.drawImage(this.altFrames[0], 100, 30, Graphics.TOP | Graphics.LEFT);
              		 g.drawImage(this.altFrames[1], 80, 60, Graphics.TOP | Graphics.LEFT);
              		 frame++;
				} else if (frame==1) {
					frame++;
				}else if (frame==2) {
            		 g.drawImage(this.altFrames[0], 100, 30, Graphics.TOP | Graphics.LEFT);
            		 g.drawImage(this.altFrames[1], 80, 60, Graphics.TOP | Graphics.LEFT);
            		 frame++;
				}else if (frame==3) {
					frame=3;
				}talkArrow=3;drawArrowPanel(g, 23, baseY + 38, 130, 40);break;
				case 22: talkArrow=0;directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
              	 drawArrowPanel(g, 23, baseY + 38, 130, 40);
              	 g.drawString("按确认键继续", 33, baseY+50, Graphics.TOP | Graphics.LEFT);break;
           }
              	 break;
           case 10:switch (step) {
          	   case 0: drawBossTalkPortraits(g, 1);break;
              	 case 2: drawBossTalkPortraits(g, 3);break;
              	 case 4: drawBossTalkPortraits(g, 3); break;
              	 case 6: drawBossTalkPortraits(g, 1); break;
              	 case 8: drawBossTalkPortraits(g, 3); break;
              	 case 10: drawBossTalkPortraits(g, 1); break;
              	 case 12: drawBossTalkPortraits(g, 3); break;
              	 case 14: drawBossTalkPortraits(g, 1); break;
              	 case 16: talkArrow=0;directGraphics.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
              	 drawArrowPanel(g, 23, baseY + 38, 130, 40);
              	 g.drawString("按确认键继续", 33, baseY+50, Graphics.TOP | Graphics.LEFT);break;
           }
              	 break;
       }
   }

   // 选择分支渲染（按stage显示对应姿态，并记录面板模式）
      private void drawStoryPortraits(Graphics g, int arrowPosition) {
       DirectGraphics dg = DirectUtils.getDirectGraphics(g);
       switch (stage) {
           case 0:
        	   // Every case starts with talkHeroImages[3], flipped horizontally, at (10, 50), the
        	   // same spot the story steps use.
        	   dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        	   // Stage 0 draws the same frame twice, 30 px apart vertically. Stages 1 and 2 do the
        	   // same with enemyFrames[1] at x=100.
        	   g.drawImage(this.enemyFrames[0], 95, 30, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.enemyFrames[0], 95, 60, Graphics.TOP | Graphics.LEFT);
        	   talkArrow=arrowPosition;
               break;
           case 1:
        	   dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        	   g.drawImage(this.enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.enemyFrames[1], 100, 60, Graphics.TOP | Graphics.LEFT);
        	   talkArrow=arrowPosition;
               break;
           case 2:
        	   dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        	   g.drawImage(this.enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.enemyFrames[1], 100, 60, Graphics.TOP | Graphics.LEFT);
        	   talkArrow=arrowPosition;
               break;
           case 6:
        	   dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        	   // This is the only choice pose tied to sprites[0].y and not to fixed coordinates.
        	   // Its four parts are offset from sprites[0].y-15 by 0, 20, 22 and 22, so bodyImages
        	   // needs at least four entries.
        	   g.drawImage(this.bodyImages[0], 90, sprites[0].y-15, Graphics.TOP | Graphics.LEFT);
       	   	   g.drawImage(this.bodyImages[1], 92, sprites[0].y-15+20, Graphics.TOP | Graphics.LEFT);
       	   	   g.drawImage(this.bodyImages[2], 122, sprites[0].y-15+22, Graphics.TOP | Graphics.LEFT);
       	   	   g.drawImage(this.bodyImages[3], 80, sprites[0].y-15+22, Graphics.TOP | Graphics.LEFT);
       	   	   talkArrow=arrowPosition;
               break;
           case 7:
               dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
               g.drawImage(this.enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
        	   // The lower figure is altFrames[1] mirrored through DirectGraphics. Plain
        	   // Graphics.drawImage has no flip argument.
        	   dg.drawImage(altFrames[1], 100, 70, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        	   talkArrow=arrowPosition;
               break;
           case 8:
               dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
               g.drawImage(this.enemyFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.enemyFrames[1], 100, 70, Graphics.TOP | Graphics.LEFT);
        	   talkArrow=arrowPosition;
               break;
           case 9:
               dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
               // Same positions as the blink frames in stage 9 step 20, so the choice pose matches
               // the end of that animation.
               g.drawImage(this.altFrames[0], 100, 30, Graphics.TOP | Graphics.LEFT);
        	   g.drawImage(this.altFrames[1], 80, 60, Graphics.TOP | Graphics.LEFT);
        	   talkArrow=arrowPosition;
               break;
           case 10:
        	   dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        	   g.drawImage(this.altFrames[0], 100, 70, Graphics.TOP | Graphics.LEFT);
        	   talkArrow=arrowPosition;
               break;
       }
       // Drawn after the stage switch, so the panel appears on top of the pose, even when the
       // stage matches no case.
       drawArrowPanel(g, 23, baseY + 38, 130, 40);
   }
    /**
     * Draws the stage-specific portrait scene, then the arrow panel on top. Only stages 0 to 11
     * set talkArrow to arrowPosition. Any other stage still draws the panel but leaves talkArrow unchanged. Stages 4
     * to 7 place their images relative to sprites[0].y, so sprites[0] must exist for them.
     */
    private void drawStageClearPortraits(Graphics g, int arrowPosition) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        switch (stage) {
            case 0:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 30, Graphics.TOP | Graphics.LEFT);
                g.drawImage(altFrames[1], 80, 60, Graphics.TOP | Graphics.LEFT);
                break;
            case 1:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 30, Graphics.TOP | Graphics.LEFT);
                g.drawImage(altFrames[1], 80, 60, Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 30, Graphics.TOP | Graphics.LEFT);
                g.drawImage(altFrames[1], 80, 60, Graphics.TOP | Graphics.LEFT);
                break;
            case 3:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[1], 100, 30, Graphics.TOP | Graphics.LEFT);
                break;
            case 4:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[0], 95, sprites[0].y - 5, Graphics.TOP | Graphics.LEFT);
                break;
            case 5:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[0], 55, sprites[0].y - 35, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bodyImages[1], 43, sprites[0].y - 35, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bodyImages[2], 84, sprites[0].y - 35, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bodyImages[3], 53, sprites[0].y - 35 + 36, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bodyImages[4], 72, sprites[0].y - 35 + 36, Graphics.TOP | Graphics.LEFT);
                break;
            case 6:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[0], 55, sprites[0].y - 30, Graphics.TOP | Graphics.LEFT);
                break;
            case 7:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[0], 90, sprites[0].y - 15, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bodyImages[1], 92, sprites[0].y - 15 + 20, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bodyImages[2], 122, sprites[0].y - 15 + 22, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bodyImages[3], 80, sprites[0].y - 15 + 22, Graphics.TOP | Graphics.LEFT);
                break;
            case 8:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[1], 100, 70, Graphics.TOP | Graphics.LEFT);
                break;
            case 9:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 70, Graphics.TOP | Graphics.LEFT);
                break;
            case 10:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 30, Graphics.TOP | Graphics.LEFT);
                g.drawImage(altFrames[1], 80, 60, Graphics.TOP | Graphics.LEFT);
                break;
            case 11:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 70, Graphics.TOP | Graphics.LEFT);
                break;
            default:
                drawArrowPanel(g, 23, baseY + 38, 130, 40);
                return;
        }
        talkArrow = arrowPosition;
        drawArrowPanel(g, 23, baseY + 38, 130, 40);
    }
    /**
     * Same layout rules as drawStageClearPortraits, but this one covers only stages 3 to 10. Stage 7 returns
     * early after mirroring altFrames[1] as well, with the same talkArrow and panel result as the other
     * listed stages.
     */
    private void drawBossTalkPortraits(Graphics g, int arrowPosition) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        switch (stage) {
            case 3:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[1], 65, sprites[0].y - 5, Graphics.TOP | Graphics.LEFT);
                break;
            case 4:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[0], 65, sprites[0].y - 35, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bodyImages[1], 53, sprites[0].y - 35, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bodyImages[2], 94, sprites[0].y - 35, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bodyImages[3], 63, sprites[0].y - 35 + 36, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bodyImages[4], 82, sprites[0].y - 35 + 36, Graphics.TOP | Graphics.LEFT);
                break;
            case 5:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[1], 75, sprites[0].y - 30, Graphics.TOP | Graphics.LEFT);
                break;
            case 6:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[0], 90, sprites[0].y - 15, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bodyImages[1], 92, sprites[0].y - 15 + 20, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bodyImages[2], 122, sprites[0].y - 15 + 22, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bodyImages[3], 80, sprites[0].y - 15 + 22, Graphics.TOP | Graphics.LEFT);
                break;
            case 7:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                dg.drawImage(altFrames[1], 100, 70, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                talkArrow = arrowPosition;
                drawArrowPanel(g, 23, baseY + 38, 130, 40);
                return;
            case 8:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 70, Graphics.TOP | Graphics.LEFT);
                break;
            case 9:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 30, Graphics.TOP | Graphics.LEFT);
                g.drawImage(altFrames[1], 80, 60, Graphics.TOP | Graphics.LEFT);
                break;
            case 10:
                dg.drawImage(talkHeroImages[3], 10, 50, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 70, Graphics.TOP | Graphics.LEFT);
                break;
            default:
                drawArrowPanel(g, 23, baseY + 38, 130, 40);
                return;
        }
        talkArrow = arrowPosition;
        drawArrowPanel(g, 23, baseY + 38, 130, 40);
    }
    /**
     * Only states 8, 14 and 15 draw here; any other state draws nothing. In state 14 on stage 8
     * the banner is painted first, so the stage scene is drawn over it.
     */
    private void drawTalkScene(Graphics g) {
        if (gameState == 8) {
            paintScene(g);
            return;
        }
        if (gameState == 14) {
            if (stage == 8) {
                paintBanner(g);
            }
            paintStageClearTalk(g);
            return;
        }
        if (gameState == 15) {
            paintBossTalk(g);
        }
    }
    /**
     * Draws only when panelMode is 0.
     */
    private void drawStatusPanel(Graphics g) {
        DirectGraphics dg2 = DirectUtils.getDirectGraphics(g);
        if (panelMode == 0) {
            drawArrowPanel(g, 64, 33, 54, 16);
            g.setColor(255, 255, 255);
            g.drawString("\u72b6    \u6001", 68, 36, Graphics.TOP | Graphics.LEFT);
            dg2.drawImage(heroImages[3], centerX - 35, screenHeight - 90 - 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            g.drawString("\u7b49\u7ea7", centerX - 42, screenHeight - 108 - 25, Graphics.TOP | Graphics.HCENTER);
            drawNumber(g, level, centerX - 30, screenHeight - 105 - 25);
            g.drawString("\u751f\u547d", centerX - 10, screenHeight - 105 - 25, Graphics.TOP | Graphics.LEFT);
            drawNumber(g, hpLimit, centerX + 20 + 10, screenHeight - 105 - 25);
            g.drawString("/", centerX + 27 + 10, screenHeight - 107 - 25, Graphics.TOP | Graphics.LEFT);
            // The test is against the literal 180, which is hpLimit's initial value, not against
            // hpLimit itself. With currentHp 200 and hpLimit 180 this shows 180/180.
            if (currentHp < 180) {
                drawNumber(g, currentHp, centerX + 47 + 10, screenHeight - 105 - 25);
            } else {
                drawNumber(g, hpLimit, centerX + 47 + 10, screenHeight - 105 - 25);
            }
            g.drawString("\u9b54\u6cd5", centerX - 10, screenHeight - 85 - 25, Graphics.TOP | Graphics.LEFT);
            drawNumber(g, mpLimit, centerX + 20 + 10, screenHeight - 85 - 25);
            g.drawString("/", centerX + 27 + 10, screenHeight - 87 - 25, Graphics.TOP | Graphics.LEFT);
            // Same rule as for HP. The test uses the literal 180, not mpLimit.
            if (currentMp < 180) {
                drawNumber(g, currentMp, centerX + 47 + 10, screenHeight - 85 - 25);
            } else {
                drawNumber(g, mpLimit, centerX + 47 + 10, screenHeight - 85 - 25);
            }
            g.drawImage(itemImageAlt, centerX - 50, screenHeight - 30 - 25, Graphics.TOP | Graphics.HCENTER);
            drawCross(g, centerX - 30, screenHeight - 21 - 25);
            g.drawString("\u751f\u547d", centerX - 40 - 15, screenHeight - 30 - 25 - 12, Graphics.TOP | Graphics.LEFT);
            drawValueMark(g, centerX - 30, screenHeight - 30 - 25 - 12);
            drawNumber(g, 100, centerX - 15, screenHeight - 30 - 25 - 12);
            drawNumber(g, hpPotions, centerX - 15, screenHeight - 21 - 25);
            g.drawImage(itemImage, centerX + 10, screenHeight - 30 - 25, Graphics.TOP | Graphics.HCENTER);
            drawCross(g, centerX + 32, screenHeight - 21 - 25);
            g.drawString("\u9b54\u6cd5", centerX + 22 - 15, screenHeight - 30 - 25 - 12, Graphics.TOP | Graphics.LEFT);
            drawValueMark(g, centerX + 32, screenHeight - 30 - 25 - 12);
            drawNumber(g, 100, centerX + 47, screenHeight - 30 - 25 - 12);
            drawNumber(g, mpPotions, centerX + 47, screenHeight - 21 - 25);
        }
    }
    private void drawItemBar(Graphics g) {
        g.drawImage(itemImageAlt, 53, screenHeight + 1, Graphics.TOP | Graphics.LEFT);
        drawNumber(g, hpPotions, 58, screenHeight + 7);
        g.drawImage(itemImage, 109, screenHeight + 1, Graphics.TOP | Graphics.LEFT);
        drawNumber(g, mpPotions, 114, screenHeight + 7);
        // A selectedSkill outside 0 to 2 draws no level icon.
        if (selectedSkill == 0) {
            g.drawImage(skillIcons[0], 67, screenHeight + 1, Graphics.TOP | Graphics.LEFT);
        } else if (selectedSkill == 1) {
            g.drawImage(skillIcons[1], 67, screenHeight + 1, Graphics.TOP | Graphics.LEFT);
        } else if (selectedSkill == 2) {
            g.drawImage(skillIcons[2], 67, screenHeight + 1, Graphics.TOP | Graphics.LEFT);
        }
        // armorType 0 uses image 7 and armorType 1 uses image 6. Any other value draws no armor
        // icon.
        if (armorType == 0) {
            g.drawImage(skillIcons[7], 95, screenHeight + 1, Graphics.TOP | Graphics.LEFT);
        } else if (armorType == 1) {
            g.drawImage(skillIcons[6], 95, screenHeight + 1, Graphics.TOP | Graphics.LEFT);
        }
    }
    private void drawHud(Graphics g) {
        // Bar heights are one pixel per 10 points, so 180 fills the full 18-pixel box and 130
        // gives 13. They are taken before currentMp is clamped below, so the clamp only shows from
        // the next frame.
        int mpHeight = currentMp / 10;
        int hpHeight = currentHp / 10;
        // Each intro check fires at most once per flag. If both fire in the same call, the later
        // assignment wins and gameState ends as 23.
        if (potionTipShown == 0 && currentHp < 130) {
            potionTipShown = 1;
            gameState = 28;
        }
        if (battleTipShown == 0) {
            battleTipShown = 1;
            gameState = 23;
        }
        if (currentMp <= 0) {
            currentMp = 0;
        }
        g.setColor(36, 73, 85);
        g.fillRect(screenWidth - 39, screenHeight - 7, 18, 18);
        g.fillRect(21, screenHeight - 7, 18, 18);
        g.setColor(36, 73, 255);
        // The fill keeps the full 18-pixel height and is shifted down by the missing amount. The
        // bar icons drawn afterwards sit over the box edge, so this must stay before them.
        g.fillRect(screenWidth - 39, screenHeight - 7 + 18 - mpHeight, 18, 18);
        g.setColor(255, 73, 0);
        g.fillRect(21, screenHeight - 7 + 18 - hpHeight, 18, 18);
        g.drawImage(barIcons[2], 38, screenHeight + 1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(barIcons[2], 52, screenHeight + 1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(barIcons[2], 66, screenHeight + 1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(barIcons[2], 80, screenHeight + 1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(barIcons[2], 94, screenHeight + 1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(barIcons[2], 108, screenHeight + 1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(barIcons[2], 122, screenHeight + 1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(barIcons[0], screenWidth - 43, screenHeight - 14, Graphics.TOP | Graphics.LEFT);
        g.drawImage(barIcons[1], 0, screenHeight - 14, Graphics.TOP | Graphics.LEFT);
        drawNumber(g, currentScore, screenWidth - 10, 5);
        drawItemBar(g);
        g.setColor(0, 0, 0);
        // The bonus text shows only while comboCount is 5 or 6.
        if (comboCount > 4 && comboCount < 7) {
            drawNumber(g, 100, centerX + 20, 14);
            g.setColor(255, 0, 0);
            g.drawString("\u5f97\u5206:", screenWidth - 16, screenHeight + 16, Graphics.BOTTOM | Graphics.HCENTER);
        }
        // Every tenth HUD draw resets both combo counters, so a combo must build within that
        // window.
        comboTimer++;
        if (comboTimer >= 10) {
            comboTimer = 0;
            comboCount = 0;
        }
        // Death handling. HP is floored at 0, the fade starts from tickDelay 300, gameState
        // becomes 22, and a negative score is recorded as 0.
        if (currentHp <= 0) {
            currentHp = 0;
            tickDelay = 300;
            gameState = 22;
            if (currentScore < 0) {
                currentScore = 0;
            }
            // keep the higher of the stored and the current score
            saveData = new RecordManager();
            // bestScore holds the previously kept score going in.
            if (bestScore >= currentScore) {
                saveData.values[4] = bestScore;
            } else {
                saveData.values[4] = currentScore;
            }
            // bestScore keeps the larger of the two, which the score page shows as the best.
            bestScore = saveData.values[4];
            saveData.save(true);
            // The record manager is created and saved only here and is not kept afterwards.
            saveData = null;
            // Boss frames are released only for stage above 3 with battleMode 3 or more. The
            // enemy frames and hit images are cleared on every death.
            if (stage > 3 && battleMode >= 3) {
                releaseBossFrames();
            }
            clearEnemyFrames();
            clearHitImages();
        }
    }
    /**
     * Draws one enemy with camera offset scrollX. For facing 0 the images are drawn as stored, at
     * x+50. For any other facing they are mirrored and shifted to x+70, so the flipped sprite
     * covers about the same area.
     */
    private void drawHitMonster(Graphics g, int enemyIndex) {
        DirectGraphics dg2;
        if (enemies[enemyIndex].direction == 0) {
            // Stage 7 with battleMode 2 or more stacks enemyFrames[3] 21 pixels under
            // enemyFrames[2] and overlays currentFrame at x+45.
            if (stage == 7 && battleMode >= 2) {
                g.drawImage(enemyFrames[2], enemies[enemyIndex].x + 50 - scrollX, enemies[enemyIndex].y, Graphics.TOP | Graphics.LEFT);
                g.drawImage(enemyFrames[3], enemies[enemyIndex].x + 50 - scrollX, enemies[enemyIndex].y + 21, Graphics.TOP | Graphics.LEFT);
                g.drawImage(currentFrame, enemies[enemyIndex].x + 60 - scrollX - 15, enemies[enemyIndex].y + 10, Graphics.TOP | Graphics.LEFT);
            } else if (stage == 0 || stage == 2 || (stage == 7 && battleMode < 2) || (stage == 5 && battleMode == 1)) {
                g.drawImage(enemyFrames[2], enemies[enemyIndex].x + 50 - scrollX, enemies[enemyIndex].y + 2, Graphics.TOP | Graphics.LEFT);
                g.drawImage(currentFrame, enemies[enemyIndex].x + 60 - scrollX - 20, enemies[enemyIndex].y + 10 + 2, Graphics.TOP | Graphics.LEFT);
            } else if ((stage == 3 && battleMode == 0) || (stage == 4 && battleMode == 0) || (stage == 5 && battleMode == 0) || (stage == 6 && battleMode == 0) || stage == 8) {
                g.drawImage(enemyFrames[2], enemies[enemyIndex].x + 50 - scrollX, enemies[enemyIndex].y + 2, Graphics.TOP | Graphics.LEFT);
                g.drawImage(currentFrame, enemies[enemyIndex].x + 60 - scrollX - 20, enemies[enemyIndex].y + 10 + 2, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(enemyFrames[2], enemies[enemyIndex].x + 50 - scrollX, enemies[enemyIndex].y + 2, Graphics.TOP | Graphics.LEFT);
                g.drawImage(enemyFrames[3], enemies[enemyIndex].x + 60 - scrollX - 20, enemies[enemyIndex].y + 10 + 2, Graphics.TOP | Graphics.LEFT);
            }
        } else if (stage == 7 && battleMode >= 2) {
            dg2 = DirectUtils.getDirectGraphics(g);
            dg2.drawImage(enemyFrames[2], enemies[enemyIndex].x + 70 - scrollX, enemies[enemyIndex].y, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            dg2.drawImage(enemyFrames[3], enemies[enemyIndex].x + 70 - scrollX, enemies[enemyIndex].y + 21, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            dg2.drawImage(currentFrame, enemies[enemyIndex].x + 60 - scrollX + 5, enemies[enemyIndex].y + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        } else if (stage == 0 || stage == 2 || (stage == 7 && battleMode < 2) || (stage == 5 && battleMode == 1)) {
            dg2 = DirectUtils.getDirectGraphics(g);
            dg2.drawImage(enemyFrames[2], enemies[enemyIndex].x + 70 - scrollX, enemies[enemyIndex].y + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            dg2.drawImage(currentFrame, enemies[enemyIndex].x + 60 - scrollX + 10, enemies[enemyIndex].y + 10 + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        } else if ((stage == 3 && battleMode == 0) || (stage == 4 && battleMode == 0) || (stage == 5 && battleMode == 0) || (stage == 6 && battleMode == 0) || stage == 8) {
            dg2 = DirectUtils.getDirectGraphics(g);
            dg2.drawImage(enemyFrames[2], enemies[enemyIndex].x + 70 - scrollX, enemies[enemyIndex].y + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            dg2.drawImage(currentFrame, enemies[enemyIndex].x + 60 - scrollX + 10, enemies[enemyIndex].y + 10 + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        } else {
            dg2 = DirectUtils.getDirectGraphics(g);
            dg2.drawImage(enemyFrames[2], enemies[enemyIndex].x + 70 - scrollX, enemies[enemyIndex].y + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            dg2.drawImage(enemyFrames[3], enemies[enemyIndex].x + 60 - scrollX + 10, enemies[enemyIndex].y + 10 + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        }
    }
    /**
     * The boss's HP bar is painted first, then the status is refreshed, and the boss is drawn
     * only when sprites[0].layer equals layer.
     */
    private void drawBoss(Graphics g, int layer) {
        sprites[0].paint(g);
        checkDefeat();
        if (sprites[0].layer == layer) {
            // attackPoseFlag is one-shot: actors are drawn for a single frame, then it is cleared so
            // later frames fall back to drawBossPose.
            if (sprites[0].attackPoseFlag == 1) {
                drawBossAttackPose(g);
                sprites[0].attackPoseFlag = 0;
            } else {
                drawBossPose(g);
            }
        }
    }

	// Draws the boss for the current stage; in some actions it only toggles the blink flag.
	private void drawBossPose(Graphics g) {
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		// Only stages 3 to 10 draw anything, and only facing 0 or 1; any other stage or facing
		// leaves the boss undrawn this frame. Screen x is sprites[0].x plus a per-stage offset
		// minus scrollX, and y is never scrolled. For example, at stage 3 with x 100 and scrollX
		// 40 the image lands at x 120.
		switch (stage) {
		case 3:
			int tempy1 = sprites[0].y;
			// Facing 0 reads actions 1, 3 and 7, and facing 1 reads 1, 2 and 6. The blink and
			// special-image codes differ by one between facings, so the action code must match the
			// current facing.
			switch (sprites[0].direction) {
			case 0:
				if (sprites[0].state == 1) {
					if (sprites[0].pose == 0)
						g.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
								tempy1, Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(actorImages[1], sprites[0].x + 60 - scrollX,
								tempy1, Graphics.TOP | Graphics.LEFT);
		
					dg.drawImage(effectImages[1], sprites[0].x + 100 - scrollX,
							tempy1 + 44, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				} else if (sprites[0].state == 3) {
					// The blink actions draw nothing. Each call only flips blink, and any value
					// other than 1 becomes 1, so the sprite stays hidden for as long as the action
					// lasts.
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else {
					if (sprites[0].state == 7) {
						g.drawImage(actorImages[4], sprites[0].x + 60 - scrollX,
								tempy1, Graphics.TOP | Graphics.LEFT);
					} else if (sprites[0].pose == 0)
						g.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
								tempy1, Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(actorImages[1], sprites[0].x + 60 - scrollX,
								tempy1, Graphics.TOP | Graphics.LEFT);
				}
				break;
		
			case 1:
				if (sprites[0].state == 1) {
					// In mirrored facing the frames are swapped: pose 0 shows actorImages[1] and
					// pose 1 shows actorImages[0], the reverse of facing 0.
					if (sprites[0].pose == 0)
						dg.drawImage(actorImages[1], sprites[0].x + 60 - scrollX,
								tempy1, Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					else
						dg.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
								tempy1, Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
		
					// The effect sits at offset 0 when mirrored and at offset 100 when not, both
					// 44 px below the sprite top.
					g.drawImage(effectImages[1], sprites[0].x - scrollX,
							tempy1 + 44, Graphics.TOP | Graphics.LEFT);
		
				} else if (sprites[0].state == 2) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
		
				} else if (sprites[0].state == 6) {
					// The extra 20 px matches the facing-1 placement in drawBossHurt for this
					// stage.
					dg.drawImage(actorImages[4],
							sprites[0].x + 60 - scrollX + 20, tempy1,
							Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				} else if (sprites[0].pose == 0)
					dg.drawImage(actorImages[1], sprites[0].x + 60 - scrollX,
							tempy1, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				else
					dg.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
							tempy1, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				break;
			}
			break;
		case 4:
			// Stage 4 builds the figure from several parts placed around a point 30 px above
			// sprites[0].y, so actorImages needs at least 7 entries here.
			int tempy2 = sprites[0].y - 30;
			switch (sprites[0].direction) {
			case 0:
				if (sprites[0].state == 3) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else {
					if (sprites[0].state == 7) {
						g.drawImage(actorImages[0], sprites[0].x + 55 - scrollX,
								tempy2 - 5, Graphics.TOP | Graphics.LEFT);
						g.drawImage(actorImages[1], sprites[0].x + 42 - scrollX,
								tempy2 - 5, Graphics.TOP | Graphics.LEFT);
						g.drawImage(actorImages[2], sprites[0].x + 84 - scrollX,
								tempy2 - 5, Graphics.TOP | Graphics.LEFT);
						g.drawImage(actorImages[5], sprites[0].x + 60 - scrollX,
								tempy2 + 31, Graphics.TOP | Graphics.LEFT);
						g.drawImage(actorImages[6], sprites[0].x + 56 - scrollX,
								tempy2 + 18, Graphics.TOP | Graphics.LEFT);
						// This break leaves the facing switch and skips the pose drawing below.
						// The outer break then ends the stage.
						break;
					}
					// Pose 1 draws the whole figure 10 px higher than pose 0: head parts at tempy2
					// - 15 instead of - 5, and legs at + 21 instead of + 31.
					if (sprites[0].pose == 0) {
						g.drawImage(actorImages[0], sprites[0].x + 55 - scrollX,
								tempy2 - 5, Graphics.TOP | Graphics.LEFT);
						g.drawImage(actorImages[1], sprites[0].x + 42 - scrollX,
								tempy2 - 5, Graphics.TOP | Graphics.LEFT);
						g.drawImage(actorImages[2], sprites[0].x + 84 - scrollX,
								tempy2 - 5, Graphics.TOP | Graphics.LEFT);
						g.drawImage(actorImages[3], sprites[0].x + 53 - scrollX,
								tempy2 + 31, Graphics.TOP | Graphics.LEFT);
						g.drawImage(actorImages[4], sprites[0].x + 72 - scrollX,
								tempy2 + 31, Graphics.TOP | Graphics.LEFT);
						break;
					}
					g.drawImage(actorImages[0], sprites[0].x + 55 - scrollX,
							tempy2 - 15, Graphics.TOP | Graphics.LEFT);
					g.drawImage(actorImages[1], sprites[0].x + 43 - scrollX,
							tempy2 - 15, Graphics.TOP | Graphics.LEFT);
					g.drawImage(actorImages[2], sprites[0].x + 84 - scrollX,
							tempy2 - 15, Graphics.TOP | Graphics.LEFT);
		
					g.drawImage(actorImages[3], sprites[0].x + 53 - scrollX,
							tempy2 + 21, Graphics.TOP | Graphics.LEFT);
					g.drawImage(actorImages[4], sprites[0].x + 72 - scrollX,
							tempy2 + 21, Graphics.TOP | Graphics.LEFT);
						}
				break;
		
			case 1:
				if (sprites[0].state == 2) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else if (sprites[0].state == 6) {
					dg.drawImage(actorImages[0], sprites[0].x + 43 - scrollX,
							tempy2 - 5, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
					dg.drawImage(actorImages[1], sprites[0].x + 80 - scrollX,
							tempy2 - 5, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
					dg.drawImage(actorImages[2], sprites[0].x + 27 - scrollX,
							tempy2 - 5, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
					dg.drawImage(actorImages[5], sprites[0].x + 37 - scrollX,
							tempy2 + 30, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
					dg.drawImage(actorImages[6], sprites[0].x + 51 - scrollX,
							tempy2 + 19, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				} else {
					if (sprites[0].pose == 0) {
						dg.drawImage(actorImages[0],
								sprites[0].x + 43 - scrollX, tempy2 - 5,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[1],
								sprites[0].x + 80 - scrollX, tempy2 - 5,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[2],
								sprites[0].x + 27 - scrollX, tempy2 - 5,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
		
						dg.drawImage(actorImages[3],
								sprites[0].x + 73 - scrollX, tempy2 + 33,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[4],
								sprites[0].x + 47 - scrollX, tempy2 + 31,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					} else {
						dg.drawImage(actorImages[0],
								sprites[0].x + 43 - scrollX, tempy2 - 15,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[1],
								sprites[0].x + 80 - scrollX, tempy2 - 15,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[2],
								sprites[0].x + 27 - scrollX, tempy2 - 15,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
		
						dg.drawImage(actorImages[3],
								sprites[0].x + 73 - scrollX, tempy2 + 23,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[4],
								sprites[0].x + 47 - scrollX, tempy2 + 21,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					}
				}
				break;
			}
			break;
		case 5:
			int tempy3 = sprites[0].y - 15;
			switch (sprites[0].direction) {
			case 0:
				if (sprites[0].state == 3) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else {
					if (sprites[0].state == 7)
						g.drawImage(actorImages[4], sprites[0].x + 55 - scrollX,
								tempy3 + 6, Graphics.TOP | Graphics.LEFT);
					else if (sprites[0].pose == 0)
						g.drawImage(actorImages[0], sprites[0].x + 55 - scrollX,
								tempy3 + 6, Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(actorImages[1], sprites[0].x + 55 - scrollX,
								tempy3 + 6, Graphics.TOP | Graphics.LEFT);
				}
				break;
		
			case 1:
				// Facing 1 draws the ordinary poses at tempy3, which is 6 px higher than facing 0
				// and than the special image, both of which use tempy3 + 6.
				if (sprites[0].state == 2) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else if (sprites[0].state == 6)
					dg.drawImage(actorImages[4], sprites[0].x + 43 - scrollX,
							tempy3 + 6, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				else if (sprites[0].pose == 0)
					dg.drawImage(actorImages[0], sprites[0].x + 43 - scrollX,
							tempy3, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				else
					dg.drawImage(actorImages[1], sprites[0].x + 43 - scrollX,
							tempy3, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
			}
			break;
		case 6:
			int tempy4 = sprites[0].y;
			switch (sprites[0].direction) {
			case 0: {
				if (sprites[0].state == 3) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else {
					if (sprites[0].state == 7) {
						g.drawImage(actorImages[5], sprites[0].x + 60 - scrollX,
								tempy4, Graphics.TOP | Graphics.LEFT);
						break;
					}
					if (sprites[0].pose == 0) {
					}
		
					g.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
							tempy4, Graphics.TOP | Graphics.LEFT);
					g.drawImage(actorImages[1], sprites[0].x + 60 - scrollX + 2,
							tempy4 + 20, Graphics.TOP | Graphics.LEFT);
					g.drawImage(actorImages[2],
							sprites[0].x + 60 - scrollX + 32, tempy4 + 22,
							Graphics.TOP | Graphics.LEFT);
					g.drawImage(actorImages[3], sprites[0].x + 60 - scrollX - 10,
							tempy4 + 22, Graphics.TOP | Graphics.LEFT);
				}
				break;
			}
			// Both poses draw the same four parts with the same offsets, so pose has no visible
			// effect in this facing.
			case 1: {
				if (sprites[0].state == 2) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else if (sprites[0].state == 6) {
					dg.drawImage(actorImages[5], sprites[0].x + 60 - scrollX,
							tempy4, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				} else
					if (sprites[0].pose == 0) {
						dg.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
								tempy4, Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[1],
								sprites[0].x + 60 - scrollX + 2, tempy4 + 20,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[2],
								sprites[0].x + 60 - scrollX - 9, tempy4 + 22,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[3],
								sprites[0].x + 60 - scrollX + 27, tempy4 + 22,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					} else {
						dg.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
								tempy4, Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[1],
								sprites[0].x + 60 - scrollX + 2, tempy4 + 20,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[2],
								sprites[0].x + 60 - scrollX - 9, tempy4 + 22,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
						dg.drawImage(actorImages[3],
								sprites[0].x + 60 - scrollX + 27, tempy4 + 22,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					}
			} break;
			}
			break;
		case 7:
			int tempy5 = sprites[0].y;
			// This stage uses the opposite pairing to the others. Facing 0 checks actions 2 and 6
			// and draws mirrored, and facing 1 checks 3 and 7 and draws unmirrored.
			switch (sprites[0].direction) {
			case 0:
				if (sprites[0].state == 2) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else if (sprites[0].state == 6)
					dg.drawImage(actorImages[4], sprites[0].x + 60 - scrollX,
							tempy5, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				else if (sprites[0].pose == 0) {
					dg.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
							tempy5, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
					dg.drawImage(actorImages[5],
							sprites[0].x + 60 - scrollX + 2, tempy5 + 24,
							Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				} else {
					dg.drawImage(actorImages[1], sprites[0].x + 60 - scrollX,
							tempy5, Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
					dg.drawImage(actorImages[5],
							sprites[0].x + 60 - scrollX + 2, tempy5 + 24,
							Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				}
				break;
		
			case 1:
				if (sprites[0].state == 3) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else {
					if (sprites[0].state == 7) {
						g.drawImage(actorImages[4], sprites[0].x + 60 - scrollX,
								tempy5, Graphics.TOP | Graphics.LEFT);
						break;
					}
					if (sprites[0].pose == 0)
						g.drawImage(actorImages[0], sprites[0].x + 60 - scrollX,
								tempy5, Graphics.TOP | Graphics.LEFT);
					else {
						g.drawImage(actorImages[1], sprites[0].x + 60 - scrollX,
								tempy5, Graphics.TOP | Graphics.LEFT);
					}
					g.drawImage(actorImages[5], sprites[0].x + 60 - scrollX + 6,
							tempy5 + 24, Graphics.TOP | Graphics.LEFT);
				}
				break;
			}
			break;
		// Stages 8 and 10 share this branch and draw from heroImages and heroHitImage instead of
		// actorImages. Only heroImages[0] and heroImages[2] are read.
		case 8:
		case 10:
			int tempy7 = sprites[0].y;
			switch (sprites[0].direction) {
			case 0:
				if (sprites[0].state == 3) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else if (sprites[0].state == 7)
					g.drawImage(heroHitImage, sprites[0].x + 60 - scrollX, tempy7,
							Graphics.TOP | Graphics.LEFT);
				else if (sprites[0].pose == 0) {
					g.drawImage(heroImages[0], sprites[0].x + 60 - scrollX, tempy7,
							Graphics.TOP | Graphics.LEFT);
				} else {
					g.drawImage(heroImages[2], sprites[0].x + 60 - scrollX, tempy7,
							Graphics.TOP | Graphics.LEFT);
				}
				break;
		
			case 1:
				if (sprites[0].state == 2) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else if (sprites[0].state == 6) {
					dg.drawImage(heroHitImage, sprites[0].x + 60 - scrollX, tempy7,
							Graphics.TOP | Graphics.LEFT,
							DirectGraphics.FLIP_HORIZONTAL);
				} else
					if (sprites[0].pose == 0) {
						dg.drawImage(heroImages[0], sprites[0].x + 60 - scrollX, tempy7,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					} else {
						dg.drawImage(heroImages[2], sprites[0].x + 60 - scrollX, tempy7,
								Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					}
				break;
			}
			break;
		case 9:
			int tempy6 = sprites[0].y;
			// As in stage 7, facing 0 draws mirrored and facing 1 unmirrored, but the action codes
			// follow the usual split.
			switch (sprites[0].direction) {
			case 0:
				if (sprites[0].state == 3) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else {
					// In this stage the special action draws nothing at all, for either facing.
					if (sprites[0].state == 7) {
						break;
					}
					// Pose 0 sits 5 px higher than pose 1, and both use actorImages[0].
					if (sprites[0].pose == 0)
						dg.drawImage(actorImages[0], sprites[0].x + 70 - scrollX,
								tempy6 - 5, Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					else {
						dg.drawImage(actorImages[0], sprites[0].x + 70 - scrollX,
								tempy6, Graphics.TOP | Graphics.LEFT,
								DirectGraphics.FLIP_HORIZONTAL);
					}
				}
				break;
		
			case 1:
				if (sprites[0].state == 2) {
					if (sprites[0].blink == 1)
						sprites[0].blink = 0;
					else
						sprites[0].blink = 1;
				} else {
					if (sprites[0].state == 6) {
						break;
					}
					if (sprites[0].pose == 0) {
						g.drawImage(actorImages[0], sprites[0].x + 70 - scrollX,
								tempy6 - 5, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(actorImages[0], sprites[0].x + 70 - scrollX,
								tempy6, Graphics.TOP | Graphics.LEFT);
					}
				}
				break;
			}
			break;
		}
	}
	
	/**
	 * Draws the boss's special-action image for the current stage regardless of action, pose or
	 * blink. For stages 3, 4, 5, 7, 8 and 10 the image and placement match the special-action
	 * drawing in drawBossPose for the same facing. Stage 6 draws actorImages[4] mirrored for facing
	 * 0 and actorImages[5] unmirrored for facing 1. Stage 9 and any other stage draw nothing.
	 */
	private void drawBossHurt(Graphics g) {
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		switch (stage) {
		case 3:
			int tempy1 = sprites[0].y;
			switch (sprites[0].direction) {
			case 0:
				g.drawImage(actorImages[4], sprites[0].x + 60 - scrollX, tempy1,
						Graphics.TOP | Graphics.LEFT);
				break;
			case 1:
				dg.drawImage(actorImages[4], sprites[0].x + 60 - scrollX + 20,
						tempy1, Graphics.TOP | Graphics.LEFT,
						DirectGraphics.FLIP_HORIZONTAL);
				break;
		}
		
		break;
		case 4:
		// These part offsets match the stage-4 special action in drawBossPose, so the two methods
		// must be kept in step when the figure layout changes.
		int tempy2 = sprites[0].y - 30;
		switch (sprites[0].direction) {
			case 0:
				g.drawImage(actorImages[0], sprites[0].x + 55 - scrollX,
						tempy2 - 5, Graphics.TOP | Graphics.LEFT);
				g.drawImage(actorImages[1], sprites[0].x + 42 - scrollX,
						tempy2 - 5, Graphics.TOP | Graphics.LEFT);
				g.drawImage(actorImages[2], sprites[0].x + 84 - scrollX,
						tempy2 - 5, Graphics.TOP | Graphics.LEFT);
				g.drawImage(actorImages[5], sprites[0].x + 60 - scrollX,
						tempy2 + 31, Graphics.TOP | Graphics.LEFT);
				g.drawImage(actorImages[6], sprites[0].x + 56 - scrollX,
						tempy2 + 18, Graphics.TOP | Graphics.LEFT);
				break;		
			case 1:
				dg.drawImage(actorImages[0], sprites[0].x + 43 - scrollX,
						tempy2 - 5, Graphics.TOP | Graphics.LEFT,
						DirectGraphics.FLIP_HORIZONTAL);
				dg.drawImage(actorImages[1], sprites[0].x + 80 - scrollX,
						tempy2 - 5, Graphics.TOP | Graphics.LEFT,
						DirectGraphics.FLIP_HORIZONTAL);
				dg.drawImage(actorImages[2], sprites[0].x + 27 - scrollX,
						tempy2 - 5, Graphics.TOP | Graphics.LEFT,
						DirectGraphics.FLIP_HORIZONTAL);
				dg.drawImage(actorImages[5], sprites[0].x + 37 - scrollX,
						tempy2 + 30, Graphics.TOP | Graphics.LEFT,
						DirectGraphics.FLIP_HORIZONTAL);
				dg.drawImage(actorImages[6], sprites[0].x + 51 - scrollX,
						tempy2 + 19, Graphics.TOP | Graphics.LEFT,
						DirectGraphics.FLIP_HORIZONTAL);
				break;
		}
		
		break;
		case 5:
			// The image sits 9 px above sprites[0].y (tempy3 + 6 with tempy3 = y - 15).
			int tempy3 = sprites[0].y - 15;
			switch (sprites[0].direction){

		case 0:
			g.drawImage(actorImages[4], sprites[0].x + 55 - scrollX,
					tempy3 + 6, Graphics.TOP | Graphics.LEFT);
			break;

		case 1:
			dg.drawImage(actorImages[4], sprites[0].x + 43 - scrollX,
					tempy3 + 6, Graphics.TOP | Graphics.LEFT,
					DirectGraphics.FLIP_HORIZONTAL);
			break;
		}
		
		
		break;
		case 6:
			int tempy4 = sprites[0].y;
			switch (sprites[0].direction) {
		case 0:
			dg.drawImage(actorImages[4], sprites[0].x + 60 - scrollX, tempy4,
					Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
			break;
		case 1:
			g.drawImage(actorImages[5], sprites[0].x + 60 - scrollX, tempy4,
					Graphics.TOP | Graphics.LEFT);
			break;
		}
		
		break;
		
		case 7:
			int tempy5 = sprites[0].y;
			switch (sprites[0].direction) {
		case 0:
			dg.drawImage(actorImages[4], sprites[0].x + 60 - scrollX, tempy5,
					Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
			break;

		case 1:
			g.drawImage(actorImages[4], sprites[0].x + 60 - scrollX, tempy5,
					Graphics.TOP | Graphics.LEFT);
			break;
		}
		
		
		break;
		case 8:
		case 10:
			int tempy7 = sprites[0].y;
			// Facing values other than 0 or 1 draw nothing, as in every other stage.
			switch (sprites[0].direction) {
		case 0:
			g.drawImage(heroHitImage, sprites[0].x + 60 - scrollX, tempy7,
					Graphics.TOP | Graphics.LEFT);
			break;
		case 1:
			dg.drawImage(heroHitImage, sprites[0].x + 60 - scrollX, tempy7,
					Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
		}
		
		break;
		// Stage 9 has no overlay image.
		case 9:
		}
	}

  /**
   * Draws the boss's parts for the current stage. Stages with no case here draw nothing.
   * The facing value that means unflipped differs by stage: 1 for stage 9, 0 for stages 4, 5, 6
   * and 3, and 0 is the flipped side for stages 7, 8 and 10. The x offsets in each mirrored branch
   * are tuned separately, because a flipped image keeps its top-left anchor and the offsets do not
   * simply change sign.
   */
  private void drawBossAttackPose(Graphics graphics) {
    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
    switch (this.stage) {
    case 9:
      // Frame 0 lifts the body parts 5 pixels higher than the other frame, which gives a two-step
      // bob.
      int i9 = this.sprites[0].y - 10;
      if (this.sprites[0].pose == 0) {
        if (this.sprites[0].direction == 1) {
          graphics.drawImage(this.actorImages[0], this.sprites[0].x + 55 - this.scrollX, i9 - 5, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(this.actorImages[1], this.sprites[0].x + 30 - this.scrollX - 6, i9 - 25, Graphics.TOP | Graphics.LEFT);
          // Facing 1 puts this part at x + 30 + 64 - 70 = x + 24. The flipped branch puts it at x
          // + 43 + 70 = x + 113.
          graphics.drawImage(this.actorImages[2], this.sprites[0].x + 30 - this.scrollX + 64 - 70, i9 - 25 + 42, Graphics.TOP | Graphics.LEFT);
        } else {
          directGraphics.drawImage(this.actorImages[0], this.sprites[0].x + 43 - this.scrollX, i9 - 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
          directGraphics.drawImage(this.actorImages[1], this.sprites[0].x + 43 - this.scrollX, i9 - 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
          directGraphics.drawImage(this.actorImages[2], this.sprites[0].x + 43 - this.scrollX + 70, i9 - 30 + 47, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        }
      }
      else if (this.sprites[0].direction == 1) {
        graphics.drawImage(this.actorImages[0], this.sprites[0].x + 55 - this.scrollX, i9, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.actorImages[1], this.sprites[0].x + 30 - this.scrollX - 6, i9 - 20, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.actorImages[2], this.sprites[0].x + 30 - this.scrollX + 64 - 70, i9 - 20 + 42, Graphics.TOP | Graphics.LEFT);
      } else {
        directGraphics.drawImage(this.actorImages[0], this.sprites[0].x + 43 - this.scrollX, i9, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        directGraphics.drawImage(this.actorImages[1], this.sprites[0].x + 43 - this.scrollX, i9 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        directGraphics.drawImage(this.actorImages[2], this.sprites[0].x + 43 - this.scrollX + 70, i9 - 25 + 47, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
      }
      break;
    case 7:
      int i5 = this.sprites[0].y;
      if (this.sprites[0].direction == 0) {
        directGraphics.drawImage(this.actorImages[2], this.sprites[0].x + 60 - this.scrollX, i5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        // State 8 adds five extra copies of part 3 that fan out 35 and 55 pixels behind the first
        // one.
        if (this.sprites[0].state != 8) {
          directGraphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX - 15, i5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        }
        else {
          directGraphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX - 15, i5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
          directGraphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX - 35, i5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
          directGraphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX - 35, i5 - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
          directGraphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX - 55, i5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
          directGraphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX - 55, i5 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
          directGraphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX - 55, i5 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        }
      } else {
        graphics.drawImage(this.actorImages[2], this.sprites[0].x + 60 - this.scrollX, i5, Graphics.TOP | Graphics.LEFT);
        if (this.sprites[0].state != 8) {
          graphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX + 15, i5, Graphics.TOP | Graphics.LEFT);
        }
        else {
          graphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX + 15, i5, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX + 35, i5, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX + 35, i5 - 10, Graphics.TOP | Graphics.LEFT);

          graphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX + 55, i5, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX + 55, i5 - 20, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX + 55, i5 + 20, Graphics.TOP | Graphics.LEFT);
        }
      }
      break;
    case 4:
      int i6 = this.sprites[0].y - 30;
      if (this.sprites[0].direction == 0) {
        graphics.drawImage(this.actorImages[0], this.sprites[0].x + 55 - this.scrollX, i6 - 5, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.actorImages[1], this.sprites[0].x + 42 - this.scrollX, i6 - 5, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.actorImages[2], this.sprites[0].x + 84 - this.scrollX, i6 - 5, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.actorImages[5], this.sprites[0].x + 60 - this.scrollX, i6 + 31, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.actorImages[6], this.sprites[0].x + 56 - this.scrollX, i6 + 18, Graphics.TOP | Graphics.LEFT);

        graphics.drawImage(this.actorImages[7], this.sprites[0].x + 34 - this.scrollX, i6 + 8, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.actorImages[8], this.sprites[0].x + 24 - this.scrollX, i6 + 8, Graphics.TOP | Graphics.LEFT);

        graphics.drawImage(this.actorImages[9], this.sprites[0].x - 18 - this.scrollX, i6 + 18, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.actorImages[9], this.sprites[0].x - 50 - this.scrollX, i6 + 38, Graphics.TOP | Graphics.LEFT);
      } else {
        directGraphics.drawImage(this.actorImages[0], this.sprites[0].x + 43 - this.scrollX, i6 - 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        directGraphics.drawImage(this.actorImages[1], this.sprites[0].x + 80 - this.scrollX, i6 - 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        directGraphics.drawImage(this.actorImages[2], this.sprites[0].x + 27 - this.scrollX, i6 - 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        directGraphics.drawImage(this.actorImages[5], this.sprites[0].x + 37 - this.scrollX, i6 + 30, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        directGraphics.drawImage(this.actorImages[6], this.sprites[0].x + 51 - this.scrollX, i6 + 19, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        directGraphics.drawImage(this.actorImages[7], this.sprites[0].x + 83 - this.scrollX, i6 + 9, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        directGraphics.drawImage(this.actorImages[8], this.sprites[0].x + 83 - this.scrollX, i6 + 9, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);

        // These two parts go through plain Graphics even in the mirrored branch, so they are never
        // flipped. Only their x moves to the other side.
        graphics.drawImage(this.actorImages[9], this.sprites[0].x + 125 - this.scrollX, i6 + 19, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.actorImages[9], this.sprites[0].x + 157 - this.scrollX, i6 + 39, Graphics.TOP | Graphics.LEFT);
      }
      break;
    case 5:
      int i8 = this.sprites[0].y - 15;
      if (this.sprites[0].direction == 0) {
        graphics.drawImage(this.actorImages[2], this.sprites[0].x + 55 - this.scrollX, i8 + 6, Graphics.TOP | Graphics.LEFT);
        // This part follows the hero's hurt position rather than the sprite, so it moves with
        // heroHurtX and heroHurtY.
        graphics.drawImage(this.actorImages[3], this.heroHurtX - 5, this.heroHurtY - 5, Graphics.TOP | Graphics.LEFT);
      } else {
        directGraphics.drawImage(this.actorImages[2], this.sprites[0].x + 43 - this.scrollX, i8 + 6, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        directGraphics.drawImage(this.actorImages[3], this.heroHurtX + 15, this.heroHurtY - 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
      }
      break;
    case 8:
    case 10:
      int i7 = this.sprites[0].y;
      if (this.sprites[0].direction == 1) {
        directGraphics.drawImage(this.armImages[2], this.sprites[0].x + 60 - this.scrollX, i7, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        // In state 8 the arm is drawn a second time, 30 pixels away, and the effect becomes a row
        // of three.
        if (this.sprites[0].state != 8) {
          directGraphics.drawImage(this.effectImagesB[0], this.sprites[0].x + 60 - this.scrollX - 15, i7 - 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
          directGraphics.drawImage(this.effectImagesB[1], this.sprites[0].x + 60 - this.scrollX - 10, i7 + 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        }
        else {
          directGraphics.drawImage(this.armImages[2], this.sprites[0].x + 60 - this.scrollX + 30, i7, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
          directGraphics.drawImage(this.effectImagesB[1], this.sprites[0].x + 60 - this.scrollX - 10, i7 + 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
          directGraphics.drawImage(this.effectImagesB[1], this.sprites[0].x + 60 - this.scrollX + 10, i7 + 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
          directGraphics.drawImage(this.effectImagesB[1], this.sprites[0].x + 60 - this.scrollX + 30, i7 + 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        }
      } else {
        graphics.drawImage(this.armImages[2], this.sprites[0].x + 60 - this.scrollX, i7, Graphics.TOP | Graphics.LEFT);
        if (this.sprites[0].state != 8) {
          graphics.drawImage(this.effectImagesB[0], this.sprites[0].x + 60 - this.scrollX - 25, i7 - 5, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(this.effectImagesB[1], this.sprites[0].x + 60 - this.scrollX - 20, i7 + 5, Graphics.TOP | Graphics.LEFT);
        }
        else {
          graphics.drawImage(this.armImages[2], this.sprites[0].x + 60 - this.scrollX - 30, i7, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(this.effectImagesB[1], this.sprites[0].x + 60 - this.scrollX - 20, i7 + 5, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(this.effectImagesB[1], this.sprites[0].x + 60 - this.scrollX - 40, i7 + 5, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(this.effectImagesB[1], this.sprites[0].x + 60 - this.scrollX - 60, i7 + 5, Graphics.TOP | Graphics.LEFT);
        }
      }
      break;
    case 6:
      int i3 = this.sprites[0].y;
      if (this.sprites[0].direction == 0) {
        graphics.drawImage(this.actorImages[0], this.sprites[0].x + 60 - this.scrollX, i3, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.actorImages[1], this.sprites[0].x + 60 - this.scrollX + 2, i3 + 20, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.actorImages[2], this.sprites[0].x + 60 - this.scrollX + 32, i3 + 22, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.actorImages[4], this.sprites[0].x + 60 - this.scrollX - 10, i3 + 15, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.actorImages[6], this.sprites[0].x + 60 - this.scrollX - 30, i3 + 10, Graphics.TOP | Graphics.LEFT);
      }
      else {
        directGraphics.drawImage(this.actorImages[0], this.sprites[0].x + 60 - this.scrollX, i3, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        directGraphics.drawImage(this.actorImages[1], this.sprites[0].x + 60 - this.scrollX + 2, i3 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        directGraphics.drawImage(this.actorImages[2], this.sprites[0].x + 60 - this.scrollX - 9, i3 + 22, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        directGraphics.drawImage(this.actorImages[4], this.sprites[0].x + 60 - this.scrollX + 27, i3 + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        directGraphics.drawImage(this.actorImages[6], this.sprites[0].x + 60 - this.scrollX + 30, i3 + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
      }
      break;
    case 3:
      int i2 = this.sprites[0].y;
      if (this.sprites[0].direction == 0) {
        graphics.drawImage(this.actorImages[2], this.sprites[0].x + 50 - this.scrollX, i2, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.actorImages[3], this.sprites[0].x + 58 - this.scrollX, i2 + 23, Graphics.TOP | Graphics.LEFT);
      }
      else {
        directGraphics.drawImage(this.actorImages[2], this.sprites[0].x + 70 - this.scrollX, i2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
        directGraphics.drawImage(this.actorImages[3], this.sprites[0].x + 70 - this.scrollX, i2 + 21, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
      }
      break;
    }
  }

  /**
   * Draws stage props that are anchored to the hero's hurt position, not to the sprite.
   */
  private void drawBossAttackEffect(Graphics graphics)
  {
    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
    switch (this.stage) {
    case 3:
      graphics.drawImage(this.actorImages[5], this.heroHurtX, this.heroHurtY, Graphics.TOP | Graphics.LEFT);

      break;
    case 4:
      // Six copies of the same image are stacked upward from heroHurtY, 16 to 200 pixels above
      // it.
      graphics.drawImage(this.actorImages[10], this.heroHurtX, this.heroHurtY - 16, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(this.actorImages[10], this.heroHurtX, this.heroHurtY - 46, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(this.actorImages[10], this.heroHurtX, this.heroHurtY - 84, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(this.actorImages[10], this.heroHurtX, this.heroHurtY - 124, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(this.actorImages[10], this.heroHurtX, this.heroHurtY - 160, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(this.actorImages[10], this.heroHurtX, this.heroHurtY - 200, Graphics.TOP | Graphics.LEFT);
      directGraphics.drawImage(this.actorImages[0], this.heroHurtX, this.heroHurtY + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);

      break;
    case 6:
      if (this.sprites[0].direction == 0)
        graphics.drawImage(this.actorImages[6], this.heroHurtX, this.heroHurtY + 5, Graphics.TOP | Graphics.LEFT);
      else
        directGraphics.drawImage(this.actorImages[6], this.heroHurtX, this.heroHurtY + 5, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
    }
  }

  /**
   * Draws a live enemy. Direction 0 is unflipped and direction 1 is flipped. The knocked-down
   * frame uses state 3 for direction 0 and state 2 for direction 1, and is drawn 2 pixels left of
   * the normal frames.
   */
  private void drawMonster(Graphics graphics, int index)
  {
    int i = this.enemies[index].y;
    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
    switch (this.enemies[index].direction) {
    case 0:
      if (this.enemies[index].state == 3) {
        graphics.drawImage(this.enemyFrames[5], this.enemies[index].x + 58 - this.scrollX, i, Graphics.TOP | Graphics.LEFT);
      }
      else if (this.enemies[index].state == 7) {
        graphics.drawImage(this.enemyFrames[4], this.enemies[index].x + 60 - this.scrollX, i, Graphics.TOP | Graphics.LEFT);
      }
      else if (this.enemies[index].frame == 0) {
        graphics.drawImage(this.enemyFrames[0], this.enemies[index].x + 60 - this.scrollX, i, Graphics.TOP | Graphics.LEFT);

        // The overlay frame 3 appears only in stages 0 and 2, in stage 7 when battleMode is below
        // 2, and in stage 5 when battleMode is 1. When flipped, its offset changes from -4 to +27
        // so that it stays on the same body part.
        if ((this.stage == 0) || (this.stage == 2) || ((this.stage == 7) && (this.battleMode < 2)) || ((this.stage == 5) && (this.battleMode == 1)))
          graphics.drawImage(this.enemyFrames[3], this.enemies[index].x + 60 - this.scrollX - 4, i + 12, Graphics.TOP | Graphics.LEFT);
      } else {
        graphics.drawImage(this.enemyFrames[1], this.enemies[index].x + 60 - this.scrollX, i, Graphics.TOP | Graphics.LEFT);

        if ((this.stage == 0) || (this.stage == 2) || ((this.stage == 7) && (this.battleMode < 2)) || ((this.stage == 5) && (this.battleMode == 1)))
          graphics.drawImage(this.enemyFrames[3], this.enemies[index].x + 60 - this.scrollX - 4, i + 12, Graphics.TOP | Graphics.LEFT);
      }
      break;
    case 1:
      if (this.enemies[index].state == 2) {
        graphics.drawImage(this.enemyFrames[5], this.enemies[index].x + 58 - this.scrollX, i, Graphics.TOP | Graphics.LEFT);
      }
      else if (this.enemies[index].state == 6) {
        directGraphics.drawImage(this.enemyFrames[4], this.enemies[index].x + 60 - this.scrollX + 20, i, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
      }
      else if (this.enemies[index].frame == 0) {
        directGraphics.drawImage(this.enemyFrames[0], this.enemies[index].x + 60 - this.scrollX, i, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);

        if ((this.stage == 0) || (this.stage == 2) || ((this.stage == 7) && (this.battleMode < 2)) || ((this.stage == 5) && (this.battleMode == 1)))
          directGraphics.drawImage(this.enemyFrames[3], this.enemies[index].x + 60 - this.scrollX + 27, i + 12, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
      }
      else
      {
        directGraphics.drawImage(this.enemyFrames[1], this.enemies[index].x + 60 - this.scrollX, i, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);

        if ((this.stage == 0) || (this.stage == 2) || ((this.stage == 7) && (this.battleMode < 2)) || ((this.stage == 5) && (this.battleMode == 1)))
          directGraphics.drawImage(this.enemyFrames[3], this.enemies[index].x + 60 - this.scrollX + 27, i + 12, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
      }
    }
  }

  private void checkDefeat()
  {
    // Lives are kept per stage and per battleMode. Zero or a negative count switches to state 13.
    if (this.stageTable[this.stage][this.battleMode] <= 0) this.gameState = 13;
  }

  private void drawHitEffect(Graphics graphics)
  {
    // A jitter of 0 to 10 pixels shakes the spark, toward the left when heroFacing is 1 and toward
    // the right otherwise.
    int i = randomRange(0, 10);
    graphics.setColor(255, 0, 0);

    if (this.heroFacing == 1) graphics.drawImage(this.hitSparkImage, this.heroHurtX - i, this.hitSparkY - 20, Graphics.TOP | Graphics.LEFT);
    else graphics.drawImage(this.hitSparkImage, this.heroHurtX + i, this.hitSparkY - 20, Graphics.TOP | Graphics.LEFT);

    this.comboCount += 1;
    // Integer score step for the new combo length n: (n(n-3)+2)/4. For n = 1, 2, 3 it gives 0. For
    // n = 4 it gives 1, for n = 5 it gives 3, and for n = 6 it gives 5. Combos 5 and 6 also add
    // the 100 bonus below.
    this.currentScore += (this.comboCount * (this.comboCount - 3) + 2) / 4;

    if ((this.comboCount == 5) || (this.comboCount == 6)) this.currentScore += 100;

    // The combo counter is drawn only while comboTimer is at most 10, and drawing it resets
    // comboTimer to 0.
    if (this.comboTimer <= 10) {
      drawNumber(graphics, this.comboCount, 135, 14);
      graphics.drawImage(this.hitSparkImage, 145, 14, Graphics.TOP | Graphics.LEFT);
      this.comboTimer = 0;
    }
    this.attackFlag = 0;
    this.attackPose = 0;
  }

  private void drawDefeatedMonster(Graphics graphics, int index)
  {
    int i = this.enemies[index].y;
    switch (this.enemies[index].direction) {
    case 0:
    case 1:
      graphics.drawImage(this.enemyFrames[5], this.enemies[index].x + 58 - this.scrollX, i, Graphics.TOP | Graphics.LEFT);
    }

    // The enemy advances after its defeated frame has been drawn, so the health check below sees
    // the value after the advance.
    this.enemies[index].respawn();

    // Out of health: park the enemy far off screen
    if (this.enemies[index].livesTable[this.stage][this.battleMode] <= 0) {
      this.enemies[index].direction = 1;
      this.enemies[index].x = 9999;
      this.enemies[index].y = 9999;
    }
  }

  /**
   * Walks a fixed five enemies, so the enemies array must hold at least 5 entries. Every enemy
   * moves on every call, before the layer filter. Only enemies whose layer equals index are drawn.
   */
  private void drawMonsters(Graphics graphics, int layer)
  {
    for (int i = 0; i < 5; i++) {
      this.enemies[i].paint(graphics);
      // Runs once per enemy, so the switch to state 13 can happen in the middle of this pass.
      checkDefeat();
      if (this.enemies[i].layer == layer) {
        if ((this.enemies[i].state == 3) || (this.enemies[i].state == 2)) {
          drawDefeatedMonster(graphics, i);
        }
        else if (this.enemies[i].attackPoseFlag != 1) {
          drawMonster(graphics, i);
        }
        else {
          drawHitMonster(graphics, i);

          // The hit flash is cleared once more than 2 beats have passed since the last hit, or
          // straight away while beat is below 2. Clearing it also records the current beat.
          if ((this.beat - this.enemies[i].lastAttackBeat > 2) || (this.beat < 2)) {
            this.enemies[i].lastAttackBeat = this.beat;
            this.enemies[i].attackPoseFlag = 0;
          }
        }
      }
    }
  }

  /**
   * Draws the hero and the aura overlay only on the pass whose height equals heroLayer.
   */
  private void drawHeroAtLayer(Graphics graphics, int layer)
  {
    if (this.heroLayer == layer) {
      if (this.attackPose == 1) drawHeroAttack(graphics);
      else {
        drawHero(graphics);

        // Phase 2 resets attackInProgress on every frame in which the hero is drawn.
        if (this.phase == 2) {
          this.attackInProgress = 0;
        }
      }

      // Aura 0 draws no overlay. Auras 1 and 2 switch between two images on even and
      // odd auraTicks values.
      if (this.activeAura == 1) {
        if (this.auraTicks % 2 == 0)
          graphics.drawImage(this.fxImages[0], this.heroX + 8, this.heroY - 10, Graphics.TOP | Graphics.LEFT);
        else graphics.drawImage(this.fxImages[1], this.heroX + 8, this.heroY - 10, Graphics.TOP | Graphics.LEFT);
      }
      else if (this.activeAura == 2) {
        if (this.auraTicks % 2 == 0)
          graphics.drawImage(this.skillIcons[6], this.heroX + 8, this.heroY - 10, Graphics.TOP | Graphics.LEFT);
        else
          graphics.drawImage(this.fxImages[2], this.heroX + 8, this.heroY - 10, Graphics.TOP | Graphics.LEFT);
      }
    }
  }

    // disegna gli sprite delle fasi 2 e 4; con attackSide == 1 li disegna specchiati
    private void drawHeroAttack(final Graphics g) {
        // dg is needed only for the FLIP_HORIZONTAL draws; unflipped draws go through g. armImages and
        // effectImagesB must hold at least three images, effectImages at least one, and
        // cursorImage2 must be loaded before selectedSkill 1 is drawn.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        // An attackSide other than 0 or 1 draws nothing. Within either mode, any phase other than 2 or
        // 4 also draws nothing.
        switch (attackSide) {
            case 0:
                switch (phase) {
                    case 2:
                        // The base arm is drawn on every phase 2 call, whether attackInProgress is 1 or
                        // not. When attackInProgress is 1 and attackVariant is 0, the same sprite is
                        // drawn again at the same spot just below. Phase 2 places everything 2 px
                        // lower (heroY + 2), while phase 4 uses heroY as is.
                        g.drawImage(armImages[1], heroX, heroY + 2, Graphics.TOP | Graphics.LEFT);
                        // In phase 2, attackInProgress is consumed. It is set back to 0 before the
                        // overlay is drawn, so the overlay shows only on the call that sees 1.
                        // Later calls draw just the base arm until something sets attackInProgress to 1
                        // again.
                        if (attackInProgress == 1) {
                            attackInProgress = 0;
                            if (attackVariant == 0) {
                                g.drawImage(armImages[1], heroX, heroY + 2, Graphics.TOP | Graphics.LEFT);
                            } else {
                                g.drawImage(armImages[2], heroX, heroY + 2, Graphics.TOP | Graphics.LEFT);
                                // This extra piece appears only while attackVariant is non-zero.
                                // Its y adds 23 to the phase 2 drop of 2: with heroY 50 it is
                                // drawn at y 75.
                                g.drawImage(armImages[0], heroX + 21, heroY + 23 + 2, Graphics.TOP | Graphics.LEFT);
                            }
                            // Stage 2 or higher uses one pair of effect offsets: x - 13 when
                            // attackVariant is 0, otherwise x - 23 and y - 6. Lower stages use x
                            // - 25, or x - 18 and y + 12. Only the effect sprite moves; the arm
                            // position does not depend on stage.
                            if (stage >= 2) {
                                if (attackVariant == 0) {
                                    g.drawImage(effectImagesB[1], heroX - 13, heroY + 2, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    g.drawImage(effectImagesB[0], heroX - 23, heroY - 6, Graphics.TOP | Graphics.LEFT);
                                }
                            } else {
                                if (attackVariant == 0) {
                                    g.drawImage(effectImagesB[1], heroX - 25, heroY + 2, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    g.drawImage(effectImagesB[0], heroX - 18, heroY + 10 + 2, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                        }
                        break;
                    case 4:
                        // Unlike phase 2, phase 4 leaves attackInProgress at 1. The overlay is therefore
                        // drawn again on every call until another part of the program changes
                        // attackInProgress.
                        if (attackInProgress == 1) {
                            // Phase 4 picks the arm by attackVariant the same way as phase 2, but
                            // with no 2-pixel drop and no armImages[0] piece.
                            if (attackVariant == 0) {
                                g.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                            } else {
                                g.drawImage(armImages[2], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                            }

                            // selectedSkill picks both the layout and which skillLevels entry is read:
                            // selectedSkill 0 reads skillLevels[0], 1 reads skillLevels[1], 2 reads
                            // skillLevels[2]. Any other selectedSkill draws only the arm above.
                            switch (selectedSkill) {
                                case 0:
                                    // skillTick only shifts the copies to the left: x = heroX
                                    // - 7, - 43 or - 83 for skillTick 0, 1 or 2. Any other
                                    // skillTick draws no effect, only the arm.
                                    switch (skillTick) {
                                        case 0:
                                            // The tier rules are as follows. A value of 4 or more
                                            // draws three copies 20 px apart (y = heroY - 20,
                                            // heroY, heroY + 20). A value of 2 or 3 draws
                                            // the middle and lower copies. Anything lower,
                                            // including the starting value 1, draws one copy.
                                            // Example: heroX 100, heroY 50 and
                                            // skillLevels[0] 3 give copies at (93, 50) and (93,
                                            // 70).
                                            if (skillLevels[0] >= 4) {
                                                g.drawImage(effectImagesB[1], heroX - 7, heroY, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 7, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 7, heroY - 20, Graphics.TOP | Graphics.LEFT);
                                            } else if (skillLevels[0] >= 2) {
                                                g.drawImage(effectImagesB[1], heroX - 7, heroY, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 7, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                            } else {
                                                g.drawImage(effectImagesB[1], heroX - 7, heroY, Graphics.TOP | Graphics.LEFT);
                                            }

                                            break;
                                        case 1:
                                            if (skillLevels[0] >= 4) {
                                                g.drawImage(effectImagesB[1], heroX - 43, heroY, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 43, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 43, heroY - 20, Graphics.TOP | Graphics.LEFT);
                                            } else if (skillLevels[0] >= 2) {
                                                g.drawImage(effectImagesB[1], heroX - 43, heroY, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 43, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                            } else {
                                                g.drawImage(effectImagesB[1], heroX - 43, heroY, Graphics.TOP | Graphics.LEFT);
                                            }
                                            break;
                                        case 2:
                                            if (skillLevels[0] >= 4) {
                                                g.drawImage(effectImagesB[1], heroX - 83, heroY, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 83, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 83, heroY - 20, Graphics.TOP | Graphics.LEFT);
                                            } else if (skillLevels[0] >= 2) {
                                                g.drawImage(effectImagesB[1], heroX - 83, heroY, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 83, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                            } else {
                                                g.drawImage(effectImagesB[1], heroX - 83, heroY, Graphics.TOP | Graphics.LEFT);
                                            }
                                            break;
                                    }
                                    break;
                                case 1:
                                    switch (skillTick) {
                                        case 0:
                                            if (skillLevels[1] >= 4) {
                                                // The colour set here is not restored. After
                                                // drawHeroAttack returns, g keeps white as its current
                                                // colour for whatever the caller draws next, and the
                                                // same holds for black in the skillTick 1 branches.
                                                g.setColor(0xffffff);
                                                // This fill paints over everything already drawn on
                                                // g this frame, including the arm drawn just above.
                                                // That is why armImages[1] is drawn again after the
                                                // effect sprites. The rectangle reaches 16 rows past
                                                // screenHeight: with screenHeight 192 it is 208 rows
                                                // tall.
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                // Four copies of effectImagesB[2] form a fixed
                                                // cluster around the arm: (0, 0), (- 40, - 30), (-
                                                // 20, - 50) and (- 35, + 20) from (heroX,
                                                // heroY). The branch for 2 or 3 draws the same
                                                // cluster without the fill, so tier 4 differs only
                                                // by the background flash.
                                                g.drawImage(effectImagesB[2], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 40, heroY - 30, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 20, heroY - 50, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 35, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(effectImages[0], heroX + 40, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                            } else if (skillLevels[1] >= 2) {
                                                g.drawImage(effectImagesB[2], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 40, heroY - 30, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 20, heroY - 50, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 35, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(effectImages[0], heroX + 40, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                            }
                                            // These three draws run for every tier, including
                                            // skillLevels[1] below 2. So the flipped
                                            // effectImages[0], the arm and cursorImage2 always
                                            // appear at selectedSkill 1, and because they come last
                                            // they sit on top of the tier sprites.
                                            dg.drawImage(effectImages[0], heroX + 40, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            g.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(cursorImage2, heroX - 10, heroY, Graphics.TOP | Graphics.LEFT);
                                            break;
                                        case 1:
                                            if (skillLevels[1] >= 4) {
                                                // skillTick 1 fills black, while skillTick 0 and 2
                                                // fill white. At selectedSkill 1 the sprite positions
                                                // are identical for all three skillTick values, so
                                                // the fill colour is the only visible difference
                                                // between them.
                                                g.setColor(0x000000);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                g.drawImage(effectImagesB[2], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 40, heroY - 30, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 20, heroY - 50, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 35, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(effectImages[0], heroX + 40, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                            } else if (skillLevels[1] >= 2) {
                                                // Tier 2 or 3 repeats the tier 4 sprites without the
                                                // fill, so the arm drawn above stays visible
                                                // underneath.
                                                g.drawImage(effectImagesB[2], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 40, heroY - 30, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 20, heroY - 50, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 35, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(effectImages[0], heroX + 40, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                            }
                                            dg.drawImage(effectImages[0], heroX + 40, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            g.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(cursorImage2, heroX - 10, heroY, Graphics.TOP | Graphics.LEFT);
                                            break;
                                        case 2:
                                            if (skillLevels[1] >= 4) {
                                                g.setColor(0xffffff);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                g.drawImage(effectImagesB[2], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 40, heroY - 30, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 20, heroY - 50, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 35, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(effectImages[0], heroX + 40, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                            } else if (skillLevels[1] >= 2) {
                                                g.drawImage(effectImagesB[2], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 40, heroY - 30, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 20, heroY - 50, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 35, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(effectImages[0], heroX + 40, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                            }
                                            dg.drawImage(effectImages[0], heroX + 40, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            g.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(cursorImage2, heroX - 10, heroY, Graphics.TOP | Graphics.LEFT);
                                            break;
                                    }
                                    break;
                                case 2:
                                    switch (skillTick) {
                                        case 0:
                                            if (skillLevels[2] >= 4) {
                                                g.setColor(0xffffff);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                // The selectedSkill 2 layout has two groups. Four
                                                // effectImagesB[1] sprites stand in a column at
                                                // heroX - 23, on rows ± 10 and ± 20. Four
                                                // effectImagesB[2] sprites are staggered, with the
                                                // outer rows at - 60 and the inner rows at - 50.
                                                g.drawImage(effectImagesB[1], heroX - 23, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 23, heroY + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 23, heroY - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 23, heroY - 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 60, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 50, heroY + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 50, heroY - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 60, heroY - 20, Graphics.TOP | Graphics.LEFT);
                                            } else if (skillLevels[2] >= 2) {
                                                g.drawImage(effectImagesB[1], heroX - 23, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 23, heroY + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 23, heroY - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 23, heroY - 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 60, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 50, heroY + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 50, heroY - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 60, heroY - 20, Graphics.TOP | Graphics.LEFT);
                                            }
                                            // These four draws run for every tier, including
                                            // values below 2. The effectImagesB[2] pair on rows ±
                                            // 15 appears only here, between the ± 10 and ± 20 rows
                                            // of the tiered set.
                                            g.drawImage(effectImagesB[1], heroX - 23, heroY + 10, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[1], heroX - 23, heroY - 10, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[2], heroX - 50, heroY + 15, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[2], heroX - 50, heroY - 15, Graphics.TOP | Graphics.LEFT);
                                            break;
                                        case 1:
                                            if (skillLevels[2] >= 4) {
                                                g.setColor(0x000000);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                // skillTick 1 moves the whole selectedSkill 2 pattern 20
                                                // px to the right. The column is at - 3 instead of -
                                                // 23, and the staggered sprites are at - 40 / - 30
                                                // instead of - 60 / - 50.
                                                g.drawImage(effectImagesB[1], heroX - 3, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 3, heroY + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 3, heroY - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 3, heroY - 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 40, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                // The staggered rows keep the same spacing as in
                                                // columns 0 and 2: the outer rows (± 20) are 10 px
                                                // further left than the inner rows (± 10).
                                                g.drawImage(effectImagesB[2], heroX - 30, heroY + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 30, heroY - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 40, heroY - 20, Graphics.TOP | Graphics.LEFT);
                                            } else if (skillLevels[2] >= 2) {
                                                g.drawImage(effectImagesB[1], heroX - 3, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 3, heroY + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 3, heroY - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 3, heroY - 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 40, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 30, heroY + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 30, heroY - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 40, heroY - 20, Graphics.TOP | Graphics.LEFT);
                                            }
                                            g.drawImage(effectImagesB[1], heroX - 3, heroY + 10, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[1], heroX - 3, heroY - 10, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[2], heroX - 30, heroY + 15, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[2], heroX - 30, heroY - 15, Graphics.TOP | Graphics.LEFT);
                                            break;
                                        case 2:
                                            if (skillLevels[2] >= 4) {
                                                g.setColor(0xffffff);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                g.drawImage(effectImagesB[1], heroX - 23, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 23, heroY + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 23, heroY - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 23, heroY - 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 60, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 50, heroY + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 50, heroY - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 60, heroY - 20, Graphics.TOP | Graphics.LEFT);
                                                // Only skillTick 2 at tier 4 adds this fifth sprite,
                                                // and it is flipped even though this is the
                                                // unmirrored branch. It sits 10 px above the top row
                                                // of the cluster.
                                                dg.drawImage(effectImagesB[2], heroX - 60, heroY - 30, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (skillLevels[2] >= 2) {
                                                g.drawImage(effectImagesB[1], heroX - 23, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 23, heroY + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 23, heroY - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], heroX - 23, heroY - 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 60, heroY + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 50, heroY + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 50, heroY - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], heroX - 60, heroY - 20, Graphics.TOP | Graphics.LEFT);
                                            }

                                            // These are the same four always-drawn sprites as in
                                            // column 0, since skillTick 2 uses the column 0
                                            // offsets.
                                            g.drawImage(effectImagesB[1], heroX - 23, heroY + 10, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[1], heroX - 23, heroY - 10, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[2], heroX - 50, heroY + 15, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[2], heroX - 50, heroY - 15, Graphics.TOP | Graphics.LEFT);
                                            break;
                                    }
                                    break;
                            }

                        }
                        break;
                }

                break;

            case 1:
                switch (phase) {
                    default:
                        break;
                    case 2:
                        // FLIP_HORIZONTAL mirrors only the pixels. The TOP | LEFT anchor still
                        // puts the image's top-left corner at (x, y), so the mirrored offsets are
                        // tuned separately rather than being the negatives of the unmirrored ones.
                        // For example, the armImages[0] piece sits at heroX + 21 unmirrored but at
                        // heroX - 7 here.
                        dg.drawImage(armImages[1], heroX, heroY + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        if (attackInProgress == 1) {
                            attackInProgress = 0;
                            if (attackVariant == 0) {
                                dg.drawImage(armImages[1], heroX, heroY + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            } else {
                                dg.drawImage(armImages[2], heroX, heroY + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                // Worked example: with heroX 100 and heroY 50 this piece
                                // lands at (93, 75). The unmirrored branch puts the same piece at
                                // (121, 75).
                                dg.drawImage(armImages[0], heroX - 7, heroY + 23 + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            }
                            // The mirrored stage offsets are - 3 / - 14 for stage 2 or higher and
                            // - 10 / + 5 below it. The y shifts match the unmirrored branch.
                            if (stage >= 2) {
                                if (attackVariant == 0) {
                                    dg.drawImage(effectImagesB[1], heroX - 3, heroY + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                } else {
                                    dg.drawImage(effectImagesB[0], heroX - 14, heroY - 6, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                }
                            } else {
                                if (attackVariant == 0) {
                                    dg.drawImage(effectImagesB[1], heroX - 10, heroY + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                } else {
                                    dg.drawImage(effectImagesB[0], heroX + 5, heroY + 10 + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                }
                            }
                        }
                        break;
                    case 4:
                        if (attackInProgress == 1) {
                            if (attackVariant == 0) {
                                dg.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            } else {
                                dg.drawImage(armImages[2], heroX, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            }

                            switch (selectedSkill) {
                                case 0:
                                    // The mirrored columns are heroX + 7, + 43 and + 93. The
                                    // last is not the negative of the - 83 used unmirrored, so
                                    // each orientation's offsets must be edited on its own.
                                    switch (skillTick) {
                                        case 0:
                                            if (skillLevels[0] >= 4) {
                                                dg.drawImage(effectImagesB[1], heroX + 7, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 7, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 7, heroY - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (skillLevels[0] >= 2) {
                                                dg.drawImage(effectImagesB[1], heroX + 7, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 7, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else {
                                                dg.drawImage(effectImagesB[1], heroX + 7, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }

                                            break;
                                        case 1:
                                            if (skillLevels[0] >= 4) {
                                                dg.drawImage(effectImagesB[1], heroX + 43, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 43, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 43, heroY - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (skillLevels[0] >= 2) {
                                                dg.drawImage(effectImagesB[1], heroX + 43, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 43, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else {
                                                dg.drawImage(effectImagesB[1], heroX + 43, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }
                                            break;
                                        case 2:
                                            if (skillLevels[0] >= 4) {
                                                dg.drawImage(effectImagesB[1], heroX + 93, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 93, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 93, heroY - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (skillLevels[0] >= 2) {
                                                dg.drawImage(effectImagesB[1], heroX + 93, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 93, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else {
                                                dg.drawImage(effectImagesB[1], heroX + 93, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }
                                            break;
                                    }
                                    break;
                                case 1:
                                    switch (skillTick) {
                                        case 0:
                                            if (skillLevels[1] >= 4) {
                                                g.setColor(0xffffff);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                // The mirrored cluster is (- 20, 0), (+ 40, - 20),
                                                // (+ 30, - 40) and (+ 35, + 20). These are set on
                                                // their own, not obtained by negating the unmirrored
                                                // offsets.
                                                dg.drawImage(effectImagesB[2], heroX - 20, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 40, heroY - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 30, heroY - 40, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 35, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                // In mirrored mode effectImages[0] is drawn without
                                                // a flip, while the unmirrored branch flips it. As
                                                // with every other sprite, its orientation here is
                                                // the reverse of the other mode.
                                                g.drawImage(effectImages[0], heroX - 50, heroY, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (skillLevels[1] >= 2) {
                                                dg.drawImage(effectImagesB[2], heroX - 20, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 40, heroY - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 30, heroY - 40, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 35, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(effectImages[0], heroX - 50, heroY, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }
                                            g.drawImage(effectImages[0], heroX - 50, heroY, Graphics.TOP | Graphics.LEFT);
                                            dg.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            // Mirrored, cursorImage2 sits at heroX - 20,
                                            // against heroX - 10 in the unmirrored branch.
                                            dg.drawImage(cursorImage2, heroX - 20, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            break;
                                        case 1:
                                            if (skillLevels[1] >= 4) {
                                                g.setColor(0x000000);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                dg.drawImage(effectImagesB[2], heroX - 20, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 40, heroY - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 30, heroY - 40, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 35, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(effectImages[0], heroX - 50, heroY, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (skillLevels[1] >= 2) {
                                                dg.drawImage(effectImagesB[2], heroX - 20, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 40, heroY - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 30, heroY - 40, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 35, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(effectImages[0], heroX - 50, heroY, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }
                                            g.drawImage(effectImages[0], heroX - 50, heroY, Graphics.TOP | Graphics.LEFT);
                                            dg.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(cursorImage2, heroX - 20, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            break;
                                        case 2:
                                            if (skillLevels[1] >= 4) {
                                                g.setColor(0xffffff);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                dg.drawImage(effectImagesB[2], heroX - 20, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 40, heroY - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 30, heroY - 40, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 35, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(effectImages[0], heroX - 50, heroY, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (skillLevels[1] >= 2) {
                                                dg.drawImage(effectImagesB[2], heroX - 20, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 40, heroY - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 30, heroY - 40, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 35, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(effectImages[0], heroX - 50, heroY, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }
                                            g.drawImage(effectImages[0], heroX - 50, heroY, Graphics.TOP | Graphics.LEFT);
                                            dg.drawImage(armImages[1], heroX, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(cursorImage2, heroX - 20, heroY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            break;
                                    }
                                    break;
                                case 2:
                                    switch (skillTick) {
                                        case 0:
                                            if (skillLevels[2] >= 4) {
                                                g.setColor(0xffffff);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                // Mirrored selectedSkill 2 keeps the column of
                                                // effectImagesB[1] at + 23 on rows ± 10 and ± 20. It
                                                // places effectImagesB[2] at + 50 on rows ± 15 and
                                                // at + 60 on rows ± 25, a different row set from the
                                                // unmirrored - 50 / - 60 on rows ± 10 / ± 20.
                                                dg.drawImage(effectImagesB[1], heroX + 23, heroY + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 23, heroY - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 23, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 23, heroY - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 50, heroY + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 50, heroY - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 60, heroY + 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 60, heroY - 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (skillLevels[2] >= 2) {
                                                dg.drawImage(effectImagesB[1], heroX + 23, heroY + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 23, heroY - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 23, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 23, heroY - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 50, heroY + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 50, heroY - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 60, heroY + 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 60, heroY - 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }
                                            dg.drawImage(effectImagesB[1], heroX + 23, heroY + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(effectImagesB[1], heroX + 23, heroY - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(effectImagesB[2], heroX + 50, heroY + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(effectImagesB[2], heroX + 50, heroY - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            break;
                                        case 1:
                                            if (skillLevels[2] >= 4) {
                                                g.setColor(0x000000);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                // Mirrored skillTick 1 shifts the pattern 20 px
                                                // toward the arm. The column is at + 3 instead of +
                                                // 23, and the staggered sprites are at + 30 / + 40
                                                // instead of + 50 / + 60.
                                                dg.drawImage(effectImagesB[1], heroX + 3, heroY + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 3, heroY - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 3, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 3, heroY - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 30, heroY + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 30, heroY - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 40, heroY + 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 40, heroY - 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (skillLevels[2] >= 2) {
                                                dg.drawImage(effectImagesB[1], heroX + 3, heroY + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 3, heroY - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 3, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 3, heroY - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 30, heroY + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 30, heroY - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 40, heroY + 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 40, heroY - 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }
                                            dg.drawImage(effectImagesB[1], heroX + 3, heroY + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(effectImagesB[1], heroX + 3, heroY - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            // Like columns 0 and 2, the pair drawn on every call is
                                            // the inner one, here at + 30 on rows ± 15.
                                            dg.drawImage(effectImagesB[2], heroX + 30, heroY + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(effectImagesB[2], heroX + 30, heroY - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            break;
                                        case 2:
                                            if (skillLevels[2] >= 4) {
                                                g.setColor(0xffffff);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                dg.drawImage(effectImagesB[1], heroX + 23, heroY + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 23, heroY - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 23, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 23, heroY - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 50, heroY + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 50, heroY - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 60, heroY + 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 60, heroY - 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (skillLevels[2] >= 2) {
                                                dg.drawImage(effectImagesB[1], heroX + 23, heroY + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 23, heroY - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 23, heroY + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], heroX + 23, heroY - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 50, heroY + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 50, heroY - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 60, heroY + 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], heroX + 60, heroY - 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }

                                            dg.drawImage(effectImagesB[1], heroX + 23, heroY + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(effectImagesB[1], heroX + 23, heroY - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(effectImagesB[2], heroX + 50, heroY + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(effectImagesB[2], heroX + 50, heroY - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            break;
                                    }
                                    break;
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * heroFacing selects the pose. 1 faces right and flips the images, 0 faces left without flipping,
     * and 2 and 3 draw the still frame heroImages[3]. Any other value draws nothing.
     */
    private void drawHero(Graphics g) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        /* ---------- プレイヤー ---------- */
        if (heroFacing == 1) {
            /* ---------- 向きが右側 ---------- */
            if (heroX >= screenWidth - 32) {
                /* ---------- 画面右端 ---------- */
                if (hitFlag == (1)) {
                    /* ---------- ダメージ ---------- */
                    dg.drawImage(heroHitImage, heroX,
                        heroY, Graphics.TOP | Graphics.LEFT,
                        DirectGraphics.FLIP_HORIZONTAL);
                }
                // ムーブキー押している
                if (upHeld || downHeld) {
                    /* ---------- ムーブキー押している ---------- */
                    switch (frameIndex) {
                        // Only frameIndex values 0 to 2 draw a walking frame. Any other value leaves
                        // the player undrawn here.
                        case 0 -> {
                            /* ---------- フレーム 0 ---------- */
                            dg.drawImage(heroImages[0], heroX, heroY,
                                Graphics.TOP | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        }
                        case 1 -> {
                            /* ---------- フレーム 1 ---------- */
                            dg.drawImage(heroImages[1], heroX, heroY,
                                Graphics.TOP | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        }
                        case 2 -> {
                            /* ---------- フレーム 2 ---------- */
                            dg.drawImage(heroImages[2], heroX, heroY,
                                Graphics.TOP | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }
                } else {
                    /* ---------- ムーブキー押いていない ---------- */
                    dg.drawImage(heroImages[3], heroX, heroY,
                        Graphics.TOP | Graphics.LEFT,
                        DirectGraphics.FLIP_HORIZONTAL);
                }
            } else {
                /* ---------- 画面右端以外 ---------- */
                if (hitFlag == (1)) {
                    /* ---------- ヒットしている ---------- */
                    dg.drawImage(heroHitImage, heroX,
                        heroY, Graphics.TOP | Graphics.LEFT,
                        DirectGraphics.FLIP_HORIZONTAL);
                } else if (moveMode == (1)) {
                    /* ---------- 攻撃 ---------- */
                    if (dashFrame == (1)) {
                        /* ---------- 別パターンの攻撃 ---------- */
                        g.drawImage(effectImages[0], heroX - (25),
                            heroY + (2), Graphics.TOP | Graphics.LEFT);
                        // With heroX 100 the alternate layout puts the effects at x 75, 65 and
                        // 85. The normal layout puts them at 70, 60 and 50.
                        g.drawImage(effectImages[0], heroX - (35),
                            heroY + (2), Graphics.TOP | Graphics.LEFT);
                        g.drawImage(effectImages[1], heroX - (15),
                            heroY + (6), Graphics.TOP | Graphics.LEFT);
                    } else {
                        /* ---------- 通常攻撃 ---------- */
                        g.drawImage(effectImages[0], heroX - (30),
                            heroY + (2), Graphics.TOP | Graphics.LEFT);
                        g.drawImage(effectImages[0], heroX - (40),
                            heroY + (2), Graphics.TOP | Graphics.LEFT);
                        g.drawImage(effectImages[1], heroX - (50),
                            heroY + (6), Graphics.TOP | Graphics.LEFT);
                    }
                    // The arm is drawn after the effects so that it sits on top of them.
                    dg.drawImage(armImages[1], heroX, heroY + (2),
                        Graphics.TOP | Graphics.LEFT,
                        DirectGraphics.FLIP_HORIZONTAL);
                } else {
                    /* ---------- 非攻撃時 ---------- */
                    switch (frameIndex) {
                        case 0 -> {
                            /* ---------- フレーム 0 ---------- */
                            dg.drawImage(heroImages[0], heroX, heroY,
                                Graphics.TOP | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        }
                        case 1 -> {
                            /* ---------- フレーム 1 ---------- */
                            dg.drawImage(heroImages[1], heroX, heroY,
                                Graphics.TOP | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        }
                        case 2 -> {
                            /* ---------- フレーム 2 ---------- */
                            dg.drawImage(heroImages[2], heroX, heroY,
                                Graphics.TOP | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }
                }
            }
        } else if (heroFacing == 0) {
            /* ---------- 向きが左側 ---------- */
            if (heroX <= (0)) {
                /* ---------- 画面左端 ---------- */
                if (hitFlag == (1)) {
                    /* ---------- ダメージ ---------- */
                    g.drawImage(heroHitImage, heroX, heroY,
                        Graphics.TOP | Graphics.LEFT);
                }
                // ムーブキー押している
                if (upHeld || downHeld) {
                    /* ---------- ムーブキー押している ---------- */
                    switch (frameIndex) {
                        case 0 -> {
                            /* ---------- フレーム 0 ---------- */
                            g.drawImage(heroImages[0], heroX, heroY,
                                Graphics.TOP | Graphics.LEFT);
                        }
                        case 1 -> {
                            /* ---------- フレーム 1 ---------- */
                            g.drawImage(heroImages[1], heroX,
                                heroY, Graphics.TOP | Graphics.LEFT);
                        }
                        case 2 -> {
                            /* ---------- フレーム 2 ---------- */
                            g.drawImage(heroImages[2], heroX,
                                heroY, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                } else {
                    /* ---------- ムーブキー押いていない ---------- */
                    g.drawImage(heroImages[3], heroX, heroY,
                        Graphics.TOP | Graphics.LEFT);
                }
            } else {
                /* ---------- 画面左端以外 ---------- */
                if (hitFlag == (1)) {
                    /* ---------- ヒットしている ---------- */
                    g.drawImage(heroHitImage, heroX, heroY,
                        Graphics.TOP | Graphics.LEFT);
                } else if (moveMode == (1)) {
                    /* ---------- 攻撃 ---------- */
                    if (dashFrame == (1)) {
                        /* ---------- 別パターンの攻撃 ---------- */
                        dg.drawImage(effectImages[0], heroX + (10),
                            heroY + (2), Graphics.TOP | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                        // Facing left, the effects sit to the right. With heroX 100 they land
                        // at 110, 125 and 115, or at 115, 130 and 150 in the normal layout.
                        dg.drawImage(effectImages[0], heroX + (25),
                            heroY + (2), Graphics.TOP | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                        dg.drawImage(effectImages[1], heroX + (15),
                            heroY + (6), Graphics.TOP | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                    } else {
                        /* ---------- 通常攻撃 ---------- */
                        dg.drawImage(effectImages[0], heroX + (15),
                            heroY + (2), Graphics.TOP | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                        dg.drawImage(effectImages[0], heroX + (30),
                            heroY + (2), Graphics.TOP | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                        dg.drawImage(effectImages[1], heroX + (50),
                            heroY + (6), Graphics.TOP | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                    }
                    g.drawImage(armImages[1], heroX, heroY + (2),
                        Graphics.TOP | Graphics.LEFT);
                } else {
                    /* ---------- 非攻撃時 ---------- */
                    switch (frameIndex) {
                        case 0 -> {
                            /* ---------- フレーム 0 ---------- */
                            g.drawImage(heroImages[0], heroX, heroY,
                                Graphics.TOP | Graphics.LEFT);
                        }
                        case 1 -> {
                            /* ---------- フレーム 1 ---------- */
                            g.drawImage(heroImages[1], heroX,
                                heroY, Graphics.TOP | Graphics.LEFT);
                        }
                        case 2 -> {
                            /* ---------- フレーム 2 ---------- */
                            g.drawImage(heroImages[2], heroX,
                                heroY, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
        } else if (heroFacing == 2) {
            /* ---------- 状態 2：反転なしで描く ---------- */
            g.drawImage(heroImages[3], heroX, heroY,
                Graphics.TOP | Graphics.LEFT);
            // In states 2 and 3 the hit image is drawn after the still frame, so it covers it.
            if (hitFlag == (1)) {
                /* ---------- ダメージ ---------- */
                g.drawImage(heroHitImage, heroX, heroY,
                    Graphics.TOP | Graphics.LEFT);
            }
        } else if (heroFacing == 3) {
            /* ---------- 状態 3：左右反転で描く ---------- */
            dg.drawImage(heroImages[3], heroX, heroY,
                Graphics.TOP | Graphics.LEFT,
                DirectGraphics.FLIP_HORIZONTAL);
            if (hitFlag == (1)) {
                /* ---------- ダメージ ---------- */
                dg.drawImage(heroHitImage, heroX,
                    heroY, Graphics.TOP | Graphics.LEFT,
                    DirectGraphics.FLIP_HORIZONTAL);
            }
        }
    }

    private void updateEnemy(int index) {
        /* ---------- 雑魚の AI ---------- */
        switch (enemies[index].state) {
            // State 0 moves the fixed slots 2, 1, 3, 4 and 0 whatever index was passed, so enemies
            // must hold at least five entries. Only the closing lines use index.
            case 0 -> {
                /* ---------- 雑魚をまとめて動かす ---------- */
                if (this.enemies[2].direction == (0)) {
                    /* ---------- 左へ移動 ---------- */
                    this.enemies[2].x -= (6);
                    if (this.enemies[2].x <= (patrolBounds[0])) {
                        this.enemies[2].x += (8);
                        this.enemies[2].y +=
                            (6);
                        if (this.enemies[2].y >= patrolBounds[3]) {
                            this.enemies[2].direction = (1);
                            this.enemies[2].state = 4;
                        }
                    }
                } else {
                    /* ---------- 右へ移動 ---------- */
                    this.enemies[2].x += (6);
                    if (this.enemies[2].x >= patrolBounds[1]) {
                        this.enemies[2].x -= (8);
                        this.enemies[2].y -=
                            (6);
                        if (this.enemies[2].y <= patrolBounds[2]) {
                            this.enemies[2].direction = (0);
                            this.enemies[2].state = 4;
                        }
                    }
                }

                /* ---------- プレイヤーを追う ---------- */
                if (scrollX + heroX - 45 <
                    this.enemies[1].x) {
                    /* ---------- プレイヤーが左にいる ---------- */
                    this.enemies[1].state = 1;
                    // 左向き
                    this.enemies[1].direction = (0);
                    this.enemies[1].x -= (6);
                    // 高さ テスト
                    if ((heroY >= this.enemies[1].y +
                        10 &&
                        heroY + 10 <=
                            this.enemies[1].y) ||
                        (heroY + 10 >=
                            this.enemies[1].y &&
                            heroY <= this.enemies[1].y +
                                10)) {
                        // State 4 is set as soon as the heights match, even when the x contact
                        // test below fails. The contact block only adds the push-back and
                        // hitDirection.
                        this.enemies[1].state = 4;
                        // The contact window on the left side is player x - 50 <= x < player x -
                        // 22, which is 28 wide. The push-back is 4 for enemies 1 and 4, 6 for
                        // enemy 3 and 2 for enemy 0. Each push-back is smaller than that enemy's
                        // chase step.
                        if (scrollX + heroX - 50 <=
                            this.enemies[1].x &&
                            scrollX + heroX - 50 +
                                28 > this.enemies[1].x) {
                            /* ---------- プレイヤーに接触 ---------- */
                            this.enemies[1].x += (4);
                            this.enemies[1].state = 4;
                            this.enemies[1].direction = (0);
                        }
                    }
                } else if (scrollX + heroX - 75 >
                    this.enemies[1].x) {
                    /* ---------- プレイヤーが右にいる ---------- */
                    this.enemies[1].state = 1;
                    // 右向き
                    this.enemies[1].direction = (1);
                    this.enemies[1].x += (6);
                    // 高さ テスト
                    if ((heroY >= this.enemies[1].y +
                        10 &&
                        heroY + 10 <=
                            this.enemies[1].y) ||
                        (heroY + 10 >=
                            this.enemies[1].y &&
                            heroY <= this.enemies[1].y +
                                10)) {
                        this.enemies[1].state = 4;
                        // The contact window on the right side is player x - 95 < x <= player x -
                        // 50, which is 45 wide, so it is wider than the 28-wide window on the
                        // left.
                        if (scrollX + heroX - 50 >=
                            this.enemies[1].x &&
                            scrollX + heroX - 50 -
                                45 < this.enemies[1].x) {
                            /* ---------- プレイヤーに接触 ---------- */
                            this.enemies[1].x -= (4);
                            this.enemies[1].state = 4;
                            this.enemies[1].direction = (1);
                        }
                    }
                }

                /* ---------- プレイヤーを追う ---------- */
                if (scrollX + heroX - 45 <
                    this.enemies[3].x) {
                    /* ---------- プレイヤーが左にいる ---------- */
                    this.enemies[3].state = 1;
                    // 左向き
                    this.enemies[3].direction = (0);
                    this.enemies[3].x -= (8);
                    // 高さ テスト
                    if ((heroY >= this.enemies[3].y +
                        10 &&
                        heroY + 10 <=
                            this.enemies[3].y) ||
                        (heroY + 10 >=
                            this.enemies[3].y &&
                            heroY <= this.enemies[3].y +
                                10)) {
                        this.enemies[3].state = 4;
                        if (scrollX + heroX - 50 <=
                            this.enemies[3].x &&
                            scrollX + heroX - 50 +
                                28 > this.enemies[3].x) {
                            /* ---------- プレイヤーに接触 ---------- */
                            this.enemies[3].x += (6);
                            this.enemies[3].state = 4;
                            this.enemies[3].direction = (0);
                        }
                    }
                } else if (scrollX + heroX - 75 >
                    this.enemies[3].x) {
                    /* ---------- プレイヤーが右にいる ---------- */
                    this.enemies[3].state = 1;
                    // 右向き
                    this.enemies[3].direction = (1);
                    this.enemies[3].x += (8);
                    // 高さ テスト
                    if ((heroY >= this.enemies[3].y +
                        10 &&
                        heroY + 10 <=
                            this.enemies[3].y) ||
                        (heroY + 10 >=
                            this.enemies[3].y &&
                            heroY <= this.enemies[3].y +
                                10)) {
                        this.enemies[3].state = 4;
                        if (scrollX + heroX - 50 >=
                            this.enemies[3].x &&
                            scrollX + heroX - 50 -
                                45 < this.enemies[3].x) {
                            /* ---------- プレイヤーに接触 ---------- */
                            this.enemies[3].x -= (6);
                            this.enemies[3].state = 4;
                            this.enemies[3].direction = (1);
                        }
                    }
                }

                /* ---------- プレイヤーを追う ---------- */
                if (scrollX + heroX - 45 <
                    this.enemies[4].x) {
                    /* ---------- プレイヤーが左にいる ---------- */
                    this.enemies[4].state = 1;
                    // 左向き
                    this.enemies[4].direction = (0);
                    this.enemies[4].x -= (6);
                    // 高さ テスト
                    if ((heroY >= this.enemies[4].y +
                        10 &&
                        heroY + 10 <=
                            this.enemies[4].y) ||
                        (heroY + 10 >=
                            this.enemies[4].y &&
                            heroY <= this.enemies[4].y +
                                10)) {
                        this.enemies[4].state = 4;
                        if (scrollX + heroX - 50 <=
                            this.enemies[4].x &&
                            scrollX + heroX - 50 +
                                28 > this.enemies[4].x) {
                            /* ---------- プレイヤーに接触 ---------- */
                            this.enemies[4].x += (4);
                            this.enemies[4].state = 4;
                            this.enemies[4].direction = (0);
                        }
                    }
                } else if (scrollX + heroX - 75 >
                    this.enemies[4].x) {
                    /* ---------- プレイヤーが右にいる ---------- */
                    this.enemies[4].state = 1;
                    // 右向き
                    this.enemies[4].direction = (1);
                    this.enemies[4].x += (6);
                    // 高さ テスト
                    if ((heroY >= this.enemies[4].y +
                        10 &&
                        heroY + 10 <=
                            this.enemies[4].y) ||
                        (heroY + 10 >=
                            this.enemies[4].y &&
                            heroY <= this.enemies[4].y +
                                10)) {
                        this.enemies[4].state = 4;
                        if (scrollX + heroX - 50 >=
                            this.enemies[4].x &&
                            scrollX + heroX - 50 -
                                45 < this.enemies[4].x) {
                            /* ---------- プレイヤーに接触 ---------- */
                            this.enemies[4].x -= (4);
                            this.enemies[4].state = 4;
                            this.enemies[4].direction = (1);
                        }
                    }
                }

                /* ---------- プレイヤーを追う ---------- */
                if (scrollX + heroX - 45 <
                    this.enemies[0].x) {
                    /* ---------- プレイヤーが左にいる ---------- */
                    this.enemies[0].state = 1;
                    // 左向き
                    this.enemies[0].direction = (0);
                    this.enemies[0].x -= (4);
                    // 高さ テスト
                    if ((heroY >= this.enemies[0].y +
                        10 &&
                        heroY + 10 <=
                            this.enemies[0].y) ||
                        (heroY + 10 >=
                            this.enemies[0].y &&
                            heroY <= this.enemies[0].y +
                                10)) {
                        this.enemies[0].state = 4;
                        if (scrollX + heroX - 50 <=
                            this.enemies[0].x &&
                            scrollX + heroX - 50 +
                                28 > this.enemies[0].x) {
                            /* ---------- プレイヤーに接触 ---------- */
                            this.enemies[0].x += (2);
                            this.enemies[0].state = 4;
                            this.enemies[0].direction = (0);
                        }
                    }
                } else if (scrollX + heroX - 75 >
                    this.enemies[0].x) {
                    /* ---------- プレイヤーが右にいる ---------- */
                    this.enemies[0].state = 1;
                    // 右向き
                    this.enemies[0].direction = (1);
                    this.enemies[0].x += (4);
                    // 高さ テスト
                    if ((heroY >= this.enemies[0].y +
                        10 &&
                        heroY + 10 <=
                            this.enemies[0].y) ||
                        (heroY + 10 >=
                            this.enemies[0].y &&
                            heroY <= this.enemies[0].y +
                                10)) {
                        this.enemies[0].state = 4;
                        if (scrollX + heroX - 50 >=
                            this.enemies[0].x &&
                            scrollX + heroX - 50 -
                                45 < this.enemies[0].x) {
                            /* ---------- プレイヤーに接触 ---------- */
                            this.enemies[0].x -= (2);
                            this.enemies[0].state = 4;
                            this.enemies[0].direction = (1);
                        }
                    }
                }
                hitSparkY = this.enemies[index].y;
                toggleEnemyWalkFrame();
                // This moves and forces state 4 on enemies[activeIndex], which need not be the
                // index handled above.
                moveEnemyVertical();
            }
            // State 1 chases with a step of 10. The boundaries differ slightly from state 0: the
            // left window is player x - 50 < x <= player x - 22 and the right window is player x -
            // 95 <= x < player x - 50.
            case 1 -> {
                /* ---------- プレイヤーを追う ---------- */
                if (scrollX + heroX - 45 <
                    this.enemies[index].x) {
                    /* ---------- プレイヤーが左側にいる ---------- */
                    this.enemies[index].direction = (0);
                    this.enemies[index].x -= (10);
                    if (scrollX + heroX - 50 <
                        this.enemies[index].x &&
                        scrollX + heroX - 50 +
                            28 >= this.enemies[index].x) {
                        /* ---------- プレイヤーに接触 ---------- */
                        this.enemies[index].x += (4);
                        this.enemies[index].state = 4;
                        this.enemies[index].direction = (0);
                    }
                } else if (scrollX + heroX - 75 >=
                    this.enemies[index].x) {
                    /* ---------- プレイヤーが右側にいる ---------- */
                    this.enemies[index].direction = (1);
                    this.enemies[index].x += (10);
                    if (scrollX + heroX - 50 >
                        this.enemies[index].x &&
                        scrollX + heroX - 50 -
                            45 <= this.enemies[index].x) {
                        /* ---------- プレイヤーに接触 ---------- */
                        this.enemies[index].x -= (4);
                        this.enemies[index].state = 4;
                        this.enemies[index].direction = (1);
                    }
                }
                hitSparkY = this.enemies[index].y;
                toggleEnemyWalkFrame();
                moveEnemyVertical();
            }
            case 2 -> {
                /* ---------- 何もしない ---------- */
            }
            case 3 -> {
                /* ---------- 何もしない ---------- */
            }
            case 4 -> {
                /* ---------- プレイヤーとの当たり判定 ---------- */
                // ヒット間隔を空ける
                if (this.beat - this.enemies[index].lastAttackBeat <= 10 &&
                    this.beat >= 10) {
                    // This break leaves the switch before the reset at the end of this case, so a
                    // skipped enemy stays in state 4 and is checked again on the next call.
                    break;
                } else {
                    this.enemies[index].lastAttackBeat = this.beat;
                }
                // 高さ テスト
                if ((heroY >= this.enemies[index].y +
                    10 &&
                    heroY + 10 <=
                        this.enemies[index].y) ||
                    (heroY + 10 >=
                        this.enemies[index].y &&
                        heroY <= this.enemies[index].y +
                            10)) {
                    if (scrollX + heroX - 50 <=
                        this.enemies[index].x &&
                        scrollX + heroX - 50 +
                            28 >
                            this.enemies[index].x) {
                        /* ---------- プレイヤーにヒットした ---------- */
                        this.enemies[index].state = 4;
                        // ヒット フラグ
                        this.enemies[index].attackPoseFlag = (1);
                        // プレイヤーのダメージ表示
                        this.hitFlag = 1;
                        // With aura 2 damage is halved by integer division, so damage 5 costs
                        // 2 HP and damage 1 costs nothing.
                        if (this.activeAura == 2) {
                            /* ---------- HP 被ダメージ 半減 ---------- */
                            this.currentHp -=
                                (this.enemies[index].damage / 2);
                            if (this.hpBonusCap == 1) {
                            }
                        } else {
                            /* ---------- HP 被ダメージ 通常 ---------- */
                            this.currentHp -= (this.enemies[index].damage);
                        }
                        // ノックバック
                        heroX -= (4);
                        if (heroX <= (0)) {
                            heroX = (0);
                        }
                        // At the right clamp with backgroundX at -128 or below, the player stays
                        // pinned and both scroll values shift by 10 instead.
                        if (backgroundX <= -128 && heroX >=
                            screenWidth - 32) {
                            heroX = screenWidth - 32;
                            backgroundX -= 10;
                            scrollX -= 10;
                        }
                        // Records where the player stood when hit.
                        heroHurtX = heroX;
                        heroHurtY = heroY;
                    } else if (scrollX + heroX - 50 >=
                        this.enemies[index].x &&
                        scrollX + heroX - 50 -
                            45 <
                            this.enemies[index].x) {
                        /* ---------- プレイヤーにヒットした ---------- */
                        this.enemies[index].state = 4;
                        this.enemies[index].attackPoseFlag = (1);
                        this.hitFlag = 1;
                        if (this.activeAura ==
                            2) {
                            /* ---------- HP 被ダメージ 半減 ---------- */
                            this.currentHp -=
                                (this.enemies[index].damage / 2);
                            if (this.hpBonusCap == 1) {
                            }
                        } else {
                            /* ---------- HP 被ダメージ 通常 ---------- */
                            this.currentHp -= (this.enemies[index].damage);
                        }
                        // ノックバック
                        heroX += (4);
                        if (heroX >= screenWidth - 32) {
                            heroX = screenWidth - 32;
                        }
                        if (backgroundX >= 128 && heroX <=
                            (0)) {
                            heroX = (0);
                            backgroundX += 10;
                            scrollX += 10;
                        }
                        heroHurtX = heroX;
                        heroHurtY = heroY;
                    }
                }
                // This runs after every check that got past the cooldown, hit or not, so state 4
                // lasts a single call before the enemy goes back to the group logic.
                this.enemies[index].state = 0;
            }
            case 6 -> {
                /* ---------- 状態 6 ---------- */
                this.enemies[index].direction = (1);
                // stepCount is not advanced here. The 15-pixel step happens only on a call where
                // it equals exactly 3, and the count then restarts at 0.
                if (this.enemies[index].stepCount == 3) {
                    this.enemies[index].x -= (15);
                    this.enemies[index].stepCount = (0);
                }
            }
            case 7 -> {
                /* ---------- 状態 7 ---------- */
                this.enemies[index].direction = (0);
                if (this.enemies[index].stepCount == 3) {
                    this.enemies[index].x += (15);
                    this.enemies[index].stepCount = (0);
                }
            }
        }
    }

    /**
     * The boss is sprites[0]. Its states mirror the enemy states, plus state 8, which uses a wider
     * contact area.
     */
    private void updateBoss() {
        /* ---------- ボスの AI ---------- */
        switch (this.sprites[0].state) {
            case 0 -> {
                /* ---------- プレイヤーに近づく ---------- */
                if (this.beat - this.sprites[0].lastHurtBeat
                    > (2)) {
                    /* ---------- プレイヤーが左にいる ---------- */
                    if (scrollX + heroX -
                        45 < sprites[0].x) {
                        sprites[0].state = 1;
                        sprites[0].direction = (0);
                        sprites[0].x -=
                            (6);
                        toggleBossWalkFrame();
                        alignBossToPlayer();
                        // With player x 150, the near window is 100..128 and pushes back 4 into
                        // state 4. Failing that, the far window 70..180 pushes back 6 into state
                        // 8.
                        if (scrollX + heroX -
                            50 <=
                            this.sprites[0].x &&
                            scrollX + heroX -
                                50 +
                                28 >=
                                this.sprites[0].x) {
                            this.sprites[0].x +=
                                (4);
                            this.sprites[0].state = 4;
                            this.sprites[0].direction = (0);
                        } else if (scrollX + heroX -
                            50 -
                            30 <=
                            this.sprites[0].x &&
                            scrollX + heroX -
                                50 +
                                40 +
                                40 >=
                                this.sprites[0].x) {
                            this.sprites[0].x +=
                                (6);
                            this.sprites[0].state = 8;
                            this.sprites[0].direction = (0);
                        }
                    } else if (scrollX + heroX -
                        75 >
                        this.sprites[0].x) {
                        /* ---------- プレイヤーが右にいる ---------- */
                        sprites[0].state = 1;
                        sprites[0].direction = (1);
                        sprites[0].x +=
                            (6);
                        toggleBossWalkFrame();
                        alignBossToPlayer();
                        // The near window on the right is player x - 98..player x - 50. The far
                        // window is player x - 150..player x - 20, and both windows are inclusive.
                        if (scrollX + heroX -
                            50 >=
                            this.sprites[0].x &&
                            scrollX + heroX -
                                50 -
                                48 <=
                                this.sprites[0].x) {
                            this.sprites[0].x -=
                                (4);
                            this.sprites[0].state = 4;
                            this.sprites[0].direction = (1);
                        } else if (scrollX + heroX -
                            50 +
                            30 >=
                            this.sprites[0].x &&
                            scrollX + heroX -
                                50 -
                                60 -
                                40 <=
                                this.sprites[0].x) {
                            this.sprites[0].x -=
                                (6);
                            this.sprites[0].state = 8;
                            this.sprites[0].direction = (1);
                        }
                    } else {
                        // Inside the dead zone between player x - 75 and player x - 45 the boss
                        // goes straight to the contact check.
                        sprites[0].state = 4;
                    }
                } else {
                    return;
                }
                hitSparkY = sprites[0].y;
            }
            case 1 -> {
                /* ---------- 追いかけ：左 ---------- */
                if (scrollX + heroX - 45 <
                    this.sprites[0].x) {
                    this.sprites[0].direction = (0);
                    this.sprites[0].x -=
                        (10);
                    toggleBossWalkFrame();
                    // This compares against heroX - 45 with no scrollX, so it measures the
                    // boss x against the player's screen position, not the world position.
                    if (this.sprites[0].x <=
                        heroX - 45) {
                        sprites[0].state = 8;
                        sprites[0].x +=
                            (10);
                    }
                    if (scrollX + heroX -
                        50 <=
                        this.sprites[0].x &&
                        scrollX + heroX -
                            50 +
                            28 >=
                            sprites[0].x) {
                        sprites[0].state = 4;
                        this.sprites[0].direction = (0);
                    }
                } else {
                    /* ---------- 追いかけ：右 ---------- */
                    this.sprites[0].direction = (1);
                    this.sprites[0].x += (10);
                    toggleBossWalkFrame();
                    // This is an exact equality, so it fires only when a 10-step lands x precisely
                    // on screenWidth.
                    if (this.sprites[0].x ==
                        screenWidth) {
                        sprites[0].state = 8;
                        this.sprites[0].x -= (10);
                    }
                    if (scrollX + heroX -
                        50 >=
                        this.sprites[0].x &&
                        scrollX + heroX -
                            50 -
                            48 <=
                            sprites[0].x) {
                        sprites[0].state = 4;
                        this.sprites[0].direction = (1);
                    }
                }
            }
            case 2 -> {
                /* ---------- 別パターンの移動 ---------- */
                this.sprites[0].updateLayer();
            }
            case 3 -> {
                /* ---------- 別パターンの移動 ---------- */
                this.sprites[0].updateLayer();
            }
            case 4 -> {
                /* ---------- 接触判定 ---------- */
                if (heroY >= this.sprites[0].y +
                    10 &&
                    heroY + 10 <=
                        this.sprites[0].y ||
                    (heroY + 10 >=
                        this.sprites[0].y &&
                        heroY <= this.sprites[0].y +
                            10)) {
                    // The boss's left contact window is 35 wide and the right one 55 wide.
                    // Knockback is 2, half that of ordinary enemies.
                    if (scrollX + heroX - 50 <=
                        this.sprites[0].x &&
                        scrollX + heroX - 50 +
                            35 >= this.sprites[0].x) {
                        this.sprites[0].state = 4;
                        this.sprites[0].attackPoseFlag = (1);
                        this.hitFlag = 1;
                        if (this.activeAura ==
                            2) {
                            this.currentHp -=
                                (this.sprites[0].damage / 2);
                            if (this.hpBonusCap == 1) {
                            }
                        } else {
                            this.currentHp -= (this.sprites[0].damage);
                        }
                        // ノックバック
                        heroX -= (2);
                        if (heroX <= (0)) {
                            heroX = (0);
                        }
                        // 画面端ならスクロール
                        if (backgroundX <= -128 && heroX >=
                            screenWidth - 32) {
                            heroX =
                                screenWidth - 32;
                            backgroundX -= 10;
                            scrollX -= 10;
                        }
                        this.heroHurtX = heroX;
                        this.heroHurtY = heroY;
                    } else if (scrollX + heroX - 50 >=
                        this.sprites[0].x && scrollX + heroX -
                        50 -
                        55 <=
                        this.sprites[0].x) {
                        this.sprites[0].state = 4;
                        this.sprites[0].attackPoseFlag = (1);
                        this.hitFlag = 1;
                        if (this.activeAura ==
                            2) {
                            this.currentHp -=
                                (this.sprites[0].damage / 2);
                            if (this.hpBonusCap == 1) {
                            }
                        } else {
                            this.currentHp -= (this.sprites[0].damage);
                        }
                        // ノックバック
                        heroX += (2);
                        if (heroX >= screenWidth - 32) {
                            heroX =
                                screenWidth - 32;
                        }
                        if (backgroundX >= 128 && heroX <=
                            (0)) {
                            heroX = (0);
                            backgroundX += 10;
                            scrollX += 10;
                        }
                        this.heroHurtX = heroX;
                        this.heroHurtY = heroY;
                    }
                }
                // This overwrites the 4 set on a hit, so the boss leaves state 4 after a single
                // call.
                this.sprites[0].state = 0;
            }
            case 6 -> {
                /* ---------- 状態 6 ---------- */
                this.sprites[0].direction = (1);
            }
            case 7 -> {
                /* ---------- 状態 7 ---------- */
                this.sprites[0].direction = (0);
            }
            case 8 -> {
                /* ---------- 広い範囲の接触判定 ---------- */
                if (heroY >= this.sprites[0].y +
                    15 &&
                    heroY + 15 <=
                        this.sprites[0].y ||
                    (heroY + 15 >=
                        this.sprites[0].y &&
                        heroY <= this.sprites[0].y +
                            15)) {
                    // The left window is player x - 80 < x < player x + 54. It covers player x -
                    // 80..player x - 20 first, so the branch below only catches player x - 164 < x
                    // <= player x - 80.
                    if (scrollX + heroX -
                        50 -
                        30 <
                        this.sprites[0].x &&
                        scrollX + heroX -
                            50 +
                            84 +
                            20 >
                            this.sprites[0].x) {
                        this.sprites[0].state = 8;
                        this.sprites[0].attackPoseFlag = (1);
                        this.hitFlag = 1;
                        if (this.activeAura ==
                            2) {
                            this.currentHp -=
                                (this.sprites[0].damage / 2);
                            if (this.hpBonusCap == 1) {
                            }
                        } else {
                            this.currentHp -= (this.sprites[0].damage);
                        }
                        // This branch moves the player by no knockback step. It only re-applies
                        // the edge clamps.
                        if (heroX <= (0)) {
                            heroX = (0);
                        }
                        // 画面端ならスクロール
                        if (backgroundX <= -128 && heroX >=
                            screenWidth - 32) {
                            heroX = screenWidth - 32;
                            backgroundX -= 10;
                            scrollX -= 10;
                        }
                        heroHurtX = heroX;
                        heroHurtY = heroY;
                    } else if (scrollX + heroX -
                        50 +
                        30 >
                        sprites[0].x &&
                        scrollX + heroX -
                            50 -
                            94 -
                            20 <
                            sprites[0].x) {
                        this.sprites[0].state = 8;
                        this.sprites[0].attackPoseFlag = (1);
                        this.hitFlag = 1;
                        if (this.activeAura ==
                            2) {
                            this.currentHp -=
                                (this.sprites[0].damage / 2);
                            if (this.hpBonusCap == 1) {
                            }
                        } else {
                            this.currentHp -= (this.sprites[0].damage);
                        }
                        if (heroX >= screenWidth - 32) {
                            heroX =
                                screenWidth - 32;
                        }
                        if (backgroundX >= 128 && heroX <=
                            (0)) {
                            heroX = (0);
                            backgroundX += 10;
                            scrollX += 10;
                        }
                        heroHurtX = heroX;
                        heroHurtY = heroY;
                    }
                }
                // The 8 written on a hit is replaced here, so state 8 also lasts a single call.
                this.sprites[0].state = 0;
            }
        }
    }

    // 移動上-下
    private void moveEnemyVertical() {
        // This acts on enemies[activeIndex], not on the enemy being updated. It closes in on
        // heroY by 4 per call. From y 102 with heroY 100 it goes to 98, then back to 102, so
        // a gap under 4 keeps flipping.
        if (enemies[activeIndex].state == 0 || enemies[activeIndex].state ==
            1) {
            /* ---------- プレイヤーの高さに寄せる ---------- */
            if (heroY < enemies[activeIndex].y) {
                enemies[activeIndex].y -= (4);
            } else if (heroY > enemies[activeIndex].y) {
                enemies[activeIndex].y += (4);
            }
        }
        // Every call leaves the active enemy in state 4 before update() runs.
        this.enemies[activeIndex].state = 4;
        this.enemies[activeIndex].updateLayer();
    }

    private void alignBossToPlayer() {
        // Moves 3 pixels per call, so y lands exactly on heroY only when the gap is a multiple
        // of 3. update() runs on every call.
        if (this.heroY < this.sprites[0].y) {
            this.sprites[0].y -= 3;
        } else if (this.heroY > this.sprites[0].y) {
            this.sprites[0].y += 3;
        }

        this.sprites[0].updateLayer();
    }

    private void toggleBossWalkFrame() {
        // Any facing other than 1 becomes 1.
        if (this.sprites[0].pose == 1) {
            this.sprites[0].pose = 0;
        } else {
            this.sprites[0].pose = 1;
        }

    }

    private void toggleEnemyWalkFrame() {
        if (this.enemies[this.activeIndex].frame == 1) {
            this.enemies[this.activeIndex].frame = 0;
        } else {
            this.enemies[this.activeIndex].frame = 1;
        }

    }

    private void checkHit(int targetIndex) {
        int aimX = this.scrollX + this.heroX;
        int targetX = this.enemies[targetIndex].x;
        int targetY = this.enemies[targetIndex].y;
        int playerX = this.sprites[0].x;
        int playerY = this.sprites[0].y;
        // attackSide 1 selects the side that uses hitBoxes columns 0 and 1, pushes the target 10
        // pixels right and sets state 3 on a kill, 7 otherwise. The other side uses columns 2 and
        // 3, pushes left and sets states 2 and 6.
        if (this.attackSide == 1) {
            // In battle slot 3 with stage 3 or above the shot is tested against sprites[0]
            // instead of enemies[targetIndex].
            if (this.battleMode == 3 && this.stage >= 3) {
                // A sprite already in state 3 takes no further damage from this side.
                if (this.sprites[0].state == 3) {
                    this.sprites[0].state = 3;
                } else if (aimX - this.hitBoxes[this.hitBoxIndex][0] - 10 <= playerX && aimX - 40 + this.hitBoxes[this.hitBoxIndex][1] >= playerX && (this.heroY >= playerY + 15 && this.heroY + 15 <= playerY || this.heroY + 15 >= playerY && this.heroY <= playerY + 15)) {
                    this.hitSparkY = playerY;
                    this.attackFlag = 1;
                    this.sprites[0].hp -= this.baseDamage[0];
                    // lastHurtBeat restarts at beat on every hit.
                    this.sprites[0].lastHurtBeat = this.beat;
                    this.sprites[0].x += 10;
                    if (this.sprites[0].hp <= 0) {
                        this.sprites[0].state = 3;
                        --this.stageTable[this.stage][this.battleMode];
                        if (this.stageTable[this.stage][this.battleMode] <= 0) {
                            this.stageTable[this.stage][this.battleMode] = 0;
                        }
                    } else {
                        this.sprites[0].state = 7;
                    }
                }
            } else if ((this.enemies[targetIndex].state == 1 || this.enemies[targetIndex].state == 0 || this.enemies[targetIndex].state == 4) && aimX - this.hitBoxes[this.hitBoxIndex][0] - 10 <= targetX && aimX - 60 + this.hitBoxes[this.hitBoxIndex][1] >= targetX && (this.heroY >= targetY + 15 && this.heroY + 15 <= targetY || this.heroY + 15 >= targetY && this.heroY <= targetY + 15)) {
                if (this.enemies[targetIndex].state == 3) {
                    this.enemies[targetIndex].state = 3;
                } else {
                    this.hitSparkY = targetY;
                    this.attackFlag = 1;
                    if (this.phase == 4) {
                        // Phase 4 halves the base damage with integer division: with baseDamage[0]
                        // at 7 and bonusDamage 0 a hit removes 3 instead of 7.
                        this.enemies[targetIndex].hp -= this.baseDamage[0] / 2 + this.bonusDamage;
                    } else {
                        this.enemies[targetIndex].hp -= this.baseDamage[0] + this.bonusDamage;
                    }

                    this.enemies[targetIndex].x += 10;
                    if (this.enemies[targetIndex].hp <= 0) {
                        this.enemies[targetIndex].killed = 0;
                    }

                    // Because killed is cleared just above whenever health is at or below zero,
                    // this block runs on every such hit. The state 3 check earlier is what keeps a
                    // target already in that state from being counted again.
                    if (this.enemies[targetIndex].hp <= 0 && this.enemies[targetIndex].killed == 0) {
                        this.enemies[targetIndex].state = 3;
                        this.enemies[targetIndex].killed = 1;
                        --this.stageTable[this.stage][this.battleMode];
                        this.killScore += 20;
                        // The shared counter is clamped at 0; the per-enemy remaining count below
                        // is not.
                        if (this.stageTable[this.stage][this.battleMode] <= 0) {
                            this.stageTable[this.stage][this.battleMode] = 0;
                        }

                        --this.enemies[targetIndex].livesTable[this.stage][this.battleMode];

                        // Potions are dropped only when dropSide is 1 here and 0 on the other
                        // side, and each placement flips it. Two kills in a row from the same side
                        // therefore drop only one potion. If all five slots are busy, nothing
                        // is placed but dropSide still flips.
                        if (this.dropSide == 1) {
                            // take the first free drop slot
                            int placed = 0;
                            for (int i = 0; i < 5 && placed == 0; ++i) {
                                if (this.dropActive[i] == 0) {
                                    this.dropX[i] = targetX;
                                    this.dropY[i] = targetY;
                                    // lastDropKind keeps the last kind, so consecutive
                                    // drops alternate 1, 0, 1. Any other lastDropKind value
                                    // leaves the slot's previous kind.
                                    if (this.lastDropKind == 0) {
                                        this.dropKind[i] = 1;
                                    } else if (this.lastDropKind == 1) {
                                        this.dropKind[i] = 0;
                                    }

                                    this.lastDropKind = this.dropKind[i];
                                    this.dropActive[i] = 1;
                                    placed = 1;
                                }
                            }

                            this.dropSide = 0;
                        }
                    } else {
                        // A surviving enemy whose own remaining count is already 0 goes to state 3
                        // rather than 7.
                        if (this.enemies[targetIndex].livesTable[this.stage][this.battleMode] <= 0) {
                            this.enemies[targetIndex].state = 3;
                        } else {
                            this.enemies[targetIndex].state = 7;
                        }
                        ++this.enemies[targetIndex].hitCount;
                    }

                }
            }
        } else if (this.battleMode == 3 && this.stage >= 3) {
            if (this.sprites[0].state == 2) {
                this.sprites[0].state = 2;
            } else if (aimX - this.hitBoxes[this.hitBoxIndex][2] >= playerX && aimX - 60 - this.hitBoxes[this.hitBoxIndex][3] <= playerX && (this.heroY >= playerY + 15 && this.heroY + 15 <= playerY || this.heroY + 15 >= playerY && this.heroY <= playerY + 15)) {
                this.hitSparkY = playerY;
                this.attackFlag = 1;
                this.sprites[0].hp -= this.baseDamage[0];
                this.sprites[0].lastHurtBeat = this.beat;
                this.sprites[0].x -= 10;
                if (this.sprites[0].hp <= 0) {
                    this.sprites[0].state = 2;
                    --this.stageTable[this.stage][this.battleMode];
                    if (this.stageTable[this.stage][this.battleMode] <= 0) {
                        this.stageTable[this.stage][this.battleMode] = 0;
                    }
                } else {
                    this.sprites[0].state = 6;
                }
            }
        } else if ((this.enemies[targetIndex].state == 1 || this.enemies[targetIndex].state == 0 || this.enemies[targetIndex].state == 4) && aimX - this.hitBoxes[this.hitBoxIndex][2] >= targetX && aimX - 40 - this.hitBoxes[this.hitBoxIndex][3] <= targetX && (this.heroY >= targetY + 15 && this.heroY + 15 <= targetY || this.heroY + 15 >= targetY && this.heroY <= targetY + 15)) {
            if (this.enemies[targetIndex].state == 2) {
                this.enemies[targetIndex].state = 2;
            } else {
                this.hitSparkY = targetY;
                this.attackFlag = 1;
                if (this.phase == 4) {
                    this.enemies[targetIndex].hp -= this.baseDamage[0] / 2 + this.bonusDamage;
                } else {
                    this.enemies[targetIndex].hp -= this.baseDamage[0] + this.bonusDamage;
                }

                this.enemies[targetIndex].x -= 10;
                if (this.enemies[targetIndex].hp <= 0) {
                    this.enemies[targetIndex].killed = 0;
                }

                if (this.enemies[targetIndex].hp <= 0 && this.enemies[targetIndex].killed == 0) {
                    this.enemies[targetIndex].killed = 1;
                    this.enemies[targetIndex].state = 2;
                    --this.stageTable[this.stage][this.battleMode];
                    this.killScore += 20;
                    if (this.stageTable[this.stage][this.battleMode] <= 0) {
                        this.stageTable[this.stage][this.battleMode] = 0;
                    }

                    --this.enemies[targetIndex].livesTable[this.stage][this.battleMode];

                    if (this.dropSide == 0) {
                        // take the first free drop slot
                        int placed = 0;
                        for (int i = 0; i < 5 && placed == 0; ++i) {
                            if (this.dropActive[i] == 0) {
                                this.dropX[i] = targetX;
                                this.dropY[i] = targetY;
                                if (this.lastDropKind == 0) {
                                    this.dropKind[i] = 1;
                                } else if (this.lastDropKind == 1) {
                                    this.dropKind[i] = 0;
                                }

                                this.lastDropKind = this.dropKind[i];
                                this.dropActive[i] = 1;
                                placed = 1;
                            }
                        }

                        this.dropSide = 1;
                    }
                } else {
                    if (this.enemies[targetIndex].livesTable[this.stage][this.battleMode] <= 0) {
                        this.enemies[targetIndex].state = 2;
                    } else {
                        this.enemies[targetIndex].state = 6;
                    }
                    ++this.enemies[targetIndex].hitCount;
                }
            }
        }
    }

    // draws the digits of n from right to left, 6 pixels apart
    private void drawNumber(Graphics g, int value, int x, int y) {
        // value must be 0 or more, or digitImages is indexed with a negative value. For example,
        // value 47 draws 7 at x and 4 at x - 6.
        int count = 0;
        if (value > 9) {
            int rest = value;
            int roundedDown = 0;

            int digit;
            do {
                int j = 1;
                if (rest == 0) {
                    break;
                }

                int upper;
                if (rest > 9) {
                    for (upper = rest / 10; j <= upper; ++j) {
                        roundedDown = upper * 10;
                    }

                    // roundedDown ends as 10 * (rest / 10), so rest % roundedDown is the last digit:
                    // 47 % 40 = 7, 20 % 20 = 0.
                    digit = rest % roundedDown;
                } else {
                    digit = rest;
                }

                g.drawImage(this.digitImages[digit], x - count * 6, y, Graphics.TOP | Graphics.LEFT);
                rest /= 10;
                ++count;
            } while (true);
        } else {
            g.drawImage(this.digitImages[value], x, y, Graphics.TOP | Graphics.LEFT);
        }

    }

    private static void drawButton(Graphics g, int x, int y, int w, int h, boolean selected, String label) {
        // x2 and y2 are the last pixel column and row inside the button.
        int x2 = x + w - 1;
        int y2 = y + h - 1;
        g.setColor(255, 255, 255);
        g.fillRect(x, y, w, h);
        g.setColor(0, 0, 0);
        // The label is centred 3 pixels below the top edge.
        g.drawString(label, x + w / 2, y + 3, Graphics.TOP | Graphics.HCENTER);
        // The selected outline is two pixels thick on every side.
        if (selected) {
            g.setColor(255, 0, 0);
            g.drawLine(x2, y, x2, y2);
            g.drawLine(x, y2, x2, y2);
            g.setColor(255, 0, 0);
            g.drawLine(x2 - 1, y + 2, x2 - 1, y2 - 1);
            g.drawLine(x + 1, y2 - 1, x2 - 1, y2 - 1);
            g.drawLine(x, y, x2 - 1, y);
            g.drawLine(x, y, x, y2 - 1);
            g.setColor(255, 0, 0);
            g.drawLine(x + 1, y + 1, x2 - 1, y + 1);
            g.drawLine(x + 1, y + 1, x + 1, y2 - 1);
        }

    }

    private void drawArrowPanel(Graphics g, int x, int y, int w, int h) {
        g.setColor(56, 0, 0);
        g.fillRect(x + 1, y + 1, w - 2, h - 2);
        g.setColor(0, 0, 0);
        g.drawRect(x, y - 2, w - 1, 1);
        g.drawRect(x - 2, y, 1, h - 1);
        g.drawRect(x + w, y, 1, h - 1);
        g.drawRect(x, h + y, w - 1, 1);
        g.drawRect(x - 1, h + y - 1, 1, 1);
        g.drawRect(x - 1, y - 1, 1, 1);
        g.drawRect(x + w - 1, y - 1, 1, 1);
        g.drawRect(x + w - 1, h + y - 1, 1, 1);
        g.drawRect(x, y, w - 1, 1);
        g.drawRect(x, y + 1, 1, h - 3);
        g.setColor(255, 218, 0);
        g.drawRect(x, y - 1, w - 1, 1);
        g.drawRect(x - 1, y, 1, h - 1);
        g.drawRect(x + w - 1, y, 1, h - 1);
        g.drawRect(x, h + y - 1, w - 1, 1);
        g.setColor(255, 255, 255);
        // Modes other than 1 to 3 draw the panel without an arrow. Mode 1 uses arrowImages[1];
        // modes 2 and 3 use arrowImages[0].
        if (this.talkArrow == 1) {
            g.drawImage(this.arrowImages[1], x + 20, y - 10, Graphics.TOP | Graphics.LEFT);
        } else if (this.talkArrow == 2) {
            g.drawImage(this.arrowImages[0], x + 70, y - 10, Graphics.TOP | Graphics.LEFT);
        } else if (this.talkArrow == 3) {
            g.drawImage(this.arrowImages[0], x + 95, y - 10, Graphics.TOP | Graphics.LEFT);
        }

    }

    private static void drawCross(Graphics g, int x, int y) {
        g.setColor(255, 255, 255);
        g.drawLine(x, y, x + 3, y + 3);
        g.drawLine(x, y + 3, x + 3, y);
    }

    private static void drawValueMark(Graphics g, int x, int y) {
        g.setColor(255, 255, 255);
        g.drawLine(x + 2, y + 1, x + 2, y + 3);
        g.drawLine(x + 1, y + 2, x + 3, y + 2);
    }

    private static void drawFrame(Graphics g, int x, int y, int w, int h) {
        g.setColor(182, 146, 85);
        g.fillRect(x - 1, y - 1, w + 1, h + 1);
        g.setColor(255, 255, 255);
        g.drawRect(x - 1, y, w - 1, h - 2);
    }

    public static void drawOrangeBar(Graphics g, int x, int y, int len) {
        g.setColor(255, 73, 0);
        g.fillRect(x + 1, y + 1, len, 3);
    }

    private static void drawLoadingBarFrame(Graphics g, int x, int y, int width) {
        g.setColor(0, 0, 0);
        g.fillRect(x + 13, y + 1, width, 3);
        g.setColor(146, 73, 176);
        g.drawRoundRect(x + 12, y, width + 1, 4, 5, 5);
    }

    private static void drawLoadingBarFill(Graphics g, int x, int y, int len) {
        g.setColor(255, 255, 255);
        g.drawRoundRect(x, y, len, 4, 5, 5);
        g.setColor(255, 218, 0);
        g.fillRect(x + 1, y, len - 1, 4);
        g.setColor(255, 182, 255);
        g.drawLine(x + 1, y + 1, x - 2 + len, y + 1);
        g.setColor(255, 255, 255);
        g.drawLine(x + 1, y + 2, x + 1, y + 3);
        g.drawLine(x + 1, y + 3, x + 2, y + 3);
        g.drawLine(x - 1 + len, y + 1, x - 1 + len, y + 2);
        g.drawLine(x - 2 + len, y + 1, x - 1 + len, y + 1);
        g.setColor(0, 0, 0);
    }

    private int randomRange(int from, int to) {
        // >>> 1 clears the sign bit, so the result lies in [from, to - 1]; randomRange(2, 5) gives
        // 2, 3 or 4. to must differ from from, or the remainder divides by zero.
        return (this.random.nextInt() >>> 1) % (to - from) + from;
    }

    private void updateHeroLayer() {
        // Maps heroY in 10-pixel bands above 20 to heroLayer 1 to 12, and (140, 200] to 13. For
        // example, 45 gives 3 and 85 gives 7. Values at or below 20 or above 200 leave heroLayer
        // unchanged.
        if (this.heroY > 20 && this.heroY <= 30) {
            this.heroLayer = 1;
        } else if (this.heroY > 30 && this.heroY <= 40) {
            this.heroLayer = 2;
        } else if (this.heroY > 40 && this.heroY <= 50) {
            this.heroLayer = 3;
        } else if (this.heroY > 50 && this.heroY <= 60) {
            this.heroLayer = 4;
        } else if (this.heroY > 60 && this.heroY <= 70) {
            this.heroLayer = 5;
        } else if (this.heroY > 70 && this.heroY <= 80) {
            this.heroLayer = 6;
        } else {
            if (this.heroY <= 80 || this.heroY > 90) {
                if (this.heroY > 90 && this.heroY <= 100) {
                    this.heroLayer = 8;
                } else if (this.heroY > 100 && this.heroY <= 110) {
                    this.heroLayer = 9;
                } else if (this.heroY > 110 && this.heroY <= 120) {
                    this.heroLayer = 10;
                } else if (this.heroY > 120 && this.heroY <= 130) {
                    this.heroLayer = 11;
                } else if (this.heroY > 130 && this.heroY <= 140) {
                    this.heroLayer = 12;
                } else {
                    if (this.heroY <= 140 || this.heroY > 200) {
                        return;
                    }

                    this.heroLayer = 13;
                }

                return;
            }

            this.heroLayer = 7;
        }

    }

    private void checkDashCombo() {
        // moveMode is set only when the first two keys equal one of these pairs; keyHistory[2] is
        // not checked.
        if (this.keyHistory[0] == 145 && this.keyHistory[1] == 145 || this.keyHistory[0] == KEY_NUM4 && this.keyHistory[1] == KEY_NUM4) {
            this.moveMode = 1;
        } else if (this.keyHistory[0] == 142 && this.keyHistory[1] == 142 || this.keyHistory[0] == KEY_NUM6 && this.keyHistory[1] == KEY_NUM6) {
            this.moveMode = 1;
        }

        // The key history is cleared on every call, so each check starts from zero.
        for (int i = 0; i < 3; ++i) {
            this.keyHistory[i] = 0;
        }

    }

    private void nextSelectedIndex() {
        // activeIndex cycles from 0 to 4.
        ++this.activeIndex;
        if (this.activeIndex == 5) {
            this.activeIndex = 0;
        }

    }

    // reads up to messageCount ';'-terminated entries from /res/st<stageNumber>.txt
    private String[] loadStrings(int messageCount, int stageNumber) {
        // Slots with no entry stay null.
        String[] result = new String[messageCount];

        try {
            InputStream inputStream = this.getClass().getResourceAsStream("/res/" + "st" + stageNumber + ".txt");

            byte[] data = new byte[1024];
            inputStream.read(data);

            String fullText = new String(data, "UTF-8");
            int textLength = fullText.length();
            int startIndex = 0;
            int endIndex = 0;
            int messageStartIndex = 0;
            int separatorPosition = 0;

            for (int messageIndex = 0; messageIndex < messageCount; ++messageIndex) {
                if (messageStartIndex < textLength) {
                    while (fullText.charAt(messageStartIndex) != -1) {
                        if (fullText.charAt(messageStartIndex) == ';') {
                            endIndex = messageStartIndex;
                            separatorPosition++;
                            break;
                        }

                        ++messageStartIndex;
                        if (messageStartIndex >= textLength) {
                            break;
                        }
                    }

                    // An entry is stored only when its ';' was found, up to messageCount of them.
                    if (messageCount >= separatorPosition && messageStartIndex < textLength && fullText.charAt(messageStartIndex) != -1) {
                        // The entry runs from just after the previous ';' up to, not including,
                        // this one.
                        result[messageIndex] = fullText.substring(startIndex, endIndex);
                        ++messageStartIndex;
                        startIndex = messageStartIndex;
                    }
                }
            }

            inputStream.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void drawMessage(Graphics g, int index) {
        // Any exception from the message lines is printed and dropped, so the skip hint below is
        // still drawn.
        try {
            g.setColor(255, 255, 255);
            // The two lines sit 17 pixels apart.
            g.drawString(this.messages[index], 33, this.baseY + 52, Graphics.BOTTOM | Graphics.LEFT);
            // The second line is gated on messageIndex but shows messages[index + 1].
            if (this.messageIndex + 1 < this.messages.length) {
                g.drawString(this.messages[index + 1], 33, this.baseY + 69, Graphics.BOTTOM | Graphics.LEFT);
            }
        } catch (Exception e) {
            System.out.println(e);
        }

        g.setColor(255, 0, 0);
        g.drawString("跳过(#)", this.screenWidth - 26, this.screenHeight + 16, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
