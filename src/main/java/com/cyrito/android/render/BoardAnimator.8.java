package com.cyrito.android.render;

import android.graphics.Color;
import java.util.List;

/**
 * Shared state and helpers for the panel elements.
 */
final class BoardAnimator extends Effect {
    static int currentEvent;
    static boolean enabled;
    static boolean isEditable;
    static int colorMode;
    static boolean subStageMode;
    static String pendingText;
    static boolean hasHint;
    static String[][] labels;
    static String[][] clueTexts;
    static String[][] altLines;
    private static int currentPage;
    private static int stageIndex;
    private static int scrollOffset;
    static int buttonCount;

    // Text and color state
    private static String counterLabel, stageTitle;
    private static int minValue;
    private static int difficulty;
    private static int selectedPage;
    private static int textColor;
    private static float textScale;
    private static int textX;
    private static int textY;
    private static boolean animating;
    static boolean hoverFlag;
    static List[] cachedItems;
    static int pageCount;
    static boolean isDrawing;
    static boolean confirming;
    static int dragIndex;
    static int dragIndex2;
    static boolean isActive;
    static boolean[] dirtyFlags;

    // Element ids tested by the touch checks below
    private static int[] zoneAIds;
    private static int[] zoneBIds;
    private static int[] zoneCIds;
    private static int[] topAreaIds;
    private static int[] zoneEIds;

    /**
     * Opens the panel with a title and a two-digit number label.
     *
     * @param title  The title text
     * @param number Zero-based number shown as a two-digit label
     * @param side   0 for the upper layout, anything else for the lower one
     * @param mode   Color mode of the text
     */
    static void startExitAnimation(String title, int number, int side, int mode) {
        // Clearing sub-stage mode and the hint before setting up elements keeps state left from
        // openSubStage out of this panel.
        subStageMode = false;
        hasHint = false;
        difficulty = 0;
        stageTitle = title;
        // The number is zero-based, so one is added before padding with a leading zero.
        counterLabel = "0" + (number + 1);
        // Keeps the last two characters, so 0 gives "01" and 8 gives "09", while 9 gives "010"
        // trimmed to "10"; numbers of 100 or more keep only their last two digits.
        counterLabel = counterLabel.substring(counterLabel.length() - 2);
        colorMode = mode;
        obtainBack(37, side);
        obtainBack(38, side);
        obtainBack(39, side);
        textX = screenWidth / 2 - 180 + 110 - 10;
        if (side == 0) {
            textY = screenHeight / 2 - 150 + 26;
        } else {
            // The lower layout places the text relative to the bottom of the screen, mirroring the
            // upper offset.
            textY = screenHeight - (screenHeight / 2 - 150 + 26 + 25) - 25 + 245 - 3 - 40;
        }
        textScale = 0.6F;
        // Color modes -1 and zero or above both give white; only other negative modes give black.
        if (colorMode == -1) {
            textColor = Color.rgb(255, 255, 255);
        } else if (colorMode >= 0) {
            textColor = Color.rgb(255, 255, 255);
        } else {
            textColor = Color.rgb(0, 0, 0);
        }
        obtainBack(19, 8);
        markRefresh(37);
    }

    /**
     * Check if an element with state 37 exists.
     *
     * @return The check result
     */
    static boolean hasPanel() {
        boolean result = false;
        for (int i = 0; i < effects.size(); i++) {
            // Does not stop at the first match, so every element is visited; the result is true if
            // any element has state 37.
            result = ((Effect) effects.get(i)).state == 37 ? true : result;
        }
        return result;
    }

    /**
     * Opens the panel in sub-stage mode.
     *
     * @param value Value kept for the sub-stage
     * @param side  0 for the upper layout, anything else for the lower one
     */
    static void openSubStage(int value, int side) {
        // Unlike startExitAnimation, element 38 is not set up and the title and counter labels are
        // left unchanged.
        subStageMode = true;
        minValue = value;
        difficulty = 1;
        hasHint = false;
        obtainBack(37, side);
        obtainBack(39, side);
        textX = screenWidth / 2 - 180 + 110 - 10;
        if (side == 0) {
            textY = screenHeight / 2 - 150 + 26;
        } else {
            textY = screenHeight - (screenHeight / 2 - 150 + 26 + 25) - 25 + 245 - 3 - 40;
        }
        textScale = 0.6F;
        // Text color 0 here is fully transparent black as an ARGB value, unlike the opaque colors
        // set in startExitAnimation.
        textColor = 0;
        obtainBack(19, 1);
        markRefresh(37);
    }

    /**
     * Applies markFinished or markSkipRequested to the main buttons.
     *
     * @param visible Whether to use markFinished
     */
    static void setMainButtonsVisible(boolean visible) {
        if (visible) {
            markFinished(37);
            markFinished(38);
            markFinished(39);
            markFinished(19);
        } else {
            markSkipRequested(37);
            markSkipRequested(38);
            markSkipRequested(39);
            markSkipRequested(19);
        }
    }

    /**
     * Applies markFinished or markSkipRequested to element 34.
     *
     * @param visible Whether to use markFinished
     */
    static void setButton34Visible(boolean visible) {
        if (visible) {
            markFinished(34);
        } else {
            markSkipRequested(34);
        }
    }

    private static boolean hitTestAny(int[] ids, float touchX, float touchY) {
        for (Effect e : (List<Effect>) effects)
            for (int id : ids)
                if (e.state == id && e.posX <= touchX && touchX < e.posX + e.sizeW && e.posY <= touchY && touchY < e.posY + e.sizeH)
                    return true;
        return false;
    }

    /**
     * Whether a flick ended on an element listed in zone A.
     *
     * @param tracker The input interface to get operations from
     */
    static boolean touchesZoneA(TouchTracker tracker) {
        return tracker.hasFlick() && hitTestAny(zoneAIds, tracker.flickPoint.x, tracker.flickPoint.y);
    }

    /**
     * Whether a flick ended on an element listed in zone B.
     *
     * @param tracker The input interface to get operations from
     */
    static boolean touchesZoneB(TouchTracker tracker) {
        return tracker.hasFlick() && hitTestAny(zoneBIds, tracker.flickPoint.x, tracker.flickPoint.y);
    }

    /**
     * Whether a flick ended on an element listed in zone C.
     *
     * @param tracker The input interface to get operations from
     */
    static boolean touchesZoneC(TouchTracker tracker) {
        return tracker.hasFlick() && hitTestAny(zoneCIds, tracker.flickPoint.x, tracker.flickPoint.y);
    }

    /**
     * Whether a press landed on an element listed in the top area, each
     * element's hit box being extended 20 pixels downwards.
     *
     * @param tracker The input interface to get operations from
     */
    static boolean touchesTopArea(TouchTracker tracker) {
        // Uses the press position rather than the flick end, unlike the zone checks.
        if (tracker.isDown()) {
            float touchX = tracker.downPoint.x;
            float touchY = tracker.downPoint.y;
            for (Effect e : (List<Effect>) effects)
                for (int id : topAreaIds)
                    if (e.state == id && e.posX <= touchX && touchX < e.posX + e.sizeW && e.posY <= touchY && touchY < e.posY + e.sizeH + 20.0F)
                        return true;
        }
        return false;
    }

    /**
     * Whether a flick ended on an element listed in zone E.
     *
     * @param tracker The input interface to get operations from
     */
    static boolean touchesZoneE(TouchTracker tracker) {
        return tracker.hasFlick() && hitTestAny(zoneEIds, tracker.flickPoint.x, tracker.flickPoint.y);
    }

    static void showLevelMenu() {
        markSkipRequested(8);
        markSkipRequested(6);
        markSkipRequested(19);
        // Element 58 is only skipped when the current stage has more than one entry.
        if (1 < SaveData.stages[stageIndex].count)
            markSkipRequested(58);
    }

    /**
     * Stores the selected page and sets up the text placement for it.
     *
     * @param item selected page
     */
    static void selectPage(int item) {
        selectedPage = item;
        markSkipRequested(0);
        textX = screenWidth / 2 - 256 + 30 - 80 + 210;
        textY = screenHeight / 2 - 354 + 512 - 60 + 200 - 2;
        textScale = 0.8F;
        // 0xFFFFFF has no alpha byte, so as an ARGB value this color is transparent white.
        textColor = 0xFFFFFF;
    }

    static void hidePanel() {
        markSkipRequested(0);
        markSkipRequested(19);
    }

    /**
     * Runs {@link Effect#prepare()} on every element and moves finished ones
     * back to the pool.
     *
     * @param isDuringAnimation Stored animation state
     * @param isAnimated        Not used here
     */
    static void updateElements(boolean isDuringAnimation, boolean isAnimated) {
        animating = isDuringAnimation;
        int i = 0;
        // The index only advances when no element is removed, because removing at i shifts the
        // next element into slot i.
        while (i < effects.size()) {
            Effect effect = (Effect) effects.get(i);
            effect.prepare();
            // Finished elements go back to the pool after prepare() has run for this frame, so
            // they are not used again while still in the list.
            if (effect.finished) {
                effectPool.add(effect);
                effects.remove(i);
            } else
                i++;
        }
    }

    /**
     * Moves the scale down towards 40960 (0.625 in 16.16 fixed point), or
     * sets it there at once.
     *
     * @param isOtherSide whether to set the value at once
     */
    private void fadeOutAlpha(boolean isOtherSide) {
        if (isOtherSide) {
            scale = 40960;
        } else if (40960 < scale) {
            // Steps of 6144 take 65536 down to 40960 in five calls, the last step being clamped.
            scale -= 6144;
            if (scale < 40960) {
                scale = 40960;
            }
        }
        // Both axes always get the same value, so the element scales evenly.
        scaleX = scale;
        scaleY = scale;
    }

    /**
     * Moves the scale up towards 65536 (1.0 in 16.16 fixed point), or sets
     * it there at once.
     *
     * @param isOtherSide whether to set the value at once
     */
    private void fadeInAlpha(boolean isOtherSide) {
        if (isOtherSide) {
            scale = 65536;
        } else if (scale < 65536) {
            // Steps of 6144 take 40960 up to 65536 in five calls, the last step being clamped at
            // 65536.
            scale += 6144;
            if (65536 < scale) {
                scale = 65536;
            }
        }
        scaleX = scale;
        scaleY = scale;
    }

    /**
     * Computes a 0..256 level from the scroll offset: the current page fades
     * out past 256, other pages fade in within 256.
     */
    private int computeScrollOffset() {
        // Starts at full level (0x10000), which is kept for the current page while the offset
        // stays within -256..256.
        int off = 0x10000;
        if (currentPage == edge) {
            if (256 < scrollOffset) {
                // For the current page past 256 the level drops linearly, e.g. offset 384 gives
                // 0x10000 * 128 / 256 = 0x8000, returned as 128.
                off = 0x10000 * (512 - scrollOffset) / 256;
            } else if (scrollOffset < -256) {
                off = 0x10000 * (scrollOffset + 512) / 256;
            }
        } else if (scrollOffset != 0) {
            if (scrollOffset > 0) {
                if (256 >= scrollOffset) {
                    // For other pages the level rises with distance, e.g. offset 128 gives 0x8000,
                    // returned as 128; beyond 256 it stays at full level.
                    off = 0x10000 * scrollOffset / 256;
                }
            } else if (scrollOffset < 0) {
                if (scrollOffset >= -256) {
                    off = 0x10000 * -scrollOffset / 256;
                }
            } else {
                off = 0;
            }
        } else {
            off = 0;
        }
        // Divides the 16.16 value down to the 0..256 range, so 0x10000 becomes 256.
        return off / 256;
    }
}
