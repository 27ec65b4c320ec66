import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.util.Timer;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that plays scripted scenes. scene picks the script, step the position within
 * it, and frame the pose within the current step. paintScene reads all three and advances frame as
 * a side effect.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
    GameLogic logic;
    Timer timer;
    public Actor[] actors;
    int counter = 0;
    /**
     * Set to 500 on the first frame of the flash steps in scenes 2 and 8. This class never
     * restores it, so the value lasts beyond the step that set it.
     */
    int delay;
    private Image[] heroFrames;
    int index;
    Image starImage;
    Image[] flashImages;
    Image[] movingImages;
    Image[] effectImages;
    Image[] blinkImages;
    public int screenWidth;
    public int screenHeight;
    public int baseY;
    int scene;
    int step;
    /**
     * Advanced once per paint of an animated step, then held at the last pose (3 or 6), so it
     * counts paints, not time. It has to be 0 when a step starts, or that step opens partway
     * through its animation. paintScene itself resets it to 0 only in scene 10 step 18.
     */
    int frame;
    /**
     * Read by drawTextBox. Most steps set it just before the box. Scene 8 step 2 does not, so
     * there the box keeps the style left by the previous paint.
     */
    int boxStyle;

    // Draws the scripted animation of the current scene and step.
    // Images drawn through DirectGraphics use manipulation 8192 (horizontal flip).
    private void paintScene(Graphics g) {
        // dg and g draw to the same target, so calls take effect in the order written: images
        // first, then the text box on top. Only the listed even steps draw anything; every other
        // step value falls to default and paints nothing here.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        switch (scene) {
            case 1:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            // Entrance over four paints: heroFrames[0..3] at x = 0, 3, 6, 10, then
                            // frame 3 holds at x = 10. heroFrames needs at least four entries.
                            // Later steps draw heroFrames[3] at (10, 50), which matches where this
                            // slide ends.
                            dg.drawImage(heroFrames[0], 0, 50, 20, 8192);
                            frame++;
                        } else if (frame == 1) {
                            dg.drawImage(heroFrames[1], 3, 50, 20, 8192);
                            frame++;
                        } else if (frame == 2) {
                            dg.drawImage(heroFrames[2], 6, 50, 20, 8192);
                            frame++;
                        } else if (frame == 3) {
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            frame = 3;
                        }
                        boxStyle = 1;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 2:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        if (frame == 0) {
                            // Both images move left 10 px per paint, from 130 to 100 and from 110
                            // to 80, and hold from the fourth paint on.
                            g.drawImage(movingImages[0], 130, 30, 20);
                            g.drawImage(movingImages[1], 110, 60, 20);
                            frame++;
                        } else if (frame == 1) {
                            g.drawImage(movingImages[0], 120, 30, 20);
                            g.drawImage(movingImages[1], 100, 60, 20);
                            frame++;
                        } else if (frame == 2) {
                            g.drawImage(movingImages[0], 110, 30, 20);
                            g.drawImage(movingImages[1], 90, 60, 20);
                            frame++;
                        } else if (frame == 3) {
                            g.drawImage(movingImages[0], 100, 30, 20);
                            g.drawImage(movingImages[1], 80, 60, 20);
                            frame = 3;
                        }
                        boxStyle = 3;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 4:
                        paintDialogStep(g, 1);
                        break;
                    case 6:
                        paintDialogStep(g, 3);
                        break;
                    case 8:
                        paintDialogStep(g, 1);
                        break;
                    case 10:
                        paintDialogStep(g, 3);
                        break;
                    case 12:
                        paintDialogStep(g, 1);
                        break;
                    case 14:
                        paintDialogStep(g, 3);
                        break;
                    case 16:
                        paintDialogStep(g, 1);
                        break;
                    case 18:
                        paintDialogStep(g, 3);
                        break;
                    case 20:
                        paintDialogStep(g, 1);
                        break;
                    case 22:
                        // Closing step of the scene: a style 0 box plus the fixed prompt string.
                        // The string sits 10 px right of and 12 px below the box origin passed to
                        // drawTextBox; for baseY = 100 the origin is at y 138 and the string at y
                        // 150. Unlike the closing steps of scenes 5 to 11, no hero is drawn here.
                        boxStyle = 0;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, 20);
                        break;
                    default:
                        break;
                }
                return;
            case 2:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            dg.drawImage(heroFrames[0], 0, 50, 20, 8192);
                            frame++;
                        } else if (frame == 1) {
                            dg.drawImage(heroFrames[1], 3, 50, 20, 8192);
                            frame++;
                        } else if (frame == 2) {
                            dg.drawImage(heroFrames[2], 6, 50, 20, 8192);
                            frame++;
                        } else if (frame == 3) {
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            frame = 3;
                        }
                        // blinkImages[1] is drawn on every paint of this step, whatever frame is,
                        // so it stays visible while the hero slides in.
                        g.drawImage(blinkImages[1], 100, 30, 20);
                        boxStyle = 1;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 2:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        // Blink: frames 0 and 2 draw blinkImages[1] and then blinkImages[0].
                        // Frames 1 and 3 draw neither, so once frame 3 holds, the spot stays
                        // empty.
                        if (frame == 0) {
                            g.drawImage(blinkImages[1], 100, 30, 20);
                            frame++;
                        } else if (frame == 1) {
                            frame++;
                        } else if (frame == 2) {
                            g.drawImage(blinkImages[0], 100, 30, 20);
                            frame++;
                        } else if (frame == 3) {
                            frame = 3;
                        }
                        boxStyle = 3;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 4:
                        // Seven-paint flash. Frames 1, 2, 4 and 5 overlay flashImages[0] and then
                        // [1], twice over. Frames 0, 3 and 6 show only the hero, and frame 6
                        // holds. Because delay is set on frame 0 and never reset here, the new
                        // value applies to everything after this step as well.
                        if (frame == 0) {
                            delay = 500;
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            frame++;
                        } else if (frame == 1) {
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            g.drawImage(flashImages[0], 0, 70, 20);
                            frame++;
                        } else if (frame == 2) {
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            g.drawImage(flashImages[1], 0, 70, 20);
                            frame++;
                        } else if (frame == 3) {
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            frame++;
                        } else if (frame == 4) {
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            g.drawImage(flashImages[0], 0, 70, 20);
                            frame++;
                        } else if (frame == 5) {
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            g.drawImage(flashImages[1], 0, 70, 20);
                            frame++;
                        } else if (frame == 6) {
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            frame = 6;
                        }
                        boxStyle = 1;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 6:
                        paintDialogStep(g, 1);
                        break;
                    case 8:
                        paintDialogStep(g, 3);
                        break;
                    case 10:
                        paintDialogStep(g, 1);
                        break;
                    case 12:
                        paintDialogStep(g, 3);
                        break;
                    case 14:
                        paintDialogStep(g, 1);
                        break;
                    case 16:
                        paintDialogStep(g, 3);
                        break;
                    case 18:
                        paintDialogStep(g, 1);
                        break;
                    case 20:
                        paintDialogStep(g, 3);
                        break;
                    case 22:
                        paintDialogStep(g, 1);
                        break;
                    case 24:
                        paintDialogStep(g, 3);
                        break;
                    case 26:
                        paintDialogStep(g, 1);
                        break;
                    case 28:
                        paintDialogStep(g, 3);
                        break;
                    case 30:
                        paintDialogStep(g, 1);
                        break;
                    case 32:
                        paintDialogStep(g, 3);
                        break;
                    case 34:
                        paintDialogStep(g, 1);
                        break;
                    case 36:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        boxStyle = 1;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 38:
                        boxStyle = 0;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, 20);
                        break;
                    default:
                        break;
                }
                return;
            case 3:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            dg.drawImage(heroFrames[0], 0, 50, 20, 8192);
                            frame++;
                        } else if (frame == 1) {
                            dg.drawImage(heroFrames[1], 3, 50, 20, 8192);
                            frame++;
                        } else if (frame == 2) {
                            dg.drawImage(heroFrames[2], 6, 50, 20, 8192);
                            frame++;
                        } else if (frame == 3) {
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            frame = 3;
                        }
                        // Unlike the entrance steps of scenes 1 and 2, this one draws no text box.
                        break;
                    case 2:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        if (frame == 0) {
                            // Alternates movingImages[0] and [1] while stepping left from x 130 to
                            // 100, flipped like the hero. Holds movingImages[1] at x 100.
                            dg.drawImage(movingImages[0], 130, 30, 20, 8192);
                            frame++;
                        } else if (frame == 1) {
                            dg.drawImage(movingImages[1], 120, 30, 20, 8192);
                            frame++;
                        } else if (frame == 2) {
                            dg.drawImage(movingImages[0], 110, 30, 20, 8192);
                            frame++;
                        } else if (frame == 3) {
                            dg.drawImage(movingImages[1], 100, 30, 20, 8192);
                            frame = 3;
                        }
                        boxStyle = 3;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 4:
                        paintDialogStep(g, 1);
                        break;
                    case 6:
                        paintDialogStep(g, 3);
                        break;
                    case 8:
                        paintDialogStep(g, 1);
                        break;
                    case 10:
                        paintDialogStep(g, 3);
                        break;
                    case 12:
                        paintDialogStep(g, 1);
                        break;
                    case 14:
                        paintDialogStep(g, 3);
                        break;
                    case 16:
                        paintDialogStep(g, 1);
                        break;
                    case 18:
                        paintDialogStep(g, 3);
                        break;
                    case 20:
                        paintDialogStep(g, 1);
                        break;
                    case 22:
                        paintDialogStep(g, 1);
                        break;
                    case 24:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        // Mirror of step 2: starts with movingImages[1] at x 100 and ends holding
                        // movingImages[0] at x 130.
                        if (frame == 0) {
                            dg.drawImage(movingImages[1], 100, 30, 20, 8192);
                            frame++;
                        } else if (frame == 1) {
                            dg.drawImage(movingImages[0], 110, 30, 20, 8192);
                            frame++;
                        } else if (frame == 2) {
                            dg.drawImage(movingImages[1], 120, 30, 20, 8192);
                            frame++;
                        } else if (frame == 3) {
                            dg.drawImage(movingImages[0], 130, 30, 20, 8192);
                            frame = 3;
                        }
                        boxStyle = 3;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 26:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        boxStyle = 1;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 28:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        boxStyle = 1;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 30:
                        boxStyle = 0;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, 20);
                        break;
                    default:
                        break;
                }
                return;
            case 4:
                switch (step) {
                    case 0:
                        paintDialogStep(g, 1);
                        break;
                    case 2:
                        paintDialogStep(g, 3);
                        break;
                    case 4:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        if (frame == 0) {
                            // Needs actors non-null with at least one element. The effect follows
                            // that actor's current y, drawn 5 px above it. It shows on frames 0
                            // and 2, skips frame 1, and stays off once frame 3 holds, so it
                            // flashes twice and then disappears.
                            g.drawImage(effectImages[0], 95, actors[0].y - 5, 20);
                            frame++;
                        } else if (frame == 1) {
                            frame++;
                        } else if (frame == 2) {
                            g.drawImage(effectImages[0], 95, actors[0].y - 5, 20);
                            frame++;
                        } else if (frame == 3) {
                            frame = 3;
                        }
                        boxStyle = 1;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 6:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        boxStyle = 1;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 8:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        if (frame == 0) {
                            // Three paints of stars at fixed positions, then frame 3 holds with
                            // only the hero. This step draws no text box.
                            g.drawImage(starImage, 100, 30, 20);
                            g.drawImage(starImage, 50, 60, 20);
                            g.drawImage(starImage, 100, 110, 20);
                            frame++;
                        } else if (frame == 1) {
                            g.drawImage(starImage, 30, 60, 20);
                            g.drawImage(starImage, 80, 60, 20);
                            g.drawImage(starImage, 30, 40, 20);
                            frame++;
                        } else if (frame == 2) {
                            g.drawImage(starImage, 80, 80, 20);
                            g.drawImage(starImage, 30, 90, 20);
                            frame++;
                        } else if (frame == 3) {
                            frame = 3;
                        }
                        break;
                    case 10:
                        boxStyle = 0;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, 20);
                        break;
                    default:
                        break;
                }
                return;
            case 5:
                switch (step) {
                    case 0:
                        paintDialogStep(g, 1);
                        break;
                    case 2:
                        paintDialogStep(g, 3);
                        break;
                    case 4:
                        paintDialogStep(g, 1);
                        break;
                    case 6:
                        paintDialogStep(g, 3);
                        break;
                    case 8:
                        paintDialogStep(g, 1);
                        break;
                    case 10:
                        paintDialogStep(g, 3);
                        break;
                    case 12:
                        paintDialogStep(g, 1);
                        break;
                    case 14:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        if (frame == 0) {
                            // Five-piece effect placed relative to actors[0].y: the top row at y -
                            // 35 and the bottom row at y + 1. For y = 80 that puts them at 45 and
                            // 81. It shows on frames 0 and 2 and is gone from frame 3 on.
                            g.drawImage(effectImages[0], 55, actors[0].y - 30 - 5, 20);
                            g.drawImage(effectImages[1], 43, actors[0].y - 30 - 5, 20);
                            g.drawImage(effectImages[2], 84, actors[0].y - 30 - 5, 20);
                            g.drawImage(effectImages[3], 53, actors[0].y - 30 + 31, 20);
                            g.drawImage(effectImages[4], 72, actors[0].y - 30 + 31, 20);
                            frame++;
                        } else if (frame == 1) {
                            frame++;
                        } else if (frame == 2) {
                            g.drawImage(effectImages[0], 55, actors[0].y - 30 - 5, 20);
                            g.drawImage(effectImages[1], 43, actors[0].y - 30 - 5, 20);
                            g.drawImage(effectImages[2], 84, actors[0].y - 30 - 5, 20);
                            g.drawImage(effectImages[3], 53, actors[0].y - 30 + 31, 20);
                            g.drawImage(effectImages[4], 72, actors[0].y - 30 + 31, 20);
                            frame++;
                        } else if (frame == 3) {
                            frame = 3;
                        }
                        boxStyle = 3;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 16:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        boxStyle = 1;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 18:
                        boxStyle = 0;
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, 20);
                        break;
                    default:
                        break;
                }
                return;
            case 6:
                switch (step) {
                    case 0:
                        paintDialogStep(g, 1);
                        break;
                    case 2:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        if (frame == 0) {
                            // Single effect 30 px above actors[0].y. It blinks twice and then
                            // stays off, like the effect in scene 4 step 4.
                            g.drawImage(effectImages[0], 55, actors[0].y - 30, 20);
                            frame++;
                        } else if (frame == 1) {
                            frame++;
                        } else if (frame == 2) {
                            g.drawImage(effectImages[0], 55, actors[0].y - 30, 20);
                            frame++;
                        } else if (frame == 3) {
                            frame = 3;
                        }
                        boxStyle = 3;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 4:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        boxStyle = 1;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 6:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        boxStyle = 1;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 8:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        boxStyle = 1;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 10:
                        boxStyle = 0;
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, 20);
                        break;
                    default:
                        break;
                }
                return;
            case 7:
                switch (step) {
                    case 0:
                        paintDialogStep(g, 1);
                        break;
                    case 2:
                        paintDialogStep(g, 3);
                        break;
                    case 4:
                        paintDialogStep(g, 1);
                        break;
                    case 6:
                        paintDialogStep(g, 3);
                        break;
                    case 8:
                        paintDialogStep(g, 1);
                        break;
                    case 10:
                        boxStyle = 0;
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, 20);
                        break;
                    default:
                        break;
                }
                return;
            case 8:
                switch (step) {
                    case 0:
                        paintDialogStep(g, 1);
                        break;
                    case 2:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        if (frame == 0) {
                            // Slides movingImages[1] right from x 100 to 130, the opposite
                            // direction to the moving images in scene 1 step 2.
                            g.drawImage(movingImages[1], 100, 70, 20);
                            frame++;
                        } else if (frame == 1) {
                            g.drawImage(movingImages[1], 110, 70, 20);
                            frame++;
                        } else if (frame == 2) {
                            g.drawImage(movingImages[1], 120, 70, 20);
                            frame++;
                        } else if (frame == 3) {
                            g.drawImage(movingImages[1], 130, 70, 20);
                            frame = 3;
                        }
                        // boxStyle is not assigned in this step, so the box uses the style set by
                        // an earlier paint.
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 4:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        boxStyle = 1;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 6:
                        if (frame == 0) {
                            // Same seven-paint flash as scene 2 step 4, and it changes delay the
                            // same way.
                            delay = 500;
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            frame++;
                        } else if (frame == 1) {
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            g.drawImage(flashImages[0], 0, 70, 20);
                            frame++;
                        } else if (frame == 2) {
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            g.drawImage(flashImages[1], 0, 70, 20);
                            frame++;
                        } else if (frame == 3) {
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            frame++;
                        } else if (frame == 4) {
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            g.drawImage(flashImages[0], 0, 70, 20);
                            frame++;
                        } else if (frame == 5) {
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            g.drawImage(flashImages[1], 0, 70, 20);
                            frame++;
                        } else if (frame == 6) {
                            dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                            frame = 6;
                        }
                        boxStyle = 1;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 8:
                        boxStyle = 0;
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, 20);
                        break;
                    default:
                        break;
                }
                return;
            case 9:
                switch (step) {
                    case 0:
                        paintDialogStep(g, 1);
                        break;
                    case 2:
                        paintDialogStep(g, 3);
                        break;
                    case 4:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        if (frame == 0) {
                            // Shows movingImages[0] on frames 0 and 2 only, then leaves it hidden
                            // once frame 3 holds.
                            g.drawImage(movingImages[0], 100, 70, 20);
                            frame++;
                        } else if (frame == 1) {
                            frame++;
                        } else if (frame == 2) {
                            g.drawImage(movingImages[0], 100, 70, 20);
                            frame++;
                        } else if (frame == 3) {
                            frame = 3;
                        }
                        boxStyle = 1;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 6:
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        // Style 0 box without the prompt string. Only step 8 adds the prompt.
                        boxStyle = 0;
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        break;
                    case 8:
                        boxStyle = 0;
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, 20);
                        break;
                    default:
                        break;
                }
                return;
            case 10:
                switch (step) {
                    case 0:
                        paintDialogStep(g, 3);
                        break;
                    case 2:
                        paintDialogStep(g, 3);
                        break;
                    case 4:
                        paintDialogStep(g, 1);
                        break;
                    case 6:
                        paintDialogStep(g, 1);
                        break;
                    case 8:
                        paintDialogStep(g, 3);
                        break;
                    case 10:
                        paintDialogStep(g, 3);
                        break;
                    case 12:
                        paintDialogStep(g, 1);
                        break;
                    case 14:
                        paintDialogStep(g, 3);
                        break;
                    case 16:
                        paintDialogStep(g, 3);
                        break;
                    case 18:
                        // Screen flashes white and black in a loop
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        // Unlike every other step, frame never holds here. Frame 4 draws only the
                        // hero and wraps to 0, so the cycle is five paints long: white, black,
                        // white, black, hero only. It repeats until step changes. The fills are 20
                        // px taller than screenHeight.
                        if (frame == 0) {
                            g.setColor(255, 255, 255);
                            g.fillRect(0, 0, screenWidth, screenHeight + 20);
                            g.drawImage(movingImages[0], 100, 30, 20);
                            g.drawImage(movingImages[1], 80, 60, 20);
                            frame++;
                        } else if (frame == 1) {
                            g.setColor(0, 0, 0);
                            g.fillRect(0, 0, screenWidth, screenHeight + 20);
                            frame++;
                        } else if (frame == 2) {
                            g.setColor(255, 255, 255);
                            g.fillRect(0, 0, screenWidth, screenHeight + 20);
                            g.drawImage(movingImages[0], 100, 30, 20);
                            g.drawImage(movingImages[1], 80, 60, 20);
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
                        boxStyle = 0;
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, 20);
                        break;
                    default:
                        break;
                }
                return;
            case 11:
                switch (step) {
                    case 0:
                        // Each dialog case in scene 11 returns directly, with the same effect as
                        // break followed by the outer break.
                        paintDialogStep(g, 3);
                        return;
                    case 2:
                        paintDialogStep(g, 1);
                        return;
                    case 4:
                        paintDialogStep(g, 3);
                        return;
                    case 6:
                        paintDialogStep(g, 1);
                        return;
                    case 8:
                        paintDialogStep(g, 1);
                        return;
                    case 10:
                        paintDialogStep(g, 3);
                        return;
                    case 12:
                        paintDialogStep(g, 1);
                        return;
                    case 14:
                        paintDialogStep(g, 3);
                        return;
                    case 16:
                        paintDialogStep(g, 1);
                        return;
                    case 18:
                        paintDialogStep(g, 3);
                        return;
                    case 20:
                        paintDialogStep(g, 1);
                        return;
                    case 22:
                        paintDialogStep(g, 3);
                        return;
                    case 24:
                        paintDialogStep(g, 3);
                        return;
                    case 26:
                        boxStyle = 0;
                        dg.drawImage(heroFrames[3], 10, 50, 20, 8192);
                        drawTextBox(g, 23, baseY + 38, 130, 40);
                        g.drawString("\u6309\u786e\u8ba4\u952e\u7ee7\u7eed", 33, baseY + 50, 20);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
