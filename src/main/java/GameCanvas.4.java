import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Timer;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This full-screen Nokia canvas runs the game from paint(). gameState selects what a frame draws.
 * Many states also advance counters, switch state, or load and free images while drawing, so game
 * progress depends on paint being called every frame.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
    TickTask tickTask;
    Timer timer;
    public PoTeMIDlet midlet;
    public Thread thread;
    public Random random;
    public Enemy[] enemies;
    public Sprite[] sprites;
    public RecordManager saveData;
    int frameTick = 0;
    private Image headFrameA;
    private Image headFrameB;
    private Image headFrameC;
    private Image[] dsImages;
    private Image[] idleFrames;
    private Image bodyFrameB;
    private Image[] idleFramesAlt;
    private Image[] blinkFrames;
    private Image[] slotFrames;
    private Image[] slotFrames2;
    private Image[] slotFrames3;
    private Image[] fxFrames2;
    private Image[] attackSprites;
    private Image[] attackSprites2;
    private Image[] attackSprites3;
    private Image[] attackSprites4;
    private Image[] attackSprites5;
    private Image bg1;
    private Image bg1b;
    private Image bg2;
    private Image bg2b;
    private Image bg3;
    private Image bg3b;
    private Image bg4;
    private Image bg4b;
    private Image bg5;
    private Image bg5b;
    private Image bg6;
    private Image gameOverImage;
    private Image tailImage;
    private Image tailImage1;
    private Image tailImage2;
    private Image tailImage3;
    private Image goImage;
    private Image[] ringFrames2;
    private Image[] sceneImages;
    private Image[] scrollImg;
    private Image[] bossImages2;
    private Image[] fxFrames3;
    private Image[] bossImages3;
    private Image[] bossImages4;
    private Image[] bossImages5;
    private Image[] bossImages6;
    private Image[] fxFrames4;
    private Image[] hudFrames3;
    private Image[] hudFrames4;
    private Image[] hudFrames5;
    private Image[] hudFrames6;
    private Image[] hudFrames7;
    private Image[] hudFrames8;
    private Image[] hudFrames9;
    private Image sImages2;
    private Image[] sImages3;
    private Image sImages4;
    private Image[] numFrames;
    private Image[] sImages6;
    private Image[] sImages7;
    private Image[] sImages8;
    private Image[] scrollImg2;
    private Image[] statusImages2;
    private Image[] sImages;
    int savedStat;
    int aimStepSize;
    int maxHp;
    private Image[] playerImages;
    int offsetX;
    int offsetY;
    int targetX;
    int targetY;
    public int aimOffset;
    public int cursorY2;
    public int f_scrollX;
    public int scrollY;
    int delayCounter;
    long startTime;
    long lastTime;
    private Image[] effectImgB;
    int eventCounter = 0;
    int hpGauge;
    int[] hpLimit = {180};
    int currentHp;
    int mpGauge;
    int[] mpLimit = {180};
    int currentMp;
    int comboCounter = 0;
    int killCounter = 0;
    int hpHintShown = 0;
    Image ringImg;
    Image overlayImg;
    Image[] statusImages;
    Image[] bossImages;
    int introScrollY;
    private Image cloudImgA;
    private Image cloudImgB;
    /**
     * These are the starting lives and bombs; collected clouds add to them.
     */
    int lives = 3;
    int bombCount = 3;
    /**
     * These are five cloud pickup slots. cloudActive 1 means the cloud is present, and cloudDir 0
     * or 1 selects both its image and its reward.
     */
    int[] cloudX = {0, 0, 0, 0, 0};
    int[] cloudY = {0, 0, 0, 0, 0};
    int[] cloudDir = {0, 0, 0, 0, 0};
    int[] cloudActive = {0, 0, 0, 0, 0};
    Image flashImage;
    int attackFlag;
    int hitFlag;
    int endingScrollY;

    /* ===== 屏幕分辨率尺寸 ===== */
    public int screenWidth;
    public int screenHeight;
    public int screenCenterX;
    public int baseY;

    /* ===== 游戏状态 ===== */
    // 初始为 33：启动时分步加载资源
    int gameState = 33;
    int subState;
    int sceneMode;
    int v_stage;
    int battleMode;
    int step;
    int frame;
    int f_animState = 0;
    /**
     * This short animation counter is shared by states 10, 13, 21 and 22. States 21 and 22 reset
     * it to 0 when they hand over.
     */
    int FrameCounter1 = 0;
    int valueJ;
    int menuActive;
    int mode;
    int loadStep = 0;
    int valueK = 0;
    int beat;
    public boolean stageStarted;
    int errorCode;
    Image companyLogoB;
    Image logoImage;
    public int run;
    Image hitImage;
    InputPad inputPad;
    int loadingStarted;
    boolean subFrame;
    int FrameCounter;
    int musicStarted;

    /**
     * Being synchronized, a frame is never drawn while another synchronized method of this canvas
     * holds the lock.
     */
    public final synchronized void paint(Graphics g) {
        // Until run is set, only the logo is drawn and nothing below runs.
        if (this.run == 0) this.drawLogo(g);
        if (this.run == 0) return;

        // Once running, the logo images are dropped on every frame so they can be collected.
        this.companyLogoB = null;
        this.logoImage = null;
        // Font.getFont(0, 0, 8) selects the system face, plain style, small size.
        g.setFont(Font.getFont(0, 0, 8));
        try {
            switch (this.gameState) {
                case 0:
                    paintTitle(g);
                    break;
                case 1:
                    // musicStarted keeps playMusic(2) from restarting the track on every menu
                    // frame.
                    if (this.musicStarted == 0) {
                        playMusic(2);
                        this.musicStarted = 1;
                    }
                    paintSplash(g);
                    paintMainMenu(g);
                    // subFrame opens the score page (state 3, sceneMode 3) over the splash
                    // (subState 1). It is cleared so the switch happens once.
                    if (this.subFrame) {
                        this.gameState = 3;
                        this.subState = 1;
                        this.sceneMode = 3;
                        this.subFrame = false;
                    }
                    break;
                case 2:
                    // subState 11 draws the game scene behind the menu and subState 1 draws the
                    // splash. Any other value draws nothing in state 2.
                    if (this.subState == 11) {
                        paintBackground(g);
                        paintForeground(g);
                        paintSoundMenu(g);
                        break;
                    }
                    if (this.subState == 1) {
                        paintSplash(g);
                        paintSoundMenu(g);
                    }
                    break;
                case 3:
                    if (this.subState == 11) {
                        paintBackground(g);
                        paintForeground(g);
                    } else if (this.subState == 1) paintSplash(g);
                    // sceneMode picks the page drawn over that background: 1 is help, 2 is contact
                    // info, 3 is score.
                    switch (this.sceneMode) {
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
                    this.mode = 0;
                    drawArrowPanel(g, 23, this.baseY - 25, 130, 60);
                    g.drawString("移除储存的数据", 40, this.baseY - 15, 20);
                    g.drawString("你会继续吗？", 40, this.baseY, 20);
                    // The two buttons get opposite flags from stageStarted, so exactly one of them
                    // is drawn with the flag true.
                    drawButton(g, 47, this.baseY + 60, 40, 17, this.stageStarted, "是");
                    drawButton(g, 99, this.baseY + 60, 40, 17, !this.stageStarted, "否");
                    break;
                case 7:
                    this.inputPad.reset();
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight + 16);
                    this.loadStep++;
                    this.mode = 0;
                    drawArrowPanel(g, this.screenWidth / 2 - 45, this.baseY - 22, 80, 30);
                    g.setColor(255, 255, 255);
                    g.drawString("读取...", this.screenWidth / 2, this.baseY - 20, 17);
                    drawSlot(g, this.screenWidth / 2 - 47, this.baseY, 60);
                    drawCap(g, this.screenWidth / 2 - 35, this.baseY, this.loadStep * 6);
                    // Only valueK 0 has a load sequence. loadStep still grows every frame for
                    // other values.
                    switch (this.valueK) {
                        case 0:
                            switch (this.loadStep) {
                                case 1:
                                    // Head frames load only for battleMode 3 and selectFrames runs
                                    // only for the other modes. Step 6 loads nothing.
                                    if (this.battleMode == 3) loadHeadFrames();
                                    break;
                                case 2:
                                    loadAllFrames();
                                    break;
                                case 3:
                                    loadLampImages();
                                    break;
                                case 4:
                                    loadOverlay();
                                    break;
                                case 5:
                                    if (this.battleMode != 3) selectFrames();
                                    break;
                                case 7:
                                    loadTripleFrames();
                                    break;
                                case 8:
                                    loadPairFrames();
                                    if (this.v_stage <= 9) loadLayerFrames();
                                    break;
                                case 9:
                                    // Step 9 ends this loader and starts battle state 9 with
                                    // loadStep and step reset.
                                    this.gameState = 9;
                                    this.loadStep = 0;
                                    this.step = 0;
                                    this.menuActive = 1;
                            }
                            break;
                    }
                    break;
                case 8:
                    paintBackground(g);
                    paintForeground(g);
                    drawByState(g);
                    drawMessage(g, this.step);
                    break;
                case 9:
                    // maxHp is set to 75 on every battle frame, replacing the value read from save
                    // slot 7. States 25 and 27 set it to 1500 and 1000 each frame, and the end of
                    // the intro restores the saved value.
                    this.maxHp = 75;
                    try {
                        paintBackground(g);
                        paintForeground(g);
                        for (int i = 0; i < 5; i++) {
                            if (this.cloudActive[i] == 1) {
                                // Cloud x is shifted by 58 and by -f_scrollX to get screen x, and
                                // the pickup test below uses the same x expression.
                                if (this.cloudDir[i] == 0) g.drawImage(this.cloudImgA, this.cloudX[i] + 58 - this.f_scrollX, this.cloudY[i] + 20, 20);
                                else if (this.cloudDir[i] == 1) g.drawImage(this.cloudImgB, this.cloudX[i] + 58 - this.f_scrollX, this.cloudY[i] + 20, 20);
                            }
                        }
                        for (int i = 0; i < 5; i++) {
                            // A cloud is collected when its screen x lies within the 20 px span
                            // starting at aimOffset and the 15 px spans at cursorY2 and cloudY
                            // overlap. Collecting clears the slot, so each cloud pays out once:
                            // direction 0 adds a life, direction 1 adds a bomb.
                            if (this.cloudActive[i] == 1 && this.aimOffset + 20 >= this.cloudX[i] + 58 - this.f_scrollX && this.aimOffset <= this.cloudX[i] + 58 - this.f_scrollX && ((this.cursorY2 >= this.cloudY[i] + 15 && this.cursorY2 + 15 <= this.cloudY[i]) || (this.cursorY2 + 15 >= this.cloudY[i] && this.cursorY2 <= this.cloudY[i] + 15))) {
                                this.cloudActive[i] = 0;
                                if (this.cloudDir[i] == 0) this.lives++;
                                else if (this.cloudDir[i] == 1) this.bombCount++;
                            }
                        }
                        this.beat++;
                        if (this.battleMode == 3) {
                            // Layers 1 to 13 are drawn in ascending order, each with its effects
                            // right after its sprites, so higher layers cover lower ones. Layer 0
                            // is not drawn here.
                            for (int i = 1; i < 14; i++) {
                                drawPlayer(g, i);
                                drawEffectLayer(g, i);
                            }
                            if (this.attackFlag == 1) {
                                // State 7 or 6 on sprites[0] shows the overlay and is reset to 0
                                // in the same frame, so the overlay appears once per time the
                                // state is set.
                                if (this.sprites[0].state == 7 || this.sprites[0].state == 6) {
                                    paintOverlay(g);
                                    this.sprites[0].state = 0;
                                }
                                drawHitEffect(g);
                            }
                            // hitFlag is consumed here. Anchor sprites are drawn for one frame and
                            // sprites[0] returns to state 0.
                            if (this.hitFlag == 1) {
                                drawAnchorSprites(g);
                                this.hitFlag = 0;
                                this.sprites[0].state = 0;
                            }
                        } else {
                            for (int i = 1; i < 14; i++) {
                                drawMonsters(g, i);
                                drawEffectLayer(g, i);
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
                        g.drawString(new StringBuffer().append("错误=").append(this.errorCode).toString(), 50, 50, 20);
                        g.drawString(e.toString(), 0, 65, 20);
                        e.printStackTrace();
                    }
                    break;
                case 10:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight + 20);
                    // This is the closing curtain. Each step from 1 to 9 draws a black top bar 21,
                    // 25, 29, 32, 35, 38, 40, 42, then 45 px tall. The bottom bar starts 5 px
                    // higher per step, from screenHeight-5 to screenHeight-45. Nothing in this
                    // method advances f_animState.
                    if (this.f_animState == 1) {
                        g.drawImage(this.ringImg, 25, 20, 20);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 21);
                        g.fillRect(0, this.screenHeight - 5, this.screenWidth, this.screenHeight + 16);
                    } else if (this.f_animState == 2) {
                        g.drawImage(this.ringImg, 25, 20, 20);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 25);
                        g.fillRect(0, this.screenHeight - 10, this.screenWidth, this.screenHeight + 16);
                    } else if (this.f_animState == 3) {
                        g.drawImage(this.ringImg, 25, 20, 20);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 29);
                        g.fillRect(0, this.screenHeight - 15, this.screenWidth, this.screenHeight + 16);
                    } else if (this.f_animState == 4) {
                        g.drawImage(this.ringImg, 25, 20, 20);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 32);
                        g.fillRect(0, this.screenHeight - 20, this.screenWidth, this.screenHeight + 16);
                    } else if (this.f_animState == 5) {
                        g.drawImage(this.ringImg, 25, 20, 20);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 35);
                        g.fillRect(0, this.screenHeight - 25, this.screenWidth, this.screenHeight + 16);
                    } else if (this.f_animState == 6) {
                        g.drawImage(this.ringImg, 25, 20, 20);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 38);
                        g.fillRect(0, this.screenHeight - 30, this.screenWidth, this.screenHeight + 16);
                    } else if (this.f_animState == 7) {
                        g.drawImage(this.ringImg, 25, 20, 20);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 40);
                        g.fillRect(0, this.screenHeight - 35, this.screenWidth, this.screenHeight + 16);
                    } else if (this.f_animState == 8) {
                        g.drawImage(this.ringImg, 25, 20, 20);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 42);
                        g.fillRect(0, this.screenHeight - 40, this.screenWidth, this.screenHeight + 16);
                    } else if (this.f_animState == 9) {
                        g.drawImage(this.ringImg, 25, 20, 20);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 45);
                        g.fillRect(0, this.screenHeight - 45, this.screenWidth, this.screenHeight + 16);
                    } else if (this.f_animState == 10) {
                        g.drawImage(this.ringImg, 25, 20, 20);
                        // The overlay is drawn only while FrameCounter1 is 0, and state 21 leaves
                        // it at 0 on entry.
                        if (this.FrameCounter1 == 0) g.drawImage(this.overlayImg, 90, 55, 20);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight - this.screenHeight + 45);
                        g.fillRect(0, this.screenHeight - 45, this.screenWidth, this.screenHeight + 16);
                        drawArrowPanel(g, this.screenCenterX - 55, this.baseY + 20, 110, 44);
                        g.setColor(255, 255, 255);
                        // Anchor 36 (BOTTOM|LEFT) places this text above its y, unlike the
                        // TOP-anchored strings elsewhere.
                        g.drawString("继续游戏?", this.screenCenterX - 45, this.baseY + 34, 36);
                        drawButton(g, 40, this.baseY + 40, 40, 17, this.stageStarted, "是");
                        drawButton(g, 96, this.baseY + 40, 40, 17, !this.stageStarted, "否");
                        this.menuActive = 0;
                    }
                    break;
                case 11:
                    paintBackground(g);
                    paintForeground(g);
                    drawArrowPanel(g, this.screenCenterX - 45, this.baseY - 30, 100, 90);
                    paintPauseMenu(g);
                    break;
                case 12:
                    paintBackground(g);
                    paintForeground(g);
                    drawHud(g);
                    drawArrowPanel(g, 23, 40, 130, 120);
                    drawStatusPanel(g);
                    break;
                case 13:
                    paintBackground(g);
                    paintForeground(g);
                    for (int i = 1; i < 14; i++) drawEffectLayer(g, i);
                    drawHud(g);
                    g.setColor(0, 0, 0);
                    // FrameCounter1 toggles between 0 and 1, so the flash image shows on every
                    // other frame.
                    if (this.FrameCounter1 == 0) {
                        g.drawImage(this.flashImage, this.screenCenterX - 20, this.baseY - 20, 20);
                        this.FrameCounter1 = 1;
                    } else this.FrameCounter1 = 0;
                    break;
                case 14:
                    paintBackground(g);
                    paintForeground(g);
                    drawByState(g);
                    drawMessage(g, this.step);
                    break;
                case 15:
                    paintBackground(g);
                    paintForeground(g);
                    drawByState(g);
                    drawMessage(g, this.step);
                    break;
                case 16:
                    paintSplash(g);
                    this.mode = 0;
                    drawArrowPanel(g, 23, this.baseY - 25, 130, 60);
                    g.drawString("没有游戏数据", 40, this.baseY - 15, 20);
                    g.drawString("按确认键键继续", 40, this.baseY, 20);
                    break;
                case 17:
                    paintBackground(g);
                    paintForeground(g);
                    this.mode = 0;
                    drawArrowPanel(g, 23, this.baseY - 25, 130, 60);
                    g.drawString("保存数据 ", 40, this.baseY - 15, 20);
                    g.drawString("按确认键继续", 40, this.baseY, 20);
                    break;
                case 21:
                    // Frames alternate. State 0 draws a black frame and switches to 1, state 1
                    // draws a white frame and switches back, so the screen flashes. FrameCounter1
                    // grows by one every frame and moves the four effect copies 5 px further out
                    // in the four directions.
                    if (this.f_animState == 0) {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight + 20);
                        this.f_animState = 1;
                        this.FrameCounter1++;
                        DirectGraphics g2 = DirectUtils.getDirectGraphics(g);
                        // 8192 is DirectGraphics.FLIP_HORIZONTAL. On black frames the player is
                        // mirrored; on white frames the effect copies are mirrored instead.
                        g2.drawImage(this.playerImages[3], this.screenCenterX - 20, this.baseY, 20, 8192);
                        g.drawImage(this.effectImgB[0], this.screenCenterX - 20 + this.FrameCounter1 * 5, this.baseY, 20);
                        g.drawImage(this.effectImgB[0], this.screenCenterX - 20 - this.FrameCounter1 * 5, this.baseY, 20);
                        g.drawImage(this.effectImgB[0], this.screenCenterX - 20, this.baseY + this.FrameCounter1 * 5, 20);
                        g.drawImage(this.effectImgB[0], this.screenCenterX - 20, this.baseY - this.FrameCounter1 * 5, 20);
                    } else {
                        g.setColor(255, 255, 255);
                        g.fillRect(0, 0, this.screenWidth, this.screenHeight + 20);
                        this.f_animState = 0;
                        this.FrameCounter1++;
                        // Counting from 0, FrameCounter1 is even after every white frame, so it
                        // reaches exactly 10 here on the fifth white frame. The effect copies are
                        // then 50 px from the player.
                        if (this.FrameCounter1 >= 10) this.f_animState = 2;
                        g.drawImage(this.playerImages[3], this.screenCenterX - 20, this.baseY, 20);
                        DirectGraphics g2 = DirectUtils.getDirectGraphics(g);
                        g2.drawImage(this.effectImgB[0], this.screenCenterX - 20 + this.FrameCounter1 * 5, this.baseY, 20, 8192);
                        g2.drawImage(this.effectImgB[0], this.screenCenterX - 20 - this.FrameCounter1 * 5, this.baseY, 20, 8192);
                        g2.drawImage(this.effectImgB[0], this.screenCenterX - 20, this.baseY + this.FrameCounter1 * 5, 20, 8192);
                        g2.drawImage(this.effectImgB[0], this.screenCenterX - 20, this.baseY - this.FrameCounter1 * 5, 20, 8192);
                    }
                    // The end sequence frees its images in stages. State 22 clears layer and pair
                    // frames before entering 21, and here the remaining sets are released before
                    // the continue screen (state 10). FrameCounter1 is zeroed so state 10 starts
                    // with the overlay visible.
                    if (this.f_animState == 2) {
                        releaseAllFrames();
                        clearTripleFrames();
                        clearOverlay();
                        clearHeadFrames();
                        this.gameState = 10;
                        this.f_animState = 0;
                        this.FrameCounter1 = 0;
                    }
                    break;
                case 22: {
                    paintBackground(g);
                    paintForeground(g);
                    this.mode = 0;
                    DirectGraphics g2 = DirectUtils.getDirectGraphics(g);
                    g2.drawImage(this.playerImages[3], this.aimOffset, this.cursorY2, 20, 8192);
                    drawArrowPanel(g, this.aimOffset - 10, this.cursorY2 - 20, 65, 20);
                    g.drawString("啊~~~~~~", this.aimOffset - 8, this.cursorY2 - 18, 20);
                    this.FrameCounter1++;
                    // After 10 frames of the bubble above the mirrored player, state 22 hands over
                    // to the flashing state 21 with its counters reset.
                    if (this.FrameCounter1 >= 10) this.f_animState = 1;
                    if (this.f_animState == 1) {
                        clearLayerFrames();
                        clearPairFrames();
                        this.gameState = 21;
                        this.f_animState = 0;
                        this.FrameCounter1 = 0;
                    }
                    break;
                }
                case 23:
                    paintBackground(g);
                    paintForeground(g);
                    drawHud(g);
                    drawArrowPanel(g, 23, 10, 130, 120);
                    g.setColor(255, 255, 255);
                    g.drawString("提示", this.screenCenterX, 15, 17);
                    g.drawString("5键攻击", this.screenCenterX, 30, 17);
                    g.drawString("敌人会随机出现", this.screenCenterX, 45, 17);
                    g.drawString("按确认键继续", this.screenCenterX, 97, 17);
                    break;
                case 25:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight + 20);
                    this.maxHp = 1500;
                    // The ending text scrolls up 15 px per frame and starts at the bottom edge of
                    // the play area.
                    this.endingScrollY += 15;
                    g.setColor(255, 255, 255);
                    g.drawString("剩下一个人独自坐在冰", this.screenCenterX, this.screenHeight - this.endingScrollY, 17);
                    g.drawString("冷的宝座上的他，成了", this.screenCenterX, this.screenHeight + 15 - this.endingScrollY, 17);
                    g.drawString("传说中的时代、恐怖的", this.screenCenterX, this.screenHeight + 30 - this.endingScrollY, 17);
                    g.drawString("代名词。", this.screenCenterX, this.screenHeight + 45 - this.endingScrollY, 17);
                    g.drawString("直到下一个时代的主人", this.screenCenterX, this.screenHeight + 60 - this.endingScrollY, 17);
                    g.drawString("", this.screenCenterX, this.screenHeight + 75 - this.endingScrollY, 17);
                    g.drawString("公登场为止。", this.screenCenterX, this.screenHeight + 90 - this.endingScrollY, 17);
                    g.setColor(0, 0, 0);
                    // This mask is drawn after the text, so the lines show only in the bottom 80
                    // px. The status image is then drawn over the mask.
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight - 80);
                    g.drawImage(this.statusImages[0], 25, 20, 20);
                    // The prompt appears once endingScrollY exceeds screenHeight+180. For example,
                    // with screenHeight 208 that is once endingScrollY passes 388.
                    if (this.screenHeight + 210 - this.endingScrollY < 30) {
                        g.setColor(255, 255, 255);
                        g.drawImage(this.statusImages[1], 90, 55, 20);
                        g.drawString("按确认键继续", this.screenCenterX, this.screenHeight - 45, 17);
                    }
                    break;
                case 27:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight + 20);
                    this.maxHp = 1000;
                    this.introScrollY += 15;
                    g.setColor(255, 255, 255);
                    g.drawString("还没有载入史册的时代", this.screenCenterX, this.screenHeight - this.introScrollY, 17);
                    g.drawString("，传说中有一个统治寒", this.screenCenterX, this.screenHeight + 15 - this.introScrollY, 17);
                    g.drawString("冷的冬天的北方帝王。", this.screenCenterX, this.screenHeight + 30 - this.introScrollY, 17);
                    g.drawString("一场大战结束后，近45", this.screenCenterX, this.screenHeight + 45 - this.introScrollY, 17);
                    g.drawString("", this.screenCenterX, this.screenHeight + 60 - this.introScrollY, 17);
                    g.drawString("年来他守护着与人类的", this.screenCenterX, this.screenHeight + 75 - this.introScrollY, 17);
                    g.drawString("和平。但是，自从他最", this.screenCenterX, this.screenHeight + 90 - this.introScrollY, 17);
                    g.drawString("心爱的弟弟失踪后，他", this.screenCenterX, this.screenHeight + 105 - this.introScrollY, 17);
                    g.drawString("便向人类爆发了他的愤怒.", this.screenCenterX, this.screenHeight + 120 - this.introScrollY, 17);
                    g.drawString("", this.screenCenterX, this.screenHeight + 135 - this.introScrollY, 17);
                    g.drawString("那时与人类具有同等势", this.screenCenterX, this.screenHeight + 150 - this.introScrollY, 17);
                    g.drawString("力的恶魔族，就在这起", this.screenCenterX, this.screenHeight + 165 - this.introScrollY, 17);
                    g.drawString("事件后，永远被这个世", this.screenCenterX, this.screenHeight + 180 - this.introScrollY, 17);
                    g.drawString("界遗忘了", this.screenCenterX, this.screenHeight + 195 - this.introScrollY, 17);
                    g.drawString("", this.screenCenterX, this.screenHeight + 210 - this.introScrollY, 17);
                    g.drawString("", this.screenCenterX, this.screenHeight + 225 - this.introScrollY, 17);
                    g.drawString("~ 遗忘的传说 ~", this.screenCenterX, this.screenHeight + 240 - this.introScrollY, 17);
                    g.drawImage(this.bossImages[0], 22, 27, 20);
                    g.drawImage(this.bossImages[1], 87, 62, 20);
                    g.setColor(0, 0, 0);
                    // This is drawn after the text and both boss images, so they show only below
                    // screenHeight-130.
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight - 130);
                    // Near the end of the scroll, bossImages[0] is drawn again on top of the mask.
                    if (this.screenHeight + 180 - this.introScrollY < 30) g.drawImage(this.bossImages[0], 22, 27, 20);
                    // The intro ends once introScrollY passes screenHeight+165. It frees the step
                    // frames, loads stage assets and enters state 8; the state change makes this
                    // run once. maxHp gets save slot 7 back here.
                    if (this.screenHeight + 195 - this.introScrollY < 30) {
                        clearStepFrames();
                        loadPairFrames();
                        loadLayerFrames();
                        loadStageAssets();
                        this.gameState = 8;
                        this.step = 0;
                        this.frame = 0;
                        this.saveData = new RecordManager();
                        this.maxHp = this.saveData.data[7];
                        this.saveData = null;
                    }
                    g.setColor(0, 0, 0);
                    // The strip from screenHeight to screenHeight+16 is cleared for the skip
                    // label. Anchor 33 (BOTTOM|HCENTER) sets the text on the strip's lower edge.
                    g.fillRect(0, this.screenHeight, this.screenWidth, this.screenHeight + 16);
                    g.setColor(255, 0, 0);
                    g.drawString("跳过(#)", this.screenWidth - 26, this.screenHeight + 16, 33);
                    break;
                case 28:
                    paintBackground(g);
                    paintForeground(g);
                    drawHud(g);
                    drawArrowPanel(g, 23, 10, 130, 120);
                    g.setColor(255, 255, 255);
                    if (this.currentHp < 130) {
                        g.drawString("提示", this.screenCenterX, 15, 17);
                        g.drawString("按7键恢复HP", this.screenCenterX, 30, 17);
                        g.drawString("按9键恢复MP", this.screenCenterX, 45, 17);
                        g.drawString("按确认键继续", this.screenCenterX, 97, 17);
                        // The hint is marked as shown only when it was actually drawn, that is,
                        // when currentHp is below 130.
                        this.hpHintShown = 1;
                    }
                    break;
                case 29:
                    paintBackground(g);
                    paintForeground(g);
                    drawArrowPanel(g, this.screenCenterX - 40, this.baseY - 25, 80, 30);
                    g.drawString("暂停", this.screenCenterX - 15, this.baseY - 4, 36);
                    break;
                case 33:
                    // 启动加载：每帧加载一批资源
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight + 16);
                    // loadStep advances before its batch loads, so the bar already counts the
                    // batch about to run. The value passed to drawCap grows by 6 per step and
                    // reaches 54 at step 9, against the 60 passed to drawSlot.
                    if (this.loadingStarted == 1) this.loadStep++;
                    this.mode = 0;
                    drawArrowPanel(g, this.screenWidth / 2 - 45, this.baseY - 22, 80, 30);
                    g.setColor(255, 255, 255);
                    g.drawString("读取...", this.screenWidth / 2, this.baseY - 20, 17);
                    drawSlot(g, this.screenWidth / 2 - 47, this.baseY, 60);
                    drawCap(g, this.screenWidth / 2 - 35, this.baseY, this.loadStep * 6);
                    // The first paint in this state only draws the empty loading screen and
                    // returns, so the screen is visible before the first heavy batch runs; batch 1
                    // loads on the next frame.
                    if (this.loadingStarted == 0) {
                        this.loadingStarted = 1;
                        return;
                    }
                    // Each paint loads one batch, so no single frame has to load the whole
                    // resource set. If Image.createImage throws, the outer catch only prints it.
                    // loadStep has already moved on, so the next frame runs the next batch and the
                    // rest of the failed batch stays null.
                    switch (this.loadStep) {
                        case 1:
                            this.headFrameA = Image.createImage("/res/1_1.png");
                            this.headFrameB = Image.createImage("/res/1_4.png");
                            this.headFrameC = Image.createImage("/res/1_7.png");
                            this.dsImages = new Image[2];
                            this.dsImages[0] = Image.createImage("/res/img_ds_L0.png");
                            this.dsImages[1] = Image.createImage("/res/img_ds_L1.png");
                            this.bodyFrameB = Image.createImage("/res/img_ep2_R1.png");
                            this.idleFrames = new Image[3];
                            for (int i = 0; i < 3; i++) this.idleFrames[i] = Image.createImage(new StringBuffer().append("/res/img_ep2_L").append(i).append(".png").toString());
                            this.idleFramesAlt = new Image[2];
                            this.idleFramesAlt[0] = Image.createImage("/res/img_oping0.png");
                            this.idleFramesAlt[1] = Image.createImage("/res/img_oping1.png");
                            this.blinkFrames = new Image[8];
                            for (int i = 0; i < 8; i++) this.blinkFrames[i] = Image.createImage(new StringBuffer().append("/res/img_skill").append(i).append(".png").toString());
                            this.slotFrames = new Image[11];
                            for (int i = 0; i < 11; i++) this.slotFrames[i] = Image.createImage(new StringBuffer().append("/res/imgBoss_L2").append(i).append(".png").toString());
                            this.slotFrames2 = new Image[6];
                            for (int i = 0; i < 6; i++) this.slotFrames2[i] = Image.createImage(new StringBuffer().append("/res/imgBoss_L3").append(i).append(".png").toString());
                            this.slotFrames3 = new Image[7];
                            for (int i = 0; i < 7; i++) this.slotFrames3[i] = Image.createImage(new StringBuffer().append("/res/imgBoss_L4").append(i).append(".png").toString());
                            this.fxFrames2 = new Image[2];
                            this.fxFrames2[0] = Image.createImage("/res/imgBoss_R60.png");
                            this.fxFrames2[1] = Image.createImage("/res/imgBoss_R61.png");
                            break;
                        case 2:
                            this.attackSprites = new Image[5];
                            for (int i = 0; i < 5; i++) this.attackSprites[i] = Image.createImage(new StringBuffer().append("/res/imgChang_L3").append(i).append(".png").toString());
                            this.attackSprites2 = new Image[5];
                            this.attackSprites3 = new Image[5];
                            this.attackSprites4 = new Image[5];
                            this.attackSprites5 = new Image[5];
                            for (int i = 0; i < 5; i++) {
                                // Index 3 of these four arrays is left null; no image is loaded
                                // for it.
                                if (i == 3) {
                                    this.attackSprites2[i] = null;
                                    this.attackSprites3[i] = null;
                                    this.attackSprites4[i] = null;
                                    this.attackSprites5[i] = null;
                                } else {
                                    this.attackSprites2[i] = Image.createImage(new StringBuffer().append("/res/imgelf_L").append(i).append(".png").toString());
                                    this.attackSprites3[i] = Image.createImage(new StringBuffer().append("/res/imgelf_L2").append(i).append(".png").toString());
                                    this.attackSprites4[i] = Image.createImage(new StringBuffer().append("/res/imgelf_L3").append(i).append(".png").toString());
                                    this.attackSprites5[i] = Image.createImage(new StringBuffer().append("/res/imgelf_L4").append(i).append(".png").toString());
                                }
                            }
                            this.bg1 = Image.createImage("/res/imgGamebg1.png");
                            this.bg1b = Image.createImage("/res/imgGamebg1_1.png");
                            this.bg2 = Image.createImage("/res/imgGamebg2.png");
                            this.bg2b = Image.createImage("/res/imgGamebg2_1.png");
                            this.bg3 = Image.createImage("/res/imgGamebg3.png");
                            this.hitImage = Image.createImage("/res/img_hit.png");
                            break;
                        case 3:
                            this.bg3b = Image.createImage("/res/imgGamebg3_1.png");
                            this.bg4 = Image.createImage("/res/imgGamebg4.png");
                            this.bg4b = Image.createImage("/res/imgGamebg4_1.png");
                            this.bg5 = Image.createImage("/res/imgGamebg5.png");
                            this.bg5b = Image.createImage("/res/imgGamebg5_1.png");
                            this.bg6 = Image.createImage("/res/imgGamebg6.png");
                            Image.createImage("/res/imgGamebg.png");
                            Image.createImage("/res/imgGamebg_1.png");
                            this.gameOverImage = Image.createImage("/res/imggameover.png");
                            this.tailImage = Image.createImage("/res/imgGameTail.png");
                            this.tailImage1 = Image.createImage("/res/imgGameTail1.png");
                            this.tailImage2 = Image.createImage("/res/imgGameTail2.png");
                            this.tailImage3 = Image.createImage("/res/imgGameTail3.png");
                            this.goImage = Image.createImage("/res/imggo.png");
                            break;
                        case 4:
                            this.ringFrames2 = new Image[3];
                            this.sceneImages = new Image[3];
                            for (int i = 0; i < 3; i++) {
                                this.ringFrames2[i] = Image.createImage(new StringBuffer().append("/res/imginterface").append(i).append(".png").toString());
                                this.sceneImages[i] = Image.createImage(new StringBuffer().append("/res/imgintro").append(i).append(".png").toString());
                            }
                            this.scrollImg = new Image[2];
                            this.scrollImg[0] = Image.createImage("/res/imgitem0.png");
                            this.scrollImg[1] = Image.createImage("/res/imgitem1.png");
                            this.bossImages2 = new Image[5];
                            for (int i = 0; i < 5; i++) this.bossImages2[i] = Image.createImage(new StringBuffer().append("/res/imgKidug_L").append(i).append(".png").toString());
                            this.fxFrames3 = new Image[5];
                            this.fxFrames4 = new Image[5];
                            for (int i = 0; i < 5; i++) {
                                // This has the same null at index 3 as attackSprites2 to
                                // attackSprites5.
                                if (i == 3) {
                                    this.fxFrames3[i] = null;
                                    this.fxFrames4[i] = null;
                                } else {
                                    this.fxFrames3[i] = Image.createImage(new StringBuffer().append("/res/imgKidug_L2").append(i).append(".png").toString());
                                    this.fxFrames4[i] = Image.createImage(new StringBuffer().append("/res/imgMagic_elf_L2").append(i).append(".png").toString());
                                }
                            }
                            break;
                        case 5:
                            this.bossImages3 = new Image[5];
                            this.bossImages4 = new Image[5];
                            this.bossImages5 = new Image[5];
                            this.bossImages6 = new Image[5];
                            this.hudFrames3 = new Image[5];
                            this.hudFrames4 = new Image[5];
                            this.hudFrames5 = new Image[5];
                            this.hudFrames6 = new Image[5];
                            this.hudFrames7 = new Image[5];
                            this.hudFrames8 = new Image[5];
                            this.hudFrames9 = new Image[5];
                            for (int i = 0; i < 5; i++) {
                                this.bossImages3[i] = Image.createImage(new StringBuffer().append("/res/imgKidug_L3").append(i).append(".png").toString());
                                this.bossImages4[i] = Image.createImage(new StringBuffer().append("/res/imgKidug_L7").append(i).append(".png").toString());
                                this.bossImages5[i] = Image.createImage(new StringBuffer().append("/res/imgKidug_L8").append(i).append(".png").toString());
                                this.bossImages6[i] = Image.createImage(new StringBuffer().append("/res/imgMagic_elf_L").append(i).append(".png").toString());
                                this.hudFrames3[i] = Image.createImage(new StringBuffer().append("/res/imgMagic_L").append(i).append(".png").toString());
                                this.hudFrames4[i] = Image.createImage(new StringBuffer().append("/res/imgMagic_L2").append(i).append(".png").toString());
                                this.hudFrames5[i] = Image.createImage(new StringBuffer().append("/res/imgMagic_L3").append(i).append(".png").toString());
                                this.hudFrames6[i] = Image.createImage(new StringBuffer().append("/res/imgMagic_L4").append(i).append(".png").toString());
                                this.hudFrames7[i] = Image.createImage(new StringBuffer().append("/res/imgMagic_L5").append(i).append(".png").toString());
                                this.hudFrames8[i] = Image.createImage(new StringBuffer().append("/res/imgMagic_L6").append(i).append(".png").toString());
                                this.hudFrames9[i] = Image.createImage(new StringBuffer().append("/res/imgMagic_L7").append(i).append(".png").toString());
                            }
                            break;
                        case 6:
                            this.sImages2 = Image.createImage("/res/imgmessage.png");
                            this.sImages3 = new Image[3];
                            for (int i = 0; i < 3; i++) this.sImages3[i] = Image.createImage(new StringBuffer().append("/res/imgmessage_R").append(i).append(".png").toString());
                            this.sImages4 = Image.createImage("/res/imgPlayer_hit_L1.png");
                            this.numFrames = new Image[4];
                            for (int i = 0; i < 4; i++) this.numFrames[i] = Image.createImage(new StringBuffer().append("/res/imgPlayer_L").append(i).append(".png").toString());
                            this.sImages6 = new Image[3];
                            this.sImages7 = new Image[3];
                            for (int i = 0; i < 3; i++) {
                                this.sImages6[i] = Image.createImage(new StringBuffer().append("/res/imgSild").append(i).append(".png").toString());
                                this.sImages7[i] = Image.createImage(new StringBuffer().append("/res/imgSol_L").append(i).append(".png").toString());
                            }
                            this.sImages8 = new Image[5];
                            for (int i = 0; i < 5; i++) this.sImages8[i] = Image.createImage(new StringBuffer().append("/res/imgSol_L_sol").append(i).append(".png").toString());
                            break;
                        case 7:
                            this.scrollImg2 = new Image[2];
                            this.scrollImg2[0] = Image.createImage("/res/imgTalk0.png");
                            this.scrollImg2[1] = Image.createImage("/res/imgTalk1.png");
                            this.statusImages2 = new Image[2];
                            this.statusImages2[0] = Image.createImage("/res/levelup0.png");
                            this.statusImages2[1] = Image.createImage("/res/levelup1.png");
                            break;
                        case 8:
                            this.sImages = new Image[10];
                            for (int i = 0; i < 10; i++) this.sImages[i] = Image.createImage(new StringBuffer().append("/res/s").append(i).append(".png").toString());
                            break;
                        case 9:
                            // Step 9 finishes startup loading. Temporary frames are released, save
                            // data is read and the main menu (state 1) is entered.
                            clearPipeFrames();
                            this.step = 0;
                            this.menuActive = 1;
                            reloadKeyImage();
                            loadCloudFrames();
                            this.gameState = 1;
                            // Save slots are read once here: 24 into valueJ, 5 into savedStat, 6
                            // into aimStepSize and 7 into maxHp. The RecordManager is dropped
                            // right after.
                            this.saveData = new RecordManager();
                            this.valueJ = this.saveData.data[24];
                            this.savedStat = this.saveData.data[5];
                            this.aimStepSize = this.saveData.data[6];
                            this.maxHp = this.saveData.data[7];
                            this.saveData = null;
                            loadDustFrames();
                            // loadStep is reset so the state 7 loader later counts its own steps
                            // from 1.
                            this.loadStep = 0;
                            this.step = 0;
                            this.menuActive = 1;
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.FrameCounter++;
        // Every 400 paints the counter wraps to 0 and a garbage collection is requested.
        if (this.FrameCounter >= 400) {
            this.FrameCounter = 0;
            System.gc();
        }
    }
}
