package com.cyrito.android.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import com.cyrito.android.BitmapStore;
import com.cyrito.android.metrokeeper.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Board-wide drawing state is kept in static fields, so every instance shares it and initScene
 * must run before anything reads the paints, bitmaps or label tables.
 */
final class BoardAnimator extends Effect {
    static int buttonCount;
    static boolean active;
    static boolean dirty;
    static boolean locked;
    static boolean blocked;
    static String statusText;
    static boolean ready;
    static boolean pending;
    static boolean finished;
    static boolean highlighted;
    static int counter;
    static int step;
    static boolean expanded;
    static boolean enabled;
    static boolean shown;
    static String[][] labels;
    static String[][] altLines;
    static int[] columnWidths;
    private static int backgroundColor;
    private static int[][] stageBounds;
    private static RectF dstRect2;
    private static Rect srcRect2;
    private static Rect buttonHitRect;
    private static Rect closeHitRect;
    private static Bitmap iconBitmap;
    private static Bitmap bitmapNormal;
    private static Bitmap panelBitmapSmall;
    private static Bitmap bitmapHover;
    private static Bitmap bitmapLocked;
    private static Bitmap bitmapMeter;
    private static Bitmap bitmapPanelOff;
    private static Bitmap bitmapPanelOn;
    private static Bitmap bitmapPanelBlink;
    private static Paint gridPaint;
    private static Paint bitmapPaint;
    private static Paint fillPaint;
    private static Paint strokePaint;
    private static Paint accentPaint;
    private static Paint darkPaint;
    private static int[][] activeColorsA;
    private static int[][] activeColorsB;
    private static int[] columnSums;
    static String[][] clueTexts;
    private static Paint blackPaint;
    private static Paint dimPaint;
    private static Paint greenPaint;
    private static Paint filterPaint;
    private static String[] labels2;
    private static LightingColorFilter lightingFilter;
    private static int lastColor;
    private static int activeColor;
    private static int currentStage;
    private static Canvas[] canvases;
    private static Bitmap[] canvasBitmaps;
    private static String[][] cellLabels;
    private static String[][] messageTexts;
    static int activeSlot;
    private static int activeSide;
    private static int pendingCount;
    private static int cursorX;
    private static int cursorY;
    static boolean started;
    static boolean hidden;
    static List[] groups;
    static int level;
    static int phase;
    static int selectedRow;
    static boolean clearFlag;
    static boolean isSelected;
    static boolean exitFlag;
    static boolean curBlinkState;
    static int[] pageIndexes;
    static boolean[] flags;
    static boolean cleared;
    // Each row is an RGBA quadruple.
    private int[][] cellMatrixA = new int[][]{{0xFF, 0xFF, 0xFF, 0xFF}, {0, 0, 0, 0x80}};
    private int[][] blackBlendPalette = new int[][]{{0, 0, 0, 0xFF}, {0, 0, 0, 0x80}};
    private int[][] cellMatrixC = new int[][]{{0, 0, 0, 0xFF}, {0xFF, 0xFF, 0xFF, 0x80}};
    private int[][] cellMatrixD = new int[][]{{0, 0, 0, 0xFF}, {0xC0, 0xC0, 0xC0, 0x80}};
    private int[][] cellMatrixE = new int[][]{{0xFF, 0xFF, 0xFF, 0xFF}, {0xFF, 0xFF, 0xFF, 0x80}};
    private int[][] cellMatrixF = new int[][]{{0, 0, 0, 0x80}, {0, 0, 0, 0x40}};
    private static int colorIndex;
    private static List[][] cellLists;
    private static int density;
    private static int[][] stageHeights = new int[2][];
    private static int minOffset;

    BoardAnimator() {
    }

    static void resetTitle() {
        markSkipRequested(102);
        obtainBack(102, -1);
        markRefresh(102);
    }

    static void initLayers(boolean resetAll) {
        Paint clearPaint = new Paint();
        clearPaint.setAntiAlias(false);
        clearPaint.setColor(0);
        clearPaint.setAlpha(0);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Effects 105 and 108 are obtained and finished while headless is false. The later
        // requests in this method run with headless set back to true, so this ordering is part of
        // the behavior.
        headless = false;
        // Setting the clip with REPLACE resets any clip left over from earlier drawing, so the
        // clear below reaches the whole canvas.
        BitmapStore.mediumCanvas2.clipRect(new RectF(0, 0, BitmapStore.mediumCanvas2.getWidth(), BitmapStore.mediumCanvas2.getHeight()), Region.Op.REPLACE);
        // The SRC transfer mode writes the transparent color straight into the pixels. With the
        // default blending, drawing alpha 0 would leave the canvas unchanged.
        BitmapStore.mediumCanvas2.drawRect(new RectF(0, 0, BitmapStore.mediumCanvas2.getWidth(), BitmapStore.mediumCanvas2.getHeight()), clearPaint);
        obtainBack(105, -1);
        obtainBack(108, -1);
        markFinished(105);
        markFinished(108);
        headless = true;
        markSkipRequested(103);
        markSkipRequested(105);
        markSkipRequested(108);
        obtainBack(108, -1);
        markRefresh(103);
        markRefresh(105);
        markRefresh(108);
    }

    // Returns whether any current effect has the given id.
    static boolean loadStage(int stageId) {
        // This compares each effect's state field with stageId. An empty effects list returns
        // false.
        for (Effect eff : (List<Effect>) effects) {
            if (eff.state == stageId)
                return true;
        }
        return false;
    }

    /**
     * A negative argument picks sequence 0 and also adds effect 104. Zero or a positive argument
     * picks sequence 1.
     */
    static void getTintFilter(int i) {
        if (i < 0) {
            sequenceIndex = 0;
        } else {
            sequenceIndex = 1;
        }
        finishedFlag = false;
        allDone = false;
        obtainBack(101, -1);
        int starting_i = 0;

        // Effect 100 is obtained four times, with indexes 0 to 3.
        for (int i4 = 0; i4 < 4; i4++) {
            obtainBack(100, starting_i + i4);
        }

        markRefresh(101);
        markRefresh(100);

        if (i < 0) {
            obtainBack(104, -1);
            markRefresh(104);
        }

    }

    /**
     * Both sides are built. selectMode has to run first for each side, because the array sizes and
     * layoutPage depend on the labels it selects.
     */
    static void buildTables() {
        for (int side = 0; side < 2; side++) {
            selectMode(side);
            stageHeights[side] = new int[labels.length];
            cellLists[side] = new ArrayList[labels.length];

            for (int column = 0; column < labels.length; column++) {
                cellLists[side][column] = new ArrayList();
                layoutPage(side, column);
            }
        }
    }

    /**
     * A mode other than 0 or 1 leaves labels and both color tables as they were, but activeSlot is
     * still updated.
     */
    static void selectMode(int mode) {
        switch (mode) {
            case 0: {
                labels = altLines;
                activeColorsA = defaultRowSteps;
                activeColorsB = colorPalette;
                break;
            }
            case 1: {
                labels = clueTexts;
                activeColorsA = defaultColumnSteps;
                activeColorsB = hintColorPalette;
            }
        }

        activeSlot = mode;
    }

    static void setBackgroundColor(int[] rgb) {

        // Alpha is always forced to 255. rgb needs at least three entries, and each should be
        // between 0 and 255.
        BoardAnimator.backgroundColor = Color.argb(255, rgb[0], rgb[1], rgb[2]);
    }

    /**
     * Only columns 1 to 4 of the stageBounds row are read here, so each row needs at least five
     * entries.
     */
    private void selectStats(int index) {
        this.stageIndex = index;
        this.stageX = stageBounds[this.stageIndex][1];
        this.stageY = stageBounds[this.stageIndex][2];
        this.stageWidth = stageBounds[this.stageIndex][3];
        this.stageHeight = stageBounds[this.stageIndex][4];
    }

    static void setPlayLabel(boolean playing) {
        if (playing)
            cellLabels[12] = ResourceStrings.A;
        else
            cellLabels[12] = ResourceStrings.B;

    }

    static void setAutoLabel(boolean automatic) {

        if (automatic)
            cellLabels[24] = ResourceStrings.k;
        else
            cellLabels[24] = ResourceStrings.l;

    }

    static void setGridLabel(boolean showGrid) {

        if (showGrid)
            cellLabels[11] = ResourceStrings.y;
        else
            cellLabels[11] = ResourceStrings.x;

    }

    /**
     * The four combinations of fast and showStats each choose their own string for cell 4.
     */
    static void setSpeedLabel(boolean fast, boolean showStats) {

        if (fast) {
            if (showStats)
                cellLabels[4] = ResourceStrings.q;
            else
                cellLabels[4] = ResourceStrings.r;
        } else if (showStats)
            cellLabels[4] = ResourceStrings.s;
        else
            cellLabels[4] = ResourceStrings.t;

    }

    /**
     * The checks run in priority order. A highlighted state wins over difficulty -100, and that
     * wins over the blink state.
     */
    static void updateStatusLabel() {
        if (highlighted) {
            cellLabels[1] = ResourceStrings.p;
        } else if (GameBoard.difficulty2 == -100) {
            cellLabels[1] = ResourceStrings.o;
        } else if (curBlinkState) {
            cellLabels[1] = ResourceStrings.n;
        } else {
            cellLabels[1] = ResourceStrings.m;
        }
    }

    static void updateModeLabel() {

        // A buttonCount outside 0 to 2 leaves cell 0 unchanged.
        switch (buttonCount) {
            case 0:
                cellLabels[0] = ResourceStrings.h;
                break;
            case 1:
                cellLabels[0] = ResourceStrings.i;
                break;
            case 2:
                cellLabels[0] = ResourceStrings.j;
                break;
            default:
                break;
        }

    }

    static void setCountLabel(int count) {

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        String strCount = String.format(Locale.ENGLISH, "%d", count);

        // The text is wrapped to a width of 402 at size 40. Each wrapped line becomes one entry of
        // the label.
        List lines = wrapTextCjk(ResourceStrings.L + strCount + ResourceStrings.M, 402, 40.0F);

        cellLabels[14] = (String[]) lines.toArray(new String[0]);

    }

    static void setScoreLabel(int score) {

        String strScore = String.format(Locale.ENGLISH, "%d", score);

        List lines = wrapTextCjk(ResourceStrings.N + strScore + ResourceStrings.O, 402, 40.0F);

        cellLabels[17] = (String[]) lines.toArray(new String[0]);

    }

    /**
     * stageIndex must be a valid index into ResourceStrings.a. It is also stored as lastColor.
     */
    static void setStage(int stageIndex) {
        lastColor = stageIndex;

        cellLabels[21] = ResourceStrings.a[stageIndex];

    }

    static void setHintLabel(boolean showHint) {
        if (showHint)
            cellLabels[18] = ResourceStrings.G;
        else
            cellLabels[18] = ResourceStrings.F;

    }

    static void setEnabledLabel(boolean enabled) {

        if (enabled)
            cellLabels[16] = ResourceStrings.E;
        else
            cellLabels[16] = ResourceStrings.D;

    }

    /**
     * This resets the scene for one stage: it clears the shared canvases, fills the label tables,
     * rebuilds the button bitmaps and paints, and creates the starting effects.
     */
    static void initScene(int stageIndex) {
        currentStage = stageIndex;
        sequenceIndex = -1;
        BitmapStore.largeCanvas2.clipRect(new RectF(0, 0, BitmapStore.largeCanvas2.getWidth(), BitmapStore.largeCanvas2.getHeight()), Region.Op.REPLACE);

        Paint clearPaint = new Paint();
        clearPaint.setAntiAlias(false);
        clearPaint.setColor(0);
        clearPaint.setAlpha(0);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        BitmapStore.largeCanvas2.drawRect(new RectF(0, 0, BitmapStore.largeCanvas2.getWidth(), BitmapStore.largeCanvas2.getHeight()), clearPaint);

        BitmapStore.mediumCanvas1.clipRect(new RectF(0, 0, BitmapStore.mediumCanvas1.getWidth(), BitmapStore.mediumCanvas1.getHeight()), Region.Op.REPLACE);
        BitmapStore.mediumCanvas1.drawRect(new RectF(0, 0, BitmapStore.mediumCanvas1.getWidth(), BitmapStore.mediumCanvas1.getHeight()), clearPaint);

        BitmapStore.smallCanvas1.clipRect(new RectF(0, 0, BitmapStore.smallCanvas1.getWidth(), BitmapStore.smallCanvas1.getHeight()), Region.Op.REPLACE);
        BitmapStore.smallCanvas1.drawRect(new RectF(0, 0, BitmapStore.smallCanvas1.getWidth(), BitmapStore.smallCanvas1.getHeight()), clearPaint);

        // Both sides start again at page 0.
        pageIndexes[0] = 0;
        pageIndexes[1] = 0;
        cellLabels[2] = ResourceStrings.ad[stageIndex];
        cellLabels[9] = ResourceStrings.w;
        cellLabels[10] = ResourceStrings.K;
        cellLabels[13] = ResourceStrings.z;
        cellLabels[18] = ResourceStrings.F;
        cellLabels[19] = ResourceStrings.H;
        cellLabels[20] = ResourceStrings.I;
        cellLabels[23] = ResourceStrings.J;
        messageTexts[0] = ResourceStrings.P;
        messageTexts[1] = ResourceStrings.Q;
        messageTexts[2] = ResourceStrings.R;
        messageTexts[3] = ResourceStrings.S;
        messageTexts[4] = ResourceStrings.T;
        messageTexts[5] = ResourceStrings.U;
        messageTexts[6] = ResourceStrings.V;
        labels2[0] = ResourceStrings.W;
        labels2[1] = ResourceStrings.X;
        labels2[2] = ResourceStrings.Y;
        labels2[3] = ResourceStrings.Z;
        labels2[4] = ResourceStrings.aa;
        labels2[5] = ResourceStrings.ab;
        labels2[6] = ResourceStrings.ac;
        canvases = new Canvas[2];
        canvasBitmaps = new Bitmap[2];

        for (int i = 0; i < 2; i++) {
            // Each layer is 512 x 2560 pixels at 4 bytes, which is 5,242,880 bytes. Both together
            // take about 10 MiB, and they are allocated again on every call.
            canvasBitmaps[i] = Bitmap.createBitmap(512, 2560, Bitmap.Config.ARGB_8888);
            canvases[i] = new Canvas(canvasBitmaps[i]);
        }

        activeSide = 0;
        headless = false;
        isSelected = false;
        exitFlag = false;
        clearFlag = false;
        selectedRow = -1;
        // Multiplying by black and adding 0 turns every RGB channel to 0 and keeps alpha.
        // gridPaint and filterPaint share this one filter instance.
        lightingFilter = new LightingColorFilter(Color.rgb(0, 0, 0), 0);
        bitmapNormal = Bitmap.createBitmap(310, 105, Bitmap.Config.ARGB_8888);

        Paint alphaFillPaint = new Paint();
        alphaFillPaint.setAntiAlias(false);
        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(0);
        alphaFillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        Canvas bitmapCanvas = new Canvas(bitmapNormal);
        bitmapCanvas.drawRect(new RectF(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight()), alphaFillPaint);

        // The SRC transfer mode is still set on this paint, so each round rect replaces the pixels
        // under it. The inner face overwrites the shadow instead of blending over it.
        alphaFillPaint.setAntiAlias(true);
        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(0x70);
        // The shadow is inset 5 pixels and the face is inset 13, which leaves an 8-pixel
        // translucent border with alpha 0x70.
        bitmapCanvas.drawRoundRect(new RectF(0x5, 0x5, 305, 100), 20, 20, alphaFillPaint);

        // setColor with a 24-bit value also sets alpha to 0, so the setAlpha call must come after
        // it.
        alphaFillPaint.setColor(0xFFFFFF);
        alphaFillPaint.setAlpha(255);
        bitmapCanvas.drawRoundRect(new RectF(13, 13, 297, 92), 13, 13, alphaFillPaint);

        // This panel is shorter, at 80 pixels high, so its rects are moved up to fit.
        panelBitmapSmall = Bitmap.createBitmap(310, 80, Bitmap.Config.ARGB_8888);
        alphaFillPaint = new Paint();
        alphaFillPaint.setAntiAlias(false);
        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(0);
        alphaFillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        bitmapCanvas = new Canvas(panelBitmapSmall);
        bitmapCanvas.drawRect(new RectF(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight()), alphaFillPaint);

        alphaFillPaint.setAntiAlias(true);
        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(0x70);
        bitmapCanvas.drawRoundRect(new RectF(0x5, 0x2, 305, 78), 20, 20, alphaFillPaint);

        alphaFillPaint.setColor(0xFFFFFF);
        alphaFillPaint.setAlpha(255);
        bitmapCanvas.drawRoundRect(new RectF(13, 10, 297, 70), 13, 13, alphaFillPaint);

        bitmapHover = Bitmap.createBitmap(310, 105, Bitmap.Config.ARGB_8888);
        alphaFillPaint = new Paint();
        alphaFillPaint.setAntiAlias(false);
        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(0);
        alphaFillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        bitmapCanvas = new Canvas(bitmapHover);
        bitmapCanvas.drawRect(new RectF(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight()), alphaFillPaint);

        alphaFillPaint.setAntiAlias(true);
        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(0x70);
        bitmapCanvas.drawRoundRect(new RectF(0x5, 0x5, 305, 100), 20, 20, alphaFillPaint);

        alphaFillPaint.setColor(0xC00000);
        alphaFillPaint.setAlpha(255);
        bitmapCanvas.drawRoundRect(new RectF(13, 13, 297, 92), 13, 13, alphaFillPaint);

        bitmapLocked = Bitmap.createBitmap(310, 105, Bitmap.Config.ARGB_8888);
        alphaFillPaint = new Paint();
        alphaFillPaint.setAntiAlias(false);
        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(0);
        alphaFillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        bitmapCanvas = new Canvas(bitmapLocked);
        bitmapCanvas.drawRect(new RectF(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight()), alphaFillPaint);

        alphaFillPaint.setAntiAlias(true);
        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(0x70);
        bitmapCanvas.drawRoundRect(new RectF(0x5, 0x5, 305, 100), 20, 20, alphaFillPaint);

        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(255);
        bitmapCanvas.drawRoundRect(new RectF(13, 13, 297, 92), 13, 13, alphaFillPaint);

        bitmapMeter = Bitmap.createBitmap(310, 105, Bitmap.Config.ARGB_8888);
        alphaFillPaint = new Paint();
        alphaFillPaint.setAntiAlias(false);
        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(0);
        alphaFillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        bitmapCanvas = new Canvas(bitmapMeter);
        bitmapCanvas.drawRect(new RectF(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight()), alphaFillPaint);

        alphaFillPaint.setAntiAlias(true);
        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(0x70);
        bitmapCanvas.drawRoundRect(new RectF(0x5, 0x5, 305, 100), 20, 20, alphaFillPaint);

        alphaFillPaint.setColor(0x2060);
        alphaFillPaint.setAlpha(255);
        bitmapCanvas.drawRoundRect(new RectF(13, 13, 297, 92), 13, 13, alphaFillPaint);

        bitmapPanelOff = Bitmap.createBitmap(128, 70, Bitmap.Config.ARGB_8888);
        alphaFillPaint = new Paint();
        alphaFillPaint.setAntiAlias(false);
        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(0);
        alphaFillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        bitmapCanvas = new Canvas(bitmapPanelOff);
        bitmapCanvas.drawRect(new RectF(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight()), alphaFillPaint);

        alphaFillPaint.setAntiAlias(true);
        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(0x70);
        bitmapCanvas.drawRoundRect(new RectF(0x5, 0x5, 305, 65), 20, 20, alphaFillPaint);

        alphaFillPaint.setColor(0xFFFFFF);
        alphaFillPaint.setAlpha(255);
        bitmapCanvas.drawRoundRect(new RectF(13, 13, 297, 57), 13, 13, alphaFillPaint);

        bitmapPanelOn = Bitmap.createBitmap(128, 70, Bitmap.Config.ARGB_8888);
        alphaFillPaint = new Paint();
        alphaFillPaint.setAntiAlias(false);
        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(0);
        alphaFillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        bitmapCanvas = new Canvas(bitmapPanelOn);
        bitmapCanvas.drawRect(new RectF(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight()), alphaFillPaint);

        alphaFillPaint.setAntiAlias(true);
        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(0x70);
        bitmapCanvas.drawRoundRect(new RectF(0x5, 0x5, 305, 65), 20, 20, alphaFillPaint);

        alphaFillPaint.setColor(0xC00000);
        alphaFillPaint.setAlpha(255);
        bitmapCanvas.drawRoundRect(new RectF(13, 13, 297, 57), 13, 13, alphaFillPaint);

        bitmapPanelBlink = Bitmap.createBitmap(128, 70, Bitmap.Config.ARGB_8888);
        alphaFillPaint = new Paint();
        alphaFillPaint.setAntiAlias(false);
        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(0);
        alphaFillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        bitmapCanvas = new Canvas(bitmapPanelBlink);
        bitmapCanvas.drawRect(new RectF(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight()), alphaFillPaint);

        alphaFillPaint.setAntiAlias(true);
        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(0x70);
        bitmapCanvas.drawRoundRect(new RectF(0x5, 0x5, 305, 65), 20, 20, alphaFillPaint);

        alphaFillPaint.setColor(0);
        alphaFillPaint.setAlpha(255);
        bitmapCanvas.drawRoundRect(new RectF(13, 13, 297, 57), 13, 13, alphaFillPaint);
        // columnSums[currentStage] is passed to loadBitmap as a resource id, so it must hold a
        // valid drawable id for every stage.
        fontBitmap = BitmapStore.loadBitmap(R.drawable.game_icon);
        iconBitmap = BitmapStore.loadBitmap(columnSums[currentStage]);
        // ColorPalette.colors must have an entry for every stage index.
        activeColor = ColorPalette.colors[currentStage];
        dstRect2 = new RectF();
        srcRect2 = new Rect();
        alphaFillPaint = new Paint();
        alphaFillPaint.setAntiAlias(false);
        alphaFillPaint.setColor(0xFFFFFF);
        alphaFillPaint.setAlpha(255);
        alphaFillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        accentPaint = new Paint();
        accentPaint.setAntiAlias(false);
        accentPaint.setColor(0xC00000);
        accentPaint.setAlpha(255);
        accentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        darkPaint = new Paint();
        darkPaint.setAntiAlias(false);
        darkPaint.setColor(0xFFFFFF);
        darkPaint.setAlpha(255);
        blackPaint = new Paint();
        blackPaint.setAntiAlias(false);
        blackPaint.setColor(0x000000);
        blackPaint.setAlpha(255);
        dimPaint = new Paint();
        dimPaint.setAntiAlias(false);
        dimPaint.setColor(0xFFC000);
        dimPaint.setAlpha(255);
        greenPaint = new Paint();
        greenPaint.setAntiAlias(false);
        greenPaint.setColor(0x2060);
        greenPaint.setAlpha(255);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setColor(0xFFFFFF);
        bitmapPaint.setAlpha(255);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFFFFFF);
        fillPaint.setAlpha(255);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(0xFFFFFF);
        strokePaint.setAlpha(255);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(6);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFFFFF);
        textPaint.setAlpha(255);
        textPaint.setFilterBitmap(true);
        gridPaint = new Paint();
        gridPaint.setColor(0xFFFFFF);
        gridPaint.setAntiAlias(false);
        gridPaint.setColorFilter(lightingFilter);
        gridPaint.setFilterBitmap(true);
        gridPaint.setAlpha(255);
        filterPaint = new Paint();
        filterPaint.setColor(0xFFFFFF);
        filterPaint.setAntiAlias(false);
        filterPaint.setColorFilter(lightingFilter);
        filterPaint.setFilterBitmap(true);
        filterPaint.setAlpha(255);
        // The hit rects use the 720 x 1280 screen space that is set a few lines below.
        buttonHitRect = new Rect(690, 323, 730, 363);
        closeHitRect = new Rect(681, 559, 712, 590);
        // Replacing both lists drops every effect left over from an earlier scene.
        effects = new ArrayList<>();
        effectPool = new ArrayList<>();
        density = 0;
        minOffset = 0;
        colorIndex = 0;
        screenWidth = 720;
        screenHeight = 1280;

        // Ten instances are allocated ahead of time for obtainBack to take from.
        for (int i = 0; i < 10; i++) {
            effectPool.add(new BoardAnimator());
        }

        // pendingCount is set after effect 6 is obtained and before the rest, so any code that
        // reads it sees its old value during that first call.
        obtainBack(6, 0);
        pendingCount = 2;
        obtainBack(7, -1);
        obtainBack(0, -1);
        obtainBack(33, -1);
        obtainBack(42, -1);
        obtainBack(41, -1);
        obtainBack(40, -1);
        obtainBack(3, -1);
        obtainBack(4, -1);
        obtainBack(5, -1);
        obtainBack(10, -1);
        obtainBack(11, -1);
        obtainBack(19, -1);
        obtainBack(20, -1);
        obtainBack(31, -1);
        obtainBack(32, -1);
        obtainBack(21, -1);
        obtainBack(27, -1);
        obtainBack(101, -1);
        obtainBack(43, -1);
        obtainBack(44, -1);
        obtainBack(47, -1);
        // Effect 50 is obtained four times with indexes 0 to 3. It is then marked finished once,
        // further down.
        obtainBack(50, 0);
        obtainBack(50, 1);
        obtainBack(50, 2);
        obtainBack(50, 3);
        obtainBack(51, -1);
        obtainBack(53, -1);
        obtainBack(61, -1);
        obtainBack(109, 1);
        obtainBack(57, -1);
        obtainBack(59, -1);
        // All effects are marked finished only after every effect has been obtained. headless is
        // set back to true at the very end.
        markFinished(101);
        markFinished(10);
        markFinished(11);
        markFinished(7);
        markFinished(19);
        markFinished(20);
        markFinished(31);
        markFinished(32);
        markFinished(21);
        markFinished(27);
        markFinished(4);
        markFinished(6);
        markFinished(33);
        markFinished(47);
        markFinished(57);
        markFinished(43);
        markFinished(44);
        markFinished(50);
        markFinished(51);
        markFinished(53);
        markFinished(61);
        markFinished(59);
        cursorX = 0;
        cursorY = 0;
        headless = true;

    }
}
