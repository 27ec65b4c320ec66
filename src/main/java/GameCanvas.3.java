import com.nokia.mid.ui.FullCanvas;
import java.util.Timer;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
    int frame3 = 0;

    int attackCooldown;
    int currentHp;
    int currentMp;
    int score;
    /**
     * level starts at 1, while stage, battleMode and combo start at 0.
     */
    int level = 1;

    int combo = 0;

    int stage;
    int battleMode;

    Image[] effectImages, activeFrames, statusFrames2;
    Image backgroundImage, overlayImage, currentFrame;
    private Image cursorImage2;
    private Image[] altImages, armImages;
    private Image headFrameA, headFrameB, headFrameC, gameOverImage,
            layerFrameA, layerFrameB, layerFrameC, layerFrameD, layerFrame,
            bgImage1, bgImage2, bgImage3, bgImage4, bgImage5, bgImage6,
            bgImage1Overlay, bgImage2Overlay, bgImage3Overlay, bgImage4Overlay, bgImage5Overlay;
    private Image[] cloudImages, buttonImages;
    private Image[] dsImages, effectImagesB, bonusFrames, idleAltFrames,
            elfImagesL1, elfImagesL2, elfImagesL3, kidugImagesL3, magicImagesL7,
            coinFrames, labelFrames, altFrames2, attackFrames, hitFrames,
            fallFrames, blockFrames, dodgeFrames, chargeFrames, jumpFrames,
            castFrames, hudFrames, idleFrames, guardFrames;

    private Image[] bodyFrames;
    private Image bodyFrameB;


    // Fills the five frames for the current stage and mode; slot 3 is left empty in some sets.
    private void selectFrames() {
        // Six slots: 0-4 come from the stage and mode set below, and slot 5 is always the same
        // shared frame. A stage or mode with no case leaves slots 0-4 null, so whatever draws them
        // must allow null entries.
        activeFrames = new Image[6];
        try {
            switch (stage) {
                case 0:
                    switch (battleMode) {
                        case 0:
                            for (int i = 0; i < 5; i++) {
                                activeFrames[i] = bonusFrames[i];
                            }
                            break;
                    }
                    break;
                case 1:
                    switch (battleMode) {
                        case 0:
                            for (int i = 0; i < 5; i++) {
                                activeFrames[i] = magicImagesL7[i];
                            }
                            break;
                    }
                    break;
                case 2:
                    switch (battleMode) {
                        case 0:
                            for (int i = 0; i < 5; i++) {
                                activeFrames[i] = attackFrames[i];
                            }
                            break;
                    }
                    break;

                case 3:
                    switch (battleMode) {
                        case 0:
                            // Slot 3 is skipped, so index 3 of elfImagesL1 is never read and slot
                            // 3 stays null.
                            for (int i = 0; i < 5; i++)
                                if (i != 3)
                                    activeFrames[i] = elfImagesL1[i];
                            break;

                        case 1:
                            for (int i = 0; i < 5; i++) {
                                activeFrames[i] = fallFrames[i];
                            }
                            break;

                        case 2:
                            for (int i = 0; i < 5; i++) {
                                activeFrames[i] = dodgeFrames[i];
                            }
                            break;
                    }
                    break;

                case 4:
                    switch (battleMode) {
                        case 0:
                            for (int i = 0; i < 5; i++) {
                                if (i != 3) {
                                    activeFrames[i] = elfImagesL3[i];
                                }
                            }
                            break;

                        case 1:
                            for (int i = 0; i < 5; i++) {
                                activeFrames[i] = hitFrames[i];
                            }
                            break;
                        case 2:
                            for (int i = 0; i < 5; i++) {
                                // Slot 3 comes from altFrames2 rather than guardFrames, so
                                // altFrames2 needs at least four entries for stage 4 in mode 2.
                                if (i == 3) {
                                    activeFrames[i] = altFrames2[3];
                                } else {
                                    activeFrames[i] = guardFrames[i];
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
                                    activeFrames[i] = elfImagesL3[i];
                                }
                            }
                            break;

                        case 1:
                            for (int i = 0; i < 5; i++) {
                                // Slot 3 comes from bonusFrames instead of idleAltFrames, so index
                                // 3 of idleAltFrames is never read here.
                                if (i == 3) {
                                    activeFrames[i] = bonusFrames[3];
                                } else {
                                    activeFrames[i] = idleAltFrames[i];
                                }
                            }
                            break;
                        case 2:
                            for (int i = 0; i < 5; i++) {
                                if (i == 3) {
                                    activeFrames[i] = altFrames2[3];
                                } else {
                                    activeFrames[i] = altFrames2[i];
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
                                    activeFrames[i] = elfImagesL2[i];
                                }
                            }
                            break;

                        case 1:
                            for (int i = 0; i < 5; i++) {
                                activeFrames[i] = magicImagesL7[i];
                            }
                            break;

                        case 2:
                            for (int i = 0; i < 5; i++) {
                                activeFrames[i] = blockFrames[i];
                            }
                            break;
                    }
                    break;

                case 7:
                    switch (battleMode) {
                        case 0:
                            for (int i = 0; i < 5; i++) {
                                activeFrames[i] = bonusFrames[i];
                            }
                            break;

                        case 1:
                            for (int i = 0; i < 5; i++) {
                                activeFrames[i] = attackFrames[i];
                            }
                            break;

                        case 2:
                            for (int i = 0; i < 5; i++) {
                                activeFrames[i] = kidugImagesL3[i];
                            }
                            break;
                    }
                    break;

                // Stage 8 ignores battleMode, and slot 3 stays null.
                case 8:
                    for (int i = 0; i < 5; i++) {
                        if (i != 3)
                            activeFrames[i] = chargeFrames[i];
                    }
                    break;

                // Stages 9 and 10 share the same three sets. Stage 11 has no case here, unlike in
                // loadLayerFrames and loadPairFrames, so it gets only slot 5.
                case 9:
                case 10:
                    switch (battleMode) {
                        case 0:
                            for (int i = 0; i < 5; i++) {
                                activeFrames[i] = jumpFrames[i];
                            }
                            break;
                        case 1:
                            for (int i = 0; i < 5; i++) {
                                activeFrames[i] = magicImagesL7[i];
                            }
                            break;
                        case 2:
                            for (int i = 0; i < 5; i++) {
                                activeFrames[i] = castFrames[i];
                            }
                            break;
                    }
                    break;
            }

            // This runs only if the switch finished. A null or short source array throws first, so
            // slot 5 and currentFrame keep their old values while slots 0-4 may be partly filled.
            activeFrames[5] = fallFrames[3];
            currentFrame = hudFrames[0];

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This drops only these references. The images are still held by their source arrays, so gc()
     * can reclaim little more than the six-slot array itself.
     */
    private void clearFrames() {
        currentFrame = null;
        activeFrames = null;
        System.gc();
    }

    Timer timer;

    private void loadLayerFrames() {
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
            cloudImages[0] = headFrameA;
            cloudImages[1] = headFrameB;
            cloudImages[2] = headFrameC;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each clear method undoes only its matching load method. It leaves the other frame sets and
     * the source arrays untouched.
     */
    private void clearLayerFrames() {
        cloudImages = null;
        layerFrame = null;
    }

    private void loadPairFrames() {
        buttonImages = new Image[2];
        try {
            // A stage outside 0-11 leaves both slots null.
            switch (stage) {
                case 0:
                case 3:
                    buttonImages[0] = bgImage1;
                    buttonImages[1] = bgImage1Overlay;
                    break;
                case 1:
                    buttonImages[0] = bgImage4;
                    buttonImages[1] = bgImage4Overlay;
                    break;
                case 2:
                case 4:
                case 6:
                    buttonImages[0] = bgImage2;
                    buttonImages[1] = bgImage2Overlay;
                    break;
                case 5:
                case 7:
                    buttonImages[0] = bgImage3;
                    buttonImages[1] = bgImage3Overlay;
                    break;
                case 8:
                case 9:
                    buttonImages[0] = bgImage5;
                    buttonImages[1] = bgImage5Overlay;
                    break;
                // bgImage6 fills both slots, because these stages have no separate overlay image.
                case 10:
                case 11:
                    buttonImages[0] = bgImage6;
                    buttonImages[1] = bgImage6;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearPairFrames() {
        buttonImages = null;
    }

    private void loadTripleFrames() {
        effectImagesB = new Image[3];
        try {
            // Slot 2 is hudFrames[2] in every stage that has a case. Stage 11, or any other value,
            // leaves all three slots null.
            switch (stage) {
                case 0:
                case 1:
                    effectImagesB[0] = hudFrames[0];
                    effectImagesB[1] = hudFrames[1];
                    effectImagesB[2] = hudFrames[2];
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    effectImagesB[0] = hudFrames[3];
                    effectImagesB[1] = hudFrames[4];
                    effectImagesB[2] = hudFrames[2];
                    break;
                case 8:
                case 9:
                case 10:
                    // These stages take their first slot from bodyFrames and bodyFrameB instead of
                    // hudFrames.
                    effectImagesB[0] = bodyFrames[2];
                    effectImagesB[1] = bodyFrameB;
                    effectImagesB[2] = hudFrames[2];
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearTripleFrames() {
        effectImagesB = null;
    }

    private void loadHeadFrames() {
        try {
            // If idleFrames is null, backgroundImage is already set when the exception is caught,
            // so the pair is left half loaded.
            backgroundImage = gameOverImage;
            overlayImage = idleFrames[1];

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int[] energyCaps = {180};

    private void clearHeadFrames() {
        backgroundImage = null;
        overlayImage = null;
    }

    private void loadBodyFrames() {
        statusFrames2 = new Image[2];
        try {
            // statusFrames2 and overlayImage both reference idleFrames[1], so idleFrames needs at
            // least two entries.
            statusFrames2[0] = idleFrames[0];
            statusFrames2[1] = idleFrames[1];

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int[] heightsB = {180};

    private void clearBodyFrames() {
        statusFrames2 = null;
    }

    int limitA = 180;

    private void loadExtraFrame() {
        try {
            cursorImage2 = hudFrames[4];

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    long elapsed;
    int limitB = 180;

    /**
     * This copies fixed-size prefixes: 4 coin frames, 2 ds images and 3 label frames. If one loop
     * fails, the later loops are skipped and their arrays stay allocated but all null.
     */
    private void loadAllFrames() {
        altImages = new Image[4];
        effectImages = new Image[2];
        armImages = new Image[3];
        // i lives outside the loop, so after a failure it holds the coin index that was reached.
        int i = 0;

        try {
            for (; i < 4; i++) {
                altImages[i] = coinFrames[i];
            }

            for (int j = 0; j < 2; j++) {
                effectImages[j] = dsImages[j];
            }

            for (int j = 0; j < 3; j++) {
                armImages[j] = labelFrames[j];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This clears only the arrays built by loadAllFrames. The source frame arrays still hold the
     * images.
     */
    private void releaseAllFrames() {
        armImages = null;
        effectImages = null;
        altImages = null;
        System.gc();
    }

    int menuIndex = 0;
    int menuOffset = 0;
    int cursor;
    int mp;
}
