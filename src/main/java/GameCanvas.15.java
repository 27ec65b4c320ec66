import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Timer;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A full-screen canvas that owns all game state and runs the player, enemy and boss logic.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
    /*
     * 全ゲーム処理を行うキャンバスクラス
     */


    /* =========================================================
     * 変数定義
     * ========================================================= */

    GameTimerTask controller;
    Timer timer;
    public PoTeMIDlet midlet;
    public Thread thread;
    public Random random;
    /**
     * Enemy state 0 addresses slots 0 to 4 directly.
     */
    public ShotGauge[] enemies;
    public PowerMeter[] sprites;
    public RecordManager saveData;
    int jumpHeight = 0;
    int lifeExtendHp;
    int throttle;

    // ムーブ フレーム
    private Image[] altImages;

    /**
     * The pose selector read by drawHero, with values 0 to 3.
     */
    int cursorX;
    /**
     * A value of 1 draws the attack effects when the player is not hit and not at a screen edge.
     */
    int armed;
    int jumpCount;
    /**
     * The player's screen x, kept within 0..screenWidth - 32 by knockback.
     */
    public int aimOffset;
    /**
     * The player's y, compared within 10 (15 for boss state 8) of an enemy's y.
     */
    public int cursorY2;
    // スクロール
    public int scrollX;
    /**
     * Only compared against -128 and 128 here, to decide when knockback scrolls instead.
     */
    public int scrollY;
    long lastTime;
    private Image altImage2;
    private Image[] armImages;
    // ヒットポイント
    int currentHp;
    int scrollLimit;
    int[] sizeScales = {(int) (1), (int) (1), (int) (1)};
    int[] counts = {(int) (0), (int) (0), (int) (0)};
    int rateValue;
    int[] rateScales = {(int) (1), (int) (1), (int) (1)};

    // 空中雑魚の移動範囲
    int[] jumpLimits = {0, 200, 30, 110};

    Image[] effectImages;
    /**
     * A value of 1 selects the alternate effect layout.
     */
    int doubleArm;
    /**
     * A value of 2 halves the damage taken, rounding down.
     */
    int selectedDifficulty = 0;
    /**
     * Set to 1 by every hit, and draws the damage image.
     */
    int hitFlag;
    int bubbleY;
    int bubbleX;
    int bubbleBaseY;
    /**
     * The enemy moved vertically and forced into state 4 after states 0 and 1.
     */
    public int activeIndex;
    public int screenWidth;
    /**
     * The walking frame index, with values 0 to 2.
     */
    int frame3;
    /**
     * A frame count used for the enemy hit cooldown and the boss action delay.
     */
    int bubbleCount;

    // ムーブキー フラグ
    boolean key1Held;
    boolean key2Held;

    /**
     * cursorX selects the pose. 1 faces right and flips the images, 0 faces left without flipping,
     * and 2 and 3 draw the still frame altImages[3]. Any other value draws nothing.
     */
    private void drawHero(Graphics g) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        /* ---------- プレイヤー ---------- */
        if (cursorX == 1) {
            /* ---------- 向きが右側 ---------- */
            if (aimOffset >= screenWidth - 32) {
                /* ---------- 画面右端 ---------- */
                if (hitFlag == (1)) {
                    /* ---------- ダメージ ---------- */
                    dg.drawImage(altImage2, aimOffset,
                        cursorY2, Graphics.TOP | Graphics.LEFT,
                        DirectGraphics.FLIP_HORIZONTAL);
                }
                // ムーブキー押している
                if (key1Held || key2Held) {
                    /* ---------- ムーブキー押している ---------- */
                    switch (frame3) {
                        // Only frame3 values 0 to 2 draw a walking frame. Any other value leaves
                        // the player undrawn here.
                        case 0 -> {
                            /* ---------- フレーム 0 ---------- */
                            dg.drawImage(altImages[0], aimOffset, cursorY2,
                                Graphics.TOP | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        }
                        case 1 -> {
                            /* ---------- フレーム 1 ---------- */
                            dg.drawImage(altImages[1], aimOffset, cursorY2,
                                Graphics.TOP | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        }
                        case 2 -> {
                            /* ---------- フレーム 2 ---------- */
                            dg.drawImage(altImages[2], aimOffset, cursorY2,
                                Graphics.TOP | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }
                } else {
                    /* ---------- ムーブキー押いていない ---------- */
                    dg.drawImage(altImages[3], aimOffset, cursorY2,
                        Graphics.TOP | Graphics.LEFT,
                        DirectGraphics.FLIP_HORIZONTAL);
                }
            } else {
                /* ---------- 画面右端以外 ---------- */
                if (hitFlag == (1)) {
                    /* ---------- ヒットしている ---------- */
                    dg.drawImage(altImage2, aimOffset,
                        cursorY2, Graphics.TOP | Graphics.LEFT,
                        DirectGraphics.FLIP_HORIZONTAL);
                } else if (armed == (1)) {
                    /* ---------- 攻撃 ---------- */
                    if (doubleArm == (1)) {
                        /* ---------- 別パターンの攻撃 ---------- */
                        g.drawImage(effectImages[0], aimOffset - (25),
                            cursorY2 + (2), Graphics.TOP | Graphics.LEFT);
                        // With aimOffset 100 the alternate layout puts the effects at x 75, 65 and
                        // 85. The normal layout puts them at 70, 60 and 50.
                        g.drawImage(effectImages[0], aimOffset - (35),
                            cursorY2 + (2), Graphics.TOP | Graphics.LEFT);
                        g.drawImage(effectImages[1], aimOffset - (15),
                            cursorY2 + (6), Graphics.TOP | Graphics.LEFT);
                    } else {
                        /* ---------- 通常攻撃 ---------- */
                        g.drawImage(effectImages[0], aimOffset - (30),
                            cursorY2 + (2), Graphics.TOP | Graphics.LEFT);
                        g.drawImage(effectImages[0], aimOffset - (40),
                            cursorY2 + (2), Graphics.TOP | Graphics.LEFT);
                        g.drawImage(effectImages[1], aimOffset - (50),
                            cursorY2 + (6), Graphics.TOP | Graphics.LEFT);
                    }
                    // The arm is drawn after the effects so that it sits on top of them.
                    dg.drawImage(armImages[1], aimOffset, cursorY2 + (2),
                        Graphics.TOP | Graphics.LEFT,
                        DirectGraphics.FLIP_HORIZONTAL);
                } else {
                    /* ---------- 非攻撃時 ---------- */
                    switch (frame3) {
                        case 0 -> {
                            /* ---------- フレーム 0 ---------- */
                            dg.drawImage(altImages[0], aimOffset, cursorY2,
                                Graphics.TOP | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        }
                        case 1 -> {
                            /* ---------- フレーム 1 ---------- */
                            dg.drawImage(altImages[1], aimOffset, cursorY2,
                                Graphics.TOP | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        }
                        case 2 -> {
                            /* ---------- フレーム 2 ---------- */
                            dg.drawImage(altImages[2], aimOffset, cursorY2,
                                Graphics.TOP | Graphics.LEFT,
                                DirectGraphics.FLIP_HORIZONTAL);
                        }
                    }
                }
            }
        } else if (cursorX == 0) {
            /* ---------- 向きが左側 ---------- */
            if (aimOffset <= (0)) {
                /* ---------- 画面左端 ---------- */
                if (hitFlag == (1)) {
                    /* ---------- ダメージ ---------- */
                    g.drawImage(altImage2, aimOffset, cursorY2,
                        Graphics.TOP | Graphics.LEFT);
                }
                // ムーブキー押している
                if (key1Held || key2Held) {
                    /* ---------- ムーブキー押している ---------- */
                    switch (frame3) {
                        case 0 -> {
                            /* ---------- フレーム 0 ---------- */
                            g.drawImage(altImages[0], aimOffset, cursorY2,
                                Graphics.TOP | Graphics.LEFT);
                        }
                        case 1 -> {
                            /* ---------- フレーム 1 ---------- */
                            g.drawImage(altImages[1], aimOffset,
                                cursorY2, Graphics.TOP | Graphics.LEFT);
                        }
                        case 2 -> {
                            /* ---------- フレーム 2 ---------- */
                            g.drawImage(altImages[2], aimOffset,
                                cursorY2, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                } else {
                    /* ---------- ムーブキー押いていない ---------- */
                    g.drawImage(altImages[3], aimOffset, cursorY2,
                        Graphics.TOP | Graphics.LEFT);
                }
            } else {
                /* ---------- 画面左端以外 ---------- */
                if (hitFlag == (1)) {
                    /* ---------- ヒットしている ---------- */
                    g.drawImage(altImage2, aimOffset, cursorY2,
                        Graphics.TOP | Graphics.LEFT);
                } else if (armed == (1)) {
                    /* ---------- 攻撃 ---------- */
                    if (doubleArm == (1)) {
                        /* ---------- 別パターンの攻撃 ---------- */
                        dg.drawImage(effectImages[0], aimOffset + (10),
                            cursorY2 + (2), Graphics.TOP | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                        // Facing left, the effects sit to the right. With aimOffset 100 they land
                        // at 110, 125 and 115, or at 115, 130 and 150 in the normal layout.
                        dg.drawImage(effectImages[0], aimOffset + (25),
                            cursorY2 + (2), Graphics.TOP | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                        dg.drawImage(effectImages[1], aimOffset + (15),
                            cursorY2 + (6), Graphics.TOP | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                    } else {
                        /* ---------- 通常攻撃 ---------- */
                        dg.drawImage(effectImages[0], aimOffset + (15),
                            cursorY2 + (2), Graphics.TOP | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                        dg.drawImage(effectImages[0], aimOffset + (30),
                            cursorY2 + (2), Graphics.TOP | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                        dg.drawImage(effectImages[1], aimOffset + (50),
                            cursorY2 + (6), Graphics.TOP | Graphics.LEFT,
                            DirectGraphics.FLIP_HORIZONTAL);
                    }
                    g.drawImage(armImages[1], aimOffset, cursorY2 + (2),
                        Graphics.TOP | Graphics.LEFT);
                } else {
                    /* ---------- 非攻撃時 ---------- */
                    switch (frame3) {
                        case 0 -> {
                            /* ---------- フレーム 0 ---------- */
                            g.drawImage(altImages[0], aimOffset, cursorY2,
                                Graphics.TOP | Graphics.LEFT);
                        }
                        case 1 -> {
                            /* ---------- フレーム 1 ---------- */
                            g.drawImage(altImages[1], aimOffset,
                                cursorY2, Graphics.TOP | Graphics.LEFT);
                        }
                        case 2 -> {
                            /* ---------- フレーム 2 ---------- */
                            g.drawImage(altImages[2], aimOffset,
                                cursorY2, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
        } else if (cursorX == 2) {
            /* ---------- 状態 2：反転なしで描く ---------- */
            g.drawImage(altImages[3], aimOffset, cursorY2,
                Graphics.TOP | Graphics.LEFT);
            // In states 2 and 3 the hit image is drawn after the still frame, so it covers it.
            if (hitFlag == (1)) {
                /* ---------- ダメージ ---------- */
                g.drawImage(altImage2, aimOffset, cursorY2,
                    Graphics.TOP | Graphics.LEFT);
            }
        } else if (cursorX == 3) {
            /* ---------- 状態 3：左右反転で描く ---------- */
            dg.drawImage(altImages[3], aimOffset, cursorY2,
                Graphics.TOP | Graphics.LEFT,
                DirectGraphics.FLIP_HORIZONTAL);
            if (hitFlag == (1)) {
                /* ---------- ダメージ ---------- */
                dg.drawImage(altImage2, aimOffset,
                    cursorY2, Graphics.TOP | Graphics.LEFT,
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
                    if (this.enemies[2].x <= (jumpLimits[0])) {
                        this.enemies[2].x += (8);
                        this.enemies[2].y +=
                            (6);
                        if (this.enemies[2].y >= jumpLimits[3]) {
                            this.enemies[2].direction = (1);
                            this.enemies[2].state = 4;
                        }
                    }
                } else {
                    /* ---------- 右へ移動 ---------- */
                    this.enemies[2].x += (6);
                    if (this.enemies[2].x >= jumpLimits[1]) {
                        this.enemies[2].x -= (8);
                        this.enemies[2].y -=
                            (6);
                        if (this.enemies[2].y <= jumpLimits[2]) {
                            this.enemies[2].direction = (0);
                            this.enemies[2].state = 4;
                        }
                    }
                }

                /* ---------- プレイヤーを追う ---------- */
                if (scrollX + aimOffset - 45 <
                    this.enemies[1].x) {
                    /* ---------- プレイヤーが左にいる ---------- */
                    this.enemies[1].state = 1;
                    // 左向き
                    this.enemies[1].direction = (0);
                    this.enemies[1].x -= (6);
                    // 高さ テスト
                    if ((cursorY2 >= this.enemies[1].y +
                        10 &&
                        cursorY2 + 10 <=
                            this.enemies[1].y) ||
                        (cursorY2 + 10 >=
                            this.enemies[1].y &&
                            cursorY2 <= this.enemies[1].y +
                                10)) {
                        // State 4 is set as soon as the heights match, even when the x contact
                        // test below fails. The contact block only adds the push-back and
                        // hitDirection.
                        this.enemies[1].state = 4;
                        // The contact window on the left side is player x - 50 <= x < player x -
                        // 22, which is 28 wide. The push-back is 4 for enemies 1 and 4, 6 for
                        // enemy 3 and 2 for enemy 0. Each push-back is smaller than that enemy's
                        // chase step.
                        if (scrollX + aimOffset - 50 <=
                            this.enemies[1].x &&
                            scrollX + aimOffset - 50 +
                                28 > this.enemies[1].x) {
                            /* ---------- プレイヤーに接触 ---------- */
                            this.enemies[1].x += (4);
                            this.enemies[1].state = 4;
                            this.enemies[1].hitDirection = (0);
                        }
                    }
                } else if (scrollX + aimOffset - 75 >
                    this.enemies[1].x) {
                    /* ---------- プレイヤーが右にいる ---------- */
                    this.enemies[1].state = 1;
                    // 右向き
                    this.enemies[1].direction = (1);
                    this.enemies[1].x += (6);
                    // 高さ テスト
                    if ((cursorY2 >= this.enemies[1].y +
                        10 &&
                        cursorY2 + 10 <=
                            this.enemies[1].y) ||
                        (cursorY2 + 10 >=
                            this.enemies[1].y &&
                            cursorY2 <= this.enemies[1].y +
                                10)) {
                        this.enemies[1].state = 4;
                        // The contact window on the right side is player x - 95 < x <= player x -
                        // 50, which is 45 wide, so it is wider than the 28-wide window on the
                        // left.
                        if (scrollX + aimOffset - 50 >=
                            this.enemies[1].x &&
                            scrollX + aimOffset - 50 -
                                45 < this.enemies[1].x) {
                            /* ---------- プレイヤーに接触 ---------- */
                            this.enemies[1].x -= (4);
                            this.enemies[1].state = 4;
                            this.enemies[1].hitDirection = (1);
                        }
                    }
                }

                /* ---------- プレイヤーを追う ---------- */
                if (scrollX + aimOffset - 45 <
                    this.enemies[3].x) {
                    /* ---------- プレイヤーが左にいる ---------- */
                    this.enemies[3].state = 1;
                    // 左向き
                    this.enemies[3].direction = (0);
                    this.enemies[3].x -= (8);
                    // 高さ テスト
                    if ((cursorY2 >= this.enemies[3].y +
                        10 &&
                        cursorY2 + 10 <=
                            this.enemies[3].y) ||
                        (cursorY2 + 10 >=
                            this.enemies[3].y &&
                            cursorY2 <= this.enemies[3].y +
                                10)) {
                        this.enemies[3].state = 4;
                        if (scrollX + aimOffset - 50 <=
                            this.enemies[3].x &&
                            scrollX + aimOffset - 50 +
                                28 > this.enemies[3].x) {
                            /* ---------- プレイヤーに接触 ---------- */
                            this.enemies[3].x += (6);
                            this.enemies[3].state = 4;
                            this.enemies[3].hitDirection = (0);
                        }
                    }
                } else if (scrollX + aimOffset - 75 >
                    this.enemies[3].x) {
                    /* ---------- プレイヤーが右にいる ---------- */
                    this.enemies[3].state = 1;
                    // 右向き
                    this.enemies[3].direction = (1);
                    this.enemies[3].x += (8);
                    // 高さ テスト
                    if ((cursorY2 >= this.enemies[3].y +
                        10 &&
                        cursorY2 + 10 <=
                            this.enemies[3].y) ||
                        (cursorY2 + 10 >=
                            this.enemies[3].y &&
                            cursorY2 <= this.enemies[3].y +
                                10)) {
                        this.enemies[3].state = 4;
                        if (scrollX + aimOffset - 50 >=
                            this.enemies[3].x &&
                            scrollX + aimOffset - 50 -
                                45 < this.enemies[3].x) {
                            /* ---------- プレイヤーに接触 ---------- */
                            this.enemies[3].x -= (6);
                            this.enemies[3].state = 4;
                            this.enemies[3].hitDirection = (1);
                        }
                    }
                }

                /* ---------- プレイヤーを追う ---------- */
                if (scrollX + aimOffset - 45 <
                    this.enemies[4].x) {
                    /* ---------- プレイヤーが左にいる ---------- */
                    this.enemies[4].state = 1;
                    // 左向き
                    this.enemies[4].direction = (0);
                    this.enemies[4].x -= (6);
                    // 高さ テスト
                    if ((cursorY2 >= this.enemies[4].y +
                        10 &&
                        cursorY2 + 10 <=
                            this.enemies[4].y) ||
                        (cursorY2 + 10 >=
                            this.enemies[4].y &&
                            cursorY2 <= this.enemies[4].y +
                                10)) {
                        this.enemies[4].state = 4;
                        if (scrollX + aimOffset - 50 <=
                            this.enemies[4].x &&
                            scrollX + aimOffset - 50 +
                                28 > this.enemies[4].x) {
                            /* ---------- プレイヤーに接触 ---------- */
                            this.enemies[4].x += (4);
                            this.enemies[4].state = 4;
                            this.enemies[4].hitDirection = (0);
                        }
                    }
                } else if (scrollX + aimOffset - 75 >
                    this.enemies[4].x) {
                    /* ---------- プレイヤーが右にいる ---------- */
                    this.enemies[4].state = 1;
                    // 右向き
                    this.enemies[4].direction = (1);
                    this.enemies[4].x += (6);
                    // 高さ テスト
                    if ((cursorY2 >= this.enemies[4].y +
                        10 &&
                        cursorY2 + 10 <=
                            this.enemies[4].y) ||
                        (cursorY2 + 10 >=
                            this.enemies[4].y &&
                            cursorY2 <= this.enemies[4].y +
                                10)) {
                        this.enemies[4].state = 4;
                        if (scrollX + aimOffset - 50 >=
                            this.enemies[4].x &&
                            scrollX + aimOffset - 50 -
                                45 < this.enemies[4].x) {
                            /* ---------- プレイヤーに接触 ---------- */
                            this.enemies[4].x -= (4);
                            this.enemies[4].state = 4;
                            this.enemies[4].hitDirection = (1);
                        }
                    }
                }

                /* ---------- プレイヤーを追う ---------- */
                if (scrollX + aimOffset - 45 <
                    this.enemies[0].x) {
                    /* ---------- プレイヤーが左にいる ---------- */
                    this.enemies[0].state = 1;
                    // 左向き
                    this.enemies[0].direction = (0);
                    this.enemies[0].x -= (4);
                    // 高さ テスト
                    if ((cursorY2 >= this.enemies[0].y +
                        10 &&
                        cursorY2 + 10 <=
                            this.enemies[0].y) ||
                        (cursorY2 + 10 >=
                            this.enemies[0].y &&
                            cursorY2 <= this.enemies[0].y +
                                10)) {
                        this.enemies[0].state = 4;
                        if (scrollX + aimOffset - 50 <=
                            this.enemies[0].x &&
                            scrollX + aimOffset - 50 +
                                28 > this.enemies[0].x) {
                            /* ---------- プレイヤーに接触 ---------- */
                            this.enemies[0].x += (2);
                            this.enemies[0].state = 4;
                            this.enemies[0].hitDirection = (0);
                        }
                    }
                } else if (scrollX + aimOffset - 75 >
                    this.enemies[0].x) {
                    /* ---------- プレイヤーが右にいる ---------- */
                    this.enemies[0].state = 1;
                    // 右向き
                    this.enemies[0].direction = (1);
                    this.enemies[0].x += (4);
                    // 高さ テスト
                    if ((cursorY2 >= this.enemies[0].y +
                        10 &&
                        cursorY2 + 10 <=
                            this.enemies[0].y) ||
                        (cursorY2 + 10 >=
                            this.enemies[0].y &&
                            cursorY2 <= this.enemies[0].y +
                                10)) {
                        this.enemies[index].state = 4;
                        if (scrollX + aimOffset - 50 >=
                            this.enemies[0].x &&
                            scrollX + aimOffset - 50 -
                                45 < this.enemies[0].x) {
                            /* ---------- プレイヤーに接触 ---------- */
                            this.enemies[0].x -= (2);
                            this.enemies[0].state = 4;
                            this.enemies[0].hitDirection = (1);
                        }
                    }
                }
                bubbleY = this.enemies[index].y;
                toggleEnemyState();
                // This moves and forces state 4 on enemies[activeIndex], which need not be the
                // index handled above.
                moveEnemyVertical();
            }
            // State 1 chases with a step of 10. The boundaries differ slightly from state 0: the
            // left window is player x - 50 < x <= player x - 22 and the right window is player x -
            // 95 <= x < player x - 50.
            case 1 -> {
                /* ---------- プレイヤーを追う ---------- */
                if (scrollX + aimOffset - 45 <
                    this.enemies[index].x) {
                    /* ---------- プレイヤーが左側にいる ---------- */
                    this.enemies[index].direction = (0);
                    this.enemies[index].x -= (10);
                    if (scrollX + aimOffset - 50 <
                        this.enemies[index].x &&
                        scrollX + aimOffset - 50 +
                            28 >= this.enemies[index].x) {
                        /* ---------- プレイヤーに接触 ---------- */
                        this.enemies[index].x += (4);
                        this.enemies[index].state = 4;
                        this.enemies[index].hitDirection = (0);
                    }
                } else if (scrollX + aimOffset - 75 >=
                    this.enemies[index].x) {
                    /* ---------- プレイヤーが右側にいる ---------- */
                    this.enemies[index].direction = (1);
                    this.enemies[index].x += (10);
                    if (scrollX + aimOffset - 50 >
                        this.enemies[index].x &&
                        scrollX + aimOffset - 50 -
                            45 <= this.enemies[index].x) {
                        /* ---------- プレイヤーに接触 ---------- */
                        this.enemies[index].x -= (4);
                        this.enemies[index].state = 4;
                        this.enemies[index].hitDirection = (1);
                    }
                }
                bubbleY = this.enemies[index].y;
                toggleEnemyState();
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
                if (this.bubbleCount - this.enemies[index].lastHitFrame <= 10 &&
                    this.bubbleCount >= 10) {
                    // This break leaves the switch before the reset at the end of this case, so a
                    // skipped enemy stays in state 4 and is checked again on the next call.
                    break;
                } else {
                    this.enemies[index].lastHitFrame = this.bubbleCount;
                }
                // 高さ テスト
                if ((cursorY2 >= this.enemies[index].y +
                    10 &&
                    cursorY2 + 10 <=
                        this.enemies[index].y) ||
                    (cursorY2 + 10 >=
                        this.enemies[index].y &&
                        cursorY2 <= this.enemies[index].y +
                            10)) {
                    if (scrollX + aimOffset - 50 <=
                        this.enemies[index].x &&
                        scrollX + aimOffset - 50 +
                            28 >
                            this.enemies[index].x) {
                        /* ---------- プレイヤーにヒットした ---------- */
                        this.enemies[index].state = 4;
                        // ヒット フラグ
                        this.enemies[index].hit = (1);
                        // プレイヤーのダメージ表示
                        this.hitFlag = 1;
                        // On difficulty 2 damage is halved by integer division, so damage 5 costs
                        // 2 HP and damage 1 costs nothing.
                        if (this.selectedDifficulty == 2) {
                            /* ---------- HP 被ダメージ 半減 ---------- */
                            this.currentHp -=
                                (this.enemies[index].damage / 2);
                            if (this.lifeExtendHp == 1) {
                            }
                        } else {
                            /* ---------- HP 被ダメージ 通常 ---------- */
                            this.currentHp -= (this.enemies[index].damage);
                        }
                        // ノックバック
                        aimOffset -= (4);
                        if (aimOffset <= (0)) {
                            aimOffset = (0);
                        }
                        // At the right clamp with scrollY at -128 or below, the player stays
                        // pinned and both scroll values shift by 10 instead.
                        if (scrollY <= -128 && aimOffset >=
                            screenWidth - 32) {
                            aimOffset = screenWidth - 32;
                            scrollY -= 10;
                            scrollX -= 10;
                        }
                        // Records where the player stood when hit.
                        bubbleX = aimOffset;
                        bubbleBaseY = cursorY2;
                    } else if (scrollX + aimOffset - 50 >=
                        this.enemies[index].x &&
                        scrollX + aimOffset - 50 -
                            45 <
                            this.enemies[index].x) {
                        /* ---------- プレイヤーにヒットした ---------- */
                        this.enemies[index].state = 4;
                        this.enemies[index].hit = (1);
                        this.hitFlag = 1;
                        if (this.selectedDifficulty ==
                            2) {
                            /* ---------- HP 被ダメージ 半減 ---------- */
                            this.currentHp -=
                                (this.enemies[index].damage / 2);
                            if (this.lifeExtendHp == 1) {
                            }
                        } else {
                            /* ---------- HP 被ダメージ 通常 ---------- */
                            this.currentHp -= (this.enemies[index].damage);
                        }
                        // ノックバック
                        aimOffset += (4);
                        if (aimOffset >= screenWidth - 32) {
                            aimOffset = screenWidth - 32;
                        }
                        if (scrollY >= 128 && aimOffset <=
                            (0)) {
                            aimOffset = (0);
                            scrollY += 10;
                            scrollX += 10;
                        }
                        bubbleX = aimOffset;
                        bubbleBaseY = cursorY2;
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
                if (this.bubbleCount - this.sprites[0].lastActionFrame
                    > (2)) {
                    /* ---------- プレイヤーが左にいる ---------- */
                    if (scrollX + aimOffset -
                        45 < sprites[0].x) {
                        sprites[0].state = 1;
                        sprites[0].direction = (0);
                        sprites[0].x -=
                            (6);
                        moveBoss();
                        alignBosstoPlayer();
                        // With player x 150, the near window is 100..128 and pushes back 4 into
                        // state 4. Failing that, the far window 70..180 pushes back 6 into state
                        // 8.
                        if (scrollX + aimOffset -
                            50 <=
                            this.sprites[0].x &&
                            scrollX + aimOffset -
                                50 +
                                28 >=
                                this.sprites[0].x) {
                            this.sprites[0].x +=
                                (4);
                            this.sprites[0].state = 4;
                            this.sprites[0].hitDirection = (0);
                        } else if (scrollX + aimOffset -
                            50 -
                            30 <=
                            this.sprites[0].x &&
                            scrollX + aimOffset -
                                50 +
                                40 +
                                40 >=
                                this.sprites[0].x) {
                            this.sprites[0].x +=
                                (6);
                            this.sprites[0].state = 8;
                            this.sprites[0].hitDirection = (0);
                        }
                    } else if (scrollX + aimOffset -
                        75 >
                        this.sprites[0].x) {
                        /* ---------- プレイヤーが右にいる ---------- */
                        sprites[0].state = 1;
                        sprites[0].direction = (1);
                        sprites[0].x +=
                            (6);
                        moveBoss();
                        alignBosstoPlayer();
                        // The near window on the right is player x - 98..player x - 50. The far
                        // window is player x - 150..player x - 20, and both windows are inclusive.
                        if (scrollX + aimOffset -
                            50 >=
                            this.sprites[0].x &&
                            scrollX + aimOffset -
                                50 -
                                48 <=
                                this.sprites[0].x) {
                            this.sprites[0].x -=
                                (4);
                            this.sprites[0].state = 4;
                            this.sprites[0].hitDirection = (1);
                        } else if (scrollX + aimOffset -
                            50 +
                            30 >=
                            this.sprites[0].x &&
                            scrollX + aimOffset -
                                50 -
                                60 -
                                40 <=
                                this.sprites[0].x) {
                            this.sprites[0].x -=
                                (6);
                            this.sprites[0].state = 8;
                            this.sprites[0].hitDirection = (1);
                        }
                    } else {
                        // Inside the dead zone between player x - 75 and player x - 45 the boss
                        // goes straight to the contact check.
                        sprites[0].state = 4;
                    }
                } else {
                    return;
                }
                bubbleY = sprites[0].y;
            }
            case 1 -> {
                /* ---------- 追いかけ：左 ---------- */
                if (scrollX + aimOffset - 45 <
                    this.sprites[0].x) {
                    this.sprites[0].direction = (0);
                    this.sprites[0].x -=
                        (10);
                    moveBoss();
                    // This compares against aimOffset - 45 with no scrollX, so it measures the
                    // boss x against the player's screen position, not the world position.
                    if (this.sprites[0].x <=
                        aimOffset - 45) {
                        sprites[0].state = 8;
                        sprites[0].x +=
                            (10);
                    }
                    if (scrollX + aimOffset -
                        50 <=
                        this.sprites[0].x &&
                        scrollX + aimOffset -
                            50 +
                            28 >=
                            sprites[0].x) {
                        sprites[0].state = 4;
                        this.sprites[0].hitDirection = (0);
                    }
                } else {
                    /* ---------- 追いかけ：右 ---------- */
                    this.sprites[0].direction = (1);
                    this.sprites[0].x += (10);
                    moveBoss();
                    // This is an exact equality, so it fires only when a 10-step lands x precisely
                    // on screenWidth.
                    if (this.sprites[0].x ==
                        screenWidth) {
                        sprites[0].state = 8;
                        this.sprites[0].x -= (10);
                    }
                    if (scrollX + aimOffset -
                        50 >=
                        this.sprites[0].x &&
                        scrollX + aimOffset -
                            50 -
                            48 <=
                            sprites[0].x) {
                        sprites[0].state = 4;
                        this.sprites[0].hitDirection = (1);
                    }
                }
            }
            case 2 -> {
                /* ---------- 別パターンの移動 ---------- */
                this.sprites[0].move();
            }
            case 3 -> {
                /* ---------- 別パターンの移動 ---------- */
                this.sprites[0].move();
            }
            case 4 -> {
                /* ---------- 接触判定 ---------- */
                if (cursorY2 >= this.sprites[0].y +
                    10 &&
                    cursorY2 + 10 <=
                        this.sprites[0].y ||
                    (cursorY2 + 10 >=
                        this.sprites[0].y &&
                        cursorY2 <= this.sprites[0].y +
                            10)) {
                    // The boss's left contact window is 35 wide and the right one 55 wide.
                    // Knockback is 2, half that of ordinary enemies.
                    if (scrollX + aimOffset - 50 <=
                        this.sprites[0].x &&
                        scrollX + aimOffset - 50 +
                            35 >= this.sprites[0].x) {
                        this.sprites[0].state = 4;
                        this.sprites[0].hit = (1);
                        this.hitFlag = 1;
                        if (this.selectedDifficulty ==
                            2) {
                            this.currentHp -=
                                (this.sprites[0].damage / 2);
                            if (this.lifeExtendHp == 1) {
                            }
                        } else {
                            this.currentHp -= (this.sprites[0].damage);
                        }
                        // ノックバック
                        aimOffset -= (2);
                        if (aimOffset <= (0)) {
                            aimOffset = (0);
                        }
                        // 画面端ならスクロール
                        if (scrollY <= -128 && aimOffset >=
                            screenWidth - 32) {
                            aimOffset =
                                screenWidth - 32;
                            scrollY -= 10;
                            scrollX -= 10;
                        }
                        this.bubbleX = aimOffset;
                        this.bubbleBaseY = cursorY2;
                    } else if (scrollX + aimOffset - 50 >=
                        this.sprites[0].x && scrollX + aimOffset -
                        50 -
                        55 <=
                        this.sprites[0].x) {
                        this.sprites[0].state = 4;
                        this.sprites[0].hit = (1);
                        this.hitFlag = 1;
                        if (this.selectedDifficulty ==
                            2) {
                            this.currentHp -=
                                (this.sprites[0].damage / 2);
                            if (this.lifeExtendHp == 1) {
                            }
                        } else {
                            this.currentHp -= (this.sprites[0].damage);
                        }
                        // ノックバック
                        aimOffset += (2);
                        if (aimOffset >= screenWidth - 32) {
                            aimOffset =
                                screenWidth - 32;
                        }
                        if (scrollY >= 128 && aimOffset <=
                            (0)) {
                            aimOffset = (0);
                            scrollY += 10;
                            scrollX += 10;
                        }
                        this.bubbleX = aimOffset;
                        this.bubbleBaseY = cursorY2;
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
                if (cursorY2 >= this.sprites[0].y +
                    15 &&
                    cursorY2 + 15 <=
                        this.sprites[0].y ||
                    (cursorY2 + 15 >=
                        this.sprites[0].y &&
                        cursorY2 <= this.sprites[0].y +
                            15)) {
                    // The left window is player x - 80 < x < player x + 54. It covers player x -
                    // 80..player x - 20 first, so the branch below only catches player x - 164 < x
                    // <= player x - 80.
                    if (scrollX + aimOffset -
                        50 -
                        30 <
                        this.sprites[0].x &&
                        scrollX + aimOffset -
                            50 +
                            84 +
                            20 >
                            this.sprites[0].x) {
                        this.sprites[0].state = 8;
                        this.sprites[0].hit = (1);
                        this.hitFlag = 1;
                        if (this.selectedDifficulty ==
                            2) {
                            this.currentHp -=
                                (this.sprites[0].damage / 2);
                            if (this.lifeExtendHp == 1) {
                            }
                        } else {
                            this.currentHp -= (this.sprites[0].damage);
                        }
                        // This branch moves the player by no knockback step. It only re-applies
                        // the edge clamps.
                        if (aimOffset <= (0)) {
                            aimOffset = (0);
                        }
                        // 画面端ならスクロール
                        if (scrollY <= -128 && aimOffset >=
                            screenWidth - 32) {
                            aimOffset = screenWidth - 32;
                            scrollY -= 10;
                            scrollX -= 10;
                        }
                        bubbleX = aimOffset;
                        bubbleBaseY = cursorY2;
                    } else if (scrollX + aimOffset -
                        50 +
                        30 >
                        sprites[0].x &&
                        scrollX + aimOffset -
                            50 -
                            94 -
                            20 <
                            sprites[0].x) {
                        this.sprites[0].state = 8;
                        this.sprites[0].hit = (1);
                        this.hitFlag = 1;
                        if (this.selectedDifficulty ==
                            2) {
                            this.currentHp -=
                                (this.sprites[0].damage / 2);
                            if (this.lifeExtendHp == 1) {
                            }
                        } else {
                            this.currentHp -= (this.sprites[0].damage);
                        }
                        if (aimOffset >= screenWidth - 32) {
                            aimOffset =
                                screenWidth - 32;
                        }
                        if (scrollY >= 128 && aimOffset <=
                            (0)) {
                            aimOffset = (0);
                            scrollY += 10;
                            scrollX += 10;
                        }
                        bubbleX = aimOffset;
                        bubbleBaseY = cursorY2;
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
        // cursorY2 by 4 per call. From y 102 with cursorY2 100 it goes to 98, then back to 102, so
        // a gap under 4 keeps flipping.
        if (enemies[activeIndex].state == 0 || enemies[activeIndex].state ==
            1) {
            /* ---------- プレイヤーの高さに寄せる ---------- */
            if (cursorY2 < enemies[activeIndex].y) {
                enemies[activeIndex].y -= (4);
            } else if (cursorY2 > enemies[activeIndex].y) {
                enemies[activeIndex].y += (4);
            }
        }
        // Every call leaves the active enemy in state 4 before update() runs.
        this.enemies[activeIndex].state = 4;
        this.enemies[activeIndex].update();
    }
}
