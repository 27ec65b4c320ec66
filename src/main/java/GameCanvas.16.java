import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {

    public PoTeMIDlet midlet;
    public ShotGauge[] enemies;
    public PowerMeter[] sprites;
    Timer timer;
    GameTimerTask controller;
    public Thread thread;
    public Random random;
    int score3 = 0;
    int frame3 = 0;
    int level2;
    int cursorY;
    int energy;
    int armed;
    int phase;
    public int aimOffset;
    public int cursorY2;
    public int scrollX;

    int[] attackCounts = new int[]{0, 0, 0};
    /**
     * maxLevels[0] is the base damage per hit in checkHit.
     */
    public int[] maxLevels = new int[]{7};
    int bonusDamage = 0;
    int[] counts = new int[]{0, 0, 0};
    int scoreLevel;
    int[] activeFlags = new int[]{1, 1, 1};
    int levelStep;
    int armorType;
    /**
     * hitBoxIndex (0 to 4) selects one row as the hit window. Columns 0 and 1 serve the cursorY ==
     * 1 side of checkHit, columns 2 and 3 the other side.
     */
    int[][] hitBoxes = new int[][]{{40, 35, 55, 55}, {50, 25, 55, 35}, {50, 60, 65, 80}, {30, 60, 60, 80}, {50, 70, 60, 90}};
    int hitBoxIndex = 0;
    private Image[] digitImages;
    /**
     * These are five parallel explosion slots; explodeActive 1 marks a slot in use.
     */
    int[] explodeX = new int[]{0, 0, 0, 0, 0};
    int[] explodeY = new int[]{0, 0, 0, 0, 0};
    int[] explodeDir = new int[]{0, 0, 0, 0, 0};
    int[] explodeActive = new int[]{0, 0, 0, 0, 0};
    int explodeState = 0;
    int timesInBeat;
    int turnOwner = 1;
    int attackFlag;
    int bubbleY;
    public int activeIndex;
    public int screenWidth;
    public int screenHeight;
    public int baseY;
    int battleId;
    int playBattle;
    private Image[] arrowImages;
    int mode;
    String[] messages;
    int messageIndex;
    int shotTimes;

    private void moveTowardTarget2() {
        // Moves 3 pixels per call, so y lands exactly on cursorY2 only when the gap is a multiple
        // of 3. update() runs on every call.
        if (this.cursorY2 < this.sprites[0].y) {
            this.sprites[0].y -= 3;
        } else if (this.cursorY2 > this.sprites[0].y) {
            this.sprites[0].y += 3;
        }

        this.sprites[0].update();
    }

    private void toggleTurretFlag() {
        // Any facing other than 1 becomes 1.
        if (this.sprites[0].facing == 1) {
            this.sprites[0].facing = 0;
        } else {
            this.sprites[0].facing = 1;
        }

    }

    private void toggleSelectedFlag() {
        if (this.enemies[this.activeIndex].facing == 1) {
            this.enemies[this.activeIndex].facing = 0;
        } else {
            this.enemies[this.activeIndex].facing = 1;
        }

    }

    private void checkHit(int targetIndex) {
        int aimX = this.scrollX + this.aimOffset;
        int targetX = this.enemies[targetIndex].x;
        int targetY = this.enemies[targetIndex].y;
        int playerX = this.sprites[0].x;
        int playerY = this.sprites[0].y;
        // cursorY 1 selects the side that uses hitBoxes columns 0 and 1, pushes the target 10
        // pixels right and sets state 3 on a kill, 7 otherwise. The other side uses columns 2 and
        // 3, pushes left and sets states 2 and 6.
        if (this.cursorY == 1) {
            // In battle slot 3 with battleId 3 or above the shot is tested against sprites[0]
            // instead of enemies[targetIndex].
            if (this.playBattle == 3 && this.battleId >= 3) {
                // A sprite already in state 3 takes no further damage from this side.
                if (this.sprites[0].state == 3) {
                    this.sprites[0].state = 3;
                } else if (aimX - this.hitBoxes[this.hitBoxIndex][0] - 10 <= playerX && aimX - 40 + this.hitBoxes[this.hitBoxIndex][1] >= playerX && (this.cursorY2 >= playerY + 15 && this.cursorY2 + 15 <= playerY || this.cursorY2 + 15 >= playerY && this.cursorY2 <= playerY + 15)) {
                    this.bubbleY = playerY;
                    this.attackFlag = 1;
                    this.sprites[0].health -= this.maxLevels[0];
                    // stunTime restarts at timesInBeat on every hit.
                    this.sprites[0].stunTime = this.timesInBeat;
                    this.sprites[0].x += 10;
                    if (this.sprites[0].health <= 0) {
                        this.sprites[0].state = 3;
                        --this.remainingEnemies[this.battleId][this.playBattle];
                        if (this.remainingEnemies[this.battleId][this.playBattle] <= 0) {
                            this.remainingEnemies[this.battleId][this.playBattle] = 0;
                        }
                    } else {
                        this.sprites[0].state = 7;
                    }
                }
            } else if ((this.enemies[targetIndex].kind == 1 || this.enemies[targetIndex].kind == 0 || this.enemies[targetIndex].kind == 4) && aimX - this.hitBoxes[this.hitBoxIndex][0] - 10 <= targetX && aimX - 60 + this.hitBoxes[this.hitBoxIndex][1] >= targetX && (this.cursorY2 >= targetY + 15 && this.cursorY2 + 15 <= targetY || this.cursorY2 + 15 >= targetY && this.cursorY2 <= targetY + 15)) {
                if (this.enemies[targetIndex].state == 3) {
                    this.enemies[targetIndex].state = 3;
                } else {
                    this.bubbleY = targetY;
                    this.attackFlag = 1;
                    if (this.phase == 4) {
                        // Phase 4 halves the base damage with integer division: with maxLevels[0]
                        // at 7 and bonusDamage 0 a hit removes 3 instead of 7.
                        this.enemies[targetIndex].health -= this.maxLevels[0] / 2 + this.bonusDamage;
                    } else {
                        this.enemies[targetIndex].health -= this.maxLevels[0] + this.bonusDamage;
                    }

                    this.enemies[targetIndex].x += 10;
                    if (this.enemies[targetIndex].health <= 0) {
                        this.enemies[targetIndex].killed = 0;
                    }

                    // Because killed is cleared just above whenever health is at or below zero,
                    // this block runs on every such hit. The state 3 check earlier is what keeps a
                    // target already in that state from being counted again.
                    if (this.enemies[targetIndex].health <= 0 && this.enemies[targetIndex].killed == 0) {
                        this.enemies[targetIndex].state = 3;
                        this.enemies[targetIndex].killed = 1;
                        --this.remainingEnemies[this.battleId][this.playBattle];
                        this.score3 += 20;
                        // The shared counter is clamped at 0; the per-enemy remaining count below
                        // is not.
                        if (this.remainingEnemies[this.battleId][this.playBattle] <= 0) {
                            this.remainingEnemies[this.battleId][this.playBattle] = 0;
                        }

                        --this.enemies[targetIndex].remaining[this.battleId][this.playBattle];

                        // Explosions are placed only when turnOwner is 1 here and 0 on the other
                        // side, and each placement flips it. Two kills in a row from the same side
                        // therefore place only one explosion. If all five slots are busy, nothing
                        // is placed but turnOwner still flips.
                        if (this.turnOwner == 1) {
                            // take the first free explosion slot
                            int placed = 0;
                            for (int i = 0; i < 5 && placed == 0; ++i) {
                                if (this.explodeActive[i] == 0) {
                                    this.explodeX[i] = targetX;
                                    this.explodeY[i] = targetY;
                                    // explodeState keeps the last direction, so consecutive
                                    // explosions alternate 1, 0, 1. Any other explodeState value
                                    // leaves the slot's previous direction.
                                    if (this.explodeState == 0) {
                                        this.explodeDir[i] = 1;
                                    } else if (this.explodeState == 1) {
                                        this.explodeDir[i] = 0;
                                    }

                                    this.explodeState = this.explodeDir[i];
                                    this.explodeActive[i] = 1;
                                    placed = 1;
                                }
                            }

                            this.turnOwner = 0;
                        }
                    } else {
                        // A surviving enemy whose own remaining count is already 0 goes to state 3
                        // rather than 7.
                        if (this.enemies[targetIndex].remaining[this.battleId][this.playBattle] <= 0) {
                            this.enemies[targetIndex].state = 3;
                        } else {
                            this.enemies[targetIndex].state = 7;
                        }
                        ++this.enemies[targetIndex].hitCount;
                    }

                }
            }
        } else if (this.playBattle == 3 && this.battleId >= 3) {
            if (this.sprites[0].state == 2) {
                this.sprites[0].state = 2;
            } else if (aimX - this.hitBoxes[this.hitBoxIndex][2] >= playerX && aimX - 60 - this.hitBoxes[this.hitBoxIndex][3] <= playerX && (this.cursorY2 >= playerY + 15 && this.cursorY2 + 15 <= playerY || this.cursorY2 + 15 >= playerY && this.cursorY2 <= playerY + 15)) {
                this.bubbleY = playerY;
                this.attackFlag = 1;
                this.sprites[0].health -= this.maxLevels[0];
                this.sprites[0].stunTime = this.timesInBeat;
                this.sprites[0].x -= 10;
                if (this.sprites[0].health <= 0) {
                    this.sprites[0].state = 2;
                    --this.remainingEnemies[this.battleId][this.playBattle];
                    if (this.remainingEnemies[this.battleId][this.playBattle] <= 0) {
                        this.remainingEnemies[this.battleId][this.playBattle] = 0;
                    }
                } else {
                    this.sprites[0].state = 6;
                }
            }
        } else if ((this.enemies[targetIndex].kind == 1 || this.enemies[targetIndex].kind == 0 || this.enemies[targetIndex].kind == 4) && aimX - this.hitBoxes[this.hitBoxIndex][2] >= targetX && aimX - 40 - this.hitBoxes[this.hitBoxIndex][3] <= targetX && (this.cursorY2 >= targetY + 15 && this.cursorY2 + 15 <= targetY || this.cursorY2 + 15 >= targetY && this.cursorY2 <= targetY + 15)) {
            if (this.enemies[targetIndex].state == 2) {
                this.enemies[targetIndex].state = 2;
            } else {
                this.bubbleY = targetY;
                this.attackFlag = 1;
                if (this.phase == 4) {
                    this.enemies[targetIndex].health -= this.maxLevels[0] / 2 + this.bonusDamage;
                } else {
                    this.enemies[targetIndex].health -= this.maxLevels[0] + this.bonusDamage;
                }

                this.enemies[targetIndex].x -= 10;
                if (this.enemies[targetIndex].health <= 0) {
                    this.enemies[targetIndex].killed = 0;
                }

                if (this.enemies[targetIndex].health <= 0 && this.enemies[targetIndex].killed == 0) {
                    this.enemies[targetIndex].killed = 1;
                    this.enemies[targetIndex].state = 2;
                    --this.remainingEnemies[this.battleId][this.playBattle];
                    this.score3 += 20;
                    if (this.remainingEnemies[this.battleId][this.playBattle] <= 0) {
                        this.remainingEnemies[this.battleId][this.playBattle] = 0;
                    }

                    --this.enemies[targetIndex].remaining[this.battleId][this.playBattle];

                    if (this.turnOwner == 0) {
                        // take the first free explosion slot
                        int placed = 0;
                        for (int i = 0; i < 5 && placed == 0; ++i) {
                            if (this.explodeActive[i] == 0) {
                                this.explodeX[i] = targetX;
                                this.explodeY[i] = targetY;
                                if (this.explodeState == 0) {
                                    this.explodeDir[i] = 1;
                                } else if (this.explodeState == 1) {
                                    this.explodeDir[i] = 0;
                                }

                                this.explodeState = this.explodeDir[i];
                                this.explodeActive[i] = 1;
                                placed = 1;
                            }
                        }

                        this.turnOwner = 1;
                    }
                } else {
                    if (this.enemies[targetIndex].remaining[this.battleId][this.playBattle] <= 0) {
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
    private void drawNumber(Graphics g, int n, int x, int y) {
        // n must be 0 or more, or digitImages is indexed with a negative value. For example, n =
        // 47 draws 7 at x and 4 at x - 6.
        int count = 0;
        if (n > 9) {
            int nl = n;
            int r = 0;

            int s;
            do {
                int j = 1;
                if (nl == 0) {
                    break;
                }

                int a;
                if (nl > 9) {
                    for (a = nl / 10; j <= a; ++j) {
                        r = a * 10;
                    }

                    // r ends as 10 * (nl / 10), so nl % r is the last digit: 47 % 40 = 7, 20 % 20
                    // = 0.
                    s = nl % r;
                } else {
                    s = nl;
                }

                // Anchor 20 is TOP | LEFT.
                g.drawImage(this.digitImages[s], x - count * 6, y, 20);
                nl /= 10;
                ++count;
            } while (true);
        } else {
            g.drawImage(this.digitImages[n], x, y, 20);
        }

    }

    private static void drawButton(Graphics g, int x, int y, int w, int h, boolean selected, String label) {
        // x2 and y2 are the last pixel column and row inside the button.
        int x2 = x + w - 1;
        int y2 = y + h - 1;
        g.setColor(255, 255, 255);
        g.fillRect(x, y, w, h);
        g.setColor(0, 0, 0);
        // Anchor 17 is TOP | HCENTER, centering the label 3 pixels below the top edge.
        g.drawString(label, x + w / 2, y + 3, 17);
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
        if (this.mode == 1) {
            g.drawImage(this.arrowImages[1], x + 20, y - 10, 20);
        } else if (this.mode == 2) {
            g.drawImage(this.arrowImages[0], x + 70, y - 10, 20);
        } else if (this.mode == 3) {
            g.drawImage(this.arrowImages[0], x + 95, y - 10, 20);
        }

    }

    private static void drawCross(Graphics g, int x, int y) {
        g.setColor(255, 255, 255);
        g.drawLine(x, y, x + 3, y + 3);
        g.drawLine(x, y + 3, x + 3, y);
    }

    private static void drawPlus(Graphics g, int x, int y) {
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

    public static void drawGaugeBar(Graphics g, int x, int y, int len) {
        g.setColor(255, 73, 0);
        g.fillRect(x + 1, y + 1, len, 3);
    }

    private static void drawSlot(Graphics g, int x, int y, int count) {
        g.setColor(0, 0, 0);
        g.fillRect(x + 13, y + 1, count, 3);
        g.setColor(146, 73, 176);
        g.drawRoundRect(x + 12, y, count + 1, 4, 5, 5);
    }

    private static void drawCap(Graphics g, int x, int y, int len) {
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

    private void setLevelFromScore() {
        // Maps cursorY2 in 10-pixel bands above 20 to energy 1 to 12, and (140, 200] to 13. For
        // example, 45 gives 3 and 85 gives 7. Values at or below 20 or above 200 leave energy
        // unchanged.
        if (this.cursorY2 > 20 && this.cursorY2 <= 30) {
            this.energy = 1;
        } else if (this.cursorY2 > 30 && this.cursorY2 <= 40) {
            this.energy = 2;
        } else if (this.cursorY2 > 40 && this.cursorY2 <= 50) {
            this.energy = 3;
        } else if (this.cursorY2 > 50 && this.cursorY2 <= 60) {
            this.energy = 4;
        } else if (this.cursorY2 > 60 && this.cursorY2 <= 70) {
            this.energy = 5;
        } else if (this.cursorY2 > 70 && this.cursorY2 <= 80) {
            this.energy = 6;
        } else {
            if (this.cursorY2 <= 80 || this.cursorY2 > 90) {
                if (this.cursorY2 > 90 && this.cursorY2 <= 100) {
                    this.energy = 8;
                } else if (this.cursorY2 > 100 && this.cursorY2 <= 110) {
                    this.energy = 9;
                } else if (this.cursorY2 > 110 && this.cursorY2 <= 120) {
                    this.energy = 10;
                } else if (this.cursorY2 > 120 && this.cursorY2 <= 130) {
                    this.energy = 11;
                } else if (this.cursorY2 > 130 && this.cursorY2 <= 140) {
                    this.energy = 12;
                } else {
                    if (this.cursorY2 <= 140 || this.cursorY2 > 200) {
                        return;
                    }

                    this.energy = 13;
                }

                return;
            }

            this.energy = 7;
        }

    }

    private void checkCheatKeys() {
        // armed is set only when the first two counts equal one of these pairs; attackCounts[2] is
        // not checked.
        if (this.attackCounts[0] == 145 && this.attackCounts[1] == 145 || this.attackCounts[0] == 52 && this.attackCounts[1] == 52) {
            this.armed = 1;
        } else if (this.attackCounts[0] == 142 && this.attackCounts[1] == 142 || this.attackCounts[0] == 54 && this.attackCounts[1] == 54) {
            this.armed = 1;
        }

        // The counts are cleared on every call, so each check starts from zero.
        for (int i = 0; i < 3; ++i) {
            this.attackCounts[i] = 0;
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
                if (messageStartIndex <= textLength) {
                    while (fullText.charAt(messageStartIndex) != -1) {
                        if (fullText.charAt(messageStartIndex) == ';') {
                            endIndex = messageStartIndex;
                            separatorPosition++;
                            break;
                        }

                        ++messageStartIndex;
                        if (messageStartIndex > textLength) {
                            break;
                        }
                    }

                    // An entry is stored only while separatorPosition is below messageCount, so at
                    // most messageCount - 1 slots are filled from the file.
                    if (messageCount > separatorPosition && messageStartIndex <= textLength && fullText.charAt(messageStartIndex) != -1) {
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
            // Anchor 36 is BOTTOM | LEFT; the two lines sit 17 pixels apart.
            g.drawString(this.messages[index], 33, this.baseY + 52, 36);
            // The second line is gated on messageIndex but shows messages[index + 1].
            if (this.messageIndex + 1 < this.messages.length) {
                g.drawString(this.messages[index + 1], 33, this.baseY + 69, 36);
            }
        } catch (Exception e) {
            System.out.println(e);
        }

        g.setColor(255, 0, 0);
        // Anchor 33 is BOTTOM | HCENTER.
        g.drawString("跳过(#)", this.screenWidth - 26, this.screenHeight + 16, 33);
    }
}
