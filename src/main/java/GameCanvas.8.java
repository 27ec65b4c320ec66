import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.util.Timer;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Nokia canvas that paints scripted scenes: stage picks the scene, step picks a part
 * of it, and frame walks a short animation inside that part. The image arrays and sprites must be
 * loaded before a paint reaches a step that indexes them, or paintScene throws.
 */
public final class GameCanvas extends FullCanvas implements Runnable{

    /**
     * Selects the scene. Only 0 to 3 and 6 to 10 draw anything here.
     */
    int stage;
    /**
     * Only even values have drawing. The last handled step differs per stage, from 6 in stage 3 to
     * 24 in stage 9.
     */
    int step;
    /**
     * Vertical origin of the arrow panel and the prompt text. The animated images do not depend on
     * it.
     */
    public int baseY;
    int mode;
    private Image[] countImages;
    Image[] activeFrames;
    Image altImage;
    Image[] altFrames;
    Image[] bodyImages;
    GameTimerTask controller;
    Timer timer;
    public PowerMeter[] sprites;
    /**
     * Animation counter for the current step. It starts at 0, rises by one per paint and stops at
     * 3, or at 4 in stage 6 step 0.
     */
    int frame;
    int frame3 = 0;
    int index;

    // Draws the animation for the current stage and step, advancing the frame counter up to its last frame.
    private void paintScene(Graphics graphics) {
        // Only the DirectGraphics path can mirror an image, so every FLIP_HORIZONTAL draw goes
        // through it while plain draws use graphics. Both write to the same surface in call order,
        // so later draws cover earlier ones where they overlap.
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
        // Each paint advances frame by at most one, so the animation speed equals the repaint
        // rate. Only even step values have cases. Odd steps, stages 4 and 5, and any unlisted
        // stage or step draw nothing and leave frame and mode unchanged.
        switch (stage) {
            case 0:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            // Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4), so each
                            // coordinate pair is the image's top-left corner. The x values 130,
                            // 120, 110, 100 slide the image 10 px left per paint until it rests at
                            // (100, 30).
                            graphics.drawImage(activeFrames[1], 130, 30, 20);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(activeFrames[1], 120, 30, 20);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(activeFrames[1], 110, 30, 20);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(activeFrames[1], 100, 30, 20);
                            // Assigning 3 again pins the counter on the last frame, so every later
                            // paint redraws this final pose instead of wrapping back to frame 0.
                            frame = 3;
                        }
                        // mode is a field, so the value written here persists after the call until
                        // another step writes it. Every step that draws the panel sets mode first.
                        mode = 2;
                        // The panel and the prompt text are offset from baseY, while the animated
                        // images use fixed y values. Changing baseY therefore moves only the panel
                        // and the prompt.
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 2:
                        // This redraws the image that settled in step 0 at its resting spot, so
                        // the first arrival stays in the scene while the second one slides in at y
                        // 60.
                        graphics.drawImage(activeFrames[1], 100, 30, 20);
                        if (frame == 0) {
                            graphics.drawImage(activeFrames[1], 130, 60, 20);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(activeFrames[1], 120, 60, 20);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(activeFrames[1], 110, 60, 20);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(activeFrames[1], 100, 60, 20);
                            frame = 3;
                        }
                        mode = 3;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 4:
                        if (frame == 0) {
                            // The four count images are shown in turn, indices 0 to 3 at x 0, 3, 6
                            // and 10, all mirrored, so countImages needs at least four entries.
                            // The last one, countImages[3] at (10, 50), is redrawn as a fixed
                            // image by later steps of the same stage.
                            directGraphics.drawImage(countImages[0], 0, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            directGraphics.drawImage(countImages[1], 3, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            directGraphics.drawImage(countImages[2], 6, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            directGraphics.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        paintChoice(graphics, 1);
                        break;

                    case 6:
                        // Apart from the count animation in step 4, steps 4 to 16 draw only
                        // through paintChoice. The argument passed on each step is the only thing
                        // that differs between them.
                        paintChoice(graphics, 2);
                        break;

                    case 8:
                        paintChoice(graphics, 1);
                        break;

                    case 10:
                        paintChoice(graphics, 3);
                        break;

                    case 12:
                        paintChoice(graphics, 1);
                        break;

                    case 14:
                        paintChoice(graphics, 2);
                        break;

                    case 16:
                        paintChoice(graphics, 1);
                        break;

                    case 18:
                        directGraphics.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                        // This step blinks. Frames 0 and 2 draw both images at rest, and frames 1
                        // and 3 draw neither. Because the counter stops at 3, the held state
                        // leaves both images hidden.
                        if (frame == 0) {
                            graphics.drawImage(activeFrames[1], 100, 60, 20);
                            graphics.drawImage(activeFrames[1], 100, 30, 20);
                            frame++;
                        } else if (frame == 1) {
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(activeFrames[1], 100, 60, 20);
                            graphics.drawImage(activeFrames[1], 100, 30, 20);
                            frame++;
                        } else if (frame == 3) {
                            frame = 3;
                        }
                        mode = 3;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 20:
                        directGraphics.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                        mode = 1;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 22:
                        mode = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        // This is the final step of the stage: mode 0 plus the prompt "press the
                        // confirm key to continue". The prompt's y is baseY + 50, which is 12 px
                        // below the panel's y argument of baseY + 38.
                        graphics.drawString("按确认键继续", 33, baseY + 50, 20);
                        break;
                }
                break;

            case 1:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            directGraphics.drawImage(countImages[0], 0, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            directGraphics.drawImage(countImages[1], 3, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            directGraphics.drawImage(countImages[2], 6, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            directGraphics.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        mode = 1;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 2:
                        directGraphics.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                        if (frame == 0) {
                            graphics.drawImage(activeFrames[1], 130, 30, 20);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(activeFrames[1], 120, 30, 20);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(activeFrames[1], 110, 30, 20);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(activeFrames[1], 100, 30, 20);
                            frame = 3;
                        }
                        mode = 3;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 4:
                        directGraphics.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                        graphics.drawImage(activeFrames[1], 100, 30, 20);
                        if (frame == 0) {
                            graphics.drawImage(activeFrames[1], 130, 60, 20);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(activeFrames[1], 120, 60, 20);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(activeFrames[1], 110, 60, 20);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(activeFrames[1], 100, 60, 20);
                            frame = 3;
                        }
                        mode = 2;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 6:
                        paintChoice(graphics, 1);
                        break;

                    case 8:
                        paintChoice(graphics, 3);
                        break;

                    case 10:
                        paintChoice(graphics, 1);
                        break;

                    case 12:
                        paintChoice(graphics, 3);
                        break;

                    case 14:
                        paintChoice(graphics, 1);
                        break;

                    case 16:
                        paintChoice(graphics, 2);
                        break;

                    case 18:
                        paintChoice(graphics, 1);
                        break;

                    case 20:
                        mode = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        graphics.drawString("按确认键继续", 33, baseY + 50, 20);
                        break;
                }
                break;

            case 2:
                switch (step) {
                    case 0:
                        directGraphics.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                        if (frame == 0) {
                            // activeFrames[0] and [1] alternate on successive frames, giving a
                            // two-image cycle while sliding. Frame 3 always ends on
                            // activeFrames[1], which is the image later steps redraw at rest, so
                            // the pose does not jump between steps.
                            graphics.drawImage(activeFrames[0], 130, 30, 20);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(activeFrames[1], 120, 30, 20);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(activeFrames[0], 110, 30, 20);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(activeFrames[1], 100, 30, 20);
                            frame = 3;
                        }
                        mode = 3;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 2:
                        directGraphics.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                        graphics.drawImage(activeFrames[1], 100, 30, 20);
                        if (frame == 0) {
                            graphics.drawImage(activeFrames[0], 130, 60, 20);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(activeFrames[1], 121, 60, 20);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(activeFrames[0], 110, 60, 20);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(activeFrames[1], 100, 60, 20);
                            frame = 3;
                        }
                        mode = 2;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 4:
                        paintChoice(graphics, 1);
                        break;

                    case 6:
                        paintChoice(graphics, 3);
                        break;

                    case 8:
                        paintChoice(graphics, 1);
                        break;

                    case 10:
                        paintChoice(graphics, 2);
                        break;

                    case 12:
                        paintChoice(graphics, 1);
                        break;

                    case 14:
                        mode = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        graphics.drawString("按确认键继续", 33, baseY + 50, 20);
                        break;
                }
                break;

            case 3:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            directGraphics.drawImage(countImages[0], 0, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            directGraphics.drawImage(countImages[1], 3, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            directGraphics.drawImage(countImages[2], 6, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            directGraphics.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        // This step sets no mode and draws no panel, only the count animation.
                        break;

                    case 2:
                        directGraphics.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                        if (frame == 0) {
                            // altImage appears at fixed, scattered coordinates on frames 0 to 2.
                            // Frame 3 draws none, so once the counter pins at 3 only the count
                            // image remains.
                            graphics.drawImage(altImage, 100, 30, 20);
                            graphics.drawImage(altImage, 50, 60, 20);
                            graphics.drawImage(altImage, 100, 110, 20);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(altImage, 30, 60, 20);
                            graphics.drawImage(altImage, 80, 60, 20);
                            graphics.drawImage(altImage, 30, 40, 20);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(altImage, 80, 80, 20);
                            graphics.drawImage(altImage, 30, 90, 20);
                            frame++;
                        } else if (frame == 3) {
                            frame = 3;
                        }
                        break;

                    case 4:
                        directGraphics.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                        mode = 1;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 6:
                        mode = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        graphics.drawString("按确认键继续", 33, baseY + 50, 20);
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
                            // This step runs five frames instead of four. countImages[3] drops 10
                            // px per frame from y 50 to 80 while bodyImages[4] moves left through
                            // x 130, 100, 60 and 30. Frame 4 pins and draws only the count image
                            // at y 80, so bodyImages[4] is absent in the held state. bodyImages
                            // needs at least five entries.
                            directGraphics.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            directGraphics.drawImage(bodyImages[4], 130, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            directGraphics.drawImage(countImages[3], 10, 60, 20, DirectGraphics.FLIP_HORIZONTAL);
                            directGraphics.drawImage(bodyImages[4], 100, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            directGraphics.drawImage(countImages[3], 10, 70, 20, DirectGraphics.FLIP_HORIZONTAL);
                            directGraphics.drawImage(bodyImages[4], 60, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            directGraphics.drawImage(countImages[3], 10, 80, 20, DirectGraphics.FLIP_HORIZONTAL);
                            directGraphics.drawImage(bodyImages[4], 30, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 4) {
                            directGraphics.drawImage(countImages[3], 10, 80, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 4;
                        }
                        break;

                    case 2:
                        directGraphics.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                        // The four body parts are placed relative to sprites[0].y - 15 and move
                        // left together 10 px per frame. Example with sprites[0].y = 50 at frame
                        // 0: part 0 at (120, 35), part 1 at (122, 55), part 2 at (152, 57), part 3
                        // at (110, 57). sprites must hold a non-null element 0 here.
                        if (frame == 0) {
                            graphics.drawImage(bodyImages[0], 120, sprites[0].y - 15, 20);
                            graphics.drawImage(bodyImages[1], 122, sprites[0].y - 15 + 20, 20);
                            graphics.drawImage(bodyImages[2], 152, sprites[0].y - 15 + 22, 20);
                            graphics.drawImage(bodyImages[3], 110, sprites[0].y - 15 + 22, 20);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(bodyImages[0], 110, sprites[0].y - 15, 20);
                            graphics.drawImage(bodyImages[1], 112, sprites[0].y - 15 + 20, 20);
                            graphics.drawImage(bodyImages[2], 142, sprites[0].y - 15 + 22, 20);
                            graphics.drawImage(bodyImages[3], 100, sprites[0].y - 15 + 22, 20);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(bodyImages[0], 100, sprites[0].y - 15, 20);
                            graphics.drawImage(bodyImages[1], 102, sprites[0].y - 15 + 20, 20);
                            graphics.drawImage(bodyImages[2], 132, sprites[0].y - 15 + 22, 20);
                            graphics.drawImage(bodyImages[3], 90, sprites[0].y - 15 + 22, 20);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(bodyImages[0], 90, sprites[0].y - 15, 20);
                            graphics.drawImage(bodyImages[1], 92, sprites[0].y - 15 + 20, 20);
                            graphics.drawImage(bodyImages[2], 122, sprites[0].y - 15 + 22, 20);
                            graphics.drawImage(bodyImages[3], 80, sprites[0].y - 15 + 22, 20);
                            frame = 3;
                        }
                        mode = 1;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 4:
                        paintChoice(graphics, 1);
                        break;

                    case 6:
                        paintChoice(graphics, 3);
                        break;

                    case 8:
                        paintChoice(graphics, 1);
                        break;

                    case 10:
                        paintChoice(graphics, 3);
                        break;

                    case 12:
                        mode = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        graphics.drawString("按确认键继续", 33, baseY + 50, 20);
                        break;
                }
                break;

            case 7:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            graphics.drawImage(activeFrames[0], 130, 30, 20);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(activeFrames[1], 120, 30, 20);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(activeFrames[0], 110, 30, 20);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(activeFrames[1], 100, 30, 20);
                            frame = 3;
                        }
                        // mode is set, but this step draws no panel; the panel appears from step 2
                        // on.
                        mode = 2;
                        break;

                    case 2:
                        graphics.drawImage(activeFrames[1], 100, 30, 20);
                        if (frame == 0) {
                            // altFrames are mirrored and slide in at y 70 below the settled
                            // activeFrames[1]. Like the other slides, they alternate indices 0 and
                            // 1 and end on index 1, which step 4 redraws at (100, 70).
                            directGraphics.drawImage(altFrames[0], 130, 70, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            directGraphics.drawImage(altFrames[1], 120, 70, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            directGraphics.drawImage(altFrames[0], 110, 70, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            directGraphics.drawImage(altFrames[1], 100, 70, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        mode = 3;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 4:
                        // Both settled images are drawn before the count animation, so the count
                        // images land on top wherever they overlap.
                        graphics.drawImage(activeFrames[1], 100, 30, 20);
                        directGraphics.drawImage(altFrames[1], 100, 70, 20, DirectGraphics.FLIP_HORIZONTAL);
                        if (frame == 0) {
                            directGraphics.drawImage(countImages[0], 0, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            directGraphics.drawImage(countImages[1], 3, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            directGraphics.drawImage(countImages[2], 6, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            directGraphics.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        mode = 1;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 6:
                        paintChoice(graphics, 3);
                        break;

                    case 8:
                        paintChoice(graphics, 1);
                        break;

                    case 10:
                        paintChoice(graphics, 3);
                        break;

                    case 12:
                        paintChoice(graphics, 1);
                        break;

                    case 14:
                        mode = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        graphics.drawString("按确认键继续", 33, baseY + 50, 20);
                        break;
                }
                break;

            case 8:
                switch (step) {
                    case 0:
                        if (frame == 0) {
                            // Two images at y 30 and 70 slide together from x 130 to 100 and use
                            // the same frame index each paint.
                            graphics.drawImage(activeFrames[0], 130, 30, 20);
                            graphics.drawImage(activeFrames[0], 130, 70, 20);
                            frame++;
                        } else if (frame == 1) {
                            graphics.drawImage(activeFrames[1], 120, 30, 20);
                            graphics.drawImage(activeFrames[1], 120, 70, 20);
                            frame++;
                        } else if (frame == 2) {
                            graphics.drawImage(activeFrames[0], 110, 30, 20);
                            graphics.drawImage(activeFrames[0], 110, 70, 20);
                            frame++;
                        } else if (frame == 3) {
                            graphics.drawImage(activeFrames[1], 100, 30, 20);
                            graphics.drawImage(activeFrames[1], 100, 70, 20);
                            frame = 3;
                        }
                        break;

                    case 2:
                        graphics.drawImage(activeFrames[1], 100, 30, 20);
                        graphics.drawImage(activeFrames[1], 100, 70, 20);
                        if (frame == 0) {
                            directGraphics.drawImage(countImages[0], 0, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 1) {
                            directGraphics.drawImage(countImages[1], 3, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 2) {
                            directGraphics.drawImage(countImages[2], 6, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame++;
                        } else if (frame == 3) {
                            directGraphics.drawImage(countImages[3], 10, 50, 20, DirectGraphics.FLIP_HORIZONTAL);
                            frame = 3;
                        }
                        mode = 1;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        break;

                    case 4:
                        paintChoice(graphics, 3);
                        break;

                    case 6:
                        paintChoice(graphics, 1);
                        break;

                    case 8:
                        paintChoice(graphics, 3);
                        break;

                    case 10:
                        paintChoice(graphics, 1);
                        break;

                    case 12:
                        paintChoice(graphics, 3);
                        break;

                    case 14:
                        paintChoice(graphics, 1);
                        break;

                    case 16:
                        paintChoice(graphics, 1);
                        break;

                    case 18:
                        paintChoice(graphics, 1);
                        break;

                    case 20:
                        mode = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        graphics.drawString("按确认键继续", 33, baseY + 50, 20);
                        break;
                }
                break;

            case 9:
                switch (step) {
                    case 0:
                        // Stages 9 and 10 have no animation. Every step before the last only calls
                        // paintChoice, alternating 1 with another argument.
                        paintChoice(graphics, 1);
                        break;

                    case 2:
                        paintChoice(graphics, 3);
                        break;

                    case 4:
                        paintChoice(graphics, 1);
                        break;

                    case 6:
                        paintChoice(graphics, 3);
                        break;

                    case 8:
                        paintChoice(graphics, 1);
                        break;

                    case 10:
                        paintChoice(graphics, 3);
                        break;

                    case 12:
                        paintChoice(graphics, 1);
                        break;

                    case 14:
                        paintChoice(graphics, 3);
                        break;

                    case 16:
                        paintChoice(graphics, 1);
                        break;

                    case 18:
                        paintChoice(graphics, 3);
                        break;

                    case 20:
                        paintChoice(graphics, 1);
                        break;

                    case 22:
                        paintChoice(graphics, 3);
                        break;

                    case 24:
                        mode = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        graphics.drawString("按确认键继续", 33, baseY + 50, 20);
                        break;
                }
                break;

            case 10:
                switch (step) {
                    case 0:
                        paintChoice(graphics, 1);
                        break;

                    case 2:
                        paintChoice(graphics, 3);
                        break;

                    case 4:
                        paintChoice(graphics, 1);
                        break;

                    case 6:
                        paintChoice(graphics, 3);
                        break;

                    case 8:
                        paintChoice(graphics, 1);
                        break;

                    case 10:
                        paintChoice(graphics, 3);
                        break;

                    case 12:
                        paintChoice(graphics, 1);
                        break;

                    case 14:
                        paintChoice(graphics, 1);
                        break;

                    case 16:
                        mode = 0;
                        drawArrowPanel(graphics, 23, baseY + 38, 130, 40);
                        graphics.drawString("按确认键继续", 33, baseY + 50, 20);
                        break;
                }
                break;
        }
    }

}
