package com.cyrito.android.render;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.SparseIntArray;
import com.cyrito.android.BitmapStore;
import java.util.List;

final class BoardAnimator extends Effect {

    static int buttonCount;
    static boolean enabled;
    static boolean highlighted;
    static String[][] labels;
    static String[][] altLines;
    private static RectF dstRect2;
    private static Rect srcRect2;
    private static Rect closeHitRect;
    private static Paint bitmapPaint;
    private static int[][] activeColorsA;
    private static int[][] activeColorsB;
    private static List[][] cellLists;
    private static Paint filterPaint;
    private static String pageNumber;
    private static int pendingCount;
    private static int funds;
    static int pageCount;
    static int selectedPage;
    static boolean curBlinkState;

    private static int[][] pageHeights = new int[2][];
    private static SparseIntArray bitmapSizes = new SparseIntArray();

    private static float[] bodyStyle;
    private static String[][] cellLabels;
    private static String[][] buttonLabels2;
    static boolean[] dirtyFlags;
    private LightingColorFilter colorFilter;
    private int[][] cellMatrixA;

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
                    String combined = LanguageConfig.isJapanese ? ("\u3000" + AppHolder.promptText) : (" " + AppHolder.promptText);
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
        pageHeights[sectionIndex][pageIndex] = startY + 30;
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
                    // Button 1 changes colour at 30000 funds, with one colour below that amount
                    // and the other from that amount up.
                    if (funds < 30000) {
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
            if (highlighted) {
                paint.setColor(8288);
            } else if (curBlinkState) {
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
}
