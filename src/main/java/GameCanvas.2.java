import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Timer;
import javax.microedition.lcdui.Image;

/**
 * A full-screen Nokia canvas that also runs as a Runnable. Most image fields are working slots
 * that copy references out of the loaded sheet arrays. The free methods null those slots so the
 * frames can be released once the sheets drop them too.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
    Timer timer;
    public PoTeMIDlet midlet;
    public Thread thread;
    public Random random;
    public Enemy[] enemies;
    public Effect[] effects;
    public RecordManager saveData;
    int state = 0;
    private Image[] extraImages;
    private Image[] bossImages;
    private Image[] bonusImages;
    private Image[] bossImages2;
    private Image[] itemImages;
    private Image[] bossImages3;
    private Image[] levelImages;
    private Image[] oilImages;
    private Image[] glowImages;
    private Image groundImage;
    private Image[] barImages;
    private Image[] cloudSheet;
    private Image[] attackImages;
    private Image[] starImages;
    private Image[] fireImages;
    private Image[] waveImages;
    private Image[] iceImages;
    private Image[] dodgeImages;
    private Image[] flameImages;
    private Image bannerImage;
    private Image[] messageImages;
    private Image logoImage3;
    private Image[] coinImages;
    private Image[] keyImages;
    private Image[] leafImages;
    private Image[] chargeImages;
    private Image[] numberImages;
    private Image[] iceCrystal;
    private Image[] cloudImages;
    private Image cursorImage;
    int menuIndex;
    int menuCount;
    int frame;
    private Image[] hudIcons;
    int playerX;
    int playerY;
    int speedX;
    int speedY;
    int delay;
    public int score;
    public int highScore;
    public int lives;
    public int bonus;
    int[] counters = {0, 0, 0};
    int time;
    long startTime;
    long elapsedTime;
    private Image altImage2;
    Image[] endingImages;
    private Image[] digitImages;
    private Image[] barIcons;
    private Image[] altImages2;
    private Image[] fxImages;
    private Image attackImage;
    private Image attackImageAlt;
    Image bubbleImage;
    Image bgImage;
    Image[] chargeFrames;
    Image[] orcImages;
    Image[] bodyImages;
    Image[] effectImages;
    Image[] iconImages;
    Image[] flameFrames;
    int stage;
    int battleMode;
    private Image[] arrowImages;
    String[] messages;
    Image screenImage;
    Image backgroundImage;

    // 스테이지와 전투 모드에 따른 값 설정
    private void setStateDurations() {
        // Only the slot for the current stage and battleMode is written, so this must run after
        // both are set. Stages 0 to 2 store the same value whatever battleMode is. From stage 3
        // on, battleMode 3 always gets 1, and a battleMode outside 0 to 3 leaves the slot
        // unchanged. A stage outside 0 to 10 writes nothing. For example, stage 10 with battleMode
        // 2 stores 45.
        switch (stage) {
            case 0:
                stageCounts[stage][battleMode] = 5;
                break;

            case 1:
                stageCounts[stage][battleMode] = 5;
                break;

            case 2:
                stageCounts[stage][battleMode] = 10;
                break;

            case 3:
                switch (battleMode) {
                    case 0:
                        stageCounts[stage][battleMode] = 10;
                        break;

                    case 1:
                        stageCounts[stage][battleMode] = 15;
                        break;

                    case 2:
                        stageCounts[stage][battleMode] = 15;
                        break;

                    case 3:
                        stageCounts[stage][battleMode] = 1;
                        break;
                }
                break;

            case 4:
                switch (battleMode) {
                    case 0:
                        stageCounts[stage][battleMode] = 15;
                        break;

                    case 1:
                        stageCounts[stage][battleMode] = 20;
                        break;

                    case 2:
                        stageCounts[stage][battleMode] = 20;
                        break;

                    case 3:
                        stageCounts[stage][battleMode] = 1;
                        break;
                }
                break;

            case 5:
                switch (battleMode) {
                    case 0:
                        stageCounts[stage][battleMode] = 20;
                        break;

                    case 1:
                        stageCounts[stage][battleMode] = 25;
                        break;

                    case 2:
                        stageCounts[stage][battleMode] = 25;
                        break;

                    case 3:
                        stageCounts[stage][battleMode] = 1;
                        break;
                }
                break;

            case 6:
                switch (battleMode) {
                    case 0:
                        stageCounts[stage][battleMode] = 25;
                        break;

                    case 1:
                        stageCounts[stage][battleMode] = 30;
                        break;

                    case 2:
                        stageCounts[stage][battleMode] = 30;
                        break;

                    case 3:
                        stageCounts[stage][battleMode] = 1;
                        break;
                }
                break;

            case 7:
                switch (battleMode) {
                    case 0:
                        stageCounts[stage][battleMode] = 25;
                        break;

                    case 1:
                        stageCounts[stage][battleMode] = 20;
                        break;

                    case 2:
                        stageCounts[stage][battleMode] = 20;
                        break;

                    case 3:
                        stageCounts[stage][battleMode] = 1;
                        break;
                }
                break;

            case 8:
                switch (battleMode) {
                    case 0:
                        stageCounts[stage][battleMode] = 20;
                        break;

                    case 1:
                        stageCounts[stage][battleMode] = 25;
                        break;

                    case 2:
                        stageCounts[stage][battleMode] = 30;
                        break;

                    case 3:
                        stageCounts[stage][battleMode] = 1;
                        break;
                }
                break;

            case 9:
                switch (battleMode) {
                    case 0:
                        stageCounts[stage][battleMode] = 30;
                        break;

                    case 1:
                        stageCounts[stage][battleMode] = 30;
                        break;

                    case 2:
                        stageCounts[stage][battleMode] = 35;
                        break;

                    case 3:
                        stageCounts[stage][battleMode] = 1;
                        break;
                }
                break;

            case 10:
                switch (battleMode) {
                    case 0:
                        stageCounts[stage][battleMode] = 35;
                        break;

                    case 1:
                        stageCounts[stage][battleMode] = 40;
                        break;

                    case 2:
                        stageCounts[stage][battleMode] = 45;
                        break;

                    case 3:
                        stageCounts[stage][battleMode] = 1;
                        break;
                }
                break;
        }
    }

    private void loadEndingImages() {
        // The array is created before the copy. If bossImages is null or shorter than two, the
        // exception is caught and endingImages is left holding nulls.
        endingImages = new Image[2];
        try {
            for (int i = 0; i < 2; i++) {
                // Only references are copied, so endingImages and bossImages point at the same
                // Image objects.
                endingImages[i] = bossImages[i];
            }
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    private void freeEndingImages() {
        // The images stay reachable while bossImages still holds them, so this alone may free
        // nothing.
        endingImages = null;
    }

    private void loadObstacleImages() {
        // The arrays are allocated outside the try block. If one copy fails, the arrays still
        // exist, with the failed slot and every later slot null.
        barIcons = new Image[3];
        digitImages = new Image[10];
        altImages2 = new Image[8];
        fxImages = new Image[3];
        arrowImages = new Image[2];
        try {
            for (int i = 0; i < 3; i++) {
                fxImages[i] = keyImages[i];
            }

            for (int i = 0; i < 8; i++) {
                altImages2[i] = bonusImages[i];
            }

            for (int i = 0; i < 10; i++) {
                digitImages[i] = numberImages[i];
            }

            for (int i = 0; i < 3; i++) {
                barIcons[i] = barImages[i];
            }

            // The bound is inclusive, so exactly two entries are copied, which fills arrowImages.
            for (int i = 0; i <= 1; i++) {
                arrowImages[i] = leafImages[i];
            }

            bgImage = groundImage;
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Only stages 3 to 10 reassign bodyImages. Any other stage leaves the previous array in place.
     * The array length differs per stage, so code reading bodyImages must use its length rather
     * than a fixed count.
     */
    private void loadStageMonsterImages() {
        try {
            switch (stage) {
                case 3:
                    bodyImages = new Image[6];
                    for (int i = 0; i < 5; i++) {
                        bodyImages[i] = fireImages[i];
                    }
                    // The sixth frame comes from a different sheet than the first five.
                    bodyImages[5] = dodgeImages[3];
                    break;

                case 4:
                    bodyImages = new Image[11];
                    for (int i = 0; i < 11; i++) {
                        bodyImages[i] = bossImages2[i];
                    }
                    break;

                case 5:
                    bodyImages = new Image[5];
                    for (int i = 0; i < 5; i++) {
                        bodyImages[i] = iceImages[i];
                    }
                    break;

                case 6:
                    bodyImages = new Image[7];
                    for (int i = 0; i < 7; i++) {
                        bodyImages[i] = bossImages3[i];
                    }
                    break;

                case 7:
                case 8:
                // Stages 7, 8 and 10 share the same six frames.
                case 10: {
                    bodyImages = new Image[6];
                    for (int i = 0; i < 6; i++) {
                        bodyImages[i] = itemImages[i];
                    }
                    break;
                }
                case 9: {
                    bodyImages = new Image[3];
                    for (int i = 0; i < 3; i++) {
                        bodyImages[i] = messageImages[i];
                    }
                    break;
                }
            }

    }catch (Exception ex) {
            ex.printStackTrace();
    }

}

private void releaseMonsterImages() {
    bodyImages = null;
    orcImages = null;
    // MIDP treats this as a request only; a collection is not guaranteed to run.
    System.gc();
}

private void loadTopImages() {
    try {
        screenImage = backgroundImage;
        altImage2 = logoImage3;
        return;
    } catch (Exception ex) {
        ex.printStackTrace();
        return;
    }
}

private void freeTopImages() {
    screenImage = null;
    altImage2 = null;
}

private void loadAttackImages() {
    try {
        attackImage = attackImages[0];
        attackImageAlt = attackImages[1];
        return;
    } catch (Exception ex) {
        ex.printStackTrace();
        return;
    }
}

private void freeAttackImages() {
    attackImage = null;
    attackImageAlt = null;
}

private void freeCrystalImages() {
    iceCrystal = null;
}

private void loadCloudImages() {
    cloudImages = new Image[3];
    try {
        // The three slots are copied one by one. If cloudSheet is shorter than three, the slots
        // after the failing one stay null.
        cloudImages[0] = cloudSheet[0];
        cloudImages[1] = cloudSheet[1];
        cloudImages[2] = cloudSheet[2];
        return;
    } catch (Exception ex) {
        ex.printStackTrace();
        return;
    }
}

private void freeCloudImages() {
    cloudImages = null;
    // MIDP treats this as a request only; a collection is not guaranteed to run.
    System.gc();
}

private void loadCursorImage() {
    try {
        cursorImage = keyImages[0];
        return;
    } catch (Exception ex) {
        ex.printStackTrace();
        return;
    }
}

private void freeCursorImage() {
    cursorImage = null;
}

private void loadCursorImage2() {
    try {
        cursorImage = keyImages[0];
        return;
    } catch (Exception ex) {
        ex.printStackTrace();
        return;
    }
}

private void freeCursorImage2() {
    cursorImage = null;
}

private void loadCursorImage3() {
    // The old cursor is cleared before the copy, so a failed copy leaves cursorImage null. The
    // other two cursor loaders keep the previous image instead.
    cursorImage = null;
    try {
        cursorImage = keyImages[0];
        return;
    } catch (Exception ex) {
        ex.printStackTrace();
        return;
    }
}

private void freeCursorImage3() {
    cursorImage = null;
}

/**
 * Every call allocates new arrays, so a stage never inherits slots filled for an earlier one.
 * Slots a stage does not fill stay null. hudIcons always takes the first four coinImages. messages
 * is reassigned only by the stages that call loadStrings, so other stages keep whatever text was
 * there before.
 */
private void loadHudImage() {
    hudIcons = new Image[4];
    orcImages = new Image[2];
    effectImages = new Image[5];
    flameFrames = new Image[2];
    chargeFrames = new Image[2];
    try {
        hudIcons[0] = coinImages[0];
        hudIcons[1] = coinImages[1];
        hudIcons[2] = coinImages[2];
        hudIcons[3] = coinImages[3];
        switch (stage) {
            case 0:
                return;

            case 1:
                if (battleMode == 0) {
                    // Stage 1 loads its text and orc frames only when battleMode is 0. Any other
                    // mode falls through with just the HUD icons.
                    messages = loadStrings(24, 20);
                    orcImages[0] = levelImages[0];
                    orcImages[1] = levelImages[1];
                    return;
                }
                break;

            case 2:
                messages = loadStrings(40, 21);
                orcImages[0] = levelImages[0];
                orcImages[1] = levelImages[1];
                flameFrames[0] = flameImages[0];
                flameFrames[1] = flameImages[1];
                chargeFrames[0] = chargeImages[0];
                chargeFrames[1] = chargeImages[1];
                return;

            case 3:
                messages = loadStrings(31, 22);
                orcImages[0] = itemImages[0];
                orcImages[1] = itemImages[1];
                return;

            case 4:
                effectImages[0] = fireImages[0];
                effectImages[1] = fireImages[1];
                bubbleImage = oilImages[3];
                return;

            case 5:
                effectImages[0] = iceImages[0];
                effectImages[1] = iceImages[1];
                return;

            case 6:
                messages = loadStrings(12, 25);
                effectImages[0] = iceImages[0];
                effectImages[1] = iceImages[1];
                return;

            case 7:
                messages = loadStrings(12, 26);
                for (int i = 0; i < 5; i++) {
                    effectImages[i] = bossImages3[i];
                }
                return;

            case 8:
                messages = loadStrings(10, 27);
                orcImages[0] = itemImages[0];
                orcImages[1] = itemImages[1];
                chargeFrames[0] = chargeImages[0];
                chargeFrames[1] = chargeImages[1];
                return;

            case 9:
                messages = loadStrings(10, 28);
                // Only one orc frame is used here, so orcImages[1] stays null.
                orcImages[0] = coinImages[3];
                return;

            case 10:
                messages = loadStrings(22, 29);
                orcImages[0] = levelImages[0];
                orcImages[1] = levelImages[1];
                return;

            case 11:
                messages = loadStrings(28, 40);
                // Only one orc frame is used here, so orcImages[1] stays null.
                orcImages[0] = coinImages[3];
                break;
        }

        return;

    }catch (Exception ex) {
        ex.printStackTrace();
    }
}

/**
 * orcImages has three slots because the stage 9 boss branch stores bannerImage in the third. The
 * non-boss paths of stages 4 and 5, and any stage above 10, return with only hudIcons filled.
 * messages keeps its previous value there.
 */
private void loadBossImages() {
    hudIcons = new Image[4];
    orcImages = new Image[3];
    effectImages = new Image[5];
    iconImages = new Image[2];

    try {
        hudIcons[0] = coinImages[0];
        hudIcons[1] = coinImages[1];
        hudIcons[2] = coinImages[2];
        hudIcons[3] = coinImages[3];
        switch (stage) {
            case 0:
                messages = loadStrings(24, 0);
                iconImages[0] = starImages[0];
                iconImages[1] = starImages[1];
                break;

            case 1:
                messages = loadStrings(22, 1);
                iconImages[0] = flameImages[0];
                iconImages[1] = flameImages[1];
                break;

            case 2:
                messages = loadStrings(16, 2);
                iconImages[0] = waveImages[0];
                iconImages[1] = waveImages[1];
                break;

            case 3:
                // From stage 3 on, battleMode 3 takes a separate branch with its own text and
                // images.
                if (battleMode == 3) {
                    messages = loadStrings(30, 30);
                    effectImages[0] = fireImages[0];
                    effectImages[1] = fireImages[1];
                    break;
                }
                messages = loadStrings(8, 3);
                bubbleImage = oilImages[3];
                break;

            case 4:
                if (battleMode == 3) {
                    messages = loadStrings(52, 31);
                    for (int i = 0; i < 5; i++) {
                        effectImages[i] = bossImages2[i];
                    }
                    break;
                }
                // Outside battleMode 3, stage 4 loads no text or images beyond the HUD icons.
                return;

            case 5:
                if (battleMode == 3) {
                    effectImages[0] = iceImages[0];
                    effectImages[1] = iceImages[1];
                    messages = loadStrings(40, 32);
                    break;
                }
                // Outside battleMode 3, stage 5 loads no text or images beyond the HUD icons.
                return;

            case 6:
                if (battleMode == 3) {
                    messages = loadStrings(22, 33);
                    for (int i = 0; i < 5; i++) {
                        effectImages[i] = bossImages3[i];
                    }
                    break;
                }
                messages = loadStrings(14, 5);
                // Four frames come from bossImages3, and the fifth slot is filled from
                // extraImages[1].
                for (int i = 0; i < 4; i++) {
                    effectImages[i] = bossImages3[i];
                }
                effectImages[4] = extraImages[1];
                break;

            case 7:
                if (battleMode == 3) {
                    messages = loadStrings(28, 34);
                    orcImages[0] = itemImages[0];
                    orcImages[1] = itemImages[1];
                    break;
                }
                messages = loadStrings(16, 6);
                orcImages[0] = itemImages[0];
                orcImages[1] = itemImages[1];
                iconImages[0] = starImages[0];
                iconImages[1] = starImages[1];
                break;

            case 8:
                if (battleMode == 3) {
                    messages = loadStrings(20, 35);
                    orcImages[0] = coinImages[3];
                    break;
                }
                messages = loadStrings(22, 7);
                iconImages[0] = glowImages[0];
                iconImages[1] = glowImages[1];
                break;

            case 9:
                if (battleMode == 3) {
                    messages = loadStrings(24, 36);
                    orcImages[0] = levelImages[0];
                    orcImages[1] = levelImages[1];
                    // This third slot is the reason orcImages is sized 3 in this method.
                    orcImages[2] = bannerImage;
                    break;
                }
                messages = loadStrings(26, 8);
                orcImages[0] = levelImages[0];
                orcImages[1] = levelImages[1];
                break;

            case 10:
                if (battleMode == 3) {
                    messages = loadStrings(18, 37);
                    orcImages[0] = coinImages[3];
                    break;
                }
                messages = loadStrings(18, 9);
                orcImages[0] = coinImages[3];
                return;

            default:
                return;
        }

    }catch (Exception ex) {
        ex.printStackTrace();
    }

}

/**
 * orcImages is not cleared here; releaseMonsterImages clears it. messages and flameFrames are left
 * as they are.
 */
private void freeHudImages() {
    hudIcons = null;
    effectImages = null;
    iconImages = null;
    bubbleImage = null;
    chargeFrames = null;
}
}
