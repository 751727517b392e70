package com.cyrito.android.render;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import com.cyrito.android.BitmapStore;
import com.cyrito.android.GameActivity;
import com.cyrito.android.metrokeeper.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * The game's controller: it sets the scene up on the first frame, runs the screens from the
 * player's touches, steps and draws every frame, and owns the dialogs and the text engine the
 * pages and cards draw with.
 */
public final class AppHolder {
   // ---- data the rest of the game reads ----
   static Context context;
   /**
    * Set by startUp from ResourceStrings.policyButtonText.
    */
   static String promptText;
   /** Set while a picture is being prepared for the moves panel; the panel waits for it. */
   static Bitmap currentBitmap;
   /**
    * Fields below are read by other classes; in this class soundQueued is cleared every frame in
    * renderFrame before the animators run, and needsRedraw makes renderFrame upload all seven
    * canvases instead of only the sign canvas.
    */
   static boolean soundOn;
   /**
    * Reset to false at the start of each frame's update passes.
    */
   static boolean soundQueued;
   /**
    * Set by any code that changed the interface; renderFrame uploads every canvas while it is true
    * and then clears it.
    */
   static boolean needsRedraw;
   static boolean hasExtra;
   /**
    * Passed negated to BoardAnimator.configure and updateElements, so true turns the animations
    * off there.
    */
   static boolean animationsDisabled;
   static boolean tutorialMode;
   /**
    * Copied each frame from the per-frame touch snapshot.
    */
   static boolean touchActive;
   /**
    * Mirrors autoMove in stepPlay: while an ANSWER hint is sliding a block, the player's input is
    * ignored.
    */
   static boolean lockedOut;
   /** The line, the challenge within the section, and the section. */
   static int currentLevel;
   static int currentChallenge;
   static int currentSection;
   /**
    * Filled once by loadLevels, one entry per "line" row of the level file.
    */
   static String[] levelNames;
   static String[] missionNames;
   /**
    * Fixed at 3 by loadLevels and added to the coin balance by the BONUS step.
    */
   static int bonusMedals;
   /**
    * Added to SaveData.coins when a line's last section is cleared, capped at 65535.
    */
   static int[] missionMedals;
   /** Prices of the four hints. */
   static int[] hintPrices = {3, 2, 2, 5};
   /**
    * Holds one more slot than there are lines; cleared() sets the slot after a finished line,
    * guarded so it never goes past the last line.
    */
   static boolean[] lineUnlocked;
   static boolean[] hasLevelData;
   static LevelData[] levelData;
   static StageDefinition[] stageDefinitions;
   /**
    * stageDirty, together with a saved replay, makes startUp offer RESUME on the title screen.
    */
   static int defaultDifficulty;
   static boolean stageDirty;
   static boolean stageReady;
   static boolean stagePaused;
   static boolean stageFlagged;
   static int stageScore;
   static int stageDelay;
   /** The LED sign's font: glyphs for characters 32 to 126 at base size 16, and their rects. */
   static Bitmap smallFontBitmap;
   /**
    * One {x, y, width, height} rect per character, indexed by character code minus 32; width
    * includes one spare pixel on each side of the glyph.
    */
   static int[][] smallFontMetrics;

   /** The answer of the last two-choice dialog. */
   boolean confirmed;
   /** The touch tracker the UI thread feeds; renderFrame snapshots it under its lock. */
   final TouchTracker input = new TouchTracker();
   /** Set when the game is to end; the activity finishes on it. */
   volatile boolean exitGame;

   private final Activity activity;
   /**
    * The frame's own copy of the input; every step method reads this copy, so one frame acts on
    * one consistent set of touches even if the UI thread writes input meanwhile.
    */
   private final TouchTracker touch = new TouchTracker();
   /**
    * The dialog on screen, kept so dismissDialog can close it; set and cleared on the UI thread.
    */
   private AlertDialog dialog;
   /**
    * Set on the GL thread by postDialog and cleared on the UI thread by dismissDialog's posted
    * message, hence volatile; card, policy and ad screens wait while it is true.
    */
   private volatile boolean dialogOpen;
   /**
    * Guards the one-time startUp call in renderFrame.
    */
   private boolean started;
   /**
    * One of the SCREEN_ constants; step dispatches on it, and renderFrame forces a full redraw
    * whenever a step changes it.
    */
   int screen;
   /** Frames drawn so far. */
   volatile int frames;
   /**
    * Two signs, created once by the first introScene with indexes 0 and 1; later scenes only
    * change their stations and state.
    */
   private TrainSign[] signs;
   /**
    * Advanced by 0.25 each frame and wrapped at 1, so the track pattern repeats every four frames.
    */
   private float trackOffset;
   /**
    * Identity moved CAMERA units back along z; loaded for the 3D pass and handed to
    * ShapeMesh.setup.
    */
   private final float[] viewMatrix = new float[16];
   /**
    * One box sprite per block shape 0 to 3, built in startUp and drawn by drawBlocks.
    */
   private Sprite[] blockBoxes;
   /** What the game does next, in order, once the screen it opened has finished. */
   private final ArrayDeque<int[]> todo = new ArrayDeque<>();

   // the play
   /** Time left in ms. */
   int timeLeft;
   /** Move history: {column, row before; column, row after; heading before; flick heading}. */
   final int[][] history = new int[HISTORY][];
   /**
    * Centiseconds spent on the section's challenges so far; together with sectionMoves it becomes
    * the best score when the section's last challenge is cleared.
    */
   private int sectionTime;
   private int sectionMoves;
   /**
    * The one block drawn as selected; select() clears the flag on the previous one first.
    */
   private GameBoard selected;
   /**
    * Non-null while a block is sliding; flick refuses new moves and the clock stops until
    * stepBlock sees it arrive.
    */
   private GameBoard moving;
   /**
    * True once the PLAY step has run; blocks are drawn, the HUD refreshed every frame, and closed
    * cards return to SCREEN_PLAY only while it is true.
    */
   private boolean played;
   /**
    * Set when the clock reaches zero; start() then runs retry instead of a fresh board.
    */
   private boolean gameOver;
   /**
    * True when startUp found unfinished play with a saved replay; the title then offers RESUME and
    * start() restores that replay.
    */
   private boolean resume;
   /**
    * True while an ANSWER hint's flick is under way; stepPlay clears it once the block has
    * stopped.
    */
   private boolean autoMove;
   /** Hints bought in this challenge, one bit per tab, and the move count they were bought at. */
   private int hintsUsed;
   /**
    * A second hint of the same tab (except TARGET) is refused while the move count still equals
    * this value.
    */
   private int hintsBoughtAt;
   /**
    * Whether the FINAL view has been opened in this challenge; until then its tab asks to buy the
    * FINAL hint, and after moves have been made askHint refuses it.
    */
   private boolean finalSeen;
   /**
    * The JUDGE result, computed when the hint is shown and read when its animation ends.
    */
   private boolean judgeReachable;

   // the open screen
   int cardMode;
   private int cardPurpose;
   private int cardArg;
   private boolean cardClosing;
   private boolean cardYes;
   private boolean menuExpanded;
   /**
    * -2 while the menu waits for a tap; afterwards the row findEntryAt returned, acted on once the
    * menu's close effects end.
    */
   private int menuRow;
   private boolean bookClosing;
   /**
    * 0 while no drag has started, 1 for a horizontal drag, 2 for a vertical one; dragX and dragY
    * hold the last point so each frame scrolls by the distance moved since the previous frame.
    */
   private int dragAxis;
   private float dragX;
   private float dragY;
   /**
    * The panel kind on screen: 13 for a detail page, 43 for the FINAL view, otherwise the HUD kind
    * passed to openPanel; stepPanel picks the hide call and the effects to wait for from it.
    */
   private int panel;
   private boolean panelClosing;
   /**
    * What the panel's closing does; DETAIL steps set PURPOSE_STEP so the queue continues after the
    * page closes, and stepPanel resets it to PURPOSE_NONE.
    */
   private int panelPurpose;
   private boolean bubbleClosing;
   private boolean adShown;
   /**
    * Starts at -1, which no balance equals, so the first frame shows the medal counter.
    */
   private int shownCoins = -1;

   /**
    * The time charged per frame; a 60-second limit (60000 ms) reaches zero on the 968th playing
    * frame, because 967 frames leave 46 ms.
    */
   private static final int FRAME_MS = 62;
   /** How far the camera is from the floor, in GL units: 5 GL units fill half the screen's height. */
   private static final float CAMERA = 5.0F;
   /**
    * A flick is refused once historyPos reaches this size, so history never overflows.
    */
   private static final int HISTORY = 200;
   /** How deep JUDGE, NEXT and ANSWER search when the challenge has no move limit. */
   private static final int UNLIMITED_SEARCH = 12;
   /**
    * Medals granted per ad, or directly when ads are removed; the balance is capped at 65535.
    */
   private static final int AD_MEDALS = 5;

   /**
    * The screens step() dispatches on.
    */
   static final int SCREEN_IDLE = 0;
   static final int SCREEN_POLICY = 1;
   static final int SCREEN_INTRO = 2;
   static final int SCREEN_TITLE = 3;
   static final int SCREEN_PLAY = 4;
   static final int SCREEN_WIPE = 5;
   static final int SCREEN_BUBBLE = 6;
   static final int SCREEN_CARD = 7;
   static final int SCREEN_MENU = 8;
   static final int SCREEN_BOOK = 9;
   static final int SCREEN_PANEL = 10;
   static final int SCREEN_JUDGE = 11;
   static final int SCREEN_AD = 12;

   // steps of the todo list
   private static final int WIPE_CLOSE = 1;
   private static final int BUILD = 2;
   private static final int BUILD_INTRO = 3;
   private static final int BUBBLE = 4;
   private static final int SUBSTAGE = 5;
   private static final int DETAIL = 6;
   private static final int PLAY = 7;
   private static final int TITLE = 8;
   private static final int INTRO = 9;
   private static final int NEXT_SECTION = 10;
   private static final int EXIT = 11;
   private static final int BONUS = 12;

   // what a card's answer does
   private static final int PURPOSE_NONE = 0;
   private static final int PURPOSE_CAUTION = 1;
   private static final int PURPOSE_BEGINNER = 2;
   private static final int PURPOSE_HOME = 3;
   private static final int PURPOSE_RESTART = 4;
   private static final int PURPOSE_RETRY = 5;
   private static final int PURPOSE_USE = 6;
   private static final int PURPOSE_SHORTAGE = 7;
   private static final int PURPOSE_BUY = 8;
   private static final int PURPOSE_FIRST_HINT = 9;
   private static final int PURPOSE_VERDICT = 10;
   private static final int PURPOSE_STEP = 11;

   /**
    * Shared by every text call, each of which first sets size, colour and style on it, so these
    * calls must not run on two threads at once.
    */
   private static final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

   static {
      textPaint.setTypeface(Typeface.DEFAULT_BOLD);
   }

   AppHolder(Activity activity) {
      this.activity = activity;
   }

   // ======================================================================================
   // Level tables
   // ======================================================================================

   /** Reads the lines, their stations, sections and challenges from res/raw/lines. */
   static void loadLevels(Context context) {
      List<String[]> lines = new ArrayList<>();
      List<List<Challenge>> challenges = new ArrayList<>();
      for (String row : readText(context, R.raw.lines).split("\n")) {
         // Blank lines and lines starting with # are comments.
         if (row.isEmpty() || row.startsWith("#")) {
            continue;
         }
         String[] f = row.split("\\|", -1);
         if (f[0].equals("line")) {
            lines.add(f);
            challenges.add(new ArrayList<>());
         } else {
            challenges.get(challenges.size() - 1).add(new Challenge(Integer.parseInt(f[1]), f[2], f[3],
                  Integer.parseInt(f[4]), Integer.parseInt(f[5]), f[6].equals("R") ? 1 : 0, f[7]));
         }
      }
      int count = lines.size();
      levelNames = new String[count];
      missionNames = new String[count];
      missionMedals = new int[count];
      hasLevelData = new boolean[count];
      lineUnlocked = new boolean[count + 1];
      levelData = new LevelData[count];
      stageDefinitions = new StageDefinition[count];
      for (int l = 0; l < count; l++) {
         String[] f = lines.get(l);
         levelNames[l] = f[1];
         missionNames[l] = f[2];
         missionMedals[l] = Integer.parseInt(f[3]);
         String[] stations = f[4].split(",");
         levelData[l] = new LevelData(stations);
         // One section per station: with stations "A,B,C" a line gets sections 0 to 2, each
         // holding the challenges whose section field matches, in file order; a challenge whose
         // section is not below the station count falls into no section.
         Challenge[][] sections = new Challenge[stations.length][];
         for (int s = 0; s < stations.length; s++) {
            List<Challenge> inSection = new ArrayList<>();
            for (Challenge c : challenges.get(l)) {
               if (c.section == s) {
                  inSection.add(c);
               }
            }
            sections[s] = inSection.toArray(new Challenge[0]);
         }
         stageDefinitions[l] = new StageDefinition(sections);
         hasLevelData[l] = true;
      }
      bonusMedals = 3;
   }

   // ======================================================================================
   // Text engine (Paint with the machine's bold sans-serif font)
   // ======================================================================================

   /** Low two bits of align: 0 left, 1 right, 2 centre, 3 justify. */
   static int horizontalAlign(int align) {
      return align & 3;
   }

   /** Bits 2 and 3 of align: 0 top, 4 bottom, 8 middle. */
   static int verticalAlign(int align) {
      return align & 12;
   }

   /**
    * Measures with the shared paint at the given size; the bold typeface set in the static block
    * applies.
    */
   static float measureText(String text, float size) {
      textPaint.setTextSize(size);
      return textPaint.measureText(text);
   }

   /**
    * Only the size, style[0], affects the width; the shadow offset does not.
    */
   static float measureStyledText(String text, float[] style) {
      return measureText(text, style[0]);
   }

   /**
    * Draws text with a drop shadow: style[0] is the size in pixels, style[1] the shadow offset;
    * colors[0] is the RGBA fill, colors[1] the shadow.
    */
   static void drawText(Canvas canvas, float x, float y, int align, String text, float[] style, int[][] colors) {
      // The shadow is drawn first and offset by style[1] in both x and y, so the fill lands on top
      // of it.
      drawLine(canvas, x + style[1], y + style[1], align, text, style[0], colors[1], 0.0F);
      drawLine(canvas, x, y, align, text, style[0], colors[0], 0.0F);
   }

   /** As drawText; with three colours the middle one outlines the fill and the last is the shadow. */
   static void drawStyledText(Canvas canvas, float x, float y, int align, String text, float[] style,
         int[][] colors) {
      // With fewer than three colours there is no outline, and the drop-shadow path is used.
      if (colors.length < 3) {
         drawText(canvas, x, y, align, text, style, colors);
         return;
      }
      // Shadow, then an outline stroke of size/16 (2 pixels at size 32), then the fill over the
      // stroke's inner half.
      drawLine(canvas, x + style[1], y + style[1], align, text, style[0], colors[2], 0.0F);
      drawLine(canvas, x, y, align, text, style[0], colors[1], style[0] / 16.0F);
      drawLine(canvas, x, y, align, text, style[0], colors[0], 0.0F);
   }

   /** Draws the fill colors[0] inside an outline of colors[1], style[1] pixels wide. */
   static void drawOutlinedText(Canvas canvas, float x, float y, int align, String text, float[] style,
         int[][] colors) {
      // The stroke straddles the glyph edge and the fill covers its inner half, so a stroke of 2 ×
      // style[1] leaves about style[1] pixels of outline; the floor of 1 keeps a thin outline when
      // style[1] is small.
      drawLine(canvas, x, y, align, text, style[0], colors[1], Math.max(1.0F, style[1] * 2.0F));
      drawLine(canvas, x, y, align, text, style[0], colors[0], 0.0F);
   }

   /**
    * rgba is ordered red, green, blue, alpha and is reordered for Color.argb. y is turned into a
    * baseline from the vertical bits: top subtracts the (negative) ascent, bottom subtracts the
    * descent, middle centres between them. x moves left by the full or half width for right or
    * centre alignment; any other horizontal value draws from x. Example: align 6 is bottom and
    * centred.
    */
   private static void drawLine(Canvas canvas, float x, float y, int align, String text, float size, int[] rgba,
         float stroke) {
      textPaint.setTextSize(size);
      textPaint.setColor(Color.argb(rgba[3], rgba[0], rgba[1], rgba[2]));
      textPaint.setStyle(stroke > 0.0F ? Paint.Style.STROKE : Paint.Style.FILL);
      textPaint.setStrokeWidth(stroke);
      Paint.FontMetrics metrics = textPaint.getFontMetrics();
      switch (verticalAlign(align)) {
         case 4:
            y -= metrics.descent;
            break;
         case 8:
            y -= (metrics.ascent + metrics.descent) / 2.0F;
            break;
         default:
            y -= metrics.ascent;
            break;
      }
      switch (horizontalAlign(align)) {
         case 1:
            x -= textPaint.measureText(text);
            break;
         case 2:
            x -= textPaint.measureText(text) / 2.0F;
            break;
      }
      canvas.drawText(text, x, y, textPaint);
      // Leaves the shared paint in FILL style for the next caller.
      textPaint.setStyle(Paint.Style.FILL);
   }

   /** Renders the characters 32 to 126 at size 16 into a bitmap: the LED sign's font. */
   private static void buildSmallFont() {
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setTypeface(Typeface.DEFAULT);
      paint.setTextSize(16.0F);
      paint.setColor(Color.WHITE);
      Paint.FontMetrics metrics = paint.getFontMetrics();
      int height = (int) Math.ceil(metrics.descent - metrics.ascent);
      smallFontBitmap = Bitmap.createBitmap(256, 128, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(smallFontBitmap);
      smallFontMetrics = new int[95][];
      int x = 0;
      int y = 0;
      for (int ch = 32; ch < 127; ch++) {
         String glyph = String.valueOf((char) ch);
         // One spare pixel each side, which drawSmallText trims off again.
         int width = (int) Math.ceil(paint.measureText(glyph)) + 2;
         if (256 < x + width) {
            x = 0;
            y += height;
         }
         canvas.drawText(glyph, x + 1, y - metrics.ascent, paint);
         smallFontMetrics[ch - 32] = new int[] {x, y, width, height};
         x += width;
      }
   }

   // ======================================================================================
   // Dialogs (UI thread)
   // ======================================================================================

   void showChoiceDialog(String title, String message, String yes, String no) {
      this.dialog = new AlertDialog.Builder(this.activity).setTitle(title).setMessage(message)
            .setPositiveButton(yes, new ConfirmListener(this)).setNegativeButton(no, new CancelListener(this))
            .setCancelable(false).show();
   }

   /**
    * A one-button dialog; its CloseListener handles the answer.
    */
   void showInfoDialog(String title, String message, String close) {
      this.dialog = new AlertDialog.Builder(this.activity).setTitle(title).setMessage(message)
            .setPositiveButton(close, new CloseListener(this)).setCancelable(false).show();
   }

   /**
    * A one-button dialog handled by DismissListener.
    */
   void showMessage(String title, String message, String button) {
      this.dialog = new AlertDialog.Builder(this.activity).setTitle(title).setMessage(message)
            .setPositiveButton(button, new DismissListener(this)).setCancelable(false).show();
   }

   /**
    * Closes the dialog. The listener records the answer right after this returns, so the game
    * learns that the dialog is closed from a message posted behind it.
    */
   void dismissDialog() {
      // The null check makes a second call harmless; dialogOpen is still cleared by the posted
      // message.
      if (this.dialog != null) {
         this.dialog.dismiss();
         this.dialog = null;
      }
      GameActivity.mainHandler.post(new Runnable() {
         @Override
         public void run() {
            AppHolder.this.dialogOpen = false;
         }
      });
   }

   /**
    * The activity's raw resource as UTF-8 text.
    */
   String readRaw(int id) {
      return readText(this.activity, id);
   }

   /**
    * Reads the whole resource into memory in 1 KB chunks, stopping at the first read that returns
    * no bytes, and decodes it as UTF-8; an IOException is rethrown unchecked.
    */
   private static String readText(Context context, int id) {
      InputStream in = context.getResources().openRawResource(id);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      try {
         for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
         }
         in.close();
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }
      return new String(out.toByteArray(), StandardCharsets.UTF_8);
   }

   /**
    * dialogOpen is set before posting so that the GL thread's very next frame already waits;
    * setting it inside the runnable would leave a frame in which the game reads a stale answer.
    */
   private void postDialog(Runnable runnable) {
      this.dialogOpen = true;
      GameActivity.mainHandler.post(runnable);
   }

   // ======================================================================================
   // Start-up
   // ======================================================================================

   /** The first current line: the first open line not yet completed, else the last open one. */
   private static int firstPlayableLine() {
      int line = 0;
      for (int l = 0; l < SaveData.stageCount; l++) {
         if (SaveData.stages[l].visible) {
            line = l;
            if (!SaveData.stages[l].locked) {
               break;
            }
         }
      }
      return line;
   }

   /**
    * Runs once on the GL thread from the first renderFrame. The order matters: the small font
    * exists before Effect receives it, lineUnlocked and the current line come from the save before
    * any scene is built, BoardAnimator's caches and tables are built before introScene, and the
    * BONUS step is queued before INTRO so the daily card comes first.
    */
   private void startUp() {
      buildSmallFont();
      Effect.smallFontBitmap = smallFontBitmap;
      Effect.smallFontMetrics = smallFontMetrics;
      Effect.baseWidth = 16;
      BoardAnimator.altLines = ResourceStrings.guideLines;
      BoardAnimator.clueTexts = ResourceStrings.hintLines;
      promptText = ResourceStrings.policyButtonText;
      for (int l = 0; l < SaveData.stageCount; l++) {
         lineUnlocked[l] = SaveData.stages[l].visible;
      }
      currentLevel = firstPlayableLine();
      SaveData.setCurrentStage(currentLevel);
      SaveData.applyStageToGame();
      currentSection = SaveData.stages[currentLevel].group;
      currentChallenge = 0;
      BoardAnimator.columnSums = new int[] {R.drawable.head_stage0, R.drawable.head_stage1,
            R.drawable.head_stage0, R.drawable.head_stage1};
      BoardAnimator.initCaches();
      BoardAnimator.buildTables();
      this.introScene();
      BoardAnimator.initLayers(true);
      Burst.init(0);
      Dust.init();
      Spark.init();
      Particles.init();
      Smoke.init();
      Figure.createAll();
      Figure.resetAll();
      ShapeMesh.createMeshes();
      // The camera stands CAMERA units in front of the floor; cellAt assumes the same distance.
      android.opengl.Matrix.setIdentityM(this.viewMatrix, 0);
      android.opengl.Matrix.translateM(this.viewMatrix, 0, 0.0F, 0.0F, -CAMERA);
      // Shape n covers sizes[n] cells, so shape 3 is 2 by 2; each box's two size arguments are the
      // cells × 100 less 12, giving 88 by 188 for shape 1, which leaves a gap between neighbouring
      // blocks.
      int[][] sizes = {{1, 1}, {1, 2}, {2, 1}, {2, 2}};
      this.blockBoxes = new Sprite[4];
      for (int shape = 0; shape < 4; shape++) {
         this.blockBoxes[shape] = new Sprite(0, 0, 0, 0, 0, 0, 0, 0, 0, 30, sizes[shape][0] * 100 - 12,
               sizes[shape][1] * 100 - 12, 60, null, null);
         this.blockBoxes[shape].prepareRoot();
         this.blockBoxes[shape].updateTransforms();
      }
      this.resume = stageDirty && SaveData.getCurrentReplay() != null;
      // consumeDateChanged sits on the left of && and is called on every start, so a date change
      // is consumed even on a new game, which gets no bonus.
      if (SaveData.consumeDateChanged() && !SaveData.newGame) {
         this.then(BONUS, 0);
      }
      this.then(INTRO, 0);
      // A new game first needs the policy dialog answered; SCREEN_POLICY waits for it before
      // running the queue, and a refusal ends the game.
      if (SaveData.newGame) {
         this.screen = SCREEN_POLICY;
         this.postDialog(new PolicyChoiceRunnable(this));
      } else {
         this.next();
      }
   }

   /** The scene of a line's first screen: the interface, the signs idle. */
   private void introScene() {
      tutorialMode = currentLevel == 0;
      BoardAnimator.initScene(currentLevel);
      BoardAnimator.configure(0, 0, currentLevel + 1, false, true, !animationsDisabled, false);
      BoardAnimator.showMedalCounter();
      this.played = false;
      String[] stations = levelData[currentLevel].entries;
      if (this.signs == null) {
         this.signs = new TrainSign[] {new TrainSign(levelNames[currentLevel], 0),
               new TrainSign(levelNames[currentLevel], 1)};
      }
      for (TrainSign sign : this.signs) {
         sign.setStations(stations[stations.length - 1], stations[currentSection + 1], stations[stations.length - 1],
               this.lastSection());
         sign.setState(3);
      }
      needsRedraw = true;
   }

   // ======================================================================================
   // Screens
   // ======================================================================================

   private void then(int step, int arg) {
      this.todo.add(new int[] {step, arg});
   }

   /** Runs the todo list up to the next step that opens a screen. */
   private void next() {
      needsRedraw = true;
      while (!this.todo.isEmpty()) {
         int[] step = this.todo.poll();
         switch (step[0]) {
            case WIPE_CLOSE:
               // The wipe centres on 360, 640, the middle of the 720 by 1280 layout that cellAt
               // also uses.
               Effect.setCenter(360.0F, 640.0F);
               Effect.messageIndex = step[1];
               BoardAnimator.startWipe(-1);
               this.screen = SCREEN_WIPE;
               return;
            case BUILD:
               this.buildScene();
               BoardAnimator.startWipe(0);
               this.screen = SCREEN_WIPE;
               return;
            // Rebuilding the intro scene queues INTRO behind whatever is already waiting.
            case BUILD_INTRO:
               this.introScene();
               this.then(INTRO, 0);
               BoardAnimator.startWipe(0);
               this.screen = SCREEN_WIPE;
               return;
            // The argument goes to showResultBubble; the shown callers pass -3, -2 or -1, or the
            // line number after a line is finished.
            case BUBBLE:
               BoardAnimator.scoreShown = false;
               BoardAnimator.tabSide = 0;
               BoardAnimator.showResultBubble(levelNames[currentLevel], currentSection, 0, step[1]);
               // Only a non-negative argument, the finished-line bubble, also shows the medal
               // reward.
               if (step[1] >= 0) {
                  BoardAnimator.showMedalReward(0);
                  BoardAnimator.holdMedalCounter(0);
               }
               this.bubbleClosing = false;
               this.screen = SCREEN_BUBBLE;
               return;
            case SUBSTAGE:
               BoardAnimator.scoreShown = false;
               BoardAnimator.openSubStage(step[1], 1);
               this.bubbleClosing = false;
               this.screen = SCREEN_BUBBLE;
               return;
            // openDetail switches to SCREEN_PANEL; PURPOSE_STEP makes the page's closing call
            // next() again.
            case DETAIL:
               this.openDetail(step[1]);
               this.panelPurpose = PURPOSE_STEP;
               return;
            case PLAY:
               this.played = true;
               this.gameOver = false;
               this.screen = SCREEN_PLAY;
               BoardAnimator.releaseMedalCounter(false);
               break;
            case TITLE:
               this.openTitle();
               return;
            case INTRO:
               this.openIntro();
               return;
            case NEXT_SECTION:
               this.nextSection(step[1] == 1);
               return;
            case EXIT:
               this.exitGame = true;
               return;
            // Daily bonus: coins are capped at 65535 and saved; card 20 with PURPOSE_STEP
            // continues the queue when it closes.
            case BONUS:
               SaveData.coins = Math.min(65535, SaveData.coins + bonusMedals);
               SaveData.save();
               BoardAnimator.setDailyLabel(true);
               this.openCard(20, PURPOSE_STEP, 0);
               BoardAnimator.holdMedalCounter(0);
               return;
            default:
               break;
         }
      }
   }

   private void openIntro() {
      this.screen = SCREEN_INTRO;
      BoardAnimator.showLineIntro();
   }

   /** TAP TO START (or RETRY after a game over, or RESUME a saved play). */
   private void openTitle() {
      this.played = false;
      this.screen = SCREEN_TITLE;
      // Passes false when a saved play can be resumed.
      BoardAnimator.showStartButton(!this.resume, 0);
   }

   /**
    * After a game over the tap means RETRY. A resumed play restores the saved replay and goes
    * straight to play. Otherwise the challenge's board is set up, and on a section's first
    * challenge the section totals reset and a retry snapshot is saved. Example: the line's very
    * first challenge queues WIPE_CLOSE, BUILD, BUBBLE -3, BUBBLE -2 and PLAY.
    */
   private void start() {
      BoardAnimator.hideStartButton(false);
      if (this.gameOver) {
         this.retry();
         return;
      }
      if (this.resume) {
         this.resume = false;
         this.restore(SaveData.getCurrentReplay());
         this.then(WIPE_CLOSE, 0);
         this.then(BUILD, 0);
         this.then(PLAY, 0);
         this.next();
         return;
      }
      this.freshBoard();
      if (currentChallenge == 0) {
         this.sectionTime = 0;
         this.sectionMoves = 0;
         SaveData.saveRetryData(this.snapshot());
      }
      this.then(WIPE_CLOSE, 0);
      this.then(BUILD, 0);
      if (currentChallenge == 0 && currentSection == 0) {
         this.then(BUBBLE, -3);
      }
      this.then(BUBBLE, -2);
      this.then(PLAY, 0);
      this.next();
   }

   /**
    * Advances the screen on show by one frame; each handler leaves the screen or calls next() once
    * its screen has finished.
    */
   private void step() {
      switch (this.screen) {
         case SCREEN_POLICY:
            // Waits until the dialog's closing has cleared dialogOpen, so confirmed holds the
            // player's answer.
            if (!this.dialogOpen) {
               if (this.confirmed) {
                  SaveData.newGame = false;
                  SaveData.save();
                  this.next();
               } else {
                  this.exitGame = true;
               }
            }
            break;
         case SCREEN_INTRO:
            if (this.touch.hasTap()) {
               BoardAnimator.hideLineIntro();
               this.then(TITLE, 0);
               // SCREEN_IDLE runs the queued TITLE once the intro's effects have finished.
               this.screen = SCREEN_IDLE;
            }
            break;
         case SCREEN_IDLE:
            // Runs the queue only when steps are waiting and effects 6 and 8 have ended.
            if (!this.todo.isEmpty() && !BoardAnimator.hasEffect(6) && !BoardAnimator.hasEffect(8)) {
               this.next();
            }
            break;
         case SCREEN_TITLE:
            if (BoardAnimator.touchesStartButton(this.touch)) {
               this.start();
            }
            break;
         case SCREEN_WIPE:
            if (Effect.allDone) {
               this.next();
            }
            break;
         case SCREEN_BUBBLE:
            // Two phases: a tap after the score is shown starts hiding the bubble, and the queue
            // continues once the bubble and effect 54 are gone.
            if (this.bubbleClosing) {
               if (!BoardAnimator.hasResultBubble() && !BoardAnimator.hasEffect(54)) {
                  this.next();
               }
            } else if (BoardAnimator.scoreShown && this.touch.hasTap()) {
               BoardAnimator.hideResultBubble(false);
               BoardAnimator.hideMedalReward();
               this.bubbleClosing = true;
            }
            break;
         case SCREEN_PLAY:
            this.stepPlay();
            break;
         case SCREEN_CARD:
            this.stepCard();
            break;
         case SCREEN_MENU:
            this.stepMenu();
            break;
         case SCREEN_BOOK:
            this.stepBook();
            break;
         case SCREEN_PANEL:
            this.stepPanel();
            break;
         case SCREEN_JUDGE:
            this.stepJudge();
            break;
         case SCREEN_AD:
            this.stepAd();
            break;
         default:
            break;
      }
   }

   // ======================================================================================
   // The play: challenges, moves, time, undo and redo, clears, snapshots
   // ======================================================================================

   /** The challenge being played. */
   private Challenge challenge() {
      // Throws ArrayIndexOutOfBoundsException if the section has no challenge at currentChallenge.
      return stageDefinitions[currentLevel].sections[currentSection][currentChallenge];
   }

   private boolean lastChallengeOfSection() {
      return currentChallenge + 1 == stageDefinitions[currentLevel].sections[currentSection].length;
   }

   /**
    * The play ends one station before the list's end: with four stations, section 2 is the last,
    * and stations[currentSection + 1], the station the signs show, is then the final station.
    */
   private boolean lastSection() {
      return currentSection + 2 == levelData[currentLevel].entries.length;
   }

   /** Moves left under the limit (or made, without one), as the moves panel shows it. */
   private int movesValue() {
      Challenge c = this.challenge();
      if (c.moveLimit == 0) {
         return GameBoard.historyPos;
      }
      return Math.max(-100, c.moveLimit - GameBoard.historyPos);
   }

   /** Sets the BoardAnimator statics that describe the challenge. */
   private void describeChallenge() {
      Challenge c = this.challenge();
      boolean unlimited = c.moveLimit == 0;
      BoardAnimator.noLimit = unlimited;
      BoardAnimator.isStage = unlimited;
      BoardAnimator.noMoveLimit = unlimited;
      BoardAnimator.moveTotal = c.moveLimit;
      BoardAnimator.timeLimit = c.timeLimit;
      BoardAnimator.facing = c.facing;
      BoardAnimator.finalDestination = c.destination;
      // The FINAL PHASE tab sits under the PLAY'S MEMO tab.
      BoardAnimator.finalPhaseShifted = true;
      BoardAnimator.gridPattern = c.goal;
      BoardAnimator.highlightDigit = -1;
      int best = SaveData.getBestScore(currentLevel, currentSection);
      // Whether the section counts moves or time is judged by its first challenge; the best score
      // is a move count for sections without a limit and a time otherwise, and the unused field is
      // set to Integer.MAX_VALUE.
      boolean unlimitedSection = stageDefinitions[currentLevel].sections[currentSection][0].moveLimit == 0;
      BoardAnimator.bestSteps = unlimitedSection ? best : Integer.MAX_VALUE;
      BoardAnimator.bestTime = unlimitedSection ? Integer.MAX_VALUE : best;
   }

   /** Puts the challenge's start board on the floor and clears its clock, history and hints. */
   private void freshBoard() {
      // The clock restarts from the challenge's limit in seconds × 1000, and any history or bought
      // hints of the previous board are dropped.
      GameBoard.setUp(this.challenge().start);
      GameBoard.historyCount = 0;
      GameBoard.historyPos = 0;
      GameBoard.redoLocked = false;
      this.timeLeft = this.challenge().timeLimit * 1000;
      this.hintsUsed = 0;
      this.finalSeen = false;
   }

   /** Rebuilds the scene for the challenge under the closed iris. */
   private void buildScene() {
      BoardAnimator.initScene(currentLevel);
      this.describeChallenge();
      BoardAnimator.showMedalCounter();
      BoardAnimator.closingFlag = true;
      BoardAnimator.clearFlag = true;
      BoardAnimator.isHidden = false;
      BoardAnimator.hasHint = false;
      BoardAnimator.selectedRow = -1;
      BoardAnimator.snapMoves = true;
      this.configure();
      BoardAnimator.showMeters();
      BoardAnimator.showPlayButtons();
      BoardAnimator.showLineTab();
      BoardAnimator.showBanner(0);
      BoardAnimator.showTooltip(0);
      BoardAnimator.showExitMarker(this.challenge().facing);
      String[] stations = levelData[currentLevel].entries;
      for (TrainSign sign : this.signs) {
         sign.setStations(stations[stations.length - 1], stations[currentSection + 1], this.challenge().destination,
               this.lastSection());
         sign.setDoorSide(this.challenge().facing);
         sign.setState(1);
      }
      this.selected = null;
      this.moving = null;
      needsRedraw = true;
   }

   /**
    * Pushes the move count, undo and redo availability and the clock to the HUD; "over" is true
    * only when there is a limit and the count has gone negative. Redo is possible while recorded
    * moves exceed applied ones.
    */
   private void configure() {
      int value = this.movesValue();
      boolean over = this.challenge().moveLimit != 0 && value < 0;
      GameBoard.movesShown = value;
      BoardAnimator.highlightOn = over;
      BoardAnimator.canUndo = GameBoard.historyPos > 0;
      BoardAnimator.canRedo = GameBoard.historyCount != GameBoard.historyPos;
      BoardAnimator.isCrossed = true;
      BoardAnimator.configure(this.timeLeft, value, currentLevel + 1, over, true, !animationsDisabled,
            this.screen == SCREEN_PLAY);
   }

   /** The cell under a point of the screen, {column, row}, or null off the floor. */
   static int[] cellAt(float x, float y) {
      float worldX = (x - 360.0F) / 360.0F * 0.5625F * CAMERA;
      float worldY = (640.0F - y) / 640.0F * CAMERA;
      int column = (int) Math.floor(worldX + 2.5F);
      int row = (int) Math.floor(worldY) + 7;
      if (column < 0 || 4 < column || row < 3 || 10 < row) {
         return null;
      }
      return new int[] {column, row};
   }

   private static GameBoard blockAt(float x, float y) {
      int[] cell = cellAt(x, y);
      // The grid's rows start at board row 3; whatever grid holds for the cell is returned.
      return cell == null ? null : GameBoard.grid[cell[1] - 3][cell[0]];
   }

   /**
    * Clears the previous flag first so that only one block shows as selected, then spawns the
    * selection burst.
    */
   private void select(GameBoard block) {
      if (this.selected != null) {
         this.selected.selected = false;
      }
      this.selected = block;
      block.selected = true;
      Burst.spawn(block, true);
   }

   /**
    * A flick of a block in heading dir: it slides until stopped and counts one move; a flick that
    * moves no cell is refused, and beginner mode explains why.
    */
   void flick(GameBoard block, int dir) {
      // The checks run in order: 6 while another block is still sliding, NO_MOVES once the count
      // sits 100 over the limit, then the block's own refusal.
      int why;
      if (this.moving != null) {
         why = 6;
      } else if (this.challenge().moveLimit != 0 && this.movesValue() == -100) {
         why = GameBoard.NO_MOVES;
      } else {
         why = block.refusal(dir);
      }
      int n = why == GameBoard.OK ? block.slide(dir) : 0;
      if (n == 0) {
         this.refuse(block, why);
         return;
      }
      // At 200 recorded moves, with the limit in place, the move is refused as NO_MOVES.
      if (GameBoard.historyPos == HISTORY) {
         this.refuse(block, GameBoard.NO_MOVES);
         return;
      }
      // The target cell is the start cell plus n steps along STEPS[dir]; entry[4] keeps the old
      // rotation so that undo can restore it.
      int[] entry = {block.column, block.row, block.column + GameBoard.STEPS[dir][0] * n,
            block.row + GameBoard.STEPS[dir][1] * n, block.rotation, dir};
      this.history[GameBoard.historyPos++] = entry;
      // Recording a new move drops any redo tail.
      GameBoard.historyCount = GameBoard.historyPos;
      this.apply(block, entry[2], entry[3], dir * 90);
      this.saveContinue();
   }

   /**
    * The rotation is set first, so the dust and particles start with the block's new heading;
    * setting moving lets stepBlock walk the block and check the goal when it stops.
    */
   private void apply(GameBoard block, int column, int row, int rotation) {
      block.rotation = rotation;
      Dust.spawn(block, block.posX, block.posY, rotation, 0, block.shape);
      Particles.spawn(0, block.posX, block.posY, 10, rotation, block.shape, false);
      block.moveTo(column, row);
      this.select(block);
      this.moving = block;
      this.configure();
   }

   /**
    * Only beginner mode explains refusals, and only for reasons 0 or above. spot is the board
    * quarter: column below 2 gives 0 and otherwise 2, plus 1 from row 7 down. Example: column 3,
    * row 8 gives 3.
    */
   private void refuse(GameBoard block, int why) {
      if (!SaveData.beginnerMode || why < 0) {
         return;
      }
      int spot = (block.column < 2 ? 0 : 2) + (block.row >= 7 ? 1 : 0);
      BoardAnimator.showDialog(block, spot, why);
      hasExtra = false;
      this.openCard(1, PURPOSE_CAUTION, 0);
      BoardAnimator.showCautionCode();
   }

   /**
    * The undone move's block sits at the entry's after-cell, so it is looked up there and sent
    * back to the before-cell with its old rotation. With nothing to undo, the label tells whether
    * no move was ever made.
    */
   void undo() {
      BoardAnimator.disableEntry(40);
      if (GameBoard.historyPos == 0) {
         BoardAnimator.setUndoErrorLabel(GameBoard.historyCount == 0);
         this.openCard(14, PURPOSE_NONE, 0);
         return;
      }
      int[] entry = this.history[--GameBoard.historyPos];
      this.apply(GameBoard.grid[entry[3] - 3][entry[2]], entry[0], entry[1], entry[4]);
      this.saveContinue();
   }

   /**
    * Re-applies the entry after historyPos: the block is found at the before-cell and sent to the
    * after-cell, facing the flick's heading × 90.
    */
   void redo() {
      BoardAnimator.disableEntry(41);
      if (GameBoard.historyPos == GameBoard.historyCount) {
         this.openCard(15, PURPOSE_NONE, 0);
         return;
      }
      int[] entry = this.history[GameBoard.historyPos++];
      this.apply(GameBoard.grid[entry[1] - 3][entry[0]], entry[2], entry[3], entry[5] * 90);
      this.saveContinue();
   }

   /** Walks the moving block; when it stops, checks the goal. */
   private void stepBlock() {
      if (this.moving == null) {
         return;
      }
      int speed = GameBoard.fastForward ? 150 : 50;
      if (!this.moving.step(speed)) {
         GameBoard block = this.moving;
         this.moving = null;
         block.autoStep = false;
         Spark.spawn(block.posX, block.posY, block.rotation, block.shape, false, 6);
         Figure.applyMove(false, block);
         this.markTargets();
         if (GameBoard.code().equals(this.challenge().goal)) {
            this.cleared();
         }
      }
   }

   /** The TARGET hint: a halo on every block not yet where the goal wants it. */
   private void markTargets() {
      if ((this.hintsUsed & (1 << 2)) == 0) {
         return;
      }
      String goal = this.challenge().goal;
      for (GameBoard block : GameBoard.blocks()) {
         boolean placed = goal.charAt((block.row - 3) * 5 + block.column) == block.codeChar();
         if (!placed && !block.misplaced) {
            Burst.spawn(block, false);
         }
         block.misplaced = !placed;
      }
   }

   /** The time limit: counts down while playing; at zero the game is over. */
   private void stepClock() {
      if (this.screen != SCREEN_PLAY || this.moving != null) {
         return;
      }
      this.timeLeft = Math.max(0, this.timeLeft - FRAME_MS);
      if (this.timeLeft == 0) {
         this.gameOver = true;
         for (TrainSign sign : this.signs) {
            sign.setState(5);
         }
         BoardAnimator.tabSide = 0;
         this.then(BUBBLE, -1);
         this.then(TITLE, 0);
         this.next();
      }
   }

   /**
    * used is in centiseconds: a 60-second limit with 45000 ms left gives (60000 - 45000) / 10 =
    * 1500. Before the section's last challenge the game moves to the next challenge and saves it.
    * On the last one the section's move or time total may become the best score, the stage is
    * updated, a finished line adds its mission medals and unlocks the next line, and NEXT_SECTION
    * is queued after the detail and bubbles.
    */
   private void cleared() {
      Challenge c = this.challenge();
      int used = (c.timeLimit * 1000 - this.timeLeft) / 10;
      this.sectionTime += used;
      this.sectionMoves += GameBoard.historyPos;
      SaveState line = SaveData.stages[currentLevel];
      line.timer++;
      for (TrainSign sign : this.signs) {
         sign.setState(2);
      }
      SaveData.setStageFlags(false, false, false, 0, 0);
      if (!this.lastChallengeOfSection()) {
         SaveData.addStageValue(used);
         SaveData.saveCurrentStage();
         currentChallenge++;
         this.freshBoard();
         this.saveContinue();
         this.then(WIPE_CLOSE, 2);
         this.then(BUILD, 0);
         this.then(BUBBLE, -2);
         this.then(PLAY, 0);
         this.next();
         return;
      }
      boolean unlimited = stageDefinitions[currentLevel].sections[currentSection][0].moveLimit == 0;
      boolean best = SaveData.updateBestScore(currentLevel, currentSection, unlimited ? this.sectionMoves : this.sectionTime);
      BoardAnimator.medalButtonVisible = best;
      BoardAnimator.isEditable = best;
      boolean lineDone = this.lastSection();
      boolean opened = SaveData.updateStage(currentLevel, lineDone ? 0 : currentSection + 1, lineDone, used);
      SaveData.saveStage(currentLevel);
      this.then(DETAIL, lineDone ? 2 : 3);
      if (lineDone) {
         SaveData.coins = Math.min(65535, SaveData.coins + missionMedals[currentLevel]);
         BoardAnimator.completeBonus = false;
         this.then(BUBBLE, currentLevel);
         if (currentLevel + 1 < levelData.length) {
            SaveData.saveStage(currentLevel + 1);
            lineUnlocked[currentLevel + 1] = true;
         }
         // The SUBSTAGE bubble shows when updateStage reported something opened, or when the last
         // line has been finished.
         if (opened || currentLevel + 1 == levelData.length) {
            this.then(SUBSTAGE, currentLevel);
         }
      }
      SaveData.save();
      this.then(NEXT_SECTION, lineDone ? 1 : 0);
      this.next();
   }

   /** Starts the section after a clear, or the next line after the last section. */
   private void nextSection(boolean lineDone) {
      currentChallenge = 0;
      this.sectionTime = 0;
      this.sectionMoves = 0;
      BoardAnimator.medalButtonVisible = false;
      BoardAnimator.isEditable = false;
      if (lineDone) {
         currentLevel = (currentLevel + 1) % levelData.length;
         SaveData.setCurrentStage(currentLevel);
         SaveData.applyStageToGame();
         currentSection = 0;
         this.then(WIPE_CLOSE, 2);
         this.then(BUILD_INTRO, 0);
         this.next();
         return;
      }
      currentSection++;
      this.freshBoard();
      SaveData.saveRetryData(this.snapshot());
      this.saveContinue();
      this.then(WIPE_CLOSE, 2);
      this.then(BUILD, 0);
      this.then(DETAIL, 1);
      this.then(BUBBLE, -2);
      this.then(PLAY, 0);
      this.next();
   }

   // ---- snapshots (SpriteData): the continue file after moves and the section's retry ----

   /**
    * The play as it stands. Header: line, section, challenge, time left (ms), the section's time
    * (cs) and moves so far, hints used, 0, version 1; a row per block; the history as entries
    * (entryCount moves recorded, trailer moves applied).
    */
   SpriteData snapshot() {
      SpriteData s = new SpriteData();
      s.flagsA = currentLevel;
      s.flagsB = currentSection;
      s.flagsC = currentChallenge;
      s.flagsD = this.timeLeft;
      s.flagsE = this.sectionTime;
      s.flagsF = this.sectionMoves;
      s.flagsG = this.hintsUsed;
      s.flagsI = 1;
      java.util.List<int[]> rows = new ArrayList<>();
      for (GameBoard b : GameBoard.blocks()) {
         // Per block: shape, digit, column, row, fixed flag, rotation, phase, index and a 0.
         rows.add(new int[] {b.shape, b.digit, b.column, b.row, b.fixed ? 1 : 0, b.rotation, b.phase, b.index, 0});
      }
      s.rowCount = rows.size();
      s.rowTable = rows.toArray(new int[0][]);
      s.pairTable = new int[0][];
      s.entryCount = GameBoard.historyCount;
      s.trailer = GameBoard.historyPos;
      // The table always has HISTORY slots, with only the first historyCount filled;
      // System.arraycopy copies the entry references, so the snapshot shares those int arrays with
      // history.
      s.entryTable = new int[HISTORY][];
      System.arraycopy(this.history, 0, s.entryTable, 0, GameBoard.historyCount);
      return s;
   }

   /**
    * The inverse of snapshot: it sets the current line, section and challenge, the clock and the
    * hints, rebuilds the board from the rows and puts back the history.
    */
   void restore(SpriteData s) {
      currentLevel = s.flagsA;
      currentSection = s.flagsB;
      currentChallenge = s.flagsC;
      this.timeLeft = s.flagsD;
      this.sectionTime = s.flagsE;
      this.sectionMoves = s.flagsF;
      this.hintsUsed = s.flagsG;
      // Bit 1 of hintsUsed is the FINAL hint, so a restored play that bought it can open the FINAL
      // view again.
      this.finalSeen = (this.hintsUsed & 2) != 0;
      // 40 cells, 8 rows of 5 starting at board row 3, blank where no block stands; a block at
      // column 2, row 4 lands at index 7.
      char[] code = new char[40];
      java.util.Arrays.fill(code, ' ');
      for (int i = 0; i < s.rowCount; i++) {
         int[] row = s.rowTable[i];
         code[(row[3] - 3) * 5 + row[2]] = GameBoard.codeChar(row[0], row[4] != 0, row[1]);
      }
      GameBoard.setUp(new String(code));
      // setUp only places blocks from the code, so the rotation, phase and index of each block are
      // set again afterwards.
      for (int i = 0; i < s.rowCount; i++) {
         int[] row = s.rowTable[i];
         GameBoard b = GameBoard.grid[row[3] - 3][row[2]];
         b.rotation = row[5];
         b.phase = row[6];
         b.index = row[7];
      }
      for (int i = 0; i < s.entryCount; i++) {
         this.history[i] = s.entryTable[i];
      }
      GameBoard.historyCount = s.entryCount;
      GameBoard.historyPos = s.trailer;
      GameBoard.redoLocked = false;
   }

   /** The continue data and the line's header: written after every move. */
   private void saveContinue() {
      // Marks unfinished play at the current move count and stores the snapshot with the challenge
      // number (1-based) and section.
      SaveData.setStageFlags(true, false, false, GameBoard.historyPos, 0);
      SaveData.recordStageResult(currentChallenge + 1, currentSection, GameBoard.historyPos, this.snapshot());
   }

   // ======================================================================================
   // Cards, menus, hints, books and panels
   // ======================================================================================

   /** Opens card `mode` (its text set by the caller); purpose says what its answer does. */
   private void openCard(int mode, int purpose, int arg) {
      BoardAnimator.clearFlag = false;
      BoardAnimator.setMode(mode, 0);
      this.cardMode = mode;
      this.cardPurpose = purpose;
      this.cardArg = arg;
      this.cardClosing = false;
      this.screen = SCREEN_CARD;
      needsRedraw = true;
   }

   /** Whether a card mode shows a single OK button. */
   private static boolean okOnly(int mode) {
      // Modes 0, 1, 8, 12 to 20 except 16, and 7 when BoardAnimator.dirty is set; on these cards
      // button 1 still counts as yes.
      return mode == 0 || mode == 1 || mode == 8 || (12 <= mode && mode <= 20 && mode != 16)
            || (mode == 7 && BoardAnimator.dirty);
   }

   /**
    * While closing, the card waits for its effects and for any dialog; the screen is set before
    * answered() so that an answer opening another screen (SHORTAGE opens card 9) wins over
    * resumeScreen.
    */
   private void stepCard() {
      if (this.cardClosing) {
         if (!BoardAnimator.hasEffect(12) && !BoardAnimator.hasEffect(7) && !BoardAnimator.hasEffect(10)
               && !BoardAnimator.hasEffect(11) && !this.dialogOpen) {
            this.screen = this.resumeScreen();
            this.answered(this.cardPurpose, this.cardYes, this.cardArg);
         }
         return;
      }
      if (!this.touch.hasTap() || this.dialogOpen) {
         return;
      }
      int x = (int) this.touch.tapPoint.x;
      int y = (int) this.touch.tapPoint.y;
      // On card 9 this 290 by 60 area opens the policy text in a dialog instead of answering.
      if (this.cardMode == 9 && 215 <= x && x < 505 && 716 <= y && y < 776) {
         this.postDialog(new PolicyInfoRunnable(this));
         return;
      }
      int button = BoardAnimator.getTouchedButton(x, y);
      // A tap on no button counts only if it hits the OK button; otherwise it is ignored.
      if (button == 0 && !BoardAnimator.touchesOkButton(this.touch)) {
         return;
      }
      this.cardYes = button != 1 || okOnly(this.cardMode);
      BoardAnimator.hideModeEntries(button == 1 ? 1 : 0);
      if (this.cardMode == 1) {
         BoardAnimator.selectedRow = -1;
      }
      this.cardClosing = true;
   }

   /** Where the game goes back to after a card or panel: play, or the screen it was called from. */
   private int resumeScreen() {
      // Cards and panels opened before play return to SCREEN_IDLE, where queued steps continue.
      return this.played ? SCREEN_PLAY : SCREEN_IDLE;
   }

   private void answered(int purpose, boolean yes, int arg) {
      switch (purpose) {
         case PURPOSE_BEGINNER:
            if (yes) {
               SaveData.beginnerMode = !SaveData.beginnerMode;
               SaveData.save();
            }
            break;
         case PURPOSE_HOME:
            if (yes) {
               this.saveContinue();
               SaveData.save();
               this.then(WIPE_CLOSE, 1);
               this.then(EXIT, 0);
               this.next();
            }
            break;
         case PURPOSE_RESTART:
            if (yes) {
               // The current challenge's stored result is reset to challenge 0 and move 0 before
               // the board restarts.
               SaveData.recordStageResult(0, currentSection, 0, this.snapshot());
               this.freshBoard();
               this.saveContinue();
               this.then(WIPE_CLOSE, 3);
               this.then(BUILD, 0);
               this.then(PLAY, 0);
               this.next();
            }
            break;
         case PURPOSE_RETRY:
            // RETRY does nothing in specialMode, which openMenu sets on a section's first
            // challenge before any move.
            if (yes && !BoardAnimator.specialMode) {
               this.retry();
            }
            break;
         case PURPOSE_USE:
            if (yes) {
               this.buyHint(arg);
            }
            break;
         case PURPOSE_SHORTAGE:
            // The shortage card leads to the buy card whatever the answer.
            this.openCard(9, PURPOSE_BUY, 0);
            BoardAnimator.hintVisible = true;
            break;
         case PURPOSE_BUY:
            BoardAnimator.hintVisible = false;
            if (yes) {
               this.watchAd();
            }
            break;
         case PURPOSE_FIRST_HINT:
            this.showHint(arg);
            break;
         case PURPOSE_VERDICT:
            break;
         case PURPOSE_STEP:
            this.next();
            break;
         default:
            break;
      }
   }

   /** RETRY: back to the section's start as the retry snapshot keeps it. */
   private void retry() {
      // Without a retry snapshot the section restarts at its first challenge; the section totals
      // are zeroed in both cases, including after restore loaded them.
      SpriteData retry = SaveData.getCurrentRetry();
      if (retry == null) {
         currentChallenge = 0;
         this.freshBoard();
      } else {
         this.restore(retry);
      }
      this.sectionTime = 0;
      this.sectionMoves = 0;
      this.gameOver = false;
      this.saveContinue();
      this.then(WIPE_CLOSE, 3);
      this.then(BUILD, 0);
      this.then(BUBBLE, -2);
      this.then(PLAY, 0);
      this.next();
   }

   // ---- the menu ----

   private void openMenu(boolean expanded) {
      BoardAnimator.clearFlag = false;
      for (int k = 0; k < 4; k++) {
         BoardAnimator.dirtyFlags[k] = this.played;
      }
      BoardAnimator.specialMode = currentChallenge == 0 && GameBoard.historyCount == 0;
      BoardAnimator.showSettingsPanel(expanded);
      if (expanded) {
         BoardAnimator.holdMedalCounter(0);
      }
      this.menuExpanded = expanded;
      this.menuRow = -2;
      this.screen = SCREEN_MENU;
      needsRedraw = true;
   }

   /**
    * The first tap picks a row and starts hiding the panel; once effects 15, 14, 50 and 59 end,
    * the screen returns and the row is acted on, with rows 7 to 10 being hint tabs 0 to 3.
    */
   private void stepMenu() {
      if (this.menuRow != -2) {
         if (!BoardAnimator.hasEffect(15) && !BoardAnimator.hasEffect(14) && !BoardAnimator.hasEffect(50)
               && !BoardAnimator.hasEffect(59)) {
            BoardAnimator.releaseMedalCounter(false);
            this.screen = this.resumeScreen();
            this.menuChosen(this.menuRow);
         }
         return;
      }
      if (!this.touch.hasTap()) {
         return;
      }
      this.menuRow = BoardAnimator.findEntryAt(this.menuExpanded, (int) this.touch.tapPoint.x,
            (int) this.touch.tapPoint.y);
      BoardAnimator.hideSettingsPanel(this.menuRow);
   }

   private void menuChosen(int row) {
      switch (row) {
         case 0:
            this.openBook(0);
            break;
         case 1:
            this.openCard(3, PURPOSE_BEGINNER, 0);
            break;
         case 2:
            this.openBook(1);
            break;
         case 3:
            this.openCard(5, PURPOSE_HOME, 0);
            break;
         case 4:
            this.openCard(6, PURPOSE_RESTART, 0);
            break;
         case 5:
            BoardAnimator.dirty = BoardAnimator.specialMode;
            BoardAnimator.setRetryLabel(BoardAnimator.specialMode);
            this.openCard(7, PURPOSE_RETRY, 0);
            break;
         case 6:
            this.openDetail(5);
            break;
         case 7:
         case 8:
         case 9:
         case 10:
            this.askHint(row - 7);
            break;
         default:
            break;
      }
   }

   // ---- hints ----

   /** Which hint tab k is: 0 JUDGE (tutorial) or NEXT, 1 FINAL, 2 TARGET, 3 ANSWER. */
   private static int hintKind(int k) {
      return k == 0 && !tutorialMode ? 4 : k;
   }

   /**
    * Checked in order: the same tab bought at this move count (TARGET excepted) gives card 12,
    * FINAL after moves without having seen it gives card 19, too few coins gives the shortage
    * card, askBeforeMedals gives a confirm card carrying k, else the hint is bought. Example:
    * ANSWER costs 5, so a balance of 4 shows the shortage card.
    */
   private void askHint(int k) {
      if ((this.hintsUsed & (1 << k)) != 0 && this.hintsBoughtAt == GameBoard.historyPos && k != 2) {
         BoardAnimator.setHintErrorLabel(true);
         this.openCard(12, PURPOSE_NONE, 0);
      } else if (k == 1 && GameBoard.historyPos > 0 && !this.finalSeen) {
         this.openCard(19, PURPOSE_NONE, 0);
      } else if (SaveData.coins < hintPrices[k]) {
         BoardAnimator.setMedalErrorLabel(hintPrices[k]);
         this.openCard(13, PURPOSE_SHORTAGE, 0);
      } else if (SaveData.askBeforeMedals) {
         BoardAnimator.setMedalAskLabel(hintPrices[k]);
         this.openCard(10, PURPOSE_USE, k);
      } else {
         this.buyHint(k);
      }
   }

   /** Pays for hint k and shows it; the first hint ever first shows what hints are. */
   private void buyHint(int k) {
      // The price is paid before the hint shows; the first hint ever opens card 18, whose closing
      // then shows the hint through PURPOSE_FIRST_HINT.
      SaveData.coins -= hintPrices[k];
      SaveData.save();
      this.hintsUsed |= 1 << k;
      this.hintsBoughtAt = GameBoard.historyPos;
      if (!SaveData.hintShown) {
         SaveData.hintShown = true;
         SaveData.save();
         BoardAnimator.setStage(hintKind(k));
         this.openCard(18, PURPOSE_FIRST_HINT, k);
         return;
      }
      this.showHint(k);
   }

   private void showHint(int k) {
      Challenge c = this.challenge();
      // Search depth: 12 without a limit, otherwise the moves left, so a limit of 20 with 15 made
      // searches 5 deep, and 0 once the limit is passed.
      int left = c.moveLimit == 0 ? UNLIMITED_SEARCH : Math.max(0, c.moveLimit - GameBoard.historyPos);
      switch (hintKind(k)) {
         case 0:
            BoardAnimator.showJudgeWait();
            // The board is searched for any solution within the depth and the result kept for
            // stepJudge.
            this.judgeReachable = GameBoard.firstMove(GameBoard.code(), c.goal, left) != null;
            this.screen = SCREEN_JUDGE;
            needsRedraw = true;
            break;
         case 1:
            this.finalSeen = true;
            this.openFinal();
            break;
         case 2:
            this.markTargets();
            break;
         default:
            // firstMove gives column, row and heading of the first move; null or an empty result
            // shows the no-hint card.
            int[] move = GameBoard.firstMove(GameBoard.code(), c.goal, left);
            if (move == null || move.length == 0) {
               BoardAnimator.setHintErrorLabel(false);
               this.openCard(12, PURPOSE_NONE, 0);
               break;
            }
            GameBoard block = GameBoard.grid[move[1] - 3][move[0]];
            // NEXT only selects the block to move, while ANSWER flicks it for the player with fast
            // forward available and input locked until it stops.
            if (hintKind(k) == 4) {
               this.select(block);
            } else {
               block.autoStep = true;
               BoardAnimator.showFastForward();
               this.autoMove = true;
               this.flick(block, move[2]);
            }
            break;
      }
   }

   /**
    * A tap asks effect 16 to skip; once effects 16 and 17 are gone, card 16 says the goal is
    * reachable within the depth and card 8 says it is not.
    */
   private void stepJudge() {
      if (this.touch.hasTap()) {
         Effect.markSkipRequested(16);
      }
      if (!BoardAnimator.hasEffect(16) && !BoardAnimator.hasEffect(17)) {
         this.screen = this.resumeScreen();
         if (this.judgeReachable) {
            this.openCard(16, PURPOSE_VERDICT, 0);
         } else {
            BoardAnimator.setIncorrectLabel(this.challenge().moveLimit != 0);
            this.openCard(8, PURPOSE_VERDICT, 0);
         }
      }
   }

   // ---- medals from an ad ----

   private void watchAd() {
      if (SaveData.adsRemoved) {
         this.earnAdMedals();
         return;
      }
      Effect.setPaused(true);
      ((GameActivity) this.activity).requestAd();
      this.adShown = false;
      this.screen = SCREEN_AD;
   }

   /**
    * First waits for the ad request's answer: a failed load resumes effects and shows the network
    * dialog, a success shows the ad. Then, once the ad is no longer open, the medals are granted
    * and the game returns.
    */
   private void stepAd() {
      GameActivity game = (GameActivity) this.activity;
      if (!this.adShown) {
         if (!game.adResponded) {
            return;
         }
         if (!game.adLoadSucceeded) {
            Effect.setPaused(false);
            this.postDialog(new NetworkErrorRunnable(this));
            this.screen = this.resumeScreen();
            return;
         }
         this.adShown = true;
         game.showAd();
         return;
      }
      if (!game.adOpen) {
         Effect.setPaused(false);
         this.earnAdMedals();
         this.screen = this.resumeScreen();
      }
   }

   private void earnAdMedals() {
      SaveData.coins = Math.min(65535, SaveData.coins + AD_MEDALS);
      SaveData.save();
   }

   // ---- books ----

   private void openBook(int side) {
      BoardAnimator.clearFlag = false;
      BoardAnimator.selectMode(side);
      BoardAnimator.setMode(side == 0 ? 2 : 4, 0);
      this.screen = SCREEN_BOOK;
      this.bookClosing = false;
      this.dragAxis = 0;
      needsRedraw = true;
   }

   /**
    * A drag starts once a press inside the panel has moved more than 12 pixels, and its axis is
    * the larger move: press (100, 500) now at (120, 505) gives dx 20 against dy 5, a horizontal
    * drag. While held, each frame scrolls by the distance since the last frame; releasing a
    * vertical drag (flag 0x8) hands over the fling speed, and a release ends the drag without
    * counting as a tap.
    */
   private void stepBook() {
      if (this.bookClosing) {
         if (!BoardAnimator.hasEffect(21)) {
            this.screen = this.resumeScreen();
         }
         return;
      }
      TouchTracker t = this.touch;
      if (t.isDown()) {
         float x = t.downPoint.x;
         float y = t.downPoint.y;
         if (this.dragAxis == 0 && BoardAnimator.isInPanelArea((int) t.pressPoint.x, (int) t.pressPoint.y)) {
            float dx = Math.abs(x - t.pressPoint.x);
            float dy = Math.abs(y - t.pressPoint.y);
            if (Math.max(dx, dy) > 12.0F) {
               this.dragAxis = dx > dy ? 1 : 2;
               this.dragX = t.pressPoint.x;
               this.dragY = t.pressPoint.y;
            }
         }
         if (this.dragAxis == 1) {
            BoardAnimator.scrollBy((int) (this.dragX - x));
         } else if (this.dragAxis == 2) {
            BoardAnimator.scrollPage((int) (this.dragY - y));
         }
         this.dragX = x;
         this.dragY = y;
         return;
      }
      if ((t.flags & 0x8) != 0 && this.dragAxis != 0) {
         if (this.dragAxis == 2) {
            BoardAnimator.setDragVelocity(-t.velocity.y);
         }
         this.dragAxis = 0;
         return;
      }
      this.dragAxis = 0;
      if (!t.hasTap()) {
         return;
      }
      int x = (int) t.tapPoint.x;
      int y = (int) t.tapPoint.y;
      // Taps on the sides step the selection left of x 360 or right of it, the list picks an item,
      // the banner toggles asking before spending medals, and a tap outside the panel closes the
      // book.
      if (BoardAnimator.isInSideArea(x, y)) {
         BoardAnimator.scrollSelection(x < 360 ? -1 : 1);
      } else if (BoardAnimator.isInListArea(x, y)) {
         BoardAnimator.selectListItem(x);
      } else if (BoardAnimator.touchesBookBanner(t)) {
         SaveData.askBeforeMedals = !SaveData.askBeforeMedals;
         SaveData.save();
      } else if (!BoardAnimator.isInPanelArea(x, y)) {
         BoardAnimator.hideModeEntries(0);
         this.bookClosing = true;
      }
      needsRedraw = true;
   }

   // ---- HUD panels ----

   private void openDetail(int row) {
      // row picks the number shown: 0 and 4 the move limit, 1 and 3 the section's challenge count,
      // 2 the section number from 1, 5 the line's clear counter, 6 the challenges left. DETAIL
      // steps pass 1, 2 or 3 and menu row 6 passes 5.
      Challenge c = this.challenge();
      int[] bodies = {c.moveLimit, stageDefinitions[currentLevel].sections[currentSection].length, currentSection + 1,
            stageDefinitions[currentLevel].sections[currentSection].length, c.moveLimit, SaveData.stages[currentLevel].timer,
            stageDefinitions[currentLevel].sections[currentSection].length - currentChallenge};
      String body = String.valueOf(bodies[row]);
      BoardAnimator.clearFlag = false;
      BoardAnimator.showDetailPage(true, levelNames[currentLevel], currentSection, row, body, 0);
      this.panel = 13;
      this.panelClosing = false;
      this.screen = SCREEN_PANEL;
      needsRedraw = true;
   }

   /**
    * Kinds 0, 1, 2, 57 and 33 open their own panel; any other kind opens the FINAL view instead.
    */
   private void openPanel(int kind) {
      BoardAnimator.clearFlag = false;
      switch (kind) {
         case 0:
            BoardAnimator.selectPage(0);
            break;
         case 1:
            BoardAnimator.updateMovesLabel();
            BoardAnimator.showRecordPanel(1);
            break;
         case 2:
         case 57:
            BoardAnimator.buttonCount = kind == 57 ? 2 : 1;
            BoardAnimator.selectedMode = BoardAnimator.buttonCount;
            BoardAnimator.recordHighlight = BoardAnimator.buttonCount;
            BoardAnimator.updateModeLabel();
            BoardAnimator.showRecordPanel(0);
            break;
         case 33:
            BoardAnimator.showPendingBanner(0);
            // The move count padded to three digits, so 7 shows as "007".
            BoardAnimator.setPrefix(String.format(java.util.Locale.ENGLISH, "%03d", GameBoard.historyPos));
            BoardAnimator.showInfoPage(1, this.memo());
            break;
         default:
            this.openFinal();
            return;
      }
      this.panel = kind;
      this.panelClosing = false;
      this.screen = SCREEN_PANEL;
      needsRedraw = true;
   }

   private void openFinal() {
      BoardAnimator.clearFlag = false;
      // The goal pattern is set again so the view shows the current challenge's goal and
      // destination.
      BoardAnimator.gridPattern = this.challenge().goal;
      BoardAnimator.showTooltipAt(0);
      BoardAnimator.showHeading(this.challenge().destination, 0, 1);
      this.panel = 43;
      this.panelClosing = false;
      this.screen = SCREEN_PANEL;
      needsRedraw = true;
   }

   /** PLAY'S MEMO: the moves made so far (the first four characters are not shown). */
   private String memo() {
      // Each move reads as its number, heading, and the start cell as column + 1 and row - 2:
      // entry {1, 5, ..., 1} gives " 1. RIGHT FROM 2-3.".
      StringBuilder text = new StringBuilder("MEMOMOVES MADE: " + GameBoard.historyPos + ".");
      String[] names = {"UP", "RIGHT", "DOWN", "LEFT"};
      for (int i = 0; i < GameBoard.historyPos; i++) {
         int[] e = this.history[i];
         text.append(' ').append(i + 1).append(". ").append(names[e[5]]).append(" FROM ").append(e[0] + 1)
               .append('-').append(e[1] - 2).append('.');
      }
      return text.toString();
   }

   /**
    * After a tap starts the hide, the panel waits until none of its kind's effects remain,
    * returns, then runs panelPurpose as a yes and resets it so that a later panel does not repeat
    * it.
    */
   private void stepPanel() {
      if (this.panelClosing) {
         int[] kinds;
         switch (this.panel) {
            case 0:
               kinds = new int[] {6, 8};
               break;
            case 13:
               kinds = new int[] {13};
               break;
            case 33:
               kinds = new int[] {35};
               break;
            case 43:
               kinds = new int[] {45};
               break;
            default:
               kinds = new int[] {9};
               break;
         }
         for (int k : kinds) {
            if (BoardAnimator.hasEffect(k)) {
               return;
            }
         }
         this.screen = this.resumeScreen();
         this.answered(this.panelPurpose, true, 0);
         this.panelPurpose = PURPOSE_NONE;
         return;
      }
      if (!this.touch.hasTap()) {
         return;
      }
      switch (this.panel) {
         case 0:
            BoardAnimator.hidePanel();
            break;
         case 1:
            BoardAnimator.hideRecordPanel(1);
            break;
         case 13:
            BoardAnimator.hideDetailPage(false);
            break;
         case 33:
            BoardAnimator.hideInfoPage();
            break;
         case 43:
            BoardAnimator.hideHeading();
            break;
         default:
            BoardAnimator.hideRecordPanel(0);
            break;
      }
      this.panelClosing = true;
      needsRedraw = true;
   }

   /** The HUD sprite of one of these kinds under the point, or -1. */
   private static int hudAt(float x, float y, int... kinds) {
      for (Object o : Effect.effects) {
         Effect e = (Effect) o;
         for (int k : kinds) {
            // The PLAY'S MEMO tab blinks, so it is also hit between its lit frames.
            if (e.state == k && (e.inView || k == 33) && e.refresh && !e.finished && e.posX <= x && x < e.posX + e.sizeW && e.posY <= y
                  && y < e.posY + e.sizeH) {
               return k;
            }
         }
      }
      return -1;
   }

   /**
    * Fast forward works only during an ANSWER move while the button is held; input stays locked
    * until that move's block stops. A tap goes to a HUD sprite first and then to the block under
    * it; only without a tap does a released flick (flag 0x8) with any velocity move a block.
    */
   private void stepPlay() {
      TouchTracker t = this.touch;
      GameBoard.fastForward = this.autoMove && BoardAnimator.holdsFastForward(t);
      if (this.autoMove && this.moving == null) {
         this.autoMove = false;
         BoardAnimator.hideFastForward();
      }
      lockedOut = this.autoMove;
      if (lockedOut) {
         return;
      }
      // The medal counter slides away once it has counted to the balance.
      BoardAnimator.releaseMedalCounter(false);
      if (t.hasTap()) {
         float x = t.tapPoint.x;
         float y = t.tapPoint.y;
         // The kinds are tried in this order for each effect: menu, expanded menu, undo, redo,
         // then the panels.
         int kind = hudAt(x, y, 3, 42, 40, 41, 0, 1, 2, 57, 33, 43);
         switch (kind) {
            case 3:
               this.openMenu(false);
               return;
            case 42:
               this.openMenu(true);
               return;
            case 40:
               this.undo();
               return;
            case 41:
               this.redo();
               return;
            case 43:
               if (this.finalSeen) {
                  this.openPanel(43);
               } else {
                  this.askHint(1);
               }
               return;
            case -1:
               GameBoard block = blockAt(x, y);
               if (block != null) {
                  this.select(block);
               }
               return;
            default:
               this.openPanel(kind);
               return;
         }
      }
      if ((t.flags & 0x8) != 0 && (t.velocity.x != 0.0F || t.velocity.y != 0.0F)) {
         // The block under the press point, else the selected one, takes the flick.
         GameBoard block = blockAt(t.pressPoint.x, t.pressPoint.y);
         if (block == null) {
            block = this.selected;
         }
         if (block != null) {
            // The larger velocity axis decides: screen y grows downward, so (-300, 120) gives
            // heading 3, LEFT, and (50, 400) gives 2, DOWN.
            int dir = Math.abs(t.velocity.x) > Math.abs(t.velocity.y) ? (t.velocity.x > 0 ? 1 : 3)
                  : (t.velocity.y > 0 ? 2 : 0);
            this.flick(block, dir);
         }
      }
   }

   // ======================================================================================
   // One frame
   // ======================================================================================

   public boolean renderFrame(GL11 gl, int width, int height, boolean maxed) {
      synchronized (this.input) {
         TouchTracker.copyFrom(this.touch, this.input);
      }
      touchActive = this.touch.isDown();
      if (!this.started) {
         this.started = true;
         this.startUp();
         needsRedraw = true;
         uploadTextures(gl, true);
      }
      this.frames++;
      int before = this.screen;
      this.step();
      if (this.screen != before) {
         needsRedraw = true;
      }
      this.stepBlock();
      this.stepClock();
      // The medal counter comes down and counts whenever the balance changes.
      if (SaveData.coins != this.shownCoins) {
         this.shownCoins = SaveData.coins;
         BoardAnimator.holdMedalCounter(0);
      }
      // During play the HUD follows the board every frame, for example the clock that stepClock
      // lowered.
      if (this.played) {
         this.configure();
      }
      soundQueued = false;
      // Fast forward runs the interface animation three times per frame, matching the block's
      // threefold speed.
      int passes = GameBoard.fastForward ? 3 : 1;
      for (int i = 0; i < passes; i++) {
         BoardAnimator.updateElements(this.moving != null, !animationsDisabled);
      }
      Figure.update(0.0F, new float[12], 0.0F);
      Burst.update();
      Dust.update();
      Spark.update();
      Particles.update();
      Smoke.update();
      for (TrainSign sign : this.signs) {
         sign.draw();
      }
      uploadTextures(gl, needsRedraw);
      needsRedraw = false;

      // Blending is alpha over, and textures are modulated by the current colour, which drawBlocks
      // uses to tint each box.
      gl.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
      gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
      gl.glEnable(GL11.GL_BLEND);
      gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
      gl.glTexEnvx(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
      gl.glMatrixMode(GL11.GL_MODELVIEW);
      gl.glLoadMatrixf(this.viewMatrix, 0);

      // 3D pass: the track under the car, the blocks, the straps, the particles.
      this.trackOffset = (this.trackOffset + 0.25F) % 1.0F;
      gl.glDisable(GL11.GL_TEXTURE_2D);
      ShapeMesh.setup(gl, this.viewMatrix, width, height, 0, 0x8000);
      ShapeMesh.draw(this.trackOffset);
      Sprite.gl = gl;
      if (this.played) {
         this.drawBlocks(gl);
      }
      Figure.drawAll(gl);
      gl.glBindTexture(GL11.GL_TEXTURE_2D, BitmapStore.textureIds[0]);
      Burst.draw(gl);
      Dust.draw(gl);
      Particles.render(gl);
      Spark.draw(gl);
      Smoke.render(gl);

      // 2D pass: every sprite of the interface, over the whole viewport.
      gl.glLoadIdentity();
      gl.glTranslatef(0.0F, 0.0F, -1.0F);
      gl.glBindTexture(GL11.GL_TEXTURE_2D, BitmapStore.textureIds[0]);
      Effect.drawAll(gl);
      return maxed;
   }

   /** Block colours by number: digit 1 green like the exit marker, 0 grey. */
   private static final int[][] BLOCK_COLORS = {{0xC0, 0xC0, 0xC0}, {0xA5, 0xDE, 0x00}, {0xF7, 0x6B, 0x00},
         {0x1C, 0x8C, 0xC8}, {0xC0, 0x00, 0x00}, {0x85, 0x00, 0x83}, {0xFF, 0xC0, 0x00}, {0x00, 0x80, 0x80},
         {0x80, 0x40, 0x00}, {0xFF, 0xFF, 0xFF}};

   /** Each block as a box on its cells, coloured by its number. */
   private void drawBlocks(GL11 gl) {
      for (GameBoard b : GameBoard.blocks()) {
         int w = b.shape == 2 || b.shape == 3 ? 2 : 1;
         int h = b.shape == 1 || b.shape == 3 ? 2 : 1;
         gl.glPushMatrix();
         gl.glTranslatef(b.posX / 100.0F - 2.0F + (w - 1) * 0.5F + b.drawX / 100.0F,
               b.posY / 100.0F - 6.5F - (h - 1) * 0.5F + b.drawY / 100.0F, b.depth / 100.0F);
         int[] rgb = BLOCK_COLORS[b.digit];
         gl.glColor4x(rgb[0] << 8, rgb[1] << 8, rgb[2] << 8, b.selected ? 0x10000 : 0xE000);
         this.blockBoxes[b.shape].drawMesh();
         gl.glPopMatrix();
      }
   }

   /** Uploads the sign canvas [1], or all seven canvases when the interface redrew them. */
   static void uploadTextures(GL11 gl, boolean all) {
      Bitmap[] bitmaps = {BitmapStore.largeBitmap, BitmapStore.smallBitmap1, BitmapStore.smallBitmap2,
            BitmapStore.largeBitmap2, BitmapStore.mediumBitmap1, BitmapStore.mediumBitmap2, BitmapStore.mediumBitmap3};
      gl.glActiveTexture(GL11.GL_TEXTURE0);
      for (int i = bitmaps.length - 1; i >= 0; i--) {
         if (all || i == 1) {
            gl.glBindTexture(GL11.GL_TEXTURE_2D, BitmapStore.textureIds[i]);
            GLUtils.texSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, bitmaps[i]);
         }
      }
   }
}
