package com.cyrito.android.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region.Op;
import android.util.SparseIntArray;

import com.cyrito.android.BitmapStore;
import com.cyrito.android.GameActivity;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Renders the two-sided scrolling board and its cards. All state is static and indexed by side (0
 * or 1); activeSide picks the page currently shown.
 */
final class BoardAnimator extends Effect {
   static boolean isErasing;
   static boolean enabled;
   static boolean dirty;
   static String[][] labels;
   static String[][] altLines;
   static int activeSlot;
   static List[] cachedItems;
   private static int[][] pageHeights = new int[2][];
   static int pageCount;
   static int[] columnWidths;
   private static List[][] cellLists;
   static boolean pendingRefresh;
   private static boolean dropPending;
   static boolean isCrossed;
   private static int endIndex;
   private static int funds;
   private static int minOffset;
   static boolean curBlinkState;
   private static Rect buttonHitRect;
   private static int density;
   private static float[] bodyStyle;
   private static float[] headingStyle;
   private static int[] counters;
   static int[] pageIndexes;
   private static int[] leftOffsets;
   private static Bitmap[] canvasBitmaps;
   private static Rect srcRect2;
   private static RectF dstRect2;
   private static Paint bitmapPaint;
   private static Paint fillPaint;
   private static Paint strokePaint;
   private static int[][] activeColorsA;
   private static int[][] activeColorsB;
   private static boolean hasFocus;
   private static int activeSide;
   private static int baseOffset;
   private static boolean isDirty;
   private static int columnCount;
   private static float scale2;
   private static boolean isConfirmed;
   private static int dragIndex;
   private static int dragOffset;
   private static boolean animated;
   static boolean closingFlag;
   private static boolean interactive;
   private static int downTimer;
   private static int layoutMode;
   private static int[] flagTable;
   private static String[] buttonLabels;
   private static SparseIntArray bitmapSizes = new SparseIntArray();
   private static int[][] cellLayout;
   private static int[][] cellBorder;
   private static int colorIndex;
   static boolean cancelFlag;
   private static boolean curConfirmFlag;
   static int dragIndex2;
   static int dropIndex;
   static boolean isEditable;
   private static float dragVelocity;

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

   static void configure(int theme, int level, int count, boolean blink, boolean valid, boolean confirm, boolean mode) {
      funds = theme;
      minOffset = level;
      colorIndex = count;
      // Keeps minOffset at or above -100. Lower levels are stored as -100.
      if(minOffset < -100) {
         minOffset = -100;
      }

      curBlinkState = blink;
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
      effectAtZero.setup(x, y);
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
      effectAtZero.setup(y, layer);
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
         labelScale = 1.5F;
      } else {
         labelScale = 1.6F;
      }

      int textOffset = flagTable[index];
      // The label is drawn twice at the same spot. The first pass uses translucent black (alpha
      // 192), and the second uses the card's own colour from cellLayout[index][2..5].
      labelColor[0] = 0;
      labelColor[1] = 0;
      labelColor[2] = 0;
      labelColor[3] = 192;
      String titleEnd = buttonLabels[index];
      drawLabel(canvas, x + 10 + 135 + textOffset, y + 10 + 60, 8, titleEnd, labelScale, labelColor, true);
      labelColor[0] = cellLayout[index][2];
      labelColor[1] = cellLayout[index][3];
      labelColor[2] = cellLayout[index][4];
      labelColor[3] = cellLayout[index][5];
      titleEnd = buttonLabels[index];
      drawLabel(canvas, x + 10 + 135 + textOffset, y + 10 + 60, 8, titleEnd, labelScale, labelColor, false);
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
      scale2 = scale;
   }

   /**
    * Drags the board horizontally by delta pixels. A full 512 px drag in either direction
    * completes a page turn.
    */
   static void scrollBy(int delta) {
      isDirty = true;
      if(delta != 0) {
         // Runs when the drag starts from rest or changes sign. It picks the neighbouring page in
         // the drag direction, wrapping around labels.length, and resets the hidden side's
         // vertical scroll.
         if((dragOffset + delta) * dragOffset < 0 || dragOffset == 0) {
            hasFocus = true;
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

            counters[(activeSide + 1) % 2] = 0;
         }

         dragOffset += delta;
         if(delta > 0) {
            // Completing the turn advances pageIndexes with wrap-around and swaps activeSide, so
            // the page that was hidden becomes the front page.
            if(512 <= dragOffset) {
               dragOffset = 0;
               ++pageIndexes[activeSlot];
               if(pageIndexes[activeSlot] == labels.length) {
                  pageIndexes[activeSlot] = 0;
               }

               activeSide = (activeSide + 1) % 2;
               isConfirmed = true;
            }
         } else if(dragOffset <= -512) {
            dragOffset = 0;
            --pageIndexes[activeSlot];
            if(pageIndexes[activeSlot] < 0) {
               pageIndexes[activeSlot] = labels.length - 1;
            }

            activeSide = (activeSide + 1) % 2;
            isConfirmed = true;
         }
      }

   }

   static boolean isSettled() {
      return dragOffset == 0;
   }

   /**
    * Scrolls the active side vertically. counters[activeSide] stays between 0 and
    * leftOffsets[activeSide] - baseOffset. Pages no taller than baseOffset do not scroll at all.
    */
   static void scrollPage(int delta) {
      if(baseOffset < leftOffsets[activeSide]) {
         if(delta > 0) {
            counters[activeSide] += delta;
            // At the bottom limit, extra scrolling builds up in dragIndex as overscroll, capped at
            // 20. Scrolling back inside the limit resets dragIndex to 0.
            if(leftOffsets[activeSide] - baseOffset <= counters[activeSide]) {
               counters[activeSide] = leftOffsets[activeSide] - baseOffset;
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
            counters[activeSide] += delta;
            // At the top limit, overscroll builds up in dragIndex, down to -20.
            if(counters[activeSide] <= 0) {
               counters[activeSide] = 0;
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
      dropPending = true;
      dragVelocity = 0.0F;
   }

   static void setDragVelocity(float velocity) {
      dragVelocity = velocity;
      dropPending = true;
   }

   static boolean isFlinging() {
      return dragVelocity != 0.0F;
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
               // An image that is not yet cached gets a placeholder entry here, and its bitmap is
               // filled in later. Until then, only the frame and the plain fill below are shown.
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

               paint.setStyle(Style.FILL);
               canvas.drawRect(dstRect2, paint);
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

      rx = pageHeights[activeSlot][page];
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
}
