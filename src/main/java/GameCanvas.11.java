import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Timer;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Nokia canvas that draws every game screen and the in-battle HUD. Drawing calls
 * mostly pass anchor 20 (TOP|LEFT), 17 (TOP|HCENTER) or 33 (BOTTOM|HCENTER) from the MIDP Graphics
 * constants.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
    GameTimerTask controller;
    Timer timer;
    public PoTeMIDlet midlet;
    public Thread thread;
    public Random random;
    public ShotGauge[] enemies;
    public PowerMeter[] sprites;
    public RecordManager saveData;
    int frame3 = 0;
    int hpBonusCap;
    int brightness;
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
    int[] attackCounts = {0, 0, 0};
    int attackCooldown;
    int currentHp;
    int currentMp;
    int limitA = 180;
    int limitB = 180;
    int level = 1;
    int[] rankCounts = {0, 0, 0};
    int levelStep;
    int armorType;
    int introShown = 0;
    int introShown2 = 0;
    private Image[] barIcons;
    private Image[] altImages2;
    private Image attackImage;
    private Image attackImageAlt;
    int lives = 3;
    int bombCount = 3;
    Image[] altFrames;
    Image[] bodyImages;
    Image[] activeFrames;
    Image currentFrame;
    public int screenWidth;
    public int screenHeight;
    public int centerX;
    public int baseY;
    int gameState = 33;
    int stage;
    int battleMode;
    int mode;
    int score4 = 0;
    int comboCount;
    int comboCount2;
    int panelMode;
    /**
     * Draws the stage-specific portrait scene, then the arrow panel on top. Only stages 0 to 11
     * set mode to panel. Any other stage still draws the panel but leaves mode unchanged. Stages 4
     * to 7 place their images relative to sprites[0].y, so sprites[0] must exist for them.
     */
    private void drawPortrait(Graphics g, int panel) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        switch (stage) {
            case 0:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 30, 20);
                g.drawImage(altFrames[1], 80, 60, 20);
                break;
            case 1:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 30, 20);
                g.drawImage(altFrames[1], 80, 60, 20);
                break;
            case 2:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 30, 20);
                g.drawImage(altFrames[1], 80, 60, 20);
                break;
            case 3:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[1], 100, 30, 20);
                break;
            case 4:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[0], 95, sprites[0].y - 5, 20);
                break;
            case 5:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[0], 55, sprites[0].y - 35, 20);
                g.drawImage(bodyImages[1], 43, sprites[0].y - 35, 20);
                g.drawImage(bodyImages[2], 84, sprites[0].y - 35, 20);
                g.drawImage(bodyImages[3], 53, sprites[0].y - 35 + 36, 20);
                g.drawImage(bodyImages[4], 72, sprites[0].y - 35 + 36, 20);
                break;
            case 6:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[0], 55, sprites[0].y - 30, 20);
                break;
            case 7:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[0], 90, sprites[0].y - 15, 20);
                g.drawImage(bodyImages[1], 92, sprites[0].y - 15 + 20, 20);
                g.drawImage(bodyImages[2], 122, sprites[0].y - 15 + 22, 20);
                g.drawImage(bodyImages[3], 80, sprites[0].y - 15 + 22, 20);
                break;
            case 8:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[1], 100, 70, 20);
                break;
            case 9:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 70, 20);
                break;
            case 10:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 30, 20);
                g.drawImage(altFrames[1], 80, 60, 20);
                break;
            case 11:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 70, 20);
                break;
            default:
                drawArrowPanel(g, 23, baseY + 38, 130, 40);
                return;
        }
        mode = panel;
        drawArrowPanel(g, 23, baseY + 38, 130, 40);
    }
    /**
     * Same layout rules as drawPortrait, but this one covers only stages 3 to 10. Stage 7 returns
     * early after mirroring altFrames[1] as well, with the same mode and panel result as the other
     * listed stages.
     */
    private void drawSpecialPortrait(Graphics g, int panel) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        switch (stage) {
            case 3:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[1], 65, sprites[0].y - 5, 20);
                break;
            case 4:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[0], 65, sprites[0].y - 35, 20);
                g.drawImage(bodyImages[1], 53, sprites[0].y - 35, 20);
                g.drawImage(bodyImages[2], 94, sprites[0].y - 35, 20);
                g.drawImage(bodyImages[3], 63, sprites[0].y - 35 + 36, 20);
                g.drawImage(bodyImages[4], 82, sprites[0].y - 35 + 36, 20);
                break;
            case 5:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[1], 75, sprites[0].y - 30, 20);
                break;
            case 6:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[0], 90, sprites[0].y - 15, 20);
                g.drawImage(bodyImages[1], 92, sprites[0].y - 15 + 20, 20);
                g.drawImage(bodyImages[2], 122, sprites[0].y - 15 + 22, 20);
                g.drawImage(bodyImages[3], 80, sprites[0].y - 15 + 22, 20);
                break;
            case 7:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                dg.drawImage(altFrames[1], 100, 70, 20, DirectGraphics.FLIP_HORIZONTAL);
                mode = panel;
                drawArrowPanel(g, 23, baseY + 38, 130, 40);
                return;
            case 8:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 70, 20);
                break;
            case 9:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 30, 20);
                g.drawImage(altFrames[1], 80, 60, 20);
                break;
            case 10:
                dg.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(altFrames[0], 100, 70, 20);
                break;
            default:
                drawArrowPanel(g, 23, baseY + 38, 130, 40);
                return;
        }
        mode = panel;
        drawArrowPanel(g, 23, baseY + 38, 130, 40);
    }
    /**
     * Only states 8, 14 and 15 draw here; any other state draws nothing. In state 14 on stage 8
     * the banner is painted first, so the stage scene is drawn over it.
     */
    private void drawByState(Graphics g) {
        if (gameState == 8) {
            paintScene(g);
            return;
        }
        if (gameState == 14) {
            if (stage == 8) {
                paintBanner(g);
            }
            paintStage(g);
            return;
        }
        if (gameState == 15) {
            paintStage2(g);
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
            g.drawString("\u72b6    \u6001", 68, 36, 20);
            dg2.drawImage(altImages[3], centerX - 35, screenHeight - 90 - 25, 20, DirectGraphics.FLIP_HORIZONTAL);
            g.drawString("\u7b49\u7ea7", centerX - 42, screenHeight - 108 - 25, 17);
            drawNumber(g, level, centerX - 30, screenHeight - 105 - 25);
            g.drawString("\u751f\u547d", centerX - 10, screenHeight - 105 - 25, 20);
            drawNumber(g, limitA, centerX + 20 + 10, screenHeight - 105 - 25);
            g.drawString("/", centerX + 27 + 10, screenHeight - 107 - 25, 20);
            // The test is against the literal 180, which is limitA's initial value, not against
            // limitA itself. With currentHp 200 and limitA 180 this shows 180/180.
            if (currentHp < 180) {
                drawNumber(g, currentHp, centerX + 47 + 10, screenHeight - 105 - 25);
            } else {
                drawNumber(g, limitA, centerX + 47 + 10, screenHeight - 105 - 25);
            }
            g.drawString("\u9b54\u6cd5", centerX - 10, screenHeight - 85 - 25, 20);
            drawNumber(g, limitB, centerX + 20 + 10, screenHeight - 85 - 25);
            g.drawString("/", centerX + 27 + 10, screenHeight - 87 - 25, 20);
            // Same rule as for HP. The test uses the literal 180, not limitB.
            if (currentMp < 180) {
                drawNumber(g, currentMp, centerX + 47 + 10, screenHeight - 85 - 25);
            } else {
                drawNumber(g, limitB, centerX + 47 + 10, screenHeight - 85 - 25);
            }
            g.drawImage(attackImageAlt, centerX - 50, screenHeight - 30 - 25, 17);
            drawCross(g, centerX - 30, screenHeight - 21 - 25);
            g.drawString("\u751f\u547d", centerX - 40 - 15, screenHeight - 30 - 25 - 12, 20);
            drawValueMark(g, centerX - 30, screenHeight - 30 - 25 - 12);
            drawNumber(g, 100, centerX - 15, screenHeight - 30 - 25 - 12);
            drawNumber(g, bombCount, centerX - 15, screenHeight - 21 - 25);
            g.drawImage(attackImage, centerX + 10, screenHeight - 30 - 25, 17);
            drawCross(g, centerX + 32, screenHeight - 21 - 25);
            g.drawString("\u9b54\u6cd5", centerX + 22 - 15, screenHeight - 30 - 25 - 12, 20);
            drawValueMark(g, centerX + 32, screenHeight - 30 - 25 - 12);
            drawNumber(g, 100, centerX + 47, screenHeight - 30 - 25 - 12);
            drawNumber(g, lives, centerX + 47, screenHeight - 21 - 25);
        }
    }
    private void drawItemBar(Graphics g) {
        g.drawImage(attackImageAlt, 53, screenHeight + 1, 20);
        drawNumber(g, bombCount, 58, screenHeight + 7);
        g.drawImage(attackImage, 109, screenHeight + 1, 20);
        drawNumber(g, lives, 114, screenHeight + 7);
        // A levelStep outside 0 to 2 draws no level icon.
        if (levelStep == 0) {
            g.drawImage(altImages2[0], 67, screenHeight + 1, 20);
        } else if (levelStep == 1) {
            g.drawImage(altImages2[1], 67, screenHeight + 1, 20);
        } else if (levelStep == 2) {
            g.drawImage(altImages2[2], 67, screenHeight + 1, 20);
        }
        // armorType 0 uses image 7 and armorType 1 uses image 6. Any other value draws no armor
        // icon.
        if (armorType == 0) {
            g.drawImage(altImages2[7], 95, screenHeight + 1, 20);
        } else if (armorType == 1) {
            g.drawImage(altImages2[6], 95, screenHeight + 1, 20);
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
        if (introShown2 == 0 && currentHp < 130) {
            introShown2 = 1;
            gameState = 28;
        }
        if (introShown == 0) {
            introShown = 1;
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
        g.drawImage(barIcons[2], 38, screenHeight + 1, 20);
        g.drawImage(barIcons[2], 52, screenHeight + 1, 20);
        g.drawImage(barIcons[2], 66, screenHeight + 1, 20);
        g.drawImage(barIcons[2], 80, screenHeight + 1, 20);
        g.drawImage(barIcons[2], 94, screenHeight + 1, 20);
        g.drawImage(barIcons[2], 108, screenHeight + 1, 20);
        g.drawImage(barIcons[2], 122, screenHeight + 1, 20);
        g.drawImage(barIcons[0], screenWidth - 43, screenHeight - 14, 20);
        g.drawImage(barIcons[1], 0, screenHeight - 14, 20);
        drawNumber(g, score4, screenWidth - 10, 5);
        drawItemBar(g);
        g.setColor(0, 0, 0);
        // The bonus text shows only while comboCount is 5 or 6.
        if (comboCount > 4 && comboCount < 7) {
            drawNumber(g, 100, centerX + 20, 14);
            g.setColor(255, 0, 0);
            g.drawString("\u5f97\u5206:", screenWidth - 16, screenHeight + 16, 33);
        }
        // Every tenth HUD draw resets both combo counters, so a combo must build within that
        // window.
        comboCount2++;
        if (comboCount2 >= 10) {
            comboCount2 = 0;
            comboCount = 0;
        }
        // Death handling. HP is floored at 0, the fade starts from brightness 300, gameState
        // becomes 22, and a negative score is recorded as 0.
        if (currentHp <= 0) {
            currentHp = 0;
            brightness = 300;
            gameState = 22;
            if (score4 < 0) {
                score4 = 0;
            }
            // keep the higher of the stored and the current score
            saveData = new RecordManager();
            // frame3 holds the previously kept score going in.
            if (frame3 >= score4) {
                saveData.scores[4] = frame3;
            } else {
                saveData.scores[4] = score4;
            }
            // After the comparison, frame3 takes the current score, not the larger of the two.
            frame3 = score4;
            saveData.save(true);
            // The record manager is created and saved only here and is not kept afterwards.
            saveData = null;
            // Ladder frames are released only for stage above 3 with battleMode 3 or more. The
            // frame and lamp image sets are cleared on every death.
            if (stage > 3 && battleMode >= 3) {
                releaseLadderFrames();
            }
            clearFrames();
            clearLampImages();
        }
    }
    /**
     * Draws one enemy with camera offset scrollX. For facing 0 the images are drawn as stored, at
     * x+50. For any other facing they are mirrored and shifted to x+70, so the flipped sprite
     * covers about the same area.
     */
    private void drawEnemy(Graphics g, int index2) {
        DirectGraphics dg2;
        if (enemies[index2].facing == 0) {
            // Stage 7 with battleMode 2 or more stacks activeFrames[3] 21 pixels under
            // activeFrames[2] and overlays currentFrame at x+45.
            if (stage == 7 && battleMode >= 2) {
                g.drawImage(activeFrames[2], enemies[index2].x + 50 - scrollX, enemies[index2].y, 20);
                g.drawImage(activeFrames[3], enemies[index2].x + 50 - scrollX, enemies[index2].y + 21, 20);
                g.drawImage(currentFrame, enemies[index2].x + 60 - scrollX - 15, enemies[index2].y + 10, 20);
            } else if (stage == 0 || stage == 2 || (stage == 7 && battleMode < 2) || (stage == 5 && battleMode == 1)) {
                g.drawImage(activeFrames[2], enemies[index2].x + 50 - scrollX, enemies[index2].y + 2, 20);
                g.drawImage(currentFrame, enemies[index2].x + 60 - scrollX - 20, enemies[index2].y + 10 + 2, 20);
            } else if ((stage == 3 && battleMode == 0) || (stage == 4 && battleMode == 0) || (stage == 5 && battleMode == 0) || (stage == 6 && battleMode == 0) || stage == 8) {
                g.drawImage(activeFrames[2], enemies[index2].x + 50 - scrollX, enemies[index2].y + 2, 20);
                g.drawImage(currentFrame, enemies[index2].x + 60 - scrollX - 20, enemies[index2].y + 10 + 2, 20);
            } else {
                g.drawImage(activeFrames[2], enemies[index2].x + 50 - scrollX, enemies[index2].y + 2, 20);
                g.drawImage(activeFrames[3], enemies[index2].x + 60 - scrollX - 20, enemies[index2].y + 10 + 2, 20);
            }
        } else if (stage == 7 && battleMode >= 2) {
            dg2 = DirectUtils.getDirectGraphics(g);
            dg2.drawImage(activeFrames[2], enemies[index2].x + 70 - scrollX, enemies[index2].y, 20, DirectGraphics.FLIP_HORIZONTAL);
            dg2.drawImage(activeFrames[3], enemies[index2].x + 70 - scrollX, enemies[index2].y + 21, 20, DirectGraphics.FLIP_HORIZONTAL);
            dg2.drawImage(currentFrame, enemies[index2].x + 60 - scrollX + 5, enemies[index2].y + 10, 20, DirectGraphics.FLIP_HORIZONTAL);
        } else if (stage == 0 || stage == 2 || (stage == 7 && battleMode < 2) || (stage == 5 && battleMode == 1)) {
            dg2 = DirectUtils.getDirectGraphics(g);
            dg2.drawImage(activeFrames[2], enemies[index2].x + 70 - scrollX, enemies[index2].y + 2, 20, DirectGraphics.FLIP_HORIZONTAL);
            dg2.drawImage(currentFrame, enemies[index2].x + 60 - scrollX + 10, enemies[index2].y + 10 + 2, 20, DirectGraphics.FLIP_HORIZONTAL);
        } else if ((stage == 3 && battleMode == 0) || (stage == 4 && battleMode == 0) || (stage == 5 && battleMode == 0) || (stage == 6 && battleMode == 0) || stage == 8) {
            dg2 = DirectUtils.getDirectGraphics(g);
            dg2.drawImage(activeFrames[2], enemies[index2].x + 70 - scrollX, enemies[index2].y + 2, 20, DirectGraphics.FLIP_HORIZONTAL);
            dg2.drawImage(currentFrame, enemies[index2].x + 60 - scrollX + 10, enemies[index2].y + 10 + 2, 20, DirectGraphics.FLIP_HORIZONTAL);
        } else {
            dg2 = DirectUtils.getDirectGraphics(g);
            dg2.drawImage(activeFrames[2], enemies[index2].x + 70 - scrollX, enemies[index2].y + 2, 20, DirectGraphics.FLIP_HORIZONTAL);
            dg2.drawImage(activeFrames[3], enemies[index2].x + 60 - scrollX + 10, enemies[index2].y + 10 + 2, 20, DirectGraphics.FLIP_HORIZONTAL);
        }
    }
    /**
     * The player is painted first, then the status is refreshed, and the overlay is drawn only
     * when sprites[0].slot equals panelOffset.
     */
    private void drawPlayer(Graphics g, int panelOffset) {
        sprites[0].paint(g);
        if (sprites[0].state == 0) {
            sprites[0].state = 0;
        }
        refreshStatus();
        if (sprites[0].slot == panelOffset) {
            // actionFlag is one-shot: actors are drawn for a single frame, then it is cleared so
            // later frames fall back to paintState.
            if (sprites[0].actionFlag == 1) {
                drawActors(g);
                sprites[0].actionFlag = 0;
            } else {
                paintState(g);
            }
        }
    }
}
