import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.util.Timer;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Nokia canvas that draws the stage, its actors and enemies, and also runs as a
 * Runnable. The numeric anchor 20 passed to drawImage is Graphics.TOP | Graphics.LEFT, so every x,
 * y below is an image's top-left corner. The manipulation 8192 passed to DirectGraphics.drawImage
 * is FLIP_HORIZONTAL, which is how a sprite is drawn facing the other way.
 */
public final class GameCanvas extends FullCanvas
  implements Runnable
{
  Timer timer;
  public Thread thread;
  public ShotGauge[] enemies;
  public PowerMeter[] sprites;
  public RecordManager saveData;
  int frame3 = 0;
  int cursorX;
  int energy;
  int phase;
  public int aimOffset;
  public int cursorY2;
  public int scrollX;
  int[] attackCounts = { 0, 0, 0 };
  int frame4;
  long currentTime;
  long frameTime;
  long elapsed;
  private Image[] armImages;
  private Image[] effectImagesB;
  int cursor;
  int[] hitCounts = { 0, 0, 0 };
  private Image[] altImages2;
  private Image[] fxImages;
  int difficultyLevel = 0;
  int frame2;
  int attackFlag;
  int bubbleY;
  int bubbleX;
  int bubbleBaseY;
  Image[] actorImages;
  Image[] activeFrames;
  /**
   * Starts at 33. Code elsewhere reads this value to pick what the canvas shows.
   */
  int gameState = 33;
  int stage;
  int battleMode;
  int idleTicks;
  int score4 = 0;
  int comboCount;
  int comboCount2;
  int beat;
  Image bubbleImage;

  /**
   * Draws the player actor's parts for the current stage. Stages with no case here draw nothing.
   * The facing value that means unflipped differs by stage: 1 for stage 9, 0 for stages 4, 5, 6
   * and 3, and 0 is the flipped side for stages 7, 8 and 10. The x offsets in each mirrored branch
   * are tuned separately, because a flipped image keeps its top-left anchor and the offsets do not
   * simply change sign.
   */
  private void drawActors(Graphics graphics) {
    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
    switch (this.stage) {
    case 9:
      // Frame 0 lifts the body parts 5 pixels higher than the other frame, which gives a two-step
      // bob.
      int i9 = this.sprites[0].y - 10;
      if (this.sprites[0].frame == 0) {
        if (this.sprites[0].facing == 1) {
          graphics.drawImage(this.actorImages[0], this.sprites[0].x + 55 - this.scrollX, i9 - 5, 20);
          graphics.drawImage(this.actorImages[1], this.sprites[0].x + 30 - this.scrollX - 6, i9 - 25, 20);
          // Facing 1 puts this part at x + 30 + 64 - 70 = x + 24. The flipped branch puts it at x
          // + 43 + 70 = x + 113.
          graphics.drawImage(this.actorImages[2], this.sprites[0].x + 30 - this.scrollX + 64 - 70, i9 - 25 + 42, 20);
        } else {
          directGraphics.drawImage(this.actorImages[0], this.sprites[0].x + 55 - this.scrollX, i9 - 5, 20, 8192);
          directGraphics.drawImage(this.actorImages[1], this.sprites[0].x + 43 - this.scrollX, i9 - 25, 20, 8192);
          directGraphics.drawImage(this.actorImages[2], this.sprites[0].x + 43 - this.scrollX + 70, i9 - 30 + 47, 20, 8192);
        }
      }
      else if (this.sprites[0].facing == 1) {
        graphics.drawImage(this.actorImages[0], this.sprites[0].x + 55 - this.scrollX, i9, 20);
        graphics.drawImage(this.actorImages[1], this.sprites[0].x + 30 - this.scrollX - 6, i9 - 20, 20);
        graphics.drawImage(this.actorImages[2], this.sprites[0].x + 30 - this.scrollX + 64 - 70, i9 - 20 + 42, 20);
      } else {
        directGraphics.drawImage(this.actorImages[0], this.sprites[0].x + 43 - this.scrollX, i9, 20, 8192);
        directGraphics.drawImage(this.actorImages[1], this.sprites[0].x + 43 - this.scrollX, i9 - 20, 20, 8192);
        directGraphics.drawImage(this.actorImages[2], this.sprites[0].x + 43 - this.scrollX + 70, i9 - 25 + 47, 20, 8192);
      }
      break;
    case 7:
      int i5 = this.sprites[0].y;
      if (this.sprites[0].facing == 0) {
        directGraphics.drawImage(this.actorImages[2], this.sprites[0].x + 60 - this.scrollX, i5, 20, 8192);
        // State 8 adds five extra copies of part 3 that fan out 35 and 55 pixels behind the first
        // one.
        if (this.sprites[0].state != 8) {
          directGraphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX - 15, i5, 20, 8192);
        }
        else {
          directGraphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX - 15, i5, 20, 8192);
          directGraphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX - 35, i5, 20, 8192);
          directGraphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX - 35, i5 - 10, 20, 8192);
          directGraphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX - 55, i5, 20, 8192);
          directGraphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX - 55, i5 - 20, 20, 8192);
          directGraphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX - 55, i5 + 20, 20, 8192);
        }
      } else {
        graphics.drawImage(this.actorImages[2], this.sprites[0].x + 60 - this.scrollX, i5, 20);
        if (this.sprites[0].state != 8) {
          graphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX + 15, i5, 20);
        }
        else {
          graphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX + 15, i5, 20);
          graphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX + 35, i5, 20);
          graphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX + 35, i5 - 10, 20);

          graphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX + 55, i5, 20);
          graphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX + 55, i5 - 20, 20);
          graphics.drawImage(this.actorImages[3], this.sprites[0].x + 60 - this.scrollX + 55, i5 + 20, 20);
        }
      }
      break;
    case 4:
      int i6 = this.sprites[0].y - 30;
      if (this.sprites[0].facing == 0) {
        graphics.drawImage(this.actorImages[0], this.sprites[0].x + 55 - this.scrollX, i6 - 5, 20);
        graphics.drawImage(this.actorImages[1], this.sprites[0].x + 42 - this.scrollX, i6 - 5, 20);
        graphics.drawImage(this.actorImages[2], this.sprites[0].x + 84 - this.scrollX, i6 - 5, 20);
        graphics.drawImage(this.actorImages[5], this.sprites[0].x + 60 - this.scrollX, i6 + 31, 20);
        graphics.drawImage(this.actorImages[6], this.sprites[0].x + 56 - this.scrollX, i6 + 18, 20);

        graphics.drawImage(this.actorImages[7], this.sprites[0].x + 34 - this.scrollX, i6 + 8, 20);
        graphics.drawImage(this.actorImages[8], this.sprites[0].x + 24 - this.scrollX, i6 + 8, 20);

        graphics.drawImage(this.actorImages[9], this.sprites[0].x - 18 - this.scrollX, i6 + 18, 20);
        graphics.drawImage(this.actorImages[9], this.sprites[0].x - 50 - this.scrollX, i6 + 38, 20);
      } else {
        directGraphics.drawImage(this.actorImages[0], this.sprites[0].x + 43 - this.scrollX, i6 - 5, 20, 8192);
        directGraphics.drawImage(this.actorImages[1], this.sprites[0].x + 80 - this.scrollX, i6 - 5, 20, 8192);
        directGraphics.drawImage(this.actorImages[2], this.sprites[0].x + 27 - this.scrollX, i6 - 5, 20, 8192);
        directGraphics.drawImage(this.actorImages[5], this.sprites[0].x + 37 - this.scrollX, i6 + 30, 20, 8192);
        directGraphics.drawImage(this.actorImages[6], this.sprites[0].x + 51 - this.scrollX, i6 + 19, 20, 8192);
        directGraphics.drawImage(this.actorImages[7], this.sprites[0].x + 83 - this.scrollX, i6 + 9, 20, 8192);
        directGraphics.drawImage(this.actorImages[8], this.sprites[0].x + 83 - this.scrollX, i6 + 9, 20, 8192);

        // These two parts go through plain Graphics even in the mirrored branch, so they are never
        // flipped. Only their x moves to the other side.
        graphics.drawImage(this.actorImages[9], this.sprites[0].x + 125 - this.scrollX, i6 + 19, 20);
        graphics.drawImage(this.actorImages[9], this.sprites[0].x + 157 - this.scrollX, i6 + 39, 20);
      }
      break;
    case 5:
      int i8 = this.sprites[0].y - 15;
      if (this.sprites[0].facing == 0) {
        graphics.drawImage(this.actorImages[2], this.sprites[0].x + 55 - this.scrollX, i8 + 6, 20);
        // This part follows the shared bubble position rather than the sprite, so it moves with
        // bubbleX and bubbleBaseY.
        graphics.drawImage(this.actorImages[3], this.bubbleX - 5, this.bubbleBaseY - 5, 20);
      } else {
        directGraphics.drawImage(this.actorImages[2], this.sprites[0].x + 43 - this.scrollX, i8 + 6, 20, 8192);
        directGraphics.drawImage(this.actorImages[3], this.bubbleX + 15, this.bubbleBaseY - 5, 20, 8192);
      }
      break;
    case 8:
    case 10:
      int i7 = this.sprites[0].y;
      if (this.sprites[0].facing == 1) {
        directGraphics.drawImage(this.armImages[2], this.sprites[0].x + 60 - this.scrollX, i7, 20, 8192);
        // In state 8 the arm is drawn a second time, 30 pixels away, and the effect becomes a row
        // of three.
        if (this.sprites[0].state != 8) {
          directGraphics.drawImage(this.effectImagesB[0], this.sprites[0].x + 60 - this.scrollX - 15, i7 - 5, 20, 8192);
          directGraphics.drawImage(this.effectImagesB[1], this.sprites[0].x + 60 - this.scrollX - 10, i7 + 5, 20, 8192);
        }
        else {
          directGraphics.drawImage(this.armImages[2], this.sprites[0].x + 60 - this.scrollX + 30, i7, 20, 8192);
          directGraphics.drawImage(this.effectImagesB[1], this.sprites[0].x + 60 - this.scrollX - 10, i7 + 5, 20, 8192);
          directGraphics.drawImage(this.effectImagesB[1], this.sprites[0].x + 60 - this.scrollX + 10, i7 + 5, 20, 8192);
          directGraphics.drawImage(this.effectImagesB[1], this.sprites[0].x + 60 - this.scrollX + 30, i7 + 5, 20, 8192);
        }
      } else {
        graphics.drawImage(this.armImages[2], this.sprites[0].x + 60 - this.scrollX, i7, 20);
        if (this.sprites[0].state != 8) {
          graphics.drawImage(this.effectImagesB[0], this.sprites[0].x + 60 - this.scrollX - 25, i7 - 5, 20);
          graphics.drawImage(this.effectImagesB[1], this.sprites[0].x + 60 - this.scrollX - 20, i7 + 5, 20);
        }
        else {
          graphics.drawImage(this.armImages[2], this.sprites[0].x + 60 - this.scrollX - 30, i7, 20);
          graphics.drawImage(this.effectImagesB[1], this.sprites[0].x + 60 - this.scrollX - 20, i7 + 5, 20);
          graphics.drawImage(this.effectImagesB[1], this.sprites[0].x + 60 - this.scrollX - 40, i7 + 5, 20);
          graphics.drawImage(this.effectImagesB[1], this.sprites[0].x + 60 - this.scrollX - 60, i7 + 5, 20);
        }
      }
      break;
    case 6:
      int i3 = this.sprites[0].y;
      if (this.sprites[0].facing == 0) {
        graphics.drawImage(this.actorImages[0], this.sprites[0].x + 60 - this.scrollX, i3, 20);
        graphics.drawImage(this.actorImages[1], this.sprites[0].x + 60 - this.scrollX + 2, i3 + 20, 20);
        graphics.drawImage(this.actorImages[2], this.sprites[0].x + 60 - this.scrollX + 32, i3 + 22, 20);
        graphics.drawImage(this.actorImages[4], this.sprites[0].x + 60 - this.scrollX - 10, i3 + 15, 20);
        graphics.drawImage(this.actorImages[6], this.sprites[0].x + 60 - this.scrollX - 30, i3 + 10, 20);
      }
      else {
        directGraphics.drawImage(this.actorImages[0], this.sprites[0].x + 60 - this.scrollX, i3, 20, 8192);
        directGraphics.drawImage(this.actorImages[1], this.sprites[0].x + 60 - this.scrollX + 2, i3 + 20, 20, 8192);
        directGraphics.drawImage(this.actorImages[2], this.sprites[0].x + 60 - this.scrollX - 9, i3 + 22, 20, 8192);
        directGraphics.drawImage(this.actorImages[4], this.sprites[0].x + 60 - this.scrollX + 27, i3 + 15, 20, 8192);
        directGraphics.drawImage(this.actorImages[6], this.sprites[0].x + 60 - this.scrollX + 30, i3 + 10, 20, 8192);
      }
      break;
    case 3:
      int i2 = this.sprites[0].y;
      if (this.sprites[0].facing == 0) {
        graphics.drawImage(this.actorImages[2], this.sprites[0].x + 50 - this.scrollX, i2, 20);
        graphics.drawImage(this.actorImages[3], this.sprites[0].x + 58 - this.scrollX, i2 + 23, 20);
      }
      else {
        directGraphics.drawImage(this.actorImages[2], this.sprites[0].x + 70 - this.scrollX, i2, 20, 8192);
        directGraphics.drawImage(this.actorImages[3], this.sprites[0].x + 70 - this.scrollX, i2 + 21, 20, 8192);
      }
      break;
    }
  }

  /**
   * Draws stage props that are anchored to the bubble position, not to the sprite.
   */
  private void drawAnchorSprites(Graphics graphics)
  {
    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
    switch (this.stage) {
    case 3:
      graphics.drawImage(this.actorImages[5], this.bubbleX, this.bubbleBaseY, 20);

      break;
    case 4:
      // Six copies of the same image are stacked upward from bubbleBaseY, 16 to 200 pixels above
      // it.
      graphics.drawImage(this.actorImages[10], this.bubbleX, this.bubbleBaseY - 16, 20);
      graphics.drawImage(this.actorImages[10], this.bubbleX, this.bubbleBaseY - 46, 20);
      graphics.drawImage(this.actorImages[10], this.bubbleX, this.bubbleBaseY - 84, 20);
      graphics.drawImage(this.actorImages[10], this.bubbleX, this.bubbleBaseY - 124, 20);
      graphics.drawImage(this.actorImages[10], this.bubbleX, this.bubbleBaseY - 160, 20);
      graphics.drawImage(this.actorImages[10], this.bubbleX, this.bubbleBaseY - 200, 20);
      directGraphics.drawImage(this.actorImages[0], this.bubbleX, this.bubbleBaseY + 15, 20, 8192);

      break;
    case 6:
      if (this.sprites[0].facing == 0)
        graphics.drawImage(this.actorImages[6], this.bubbleX, this.bubbleBaseY + 5, 20);
      else
        directGraphics.drawImage(this.actorImages[6], this.bubbleX, this.bubbleBaseY + 5, 20, 8192);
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
        graphics.drawImage(this.activeFrames[5], this.enemies[index].x + 58 - this.scrollX, i, 20);
      }
      else if (this.enemies[index].state == 7) {
        graphics.drawImage(this.activeFrames[4], this.enemies[index].x + 60 - this.scrollX, i, 20);
      }
      else if (this.enemies[index].frame == 0) {
        graphics.drawImage(this.activeFrames[0], this.enemies[index].x + 60 - this.scrollX, i, 20);

        // The overlay frame 3 appears only in stages 0 and 2, in stage 7 when battleMode is below
        // 2, and in stage 5 when battleMode is 1. When flipped, its offset changes from -4 to +27
        // so that it stays on the same body part.
        if ((this.stage == 0) || (this.stage == 2) || ((this.stage == 7) && (this.battleMode < 2)) || ((this.stage == 5) && (this.battleMode == 1)))
          graphics.drawImage(this.activeFrames[3], this.enemies[index].x + 60 - this.scrollX - 4, i + 12, 20);
      } else {
        graphics.drawImage(this.activeFrames[1], this.enemies[index].x + 60 - this.scrollX, i, 20);

        if ((this.stage == 0) || (this.stage == 2) || ((this.stage == 7) && (this.battleMode < 2)) || ((this.stage == 5) && (this.battleMode == 1)))
          graphics.drawImage(this.activeFrames[3], this.enemies[index].x + 60 - this.scrollX - 4, i + 12, 20);
      }
      break;
    case 1:
      if (this.enemies[index].state == 2) {
        graphics.drawImage(this.activeFrames[5], this.enemies[index].x + 58 - this.scrollX, i, 20);
      }
      else if (this.enemies[index].state == 6) {
        directGraphics.drawImage(this.activeFrames[4], this.enemies[index].x + 60 - this.scrollX + 20, i, 20, 8192);
      }
      else if (this.enemies[index].frame == 0) {
        directGraphics.drawImage(this.activeFrames[0], this.enemies[index].x + 60 - this.scrollX, i, 20, 8192);

        if ((this.stage == 0) || (this.stage == 2) || ((this.stage == 7) && (this.battleMode < 2)) || ((this.stage == 5) && (this.battleMode == 1)))
          directGraphics.drawImage(this.activeFrames[3], this.enemies[index].x + 60 - this.scrollX + 27, i + 12, 20, 8192);
      }
      else
      {
        directGraphics.drawImage(this.activeFrames[1], this.enemies[index].x + 60 - this.scrollX, i, 20, 8192);

        if ((this.stage == 0) || (this.stage == 2) || ((this.stage == 7) && (this.battleMode < 2)) || ((this.stage == 5) && (this.battleMode == 1)))
          directGraphics.drawImage(this.activeFrames[3], this.enemies[index].x + 60 - this.scrollX + 27, i + 12, 20, 8192);
      }
    }
  }

  private void checkDefeat()
  {
    // Lives are kept per stage and per battleMode. Zero or a negative count switches to state 13.
    if (this.stageLives[this.stage][this.battleMode] <= 0) this.gameState = 13;
  }

  private void drawHitEffect(Graphics graphics)
  {
    // A jitter of 0 to 10 pixels shakes the bubble, toward the left when cursorX is 1 and toward
    // the right otherwise.
    int i = randomRange(0, 10);
    graphics.setColor(255, 0, 0);

    if (this.cursorX == 1) graphics.drawImage(this.bubbleImage, this.bubbleX - i, this.bubbleY - 20, 20);
    else graphics.drawImage(this.bubbleImage, this.bubbleX + i, this.bubbleY - 20, 20);

    this.comboCount += 1;
    // Integer score step for the new combo length n: (n(n-3)+2)/4. For n = 1, 2, 3 it gives 0. For
    // n = 4 it gives 1, for n = 5 it gives 3, and for n = 6 it gives 5. Combos 5 and 6 also add
    // the 100 bonus below.
    this.score4 += (this.comboCount * (this.comboCount - 3) + 2) / 4;

    if ((this.comboCount == 5) || (this.comboCount == 6)) this.score4 += 100;

    // The combo counter is drawn only while comboCount2 is at most 10, and drawing it resets
    // comboCount2 to 0.
    if (this.comboCount2 <= 10) {
      drawNumber(graphics, this.comboCount, 135, 14);
      graphics.drawImage(this.bubbleImage, 145, 14, 20);
      this.comboCount2 = 0;
    }
    this.attackFlag = 0;
    this.cursor = 0;
  }

  private void drawDefeatedMonster(Graphics graphics, int index)
  {
    int i = this.enemies[index].y;
    switch (this.enemies[index].direction) {
    case 0:
    case 1:
      graphics.drawImage(this.activeFrames[5], this.enemies[index].x + 58 - this.scrollX, i, 20);
    }

    // The enemy advances after its defeated frame has been drawn, so the health check below sees
    // the value after the advance.
    this.enemies[index].advance();

    // Out of health: park the enemy far off screen
    if (this.enemies[index].health[this.stage][this.battleMode] <= 0) {
      this.enemies[index].direction = 1;
      this.enemies[index].x = 9999;
      this.enemies[index].y = 9999;
    }
  }

  /**
   * Walks a fixed five enemies, so the enemies array must hold at least 5 entries. Every enemy
   * moves on every call, before the layer filter. Only enemies whose layer equals index are drawn.
   */
  private void drawMonsters(Graphics graphics, int index)
  {
    for (int i = 0; i < 5; i++) {
      this.enemies[i].move(graphics);
      // Runs once per enemy, so the switch to state 13 can happen in the middle of this pass.
      checkDefeat();
      if (this.enemies[i].layer == index) {
        if ((this.enemies[i].state == 3) || (this.enemies[i].state == 2)) {
          drawDefeatedMonster(graphics, i);
        }
        else if (this.enemies[i].hitFlag != 1) {
          drawMonster(graphics, i);
        }
        else {
          drawEnemy(graphics, i);

          // The hit flash is cleared once more than 2 beats have passed since the last hit, or
          // straight away while beat is below 2. Clearing it also records the current beat.
          if ((this.beat - this.enemies[i].lastHitBeat > 2) || (this.beat < 2)) {
            this.enemies[i].lastHitBeat = this.beat;
            this.enemies[i].hitFlag = 0;
          }
        }
      }
    }
  }

  /**
   * Draws the hero and the aim overlay only on the pass whose height equals energy.
   */
  private void drawEffectLayer(Graphics graphics, int height)
  {
    if (this.energy == height) {
      if (this.cursor == 1) drawScene(graphics);
      else {
        drawHero(graphics);

        // Phase 2 resets idleTicks on every frame in which the hero is drawn.
        if (this.phase == 2) {
          this.idleTicks = 0;
        }
      }

      // Difficulty 0 draws no aim overlay. Levels 1 and 2 switch between two images on even and
      // odd frame2 values.
      if (this.difficultyLevel == 1) {
        if (this.frame2 % 2 == 0)
          graphics.drawImage(this.fxImages[0], this.aimOffset + 8, this.cursorY2 - 10, 20);
        else graphics.drawImage(this.fxImages[1], this.aimOffset + 8, this.cursorY2 - 10, 20);
      }
      else if (this.difficultyLevel == 2) {
        if (this.frame2 % 2 == 0)
          graphics.drawImage(this.altImages2[6], this.aimOffset + 8, this.cursorY2 - 10, 20);
        else
          graphics.drawImage(this.fxImages[2], this.aimOffset + 8, this.cursorY2 - 10, 20);
      }
    }
  }
}
