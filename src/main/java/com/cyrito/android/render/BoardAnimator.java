package com.cyrito.android.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint.Style;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region.Op;
import android.graphics.Region;
import android.util.SparseIntArray;
import com.cyrito.android.BitmapStore;
import com.cyrito.android.GameActivity;
import com.cyrito.android.metrokeeper.R;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Nearly all state here is static, so every instance shares one set of flags, paints, bitmaps and
 * tables. Only the fields from running onward belong to each instance.
 */
final class BoardAnimator extends Effect {
  static boolean isActive;
  static int exitSide;
  static int currentStage;
  static int layoutMode;
  static boolean finishedFlag;
  static String levelName;
  static int activeSlot;
  static boolean exitFlag;
  static boolean closingFlag;
  static int dragOffset;
  static boolean dropFlag;
  static String pendingText;
  static boolean cancelFlag;
  static boolean clearFlag;
  static boolean dirty;
  static boolean confirming;
  static boolean canRetry;
  static int dragIndex;
  static int dropIndex;
  static boolean hoverFlag;
  static boolean toggle;
  static boolean isPaused;
  static String[][] labels;
  static String[][] altLines;
  private static RectF dstRectF;
  private static Rect srcRect;
  private static Rect dstRect;
  private static Rect clipRect;
  private static Bitmap bitmapNormal;
  private static Bitmap bitmapMeter;
  private static Bitmap bitmapHover;
  private static Bitmap bitmapLocked;
  private static Bitmap iconBitmap;
  private static Bitmap panelBitmapSmall;
  private static Bitmap panelOffBitmap;
  private static Bitmap panelOnBitmap;
  private static Bitmap panelBlinkBitmap;
  private static Paint gridPaint;
  private static Paint bitmapPaint;
  private static Paint fillPaint;
  private static Paint strokePaint;
  private static Paint blackPaint;
  private static Paint accentPaint;
  private static int[][] rowTable;
  private static int[][] rowColors;
  private static List[][] itemGrid;
  private static int canvasWidth;
  private static int canvasHeight;
  private static boolean skipBlink;
  private static boolean hasPending;
  private static float fadeAlpha;
  private static int blinkTimer;
  private static Paint filterPaint;
  private static Paint dimPaint;
  private static Paint shadowPaint;
  private static LightingColorFilter dimFilter;
  private static int backgroundColor;
  private static int textColor;
  private static String[] bodyLines;
  private static int minValue;
  private static int bubbleKind;
  private static Canvas[] canvases;
  private static Bitmap[] canvasBitmaps;
  static int colorIndex;
  private static List pendingActions;
  private static String counterLabel;
  private static String stageTitle;
  private static int density;
  private static int enemyCount;
  private static boolean pausedState;
  private static boolean bonusFlag;
  private static boolean interactive;
  private static boolean closed;
  private static boolean backPending;
  private static String currentRoot;
  private static String labelValue;
  private static String headingText;
  private static boolean indexChanged;
  private static int cursorIndex;
  private static boolean pressPending;
  private static int pendingCount;
  private static int animationState;
  private static int canvasCount;
  static int eventPhase;
  private static int cursorX;
  private static int cursorY;
  private static int savedCounter;
  private static boolean cellSelected;
  private static int lastRow;
  private static int lastCol;
  private static boolean buttonsDrawn;
  private static int points;
  private static int movesLeft;
  static boolean isEditable;
  private static int panelWidth;
  private static int panelHeight;
  static boolean animating;
  static List[] cachedItems;
  static int focusIndex;
  static boolean isRunning;
  static boolean active;
  static boolean hiddenState;
  static boolean finishedState;
  static int selectedIndex;
  static int lastIndex;
  static boolean hasFound;
  static boolean hasValidDate;
  static boolean curYearReached;
  static boolean cancelMode;
  static boolean hasFocusState;
  static GameBoard board;
  static boolean holdFlag;
  /**
   * Each row runs in parallel with the same row of colorPalette. The two tables have 15 rows each
   * with matching lengths, and a 100 here sits at exactly the index where colorPalette holds a
   * drawable id. Rows must be edited in both tables together, or indexes drift and a color gets
   * read as a resource id or the reverse.
   */
  private static int[][] defaultRowSteps = {{35, 30, 30, 30, 30, 30},
      {35, 30, 30, 100, 30, 30, 100, 30, 30, 100, 30, 30, 30, 30, 30},
      {35, 30, 30, 30, 100, 30, 30, 30, 30, 30, 100}, {35, 30, 30, 30, 100, 30, 30, 30, 100},
      {35, 30, 30, 30, 30, 30, 30, 30, 100, 30}, {35, 30, 30, 30, 30, 30, 30, 30, 30, 30},
      {35, 30, 30, 30, 100, 30, 30, 30, 100, 30}, {35, 30, 30, 100, 30, 30, 30, 100, 30, 30, 30, 100},
      {35, 30, 30, 30, 30, 30, 30, 100}, {35, 30, 30, 30, 30, 100, 30, 30, 30},
      {35, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30}, {35, 30, 30, 30, 30, 30, 30, 30, 30},
      {35, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 100, 30, 30, 30, 100, 30},
      {35, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 100}, {35, 30, 30}};
  /**
   * Each row runs in parallel with the same row of hintPalette. Both have 8 rows with matching
   * lengths, and each 100 lines up with a drawable id in hintPalette. The leading 35 always pairs
   * with goldColor and each 30 with whiteColor.
   */
  private static int[][] defaultColumnSteps = {{35, 30, 30, 30, 100}, {35, 30, 100, 30, 100, 30, 100, 30, 100, 30, 30},
      {35, 30, 100, 30, 100, 30}, {35, 30, 30}, {35, 30, 100, 30, 100, 30}, {35, 30, 100, 30, 30},
      {35, 30, 100, 30, 100, 30}, {35, 30, 30, 30, 30}};
  /**
   * This must stay declared above colorPalette and hintPalette. Static initializers run in text
   * order, so moving it below them would leave those array slots holding 0.
   */
  private static int goldColor = Color.argb(255, 255, 192, 0);
  /**
   * The same ordering rule as goldColor applies: it must be initialized before the palette arrays
   * that copy its value.
   */
  private static int whiteColor = Color.argb(255, 255, 255, 255);
  /**
   * Each entry is either an ARGB color or a drawable resource id, mixed in one int array. The
   * value alone does not say which kind it is. The entry at the same position in defaultRowSteps
   * tells them apart: 100 means drawable id, and 35 or 30 means color. Every row starts with
   * goldColor.
   */
  private static int[][] colorPalette = {
    new int[]{goldColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor},
    new int[]{goldColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_rule, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_limit, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_digit, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor},
    new int[]{goldColor, whiteColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_masu, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_flick},
    new int[]{goldColor, whiteColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_undo, whiteColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_redo},
    new int[]{goldColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_miss},
    new int[]{goldColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor},
    new int[]{goldColor, whiteColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_f1, whiteColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_f2, whiteColor},
    new int[]{goldColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_f3, whiteColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_f4, whiteColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_staff},
    new int[]{goldColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_exit},
    new int[]{goldColor, whiteColor, whiteColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_repaire, whiteColor, whiteColor, whiteColor},
    new int[]{goldColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor},
    new int[]{goldColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor},
    new int[]{goldColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_beginner, whiteColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_pagemark, whiteColor},
    new int[]{goldColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.place},
    new int[]{goldColor, whiteColor, whiteColor}
  };
  /**
   * This follows the same mixed color and drawable id scheme as colorPalette, indexed in parallel
   * with defaultColumnSteps. Every row starts with goldColor, followed by whiteColor or drawable
   * ids at the positions where defaultColumnSteps holds 100.
   */
  private static int[][] hintPalette = {
    new int[]{goldColor, whiteColor, whiteColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_hint_medal},
    new int[]{goldColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_hint_menu_on, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_hint_menu_off, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_medal_check, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_hint_menu_medal, whiteColor, whiteColor},
    new int[]{goldColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_hint_matching, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_hint_incorrect, whiteColor},
    new int[]{goldColor, whiteColor, whiteColor},
    new int[]{goldColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_hint_final_board, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_hint_final_info, whiteColor},
    new int[]{goldColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_hint_target, whiteColor, whiteColor},
    new int[]{goldColor, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_hint_answer_ok, whiteColor, com.cyrito.android.metrokeeper.R.drawable.photo_hint_answer_ng, whiteColor},
    new int[]{goldColor, whiteColor, whiteColor, whiteColor, whiteColor}
  };
  /**
   * Only the outer array of two slots is allocated here. Both inner arrays start as null and must
   * be assigned before anything indexes into them.
   */
  private static int[][] sidePalettes = new int[2][];
  /**
   * This is keyed by int. A SparseIntArray returns 0 for a missing key by default, so an absent
   * entry cannot be told apart from a stored 0 unless a different default is passed to get.
   */
  private static SparseIntArray bitmapSizes = new SparseIntArray();
  private static int[][] rowOffsets;
  private static int[][] columnOffsets;
  private static int[] entryOffsets;
  private static String[] menuLabels;
  private static int[] colorSlots;
  private static float[] scaleXs;
  private static float[] scaleYs;
  private static String[][] buttonCaptions;
  static int[] columnSums;
  private static int[] entryWidths;
  private static int[] entryHeights;
  private static String[] cautionCodes;
  private static String[][] captionGroups;
  private static String[] titleLines;
  private static String[] subtitleLines;
  private static String[] footerLines;
  private static int[] levelTable;
  private static int[][] areaTable;
  private static int[][] alphaTable;
  private static String[][] pageTexts;
  static int[] pageIndexes;
  private static int[] titleOffsets;
  private static int[][] boxTable;
  /**
   * The buffer and the byte array beside it are separate fields. Nothing here ties one to the
   * other, so whichever one is read has to be filled first.
   */
  private static ByteBuffer byteBuffer;
  private static byte[] bufferBytes;
  private static int[] detailPageIds;
  private static String[][] dialogLines;
  private static String[] phaseSubtitles;
  /**
   * This sits beside dirtyAll. Code that clears individual flags has no effect on dirtyAll, and
   * dirtyAll is a separate flag that must be reset on its own.
   */
  static boolean[] dirtyFlags;
  static boolean dirtyAll;
  private static int[] dirtyColumns;
  private static int[] dirtyRemaining;
  private static int[] primaryIds;
  private static int[] secondaryIds;
  private static int[] tertiaryIds;
  private static int[] quaternaryIds;
  private static int[] fadeValues;
  private static int[] gridX;
  private static int[] gridWidths;
  private static int[] gridHeights;
  private static int[] fadeInAlphas;
  private static int[] rowOrder;
  private static int[] durations;
  private static int[][] levelPairs;
  private static int[] rowHeights;
  private static int[] edgeIndexes;
  private static int[] centerIndexes;
  private static int[][] bounceCurves;
  private static int[][] fadeCurves;
  private static int[][] slideCurves;
  private static int[][] scaleCurves;
  private static int[][] shakeCurves;
  private static int[][] blinkCurves;
  private static int[][] moveCurves;
  private static int[][] pageCurves;
  private static int[] caps;
  private static int[] masks;
  private static int[] offsetStepsEased;
  private static int[][] colorTable;
  private static int[] offsetStepsLong;
  private static int[] offsetStepsShort;
  private static float[] alphaSteps;
  private static float[][] alphaCurves;
  private static int[] gridLabels;
  private static int[] countdowns;
  private static int[][] levelGroups;
  private boolean running;
  private int phase;
  private int phaseCount;
  private LightingColorFilter colorFilter;
  private int interval;
  private RectF srcBounds;
  private RectF dstBounds;
  private int shakeTimer;
  private int shakeOffset;
  private boolean shaking;
  private int offsetX;
  private int offsetY;
  private int frame;
  private boolean moving;
  private int moveX;
  private int moveY;
  private int moveStep;
  private int fadeStep;
  /**
   * The per-instance grids start as null. Each one must be allocated before it is indexed, and
   * none is sized by the static tables above.
   */
  private int[][] cellStates;
  private int[][] cellColors;
  private int[][] cellFlags;
  private int[][] cellValues;
  private int[][] cellOrders;
    static boolean enabled;
    static int dragIndex2;

    static int[] counters;



    private static float[] scaleTable;
    private static int[][] cellLayout;
    private static int[][] cellBorder;




    private static String[][] messageTexts;


    private static int[] riseOffsets;


    private static String[] labels2;

    private static int[] okButtonIds;


    private static int[] startButtonIds;


    private static int[] fastForwardIds;


    private static int[] cautionImages;
    private static int[] bookBannerIds;
    private static float[] headingStyle;
    private static int[][] cellGrid;
    private static float[] bodyStyle;

    private static String[][] buttonLabels2;
    private static String[][] hintTexts;

    private static String[] buttonLabels;



    private static int[] stageHeaderImages;

    static {
        // Each row holds five ints. The first equals the row's own index in every row except 36,
        // which holds -1 there. Appending or reordering rows shifts that index, so keep the first
        // field in step with the position.
        int[][] arr = new int[77][];
        arr[0] = new int[]{0, 0, 405, 310, 105};
        arr[1] = new int[]{1, 0, 60, 120, 105};
        arr[2] = new int[]{2, 132, 65, 120, 175};
        arr[3] = new int[]{3, 205, 800, 102, 102};
        arr[4] = new int[]{4, 630, 920, 102, 102};
        arr[5] = new int[]{5, 740, 920, 102, 102};
        arr[6] = new int[]{6, 0, 0, 512, 196};
        arr[7] = new int[]{7, 520, 0, 153, 153};
        arr[8] = new int[]{8, 0, 0, 512, 512};
        arr[9] = new int[]{9, 673, 0, 153, 153};
        arr[10] = new int[]{10, 826, 0, 153, 153};
        arr[11] = new int[]{11, 880, 90 + 110, 102, 102};
        arr[12] = new int[]{12, 0, 200, 102, 102};
        arr[13] = new int[]{13, 110, 200, 102, 102};
        arr[14] = new int[]{14, 220, 200, 102, 102};
        arr[15] = new int[]{15, 330, 200, 102, 102};
        arr[16] = new int[]{16, 440, 200, 102, 102};
        arr[17] = new int[]{17, 550, 200, 102, 102};
        arr[18] = new int[]{18, 660, 200, 102, 102};
        arr[19] = new int[]{19, 0, 310, 400, 60};
        arr[20] = new int[]{20, 0, 370, 400, 60};
        arr[21] = new int[]{21, 0, 430, 400, 60};
        arr[22] = new int[]{22, 0, 490, 400, 60};
        arr[23] = new int[]{23, 0, 550, 400, 60};
        arr[24] = new int[]{24, 0, 610, 400, 60};
        arr[25] = new int[]{25, 400, 610, 400, 60};
        int[] obj0 = new int[5];
        obj0[0] = 26;
        obj0[1] = 770;
        obj0[2] = 200;
        obj0[3] = 102;
        obj0[4] = 102;
        arr[26] = obj0;
        arr[27] = new int[]{27, 512 - 75, 512 + 418, 75, 75};
        arr[28] = new int[]{28, 520, 155, 360, 45};
        arr[29] = new int[]{29, 512 + 251, 310 - 10, 102, 102};
        arr[30] = new int[]{30, 512 + 368, 310 - 155, 40, 34};
        arr[31] = new int[]{31, 512, 380, 512, 130};
        arr[32] = new int[]{32, 512, 310 + 200, 512, 90};
        arr[33] = new int[]{33, 512 + 408, 310 - 155, 36, 36};
        arr[34] = new int[]{34, 0, 205, 130, 50};
        arr[35] = new int[]{35, 512 + 448, 310 - 155, 40, 40};
        arr[36] = new int[]{-1, 600, 160, 110, 30};
        arr[37] = new int[]{37, 512 + 78, 310 + 205, 310, 80};
        arr[38] = new int[]{38, 0, 0, 512, 140};
        arr[39] = new int[]{39, 0, 150, 80, 80};
        arr[40] = new int[]{40, 0, 0, 512, 300};
        arr[41] = new int[]{41, 0, 300, 512, 100};
        arr[42] = new int[]{42, 412, 400, 100, 100};
        arr[43] = new int[]{43, 512 + 407, 310 + 220, 102, 102};
        arr[44] = new int[]{44, 512 + 8, 310 + 610, 102, 102};
        arr[45] = new int[]{45, 0, 510, 310, 80};
        arr[46] = new int[]{46, 512, 834, 512, 130};
        arr[47] = new int[]{47, 512, 964, 512, 60};
        arr[48] = new int[]{48, 512 + 0, 310 + 10, 110, 30};
        arr[49] = new int[]{49, 512 + 0, 310 + 40, 110, 30};
        arr[50] = new int[]{50, 512 + 110, 310 + 10, 110, 30};
        arr[51] = new int[]{51, 512 + 110, 310 + 40, 110, 30};
        arr[52] = new int[]{52, 512 + 220, 310 + 10, 110, 30};
        arr[53] = new int[]{53, 512 + 220, 310 + 40, 110, 30};
        arr[54] = new int[]{54, 900, 800, 110, 30};
        arr[55] = new int[]{55, 0, 670, 600, 100};
        arr[56] = new int[]{56, 512 + 358, 310 + 300, 150, 70};
        arr[57] = new int[]{57, 512 + 358, 310 + 370, 150, 50};
        arr[58] = new int[]{58, 512 + 358, 310 + 430, 150, 50};
        arr[59] = new int[]{59, 0, 165, 130, 40};
        arr[60] = new int[]{60, 512 + 8, 310 + 470, 150, 50};
        arr[61] = new int[]{61, 512 + 208, 310 + 360, 150, 50};
        arr[62] = new int[]{62, 512 + 208, 310 + 410, 150, 50};
        arr[63] = new int[]{63, 512 + 208, 310 + 460, 150, 50};
        arr[64] = new int[]{64, 512 + 338, 310 + 10, 150, 50};
        arr[65] = new int[]{65, 0, 804, 512, 130};
        arr[66] = new int[]{66, 0, 934, 512, 90};
        arr[67] = new int[]{67, 400, 310, 110, 170};
        arr[68] = new int[]{68, 0, 0, 512, 410};
        arr[69] = new int[]{69, 0, 411, 240, 100};
        arr[70] = new int[]{70, 0, 392, 452, 102};
        arr[71] = new int[]{71, 601, 670, 75, 78};
        arr[72] = new int[]{72, 0, 412, 512, 100};
        arr[73] = new int[]{73, 0, 772, 512, 30};
        arr[74] = new int[]{74, 0, 392, 512, 100};
        arr[75] = new int[]{75, 512 - 112, 310 + 170, 80, 80};
        arr[76] = new int[]{76, 0, 392, 512, 120};

        cellGrid = arr;
        int[][] arr2 = new int[10][];

        int[] obj14 = new int[3];
        obj14[0] = 11;
        obj14[1] = 705;
        obj14[2] = 34;
        arr2[0] = obj14;
        arr2[1] = new int[]{12, 514, 34};
        arr2[2] = new int[]{17, 661, 434};
        arr2[3] = new int[]{15, 228, 35};
        arr2[4] = new int[]{13, 419, 34};
        arr2[5] = new int[]{14, 323, 34};
        arr2[6] = new int[]{18, 757, 433};
        arr2[7] = new int[]{16, 610, 34};
        arr2[8] = new int[]{26, 707 + 184, 265 + 34};
        int[] obj23 = new int[3];
        obj23[0] = -1;
        obj23[1] = 512 + 51;
        obj23[2] = 310 + 244;
        arr2[9] = obj23;

        // The first fields 11 to 18 and 26 match row ids used in cellGrid. The last row holds -1
        // there instead.
        menuIcons = arr2;
        int[][] arr3 = new int[7][];

        // These values are exactly the cellGrid ids 19 to 25, each used once, though not in
        // ascending order.
        arr3[0] = new int[]{19};
        arr3[1] = new int[]{20};
        arr3[2] = new int[]{21};
        arr3[3] = new int[]{24};
        arr3[4] = new int[]{22};
        arr3[5] = new int[]{23};
        arr3[6] = new int[]{25};
        labelSlots = arr3;
        // The seven widths start at 0.
        entryWidths = new int[7];
        menuLabels = new String[]{"GUIDE BOOK", "BEGINNER MODE", "ABOUT HINTS", "HOME", "RESTART", "RETRY", "INFORMATION"};
        stageHeaderImages = new int[]{
                R.drawable.head_stage0,
                R.drawable.head_stage1,
        };
        headingStyle = new float[]{32.0f, 1.0f};
        bodyStyle = new float[]{32.0f, 0.5f, 0.5f};
        // The 25 rows start out null and must be filled before any row is read.
        cellLabels = new String[25][];
        columnWidths = new int[2];
        pageHeights = new int[2];
        // Each row is a color followed by an int. The ints rise by 16, from 160 to 224.
        missionColors = new int[][]{
                {Color.rgb(192, 0, 0), 160},
                {Color.rgb(255, 96, 0), 176},
                {Color.rgb(255, 192, 0), 192},
                {Color.rgb(28, 140, 66), 208},
                {Color.rgb(0, 32, 96), 224}
        };

        // direct buffer holding the byte values 0..127
        byteBuffer = ByteBuffer.allocateDirect(128);
        // The byte order only affects multi-byte reads and writes. The bulk byte put below stores
        // the same bytes under either order.
        byteBuffer.order(ByteOrder.nativeOrder());
        bufferBytes = new byte[128];
        for (int i = 0; i < 128; i++) {
            bufferBytes[i] = (byte) (i);
        }
        byteBuffer.put(bufferBytes, 0, 128);
        ((Buffer) byteBuffer).position(0);
        // cautionCodes, cautionImages and cautionRects all have seven entries in the same order of
        // codes. Keep them the same length.
        cautionCodes = new String[]{"CD-01", "CD-02", "CD-03", "CU-01", "CU-02", "CD-04", "CU-03"};
        cautionImages = new int[]{
                R.drawable.caution_d01,
                R.drawable.caution_d02,
                R.drawable.caution_d03,
                R.drawable.caution_u01,
                R.drawable.caution_u02,
                R.drawable.caution_d04,
                R.drawable.caution_u03,
        };
        int[][][] arr6 = new int[7][][];
        int[][] arr7 = new int[3][];

        // Index 2 is never assigned, so it keeps the Java default of 0. The literal rows below
        // spell the same field out as 16 and 32.
        int[] obj36 = new int[5];
        obj36[0] = 57;
        obj36[1] = 40 + 12;
        obj36[3] = 32;
        obj36[4] = 16;
        arr7[0] = obj36;
        arr7[1] = new int[]{57, 40 + 61, 16, 32, 16};
        arr7[2] = new int[]{57, 40 + 110, 32, 32, 16};

        arr6[0] = arr7;
        int[][] arr8 = new int[3][];
        // This builds the same values as arr7 but as separate arrays. A write into one group does
        // not reach the other.
        int[] obj2 = new int[5];
        obj2[0] = 57;
        obj2[1] = 40 + 12;
        obj2[3] = 32;
        obj2[4] = 16;
        arr8[0] = obj2;
        arr8[1] = new int[]{57, 40 + 61, 16, 32, 16};
        arr8[2] = new int[]{57, 40 + 110, 32, 32, 16};
        arr6[1] = arr8;
        int[][] arr9 = new int[3][];
        // These rows use -1 in the third field with zeros after it, unlike the 16 and 32 values
        // used in groups 0 and 1.
        arr9[0] = new int[]{57, 40 + 12, -1, 0, 0};
        arr9[1] = new int[]{57, 40 + 61, -1, 0, 0};
        arr9[2] = new int[]{57, 40 + 110, -1, 0, 0};

        arr6[2] = arr9;

        int[][] arr10 = new int[1][];
        arr10[0] = new int[]{40 + 101, 100, -1, 0, 0};
        arr6[3] = arr10;
        int[][] arr11 = new int[1][];
        arr11[0] = new int[]{40 + 101, 40 + 38, -1, 0, 0};
        arr6[4] = arr11;
        int[][] arr12 = new int[1][];
        arr12[0] = new int[]{102, 40 + 52, -1, 0, 0};
        arr6[5] = arr12;
        int[][] arr13 = new int[1][];
        arr13[0] = new int[]{40 + 66, 40 + 48, -1, 0, 0};
        arr6[6] = arr13;
        cautionRects = arr6;
        messageTexts = new String[7][];
        labels2 = new String[7];
        dirtyFlags = new boolean[4];

        isPaused = false;
        bodyLineX = new int[]{40, 256, 497};

        // This is a permutation of 0, 1 and 2, paired with the three x values above.
        bodyLineAlign = new int[]{0, 2, 1};

        clearLines = new String[]{"LOCK", "RELEASE!"};
        detailPageIds = new int[]{13};
        okButtonIds = new int[]{7};
        startButtonIds = new int[]{55};
        fastForwardIds = new int[]{56};
        bookBannerIds = new int[]{60};
        // gridX has 14 entries and levelTable has 15. Both dip toward smaller magnitudes mid-sequence
        // and end at -310.
        gridX = new int[]{-120, -100, -80, -60, -40, -37, -35, -35, -37, -40, -60, -100, -180, -310};
        levelTable = new int[]{-130, -110, -90, -70, -50, -30, -27, -25, -25, -27, -30, -50, -90, -170, -310};
        // Each step halves the previous one, ending at 0.
        gridWidths = new int[]{256, 128, 64, 32, 16, 8, 4, 2, 0};
        // Steps drop by 16 down to 16, then halve to 0.
        gridHeights = new int[]{128, 112, 96, 80, 64, 48, 32, 16, 8, 4, 2, 0};


        // Every value is a multiple of 16384. Against 65536, they are 0.625, 0.875, 0.5 and 0.25.
        ramps = new int[]{40960, 57344, 32768, 16384};


        // Index 7 is left at the default 0. Indices 0 to 6 halve from 128 down to 2.
        riseOffsets = new int[8];
        riseOffsets[0] = 128;
        riseOffsets[1] = 64;
        riseOffsets[2] = 32;
        riseOffsets[3] = 16;
        riseOffsets[4] = 8;
        riseOffsets[5] = 4;
        riseOffsets[6] = 2;

        bounceOffsets = new int[]{8, 12, 16, 12, 8, 0, 6, 8, 6, 0};

        levelPairs = new int[11][];
        // levelPairs and durations both have 11 rows. The last three levelPairs rows repeat {0,
        // 100}.
        levelPairs[0] = new int[]{100, 40};
        levelPairs[1] = new int[]{50, 70};
        levelPairs[2] = new int[]{32, 90};
        levelPairs[3] = new int[]{16, 100};
        levelPairs[4] = new int[]{8, 100};
        levelPairs[5] = new int[]{4, 100};
        levelPairs[6] = new int[]{2, 100};
        levelPairs[7] = new int[]{1, 100};
        levelPairs[8] = new int[]{0, 100};
        levelPairs[9] = new int[]{0, 100};
        levelPairs[10] = new int[]{0, 100};

        // This list runs from 0 to 100 in seven steps. returnWeights climbs to 100 in eight, and
        // centerIndexes falls to 0 in twelve.
        bounceTable = new int[]{0, 30, 60, 80, 90, 95, 100};
        centerIndexes = new int[]{98, 96, 92, 84, 68, 50, 32, 16, 8, 4, 2, 0};
        returnWeights = new int[]{4, 16, 32, 50, 68, 84, 96, 100};
        offsetStepsShort = new int[]{370, 368, 366, 362, 354, 338};
        offsetStepsLong = new int[]{370, 360, 350, 330, 290, 80, 40, 20};
        offsetStepsEased = new int[]{370, 350, 330, 290, 210, 0};
        // Each pair's first value falls toward 100 while the second rises toward 256. The last two
        // frames repeat 256.
        successCurve = new int[][]{{132, 32}, {116, 64}, {108, 128}, {104, 192}, {102, 256}, {100, 256}};
        popCurve = new int[][]{{40, 64}, {70, 160}, {90, 240}, {100, 256}};
        curveG = new int[][]{{50, 64}, {70, 128}, {85, 192}, {95, 240}, {100, 256}};
        // curveA runs close to this sequence in reverse. Its first two columns
        // equal hideCurve row for row.
        curveD = new int[][]{{124, 64, 160}, {112, 128, 80}, {106, 192, 40}, {103, 240, 10}, {100, 256, 0}};
        curveA = new int[][]{{99, 240, 10}, {98, 224, 20}, {96, 192, 40}, {92, 128, 80}, {84, 64, 160}};
        showCurve = new int[][]{{68, 80}, {84, 128}, {92, 192}, {96, 240}, {100, 256}};
        // Several frames repeat the first value while the second keeps climbing, which stretches
        // the motion to 11 frames.
        scoreCurve = new int[][]{{124, 32}, {124, 64}, {124, 96}, {112, 128}, {112, 160}, {106, 192}, {106, 208},
                {103, 224}, {103, 232}, {103, 236}, {100, 240}};
        hideCurve = new int[][]{{99, 240}, {98, 224}, {96, 192}, {92, 128}, {84, 64}};
        // Read against 65536, the steps are 0, 0.5, 0.8125 and 0.9375.
        masks = new int[]{0, 32768, 53248, 61440};
        // The five leading 999 entries pad the list. From index 5 it matches entryOffsets value
        // for value.
        slideInOffsets = new int[]{999, 999, 999, 999, 999, 512, 256, 128, 64, 32, 16, 8, 4, 2, 0};
        entryOffsets = new int[]{512, 256, 128, 64, 32, 16, 8, 4, 2, 0};
        // The first value halves toward 0 as the second rises to 256.
        slideCurve = new int[][]{{16, 64}, {8, 128}, {4, 224}, {2, 240}, {0, 256}};

        ordinals = new String[]{"THE FIRST", "THE SECOND", "THE THIRD", "TH"};
        hintTexts = new String[][]{
                {"", "CHALLENGE"},
                {"SECTION", "START !"},
                {"LINE", "COMPLETE !!"},
                {"SECTION", "CLEAR !"},
                {"", "CHALLENGE"},
                {"PLAY TIME", "222#22.00"},
                {"", "SECTION"}
        };

        // phaseTitles and phaseSubtitles both hold five entries in matching order.
        phaseTitles = new String[]{"JUDGE", "FINAL", "TARGET", "ANSWER", "NEXT"};
        phaseSubtitles = new String[]{"( JUDGEMENT )", "( FINAL PHASE )", "( TARGET ROBOTS )", "( ANSWER STEP )", "( NEXT STEP )"};
        buttonLabels = new String[]{"NEXT EXIT", "CAUTION", "GUIDE BOOK", "BEGINNER MODE", "ABOUT HINTS", "HOME", "RESTART", "RETRY", "INCORRECT", "BUY MEDALS", "USE MEDALS", "", "ALREADY USED", "SHORTAGE", "UNDO", "REDO", "MATCHING_!", "ANSWER", "ABOUT HINTS#", "ALREADY MOVED", "DAILY BONUS",};

        // titleOffsets, cellLayout, cellBorder and buttonLabels each hold 21 entries. Adding or
        // removing an entry in one means doing the same in the others so their lengths keep
        // matching.
        titleOffsets = new int[]{0, 0, -10, -7, -10, 0, 0, 0, 0, -5, -5, 0, -7, 0, 0, 0, 0, 0, 0, -10, 0};
        // Each row is an ARGB fill, a shared ARGB value with alpha 0x70 on black, then four ints.
        // Every row ends in 0xFF.
        cellLayout = new int[][]{
                {Color.argb(0xF0, 0xA5, 0xDE, 0x00), Color.argb(0x70, 0, 0, 0), 0, 0, 0, 0xFF},
                {Color.argb(0xF0, 0xFF, 0xC0, 0x00), Color.argb(0x70, 0, 0, 0), 0, 0, 0, 0xFF},
                {Color.argb(0xF0, 0x1C, 0x8C, 0x82), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0x1C, 0x8C, 0x42), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0x5A, 0x8C, 0x1C), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0x00, 0x20, 0x60), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0x00, 0x20, 0x60), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0x00, 0x20, 0x60), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0xFF, 0xFF, 0xFF), Color.argb(0x70, 0, 0, 0), 0x96, 0, 0, 0xFF},
                {Color.argb(0xF0, 0xFF, 0xC0, 0x00), Color.argb(0x70, 0, 0, 0), 0x77, 0x33, 0x06, 0xFF},
                {Color.argb(0xF0, 0xFF, 0xC0, 0x00), Color.argb(0x70, 0, 0, 0), 0x77, 0x33, 0x06, 0xFF},
                {Color.argb(0xA0, 0, 0, 0), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xA0, 0, 0, 0), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0xFF, 0xC0, 0x00), Color.argb(0x70, 0, 0, 0), 0x77, 0x33, 0x06, 0xFF},
                {Color.argb(0xA0, 0, 0, 0), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xA0, 0, 0, 0), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0xFF, 0xFF, 0xFF), Color.argb(0x70, 0, 0, 0), 0, 0x1B, 0x5D, 0xFF},
                {Color.argb(0xA0, 0, 0, 0), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0x5A, 0x8C, 0x1C), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xA0, 0, 0, 0), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0xFF, 0xC0, 0x00), Color.argb(0x70, 0, 0, 0), 0x77, 0x33, 0x06, 0xFF},
        };
        // Points are written as offsets from 512 and 310. For example, 512 + 384 gives 896 and 310
        // - 276 gives 34.
        cellBorder = new int[][]{
                {512 + 384, 310 - 276},
                {512 + 289, 310 - 276},
                {512 + 193, 310 - 276},
                {512 + 2, 310 - 276},
                {512 + 149, 310 + 124},
                {512 - 284, 310 - 275},
                {512 - 93, 310 - 276},
                {512 - 189, 310 - 276},
                {512 - 510, 310 + 235},
                {512 - 507, 310 + 140},
                {512 - 507, 310 + 140},
                {512 + 51, 310 + 244},
                {512 + 139, 310 + 295},
                {512 - 507, 310 + 140},
                {512 - 289, 310 + 140},
                {512 - 296, 310 + 230},
                {512 - 408, 310 + 236},
                {512 + 139, 310 + 295},
                {512 + 149, 310 + 124},
                {512 + 139, 310 + 295},
                {512 - 507, 310 + 140},
        };
        // The second row differs from the first only in its first label.
        buttonLabels2 = new String[][]{
                {"JUDGE", "FINAL", "TARGET", "ANSWER"},
                {"N_E_X_T", "FINAL", "TARGET", "ANSWER"}
        };
        pageIndexes = new int[2];

        // Indices 0 to 2 keep the default 0.
        rowHeights = new int[7];
        rowHeights[3] = 1;
        rowHeights[4] = 1;
        rowHeights[5] = 2;
        rowHeights[6] = 3;

        counters = new int[2];
        thumbHeights = new int[2];

        colorPalette2 = new int[]{0, 4, 2, 6};

        scaleTable = new float[]{1.1f, 1.2f, 1.3f};

        // The values double up to 64, then the increments shrink (46, 46, 32, 16, 8, 4, 2, 1, 1)
        // to end at 220.
        heightSteps = new int[]{1, 2, 4, 8, 16, 32, 64, 110, 156, 188, 204, 212, 216, 218, 219, 220};
        int[] powerSteps = new int[]{0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512};
        // 49152 is three quarters of 65536. Each of the first three rows lowers a different column
        // to that fraction.
        int[][] channelScales = {{49152, 65536, 65536}, {65536, 49152, 65536}, {65536, 65536, 49152}, {65536, 65536, 65536}};
        durations = new int[]{400, 400, 400, 400, 400, 240, 0, 0, 0, 0, 0};
        // Each row is an angle, a scale and a value out of 65536. The third column drops from
        // 65536 to 0 at the -90 row, then returns to 65536 in the last row.
        zoomSteps = new float[][]{{0.0f, 1.0f, 65536.0f}, {-15.0f, 0.95f, 57344.0f}, {-45.0f, 0.9f, 40960.0f},
                {-90.0f, 0.85f, 0.0f}, {45.0f, 0.85f, 40960.0f}, {15.0f, 0.8f, 57344.0f}, {0.0f, 0.75f, 65536.0f}};
        // Nineteen entries rise in quarter steps of 65536 (0, 16384, 32768, 49152), then hold at
        // 61440 from index 4 on.
        fadeInAlphas = new int[]{0, 16384, 32768, 49152, 61440, 61440, 61440, 61440, 61440, 61440, 61440, 61440,
                61440, 61440, 61440, 61440, 61440, 61440, 61440};
        textColors = new int[][]{{0, 0, 0}, {0, 32, 128}, {0, 128, 0}, {0, 255, 255}, {160, 32, 32}, {255, 0, 255},
                {176, 128, 0}, {255, 255, 255}};

    }

  /**
   * Board-wide drawing state is kept in static fields, so every instance shares it and initScene
   * must run before anything reads the paints, bitmaps or label tables.
   */
    static int buttonCount;
    static boolean locked;
    static boolean blocked;
    static String statusText;
    static boolean noMoveLimit;
    static int counter;
    static int step;
    static boolean expanded;
    static boolean shown;
    static int[] columnWidths;
    private static RectF dstRect2;
    private static Rect srcRect2;
    private static Rect buttonHitRect;
    private static Rect closeHitRect;
    private static Bitmap bitmapPanelOff;
    private static Bitmap bitmapPanelOn;
    private static Bitmap bitmapPanelBlink;
    private static Paint darkPaint;
    private static int[][] activeColorsA;
    private static int[][] activeColorsB;
    static String[][] clueTexts;
    private static Paint greenPaint;
    private static LightingColorFilter lightingFilter;
    private static int activeColor;
    private static String[][] cellLabels;
    static boolean started;
    static List[] groups;
    static int level;
    static int selectedRow;
    static boolean isSelected;
    static boolean movesOver;
    static boolean[] flags;
    static boolean cleared;
    // Each row is an RGBA quadruple.
    private int[][] cellMatrixA = new int[][]{{0xFF, 0xFF, 0xFF, 0xFF}, {0, 0, 0, 0x80}};
    private int[][] blackBlendPalette = new int[][]{{0, 0, 0, 0xFF}, {0, 0, 0, 0x80}};
    private int[][] cellMatrixC = new int[][]{{0, 0, 0, 0xFF}, {0xFF, 0xFF, 0xFF, 0x80}};
    private int[][] cellMatrixD = new int[][]{{0, 0, 0, 0xFF}, {0xC0, 0xC0, 0xC0, 0x80}};
    private int[][] cellMatrixE = new int[][]{{0xFF, 0xFF, 0xFF, 0xFF}, {0xFF, 0xFF, 0xFF, 0x80}};
    private int[][] cellMatrixF = new int[][]{{0, 0, 0, 0x80}, {0, 0, 0, 0x40}};
    private static List[][] cellLists;
    private static int[][] stageHeights = new int[2][];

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
    static boolean hasEffect(int stageId) {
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
    static void startWipe(int i) {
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
                activeColorsB = hintPalette;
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
     * Only columns 1 to 4 of the cellGrid row are read here, so each row needs at least five
     * entries.
     */
    private void selectStats(int index) {
        this.stageIndex = index;
        this.stageX = cellGrid[this.stageIndex][1];
        this.stageY = cellGrid[this.stageIndex][2];
        this.stageWidth = cellGrid[this.stageIndex][3];
        this.stageHeight = cellGrid[this.stageIndex][4];
    }

    static void setIncorrectLabel(boolean hasMoveLimit) {
        if (hasMoveLimit)
            cellLabels[12] = ResourceStrings.incorrectLimitLines;
        else
            cellLabels[12] = ResourceStrings.incorrectNoLimitLines;

    }

    static void setDailyLabel(boolean granted) {

        if (granted)
            cellLabels[24] = ResourceStrings.dailyOkLines;
        else
            cellLabels[24] = ResourceStrings.dailyNgLines;

    }

    static void setRetryLabel(boolean retryOff) {

        if (retryOff)
            cellLabels[11] = ResourceStrings.retryOffLines;
        else
            cellLabels[11] = ResourceStrings.retryLines;

    }

    /**
     * The four combinations of atStart and leftSide each choose their own string for cell 4.
     */
    static void setExitLabel(boolean atStart, boolean leftSide) {

        if (atStart) {
            if (leftSide)
                cellLabels[4] = ResourceStrings.exitInitLeftLines;
            else
                cellLabels[4] = ResourceStrings.exitInitRightLines;
        } else if (leftSide)
            cellLabels[4] = ResourceStrings.exitLeftLines;
        else
            cellLabels[4] = ResourceStrings.exitRightLines;

    }

    /**
     * The checks run in priority order. No move limit wins over CAN'T MOVE (-100), and that
     * wins over moves over the limit.
     */
    static void updateMovesLabel() {
        if (noMoveLimit) {
            cellLabels[1] = ResourceStrings.stepsNoLimitLines;
        } else if (GameBoard.movesShown == -100) {
            cellLabels[1] = ResourceStrings.stepsLimitLines;
        } else if (movesOver) {
            cellLabels[1] = ResourceStrings.stepsOverLines;
        } else {
            cellLabels[1] = ResourceStrings.stepsRestLines;
        }
    }

    static void updateModeLabel() {

        // A buttonCount outside 0 to 2 leaves cell 0 unchanged.
        switch (buttonCount) {
            case 0:
                cellLabels[0] = ResourceStrings.levelLines;
                break;
            case 1:
                cellLabels[0] = ResourceStrings.timeLines;
                break;
            case 2:
                cellLabels[0] = ResourceStrings.newLines;
                break;
            default:
                break;
        }

    }

    static void setMedalAskLabel(int count) {

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        String strCount = String.format(Locale.ENGLISH, "%d", count);

        // The text is wrapped to a width of 402 at size 40. Each wrapped line becomes one entry of
        // the label.
        List lines = wrapTextCjk(ResourceStrings.medalAskBeforeText + strCount + ResourceStrings.medalAskAfterText, 402, 40.0F);

        cellLabels[14] = (String[]) lines.toArray(new String[0]);

    }

    static void setMedalErrorLabel(int score) {

        String strScore = String.format(Locale.ENGLISH, "%d", score);

        List lines = wrapTextCjk(ResourceStrings.medalErrorBeforeText + strScore + ResourceStrings.medalErrorAfterText, 402, 40.0F);

        cellLabels[17] = (String[]) lines.toArray(new String[0]);

    }

    /**
     * stageIndex must be a valid index into ResourceStrings.firstHintLines. It is also stored as hintIndex.
     */
    static void setStage(int stageIndex) {
        hintIndex = stageIndex;

        cellLabels[21] = ResourceStrings.firstHintLines[stageIndex];

    }

    static void setUndoErrorLabel(boolean noMovesYet) {
        if (noMovesYet)
            cellLabels[18] = ResourceStrings.undoErrorFirstLines;
        else
            cellLabels[18] = ResourceStrings.undoErrorLines;

    }

    static void setHintErrorLabel(boolean answered) {

        if (answered)
            cellLabels[16] = ResourceStrings.alreadyAnswerLines;
        else
            cellLabels[16] = ResourceStrings.hintErrorLines;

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
        // The first line has its own intro text; the later lines share the second.
        cellLabels[2] = ResourceStrings.stageLines[Math.min(stageIndex, ResourceStrings.stageLines.length - 1)];
        cellLabels[9] = ResourceStrings.pauseLines;
        cellLabels[10] = ResourceStrings.restartLines;
        cellLabels[13] = ResourceStrings.medalLines;
        cellLabels[18] = ResourceStrings.undoErrorLines;
        cellLabels[19] = ResourceStrings.redoErrorLines;
        cellLabels[20] = ResourceStrings.matchingLines;
        cellLabels[23] = ResourceStrings.alreadyMovedLines;
        messageTexts[0] = ResourceStrings.caution0Lines;
        messageTexts[1] = ResourceStrings.caution1Lines;
        messageTexts[2] = ResourceStrings.caution2Lines;
        messageTexts[3] = ResourceStrings.caution3Lines;
        messageTexts[4] = ResourceStrings.caution4Lines;
        messageTexts[5] = ResourceStrings.caution5Lines;
        messageTexts[6] = ResourceStrings.caution6Lines;
        labels2[0] = ResourceStrings.caution0ReplyText;
        labels2[1] = ResourceStrings.caution1ReplyText;
        labels2[2] = ResourceStrings.caution2ReplyText;
        labels2[3] = ResourceStrings.caution3ReplyText;
        labels2[4] = ResourceStrings.caution4ReplyText;
        labels2[5] = ResourceStrings.caution5ReplyText;
        labels2[6] = ResourceStrings.caution6ReplyText;
        canvases = new Canvas[2];
        canvasBitmaps = new Bitmap[2];

        for (int i = 0; i < 2; i++) {
            // Each layer is 512 x 2560 pixels at 4 bytes, which is 5,242,880 bytes. Both together
            // take about 10 MiB, and they are allocated again on every call.
            canvasBitmaps[i] = Bitmap.createBitmap(512, 2560, Bitmap.Config.ARGB_8888);
            canvases[i] = new Canvas(canvasBitmaps[i]);
        }

        frontBuffer = 0;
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
        // The sprite set-up draws with these under its own names.
        boxRect = dstRect2;
        selectRect1 = srcRect2;
        closeIconRect = buttonHitRect;
        backRect = closeHitRect;
        panelBitmap = iconBitmap;
        BoardAnimator.clearPaint = bitmapPaint;
        borderPaint = strokePaint;
        shaderPaint = fillPaint;
        imagePaint = filterPaint;
        tintPaint = gridPaint;
        // Replacing both lists drops every effect left over from an earlier scene.
        effects = new ArrayList<>();
        effectPool = new ArrayList<>();
        density = 0;
        movesLeft = 0;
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

  /**
   * Renders the two-sided scrolling board and its cards. All state is static and indexed by side (0
   * or 1); frontBuffer picks the page currently shown.
   */
   static boolean isErasing;
   static int pageCount;
   static boolean pendingRefresh;
   static boolean isCrossed;
   private static int endIndex;
   private static int timeLeftMs;
   private static int baseOffset;
   private static boolean touchHeld;
   private static int columnCount;
   private static boolean isConfirmed;
   private static boolean animated;
   private static int downTimer;
   private static boolean curConfirmFlag;

   /**
    * Must run before any drawing or scrolling, because every cache below is indexed by side 0 and
    * side 1.
    */
   static void initCaches() {
      cachedItems = new ArrayList[2];
      cachedItems[0] = new ArrayList();
      cachedItems[1] = new ArrayList();
      cellLists = new ArrayList[2][];
   }

   static void configure(int timeLeft, int moves, int count, boolean over, boolean valid, boolean confirm, boolean mode) {
      timeLeftMs = timeLeft;
      movesLeft = moves;
      colorIndex = count;
      // Keeps movesLeft at or above -100. Lower levels are stored as -100.
      if(movesLeft < -100) {
         movesLeft = -100;
      }

      movesOver = over;
      curConfirmFlag = valid;
      // Animation stays off whenever AppHolder.animationsDisabled is set, even if the caller asks
      // for it.
      animated = confirm && !AppHolder.animationsDisabled;
      interactive = mode;
   }

   static void setLayoutMode(int mode) {
      layoutMode = mode;
   }

   static void setLayoutIndex(int index) {
      downTimer = index;
   }

   static void setTheme(int theme) {
      endIndex = 12;
   }

   static void setDensity(int density) {
      BoardAnimator.density = density;
   }

   /**
    * Appends the effect to the end of the effects list, so it is drawn after the existing effects.
    * It reuses a pooled instance when the pool has one.
    */
   private static Effect obtainBack(int x, int y) {
      if(effectPool.size() == 0) {
         effectPool.add(new BoardAnimator());
      }

      Effect effectAtZero = (Effect)effectPool.get(0);
      effectPool.remove(0);
      effectAtZero.onSizeChanged(x, y);
      effects.add(effectAtZero);
      return effectAtZero;
   }

   /**
    * Inserts the effect at index 0, so it is drawn before everything already in the list.
    */
   private static Effect obtainFront(int x, int y, int layer) {
      if(effectPool.size() == 0) {
         effectPool.add(new BoardAnimator());
      }

      Effect effectAtZero = (Effect)effectPool.get(0);
      effectPool.remove(0);
      effectAtZero.onSizeChanged(y, layer);
      effects.add(0, effectAtZero);
      return effectAtZero;
   }

   /**
    * Draws one 512x220 card at (x, y). It first clears the area with SRC mode, because SRC writes
    * the transparent colour instead of blending over older pixels.
    */
   private void drawCard(Canvas canvas, int x, int y, int index, int count) {
      RectF rectF = null;
      RectF rectF2 = null;
      Paint paint = new Paint();
      paint.setAntiAlias(false);
      paint.setColor(0);
      paint.setAlpha(0);
      paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
      rectF = new RectF((float)x, (float)y, (float)(x + 512), (float)(y + 220));
      canvas.clipRect(rectF, Op.REPLACE);
      rectF = new RectF((float)x, (float)y, (float)(x + 512), (float)(y + 220));
      canvas.drawRect(rectF, paint);
      paint.setAntiAlias(true);
      paint.setColor(0);
      paint.setAlpha(112);
      rectF2 = new RectF((float)x, (float)y, (float)(x + 512), (float)(y + 220));
      // Draws a translucent outer rounded frame, then the opaque inner panel inset by 10 px on
      // every side.
      canvas.drawRoundRect(rectF2, 30.0F, 30.0F, paint);
      paint.setColor(cellLayout[index][0]);
      rectF2 = new RectF((float)(x + 10), (float)(y + 10), (float)(x + 512 - 10), (float)(y + 220 - 10));
      canvas.drawRoundRect(rectF2, 20.0F, 20.0F, paint);
      // The 102 px icon is centred on (x+80, y+70): x+10+50-51+20 = x+29, and 29+51 = 80. This
      // matches the centre of the ring drawn below.
      dstRect2.left = (float)(x + 10 + 50 - 51 + 20);
      dstRect2.top = (float)(y + 10 + 60 - 51);
      dstRect2.right = dstRect2.left + 102.0F;
      dstRect2.bottom = dstRect2.top + 102.0F;
      srcRect2.left = cellBorder[index][0];
      srcRect2.top = cellBorder[index][1];
      srcRect2.right = srcRect2.left + 102;
      srcRect2.bottom = srcRect2.top + 102;
      canvas.drawBitmap(fontBitmap, srcRect2, dstRect2, bitmapPaint);
      strokePaint.setColor(16777215);
      strokePaint.setAlpha(255);
      strokePaint.setAntiAlias(true);
      strokePaint.setStrokeWidth(4.0F);
      canvas.drawCircle((float)(x + 10 + 50 + 20), (float)(y + 10 + 60), 40.5F, strokePaint);
      strokePaint.setStrokeWidth(6.0F);
      // Index 4 uses a slightly smaller label scale than the other cards.
      if(index == 4) {
         textScale = 1.5F;
      } else {
         textScale = 1.6F;
      }

      int textOffset = titleOffsets[index];
      // The label is drawn twice at the same spot. The first pass uses translucent black (alpha
      // 192), and the second uses the card's own colour from cellLayout[index][2..5].
      clearRgba[0] = 0;
      clearRgba[1] = 0;
      clearRgba[2] = 0;
      clearRgba[3] = 192;
      String titleEnd = buttonLabels[index];
      drawStyledText(canvas, x + 10 + 135 + textOffset, y + 10 + 60, 8, titleEnd, textScale, clearRgba, true);
      clearRgba[0] = cellLayout[index][2];
      clearRgba[1] = cellLayout[index][3];
      clearRgba[2] = cellLayout[index][4];
      clearRgba[3] = cellLayout[index][5];
      titleEnd = buttonLabels[index];
      drawStyledText(canvas, x + 10 + 135 + textOffset, y + 10 + 60, 8, titleEnd, textScale, clearRgba, false);
      Paint dotBackground = new Paint(fillPaint);
      dotBackground.setColor(Color.argb(96, 0, 0, 0));
      Paint dotWhite = new Paint(fillPaint);
      dotWhite.setColor(Color.argb(255, 255, 255, 255));

      // Draws count dots 25 px apart. Each dot has a dark copy offset by 1 px, drawn first as a
      // shadow.
      for(int i = 0; i < count; ++i) {
         canvas.drawCircle((float)(x + 44 + i * 25 + 1), (float)(y + 220 - 90 + 39 + 1), 5.0F, dotBackground);
         canvas.drawCircle((float)(x + 44 + i * 25), (float)(y + 220 - 90 + 39), 5.0F, dotWhite);
      }

      dstRect2.left = (float)(x + 512 - 70 - 5 - 40 - 10 + 4 + 60);
      dstRect2.top = (float)(y + 220 - 20 - 40 + 12 - 10);
      dstRect2.right = dstRect2.left + 40.0F;
      dstRect2.bottom = dstRect2.top + 40.0F;
      canvas.drawBitmap(fontBitmap, buttonHitRect, dstRect2, bitmapPaint);
   }

   /**
    * Japanese wrapping may break between any two characters. The precondition is that text is
    * non-empty, because its last character is read first.
    */
   private static List wrapTextCjk(String text, int maxWidth, float scale) {
      if(ResourceStrings.isJapanese) {
         List wrappedLines = new ArrayList();
         int i = 0;
         int hardBreak = 0;
         // A single trailing newline is removed before wrapping and is added back as a final empty
         // line.
         if(text.charAt(text.length() - 1) == 10) {
            hardBreak = 1;
         }

         if(hardBreak != 0) {
            text = text.substring(0, text.length() - 1);
         }

         int lineStart = 0;
         String firstDot = null;
         boolean forceBreak = false;

         while(i < text.length()) {
            char ch = text.charAt(i);
            String candidate = text.substring(lineStart, i + 1);
            float width = AppHolder.measureText(candidate, scale);
            // The line keeps growing while the candidate still fits and the character is not a
            // newline.
            if(ch != 10 && !(maxWidth < width)) {
               ++i;
               firstDot = candidate;
            } else {
               // one trailing ideographic full stop or comma may overhang the line
               if(ch != 10 && !forceBreak && -1 != "。、".indexOf(ch)) {
                  forceBreak = true;
                  ++i;
                  firstDot = candidate;
                  continue;
               }

               // A newline that arrives with nothing pending produces an empty line.
               if(firstDot == null) {
                  wrappedLines.add("");
               } else {
                  wrappedLines.add(firstDot);
               }

               // After a newline the next line starts past it. After an overflow, the character
               // that did not fit starts the next line.
               if(ch == 10) {
                  lineStart = i + 1;
               } else {
                  lineStart = i;
               }

               i = lineStart;
               // Resetting forceBreak means each line may overhang by at most one punctuation
               // mark.
               forceBreak = false;
               firstDot = null;
            }
         }

         if(firstDot != null) {
            wrappedLines.add(firstDot);
         }

         if(hardBreak != 0) {
            wrappedLines.add("");
         }

         return wrappedLines;
      } else {
         return wrapText(text, maxWidth, scale);
      }
   }

   /**
    * Wraps text for other languages, breaking only just after one of the characters . , : ; - ! ?
    * or space. It needs non-empty text.
    */
   private static List wrapText(String text, int maxWidth, float scale) {
      List wrappedLines = new ArrayList();
      int hardBreak = 0;
      if(text.charAt(text.length() - 1) == 10) {
         hardBreak = 1;
      }

      if(hardBreak != 0) {
         text = text.substring(0, text.length() - 1);
      }

      int i = 0;
      int lineStart = 0;
      int lastBreak = 0;
      String firstDot = null;

      while(lineStart < text.length()) {
         char ch = text.charAt(lineStart);
         String candidate = text.substring(i, lineStart + 1);
         float width = AppHolder.measureText(candidate, scale);
         if(ch != 10 && !(maxWidth < width)) {
            ++lineStart;
            // Records the longest prefix that ends on a break character, so an overflow can fall
            // back to it.
            if(-1 != ".,:;-!? ".indexOf(ch)) {
               firstDot = candidate;
               lastBreak = lineStart;
            }
         } else {
            if(ch == 10) {
               if(i == lineStart) {
                  wrappedLines.add("");
               } else {
                  wrappedLines.add(text.substring(i, lineStart));
               }

               i = lineStart + 1;
               lastBreak = i;
               lineStart = i;
            } else {
               // A word wider than the line, with no break character since the line start, is cut
               // where it overflows (after at least one character).
               if(firstDot == null) {
                  lastBreak = Math.max(lineStart, i + 1);
                  firstDot = text.substring(i, lastBreak);
               }
               wrappedLines.add(firstDot);
               // Rewinds to just after the last break character, so the word that overflowed is
               // measured again on the next line.
               lineStart = lastBreak;
            }

            i = lineStart;
            firstDot = null;
         }
      }

      // Emits any text after the last break as the final line.
      if(i != lineStart) {
         wrappedLines.add(text.substring(i, lineStart));
      }

      if(hardBreak != 0) {
         wrappedLines.add("");
      }

      return wrappedLines;
   }

   static boolean isDragging() {
      return dragOffset != 0;
   }

   static void setScale(float scale) {
      flingX = scale;
   }

   /**
    * Drags the board horizontally by delta pixels. A full 512 px drag in either direction
    * completes a page turn.
    */
   static void scrollBy(int delta) {
      touchHeld = true;
      if(delta != 0) {
         // Runs when the drag starts from rest or changes sign. It picks the neighbouring page in
         // the drag direction, wrapping around labels.length, and resets the hidden side's
         // vertical scroll.
         if((dragOffset + delta) * dragOffset < 0 || dragOffset == 0) {
            backPending = true;
            if(delta > 0) {
               columnCount = pageIndexes[activeSlot] + 1;
               if(columnCount == labels.length) {
                  columnCount = 0;
               }
            } else {
               columnCount = pageIndexes[activeSlot] - 1;
               if(columnCount < 0) {
                  columnCount = labels.length - 1;
               }
            }

            counters[(frontBuffer + 1) % 2] = 0;
         }

         dragOffset += delta;
         if(delta > 0) {
            // Completing the turn advances pageIndexes with wrap-around and swaps frontBuffer, so
            // the page that was hidden becomes the front page.
            if(512 <= dragOffset) {
               dragOffset = 0;
               ++pageIndexes[activeSlot];
               if(pageIndexes[activeSlot] == labels.length) {
                  pageIndexes[activeSlot] = 0;
               }

               frontBuffer = (frontBuffer + 1) % 2;
               isConfirmed = true;
            }
         } else if(dragOffset <= -512) {
            dragOffset = 0;
            --pageIndexes[activeSlot];
            if(pageIndexes[activeSlot] < 0) {
               pageIndexes[activeSlot] = labels.length - 1;
            }

            frontBuffer = (frontBuffer + 1) % 2;
            isConfirmed = true;
         }
      }

   }

   static boolean isSettled() {
      return dragOffset == 0;
   }

   /**
    * Scrolls the active side vertically. counters[frontBuffer] stays between 0 and
    * pageHeights[frontBuffer] - baseOffset. Pages no taller than baseOffset do not scroll at all.
    */
   static void scrollPage(int delta) {
      if(baseOffset < pageHeights[frontBuffer]) {
         if(delta > 0) {
            counters[frontBuffer] += delta;
            // At the bottom limit, extra scrolling builds up in dragIndex as overscroll, capped at
            // 20. Scrolling back inside the limit resets dragIndex to 0.
            if(pageHeights[frontBuffer] - baseOffset <= counters[frontBuffer]) {
               counters[frontBuffer] = pageHeights[frontBuffer] - baseOffset;
               if(dragIndex < 0) {
                  dragIndex = 0;
               }

               dragIndex += delta;
               if(20 < dragIndex) {
                  dragIndex = 20;
               }
            } else {
               dragIndex = 0;
            }
         } else {
            counters[frontBuffer] += delta;
            // At the top limit, overscroll builds up in dragIndex, down to -20.
            if(counters[frontBuffer] <= 0) {
               counters[frontBuffer] = 0;
               if(dragIndex > 0) {
                  dragIndex = 0;
               }

               dragIndex += delta;
               if(dragIndex < -20) {
                  dragIndex = -20;
               }
            } else {
               dragIndex = 0;
            }
         }
      }

      // A direct scroll cancels any fling that is still running.
      pressPending = true;
      flingY = 0.0F;
   }

   static void setDragVelocity(float velocity) {
      flingY = velocity;
      pressPending = true;
   }

   static boolean isFlinging() {
      return flingY != 0.0F;
   }

   /**
    * Copies a 512x512 window of each side's tall page bitmap, starting at that side's vertical
    * scroll offset, into the matching medium canvas. The back side is copied only while a
    * horizontal drag is in progress.
    */
   private static void drawPageSlide(int side) {
      Paint paint = new Paint();
      paint.setAntiAlias(false);
      paint.setColor(16777215);
      paint.setAlpha(255);
      paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
      RectF rectF = null;
      Canvas targetFront;
      Canvas targetBack;
      if(side == 0) {
         targetFront = BitmapStore.mediumCanvas1;
         targetBack = BitmapStore.mediumCanvas2;
      } else {
         targetFront = BitmapStore.mediumCanvas2;
         targetBack = BitmapStore.mediumCanvas1;
      }

      rectF = new RectF(0.0F, 0.0F, 512.0F, 512.0F);
      targetFront.clipRect(rectF, Op.REPLACE);
      rectF = new RectF(0.0F, 0.0F, 512.0F, 512.0F);
      targetBack.clipRect(rectF, Op.REPLACE);
      int opposite = side == 0?1:0;
      if(dragOffset != 0) {
         if(dragOffset > 0) {
            srcRect2.left = 0;
            srcRect2.top = counters[side];
            srcRect2.right = 512;
            srcRect2.bottom = srcRect2.top + 512;
            dstRect2.left = 0.0F;
            dstRect2.top = 0.0F;
            dstRect2.right = 512.0F;
            dstRect2.bottom = 512.0F;
            targetFront.drawBitmap(canvasBitmaps[side], srcRect2, dstRect2, paint);
            srcRect2.left = 0;
            srcRect2.top = counters[opposite];
            srcRect2.right = 512;
            srcRect2.bottom = srcRect2.top + 512;
            dstRect2.left = 0.0F;
            dstRect2.top = 0.0F;
            dstRect2.right = 512.0F;
            dstRect2.bottom = 512.0F;
            targetBack.drawBitmap(canvasBitmaps[opposite], srcRect2, dstRect2, paint);
         } else {
            srcRect2.left = 0;
            srcRect2.top = counters[side];
            srcRect2.right = 512;
            srcRect2.bottom = srcRect2.top + 512;
            dstRect2.left = 0.0F;
            dstRect2.top = 0.0F;
            dstRect2.right = 512.0F;
            dstRect2.bottom = 512.0F;
            targetFront.drawBitmap(canvasBitmaps[side], srcRect2, dstRect2, paint);
            srcRect2.left = 0;
            srcRect2.top = counters[opposite];
            srcRect2.right = 512;
            srcRect2.bottom = srcRect2.top + 512;
            dstRect2.left = 0.0F;
            dstRect2.top = 0.0F;
            dstRect2.right = 512.0F;
            dstRect2.bottom = 512.0F;
            targetBack.drawBitmap(canvasBitmaps[opposite], srcRect2, dstRect2, paint);
         }
      } else {
         srcRect2.left = 0;
         srcRect2.top = counters[side];
         srcRect2.right = 512;
         srcRect2.bottom = srcRect2.top + 512;
         dstRect2.left = 0.0F;
         dstRect2.top = 0.0F;
         dstRect2.right = 512.0F;
         dstRect2.bottom = 512.0F;
         targetFront.drawBitmap(canvasBitmaps[side], srcRect2, dstRect2, paint);
      }

   }

   private static int layoutPage(int moveOrDraw, Canvas p, int page) {
      return drawPage(true, moveOrDraw, p, page);
   }

   private static int layoutSection(int moveOrDraw, Canvas p, int page) {
      return drawPage(false, moveOrDraw, p, page);
   }

   /**
    * Returns true if a cache entry for this image id already exists on the side, whether or not
    * its bitmap has loaded yet.
    */
   private static boolean hasCachedBitmap(int side, int cell) {
      Iterator iterator = cachedItems[side].iterator();

      Cell cachedItem;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         cachedItem = (Cell)iterator.next();
      } while(cachedItem.row != cell);

      return true;
   }

   /**
    * Lays out and draws one page. Big mode draws only the first 512 px and stops early; otherwise
    * it draws up to 2560 px. The return value is the page's full height, capped at 2560.
    */
   private static int drawPage(boolean isBigMode, int currentIdx, Canvas canvas, int page) {
      RectF rectF = null;
      Paint paint = new Paint();
      paint.setAntiAlias(false);
      paint.setColor(0);
      paint.setAlpha(0);
      paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
      int limit;
      if(isBigMode) {
         limit = 512;
      } else {
         limit = 2560;
      }

      rectF = new RectF(0.0F, (float)(0 + 0), 512.0F, (float)(0 + limit));
      canvas.clipRect(rectF, Op.REPLACE);
      rectF = new RectF(0.0F, (float)(0 + 0), 512.0F, (float)(0 + limit));
      canvas.drawRect(rectF, paint);
      paint.setAntiAlias(true);
      paint.setColor(0);
      paint.setAlpha(112);
      rectF = new RectF(0.0F, (float)(0 + 0), 512.0F, (float)(0 + limit));
      canvas.drawRect(rectF, paint);
      rectF = new RectF(10.0F, (float)(0 + 0), 502.0F, (float)(0 + limit));
      canvas.clipRect(rectF, Op.REPLACE);
      // lineIdx counts only text rows, because cellLists holds pre-wrapped lines for text rows and
      // none for image rows.
      int lineIdx = 0;
      paint.setAntiAlias(true);
      // The colour arrays are RGBA. Body text overwrites row 0 with each row's colour; headings
      // always use boxColors.
      int[][] color = new int[][]{{255, 255, 255, 255}, {0, 0, 0, 128}};
      int[][] boxColors = new int[][]{{0, 0, 0, 255}, {0, 0, 0, 255}, {0, 0, 0, 128}};
      int y = 25;

      int rx;
      for(int ry = 0; ry < labels[page].length; ++ry) {
         String text = labels[page][ry];
         // For text rows, rx is the line height. For image rows it is a scale in percent.
         rx = activeColorsA[page][ry];
         int textColor = activeColorsB[page][ry];
         if(text != null && text.length() != 0) {
            int h0;
            // lines starting with '#' are images, lines starting with '$' are headings
            if(text.charAt(0) != 35) {
               boolean isHeading = text.charAt(0) == 36;
               List pageLines = cellLists[activeSlot][page];
               int lineSlot = lineIdx;
               lineIdx = lineIdx + 1;
               List lines = (List)pageLines.get(lineSlot);
               float[] style;
               int[][] colors;
               if(isHeading) {
                  // Headings get a rounded box in the row colour, drawn from x = -20 so its left
                  // edge is cut off by the 10 px clip.
                  y += 10;
                  headingStyle[0] = (float)rx;
                  style = headingStyle;
                  int textWidth = (int)AppHolder.measureStyledText((String)lines.get(0), style);
                  paint.setColor(textColor);
                  rectF = new RectF(-20.0F, (float)(y + 0 - 10), (float)(textWidth + 0 + 30 + 40), (float)(y + 0 + 10 + rx));
                  canvas.drawRoundRect(rectF, 20.0F, 20.0F, paint);
                  colors = boxColors;
               } else {
                  color[0][0] = Color.red(textColor);
                  color[0][1] = Color.green(textColor);
                  color[0][2] = Color.blue(textColor);
                  color[0][3] = Color.alpha(textColor);
                  bodyStyle[0] = (float)rx;
                  bodyStyle[1] = 2.0F;
                  style = bodyStyle;
                  colors = color;
               }

               for(int line = 0; line < lines.size(); ++line) {
                  AppHolder.drawStyledText(canvas, 30.0F, (float)(y + 0 + rx / 2), 8, (String)lines.get(line), style, colors);
                  y += rx + 10;
                  // Big mode stops drawing once y reaches the 512 px visible window.
                  if(isBigMode && 512 <= y) {
                     break;
                  }
               }

               y += 10;
            } else {
               int imageTop = y + 10;
               // packed image size: width in the low 16 bits, height above them
               h0 = bitmapSizes.get(textColor);
               srcRect2.left = 0;
               srcRect2.top = 0;
               // Example: a packed value of 200*65536 + 300 gives a 300x200 source image. At rx =
               // 50 it is drawn 150x100, centred on x = 256, inside a 15 px white frame on every
               // side.
               srcRect2.right = h0 % 65536;
               srcRect2.bottom = h0 / 65536;
               dstRect2.left = 256.0F - srcRect2.right * rx / 100.0F / 2.0F - 15.0F;
               dstRect2.top = (float)(imageTop + 0);
               dstRect2.right = dstRect2.left + srcRect2.right * rx / 100.0F + 30.0F;
               dstRect2.bottom = dstRect2.top + srcRect2.bottom * rx / 100.0F + 30.0F;
               paint.setColor(Color.argb(255, 255, 255, 255));
               paint.setStyle(Style.FILL_AND_STROKE);
               canvas.drawRect(dstRect2, paint);
               paint.setColor(Color.argb(255, 0, 0, 0));
               paint.setStyle(Style.STROKE);
               canvas.drawRect(dstRect2, paint);
               dstRect2.left += 15.0F;
               dstRect2.right -= 15.0F;
               dstRect2.top += 15.0F;
               dstRect2.bottom -= 15.0F;
               paint.setStyle(Style.FILL);
               canvas.drawRect(dstRect2, paint);
               // An image that is not yet cached gets a placeholder entry here, and its bitmap is
               // filled in later. Until then, only the frame and the plain fill above are shown.
               if(hasCachedBitmap(currentIdx, textColor)) {
                  Cell cachedCell = null;
                  for(Iterator iterator = cachedItems[currentIdx].iterator(); iterator.hasNext();) {
                     Cell candidate = (Cell)iterator.next();
                     if(candidate.row == textColor) {
                        if(candidate.bitmap != null) {
                           cachedCell = candidate;
                        }
                        break;
                     }
                  }

                  if(cachedCell != null) {
                     Paint bitmapPaint = new Paint();
                     // The LightingColorFilter scales brightness by state in percent; for example,
                     // state 75 gives level 191. An image at full state is set back to 75 so that
                     // it fades in again.
                     int level = cachedCell.state * 255 / 100;
                     bitmapPaint.setColorFilter(new LightingColorFilter(Color.rgb(level, level, level), 0));
                     bitmapPaint.setFilterBitmap(true);
                     bitmapPaint.setAntiAlias(true);
                     bitmapPaint.setColor(16777215);
                     bitmapPaint.setAlpha(255);
                     canvas.drawBitmap(cachedCell.bitmap, srcRect2, dstRect2, bitmapPaint);
                     if(cachedCell.state == 100) {
                        cachedCell.state = 75;
                     }
                  }
               } else {
                  cachedItems[currentIdx].add(new Cell(columnWidths[currentIdx], textColor, dstRect2.left, dstRect2.top));
               }

               paint.setStyle(Style.STROKE);
               paint.setColor(Color.argb(192, 64, 64, 64));
               canvas.drawRect(dstRect2, paint);
               paint.setStyle(Style.FILL);
               // Advances past the image: its scaled height, the 30 px frame, and a 20 px gap.
               y = imageTop + srcRect2.bottom * rx / 100 + 30 + 20;
            }
         } else {
            // An empty or null row adds 50 px of vertical space.
            y += 50;
         }

         if(isBigMode && 512 <= y) {
            break;
         }
      }

      rx = stageHeights[activeSlot][page];
      if(2560 < rx) {
         rx = 2560;
      }

      return rx;
   }

   /**
    * Stores the page number and hands loading to the main thread through mainHandler.
    */
   private static void schedulePageLoad(int win) {
      pageCount = win;
      GameActivity.mainHandler.post(new BitmapLoadTask());
   }

   /**
    * Drops and recycles cached images that belong to a different column than columnWidths[side].
    * It then fades the remaining loaded images in place. The return value is true if anything was
    * drawn, so the caller can redraw the screen.
    */
   private static boolean drawCachedBitmaps(Canvas canvas, int side) {
      ArrayList newCached = new ArrayList();
      Iterator iterator = cachedItems[side].iterator();

      while(iterator.hasNext()) {
         Cell cachedItem = (Cell)iterator.next();
         if(cachedItem.col == columnWidths[side]) {
            // Each call restarts kept entries at 75. The single +25 step below then draws them at
            // full brightness.
            cachedItem.state = 75;
            newCached.add(cachedItem);
         } else if(cachedItem.bitmap != null) {
            cachedItem.bitmap.recycle();
            cachedItem.bitmap = null;
         }
      }

      cachedItems[side] = newCached;
      RectF drawRect = new RectF();
      Rect srcRect = new Rect();
      Paint bitmapPaint = new Paint();
      boolean drawn = false;
      iterator = cachedItems[side].iterator();

      // fade in images that are still below full brightness
      while(iterator.hasNext()) {
         Cell cell = (Cell)iterator.next();
         if(cell.bitmap != null && cell.state < 100) {
            cell.state += 25;
            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = cell.bitmap.getWidth();
            srcRect.bottom = cell.bitmap.getHeight();
            drawRect.left = cell.offsetX;
            drawRect.top = cell.offsetY;
            drawRect.right = drawRect.left + (float)srcRect.right;
            drawRect.bottom = drawRect.top + (float)srcRect.bottom;
            // The clip is replaced with the image's own rectangle, so only that area is repainted.
            canvas.clipRect(drawRect, Op.REPLACE);
            int level = cell.state * 255 / 100;
            bitmapPaint.setColorFilter(new LightingColorFilter(Color.rgb(level, level, level), 0));
            bitmapPaint.setFilterBitmap(true);
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setColor(16777215);
            bitmapPaint.setAlpha(255);
            canvas.drawBitmap(cell.bitmap, srcRect, drawRect, bitmapPaint);
            drawn = true;
         }
      }

      return drawn;
   }

    private static String pageNumber;
    static int selectedPage;



    /**
     * Measures one page of labels top to bottom and records its pixel height; wrapped text lines
     * are appended to cellLists for the same section and page, so calling twice for one page adds
     * the lines twice.
     */
    private static void layoutPage(int sectionIndex, int pageIndex) {
        Rect textBounds = new Rect();

        int startY = 25 ;
        for (int i = 0; i < labels[pageIndex].length; i++) {
            String text = labels[pageIndex][i];
            int fontSize = activeColorsA[pageIndex][i];
            int bitmapId = activeColorsB[pageIndex][i];
            // An empty or null label still takes a 50 px gap, so blank entries act as vertical
            // spacers.
            if (text == null || text.length() == 0) {
                startY += 50;
                continue;
            }
            if (text.charAt(0) == '#') {
                startY += 10;
                // Only the bounds are decoded here; no pixel data is loaded, just the size needed
                // for layout.
                BitmapFactory.Options decodeResource = new BitmapFactory.Options();
                decodeResource.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(AppHolder.context.getResources(), bitmapId,
                        decodeResource);
                int w = decodeResource.outWidth;
                int h = decodeResource.outHeight;
                // height in the upper 16 bits, width in the lower
                bitmapSizes.put(bitmapId, (h << 16) + w);
                textBounds.left = 0;
                textBounds.top = 0;
                textBounds.right = w;
                textBounds.bottom = h;
                // The image height is scaled by fontSize as a percentage, then given 50 px of
                // padding; a 200 px image at 50 gives 10 + 100 + 30 + 20 = 160 px of advance.
                startY = startY + (textBounds.bottom * fontSize / 100 + 30) + 20;
            } else {
                boolean isIndented;
                isIndented = text.charAt(0) == '$';

                List<String> lines;
                if (text.charAt(0) == '?') {
                    // The prompt text is prefixed with an ideographic space in Japanese and an
                    // ASCII space otherwise, so both wrap with a leading indent.
                    String combined = ResourceStrings.isJapanese ? ("\u3000" + AppHolder.promptText) : (" " + AppHolder.promptText);
                    lines = wrapTextCjk(combined, 447, (float) fontSize);
                } else if (isIndented) {
                    // The leading '$' marker is dropped before wrapping, so it is never drawn.
                    lines = wrapTextCjk(text.substring(1), 447, (float) fontSize);
                } else {
                    lines = wrapTextCjk(text, 447, (float) fontSize);
                }
                cellLists[sectionIndex][pageIndex].add(lines);
                if (isIndented) {
                    startY += 10;
                }
                // Each wrapped line advances by the font size plus 10 px; a label that wraps to 3
                // lines at size 24 takes 102 px, plus 10 px after the label.
                for (int li = 0; li < lines.size(); li++) {
                    startY = startY + fontSize + 10;
                }
                startY += 10;
            }
        }
        // The stored height is the final cursor plus a 30 px bottom margin; the section's row must
        // already be allocated, since only the inner array for the page is written here.
        stageHeights[sectionIndex][pageIndex] = startY + 30;
    }

    /**
     * Redraws the whole 512x512 panel on mediumCanvas1, so every pixel outside the 420x290 frame
     * ends up transparent.
     */
    private void drawPageFrame() {
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setColor(0);
        paint.setAlpha(0);
        // SRC mode writes the transparent colour straight through instead of blending, which wipes
        // the previous frame.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        BitmapStore.mediumCanvas1.clipRect(new RectF(0.0f, 0.0f, 512.0f, 512.0f), Region.Op.REPLACE);
        BitmapStore.mediumCanvas1.drawRect(new RectF(0.0f, 0.0f, 512.0f, 512.0f), paint);
        paint.setAntiAlias(true);
        paint.setColor(0);
        paint.setAlpha(112);
        BitmapStore.mediumCanvas1.drawRoundRect(new RectF(0.0f, 0.0f, 420.0f, 290.0f), 20.0f, 20.0f, paint);
        // The small corner squares square off one rounded corner of the frame so it joins the tab
        // strip: top-left for button 0, bottom-left while anything is pending.
        if (pendingCount == 0) {
            if (buttonCount == 0) {
                BitmapStore.mediumCanvas1.drawRect(new RectF(0.0f, 0.0f, 30.0f, 30.0f), paint);
            }
        } else {
            BitmapStore.mediumCanvas1.drawRect(new RectF(0.0f, 260.0f, 30.0f, 290.0f), paint);
        }
        if (pendingCount == 0) {
            switch (buttonCount) {
                case 0:
                    paint.setColor(8288);
                    break;
                case 1:
                    // Button 1 changes colour at 30000 ms left, with one colour below that amount
                    // and the other from that amount up.
                    if (timeLeftMs < 30000) {
                        paint.setColor(12582912);
                    } else {
                        paint.setColor(16777215);
                    }
                    break;
                case 2:
                    paint.setColor(16760832);
                    break;
            }
            paint.setAlpha(255);
            BitmapStore.mediumCanvas1.drawRoundRect(new RectF(7.0f, 8.5f, 413.0f, 283.8f), 13.0f, 13.0f, paint);
            switch (buttonCount) {
                case 0:
                    BitmapStore.mediumCanvas1.drawRect(new RectF(0.0f, 8.6f, 18.0f, 88.3f), paint);
                    break;
                case 1:
                    BitmapStore.mediumCanvas1.drawRect(new RectF(0.0f, 113.9f, 18.0f, 158.1f), paint);
                    break;
                case 2:
                    BitmapStore.mediumCanvas1.drawRect(new RectF(0.0f, 184.3f, 18.0f, 246.9f), paint);
                    break;
            }
        } else {
            // While anything is pending, the border colour is chosen by highlight first, then by
            // the blink state, so highlighting overrides blinking.
            if (noMoveLimit) {
                paint.setColor(8288);
            } else if (movesOver) {
                paint.setColor(12582912);
            } else {
                paint.setColor(16777215);
            }
            paint.setAlpha(255);
            BitmapStore.mediumCanvas1.drawRoundRect(new RectF(7.0f, 7.0f, 413.0f, 282.0f), 13.0f, 13.0f, paint);
            BitmapStore.mediumCanvas1.drawRect(new RectF(0.0f, 202.2f, 30.0f, 281.8f), paint);
        }
        paint.setColor(0);
        paint.setAlpha(112);
        // This translucent rectangle is drawn over the border, so the text area stays dimmed
        // whatever border colour was chosen.
        BitmapStore.mediumCanvas1.drawRect(new RectF(37.0f, 7.0f, 350.0f, 290.0f), paint);
        bodyStyle[0] = 32.0f;
        bodyStyle[1] = 1.0f;
        // cellLabels is indexed by pendingCount, so it needs a row for each value pendingCount can
        // take.
        for (int i = 0; i < cellLabels[pendingCount].length; i++) {
            AppHolder.drawText(BitmapStore.mediumCanvas1, 50.0f, (i * 44) + 15, 0, cellLabels[pendingCount][i], bodyStyle, cellMatrixA);
        }
        dstRect2.left = 304.0f;
        dstRect2.top = 253.0f;
        dstRect2.right = dstRect2.left + 31.0f;
        dstRect2.bottom = dstRect2.top + 31.0f;
        BitmapStore.mediumCanvas1.drawBitmap(fontBitmap, closeHitRect, dstRect2, bitmapPaint);
    }

    private void drawTab(int tabIndex, int variant, float offsetX, float offsetY) {
        RectF innerRect = new RectF();
        RectF clipRect = new RectF();
        // Tabs are spaced 130 px apart; the clip reaches 3 px beyond the tab on every side so the
        // 3 px stroke is not cut off.
        clipRect.left = (variant * 130 + offsetX) - 3.0f;
        clipRect.top = offsetY - 3.0f;
        clipRect.right = clipRect.left + 120.0f + 3.0f + 1.5f + 1.0f;
        clipRect.bottom = clipRect.top + 40.0f + 3.0f;
        BitmapStore.largeCanvas2.clipRect(clipRect, Region.Op.REPLACE);
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setColor(0);
        paint.setAlpha(112);
        // The first fill uses SRC so the tab area is replaced at alpha 112 rather than blended
        // with what was there before.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        clipRect.left += 3.0f;
        clipRect.top += 3.0f;
        clipRect.right -= 3.0f;
        clipRect.bottom -= 3.0f;
        BitmapStore.largeCanvas2.drawRoundRect(clipRect, 25.0f, 25.0f, paint);
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(0);
        paint2.setAlpha(64);
        paint2.setStyle(Paint.Style.FILL);
        // The anti-aliased pass is blended over the SRC fill to soften the edges of the rounded
        // rectangle.
        BitmapStore.largeCanvas2.drawRoundRect(clipRect, 25.0f, 25.0f, paint2);
        paint2.setColor(12632256);
        paint2.setAlpha(255);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(3.0f);
        BitmapStore.largeCanvas2.drawRoundRect(clipRect, 25.0f, 25.0f, paint2);
        // Variant 3 gets a second outline 6 px inside, with the corner radius reduced by the same
        // 6 px so both outlines run parallel.
        if (variant == 3) {
            paint2.setStrokeWidth(3.0f);
            innerRect.left = clipRect.left + 6.0f;
            innerRect.top = clipRect.top + 6.0f;
            innerRect.right = clipRect.right - 6.0f;
            innerRect.bottom = clipRect.bottom - 6.0f;
            BitmapStore.largeCanvas2.drawRoundRect(innerRect, 19.0f, 19.0f, paint2);
        }
        clearRgba[0] = 192;
        clearRgba[1] = 192;
        clearRgba[2] = 192;
        clearRgba[3] = 255;
        if (variant == 0) {
            // Each variant has its own text scale, set here before the label is drawn.
            textScale = 0.66f;
        } else if (variant == 1) {
            textScale = 0.65f;
        } else if (variant == 2) {
            textScale = 0.63f;
        } else {
            textScale = 0.55f;
        }
        if (variant == 1) {
            innerRect.left = ((clipRect.left + 6.0f) + 3.0f) + 1.0f;
            innerRect.top = clipRect.top;
            innerRect.right = innerRect.left + 33.0f;
            innerRect.bottom = innerRect.top + 38.0f;
            srcRect2.left = 983;
            srcRect2.top = 527;
            srcRect2.right = srcRect2.left + 33;
            srcRect2.bottom = srcRect2.top + 38;
            // The lighting filter multiplies the glyph by grey 192, so the icon matches the grey
            // label colour set above.
            colorFilter = new LightingColorFilter(Color.rgb(192, 192, 192), 0);
            filterPaint.setColorFilter(colorFilter);
            filterPaint.setFilterBitmap(true);
            filterPaint.setAlpha(255);
            BitmapStore.largeCanvas2.drawBitmap(fontBitmap, srcRect2, innerRect, filterPaint);
            // Variant 1 pushes its label 14 px further right to leave room for the icon drawn
            // before it.
            drawStyledText(BitmapStore.largeCanvas2, clipRect.left + 60.0f + 14.0f, (clipRect.top + 21.0f) - 0.5f, 10, buttonLabels2[tabIndex][variant], textScale, clearRgba, false);
        } else if (variant == 3) {
            drawStyledText(BitmapStore.largeCanvas2, clipRect.left + 60.0f, (clipRect.top + 21.0f) - 1.5f, 10, buttonLabels2[tabIndex][variant], textScale, clearRgba, false);
        } else if (variant == 2) {
            drawStyledText(BitmapStore.largeCanvas2, clipRect.left + 60.0f, (clipRect.top + 21.0f) - 1.0f, 10, buttonLabels2[tabIndex][variant], textScale, clearRgba, false);
        } else {
            drawStyledText(BitmapStore.largeCanvas2, clipRect.left + 60.0f, (clipRect.top + 21.0f) - 1.0f, 10, buttonLabels2[tabIndex][variant], textScale, clearRgba, false);
        }
    }

    private void drawHeader(Canvas canvas, float x, float y) {
        dstRect2.left = 6.0f + x;
        dstRect2.top = 3.0f + y;
        dstRect2.right = dstRect2.left + 86.0f;
        dstRect2.bottom = dstRect2.top + 82.0f;
        srcRect2.left = 488;
        srcRect2.top = 652;
        srcRect2.right = srcRect2.left + 86;
        srcRect2.bottom = srcRect2.top + 82;
        canvas.drawBitmap(fontBitmap, srcRect2, dstRect2, bitmapPaint);
        textScale = 1.4f;
        clearRgba[0] = 0;
        clearRgba[1] = 0;
        clearRgba[2] = 0;
        clearRgba[3] = 192;
        // Each word is drawn twice at the same position, first with the flag set and then without
        // it, with a different colour set before each call; the last call made for a word is the
        // one drawn over the others.
        drawStyledText(canvas, 135.0f, 63.0f, 8, "PLAY'S", textScale, clearRgba, true);
        clearRgba[0] = 0;
        clearRgba[1] = 0;
        clearRgba[2] = 0;
        clearRgba[3] = 192;
        drawStyledText(canvas, 325.0f, 63.0f, 8, "MEMO", textScale, clearRgba, true);
        clearRgba[0] = 255;
        clearRgba[1] = 255;
        clearRgba[2] = 255;
        clearRgba[3] = 255;
        drawStyledText(canvas, 135.0f, 63.0f, 8, "PLAY'S", textScale, clearRgba, false);
        clearRgba[0] = 255;
        clearRgba[1] = 192;
        clearRgba[2] = 0;
        clearRgba[3] = 255;
        drawStyledText(canvas, 325.0f, 63.0f, 8, "MEMO", textScale, clearRgba, false);
        textScale = 0.5f;
        // Both widths are measured at the scale that is later used to draw each string, because
        // measureText depends on the current textScale.
        float noWidth = measureText("NO._");
        textScale = 0.7f;
        float letterSuffixWidth = measureText(pageNumber);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(16777215);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        // The badge grows leftward from a fixed right edge at 481, so a longer page number widens
        // it without moving the right side.
        RectF rect = new RectF((476.0f - (noWidth + letterSuffixWidth)) - 13.0f - 8.0f, 90.0f, 481.0f, 117.0f);
        canvas.drawRoundRect(rect, 13.0f, 13.0f, paint);
        clearRgba[0] = 0;
        clearRgba[1] = 0;
        clearRgba[2] = 0;
        clearRgba[3] = 255;
        textScale = 0.7f;
        drawStyledText(canvas, 468.0f, 114.0f, 5, pageNumber, textScale, clearRgba, true);
        textScale = 0.5f;
        // The "NO._" label is drawn left of the page number, offset by the width measured for
        // pageNumber.
        drawStyledText(canvas, (int) (468.0f - letterSuffixWidth), 112.0f, 5, "NO._", textScale, clearRgba, true);
        clearRgba[0] = 255;
        clearRgba[1] = 255;
        clearRgba[2] = 255;
        clearRgba[3] = 255;
        textScale = 0.7f;
        drawStyledText(canvas, 468.0f, 114.0f, 5, pageNumber, textScale, clearRgba, false);
        textScale = 0.5f;
        drawStyledText(canvas, (int) (468.0f - letterSuffixWidth), 112.0f, 5, "NO._", textScale, clearRgba, false);
    }

  /**
   * Builds one sprite of the board's interface. Most settings are static and shared by every
   * instance, and each instance adds its own meter, button and texture state. A kind number chooses
   * the texture it draws and where it sits on screen.
   */
    static int recordHighlight;
    static int bestTime;
    static int bestSteps;
    static boolean finalPhaseShifted;
    static String finalDestination;
    static boolean optionEnabled;
    static int colorMode;
    static boolean completeBonus;
    static boolean refreshRequested;
    static boolean noLimit;
    static int moveTotal;
    static int timeLimit;
    static boolean quickMode;
    static boolean hintRequested;
    static String[][] labelTable;
    private static RectF boxRect;
    private static Rect selectRect1;
    private static Rect closeIconRect;
    private static Rect backRect;
    private static Bitmap panelBitmap;
    private static Paint imagePaint;
    private static Paint clearPaint;
    private static Paint shaderPaint;
    private static Paint borderPaint;
    private static int[][] cellPositions;
    private static int infoType;
    // Per-line nudge {dx, dy} of the INFORMATION title; every line is drawn unshifted.
    private static int[][] offsets = new int[ColorPalette.colors.length][2];
    private static int adScroll;
    private static Paint tintPaint;
    private static int hintIndex;
    private static int waitBase;
    static String gridPattern;
    static int highlightDigit;
    private static boolean startMode;
    private static boolean isExpanded;
    private static boolean adPaused;
    private static boolean adAutoScroll;
    private static boolean titleShown;
    static boolean specialMode;
    private static int adFrame;
    static boolean helpShown;
    static boolean medalButtonVisible;
    static boolean titleReady;
    static boolean overlayShown;
    static int facing;
    static int tabSide;
    static boolean timerRunning;
    static boolean vibrating;
    static boolean crossPressed;
    private static int[][] menuIcons;
    private static int[][] labelSlots;
    private static String[] ordinals;
    private static String[] phaseTitles;
    static int[] levelOrder;
    private static int[][] missionColors;
    private static int[][][] cautionRects;
    static boolean[] lineFlags;
    static boolean introShown;
    private static int[] bodyLineX;
    private static int[] bodyLineAlign;
    private static String[] clearLines;
    private boolean flipsAboutX;
    private LightingColorFilter colorFilter2;
    private RectF stump;
    private RectF nineSlice;
    private int recordMode;
    private boolean menuPressed;
    private int moveCount;
    private boolean meterActive;
    private int pageScroll;

    // Sets up the sprite of the given kind and variant and draws its texture where needed.
    @Override
    final void onSizeChanged(int contentHeight, int contentWidth) {
        // The first parameter is the sprite kind and the second is a per-kind variant. Despite
        // their names, neither is a pixel size; both switches below branch on them.
        this.state = contentHeight;
        this.edge = contentWidth;
        extraX = 0;
        layout = 0;
        skipRequested = false;
        hidden = false;
        flipsAboutX = false;
        finished = false;
        inView = true;
        // colour channels in 16.16 fixed point
        tick1 = 65536;
        tick2 = 65536;
        tick3 = 65536;
        alphaFixed = 65536;
        scale = 1.0F;
        angle = 0.0F;
        extraY = 0;
        refresh = false;
        visible = false;
        pending = false;
        // Kinds that leave this block with "break setup" keep the alpha they set. Kinds that end
        // with a plain "break" fall through to the alphaFixed = 0 line after the switch and start
        // fully transparent.
        setup: {
            // This switch handles the dialog and panel kinds. The switch after the block runs for
            // every kind as well, so a kind handled only here still reaches that switch's default
            // branch and calls setupDefault.
            switch (this.state) {
                case 6:
                    {
                        frameIndex = 0;
                        selectStats(6);
                        layout = 3;
                        sizeW = this.stageWidth;
                        sizeH = this.stageHeight;
                        posX = screenWidth / 2 - sizeW / 2.0F;
                        posY = screenHeight / 2 - 354 + 20;
                        Paint paint = new Paint();
                        paint.setAntiAlias(false);
                        paint.setColor(0);
                        paint.setAlpha(0);
                        // SRC mode copies colour and alpha as given. A transparent rectangle drawn
                        // with it erases what is under it instead of blending over it, so the
                        // sprite's area of the shared canvas is cleared first.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        // REPLACE sets the clip to this rectangle alone, ignoring any earlier
                        // clip. The clip lasts on the shared canvas until something resets it.
                        BitmapStore.largeCanvas2.clipRect(new RectF(this.stageX, this.stageY, this.stageX + this.stageWidth,
                                this.stageY + this.stageHeight), Region.Op.REPLACE);
                        BitmapStore.largeCanvas2.drawRect(new RectF(this.stageX, this.stageY, this.stageX + this.stageWidth,
                                this.stageY + this.stageHeight), paint);
                        int left = this.stageX;
                        int top = this.stageY;
                        int width = this.stageWidth;
                        int height = this.stageHeight;
                        paint.setAntiAlias(true);
                        paint.setColor(0);
                        paint.setAlpha(112);
                        // The shadow is 40 px taller than the sprite, so the panel's lower edge
                        // reaches past the sprite's own texture area.
                        BitmapStore.largeCanvas2.drawRoundRect(new RectF(left, top, left + width, top + height + 40), 37.0F,
                                37.0F, paint);
                        paint.setColor(backgroundColor);
                        BitmapStore.largeCanvas2.drawRoundRect(new RectF(left + 7, top + 7, left + width - 7,
                                top + height - 7 + 40), 30.0F, 30.0F, paint);
                        BitmapStore.largeCanvas2.drawBitmap(panelBitmap, this.stageX + 20, this.stageY + 24, clearPaint);
                        // The clip is widened back to the whole canvas so later kinds that draw on
                        // largeCanvas2 without setting a clip are not confined to this panel.
                        BitmapStore.largeCanvas2.clipRect(new RectF(0.0F, 0.0F,
                                BitmapStore.largeCanvas2.getWidth(), BitmapStore.largeCanvas2.getHeight()),
                                Region.Op.REPLACE);
                        // A nonzero variant leaves the panel opaque. Variant 0 reaches the shared
                        // reset and starts transparent.
                        if (this.edge != 0) {
                            alphaFixed = 65536;
                            break setup;
                        }
                        break;
                    }
                case 12:
                    {
                        stepCount = waitBase;
                        frameIndex = 0;
                        selectStats(8);
                        layout = 4;
                        sizeW = this.stageWidth;
                        sizeH = this.stageHeight;
                        posX = screenWidth / 2 - sizeW / 2.0F;
                        posY = screenHeight / 2 - sizeH / 2.0F;
                        Paint paint = new Paint();
                        paint.setAntiAlias(false);
                        paint.setColor(0);
                        paint.setAlpha(0);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        BitmapStore.mediumCanvas1.clipRect(new RectF(0.0F, 0.0F, 512.0F, 512.0F), Region.Op.REPLACE);
                        BitmapStore.mediumCanvas1.drawRect(new RectF(0.0F, 0.0F, 512.0F, 512.0F), paint);
                        paint.setAntiAlias(true);
                        paint.setColor(0);
                        paint.setAlpha(112);
                        BitmapStore.mediumCanvas1.drawRoundRect(new RectF(0.0F, 0.0F, 512.0F, 512.0F), 30.0F, 30.0F,
                                paint);
                        int frameColor;
                        // -1 is a sentinel frame colour for these stages, never a cellLayout
                        // value. It selects a dark translucent frame with a white outline and the
                        // alternate icon, border, text colour and text matrix further down.
                        if (cardMode == 7 && specialMode || cardMode == 12 || cardMode == 19
                                || cardMode == 14 || cardMode == 15 || cardMode == 17) {
                            frameColor = -1;
                        } else {
                            frameColor = cellLayout[cardMode][0];
                        }
                        if (frameColor == -1) {
                            paint.setColor(0);
                            paint.setAlpha(160);
                            BitmapStore.mediumCanvas1.drawRoundRect(new RectF(10.0F, 10.0F, 502.0F, 502.0F), 20.0F,
                                    20.0F, paint);
                            // 16777215 is 0xFFFFFF with a zero alpha byte. The setAlpha call after
                            // it gives the real opacity, so the colour and alpha calls must stay
                            // in this order.
                            paint.setColor(16777215);
                            paint.setAlpha(255);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(3.0F);
                            BitmapStore.mediumCanvas1.drawRoundRect(new RectF(10.0F, 10.0F, 502.0F, 502.0F), 20.0F,
                                    20.0F, paint);
                            paint.setStyle(Paint.Style.FILL);
                        } else {
                            paint.setColor(frameColor);
                            BitmapStore.mediumCanvas1.drawRoundRect(new RectF(10.0F, 10.0F, 502.0F, 502.0F), 20.0F,
                                    20.0F, paint);
                        }
                        paint.setColor(cellLayout[cardMode][1]);
                        BitmapStore.mediumCanvas1.drawRect(new RectF(0.0F, 130.0F, 512.0F, 422.0F), paint);
                        if (frameColor == -1) {
                            paint.setColor(16777215);
                            paint.setAlpha(240);
                            BitmapStore.mediumCanvas1.drawRect(new RectF(8.5F, 130.0F, 503.5F, 422.0F), paint);
                        }
                        if (cardMode == 0) {
                            paint.setColor(Color.argb(112, cellLayout[cardMode][2], cellLayout[cardMode][3],
                                    cellLayout[cardMode][4]));
                            BitmapStore.mediumCanvas1.drawCircle(80.0F, 70.0F, 46.0F, paint);
                        }
                        boxRect.left = 29.0F;
                        boxRect.top = 19.0F;
                        boxRect.right = boxRect.left + 102.0F;
                        boxRect.bottom = boxRect.top + 102.0F;
                        // The icon's source cell in fontBitmap comes from cellBorder for this
                        // stage. Sentinel-framed stages may take a different row below, and the
                        // cell is always 102 x 102.
                        selectRect1.left = cellBorder[cardMode][0];
                        selectRect1.top = cellBorder[cardMode][1];
                        if (frameColor == -1) {
                            // Stages 4 and 17 share row 12; the sentinel frame is only set for 17
                            // of these two.
                            if (cardMode == 7) {
                                selectRect1.left = cellBorder[11][0];
                                selectRect1.top = cellBorder[11][1];
                            } else if (cardMode == 4) {
                                selectRect1.left = cellBorder[12][0];
                                selectRect1.top = cellBorder[12][1];
                            } else if (cardMode == 14) {
                                selectRect1.left = cellBorder[14][0];
                                selectRect1.top = cellBorder[14][1];
                            } else if (cardMode == 15) {
                                selectRect1.left = cellBorder[15][0];
                                selectRect1.top = cellBorder[15][1];
                            } else if (cardMode == 17) {
                                selectRect1.left = cellBorder[12][0];
                                selectRect1.top = cellBorder[12][1];
                            }
                        }
                        selectRect1.right = selectRect1.left + 102;
                        selectRect1.bottom = selectRect1.top + 102;
                        // Mirrors the icon about its own centre. The matching restore below must
                        // run under the same condition, or the canvas keeps the flip.
                        if (cardMode == 0 && facing == 1) {
                            BitmapStore.mediumCanvas1.save();
                            BitmapStore.mediumCanvas1.scale(-1.0F, 1.0F, (boxRect.left + boxRect.right) / 2.0F,
                                    (boxRect.top + boxRect.bottom) / 2.0F);
                        }
                        if (cardMode == 8 || cardMode == 16) {
                            Paint discPaint = new Paint();
                            discPaint.setColor(Color.argb(255, cellLayout[cardMode][2], cellLayout[cardMode][3],
                                    cellLayout[cardMode][4]));
                            discPaint.setAlpha(255);
                            discPaint.setAntiAlias(true);
                            discPaint.setStyle(Paint.Style.FILL);
                            BitmapStore.mediumCanvas1.drawCircle(80.0F, 70.0F, 39.5F, discPaint);
                        }
                        // A copy is made so the colour filter set below stays off the shared
                        // clearPaint.
                        Paint iconPaint = new Paint(clearPaint);
                        if (frameColor == -1) {
                            if (cardMode != 14 && cardMode != 15) {
                                // A white LightingColorFilter with no additive term keeps the
                                // source colours, so the icon draws unchanged. The black filter
                                // below turns every pixel black and keeps alpha.
                                colorFilter2 = new LightingColorFilter(Color.rgb(255, 255, 255), 0);
                            } else {
                                paint.setColor(16777215);
                                paint.setAlpha(255);
                                paint.setStyle(Paint.Style.FILL);
                                BitmapStore.mediumCanvas1.drawCircle(80.0F, 70.0F, 35.0F, paint);
                                colorFilter2 = new LightingColorFilter(Color.rgb(0, 0, 0), 0);
                            }
                        } else {
                            colorFilter2 = new LightingColorFilter(Color.rgb(255, 255, 255), 0);
                        }
                        iconPaint.setColorFilter(colorFilter2);
                        iconPaint.setFilterBitmap(true);
                        iconPaint.setAlpha(255);
                        BitmapStore.mediumCanvas1.drawBitmap(fontBitmap, selectRect1, boxRect, iconPaint);
                        if (cardMode == 0 && facing == 1) {
                            BitmapStore.mediumCanvas1.restore();
                        }
                        // These stages draw no ring around the icon. Every other stage ends with
                        // the shared border stroke set back to 6 px.
                        if (cardMode != 20 && cardMode != 9 && cardMode != 10 && cardMode != 13
                                && cardMode != 1 && cardMode != 8 && cardMode != 16) {
                            switch (cardMode) {
                                case 0:
                                    borderPaint.setColor(cellLayout[cardMode][0]);
                                    break;
                                default:
                                    borderPaint.setColor(16777215);
                                    break;
                            }
                            borderPaint.setAlpha(255);
                            borderPaint.setAntiAlias(true);
                            if (frameColor == -1) {
                                if (cardMode == 14 || cardMode == 15) {
                                    borderPaint.setStrokeWidth(3.0F);
                                    BitmapStore.mediumCanvas1.drawCircle(80.0F, 70.0F, 38.5F, borderPaint);
                                } else {
                                    borderPaint.setStrokeWidth(3.0F);
                                    BitmapStore.mediumCanvas1.drawCircle(80.0F, 70.0F, 39.5F, borderPaint);
                                }
                            } else if (cardMode == 3) {
                                borderPaint.setStrokeWidth(5.0F);
                                BitmapStore.mediumCanvas1.drawCircle(80.0F, 70.0F, 40.0F, borderPaint);
                            } else if (cardMode == 4 || cardMode == 18 || cardMode == 2) {
                                borderPaint.setStrokeWidth(4.0F);
                                BitmapStore.mediumCanvas1.drawCircle(80.0F, 70.0F, 40.5F, borderPaint);
                            } else {
                                if (cardMode == 0) {
                                    borderPaint.setStrokeWidth(4.0F);
                                }
                                BitmapStore.mediumCanvas1.drawCircle(80.0F, 70.0F, 39.5F, borderPaint);
                            }
                            // borderPaint is shared, and other kinds expect a 6 px stroke. Any
                            // width change must be reset here.
                            borderPaint.setStrokeWidth(6.0F);
                        }
                        // titleOffsets shifts each stage's title horizontally from the fixed 145
                        // px column.
                        int titleX = titleOffsets[cardMode];
                        if (cardMode != 1) {
                            if (cardMode == 4) {
                                textScale = 1.3F;
                            } else if (cardMode == 18) {
                                textScale = 0.7F;
                            } else if (cardMode == 8) {
                                textScale = 1.4F;
                            } else if (cardMode == 16) {
                                textScale = 1.4F;
                            } else if (cardMode == 13) {
                                textScale = 1.4F;
                            } else if (cardMode == 12) {
                                textScale = 1.25F;
                            } else if (cardMode == 19) {
                                textScale = 1.1F;
                            } else if (cardMode != 14 && cardMode != 15 && cardMode != 17) {
                                if (cardMode == 3) {
                                    textScale = 1.2F;
                                } else if (cardMode == 9 || cardMode == 10) {
                                    textScale = 1.5F;
                                } else if (cardMode == 20) {
                                    textScale = 1.4F;
                                } else {
                                    textScale = 1.6F;
                                }
                            } else {
                                textScale = 1.6F;
                            }
                        } else {
                            textScale = 1.6F;
                        }
                        int titleYOffset;
                        // Stage 18 turns off justification, with -1, and raises the title 35 px to
                        // make room for the phase heading drawn below.
                        if (cardMode == 18) {
                            justifyWidth = -1.0F;
                            titleYOffset = -35;
                        } else {
                            justifyWidth = 297.0F;
                            titleYOffset = 0;
                        }
                        // The dark shadow pass, with the shadow flag true, is drawn only for
                        // normally framed stages outside this list. The coloured pass below always
                        // draws.
                        if (frameColor != -1 && cardMode != 1 && cardMode != 0 && cardMode != 8
                                && cardMode != 16 && cardMode != 20 && cardMode != 9 && cardMode != 10
                                && cardMode != 13) {
                            clearRgba[0] = 0;
                            clearRgba[1] = 0;
                            clearRgba[2] = 0;
                            clearRgba[3] = 192;
                            drawStyledText(BitmapStore.mediumCanvas1, titleX + 145, titleYOffset + 0 + 10 + 60 + 2, 11,
                                    buttonLabels[cardMode], textScale, clearRgba, true);
                        }
                        if (frameColor == -1) {
                            // Sentinel-framed stages take their title colour from row 11 rather
                            // than their own row.
                            clearRgba[0] = cellLayout[11][2];
                            clearRgba[1] = cellLayout[11][3];
                            clearRgba[2] = cellLayout[11][4];
                            clearRgba[3] = cellLayout[11][5];
                        } else {
                            clearRgba[0] = cellLayout[cardMode][2];
                            clearRgba[1] = cellLayout[cardMode][3];
                            clearRgba[2] = cellLayout[cardMode][4];
                            clearRgba[3] = cellLayout[cardMode][5];
                        }
                        drawStyledText(BitmapStore.mediumCanvas1, titleX + 145, titleYOffset + 0 + 10 + 60 + 2, 11,
                                buttonLabels[cardMode], textScale, clearRgba, false);
                        if (cardMode == 18) {
                            justifyWidth = 267.0F;
                            textScale = 1.4F;
                            clearRgba[0] = 0;
                            clearRgba[1] = 0;
                            clearRgba[2] = 0;
                            clearRgba[3] = 192;
                            // The returned width of the phase title centres the subtitle below it:
                            // its x is 175 + width / 2.
                            float phaseWidth = drawStyledText(BitmapStore.mediumCanvas1, 180.0F, 72.0F, 11,
                                    phaseTitles[hintIndex], textScale, clearRgba, true);
                            clearRgba[0] = 255;
                            clearRgba[1] = 192;
                            clearRgba[2] = 0;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.mediumCanvas1, 180.0F, 72.0F, 11, phaseTitles[hintIndex], textScale,
                                    clearRgba, false);
                            textScale = 0.7F;
                            clearRgba[0] = 0;
                            clearRgba[1] = 0;
                            clearRgba[2] = 0;
                            clearRgba[3] = 192;
                            drawStyledText(BitmapStore.mediumCanvas1, 175.0F + phaseWidth / 2.0F, 110.0F, 10,
                                    phaseSubtitles[hintIndex], textScale, clearRgba, true);
                            clearRgba[0] = 255;
                            clearRgba[1] = 255;
                            clearRgba[2] = 255;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.mediumCanvas1, 175.0F + phaseWidth / 2.0F, 110.0F, 10,
                                    phaseSubtitles[hintIndex], textScale, clearRgba, false);
                            textScale = 0.7F;
                            clearRgba[0] = 0;
                            clearRgba[1] = 0;
                            clearRgba[2] = 0;
                            clearRgba[3] = 192;
                            drawStyledText(BitmapStore.mediumCanvas1, 43.0F, 462.0F, 8, "FIRST DISPLAY ONLY", textScale,
                                    clearRgba, true);
                            clearRgba[0] = 255;
                            clearRgba[1] = 255;
                            clearRgba[2] = 255;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.mediumCanvas1, 43.0F, 462.0F, 8, "FIRST DISPLAY ONLY", textScale,
                                    clearRgba, false);
                            borderPaint.setAntiAlias(true);
                            borderPaint.setStrokeWidth(2.0F);
                            borderPaint.setColor(16777215);
                            borderPaint.setAlpha(255);
                            BitmapStore.mediumCanvas1.drawRect(new RectF(31.0F, 443.0F, 289.0F, 479.0F), borderPaint);
                            borderPaint.setStrokeWidth(6.0F);
                            Bitmap hint = null;
                            // Only hint indexes 1 to 3 have a picture. Any other index draws none
                            // and skips the recycle.
                            switch (hintIndex) {
                                case 1:
                                    hint = BitmapStore.loadBitmap(R.drawable.hint_final);
                                    BitmapStore.mediumCanvas1.drawBitmap(hint, 286.0F, 150.0F, clearPaint);
                                    break;
                                case 2:
                                    hint = BitmapStore.loadBitmap(R.drawable.hint_target);
                                    BitmapStore.mediumCanvas1.drawBitmap(hint, 100.0F, 286.0F, clearPaint);
                                    break;
                                case 3:
                                    hint = BitmapStore.loadBitmap(R.drawable.hint_answer);
                                    BitmapStore.mediumCanvas1.drawBitmap(hint, 281.0F, 268.0F, clearPaint);
                                    break;
                                default:
                                    break;
                            }
                            if (hint != null) {
                                // The bitmap's pixels are already in the canvas's own bitmap, so
                                // it is freed as soon as it has been drawn.
                                hint.recycle();
                            }
                        }
                        // bodyStyle is shared: element 0 is the text size and element 1 a second
                        // style value. Each kind sets both before drawing.
                        bodyStyle[0] = 40.0F;
                        bodyStyle[1] = 2.0F;
                        String[] lines;
                        // The body lines come from fixed rows for the special stages. The default
                        // row is pendingCount + cardMode, so pendingCount shifts every ordinary
                        // stage's text together. Stage 4 has no body text.
                        if (cardMode == 1) {
                            lines = messageTexts[cautionIndex];
                        } else if (cardMode == 13) {
                            lines = cellLabels[17];
                        } else if (cardMode == 14) {
                            lines = cellLabels[18];
                        } else if (cardMode == 15) {
                            lines = cellLabels[19];
                        } else if (cardMode == 17) {
                            lines = cellLabels[12];
                        } else if (cardMode == 4) {
                            lines = null;
                        } else if (cardMode == 18) {
                            lines = cellLabels[21];
                        } else {
                            lines = cellLabels[pendingCount + cardMode];
                        }
                        int[][] matrix = frameColor == -1 ? cellMatrixC : cellMatrixA;
                        if (lines != null) {
                            for (int line = 0; line < lines.length; line++) {
                                // Lines are 43 px apart from y = 139. For example, line 2 is at 2
                                // * 43 + 139 = 225.
                                AppHolder.drawText(BitmapStore.mediumCanvas1, 55.0F, line * 43 + 145 - 6, 0, lines[line],
                                        bodyStyle, matrix);
                            }
                        }
                        if (cardMode == 1) {
                            bodyStyle[0] = 24.0F;
                            bodyStyle[1] = 1.0F;
                            AppHolder.drawText(BitmapStore.mediumCanvas1, 492.0F, 366.0F, 1, labels2[cautionIndex],
                                    bodyStyle, cellMatrixA);
                            Bitmap caution = BitmapStore.loadBitmap(cautionImages[cautionIndex]);
                            // clearPaint is shared. Its alpha is dropped to 240 only for this draw
                            // and set back to 255 after the restore.
                            clearPaint.setAlpha(240);
                            BitmapStore.mediumCanvas1.save();
                            // The flip is about (392, 250), the centre of the caution image drawn
                            // at (292, 150). flipMode 1 flips vertically, 2 horizontally and 3
                            // both.
                            switch (flipMode) {
                                case 1:
                                    BitmapStore.mediumCanvas1.scale(1.0F, -1.0F, 392.0F, 250.0F);
                                    break;
                                case 2:
                                    BitmapStore.mediumCanvas1.scale(-1.0F, 1.0F, 392.0F, 250.0F);
                                    break;
                                case 3:
                                    BitmapStore.mediumCanvas1.scale(-1.0F, -1.0F, 392.0F, 250.0F);
                                    break;
                                default:
                                    break;
                            }
                            BitmapStore.mediumCanvas1.drawBitmap(caution, 292.0F, 150.0F, clearPaint);
                            BitmapStore.mediumCanvas1.restore();
                            clearPaint.setAlpha(255);
                            // The caution image is freed after being copied into the canvas, the
                            // same as the hint image above.
                            caution.recycle();
                        }
                        // Overwrites boxRect and selectRect1, which were last used for the icon
                        // and are no longer needed.
                        if (ResourceStrings.isJapanese && cardMode == 3) {
                            boxRect.left = 51.0F;
                            boxRect.top = 228.0F;
                            boxRect.right = boxRect.left + 50.0F;
                            boxRect.bottom = boxRect.top + 50.0F;
                            selectRect1.left = cellBorder[1][0];
                            selectRect1.top = cellBorder[1][1];
                            selectRect1.right = selectRect1.left + 102;
                            selectRect1.bottom = selectRect1.top + 102;
                            BitmapStore.mediumCanvas1.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                        }
                        if (cardMode == 9) {
                            boxRect.left = 111.0F;
                            boxRect.top = 332.0F;
                            boxRect.right = boxRect.left + 290.0F;
                            boxRect.bottom = boxRect.top + 60.0F;
                            paint.setColor(12632256);
                            paint.setAlpha(255);
                            paint.setStyle(Paint.Style.FILL);
                            BitmapStore.mediumCanvas1.drawRect(boxRect, paint);
                            borderPaint.setAntiAlias(true);
                            borderPaint.setStrokeWidth(3.0F);
                            // The darker grey on the bottom and right edges and the lighter grey
                            // on the top and left make the box look raised.
                            borderPaint.setColor(6316128);
                            borderPaint.setAlpha(255);
                            BitmapStore.mediumCanvas1.drawLine(boxRect.left, boxRect.bottom, boxRect.right,
                                    boxRect.bottom, borderPaint);
                            BitmapStore.mediumCanvas1.drawLine(boxRect.right, boxRect.top, boxRect.right, boxRect.bottom,
                                    borderPaint);
                            borderPaint.setColor(15790320);
                            borderPaint.setAlpha(255);
                            BitmapStore.mediumCanvas1.drawLine(boxRect.left, boxRect.top, boxRect.right, boxRect.top,
                                    borderPaint);
                            BitmapStore.mediumCanvas1.drawLine(boxRect.left, boxRect.top, boxRect.left, boxRect.bottom,
                                    borderPaint);
                            borderPaint.setStrokeWidth(6.0F);
                            bodyStyle[0] = 36.0F;
                            bodyStyle[1] = 2.0F;
                            AppHolder.drawText(BitmapStore.mediumCanvas1, (int) ((boxRect.left + boxRect.right) / 2.0F),
                                    (int) ((boxRect.top + boxRect.bottom) / 2.0F - 3.0F), 10, ResourceStrings.policyButtonText,
                                    bodyStyle, cellMatrixD);
                        }
                        // Stage panels start transparent. "break setup" skips the reset after the
                        // block, so this assignment sets it.
                        alphaFixed = 0;
                        break setup;
                    }
                case 13:
                    {
                        stepCount = waitBase;
                        frameIndex = 0;
                        selectStats(68);
                        layout = 4;
                        sizeW = this.stageWidth;
                        sizeH = this.stageHeight;
                        posX = screenWidth / 2 - sizeW / 2.0F;
                        posY = screenHeight / 2 - sizeH / 2.0F;
                        Paint paint = new Paint();
                        paint.setAntiAlias(false);
                        paint.setColor(0);
                        paint.setAlpha(0);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        // This kind clears a region built from stageX for both left and top and
                        // uses the sprite size as the right and bottom edge.
                        BitmapStore.mediumCanvas1.clipRect(new RectF(this.stageX, this.stageX, this.stageWidth,
                                this.stageHeight), Region.Op.REPLACE);
                        BitmapStore.mediumCanvas1.drawRect(new RectF(this.stageX, this.stageX, this.stageWidth,
                                this.stageHeight), paint);
                        int width = this.stageWidth;
                        int height = this.stageHeight;
                        Paint panelPaint = new Paint();
                        panelPaint.setAntiAlias(true);
                        panelPaint.setColor(0);
                        panelPaint.setAlpha(112);
                        BitmapStore.mediumCanvas1.drawRoundRect(new RectF(0.0F, 0.0F, width + 0, height + 0), 30.0F,
                                30.0F, panelPaint);
                        panelPaint.setColor(backgroundColor);
                        BitmapStore.mediumCanvas1.drawRoundRect(new RectF(10.0F, 10.0F, width + 0 - 10, height + 0 - 10),
                                20.0F, 20.0F, panelPaint);
                        panelPaint.setColor(Color.argb(255, 255, 255, 255));
                        BitmapStore.mediumCanvas1.drawRect(new RectF(10.0F, 60.0F, width + 0 - 10, 200.0F), panelPaint);
                        BitmapStore.mediumCanvas1.drawRect(new RectF(10.0F, 210.0F, width + 0 - 10, 350.0F), panelPaint);
                        panelPaint.setColor(backgroundColor);
                        BitmapStore.mediumCanvas1.drawCircle(100.0F, 130.0F, 50.0F, panelPaint);
                        panelPaint.setColor(Color.argb(128, 255, 255, 255));
                        BitmapStore.mediumCanvas1.drawCircle(100.0F, 130.0F, 36.5F, panelPaint);
                        panelPaint.setColor(Color.argb(255, 255, 255, 255));
                        BitmapStore.mediumCanvas1.drawCircle(100.0F, 130.0F, 36.0F, panelPaint);
                        clearRgba[0] = 0;
                        clearRgba[1] = 0;
                        clearRgba[2] = 0;
                        clearRgba[3] = 255;
                        if (infoType == 6) {
                            textScale = 1.6F;
                            // Titles of kind 6 are nudged by a per-level offset table. Other
                            // titles use fixed positions, with a 2 px shift for level 1.
                            drawStyledText(BitmapStore.mediumCanvas1, 100.0F + offsets[AppHolder.currentLevel][0],
                                    129.0F + offsets[AppHolder.currentLevel][1], 10, stageTitle, textScale, clearRgba,
                                    false);
                        } else {
                            textScale = 1.0F;
                            int titleX;
                            if (AppHolder.currentLevel == 1) {
                                titleX = -2;
                            } else {
                                titleX = 0;
                            }
                            Canvas canvas = BitmapStore.mediumCanvas1;
                            titleX += 101;
                            drawStyledText(canvas, titleX, 115.0F, 10, stageTitle, textScale, clearRgba, false);
                            drawStyledText(BitmapStore.mediumCanvas1, 102.0F, 145.0F, 10, counterLabel, textScale,
                                    clearRgba, false);
                        }
                        textScale = 1.4F;
                        switch (infoType) {
                            case 0:
                            case 4:
                                {
                                    // Challenges 0 to 2 use stored ordinal words. From challenge 3 on, the
                                    // number is built from currentChallenge + 1 and the suffix in ordinals[3].
                                    if (AppHolder.currentChallenge < 3) {
                                        drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 95.0F, 8,
                                                ordinals[AppHolder.currentChallenge], textScale, clearRgba, false);
                                    } else {
                                        drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 95.0F, 8,
                                                "THE " + (AppHolder.currentChallenge + 1) + ordinals[3], textScale, clearRgba, false);
                                    }
                                    drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 140.0F, 8, hintTexts[infoType][1],
                                            textScale, clearRgba, false);
                                    textScale = 0.6F;
                                    // timeLimit is in seconds. For example, 125 gives minutes "2"
                                    // and seconds "05", a single digit being padded with a leading
                                    // 0, so the line reads "THE LIMITED TIME IS 2#05.".
                                    String minutes = String.format(Locale.ENGLISH, "%d", Integer.valueOf(timeLimit / 60));
                                    String seconds = timeLimit % 60 < 10
                                            ? String.format(Locale.ENGLISH, "0%d", Integer.valueOf(timeLimit % 60))
                                            : String.format(Locale.ENGLISH, "%d", Integer.valueOf(timeLimit % 60));
                                    String limitText = String.format(Locale.ENGLISH, "THE LIMITED TIME IS %s%s%s.",
                                            minutes, "#", seconds);
                                    drawStyledText(BitmapStore.mediumCanvas1, 194.0F, 177.0F, 8, limitText, textScale,
                                            clearRgba, false);
                                    textScale = 1.4F;
                                    break;
                                }
                            case 2:
                            case 3:
                                {
                                    drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 95.0F, 8, hintTexts[infoType][0],
                                            textScale, clearRgba, false);
                                    drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 140.0F, 8, hintTexts[infoType][1],
                                            textScale, clearRgba, false);
                                    textScale = 0.55F;
                                    // Kind 2 shows the stage's playTime and kind 3 its totalTime,
                                    // both formatted by getTimeText.
                                    String playTime = infoType == 2 ? getTimeText(SaveData.stages[currentStage].playTime)
                                            : getTimeText(SaveData.stages[currentStage].total);
                                    String playText = String.format(Locale.ENGLISH, "THE PLAY TIME IS ( %s ).", playTime);
                                    drawStyledText(BitmapStore.mediumCanvas1, 194.0F, 177.0F, 8, playText, textScale,
                                            clearRgba, false);
                                    textScale = 1.4F;
                                    break;
                                }
                            case 5:
                                {
                                    drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 105.0F, 8, hintTexts[infoType][0],
                                            textScale, clearRgba, false);
                                    String totalTime = getTimeText(SaveData.stages[currentStage].total);
                                    drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 157.0F, 8, totalTime, textScale,
                                            clearRgba, false);
                                    break;
                                }
                            case 6:
                                {
                                    if (AppHolder.currentSection < 3) {
                                        drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 105.0F, 8,
                                                ordinals[AppHolder.currentSection], textScale, clearRgba, false);
                                    } else {
                                        drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 105.0F, 8,
                                                "THE " + (AppHolder.currentSection + 1) + ordinals[3], textScale, clearRgba,
                                                false);
                                    }
                                    drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 157.0F, 8, hintTexts[infoType][1],
                                            textScale, clearRgba, false);
                                    break;
                                }
                            default:
                                {
                                    drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 105.0F, 8, hintTexts[infoType][0],
                                            textScale, clearRgba, false);
                                    drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 157.0F, 8, hintTexts[infoType][1],
                                            textScale, clearRgba, false);
                                    break;
                                }
                        }
                        clearRgba[0] = 255;
                        clearRgba[1] = 255;
                        clearRgba[2] = 255;
                        clearRgba[3] = 255;
                        textScale = 0.8F;
                        drawStyledText(BitmapStore.mediumCanvas1, 38.0F, 38.0F, 8, "INFORMATION", textScale, clearRgba,
                                false);
                        // The close icon sits a fixed distance from the bottom right corner: 66 px
                        // from the right edge and 54 px from the bottom.
                        boxRect.left = width + 0 - 10 - 30 - 40 + 14;
                        boxRect.top = height + 0 - 10 - 40 - 4;
                        boxRect.right = boxRect.left + 40.0F;
                        boxRect.bottom = boxRect.top + 40.0F;
                        BitmapStore.mediumCanvas1.drawBitmap(fontBitmap, closeIconRect, boxRect, clearPaint);
                        bodyStyle[0] = 35.0F;
                        bodyStyle[1] = 1.0F;
                        for (int line = 0; line < bodyLines.length; line++) {
                            // Without the extra text, the last body line moves 20 px left. With
                            // it, every line uses its bodyLineX entry.
                            float shift = ResourceStrings.isJapanese || line != bodyLines.length - 1 ? 0.0F : -20.0F;
                            AppHolder.drawText(BitmapStore.mediumCanvas1, (int) (shift + (bodyLineX[line] + 0)),
                                    line * 40 + 210 + 2, bodyLineAlign[line], bodyLines[line], bodyStyle, blackBlendPalette);
                        }
                        break;
                    }
                case 16:
                    {
                        // This waiting panel always uses a 4-frame wait instead of waitBase.
                        stepCount = 4;
                        frameIndex = 0;
                        selectStats(8);
                        layout = 4;
                        sizeW = this.stageWidth;
                        sizeH = this.stageHeight;
                        posX = screenWidth / 2 - sizeW / 2.0F;
                        posY = screenHeight / 2 - 130;
                        Paint paint = new Paint();
                        paint.setAntiAlias(false);
                        paint.setColor(0);
                        paint.setAlpha(0);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        BitmapStore.mediumCanvas1.clipRect(new RectF(0.0F, 0.0F, 512.0F, 512.0F), Region.Op.REPLACE);
                        BitmapStore.mediumCanvas1.drawRect(new RectF(0.0F, 0.0F, 512.0F, 512.0F), paint);
                        paint.setAntiAlias(true);
                        paint.setColor(0);
                        paint.setAlpha(112);
                        BitmapStore.mediumCanvas1.drawRoundRect(new RectF(0.0F, 0.0F, 512.0F, 260.0F), 30.0F, 30.0F,
                                paint);
                        paint.setColor(Color.argb(255, 255, 255, 255));
                        BitmapStore.mediumCanvas1.drawRoundRect(new RectF(10.0F, 10.0F, 502.0F, 250.0F), 20.0F,
                                20.0F, paint);
                        paint.setColor(Color.argb(112, 0, 0, 0));
                        BitmapStore.mediumCanvas1.drawRect(new RectF(10.0F, 60.0F, 502.0F, 200.0F), paint);
                        clearRgba[0] = 0;
                        clearRgba[1] = 0;
                        clearRgba[2] = 0;
                        clearRgba[3] = 255;
                        textScale = 0.8F;
                        drawStyledText(BitmapStore.mediumCanvas1, 38.0F, 37.0F, 8, "CHECK YOUR ANSWERS", textScale,
                                clearRgba, false);
                        drawStyledText(BitmapStore.mediumCanvas1, 228.0F, 226.0F, 8, "TAP TO CANCEL", textScale,
                                clearRgba, false);
                        boxRect.left = 446.0F;
                        boxRect.top = 206.0F;
                        boxRect.right = boxRect.left + 40.0F;
                        boxRect.bottom = boxRect.top + 40.0F;
                        // The black filter draws the close icon dark on this panel's white
                        // background.
                        colorFilter2 = new LightingColorFilter(Color.rgb(0, 0, 0), 0);
                        imagePaint.setColorFilter(colorFilter2);
                        imagePaint.setFilterBitmap(true);
                        imagePaint.setAlpha(255);
                        BitmapStore.mediumCanvas1.drawBitmap(fontBitmap, closeIconRect, boxRect, imagePaint);
                        clearRgba[0] = 0;
                        clearRgba[1] = 0;
                        clearRgba[2] = 0;
                        clearRgba[3] = 192;
                        // The second call draws white text over the dark shadow of the first at
                        // the same position. The same two-pass pattern recurs throughout.
                        textScale = 0.8F;
                        drawStyledText(BitmapStore.mediumCanvas1, 140.0F, 130.0F, 8, "PLEASE WAIT A MOMENT.", textScale,
                                clearRgba, true);
                        clearRgba[0] = 255;
                        clearRgba[1] = 255;
                        clearRgba[2] = 255;
                        clearRgba[3] = 255;
                        drawStyledText(BitmapStore.mediumCanvas1, 140.0F, 130.0F, 8, "PLEASE WAIT A MOMENT.", textScale,
                                clearRgba, false);
                        break;
                    }
                case 20:
                    {
                        selectStats(30);
                        layout = 3;
                        sizeW = this.stageWidth;
                        sizeH = this.stageHeight;
                        // Headless instances only position a mark from the atlas table and draw
                        // nothing.
                        if (headless) {
                            // A -1 delay in the table marks a static entry: extraX 0 with no
                            // timing read.
                            if (cautionRects[cautionIndex][this.edge][2] == -1) {
                                extraX = 0;
                            } else {
                                int length = cautionRects[cautionIndex].length;
                                // Flips 1 and 3 mirror vertically, so the timing row is read in
                                // reverse order. For example, with 5 rows, variant 1 reads row 5 -
                                // 1 - 1 = 3.
                                switch (flipMode) {
                                    case 1:
                                    case 3:
                                        {
                                            stepCount = cautionRects[cautionIndex][length - 1 - this.edge][2];
                                            hiddenFrames = cautionRects[cautionIndex][length - 1 - this.edge][3];
                                            int[][] marks = cautionRects[cautionIndex];
                                            length--;
                                            shownFrames = marks[length - this.edge][4];
                                            break;
                                        }
                                    default:
                                        stepCount = cautionRects[cautionIndex][this.edge][2];
                                        hiddenFrames = cautionRects[cautionIndex][this.edge][3];
                                        shownFrames = cautionRects[cautionIndex][this.edge][4];
                                        break;
                                }
                                // A zero start delay means the mark appears at once and moves
                                // after shownFrames frames. Otherwise it stays hidden through
                                // extraX 1 until the delay runs out.
                                if (stepCount == 0) {
                                    stepCount = shownFrames;
                                    extraX = 2;
                                } else {
                                    inView = false;
                                    extraX = 1;
                                }
                            }
                            // Positions are stored relative to the centre (100, 100). They are
                            // mirrored about it for the current flip. For example, x 130 with
                            // flipMode 2 becomes 100 - 30 = 70.
                            int markX = cautionRects[cautionIndex][this.edge][0];
                            int markY = cautionRects[cautionIndex][this.edge][1];
                            int dx = markX - 100;
                            int dy = markY - 100;
                            switch (flipMode) {
                                case 1:
                                    dy = -dy;
                                    break;
                                case 2:
                                    dx = -dx;
                                    break;
                                case 3:
                                    dy = -dy;
                                    dx = -dx;
                                    break;
                                default:
                                    break;
                            }
                            dx += 100;
                            dy += 100;
                            posX = dx + (screenWidth / 2 + 256 - 20 - 200) - sizeW / 2.0F;
                            posY = dy + (screenHeight / 2 - 256 + 120 + 30) - sizeH / 2.0F;
                            frameIndex = 0;
                            break setup;
                        }
                        // The non-headless path only draws the mark's texture into largeCanvas2.
                        // It sets no position.
                        boxRect.left = this.stageX;
                        boxRect.top = this.stageY;
                        boxRect.right = this.stageX + this.stageWidth;
                        boxRect.bottom = this.stageY + this.stageHeight;
                        selectRect1.left = 980;
                        selectRect1.top = 434;
                        selectRect1.right = selectRect1.left + 40;
                        selectRect1.bottom = selectRect1.top + 34;
                        BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                        BitmapStore.largeCanvas2.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                        break setup;
                    }
                case 21:
                    adFrame = 0;
                    // The incoming variant is taken as the wait before the variant is replaced by
                    // gridOffset. The two assignments must stay in this order.
                    stepCount = this.edge;
                    this.edge = gridOffset;
                    slideOffset = 1000;
                    opening = true;
                    // Starts on the last frame of the heightSteps sequence.
                    frameIndex = heightSteps.length - 1;
                    adScroll = 0;
                    if (!headless) {
                        drawCard(BitmapStore.largeCanvas2, 512, 380, 2, altLines.length);
                        drawCard(BitmapStore.largeCanvas2, 0, 804, 4, clueTexts.length);
                    }
                    frontBuffer = 0;
                    // With baseOffset 292, the list pieces below centre on (292 + 220) / 2 = 256
                    // px above the screen's middle.
                    baseOffset = 292;
                    counters[frontBuffer] = 0;
                    dragOffset = 0;
                    adPaused = false;
                    adAutoScroll = true;
                    selectedPage = pageIndexes[activeSlot];
                    inView = false;
                    break setup;
                case 22:
                    if (cardMode == 2) {
                        selectStats(31);
                    } else {
                        selectStats(65);
                    }
                    layout = 3;
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posX = screenWidth / 2 - sizeW / 2.0F;
                    // The header sits above a list block of baseOffset + 220 px, centred
                    // vertically and pushed 30 px down.
                    posY = screenHeight / 2 - (baseOffset + 130 + 90) / 2 + 30;
                    break setup;
                case 23:
                    if (cardMode == 2) {
                        selectStats(32);
                    } else {
                        selectStats(66);
                    }
                    layout = 3;
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posX = screenWidth / 2 - sizeW / 2.0F;
                    posY = screenHeight / 2 + (baseOffset + 130 + 90) / 2 - 90 + 30;
                    break setup;
                case 24:
                    selectStats(8);
                    // The texture layout follows the variant: variant 0 uses layout 4, variant 1
                    // layout 5, and so on.
                    layout = this.edge + 4;
                    sizeW = this.stageWidth;
                    sizeH = baseOffset;
                    posX = screenWidth / 2 - sizeW / 2.0F;
                    posY = screenHeight / 2 - (baseOffset + 220) / 2 + 130 + 30;
                    lastPage = -1;
                    break;
                case 25:
                    // stageIndex -1 marks a quad with no texture, so the texture-coordinate step
                    // at the end is skipped.
                    stageIndex = -1;
                    sizeW = 12.0F;
                    sizeH = baseOffset - 12;
                    posX = screenWidth / 2 + 256 - 10 - sizeW;
                    posY = screenHeight / 2 - (baseOffset + 220) / 2 + 130 + 6 + 30;
                    // The scroll track starts as transparent black. The thumb below starts as
                    // transparent white.
                    tick1 = 0;
                    tick2 = 0;
                    tick3 = 0;
                    alphaFixed = 0;
                    frameIndex = 0;
                    break setup;
                case 26:
                    stageIndex = -1;
                    sizeW = 8.0F;
                    sizeH = 260.0F;
                    posX = screenWidth / 2 + 256 - 10 - 2 - sizeW;
                    posY = screenHeight / 2 - (baseOffset + 220) / 2 + 130 + 6 + 2 + 30;
                    tick1 = 65536;
                    tick2 = 65536;
                    tick3 = 65536;
                    alphaFixed = 0;
                    frameIndex = 0;
                    break setup;
                case 27:
                    selectStats(33);
                    if (!headless) {
                        Paint paint = new Paint(shaderPaint);
                        paint.setColor(Color.argb(96, 0, 0, 0));
                        paint.setAntiAlias(true);
                        Paint dotPaint = new Paint(shaderPaint);
                        dotPaint.setColor(Color.argb(255, 255, 255, 255));
                        dotPaint.setAntiAlias(true);
                        BitmapStore.largeCanvas2.clipRect(new RectF(this.stageX, this.stageY, this.stageX + this.stageWidth,
                                this.stageY + this.stageHeight), Region.Op.REPLACE);
                        paint.setColor(Color.argb(96, 0, 0, 0));
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        BitmapStore.largeCanvas2.drawCircle(this.stageX + 18, this.stageY + 18, 16.5F, paint);
                        BitmapStore.largeCanvas2.drawCircle(this.stageX + 18, this.stageY + 18, 16.0F, dotPaint);
                    }
                    layout = 3;
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    // Page dots are spaced 25 px apart starting 44 px in from the 512-wide panel's
                    // left edge. For example, page 3 is centred at 44 + 75 px.
                    posX = screenWidth / 2 - 256 + 44 + pageIndexes[activeSlot] * 25 - sizeW / 2.0F;
                    posY = screenHeight / 2 + (baseOffset + 130 + 90) / 2 - 90 + 39 - sizeW / 2.0F + 30.0F;
                    frameIndex = 0;
                    lastPage = pageIndexes[activeSlot];
                    extraY = 0;
                    break setup;
                case 28:
                case 29:
                    posX = screenWidth / 2 - 256 + 10;
                    sizeW = 492.0F;
                    sizeH = 60.0F;
                    stageIndex = -1;
                    frameIndex = 0;
                    pending = true;
                    // Four vertices with RGBA each make 16 values, all 16.16 fixed point and all
                    // zero here. They are loaded into colorBuffer at the end because pending is set.
                    this.bounds = new int[16];
                    tick1 = 0;
                    tick2 = 0;
                    tick3 = 0;
                    alphaFixed = 0;
                    this.bounds[0] = tick1;
                    this.bounds[1] = tick2;
                    this.bounds[2] = tick3;
                    this.bounds[3] = alphaFixed;
                    this.bounds[4] = tick1;
                    this.bounds[5] = tick2;
                    this.bounds[6] = tick3;
                    this.bounds[7] = alphaFixed;
                    this.bounds[8] = tick1;
                    this.bounds[9] = tick2;
                    this.bounds[10] = tick3;
                    this.bounds[11] = alphaFixed;
                    this.bounds[12] = tick1;
                    this.bounds[13] = tick2;
                    this.bounds[14] = tick3;
                    this.bounds[15] = alphaFixed;
                    break setup;
                case 30:
                    selectStats(34);
                    layout = 1;
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posX = screenWidth / 2 - sizeW / 2.0F + 163.0F - 4.0F;
                    posY = screenHeight / 2 - (baseOffset + 130 + 90) / 2 + 130 + baseOffset / 2 - sizeH / 2.0F
                            + 30.0F - 212.0F;
                    tick1 = 65536;
                    tick2 = 65536;
                    tick3 = 65536;
                    alphaFixed = 0;
                    frameIndex = 0;
                    break setup;
                case 34:
                    {
                        frameIndex = 0;
                        selectStats(38);
                        layout = 5;
                        sizeW = this.stageWidth;
                        sizeH = this.stageHeight;
                        posX = screenWidth / 2 - sizeW / 2.0F;
                        posY = screenHeight / 2 - sizeH / 2.0F - 350.0F + 20.0F;
                        Paint paint = new Paint();
                        paint.setAntiAlias(false);
                        paint.setColor(0);
                        paint.setAlpha(0);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        BitmapStore.mediumCanvas2.clipRect(new RectF(0.0F, 0.0F, 512.0F, 140.0F), Region.Op.REPLACE);
                        BitmapStore.mediumCanvas2.drawRect(new RectF(0.0F, 0.0F, 512.0F, 140.0F), paint);
                        paint.setAntiAlias(true);
                        paint.setColor(0);
                        paint.setAlpha(112);
                        BitmapStore.mediumCanvas2.drawRoundRect(new RectF(0.0F, 0.0F, 512.0F, 140.0F), 30.0F, 30.0F,
                                paint);
                        paint.setColor(backgroundColor);
                        BitmapStore.mediumCanvas2.drawRoundRect(new RectF(10.0F, 10.0F, 502.0F, 130.0F), 20.0F,
                                20.0F, paint);
                        drawHeader(BitmapStore.mediumCanvas2, 32.0F, 25.0F);
                        break setup;
                    }
                case 35:
                    {
                        stepCount = waitBase;
                        frameIndex = 0;
                        selectStats(8);
                        layout = 4;
                        sizeW = this.stageWidth;
                        sizeH = this.stageHeight;
                        posX = screenWidth / 2 - sizeW / 2.0F;
                        posY = screenHeight / 2 - sizeH / 2.0F;
                        Paint paint = new Paint();
                        paint.setAntiAlias(false);
                        paint.setColor(0);
                        paint.setAlpha(0);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        BitmapStore.mediumCanvas1.clipRect(new RectF(0.0F, 0.0F, 512.0F, 512.0F), Region.Op.REPLACE);
                        BitmapStore.mediumCanvas1.drawRect(new RectF(0.0F, 0.0F, 512.0F, 512.0F), paint);
                        paint.setAntiAlias(true);
                        paint.setColor(0);
                        paint.setAlpha(112);
                        BitmapStore.mediumCanvas1.drawRoundRect(new RectF(0.0F, 0.0F, 512.0F, 512.0F), 30.0F, 30.0F,
                                paint);
                        paint.setColor(backgroundColor);
                        paint.setAlpha(240);
                        BitmapStore.mediumCanvas1.drawRoundRect(new RectF(10.0F, 10.0F, 502.0F, 502.0F), 20.0F,
                                20.0F, paint);
                        paint.setColor(Color.argb(144, 0, 0, 0));
                        BitmapStore.mediumCanvas1.drawRect(new RectF(10.0F, 130.0F, 502.0F, 452.0F), paint);
                        boxRect.left = 446.0F;
                        boxRect.top = 458.0F;
                        boxRect.right = boxRect.left + 40.0F;
                        boxRect.bottom = boxRect.top + 40.0F;
                        BitmapStore.mediumCanvas1.drawBitmap(fontBitmap, closeIconRect, boxRect, clearPaint);
                        drawHeader(BitmapStore.mediumCanvas1, 29.0F, 24.0F);
                        Paint rulePaint = new Paint();
                        rulePaint.setAntiAlias(true);
                        rulePaint.setColor(Color.argb(192, 0, 0, 0));
                        // Each rule line is drawn first in dark 1 px lower and to the right, then
                        // in light grey, which gives it a shadow.
                        for (int row = 0; row < 6; row++) {
                            BitmapStore.mediumCanvas1.drawRoundRect(new RectF(31.0F, row * 48 + 145 + 47 + 1, 483.0F,
                                    row * 48 + 145 + 49 + 1), 1.5F, 1.5F, rulePaint);
                        }
                        rulePaint.setColor(Color.argb(255, 192, 192, 192));
                        for (int row = 0; row < 6; row++) {
                            BitmapStore.mediumCanvas1.drawRoundRect(new RectF(30.0F, row * 48 + 145 + 47, 482.0F,
                                    row * 48 + 145 + 49), 1.5F, 1.5F, rulePaint);
                        }
                        bodyStyle[0] = 40.0F;
                        bodyStyle[1] = 2.0F;
                        List actions = pendingActions;
                        // One line per pending action, 48 px apart, matching the rule lines above.
                        for (int line = 0; line < actions.size(); line++) {
                            AppHolder.drawText(BitmapStore.mediumCanvas1, 36.0F, line * 48 + 145 - 2, 0,
                                    (String) actions.get(line), bodyStyle, cellMatrixA);
                        }
                        break setup;
                    }
                case 36:
                    {
                        frameIndex = 0;
                        selectStats(39);
                        layout = 5;
                        sizeW = this.stageWidth;
                        sizeH = this.stageHeight;
                        posX = screenWidth / 2 - 256 + 100 - 68;
                        posY = screenHeight / 2 - sizeH / 2.0F - 350.0F;
                        Paint paint = new Paint();
                        paint.setAntiAlias(false);
                        paint.setColor(0);
                        paint.setAlpha(0);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        BitmapStore.mediumCanvas2.clipRect(new RectF(0.0F, 150.0F, 480.0F, 230.0F),
                                Region.Op.REPLACE);
                        BitmapStore.mediumCanvas2.drawRect(new RectF(0.0F, 150.0F, 480.0F, 230.0F), paint);
                        boxRect.left = 0.0F;
                        boxRect.top = 150.0F;
                        boxRect.right = boxRect.left + 480.0F;
                        boxRect.bottom = boxRect.top + 80.0F;
                        selectRect1.left = 3;
                        selectRect1.top = 652;
                        selectRect1.right = selectRect1.left + 480;
                        selectRect1.bottom = selectRect1.top + 80;
                        BitmapStore.mediumCanvas2.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                        break setup;
                    }
                case 37:
                    {
                        frameIndex = 0;
                        selectStats(40);
                        layout = 4;
                        sizeW = this.stageWidth;
                        sizeH = this.stageHeight;
                        posX = screenWidth / 2 - sizeW / 2.0F;
                        int baseY;
                        // Variant 0 places the bubble above centre with its tail at the top, and
                        // content starts 40 px lower. Variant 1 places it below centre with its
                        // tail at the bottom.
                        if (this.edge == 0) {
                            posY = screenHeight / 2 - sizeH / 2.0F - 220.0F;
                            baseY = 40;
                        } else {
                            posY = screenHeight / 2 - sizeH / 2.0F + 220.0F;
                            baseY = 0;
                        }
                        Paint paint = new Paint();
                        paint.setAntiAlias(false);
                        paint.setColor(0);
                        paint.setAlpha(0);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        BitmapStore.mediumCanvas1.clipRect(new RectF(0.0F, 0.0F, 512.0F, 512.0F), Region.Op.REPLACE);
                        BitmapStore.mediumCanvas1.drawRect(new RectF(0.0F, 0.0F, 512.0F, 512.0F), paint);
                        // speech-bubble outline, tail above or below and on the left or right
                        Path path = new Path();
                        if (this.edge == 0) {
                            if (tabSide == 0) {
                                path.moveTo(362.0F, 5.0F);
                                path.lineTo(382.0F, 50.0F);
                                path.lineTo(40.0F, 50.0F);
                                path.lineTo(5.0F, 85.0F);
                                path.lineTo(5.0F, 255.0F);
                                path.lineTo(40.0F, 290.0F);
                                path.lineTo(472.0F, 290.0F);
                                path.lineTo(507.0F, 255.0F);
                                path.lineTo(507.0F, 85.0F);
                                path.lineTo(472.0F, 50.0F);
                                path.lineTo(412.0F, 50.0F);
                            } else {
                                path.moveTo(150.0F, 5.0F);
                                path.lineTo(100.0F, 50.0F);
                                path.lineTo(40.0F, 50.0F);
                                path.lineTo(5.0F, 85.0F);
                                path.lineTo(5.0F, 255.0F);
                                path.lineTo(40.0F, 290.0F);
                                path.lineTo(472.0F, 290.0F);
                                path.lineTo(507.0F, 255.0F);
                                path.lineTo(507.0F, 85.0F);
                                path.lineTo(472.0F, 50.0F);
                                path.lineTo(130.0F, 50.0F);
                            }
                        } else if (tabSide == 0) {
                            path.moveTo(362.0F, 295.0F);
                            path.lineTo(382.0F, 250.0F);
                            path.lineTo(40.0F, 250.0F);
                            path.lineTo(5.0F, 215.0F);
                            path.lineTo(5.0F, 45.0F);
                            path.lineTo(40.0F, 10.0F);
                            path.lineTo(472.0F, 10.0F);
                            path.lineTo(507.0F, 45.0F);
                            path.lineTo(507.0F, 215.0F);
                            path.lineTo(472.0F, 250.0F);
                            path.lineTo(412.0F, 250.0F);
                        } else {
                            path.moveTo(150.0F, 295.0F);
                            path.lineTo(100.0F, 250.0F);
                            path.lineTo(40.0F, 250.0F);
                            path.lineTo(5.0F, 215.0F);
                            path.lineTo(5.0F, 45.0F);
                            path.lineTo(40.0F, 10.0F);
                            path.lineTo(472.0F, 10.0F);
                            path.lineTo(507.0F, 45.0F);
                            path.lineTo(507.0F, 215.0F);
                            path.lineTo(472.0F, 250.0F);
                            path.lineTo(130.0F, 250.0F);
                        }
                        path.close();
                        int fillAlpha;
                        int strokeColor;
                        float strokeWidth;
                        int fillColor;
                        // Difficulty 1, or a colorMode below -1, uses a light fill with a black 5
                        // px outline. Other cases use a white 3.5 px outline: a fixed fill for
                        // colorMode -1 and a per-mission fill and alpha for colorMode 0 and up.
                        colors: {
                            if (bubbleKind != 1) {
                                if (colorMode == -1) {
                                    int rgb = Color.rgb(255, 255, 255);
                                    fillAlpha = 224;
                                    strokeColor = rgb;
                                    strokeWidth = 3.5F;
                                    fillColor = 12582912;
                                    break colors;
                                }
                                if (colorMode >= 0) {
                                    int rgb = Color.rgb(255, 255, 255);
                                    int missionColor = missionColors[colorMode][0];
                                    fillAlpha = missionColors[colorMode][1];
                                    strokeColor = rgb;
                                    strokeWidth = 3.5F;
                                    fillColor = missionColor;
                                    break colors;
                                }
                            }
                            int rgb = Color.rgb(0, 0, 0);
                            fillAlpha = 255;
                            strokeColor = rgb;
                            strokeWidth = 5.0F;
                            fillColor = 15790320;
                        }
                        paint.setAntiAlias(true);
                        paint.setColor(fillColor);
                        paint.setAlpha(fillAlpha);
                        BitmapStore.mediumCanvas1.drawPath(path, paint);
                        // Only bubbleKind 0 draws a heading, message, back icon and outline, then
                        // leaves with a plain break so alphaFixed is reset. Difficulty 1 continues
                        // to the clear layout below. Any other bubbleKind draws only the filled
                        // bubble.
                        if (bubbleKind == 0) {
                            if (colorMode == -1) {
                                // Centres the heading: total width is the sum of glyph widths plus
                                // 6 px between glyphs. For example, the 11-glyph "TIME'S__UP!" has
                                // 10 gaps, so 60 px of spacing.
                                float x = (512.0F - (pixelTextWidth(8, "TIME'S__UP!")
                                        + 6.0F * ("TIME'S__UP!".length() - 1))) / 2.0F + 0.0F;
                                float y = baseY + 104 + 5 - 7 - 5 + 2;
                                Paint titlePaint = new Paint();
                                titlePaint.setColor(16777215);
                                titlePaint.setAntiAlias(true);
                                titlePaint.setColorFilter(new LightingColorFilter(strokeColor, 0));
                                titlePaint.setFilterBitmap(true);
                                titlePaint.setAlpha(255);
                                for (int k = 0; k < "TIME'S__UP!".length(); k++) {
                                    drawChar(BitmapStore.mediumCanvas1, 8, titlePaint, false, "TIME'S__UP!".charAt(k), x,
                                            y);
                                    x += pixelCharAdvance(8, "TIME'S__UP!".charAt(k)) + 6.0F;
                                }
                            } else if (colorMode == -3) {
                                float x = (512.0F - (pixelTextWidth(8, "WELCOME!") + 8.0F * ("WELCOME!".length() - 1)))
                                        / 2.0F + 0.0F;
                                float y = baseY + 104 + 5 - 7 - 5 + 2;
                                Paint titlePaint = new Paint();
                                titlePaint.setColor(16777215);
                                titlePaint.setAntiAlias(true);
                                titlePaint.setColorFilter(new LightingColorFilter(strokeColor, 0));
                                titlePaint.setFilterBitmap(true);
                                titlePaint.setAlpha(255);
                                for (int k = 0; k < "WELCOME!".length(); k++) {
                                    drawChar(BitmapStore.mediumCanvas1, 8, titlePaint, false, "WELCOME!".charAt(k), x, y);
                                    x += pixelCharAdvance(8, "WELCOME!".charAt(k)) + 8.0F;
                                }
                            } else if (colorMode == -2) {
                                Paint framePaint = new Paint();
                                framePaint.setColor(16777215);
                                framePaint.setAntiAlias(true);
                                framePaint.setColorFilter(new LightingColorFilter(backgroundColor, 0));
                                framePaint.setFilterBitmap(true);
                                framePaint.setAlpha(255);
                                Paint accentPaint = new Paint();
                                accentPaint.setColor(16777215);
                                accentPaint.setAntiAlias(true);
                                accentPaint.setColorFilter(new LightingColorFilter(backgroundColor, 0));
                                accentPaint.setFilterBitmap(true);
                                accentPaint.setAlpha(255);
                                Paint stripPaint = new Paint();
                                stripPaint.setColor(16777215);
                                stripPaint.setAntiAlias(true);
                                stripPaint.setColorFilter(new LightingColorFilter(15790320, 0));
                                stripPaint.setFilterBitmap(true);
                                stripPaint.setAlpha(255);
                                Paint digitPaint = new Paint();
                                digitPaint.setColor(16777215);
                                digitPaint.setAntiAlias(true);
                                digitPaint.setColorFilter(new LightingColorFilter(-16777216, 0));
                                digitPaint.setFilterBitmap(true);
                                digitPaint.setAlpha(255);
                                textScale = 0.65F;
                                clearRgba[0] = 255;
                                clearRgba[1] = 255;
                                clearRgba[2] = 255;
                                clearRgba[3] = 255;
                                BitmapStore.mediumCanvas1.drawRect(new RectF(30.0F, baseY + 65 - 4, 170.0F,
                                        baseY + 65 + 30), framePaint);
                                drawStyledText(BitmapStore.mediumCanvas1, 100.0F, baseY + 65 + 6 + 1 - 4 - 3, 2, "STEP",
                                        textScale, clearRgba, false);
                                framePaint.setStyle(Paint.Style.STROKE);
                                framePaint.setStrokeWidth(3.0F);
                                BitmapStore.mediumCanvas1.drawRect(new RectF(30.0F, baseY + 65 - 4, 170.0F,
                                        baseY + 185 + 15 + 3), framePaint);
                                framePaint.setStyle(Paint.Style.FILL);
                                textScale = 0.7F;
                                BitmapStore.mediumCanvas1.drawRect(new RectF(190.0F, baseY + 65 - 4, 480.0F,
                                        baseY + 65 + 30), framePaint);
                                drawStyledText(BitmapStore.mediumCanvas1, 335.0F, baseY + 65 + 6 - 4 - 3, 2, "TIME",
                                        textScale, clearRgba, false);
                                framePaint.setStyle(Paint.Style.STROKE);
                                framePaint.setStrokeWidth(3.0F);
                                BitmapStore.mediumCanvas1.drawRect(new RectF(190.0F, baseY + 65 - 4, 480.0F,
                                        baseY + 185 + 15 + 3), framePaint);
                                framePaint.setStyle(Paint.Style.FILL);
                                BitmapStore.mediumCanvas1.drawRect(new RectF(25.0F, baseY + 65 + 30 - 7 - 3, 485.0F,
                                        baseY + 185 + 15 - 20 + 9 + 3), stripPaint);
                                textScale = 0.6F;
                                clearRgba[0] = Color.red(backgroundColor);
                                clearRgba[1] = Color.green(backgroundColor);
                                clearRgba[2] = Color.blue(backgroundColor);
                                // The singular label is used below 2 moves. noLimit replaces it
                                // entirely.
                                String moveUnit = noLimit ? "NO LIMIT" : 2 <= moveTotal ? "MOVES" : "MOVE";
                                drawStyledText(BitmapStore.mediumCanvas1, 100.0F, baseY + 185 + 15 - 20 + 2 + 3 - 2, 2,
                                        moveUnit, textScale, clearRgba, false);
                                drawStyledText(BitmapStore.mediumCanvas1, 197.0F, baseY + 185 + 15 - 20 + 2 + 3 - 2, 0,
                                        "MIN", textScale, clearRgba, false);
                                drawStyledText(BitmapStore.mediumCanvas1, 473.0F, baseY + 185 + 15 - 20 + 2 + 3 - 2, 1,
                                        "SEC", textScale, clearRgba, false);
                                int mins = timeLimit / 60;
                                int secs = timeLimit - mins * 60;
                                // Limits under 600 s get a drawn leading "0" so minutes always
                                // show two digits. For example, 125 s draws "0" and then "2:05",
                                // and 605 s draws "10:05".
                                if (600 <= timeLimit) {
                                    String time;
                                    // Seconds under 10 get a 0 inside the format, so 5 s prints as
                                    // "05".
                                    if (10 <= secs) {
                                        time = String.format(Locale.ENGLISH, "%d:%d", Integer.valueOf(mins),
                                                Integer.valueOf(secs));
                                    } else {
                                        time = String.format(Locale.ENGLISH, "%d:0%d", Integer.valueOf(mins),
                                                Integer.valueOf(secs));
                                    }
                                    float x = 204.0F;
                                    for (int k = 0; k < time.length(); k++) {
                                        drawChar(BitmapStore.mediumCanvas1, 9, digitPaint, false, time.charAt(k), x,
                                                baseY + 56 + 46);
                                        x += (float) (pixelCharAdvance(9, time.charAt(k)) + 9 + 5);
                                    }
                                } else {
                                    float x = 204.0F;
                                    for (int k = 0; k < "0".length(); k++) {
                                        drawChar(BitmapStore.mediumCanvas1, 9, digitPaint, false, "0".charAt(k), x,
                                                baseY + 56 + 46);
                                        x += (float) (pixelCharAdvance(9, "0".charAt(k)) + 9 + 5);
                                    }
                                    String time;
                                    if (10 <= secs) {
                                        time = String.format(Locale.ENGLISH, "%d:%d", Integer.valueOf(mins),
                                                Integer.valueOf(secs));
                                    } else {
                                        time = String.format(Locale.ENGLISH, "%d:0%d", Integer.valueOf(mins),
                                                Integer.valueOf(secs));
                                    }
                                    for (int k = 0; k < time.length(); k++) {
                                        drawChar(BitmapStore.mediumCanvas1, 9, digitPaint, false, time.charAt(k), x,
                                                baseY + 56 + 46);
                                        x += (float) (pixelCharAdvance(9, time.charAt(k)) + 9 + 5);
                                    }
                                }
                                if (noLimit) {
                                    float x = 44.0F;
                                    for (int k = 0; k < "--".length(); k++) {
                                        drawChar(BitmapStore.mediumCanvas1, 9, digitPaint, false, "--".charAt(k), x,
                                                baseY + 56 + 46);
                                        x += (float) (pixelCharAdvance(9, "--".charAt(k)) + 9 + 5);
                                    }
                                } else if (10 > moveTotal) {
                                    float x = 44.0F;
                                    for (int k = 0; k < "0".length(); k++) {
                                        drawChar(BitmapStore.mediumCanvas1, 9, digitPaint, false, "0".charAt(k), x,
                                                baseY + 56 + 46);
                                        x += (float) (pixelCharAdvance(9, "0".charAt(k)) + 9 + 5);
                                    }
                                    String moves = String.format(Locale.ENGLISH, "%d", Integer.valueOf(moveTotal));
                                    for (int k = 0; k < moves.length(); k++) {
                                        drawChar(BitmapStore.mediumCanvas1, 9, digitPaint, false, moves.charAt(k), x,
                                                baseY + 56 + 46);
                                        x += (float) (pixelCharAdvance(9, moves.charAt(k)) + 9 + 5);
                                    }
                                } else {
                                    String moves = String.format(Locale.ENGLISH, "%d", Integer.valueOf(moveTotal));
                                    float x = 44.0F;
                                    for (int k = 0; k < moves.length(); k++) {
                                        drawChar(BitmapStore.mediumCanvas1, 9, digitPaint, false, moves.charAt(k), x,
                                                baseY + 56 + 46);
                                        x += (float) (pixelCharAdvance(9, moves.charAt(k)) + 9 + 5);
                                    }
                                }
                            } else {
                                String[] lines = {AppHolder.levelNames[colorMode]};
                                Paint titlePaint = new Paint();
                                titlePaint.setColor(16777215);
                                titlePaint.setAntiAlias(true);
                                titlePaint.setColorFilter(new LightingColorFilter(strokeColor, 0));
                                titlePaint.setFilterBitmap(true);
                                titlePaint.setAlpha(255);
                                Paint shadowPaint = new Paint();
                                shadowPaint.setColor(16777215);
                                shadowPaint.setAntiAlias(true);
                                shadowPaint.setColorFilter(new LightingColorFilter(0, 0));
                                shadowPaint.setFilterBitmap(true);
                                shadowPaint.setAlpha(255);
                                Paint darkPaint = new Paint();
                                darkPaint.setColor(16777215);
                                darkPaint.setAntiAlias(true);
                                darkPaint.setColorFilter(new LightingColorFilter(0, 0));
                                darkPaint.setFilterBitmap(true);
                                darkPaint.setAlpha(255);
                                // lines holds a single name, so this loop runs only for row 0 and
                                // the name is drawn with titlePaint.
                                for (int row = 0; row <= 0; row++) {
                                    Paint rowPaint;
                                    if (row == 0) {
                                        rowPaint = titlePaint;
                                    } else {
                                        rowPaint = shadowPaint;
                                    }
                                    // Centring uses glyph widths plus 6 px between glyphs of font
                                    // 6.
                                    float x = (512.0F - (row == 0
                                            ? pixelTextWidth(6, lines[row]) + (lines[row].length() - 1) * 6
                                            : (float) (pixelTextWidth(7, lines[1]) + pixelTextWidth(7, lines[2])
                                                    + pixelTextWidth(5, lines[3]) + 14 - 7 + 20 - 7)
                                                    + (lines[1].length() - 1) * 7 + (lines[2].length() - 1) * 7
                                                    + (lines[3].length() - 1) * 5)) / 2.0F + 0.0F;
                                    float y = baseY + 0 + 154.0F + row * 80;
                                    if (row == 0) {
                                        float lift = pixelFontHeight(6);
                                        for (int k = 0; k < lines[row].length(); k++) {
                                            drawChar(BitmapStore.mediumCanvas1, 6, rowPaint, false, lines[row].charAt(k),
                                                    x, y - lift);
                                            x += (float) (pixelCharAdvance(6, lines[row].charAt(k)) + 6);
                                        }
                                    } else {
                                        float firstLift = pixelFontHeight(7) / 2 + 28;
                                        float firstX = x;
                                        for (int k = 0; k < lines[1].length(); k++) {
                                            drawChar(BitmapStore.mediumCanvas1, 7, darkPaint, lines[1].charAt(k), firstX,
                                                    y - firstLift);
                                            firstX += (float) (pixelCharAdvance(7, lines[1].charAt(k)) + 7);
                                        }
                                        float secondX = firstX + 7.0F;
                                        float secondLift = pixelFontHeight(7) / 2 + 28;
                                        for (int k = 0; k < lines[2].length(); k++) {
                                            drawChar(BitmapStore.mediumCanvas1, 7, rowPaint, lines[2].charAt(k), secondX,
                                                    y - secondLift);
                                            secondX += (float) (pixelCharAdvance(7, lines[2].charAt(k)) + 6);
                                        }
                                        float thirdX = secondX + 13.0F;
                                        float thirdLift = pixelFontHeight(5) / 2 + 28 - 3;
                                        for (int k = 0; k < lines[3].length(); k++) {
                                            drawChar(BitmapStore.mediumCanvas1, 5, darkPaint, lines[3].charAt(k), thirdX,
                                                    y - thirdLift);
                                            thirdX += (float) (pixelCharAdvance(5, lines[3].charAt(k)) + 5);
                                        }
                                    }
                                }
                            }
                            if (colorMode == -2) {
                                textScale = 0.8F;
                                clearRgba[0] = Color.red(strokeColor);
                                clearRgba[1] = Color.green(strokeColor);
                                clearRgba[2] = Color.blue(strokeColor);
                                clearRgba[3] = 255;
                                drawStyledText(BitmapStore.mediumCanvas1, 45.0F, 335.0F, 0, "IT IS THE LIMITATION.",
                                        textScale, clearRgba, false);
                            } else if (colorMode == -3) {
                                textScale = 0.7F;
                                clearRgba[0] = Color.red(strokeColor);
                                clearRgba[1] = Color.green(strokeColor);
                                clearRgba[2] = Color.blue(strokeColor);
                                clearRgba[3] = 255;
                                drawStyledText(BitmapStore.mediumCanvas1, 45.0F, 335.0F, 0,
                                        "THE FIRST SECTION OF THIS LINE.", textScale, clearRgba, false);
                            } else if (colorMode == -1) {
                                textScale = 0.7F;
                                clearRgba[0] = Color.red(strokeColor);
                                clearRgba[1] = Color.green(strokeColor);
                                clearRgba[2] = Color.blue(strokeColor);
                                clearRgba[3] = 255;
                                drawStyledText(BitmapStore.mediumCanvas1, 45.0F, 335.0F, 0, "THE GAME IS OVER.",
                                        textScale, clearRgba, false);
                            } else if (colorMode >= 0) {
                                textScale = 0.7F;
                                clearRgba[0] = Color.red(strokeColor);
                                clearRgba[1] = Color.green(strokeColor);
                                clearRgba[2] = Color.blue(strokeColor);
                                clearRgba[3] = 255;
                                drawStyledText(BitmapStore.mediumCanvas1, 45.0F, 335.0F, 0,
                                        "YOU HAVE CLEARED THE MISSION.", textScale, clearRgba, false);
                            }
                            Paint backPaint = new Paint();
                            backPaint.setColor(16777215);
                            backPaint.setAntiAlias(true);
                            backPaint.setColorFilter(new LightingColorFilter(strokeColor, 0));
                            backPaint.setFilterBitmap(true);
                            backPaint.setAlpha(255);
                            boxRect.left = 445.0F;
                            boxRect.top = 450.0F;
                            boxRect.right = boxRect.left + 31.0F;
                            boxRect.bottom = boxRect.top + 31.0F;
                            BitmapStore.mediumCanvas1.drawBitmap(fontBitmap, backRect, boxRect, backPaint);
                            paint.setColor(strokeColor);
                            paint.setAlpha(240);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(strokeWidth);
                            BitmapStore.mediumCanvas1.drawPath(path, paint);
                            paint.setStrokeWidth(2.0F);
                            paint.setStyle(Paint.Style.FILL);
                            break;
                        }
                        // Difficulty 0 has already left the switch, so this layout is reached only
                        // for bubbleKind 1.
                        if (bubbleKind == 1) {
                            Paint textPaint = new Paint();
                            textPaint.setColor(16777215);
                            textPaint.setAntiAlias(true);
                            textPaint.setColorFilter(new LightingColorFilter(0, 0));
                            textPaint.setFilterBitmap(true);
                            textPaint.setAlpha(255);
                            float y = baseY + 62 - 15 - 7;
                            for (int row = 0; row < clearLines.length; row++) {
                                String line = clearLines[row];
                                float x = 165.0F;
                                for (int k = 0; k < line.length(); k++) {
                                    drawChar(BitmapStore.mediumCanvas1, 6, textPaint, line.charAt(k), x, y);
                                    x += pixelCharAdvance(6, line.charAt(k)) + 6.0F;
                                }
                                y += 70.0F;
                            }
                            // Clipping to the bubble path keeps the coloured band inside the
                            // bubble's outline.
                            BitmapStore.mediumCanvas1.clipPath(path, Region.Op.REPLACE);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(activeColor);
                            paint.setAlpha(255);
                            BitmapStore.mediumCanvas1.drawRect(new RectF(0.0F, baseY + 62 + 138 - 10 - 5 - 1 - 6,
                                    512.0F, baseY + 62 + 138 + 24 - 10 - 5 + 2 - 6), paint);
                            textScale = 0.7F;
                            clearRgba[0] = 255;
                            clearRgba[1] = 255;
                            clearRgba[2] = 255;
                            clearRgba[3] = 255;
                            // The message depends on whether the line after the current level is
                            // unlocked. lineUnlocked must have at least currentLevel + 2 entries.
                            if (AppHolder.lineUnlocked[AppHolder.currentLevel + 1]) {
                                drawStyledText(BitmapStore.mediumCanvas1, 256.0F, baseY + 62 + 138 + 13 - 10 - 5 - 6, 10,
                                        "YOU CAN PLAY THE NEW LINE NOW_!", textScale, clearRgba, false);
                            } else {
                                drawStyledText(BitmapStore.mediumCanvas1, 256.0F, baseY + 62 + 138 + 13 - 10 - 5 - 6, 10,
                                        "THANK YOU FOR YOUR PLAYING_!", textScale, clearRgba, false);
                            }
                            Paint ringPaint = new Paint();
                            ringPaint.setColor(Color.argb(255, 0, 0, 0));
                            ringPaint.setAntiAlias(true);
                            ringPaint.setStrokeWidth(2.5F);
                            ringPaint.setStyle(Paint.Style.STROKE);
                            BitmapStore.mediumCanvas1.drawCircle(86.0F, baseY + 141 - 13 - 15 - 5 - 7, 50.0F, ringPaint);
                            // The SRC fill with argb 0 punches a transparent disc inside the ring
                            // just drawn, so only a 4 px ring is left before the badge image goes
                            // in.
                            ringPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                            ringPaint.setColor(Color.argb(0, 0, 0, 0));
                            ringPaint.setStyle(Paint.Style.FILL);
                            BitmapStore.mediumCanvas1.drawCircle(86.0F, baseY + 141 - 13 - 15 - 5 - 7, 46.0F, ringPaint);
                            colorFilter2 = new LightingColorFilter(Color.rgb(255, 255, 255), 0);
                            imagePaint.setColorFilter(colorFilter2);
                            imagePaint.setFilterBitmap(true);
                            imagePaint.setAlpha(255);
                            imagePaint.setAntiAlias(true);
                            boxRect.left = 45.0F;
                            boxRect.top = baseY + 100 - 13 - 15 - 5 - 7;
                            boxRect.right = boxRect.left + 83.0F;
                            boxRect.bottom = boxRect.top + 83.0F;
                            selectRect1.left = 236;
                            selectRect1.top = 645;
                            selectRect1.right = selectRect1.left + 83;
                            selectRect1.bottom = selectRect1.top + 83;
                            BitmapStore.mediumCanvas1.drawBitmap(fontBitmap, selectRect1, boxRect, imagePaint);
                            paint.setColor(0);
                            paint.setAlpha(255);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(5.0F);
                            BitmapStore.mediumCanvas1.drawPath(path, paint);
                            // A copy of the bubble moved down (195 px for variant 0, 235 px for
                            // variant 1) clips the back icon together with the 400 to 500 band.
                            Path lowerPath = new Path(path);
                            if (this.edge == 0) {
                                lowerPath.offset(0.0F, 195.0F);
                            } else {
                                lowerPath.offset(0.0F, 235.0F);
                            }
                            paint.setStyle(Paint.Style.FILL);
                            BitmapStore.mediumCanvas1.clipPath(lowerPath, Region.Op.REPLACE);
                            BitmapStore.mediumCanvas1.clipRect(new RectF(0.0F, 400.0F, 512.0F, 500.0F),
                                    Region.Op.INTERSECT);
                            Paint backPaint = new Paint();
                            backPaint.setColor(16777215);
                            backPaint.setAntiAlias(true);
                            backPaint.setColorFilter(new LightingColorFilter(strokeColor, 0));
                            backPaint.setFilterBitmap(true);
                            backPaint.setAlpha(255);
                            boxRect.left = 445.0F;
                            boxRect.top = 450.0F;
                            boxRect.right = boxRect.left + 31.0F;
                            boxRect.bottom = boxRect.top + 31.0F;
                            BitmapStore.mediumCanvas1.drawBitmap(fontBitmap, backRect, boxRect, backPaint);
                        }
                        break;
                    }
                case 44:
                    {
                        inView = false;
                        stepCount = 0;
                        frameIndex = 0;
                        selectStats(46);
                        layout = 3;
                        sizeW = this.stageWidth;
                        sizeH = this.stageHeight;
                        posX = screenWidth / 2 - sizeW / 2.0F;
                        posY = screenHeight / 2 - 351;
                        int left = this.stageX;
                        int top = this.stageY;
                        int width = this.stageWidth;
                        int height = this.stageHeight + 60;
                        Paint paint = new Paint();
                        paint.setAntiAlias(false);
                        paint.setColor(0);
                        paint.setAlpha(0);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        BitmapStore.largeCanvas2.clipRect(new RectF(left, top, left + width, top + height),
                                Region.Op.REPLACE);
                        BitmapStore.largeCanvas2.drawRect(new RectF(left, top, left + width, top + height), paint);
                        paint.setAntiAlias(true);
                        paint.setColor(0);
                        paint.setAlpha(112);
                        BitmapStore.largeCanvas2.drawRoundRect(new RectF(left, top, left + width, top + height), 30.0F,
                                30.0F, paint);
                        paint.setColor(backgroundColor);
                        paint.setAlpha(240);
                        BitmapStore.largeCanvas2.drawRoundRect(new RectF(left + 10, top + 10, left + width - 10,
                                top + height - 10), 20.0F, 20.0F, paint);
                        boxRect.left = left + width - 10 - 30 - 40 + 14;
                        boxRect.top = height + top - 10 - 40 - 4;
                        boxRect.right = boxRect.left + 40.0F;
                        boxRect.bottom = boxRect.top + 40.0F;
                        BitmapStore.largeCanvas2.drawBitmap(fontBitmap, closeIconRect, boxRect, clearPaint);
                        boxRect.left = left + 10 + 50 - 51 + 20 - 10 + 5 + 10 + 10 - 15 + 10;
                        boxRect.top = top + 10 + 60 - 51 + 10 - 5 - 5 + 10 - 5 - 3 + 10 - 2 - 2;
                        boxRect.right = boxRect.left + 112.0F;
                        boxRect.bottom = boxRect.top + 85.0F;
                        selectRect1.left = 337;
                        selectRect1.top = 540;
                        selectRect1.right = selectRect1.left + 112;
                        selectRect1.bottom = selectRect1.top + 85;
                        BitmapStore.largeCanvas2.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                        textScale = 1.4F;
                        clearRgba[0] = 0;
                        clearRgba[1] = 0;
                        clearRgba[2] = 0;
                        clearRgba[3] = 192;
                        drawStyledText(BitmapStore.largeCanvas2, left + 10 + 120 - 10 + 45, top + 10 + 60 + 10 - 14, 8,
                                "FINAL", textScale, clearRgba, true);
                        clearRgba[0] = 0;
                        clearRgba[1] = 0;
                        clearRgba[2] = 0;
                        clearRgba[3] = 192;
                        drawStyledText(BitmapStore.largeCanvas2, left + 10 + 120 - 10 + 15 + 170,
                                top + 10 + 60 + 10 - 14, 8, "PHASE", textScale, clearRgba, true);
                        clearRgba[0] = 255;
                        clearRgba[1] = 192;
                        clearRgba[2] = 0;
                        clearRgba[3] = 255;
                        drawStyledText(BitmapStore.largeCanvas2, left + 10 + 120 - 10 + 45, top + 10 + 60 + 10 - 14, 8,
                                "FINAL", textScale, clearRgba, false);
                        clearRgba[0] = 255;
                        clearRgba[1] = 255;
                        clearRgba[2] = 255;
                        clearRgba[3] = 255;
                        drawStyledText(BitmapStore.largeCanvas2, left + 10 + 120 - 10 + 15 + 170,
                                top + 10 + 60 + 10 - 14, 8, "PHASE", textScale, clearRgba, false);
                        textScale = 0.6F;
                        clearRgba[0] = 0;
                        clearRgba[1] = 0;
                        clearRgba[2] = 0;
                        clearRgba[3] = 192;
                        drawStyledText(BitmapStore.largeCanvas2, left + width - 65, top + 10 + 60 + 10 - 10 + 50 - 13, 9,
                                "- TO " + finalDestination + " -", textScale, clearRgba, true);
                        clearRgba[0] = 255;
                        clearRgba[1] = 255;
                        clearRgba[2] = 255;
                        clearRgba[3] = 255;
                        drawStyledText(BitmapStore.largeCanvas2, left + width - 65, top + 10 + 60 + 10 - 10 + 50 - 13, 9,
                                "- TO " + finalDestination + " -", textScale, clearRgba, false);
                        break setup;
                    }
                case 45:
                    {
                        inView = false;
                        stepCount = 0;
                        frameIndex = 0;
                        selectStats(8);
                        layout = 4;
                        sizeW = this.stageWidth;
                        sizeH = this.stageHeight;
                        posX = screenWidth / 2 - sizeW / 2.0F;
                        posY = screenHeight / 2 - 351 + 130;
                        Paint paint = new Paint();
                        paint.setAntiAlias(false);
                        paint.setColor(0);
                        paint.setAlpha(0);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        BitmapStore.mediumCanvas1.clipRect(new RectF(0.0F, 0.0F, 512.0F, 512.0F), Region.Op.REPLACE);
                        paint.setAntiAlias(true);
                        paint.setColor(0);
                        paint.setAlpha(112);
                        BitmapStore.mediumCanvas1.drawRect(new RectF(0.0F, 0.0F, 512.0F, 512.0F), paint);
                        paint.setColor(0);
                        paint.setAlpha(192);
                        BitmapStore.mediumCanvas1.drawRect(new RectF(111.0F, 33.0F, 401.0F, 479.0F), paint);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(3.0F);
                        // 5 x 8 grid; each character encodes cell size and digit
                        for (int row = 7; row >= 0; row--) {
                            for (int col = 0; col < 5; col++) {
                                char cell = gridPattern.charAt(row * 5 + col);
                                // A space leaves that grid cell empty.
                                if (cell != ' ') {
                                    // The position of each character in this table packs three
                                    // fields. For example, position 23 gives size kind 23 / 20 =
                                    // 1, the wide bit 23 % 20 / 10 = 0, and digit 23 % 10 = 3.
                                    int code = "0123456789+-*/<>()[]abcdefghijABCDEFGHIJklmnopqrstKLMNOPQRSTuvwxyz,.;:UVWXYZ_?!^"
                                            .indexOf(cell);
                                    int sizeKind = code / 20;
                                    int wide = code % 20 / 10 != 0 ? 1 : 0;
                                    int digit = code % 10;
                                    int fillColor;
                                    int textColor;
                                    int lineColor;
                                    // Digit 1 and the highlighted digit are drawn green. Digit 0
                                    // is white outline only, and other digits are fadeRgba on black.
                                    if (digit != 1 && digit != highlightDigit) {
                                        if (digit != 0) {
                                            int text = Color.rgb(247, 107, 0);
                                            int line = Color.rgb(247, 107, 0);
                                            fillColor = Color.rgb(0, 0, 0);
                                            textColor = text;
                                            lineColor = line;
                                        } else {
                                            int text = Color.rgb(255, 255, 255);
                                            int line = Color.rgb(255, 255, 255);
                                            fillColor = Color.rgb(0, 0, 0);
                                            textColor = text;
                                            lineColor = line;
                                        }
                                    } else {
                                        int text = Color.rgb(0, 0, 0);
                                        int line = Color.rgb(165, 222, 0);
                                        fillColor = Color.rgb(165, 222, 0);
                                        textColor = text;
                                        lineColor = line;
                                    }
                                    int x = col * 52 + 131;
                                    int y = (7 - row) * 52 + 53;
                                    int cellHeight;
                                    int cellWidth;
                                    // When the wide bit is set, the size kind is ignored and the
                                    // cell is a single 42 px square. Otherwise 94 px sides span
                                    // two 52 px grid steps less a 10 px gap.
                                    if (wide != 0) {
                                        cellHeight = 42;
                                        cellWidth = 42;
                                    } else {
                                        switch (sizeKind) {
                                            case 0:
                                                cellHeight = 42;
                                                cellWidth = 42;
                                                break;
                                            case 1:
                                                cellHeight = 94;
                                                cellWidth = 42;
                                                break;
                                            case 2:
                                                cellHeight = 42;
                                                cellWidth = 94;
                                                break;
                                            default:
                                                cellHeight = 94;
                                                cellWidth = 94;
                                                break;
                                        }
                                    }
                                    // Digit 0 is drawn only as an outline in the current stroke
                                    // style, with no fill and no number.
                                    if (digit == 0) {
                                        paint.setColor(lineColor);
                                        BitmapStore.mediumCanvas1.drawRect(new RectF(x, y, cellWidth + x, cellHeight + y),
                                                paint);
                                    } else {
                                        paint.setStyle(Paint.Style.FILL);
                                        paint.setColor(fillColor);
                                        BitmapStore.mediumCanvas1.drawRect(new RectF(x, y, x + cellWidth, y + cellHeight),
                                                paint);
                                        paint.setStyle(Paint.Style.STROKE);
                                        paint.setColor(lineColor);
                                        BitmapStore.mediumCanvas1.drawRect(new RectF(x, y, x + cellWidth, y + cellHeight),
                                                paint);
                                        clearRgba[0] = Color.red(textColor);
                                        clearRgba[1] = Color.green(textColor);
                                        clearRgba[2] = Color.blue(textColor);
                                        clearRgba[3] = 255;
                                        textScale = 1.0F;
                                        // Digit 1 is moved 1 px left to centre its narrow glyph.
                                        int nudge = digit == 1 ? -1 : 0;
                                        drawStyledText(BitmapStore.mediumCanvas1, nudge + (cellWidth / 2 + x + 1),
                                                cellHeight / 2 + y + 1, 10, "" + digit, textScale, clearRgba, false);
                                    }
                                }
                            }
                        }
                        int markerX;
                        // The marker sits just left of the grid (x 116) or just right of it (x
                        // 386), depending on facing.
                        if (facing == 0) {
                            markerX = 116;
                        } else {
                            markerX = 386;
                        }
                        int edgeColor = Color.rgb(0, 0, 0);
                        int markerColor = Color.rgb(165, 222, 0);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(markerColor);
                        BitmapStore.mediumCanvas1.drawRect(new RectF(markerX, 235.0F, markerX + 10, 277.0F), paint);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(edgeColor);
                        // markerX += 10 runs inside the call. It gives the right edge and changes
                        // markerX, which is not read again.
                        BitmapStore.mediumCanvas1.drawRect(new RectF(markerX, 235.0F, markerX += 10, 277.0F), paint);
                        paint.setColor(16777215);
                        paint.setAlpha(255);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5.0F);
                        BitmapStore.mediumCanvas1.drawRect(new RectF(111.0F, 33.0F, 401.0F, 479.0F), paint);
                        break setup;
                    }
                case 46:
                    inView = false;
                    stepCount = 0;
                    frameIndex = 0;
                    selectStats(47);
                    layout = 3;
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posX = screenWidth / 2 - sizeW / 2.0F;
                    posY = screenHeight / 2 + 351 - 60;
                    break setup;
                default:
                    break setup;
            }
            // The shared reset for kinds that left the first switch with a plain break.
            alphaFixed = 0;
        }
        switch (this.state) {
            case 0:
                this.edge = 0;
                titleReady = false;
                titleShown = false;
                selectStats(0);
                if (!headless) {
                    // A plain plate with the line's name, right-aligned in the part of the tab
                    // that stays on screen once it has slid out to x -120.
                    Paint paint = new Paint();
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.largeCanvas.clipRect(new RectF(this.stageX, this.stageY, this.stageX + this.stageWidth,
                            this.stageY + this.stageHeight), Region.Op.REPLACE);
                    BitmapStore.largeCanvas.drawBitmap(bitmapNormal, this.stageX, this.stageY, paint);
                    textScale = 0.7F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.largeCanvas, this.stageX + this.stageWidth - 30.0F,
                            this.stageY + this.stageHeight / 2.0F, 9, AppHolder.levelNames[currentStage], textScale,
                            clearRgba, false);
                }
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posY = 20.0F;
                posX = -35.0F;
                frameIndex = 0;
                break;
            case 1:
                {
                    // When noLimit is set, the move counter starts from the puzzle's move limit.
                    // Otherwise it starts at 99999999.
                    if (noLimit) {
                        moveCount = movesLeft;
                        fadeLevel = 0;
                    } else {
                        moveCount = 99999999;
                    }
                    meterActive = true;
                    fadeLevel = 0;
                    flashTimer = 0;
                    lastPanelOn = false;
                    blinkCounter = 0;
                    blinkFrames = 0;
                    // Resets the gauge before the panel texture is redrawn.
                    prepareGauge(true);
                    textScale = 0.8F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    layout = 1;
                    frameIndex = 2;
                    selectStats(1);
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posY = screenHeight - sizeH - 20.0F;
                    posX = screenWidth - sizeW;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    BitmapStore.smallCanvas1.clipRect(boxRect, Region.Op.REPLACE);
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.smallCanvas1.drawRect(boxRect, paint);
                    if (noLimit) {
                        // A null paint draws the bitmap with default settings.
                        BitmapStore.smallCanvas1.drawBitmap(bitmapMeter, this.stageX, this.stageY, null);
                    } else {
                        BitmapStore.smallCanvas1.drawBitmap(bitmapNormal, this.stageX, this.stageY, null);
                    }
                    // stump is the meter's inner area, 30 px in from the left and 20 px in from
                    // the top and bottom.
                    stump = new RectF();
                    stump.left = this.stageX + 30;
                    stump.top = this.stageY + 20;
                    stump.right = this.stageX + this.stageWidth;
                    stump.bottom = this.stageY + this.stageHeight - 20;
                    break;
                }
            case 2:
                {
                    flashTimer = 0;
                    lastPanelOn = false;
                    blinkFrames = -1;
                    prepareGauge(true);
                    textScale = 0.8F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    layout = 1;
                    frameIndex = 2;
                    selectStats(2);
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posY = 20.0F;
                    posX = screenWidth - sizeW;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    BitmapStore.smallCanvas1.clipRect(boxRect, Region.Op.REPLACE);
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.smallCanvas1.drawRect(boxRect, paint);
                    BitmapStore.smallCanvas1.drawBitmap(bitmapMeter, this.stageX, this.stageY, null);
                    // The lower panel starts 105 px down. stump covers the upper part and
                    // nineSlice the lower, each inset 20 px.
                    BitmapStore.smallCanvas1.drawBitmap(bitmapPanelOff, this.stageX, this.stageY + 105, null);
                    stump = new RectF();
                    stump.left = this.stageX + 30;
                    stump.top = this.stageY + 20;
                    stump.right = this.stageX + this.stageWidth;
                    stump.bottom = this.stageY + 105 - 20;
                    nineSlice = new RectF();
                    nineSlice.left = this.stageX + 30;
                    nineSlice.top = this.stageY + 105 + 20;
                    nineSlice.right = this.stageX + this.stageWidth;
                    nineSlice.bottom = this.stageY + this.stageHeight - 20;
                    meterActive = false;
                    break;
                }
            case 3:
                {
                    hintRequested = false;
                    angle = 0.0F;
                    flipsAboutX = true;
                    selectStats(3);
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posX = -113.0F;
                    posY = screenHeight - sizeH - 20.0F + 128.0F;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    BitmapStore.largeCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    selectRect1.left = 27;
                    selectRect1.top = 34;
                    selectRect1.right = selectRect1.left + 102;
                    selectRect1.bottom = selectRect1.top + 102;
                    colorFilter2 = new LightingColorFilter(Color.rgb(0, 0, 0), 0);
                    imagePaint.setColorFilter(colorFilter2);
                    imagePaint.setFilterBitmap(true);
                    imagePaint.setAlpha(112);
                    BitmapStore.largeCanvas.drawBitmap(fontBitmap, selectRect1, boxRect, imagePaint);
                    selectRect1.left = 132;
                    selectRect1.top = 34;
                    selectRect1.right = selectRect1.left + 102;
                    selectRect1.bottom = selectRect1.top + 102;
                    BitmapStore.largeCanvas.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                    borderPaint.setColor(16777215);
                    borderPaint.setAlpha(255);
                    borderPaint.setAntiAlias(true);
                    BitmapStore.largeCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 39.5F, borderPaint);
                    // Items 0 to 7 come from menuIcons and cellGrid. Item 8 is skipped here and
                    // drawn after the loop at cell 26.
                    for (int item = 0; item < 9; item++) {
                        if (item != 8) {
                            int slot = menuIcons[item][0];
                            boxRect.left = cellGrid[slot][1];
                            boxRect.top = cellGrid[slot][2];
                            boxRect.right = boxRect.left + cellGrid[slot][3];
                            RectF rect = boxRect;
                            float top = boxRect.top;
                            rect.bottom = cellGrid[slot][4] + top;
                            BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                            selectRect1.left = 27;
                            selectRect1.top = 34;
                            selectRect1.right = selectRect1.left + 102;
                            selectRect1.bottom = selectRect1.top + 102;
                            BitmapStore.largeCanvas2.drawBitmap(fontBitmap, selectRect1, boxRect, imagePaint);
                            selectRect1.left = menuIcons[item][1];
                            selectRect1.top = menuIcons[item][2];
                            selectRect1.right = selectRect1.left + 102;
                            selectRect1.bottom = selectRect1.top + 102;
                            BitmapStore.largeCanvas2.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                            // Item 6 gets a solid ring with an inner half-transparent ring. The
                            // others get a half-transparent 7 px ring under an opaque 6 px ring.
                            if (item == 6) {
                                borderPaint.setColor(16777215);
                                borderPaint.setAlpha(255);
                                borderPaint.setAntiAlias(true);
                                BitmapStore.largeCanvas2.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 39.5F,
                                        borderPaint);
                                borderPaint.setColor(8355711);
                                borderPaint.setAlpha(128);
                                borderPaint.setStrokeWidth(7.0F);
                                BitmapStore.largeCanvas2.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 34.5F,
                                        borderPaint);
                                borderPaint.setAlpha(255);
                                borderPaint.setStrokeWidth(6.0F);
                                BitmapStore.largeCanvas2.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 34.5F,
                                        borderPaint);
                            } else {
                                borderPaint.setColor(16777215);
                                borderPaint.setAntiAlias(true);
                                borderPaint.setAlpha(128);
                                borderPaint.setStrokeWidth(7.0F);
                                BitmapStore.largeCanvas2.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 39.5F,
                                        borderPaint);
                                borderPaint.setStrokeWidth(6.0F);
                                borderPaint.setAlpha(255);
                                BitmapStore.largeCanvas2.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 39.5F,
                                        borderPaint);
                            }
                            // Only items 0 to 6 have a text label.
                            if (item < 7) {
                                textScale = 1.0F;
                                String label = menuLabels[item];
                                float labelWidth = measureText(label);
                                int labelSlot = labelSlots[item][0];
                                boxRect.left = cellGrid[labelSlot][1] + 5;
                                boxRect.top = cellGrid[labelSlot][2] + 5;
                                boxRect.right = labelWidth + (boxRect.left + 30.0F + 50.0F) - 5.0F;
                                RectF labelRect = boxRect;
                                float labelTop = boxRect.top;
                                labelRect.bottom = cellGrid[labelSlot][4] + labelTop - 5.0F;
                                BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                                // Records each label box's width plus 30 px of padding in
                                // entryWidths.
                                entryWidths[item] = (int) (boxRect.right - boxRect.left + 30.0F);
                                Paint paint = new Paint();
                                paint.setAntiAlias(true);
                                paint.setColor(0);
                                paint.setAlpha(112);
                                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                                BitmapStore.largeCanvas2.drawRoundRect(boxRect, 25.0F, 25.0F, paint);
                                clearRgba[0] = 0;
                                clearRgba[1] = 0;
                                clearRgba[2] = 0;
                                clearRgba[3] = 255;
                                drawStyledText(BitmapStore.largeCanvas2, boxRect.left + 30.0F + 30.0F - 5.0F,
                                        boxRect.top + 30.0F - 5.0F + 3.0F, 8, label, textScale, clearRgba, true);
                                clearRgba[0] = 255;
                                clearRgba[1] = 255;
                                clearRgba[2] = 255;
                                clearRgba[3] = 255;
                                drawStyledText(BitmapStore.largeCanvas2, boxRect.left + 30.0F + 30.0F - 5.0F,
                                        boxRect.top + 30.0F - 5.0F + 3.0F, 8, label, textScale, clearRgba, false);
                            }
                        }
                    }
                    boxRect.left = cellGrid[26][1];
                    boxRect.top = cellGrid[26][2];
                    boxRect.right = boxRect.left + cellGrid[26][3];
                    boxRect.bottom = boxRect.top + cellGrid[26][4];
                    BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                    selectRect1.left = menuIcons[8][1];
                    selectRect1.top = menuIcons[8][2];
                    selectRect1.right = selectRect1.left + 102;
                    selectRect1.bottom = selectRect1.top + 102;
                    BitmapStore.largeCanvas2.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                    borderPaint.setColor(15790320);
                    borderPaint.setAlpha(255);
                    borderPaint.setAntiAlias(true);
                    borderPaint.setStrokeWidth(6.0F);
                    BitmapStore.largeCanvas2.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 39.5F, borderPaint);
                    // Tutorial mode uses tab set 0, otherwise set 1. Case 50 picks its button
                    // labels the same way.
                    int tabIndex = AppHolder.tutorialMode ? 0 : 1;
                    boxRect.left = cellGrid[55][1] + 5;
                    boxRect.top = cellGrid[55][2] + 5;
                    boxRect.right = boxRect.left + cellGrid[55][3] - 5.0F;
                    boxRect.bottom = boxRect.top + cellGrid[55][4] - 5.0F;
                    BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(0);
                    paint.setAlpha(112);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.largeCanvas2.drawRoundRect(boxRect, 45.0F, 45.0F, paint);
                    textScale = 1.0F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.largeCanvas2, boxRect.left + 30.0F + 30.0F - 5.0F + 15.0F,
                            boxRect.top + 30.0F - 5.0F + 2.0F, 8, "HINTS", textScale, clearRgba, true);
                    clearRgba[0] = 255;
                    clearRgba[1] = 255;
                    clearRgba[2] = 255;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.largeCanvas2, boxRect.left + 30.0F + 30.0F - 5.0F + 15.0F,
                            boxRect.top + 30.0F - 5.0F + 2.0F, 8, "HINTS", textScale, clearRgba, false);
                    float tabX = 15.0F + (boxRect.left + 30.0F + 30.0F - 7.0F);
                    float tabY = 50.0F + boxRect.top;
                    // Draws all four tabs of the chosen set at the same anchor.
                    for (int tab = 0; tab < 4; tab++) {
                        drawTab(tabIndex, tab, tabX, tabY);
                    }
                    frameIndex = 0;
                    break;
                }
            case 4:
                extraY = 0;
                stepCount = 40;
                selectStats(4);
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posX = screenWidth / 2 - sizeW / 2.0F;
                posY = screenHeight / 2 - sizeH / 2.0F;
                if (!headless) {
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    BitmapStore.largeCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    selectRect1.left = 27;
                    selectRect1.top = 34;
                    selectRect1.right = selectRect1.left + 102;
                    selectRect1.bottom = selectRect1.top + 102;
                    colorFilter2 = new LightingColorFilter(Color.rgb(0, 0, 0), 0);
                    imagePaint.setColorFilter(colorFilter2);
                    imagePaint.setFilterBitmap(true);
                    imagePaint.setAlpha(112);
                    BitmapStore.largeCanvas.drawBitmap(fontBitmap, selectRect1, boxRect, imagePaint);
                    selectRect1.left = 896;
                    selectRect1.top = 34;
                    selectRect1.right = selectRect1.left + 102;
                    selectRect1.bottom = selectRect1.top + 102;
                    BitmapStore.largeCanvas.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                    borderPaint.setColor(Color.rgb(165, 222, 0));
                    borderPaint.setAntiAlias(true);
                    borderPaint.setAlpha(128);
                    borderPaint.setStrokeWidth(7.0F);
                    BitmapStore.largeCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 39.5F, borderPaint);
                    borderPaint.setAlpha(255);
                    borderPaint.setStrokeWidth(6.0F);
                    BitmapStore.largeCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 39.5F, borderPaint);
                }
                // 62259 / 65536 is about 0.95 opacity.
                alphaFixed = 62259;
                frameIndex = 0;
                // Variant 1 starts hidden with extraX 4 and clears crossPressed.
                if (this.edge != 1) {
                    break;
                }
                inView = false;
                crossPressed = false;
                extraX = 4;
                break;
            case 5:
                scale = 1.0F;
                inView = false;
                selectStats(5);
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posX = screenWidth - sizeW - 15.0F;
                posY = screenHeight / 2 - sizeH / 2.0F;
                if (!headless) {
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    BitmapStore.largeCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    selectRect1.left = 801;
                    selectRect1.top = 34;
                    selectRect1.right = selectRect1.left + 102;
                    selectRect1.bottom = selectRect1.top + 102;
                    BitmapStore.largeCanvas.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                }
                alphaFixed = 62259;
                frameIndex = 0;
                break;
            case 7:
                // The wait is waitBase plus one frame for each fade step after the first.
                stepCount = waitBase + successCurve.length - 1;
                baseOffset = 292;
                frameIndex = 0;
                selectStats(7);
                layout = 3;
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posX = screenWidth / 2 + 256 - sizeW - 30.0F - 15.0F;
                if (pendingCount == 2) {
                    posY = screenHeight / 2 + 354 - sizeH / 2.0F;
                } else {
                    posY = screenHeight / 2 + 256 - sizeH / 2.0F;
                }
                if (!headless) {
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                    selectRect1.left = 480;
                    selectRect1.top = 279;
                    selectRect1.right = selectRect1.left + 153;
                    selectRect1.bottom = selectRect1.top + 153;
                    colorFilter2 = new LightingColorFilter(Color.rgb(0, 0, 0), 0);
                    imagePaint.setColorFilter(colorFilter2);
                    imagePaint.setFilterBitmap(true);
                    imagePaint.setAlpha(112);
                    BitmapStore.largeCanvas2.drawBitmap(fontBitmap, selectRect1, boxRect, imagePaint);
                    boxRect.left = this.stageX + 30 - 15;
                    boxRect.top = this.stageY + 30 - 15;
                    boxRect.right = this.stageX + 30 + 123 - 15;
                    boxRect.bottom = this.stageY + 30 + 123 - 15;
                    selectRect1.left = 330;
                    selectRect1.top = 294;
                    selectRect1.right = selectRect1.left + 123;
                    selectRect1.bottom = selectRect1.top + 123;
                    BitmapStore.largeCanvas2.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                }
                extraY = 0;
                alphaFixed = 0;
                break;
            case 8:
                {
                    frameIndex = 0;
                    selectStats(8);
                    layout = 4;
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posX = screenWidth / 2 - sizeW / 2.0F;
                    posY = screenHeight / 2 - 158;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.mediumCanvas1.clipRect(new RectF(0.0F, 0.0F, 512.0F, 512.0F), Region.Op.REPLACE);
                    BitmapStore.mediumCanvas1.drawRect(new RectF(0.0F, 0.0F, 512.0F, 512.0F), paint);
                    paint.setAntiAlias(true);
                    paint.setColor(0);
                    paint.setAlpha(112);
                    BitmapStore.mediumCanvas1.drawRoundRect(new RectF(0.0F, -40.0F, 512.0F, 512.0F), 37.0F, 37.0F,
                            paint);
                    paint.setColor(backgroundColor);
                    BitmapStore.mediumCanvas1.clipRect(new RectF(0.0F, 452.0F, 512.0F, 512.0F), Region.Op.REPLACE);
                    BitmapStore.mediumCanvas1.drawRoundRect(new RectF(7.0F, 7.0F, 505.0F, 505.0F), 30.0F, 30.0F,
                            paint);
                    BitmapStore.mediumCanvas1.clipRect(new RectF(0.0F, 0.0F, 512.0F, 512.0F), Region.Op.REPLACE);
                    boxRect.left = 446.0F;
                    boxRect.top = 459.0F;
                    boxRect.right = boxRect.left + 40.0F;
                    boxRect.bottom = boxRect.top + 40.0F;
                    BitmapStore.mediumCanvas1.drawBitmap(fontBitmap, closeIconRect, boxRect, clearPaint);
                    bodyStyle[0] = 35.0F;
                    bodyStyle[1] = 1.0F;
                    for (int line = 0; line < cellLabels[pendingCount].length; line++) {
                        AppHolder.drawText(BitmapStore.mediumCanvas1, 32.0F, line * 48 + 35, 0, cellLabels[pendingCount][line],
                                bodyStyle, cellMatrixA);
                    }
                    if (this.edge == 0) {
                        alphaFixed = 0;
                        break;
                    }
                    alphaFixed = 65536;
                    break;
                }
            case 9:
                {
                    pageScroll = 0;
                    int base = pendingCount;
                    selectStats(8);
                    layout = 4;
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posX = screenWidth - 360 + 20;
                    if (pendingCount == 0) {
                        posY = 24.5F;
                        recordMode = recordHighlight;
                    } else {
                        posY = screenHeight - 260 - 25 + 0.5F - 30.0F;
                    }
                    drawPageFrame();
                    // frameIndex starts one past the last frame of the slide-in table.
                    frameIndex = offsetStepsLong.length;
                    // 58982 / 65536 is about 0.9 opacity.
                    alphaFixed = 58982;
                    break;
                }
            case 10:
                stepCount = waitBase + successCurve.length - 1;
                baseOffset = 292;
                extraY = 0;
                selectStats(9);
                layout = 3;
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posX = screenWidth / 2 - 256 + 30 + 15;
                posY = screenHeight / 2 + 256 - sizeH / 2.0F;
                if (!headless) {
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                    selectRect1.left = 480;
                    selectRect1.top = 279;
                    selectRect1.right = selectRect1.left + 153;
                    selectRect1.bottom = selectRect1.top + 153;
                    colorFilter2 = new LightingColorFilter(Color.rgb(0, 0, 0), 0);
                    imagePaint.setColorFilter(colorFilter2);
                    imagePaint.setFilterBitmap(true);
                    imagePaint.setAlpha(112);
                    BitmapStore.largeCanvas2.drawBitmap(fontBitmap, selectRect1, boxRect, imagePaint);
                    boxRect.left = this.stageX + 30 - 15;
                    boxRect.top = this.stageY + 30 - 15;
                    boxRect.right = this.stageX + 30 + 123 - 15;
                    boxRect.bottom = this.stageY + 30 + 123 - 15;
                    selectRect1.left = 49;
                    selectRect1.top = 294;
                    selectRect1.right = selectRect1.left + 123;
                    selectRect1.bottom = selectRect1.top + 123;
                    BitmapStore.largeCanvas2.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                }
                frameIndex = 0;
                alphaFixed = 0;
                break;
            case 11:
                stepCount = waitBase + successCurve.length - 1;
                baseOffset = 292;
                selectStats(10);
                extraY = 180;
                layout = 3;
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posX = screenWidth / 2 + 256 - sizeW - 30.0F - 15.0F;
                posY = screenHeight / 2 + 256 - sizeH / 2.0F;
                if (!headless) {
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                    selectRect1.left = 480;
                    selectRect1.top = 279;
                    selectRect1.right = selectRect1.left + 153;
                    selectRect1.bottom = selectRect1.top + 153;
                    colorFilter2 = new LightingColorFilter(Color.rgb(0, 0, 0), 0);
                    imagePaint.setColorFilter(colorFilter2);
                    imagePaint.setFilterBitmap(true);
                    imagePaint.setAlpha(112);
                    BitmapStore.largeCanvas2.drawBitmap(fontBitmap, selectRect1, boxRect, imagePaint);
                    boxRect.left = this.stageX + 30 - 15;
                    boxRect.top = this.stageY + 30 - 15;
                    boxRect.right = this.stageX + 30 + 123 - 15;
                    boxRect.bottom = this.stageY + 30 + 123 - 15;
                    selectRect1.left = 190;
                    selectRect1.top = 294;
                    selectRect1.right = selectRect1.left + 123;
                    selectRect1.bottom = selectRect1.top + 123;
                    BitmapStore.largeCanvas2.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                }
                frameIndex = 0;
                alphaFixed = 0;
                break;
            case 14:
                menuPressed = false;
                // Each variant is lowered by 30 px from stepCount2 + 40.
                extraY = stepCount2 + 10 + 30 + this.edge * 30;
                layout = 3;
                if (this.edge == 5 && specialMode) {
                    fadeOutAlpha(true);
                }
                // Outside beginner mode, variant 1 uses icon row 7.
                if (this.edge == 1 && !SaveData.beginnerMode) {
                    selectStats(menuIcons[7][0]);
                } else {
                    selectStats(menuIcons[this.edge][0]);
                }
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posX = 52.0F;
                // Menu rows are 111 px apart, counting up from the bottom of the screen.
                posY = screenHeight - 150 - sizeH - this.edge * 111 + 35.0F;
                // quickMode shortens every row's delay to 6 frames. Otherwise each row uses its
                // own rowHeights entry.
                if (quickMode) {
                    stepCount = 6;
                } else {
                    stepCount = rowHeights[this.edge];
                }
                inView = false;
                break;
            case 15:
                menuPressed = false;
                layout = 3;
                if (this.edge == 5 && specialMode) {
                    fadeOutAlpha(true);
                }
                // Variant 2 swaps to stats 55 when expanded and moves 15 px left and 10 px up.
                if (this.edge == 2 && isExpanded) {
                    selectStats(55);
                } else {
                    selectStats(labelSlots[this.edge][0]);
                }
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posX = 97.0F;
                posY = screenHeight - 150 - sizeH - this.edge * 111 + 35.0F - 93.0F;
                if (this.edge == 2 && isExpanded) {
                    posY -= 10.0F;
                    posX -= 15.0F;
                }
                angle = 20.0F;
                if (quickMode) {
                    stepCount = 6;
                } else {
                    stepCount = rowHeights[this.edge];
                }
                inView = false;
                break;
            case 17:
                {
                    stepCount = 4;
                    selectStats(27);
                    layout = 3;
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posX = screenWidth / 2 - 256 + 50 - 10;
                    posY = screenHeight / 2 - sizeH / 2.0F;
                    colorFilter2 = new LightingColorFilter(Color.rgb(255, 255, 255), 0);
                    imagePaint.setColorFilter(colorFilter2);
                    imagePaint.setFilterBitmap(true);
                    imagePaint.setAlpha(255);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + 75;
                    boxRect.bottom = this.stageY + 75;
                    selectRect1.left = 879;
                    selectRect1.top = 446;
                    selectRect1.right = selectRect1.left + 75;
                    selectRect1.bottom = selectRect1.top + 75;
                    // The flip is about the icon's centre. save and restore keep it off later
                    // draws.
                    BitmapStore.largeCanvas2.save();
                    BitmapStore.largeCanvas2.scale(-1.0F, 1.0F, (boxRect.left + boxRect.right) / 2.0F,
                            (boxRect.top + boxRect.bottom) / 2.0F);
                    BitmapStore.largeCanvas2.drawBitmap(fontBitmap, selectRect1, boxRect, imagePaint);
                    BitmapStore.largeCanvas2.restore();
                    frameIndex = 0;
                    stepCount = 0;
                    alphaFixed = 0;
                    break;
                }
            case 19:
                stepCount = this.edge;
                frameIndex = 0;
                selectStats(28);
                layout = 3;
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posX = columnOffset;
                posY = posY2;
                if (!headless) {
                    int left = this.stageX;
                    int top = this.stageY;
                    int width = (int) sizeW;
                    int height = (int) sizeH;
                    boxRect.left = left;
                    boxRect.top = top;
                    boxRect.right = boxRect.left + width;
                    boxRect.bottom = height + boxRect.top;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.largeCanvas2.drawRect(boxRect, paint);
                    clearRgba[0] = 255;
                    clearRgba[1] = 255;
                    clearRgba[2] = 255;
                    clearRgba[3] = 255;
                    textScale = 1.0F;
                    drawStyledText(BitmapStore.largeCanvas2, left + width / 2, top + 25, 10, "TAP TO CLOSE", textScale,
                            clearRgba, false);
                }
                scale = lineSpacing;
                // The 8-bit channels are shifted into 16.16 fixed point. For example, 255 << 8 =
                // 65280, just under 1.0 (65536).
                tick1 = Color.red(textColor) << 8;
                tick2 = Color.green(textColor) << 8;
                tick3 = Color.blue(textColor) << 8;
                break;
            case 31:
                frameIndex = 0;
                selectStats(35);
                layout = 3;
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posX = screenWidth / 2 - 256 + 30;
                posY = screenHeight / 2 + 256 - 70;
                if (!headless) {
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    Bitmap bitmap = BitmapStore.loadBitmap(R.drawable.spread);
                    BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.largeCanvas2.drawBitmap(bitmap, boxRect.left, boxRect.top, clearPaint);
                    bitmap.recycle();
                }
                extraY = 0;
                alphaFixed = 0;
                break;
            case 32:
                if (!headless) {
                    clearRgba[0] = cellLayout[1][2];
                    clearRgba[1] = cellLayout[1][3];
                    clearRgba[2] = cellLayout[1][4];
                    clearRgba[3] = cellLayout[1][5];
                    textScale = 1.0F;
                    // Non-headless instances render every caution code into its own slot, from
                    // stats 48 on, and then break without positioning. Headless instances position
                    // the slot for the current cautionIndex.
                    for (int code = 0; code < cautionCodes.length; code++) {
                        selectStats(code + 48);
                        boxRect.left = this.stageX;
                        boxRect.top = this.stageY;
                        boxRect.right = boxRect.left + this.stageWidth;
                        boxRect.bottom = boxRect.top + this.stageHeight;
                        BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                        drawStyledText(BitmapStore.largeCanvas2, boxRect.left, boxRect.top + 15.0F, 8, cautionCodes[code],
                                textScale, clearRgba, false);
                    }
                    break;
                }
                frameIndex = 0;
                selectStats(cautionIndex + 48);
                layout = 3;
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posX = screenWidth / 2 - 256 + 75;
                posY = screenHeight / 2 + 256 - 50 - 15;
                extraY = 0;
                alphaFixed = 0;
                break;
            case 33:
                extraY = 0;
                selectStats(37);
                if (!headless) {
                    boxRect.left = this.stageX;
                    // The rest of this texture is drawn only when the quad is not headless.
                    // Position and size are set either way.
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    colorFilter2 = new LightingColorFilter(backgroundColor, 0);
                    paint.setColorFilter(colorFilter2);
                    paint.setFilterBitmap(true);
                    paint.setColor(16777215);
                    paint.setAlpha(255);
                    BitmapStore.largeCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.largeCanvas.drawBitmap(panelBitmapSmall, this.stageX, this.stageY, paint);
                    selectRect1.left = 591;
                    selectRect1.top = 653;
                    selectRect1.right = selectRect1.left + 60;
                    selectRect1.bottom = selectRect1.top + 60;
                    boxRect.left = this.stageX + 204 + 20 - 6 + 2 + 3;
                    boxRect.top = this.stageY + 19 - 5 - 1 - 3;
                    boxRect.right = boxRect.left + 60.0F;
                    boxRect.bottom = boxRect.top + 60.0F;
                    BitmapStore.largeCanvas.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    BitmapStore.largeCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    textScale = 0.7F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 192;
                    drawStyledText(BitmapStore.largeCanvas, boxRect.right - 100.0F, boxRect.top + 31.0F - 2.0F, 9,
                            "PLAY'S", textScale, clearRgba, true);
                    drawStyledText(BitmapStore.largeCanvas, boxRect.right - 100.0F, boxRect.top + 56.0F - 2.0F, 9,
                            "MEMO", textScale, clearRgba, true);
                    clearRgba[0] = 255;
                    clearRgba[1] = 255;
                    clearRgba[2] = 255;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.largeCanvas, boxRect.right - 100.0F, boxRect.top + 31.0F - 2.0F, 9,
                            "PLAY'S", textScale, clearRgba, false);
                    clearRgba[0] = 255;
                    clearRgba[1] = 192;
                    clearRgba[2] = 0;
                    drawStyledText(BitmapStore.largeCanvas, boxRect.right - 100.0F, boxRect.top + 56.0F - 2.0F, 9,
                            "MEMO", textScale, clearRgba, false);
                }
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posY = 128.0F;
                posX = -125.0F;
                frameIndex = 0;
                inView = false;
                break;
            case 38:
                frameIndex = 0;
                selectStats(41);
                layout = 4;
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posX = screenWidth / 2 - sizeW / 2.0F;
                if (this.edge == 0) {
                    posY = screenHeight / 2 - 150 - 220 + 30;
                } else {
                    posY = screenHeight / 2 - 150 + 220 + 30 - 40;
                }
                alphaFixed = 0;
                break;
            case 39:
                frameIndex = 0;
                selectStats(42);
                layout = 4;
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posX = screenWidth / 2 + 256 - sizeW;
                if (this.edge == 0) {
                    posY = screenHeight / 2 - 150 - 220 + 205;
                } else {
                    posY = screenHeight / 2 - 150 + 220 + 205 - 40;
                }
                alphaFixed = 0;
                break;
            case 40:
                {
                    selectStats(43);
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    angle = 0.0F;
                    visible = false;
                    frameIndex = 0;
                    alphaFixed = 0;
                    scale = 1.05F;
                    inView = false;
                    if (canUndo) {
                        fadeLevel = 0;
                    } else {
                        fadeLevel = 3;
                    }
                    posX = 135.0F;
                    posY = screenHeight - sizeH - 20.0F;
                    if (headless) {
                        break;
                    }
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    selectRect1.left = 27;
                    selectRect1.top = 34;
                    selectRect1.right = selectRect1.left + 102;
                    selectRect1.bottom = selectRect1.top + 102;
                    BitmapStore.largeCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.largeCanvas.drawBitmap(fontBitmap, selectRect1, boxRect, imagePaint);
                    borderPaint.setColor(16777215);
                    borderPaint.setAlpha(255);
                    borderPaint.setAntiAlias(true);
                    BitmapStore.largeCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 39.5F, borderPaint);
                    selectRect1.left = 555;
                    selectRect1.top = 450;
                    selectRect1.right = selectRect1.left + 100 + 2;
                    selectRect1.bottom = selectRect1.top + 100 + 2;
                    clearPaint.setAlpha(240);
                    BitmapStore.largeCanvas.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                    clearPaint.setAlpha(255);
                    borderPaint.setColor(8288);
                    borderPaint.setAntiAlias(true);
                    borderPaint.setAlpha(128);
                    borderPaint.setStrokeWidth(5.0F);
                    BitmapStore.largeCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 34.5F, borderPaint);
                    borderPaint.setAlpha(255);
                    borderPaint.setStrokeWidth(4.0F);
                    BitmapStore.largeCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 34.5F, borderPaint);
                    borderPaint.setStrokeWidth(6.0F);
                    break;
                }
            case 41:
                selectStats(43);
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                angle = 180.0F;
                visible = false;
                frameIndex = 0;
                alphaFixed = 0;
                scale = 1.05F;
                inView = false;
                if (canRedo) {
                    fadeLevel = 0;
                } else {
                    fadeLevel = 3;
                }
                posX = 255.0F;
                posY = screenHeight - sizeH - 20.0F;
                break;
            case 42:
                {
                    selectStats(44);
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    angle = 180.0F;
                    visible = false;
                    scale = 1.05F;
                    frameIndex = 0;
                    alphaFixed = 0;
                    inView = false;
                    if (isCrossed) {
                        fadeLevel = 0;
                    } else {
                        fadeLevel = 3;
                    }
                    if (noLimit) {
                        posX = 135.0F;
                    } else {
                        posX = 375.0F;
                    }
                    posY = screenHeight - sizeH - 20.0F;
                    if (headless) {
                        break;
                    }
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    selectRect1.left = 27;
                    selectRect1.top = 34;
                    selectRect1.right = selectRect1.left + 102;
                    selectRect1.bottom = selectRect1.top + 102;
                    BitmapStore.largeCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.largeCanvas.drawBitmap(fontBitmap, selectRect1, boxRect, imagePaint);
                    borderPaint.setColor(8288);
                    borderPaint.setAlpha(240);
                    borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    BitmapStore.largeCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 39.5F, borderPaint);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    selectRect1.left = 225;
                    selectRect1.top = 450;
                    selectRect1.right = selectRect1.left + 100 + 2;
                    selectRect1.bottom = selectRect1.top + 100 + 2;
                    colorFilter2 = new LightingColorFilter(Color.rgb(255, 255, 255), 0);
                    tintPaint.setColorFilter(colorFilter2);
                    tintPaint.setFilterBitmap(true);
                    tintPaint.setAlpha(255);
                    BitmapStore.largeCanvas.drawBitmap(fontBitmap, selectRect1, boxRect, tintPaint);
                    borderPaint.setColor(16777215);
                    borderPaint.setAntiAlias(true);
                    borderPaint.setAlpha(128);
                    borderPaint.setStrokeWidth(7.0F);
                    BitmapStore.largeCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 39.5F, borderPaint);
                    borderPaint.setAlpha(255);
                    borderPaint.setStrokeWidth(6.0F);
                    BitmapStore.largeCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 39.5F, borderPaint);
                    borderPaint.setStrokeWidth(6.5F);
                    borderPaint.setAlpha(128);
                    BitmapStore.largeCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 33.5F, borderPaint);
                    borderPaint.setStrokeWidth(5.5F);
                    borderPaint.setAlpha(255);
                    BitmapStore.largeCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 33.5F, borderPaint);
                    borderPaint.setColor(8288);
                    borderPaint.setAlpha(255);
                    borderPaint.setStrokeWidth(3.67F);
                    BitmapStore.largeCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 36.45F, borderPaint);
                    borderPaint.setStrokeWidth(6.0F);
                    break;
                }
            case 43:
                selectStats(45);
                if (!headless) {
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    colorFilter2 = new LightingColorFilter(backgroundColor, 0);
                    paint.setColorFilter(colorFilter2);
                    paint.setFilterBitmap(true);
                    paint.setColor(16777215);
                    paint.setAlpha(255);
                    BitmapStore.largeCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.largeCanvas.drawBitmap(panelBitmapSmall, this.stageX, this.stageY, paint);
                    selectRect1.left = 332;
                    selectRect1.top = 654;
                    selectRect1.right = selectRect1.left + 55;
                    selectRect1.bottom = selectRect1.top + 67;
                    boxRect.left = this.stageX + 204 + 20 - 5 + 3 + 4;
                    boxRect.top = this.stageY + 19 - 5 - 1 - 3 - 3 + 1;
                    boxRect.right = boxRect.left + 55.0F;
                    boxRect.bottom = boxRect.top + 67.0F;
                    BitmapStore.largeCanvas.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    BitmapStore.largeCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    textScale = 0.7F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 192;
                    drawStyledText(BitmapStore.largeCanvas, boxRect.right - 102.0F, boxRect.top + 31.0F - 2.0F, 9,
                            "FINAL", textScale, clearRgba, true);
                    drawStyledText(BitmapStore.largeCanvas, boxRect.right - 102.0F, boxRect.top + 56.0F - 2.0F, 9,
                            "PHASE", textScale, clearRgba, true);
                    clearRgba[0] = 255;
                    clearRgba[1] = 192;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.largeCanvas, boxRect.right - 102.0F, boxRect.top + 31.0F - 2.0F, 9,
                            "FINAL", textScale, clearRgba, false);
                    clearRgba[0] = 255;
                    clearRgba[1] = 255;
                    clearRgba[2] = 255;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.largeCanvas, boxRect.right - 102.0F, boxRect.top + 56.0F - 2.0F, 9,
                            "PHASE", textScale, clearRgba, false);
                }
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                // finalPhaseShifted moves the label down from y 128 to 213.
                if (finalPhaseShifted) {
                    posY = 213.0F;
                } else {
                    posY = 128.0F;
                }
                posX = -125.0F;
                frameIndex = 0;
                inView = false;
                break;
            case 47:
                {
                    counterDelay = this.edge;
                    frameIndex = 0;
                    layout = 3;
                    selectStats(56);
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posY = 0.0F;
                    posX = screenWidth / 2 - sizeW / 2.0F;
                    alphaFixed = 58982;
                    displayedStars = SaveData.coins;
                    inView = false;
                    if (headless) {
                        break;
                    }
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight + 50 + 60;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.largeCanvas2.drawRect(boxRect, paint);
                    paint.setAntiAlias(true);
                    paint.setColor(0);
                    paint.setAlpha(112);
                    boxRect.bottom = this.stageY + this.stageHeight + 50;
                    BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                    boxRect.top -= 30.0F;
                    BitmapStore.largeCanvas2.drawRoundRect(boxRect, 20.0F, 20.0F, paint);
                    paint.setColor(16760832);
                    paint.setAlpha(255);
                    boxRect.left = boxRect.left + 8.0F;
                    boxRect.top = boxRect.top + 8.0F;
                    boxRect.right = boxRect.right - 8.0F;
                    boxRect.bottom = boxRect.bottom - 8.0F;
                    BitmapStore.largeCanvas2.drawRoundRect(boxRect, 13.0F, 13.0F, paint);
                    paint.setColor(0);
                    paint.setAlpha(112);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight + 50;
                    boxRect.left = boxRect.left + 8.0F;
                    boxRect.top = boxRect.top + 18.0F;
                    boxRect.right = boxRect.right - 8.0F;
                    boxRect.bottom = boxRect.bottom - 44.0F;
                    BitmapStore.largeCanvas2.drawRect(boxRect, paint);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight + 50;
                    textScale = 0.6F;
                    clearRgba[0] = 119;
                    clearRgba[1] = 51;
                    clearRgba[2] = 6;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.largeCanvas2, boxRect.left + sizeW / 2.0F,
                            boxRect.bottom - 8.0F - 18.0F + 1.0F, 10, "MEDALS", textScale, clearRgba, false);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY + 70 + 50 + 5;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = boxRect.top + 55.0F;
                    paint.setAntiAlias(true);
                    paint.setColor(0);
                    paint.setAlpha(112);
                    BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                    boxRect.top -= 30.0F;
                    BitmapStore.largeCanvas2.drawRoundRect(boxRect, 20.0F, 20.0F, paint);
                    paint.setColor(16760832);
                    paint.setAlpha(255);
                    boxRect.left = boxRect.left + 8.0F;
                    boxRect.top = boxRect.top + 8.0F;
                    boxRect.right = boxRect.right - 8.0F;
                    boxRect.bottom = boxRect.bottom - 8.0F;
                    BitmapStore.largeCanvas2.drawRoundRect(boxRect, 13.0F, 13.0F, paint);
                    paint.setColor(0);
                    paint.setAlpha(112);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY + 70 + 50 + 5;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = boxRect.top + 55.0F;
                    boxRect.left = boxRect.left + 8.0F;
                    boxRect.top = boxRect.top + 0.0F;
                    boxRect.right = boxRect.right - 8.0F;
                    boxRect.bottom = boxRect.bottom - 44.0F;
                    BitmapStore.largeCanvas2.drawRect(boxRect, paint);
                    boxRect.left = this.stageX;
                    boxRect.bottom = this.stageY + 70 + 50 + 60;
                    textScale = 0.6F;
                    clearRgba[0] = 119;
                    clearRgba[1] = 51;
                    clearRgba[2] = 6;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.largeCanvas2, boxRect.left + sizeW / 2.0F,
                            boxRect.bottom - 8.0F - 18.0F + 1.0F, 10, "MEDAL", textScale, clearRgba, false);
                    break;
                }
            case 48:
                counterDelay = this.edge;
                displayedStars = SaveData.coins;
                // More than one medal selects texture 57 rather than 58.
                if (1 < displayedStars) {
                    updateTexCoords(57);
                } else {
                    updateTexCoords(58);
                }
                frameIndex = 0;
                layout = 3;
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posY = 70.0F;
                posX = screenWidth / 2 - sizeW / 2.0F;
                alphaFixed = 58982;
                inView = false;
                break;
            case 49:
                inView = false;
                displayedStars = SaveData.coins;
                counterDelay = this.edge;
                frameIndex = 0;
                layout = 1;
                selectStats(59);
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posY = 28.0F;
                posX = screenWidth / 2 - sizeW / 2.0F;
                alphaFixed = 65536;
                break;
            case 50:
                {
                    menuPressed = false;
                    layout = 3;
                    selectStats(this.edge + 60);
                    angle = 20.0F;
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    // Variants are laid along a line 20° above horizontal, 130 px apart. For
                    // example, variant 1 moves cos 20° * 130 ≈ 122 px right and sin 20° * 130 ≈ 44
                    // px up.
                    posX = (float) (150.0 + this.edge * Math.cos(angle * 3.141592653589793 / 180.0) * 130.0 + 9.0 - 0.5);
                    posY = (float) (screenHeight - 150 - sizeH - 222.0F + 35.0F - 93.0F - 10.0F + 50.0F
                            - this.edge * Math.sin(angle * 3.141592653589793 / 180.0) * 130.0 + 6.0 - 0.5);
                    if (quickMode) {
                        stepCount = 6;
                    } else {
                        stepCount = rowHeights[2];
                    }
                    int tabIndex;
                    if (AppHolder.tutorialMode) {
                        tabIndex = 0;
                    } else {
                        tabIndex = 1;
                    }
                    // Headless variants other than 0 draw nothing. Headless variant 0 also draws
                    // the first tab.
                    if (this.edge == 0 || !headless) {
                        if (this.edge == 0 && headless) {
                            drawTab(tabIndex, 0, cellGrid[55][1] + 5 + 30.0F + 30.0F - 7.0F + 15.0F,
                                    cellGrid[55][2] + 5 + 50.0F);
                        }
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        RectF inner = new RectF();
                        int slot = this.edge + 60;
                        boxRect.left = cellGrid[slot][1];
                        boxRect.top = cellGrid[slot][2];
                        boxRect.right = boxRect.left + cellGrid[slot][3];
                        RectF rect = boxRect;
                        float top = boxRect.top;
                        rect.bottom = cellGrid[slot][4] + top;
                        Paint eraser = new Paint();
                        eraser.setAntiAlias(false);
                        eraser.setColor(0);
                        eraser.setAlpha(0);
                        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                        BitmapStore.largeCanvas2.drawRect(boxRect, eraser);
                        boxRect.left += 15.0F;
                        boxRect.top += 5.0F;
                        boxRect.right -= 15.0F;
                        boxRect.bottom -= 7.0F;
                        paint.setColor(16777215);
                        paint.setAlpha(255);
                        paint.setStyle(Paint.Style.FILL);
                        BitmapStore.largeCanvas2.drawRoundRect(boxRect, 25.0F, 25.0F, paint);
                        paint.setColor(0);
                        paint.setAlpha(255);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(3.0F);
                        BitmapStore.largeCanvas2.drawRoundRect(boxRect, 25.0F, 25.0F, paint);
                        // Variant 3 gets a dark inner panel 6 px inside the outline.
                        if (this.edge == 3) {
                            paint.setColor(2434341);
                            paint.setAlpha(255);
                            inner.left = boxRect.left + 6.0F;
                            inner.top = boxRect.top + 6.0F;
                            inner.right = boxRect.right - 6.0F;
                            inner.bottom = boxRect.bottom - 6.0F;
                            BitmapStore.largeCanvas2.drawRoundRect(inner, 19.0F, 19.0F, paint);
                        }
                        clearRgba[0] = 37;
                        clearRgba[1] = 37;
                        clearRgba[2] = 37;
                        clearRgba[3] = 255;
                        // Text shrinks as the variant number rises, from 0.66 down to 0.55.
                        if (this.edge == 0) {
                            textScale = 0.66F;
                        } else if (this.edge == 1) {
                            textScale = 0.65F;
                        } else if (this.edge == 2) {
                            textScale = 0.63F;
                        } else {
                            textScale = 0.55F;
                        }
                        if (this.edge == 1) {
                            inner.left = boxRect.left + 6.0F + 3.0F + 1.0F;
                            inner.top = boxRect.top + 0.5F;
                            inner.right = inner.left + 33.0F;
                            inner.bottom = inner.top + 38.0F;
                            selectRect1.left = 983;
                            selectRect1.top = 567;
                            selectRect1.right = selectRect1.left + 33;
                            selectRect1.bottom = selectRect1.top + 38;
                            colorFilter2 = new LightingColorFilter(Color.rgb(255, 255, 255), 0);
                            tintPaint.setColorFilter(colorFilter2);
                            tintPaint.setFilterBitmap(true);
                            tintPaint.setAlpha(255);
                            BitmapStore.largeCanvas2.drawBitmap(fontBitmap, selectRect1, inner, tintPaint);
                            drawStyledText(BitmapStore.largeCanvas2, boxRect.left + 60.0F + 14.0F, boxRect.top + 21.0F,
                                    10, buttonLabels2[tabIndex][this.edge], textScale, clearRgba, false);
                        } else if (this.edge == 2) {
                            drawStyledText(BitmapStore.largeCanvas2, boxRect.left + 60.0F, boxRect.top + 21.0F + 0.5F,
                                    10, buttonLabels2[tabIndex][this.edge], textScale, clearRgba, false);
                        } else {
                            drawStyledText(BitmapStore.largeCanvas2, boxRect.left + 60.0F, boxRect.top + 21.0F, 10,
                                    buttonLabels2[tabIndex][this.edge], textScale, clearRgba, false);
                        }
                    }
                    inView = false;
                    break;
                }
            case 51:
                layout = 3;
                selectStats(64);
                // The non-headless path only paints the texture and breaks. Position and angle are
                // set on the headless path.
                if (!headless) {
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    boxRect.left = cellGrid[64][1];
                    boxRect.top = cellGrid[64][2];
                    boxRect.right = boxRect.left + cellGrid[64][3];
                    boxRect.bottom = boxRect.top + cellGrid[64][4];
                    BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                    boxRect.left += 15.0F;
                    boxRect.top += 5.0F;
                    boxRect.right -= 15.0F;
                    boxRect.bottom -= 7.0F;
                    paint.setColor(14680064);
                    paint.setAlpha(255);
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(3.0F);
                    BitmapStore.largeCanvas2.drawRoundRect(boxRect, 25.0F, 25.0F, paint);
                    break;
                }
                angle = 20.0F;
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posX = (float) (150.0 + this.edge * Math.cos(angle * 3.141592653589793 / 180.0) * 130.0 + 9.0 - 0.5);
                posY = (float) (screenHeight - 150 - sizeH - 222.0F + 35.0F - 93.0F - 10.0F + 50.0F
                        - this.edge * Math.sin(angle * 3.141592653589793 / 180.0) * 130.0 + 6.0 - 0.5);
                if (quickMode) {
                    stepCount = 6;
                } else {
                    stepCount = rowHeights[2];
                }
                frameIndex = 0;
                break;
            case 53:
                layout = 3;
                selectStats(67);
                if (!headless) {
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    boxRect.left = cellGrid[67][1];
                    boxRect.top = cellGrid[67][2];
                    boxRect.right = boxRect.left + cellGrid[67][3];
                    boxRect.bottom = boxRect.top + cellGrid[67][4];
                    BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                    boxRect.left -= 20.0F;
                    paint.setColor(0);
                    paint.setAlpha(112);
                    BitmapStore.largeCanvas2.drawRoundRect(boxRect, 30.0F, 30.0F, paint);
                    boxRect.left = cellGrid[67][1] + cellGrid[67][3] - 15 - 28;
                    boxRect.top = boxRect.top + cellGrid[67][4] / 2 - 30.0F;
                    boxRect.right = boxRect.left + 28.0F;
                    boxRect.bottom = boxRect.top + 60.0F;
                    selectRect1.left = 933;
                    selectRect1.top = 543;
                    selectRect1.right = selectRect1.left + 28;
                    selectRect1.bottom = selectRect1.top + 60;
                    colorFilter2 = new LightingColorFilter(Color.rgb(255, 255, 255), 0);
                    tintPaint.setColorFilter(colorFilter2);
                    tintPaint.setFilterBitmap(true);
                    tintPaint.setAlpha(255);
                    BitmapStore.largeCanvas2.drawBitmap(fontBitmap, selectRect1, boxRect, tintPaint);
                    break;
                }
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posY = screenHeight / 2 - sizeH / 2.0F + 30.0F;
                // Variant 0 sits 40 px off the left edge. Variant 1 sits 40 px off the right edge
                // and is turned 180°.
                if (this.edge == 0) {
                    posX = -40.0F;
                    angle = 0.0F;
                } else {
                    posX = screenWidth - sizeW + 40.0F;
                    angle = 180.0F;
                }
                inView = false;
                extraY = 0;
                break;
            case 54:
                {
                    inView = false;
                    stepCount = this.edge;
                    frameIndex = 0;
                    layout = 4;
                    selectStats(69);
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posY = screenHeight - sizeH;
                    posX = screenWidth / 2 - sizeW / 2.0F;
                    alphaFixed = 58982;
                    // This local hides the static backgroundColor and holds the bonus colour or the
                    // background colour.
                    int backgroundColor = completeBonus ? activeColor : BoardAnimator.backgroundColor;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.mediumCanvas1.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.mediumCanvas1.drawRect(boxRect, paint);
                    paint.setAntiAlias(true);
                    paint.setColor(0);
                    paint.setAlpha(112);
                    boxRect.bottom += 30.0F;
                    BitmapStore.mediumCanvas1.drawRoundRect(boxRect, 20.0F, 20.0F, paint);
                    paint.setColor(backgroundColor);
                    paint.setAlpha(255);
                    boxRect.left = boxRect.left + 8.0F;
                    boxRect.top = boxRect.top + 8.0F;
                    boxRect.right = boxRect.right - 8.0F;
                    boxRect.bottom = boxRect.bottom - 8.0F;
                    BitmapStore.mediumCanvas1.drawRoundRect(boxRect, 13.0F, 13.0F, paint);
                    paint.setColor(Color.argb(255, 255, 255, 255));
                    boxRect.top = boxRect.top + 15.0F;
                    boxRect.bottom = this.stageY + this.stageHeight - 10;
                    BitmapStore.mediumCanvas1.drawRect(boxRect, paint);
                    textScale = 0.5F;
                    clearRgba[0] = 255;
                    clearRgba[1] = 255;
                    clearRgba[2] = 255;
                    clearRgba[3] = 255;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    if (completeBonus) {
                        textScale = 0.65F;
                        drawStyledText(BitmapStore.mediumCanvas1, boxRect.left + (sizeW - 16.0F) / 2.0F,
                                boxRect.top + 11.0F, 2, "COMPLETE BONUS_!", textScale, clearRgba, false);
                    } else {
                        textScale = 0.7F;
                        drawStyledText(BitmapStore.mediumCanvas1, boxRect.left + (sizeW - 16.0F) / 2.0F,
                                boxRect.top + 10.0F, 2, AppHolder.missionNames[colorMode], textScale, clearRgba, false);
                    }
                    int medals;
                    if (completeBonus) {
                        medals = AppHolder.bonusMedals;
                    } else {
                        medals = AppHolder.missionMedals[colorMode];
                    }
                    // 0 medals shows "NO MEDAL" and 1 shows the singular. For example, 3 gives "+3
                    // MEDALS".
                    String medalText = medals == 0 ? "NO MEDAL"
                            : medals == 1 ? "+1 MEDAL"
                                    : String.format(Locale.ENGLISH, "+%d MEDALS", Integer.valueOf(medals));
                    textScale = 0.9F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.mediumCanvas1, boxRect.left + (sizeW - 16.0F) / 2.0F,
                            boxRect.top + 8.0F + 31.0F - 3.0F, 2, medalText, textScale, clearRgba, false);
                    break;
                }
            case 55:
                {
                    extraY = 0;
                    inView = false;
                    stepCount = this.edge;
                    frameIndex = 0;
                    layout = 6;
                    selectStats(70);
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posY = screenHeight / 2 - sizeH / 2.0F;
                    posX = screenWidth / 2 - sizeW / 2.0F;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.mediumCanvas3.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.mediumCanvas3.drawRect(boxRect, paint);
                    Paint shadePaint = new Paint();
                    shadePaint.setAntiAlias(true);
                    shadePaint.setColor(0);
                    shadePaint.setAlpha(112);
                    shadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    boxRect.left = this.stageX + 2;
                    boxRect.top = this.stageY + 2;
                    boxRect.right = this.stageX + this.stageWidth - 2;
                    boxRect.bottom = this.stageY + this.stageHeight - 2;
                    BitmapStore.mediumCanvas3.drawRoundRect(boxRect, 49.0F, 49.0F, shadePaint);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    // startMode draws the start or retry button and breaks. Otherwise the resume
                    // button below is drawn.
                    if (startMode) {
                        if (AppHolder.currentChallenge == 0) {
                            textScale = 1.0F;
                            clearRgba[0] = 0;
                            clearRgba[1] = 0;
                            clearRgba[2] = 0;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.mediumCanvas3, boxRect.left + 117.0F, boxRect.top + 25.0F, 8,
                                    "TAP  TO", textScale, clearRgba, true);
                            clearRgba[0] = 255;
                            clearRgba[1] = 255;
                            clearRgba[2] = 255;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.mediumCanvas3, boxRect.left + 117.0F, boxRect.top + 25.0F, 8,
                                    "TAP  TO", textScale, clearRgba, false);
                            justifyWidth = 281.0F;
                            textScale = 1.6F;
                            clearRgba[0] = 0;
                            clearRgba[1] = 0;
                            clearRgba[2] = 0;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.mediumCanvas3, boxRect.left + 117.0F, boxRect.top + 69.0F, 11,
                                    "S T A R T", textScale, clearRgba, true);
                            clearRgba[0] = 255;
                            clearRgba[1] = 255;
                            clearRgba[2] = 255;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.mediumCanvas3, boxRect.left + 117.0F, boxRect.top + 69.0F, 11,
                                    "S T A R T", textScale, clearRgba, false);
                        } else {
                            textScale = 1.2F;
                            clearRgba[0] = 0;
                            clearRgba[1] = 0;
                            clearRgba[2] = 0;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.mediumCanvas3, boxRect.left + 122.0F - 4.0F,
                                    boxRect.top + 35.0F + 2.0F, 8, "TAP TO RETRY", textScale, clearRgba, true);
                            clearRgba[0] = 255;
                            clearRgba[1] = 255;
                            clearRgba[2] = 255;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.mediumCanvas3, boxRect.left + 122.0F - 4.0F,
                                    boxRect.top + 35.0F + 2.0F, 8, "TAP TO RETRY", textScale, clearRgba, false);
                            // Challenges 0 to 2 use the stored word. For example, currentChallenge 4 gives "THE 5"
                            // followed by ordinals[3].
                            String ordinal = AppHolder.currentChallenge < 3 ? ordinals[AppHolder.currentChallenge]
                                    : String.format(Locale.ENGLISH, "THE %d%s", Integer.valueOf(AppHolder.currentChallenge + 1),
                                            ordinals[3]);
                            String retryText = String.format(Locale.ENGLISH, "- AT %s %s -", ordinal, hintTexts[0][1]);
                            justifyWidth = 300.0F;
                            textScale = 0.55F;
                            clearRgba[0] = 0;
                            clearRgba[1] = 0;
                            clearRgba[2] = 0;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.mediumCanvas3, boxRect.left + 160.0F - 40.0F,
                                    boxRect.top + 60.0F + 20.0F - 3.0F, 11, retryText, textScale, clearRgba, true);
                            clearRgba[0] = 255;
                            clearRgba[1] = 255;
                            clearRgba[2] = 255;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.mediumCanvas3, boxRect.left + 160.0F - 40.0F,
                                    boxRect.top + 60.0F + 20.0F - 3.0F, 11, retryText, textScale, clearRgba, false);
                        }
                        boxRect.left = this.stageX;
                        boxRect.top = this.stageY;
                        boxRect.right = boxRect.left + 102.0F;
                        boxRect.bottom = boxRect.top + 102.0F;
                        selectRect1.left = 779;
                        selectRect1.top = 304;
                        selectRect1.right = selectRect1.left + 102;
                        selectRect1.bottom = selectRect1.top + 102;
                        BitmapStore.mediumCanvas3.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                        borderPaint.setColor(16777215);
                        borderPaint.setAntiAlias(true);
                        borderPaint.setStrokeWidth(7.0F);
                        borderPaint.setAlpha(128);
                        BitmapStore.mediumCanvas3.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 39.5F,
                                borderPaint);
                        borderPaint.setStrokeWidth(6.0F);
                        borderPaint.setAlpha(255);
                        BitmapStore.mediumCanvas3.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 39.5F,
                                borderPaint);
                        break;
                    }
                    boxRect.left += 7.5F;
                    boxRect.top += 7.5F;
                    boxRect.right -= 7.5F;
                    boxRect.bottom -= 7.5F;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    boxRect.left += 8.0F;
                    boxRect.top += 8.0F;
                    boxRect.right -= 8.0F;
                    boxRect.bottom -= 8.0F;
                    textScale = 0.8F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.mediumCanvas3, boxRect.left + 122.0F - 15.0F - 2.0F,
                            boxRect.top + 27.0F - 7.0F - 2.0F, 8, "TAP  TO", textScale, clearRgba, true);
                    clearRgba[0] = 255;
                    clearRgba[1] = 255;
                    clearRgba[2] = 255;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.mediumCanvas3, boxRect.left + 122.0F - 15.0F - 2.0F,
                            boxRect.top + 27.0F - 7.0F - 2.0F, 8, "TAP  TO", textScale, clearRgba, false);
                    textScale = 1.5F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.mediumCanvas3, boxRect.left + 120.0F - 15.0F,
                            boxRect.top + 68.0F - 7.0F - 1.0F, 8, "R E S U M E", textScale, clearRgba, true);
                    clearRgba[0] = 255;
                    clearRgba[1] = 255;
                    clearRgba[2] = 255;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.mediumCanvas3, boxRect.left + 120.0F - 15.0F,
                            boxRect.top + 68.0F - 7.0F - 1.0F, 8, "R E S U M E", textScale, clearRgba, false);
                    colorFilter2 = new LightingColorFilter(Color.rgb(0, 0, 0), 0);
                    imagePaint.setColorFilter(colorFilter2);
                    imagePaint.setFilterBitmap(true);
                    imagePaint.setAlpha(255);
                    imagePaint.setAntiAlias(true);
                    boxRect.left -= 8.0F;
                    boxRect.top -= 7.0F;
                    shadePaint.setColor(16760832);
                    shadePaint.setAlpha(255);
                    BitmapStore.mediumCanvas3.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F - 1.0F, 40.5F,
                            shadePaint);
                    boxRect.right = boxRect.left + 102.0F;
                    boxRect.bottom = boxRect.top + 102.0F;
                    selectRect1.left = 217;
                    selectRect1.top = 541;
                    selectRect1.right = selectRect1.left + 102;
                    selectRect1.bottom = selectRect1.top + 102;
                    BitmapStore.mediumCanvas3.drawBitmap(fontBitmap, selectRect1, boxRect, imagePaint);
                    (borderPaint = new Paint()).setAntiAlias(true);
                    borderPaint.setColor(0);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setStrokeWidth(4.0F);
                    borderPaint.setAlpha(128);
                    BitmapStore.mediumCanvas3.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F - 1.0F, 35.0F,
                            borderPaint);
                    borderPaint.setStrokeWidth(3.0F);
                    borderPaint.setAlpha(255);
                    BitmapStore.mediumCanvas3.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F - 1.0F, 35.0F,
                            borderPaint);
                    borderPaint.setStrokeWidth(6.0F);
                    break;
                }
            case 56:
                {
                    extraY = 0;
                    inView = false;
                    stepCount = this.edge;
                    frameIndex = 0;
                    layout = 6;
                    selectStats(70);
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posX = screenWidth / 2 - sizeW / 2.0F;
                    posY = screenHeight - sizeH - 20.0F;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.mediumCanvas3.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.mediumCanvas3.drawRect(boxRect, paint);
                    Paint shadePaint = new Paint();
                    shadePaint.setAntiAlias(true);
                    shadePaint.setColor(0);
                    shadePaint.setAlpha(112);
                    boxRect.left = this.stageX + 2;
                    boxRect.top = this.stageY + 2;
                    boxRect.right = this.stageX + this.stageWidth - 2;
                    boxRect.bottom = this.stageY + this.stageHeight - 2;
                    BitmapStore.mediumCanvas3.drawRoundRect(boxRect, 49.0F, 49.0F, shadePaint);
                    boxRect.left += 7.5F;
                    boxRect.top += 7.5F;
                    boxRect.right -= 7.5F;
                    boxRect.bottom -= 7.5F;
                    shadePaint.setColor(16777215);
                    shadePaint.setAlpha(255);
                    BitmapStore.mediumCanvas3.drawRoundRect(boxRect, 41.5F, 41.5F, shadePaint);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    boxRect.left += 8.0F;
                    boxRect.top += 8.0F;
                    boxRect.right -= 8.0F;
                    boxRect.bottom -= 8.0F;
                    textScale = 0.8F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.mediumCanvas3, boxRect.left + 100.0F, boxRect.top + 22.0F, 8, "TOUCH TO",
                            textScale, clearRgba, false);
                    textScale = 1.1F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.mediumCanvas3, boxRect.left + 100.0F, boxRect.top + 59.0F, 8,
                            "FAST FORWARD", textScale, clearRgba, false);
                    colorFilter2 = new LightingColorFilter(Color.rgb(255, 255, 255), 0);
                    imagePaint.setColorFilter(colorFilter2);
                    imagePaint.setFilterBitmap(true);
                    imagePaint.setAlpha(255);
                    imagePaint.setAntiAlias(true);
                    boxRect.left -= 8.0F;
                    boxRect.top -= 7.0F;
                    paint.setColor(0);
                    paint.setAlpha(176);
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    BitmapStore.mediumCanvas3.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F - 1.0F, 39.5F, paint);
                    boxRect.right = boxRect.left + 102.0F;
                    boxRect.bottom = boxRect.top + 102.0F;
                    selectRect1.left = 454;
                    selectRect1.top = 549;
                    selectRect1.right = selectRect1.left + 102;
                    selectRect1.bottom = selectRect1.top + 102;
                    BitmapStore.mediumCanvas3.drawBitmap(fontBitmap, selectRect1, boxRect, imagePaint);
                    (borderPaint = new Paint()).setAntiAlias(true);
                    borderPaint.setColor(16777215);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setAlpha(255);
                    borderPaint.setStrokeWidth(6.0F);
                    BitmapStore.mediumCanvas3.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F - 1.0F, 38.5F,
                            borderPaint);
                    break;
                }
            case 57:
                if (!headless) {
                    updateTexCoords(71);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.largeCanvas2.drawRect(boxRect, paint);
                    paint.setAlpha(112);
                    paint.setAntiAlias(true);
                    boxRect.right += 40.0F;
                    BitmapStore.largeCanvas2.drawRoundRect(boxRect, 39.0F, 39.0F, paint);
                    boxRect.left += 8.0F;
                    boxRect.top += 8.0F;
                    boxRect.bottom -= 8.0F;
                    paint.setColor(16760832);
                    paint.setAlpha(255);
                    BitmapStore.largeCanvas2.drawRoundRect(boxRect, 31.0F, 31.0F, paint);
                    selectRect1.left = 946;
                    selectRect1.top = 636;
                    selectRect1.right = selectRect1.left + 52;
                    selectRect1.bottom = selectRect1.top + 52;
                    boxRect.left += 5.0F;
                    boxRect.top += 5.0F;
                    boxRect.right = boxRect.left + 52.0F;
                    boxRect.bottom = boxRect.top + 52.0F;
                    BitmapStore.largeCanvas2.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                }
                frameIndex = 2;
                layout = 3;
                updateTexCoords(71);
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posY = 201.0F;
                posX = screenWidth - sizeW;
                alphaFixed = 58982;
                // state is always 57 here, so the quad is hidden exactly when medalButtonVisible
                // is false.
                if (this.state != 57 || medalButtonVisible) {
                    break;
                }
                inView = false;
                break;
            case 58:
                {
                    inView = false;
                    stepCount = this.edge;
                    frameIndex = 0;
                    layout = 6;
                    selectStats(72);
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posX = screenWidth / 2 - sizeW / 2.0F;
                    posY = screenHeight - sizeH - 150.0F + 10.0F;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.mediumCanvas3.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.mediumCanvas3.drawRect(boxRect, paint);
                    Paint panelPaint = new Paint();
                    panelPaint.setAntiAlias(true);
                    panelPaint.setColor(0);
                    panelPaint.setAlpha(112);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    BitmapStore.mediumCanvas3.drawRoundRect(boxRect, 37.0F, 37.0F, panelPaint);
                    panelPaint.setColor(backgroundColor);
                    panelPaint.setAlpha(255);
                    boxRect.left = boxRect.left + 8.0F;
                    boxRect.top = boxRect.top + 8.0F;
                    boxRect.right = boxRect.right - 8.0F;
                    boxRect.bottom = boxRect.bottom - 8.0F;
                    BitmapStore.mediumCanvas3.drawRoundRect(boxRect, 30.0F, 30.0F, panelPaint);
                    // Reads the counts from the current stage slot. currentStage must index
                    // SaveData.stages.
                    int completed = SaveData.stages[currentStage].misses;
                    int challenges = SaveData.stages[currentStage].timer;
                    float centerX = (boxRect.left + boxRect.right) / 2.0F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    textScale = 0.8F;
                    justifyWidth = 150.0F;
                    drawStyledText(BitmapStore.mediumCanvas3, boxRect.left + 25.0F, boxRect.bottom - 15.0F, 7, "COMPLETE",
                            textScale, clearRgba, true);
                    drawStyledText(BitmapStore.mediumCanvas3, boxRect.right - 25.0F, boxRect.top + 15.0F, 1, "CHALLENGE",
                            textScale, clearRgba, true);
                    textScale = 1.2F;
                    drawStyledText(BitmapStore.mediumCanvas3, centerX - 20.0F, boxRect.top + 10.0F, 1, "" + completed,
                            textScale, clearRgba, true);
                    drawStyledText(BitmapStore.mediumCanvas3, 20.0F + centerX, boxRect.bottom - 10.0F, 4, "" + challenges,
                            textScale, clearRgba, true);
                    clearRgba[0] = 255;
                    clearRgba[1] = 255;
                    clearRgba[2] = 255;
                    clearRgba[3] = 255;
                    textScale = 0.8F;
                    drawStyledText(BitmapStore.mediumCanvas3, boxRect.left + 25.0F, boxRect.bottom - 15.0F, 7, "COMPLETE",
                            textScale, clearRgba, false);
                    drawStyledText(BitmapStore.mediumCanvas3, boxRect.right - 25.0F, boxRect.top + 15.0F, 1, "CHALLENGE",
                            textScale, clearRgba, false);
                    clearRgba[0] = 255;
                    clearRgba[1] = 192;
                    clearRgba[2] = 0;
                    textScale = 1.2F;
                    drawStyledText(BitmapStore.mediumCanvas3, centerX - 20.0F, boxRect.top + 10.0F, 1, "" + completed,
                            textScale, clearRgba, false);
                    drawStyledText(BitmapStore.mediumCanvas3, 20.0F + centerX, boxRect.bottom - 10.0F, 4, "" + challenges,
                            textScale, clearRgba, false);
                    borderPaint.setColor(0);
                    borderPaint.setAlpha(128);
                    borderPaint.setAntiAlias(true);
                    borderPaint.setStrokeWidth(4.0F);
                    BitmapStore.mediumCanvas3.drawLine((boxRect.left + boxRect.right) / 2.0F + 25.0F + 1.0F,
                            boxRect.top + 15.0F + 1.0F, (boxRect.left + boxRect.right) / 2.0F - 25.0F + 1.0F,
                            boxRect.bottom - 15.0F + 1.0F, borderPaint);
                    borderPaint.setColor(16777215);
                    borderPaint.setAlpha(255);
                    BitmapStore.mediumCanvas3.drawLine((boxRect.left + boxRect.right) / 2.0F + 25.0F, boxRect.top + 15.0F,
                            (boxRect.left + boxRect.right) / 2.0F - 25.0F, boxRect.bottom - 15.0F, borderPaint);
                    borderPaint.setStrokeWidth(6.0F);
                    break;
                }
            case 59:
                {
                    // The variant is forced to 2 before the y position is computed from it.
                    this.edge = 2;
                    menuPressed = false;
                    layout = 3;
                    selectStats(73);
                    angle = 20.0F;
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posX = 165.0F;
                    posY = screenHeight - 150 - sizeH - this.edge * 111 + 35.0F - 93.0F - 5.0F + 12.0F + 1.0F
                            - 0.35F + 3.0F - 5.0F;
                    if (quickMode) {
                        stepCount = 6;
                    } else {
                        stepCount = rowHeights[2];
                    }
                    RectF badge = new RectF();
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.largeCanvas2.drawRect(boxRect, paint);
                    Paint outlinePaint = new Paint();
                    outlinePaint.setAntiAlias(true);
                    outlinePaint.setColor(16760832);
                    outlinePaint.setAlpha(255);
                    outlinePaint.setStyle(Paint.Style.STROKE);
                    outlinePaint.setStrokeWidth(2.5F);
                    outlinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    Paint fillPaint = new Paint();
                    fillPaint.setAntiAlias(true);
                    fillPaint.setColor(0);
                    fillPaint.setAlpha(192);
                    fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    badge.left = boxRect.left + 20.0F;
                    badge.top = boxRect.top + 3.0F;
                    badge.bottom = badge.top + 23.0F;
                    clearRgba[3] = 255;
                    textScale = 0.7F;
                    // Four badges 130 px apart. Each is drawn inset 17 px per side, then widened
                    // back so the count is centred at left + 51.
                    for (int k = 0; k < 4; k++) {
                        badge.right = badge.left + 100.0F;
                        badge.left += 17.0F;
                        badge.right -= 17.0F;
                        BitmapStore.largeCanvas2.drawRoundRect(badge, 11.0F, 11.0F, fillPaint);
                        BitmapStore.largeCanvas2.drawRoundRect(badge, 11.0F, 11.0F, outlinePaint);
                        badge.left -= 17.0F;
                        badge.right += 17.0F;
                        clearRgba[0] = 0;
                        clearRgba[1] = 0;
                        clearRgba[2] = 0;
                        drawStyledText(BitmapStore.largeCanvas2, badge.left + 50.0F + 1.0F, badge.top + 12.0F + 0.5F, 10,
                                "" + AppHolder.hintPrices[k], textScale, clearRgba, true);
                        clearRgba[0] = 255;
                        clearRgba[1] = 192;
                        clearRgba[2] = 0;
                        drawStyledText(BitmapStore.largeCanvas2, badge.left + 50.0F + 1.0F, badge.top + 12.0F + 0.5F, 10,
                                "" + AppHolder.hintPrices[k], textScale, clearRgba, false);
                        badge.left += 130.0F;
                    }
                    inView = false;
                    break;
                }
            case 60:
                {
                    stepCount = 0;
                    inView = false;
                    frameIndex = 0;
                    layout = 6;
                    selectStats(74);
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posX = screenWidth / 2 - sizeW / 2.0F;
                    posY = 200.0F;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.mediumCanvas3.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.mediumCanvas3.drawRect(boxRect, paint);
                    Paint panelPaint = new Paint();
                    panelPaint.setAntiAlias(true);
                    panelPaint.setColor(0);
                    panelPaint.setAlpha(112);
                    panelPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    boxRect.left = this.stageX + 2;
                    boxRect.top = this.stageY + 2;
                    boxRect.right = this.stageX + this.stageWidth - 2;
                    boxRect.bottom = this.stageY + this.stageHeight - 2;
                    BitmapStore.mediumCanvas3.drawRoundRect(boxRect, 30.0F, 30.0F, panelPaint);
                    boxRect.left += 8.0F;
                    boxRect.top += 8.0F;
                    boxRect.right -= 8.0F;
                    boxRect.bottom -= 8.0F;
                    panelPaint.setColor(Color.rgb(90, 140, 28));
                    BitmapStore.mediumCanvas3.drawRoundRect(boxRect, 22.0F, 22.0F, panelPaint);
                    boxRect.left += 90.0F;
                    boxRect.right -= 35.0F;
                    bodyStyle[0] = 30.0F;
                    bodyStyle[1] = 0.5F;
                    String[] lines = ResourceStrings.useMedalCheckBoxLines;
                    for (int line = 0; line < lines.length; line++) {
                        AppHolder.drawText(BitmapStore.mediumCanvas3, (int) (boxRect.left + 15.0F + 1.0F),
                                (int) (boxRect.top + line * 33 + 3.0F + 1.0F), 0, lines[line], bodyStyle,
                                cellMatrixF);
                    }
                    for (int line = 0; line < lines.length; line++) {
                        AppHolder.drawText(BitmapStore.mediumCanvas3, (int) (boxRect.left + 15.0F),
                                (int) (boxRect.top + line * 33 + 3.0F), 0, lines[line], bodyStyle, cellMatrixE);
                    }
                    boxRect.left = this.stageX + 22;
                    boxRect.top = this.stageY + 13;
                    boxRect.right = boxRect.left + 80.0F;
                    boxRect.bottom = boxRect.top + 80.0F;
                    selectRect1.left = 3;
                    selectRect1.top = 652;
                    selectRect1.right = selectRect1.left + 80;
                    selectRect1.bottom = selectRect1.top + 80;
                    BitmapStore.mediumCanvas3.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                    break;
                }
            case 61:
                selectStats(75);
                layout = 3;
                if (!headless) {
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = boxRect.left + 80.0F;
                    boxRect.bottom = boxRect.top + 80.0F;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.largeCanvas2.drawRect(boxRect, paint);
                    selectRect1.left = 403;
                    selectRect1.top = 652;
                    selectRect1.right = selectRect1.left + 80;
                    selectRect1.bottom = selectRect1.top + 80;
                    BitmapStore.largeCanvas2.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                    break;
                }
                stepCount = 0;
                sizeW = this.stageWidth;
                sizeH = this.stageHeight;
                posX = screenWidth / 2 - 256 + 100 - 68 - 10;
                posY = 213.0F;
                // Ticked while medals are asked for first.
                inView = SaveData.askBeforeMedals;
                frameIndex = 0;
                alphaFixed = 0;
                break;
            case 62:
                {
                    selectStats(76);
                    layout = 6;
                    sizeW = this.stageWidth;
                    sizeH = this.stageHeight;
                    posX = screenWidth - 360 + 20;
                    alphaFixed = 58982;
                    // Variant 0 shows time and variant 1 shows steps. Variant 0 also sets its
                    // starting frame and alpha from recordHighlight.
                    if (this.edge == 0) {
                        if (recordHighlight == 1) {
                            frameIndex = 4;
                        } else {
                            alphaFixed = 0;
                            frameIndex = 0;
                        }
                        posY = 344.5F;
                    } else {
                        posY = screenHeight - 260 - 25 + 0.5F - 30.0F - 30.0F - 120.0F;
                    }
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.stageWidth;
                    boxRect.bottom = this.stageY + this.stageHeight;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.mediumCanvas3.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.mediumCanvas3.drawRect(boxRect, paint);
                    int top = this.stageY;
                    paint.setAntiAlias(true);
                    paint.setColor(0);
                    paint.setAlpha(112);
                    BitmapStore.mediumCanvas3.drawRoundRect(new RectF(0.0F, top, 420.0F, top + 120), 20.0F, 20.0F,
                            paint);
                    paint.setColor(16777215);
                    paint.setAlpha(255);
                    BitmapStore.mediumCanvas3.drawRoundRect(new RectF(7.0F, top + 7, 413.0F, top + 120 - 8), 13.0F,
                            13.0F, paint);
                    paint.setColor(0);
                    paint.setAlpha(112);
                    BitmapStore.mediumCanvas3.drawRect(new RectF(37.0F, top + 7, 350.0F, top + 120), paint);
                    boxRect.left += 42.0F;
                    BitmapStore.mediumCanvas3.clipRect(boxRect, Region.Op.REPLACE);
                    paint.setColor(16777215);
                    paint.setAlpha(255);
                    BitmapStore.mediumCanvas3.drawRoundRect(new RectF(7.0F, top + 7, 202.0F, top + 40), 13.0F, 13.0F,
                            paint);
                    textScale = 0.6F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.mediumCanvas3, 57.0F, top + 7 + 15 + 3, 8, "BEST RECORD", textScale,
                            clearRgba, false);
                    // first pass draws the shadow, second the text
                    for (int pass = 0; pass < 2; pass++) {
                        boolean shadow;
                        if (pass == 0) {
                            shadow = true;
                            clearRgba[0] = 0;
                            clearRgba[1] = 0;
                            clearRgba[2] = 0;
                            clearRgba[3] = 192;
                        } else {
                            shadow = false;
                            clearRgba[0] = 255;
                            clearRgba[1] = 255;
                            clearRgba[2] = 255;
                            clearRgba[3] = 255;
                        }
                        textScale = 0.9F;
                        if (this.edge == 0) {
                            drawStyledText(BitmapStore.mediumCanvas3, 82.0F, top + 7 + 32 + 30 - 5, 8, "TIME", textScale,
                                    clearRgba, shadow);
                            // Integer.MAX_VALUE means no record is stored. It shows "-" instead of
                            // a time.
                            if (bestTime == Integer.MAX_VALUE) {
                                drawStyledText(BitmapStore.mediumCanvas3, 325.0F, top + 7 + 32 + 30 - 5, 9, "-", textScale,
                                        clearRgba, shadow);
                                textScale = 0.8F;
                                drawStyledText(BitmapStore.mediumCanvas3, 325.0F, top + 7 + 32 + 50 + 6, 9,
                                        "( DEBUG MODE )", textScale, clearRgba, shadow);
                            } else {
                                String best = formatTime(false, bestTime);
                                drawStyledText(BitmapStore.mediumCanvas3, 325.0F, top + 7 + 32 + 30 - 5, 9, best, textScale,
                                        clearRgba, shadow);
                                textScale = 0.8F;
                                // timeLimit * 100 puts the seconds limit in the same units as
                                // bestTime. For example, a 120 s limit and a best of 9050 leave
                                // 12000 - 9050 = 2950.
                                String rest = formatTime(false, timeLimit * 100 - bestTime);
                                drawStyledText(BitmapStore.mediumCanvas3, 325.0F, top + 7 + 32 + 50 + 6, 9,
                                        "( REST  " + rest + " )", textScale, clearRgba, shadow);
                            }
                        } else {
                            drawStyledText(BitmapStore.mediumCanvas3, 82.0F, top + 7 + 30 + 30, 8, "STEP", textScale,
                                    clearRgba, shadow);
                            if (bestSteps == Integer.MAX_VALUE) {
                                drawStyledText(BitmapStore.mediumCanvas3, 325.0F, top + 7 + 30 + 30, 9, "-", textScale,
                                        clearRgba, shadow);
                            } else {
                                drawStyledText(BitmapStore.mediumCanvas3, 325.0F, top + 7 + 30 + 30, 9, "" + bestSteps,
                                        textScale, clearRgba, shadow);
                            }
                            textScale = 0.6F;
                            // The singular unit is used only when bestSteps is 1 or less.
                            if (bestSteps == Integer.MAX_VALUE) {
                                drawStyledText(BitmapStore.mediumCanvas3, 325.0F, top + 7 + 30 + 60, 9, "( DEBUG MODE )",
                                        textScale, clearRgba, shadow);
                            } else if (1 < bestSteps) {
                                drawStyledText(BitmapStore.mediumCanvas3, 325.0F, top + 7 + 30 + 60, 9, "( MOVES )",
                                        textScale, clearRgba, shadow);
                            } else {
                                drawStyledText(BitmapStore.mediumCanvas3, 325.0F, top + 7 + 30 + 60, 9, "( MOVE )",
                                        textScale, clearRgba, shadow);
                            }
                        }
                    }
                    break;
                }
            case 63:
                stageIndex = -1;
                frameIndex = 0;
                alphaFixed = 0;
                sizeW = 290.0F;
                sizeH = 60.0F;
                posX = screenWidth / 2 - 256 + 256 - 145;
                posY = screenHeight / 2 - 256 + 512 - 90 - 30 - 60;
                break;
            default:
                initState();
                break;
        }
        // Keeps the final position for later scaling.
        weight = posY;
        speed = posX;
        // screen position and quad corners in normalised, 16.16 fixed-point coordinates
        ndcX = (-screenWidth / 2.0F + posX + sizeW / 2.0F) / (screenWidth / 2.0F);
        ndcY = (screenHeight / 2.0F - posY - sizeH / 2.0F) / (screenHeight / 2.0F);
        for (int i = 0; i < 12; i += 3) {
            // Each of the 4 corners stores its half extent times a direction sign, in 16.16 fixed
            // point and scaled to the half screen. For example, a 200 px width on a 720 px screen
            // gives 100 * 65536 / 360 ≈ 18204.
            vertexData[i] = (int) (sizeW / 2.0F * directionSigns[i] * 65536.0F / (screenWidth / 2.0F));
            vertexData[i + 1] = (int) (sizeH / 2.0F * directionSigns[i + 1] * 65536.0F / (screenHeight / 2.0F));
            vertexData[i + 2] = 0;
        }
        vertexBuffer.put(vertexData);
        ((Buffer) vertexBuffer).position(0);
        if (pending) {
            for (int i = 0; i < 16; i++) {
                colorData[i] = this.bounds[i];
            }
            colorBuffer.put(colorData);
            ((Buffer) colorBuffer).position(0);
        }
        // Quads marked -1 have no texture and get no texture coordinates.
        if (stageIndex != -1) {
            if (layout != 0) {
                if (layout == 1) {
                    textureWidth = 256;
                } else if (layout == 3) {
                    textureWidth = 1024;
                } else if (layout == 4) {
                    textureWidth = 512;
                } else if (layout == 5) {
                    textureWidth = 512;
                } else if (layout == 6) {
                    textureWidth = 512;
                }
            } else {
                textureWidth = 1024;
            }
            // Coordinates are inset half a texel so sampling does not bleed into neighbouring
            // atlas cells. v is also divided by textureWidth, so the atlas is taken as square. For
            // example, x 0 with width 102 in a 1024 atlas gives (101.5 / 1024) * 65536 ≈ 6496.
            texCoordData[0] = (int) ((this.stageX + this.stageWidth - 0.5F) / textureWidth * 65536.0F);
            texCoordData[1] = (int) ((this.stageY + 0.5F) / textureWidth * 65536.0F);
            texCoordData[2] = (int) ((this.stageX + 0.5F) / textureWidth * 65536.0F);
            texCoordData[3] = (int) ((this.stageY + 0.5F) / textureWidth * 65536.0F);
            texCoordData[4] = (int) ((this.stageX + this.stageWidth - 0.5F) / textureWidth * 65536.0F);
            texCoordData[5] = (int) ((this.stageY + this.stageHeight - 0.5F) / textureWidth * 65536.0F);
            texCoordData[6] = (int) ((this.stageX + 0.5F) / textureWidth * 65536.0F);
            texCoordData[7] = (int) ((this.stageY + this.stageHeight - 0.5F) / textureWidth * 65536.0F);
            texCoordBuffer.put(texCoordData);
            ((Buffer) texCoordBuffer).position(0);
            // Returns textureWidth to the 1024 default used when layout is 0.
            textureWidth = 1024;
        }
    }

    /**
     * Empties the moves gauge of a meter panel when reset is set.
     */
    private void prepareGauge(boolean reset) {
        if (reset) {
            fadeLevel = 0;
            flashTimer = 0;
            lastPanelOn = false;
        }
    }
	private static final float PAGE_CURL_RATIO = 0.5625F;
	private static final int PAGE_CORNER_TAP_PAD = 65;
	private static final int PAGE_SIDE_HOTZONE_PAD = 104;
	private static final int UI_CELL_STEPS = 25;
	private static final int LAYOUT_TEX_LARGE = 0;
	private static final int LAYOUT_TEX_SMALL = 1;
	private static final int LAYOUT_TEX_LARGE2 = 3;
	private static final int LAYOUT_TEX_MEDIUM1 = 4;
	private static final int LAYOUT_TEX_MEDIUM2 = 5;
	private static final int LAYOUT_TEX_MEDIUM3 = 6;

	static int selectionIndex;
	static int selectionCount;
	static int selectionOffset;
	static boolean selectionLocked;
	static int gridOffset;
	static boolean isPaused2;
	static boolean menuVisible;
	static String messageText;
	static boolean messageVisible;
	static boolean isHard;
	static boolean settingsVisible;
	private static int flipMode;
	private static int cardMode;
	private static String heading;
	private static int headingId;
	private static int counterDelay;
	private static boolean counterHidden;
	private static int lastStage;
	private static boolean flipFlag;
	private static String bodyText;
	private static int cautionIndex;
	private static boolean hasPending2;
	private static float lineSpacing;
	private static int columnOffset;
	private static int posY2;
	static boolean helpVisible;
	static int modeIndex;
	static boolean soundEnabled;
	static boolean musicEnabled;
	static boolean vibrationEnabled;
	static int eventCount;
	static boolean tutorialShown;
	static boolean isHidden;
	static boolean rankingShown;
	static boolean rankingLoaded;
	static boolean reviewShown;
	static GameBoard currentHost;
	static int[] slotValues;

	/**
	 * This rebuilds only the texture coordinates for the given stats index. The texture width is
	 * picked from layout, and layouts 2 and any value above 6 keep the current width.
	 */
	private void updateTexCoords(int index) {
		selectStats(index);
		if (layout == 0)
			textureWidth = 1024;
		else if (layout == 1)
			textureWidth = 256;
		else if (layout == 3)
			textureWidth = 1024;
		else if (layout == 4)
			textureWidth = 512;
		else if (layout == 5)
			textureWidth = 512;
		else if (layout == 6)
			textureWidth = 512;

		// Texture coordinates are 16.16 fixed point (value * 65536), matching the GL_FIXED
		// texcoord pointer used in draw. The half-texel insets (-0.5 on the right and bottom
		// edges, +0.5 on the left and top edges) keep linear filtering from sampling neighbouring
		// atlas cells. For example, with stageX 100, sizeW 200 and a texture 1024 wide, the
		// right edge is (300 - 0.5) / 1024 * 65536 = 19168.
		texCoordData[0 * 2 + 0] = (int) (((float) (0 + stageX + (int) sizeW) - 0.5f) / (float) textureWidth * 65536);
		// The vertical coordinate is also divided by textureWidth, so every atlas page is taken to
		// be square.
		texCoordData[0 * 2 + 1] = (int) (((float) (0 + stageY) + 0.5f) / (float) textureWidth * 65536);
		texCoordData[1 * 2 + 0] = (int) (((float) (0 + stageX) + 0.5f) / (float) textureWidth * 65536);
		texCoordData[1 * 2 + 1] = (int) (((float) (0 + stageY) + 0.5f) / (float) textureWidth * 65536);
		texCoordData[2 * 2 + 0] = (int) (((float) (0 + stageX + (int) sizeW) - 0.5f) / (float) textureWidth * 65536);
		texCoordData[2 * 2 + 1] = (int) (((float) (0 + stageY + (int) sizeH) - 0.5f) / (float) textureWidth * 65536);
		texCoordData[3 * 2 + 0] = (int) (((float) (0 + stageX) + 0.5f) / (float) textureWidth * 65536);
		texCoordData[3 * 2 + 1] = (int) (((float) (0 + stageY + (int) sizeH) - 0.5f) / (float) textureWidth * 65536);

		// The buffer is rewound after the put so GL reads from the first coordinate; without the
		// rewind it would read past the data just written.
		texCoordBuffer.put(texCoordData);
		((Buffer) texCoordBuffer).position(0);
		// textureWidth is reset to 1024 after every update, so draw's bind branch is the only
		// place that leaves it at the bound canvas width.
		textureWidth = 1024;
	}

	/**
	 * This rebuilds both the quad vertices and the texture coordinates from the current size,
	 * screen and stage rectangle.
	 */
	private void updateVertices2() {
		for (int i = 0; i < 12; i += 3) {
			// The vertices are in 16.16 fixed point NDC: half the quad size divided by half the
			// screen size. directionSigns supplies the corner signs, three values per vertex for
			// four vertices (12 entries), with z always 0.
			vertexData[i] = (int) (directionSigns[i] * (sizeW / 2.0f) * 65536 / (screenWidth / 2.0f));
			vertexData[1 + i] = (int) (directionSigns[i + 1] * (sizeH / 2.0f) * 65536 / (screenHeight / 2.0f));
			vertexData[2 + i] = (int) ((0) * 65536);
		}
		vertexBuffer.put(vertexData);
		((Buffer) vertexBuffer).position(0);

		if (layout == 0)
			textureWidth = 1024;
		else if (layout == 1)
			textureWidth = 256;
		else if (layout == 3)
			textureWidth = 1024;
		else if (layout == 4)
			textureWidth = 512;
		else if (layout == 5)
			textureWidth = 512;
		else if (layout == 6)
			textureWidth = 512;

		texCoordData[0 * 2 + 0] = (int) (((float) (0 + stageX + (int) sizeW) - 0.5f) / (float) textureWidth * 65536);
		texCoordData[0 * 2 + 1] = (int) (((float) (0 + stageY) + 0.5f) / (float) textureWidth * 65536);
		texCoordData[1 * 2 + 0] = (int) (((float) (0 + stageX) + 0.5f) / (float) textureWidth * 65536);
		texCoordData[1 * 2 + 1] = (int) (((float) (0 + stageY) + 0.5f) / (float) textureWidth * 65536);
		texCoordData[2 * 2 + 0] = (int) (((float) (0 + stageX + (int) sizeW) - 0.5f) / (float) textureWidth * 65536);
		texCoordData[2 * 2 + 1] = (int) (((float) (0 + stageY + (int) sizeH) - 0.5f) / (float) textureWidth * 65536);
		texCoordData[3 * 2 + 0] = (int) (((float) (0 + stageX) + 0.5f) / (float) textureWidth * 65536);
		texCoordData[3 * 2 + 1] = (int) (((float) (0 + stageY + (int) sizeH) - 0.5f) / (float) textureWidth * 65536);

		texCoordBuffer.put(texCoordData);
		((Buffer) texCoordBuffer).position(0);
		textureWidth = 1024;
	}

	@Override
	final void draw(GL11 gl11) {
		// Nothing is drawn, and no GL state is touched, unless the quad is both marked for refresh
		// and in view.
		if (!refresh || !inView) {
			return;
		}
		if (stageIndex != -1) {
			// drawnCount caches the last layout bound, so the texture bind and its parameter calls
			// only happen when the layout changes.
			if (drawnCount != layout) {
				drawnCount = layout;

				// Bind the texture according to the new texture id.
				switch (drawnCount) {
					case LAYOUT_TEX_LARGE:
						gl11.glBindTexture(GL11.GL_TEXTURE_2D, BitmapStore.textureIds[0]);
						textureWidth = BitmapStore.largeCanvas.getWidth();
						break;
					case LAYOUT_TEX_SMALL:
						gl11.glBindTexture(GL11.GL_TEXTURE_2D, BitmapStore.textureIds[1]);
						textureWidth = BitmapStore.smallCanvas1.getWidth();
						break;
					case LAYOUT_TEX_LARGE2:
						gl11.glBindTexture(GL11.GL_TEXTURE_2D, BitmapStore.textureIds[3]);
						textureWidth = BitmapStore.largeCanvas2.getWidth();
						break;
					case LAYOUT_TEX_MEDIUM1:
						gl11.glBindTexture(GL11.GL_TEXTURE_2D, BitmapStore.textureIds[4]);
						textureWidth = BitmapStore.mediumCanvas1.getWidth();
						break;
					case LAYOUT_TEX_MEDIUM2:
						gl11.glBindTexture(GL11.GL_TEXTURE_2D, BitmapStore.textureIds[5]);
						textureWidth = BitmapStore.mediumCanvas2.getWidth();
						break;
					case LAYOUT_TEX_MEDIUM3:
						gl11.glBindTexture(GL11.GL_TEXTURE_2D, BitmapStore.textureIds[6]);
						textureWidth = BitmapStore.mediumCanvas3.getWidth();
						break;
				}

				// Set texture filter values and so on.
				gl11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				gl11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				gl11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
				gl11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
				gl11.glTexEnvx(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
			}
		}

		gl11.glPushMatrix();

		// When it flips, the quad is tilted about the x axis (angle kept within 0..359) instead of
		// being spun in plane, and it is shifted and enlarged slightly.
		if (flipsAboutX) {
			gl11.glTranslatef(ndcX * PAGE_CURL_RATIO, ndcY, 0);
			gl11.glTranslatef(-15.0f / (screenWidth / 2.0f), -50.0f / (screenHeight / 2.0f), -sizeH / screenHeight);
			gl11.glScalef(1.08f, 1.08f, 0.5f);
			gl11.glRotatef((angle + 360) % 360, 1.0f, 0, 0);
			gl11.glScalef(scale, scale, 1.0f);
		} else {
			gl11.glTranslatef(ndcX * PAGE_CURL_RATIO, ndcY, 0);
			gl11.glScalef(scale, scale, 1.0f);
			gl11.glRotatef(angle, 0, 0, 1.0f);
		}

		// The final x scale of 0.5625 squashes the quad horizontally, and the same ratio is
		// applied to ndcX above, so positions and shape stay consistent.
		gl11.glScalef(PAGE_CURL_RATIO, 1.0f, 1.0f);

		gl11.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuffer);

		// Per-vertex colours come from colorBuffer when pending is set. Otherwise one fixed-point
		// colour is used for the whole quad.
		if (pending) {
			gl11.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl11.glShadeModel(GL10.GL_SMOOTH);
			gl11.glColorPointer(4, GL10.GL_FIXED, 0, colorBuffer);
		} else {
			gl11.glColor4x(tick1, tick2, tick3, alphaFixed);
		}

		if (stageIndex != -1) {
			gl11.glTexCoordPointer(2, GL10.GL_FIXED, 0, texCoordBuffer);
		} else {
			// Untextured quads (stageIndex -1) switch texturing off for this draw, and the block
			// after glDrawArrays switches it back on. The shared state relies on that pairing.
			gl11.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl11.glDisable(GL10.GL_TEXTURE_2D);
		}
		gl11.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		// The colour array and smooth shading are turned back off so later quads drawn with one
		// flat colour are not affected.
		if (pending) {
			gl11.glDisableClientState(GL10.GL_COLOR_ARRAY);
			gl11.glShadeModel(GL10.GL_FLAT);
		}

		if (stageIndex == -1) {
			gl11.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl11.glEnable(GL10.GL_TEXTURE_2D);
		}

		gl11.glPopMatrix();
	}

	static void showPlayButtons() {
		isHidden = false;
		markRefresh(3);
		markRefresh(5);
		markRefresh(40);
		markRefresh(41);
		markRefresh(42);
	}

	static boolean isEntryVisible(int state) {
		// The first effect whose state matches decides the result. false means no effect with that
		// state exists.
		for (Effect e : (List<Effect>) effects) {
			if (e.state == state) {
				return e.inView;
			}
		}
		return false;
	}

	static void disableEntry(int state) {
		markSkipRequested(state);
	}

	static boolean hasEventEntry(int edge) {
		for (Effect e : (List<Effect>) effects) {
			// Entries with state 51 are told apart by edge, so one edge can appear independently
			// of the others.
			if (e.state == 51 && e.edge == edge) {
				return true;
			}
		}
		return false;
	}

	static void showEventEntry(int edge) {
		obtainBack(51, edge);
		markRefresh(51);
	}

	static void markEventDone(int edge) {
		for (Effect e : (List<Effect>) effects) {
			if (e.state == 51 && e.edge == edge) {
				e.skipRequested = true;
				// Only the first matching entry is flagged; a duplicate entry with the same edge
				// would stay up.
				break;
			}
		}
	}

	static void showExitMarker(int side) {
		exitSide = side;
		obtainBack(4, 0);
		markRefresh(4);
		hoverFlag = false;
	}

	static void showExitMarkerAlt(int side) {
		exitSide = side;
		obtainBack(4, 1);
		markRefresh(4);
	}

	static void hideExitMarker() {
		markFinished(4);
	}

	static void showDialog(GameBoard b, int row, int bitmap) {
		// The dialog is only set up while SaveData.beginnerMode is true. Otherwise the call does
		// nothing at all.
		if (SaveData.beginnerMode) {
			currentHost = b;
			selectedRow = row;
			flipMode = row;
			cautionIndex = bitmap;
			markSkipRequested(5);
		}
	}

	static void showDialogAt(GameBoard b, int row, int bitmap) {
		if (SaveData.beginnerMode) {
			currentHost = b;
			// This differs from showDialog only in offsetting selectedRow by 4, while flipMode
			// keeps the unshifted row.
			selectedRow = row + 4;
			flipMode = row;
			cautionIndex = bitmap;
			markSkipRequested(5);
		}
	}

	static void showRecordPanel(int page) {
		switch (page) {
			case 0:
				pendingCount = 0;
				cursorX = 0;
				columnOffset = screenWidth - 360 + 20 - 65 + 50 - 5 + 2 + 30;
				posY2 = 269;
				break;
			case 1:
				pendingCount = 1;
				cursorY = 0;
				columnOffset = screenWidth - 360 + 20 - 65 + 50 - 5 + 2 + 30;
				posY2 = screenHeight - 60 + 4 - 10 - 2 - 6 - 3 + 2 - 1 + 6;
				break;
		}
		lineSpacing = 0.6f;
		textColor = 0xffffff;
		obtainFront(0, 9, -1);
		markRefresh(9);
		obtainBack(19, 20);
		markRefresh(19);
		// The extra entry 62 is added only when the active stage is locked or short of its slot,
		// and only on the page that matches noLimit: 1 (moves) without a move limit, else 0 (time).
		if ((SaveData.stages[currentStage].locked || AppHolder.currentSection < SaveData.stages[currentStage].slot)
				&& ((!noLimit && page == 0) || (noLimit && page == 1))) {
			obtainBack(62, page);
			markRefresh(62);
		}
	}

	static void hideRecordPanel(int page) {
		switch (page) {
			case 0:
				pendingCount = 0;
				break;
			case 1:
				pendingCount = 1;
				break;
		}
		markSkipRequested(9);
		markSkipRequested(19);
		// This must repeat showRecordPanel's condition exactly, so that entry 62 is skipped only when
		// it was actually added.
		if ((SaveData.stages[currentStage].locked || AppHolder.currentSection < SaveData.stages[currentStage].slot)
				&& ((!noLimit && page == 0) || (noLimit && page == 1))) {
			markSkipRequested(62);
		}
	}

	static void showLineTab() {
		markRefresh(0);
	}

	static boolean isRunning() {
		return isActive;
	}

	static void showMeters() {
		cursorX = 0;
		cursorY = 0;
		obtainBack(1, -1);
		obtainBack(2, -1);
		obtainBack(57, -1);
		markRefresh(1);
		markRefresh(2);
		markRefresh(57);
	}

	static void hideMeters() {
		markSkipRequested(1);
		markSkipRequested(2);
		markSkipRequested(57);
	}

	static void showBanner(int frame) {
		obtainBack(33, frame);
		markRefresh(33);
	}

	static void showPendingBanner(int lastFrame) {
		hasPending2 = true;
		enemyCount = lastFrame;
		markSkipRequested(33);
	}

	static void hideBanner() {
		markFinished(33);
	}

	static void showTexts() {
		markRefresh(44);
		markRefresh(45);
		markRefresh(46);
		markRefresh(19);
	}

	static void showTooltip(int enabled) {
		// When a pending tooltip is already set, only the enabled == 0 variant is still shown.
		if (enabled == 0 || !hasPending2) {
			obtainBack(43, enabled);
			markRefresh(43);
		}
	}

	static void showTooltipAt(int row) {
		hasPending2 = true;
		enemyCount = row;
		markSkipRequested(43);
	}

	static void showLineIntro() {
		isHard = true;
		pendingCount = 2;
		obtainBack(6, 0);
		markRefresh(6);
		obtainFront(0, 8, 0);
		markRefresh(8);
		columnOffset = screenWidth / 2 - 256 + 30 - 80 + 210;
		posY2 = screenHeight / 2 - 354 + 512 - 60 + 200 - 2;
		lineSpacing = 0.8f;
		textColor = 0xffffff;
		obtainBack(19, 20);
		markRefresh(19);
		if (1 < SaveData.stages[currentStage].timer) {
			obtainBack(58, 0);
			markRefresh(58);
		}
	}

	static void showCautionCode() {
		markSkipRequested(31);
		obtainBack(32, -1);
		markRefresh(32);
	}

	static void setPrefix(String text) {
		// text must be at least 3 characters long, or substring throws.
		pageNumber = text.substring(0, 3);
	}

	static void showInfoPage(int row, String text) {
		hasPending2 = false;
		// The first 4 characters of text are dropped before wrapping, so text shorter than 4
		// characters throws.
		pendingActions = wrapTextCjk(text.substring(4), 452, 40.0f);
		pendingCount = 4;
		obtainBack(35, row);
		columnOffset = screenWidth / 2 - 256 + 30 - 80 + 210;
		posY2 = screenHeight / 2 + 256 - 30 - 27 - 2;
		lineSpacing = 0.8f;
		textColor = 0xffffff;
		obtainBack(19, 20);
		// Entry 35 is always obtained, but it and entry 19 are only refreshed for row 0.
		if (row == 0) {
			markRefresh(35);
			markRefresh(19);
		}
	}

	static void hideInfoPage() {
		markSkipRequested(35);
		markSkipRequested(19);
	}

	static void showHeading(String text, int page, int rowLines) {
		hasPending2 = false;
		heading = text;
		headingId = page;
		pendingCount = 4;
		obtainBack(44, rowLines);
		obtainBack(45, rowLines);
		obtainBack(46, rowLines);
		columnOffset = screenWidth / 2 - 256 + 30 - 80 + 210;
		posY2 = screenHeight / 2 + 351 - 30 - 27 - 2;
		lineSpacing = 0.8f;
		textColor = 0xffffff;
		obtainBack(19, 20);
	}

	static void hideHeading() {
		markSkipRequested(44);
		markSkipRequested(45);
		markSkipRequested(46);
		markSkipRequested(19);
	}

	static void setMode(int mode, int index) {
		cancelFlag = false;
		pendingCount = 4;
		waitBase = index;
		cardMode = mode;
		// The condition mode != 4 is equivalent to cardMode != 4, because cardMode was just
		// set to mode. Entry 12 is therefore shown for every mode except 2 and 4.
		if (mode != 4 && cardMode != 2) {
			if (SaveData.beginnerMode) {
				cellLabels[7] = ResourceStrings.beginnerOnLines;
			} else {
				cellLabels[7] = ResourceStrings.beginnerOffLines;
			}
			obtainFront(0, 12, -1);
			markRefresh(12);
		}
		switch (mode) {
			case 1:
				obtainBack(7, -1);
				markRefresh(7);
				break;
			case 2:
			case 4:
				// The cells in both cached lists are reset to column -1 before the grid entries
				// are recreated.
				for (int i = 0; i < 2; i++) {
					Iterator iterator = cachedItems[i].iterator();
					while (iterator.hasNext()) {
						((Cell) iterator.next()).col = -1;
					}
				}
				if (mode == 2) {
					gridOffset = 1;
				} else {
					gridOffset = -1;
				}
				obtainFront(0, 21, index);
				obtainBack(22, -1);
				obtainBack(23, -1);
				obtainBack(27, -1);
				obtainBack(24, 0);
				obtainBack(24, 1);
				obtainBack(25, -1);
				obtainBack(26, -1);
				obtainBack(28, 0);
				obtainBack(28, 1);
				obtainBack(29, 0);
				obtainBack(29, 1);
				obtainBack(30, -1);
				obtainBack(53, 0);
				obtainBack(53, 1);
				markRefresh(21);
				markRefresh(22);
				markRefresh(23);
				markRefresh(24);
				markRefresh(25);
				markRefresh(26);
				markRefresh(27);
				markRefresh(28);
				markRefresh(29);
				markRefresh(30);
				markRefresh(53);
				break;
			case 7:
				if (dirty) {
					obtainBack(7, -1);
					markRefresh(7);
				} else {
					obtainBack(10, -1);
					markRefresh(10);
					obtainBack(11, -1);
					markRefresh(11);
				}
				break;
			case 0:
				markSkipRequested(4);
				obtainBack(7, -1);
				markRefresh(7);
				break;
			case 8:
			case 12:
			case 13:
			case 14:
			case 15:
			case 17:
			case 18:
			case 19:
			case 20:
				obtainBack(7, -1);
				markRefresh(7);
				break;
			// Case 9 falls through into default on purpose, so it also shows entries 10 and 11.
			case 9:
				isPaused = false;
				obtainBack(63, -1);
				markRefresh(63);
			default:
				obtainBack(10, -1);
				markRefresh(10);
				obtainBack(11, -1);
				markRefresh(11);
				break;
		}
	}

	static void showMedalCounter() {
		hasPending = false;
		obtainBack(47, -1);
		obtainBack(48, -1);
		obtainBack(49, -1);
		markRefresh(47);
		markRefresh(48);
		markRefresh(49);
	}

	static void holdMedalCounter(int delay) {
		counterHidden = false;
		hasPending = true;
		counterDelay = delay;
	}

	static void hideMedalCounter() {
		markSkipRequested(47);
		markSkipRequested(48);
		markSkipRequested(49);
	}

	static void releaseMedalCounter(boolean hideNow) {
		hasPending = false;
		if (hideNow) {
			counterHidden = true;
		} else {
			counterHidden = false;
		}
	}

	static void showMedalReward(int row) {
		obtainBack(54, 0);
		markRefresh(54);
	}

	static void hideMedalReward() {
		markSkipRequested(54);
	}

	/** Opens the judge's wait card (kind 16) and its spinner (kind 17); both end by themselves. */
	static void showJudgeWait() {
		obtainBack(16, -1);
		obtainBack(17, -1);
		markRefresh(16);
		markRefresh(17);
	}

	static void showFastForward() {
		obtainBack(56, -1);
		markRefresh(56);
	}

	static void hideFastForward() {
		markSkipRequested(56);
	}

	static void showStartButton(int delay) {
		showStartButton(true, delay);
	}

	static void showStartButton(boolean start, int delay) {
		startMode = start;
		obtainBack(55, delay);
		markRefresh(55);
	}

	static void hideStartButton(boolean withoutBlink) {
		skipBlink = withoutBlink;
		markSkipRequested(55);
	}

	static void showSettingsPanel(boolean enabled) {
		isExpanded = enabled;
		markSkipRequested(3);
		for (int hand = 0; hand < 7; hand++) {
			obtainBack(15, hand);
			obtainBack(14, hand);
		}
		markRefresh(15);
		markRefresh(14);
		if (enabled) {
			for (int hand = 0; hand < 4; hand++) {
				obtainBack(50, hand);
			}
			markRefresh(50);
			if (!SaveData.askBeforeMedals) {
				obtainBack(59, -1);
				markRefresh(59);
			}
		}
	}

	static void hideSettingsPanel(int edge) {
		markSkipRequested(3);
		lastStage = edge;
		markSkipRequested(14);
		markSkipRequested(15);
		markSkipRequested(50);
		markSkipRequested(59);
	}

	static int findEntryAt(boolean isPortrait, int touchX, int touchY) {
		// This shears touchY by tan(20 degrees), about 0.364, relative to x = 297, to undo the
		// board tilt. For example, touchX 397 adds 36.
		touchY += (int) ((touchX - 297) * Math.tan(0.3490658503988659)); // Compensate for the tilted board.

		int hitEdge = -1;
		for (Iterator it = effects.iterator(); it.hasNext(); ) {
			Effect e = (Effect) it.next();
			if (e.state == 15) {
				int posx = (int) e.posX;
				int posy = (int) e.posY;
				int sizew;
				int sizeh;
				// Edge 2 in portrait gets a 600-wide box pushed down 60 pixels, and is then split
				// by x into edges 7 to 10.
				if (e.edge == 2 && isPortrait) {
					sizew = 600;
					posy += 60;
				} else {
					sizew = entryWidths[e.edge];
				}
				sizeh = (int) e.sizeH;
				if (posx <= touchX && touchX < posx + sizew && posy <= touchY && touchY < posy + sizeh) {
					hitEdge = e.edge;
					break;
				}
			}
		}
		if (hitEdge == 2 && isPortrait) {
			if (touchX < 290)
				hitEdge = 7;
			else if (touchX < 420)
				hitEdge = 8;
			else if (touchX < 540)
				hitEdge = 9;
			else
				hitEdge = 10;
		}
		return hitEdge;
	}

	static void selectListItem(int mmx) {
		int verticalOffset = screenWidth / 2 - 256 + 44 - 12;
		// Each list item spans 25 pixels. The index is clamped into 0..labels.length-1, so labels
		// must not be empty.
		int newListOffset = (mmx - verticalOffset) / UI_CELL_STEPS;
		if (newListOffset < 0) newListOffset = 0;
		if (labels.length <= newListOffset) newListOffset = labels.length - 1;
		isCompact = true;
		// State is reset only when the index really changes, but indexChanged is always set.
		if (pageIndexes[activeSlot] != newListOffset) {
			touchHeld = true;
			pageIndexes[activeSlot] = newListOffset;
			frontBuffer = 0;
			counters[frontBuffer] = 0;
			backPending = true;
			dragOffset = 0;
		}
		indexChanged = true;
		flipFlag = false;
	}

	static void scrollSelection(int delta) {
		int newListOffset = pageIndexes[activeSlot] + delta;
		// Scrolling wraps around: stepping below 0 goes to the last item, and stepping past the
		// end goes to 0.
		if (newListOffset < 0) {
			newListOffset = labels.length - 1;
		}
		if (labels.length <= newListOffset) {
			newListOffset = 0;
		}
		touchHeld = true;
		pageIndexes[activeSlot] = newListOffset;
		frontBuffer = 0;
		counters[frontBuffer] = 0;
		backPending = true;
		dragOffset = 0;
		indexChanged = true;
		flipFlag = true;
	}

	static boolean isInSideArea(int mmx, int mmy) {
		if (mmx < screenWidth / 2) {
			// The hot zones are 104 pixels wide at each screen side and 180 pixels tall, centred
			// 30 pixels below the middle of the screen.
			return mmx < PAGE_SIDE_HOTZONE_PAD && screenHeight / 2 + 30 - 90 < mmy && mmy < screenHeight / 2 + 30 + 90;
		} else {
			return screenWidth - PAGE_SIDE_HOTZONE_PAD < mmx && screenHeight / 2 + 30 - 90 < mmy && mmy < screenHeight / 2 + 30 + 90;
		}
	}

	static boolean isInListArea(int mmx, int mmy) {
		int t_left = screenWidth / 2 - 256;
		int t_bottom = screenHeight / 2 + (220 + baseOffset) / 2 - 90 + 30;
		// The list width grows by 25 pixels per label plus 56 pixels of padding.
		int t_width = 44 + UI_CELL_STEPS * labels.length + 12;
		int t_right = t_left + t_width;
		int t_top = t_bottom + 90;
		return t_left <= mmx && mmx < t_right && t_bottom <= mmy && mmy < t_top;
	}


	static boolean isInPanelArea(int mmx, int mmy) {
		int t_left = screenWidth / 2 - 256;
		int t_height = 220 + baseOffset;
		int t_top = screenHeight / 2 - t_height / 2 + 130 + 30;
		int t_right = t_left + 512;
		int t_bottom = t_top + baseOffset;
		return t_left <= mmx && mmx < t_right && t_top <= mmy && mmy < t_bottom;
	}

	static boolean isInCornerArea(int mmx, int mmy) {
		int t_left = screenWidth / 2 - 256;
		int t_top = screenHeight / 2 + 256 - 80;
		int t_right = t_left + 120;
		int t_bottom = t_top + 80;
		return t_left <= mmx && mmx < t_right && t_top <= mmy && mmy < t_bottom;
	}

	static int getTouchedButton(int mmx, int mmy) {
		int touched = 0;
		int t_left = screenWidth / 2 - 256 + 30 + PAGE_CORNER_TAP_PAD;
		int t_center = screenHeight / 2 + 256 + (baseOffset - 292) / 2;
		int t_right = screenWidth / 2 + 256 - 183 - 30 + PAGE_CORNER_TAP_PAD;
		// The buttons are 130-pixel squares. When the two overlap, the right button (-1) wins
		// because it is checked second. 0 means no button was touched.
		if ((t_center - PAGE_CORNER_TAP_PAD < mmy) && (mmy < t_center + PAGE_CORNER_TAP_PAD)) {
			if ((t_left - PAGE_CORNER_TAP_PAD < mmx) && (mmx < t_left + PAGE_CORNER_TAP_PAD)) {
				touched = 1;
			}
			if ((t_right - PAGE_CORNER_TAP_PAD < mmx) && (mmx < t_right + PAGE_CORNER_TAP_PAD)) {
				touched = -1;
			}
		}
		return touched;
	}

	static void hideModeEntries(int isPortrait) {
		// This mirrors setMode: entry 12 exists for every mode except 2 and 4. The check on
		// cardMode here relies on mode 4 never leaving entry 12 behind.
		if (cardMode != 2) {
			markSkipRequested(12);
		}
		switch (cardMode) {
			case 1:
				markSkipRequested(7);
				markHidden(7);

				markSkipRequested(20);
				markSkipRequested(31);
				markSkipRequested(32);
				break;
			case 2:
			case 4:
				markSkipRequested(21);
				markSkipRequested(22);
				markSkipRequested(23);
				markSkipRequested(24);
				markSkipRequested(25);
				markSkipRequested(26);
				markSkipRequested(27);
				markSkipRequested(28);
				markSkipRequested(29);
				markSkipRequested(30);
				markSkipRequested(53);

				markSkipRequested(60);
				markSkipRequested(61);
				break;
			case 0:
				markSkipRequested(4);
				markSkipRequested(7);
				markHidden(7);
				break;
			case 7:
				if (dirty) {
					markSkipRequested(7);
					markHidden(7);
				} else {
					markSkipRequested(10);
					markSkipRequested(11);
					// isPortrait == 1 closes entry 10; any other value closes entry 11.
					if (isPortrait == 1) {
						markHidden(10);
					} else {
						markHidden(11);
					}
				}
				break;
			case 8:
			case 12:
			case 13:
			case 14:
			case 15:
			case 17:
			case 18:
			case 19:
			case 20:
				markSkipRequested(7);
				markHidden(7);
				break;
			// Case 9 falls through into default, matching setMode.
			case 9:
				markSkipRequested(63);
			default:
				markSkipRequested(10);
				markSkipRequested(11);
				if (isPortrait == 1) {
					markHidden(10);
				} else {
					markHidden(11);
				}
				break;
		}
	}

	static void showDetailPage(boolean enabled, String title, int index, int row, String str, int page) {
		isPaused2 = enabled;
		waitBase = page;
		stageTitle = title;
		// This zero-pads the index to two digits, for example index 4 becomes "05". Values of 100
		// or more keep only their last two digits.
		counterLabel = String.format(Locale.ENGLISH, "0%d", new Object[]{index + 1});
		counterLabel = counterLabel.substring(counterLabel.length() - 2);
		pendingCount = 12;
		infoType = row;
		bodyText = str;
		if (ResourceStrings.isJapanese) {
			// Japanese text gets spaces around the body here. Splitting with a limit of -1 keeps
			// trailing empty lines.
			str = ResourceStrings.infoBeforeLines[row] + " " + bodyText + " " + ResourceStrings.infoAfterLines[row];
		} else {
			str = ResourceStrings.infoBeforeLines[row] + bodyText + ResourceStrings.infoAfterLines[row];
		}
		bodyLines = str.split("\n", -1);
		obtainFront(0, 13, row);
		markRefresh(13);
		columnOffset = screenWidth / 2 - 256 + 30 - 80 + 210;
		posY2 = screenHeight / 2 + 205 - 30 - 27 - 2;
		lineSpacing = 0.8f;
		textColor = 0xffffff;
		obtainBack(19, 20);
		markRefresh(19);
	}

	/**
	 * This only sets stepCount on the first effect with state 19, if one exists.
	 */
	private static void setTimerReady() {
		for (int i = 0; i < effects.size(); i++) {
			Effect e = (Effect) effects.get(i);
			if (e.state == 19) {
				e.stepCount = 20;
				break;
			}
		}
	}

	static void hideDetailPage(boolean atOnce) {
		// At once uses markFinished; otherwise markSkipRequested lets them leave animated.
		if (atOnce) {
			markFinished(13);
			markFinished(19);
		} else {
			markSkipRequested(13);
			markSkipRequested(19);
		}
	}

  /**
   * Shared state and helpers for the panel elements.
   */
    static boolean subStageMode;
    static boolean hasHint;

    // Text and color state
    static boolean isDrawing;


    /**
     * Opens the panel with a title and a two-digit number label.
     *
     * @param title  The title text
     * @param number Zero-based number shown as a two-digit label
     * @param side   0 for the upper layout, anything else for the lower one
     * @param mode   Color mode of the text
     */
    static void showResultBubble(String title, int number, int side, int mode) {
        // Clearing sub-stage mode and the hint before setting up elements keeps state left from
        // openSubStage out of this panel.
        subStageMode = false;
        hasHint = false;
        bubbleKind = 0;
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
        columnOffset = screenWidth / 2 - 180 + 110 - 10;
        if (side == 0) {
            posY2 = screenHeight / 2 - 150 + 26;
        } else {
            // The lower layout places the text relative to the bottom of the screen, mirroring the
            // upper offset.
            posY2 = screenHeight - (screenHeight / 2 - 150 + 26 + 25) - 25 + 245 - 3 - 40;
        }
        lineSpacing = 0.6F;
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
    static boolean hasResultBubble() {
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
        // Unlike showResultBubble, element 38 is not set up and the title and counter labels are
        // left unchanged.
        subStageMode = true;
        minValue = value;
        bubbleKind = 1;
        hasHint = false;
        obtainBack(37, side);
        obtainBack(39, side);
        columnOffset = screenWidth / 2 - 180 + 110 - 10;
        if (side == 0) {
            posY2 = screenHeight / 2 - 150 + 26;
        } else {
            posY2 = screenHeight - (screenHeight / 2 - 150 + 26 + 25) - 25 + 245 - 3 - 40;
        }
        lineSpacing = 0.6F;
        // Text color 0 here is fully transparent black as an ARGB value, unlike the opaque colors
        // set in showResultBubble.
        textColor = 0;
        obtainBack(19, 1);
        markRefresh(37);
    }

    /**
     * Closes the result bubble (37-39) and its prompt (19).
     *
     * @param atOnce Whether to use markFinished
     */
    static void hideResultBubble(boolean atOnce) {
        if (atOnce) {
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
     * Whether a tap ended on the detail page (13).
     *
     * @param tracker The input interface to get operations from
     */
    static boolean touchesDetailPage(TouchTracker tracker) {
        return tracker.hasTap() && hitTestAny(detailPageIds, tracker.tapPoint.x, tracker.tapPoint.y);
    }

    /**
     * Whether a tap ended on the OK button (7).
     *
     * @param tracker The input interface to get operations from
     */
    static boolean touchesOkButton(TouchTracker tracker) {
        return tracker.hasTap() && hitTestAny(okButtonIds, tracker.tapPoint.x, tracker.tapPoint.y);
    }

    /**
     * Whether a tap ended on the TAP TO START button (55).
     *
     * @param tracker The input interface to get operations from
     */
    static boolean touchesStartButton(TouchTracker tracker) {
        return tracker.hasTap() && hitTestAny(startButtonIds, tracker.tapPoint.x, tracker.tapPoint.y);
    }

    /**
     * Whether a press holds TOUCH TO FAST FORWARD (56), its hit box being extended 20 pixels
     * downwards.
     *
     * @param tracker The input interface to get operations from
     */
    static boolean holdsFastForward(TouchTracker tracker) {
        // Uses the press position rather than the flick end, unlike the zone checks.
        if (tracker.isDown()) {
            float touchX = tracker.downPoint.x;
            float touchY = tracker.downPoint.y;
            for (Effect e : (List<Effect>) effects)
                for (int id : fastForwardIds)
                    if (e.state == id && e.posX <= touchX && touchX < e.posX + e.sizeW && e.posY <= touchY && touchY < e.posY + e.sizeH + 20.0F)
                        return true;
        }
        return false;
    }

    /**
     * Whether a tap ended on the hint book's banner (60).
     *
     * @param tracker The input interface to get operations from
     */
    static boolean touchesBookBanner(TouchTracker tracker) {
        return tracker.hasTap() && hitTestAny(bookBannerIds, tracker.tapPoint.x, tracker.tapPoint.y);
    }

    static void hideLineIntro() {
        markSkipRequested(8);
        markSkipRequested(6);
        markSkipRequested(19);
        // Element 58 is only skipped when the current stage has more than one entry.
        if (1 < SaveData.stages[currentStage].timer)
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
        columnOffset = screenWidth / 2 - 256 + 30 - 80 + 210;
        posY2 = screenHeight / 2 - 354 + 512 - 60 + 200 - 2;
        lineSpacing = 0.8F;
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
     * Moves the brightness down towards 40960 (0.625 in 16.16 fixed point), or
     * sets it there at once.
     *
     * @param isOtherSide whether to set the value at once
     */
    private void fadeOutAlpha(boolean isOtherSide) {
        if (isOtherSide) {
            tick1 = 40960;
        } else if (40960 < tick1) {
            // Steps of 6144 take 65536 down to 40960 in five calls, the last step being clamped.
            tick1 -= 6144;
            if (tick1 < 40960) {
                tick1 = 40960;
            }
        }
        // All three colour channels get the same value, so the element dims evenly.
        tick2 = tick1;
        tick3 = tick1;
    }

    /**
     * Moves the brightness up towards 65536 (1.0 in 16.16 fixed point), or sets
     * it there at once.
     *
     * @param isOtherSide whether to set the value at once
     */
    private void fadeInAlpha(boolean isOtherSide) {
        if (isOtherSide) {
            tick1 = 65536;
        } else if (tick1 < 65536) {
            // Steps of 6144 take 40960 up to 65536 in five calls, the last step being clamped at
            // 65536.
            tick1 += 6144;
            if (65536 < tick1) {
                tick1 = 65536;
            }
        }
        tick2 = tick1;
        tick3 = tick1;
    }

    /**
     * Computes a 0..256 level from the scroll offset: the current page fades
     * out past 256, other pages fade in within 256.
     */
    private int computeScrollOffset() {
        // Starts at full level (0x10000), which is kept for the current page while the offset
        // stays within -256..256.
        int off = 0x10000;
        if (frontBuffer == edge) {
            if (256 < dragOffset) {
                // For the current page past 256 the level drops linearly, e.g. offset 384 gives
                // 0x10000 * 128 / 256 = 0x8000, returned as 128.
                off = 0x10000 * (512 - dragOffset) / 256;
            } else if (dragOffset < -256) {
                off = 0x10000 * (dragOffset + 512) / 256;
            }
        } else if (dragOffset != 0) {
            if (dragOffset > 0) {
                if (256 >= dragOffset) {
                    // For other pages the level rises with distance, e.g. offset 128 gives 0x8000,
                    // returned as 128; beyond 256 it stays at full level.
                    off = 0x10000 * dragOffset / 256;
                }
            } else if (dragOffset < 0) {
                if (dragOffset >= -256) {
                    off = 0x10000 * -dragOffset / 256;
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

  /**
   * Per-frame animator for board and menu elements. prepare() steps the element selected by "state",
   * with "extraX" as the phase inside that state and "frameIndex" as the position in the current
   * curve table.
   */
	static boolean lastHighlightOn;
	static int selectedMode;
	static boolean slideInVertical;
	static boolean slideOutVertical;
	static boolean scoreShown;
	static boolean timeWarnReset;
	static boolean snapMoves;
	static boolean isStage;
	static boolean holdPosition;
	static boolean isCompact;
	static boolean hasBonus;
	static String[][] descriptions;
	private static int frontBuffer;
	private static float flingX;
	private static boolean opening;
	private static boolean isPlaying;
	private static float flingY;
	static boolean canUndo;
	static boolean canRedo;
	static int flashFrames;
	private static int stepCount2;
	private static boolean skipScore;
	static boolean flashEnabled;
	private static int slideOffset;
	private static int wobblePhase;
	static List[] pageLists;
	static boolean bounceDone;
	static boolean isBoldText;
	static boolean flashRequested;
	static boolean highlightOn;
	private static int[] pageHeights;
	private static int[] thumbHeights;
	static boolean hintVisible;
	private static int[] ramps;
	private static int[] bounceOffsets;
	private static int[] bounceTable;
	private static int[] returnWeights;
	private static int[][] curveG;
	private static int[][] popCurve;
	private static int[][] successCurve;
	private static int[][] curveD;
	private static int[][] curveA;
	private static int[][] scoreCurve;
	private static int[][] showCurve;
	private static int[][] hideCurve;
	private static int[] slideInOffsets;
	private static int[][] slideCurve;
	private static int[] heightSteps;
	private static float[][] zoomSteps;
	private static int[] colorPalette2;
	private static int[][] textColors;
	private int hiddenFrames;
	private int shownFrames;
	private int displayedStars;
	private int lastPage;
	private int lastDelta;
	private boolean isPageLocked;
	private int blinkFrames;
	private int flashTimer;
	private boolean lastPanelOn;
	private int appliedMode;
	private boolean isTouchable;
	private int fadeLevel;
	private int blinkCounter;
	private int dialIndex;
	// Colour of the moves digits, an index into textColors (7 is white).
	private int frameColor;
	private static boolean useColorTable;

	@Override
	final void prepare() {
		// Only runs when refresh is set, so every state machine below freezes while refresh is
		// clear.
		if(refresh) {
			int again;
			// Advances the animation of the current state; a nonzero "again" runs it once more in the same frame.
			do {
				// Each state handles its own phase. "break update" ends the frame's step with
				// again forced to 0. "continue" re-tests the loop with whatever again holds.
				update: switch(state) {
					case 0:
						switch(extraX) {
							case 0:
								// canRetry is set on every pass through phase 0, which allows
								// states 33 and 43 to start their slide-ins.
								canRetry = true;
								// Without closingFlag the element takes the alternate entry in
								// phase 9. That entry sits a further 85 px left, uses a lower
								// alpha, and skips the wait in phases 1 and 2.
								if(!closingFlag) {
									extraX = 9;
									again = 1;
									continue;
								}
								// Slides in from the left along gridWidths. The element ends 35 px
								// from the left edge, less the table value.
								posX = -35 - gridWidths[frameIndex];
								// Converts the pixel position to normalized device X in the range
								// -1..1, measured at the element's center. For example, with
								// screenWidth 800, sizeW 100 and posX 350, the center is at 400,
								// which gives 0.
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								// alphaFixed is 16.16 fixed point, so 65536 is fully opaque.
								alphaFixed = 65536;
								frameIndex++;
								// frameIndex has already been advanced, so this ends the slide
								// right after the last table entry has been used.
								if(frameIndex == gridWidths.length) {
									closingFlag = false;
									isActive = true;
									// Holds for about three frames in phase 1 before the slide-out
									// continues. The element moves on once stepCount drops below
									// 0.
									stepCount = 2;
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 1:
								stepCount--;
								if(!skipRequested && stepCount >= 0) {
									break update;
								}
								frameIndex = 0;
								// On the first pass edge is 0, so it is only set to 1. From the
								// second pass onward, hasEffect(15) runs, and a failure that was
								// not cancelled sets clearFlag.
								if(edge != 0) {
									if(!hasEffect(15) && !cancelFlag) {
										clearFlag = true;
									}
								} else {
									edge = 1;
								}
								// A skip replays the next phase within the same frame, so skipping
								// does not cost a visible frame.
								again = skipRequested ? 1 : 0;
								extraX++;
								continue;
							case 2:
								// Runs in 4 steps of 10 up to 40. posX moves a further 85 px left
								// and alpha drops from 100% to 90%. For example, at frameIndex 40,
								// posX is -120 and alpha is 58982.
								frameIndex += 10;
								posX = -35 - frameIndex * 85 / 40;
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								alphaFixed = (100 - frameIndex * 10 / 40) * 65536 / 100;
								// frameIndex only ever lands on 10, 20, 30 or 40, so the != test
								// ends the slide exactly at 40.
								if(!skipRequested && frameIndex != 40) {
									break update;
								}
								// A skip can leave the slide partway, so the end position is
								// written again here.
								frameIndex = 40;
								posX = -35 - frameIndex * 85 / 40;
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								alphaFixed = (100 - frameIndex * 10 / 40) * 65536 / 100;
								again = skipRequested ? 1 : 0;
								extraX++;
								continue;
							case 3:
								// clearFlag chooses whether the element fades in or fades out
								// while it waits in this phase.
								if(!clearFlag) {
									fadeOutAlpha(false);
								} else {
									fadeInAlpha(false);
								}
								// The element stays in phase 3 until it is hidden or a skip
								// arrives.
								if(!isHidden && !skipRequested) {
									break update;
								}
								isActive = false;
								skipRequested = false;
								fadeInAlpha(true);
								frameIndex = 0;
								// When the element is being dismissed rather than hidden, the
								// linked elements 8, 6 and 19 are acquired. If enemies remain, the
								// flow jumps to the gridX slide in phase 7.
								if(!isHidden) {
									pendingCount = 2;
									obtainBack(8, 1);
									obtainBack(6, 1);
									obtainBack(19, 20);
									if(enemyCount > 0) {
										extraX = 7;
										again = 1;
										continue;
									}
								}
								extraX++;
								break;
							case 4:
								// Phase 4 falls through to the shared slide-out below the switch.
								break;
							case 5:
								if(skipRequested) {
									markSkipRequested(8);
									markSkipRequested(6);
									// Element 58 exists only when the current stage has more than
									// one entry.
									if(1 < SaveData.stages[currentStage].timer) {
										markSkipRequested(58);
									}
									skipRequested = false;
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 6:
								if(skipRequested) {
									skipRequested = false;
									frameIndex = 0;
									extraX = 0;
									again = 0;
									continue;
								}
								break update;
							case 7:
								frameIndex++;
								// frameIndex is pre-incremented, so gridX[0] is never shown. The
								// slide finishes on the last entry.
								posX = gridX[frameIndex];
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								if(frameIndex == gridX.length - 1) {
									markRefresh(8);
									markRefresh(6);
									markRefresh(19);
									if(1 < SaveData.stages[currentStage].timer) {
										obtainBack(58, entryOffsets.length - 4);
										markRefresh(58);
									}
									// Goes back to phase 5 to wait for a skip, with the linked
									// elements refreshed.
									extraX = 5;
									again = 0;
									continue;
								}
								break update;
							case 8:
								if(!isHidden) {
									frameIndex = 0;
									extraX = 0;
									again = 1;
									continue;
								}
								break update;
							case 9:
								// This is the same slide as phase 0 but 85 px further left and at
								// 90% alpha (58982), which matches where phase 2 leaves off.
								posX = -35 - gridWidths[frameIndex] - 85;
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								alphaFixed = 58982;
								frameIndex++;
								if(frameIndex == gridWidths.length) {
									if(edge != 0) {
										if(!hasEffect(15) && !cancelFlag) {
											clearFlag = true;
										}
									} else {
										edge = 1;
									}
									isActive = true;
									// Skips phases 1 and 2 and starts waiting in phase 3 straight
									// away.
									extraX = 3;
									again = 0;
									continue;
								}
								break update;
							default:
								again = 0;
								continue;
						}
						// Shared slide-out used by phase 4 and by the fall-through from phase 3.
						// It moves 38 px per frame from -120, over 5 frames.
						frameIndex++;
						posX = -120 - frameIndex * 38;
						ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
						// After 5 frames a hidden element parks in phase 8 until it is shown
						// again. Otherwise the linked elements are refreshed and the flow moves
						// on.
						if(frameIndex == 5) {
							if(isHidden) {
								frameIndex = 0;
								extraX = 8;
								again = 0;
								continue;
							}
							markRefresh(8);
							markRefresh(6);
							markRefresh(19);
							if(1 < SaveData.stages[currentStage].timer) {
								obtainBack(58, 0);
								markRefresh(58);
							}
							extraX++;
							again = 0;
							continue;
						}
						break;
					case 1:
						panelExit: {
							switch(extraX) {
								case 0:
									// Right-edge panel slide-in. When pendingCount is 1, the panel
									// is pulled left by cursorY.
									posX = screenWidth - sizeW + gridHeights[frameIndex];
									if(pendingCount == 1) {
										posX -= cursorY;
									}
									ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									frameIndex++;
									if(frameIndex == gridHeights.length) {
										frameIndex = 0;
										extraX++;
										again = 0;
										continue;
									}
									break update;
								case 1:
									frameIndex++;
									// Fades from 100% to 90% over 10 frames, since frameIndex * 10
									// / 10 equals frameIndex. At frame 10, alpha is 58982.
									alphaFixed = (100 - frameIndex * 10 / 10) * 65536 / 100;
									if(pendingCount == 1) {
										posX = screenWidth - sizeW - cursorY;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									}
									if(frameIndex == 10) {
										extraX++;
										again = 0;
										continue;
									}
									break update;
								case 2:
									if(pendingCount == 1) {
										posX = screenWidth - sizeW - cursorY;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									}
									// The panel fades out only while cursorY is 0 and nothing is
									// cleared. Any other case keeps it faded in.
									if(cursorY == 0 && !clearFlag) {
										fadeOutAlpha(false);
									} else {
										fadeInAlpha(false);
									}
									if(skipRequested) {
										frameIndex = 0;
										extraX++;
										break;
									}
									break update;
								case 3:
									break;
								default:
									break panelExit;
							}
							// Slide-out to the right, 20 px per frame over 5 frames. The state
							// finishes on the fifth frame.
							frameIndex++;
							posX = screenWidth - sizeW + frameIndex * 20;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							if(frameIndex != 5) {
								break;
							}
							finished = true;
						}
						again = 0;
						continue;
					case 2:
					case 57:
						levelExit: {
							switch(extraX) {
								case 0:
									// State 57 shares this sequence but ends at once when editing
									// is off. Phase 2 also exits early for it.
									if(state == 57 && !isEditable) {
										finished = true;
										again = 0;
										continue;
									}
									posX = screenWidth - sizeW + gridHeights[frameIndex];
									// This mirrors state 1, but uses cursorX and pendingCount 0 in
									// place of cursorY and pendingCount 1.
									if(pendingCount == 0) {
										posX -= cursorX;
									}
									ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									frameIndex++;
									if(frameIndex == gridHeights.length) {
										frameIndex = 0;
										extraX++;
										again = 0;
										continue;
									}
									break update;
								case 1:
									frameIndex++;
									alphaFixed = (100 - frameIndex * 10 / 10) * 65536 / 100;
									if(pendingCount == 0) {
										posX = screenWidth - sizeW - cursorX;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									}
									if(frameIndex == 10) {
										extraX++;
										again = 0;
										continue;
									}
									break update;
								case 2:
									if(pendingCount == 0) {
										posX = screenWidth - sizeW - cursorX;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									}
									if(cursorX == 0 && !clearFlag) {
										fadeOutAlpha(false);
									} else {
										fadeInAlpha(false);
									}
									if(state == 57 && !isEditable || skipRequested) {
										frameIndex = 0;
										extraX++;
										break;
									}
									break update;
								case 3:
									break;
								default:
									break levelExit;
							}
							frameIndex++;
							posX = screenWidth - sizeW + frameIndex * 20;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							if(frameIndex != 5) {
								break;
							}
							finished = true;
						}
						again = 0;
						continue;
					case 3:
						{
							// zoom defaults to 1 for phases that do not set it. It feeds the
							// pulsing scale applied below.
							float zoom = 1.0f;
							zoomTail: {
								zoomEnter: {
									zoomGrow: {
										switch(extraX) {
											case 0:
												// A visible element slides in first (phase 1). A
												// hidden one stays in phase 0.
												if(!isHidden) {
													extraX++;
													break zoomEnter;
												}
												break zoomTail;
											case 1:
												break zoomEnter;
											case 2:
												if(!clearFlag) {
													fadeOutAlpha(false);
												} else {
													fadeInAlpha(false);
												}
												if(isHidden) {
													// Hiding during the wait jumps to phase 8 with
													// frameIndex 6. That phase then steps frameIndex
													// down to 0, retracting the element diagonally.
													extraX = 8;
													frameIndex = 6;
													break zoomTail;
												}
												if(skipRequested) {
													isCompact = false;
													fadeInAlpha(true);
													skipRequested = false;
													frameIndex = 0;
													extraX++;
													break zoomGrow;
												}
												break zoomTail;
											case 3:
												break zoomGrow;
											case 4:
												alphaFixed = 65536;
												frameIndex++;
												// Steps zoomSteps forward. Each row holds an angle,
												// a zoom and a brightness that is applied equally to
												// all three tick channels. Row 6 is the last one
												// read here.
												angle = zoomSteps[frameIndex][0];
												zoom = zoomSteps[frameIndex][1];
												tick1 = (int) zoomSteps[frameIndex][2];
												tick2 = tick1;
												tick3 = tick1;
												if(frameIndex == 6) {
													isCompact = true;
													hasBonus = false;
													extraX++;
												}
												break zoomTail;
											case 5:
												zoom = 0.75f;
												if(skipRequested) {
													isCompact = false;
													skipRequested = false;
													extraX++;
													break;
												}
												break zoomTail;
											case 6:
												break;
											case 7:
												alphaFixed = 65536;
												// Plays zoomSteps backwards to row 0. At row 0 it
												// re-arms the wait in phase 2 and queues a sound.
												frameIndex--;
												angle = zoomSteps[frameIndex][0];
												zoom = zoomSteps[frameIndex][1];
												tick1 = (int) zoomSteps[frameIndex][2];
												tick2 = tick1;
												tick3 = tick1;
												if(frameIndex == 0) {
													if(hasBonus) {
														clearFlag = true;
													}
													if(AppHolder.soundOn) {
														AppHolder.soundQueued = true;
													}
													isCompact = true;
													extraX = 2;
												}
												break zoomTail;
											case 8:
												// Retracts 38 px per frame both left and down. For
												// example, at frameIndex 5 the offset is 38.
												posX = 15 - (6 - frameIndex) * 38;
												ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
												posY = screenHeight - sizeH - 20.0f + (6 - frameIndex) * 38;
												ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
												alphaFixed = 65536;
												frameIndex--;
												if(frameIndex == 0) {
													extraX = 0;
												}
												break zoomTail;
											default:
												break zoomTail;
										}
										// Shrink path reached from phase 6. It walks the zoom
										// table down, and at row 3 it applies the final alpha
										// choice, hides the layer and triggers effect 3.
										frameIndex--;
										angle = zoomSteps[frameIndex][0];
										zoom = zoomSteps[frameIndex][1];
										tick1 = (int) zoomSteps[frameIndex][2];
										tick2 = tick1;
										tick3 = tick1;
										if(frameIndex == 3) {
											if(!clearFlag) {
												fadeOutAlpha(true);
											} else {
												fadeInAlpha(true);
											}
											alphaFixed = 0;
											layout = 0;
											updateTexCoords(3);
											extraX++;
										}
										break zoomTail;
									}
									// Grow path reached from phase 3. At row 3 it switches to draw
									// layer 3 and triggers effect 26.
									frameIndex++;
									angle = zoomSteps[frameIndex][0];
									zoom = zoomSteps[frameIndex][1];
									tick1 = (int) zoomSteps[frameIndex][2];
									tick2 = tick1;
									tick3 = tick1;
									if(frameIndex == 3) {
										alphaFixed = 0;
										layout = 3;
										updateTexCoords(26);
										extraX++;
									}
									break zoomTail;
								}
								// Diagonal slide-in along gridWidths to the bottom-left corner, 20
								// px above the bottom edge.
								posX = 15 - gridWidths[frameIndex];
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								posY = screenHeight - sizeH - 20.0f + gridWidths[frameIndex];
								ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
								alphaFixed = 58982;
								frameIndex++;
								if(frameIndex == gridWidths.length) {
									frameIndex = 0;
									extraX++;
									cancelFlag = false;
									isCompact = true;
								}
							}
							if(!isHidden) {
								// Pulses the scale by ±0.05 around zoom + 0.05. extraY is a phase
								// in degrees, and the % 360 keeps Math.sin's argument small.
								scale = zoom + 0.05f + (float) (0.05f * Math.sin(extraY % 360 * Math.PI / 180.0));
								// The phase advances only while waiting cleared in phase 2, or in
								// phase 5. stepCount2 mirrors it so that other elements can pulse
								// in sync.
								if(clearFlag && extraX == 2 || extraX == 5) {
									extraY += 10;
								}
								stepCount2 = extraY;
								again = 0;
								continue;
							}
							break;
						}
					case 4:
						bounceTail: {
							bounceReturn: {
								switch(extraX) {
									case 0:
										if(exitSide == 1) {
											angle = 180.0f;
										} else {
											angle = 0.0f;
										}
										// Spins in. Each earlier row adds 30° on top of the base
										// angle, which is 180° for event 1 and 0° otherwise.
										angle = (angle + (levelPairs.length - frameIndex - 1) * 30) % 360.0f;
										scale = 1.0f + levelPairs[frameIndex][0] / 100.0f;
										// 62259 is about 95% opacity in 16.16 fixed point.
										// levelPairs supplies the percentage of that value.
										alphaFixed = 62259 * levelPairs[frameIndex][1] / 100;
										frameIndex++;
										if(frameIndex == levelPairs.length) {
											extraX++;
											frameIndex = 0;
										}
										break bounceTail;
									case 1:
										{
											int offset = centerIndexes[frameIndex];
											// Interpolates from the side anchor toward "speed" by
											// a percentage from centerIndexes. At 0 the element is
											// at the anchor; at 100 it is at speed.
											posX = ((exitSide == 0 ? 15.0f : screenWidth - 15 - sizeW) * (100 - offset) + speed * offset) / 100.0f;
											ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
											extraY += 30;
											frameIndex++;
											if(frameIndex == centerIndexes.length) {
												extraX = 3;
												// Jumps to phase 3 with frameIndex at the table
												// length, so the fade reads bounceTable from the end
												// down to 0.
												frameIndex = bounceTable.length;
											}
											break bounceTail;
										}
									case 2:
									case 3:
										frameIndex--;
										alphaFixed = 62259 * bounceTable[frameIndex] / 100;
										if(frameIndex == 0) {
											extraX++;
											bounceDone = true;
											inView = false;
											isBoldText = false;
										}
										break bounceTail;
									case 4:
										// Waits hidden until a flash is requested or bold text is
										// turned on, then re-enters at phase 5.
										if(!flashRequested && !isBoldText) {
											break bounceTail;
										}
										if(exitSide == 1) {
											angle = 180.0f;
										} else {
											angle = 0.0f;
										}
										inView = true;
										alphaFixed = 0;
										scale = 1.0f;
										frameIndex = 0;
										extraY = 0;
										extraX++;
										break bounceReturn;
									case 5:
										break bounceReturn;
									case 6:
										if(!isBoldText) {
											frameIndex = 3;
											extraX++;
											break;
										}
										break bounceTail;
									case 7:
										break;
									case 8:
										stepCount--;
										if(stepCount < 0) {
											frameIndex = 3;
											extraX = 7;
										}
										break bounceTail;
									default:
										break bounceTail;
								}
								// A three-frame fade to zero. After it the element returns to
								// waiting in phase 4.
								frameIndex--;
								alphaFixed = 62259 * frameIndex / 3;
								if(frameIndex == 0) {
									isBoldText = false;
									alphaFixed = 0;
									inView = false;
									extraX = 4;
								}
								break bounceTail;
							}
							// Reads the last 4 entries of returnWeights. This requires the table
							// to hold at least 4 entries.
							int offset = returnWeights[returnWeights.length - 4 + frameIndex];
							posX = ((exitSide == 0 ? 15.0f : screenWidth - 15 - sizeW) * offset + speed * (100 - offset)) / 100.0f;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							frameIndex++;
							alphaFixed = 62259 * frameIndex / 4;
							if(frameIndex == 4) {
								// A pending flash holds the element for 5 frames in phase 8 before
								// it fades.
								if(flashRequested) {
									flashRequested = false;
									extraX = 8;
									stepCount = 5;
								} else {
									extraX++;
								}
							}
						}
						// Phases 4 to 8 keep the pulsing scale running.
						if(4 <= extraX && extraX <= 8) {
							scale = 1.05f + (float) (0.05f * Math.sin(extraY % 360 * Math.PI / 180.0));
							extraY += 10;
							again = 0;
							continue;
						}
						break;
					case 5:
						markerTail: {
							switch(extraX) {
								case 0:
									if(skipRequested) {
										// Places the marker at one of eight fixed spots, four
										// quarter positions near the edges and four near the
										// center. Any other row leaves the position unchanged.
										switch(selectedRow) {
											case 0:
												posX = 75.0f;
												posY = screenHeight * 3 / 4 - sizeH / 2.0f;
												break;
											case 1:
												posX = 75.0f;
												posY = screenHeight / 4 - sizeH / 2.0f;
												break;
											case 2:
												posX = screenWidth - sizeW - 75.0f;
												posY = screenHeight * 3 / 4 - sizeH / 2.0f;
												break;
											case 3:
												posX = screenWidth - sizeW - 75.0f;
												posY = screenHeight / 4 - sizeH / 2.0f;
												break;
											case 4:
												posX = 150.0f;
												posY = screenHeight / 2 - sizeH / 2.0f + 100.0f;
												break;
											case 5:
												posX = 150.0f;
												posY = screenHeight / 2 - sizeH / 2.0f - 100.0f;
												break;
											case 6:
												posX = screenWidth - sizeW - 150.0f;
												posY = screenHeight / 2 - sizeH / 2.0f + 100.0f;
												break;
											case 7:
												posX = screenWidth - sizeW - 150.0f;
												posY = screenHeight / 2 - sizeH / 2.0f - 100.0f;
												break;
											default:
												break;
										}
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
										skipRequested = false;
										inView = true;
										stepCount = 5;
										extraY = 0;
										alphaFixed = 62259;
										scale = 1.0f;
										extraX++;
									}
									break markerTail;
								case 1:
									if(skipRequested) {
										skipRequested = false;
										stepCount = 5;
									}
									extraY++;
									// Blinks on even frames for about 6 frames. A repeated skip
									// restarts the count.
									inView = (extraY & 1) == 0;
									stepCount--;
									if(stepCount < 0) {
										inView = true;
										extraY = 0;
										extraX++;
									}
									break markerTail;
								case 2:
									// A selectedRow of -1 dismisses the marker with a 5-frame
									// fade.
									if(selectedRow == -1) {
										frameIndex = 5;
										extraX++;
										break;
									}
									break markerTail;
								case 3:
									break;
								default:
									break markerTail;
							}
							frameIndex--;
							alphaFixed = 62259 * frameIndex / 5;
							if(frameIndex == 0) {
								inView = false;
								skipRequested = false;
								extraX = 0;
							}
						}
						// Phases 2 and 3 pulse with a ±0.1 scale at 30° per frame.
						if(2 <= extraX && extraX < 4) {
							scale = 1.1f + (float) (0.1f * Math.sin(extraY % 360 * Math.PI / 180.0));
							extraY += 30;
							again = 0;
							continue;
						}
						break;
					case 6:
					case 8:
					case 35:
						switch(extraX) {
							case 0:
								if(state == 35) {
									// State 35 slides in from the left or the right depending on
									// edge. States 6 and 8 fade in when edge is 0.
									if(edge == 0) {
										posX = screenWidth / 2 - sizeW / 2.0f + entryOffsets[frameIndex];
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									} else {
										posX = screenWidth / 2 - sizeW / 2.0f - entryOffsets[frameIndex];
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									}
									frameIndex++;
									if(frameIndex == entryOffsets.length) {
										extraX++;
										again = 0;
										continue;
									}
									break update;
								}
								if(edge == 0) {
									// Four steps of 16384 reach exactly 65536. This assumes
									// alphaFixed starts at 0 or at a multiple of 16384.
									alphaFixed += 16384;
									if(alphaFixed == 65536) {
										extraX++;
										again = 0;
										continue;
									}
									break update;
								}
								posX = screenWidth / 2 - sizeW / 2.0f - entryOffsets[frameIndex];
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								frameIndex++;
								if(frameIndex == entryOffsets.length) {
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 1:
								if(skipRequested) {
									frameIndex = 0;
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 2:
								// Slides off to the left at 150 px per frame over 5 frames.
								posX = screenWidth / 2 - sizeW / 2.0f - frameIndex * 150;
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								frameIndex++;
								if(frameIndex == 5) {
									// What happens on completion depends on the state and edge:
									// state 6 with edge 0 disables, state 6 otherwise skips
									// element 0, and state 35 with edge 1 shows a banner.
									if(state == 6) {
										if(edge == 0) {
											enabled = false;
										} else {
											markSkipRequested(0);
										}
									} else if(state == 35 && edge == 1) {
										showBanner(1);
									}
									finished = true;
									break;
								}
								break update;
							default:
								break;
						}
						again = 0;
						continue;
					case 7:
					case 10:
					case 11:
						switch(extraX) {
							case 0:
								stepCount--;
								// stepCount acts as a start delay. The pop curve begins once
								// stepCount is 0 or less.
								if(stepCount <= 0) {
									scale = popCurve[frameIndex][0] / 100.0f;
									// The curve's second column is 0..256, and shifting it left by
									// 8 gives 16.16 alpha. For example, 256 gives 65536.
									alphaFixed = popCurve[frameIndex][1] << 8;
									frameIndex++;
									if(frameIndex == popCurve.length) {
										// Starts the pulse 180° out of phase.
										extraY += 180;
										extraX++;
									}
								}
								break;
							case 1:
								if(skipRequested) {
									// With hidden set, the element flashes once (phase 3)
									// before fading out (phase 2).
									if(hidden) {
										alphaFixed = 0;
										stepCount = 1;
										extraX = 3;
										break;
									}
									extraX++;
								}
								break;
							case 2:
								alphaFixed -= 16384;
								if(alphaFixed == 0) {
									finished = true;
								}
								break;
							case 3:
								stepCount--;
								// Alternates between opaque and transparent on stepCount parity.
								// When stepCount reaches 0 the element fades out.
								if((stepCount & 1) == 0) {
									alphaFixed = 65536;
								} else {
									alphaFixed = 0;
								}
								if(stepCount == 0) {
									extraX = 2;
								}
								break;
							default:
								break;
						}
						if(extraX > 0) {
							scale = 1.0f + (float) (0.05f * Math.sin(extraY % 360 * Math.PI / 180.0));
							extraY += 10;
						}
						if(state == 7) {
							// State 7 is centered vertically on the panel below, which is
							// baseOffset plus 220 px tall.
							posY = screenHeight / 2 + (baseOffset + 220) / 2 - sizeH / 2.0f;
							ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							again = 0;
							continue;
						}
						break;
					case 9:
						switch(extraX) {
							case 0:
								// Walks offsetStepsLong backwards. The initial frameIndex is
								// expected to be the table length.
								frameIndex--;
								if(pendingCount == 0) {
									cursorX = offsetStepsLong[frameIndex];
								} else {
									cursorY = offsetStepsLong[frameIndex];
								}
								if(frameIndex == 0) {
									extraX++;
								}
								break;
							case 1:
								// Makes sure appliedMode and selectedMode agree. If there is no
								// selection, the applied mode is adopted; otherwise the selection
								// is applied and the page is redrawn.
								if(pendingCount == 0 && (selectedMode == -1 || appliedMode != selectedMode)) {
									if(selectedMode == -1) {
										selectedMode = appliedMode;
									} else {
										appliedMode = selectedMode;
									}
									updateModeLabel();
									drawPageFrame();
									// Restarts the dial animation from the end of offsetStepsShort.
									dialIndex = offsetStepsShort.length;
									setTimerReady();
								}
								if(dialIndex > 0) {
									dialIndex--;
								}
								if(skipRequested) {
									dialIndex = 0;
									extraX++;
								}
								if(pendingCount == 0) {
									cursorX = offsetStepsShort[dialIndex];
								}
								break;
							case 2:
								frameIndex++;
								if(pendingCount == 0) {
									cursorX = offsetStepsEased[frameIndex];
								} else {
									cursorY = offsetStepsEased[frameIndex];
								}
								// Ends on the last offsetStepsEased entry. frameIndex is
								// pre-incremented, so entry 0 is skipped.
								if(frameIndex == offsetStepsEased.length - 1) {
									clearFlag = true;
									finished = true;
								}
								break;
							default:
								break;
						}
						if(pendingCount == 0) {
							posX = screenWidth - cursorX;
						} else {
							posX = screenWidth - cursorY;
						}
						ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
						again = 0;
						continue;
					case 12:
						switch(extraX) {
							case 0:
								stepCount--;
								if(stepCount < 0) {
									extraX++;
									break;
								}
								break update;
							case 1:
								break;
							case 2:
								if(skipRequested) {
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 3:
								alphaFixed -= 16384;
								if(alphaFixed == 0) {
									if(!cancelFlag) {
										clearFlag = true;
									}
									finished = true;
									AppHolder.soundQueued = true;
									again = 0;
									continue;
								}
								break update;
							default:
								again = 0;
								continue;
						}
						scale = successCurve[frameIndex][0] / 100.0f;
						alphaFixed = successCurve[frameIndex][1] << 8;
						frameIndex++;
						if(frameIndex == successCurve.length) {
							// With cardMode 1, the extra element 31 appears (if enabled) and one
							// element 20 appears per caution rect of the current bitmap.
							if(cardMode == 1) {
								if(AppHolder.hasExtra) {
									obtainBack(31, -1);
									markRefresh(31);
								}
								for(int row = 0; row < cautionRects[cautionIndex].length; row++) {
									obtainBack(20, row);
									markRefresh(20);
								}
							}
							extraX++;
							again = 0;
							continue;
						}
						break;
					case 13:
						switch(extraX) {
							case 0:
								stepCount--;
								if(stepCount < 0) {
									// The enter curve either slides vertically (column 2 as a Y
									// offset from weight) or scales (column 0 as a percentage).
									if(slideInVertical) {
										posY = weight + curveD[frameIndex][2];
										ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
									} else {
										scale = curveD[frameIndex][0] / 100.0f;
									}
									alphaFixed = curveD[frameIndex][1] << 8;
									frameIndex++;
									if(frameIndex == curveD.length) {
										extraX++;
										again = 0;
										continue;
									}
								}
								break update;
							case 1:
								if(skipRequested) {
									extraX++;
									frameIndex = 0;
									again = 0;
									continue;
								}
								break update;
							case 2:
								if(slideOutVertical) {
									posY = weight + curveA[frameIndex][2];
									ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
								} else {
									scale = curveA[frameIndex][0] / 100.0f;
								}
								alphaFixed = curveA[frameIndex][1] << 8;
								frameIndex++;
								if(frameIndex == curveA.length) {
									// clearFlag is set except when edge is 1.
									if(edge != 1) {
										clearFlag = true;
									}
									AppHolder.soundQueued = true;
									finished = true;
									break;
								}
								break update;
							default:
								break;
						}
						again = 0;
						continue;
					case 14:
					case 15:
					case 50:
					case 59:
						slideTail: {
							slideWait: {
								switch(extraX) {
									case 0:
										stepCount--;
										if(stepCount < 0) {
											// State 50 waits until its dirty flag is set. In the
											// meantime a skip finishes it, or it becomes touchable
											// and polls every frame.
											if(state != 50 || dirtyFlags[edge]) {
												frameIndex = 0;
												inView = true;
												extraX++;
												break;
											}
											if(skipRequested) {
												finished = true;
											} else {
												isTouchable = true;
												stepCount = 0;
											}
										}
										break slideTail;
									case 1:
										break;
									case 2:
										break slideWait;
									case 3:
										alphaFixed -= 16384;
										if(alphaFixed == 0) {
											// A touchable element restarts from phase 0 after
											// fading out, rather than finishing.
											if(isTouchable) {
												stepCount = 0;
												extraX = 0;
											} else {
												finished = true;
											}
										}
										break slideTail;
									case 4:
										stepCount--;
										if((stepCount & 1) == 0) {
											alphaFixed = 65536;
										} else {
											alphaFixed = 0;
										}
										if(stepCount == 0) {
											extraX = 3;
										}
										break slideTail;
									default:
										break slideTail;
								}
								// Slides along slideCurve. Column 0 moves the element left and
								// down by the same amount; column 1 is the 0..256 alpha.
								alphaFixed = slideCurve[frameIndex][1] << 8;
								if(!holdPosition && !isTouchable) {
									int offset = slideCurve[frameIndex][0];
									posX = speed - offset;
									ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									posY = offset + weight;
									ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
								}
								frameIndex++;
								if(frameIndex != slideCurve.length) {
									break slideTail;
								}
								extraX++;
							}
							if(skipRequested) {
								isTouchable = false;
								// A matching lastStage flashes once before the fade. For state 50
								// the matching values are 2 or edge + 7; for the others it is edge
								// itself.
								if(state == 50) {
									if(lastStage != 2 && lastStage != edge + 7) {
										extraX++;
									} else {
										alphaFixed = 0;
										stepCount = 1;
										extraX = 4;
									}
								} else if(lastStage == edge) {
									alphaFixed = 0;
									stepCount = 1;
									extraX = 4;
								} else {
									extraX++;
								}
							} else if(state == 50 && !dirtyFlags[edge]) {
								isTouchable = true;
								extraX++;
							}
						}
						if(state == 14) {
							// When flashing is on with edge 5, the element is tinted red for
							// flashFrames frames and then faded out.
							if(edge == 5 && flashEnabled) {
								if(flashFrames > 0) {
									flashFrames--;
									tick1 = 61440;
									tick2 = 0;
									tick3 = 0;
									again = 0;
									continue;
								}
								fadeOutAlpha(true);
								again = 0;
								continue;
							}
							scale = 1.05f + (float) (0.05f * Math.sin(extraY % 360 * Math.PI / 180.0));
							// This pulse runs in reverse, with the phase decreasing by 10° each
							// frame.
							extraY -= 10;
							again = 0;
							continue;
						}
						break;
					case 16:
						switch(extraX) {
							case 0:
								stepCount--;
								if(stepCount <= 0) {
									scale = curveD[frameIndex][0] / 100.0f;
									alphaFixed = curveD[frameIndex][1] << 8;
									frameIndex++;
									if(frameIndex == curveD.length) {
										// Holds for a random 10 or more frames before the exit, or
										// until a skip. hasPending then lets state 17 leave as
										// well.
										stepCount = randomInt(10) + 10;
										extraX++;
										again = 0;
										continue;
									}
								}
								break update;
							case 1:
								stepCount--;
								if(stepCount >= 0 && !skipRequested) {
									break update;
								}
								hasPending = true;
								extraX++;
								frameIndex = 0;
								again = 0;
								continue;
							case 2:
								scale = curveA[frameIndex][0] / 100.0f;
								alphaFixed = curveA[frameIndex][1] << 8;
								frameIndex++;
								if(frameIndex == curveA.length) {
									if(stepCount < 0) {
										boolean skipped = skipRequested;
									}
									finished = true;
									break;
								}
								break update;
							default:
								break;
						}
						again = 0;
						continue;
					case 17:
						switch(extraX) {
							case 0:
								stepCount--;
								if(stepCount <= 0) {
									scale = curveG[frameIndex][0] / 100.0f;
									alphaFixed = curveG[frameIndex][1] << 8;
									frameIndex++;
									if(frameIndex == curveG.length) {
										extraX++;
									}
								}
								break;
							case 1:
								if(!hasPending && !skipRequested) {
									break;
								}
								extraX++;
								break;
							case 2:
								alphaFixed -= 16384;
								if(alphaFixed == 0) {
									finished = true;
								}
								break;
							default:
								break;
						}
						// The angle rotates 45° back on every second frame. The + 360 keeps the %
						// result non-negative.
						stepCount++;
						if((stepCount & 1) == 0) {
							angle = (angle - 45.0f + 360.0f) % 360.0f;
							again = 0;
							continue;
						}
						break;
					case 19:
						if(stepCount > 0) {
							stepCount--;
						}
						// After the delay the element blinks on a 4-frame-on, 4-frame-off cycle
						// using bit 2 of frameIndex.
						if(stepCount == 0 && (frameIndex & 4) == 0) {
							inView = true;
						} else {
							inView = false;
						}
						if(stepCount == 0) {
							frameIndex++;
						}
						if(skipRequested) {
							finished = true;
							again = 0;
							continue;
						}
						break;
					case 20:
						switch(extraX) {
							// The element alternates between hidden for hiddenFrames frames and shown
							// for shownFrames frames. Phase 0 does nothing, so something else has
							// to start phase 1.
							case 1:
								stepCount--;
								if(stepCount == 0) {
									stepCount = shownFrames;
									inView = true;
									frameIndex = 0;
									extraX++;
								}
								break;
							case 2:
								stepCount--;
								if(stepCount == 0) {
									stepCount = hiddenFrames;
									inView = false;
									extraX--;
								}
								break;
							default:
								break;
						}
						// Hidden on frames 14 and 15 of every 16, which gives a short flicker.
						if((frameIndex & 0xe) == 14) {
							alphaFixed = 0;
						} else {
							alphaFixed = 65536;
						}
						frameIndex++;
						if(skipRequested) {
							finished = true;
							again = 0;
							continue;
						}
						break;
					case 21:
						{
							pageTail: {
								pageSlideIn: {
									switch(extraX) {
										case 0:
											if(opening) {
												// The page opens by growing its visible height from
												// 292 px along heightSteps. The scroll counter is
												// clamped so it cannot go past the end of the
												// content or below 0.
												baseOffset = heightSteps[frameIndex] + 292;
												if(pageHeights[frontBuffer] - baseOffset < counters[frontBuffer]) {
													counters[frontBuffer] = pageHeights[frontBuffer] - baseOffset;
												}
												if(counters[frontBuffer] < 0) {
													counters[frontBuffer] = 0;
												}
												AppHolder.needsRedraw = true;
												frameIndex++;
												if(frameIndex == heightSteps.length) {
													// A stepCount of 0 makes the slide-in start at
													// frameIndex 5 of slideInOffsets.
													if(stepCount == 0) {
														frameIndex = 5;
													} else {
														frameIndex = 0;
													}
													extraX++;
												}
											} else if(skipRequested) {
												finished = true;
											}
											if(extraX != 0) {
												break pageSlideIn;
											}
											break pageTail;
										case 1:
											break pageSlideIn;
										case 2:
											if(skipRequested) {
												extraX++;
												frameIndex = 0;
												break;
											}
											break pageTail;
										case 3:
											break;
										default:
											break pageTail;
									}
									// Slides off at 150 px per frame in the direction given by
									// edge's sign. Setting slideOffset to 1000 marks the page as
									// gone for states 22 to 30.
									if(edge >= 0) {
										slideOffset = frameIndex * 150;
									} else {
										slideOffset = frameIndex * -150;
									}
									frameIndex++;
									if(frameIndex == 5) {
										slideOffset = 1000;
										clearFlag = true;
										finished = true;
									}
									break pageTail;
								}
								if(edge >= 0) {
									slideOffset = slideInOffsets[frameIndex];
								} else {
									slideOffset = -slideInOffsets[frameIndex];
								}
								frameIndex++;
								if(frameIndex == slideInOffsets.length) {
									extraX++;
									// Slot 1 also brings in overlays 60 and 61 once the slide-in
									// completes, unless it was skipped.
									if(activeSlot == 1 && !skipRequested) {
										obtainBack(60, -1);
										obtainBack(61, -1);
										markRefresh(60);
										markRefresh(61);
										AppHolder.needsRedraw = true;
									}
								}
							}
							// isPlaying is true only for the single frame after a press is queued.
							isPlaying = pressPending;
							if(pressPending) {
								pressPending = false;
							}
							if(flingX != 0.0f) {
								// Horizontal fling is clamped to ±150. Below that it decays by 25%
								// per frame and stops under 1 px. For example, 40 becomes 30 and
								// then 22.
								if(flingX < -150.0f) {
									flingX = -150.0f;
								} else if(150.0f < flingX) {
									flingX = 150.0f;
								} else {
									flingX = (flingX = (int) flingX) * 0.75f;
									if(-1.0f < flingX && flingX < 1.0f) {
										flingX = 0.0f;
									}
								}
								// Stops flinging once the drag is more than 384 px, three quarters
								// of a page, from rest.
								if(384 < dragOffset) {
									flingX = 0.0f;
								} else if(dragOffset < -384) {
									flingX = 0.0f;
								}
							}
							if(flingX != 0.0f) {
								scrollBy((int) flingX);
								touchHeld = false;
							}
							// A held touch leaves dragOffset alone. Otherwise the drag either
							// snaps or settles.
							if(touchHeld) {
								touchHeld = false;
							} else if(dragOffset != 0) {
								int settled;
								if(dragOffset > 0) {
									// Past half a page, 256 px, the offset halves its remaining
									// distance toward 512. At 512 the page turns and the buffers
									// swap. For example, 300 becomes 406, then 459.
									if(256 < dragOffset) {
										if(!hidden) {
											dragOffset = 512 - (512 - dragOffset) / 2;
										}
										if(dragOffset == 512) {
											flingX = 0.0f;
											dragOffset = 0;
											pageIndexes[activeSlot]++;
											// The page index wraps past the last label back to
											// page 0.
											if(pageIndexes[activeSlot] == labels.length) {
												pageIndexes[activeSlot] = 0;
											}
											isConfirmed = true;
											// frontBuffer alternates between 0 and 1. The new
											// front page starts scrolled to the top.
											frontBuffer = (frontBuffer + 1) % 2;
											counters[frontBuffer] = 0;
											settled = 0;
										} else {
											settled = 0;
										}
									} else if(flingX == 0.0f && !hidden && (dragOffset /= 2) == 0) {
										settled = 1;
									} else {
										settled = 0;
									}
								} else if(dragOffset < -256) {
									if(!hidden) {
										// Mirrors the positive case toward -512. For example, -300
										// becomes -406.
										dragOffset = (dragOffset + 512) / 2 - 512;
									}
									if(dragOffset == -512) {
										flingX = 0.0f;
										dragOffset = 0;
										pageIndexes[activeSlot]--;
										if(pageIndexes[activeSlot] < 0) {
											pageIndexes[activeSlot] = labels.length - 1;
										}
										isConfirmed = true;
										frontBuffer = (frontBuffer + 1) % 2;
										counters[frontBuffer] = 0;
										settled = 0;
									} else {
										settled = 0;
									}
								} else if(flingX == 0.0f && !hidden && (dragOffset /= 2) == 0) {
									settled = 1;
								} else {
									settled = 0;
								}
								if(settled != 0) {
									backPending = true;
									columnCount = pageIndexes[activeSlot];
									flingX = 0.0f;
								}
							}
							int step;
							// Vertical fling scrolls the page by up to 150 px per frame and decays
							// by 25% per frame.
							if(flingY != 0.0f) {
								if(flingY < -150.0f) {
									step = -150;
								} else if(150.0f < flingY) {
									step = 150;
								} else {
									step = (int) flingY;
									flingY *= 0.75f;
									if(-1.0f < flingY && flingY < 1.0f) {
										flingY = 0.0f;
									}
								}
							} else {
								step = 0;
							}
							// Scrolling is clamped to 0..(pageHeight - baseOffset). A page that
							// fits in the view is pinned at 0.
							if(baseOffset < pageHeights[frontBuffer]) {
								if(step >= 0) {
									counters[frontBuffer] += step;
									if(pageHeights[frontBuffer] - baseOffset < counters[frontBuffer]) {
										counters[frontBuffer] = pageHeights[frontBuffer] - baseOffset;
										flingY = 0.0f;
									}
								} else {
									counters[frontBuffer] += step;
									if(counters[frontBuffer] < 0) {
										counters[frontBuffer] = 0;
										flingY = 0.0f;
									}
								}
							} else {
								counters[frontBuffer] = 0;
								flingY = 0.0f;
							}
							wobblePhase += 10;
							again = 0;
							continue;
						}
					case 22:
						switch(extraX) {
							case 0:
								extraX++;
							case 1:
								if(skipRequested) {
									extraX++;
								}
								break;
							case 2:
								if(slideOffset == 1000) {
									finished = true;
								}
								break;
							default:
								break;
						}
						posX = speed + slideOffset;
						ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
						// The header sits above the page panel. The panel is baseOffset plus 220
						// px tall and centered, with a 30 px downward shift.
						posY = screenHeight / 2 - (baseOffset + 130 + 90) / 2 + 30;
						ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
						again = 0;
						continue;
					case 23:
						switch(extraX) {
							case 0:
								extraX++;
							case 1:
								if(skipRequested) {
									extraX++;
								}
								break;
							case 2:
								if(slideOffset == 1000) {
									finished = true;
								}
								break;
							default:
								break;
						}
						posX = speed + slideOffset;
						ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
						posY = screenHeight / 2 + (baseOffset + 130 + 90) / 2 - 90 + 30;
						ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
						again = 0;
						continue;
					case 24:
						switch(extraX) {
							case 0:
								isPageLocked = false;
								extraX++;
							case 1:
								if(skipRequested) {
									extraX++;
								}
								break;
							case 2:
								if(slideOffset == 1000) {
									finished = true;
								}
								break;
							default:
								break;
						}
						// A page change rebuilds the front buffer's layout. isPageLocked then
						// forces one section relayout once the page has been scrolled.
						if(lastPage != pageIndexes[activeSlot]) {
							lastPage = pageIndexes[activeSlot];
							counters[frontBuffer] = 0;
							lastDelta = -1;
							columnWidths[frontBuffer] = pageIndexes[activeSlot];
							pageHeights[frontBuffer] = layoutPage(frontBuffer, canvases[frontBuffer], pageIndexes[activeSlot]);
							schedulePageLoad(frontBuffer);
							isPageLocked = true;
						}
						// Rebuilds the back buffer for the page that was settled on, so the
						// neighbouring page is ready for the next drag.
						if(backPending) {
							backPending = false;
							columnWidths[(frontBuffer + 1) % 2] = columnCount;
							pageHeights[(frontBuffer + 1) % 2] = layoutPage((frontBuffer + 1) % 2, canvases[(frontBuffer + 1) % 2], columnCount);
							schedulePageLoad((frontBuffer + 1) % 2);
							isPageLocked = true;
						}
						if(frontBuffer == edge) {
							// The section relayout runs once, only after the page is at rest and
							// scrolled down.
							if(dragOffset == 0 && counters[frontBuffer] > 0 && isPageLocked) {
								columnWidths[frontBuffer] = pageIndexes[activeSlot];
								pageHeights[frontBuffer] = layoutSection(frontBuffer, canvases[frontBuffer], pageIndexes[activeSlot]);
								schedulePageLoad(frontBuffer);
								isPageLocked = false;
							}
							// The slide is redrawn only when cached bitmaps changed or the page
							// moved.
							if(drawCachedBitmaps(canvases[edge], edge) || dragOffset != 0 || lastDelta != counters[frontBuffer]) {
								lastDelta = counters[frontBuffer];
								drawPageSlide(edge);
								AppHolder.needsRedraw = true;
							}
						} else if(drawCachedBitmaps(canvases[edge], edge) || dragOffset != 0) {
							drawPageSlide(edge);
							AppHolder.needsRedraw = true;
						}
						if(frontBuffer == edge) {
							if(extraX == 1) {
								// The front page fades out linearly over the last 256 px of a
								// drag. For example, at dragOffset 384 the alpha is 32768.
								if(256 < dragOffset) {
									alphaFixed = (512 - dragOffset) * 65536 / 256;
								} else if(dragOffset < -256) {
									alphaFixed = (dragOffset + 512) * 65536 / 256;
								} else {
									alphaFixed = 65536;
								}
							}
							posX = screenWidth / 2 - 256 - dragOffset;
							speed = posX;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							inView = true;
						} else if(dragOffset == 0) {
							inView = false;
						} else {
							inView = true;
							if(dragOffset > 0) {
								posX = screenWidth / 2 + 256 - dragOffset;
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							} else {
								// The incoming page sits one full page (512 px) to the left or
								// right of the front page and fades in over the first 256 px.
								posX = screenWidth / 2 - 256 - 512 - dragOffset;
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							}
							speed = posX;
							if(extraX == 1) {
								if(dragOffset > 0) {
									if(256 < dragOffset) {
										alphaFixed = 65536;
									} else {
										alphaFixed = dragOffset * 65536 / 256;
									}
								} else if(dragOffset < 0) {
									if(dragOffset < -256) {
										alphaFixed = 65536;
									} else {
										alphaFixed = -dragOffset * 65536 / 256;
									}
								} else {
									alphaFixed = 0;
								}
							}
						}
						if(isPlaying) {
							// While pressed the page is dimmed to 75%. After release it brightens
							// by 1/16 per frame back to full.
							tick1 = 49152;
							tick2 = tick1;
							tick3 = tick1;
						} else {
							if(tick1 != 65536) {
								tick1 += 4096;
								if(65536 < tick1) {
									tick1 = 65536;
								}
							}
							tick2 = tick1;
							tick3 = tick1;
						}
						posX = speed + slideOffset;
						ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
						// The panel is as tall as the visible page height, and stageHeight mirrors
						// it for the vertex update.
						sizeH = baseOffset;
						posY = screenHeight / 2 - (baseOffset + 220) / 2 + 130 + 30;
						ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
						stageHeight = (int) sizeH;
						updateVertices2();
						again = 0;
						continue;
					case 25:
						switch(extraX) {
							case 0:
								frameIndex = 4;
								extraX++;
							case 1:
								if(frameIndex < 4) {
									frameIndex++;
								}
								if(skipRequested) {
									extraX++;
								}
								break;
							case 2:
								if(slideOffset == 1000) {
									finished = true;
								}
								break;
							default:
								break;
						}
						// The scroll track fades to at most 50% over 4 frames. It is shown only
						// while the page is idle, unpressed and taller than the view.
						alphaFixed = 32768 * frameIndex / 4;
						if(!isPlaying && dragOffset == 0 && pageHeights[frontBuffer] > baseOffset) {
							inView = true;
							sizeH = baseOffset - 12;
							posX = speed + slideOffset;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							posY = screenHeight / 2 - (baseOffset + 220) / 2 + 130 + 6 + 30;
							ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							updateVertices();
							again = 0;
							continue;
						}
						frameIndex = 0;
						inView = false;
						again = 0;
						continue;
					case 26:
						switch(extraX) {
							case 0:
								frameIndex = 3;
								extraX++;
							case 1:
								if(frameIndex < fadeInAlphas.length - 1) {
									frameIndex++;
								}
								if(skipRequested) {
									extraX++;
								}
								break;
							case 2:
								if(slideOffset == 1000) {
									finished = true;
								}
								break;
							default:
								break;
						}
						if(!isPlaying && dragOffset == 0 && pageHeights[frontBuffer] > baseOffset) {
							inView = true;
							if(hidden) {
								frameIndex = 4;
							}
							// The thumb height is proportional to the visible fraction of the
							// page. For example, with baseOffset 400 and pageHeight 800, the thumb
							// is 384 * 400 / 800 = 192.
							thumbHeights[frontBuffer] = (baseOffset - 12 - 4) * baseOffset / pageHeights[frontBuffer];
							sizeH = thumbHeights[frontBuffer];
							// The thumb position is proportional to the scroll, starts 8 px down,
							// and is clamped so the thumb stays inside the track.
							int pos = counters[frontBuffer] * baseOffset / pageHeights[frontBuffer] + 8;
							if(baseOffset - 6 - 2 - thumbHeights[frontBuffer] < pos) {
								pos = baseOffset - 6 - 2 - thumbHeights[frontBuffer];
							}
							posX = speed + slideOffset;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							posY = pos + (screenHeight / 2 - (baseOffset + 220) / 2 + 130) + 30;
							ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							updateVertices();
						} else {
							frameIndex = 0;
							inView = false;
						}
						// fadeInAlphas maps the fade step to alpha. Phase 0 starts at step 3, and
						// hidden forces step 4.
						alphaFixed = fadeInAlphas[frameIndex];
						again = 0;
						continue;
					case 27:
						switch(extraX) {
							case 0:
								extraX++;
							case 1:
								if(skipRequested) {
									extraX++;
								}
								break;
							case 2:
								if(slideOffset == 1000) {
									finished = true;
								}
								break;
							default:
								break;
						}
						if(lastPage != pageIndexes[activeSlot]) {
							lastPage = pageIndexes[activeSlot];
							// The page dot moves 25 px per page index and replays the scaleTable
							// pop whenever the page changes or jumps.
							posX = screenWidth / 2 - 256 + 44 + pageIndexes[activeSlot] * 25 - sizeW / 2.0f;
							speed = posX;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							frameIndex = scaleTable.length;
						}
						if(indexChanged) {
							frameIndex = scaleTable.length;
							indexChanged = false;
						}
						posX = speed + slideOffset;
						ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
						posY = screenHeight / 2 + (baseOffset + 130 + 90) / 2 - 90 + 39 - sizeH / 2.0f + 30.0f;
						ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
						if(frameIndex > 0) {
							frameIndex--;
							scale = scaleTable[frameIndex];
							extraY = 180;
							again = 0;
							continue;
						}
						scale = 0.8f + (float) (0.2f * Math.sin(extraY % 360 * Math.PI / 180.0));
						extraY += 10;
						again = 0;
						continue;
					case 28:
						{
							switch(extraX) {
								case 0:
									frameIndex = 4;
									extraX++;
								case 1:
									if(skipRequested) {
										extraX++;
									}
									break;
								case 2:
									if(slideOffset == 1000) {
										finished = true;
									}
									break;
								default:
									break;
							}
							// A negative dragIndex fades the top edge shadow in 2 steps per frame
							// over 20 units, with all color channels at full.
							if(dragIndex < 0) {
								dragIndex += 2;
								if(dragIndex > 0) {
									dragIndex = 0;
								}
								bounds[0] = 65536;
								bounds[1] = 65536;
								bounds[2] = 65536;
								bounds[4] = 65536;
								bounds[5] = 65536;
								bounds[6] = 65536;
								bounds[8] = 65536;
								bounds[9] = 65536;
								bounds[10] = 65536;
								bounds[12] = 65536;
								bounds[13] = 65536;
								bounds[14] = 65536;
								alphaFixed = -dragIndex * 65536 / 20;
								if(frontBuffer == edge) {
									inView = true;
								} else {
									inView = false;
								}
								posY = screenHeight / 2 - (baseOffset + 130 + 90) / 2 + 130 + 30;
								ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							} else {
								if(pageHeights[frontBuffer] <= baseOffset) {
									inView = false;
								} else {
									if(frontBuffer == edge) {
										int pixel = counters[frontBuffer];
										if(pixel < 0) {
											pixel = 0;
										}
										// The top shadow's strength grows with the scroll
										// distance, capped at the shadow's own height, and is then
										// scaled by the 4-frame fade.
										if(sizeH < pixel) {
											pixel = (int) sizeH;
										}
										alphaFixed = (int) (pixel * (32768 * frameIndex / 4) / sizeH);
										posX = screenWidth / 2 - 256 + 10 - dragOffset;
										speed = posX;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										inView = true;
									} else if(dragOffset == 0) {
										inView = false;
									} else {
										inView = true;
										int pixel = counters[(frontBuffer + 1) % 2];
										if(pixel < 0) {
											pixel = 0;
										}
										if(sizeH < pixel) {
											pixel = (int) sizeH;
										}
										alphaFixed = (int) (pixel * (32768 * frameIndex / 4) / sizeH);
										if(dragOffset > 0) {
											posX = screenWidth / 2 + 256 + 10 - dragOffset - 10;
											ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										} else {
											posX = screenWidth / 2 - 256 + 10 - 512 - dragOffset - 10;
											ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										}
										speed = posX;
									}
									posY = screenHeight / 2 - (baseOffset + 130 + 90) / 2 + 130 + 30;
									ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
								}
								// Once idle, the color channels are zeroed so that only the alpha
								// in bounds[3] and bounds[7] takes effect.
								bounds[0] = 0;
								bounds[1] = 0;
								bounds[2] = 0;
								bounds[4] = 0;
								bounds[5] = 0;
								bounds[6] = 0;
								bounds[8] = 0;
								bounds[9] = 0;
								bounds[10] = 0;
								bounds[12] = 0;
								bounds[13] = 0;
								bounds[14] = 0;
							}
							posX = speed + slideOffset;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							// Only the top-vertex alphas (3 and 7) are scaled by
							// computeScrollOffset, out of 256.
							int rel = computeScrollOffset();
							bounds[3] = alphaFixed * rel / 256;
							bounds[7] = rel * alphaFixed / 256;
							for(int i = 0; i < 16; i++) {
								colorData[i] = bounds[i];
							}
							colorBuffer.put(colorData);
							((Buffer) colorBuffer).position(0);
							again = 0;
							continue;
						}
					case 29:
						{
							switch(extraX) {
								case 0:
									frameIndex = 4;
									extraX++;
								case 1:
									if(skipRequested) {
										extraX++;
									}
									break;
								case 2:
									if(slideOffset == 1000) {
										finished = true;
									}
									break;
								default:
									break;
							}
							if(dragIndex > 0) {
								dragIndex -= 2;
								if(dragIndex < 0) {
									dragIndex = 0;
								}
								bounds[0] = 65536;
								bounds[1] = 65536;
								bounds[2] = 65536;
								bounds[4] = 65536;
								bounds[5] = 65536;
								bounds[6] = 65536;
								bounds[8] = 65536;
								bounds[9] = 65536;
								bounds[10] = 65536;
								bounds[12] = 65536;
								bounds[13] = 65536;
								bounds[14] = 65536;
								alphaFixed = dragIndex * 65536 / 20;
								if(frontBuffer == edge) {
									inView = true;
								} else {
									inView = false;
								}
								posY = screenHeight / 2 + (baseOffset + 130 + 90) / 2 - 90 - sizeH + 30.0f;
								ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							} else {
								if(pageHeights[edge] <= baseOffset) {
									inView = false;
								} else {
									if(frontBuffer == edge) {
										// The bottom shadow uses the distance still left to
										// scroll, so it fades out as the end of the page is
										// reached.
										int pixel = pageHeights[frontBuffer] - baseOffset - counters[frontBuffer];
										if(pixel < 0) {
											pixel = 0;
										}
										if(sizeH < pixel) {
											pixel = (int) sizeH;
										}
										alphaFixed = (int) (pixel * (32768 * frameIndex / 4) / sizeH);
										posX = screenWidth / 2 - 256 + 10 - dragOffset;
										speed = posX;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										inView = true;
									} else if(dragOffset == 0) {
										inView = false;
									} else {
										inView = true;
										int pixel = pageHeights[(frontBuffer + 1) % 2] - baseOffset - counters[(frontBuffer + 1) % 2];
										if(pixel < 0) {
											pixel = 0;
										}
										if(sizeH < pixel) {
											pixel = (int) sizeH;
										}
										alphaFixed = (int) (pixel * (32768 * frameIndex / 4) / sizeH);
										if(dragOffset > 0) {
											posX = screenWidth / 2 + 256 + 10 - dragOffset - 10;
											ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										} else {
											posX = screenWidth / 2 - 256 + 10 - 512 - dragOffset - 10;
											ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										}
										speed = posX;
									}
									posY = screenHeight / 2 + (baseOffset + 130 + 90) / 2 - 90 - sizeH + 30.0f;
									ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
								}
								bounds[0] = 0;
								bounds[1] = 0;
								bounds[2] = 0;
								bounds[4] = 0;
								bounds[5] = 0;
								bounds[6] = 0;
								bounds[8] = 0;
								bounds[9] = 0;
								bounds[10] = 0;
								bounds[12] = 0;
								bounds[13] = 0;
								bounds[14] = 0;
							}
							posX = speed + slideOffset;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							int rel = computeScrollOffset();
							// This is the bottom-vertex counterpart of state 28, writing alphas 11
							// and 15.
							bounds[11] = alphaFixed * rel / 256;
							bounds[15] = rel * alphaFixed / 256;
							for(int i = 0; i < 16; i++) {
								colorData[i] = bounds[i];
							}
							colorBuffer.put(colorData);
							((Buffer) colorBuffer).position(0);
							again = 0;
							continue;
						}
					case 30:
						{
							switch(extraX) {
								case 0:
									if(isConfirmed) {
										isConfirmed = false;
										frameIndex = 0;
									}
									// Pressing or dragging hides the counter at once. It then
									// fades back in over 4 frames.
									if(isPlaying && isCompact || dragOffset != 0) {
										frameIndex = 0;
									} else if(frameIndex < 4) {
										frameIndex++;
									}
									if(skipRequested) {
										extraX++;
									}
									break;
								case 1:
									if(slideOffset == 1000) {
										frameIndex = 0;
										finished = true;
									}
									break;
								default:
									break;
							}
							dstRect2.left = stageX;
							dstRect2.top = stageY;
							dstRect2.right = dstRect2.left + stageWidth;
							dstRect2.bottom = dstRect2.top + stageHeight;
							Paint paint = new Paint();
							paint.setAntiAlias(false);
							paint.setColor(0);
							// A transparent SRC fill clears the stage area before the rounded
							// backdrop is drawn.
							paint.setAlpha(0);
							paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
							BitmapStore.smallCanvas1.clipRect(dstRect2, Region.Op.REPLACE);
							BitmapStore.smallCanvas1.drawRect(dstRect2, paint);
							paint.setAntiAlias(true);
							paint.setAlpha(112);
							paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
							BitmapStore.smallCanvas1.drawRoundRect(dstRect2, 20.0f, 20.0f, paint);
							dstRect2.left += 8.0f;
							dstRect2.top += 8.0f;
							dstRect2.right -= 8.0f;
							dstRect2.bottom -= 8.0f;
							// The inner rounded panel is inset by 8 px and colored from the
							// current margin's cell layout.
							paint.setColor(cellLayout[cardMode][0]);
							paint.setAlpha(240);
							BitmapStore.smallCanvas1.drawRoundRect(dstRect2, 13.0f, 13.0f, paint);
							bodyStyle[0] = 28.0f;
							bodyStyle[1] = 1.0f;
							int shift;
							// Slot 0 puts the counter 15 px further right than the other slots.
							if(activeSlot == 0) {
								shift = -1;
							} else {
								shift = -16;
							}
							// Page counter, drawn once offset as a shadow and once on top.
							AppHolder.drawOutlinedText(BitmapStore.smallCanvas1,
									(int) (dstRect2.right + 8.0f - 40.0f + 21.0f + 2.0f - 1.0f + shift + 1.0f),
									(int) (dstRect2.top + 17.0f - 1.0f + 1.0f), 9,
									(pageIndexes[activeSlot] + 1) + " / " + labels.length, bodyStyle, cellMatrixF);
							AppHolder.drawOutlinedText(BitmapStore.smallCanvas1,
									(int) (dstRect2.right + 8.0f - 40.0f + 21.0f + 2.0f - 1.0f + shift),
									(int) (dstRect2.top + 17.0f - 1.0f), 9,
									(pageIndexes[activeSlot] + 1) + " / " + labels.length, bodyStyle, cellMatrixE);
							alphaFixed = frameIndex * 65536 / 4;
							inView = true;
							posX = speed + slideOffset;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							posY = screenHeight / 2 - (baseOffset + 130 + 90) / 2 + 130 + baseOffset / 2 - sizeH / 2.0f + 30.0f - 212.0f;
							ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							again = 0;
							continue;
						}
					case 31:
						switch(extraX) {
							case 0:
								alphaFixed = curveG[frameIndex][1] << 8;
								frameIndex++;
								if(frameIndex == curveG.length) {
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 1:
								if(skipRequested) {
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 2:
								alphaFixed -= 16384;
								if(alphaFixed == 0) {
									finished = true;
									break;
								}
								break update;
							default:
								break;
						}
						again = 0;
						continue;
					case 32:
						switch(extraX) {
							case 0:
								alphaFixed = curveG[frameIndex][1] << 8;
								frameIndex++;
								if(frameIndex == curveG.length) {
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 1:
								if(skipRequested) {
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 2:
								alphaFixed -= 16384;
								if(alphaFixed == 0) {
									finished = true;
									break;
								}
								break update;
							default:
								break;
						}
						again = 0;
						continue;
					case 33:
						menuExit: {
							switch(extraX) {
								case 0:
									if(canRetry) {
										inView = true;
										// Slides in from -210 px along gridWidths. This waits for
										// canRetry, which state 0 sets.
										posX = -gridWidths[frameIndex] - 210;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										alphaFixed = 58982;
										frameIndex++;
										if(frameIndex == gridWidths.length) {
											if(edge == 1 && !cancelFlag) {
												clearFlag = true;
											}
											extraX = 3;
											again = 0;
											continue;
										}
									}
									break update;
								case 3:
									{
										boolean blinkOn;
										// The element blinks on bit 2 of extraY until stage
										// progress exists, and stays shown after that.
										if(SaveData.hasStageProgress()) {
											blinkOn = true;
										} else {
											extraY++;
											blinkOn = (extraY & 4) != 0;
										}
										inView = blinkOn;
										if(!clearFlag) {
											fadeOutAlpha(false);
										} else {
											fadeInAlpha(false);
										}
										if(skipRequested) {
											inView = true;
											fadeInAlpha(true);
											skipRequested = false;
											frameIndex = 0;
											if(enemyCount > 0) {
												extraX = 5;
												again = 1;
												continue;
											}
											extraX++;
											break;
										}
										break update;
									}
								case 4:
									break;
								case 5:
									frameIndex++;
									// Exit path used when enemies remain. It slides along
									// levelTable and ends two entries before the end.
									posX = levelTable[frameIndex] - 90;
									ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									if(frameIndex == levelTable.length - 2) {
										markRefresh(35);
										markRefresh(19);
										finished = true;
										break menuExit;
									}
									break update;
								default:
									break menuExit;
							}
							frameIndex++;
							// Plain exit: moves 25 px per frame further left over 4 frames, then
							// refreshes 35 and 19.
							posX = -210 - frameIndex * 25;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							if(frameIndex == 4) {
								markRefresh(35);
								markRefresh(19);
								finished = true;
								again = 0;
								continue;
							}
							break;
						}
						again = 0;
						continue;
					case 34:
					case 36:
						switch(extraX) {
							case 0:
								posX = speed + entryOffsets[frameIndex];
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								frameIndex++;
								if(frameIndex != entryOffsets.length && !skipRequested) {
									break update;
								}
								// Starts a countdown through durations, which state 36 uses as its
								// stageX. A skip cuts it short.
								frameIndex = durations.length;
								extraX++;
								break;
							case 1:
								break;
							case 2:
								// Slides off to the left at 120 px per frame over 5 frames.
								posX = speed - frameIndex * 120;
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								frameIndex++;
								if(frameIndex == 5) {
									if(state == 34) {
										showBanner(1);
									}
									finished = true;
									again = 0;
									continue;
								}
								break update;
							default:
								again = 0;
								continue;
						}
						frameIndex--;
						if(frameIndex <= 0 || skipRequested) {
							frameIndex = 0;
							extraX++;
						}
						if(state == 36) {
							alphaFixed = 65536;
							stageX = durations[frameIndex];
							updateVertices2();
							again = 0;
							continue;
						}
						break;
					case 37:
						switch(extraX) {
							case 0:
								frameIndex++;
								scale = scoreCurve[frameIndex][0] / 100.0f;
								alphaFixed = scoreCurve[frameIndex][1] << 8;
								if(!skipScore && frameIndex != scoreCurve.length - 1) {
									break update;
								}
								frameIndex = scoreCurve.length - 1;
								scale = scoreCurve[frameIndex][0] / 100.0f;
								alphaFixed = scoreCurve[frameIndex][1] << 8;
								// Delays the reveal of the score parts. A colorMode of -2 in
								// score mode 0 delays 5 frames; all other cases delay 8.
								if(bubbleKind == 0) {
									if(colorMode == -2) {
										stepCount = 5;
									} else {
										stepCount = 8;
									}
								} else {
									stepCount = 8;
								}
								extraX++;
								break;
							case 1:
								break;
							case 2:
								alphaFixed = hideCurve[frameIndex][1] << 8;
								frameIndex++;
								if(frameIndex == hideCurve.length) {
									finished = true;
									again = 0;
									continue;
								}
								break update;
							default:
								again = 0;
								continue;
						}
						if(stepCount > 0) {
							stepCount--;
							// Reveals elements 19, 38 and 39 once, when the delay ends or a skip
							// is requested.
							if(skipScore || stepCount == 0) {
								scoreShown = true;
								stepCount = 0;
								markRefresh(19);
								markRefresh(38);
								markRefresh(39);
							}
						}
						if(skipRequested) {
							extraX++;
							frameIndex = 0;
							again = 0;
							continue;
						}
						break;
					case 38:
					case 39:
						switch(extraX) {
							case 0:
								// Score mode 1 shows these elements at full alpha right away,
								// without the show curve.
								if(bubbleKind == 1) {
									alphaFixed = 65536;
								} else {
									alphaFixed = showCurve[frameIndex][1] << 8;
									frameIndex++;
									if(!skipRequested && frameIndex != showCurve.length) {
										break update;
									}
								}
								extraX++;
								break;
							case 1:
								break;
							case 2:
								alphaFixed = hideCurve[frameIndex][1] << 8;
								frameIndex++;
								if(frameIndex == hideCurve.length) {
									finished = true;
									again = 0;
									continue;
								}
								break update;
							default:
								again = 0;
								continue;
						}
						alphaFixed = 65536;
						if(skipRequested) {
							extraX++;
							frameIndex = 0;
							again = 0;
							continue;
						}
						break;
					case 40:
						firstButtonTail: {
							switch(extraX) {
								case 0:
									// The first button appears only outside stage mode, with no
									// hint showing, when something is held or touch is active, and
									// while not locked out.
									if(!isStage && !hasHint && !isHidden && (canUndo || canRedo || AppHolder.touchActive) && !AppHolder.lockedOut) {
										inView = true;
										extraX++;
										break;
									}
									break firstButtonTail;
								case 1:
									break;
								case 2:
									if(AppHolder.touchActive) {
										// The button shifts left in proportion to cursorY, at
										// 85/370 of it under touch and 70/370 otherwise. For
										// example, a cursorY of 370 gives 85 px.
										posX = speed - cursorY * 85 / 370;
									} else {
										posX = speed - cursorY * 70 / 370;
									}
									ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									if(isHidden) {
										frameIndex = 6;
										extraX++;
									}
									break firstButtonTail;
								case 3:
									// When hidden, it drops 38 px per frame over 6 frames and then
									// waits in phase 0.
									posY = weight + (6 - frameIndex) * 38;
									ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
									frameIndex--;
									if(frameIndex == 0) {
										extraX = 0;
									}
									break firstButtonTail;
								default:
									break firstButtonTail;
							}
							posY = weight + gridWidths[frameIndex];
							ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							frameIndex++;
							if(frameIndex == gridWidths.length) {
								frameIndex = 0;
								extraX++;
							}
						}
						if(extraX > 0) {
							if(canUndo) {
								// Holding the button brightens it. Releasing dims it by up to 3/5
								// alpha, 1/5 per step. For example, a fadeLevel of 3 gives 40%.
								if(fadeLevel > 0) {
									fadeLevel--;
								}
							} else if(fadeLevel < 3) {
								fadeLevel++;
							}
							if(layoutMode > 0) {
								layoutMode--;
							}
							// For the first frames of a layoutMode countdown the button blinks off
							// on bit 1.
							if(layoutMode >= 4 && (layoutMode & 2) == 0) {
								alphaFixed = 0;
							} else {
								alphaFixed = (100 - fadeLevel * 100 / 5) * 65536 / 100;
							}
							boolean held = canUndo;
							if(!canUndo && layoutMode > 0 && layoutMode < 6) {
								fadeOutAlpha(true);
								held = false;
							} else if(clearFlag && downTimer == 0 && endIndex == 0) {
								fadeInAlpha(false);
							} else {
								fadeOutAlpha(false);
								held = false;
							}
							if(held) {
								// Pulses while held, 90° apart from the other two buttons. visible
								// defers the pulse until the scale comes round to the wave's
								// current value.
								float wave = 1.05f + (float) (0.05f * Math.sin((stepCount2 + 90) % 360 * Math.PI / 180.0));
								if(visible) {
									if(wave == scale) {
										visible = false;
									}
								} else {
									scale = wave;
								}
							} else {
								visible = true;
							}
							// Tints the button red with 60% alpha for one frame to acknowledge the
							// press.
							if(skipRequested) {
								skipRequested = false;
								tick1 = 61440;
								tick2 = 0;
								tick3 = 0;
								alphaFixed = 39321;
								again = 0;
								continue;
							}
						}
						break;
					case 41:
						secondButtonTail: {
							switch(extraX) {
								case 0:
									if(!isStage && !isHidden && !hasHint && (canUndo || canRedo || AppHolder.touchActive) && !AppHolder.lockedOut) {
										inView = true;
										extraX++;
										break;
									}
									break secondButtonTail;
								case 1:
									break;
								case 2:
									if(AppHolder.touchActive) {
										posX = speed - cursorY * 170 / 370;
									} else {
										posX = speed - cursorY * 140 / 370;
									}
									ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									if(isHidden) {
										frameIndex = 6;
										extraX++;
									}
									break secondButtonTail;
								case 3:
									posY = weight + (6 - frameIndex) * 38;
									ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
									frameIndex--;
									if(frameIndex == 0) {
										extraX = 0;
									}
									break secondButtonTail;
								default:
									break secondButtonTail;
							}
							posY = weight + gridWidths[frameIndex];
							ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							frameIndex++;
							if(frameIndex == gridWidths.length) {
								frameIndex = 0;
								extraX++;
							}
						}
						if(extraX > 0) {
							// The second button brightens only when history has steps to move
							// through and the button is held. redoLocked must be off.
							if((!GameBoard.redoLocked & GameBoard.historyCount != GameBoard.historyPos) && canRedo && endIndex == 0) {
								if(fadeLevel > 0) {
									fadeLevel--;
								}
							} else if(fadeLevel < 3) {
								fadeLevel++;
							}
							if(downTimer > 0) {
								downTimer--;
							}
							// Blinks through the downTimer countdown, the counterpart of
							// layoutMode for this button.
							if(downTimer >= 4 && (downTimer & 2) == 0) {
								alphaFixed = 0;
							} else {
								alphaFixed = (100 - fadeLevel * 100 / 5) * 65536 / 100;
							}
							boolean held = canRedo;
							if(!canRedo && downTimer > 0 && downTimer < 6) {
								fadeOutAlpha(true);
								held = false;
							} else if(clearFlag && layoutMode == 0 && endIndex == 0) {
								fadeInAlpha(false);
							} else {
								fadeOutAlpha(false);
								held = false;
							}
							if(held) {
								float wave = 1.05f + (float) (0.05f * Math.sin((stepCount2 + 180) % 360 * Math.PI / 180.0));
								if(visible) {
									if(wave == scale) {
										visible = false;
									}
								} else {
									scale = wave;
								}
							} else {
								visible = true;
							}
							if(skipRequested) {
								skipRequested = false;
								tick1 = 61440;
								tick2 = 0;
								tick3 = 0;
								alphaFixed = 39321;
								again = 0;
								continue;
							}
						}
						break;
					case 42:
						thirdButtonTail: {
							switch(extraX) {
								case 0:
									if(endIndex > 0) {
										endIndex--;
									}
									if(!isHidden && !hasHint && AppHolder.touchActive && !AppHolder.lockedOut) {
										inView = true;
										if(isStage) {
											// Stage mode places the third button at 135 px and
											// other modes at 375 px. Its cursor shift is 25/370
											// and 255/370 respectively.
											speed = 135.0f;
										} else {
											speed = 375.0f;
										}
										posX = speed;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										extraX++;
										break;
									}
									break thirdButtonTail;
								case 1:
									break;
								case 2:
									if(isStage) {
										posX = speed - cursorY * 25 / 370;
									} else {
										posX = speed - cursorY * 255 / 370;
									}
									ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									frameIndex++;
									// While locked out, the button blinks on bit 1 of frameIndex.
									if(AppHolder.lockedOut && (frameIndex & 2) == 0) {
										inView = false;
									} else {
										inView = true;
									}
									if(AppHolder.touchActive && !isHidden) {
										break thirdButtonTail;
									}
									frameIndex = 6;
									inView = true;
									extraX++;
									break thirdButtonTail;
								case 3:
									posY = weight + (6 - frameIndex) * 38;
									ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
									frameIndex--;
									if(frameIndex == 0) {
										extraX = 0;
									}
									break thirdButtonTail;
								default:
									break thirdButtonTail;
							}
							posY = weight + gridWidths[frameIndex];
							ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							frameIndex++;
							if(frameIndex == gridWidths.length) {
								frameIndex = 0;
								extraX++;
							}
						}
						if(extraX > 0) {
							if(isCrossed) {
								if(fadeLevel > 0) {
									fadeLevel--;
								}
							} else if(fadeLevel < 3) {
								fadeLevel++;
							}
							if(endIndex > 0) {
								endIndex--;
							}
							// The bit test here is the reverse of the other two buttons' blink.
							if(endIndex >= 4 && (endIndex & 2) != 0) {
								alphaFixed = 0;
							} else {
								alphaFixed = (100 - fadeLevel * 100 / 5) * 65536 / 100;
							}
							boolean held = isCrossed;
							if(clearFlag && layoutMode == 0 && downTimer == 0) {
								fadeInAlpha(false);
							} else {
								fadeOutAlpha(false);
								held = false;
							}
							if(held) {
								float wave = 1.05f + (float) (0.05f * Math.sin((stepCount2 + 270) % 360 * Math.PI / 180.0));
								if(visible) {
									if(wave == scale) {
										visible = false;
									}
								} else {
									scale = wave;
								}
							} else {
								visible = true;
							}
							if(skipRequested) {
								skipRequested = false;
								tick1 = 61440;
								tick2 = 0;
								tick3 = 0;
								alphaFixed = 39321;
								again = 0;
								continue;
							}
						}
						break;
					case 43:
						menuExit2: {
							switch(extraX) {
								case 0:
									if(canRetry) {
										inView = true;
										posX = -gridWidths[frameIndex] - 210;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										alphaFixed = 58982;
										frameIndex++;
										if(frameIndex == gridWidths.length) {
											if(edge == 1 && !cancelFlag) {
												clearFlag = true;
											}
											extraX = 3;
											again = 0;
											continue;
										}
									}
									break update;
								case 3:
									if(!clearFlag) {
										fadeOutAlpha(false);
									} else {
										fadeInAlpha(false);
									}
									if(skipRequested) {
										fadeInAlpha(true);
										skipRequested = false;
										frameIndex = 0;
										if(enemyCount > 0) {
											extraX = 5;
											again = 1;
											continue;
										}
										extraX++;
										break;
									}
									break update;
								case 4:
									break;
								case 5:
									frameIndex++;
									// Exit path when enemies remain, moving along gridX 90 px to
									// the left of it. It ends two entries before the end.
									posX = gridX[frameIndex] - 90;
									ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									if(frameIndex == gridX.length - 2) {
										markRefresh(44);
										markRefresh(45);
										markRefresh(46);
										markRefresh(19);
										finished = true;
										break menuExit2;
									}
									break update;
								default:
									break menuExit2;
							}
							frameIndex++;
							posX = -210 - frameIndex * 25;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							if(frameIndex == 4) {
								markRefresh(44);
								markRefresh(45);
								markRefresh(46);
								markRefresh(19);
								finished = true;
								again = 0;
								continue;
							}
							break;
						}
						again = 0;
						continue;
					case 44:
					case 45:
					case 46:
						switch(extraX) {
							case 0:
								// stepCount holds back the slide-in. The wait ends this frame's
								// step right away.
								if(stepCount > 0) {
									stepCount--;
									again = 0;
									continue;
								}
								inView = true;
								if(edge == 1) {
									posX = screenWidth / 2 - sizeW / 2.0f - entryOffsets[frameIndex];
								} else {
									posX = screenWidth / 2 - sizeW / 2.0f + entryOffsets[frameIndex];
								}
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								frameIndex++;
								if(frameIndex == entryOffsets.length) {
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 1:
								if(skipRequested) {
									frameIndex = 0;
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 2:
								posX = screenWidth / 2 - sizeW / 2.0f - frameIndex * 150;
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								frameIndex++;
								if(frameIndex == 5) {
									// Finishing state 45 clears the cancel flag and shows tooltip
									// 1.
									if(state == 45) {
										cancelFlag = false;
										showTooltip(1);
									}
									finished = true;
									break;
								}
								break update;
							default:
								break;
						}
						again = 0;
						continue;
					case 47:
					case 48:
					case 49:
						counterDone: {
							counterTail: {
								counterRise: {
									switch(extraX) {
										case 0:
											if(hasPending) {
												extraX++;
												break;
											}
											break counterTail;
										case 1:
											break;
										case 2:
											break counterRise;
										case 3:
											// Count the displayed value toward the stored total in steps of 100, 10 and 1.
											if(displayedStars != SaveData.coins) {
												if(displayedStars < SaveData.coins) {
													// Steps by 100, then 10, then 1 toward the total.
													// The 110 and 11 margins stop the big steps from
													// overshooting. For example, a gap of 250 closes
													// with steps of 111, 111, 11, 11, 1, 1, 1, 1, 1, 1
													// and 1.
													if(displayedStars < SaveData.coins - 110) {
														displayedStars += 100;
													}
													if(displayedStars < SaveData.coins - 11) {
														displayedStars += 10;
													}
													if(displayedStars < SaveData.coins) {
														displayedStars++;
													}
												} else {
													if(SaveData.coins < displayedStars - 110) {
														displayedStars -= 100;
													}
													if(SaveData.coins < displayedStars - 11) {
														displayedStars -= 10;
													}
													if(SaveData.coins < displayedStars) {
														displayedStars--;
													}
												}
												// extraY marks counting as in progress for 10
												// frames, which drives state 48's tick sound.
												extraY = 10;
											}
											if(extraY > 0) {
												extraY--;
											}
											if(displayedStars == SaveData.coins) {
												// Once the count settles, a counter that is not
												// pinned shown drops away in phase 4. A skip instead
												// plays the bounceOffsets bounce.
												if(!hasPending) {
													frameIndex = 0;
													extraX = 4;
													again = 1;
													break counterDone;
												}
												if(skipRequested) {
													skipRequested = false;
													frameIndex = 0;
													extraX = 5;
													again = 1;
													break counterDone;
												}
											}
											break counterTail;
										case 4:
											// Becoming shown while still at rest returns the
											// counter to counting.
											if(frameIndex == 0 && hasPending) {
												extraX = 3;
												again = 1;
												break counterDone;
											}
											// Waits out the tick window, then lifts 30 px per
											// frame over 5 frames and hides.
											extraY--;
											if(extraY < 0) {
												frameIndex++;
												posY = weight - frameIndex * 30;
												ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
												if(frameIndex == 5) {
													if(state == 47) {
														counterDelay = 0;
													}
													extraX = 0;
													inView = false;
													again = 0;
													break counterDone;
												}
											}
											break counterTail;
										case 5:
											posY = weight - bounceOffsets[frameIndex];
											ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
											frameIndex++;
											if(frameIndex == bounceOffsets.length) {
												extraX = 3;
												again = 1;
												break counterDone;
											}
											break counterTail;
										default:
											break counterTail;
									}
									// Only state 47 counts its own wait down. States 48 and 49
									// start once state 47 has released it.
									if(state == 47) {
										counterDelay--;
									}
									if(counterDelay > 0) {
										break counterTail;
									}
									frameIndex = 0;
									extraY = 0;
									inView = true;
									extraX++;
								}
								posY = weight - riseOffsets[frameIndex];
								ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
								frameIndex++;
								if(frameIndex == riseOffsets.length) {
									frameIndex = 0;
									extraX++;
									again = 0;
									break counterDone;
								}
							}
							again = 0;
						}
						// The tick effect varies by count: 57 when more than 1 star is shown, 58
						// otherwise.
						if(state == 48 && extraY != 0) {
							if(1 < displayedStars) {
								updateTexCoords(57);
							} else {
								updateTexCoords(58);
							}
						}
						// counterHidden overrides all of the above, hiding the counter and
						// resetting its phase every frame.
						if(counterHidden) {
							if(state == 47) {
								counterDelay = 0;
							}
							inView = false;
							extraX = 0;
						}
						continue;
					case 51:
						switch(extraX) {
							case 0:
								alphaFixed = ramps[frameIndex];
								// A skip restarts the ramp from the beginning rather than
								// finishing it.
								if(skipRequested) {
									frameIndex = 0;
									alphaFixed = ramps[frameIndex];
									skipRequested = false;
								} else {
									frameIndex++;
								}
								if(frameIndex == ramps.length) {
									finished = true;
									break;
								}
								break update;
							default:
								break;
						}
						again = 0;
						continue;
					case 53:
						{
							switch(extraX) {
								case 0:
									// The page arrow appears only once the page slide is within 30
									// px of rest.
									if(slideOffset >= -30 && 30 >= slideOffset) {
										inView = true;
										frameIndex = 0;
										extraX++;
										break;
									}
									break update;
								case 1:
									break;
								case 2:
									// On this path the exit ends once alpha goes below 0, that is
									// after 3 steps from 65536, not when it reaches 0.
									alphaFixed -= 32768;
									if(alphaFixed < 0) {
										finished = true;
										again = 0;
										continue;
									}
									break update;
								case 3:
									alphaFixed -= 32768;
									if(alphaFixed <= 0) {
										alphaFixed = 0;
										extraX++;
										again = 0;
										continue;
									}
									break update;
								case 4:
									// A hidden arrow comes back only when its page is no longer at
									// the end: the first page for edge 0, the last page otherwise.
									if(edge == 0) {
										if(pageIndexes[activeSlot] != 0) {
											extraX++;
											again = 1;
											continue;
										}
										break update;
									}
									if(pageIndexes[activeSlot] != labels.length - 1) {
										extraX++;
										again = 1;
										continue;
									}
									break update;
								case 5:
									alphaFixed += 32768;
									if(65536 <= alphaFixed) {
										alphaFixed = 65536;
										extraX = 1;
										again = 0;
										continue;
									}
									break update;
								default:
									again = 0;
									continue;
							}
							// At rest the arrow fades up through masks and restarts its wobble.
							// While dragging it fades back down.
							if(dragOffset == 0) {
								if(frameIndex < masks.length - 1) {
									frameIndex++;
									alphaFixed = masks[frameIndex];
									wobblePhase = 0;
								}
							} else if(frameIndex > 0) {
								frameIndex--;
								alphaFixed = masks[frameIndex];
							} else {
								wobblePhase = 0;
							}
							// Wobbles ±5 px, pointing outward on its own side.
							float wobble = (float) (Math.sin(wobblePhase % 360 * Math.PI / 180.0) * 5.0);
							if(edge == 0) {
								posX = wobble + speed;
							} else {
								posX = speed - wobble;
							}
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							if(edge == 0) {
								// Reaching the first or last page fades the arrow out in phase 3.
								if(pageIndexes[activeSlot] == 0) {
									extraX = 3;
									again = 1;
								} else {
									again = 0;
								}
							} else if(pageIndexes[activeSlot] == labels.length - 1) {
								extraX = 3;
								again = 1;
							} else {
								again = 0;
							}
							if(skipRequested) {
								extraX++;
							}
							continue;
						}
					case 54:
						dropIn: {
							dropTail: {
								switch(extraX) {
									case 0:
										stepCount--;
										if(stepCount <= 0) {
											inView = true;
											extraX++;
											break dropIn;
										}
										break update;
									case 1:
										break dropIn;
									case 2:
										if(skipRequested) {
											frameIndex = 0;
											extraX++;
											break;
										}
										break update;
									case 3:
										break;
									default:
										break dropTail;
								}
								frameIndex++;
								// Drops 20 px per frame over 5 frames, then finishes.
								posY = weight + frameIndex * 20;
								ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
								if(frameIndex != 5) {
									break;
								}
								finished = true;
							}
							again = 0;
							continue;
						}
						// Rises into place along riseOffsets, measured from weight.
						posY = weight + riseOffsets[frameIndex];
						ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
						frameIndex++;
						if(frameIndex == riseOffsets.length) {
							extraX++;
							again = 0;
							continue;
						}
						break;
					case 55:
						fadeTail: {
							fadeIn: {
								switch(extraX) {
									case 0:
										if(stepCount > 0) {
											stepCount--;
											break fadeTail;
										}
										AppHolder.needsRedraw = true;
										inView = true;
										extraX++;
										break fadeIn;
									case 1:
										break fadeIn;
									case 2:
										extraY++;
										if(skipRequested) {
											// Without skipBlink, a skip jumps straight to the
											// blink sequence in phases 4 to 7 and then fades out
											// in phase 8.
											if(skipBlink) {
												extraX++;
												break;
											}
											extraX += 2;
										}
										break fadeTail;
									case 3:
										break;
									case 4:
										inView = false;
										extraX++;
										break fadeTail;
									case 5:
										inView = true;
										extraX++;
										break fadeTail;
									case 6:
										inView = false;
										extraX++;
										break fadeTail;
									case 7:
										inView = true;
										extraX++;
										break fadeTail;
									case 8:
										frameIndex--;
										if(frameIndex == 0) {
											finished = true;
										}
										break fadeTail;
									default:
										break fadeTail;
								}
								// This fade steps by 2 and reaches exactly 0 only when frameIndex
								// is even. After the fade-in it is 4, which gives 4, 2, 0.
								frameIndex -= 2;
								if(frameIndex == 0) {
									finished = true;
								}
								break fadeTail;
							}
							frameIndex++;
							if(frameIndex == 4) {
								extraX++;
							}
						}
						// Alpha reaches about 90% at frameIndex 4.
						alphaFixed = 58982 * frameIndex / 4;
						extraY = 0;
						// When cleared, the scale follows the shared stepCount2 pulse. Otherwise
						// it follows angleDeg.
						if(clearFlag) {
							scale = 1.0f + (float) (0.02f * Math.sin((stepCount2 + 180) % 360 * Math.PI / 180.0));
							again = 0;
							continue;
						}
						scale = 1.0f + (float) (0.02f * Math.sin((angleDeg + 180) % 360 * Math.PI / 180.0));
						again = 0;
						continue;
					case 56:
						{
							fadeTail2: {
								fadeIn2: {
									switch(extraX) {
										case 0:
											if(stepCount > 0) {
												stepCount--;
												break fadeTail2;
											}
											fadeLevel = 0;
											inView = true;
											extraX++;
											break fadeIn2;
										case 1:
											break fadeIn2;
										case 2:
											extraY++;
											if(skipRequested) {
												extraX++;
												break;
											}
											break fadeTail2;
										case 3:
											break;
										default:
											break fadeTail2;
									}
									frameIndex--;
									if(frameIndex == 0) {
										finished = true;
									}
									break fadeTail2;
								}
								frameIndex++;
								if(frameIndex == 4) {
									extraX++;
								}
							}
							alphaFixed = 58982 * frameIndex / 4;
							if(GameBoard.fastForward && extraY != 0) {
								// While fast-forwarding, alpha flickers between 4/8 and 8/8, cycling
								// with extraY mod 5.
								alphaFixed = alphaFixed * (extraY % 5 + 4) / 8;
							} else {
								extraY = 0;
							}
							if(GameBoard.fastForward) {
								// fadeLevel 4 makes the scale ease back over 4 frames once
								// attacking stops, blending from the old scale to the pulse.
								fadeLevel = 4;
								again = 0;
								continue;
							}
							float wave = 1.0f + (float) (0.02f * Math.sin((angleDeg + 180) % 360 * Math.PI / 180.0));
							if(fadeLevel == 0) {
								scale = wave;
								again = 0;
								continue;
							}
							fadeLevel--;
							float weighted = scale * fadeLevel;
							scale = (wave * (4 - fadeLevel) + weighted) / 4.0f;
							again = 0;
							continue;
						}
					case 58:
						fadeTail3: {
							fadeIn3: {
								switch(extraX) {
									case 0:
										if(stepCount > 0) {
											stepCount--;
											break fadeTail3;
										}
										AppHolder.needsRedraw = true;
										inView = true;
										extraX++;
										break fadeIn3;
									case 1:
										break fadeIn3;
									case 2:
										if(skipRequested) {
											extraX++;
											break;
										}
										break fadeTail3;
									case 3:
										break;
									default:
										break fadeTail3;
								}
								frameIndex--;
								if(frameIndex == 0) {
									finished = true;
								}
								break fadeTail3;
							}
							frameIndex++;
							if(frameIndex == 4) {
								extraX++;
							}
						}
						alphaFixed = frameIndex * 65536 / 4;
						again = 0;
						continue;
					case 60:
					case 61:
						fadeIn4: {
							fadeTail4: {
								switch(extraX) {
									case 0:
										if(stepCount > 0) {
											stepCount--;
											again = 0;
											continue;
										}
										if(state == 61) {
											// Tick 61 is shown only while medals are asked for first,
											// and it re-syncs if that setting changes.
											inView = SaveData.askBeforeMedals;
										} else {
											inView = true;
										}
										extraX++;
										break fadeIn4;
									case 1:
										break fadeIn4;
									case 2:
										if(state == 61) {
											if(inView != SaveData.askBeforeMedals) {
												// When 61 becomes visible it replays a short blink,
												// shown, hidden, hidden, then shown, by counting
												// frameIndex down from 4.
												if(!inView) {
													frameIndex = 4;
												}
												inView = SaveData.askBeforeMedals;
											} else if(SaveData.askBeforeMedals && frameIndex > 0) {
												frameIndex--;
												switch(frameIndex) {
													case 0:
														alphaFixed = 65536;
														break;
													case 1:
													case 2:
														alphaFixed = 0;
														break;
													case 3:
													case 4:
														alphaFixed = 65536;
														break;
													default:
														break;
												}
											}
										}
										if(skipRequested) {
											frameIndex = 4;
											extraX++;
											break;
										}
										break update;
									case 3:
										break;
									default:
										break fadeTail4;
								}
								frameIndex--;
								if(state == 61) {
									alphaFixed = frameIndex * 65536 / 4;
								} else {
									alphaFixed = 58982 * frameIndex / 4;
								}
								if(frameIndex != 0) {
									break;
								}
								finished = true;
							}
							again = 0;
							continue;
						}
						// The fade-in targets differ: 61 reaches full alpha and 60 reaches about
						// 94% (61440).
						frameIndex++;
						if(state == 61) {
							alphaFixed = frameIndex * 65536 / 4;
						} else {
							alphaFixed = 61440 * frameIndex / 4;
						}
						if(frameIndex == 4) {
							if(state == 61) {
								inView = SaveData.askBeforeMedals;
							}
							frameIndex = 0;
							extraX++;
							again = 0;
							continue;
						}
						break;
					case 62:
						switch(extraX) {
							case 0:
								if(skipRequested) {
									extraX++;
									again = 0;
									continue;
								}
								// With pendingCount 0 the element follows cursorX and fades in
								// only while mode 1 is selected.
								if(pendingCount == 0) {
									if(selectedMode == 1) {
										posX = screenWidth - cursorX;
										if(frameIndex < 4) {
											frameIndex++;
										}
									} else if(frameIndex > 0) {
										frameIndex--;
									}
									alphaFixed = 58982 * frameIndex / 4;
								} else {
									posX = screenWidth - cursorY;
								}
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								again = 0;
								continue;
							case 1:
								if(pendingCount == 0) {
									if(frameIndex == 4) {
										posX = screenWidth - cursorX;
									} else if(frameIndex > 0) {
										frameIndex--;
									}
									alphaFixed = 58982 * frameIndex / 4;
								} else {
									posX = screenWidth - cursorY;
								}
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								// Finishes once the element has been pushed fully off the right
								// edge.
								if(posX == screenWidth) {
									finished = true;
									break;
								}
								break update;
							default:
								break;
						}
						again = 0;
						continue;
					case 63:
						if(skipRequested) {
							finished = true;
							again = 0;
							continue;
						}
						if(hintVisible) {
							if(frameIndex < 4) {
								// Jumps straight to full or empty, since 4 steps clamp in a single
								// frame. Full alpha here is 62.5% (40960).
								frameIndex += 4;
								if(4 < frameIndex) {
									frameIndex = 4;
								}
							}
						} else if(frameIndex > 0) {
							frameIndex -= 4;
							if(frameIndex < 0) {
								frameIndex = 0;
							}
						}
						alphaFixed = 40960 * frameIndex / 4;
						again = 0;
						continue;
					default:
						updateAnimation();
						break;
				}
				again = 0;
			} while(again != 0);
			// After the animation step, states 1, 2 and 49 redraw their panels directly onto the
			// display canvas.
			switch(state) {
				case 1:
					{
						// In stage mode the moves panel shows a flash message while the value
						// settles. A change in moves or bitmap restarts a 40-frame countdown.
						if(isStage) {
							if(AppHolder.currentBitmap == null && moveCount == GameBoard.movesShown) {
								if(fadeLevel > 0) {
									fadeLevel--;
								}
							} else {
								moveCount = GameBoard.movesShown;
								fadeLevel = 40;
							}
							// A panel fully slid out with cursorY at 370 starts the 40-frame blink
							// cycle.
							if(extraX == 2 && pendingCount == 1 && cursorY == 370) {
								fadeLevel = 0;
								flashTimer++;
							} else {
								flashTimer = 0;
							}
							dstRect2.left = stageX;
							dstRect2.top = stageY;
							dstRect2.right = stageX + stageWidth;
							dstRect2.bottom = stageY + stageHeight;
							Paint paint = new Paint();
							paint.setAntiAlias(false);
							paint.setColor(0);
							paint.setAlpha(0);
							paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
							BitmapStore.smallCanvas1.clipRect(dstRect2, Region.Op.REPLACE);
							BitmapStore.smallCanvas1.drawRect(dstRect2, paint);
							BitmapStore.smallCanvas1.clipRect(dstRect2, Region.Op.REPLACE);
							BitmapStore.smallCanvas1.drawBitmap(bitmapMeter, stageX, stageY, null);
							if(flashTimer > 0) {
								int frame = flashTimer % 40;
								// The first frame uses step 2 so that it does not start on a
								// blanked frame.
								if(flashTimer == 1) {
									frame = 2;
								}
								// Frames 0, 1, 20 and 21 of each cycle draw nothing beyond the
								// meter, which gives a blink.
								if(moveCount != 0 && (frame == 0 || frame == 1 || frame == 20 || frame == 21)) {
									break;
								}
								if(moveCount != 0 && frame >= 20) {
									clearRgba[0] = 255;
									clearRgba[1] = 255;
									clearRgba[2] = 255;
									if(frame < 37) {
										clearRgba[3] = 255;
									} else {
										// Over frames 37 to 39 the text fades out in quarters. For
										// example, frame 38 gives 127.
										clearRgba[3] = (40 - frame) * 255 / 4;
									}
									if(moveCount == 0) {
										textScale = 0.7f;
										drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + 26, 0, "NO", textScale, clearRgba);
									} else {
										textScale = 0.8f;
										drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + 26, 0, "" + moveCount, textScale, clearRgba);
									}
									if(1 < moveCount) {
										textScale = 0.63333f;
										drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + stageHeight - 24, 4, "MOVES", textScale, clearRgba);
										break;
									}
									textScale = 0.7f;
									drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + stageHeight - 24, 4, "MOVE", textScale, clearRgba);
									break;
								}
								clearRgba[0] = 255;
								clearRgba[1] = 255;
								clearRgba[2] = 255;
								if(moveCount != 0 && frame >= 17) {
									clearRgba[3] = (20 - frame) * 255 / 4;
								} else {
									clearRgba[3] = 255;
								}
								textScale = 0.7f;
								drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + 26, 0, "NO", textScale, clearRgba);
								textScale = 0.8f;
								drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + stageHeight - 24, 4, "LIMIT", textScale, clearRgba);
								break;
							}
							if(fadeLevel == 0) {
								clearRgba[0] = 255;
								clearRgba[1] = 255;
								clearRgba[2] = 255;
								clearRgba[3] = 255;
								textScale = 0.7f;
								drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + 26, 0, "NO", textScale, clearRgba);
								textScale = 0.8f;
								drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + stageHeight - 24, 4, "LIMIT", textScale, clearRgba);
								break;
							}
							clearRgba[0] = 255;
							clearRgba[1] = 255;
							clearRgba[2] = 255;
							if(fadeLevel == 1) {
								clearRgba[3] = 0;
							} else if(fadeLevel <= 5) {
								// fadeLevel 2 to 5 fades the text in. For example, 3 gives alpha
								// 60, and anything above 5 caps at 240.
								clearRgba[3] = (fadeLevel - 2) * 240 / 4;
							} else {
								clearRgba[3] = 240;
							}
							if(moveCount == 0) {
								textScale = 0.7f;
								drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + 26, 0, "NO", textScale, clearRgba);
							} else {
								textScale = 0.8f;
								drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + 26, 0, "" + moveCount, textScale, clearRgba);
							}
							if(1 < moveCount) {
								textScale = 0.65f;
								drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + stageHeight - 24, 4, "MOVES", textScale, clearRgba);
								break;
							}
							textScale = 0.7f;
							drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + stageHeight - 24, 4, "MOVE", textScale, clearRgba);
							break;
						}
						if(fadeLevel > 0) {
							fadeLevel--;
						}
						// A highlight toggle restarts a 5-frame blink. The parity is inverted when
						// the highlight is off.
						if(lastHighlightOn != highlightOn) {
							blinkFrames = 5;
						}
						boolean flag;
						if(blinkFrames > 0) {
							blinkFrames--;
							if((blinkFrames & 1) == 0) {
								flag = true;
							} else {
								flag = false;
							}
							if(!highlightOn) {
								if(flag) {
									flag = false;
								} else {
									flag = true;
								}
							}
							if(cursorY != 0) {
								flag = highlightOn;
							}
						} else {
							// blinkFrames stops at -1 after one idle frame. A value of 0 or more
							// forces one more redraw below.
							if(blinkFrames == 0) {
								blinkFrames--;
							}
							flag = highlightOn;
						}
						// A movesShown of -100 means the element cannot move. It blinks on bit 1
						// of blinkCounter and uses the locked bitmap.
						if(GameBoard.movesShown == -100) {
							blinkCounter++;
							if((blinkCounter & 2) == 0) {
								flag = true;
							} else {
								flag = false;
							}
							if(cursorY != 0) {
								flag = true;
							}
						} else {
							blinkCounter = 0;
						}
						// The background is redrawn only when locked, when the count is still
						// changing, or when a blink is running.
						if(GameBoard.movesShown == -100 || moveCount != movesLeft || blinkFrames >= 0) {
							if(snapMoves) {
								moveCount = movesLeft;
								snapMoves = false;
							} else if(moveCount != movesLeft) {
								if(moveCount < movesLeft) {
									moveCount++;
								} else {
									moveCount--;
								}
							}
							if(flag) {
								dstRect2.left = stageX;
								dstRect2.top = stageY;
								dstRect2.right = stageX + stageWidth;
								dstRect2.bottom = stageY + stageHeight;
								Paint paint = new Paint();
								paint.setAntiAlias(false);
								paint.setColor(0);
								paint.setAlpha(0);
								paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
								BitmapStore.smallCanvas1.clipRect(dstRect2, Region.Op.REPLACE);
								BitmapStore.smallCanvas1.drawRect(dstRect2, paint);
								BitmapStore.smallCanvas1.clipRect(dstRect2, Region.Op.REPLACE);
								BitmapStore.smallCanvas1.drawBitmap(bitmapHover, stageX, stageY, null);
							} else {
								dstRect2.left = stageX;
								dstRect2.top = stageY;
								dstRect2.right = stageX + stageWidth;
								dstRect2.bottom = stageY + stageHeight;
								Paint paint = new Paint();
								paint.setAntiAlias(false);
								paint.setColor(0);
								paint.setAlpha(0);
								paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
								BitmapStore.smallCanvas1.clipRect(dstRect2, Region.Op.REPLACE);
								BitmapStore.smallCanvas1.drawRect(dstRect2, paint);
								BitmapStore.smallCanvas1.clipRect(dstRect2, Region.Op.REPLACE);
								if(GameBoard.movesShown == -100) {
									BitmapStore.smallCanvas1.drawBitmap(bitmapLocked, stageX, stageY, null);
								} else {
									BitmapStore.smallCanvas1.drawBitmap(bitmapNormal, stageX, stageY, null);
								}
							}
							if(!flag && GameBoard.movesShown != -100) {
								if(useColorTable) {
									frameColor = colorPalette2[colorIndex];
								}
								clearRgba[0] = 0;
								clearRgba[1] = 0;
								clearRgba[2] = 0;
								clearRgba[3] = 255;
							} else {
								frameColor = 7;
								clearRgba[0] = 255;
								clearRgba[1] = 255;
								clearRgba[2] = 255;
								clearRgba[3] = 255;
							}
							// fadeLevel 20 is full strength and decays 1 per frame afterwards,
							// dimming the colored digits.
							fadeLevel = 20;
						}
						dstRect2.left = stageX;
						dstRect2.top = stageY;
						dstRect2.right = stageX + stageWidth;
						dstRect2.bottom = stageY + stageHeight;
						BitmapStore.smallCanvas1.clipRect(dstRect2, Region.Op.REPLACE);
						if(!flag) {
							if(GameBoard.movesShown == -100) {
								BitmapStore.smallCanvas1.drawRect(stump, blackPaint);
							} else {
								BitmapStore.smallCanvas1.drawRect(stump, darkPaint);
							}
							// Dims the palette color linearly by fadeLevel out of 20.
							fadeRgba[0] = textColors[frameColor][0] * fadeLevel / 20;
							fadeRgba[1] = textColors[frameColor][1] * fadeLevel / 20;
							fadeRgba[2] = textColors[frameColor][2] * fadeLevel / 20;
						} else {
							BitmapStore.smallCanvas1.drawRect(stump, accentPaint);
							fadeRgba[0] = 255;
							fadeRgba[1] = 255;
							fadeRgba[2] = 255;
						}
						// A moveCount of -100 is shown as "CAN'T MOVE". Other negative counts show
						// the excess with "OVER".
						if(moveCount == -100) {
							textScale = 0.7f;
							drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + 26, 0, "CAN'T", textScale, clearRgba);
							drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + stageHeight - 24, 4, "MOVE", textScale, clearRgba);
						} else {
							textScale = 0.8f;
							if(moveCount < 0) {
								drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + 26, 0, "" + -moveCount, textScale, fadeRgba);
							} else if(moveCount == 0) {
								drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + 26, 0, "NO", textScale, clearRgba);
							} else {
								drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + 26, 0, "" + moveCount, textScale, fadeRgba);
							}
							if(moveCount < 0) {
								drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + stageHeight - 24, 4, "OVER", textScale, clearRgba);
							} else if(moveCount == 0) {
								drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + stageHeight - 24, 4, "REST", textScale, clearRgba);
							} else if(1 < moveCount) {
								textScale = 0.65f;
								drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + stageHeight - 24, 4, "MOVES", textScale, clearRgba);
							} else {
								textScale = 0.65f;
								drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + stageHeight - 24, 4, "MOVE", textScale, clearRgba);
							}
						}
						lastHighlightOn = highlightOn;
						break;
					}
				case 2:
					{
						dstRect2.left = stageX;
						dstRect2.top = stageY;
						dstRect2.right = stageX + stageWidth;
						dstRect2.bottom = stageY + stageHeight;
						BitmapStore.smallCanvas1.clipRect(dstRect2, Region.Op.REPLACE);
						textScale = 0.8f;
						clearRgba[0] = 255;
						clearRgba[1] = 255;
						clearRgba[2] = 255;
						clearRgba[3] = 255;
						BitmapStore.smallCanvas1.drawRect(stump, greenPaint);
						drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + 26, 0, "LEVEL", textScale, clearRgba);
						drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + 105 - 24, 4, "" + colorIndex, textScale, clearRgba);
						int cash = timeLeftMs;
						// The idle blink state (-1) re-arms a 5-frame blink once timeLeftMs drops below
						// 30000. A time warning reset cancels it and shows the panel steadily
						// instead.
						if(blinkFrames == -1) {
							if(timeWarnReset) {
								if(cash < 30000) {
									blinkFrames = 0;
								}
								timeWarnReset = false;
							} else if(cash < 30000) {
								blinkFrames = 5;
							}
						}
						boolean flag;
						if(blinkFrames > 0) {
							blinkFrames--;
							boolean blinkOn = (blinkFrames & 1) == 0;
							if(cursorX != 0) {
								flag = true;
							} else {
								flag = blinkOn;
							}
						} else if(blinkFrames == 0) {
							flag = true;
						} else {
							flag = false;
						}
						// Below 10000, flashTimer drives a blink on bit 1 and forces a redraw
						// every frame.
						if(timeLeftMs < 10000) {
							flashTimer++;
						} else {
							flashTimer = 0;
						}
						// The lower panel is redrawn only when its on/off state changes or while
						// the warning flashes.
						if(lastPanelOn != flag || timeLeftMs < 10000) {
							dstRect2.left = stageX;
							dstRect2.top = stageY + 105;
							dstRect2.right = stageX + stageWidth;
							dstRect2.bottom = dstRect2.top + 70.0f;
							Paint paint = new Paint();
							paint.setAntiAlias(false);
							paint.setColor(0);
							paint.setAlpha(0);
							paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
							BitmapStore.smallCanvas1.clipRect(dstRect2, Region.Op.REPLACE);
							BitmapStore.smallCanvas1.drawRect(dstRect2, paint);
							if(flag) {
								if(cursorX == 0 && (flashTimer & 2) != 0) {
									BitmapStore.smallCanvas1.drawBitmap(bitmapPanelBlink, stageX, stageY + 105, null);
								} else {
									BitmapStore.smallCanvas1.drawBitmap(bitmapPanelOn, stageX, stageY + 105, null);
								}
							} else {
								BitmapStore.smallCanvas1.drawBitmap(bitmapPanelOff, stageX, stageY + 105, null);
							}
						}
						if(!flag && timeLeftMs >= 10000) {
							BitmapStore.smallCanvas1.drawRect(nineSlice, darkPaint);
							fadeRgba[0] = textColors[0][0];
							fadeRgba[1] = textColors[0][1];
							fadeRgba[2] = textColors[0][2];
						} else {
							if(cursorX == 0 && (flashTimer & 2) != 0) {
								BitmapStore.smallCanvas1.drawRect(nineSlice, blackPaint);
							} else {
								BitmapStore.smallCanvas1.drawRect(nineSlice, accentPaint);
							}
							fadeRgba[0] = textColors[7][0];
							fadeRgba[1] = textColors[7][1];
							fadeRgba[2] = textColors[7][2];
						}
						// timeLeftMs is read as milliseconds. For example, 754321 gives 12 minutes and
						// 34 seconds, shown as "12#34".
						int min = cash / 60000;
						int sec = (cash - 60000 * min) / 1000;
						// Left-pads the seconds with 0 and keeps the last two digits. For example,
						// 5 becomes "05".
						String secText = String.format(Locale.ENGLISH, "0%d", Integer.valueOf(sec));
						String timeText = String.format(Locale.ENGLISH, "%s%s%s", Integer.valueOf(min), "#",
								secText.substring(secText.length() - 2));
						drawText(BitmapStore.smallCanvas1, stageX + 30, stageY + 175 - 24, 4, timeText, textScale, fadeRgba);
						lastPanelOn = flag;
						break;
					}
				case 49:
					{
						Paint paint = new Paint();
						paint.setAntiAlias(false);
						paint.setColor(0);
						paint.setAlpha(0);
						paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
						dstRect2.left = stageX;
						dstRect2.top = stageY;
						dstRect2.right = stageX + stageWidth;
						dstRect2.bottom = stageY + stageHeight;
						BitmapStore.smallCanvas1.clipRect(dstRect2, Region.Op.REPLACE);
						BitmapStore.smallCanvas1.drawRect(dstRect2, paint);
						textScale = 1.1f;
						// Width of the icon plus the widest text of the same digit count, used to center both.
						float width = measureText(1000 <= displayedStars ? "2222" : 100 <= displayedStars ? "222" : 10 <= displayedStars ? "22" : "2") + 36.0f + 8.0f;
						// Copies a 36 px icon from fontBitmap and places it 1 px down.
						srcRect2.left = 977;
						srcRect2.top = 482;
						srcRect2.right = srcRect2.left + 36;
						srcRect2.bottom = srcRect2.top + 36;
						dstRect2.left = stageX + stageWidth / 2 - width / 2.0f;
						dstRect2.top = stageY + 1;
						dstRect2.right = dstRect2.left + 36.0f;
						dstRect2.bottom = dstRect2.top + 36.0f;
						BitmapStore.smallCanvas1.drawBitmap(fontBitmap, srcRect2, dstRect2, bitmapPaint);
						// The text starts 10 px after the icon, which is 2 px wider than the gap
						// included in the centering width.
						dstRect2.left = stageX + stageWidth / 2 - width / 2.0f + 36.0f + 10.0f;
						dstRect2.top = stageY;
						dstRect2.right = stageX + stageWidth;
						dstRect2.bottom = stageY + stageHeight;
						clearRgba[0] = 255;
						clearRgba[1] = 255;
						clearRgba[2] = 255;
						clearRgba[3] = 255;
						drawStyledText(BitmapStore.smallCanvas1, dstRect2.left, dstRect2.bottom - 20.0f + 1.0f, 8, "" + displayedStars, textScale, clearRgba, false);
						break;
					}
				default:
					break;
			}
		}
	}
}
