package com.cyrito.android.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.cyrito.android.BitmapStore;
import com.cyrito.android.metrokeeper.R;

import java.nio.Buffer;
import java.util.List;
import java.util.Locale;

/**
 * Builds one sprite of the board's interface. Most settings are static and shared by every
 * instance, and each instance adds its own meter, button and texture state. A kind number chooses
 * the texture it draws and where it sits on screen.
 */
final class BoardAnimator extends Effect {
    static int recordHighlight;
    static int bestTime;
    static int bestSteps;
    static boolean finalPhaseShifted;
    static String finalDestination;
    static int adSlot;
    static boolean optionEnabled;
    static int colorMode;
    static boolean completeBonus;
    static boolean isPaused;
    static boolean refreshRequested;
    static boolean noLimit;
    static int moveTotal;
    static int timeLimit;
    static boolean quickMode;
    static boolean hintRequested;
    static String[][] labelTable;
    static String[][] adTitles;
    private static int backgroundColor;
    private static RectF boxRect;
    private static Rect selectRect1;
    private static Rect closeIconRect;
    private static Rect backRect;
    private static Bitmap panelBitmap;
    private static Bitmap bitmapNormal;
    private static Bitmap panelBitmapSmall;
    private static Bitmap bitmapMeter;
    private static Bitmap bitmapPanelOff;
    private static Paint imagePaint;
    private static Paint clearPaint;
    private static Paint shaderPaint;
    private static Paint borderPaint;
    private static int[][] cellPositions;
    static String[][] adBodies;
    private static int adPage;
    private static int listHeight;
    private static int infoType;
    private static int flipMode;
    private static int selectedPage;
    private static boolean adStarted;
    private static int adScroll;
    private static Paint tintPaint;
    private static int hintIndex;
    private static int panelColor;
    private static int stageSlot;
    private static String[] bodyLines;
    private static int currentStage;
    private static int adOffset;
    static int pageSlot;
    private static int waitBase;
    private static List pendingActions;
    private static String gridPattern;
    private static int highlightDigit;
    private static boolean startMode;
    private static boolean isExpanded;
    private static boolean adPaused;
    private static boolean adAutoScroll;
    private static String counterLabel;
    private static String stageTitle;
    private static int bonusColor;
    private static int difficulty;
    private static boolean titleShown;
    private static int cautionIndex;
    private static boolean firstButtonOn;
    private static boolean secondButtonOn;
    private static boolean thirdButtonOn;
    private static int pageBase;
    private static int menuBaseY;
    private static int messageColor;
    private static float messageScale;
    private static int textOriginX;
    private static int textOriginY;
    static boolean specialMode;
    private static int adTimer;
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
    private static int[][] cellGrid;
    private static int[][] menuIcons;
    private static int[][] labelSlots;
    private static int[] entryWidths;
    private static String[] menuLabels;
    private static float[] bodyStyle;
    private static String[][] cellLabels;
    static int[] pageIndexes;
    private static int[] adPositions;
    private static String[] ordinals;
    private static String[][] hintTexts;
    private static String[] phaseTitles;
    private static String[] phaseSubtitles;
    private static String[] buttonLabels;
    private static int[] titleOffsets;
    private static int[][] cellLayout;
    private static int[][] cellBorder;
    private static String[][] buttonLabels2;
    static int[] levelOrder;
    private static int[] rowHeights;
    private static int[][] missionColors;
    private static String[] cautionCodes;
    private static int[] cautionImages;
    private static int[][][] atlasDimensions;
    private static String[][] messageTexts;
    private static String[] labels2;
    static boolean[] lineFlags;
    static boolean introShown;
    private static int[] bodyLineX;
    private static int[] bodyLineAlign;
    private static String[] clearLines;
    private static int[] dirtyFlags;
    private static int[][] fadeSteps;
    private static int[] adFrames;
    private boolean isHintVisible;
    private int markSize;
    private int markDelay;
    private LightingColorFilter colorFilter2;
    private int medalTotal;
    private RectF stump;
    private RectF nineSlice;
    private int selectedDot;
    private int meterCursor;
    private int meterTicks;
    private boolean meterFull;
    private int recordMode;
    private boolean menuPressed;
    private int moveCount;
    private int buttonState;
    private int meterFrame;
    private int pageScroll;
    private int[][] colorMatrixA;
    private int[][] infoMatrix;
    private int[][] invertedMatrix;
    private int[][] buttonMatrix;
    private int[][] bannerMatrix;
    private int[][] bannerShadowMatrix;

    // Sets up the sprite of the given kind and variant and draws its texture where needed.
    @Override
    final void onSizeChanged(int contentHeight, int contentWidth) {
        // The first parameter is the sprite kind and the second is a per-kind variant. Despite
        // their names, neither is a pixel size; both switches below branch on them.
        this.state = contentHeight;
        this.edge = contentWidth;
        motionType = 0;
        layout = 0;
        skipDraw = false;
        isHintVisible = false;
        finished = false;
        visible = true;
        // colour channels in 16.16 fixed point
        tick1 = 65536;
        tick2 = 65536;
        tick3 = 65536;
        alphaFixed = 65536;
        scale = 1.0F;
        angle = 0.0F;
        extraY = 0;
        touched = false;
        inView = false;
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
                        stageWidth = this.spriteWidth;
                        stageHeight = this.spriteHeight;
                        posX = screenWidth / 2 - stageWidth / 2.0F;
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
                        BitmapStore.largeCanvas2.clipRect(new RectF(this.stageX, this.stageY, this.stageX + this.spriteWidth,
                                this.stageY + this.spriteHeight), Region.Op.REPLACE);
                        BitmapStore.largeCanvas2.drawRect(new RectF(this.stageX, this.stageY, this.stageX + this.spriteWidth,
                                this.stageY + this.spriteHeight), paint);
                        int left = this.stageX;
                        int top = this.stageY;
                        int width = this.spriteWidth;
                        int height = this.spriteHeight;
                        paint.setAntiAlias(true);
                        paint.setColor(0);
                        paint.setAlpha(112);
                        // The shadow is 40 px taller than the sprite, so the panel's lower edge
                        // reaches past the sprite's own texture area.
                        BitmapStore.largeCanvas2.drawRoundRect(new RectF(left, top, left + width, top + height + 40), 37.0F,
                                37.0F, paint);
                        paint.setColor(panelColor);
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
                        waitFrames = waitBase;
                        frameIndex = 0;
                        selectStats(8);
                        layout = 4;
                        stageWidth = this.spriteWidth;
                        stageHeight = this.spriteHeight;
                        posX = screenWidth / 2 - stageWidth / 2.0F;
                        posY = screenHeight / 2 - stageHeight / 2.0F;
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
                        if (currentStage == 7 && specialMode || currentStage == 12 || currentStage == 19
                                || currentStage == 14 || currentStage == 15 || currentStage == 17) {
                            frameColor = -1;
                        } else {
                            frameColor = cellLayout[currentStage][0];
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
                        paint.setColor(cellLayout[currentStage][1]);
                        BitmapStore.mediumCanvas1.drawRect(new RectF(0.0F, 130.0F, 512.0F, 422.0F), paint);
                        if (frameColor == -1) {
                            paint.setColor(16777215);
                            paint.setAlpha(240);
                            BitmapStore.mediumCanvas1.drawRect(new RectF(8.5F, 130.0F, 503.5F, 422.0F), paint);
                        }
                        if (currentStage == 0) {
                            paint.setColor(Color.argb(112, cellLayout[currentStage][2], cellLayout[currentStage][3],
                                    cellLayout[currentStage][4]));
                            BitmapStore.mediumCanvas1.drawCircle(80.0F, 70.0F, 46.0F, paint);
                        }
                        boxRect.left = 29.0F;
                        boxRect.top = 19.0F;
                        boxRect.right = boxRect.left + 102.0F;
                        boxRect.bottom = boxRect.top + 102.0F;
                        // The icon's source cell in fontBitmap comes from cellBorder for this
                        // stage. Sentinel-framed stages may take a different row below, and the
                        // cell is always 102 x 102.
                        selectRect1.left = cellBorder[currentStage][0];
                        selectRect1.top = cellBorder[currentStage][1];
                        if (frameColor == -1) {
                            // Stages 4 and 17 share row 12; the sentinel frame is only set for 17
                            // of these two.
                            if (currentStage == 7) {
                                selectRect1.left = cellBorder[11][0];
                                selectRect1.top = cellBorder[11][1];
                            } else if (currentStage == 4) {
                                selectRect1.left = cellBorder[12][0];
                                selectRect1.top = cellBorder[12][1];
                            } else if (currentStage == 14) {
                                selectRect1.left = cellBorder[14][0];
                                selectRect1.top = cellBorder[14][1];
                            } else if (currentStage == 15) {
                                selectRect1.left = cellBorder[15][0];
                                selectRect1.top = cellBorder[15][1];
                            } else if (currentStage == 17) {
                                selectRect1.left = cellBorder[12][0];
                                selectRect1.top = cellBorder[12][1];
                            }
                        }
                        selectRect1.right = selectRect1.left + 102;
                        selectRect1.bottom = selectRect1.top + 102;
                        // Mirrors the icon about its own centre. The matching restore below must
                        // run under the same condition, or the canvas keeps the flip.
                        if (currentStage == 0 && facing == 1) {
                            BitmapStore.mediumCanvas1.save();
                            BitmapStore.mediumCanvas1.scale(-1.0F, 1.0F, (boxRect.left + boxRect.right) / 2.0F,
                                    (boxRect.top + boxRect.bottom) / 2.0F);
                        }
                        if (currentStage == 8 || currentStage == 16) {
                            Paint discPaint = new Paint();
                            discPaint.setColor(Color.argb(255, cellLayout[currentStage][2], cellLayout[currentStage][3],
                                    cellLayout[currentStage][4]));
                            discPaint.setAlpha(255);
                            discPaint.setAntiAlias(true);
                            discPaint.setStyle(Paint.Style.FILL);
                            BitmapStore.mediumCanvas1.drawCircle(80.0F, 70.0F, 39.5F, discPaint);
                        }
                        // A copy is made so the colour filter set below stays off the shared
                        // clearPaint.
                        Paint iconPaint = new Paint(clearPaint);
                        if (frameColor == -1) {
                            if (currentStage != 14 && currentStage != 15) {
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
                        if (currentStage == 0 && facing == 1) {
                            BitmapStore.mediumCanvas1.restore();
                        }
                        // These stages draw no ring around the icon. Every other stage ends with
                        // the shared border stroke set back to 6 px.
                        if (currentStage != 20 && currentStage != 9 && currentStage != 10 && currentStage != 13
                                && currentStage != 1 && currentStage != 8 && currentStage != 16) {
                            switch (currentStage) {
                                case 0:
                                    borderPaint.setColor(cellLayout[currentStage][0]);
                                    break;
                                default:
                                    borderPaint.setColor(16777215);
                                    break;
                            }
                            borderPaint.setAlpha(255);
                            borderPaint.setAntiAlias(true);
                            if (frameColor == -1) {
                                if (currentStage == 14 || currentStage == 15) {
                                    borderPaint.setStrokeWidth(3.0F);
                                    BitmapStore.mediumCanvas1.drawCircle(80.0F, 70.0F, 38.5F, borderPaint);
                                } else {
                                    borderPaint.setStrokeWidth(3.0F);
                                    BitmapStore.mediumCanvas1.drawCircle(80.0F, 70.0F, 39.5F, borderPaint);
                                }
                            } else if (currentStage == 3) {
                                borderPaint.setStrokeWidth(5.0F);
                                BitmapStore.mediumCanvas1.drawCircle(80.0F, 70.0F, 40.0F, borderPaint);
                            } else if (currentStage == 4 || currentStage == 18 || currentStage == 2) {
                                borderPaint.setStrokeWidth(4.0F);
                                BitmapStore.mediumCanvas1.drawCircle(80.0F, 70.0F, 40.5F, borderPaint);
                            } else {
                                if (currentStage == 0) {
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
                        int titleX = titleOffsets[currentStage];
                        if (currentStage != 1) {
                            if (currentStage == 4) {
                                textScale = 1.3F;
                            } else if (currentStage == 18) {
                                textScale = 0.7F;
                            } else if (currentStage == 8) {
                                textScale = 1.4F;
                            } else if (currentStage == 16) {
                                textScale = 1.4F;
                            } else if (currentStage == 13) {
                                textScale = 1.4F;
                            } else if (currentStage == 12) {
                                textScale = 1.25F;
                            } else if (currentStage == 19) {
                                textScale = 1.1F;
                            } else if (currentStage != 14 && currentStage != 15 && currentStage != 17) {
                                if (currentStage == 3) {
                                    textScale = 1.2F;
                                } else if (currentStage == 9 || currentStage == 10) {
                                    textScale = 1.5F;
                                } else if (currentStage == 20) {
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
                        if (currentStage == 18) {
                            justifyWidth = -1.0F;
                            titleYOffset = -35;
                        } else {
                            justifyWidth = 297.0F;
                            titleYOffset = 0;
                        }
                        // The dark shadow pass, with the shadow flag true, is drawn only for
                        // normally framed stages outside this list. The coloured pass below always
                        // draws.
                        if (frameColor != -1 && currentStage != 1 && currentStage != 0 && currentStage != 8
                                && currentStage != 16 && currentStage != 20 && currentStage != 9 && currentStage != 10
                                && currentStage != 13) {
                            clearRgba[0] = 0;
                            clearRgba[1] = 0;
                            clearRgba[2] = 0;
                            clearRgba[3] = 192;
                            drawStyledText(BitmapStore.mediumCanvas1, titleX + 145, titleYOffset + 0 + 10 + 60 + 2, 11,
                                    buttonLabels[currentStage], textScale, clearRgba, true);
                        }
                        if (frameColor == -1) {
                            // Sentinel-framed stages take their title colour from row 11 rather
                            // than their own row.
                            clearRgba[0] = cellLayout[11][2];
                            clearRgba[1] = cellLayout[11][3];
                            clearRgba[2] = cellLayout[11][4];
                            clearRgba[3] = cellLayout[11][5];
                        } else {
                            clearRgba[0] = cellLayout[currentStage][2];
                            clearRgba[1] = cellLayout[currentStage][3];
                            clearRgba[2] = cellLayout[currentStage][4];
                            clearRgba[3] = cellLayout[currentStage][5];
                        }
                        drawStyledText(BitmapStore.mediumCanvas1, titleX + 145, titleYOffset + 0 + 10 + 60 + 2, 11,
                                buttonLabels[currentStage], textScale, clearRgba, false);
                        if (currentStage == 18) {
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
                        // row is pageBase + currentStage, so pageBase shifts every ordinary
                        // stage's text together. Stage 4 has no body text.
                        if (currentStage == 1) {
                            lines = messageTexts[cautionIndex];
                        } else if (currentStage == 13) {
                            lines = cellLabels[17];
                        } else if (currentStage == 14) {
                            lines = cellLabels[18];
                        } else if (currentStage == 15) {
                            lines = cellLabels[19];
                        } else if (currentStage == 17) {
                            lines = cellLabels[12];
                        } else if (currentStage == 4) {
                            lines = null;
                        } else if (currentStage == 18) {
                            lines = cellLabels[21];
                        } else {
                            lines = cellLabels[pageBase + currentStage];
                        }
                        int[][] matrix = frameColor == -1 ? invertedMatrix : colorMatrixA;
                        if (lines != null) {
                            for (int line = 0; line < lines.length; line++) {
                                // Lines are 43 px apart from y = 139. For example, line 2 is at 2
                                // * 43 + 139 = 225.
                                AppHolder.drawText(BitmapStore.mediumCanvas1, 55.0F, line * 43 + 145 - 6, 0, lines[line],
                                        bodyStyle, matrix);
                            }
                        }
                        if (currentStage == 1) {
                            bodyStyle[0] = 24.0F;
                            bodyStyle[1] = 1.0F;
                            AppHolder.drawText(BitmapStore.mediumCanvas1, 492.0F, 366.0F, 1, labels2[cautionIndex],
                                    bodyStyle, colorMatrixA);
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
                        if (Texts.showExtra && currentStage == 3) {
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
                        if (currentStage == 9) {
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
                                    (int) ((boxRect.top + boxRect.bottom) / 2.0F - 3.0F), 10, Texts.policyButtonText,
                                    bodyStyle, buttonMatrix);
                        }
                        // Stage panels start transparent. "break setup" skips the reset after the
                        // block, so this assignment sets it.
                        alphaFixed = 0;
                        break setup;
                    }
                case 13:
                    {
                        waitFrames = waitBase;
                        frameIndex = 0;
                        selectStats(68);
                        layout = 4;
                        stageWidth = this.spriteWidth;
                        stageHeight = this.spriteHeight;
                        posX = screenWidth / 2 - stageWidth / 2.0F;
                        posY = screenHeight / 2 - stageHeight / 2.0F;
                        Paint paint = new Paint();
                        paint.setAntiAlias(false);
                        paint.setColor(0);
                        paint.setAlpha(0);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        // This kind clears a region built from stageX for both left and top and
                        // uses the sprite size as the right and bottom edge.
                        BitmapStore.mediumCanvas1.clipRect(new RectF(this.stageX, this.stageX, this.spriteWidth,
                                this.spriteHeight), Region.Op.REPLACE);
                        BitmapStore.mediumCanvas1.drawRect(new RectF(this.stageX, this.stageX, this.spriteWidth,
                                this.spriteHeight), paint);
                        int width = this.spriteWidth;
                        int height = this.spriteHeight;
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
                                    // Tiers 0 to 2 use stored ordinal words. From tier 3 on, the
                                    // number is built from tier + 1 and the suffix in ordinals[3].
                                    if (AppHolder.tier < 3) {
                                        drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 95.0F, 8,
                                                ordinals[AppHolder.tier], textScale, clearRgba, false);
                                    } else {
                                        drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 95.0F, 8,
                                                "THE " + (AppHolder.tier + 1) + ordinals[3], textScale, clearRgba, false);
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
                                    String playTime = infoType == 2 ? getTimeText(SaveData.stages[stageSlot].playTime)
                                            : getTimeText(SaveData.stages[stageSlot].totalTime);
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
                                    String totalTime = getTimeText(SaveData.stages[stageSlot].totalTime);
                                    drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 157.0F, 8, totalTime, textScale,
                                            clearRgba, false);
                                    break;
                                }
                            case 6:
                                {
                                    if (AppHolder.subTier < 3) {
                                        drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 105.0F, 8,
                                                ordinals[AppHolder.subTier], textScale, clearRgba, false);
                                    } else {
                                        drawStyledText(BitmapStore.mediumCanvas1, 190.0F, 105.0F, 8,
                                                "THE " + (AppHolder.subTier + 1) + ordinals[3], textScale, clearRgba,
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
                            float shift = Texts.showExtra || line != bodyLines.length - 1 ? 0.0F : -20.0F;
                            AppHolder.drawText(BitmapStore.mediumCanvas1, (int) (shift + (bodyLineX[line] + 0)),
                                    line * 40 + 210 + 2, bodyLineAlign[line], bodyLines[line], bodyStyle, infoMatrix);
                        }
                        break;
                    }
                case 16:
                    {
                        // This waiting panel always uses a 4-frame wait instead of waitBase.
                        waitFrames = 4;
                        frameIndex = 0;
                        selectStats(8);
                        layout = 4;
                        stageWidth = this.spriteWidth;
                        stageHeight = this.spriteHeight;
                        posX = screenWidth / 2 - stageWidth / 2.0F;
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
                        stageWidth = this.spriteWidth;
                        stageHeight = this.spriteHeight;
                        // Headless instances only position a mark from the atlas table and draw
                        // nothing.
                        if (headless) {
                            // A -1 delay in the table marks a static entry: motionType 0 with no
                            // timing read.
                            if (atlasDimensions[cautionIndex][this.edge][2] == -1) {
                                motionType = 0;
                            } else {
                                int length = atlasDimensions[cautionIndex].length;
                                // Flips 1 and 3 mirror vertically, so the timing row is read in
                                // reverse order. For example, with 5 rows, variant 1 reads row 5 -
                                // 1 - 1 = 3.
                                switch (flipMode) {
                                    case 1:
                                    case 3:
                                        {
                                            waitFrames = atlasDimensions[cautionIndex][length - 1 - this.edge][2];
                                            markSize = atlasDimensions[cautionIndex][length - 1 - this.edge][3];
                                            int[][] marks = atlasDimensions[cautionIndex];
                                            length--;
                                            markDelay = marks[length - this.edge][4];
                                            break;
                                        }
                                    default:
                                        waitFrames = atlasDimensions[cautionIndex][this.edge][2];
                                        markSize = atlasDimensions[cautionIndex][this.edge][3];
                                        markDelay = atlasDimensions[cautionIndex][this.edge][4];
                                        break;
                                }
                                // A zero start delay means the mark appears at once and moves
                                // after markDelay frames. Otherwise it stays hidden through
                                // motionType 1 until the delay runs out.
                                if (waitFrames == 0) {
                                    waitFrames = markDelay;
                                    motionType = 2;
                                } else {
                                    visible = false;
                                    motionType = 1;
                                }
                            }
                            // Positions are stored relative to the centre (100, 100). They are
                            // mirrored about it for the current flip. For example, x 130 with
                            // flipMode 2 becomes 100 - 30 = 70.
                            int markX = atlasDimensions[cautionIndex][this.edge][0];
                            int markY = atlasDimensions[cautionIndex][this.edge][1];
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
                            posX = dx + (screenWidth / 2 + 256 - 20 - 200) - stageWidth / 2.0F;
                            posY = dy + (screenHeight / 2 - 256 + 120 + 30) - stageHeight / 2.0F;
                            frameIndex = 0;
                            break setup;
                        }
                        // The non-headless path only draws the mark's texture into largeCanvas2.
                        // It sets no position.
                        boxRect.left = this.stageX;
                        boxRect.top = this.stageY;
                        boxRect.right = this.stageX + this.spriteWidth;
                        boxRect.bottom = this.stageY + this.spriteHeight;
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
                    // adSlot. The two assignments must stay in this order.
                    waitFrames = this.edge;
                    this.edge = adSlot;
                    adTimer = 1000;
                    adStarted = true;
                    // Starts on the last frame of the adFrames sequence.
                    frameIndex = adFrames.length - 1;
                    adScroll = 0;
                    if (!headless) {
                        drawCard(BitmapStore.largeCanvas2, 512, 380, 2, adTitles.length);
                        drawCard(BitmapStore.largeCanvas2, 0, 804, 4, adBodies.length);
                    }
                    adPage = 0;
                    // With listHeight 292, the list pieces below centre on (292 + 220) / 2 = 256
                    // px above the screen's middle.
                    listHeight = 292;
                    adPositions[adPage] = 0;
                    adOffset = 0;
                    adPaused = false;
                    adAutoScroll = true;
                    selectedPage = pageIndexes[pageSlot];
                    visible = false;
                    break setup;
                case 22:
                    if (currentStage == 2) {
                        selectStats(31);
                    } else {
                        selectStats(65);
                    }
                    layout = 3;
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posX = screenWidth / 2 - stageWidth / 2.0F;
                    // The header sits above a list block of listHeight + 220 px, centred
                    // vertically and pushed 30 px down.
                    posY = screenHeight / 2 - (listHeight + 130 + 90) / 2 + 30;
                    break setup;
                case 23:
                    if (currentStage == 2) {
                        selectStats(32);
                    } else {
                        selectStats(66);
                    }
                    layout = 3;
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posX = screenWidth / 2 - stageWidth / 2.0F;
                    posY = screenHeight / 2 + (listHeight + 130 + 90) / 2 - 90 + 30;
                    break setup;
                case 24:
                    selectStats(8);
                    // The texture layout follows the variant: variant 0 uses layout 4, variant 1
                    // layout 5, and so on.
                    layout = this.edge + 4;
                    stageWidth = this.spriteWidth;
                    stageHeight = listHeight;
                    posX = screenWidth / 2 - stageWidth / 2.0F;
                    posY = screenHeight / 2 - (listHeight + 220) / 2 + 130 + 30;
                    selectedDot = -1;
                    break;
                case 25:
                    // stageIndex -1 marks a quad with no texture, so the texture-coordinate step
                    // at the end is skipped.
                    stageIndex = -1;
                    stageWidth = 12.0F;
                    stageHeight = listHeight - 12;
                    posX = screenWidth / 2 + 256 - 10 - stageWidth;
                    posY = screenHeight / 2 - (listHeight + 220) / 2 + 130 + 6 + 30;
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
                    stageWidth = 8.0F;
                    stageHeight = 260.0F;
                    posX = screenWidth / 2 + 256 - 10 - 2 - stageWidth;
                    posY = screenHeight / 2 - (listHeight + 220) / 2 + 130 + 6 + 2 + 30;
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
                        BitmapStore.largeCanvas2.clipRect(new RectF(this.stageX, this.stageY, this.stageX + this.spriteWidth,
                                this.stageY + this.spriteHeight), Region.Op.REPLACE);
                        paint.setColor(Color.argb(96, 0, 0, 0));
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        BitmapStore.largeCanvas2.drawCircle(this.stageX + 18, this.stageY + 18, 16.5F, paint);
                        BitmapStore.largeCanvas2.drawCircle(this.stageX + 18, this.stageY + 18, 16.0F, dotPaint);
                    }
                    layout = 3;
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    // Page dots are spaced 25 px apart starting 44 px in from the 512-wide panel's
                    // left edge. For example, page 3 is centred at 44 + 75 px.
                    posX = screenWidth / 2 - 256 + 44 + pageIndexes[pageSlot] * 25 - stageWidth / 2.0F;
                    posY = screenHeight / 2 + (listHeight + 130 + 90) / 2 - 90 + 39 - stageWidth / 2.0F + 30.0F;
                    frameIndex = 0;
                    selectedDot = pageIndexes[pageSlot];
                    extraY = 0;
                    break setup;
                case 28:
                case 29:
                    posX = screenWidth / 2 - 256 + 10;
                    stageWidth = 492.0F;
                    stageHeight = 60.0F;
                    stageIndex = -1;
                    frameIndex = 0;
                    pending = true;
                    // Four vertices with RGBA each make 16 values, all 16.16 fixed point and all
                    // zero here. They are loaded into colorBuf at the end because pending is set.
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
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posX = screenWidth / 2 - stageWidth / 2.0F + 163.0F - 4.0F;
                    posY = screenHeight / 2 - (listHeight + 130 + 90) / 2 + 130 + listHeight / 2 - stageHeight / 2.0F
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
                        stageWidth = this.spriteWidth;
                        stageHeight = this.spriteHeight;
                        posX = screenWidth / 2 - stageWidth / 2.0F;
                        posY = screenHeight / 2 - stageHeight / 2.0F - 350.0F + 20.0F;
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
                        waitFrames = waitBase;
                        frameIndex = 0;
                        selectStats(8);
                        layout = 4;
                        stageWidth = this.spriteWidth;
                        stageHeight = this.spriteHeight;
                        posX = screenWidth / 2 - stageWidth / 2.0F;
                        posY = screenHeight / 2 - stageHeight / 2.0F;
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
                                    (String) actions.get(line), bodyStyle, colorMatrixA);
                        }
                        break setup;
                    }
                case 36:
                    {
                        frameIndex = 0;
                        selectStats(39);
                        layout = 5;
                        stageWidth = this.spriteWidth;
                        stageHeight = this.spriteHeight;
                        posX = screenWidth / 2 - 256 + 100 - 68;
                        posY = screenHeight / 2 - stageHeight / 2.0F - 350.0F;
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
                        stageWidth = this.spriteWidth;
                        stageHeight = this.spriteHeight;
                        posX = screenWidth / 2 - stageWidth / 2.0F;
                        int baseY;
                        // Variant 0 places the bubble above centre with its tail at the top, and
                        // content starts 40 px lower. Variant 1 places it below centre with its
                        // tail at the bottom.
                        if (this.edge == 0) {
                            posY = screenHeight / 2 - stageHeight / 2.0F - 220.0F;
                            baseY = 40;
                        } else {
                            posY = screenHeight / 2 - stageHeight / 2.0F + 220.0F;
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
                            if (difficulty != 1) {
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
                        // Only difficulty 0 draws a heading, message, back icon and outline, then
                        // leaves with a plain break so alphaFixed is reset. Difficulty 1 continues
                        // to the clear layout below. Any other difficulty draws only the filled
                        // bubble.
                        if (difficulty == 0) {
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
                        // for difficulty 1.
                        if (difficulty == 1) {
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
                            paint.setColor(bonusColor);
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
                        visible = false;
                        waitFrames = 0;
                        frameIndex = 0;
                        selectStats(46);
                        layout = 3;
                        stageWidth = this.spriteWidth;
                        stageHeight = this.spriteHeight;
                        posX = screenWidth / 2 - stageWidth / 2.0F;
                        posY = screenHeight / 2 - 351;
                        int left = this.stageX;
                        int top = this.stageY;
                        int width = this.spriteWidth;
                        int height = this.spriteHeight + 60;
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
                        visible = false;
                        waitFrames = 0;
                        frameIndex = 0;
                        selectStats(8);
                        layout = 4;
                        stageWidth = this.spriteWidth;
                        stageHeight = this.spriteHeight;
                        posX = screenWidth / 2 - stageWidth / 2.0F;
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
                                    // is white outline only, and other digits are orange on black.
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
                    visible = false;
                    waitFrames = 0;
                    frameIndex = 0;
                    selectStats(47);
                    layout = 3;
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posX = screenWidth / 2 - stageWidth / 2.0F;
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
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posY = 20.0F;
                posX = -35.0F;
                frameIndex = 0;
                break;
            case 1:
                {
                    // When noLimit is set, the move counter starts from the puzzle's move limit.
                    // Otherwise it starts at 99999999.
                    if (noLimit) {
                        moveCount = Puzzle.moveLimit;
                        buttonState = 0;
                    } else {
                        moveCount = 99999999;
                    }
                    meterActive = true;
                    meterValue = 0;
                    meterTicks = 0;
                    meterFull = false;
                    meterFrame = 0;
                    meterCursor = 0;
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
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posY = screenHeight - stageHeight - 20.0F;
                    posX = screenWidth - stageWidth;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
                    BitmapStore.displayCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.displayCanvas.drawRect(boxRect, paint);
                    if (noLimit) {
                        // A null paint draws the bitmap with default settings.
                        BitmapStore.displayCanvas.drawBitmap(bitmapMeter, this.stageX, this.stageY, null);
                    } else {
                        BitmapStore.displayCanvas.drawBitmap(bitmapNormal, this.stageX, this.stageY, null);
                    }
                    // stump is the meter's inner area, 30 px in from the left and 20 px in from
                    // the top and bottom.
                    stump = new RectF();
                    stump.left = this.stageX + 30;
                    stump.top = this.stageY + 20;
                    stump.right = this.stageX + this.spriteWidth;
                    stump.bottom = this.stageY + this.spriteHeight - 20;
                    break;
                }
            case 2:
                {
                    meterTicks = 0;
                    meterFull = false;
                    meterCursor = -1;
                    prepareGauge(true);
                    textScale = 0.8F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    layout = 1;
                    frameIndex = 2;
                    selectStats(2);
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posY = 20.0F;
                    posX = screenWidth - stageWidth;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
                    BitmapStore.displayCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.displayCanvas.drawRect(boxRect, paint);
                    BitmapStore.displayCanvas.drawBitmap(bitmapMeter, this.stageX, this.stageY, null);
                    // The lower panel starts 105 px down. stump covers the upper part and
                    // nineSlice the lower, each inset 20 px.
                    BitmapStore.displayCanvas.drawBitmap(bitmapPanelOff, this.stageX, this.stageY + 105, null);
                    stump = new RectF();
                    stump.left = this.stageX + 30;
                    stump.top = this.stageY + 20;
                    stump.right = this.stageX + this.spriteWidth;
                    stump.bottom = this.stageY + 105 - 20;
                    nineSlice = new RectF();
                    nineSlice.left = this.stageX + 30;
                    nineSlice.top = this.stageY + 105 + 20;
                    nineSlice.right = this.stageX + this.spriteWidth;
                    nineSlice.bottom = this.stageY + this.spriteHeight - 20;
                    meterActive = false;
                    break;
                }
            case 3:
                {
                    hintRequested = false;
                    angle = 0.0F;
                    isHintVisible = true;
                    selectStats(3);
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posX = -113.0F;
                    posY = screenHeight - stageHeight - 20.0F + 128.0F;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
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
                waitFrames = 40;
                selectStats(4);
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posX = screenWidth / 2 - stageWidth / 2.0F;
                posY = screenHeight / 2 - stageHeight / 2.0F;
                if (!headless) {
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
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
                // Variant 1 starts hidden with motionType 4 and clears crossPressed.
                if (this.edge != 1) {
                    break;
                }
                visible = false;
                crossPressed = false;
                motionType = 4;
                break;
            case 5:
                scale = 1.0F;
                visible = false;
                selectStats(5);
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posX = screenWidth - stageWidth - 15.0F;
                posY = screenHeight / 2 - stageHeight / 2.0F;
                if (!headless) {
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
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
                waitFrames = waitBase + fadeSteps.length - 1;
                listHeight = 292;
                frameIndex = 0;
                selectStats(7);
                layout = 3;
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posX = screenWidth / 2 + 256 - stageWidth - 30.0F - 15.0F;
                if (pageBase == 2) {
                    posY = screenHeight / 2 + 354 - stageHeight / 2.0F;
                } else {
                    posY = screenHeight / 2 + 256 - stageHeight / 2.0F;
                }
                if (!headless) {
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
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
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posX = screenWidth / 2 - stageWidth / 2.0F;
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
                    paint.setColor(panelColor);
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
                    for (int line = 0; line < cellLabels[pageBase].length; line++) {
                        AppHolder.drawText(BitmapStore.mediumCanvas1, 32.0F, line * 48 + 35, 0, cellLabels[pageBase][line],
                                bodyStyle, colorMatrixA);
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
                    int base = pageBase;
                    selectStats(8);
                    layout = 4;
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posX = screenWidth - 360 + 20;
                    if (pageBase == 0) {
                        posY = 24.5F;
                        recordMode = recordHighlight;
                    } else {
                        posY = screenHeight - 260 - 25 + 0.5F - 30.0F;
                    }
                    drawPageFrame();
                    // frameIndex starts one past the last dirty flag.
                    frameIndex = dirtyFlags.length;
                    // 58982 / 65536 is about 0.9 opacity.
                    alphaFixed = 58982;
                    break;
                }
            case 10:
                waitFrames = waitBase + fadeSteps.length - 1;
                listHeight = 292;
                extraY = 0;
                selectStats(9);
                layout = 3;
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posX = screenWidth / 2 - 256 + 30 + 15;
                posY = screenHeight / 2 + 256 - stageHeight / 2.0F;
                if (!headless) {
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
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
                waitFrames = waitBase + fadeSteps.length - 1;
                listHeight = 292;
                selectStats(10);
                extraY = 180;
                layout = 3;
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posX = screenWidth / 2 + 256 - stageWidth - 30.0F - 15.0F;
                posY = screenHeight / 2 + 256 - stageHeight / 2.0F;
                if (!headless) {
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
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
                // Each variant is lowered by 30 px from menuBaseY + 40.
                extraY = menuBaseY + 10 + 30 + this.edge * 30;
                layout = 3;
                if (this.edge == 5 && specialMode) {
                    fadeOutAlpha(true);
                }
                // With music off, variant 1 uses icon row 7.
                if (this.edge == 1 && !SaveData.musicOn) {
                    selectStats(menuIcons[7][0]);
                } else {
                    selectStats(menuIcons[this.edge][0]);
                }
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posX = 52.0F;
                // Menu rows are 111 px apart, counting up from the bottom of the screen.
                posY = screenHeight - 150 - stageHeight - this.edge * 111 + 35.0F;
                // quickMode shortens every row's delay to 6 frames. Otherwise each row uses its
                // own rowHeights entry.
                if (quickMode) {
                    waitFrames = 6;
                } else {
                    waitFrames = rowHeights[this.edge];
                }
                visible = false;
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
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posX = 97.0F;
                posY = screenHeight - 150 - stageHeight - this.edge * 111 + 35.0F - 93.0F;
                if (this.edge == 2 && isExpanded) {
                    posY -= 10.0F;
                    posX -= 15.0F;
                }
                angle = 20.0F;
                if (quickMode) {
                    waitFrames = 6;
                } else {
                    waitFrames = rowHeights[this.edge];
                }
                visible = false;
                break;
            case 17:
                {
                    waitFrames = 4;
                    selectStats(27);
                    layout = 3;
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posX = screenWidth / 2 - 256 + 50 - 10;
                    posY = screenHeight / 2 - stageHeight / 2.0F;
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
                    waitFrames = 0;
                    alphaFixed = 0;
                    break;
                }
            case 19:
                waitFrames = this.edge;
                frameIndex = 0;
                selectStats(28);
                layout = 3;
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posX = textOriginX;
                posY = textOriginY;
                if (!headless) {
                    int left = this.stageX;
                    int top = this.stageY;
                    int width = (int) stageWidth;
                    int height = (int) stageHeight;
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
                scale = messageScale;
                // The 8-bit channels are shifted into 16.16 fixed point. For example, 255 << 8 =
                // 65280, just under 1.0 (65536).
                tick1 = Color.red(messageColor) << 8;
                tick2 = Color.green(messageColor) << 8;
                tick3 = Color.blue(messageColor) << 8;
                break;
            case 31:
                frameIndex = 0;
                selectStats(35);
                layout = 3;
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posX = screenWidth / 2 - 256 + 30;
                posY = screenHeight / 2 + 256 - 70;
                if (!headless) {
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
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
                        boxRect.right = boxRect.left + this.spriteWidth;
                        boxRect.bottom = boxRect.top + this.spriteHeight;
                        BitmapStore.largeCanvas2.clipRect(boxRect, Region.Op.REPLACE);
                        drawStyledText(BitmapStore.largeCanvas2, boxRect.left, boxRect.top + 15.0F, 8, cautionCodes[code],
                                textScale, clearRgba, false);
                    }
                    break;
                }
                frameIndex = 0;
                selectStats(cautionIndex + 48);
                layout = 3;
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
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
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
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
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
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
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posY = 128.0F;
                posX = -125.0F;
                frameIndex = 0;
                visible = false;
                break;
            case 38:
                frameIndex = 0;
                selectStats(41);
                layout = 4;
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posX = screenWidth / 2 - stageWidth / 2.0F;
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
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posX = screenWidth / 2 + 256 - stageWidth;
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
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    angle = 0.0F;
                    spinning = false;
                    frameIndex = 0;
                    alphaFixed = 0;
                    scale = 1.05F;
                    visible = false;
                    if (firstButtonOn) {
                        buttonState = 0;
                    } else {
                        buttonState = 3;
                    }
                    posX = 135.0F;
                    posY = screenHeight - stageHeight - 20.0F;
                    if (headless) {
                        break;
                    }
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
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
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                angle = 180.0F;
                spinning = false;
                frameIndex = 0;
                alphaFixed = 0;
                scale = 1.05F;
                visible = false;
                if (secondButtonOn) {
                    buttonState = 0;
                } else {
                    buttonState = 3;
                }
                posX = 255.0F;
                posY = screenHeight - stageHeight - 20.0F;
                break;
            case 42:
                {
                    selectStats(44);
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    angle = 180.0F;
                    spinning = false;
                    scale = 1.05F;
                    frameIndex = 0;
                    alphaFixed = 0;
                    visible = false;
                    if (thirdButtonOn) {
                        buttonState = 0;
                    } else {
                        buttonState = 3;
                    }
                    if (noLimit) {
                        posX = 135.0F;
                    } else {
                        posX = 375.0F;
                    }
                    posY = screenHeight - stageHeight - 20.0F;
                    if (headless) {
                        break;
                    }
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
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
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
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
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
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
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                // finalPhaseShifted moves the label down from y 128 to 213.
                if (finalPhaseShifted) {
                    posY = 213.0F;
                } else {
                    posY = 128.0F;
                }
                posX = -125.0F;
                frameIndex = 0;
                visible = false;
                break;
            case 47:
                {
                    waitFrames = this.edge;
                    frameIndex = 0;
                    layout = 3;
                    selectStats(56);
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posY = 0.0F;
                    posX = screenWidth / 2 - stageWidth / 2.0F;
                    alphaFixed = 58982;
                    medalTotal = SaveData.medalCount;
                    visible = false;
                    if (headless) {
                        break;
                    }
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight + 50 + 60;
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
                    boxRect.bottom = this.stageY + this.spriteHeight + 50;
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
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight + 50;
                    boxRect.left = boxRect.left + 8.0F;
                    boxRect.top = boxRect.top + 18.0F;
                    boxRect.right = boxRect.right - 8.0F;
                    boxRect.bottom = boxRect.bottom - 44.0F;
                    BitmapStore.largeCanvas2.drawRect(boxRect, paint);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight + 50;
                    textScale = 0.6F;
                    clearRgba[0] = 119;
                    clearRgba[1] = 51;
                    clearRgba[2] = 6;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.largeCanvas2, boxRect.left + stageWidth / 2.0F,
                            boxRect.bottom - 8.0F - 18.0F + 1.0F, 10, "MEDALS", textScale, clearRgba, false);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY + 70 + 50 + 5;
                    boxRect.right = this.stageX + this.spriteWidth;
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
                    boxRect.right = this.stageX + this.spriteWidth;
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
                    drawStyledText(BitmapStore.largeCanvas2, boxRect.left + stageWidth / 2.0F,
                            boxRect.bottom - 8.0F - 18.0F + 1.0F, 10, "MEDAL", textScale, clearRgba, false);
                    break;
                }
            case 48:
                waitFrames = this.edge;
                medalTotal = SaveData.medalCount;
                // More than one medal selects texture 57 rather than 58.
                if (1 < medalTotal) {
                    updateTexCoords(57);
                } else {
                    updateTexCoords(58);
                }
                frameIndex = 0;
                layout = 3;
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posY = 70.0F;
                posX = screenWidth / 2 - stageWidth / 2.0F;
                alphaFixed = 58982;
                visible = false;
                break;
            case 49:
                visible = false;
                medalTotal = SaveData.medalCount;
                waitFrames = this.edge;
                frameIndex = 0;
                layout = 1;
                selectStats(59);
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posY = 28.0F;
                posX = screenWidth / 2 - stageWidth / 2.0F;
                alphaFixed = 65536;
                break;
            case 50:
                {
                    menuPressed = false;
                    layout = 3;
                    selectStats(this.edge + 60);
                    angle = 20.0F;
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    // Variants are laid along a line 20° above horizontal, 130 px apart. For
                    // example, variant 1 moves cos 20° * 130 ≈ 122 px right and sin 20° * 130 ≈ 44
                    // px up.
                    posX = (float) (150.0 + this.edge * Math.cos(angle * 3.141592653589793 / 180.0) * 130.0 + 9.0 - 0.5);
                    posY = (float) (screenHeight - 150 - stageHeight - 222.0F + 35.0F - 93.0F - 10.0F + 50.0F
                            - this.edge * Math.sin(angle * 3.141592653589793 / 180.0) * 130.0 + 6.0 - 0.5);
                    if (quickMode) {
                        waitFrames = 6;
                    } else {
                        waitFrames = rowHeights[2];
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
                    visible = false;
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
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posX = (float) (150.0 + this.edge * Math.cos(angle * 3.141592653589793 / 180.0) * 130.0 + 9.0 - 0.5);
                posY = (float) (screenHeight - 150 - stageHeight - 222.0F + 35.0F - 93.0F - 10.0F + 50.0F
                        - this.edge * Math.sin(angle * 3.141592653589793 / 180.0) * 130.0 + 6.0 - 0.5);
                if (quickMode) {
                    waitFrames = 6;
                } else {
                    waitFrames = rowHeights[2];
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
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posY = screenHeight / 2 - stageHeight / 2.0F + 30.0F;
                // Variant 0 sits 40 px off the left edge. Variant 1 sits 40 px off the right edge
                // and is turned 180°.
                if (this.edge == 0) {
                    posX = -40.0F;
                    angle = 0.0F;
                } else {
                    posX = screenWidth - stageWidth + 40.0F;
                    angle = 180.0F;
                }
                visible = false;
                extraY = 0;
                break;
            case 54:
                {
                    visible = false;
                    waitFrames = this.edge;
                    frameIndex = 0;
                    layout = 4;
                    selectStats(69);
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posY = screenHeight - stageHeight;
                    posX = screenWidth / 2 - stageWidth / 2.0F;
                    alphaFixed = 58982;
                    // This local hides the static panelColor and holds the bonus colour or the
                    // background colour.
                    int panelColor = completeBonus ? bonusColor : backgroundColor;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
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
                    paint.setColor(panelColor);
                    paint.setAlpha(255);
                    boxRect.left = boxRect.left + 8.0F;
                    boxRect.top = boxRect.top + 8.0F;
                    boxRect.right = boxRect.right - 8.0F;
                    boxRect.bottom = boxRect.bottom - 8.0F;
                    BitmapStore.mediumCanvas1.drawRoundRect(boxRect, 13.0F, 13.0F, paint);
                    paint.setColor(Color.argb(255, 255, 255, 255));
                    boxRect.top = boxRect.top + 15.0F;
                    boxRect.bottom = this.stageY + this.spriteHeight - 10;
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
                        drawStyledText(BitmapStore.mediumCanvas1, boxRect.left + (stageWidth - 16.0F) / 2.0F,
                                boxRect.top + 11.0F, 2, "COMPLETE BONUS_!", textScale, clearRgba, false);
                    } else {
                        textScale = 0.7F;
                        drawStyledText(BitmapStore.mediumCanvas1, boxRect.left + (stageWidth - 16.0F) / 2.0F,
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
                    drawStyledText(BitmapStore.mediumCanvas1, boxRect.left + (stageWidth - 16.0F) / 2.0F,
                            boxRect.top + 8.0F + 31.0F - 3.0F, 2, medalText, textScale, clearRgba, false);
                    break;
                }
            case 55:
                {
                    extraY = 0;
                    visible = false;
                    waitFrames = this.edge;
                    frameIndex = 0;
                    layout = 6;
                    selectStats(70);
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posY = screenHeight / 2 - stageHeight / 2.0F;
                    posX = screenWidth / 2 - stageWidth / 2.0F;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.buttonCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.buttonCanvas.drawRect(boxRect, paint);
                    Paint shadePaint = new Paint();
                    shadePaint.setAntiAlias(true);
                    shadePaint.setColor(0);
                    shadePaint.setAlpha(112);
                    shadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    boxRect.left = this.stageX + 2;
                    boxRect.top = this.stageY + 2;
                    boxRect.right = this.stageX + this.spriteWidth - 2;
                    boxRect.bottom = this.stageY + this.spriteHeight - 2;
                    BitmapStore.buttonCanvas.drawRoundRect(boxRect, 49.0F, 49.0F, shadePaint);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
                    // startMode draws the start or retry button and breaks. Otherwise the resume
                    // button below is drawn.
                    if (startMode) {
                        if (AppHolder.tier == 0) {
                            textScale = 1.0F;
                            clearRgba[0] = 0;
                            clearRgba[1] = 0;
                            clearRgba[2] = 0;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.buttonCanvas, boxRect.left + 117.0F, boxRect.top + 25.0F, 8,
                                    "TAP  TO", textScale, clearRgba, true);
                            clearRgba[0] = 255;
                            clearRgba[1] = 255;
                            clearRgba[2] = 255;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.buttonCanvas, boxRect.left + 117.0F, boxRect.top + 25.0F, 8,
                                    "TAP  TO", textScale, clearRgba, false);
                            justifyWidth = 281.0F;
                            textScale = 1.6F;
                            clearRgba[0] = 0;
                            clearRgba[1] = 0;
                            clearRgba[2] = 0;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.buttonCanvas, boxRect.left + 117.0F, boxRect.top + 69.0F, 11,
                                    "S T A R T", textScale, clearRgba, true);
                            clearRgba[0] = 255;
                            clearRgba[1] = 255;
                            clearRgba[2] = 255;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.buttonCanvas, boxRect.left + 117.0F, boxRect.top + 69.0F, 11,
                                    "S T A R T", textScale, clearRgba, false);
                        } else {
                            textScale = 1.2F;
                            clearRgba[0] = 0;
                            clearRgba[1] = 0;
                            clearRgba[2] = 0;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.buttonCanvas, boxRect.left + 122.0F - 4.0F,
                                    boxRect.top + 35.0F + 2.0F, 8, "TAP TO RETRY", textScale, clearRgba, true);
                            clearRgba[0] = 255;
                            clearRgba[1] = 255;
                            clearRgba[2] = 255;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.buttonCanvas, boxRect.left + 122.0F - 4.0F,
                                    boxRect.top + 35.0F + 2.0F, 8, "TAP TO RETRY", textScale, clearRgba, false);
                            // Tiers 0 to 2 use the stored word. For example, tier 4 gives "THE 5"
                            // followed by ordinals[3].
                            String ordinal = AppHolder.tier < 3 ? ordinals[AppHolder.tier]
                                    : String.format(Locale.ENGLISH, "THE %d%s", Integer.valueOf(AppHolder.tier + 1),
                                            ordinals[3]);
                            String retryText = String.format(Locale.ENGLISH, "- AT %s %s -", ordinal, hintTexts[0][1]);
                            justifyWidth = 300.0F;
                            textScale = 0.55F;
                            clearRgba[0] = 0;
                            clearRgba[1] = 0;
                            clearRgba[2] = 0;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.buttonCanvas, boxRect.left + 160.0F - 40.0F,
                                    boxRect.top + 60.0F + 20.0F - 3.0F, 11, retryText, textScale, clearRgba, true);
                            clearRgba[0] = 255;
                            clearRgba[1] = 255;
                            clearRgba[2] = 255;
                            clearRgba[3] = 255;
                            drawStyledText(BitmapStore.buttonCanvas, boxRect.left + 160.0F - 40.0F,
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
                        BitmapStore.buttonCanvas.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
                        borderPaint.setColor(16777215);
                        borderPaint.setAntiAlias(true);
                        borderPaint.setStrokeWidth(7.0F);
                        borderPaint.setAlpha(128);
                        BitmapStore.buttonCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 39.5F,
                                borderPaint);
                        borderPaint.setStrokeWidth(6.0F);
                        borderPaint.setAlpha(255);
                        BitmapStore.buttonCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F, 39.5F,
                                borderPaint);
                        break;
                    }
                    boxRect.left += 7.5F;
                    boxRect.top += 7.5F;
                    boxRect.right -= 7.5F;
                    boxRect.bottom -= 7.5F;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
                    boxRect.left += 8.0F;
                    boxRect.top += 8.0F;
                    boxRect.right -= 8.0F;
                    boxRect.bottom -= 8.0F;
                    textScale = 0.8F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.buttonCanvas, boxRect.left + 122.0F - 15.0F - 2.0F,
                            boxRect.top + 27.0F - 7.0F - 2.0F, 8, "TAP  TO", textScale, clearRgba, true);
                    clearRgba[0] = 255;
                    clearRgba[1] = 255;
                    clearRgba[2] = 255;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.buttonCanvas, boxRect.left + 122.0F - 15.0F - 2.0F,
                            boxRect.top + 27.0F - 7.0F - 2.0F, 8, "TAP  TO", textScale, clearRgba, false);
                    textScale = 1.5F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.buttonCanvas, boxRect.left + 120.0F - 15.0F,
                            boxRect.top + 68.0F - 7.0F - 1.0F, 8, "R E S U M E", textScale, clearRgba, true);
                    clearRgba[0] = 255;
                    clearRgba[1] = 255;
                    clearRgba[2] = 255;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.buttonCanvas, boxRect.left + 120.0F - 15.0F,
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
                    BitmapStore.buttonCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F - 1.0F, 40.5F,
                            shadePaint);
                    boxRect.right = boxRect.left + 102.0F;
                    boxRect.bottom = boxRect.top + 102.0F;
                    selectRect1.left = 217;
                    selectRect1.top = 541;
                    selectRect1.right = selectRect1.left + 102;
                    selectRect1.bottom = selectRect1.top + 102;
                    BitmapStore.buttonCanvas.drawBitmap(fontBitmap, selectRect1, boxRect, imagePaint);
                    (borderPaint = new Paint()).setAntiAlias(true);
                    borderPaint.setColor(0);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setStrokeWidth(4.0F);
                    borderPaint.setAlpha(128);
                    BitmapStore.buttonCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F - 1.0F, 35.0F,
                            borderPaint);
                    borderPaint.setStrokeWidth(3.0F);
                    borderPaint.setAlpha(255);
                    BitmapStore.buttonCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F - 1.0F, 35.0F,
                            borderPaint);
                    borderPaint.setStrokeWidth(6.0F);
                    break;
                }
            case 56:
                {
                    extraY = 0;
                    visible = false;
                    waitFrames = this.edge;
                    frameIndex = 0;
                    layout = 6;
                    selectStats(70);
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posX = screenWidth / 2 - stageWidth / 2.0F;
                    posY = screenHeight - stageHeight - 20.0F;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.buttonCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.buttonCanvas.drawRect(boxRect, paint);
                    Paint shadePaint = new Paint();
                    shadePaint.setAntiAlias(true);
                    shadePaint.setColor(0);
                    shadePaint.setAlpha(112);
                    boxRect.left = this.stageX + 2;
                    boxRect.top = this.stageY + 2;
                    boxRect.right = this.stageX + this.spriteWidth - 2;
                    boxRect.bottom = this.stageY + this.spriteHeight - 2;
                    BitmapStore.buttonCanvas.drawRoundRect(boxRect, 49.0F, 49.0F, shadePaint);
                    boxRect.left += 7.5F;
                    boxRect.top += 7.5F;
                    boxRect.right -= 7.5F;
                    boxRect.bottom -= 7.5F;
                    shadePaint.setColor(16777215);
                    shadePaint.setAlpha(255);
                    BitmapStore.buttonCanvas.drawRoundRect(boxRect, 41.5F, 41.5F, shadePaint);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
                    boxRect.left += 8.0F;
                    boxRect.top += 8.0F;
                    boxRect.right -= 8.0F;
                    boxRect.bottom -= 8.0F;
                    textScale = 0.8F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.buttonCanvas, boxRect.left + 100.0F, boxRect.top + 22.0F, 8, "TOUCH TO",
                            textScale, clearRgba, false);
                    textScale = 1.1F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.buttonCanvas, boxRect.left + 100.0F, boxRect.top + 59.0F, 8,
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
                    BitmapStore.buttonCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F - 1.0F, 39.5F, paint);
                    boxRect.right = boxRect.left + 102.0F;
                    boxRect.bottom = boxRect.top + 102.0F;
                    selectRect1.left = 454;
                    selectRect1.top = 549;
                    selectRect1.right = selectRect1.left + 102;
                    selectRect1.bottom = selectRect1.top + 102;
                    BitmapStore.buttonCanvas.drawBitmap(fontBitmap, selectRect1, boxRect, imagePaint);
                    (borderPaint = new Paint()).setAntiAlias(true);
                    borderPaint.setColor(16777215);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setAlpha(255);
                    borderPaint.setStrokeWidth(6.0F);
                    BitmapStore.buttonCanvas.drawCircle(boxRect.left + 51.0F, boxRect.top + 51.0F - 1.0F, 38.5F,
                            borderPaint);
                    break;
                }
            case 57:
                if (!headless) {
                    updateTexCoords(71);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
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
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posY = 201.0F;
                posX = screenWidth - stageWidth;
                alphaFixed = 58982;
                // state is always 57 here, so the quad is hidden exactly when medalButtonVisible
                // is false.
                if (this.state != 57 || medalButtonVisible) {
                    break;
                }
                visible = false;
                break;
            case 58:
                {
                    visible = false;
                    waitFrames = this.edge;
                    frameIndex = 0;
                    layout = 6;
                    selectStats(72);
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posX = screenWidth / 2 - stageWidth / 2.0F;
                    posY = screenHeight - stageHeight - 150.0F + 10.0F;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.buttonCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.buttonCanvas.drawRect(boxRect, paint);
                    Paint panelPaint = new Paint();
                    panelPaint.setAntiAlias(true);
                    panelPaint.setColor(0);
                    panelPaint.setAlpha(112);
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
                    BitmapStore.buttonCanvas.drawRoundRect(boxRect, 37.0F, 37.0F, panelPaint);
                    panelPaint.setColor(backgroundColor);
                    panelPaint.setAlpha(255);
                    boxRect.left = boxRect.left + 8.0F;
                    boxRect.top = boxRect.top + 8.0F;
                    boxRect.right = boxRect.right - 8.0F;
                    boxRect.bottom = boxRect.bottom - 8.0F;
                    BitmapStore.buttonCanvas.drawRoundRect(boxRect, 30.0F, 30.0F, panelPaint);
                    // Reads the counts from the current stage slot. stageSlot must index
                    // SaveData.stages.
                    int completed = SaveData.stages[stageSlot].completedCount;
                    int challenges = SaveData.stages[stageSlot].challengeCount;
                    float centerX = (boxRect.left + boxRect.right) / 2.0F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    textScale = 0.8F;
                    justifyWidth = 150.0F;
                    drawStyledText(BitmapStore.buttonCanvas, boxRect.left + 25.0F, boxRect.bottom - 15.0F, 7, "COMPLETE",
                            textScale, clearRgba, true);
                    drawStyledText(BitmapStore.buttonCanvas, boxRect.right - 25.0F, boxRect.top + 15.0F, 1, "CHALLENGE",
                            textScale, clearRgba, true);
                    textScale = 1.2F;
                    drawStyledText(BitmapStore.buttonCanvas, centerX - 20.0F, boxRect.top + 10.0F, 1, "" + completed,
                            textScale, clearRgba, true);
                    drawStyledText(BitmapStore.buttonCanvas, 20.0F + centerX, boxRect.bottom - 10.0F, 4, "" + challenges,
                            textScale, clearRgba, true);
                    clearRgba[0] = 255;
                    clearRgba[1] = 255;
                    clearRgba[2] = 255;
                    clearRgba[3] = 255;
                    textScale = 0.8F;
                    drawStyledText(BitmapStore.buttonCanvas, boxRect.left + 25.0F, boxRect.bottom - 15.0F, 7, "COMPLETE",
                            textScale, clearRgba, false);
                    drawStyledText(BitmapStore.buttonCanvas, boxRect.right - 25.0F, boxRect.top + 15.0F, 1, "CHALLENGE",
                            textScale, clearRgba, false);
                    clearRgba[0] = 255;
                    clearRgba[1] = 192;
                    clearRgba[2] = 0;
                    textScale = 1.2F;
                    drawStyledText(BitmapStore.buttonCanvas, centerX - 20.0F, boxRect.top + 10.0F, 1, "" + completed,
                            textScale, clearRgba, false);
                    drawStyledText(BitmapStore.buttonCanvas, 20.0F + centerX, boxRect.bottom - 10.0F, 4, "" + challenges,
                            textScale, clearRgba, false);
                    borderPaint.setColor(0);
                    borderPaint.setAlpha(128);
                    borderPaint.setAntiAlias(true);
                    borderPaint.setStrokeWidth(4.0F);
                    BitmapStore.buttonCanvas.drawLine((boxRect.left + boxRect.right) / 2.0F + 25.0F + 1.0F,
                            boxRect.top + 15.0F + 1.0F, (boxRect.left + boxRect.right) / 2.0F - 25.0F + 1.0F,
                            boxRect.bottom - 15.0F + 1.0F, borderPaint);
                    borderPaint.setColor(16777215);
                    borderPaint.setAlpha(255);
                    BitmapStore.buttonCanvas.drawLine((boxRect.left + boxRect.right) / 2.0F + 25.0F, boxRect.top + 15.0F,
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
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posX = 165.0F;
                    posY = screenHeight - 150 - stageHeight - this.edge * 111 + 35.0F - 93.0F - 5.0F + 12.0F + 1.0F
                            - 0.35F + 3.0F - 5.0F;
                    if (quickMode) {
                        waitFrames = 6;
                    } else {
                        waitFrames = rowHeights[2];
                    }
                    RectF badge = new RectF();
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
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
                                "" + AppHolder.medalCounts[k], textScale, clearRgba, true);
                        clearRgba[0] = 255;
                        clearRgba[1] = 192;
                        clearRgba[2] = 0;
                        drawStyledText(BitmapStore.largeCanvas2, badge.left + 50.0F + 1.0F, badge.top + 12.0F + 0.5F, 10,
                                "" + AppHolder.medalCounts[k], textScale, clearRgba, false);
                        badge.left += 130.0F;
                    }
                    visible = false;
                    break;
                }
            case 60:
                {
                    waitFrames = 0;
                    visible = false;
                    frameIndex = 0;
                    layout = 6;
                    selectStats(74);
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
                    posX = screenWidth / 2 - stageWidth / 2.0F;
                    posY = 200.0F;
                    boxRect.left = this.stageX;
                    boxRect.top = this.stageY;
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.buttonCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.buttonCanvas.drawRect(boxRect, paint);
                    Paint panelPaint = new Paint();
                    panelPaint.setAntiAlias(true);
                    panelPaint.setColor(0);
                    panelPaint.setAlpha(112);
                    panelPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    boxRect.left = this.stageX + 2;
                    boxRect.top = this.stageY + 2;
                    boxRect.right = this.stageX + this.spriteWidth - 2;
                    boxRect.bottom = this.stageY + this.spriteHeight - 2;
                    BitmapStore.buttonCanvas.drawRoundRect(boxRect, 30.0F, 30.0F, panelPaint);
                    boxRect.left += 8.0F;
                    boxRect.top += 8.0F;
                    boxRect.right -= 8.0F;
                    boxRect.bottom -= 8.0F;
                    panelPaint.setColor(Color.rgb(90, 140, 28));
                    BitmapStore.buttonCanvas.drawRoundRect(boxRect, 22.0F, 22.0F, panelPaint);
                    boxRect.left += 90.0F;
                    boxRect.right -= 35.0F;
                    bodyStyle[0] = 30.0F;
                    bodyStyle[1] = 0.5F;
                    String[] lines = Texts.bannerLines;
                    for (int line = 0; line < lines.length; line++) {
                        AppHolder.drawText(BitmapStore.buttonCanvas, (int) (boxRect.left + 15.0F + 1.0F),
                                (int) (boxRect.top + line * 33 + 3.0F + 1.0F), 0, lines[line], bodyStyle,
                                bannerShadowMatrix);
                    }
                    for (int line = 0; line < lines.length; line++) {
                        AppHolder.drawText(BitmapStore.buttonCanvas, (int) (boxRect.left + 15.0F),
                                (int) (boxRect.top + line * 33 + 3.0F), 0, lines[line], bodyStyle, bannerMatrix);
                    }
                    boxRect.left = this.stageX + 22;
                    boxRect.top = this.stageY + 13;
                    boxRect.right = boxRect.left + 80.0F;
                    boxRect.bottom = boxRect.top + 80.0F;
                    selectRect1.left = 3;
                    selectRect1.top = 652;
                    selectRect1.right = selectRect1.left + 80;
                    selectRect1.bottom = selectRect1.top + 80;
                    BitmapStore.buttonCanvas.drawBitmap(fontBitmap, selectRect1, boxRect, clearPaint);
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
                waitFrames = 0;
                stageWidth = this.spriteWidth;
                stageHeight = this.spriteHeight;
                posX = screenWidth / 2 - 256 + 100 - 68 - 10;
                posY = 213.0F;
                // Visible only once the tutorial is done.
                visible = SaveData.tutorialDone;
                frameIndex = 0;
                alphaFixed = 0;
                break;
            case 62:
                {
                    selectStats(76);
                    layout = 6;
                    stageWidth = this.spriteWidth;
                    stageHeight = this.spriteHeight;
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
                    boxRect.right = this.stageX + this.spriteWidth;
                    boxRect.bottom = this.stageY + this.spriteHeight;
                    Paint paint = new Paint();
                    paint.setAntiAlias(false);
                    paint.setColor(0);
                    paint.setAlpha(0);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.buttonCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    BitmapStore.buttonCanvas.drawRect(boxRect, paint);
                    int top = this.stageY;
                    paint.setAntiAlias(true);
                    paint.setColor(0);
                    paint.setAlpha(112);
                    BitmapStore.buttonCanvas.drawRoundRect(new RectF(0.0F, top, 420.0F, top + 120), 20.0F, 20.0F,
                            paint);
                    paint.setColor(16777215);
                    paint.setAlpha(255);
                    BitmapStore.buttonCanvas.drawRoundRect(new RectF(7.0F, top + 7, 413.0F, top + 120 - 8), 13.0F,
                            13.0F, paint);
                    paint.setColor(0);
                    paint.setAlpha(112);
                    BitmapStore.buttonCanvas.drawRect(new RectF(37.0F, top + 7, 350.0F, top + 120), paint);
                    boxRect.left += 42.0F;
                    BitmapStore.buttonCanvas.clipRect(boxRect, Region.Op.REPLACE);
                    paint.setColor(16777215);
                    paint.setAlpha(255);
                    BitmapStore.buttonCanvas.drawRoundRect(new RectF(7.0F, top + 7, 202.0F, top + 40), 13.0F, 13.0F,
                            paint);
                    textScale = 0.6F;
                    clearRgba[0] = 0;
                    clearRgba[1] = 0;
                    clearRgba[2] = 0;
                    clearRgba[3] = 255;
                    drawStyledText(BitmapStore.buttonCanvas, 57.0F, top + 7 + 15 + 3, 8, "BEST RECORD", textScale,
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
                            drawStyledText(BitmapStore.buttonCanvas, 82.0F, top + 7 + 32 + 30 - 5, 8, "TIME", textScale,
                                    clearRgba, shadow);
                            // Integer.MAX_VALUE means no record is stored. It shows "-" instead of
                            // a time.
                            if (bestTime == Integer.MAX_VALUE) {
                                drawStyledText(BitmapStore.buttonCanvas, 325.0F, top + 7 + 32 + 30 - 5, 9, "-", textScale,
                                        clearRgba, shadow);
                                textScale = 0.8F;
                                drawStyledText(BitmapStore.buttonCanvas, 325.0F, top + 7 + 32 + 50 + 6, 9,
                                        "( DEBUG MODE )", textScale, clearRgba, shadow);
                            } else {
                                String best = formatTime(false, bestTime);
                                drawStyledText(BitmapStore.buttonCanvas, 325.0F, top + 7 + 32 + 30 - 5, 9, best, textScale,
                                        clearRgba, shadow);
                                textScale = 0.8F;
                                // timeLimit * 100 puts the seconds limit in the same units as
                                // bestTime. For example, a 120 s limit and a best of 9050 leave
                                // 12000 - 9050 = 2950.
                                String rest = formatTime(false, timeLimit * 100 - bestTime);
                                drawStyledText(BitmapStore.buttonCanvas, 325.0F, top + 7 + 32 + 50 + 6, 9,
                                        "( REST  " + rest + " )", textScale, clearRgba, shadow);
                            }
                        } else {
                            drawStyledText(BitmapStore.buttonCanvas, 82.0F, top + 7 + 30 + 30, 8, "STEP", textScale,
                                    clearRgba, shadow);
                            if (bestSteps == Integer.MAX_VALUE) {
                                drawStyledText(BitmapStore.buttonCanvas, 325.0F, top + 7 + 30 + 30, 9, "-", textScale,
                                        clearRgba, shadow);
                            } else {
                                drawStyledText(BitmapStore.buttonCanvas, 325.0F, top + 7 + 30 + 30, 9, "" + bestSteps,
                                        textScale, clearRgba, shadow);
                            }
                            textScale = 0.6F;
                            // The singular unit is used only when bestSteps is 1 or less.
                            if (bestSteps == Integer.MAX_VALUE) {
                                drawStyledText(BitmapStore.buttonCanvas, 325.0F, top + 7 + 30 + 60, 9, "( DEBUG MODE )",
                                        textScale, clearRgba, shadow);
                            } else if (1 < bestSteps) {
                                drawStyledText(BitmapStore.buttonCanvas, 325.0F, top + 7 + 30 + 60, 9, "( MOVES )",
                                        textScale, clearRgba, shadow);
                            } else {
                                drawStyledText(BitmapStore.buttonCanvas, 325.0F, top + 7 + 30 + 60, 9, "( MOVE )",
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
                stageWidth = 290.0F;
                stageHeight = 60.0F;
                posX = screenWidth / 2 - 256 + 256 - 145;
                posY = screenHeight / 2 - 256 + 512 - 90 - 30 - 60;
                break;
            default:
                setupDefault();
                break;
        }
        // Keeps the final position for later scaling.
        scaleBase = posY;
        scaleOffset = posX;
        // screen position and quad corners in normalised, 16.16 fixed-point coordinates
        ndcX = (-screenWidth / 2.0F + posX + stageWidth / 2.0F) / (screenWidth / 2.0F);
        ndcY = (screenHeight / 2.0F - posY - stageHeight / 2.0F) / (screenHeight / 2.0F);
        for (int i = 0; i < 12; i += 3) {
            // Each of the 4 corners stores its half extent times a direction sign, in 16.16 fixed
            // point and scaled to the half screen. For example, a 200 px width on a 720 px screen
            // gives 100 * 65536 / 360 ≈ 18204.
            vertexData[i] = (int) (stageWidth / 2.0F * directionSigns[i] * 65536.0F / (screenWidth / 2.0F));
            vertexData[i + 1] = (int) (stageHeight / 2.0F * directionSigns[i + 1] * 65536.0F / (screenHeight / 2.0F));
            vertexData[i + 2] = 0;
        }
        vertexBuf.put(vertexData);
        ((Buffer) vertexBuf).position(0);
        if (pending) {
            for (int i = 0; i < 16; i++) {
                scratchA[i] = this.bounds[i];
            }
            colorBuf.put(scratchA);
            ((Buffer) colorBuf).position(0);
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
            scratchB[0] = (int) ((this.stageX + this.spriteWidth - 0.5F) / textureWidth * 65536.0F);
            scratchB[1] = (int) ((this.stageY + 0.5F) / textureWidth * 65536.0F);
            scratchB[2] = (int) ((this.stageX + 0.5F) / textureWidth * 65536.0F);
            scratchB[3] = (int) ((this.stageY + 0.5F) / textureWidth * 65536.0F);
            scratchB[4] = (int) ((this.stageX + this.spriteWidth - 0.5F) / textureWidth * 65536.0F);
            scratchB[5] = (int) ((this.stageY + this.spriteHeight - 0.5F) / textureWidth * 65536.0F);
            scratchB[6] = (int) ((this.stageX + 0.5F) / textureWidth * 65536.0F);
            scratchB[7] = (int) ((this.stageY + this.spriteHeight - 0.5F) / textureWidth * 65536.0F);
            texBuf.put(scratchB);
            ((Buffer) texBuf).position(0);
            // Returns textureWidth to the 1024 default used when layout is 0.
            textureWidth = 1024;
        }
    }
}
