package com.cyrito.android.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseIntArray;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Nearly all state here is static, so every instance shares one set of flags, paints, bitmaps and
 * tables. Only the fields from running onward belong to each instance.
 */
final class BoardAnimator extends Effect {
  static boolean isActive;
  static int currentEvent;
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
  private static int entryIndex;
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
  static String[][] buttonLabels;
  private static int canvasWidth;
  private static int canvasHeight;
  private static int pageCount;
  private static int lastPage;
  private static boolean highlighted;
  private static boolean extraFlag;
  private static boolean hasPending;
  private static int fadeLevel;
  private static float fadeAlpha;
  private static boolean curBlinkState;
  private static int blinkTimer;
  private static Paint filterPaint;
  private static Paint dimPaint;
  private static Paint textPaint;
  private static Paint shadowPaint;
  private static LightingColorFilter dimFilter;
  private static int backgroundColor;
  private static int textColor;
  private static int colorMode;
  private static String[] bodyLines;
  private static int minValue;
  private static int difficulty;
  private static Canvas[] canvases;
  private static Bitmap[] canvasBitmaps;
  static int colorIndex;
  private static int flashTimer;
  private static List pendingActions;
  private static String counterLabel;
  private static String stageTitle;
  private static int density;
  private static int enemyCount;
  private static boolean isHard;
  private static boolean hasBonus;
  private static boolean pausedState;
  private static boolean bonusFlag;
  private static boolean isDrawing;
  private static int bestSteps;
  private static boolean interactive;
  private static boolean closed;
  private static boolean isHidden;
  private static boolean hasFocus;
  private static String currentRoot;
  private static String labelValue;
  private static String headingText;
  private static int bestTime;
  private static int buttonCount;
  private static boolean isShaking;
  private static float scale;
  private static boolean indexChanged;
  private static int cursorIndex;
  private static boolean isSelected;
  private static boolean dropPending;
  private static boolean hasHint;
  private static int pendingCount;
  private static int animationState;
  private static int canvasCount;
  static int eventPhase;
  private static int cursorX;
  private static int cursorY;
  private static int blinkCounter;
  private static int savedCounter;
  private static int lastColor;
  private static boolean cellSelected;
  private static int lastDelta;
  private static float textScale;
  private static int lastRow;
  private static int lastCol;
  private static boolean buttonsDrawn;
  private static int stepCount;
  private static int points;
  private static int scrollOffset;
  private static int minOffset;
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
  static int moveCount;
  static int selectedIndex;
  static int lastIndex;
  static boolean hasFound;
  static boolean isPageLocked;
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
  private static int[][] pageHeights;
  private static int[] entryOffsets;
  private static String[] menuLabels;
  private static int[] colorSlots;
  private static float[] scaleXs;
  private static float[] scaleYs;
  private static String[][] buttonCaptions;
  static int[] columnSums;
  private static int[] entryWidths;
  private static int[] entryHeights;
  private static int[] barWidths;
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
  private static int[] flagTable;
  private static int[][] boxTable;
  /**
   * The buffer and the byte array beside it are separate fields. Nothing here ties one to the
   * other, so whichever one is read has to be filled first.
   */
  private static ByteBuffer byteBuffer;
  private static byte[] bufferBytes;
  private static String[] iconNames;
  private static int[] selectedIds;
  private static int[][][] cautionRects;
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
  private static String[] hintTexts;
  private static int[] primaryIds;
  private static int[] secondaryIds;
  private static int[] tertiaryIds;
  private static int[] quaternaryIds;
  private static int[] fadeValues;
  private static int[] gridX;
  private static int[] gridY;
  private static int[] gridWidths;
  private static int[] gridHeights;
  private static int[] columnSpans;
  private static int[] rowOrder;
  private static int[] durations;
  private static int[][] levelPairs;
  private static int[] leftOffsets;
  private static int[] rowHeights;
  private static int[] edgeIndexes;
  private static int[] centerIndexes;
  private static int[] columnWidths;
  private static int[] columnLabels;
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
  private static int[] angleLimits;
  private static int[][] colorTable;
  private static int[] answerIndexes;
  private static int[] angles;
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
  private boolean visible;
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
  private int[][] cellMarks;
  private int[][] cellValues;
  private int[][] cellOrders;
}
