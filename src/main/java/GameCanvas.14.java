import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.util.Timer;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas: FullCanvas keeps no area for commands, so drawScene may fill the whole
 * display. Every position drawScene uses is relative to aimOffset and cursorY2, so moving those
 * two fields moves the whole scene together.
 */
public final class GameCanvas extends FullCanvas implements Runnable {

    //effetti visivi
    Image[] effectImages;
    private Image cursorImage2;
    private Image[] effectImagesB;
    /**
     * drawScene draws only in phases 2 and 4.
     */
    int phase;
    // 0 = disegno normale, 1 = disegno specchiato in orizzontale
    int cursorY;
    public int cursorY2;
    /**
     * aimOffset and cursorY2 are the top-left corner of the arm sprite. Every effect position in
     * drawScene is an offset from this point.
     */
    public int aimOffset;
    //indica il lato dello schermo
    public int screenWidth;
    public int screenHeight;
    long frameTime;
    /**
     * When idleTicks is 1, drawScene adds the overlay in phases 2 and 4. Only phase 2 resets it to
     * 0.
     */
    int idleTicks;
    int stage;
    /**
     * An attackCooldown of 0 selects armsB[1]. Any other value selects armsB[2], and in phase 2 it
     * also adds armsB[0].
     */
    int attackCooldown;
    /**
     * In phase 4, menuIndex selects one of three horizontal columns (0, 1 or 2) for the effects.
     * At levelStep 1 it selects only the fill colour.
     */
    int menuIndex = 0;
    /**
     * There is one counter per levelStep. drawScene reads activeFlags[levelStep] and compares it
     * with 2 and 4. Starting at 1, every entry begins in the lowest tier.
     */
    int[] activeFlags = {1, 1, 1};
    /**
     * levelStep selects the phase 4 layout and the activeFlags entry to read; only 0, 1 and 2 draw
     * anything.
     */
    int levelStep;
    //timer
    Timer timer;
    int counter = 0;
    private Image[] armsB;

    // disegna gli sprite delle fasi 2 e 4; con cursorY == 1 li disegna specchiati
    private void drawScene(final Graphics g) {
        // dg is needed only for the FLIP_HORIZONTAL draws; unflipped draws go through g. armsB and
        // effectImagesB must hold at least three images, effectImages at least one, and
        // cursorImage2 must be loaded before levelStep 1 is drawn.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        // A cursorY other than 0 or 1 draws nothing. Within either mode, any phase other than 2 or
        // 4 also draws nothing.
        switch (cursorY) {
            case 0:
                switch (phase) {
                    case 2:
                        // The base arm is drawn on every phase 2 call, whether idleTicks is 1 or
                        // not. When idleTicks is 1 and attackCooldown is 0, the same sprite is
                        // drawn again at the same spot just below. Phase 2 places everything 2 px
                        // lower (cursorY2 + 2), while phase 4 uses cursorY2 as is.
                        g.drawImage(armsB[1], aimOffset, cursorY2 + 2, Graphics.TOP | Graphics.LEFT);
                        // In phase 2, idleTicks is consumed. It is set back to 0 before the
                        // overlay is drawn, so the overlay shows only on the call that sees 1.
                        // Later calls draw just the base arm until something sets idleTicks to 1
                        // again.
                        if (idleTicks == 1) {
                            idleTicks = 0;
                            if (attackCooldown == 0) {
                                g.drawImage(armsB[1], aimOffset, cursorY2 + 2, Graphics.TOP | Graphics.LEFT);
                            } else {
                                g.drawImage(armsB[2], aimOffset, cursorY2 + 2, Graphics.TOP | Graphics.LEFT);
                                // This extra piece appears only while attackCooldown is non-zero.
                                // Its y adds 23 to the phase 2 drop of 2: with cursorY2 50 it is
                                // drawn at y 75.
                                g.drawImage(armsB[0], aimOffset + 21, cursorY2 + 23 + 2, Graphics.TOP | Graphics.LEFT);
                            }
                            // Stage 2 or higher uses one pair of effect offsets: x - 13 when
                            // attackCooldown is 0, otherwise x - 23 and y - 6. Lower stages use x
                            // - 25, or x - 18 and y + 12. Only the effect sprite moves; the arm
                            // position does not depend on stage.
                            if (stage >= 2) {
                                if (attackCooldown == 0) {
                                    g.drawImage(effectImagesB[1], aimOffset - 13, cursorY2 + 2, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    g.drawImage(effectImagesB[0], aimOffset - 23, cursorY2 - 6, Graphics.TOP | Graphics.LEFT);
                                }
                            } else {
                                if (attackCooldown == 0) {
                                    g.drawImage(effectImagesB[1], aimOffset - 25, cursorY2 + 2, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    g.drawImage(effectImagesB[0], aimOffset - 18, cursorY2 + 10 + 2, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                        }
                        break;
                    case 4:
                        // Unlike phase 2, phase 4 leaves idleTicks at 1. The overlay is therefore
                        // drawn again on every call until another part of the program changes
                        // idleTicks.
                        if (idleTicks == 1) {
                            // Phase 4 picks the arm by attackCooldown the same way as phase 2, but
                            // with no 2-pixel drop and no armsB[0] piece.
                            if (attackCooldown == 0) {
                                g.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                            } else {
                                g.drawImage(armsB[2], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                            }

                            // levelStep picks both the layout and which activeFlags entry is read:
                            // levelStep 0 reads activeFlags[0], 1 reads activeFlags[1], 2 reads
                            // activeFlags[2]. Any other levelStep draws only the arm above.
                            switch (levelStep) {
                                case 0:
                                    // menuIndex only shifts the copies to the left: x = aimOffset
                                    // - 7, - 43 or - 83 for menuIndex 0, 1 or 2. Any other
                                    // menuIndex draws no effect, only the arm.
                                    switch (menuIndex) {
                                        case 0:
                                            // The tier rules are as follows. A value of 4 or more
                                            // draws three copies 20 px apart (y = cursorY2 - 20,
                                            // cursorY2, cursorY2 + 20). A value of 2 or 3 draws
                                            // the middle and lower copies. Anything lower,
                                            // including the starting value 1, draws one copy.
                                            // Example: aimOffset 100, cursorY2 50 and
                                            // activeFlags[0] 3 give copies at (93, 50) and (93,
                                            // 70).
                                            if (activeFlags[0] >= 4) {
                                                g.drawImage(effectImagesB[1], aimOffset - 7, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 7, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 7, cursorY2 - 20, Graphics.TOP | Graphics.LEFT);
                                            } else if (activeFlags[0] >= 2) {
                                                g.drawImage(effectImagesB[1], aimOffset - 7, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 7, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                            } else {
                                                g.drawImage(effectImagesB[1], aimOffset - 7, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            }

                                            break;
                                        case 1:
                                            if (activeFlags[0] >= 4) {
                                                g.drawImage(effectImagesB[1], aimOffset - 43, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 43, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 43, cursorY2 - 20, Graphics.TOP | Graphics.LEFT);
                                            } else if (activeFlags[0] >= 2) {
                                                g.drawImage(effectImagesB[1], aimOffset - 43, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 43, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                            } else {
                                                g.drawImage(effectImagesB[1], aimOffset - 43, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            }
                                            break;
                                        case 2:
                                            if (activeFlags[0] >= 4) {
                                                g.drawImage(effectImagesB[1], aimOffset - 83, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 83, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 83, cursorY2 - 20, Graphics.TOP | Graphics.LEFT);
                                            } else if (activeFlags[0] >= 2) {
                                                g.drawImage(effectImagesB[1], aimOffset - 83, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 83, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                            } else {
                                                g.drawImage(effectImagesB[1], aimOffset - 83, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            }
                                            break;
                                    }
                                    break;
                                case 1:
                                    switch (menuIndex) {
                                        case 0:
                                            if (activeFlags[1] >= 4) {
                                                // The colour set here is not restored. After
                                                // drawScene returns, g keeps white as its current
                                                // colour for whatever the caller draws next, and the
                                                // same holds for black in the menuIndex 1 branches.
                                                g.setColor(0xffffff);
                                                // This fill paints over everything already drawn on
                                                // g this frame, including the arm drawn just above.
                                                // That is why armsB[1] is drawn again after the
                                                // effect sprites. The rectangle reaches 16 rows past
                                                // screenHeight: with screenHeight 192 it is 208 rows
                                                // tall.
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                // Four copies of effectImagesB[2] form a fixed
                                                // cluster around the arm: (0, 0), (- 40, - 30), (-
                                                // 20, - 50) and (- 35, + 20) from (aimOffset,
                                                // cursorY2). The branch for 2 or 3 draws the same
                                                // cluster without the fill, so tier 4 differs only
                                                // by the background flash.
                                                g.drawImage(effectImagesB[2], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 40, cursorY2 - 30, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 20, cursorY2 - 50, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 35, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(effectImages[0], aimOffset + 40, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            } else if (activeFlags[1] >= 2) {
                                                g.drawImage(effectImagesB[2], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 40, cursorY2 - 30, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 20, cursorY2 - 50, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 35, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(effectImages[0], aimOffset + 40, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            }
                                            // These three draws run for every tier, including
                                            // activeFlags[1] below 2. So the flipped
                                            // effectImages[0], the arm and cursorImage2 always
                                            // appear at levelStep 1, and because they come last
                                            // they sit on top of the tier sprites.
                                            dg.drawImage(effectImages[0], aimOffset + 40, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            g.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(cursorImage2, aimOffset - 10, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            break;
                                        case 1:
                                            if (activeFlags[1] >= 4) {
                                                // menuIndex 1 fills black, while menuIndex 0 and 2
                                                // fill white. At levelStep 1 the sprite positions
                                                // are identical for all three menuIndex values, so
                                                // the fill colour is the only visible difference
                                                // between them.
                                                g.setColor(0x000000);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                g.drawImage(effectImagesB[2], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 40, cursorY2 - 30, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 20, cursorY2 - 50, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 35, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(effectImages[0], aimOffset + 40, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            } else if (activeFlags[1] >= 2) {
                                                // Tier 2 or 3 repeats the tier 4 sprites without the
                                                // fill, so the arm drawn above stays visible
                                                // underneath.
                                                g.drawImage(effectImagesB[2], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 40, cursorY2 - 30, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 20, cursorY2 - 50, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 35, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(effectImages[0], aimOffset + 40, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            }
                                            dg.drawImage(effectImages[0], aimOffset + 40, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            g.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(cursorImage2, aimOffset - 10, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            break;
                                        case 2:
                                            if (activeFlags[1] >= 4) {
                                                g.setColor(0xffffff);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                g.drawImage(effectImagesB[2], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 40, cursorY2 - 30, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 20, cursorY2 - 50, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 35, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(effectImages[0], aimOffset + 40, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            } else if (activeFlags[1] >= 2) {
                                                g.drawImage(effectImagesB[2], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 40, cursorY2 - 30, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 20, cursorY2 - 50, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 35, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(effectImages[0], aimOffset + 40, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            }
                                            dg.drawImage(effectImages[0], aimOffset + 40, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            g.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(cursorImage2, aimOffset - 10, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            break;
                                    }
                                    break;
                                case 2:
                                    switch (menuIndex) {
                                        case 0:
                                            if (activeFlags[2] >= 4) {
                                                g.setColor(0xffffff);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                // The levelStep 2 layout has two groups. Four
                                                // effectImagesB[1] sprites stand in a column at
                                                // aimOffset - 23, on rows ± 10 and ± 20. Four
                                                // effectImagesB[2] sprites are staggered, with the
                                                // outer rows at - 60 and the inner rows at - 50.
                                                g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 - 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 60, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 50, cursorY2 + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 50, cursorY2 - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 60, cursorY2 - 20, Graphics.TOP | Graphics.LEFT);
                                            } else if (activeFlags[2] >= 2) {
                                                g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 - 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 60, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 50, cursorY2 + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 50, cursorY2 - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 60, cursorY2 - 20, Graphics.TOP | Graphics.LEFT);
                                            }
                                            // These four draws run for every tier, including
                                            // values below 2. The effectImagesB[2] pair on rows ±
                                            // 15 appears only here, between the ± 10 and ± 20 rows
                                            // of the tiered set.
                                            g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 + 10, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 - 10, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[2], aimOffset - 50, cursorY2 + 15, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[2], aimOffset - 50, cursorY2 - 15, Graphics.TOP | Graphics.LEFT);
                                            break;
                                        case 1:
                                            if (activeFlags[2] >= 4) {
                                                g.setColor(0x000000);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                // menuIndex 1 moves the whole levelStep 2 pattern 20
                                                // px to the right. The column is at - 3 instead of -
                                                // 23, and the staggered sprites are at - 40 / - 30
                                                // instead of - 60 / - 50.
                                                g.drawImage(effectImagesB[1], aimOffset - 3, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 3, cursorY2 + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 3, cursorY2 - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 3, cursorY2 - 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 40, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                // The staggered rows keep the same spacing as in
                                                // columns 0 and 2: the outer rows (± 20) are 10 px
                                                // further left than the inner rows (± 10).
                                                g.drawImage(effectImagesB[2], aimOffset - 30, cursorY2 + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 30, cursorY2 - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 40, cursorY2 - 20, Graphics.TOP | Graphics.LEFT);
                                            } else if (activeFlags[2] >= 2) {
                                                g.drawImage(effectImagesB[1], aimOffset - 3, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 3, cursorY2 + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 3, cursorY2 - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 3, cursorY2 - 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 40, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 30, cursorY2 + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 30, cursorY2 - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 40, cursorY2 - 20, Graphics.TOP | Graphics.LEFT);
                                            }
                                            g.drawImage(effectImagesB[1], aimOffset - 3, cursorY2 + 10, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[1], aimOffset - 3, cursorY2 - 10, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[2], aimOffset - 30, cursorY2 + 15, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[2], aimOffset - 30, cursorY2 - 15, Graphics.TOP | Graphics.LEFT);
                                            break;
                                        case 2:
                                            if (activeFlags[2] >= 4) {
                                                g.setColor(0xffffff);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 - 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 60, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 50, cursorY2 + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 50, cursorY2 - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 60, cursorY2 - 20, Graphics.TOP | Graphics.LEFT);
                                                // Only menuIndex 2 at tier 4 adds this fifth sprite,
                                                // and it is flipped even though this is the
                                                // unmirrored branch. It sits 10 px above the top row
                                                // of the cluster.
                                                dg.drawImage(effectImagesB[2], aimOffset - 60, cursorY2 - 30, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (activeFlags[2] >= 2) {
                                                g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 - 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 60, cursorY2 + 20, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 50, cursorY2 + 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 50, cursorY2 - 10, Graphics.TOP | Graphics.LEFT);
                                                g.drawImage(effectImagesB[2], aimOffset - 60, cursorY2 - 20, Graphics.TOP | Graphics.LEFT);
                                            }

                                            // These are the same four always-drawn sprites as in
                                            // column 0, since menuIndex 2 uses the column 0
                                            // offsets.
                                            g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 + 10, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[1], aimOffset - 23, cursorY2 - 10, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[2], aimOffset - 50, cursorY2 + 15, Graphics.TOP | Graphics.LEFT);
                                            g.drawImage(effectImagesB[2], aimOffset - 50, cursorY2 - 15, Graphics.TOP | Graphics.LEFT);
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
                        // For example, the armsB[0] piece sits at aimOffset + 21 unmirrored but at
                        // aimOffset - 7 here.
                        dg.drawImage(armsB[1], aimOffset, cursorY2 + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                        if (idleTicks == 1) {
                            idleTicks = 0;
                            if (attackCooldown == 0) {
                                dg.drawImage(armsB[1], aimOffset, cursorY2 + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            } else {
                                dg.drawImage(armsB[2], aimOffset, cursorY2 + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                // Worked example: with aimOffset 100 and cursorY2 50 this piece
                                // lands at (93, 75). The unmirrored branch puts the same piece at
                                // (121, 75).
                                dg.drawImage(armsB[0], aimOffset - 7, cursorY2 + 23 + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            }
                            // The mirrored stage offsets are - 3 / - 14 for stage 2 or higher and
                            // - 10 / + 5 below it. The y shifts match the unmirrored branch.
                            if (stage >= 2) {
                                if (attackCooldown == 0) {
                                    dg.drawImage(effectImagesB[1], aimOffset - 3, cursorY2 + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                } else {
                                    dg.drawImage(effectImagesB[0], aimOffset - 14, cursorY2 - 6, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                }
                            } else {
                                if (attackCooldown == 0) {
                                    dg.drawImage(effectImagesB[1], aimOffset - 10, cursorY2 + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                } else {
                                    dg.drawImage(effectImagesB[0], aimOffset + 5, cursorY2 + 10 + 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                }
                            }
                        }
                        break;
                    case 4:
                        if (idleTicks == 1) {
                            if (attackCooldown == 0) {
                                dg.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            } else {
                                dg.drawImage(armsB[2], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                            }

                            switch (levelStep) {
                                case 0:
                                    // The mirrored columns are aimOffset + 7, + 43 and + 93. The
                                    // last is not the negative of the - 83 used unmirrored, so
                                    // each orientation's offsets must be edited on its own.
                                    switch (menuIndex) {
                                        case 0:
                                            if (activeFlags[0] >= 4) {
                                                dg.drawImage(effectImagesB[1], aimOffset + 7, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 7, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 7, cursorY2 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (activeFlags[0] >= 2) {
                                                dg.drawImage(effectImagesB[1], aimOffset + 7, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 7, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else {
                                                dg.drawImage(effectImagesB[1], aimOffset + 7, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }

                                            break;
                                        case 1:
                                            if (activeFlags[0] >= 4) {
                                                dg.drawImage(effectImagesB[1], aimOffset + 43, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 43, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 43, cursorY2 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (activeFlags[0] >= 2) {
                                                dg.drawImage(effectImagesB[1], aimOffset + 43, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 43, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else {
                                                dg.drawImage(effectImagesB[1], aimOffset + 43, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }
                                            break;
                                        case 2:
                                            if (activeFlags[0] >= 4) {
                                                dg.drawImage(effectImagesB[1], aimOffset + 93, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 93, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 93, cursorY2 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (activeFlags[0] >= 2) {
                                                dg.drawImage(effectImagesB[1], aimOffset + 93, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 93, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else {
                                                dg.drawImage(effectImagesB[1], aimOffset + 93, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }
                                            break;
                                    }
                                    break;
                                case 1:
                                    switch (menuIndex) {
                                        case 0:
                                            if (activeFlags[1] >= 4) {
                                                g.setColor(0xffffff);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                // The mirrored cluster is (- 20, 0), (+ 40, - 20),
                                                // (+ 30, - 40) and (+ 35, + 20). These are set on
                                                // their own, not obtained by negating the unmirrored
                                                // offsets.
                                                dg.drawImage(effectImagesB[2], aimOffset - 20, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 40, cursorY2 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 30, cursorY2 - 40, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 35, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                // In mirrored mode effectImages[0] is drawn without
                                                // a flip, while the unmirrored branch flips it. As
                                                // with every other sprite, its orientation here is
                                                // the reverse of the other mode.
                                                g.drawImage(effectImages[0], aimOffset - 50, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (activeFlags[1] >= 2) {
                                                dg.drawImage(effectImagesB[2], aimOffset - 20, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 40, cursorY2 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 30, cursorY2 - 40, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 35, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(effectImages[0], aimOffset - 50, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }
                                            g.drawImage(effectImages[0], aimOffset - 50, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            dg.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            // Mirrored, cursorImage2 sits at aimOffset - 20,
                                            // against aimOffset - 10 in the unmirrored branch.
                                            dg.drawImage(cursorImage2, aimOffset - 20, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            break;
                                        case 1:
                                            if (activeFlags[1] >= 4) {
                                                g.setColor(0x000000);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                dg.drawImage(effectImagesB[2], aimOffset - 20, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 40, cursorY2 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 30, cursorY2 - 40, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 35, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(effectImages[0], aimOffset - 50, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (activeFlags[1] >= 2) {
                                                dg.drawImage(effectImagesB[2], aimOffset - 20, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 40, cursorY2 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 30, cursorY2 - 40, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 35, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(effectImages[0], aimOffset - 50, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }
                                            g.drawImage(effectImages[0], aimOffset - 50, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            dg.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(cursorImage2, aimOffset - 20, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            break;
                                        case 2:
                                            if (activeFlags[1] >= 4) {
                                                g.setColor(0xffffff);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                dg.drawImage(effectImagesB[2], aimOffset - 20, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 40, cursorY2 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 30, cursorY2 - 40, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 35, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(effectImages[0], aimOffset - 50, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (activeFlags[1] >= 2) {
                                                dg.drawImage(effectImagesB[2], aimOffset - 20, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 40, cursorY2 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 30, cursorY2 - 40, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 35, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                g.drawImage(effectImages[0], aimOffset - 50, cursorY2, Graphics.TOP | Graphics.LEFT);
                                                dg.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }
                                            g.drawImage(effectImages[0], aimOffset - 50, cursorY2, Graphics.TOP | Graphics.LEFT);
                                            dg.drawImage(armsB[1], aimOffset, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(cursorImage2, aimOffset - 20, cursorY2, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            break;
                                    }
                                    break;
                                case 2:
                                    switch (menuIndex) {
                                        case 0:
                                            if (activeFlags[2] >= 4) {
                                                g.setColor(0xffffff);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                // Mirrored levelStep 2 keeps the column of
                                                // effectImagesB[1] at + 23 on rows ± 10 and ± 20. It
                                                // places effectImagesB[2] at + 50 on rows ± 15 and
                                                // at + 60 on rows ± 25, a different row set from the
                                                // unmirrored - 50 / - 60 on rows ± 10 / ± 20.
                                                dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 50, cursorY2 + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 50, cursorY2 - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 60, cursorY2 + 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 60, cursorY2 - 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (activeFlags[2] >= 2) {
                                                dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 50, cursorY2 + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 50, cursorY2 - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 60, cursorY2 + 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 60, cursorY2 - 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }
                                            dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(effectImagesB[2], aimOffset + 50, cursorY2 + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(effectImagesB[2], aimOffset + 50, cursorY2 - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            break;
                                        case 1:
                                            if (activeFlags[2] >= 4) {
                                                g.setColor(0x000000);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                // Mirrored menuIndex 1 shifts the pattern 20 px
                                                // toward the arm. The column is at + 3 instead of +
                                                // 23, and the staggered sprites are at + 30 / + 40
                                                // instead of + 50 / + 60.
                                                dg.drawImage(effectImagesB[1], aimOffset + 3, cursorY2 + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 3, cursorY2 - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 3, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 3, cursorY2 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 30, cursorY2 + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 30, cursorY2 - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 40, cursorY2 + 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 40, cursorY2 - 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (activeFlags[2] >= 2) {
                                                dg.drawImage(effectImagesB[1], aimOffset + 3, cursorY2 + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 3, cursorY2 - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 3, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 3, cursorY2 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 30, cursorY2 + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 30, cursorY2 - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 40, cursorY2 + 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 40, cursorY2 - 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }
                                            dg.drawImage(effectImagesB[1], aimOffset + 3, cursorY2 + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(effectImagesB[1], aimOffset + 3, cursorY2 - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            // For menuIndex 1, the effectImagesB[2] pair drawn on
                                            // every call is at + 40 on rows ± 25. In columns 0 and
                                            // 2 the always-drawn pair is the inner one at + 50 on
                                            // rows ± 15.
                                            dg.drawImage(effectImagesB[2], aimOffset + 40, cursorY2 + 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(effectImagesB[2], aimOffset + 40, cursorY2 - 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            break;
                                        case 2:
                                            if (activeFlags[2] >= 4) {
                                                g.setColor(0xffffff);
                                                g.fillRect
                                                        (0, 0, screenWidth, 16 + screenHeight);
                                                dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 50, cursorY2 + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 50, cursorY2 - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 60, cursorY2 + 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 60, cursorY2 - 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            } else if (activeFlags[2] >= 2) {
                                                dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 + 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 50, cursorY2 + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 50, cursorY2 - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 60, cursorY2 + 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                dg.drawImage(effectImagesB[2], aimOffset + 60, cursorY2 - 25, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            }

                                            dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 + 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(effectImagesB[1], aimOffset + 23, cursorY2 - 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(effectImagesB[2], aimOffset + 50, cursorY2 + 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                            dg.drawImage(effectImagesB[2], aimOffset + 50, cursorY2 - 15, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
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

}
