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
   static String promptText;
   /** Set while a picture is being prepared for the moves panel; the panel waits for it. */
   static Bitmap currentBitmap;
   static boolean soundOn;
   static boolean soundQueued;
   static boolean needsRedraw;
   static boolean hasExtra;
   static boolean animationsDisabled;
   static boolean tutorialMode;
   static boolean touchActive;
   static boolean lockedOut;
   /** The line, the challenge within the section, and the section. */
   static int currentLevel;
   static int tier;
   static int subTier;
   static String[] levelNames;
   static String[] missionNames;
   static int bonusMedals;
   static int[] missionMedals;
   /** Prices of the four hints. */
   static int[] medalCounts = {3, 2, 2, 5};
   static boolean[] lineUnlocked;
   static boolean[] hasLevelData;
   static LevelData[] levelData;
   static StageDefinition[] stageDefinitions;
   static int defaultDifficulty;
   static boolean stageDirty;
   static boolean stageReady;
   static boolean stagePaused;
   static boolean stageFlagged;
   static int stageScore;
   static int stageDelay;
   /** The LED sign's font: glyphs for characters 32 to 126 at base size 16, and their rects. */
   static Bitmap smallFontBitmap;
   static int[][] smallFontMetrics;

   /** The answer of the last two-choice dialog. */
   boolean confirmed;
   /** The touch tracker the UI thread feeds; renderFrame snapshots it under its lock. */
   final TouchTracker input = new TouchTracker();
   /** Set when the game is to end; the activity finishes on it. */
   volatile boolean exitGame;

   private final Activity activity;
   private final TouchTracker touch = new TouchTracker();
   private AlertDialog dialog;
   private volatile boolean dialogOpen;
   private boolean started;
   private int screen;
   /** Frames drawn so far. */
   volatile int frames;
   private TrainSign[] signs;
   private float trackOffset;
   private final float[] viewMatrix = new float[16];

   private static final int SCREEN_POLICY = 1;
   private static final int SCREEN_INTRO = 2;
   private static final int SCREEN_TITLE = 3;
   private static final int SCREEN_PLAY = 4;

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

   static float measureText(String text, float size) {
      textPaint.setTextSize(size);
      return textPaint.measureText(text);
   }

   static float measureStyledText(String text, float[] style) {
      return measureText(text, style[0]);
   }

   /**
    * Draws text with a drop shadow: style[0] is the size in pixels, style[1] the shadow offset;
    * colors[0] is the RGBA fill, colors[1] the shadow.
    */
   static void drawText(Canvas canvas, float x, float y, int align, String text, float[] style, int[][] colors) {
      drawLine(canvas, x + style[1], y + style[1], align, text, style[0], colors[1], 0.0F);
      drawLine(canvas, x, y, align, text, style[0], colors[0], 0.0F);
   }

   /** As drawText; with three colours the middle one outlines the fill and the last is the shadow. */
   static void drawStyledText(Canvas canvas, float x, float y, int align, String text, float[] style,
         int[][] colors) {
      if (colors.length < 3) {
         drawText(canvas, x, y, align, text, style, colors);
         return;
      }
      drawLine(canvas, x + style[1], y + style[1], align, text, style[0], colors[2], 0.0F);
      drawLine(canvas, x, y, align, text, style[0], colors[1], style[0] / 16.0F);
      drawLine(canvas, x, y, align, text, style[0], colors[0], 0.0F);
   }

   /** Draws the fill colors[0] inside an outline of colors[1], style[1] pixels wide. */
   static void drawOutlinedText(Canvas canvas, float x, float y, int align, String text, float[] style,
         int[][] colors) {
      drawLine(canvas, x, y, align, text, style[0], colors[1], Math.max(1.0F, style[1] * 2.0F));
      drawLine(canvas, x, y, align, text, style[0], colors[0], 0.0F);
   }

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

   void showInfoDialog(String title, String message, String close) {
      this.dialog = new AlertDialog.Builder(this.activity).setTitle(title).setMessage(message)
            .setPositiveButton(close, new CloseListener(this)).setCancelable(false).show();
   }

   void showMessage(String title, String message, String button) {
      this.dialog = new AlertDialog.Builder(this.activity).setTitle(title).setMessage(message)
            .setPositiveButton(button, new DismissListener(this)).setCancelable(false).show();
   }

   /**
    * Closes the dialog. The listener records the answer right after this returns, so the game
    * learns that the dialog is closed from a message posted behind it.
    */
   void dismissDialog() {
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

   String readRaw(int id) {
      return readText(this.activity, id);
   }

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
      subTier = SaveData.stages[currentLevel].group;
      tier = 0;
      BoardAnimator.columnSums = new int[] {R.drawable.head_stage0, R.drawable.head_stage1,
            R.drawable.head_stage0, R.drawable.head_stage1};
      BoardAnimator.initCaches();
      BoardAnimator.buildTables();
      BoardAnimator.initScene(currentLevel);
      BoardAnimator.initLayers(true);
      BoardAnimator.configure(0, 0, 0, false, true, true, false);
      Burst.init(0);
      Dust.init();
      Spark.init();
      Particles.init();
      Smoke.init();
      Figure.createAll();
      Figure.resetAll();
      ShapeMesh.createMeshes();
      String[] stations = levelData[currentLevel].entries;
      this.signs = new TrainSign[] {new TrainSign(levelNames[currentLevel], 0),
            new TrainSign(levelNames[currentLevel], 1)};
      for (TrainSign sign : this.signs) {
         sign.setStations(stations[stations.length - 1], stations[Math.min(subTier + 1, stations.length - 1)],
               stations[stations.length - 1], subTier + 1 == stations.length - 1);
         sign.setPeerLine(0);
         sign.setState(3);
      }
      android.opengl.Matrix.setIdentityM(this.viewMatrix, 0);
      android.opengl.Matrix.translateM(this.viewMatrix, 0, 0.0F, 0.0F, -5.0F);
      if (SaveData.newGame) {
         this.screen = SCREEN_POLICY;
         this.postDialog(new PolicyChoiceRunnable(this));
      } else {
         this.openIntro();
      }
   }

   // ======================================================================================
   // Screens
   // ======================================================================================

   private void openIntro() {
      this.screen = SCREEN_INTRO;
      BoardAnimator.showLoading();
      needsRedraw = true;
   }

   private void step() {
      switch (this.screen) {
         case SCREEN_POLICY:
            if (!this.dialogOpen) {
               if (this.confirmed) {
                  SaveData.newGame = false;
                  SaveData.save();
                  this.openIntro();
               } else {
                  this.exitGame = true;
               }
            }
            break;
         case SCREEN_INTRO:
            if (this.touch.hasFlick()) {
               BoardAnimator.showLevelMenu();
               BoardAnimator.setSoundVisible(!stageDirty || tier == 0, 0);
               this.screen = SCREEN_TITLE;
               needsRedraw = true;
            }
            break;
         case SCREEN_TITLE:
            if (BoardAnimator.touchesZoneC(this.touch)) {
               BoardAnimator.setVibrateEnabled(false);
               BoardAnimator.resetCursor();
               BoardAnimator.hideOverlays();
               BoardAnimator.showBackground();
               BoardAnimator.showBanner(0);
               BoardAnimator.showTooltip(0);
               for (TrainSign sign : this.signs) {
                  sign.setState(1);
               }
               this.screen = SCREEN_PLAY;
               needsRedraw = true;
            }
            break;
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
      this.step();
      soundQueued = false;
      BoardAnimator.updateElements(false, !animationsDisabled);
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

      gl.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
      gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
      gl.glEnable(GL11.GL_BLEND);
      gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
      gl.glTexEnvx(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
      gl.glMatrixMode(GL11.GL_MODELVIEW);
      gl.glLoadMatrixf(this.viewMatrix, 0);

      // 3D pass: the track under the car, the straps, the particles.
      this.trackOffset = (this.trackOffset + 0.25F) % 1.0F;
      gl.glDisable(GL11.GL_TEXTURE_2D);
      ShapeMesh.setup(gl, this.viewMatrix, width, height, 0, 0x8000);
      ShapeMesh.draw(this.trackOffset);
      Sprite.gl = gl;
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

   /** Uploads the sign canvas [1], or all seven canvases when the interface redrew them. */
   private static void uploadTextures(GL11 gl, boolean all) {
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
