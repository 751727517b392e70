/*
 * Draws short-lived screen effects as textured quads through OpenGL ES 1.1, and draws atlas and
 * pixel-grid text onto Android canvases. Each instance carries a numeric state. initState sets up
 * that state's geometry, alpha and any offscreen artwork, updateAnimation advances it once per
 * tick, and drawAll asks every unfinished effect in the shared effects list to draw itself.
 * updateVertices turns sizes into 16.16 fixed-point vertex data, where 65536 means 1.0; alphaFixed
 * uses the same scale. Much of the state is static and shared by all instances and all text calls,
 * including textScale, the scratch rectangles, the tint cache, the pause and completion flags and
 * the screen size, so those must be set before effects are initialised or text is drawn.
 */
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

import com.cyrito.android.BitmapStore;
import com.cyrito.android.metrokeeper.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

/**
 * Subclasses supply prepare, onSizeChanged and draw. This base class keeps the per-effect
 * geometry, counters and direct GL buffers that they read.
 */
abstract class Effect {

    // ---- Global static state ----
    static Paint textPaint;
    /**
     * Atlas holding the glyphs read by drawStyledText, and the 102x102 icon copied by state 109.
     */
    static Bitmap fontBitmap;
    /**
     * Shared by every text call: above 0.6 the large glyph tables are used, otherwise the small
     * ones. drawSmallText overwrites it, and the constructor resets it to 0.8.
     */
    static float textScale;
    /**
     * Target width for justified text (horizontal align 3). Text already this wide or wider gets
     * no extra spacing.
     */
    static float justifyWidth;
    /**
     * drawSmallText divides the requested size by this to get textScale, so it must be nonzero
     * before small text is drawn.
     */
    static int baseWidth;
    static Bitmap smallFontBitmap;
    /**
     * Rows are indexed by character code minus 32, each as {x, y, width, height} in
     * smallFontBitmap. A character below code 32 gives a negative index.
     */
    static int[][] smallFontMetrics;
    /**
     * When true, initState still sets geometry and counters but skips the canvas drawing for
     * states 101, 105, 108 and 109.
     */
    static boolean headless;
    static List effectPool;
    /**
     * Iterated by drawAll and by every mark method. Only the raw List type is shown, so each
     * element is cast to Effect.
     */
    static List effects;
    static int screenWidth;
    static int screenHeight;
    private static LightingColorFilter tintFilter;
    static boolean transitionFlag;
    /**
     * Set by state 101 when its last frame has passed.
     */
    static boolean allDone;
    /**
     * Phase in degrees for the state 109 pulse. Being static, it advances once for every state 109
     * effect updated per tick.
     */
    static int angleDeg;
    /**
     * Read by state 109 in updateAnimation: true fades the icon in, false fades it out.
     */
    static boolean paused;
    /**
     * Row of messages used by state 104. Index 2 also selects the tighter 4-pixel letter spacing.
     */
    static int messageIndex;
    /**
     * Shared row of frameTable read by states 100 and 101. State 101 skips its frame count when
     * this is -1.
     */
    static int sequenceIndex;
    /**
     * Focal point in screen pixels, used for the circle box in states 100 and 101 and for placing
     * the state 104 banner; set through setCenter.
     */
    static int centerX;
    static int centerY;
    /**
     * Zeroed at the start of each drawAll pass. The texture setup after the loop runs only if the
     * count is nonzero by then.
     */
    static int drawnCount;
    /**
     * When true, state 104 paints the first letter of each message line red instead of white.
     */
    private static boolean highlightFirst;

    static final float[][] positionOffsets = {{1.1f, 2.7f}, {-3.2f, 2.0f}, {0.0f, 0.0f}, {0.0f, 0.0f}};

    // Stage rectangles on the shared texture: {index, x, y, width, height}
    private static int[][] stageRects = {
            {0, 285, 300, 31, 33},
            {1, 316, 300, 22, 36},
            {2, 338, 300, 23, 27},
            {3, 401, 301, 98, 154},
            {4, 0, 400, 100, 100},
            {5, 850, 920, 102, 102}};

    // Glyph rectangles {x, y, width, height}, one table per font size
    private static int[][][] upperGlyphRects = {
            {{53, 171, 25, 30}, {82, 171, 20, 26}, {106, 171, 19, 26}, {130, 171, 22, 26},
                    {157, 171, 16, 26}, {177, 171, 16, 26}, {197, 171, 25, 26}, {227, 171, 22, 26},
                    {255, 171, 9, 26}, {268, 171, 15, 26}, {289, 171, 23, 26}, {316, 171, 16, 26},
                    {335, 171, 30, 26}, {370, 171, 25, 26}, {400, 171, 27, 26}, {432, 171, 19, 26},
                    {455, 171, 27, 26}, {486, 171, 21, 26}, {510, 171, 19, 26}, {532, 171, 18, 26},
                    {553, 171, 22, 26}, {579, 171, 25, 26}, {606, 171, 36, 26}, {644, 171, 25, 26},
                    {671, 171, 24, 26}, {697, 171, 22, 26}},
            {{1, 743, 44, 42}, {61, 743, 33, 42}, {111, 743, 33, 42}, {162, 743, 37, 42},
                    {217, 743, 26, 42}, {262, 743, 25, 42}, {303, 743, 44, 42}, {365, 743, 39, 42},
                    {424, 743, 15, 42}, {454, 743, 26, 42}, {500, 743, 39, 42}, {556, 743, 26, 42},
                    {597, 743, 52, 42}, {668, 743, 42, 42}, {729, 743, 46, 42}, {793, 743, 33, 42},
                    {841, 743, 47, 42}, {906, 743, 36, 42}, {957, 743, 31, 42}, {1, 802, 30, 42},
                    {49, 802, 37, 42}, {104, 802, 44, 42}, {162, 802, 62, 42}, {238, 802, 45, 42},
                    {296, 802, 41, 42}, {352, 802, 38, 42}}};
    /**
     * Ten digit rectangles per font size, indexed by character code minus 48.
     */
    private static int[][][] digitGlyphRects = {
            {{723, 171, 19, 26}, {751, 171, 12, 26}, {772, 171, 19, 26}, {798, 171, 18, 26},
                    {821, 171, 20, 26}, {847, 171, 17, 26}, {871, 171, 19, 26}, {897, 171, 18, 26},
                    {920, 171, 19, 26}, {945, 171, 19, 26}},
            {{407, 802, 31, 42}, {452, 802, 21, 42}, {487, 802, 33, 42}, {528, 802, 31, 42},
                    {567, 802, 31, 42}, {607, 802, 29, 42}, {645, 802, 31, 42}, {685, 802, 31, 42},
                    {725, 802, 31, 42}, {765, 802, 31, 42}}};
    // An optional fifth value is a vertical offset for the glyph
    private static int[][][] symbolGlyphRects = {
            {{1010, 171, 10, 26}, {972, 171, 9, 26}, {1010, 171, 1, 26}, {11, 171, 10, 26},
                    {1010, 171, 1, 26}, {1010, 171, 1, 26}, {1010, 171, 1, 26}, {997, 171, 10, 26},
                    {900, 639, 14, 26}, {917, 639, 13, 26}, {1010, 171, 1, 26}, {7, 281, 19, 26},
                    {1010, 171, 1, 26}, {27, 171, 19, 26}, {985, 171, 9, 26}, {1010, 171, 1, 26}},
            {{208, 462, 18, 42}, {906, 802, 12, 42}, {1010, 171, 1, 26}, {950, 802, 16, 42},
                    {1010, 171, 1, 26}, {1010, 171, 1, 26}, {1010, 171, 1, 26}, {970, 802, 19, 42},
                    {998, 736, 22, 60, -3}, {998, 795, 22, 60, -3}, {1010, 171, 1, 26}, {817, 802, 34, 42},
                    {1010, 171, 1, 26}, {27, 171, 19, 26}, {931, 802, 13, 42}, {1010, 171, 1, 26}}};

    /**
     * One pair of rectangles is reused by every text draw, so each call overwrites the values the
     * previous call left.
     */
    private static Rect srcRect = new Rect();
    private static Rect dstRect = new Rect();
    /**
     * Maps a packed RGB int to its LightingColorFilter, so each colour builds its filter once.
     */
    private static Map tintCache = new HashMap<>();
    private static Random random = new Random();
    /**
     * Scratch array for the four quad corners, three coordinates each. It is static, so every
     * effect writes it before copying it into its own vertexBuffer.
     */
    static int[] vertexData = new int[12];
    static int[] colorData = new int[16];
    static int[] texCoordData = new int[8];
    /**
     * Refreshed by drawAll from the width of BitmapStore.largeCanvas.
     */
    static int textureWidth = 1024;

    // Per sequence, per frame: {size, alpha, extra alpha}
    static final int[][][] frameTable = {
            {{0, 65536, 0}, {8, 65536, 0}, {-16, 65536, 32768}, {32, 65536, 65536},
                    {-64, 65536, 65536}, {128, 65536, 65536}, {-128, 65536, 65536}, {-128, 65536, 65536},
                    {-128, 65536, 65536}, {-128, 65536, 65536}, {-128, 65536, 65536}, {-128, 65536, 65536},
                    {-128, 65536, 65536}, {129, 65536, 65536}, {-130, 65536, 65536}, {132, 65536, 65536},
                    {-136, 65536, 65536}, {144, 65536, 32768}, {-160, 65536, 0}, {192, 65536, 0},
                    {-256, 65536, 0}, {384, 65536, 0}, {-640, 65536, 0}, {-1152, 65536, 0}},
            {{1664, 61440}, {-1408, 65536}, {1152, 65536}, {-896, 65536}, {-768, 65536}, {640, 65536},
                    {-512, 65536}, {384, 65536}, {-256, 65536}, {192, 65536}, {-160, 65536}, {144, 65536},
                    {-136, 65536}, {132, 65536}, {-130, 65536}, {-129, 65536}, {128, 65536}, {-128, 65536},
                    {-64, 65536}, {32, 65536}, {-16, 65536}, {8, 65536}}};

    /**
     * Percent alpha per state 102 frame. frameIndex counts down through it, so the fade runs 100,
     * 75, 50, 25, 0.
     */
    private static int[] fadePercents = {0, 25, 50, 75, 100};
    /**
     * Opaque black, non-antialiased fill drawn under each lit cell when drawPixelChar is called
     * with its flag set.
     */
    private static Paint outlinePaint = new Paint();

    // 5x7 pixel font: A-Z, then ' ', '_', '.', '!', '\'', '&', '+', ':', '-', then 0-9
    private static String[][] pixelFont = {
            {"00100", "01010", "10001", "11111", "10001", "10001", "10001"},
            {"11110", "10001", "10001", "11110", "10001", "10001", "11110"},
            {"01110", "10001", "10000", "10000", "10000", "10001", "01110"},
            {"11110", "10001", "10001", "10001", "10001", "10001", "11110"},
            {"11111", "10000", "10000", "11110", "10000", "10000", "11111"},
            {"11111", "10000", "10000", "11110", "10000", "10000", "10000"},
            {"01110", "10001", "10000", "10011", "10001", "10001", "01110"},
            {"10001", "10001", "10001", "11111", "10001", "10001", "10001"},
            {"111", "010", "010", "010", "010", "010", "111"},
            {"00001", "00001", "00001", "00001", "10001", "10001", "01110"},
            {"10001", "10010", "10100", "11000", "10100", "10010", "10001"},
            {"10000", "10000", "10000", "10000", "10000", "10000", "11111"},
            {"10001", "11011", "10101", "10001", "10001", "10001", "10001"},
            {"10001", "10001", "11001", "10101", "10011", "10001", "10001"},
            {"01110", "10001", "10001", "10001", "10001", "10001", "01110"},
            {"11110", "10001", "10001", "11110", "10000", "10000", "10000"},
            {"01110", "10001", "10001", "10001", "10101", "10010", "01101"},
            {"11110", "10001", "10001", "11110", "10001", "10001", "10001"},
            {"01110", "10001", "10000", "01110", "00001", "10001", "01110"},
            {"11111", "00100", "00100", "00100", "00100", "00100", "00100"},
            {"10001", "10001", "10001", "10001", "10001", "10001", "01110"},
            {"10001", "10001", "10001", "10001", "10001", "01010", "00100"},
            {"10001", "10001", "10001", "10001", "10101", "10101", "01010"},
            {"10001", "10001", "01010", "00100", "01010", "10001", "10001"},
            {"10001", "10001", "10001", "01010", "00100", "00100", "00100"},
            {"11111", "00001", "00010", "00100", "01000", "10000", "11111"},
            {"000", "000", "000", "000", "000", "000", "000"},
            {"0", "0", "0", "0", "0", "0", "0"},
            {"00", "00", "00", "00", "00", "00", "01"},
            {"01", "01", "01", "01", "01", "00", "01"},
            {"01", "10", "00", "00", "00", "00", "00"},
            {"01000", "10100", "10100", "01000", "10101", "10010", "01101"},
            {"00000", "00100", "00100", "11111", "00100", "00100", "00000"},
            {"0", "1", "0", "0", "0", "1", "0"},
            {"00000", "00000", "00000", "11111", "00000", "00000", "00000"},
            {"01110", "10001", "10011", "10101", "11001", "10001", "01110"},
            {"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
            {"01110", "10001", "00001", "00010", "00100", "01000", "11111"},
            {"01110", "10001", "00001", "00110", "00001", "10001", "01110"},
            {"00010", "00110", "01010", "10010", "10010", "11111", "00010"},
            {"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
            {"01110", "10001", "10000", "11110", "10001", "10001", "01110"},
            {"11111", "00001", "00010", "00010", "00100", "00100", "00100"},
            {"01110", "10001", "10001", "01110", "10001", "10001", "01110"},
            {"01110", "10001", "10001", "01111", "00001", "10001", "01110"}};

    /**
     * Each entry is an array of lines. Every entry here has one line, and state 104 measures only
     * the first.
     */
    private static String[][] messages = {{"GOOD LUCK!"}, {"SEE YOU!"}, {"CONGRATULATIONS!"}, {"COME BACK!"},
            {"JUST A MOMENT."}, {"PLEASE WAIT..."}};

    // Corner signs (x, y, z) of the four quad vertices
    static final int[] directionSigns = {1, 1, 0, -1, 1, 0, 1, -1, 0, -1, -1, 0};

    static {
        // Colour 0 clears alpha along with RGB, so the alpha must be set to 255 after setColor to
        // get opaque black.
        outlinePaint.setAntiAlias(false);
        outlinePaint.setColor(0);
        outlinePaint.setAlpha(255);
    }

    // ---- Per-instance state ----
    int[] clearRgba = new int[4];
    int[] bounds;
    /**
     * Quad centre in normalized device coordinates, -1 to 1, with y pointing up, derived from
     * posX, posY, sizeW and sizeH.
     */
    float ndcX;
    float ndcY;
    /**
     * Quad size in screen pixels. updateVertices converts half of it into fixed-point device
     * units.
     */
    float sizeW;
    float sizeH;
    float scale;
    float angle;
    /**
     * Alpha in 16.16 fixed point: 65536 is fully opaque and 32768 is half.
     */
    int alphaFixed;
    /**
     * Selects the branch taken in initState and updateAnimation: 100 to 105, 108 or 109. Any other
     * value does nothing there.
     */
    int state;
    int layout;
    /**
     * State 100: which band around the circle box this effect covers (0 top, 1 bottom, 2 left, 3
     * right). States 105 and 109 use it to pick a stage row.
     */
    int edge;
    /**
     * Countdown index into frameTable or fadePercents for most states. In state 103 it holds the
     * ±1 pixel step per tick, and in state 109 the fade level from 0 to 8.
     */
    int frameIndex;
    /**
     * Ticks left in states 103 and 105. The effect becomes visible at a fixed count and finishes
     * once the count goes below zero.
     */
    int stepCount;
    float posX;
    float posY;
    /**
     * Whether the quad has anything to show this tick. States 100, 103, 105 and 109 toggle it.
     */
    boolean inView;
    /**
     * drawAll skips finished effects, and the mark methods can set this flag from outside.
     */
    boolean finished;
    boolean ready;
    boolean refresh;
    /**
     * States 102, 103 and 105 finish on their next tick once this is set.
     */
    boolean skipRequested;
    boolean hidden;
    boolean visible;
    float weight;
    float speed;
    int elapsed = 0;
    int[] fadeRgba = new int[4];
    int tick1;
    int tick2;
    int tick3;
    boolean pending;
    int extraX;
    int extraY;
    boolean initialized;
    IntBuffer vertexBuffer;
    IntBuffer colorBuffer;
    IntBuffer texCoordBuffer;
    /**
     * Row of stageRects loaded by loadStage. States 100, 102 and 103 set -1, and states 101 and
     * 104 set 100 and 101 directly with their own rectangle.
     */
    int stageIndex;
    int stageX;
    int stageY;
    int stageWidth;
    int stageHeight;

    // =====================================================================================
    // Abstract methods (implemented by subclasses)
    // =====================================================================================

    abstract void prepare();
    /**
     * Size in pixels, presumably of the rendering surface; only the signature is shown here.
     */
    abstract void onSizeChanged(int width, int height);
    /**
     * Called by drawAll once per pass for each unfinished effect.
     */
    abstract void draw(GL11 gl);

    // =====================================================================================
    // 1) Effect class statics
    // =====================================================================================

    static void markAllFinished() {
        // Sets finished on every effect in the list, so drawAll stops drawing all of them.
        Iterator<?> iter = effects.iterator();
        while (iter.hasNext()) {
            ((Effect) iter.next()).finished = true;
        }
    }

    // =====================================================================================
    // 2) Effect instance initializer
    // =====================================================================================

    Effect() {
        // textScale is static, so each new effect puts the shared text scale back to 0.8, which
        // selects the large glyph tables.
        textScale = 0.8f;

        // Both colour arrays start as opaque black in RGBA order, 0 to 255.
        clearRgba[0] = 0;
        clearRgba[1] = 0;
        clearRgba[2] = 0;
        clearRgba[3] = 255;

        fadeRgba[0] = 0;
        fadeRgba[1] = 0;
        fadeRgba[2] = 0;
        fadeRgba[3] = 255;

        initialized = true;

        // GL reads these buffers from native memory, so they have to be direct and in native byte
        // order. The capacities match vertexData (12 ints), colorData (16 ints) and texCoordData
        // (8 ints); putting a longer array into one of them overflows it.
        ByteBuffer vbuf = ByteBuffer.allocateDirect(12 * 4);
        // asIntBuffer copies the byte order in force when it is called, so the order must be set
        // before the view is made.
        vbuf.order(ByteOrder.nativeOrder());
        vertexBuffer = vbuf.asIntBuffer();

        ByteBuffer cbuf = ByteBuffer.allocateDirect(16 * 4);
        cbuf.order(ByteOrder.nativeOrder());
        colorBuffer = cbuf.asIntBuffer();

        ByteBuffer tbuf = ByteBuffer.allocateDirect(8 * 4);
        tbuf.order(ByteOrder.nativeOrder());
        texCoordBuffer = tbuf.asIntBuffer();
    }

    // =====================================================================================
    // 3) Time formatting & text width measurement / drawing
    // =====================================================================================

    final String getTimeText(int time) {
        // Always uses the longer format with hours first.
        return formatTime(true, time);
    }

    /**
     * time is in hundredths of a second. For example, 123456 gives 56 hundredths, 1234 seconds, 20
     * minutes and 34 seconds, with 0 hours.
     */
    static String formatTime(boolean showMillis, int time) {
        int cs = time % 100;
        int totalSec = time / 100;
        int totalMin = totalSec / 60;
        int seconds = totalSec - (totalMin * 60);
        int hours = totalMin / 60;
        int minutes = totalMin - (hours * 60);

        // Hundredths, seconds and minutes are zero-padded to two digits; hours are not padded.
        String msStr = cs < 10
                ? String.format(Locale.ENGLISH, "0%d", cs)
                : String.format(Locale.ENGLISH, "%d", cs);

        String secStr = seconds < 10
                ? String.format(Locale.ENGLISH, "0%d", seconds)
                : String.format(Locale.ENGLISH, "%d", seconds);

        String minStr = minutes < 10
                ? String.format(Locale.ENGLISH, "0%d", minutes)
                : String.format(Locale.ENGLISH, "%d", minutes);

        // From 123456 this gives "0#20#34.56". At ten hours or more the hundredths are dropped,
        // e.g. "12#05#09".
        if (showMillis) {
            return (10 <= hours)
                    ? String.format(Locale.ENGLISH, "%d%s%s%s%s",
                        hours, "#", minStr, "#", secStr)
                    : String.format(Locale.ENGLISH, "%d%s%s%s%s%s%s",
                        hours, "#", minStr, "#", secStr, ".", msStr);
        }
        // Without hours, 123456 gives "20#34.56", with the minutes left unpadded.
        return (hours == 0)
                ? String.format(Locale.ENGLISH, "%d%s%s%s%s",
                    minutes, "#", secStr, ".", msStr)
                : String.format(Locale.ENGLISH, "%d%s%s%s%s%s%s",
                    hours, "#", minStr, "#", secStr, ".", msStr);
    }

    /**
     * Draws text without the offset shadow glyphs.
     */
    static float drawText(Canvas canvas, float x, float y, int align, String text, float scale, int[] color) {
        return drawStyledText(canvas, x, y, align, text, scale, color, false);
    }

    /**
     * Draws text glyph by glyph from fontBitmap, tinted and given alpha from the RGBA array color.
     * Returns the drawn width in pixels from the aligned start x, including justify offset and
     * spacing.
     */
    static float drawStyledText(Canvas canvas, float x, float y, int align, String text,
            float scale, int[] color, boolean bold) {
        int tableIndex;
        float widthScale;
        float glyphTopOffset;
        int shadowOffset;

        // A scale of -1 means use the shared textScale. The scale only affects the vertical-align
        // shift and the spacing cap; glyph sizes always come from textScale.
        if (scale == -1.0f) {
            scale = textScale;
        }

        // Large table: widths are multiplied by widthScale, and the bold source rows lie 118
        // pixels below the plain ones with a 5-pixel shadow. Small table: 52 pixels down and a
        // 4-pixel shadow.
        if (0.6f < textScale) {
            tableIndex = 1;
            widthScale = 0.5822785f;
            glyphTopOffset = 118.0f;
            shadowOffset = 5;
        } else {
            tableIndex = 0;
            widthScale = 1.0f;
            glyphTopOffset = 52.0f;
            shadowOffset = 4;
        }

        // The filter multiplies each channel by the given RGB. Alpha is applied separately through
        // the paint.
        tintFilter = getTintFilter(Color.rgb(color[0], color[1], color[2]));
        textPaint.setColorFilter(tintFilter);
        textPaint.setAlpha(color[3]);

        // Vertical align 4 moves y up by one 26-unit line times scale; 8 moves it up by half a
        // line.
        switch (AppHolder.verticalAlign(align)) {
            case 4:
                y -= (26.0f * scale);
                break;
            case 8:
                y -= (26.0f * scale) / 2.0f;
                break;
        }

        float spacing = 0.0f;
        float justifyOffset = 0.0f;
        // Measured before alignment, so right and centre alignment can move x back by the full or
        // half width.
        float totalWidth = measureText(text);

        switch (AppHolder.horizontalAlign(align)) {
            case 1:
                x -= totalWidth;
                break;
            case 2:
                x -= totalWidth / 2.0f;
                break;
            case 3: {
                if (totalWidth < justifyWidth) {
                    // Spreads the missing width over the gaps between glyphs, capped at 0.8 of the
                    // line height. A one-character string divides by zero, which gives float
                    // infinity, so the cap applies.
                    spacing = (justifyWidth - totalWidth) / (text.length() - 1);
                    if ((26.0f * scale) * 0.8f < spacing) {
                        spacing = (26.0f * scale) * 0.8f;
                    }
                    if (totalWidth + (text.length() - 1) * spacing < justifyWidth) {
                        // If even the capped spacing falls short of justifyWidth, the whole line
                        // starts 15 pixels further right.
                        justifyOffset = 15.0f;
                    }
                }
                break;
            }
        }

        dstRect.left = (int) (justifyOffset + x);

        for (int i = 0; i < text.length(); i++) {
            int ch = text.charAt(i);
            // The top is reset for every glyph, because a symbol with a fifth value shifts it.
            dstRect.top = (int) y;

            int glyphW = 1;
            int glyphH;
            float shadowScale;

            // Character codes 65 to 90 read the uppercase table, 48 to 57 the digit table, and 32
            // to 47 the symbol table.
            if (65 <= ch && ch <= 90) {
                // Uppercase A-Z
                srcRect.left = upperGlyphRects[tableIndex][ch - 65][0];
                srcRect.top = upperGlyphRects[tableIndex][ch - 65][1];
                glyphW = upperGlyphRects[tableIndex][ch - 65][2];
                glyphH = upperGlyphRects[tableIndex][ch - 65][3];
                srcRect.right = srcRect.left + glyphW;
                srcRect.bottom = srcRect.top + glyphH;
                shadowScale = widthScale;
            } else if (48 <= ch && ch <= 57) {
                // Digits 0-9
                srcRect.left = digitGlyphRects[tableIndex][ch - 48][0];
                srcRect.top = digitGlyphRects[tableIndex][ch - 48][1];
                glyphW = digitGlyphRects[tableIndex][ch - 48][2];
                glyphH = digitGlyphRects[tableIndex][ch - 48][3];
                srcRect.right = srcRect.left + glyphW;
                srcRect.bottom = srcRect.top + glyphH;
                shadowScale = widthScale;
            } else if (32 <= ch && ch <= 47) {
                // Symbols (space through /)
                srcRect.left = symbolGlyphRects[tableIndex][ch - 32][0];
                srcRect.top = symbolGlyphRects[tableIndex][ch - 32][1];
                glyphW = symbolGlyphRects[tableIndex][ch - 32][2];
                glyphH = symbolGlyphRects[tableIndex][ch - 32][3];
                srcRect.right = srcRect.left + glyphW;
                srcRect.bottom = srcRect.top + glyphH;

                // A fifth value moves this glyph up or down from y, e.g. -3 draws it three pixels
                // higher.
                if (4 < symbolGlyphRects[tableIndex][ch - 32].length) {
                    dstRect.top = (int) y + symbolGlyphRects[tableIndex][ch - 32][4];
                }
                shadowScale = widthScale;
            } else {
                // Fallback 1x1 pixel
                srcRect.left = 1031;
                srcRect.top = digitGlyphRects[0][0][1];
                glyphW = 1;
                glyphH = digitGlyphRects[0][0][3];
                srcRect.right = srcRect.left + 1;
                srcRect.bottom = srcRect.top + glyphH;
                shadowScale = 1.0f;
            }

            // Bold reads the shadowed glyph row further down the atlas, which is shadowOffset
            // pixels wider and taller, and enlarges the destination to match.
            if (bold) {
                srcRect.top += (int) glyphTopOffset;
                srcRect.bottom += (int) glyphTopOffset + shadowOffset;
                srcRect.right += shadowOffset;
                dstRect.right = dstRect.left + (int) ((glyphW + shadowOffset) * textScale * shadowScale);
                dstRect.bottom = dstRect.top + (int) ((glyphH + shadowOffset) * textScale * shadowScale);
            } else {
                dstRect.right = dstRect.left + (int) (glyphW * textScale * shadowScale);
                dstRect.bottom = dstRect.top + (int) (glyphH * textScale * shadowScale);
            }

            canvas.drawBitmap(fontBitmap, srcRect, dstRect, textPaint);

            // The right edge is reset to the plain glyph width, so the shadow overhang does not
            // push the next glyph further along.
            if (bold) {
                dstRect.right = dstRect.left + (int) (glyphW * textScale * shadowScale);
            }

            // One pixel plus the justify spacing separates glyphs.
            dstRect.left = dstRect.right + 1 + (int) spacing;
        }

        // dstRect.left sits one pixel past the last gap, so subtracting 1 and x gives the width.
        // An empty string returns justifyOffset - 1.
        return (dstRect.left - 1) - x;
    }

    /**
     * Predicts drawStyledText's width for the same textScale: each glyph's truncated scaled width
     * plus 1, minus 1 at the end. For example, "A" in the large table at 0.8 gives (int)(44 x 0.8
     * x 0.5822785) = 20. An empty string returns -1.
     */
    static float measureText(String text) {
        float widthScale;
        int tableIndex;

        if (0.6f < textScale) {
            widthScale = 0.5822785f;
            tableIndex = 1;
        } else {
            widthScale = 1.0f;
            tableIndex = 0;
        }

        float width = 0.0f;

        for (int i = 0; i < text.length(); i++) {
            int ch = text.charAt(i);
            int glyphWidth = 1;
            float shadowScale;

            if (65 <= ch && ch <= 90) {
                glyphWidth = upperGlyphRects[tableIndex][ch - 65][2];
                shadowScale = widthScale;
            } else if (48 <= ch && ch <= 57) {
                glyphWidth = digitGlyphRects[tableIndex][ch - 48][2];
                shadowScale = widthScale;
            } else if (32 <= ch && ch <= 47) {
                glyphWidth = symbolGlyphRects[tableIndex][ch - 32][2];
                shadowScale = widthScale;
            } else {
                shadowScale = 1.0f;
            }

            // Characters with no table entry count as one pixel times textScale, truncated, so
            // they add only the 1-pixel gap while textScale is below 1.
            width = width + (int) (shadowScale * (glyphWidth * textScale)) + 1.0f;
        }

        return width - 1.0f;
    }

    // =====================================================================================
    // 4) Tint filter cache
    // =====================================================================================

    private static LightingColorFilter getTintFilter(int color) {
        LightingColorFilter filter;
        // The int key is boxed to an Integer, so equal colours find the same entry.
        if (tintCache.containsKey(color)) {
            filter = (LightingColorFilter) tintCache.get(color);
        } else {
            // Multiply by the colour and add 0: white glyphs take on the colour exactly, and black
            // stays black.
            filter = new LightingColorFilter(color, 0);
            tintCache.put(color, filter);
        }
        return filter;
    }

    // =====================================================================================
    // 5) Small text rendering & measurement
    // =====================================================================================

    static float drawSmallText(Canvas canvas, float x, float y, int align, String text,
            float size, int[] color) {
        // Writes the shared textScale, which also changes the table that later drawStyledText and
        // measureText calls pick. For example, a size of 13 with baseWidth 26 gives 0.5, which
        // selects the small tables.
        textScale = size / baseWidth;
        tintFilter = getTintFilter(Color.rgb(color[0], color[1], color[2]));
        textPaint.setColorFilter(tintFilter);
        textPaint.setAlpha(color[3]);

        switch (AppHolder.verticalAlign(align)) {
            case 4:
                y -= size;
                break;
            case 8:
                y -= size / 2.0f;
                break;
        }

        float spacing = 0.0f;
        float justifyOffset = 0.0f;
        float totalWidth = measureSmallText(text);

        switch (AppHolder.horizontalAlign(align)) {
            case 1:
                x -= totalWidth;
                break;
            case 2:
                x -= totalWidth / 2.0f;
                break;
            case 3:
                if (totalWidth < justifyWidth) {
                    // Same justify rule as drawStyledText, except the cap scales with size instead
                    // of a 26-unit line.
                    spacing = (justifyWidth - totalWidth) / (text.length() - 1);
                    if ((26.0f * size) * 0.8f < spacing) {
                        spacing = (26.0f * size) * 0.8f;
                    }
                    if (totalWidth + (text.length() - 1) * spacing < justifyWidth) {
                        justifyOffset = 15.0f;
                    }
                }
                break;
        }

        dstRect.left = (int) (justifyOffset + x);
        dstRect.top = (int) y;

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // One pixel is trimmed from each side of the metric cell, so the source is two pixels
            // narrower than its width entry.
            srcRect.left = smallFontMetrics[ch - 32][0] + 1;
            srcRect.top = smallFontMetrics[ch - 32][1];
            int glyphWidth = smallFontMetrics[ch - 32][2] - 2;
            int glyphHeight = smallFontMetrics[ch - 32][3];
            srcRect.right = srcRect.left + glyphWidth;
            srcRect.bottom = srcRect.top + glyphHeight;
            dstRect.right = dstRect.left + (int) (glyphWidth * textScale);
            dstRect.bottom = dstRect.top + (int) (glyphHeight * textScale);
            canvas.drawBitmap(smallFontBitmap, srcRect, dstRect, textPaint);
            dstRect.left = dstRect.right + 1 + (int) spacing;
        }

        // Width from the aligned start x; one-pixel gaps and justify spacing count the same way as
        // in drawStyledText.
        return (dstRect.left - 1) - x;
    }

    /**
     * Uses the current textScale, so it matches drawSmallText only after textScale has been set
     * for that size.
     */
    static float measureSmallText(String text) {
        float width = 0.0f;

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            int glyphWidth = smallFontMetrics[ch - 32][2] - 2;
            width = width + (int) (glyphWidth * textScale) + 1.0f;
        }

        return width - 1.0f;
    }

    // =====================================================================================
    // 6) Utility functions
    // =====================================================================================

    static int randomInt(int bound) {
        // bound must be positive; a bound of zero throws ArithmeticException.
        return Math.abs(random.nextInt()) % bound;
    }

    /**
     * Builds the four corner positions of a sizeW by sizeH quad around the origin in 16.16
     * fixed-point device units.
     */
    final void updateVertices() {
        // Each coordinate is sign x half-size / half-screen x 65536. For example, sizeW 512 on a
        // 1024-wide screen gives ±32768, which is ±0.5. The z values stay 0.
        vertexData[0] = (int) ((directionSigns[0] * (sizeW / 2.0f) * 65536.0f) / (screenWidth / 2.0f));
        vertexData[1] = (int) ((directionSigns[1] * (sizeH / 2.0f) * 65536.0f) / (screenHeight / 2.0f));
        vertexData[2] = 0;
        vertexData[3] = (int) ((directionSigns[3] * (sizeW / 2.0f) * 65536.0f) / (screenWidth / 2.0f));
        vertexData[4] = (int) ((directionSigns[4] * (sizeH / 2.0f) * 65536.0f) / (screenHeight / 2.0f));
        vertexData[5] = 0;
        vertexData[6] = (int) ((directionSigns[6] * (sizeW / 2.0f) * 65536.0f) / (screenWidth / 2.0f));
        vertexData[7] = (int) ((directionSigns[7] * (sizeH / 2.0f) * 65536.0f) / (screenHeight / 2.0f));
        vertexData[8] = 0;
        vertexData[9] = (int) ((directionSigns[9] * (sizeW / 2.0f) * 65536.0f) / (screenWidth / 2.0f));
        vertexData[10] = (int) ((directionSigns[10] * (sizeH / 2.0f) * 65536.0f) / (screenHeight / 2.0f));
        vertexData[11] = 0;
        // put advances the position by 12. Rewinding to 0 lets the next put fit and lets GL read
        // from the first vertex.
        vertexBuffer.put(vertexData);
        ((Buffer) vertexBuffer).position(0);
    }

    // =====================================================================================
    // 7) Per-frame animation update
    // =====================================================================================

    final void updateAnimation() {
        // Each tick moves the effect one step. A countdown that passes zero sets finished.
        switch (state) {
            case 100: {
                // Circle wipe
                frameIndex--;
                // Rows of frameTable are read from the end towards index 1. Index 0 is the special
                // full-screen step, and going below 0 finishes the effect.
                if (frameIndex > 0) {
                    // Only the size's magnitude is used; the signs in the table are ignored here.
                    int radius = frameTable[sequenceIndex][frameIndex][0];
                    if (radius < 0) {
                        radius = -radius;
                    }
                    alphaFixed = frameTable[sequenceIndex][frameIndex][1];
                    // Box around the centre, one pixel inside the circle on each side. For
                    // example, centre (400,240) with size 128 gives left 337, top 177, right 463,
                    // bottom 303.
                    int left = centerX - radius / 2 + 1;
                    int top = centerY - radius / 2 + 1;
                    int right = centerX + radius / 2 - 1;
                    int bottom = centerY + radius / 2 - 1;
                    inView = false;

                    // The four bands around the box tile the screen outside it. With the example
                    // above, edge 2 covers x 0 to 337 and y 177 to 303, so sizeW is 337 and sizeH
                    // 126.
                    switch (edge) {
                        case 0:
                            if (top > 0) {
                                inView = true;
                                posX = 0;
                                posY = 0;
                                sizeW = screenWidth;
                                sizeH = top;
                            }
                            break;
                        case 1:
                            if (bottom < screenHeight) {
                                inView = true;
                                posX = 0;
                                posY = bottom;
                                sizeW = screenWidth;
                                sizeH = screenHeight - bottom;
                            }
                            break;
                        case 2:
                            // Once the box covers the full height, the top and bottom bands are
                            // empty and the side bands are not drawn either.
                            if (top <= 0 && bottom >= screenHeight) {
                                // nothing
                            } else if (left > 0) {
                                inView = true;
                                posX = 0;
                                if (top < 0) {
                                    posY = 0;
                                } else {
                                    posY = top;
                                }
                                sizeW = left;
                                if (bottom < screenHeight) {
                                    sizeH = bottom - posY;
                                } else {
                                    sizeH = screenHeight - posY;
                                }
                            }
                            break;
                        case 3:
                            if (top <= 0 && bottom >= screenHeight) {
                                // nothing
                            } else if (right < screenWidth) {
                                inView = true;
                                posX = right;
                                if (top < 0) {
                                    posY = 0;
                                } else {
                                    posY = top;
                                }
                                sizeW = screenWidth - right;
                                if (bottom < screenHeight) {
                                    sizeH = bottom - posY;
                                } else {
                                    sizeH = screenHeight - posY;
                                }
                            }
                            break;
                    }

                    // Converts the top-left pixel rectangle to its centre in device coordinates.
                    // The edge 2 example gives ndcX = (-400 + 168.5) / 400 = -0.57875 and ndcY = 0
                    // on an 800x480 screen.
                    if (inView) {
                        ndcX = ((-(screenWidth / 2.0f)) + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
                        ndcY = ((screenHeight / 2.0f) - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
                        updateVertices();
                    }
                } else if (frameIndex == 0) {
                    // At frame 0 only edge 0 in sequence 0 covers the whole screen; every other
                    // band is hidden for that tick.
                    inView = false;
                    if (edge == 0 && sequenceIndex == 0) {
                        inView = true;
                        sizeW = screenWidth;
                        sizeH = screenHeight;
                        posX = 0;
                        posY = 0;
                        ndcX = ((-(screenWidth / 2.0f)) + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
                        ndcY = ((screenHeight / 2.0f) - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
                        updateVertices();
                    }
                } else {
                    // frameIndex has gone below 0, one tick after the full-screen frame.
                    finished = true;
                }
                break;
            }

            case 101: {
                // Center circle close/open
                frameIndex--;
                if (frameIndex > 0) {
                    // Square quad of the table's size around the centre. Sequence 0 shrinks from
                    // 1152 at index 23 to 8 at index 1; sequence 1 grows from 8 at index 21 to
                    // 1664 at index 1.
                    int radius = frameTable[sequenceIndex][frameIndex][0];
                    if (radius < 0) {
                        radius = -radius;
                    }
                    alphaFixed = frameTable[sequenceIndex][frameIndex][1];
                    sizeW = radius;
                    sizeH = radius;
                    posX = centerX - sizeW / 2;
                    posY = centerY - sizeH / 2;
                    ndcX = ((-(screenWidth / 2.0f)) + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
                    ndcY = ((screenHeight / 2.0f) - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
                    updateVertices();
                } else {
                    // Also raises the shared allDone flag, which any code reading it sees for
                    // every effect.
                    allDone = true;
                    finished = true;
                }
                break;
            }

            case 102: {
                // Fade out
                frameIndex--;
                // frameIndex starts at 5 and is reduced first, so the first tick reads index 4,
                // 100% or 65536, and the last reads index 0, giving alpha 0.
                alphaFixed = 65536 * fadePercents[frameIndex] / 100;
                if (frameIndex == 0 || skipRequested) {
                    finished = true;
                }
                break;
            }

            case 103: {
                // Horizontal slide out
                alphaFixed -= 4096;
                // Each tick lowers alpha by 4096, one sixteenth. The strip is marked visible when
                // the count reaches 1, so one that starts at 1 goes straight to 0 without ever
                // setting inView.
                stepCount--;
                if (stepCount == 1) {
                    inView = true;
                }
                // In this state frameIndex holds -1 or +1, so the strip drifts one pixel per tick.
                posX = posX + frameIndex;
                ndcX = ((-(screenWidth / 2.0f)) + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
                // For example, a start count of 3 goes 2, then 1 (visible), then 0, then -1, which
                // finishes.
                if (stepCount < 0 || skipRequested) {
                    finished = true;
                }
                break;
            }

            case 104: {
                // Message text
                frameIndex--;
                if (frameIndex > 0) {
                    // Column 2 of sequence 0 read backwards gives 0 for six ticks, then 32768,
                    // fourteen ticks at 65536, then 32768 and 0: a fade in, a hold and a fade out.
                    alphaFixed = frameTable[0][frameIndex][2];
                } else {
                    finished = true;
                }
                break;
            }

            case 105: {
                // Random parts
                alphaFixed -= 4096;
                stepCount--;
                // The count starts at 1 or more, so each part becomes visible exactly once and
                // finishes on the tick after.
                if (stepCount == 0) {
                    inView = true;
                }
                if (stepCount < 0 || skipRequested) {
                    finished = true;
                }
                break;
            }

            case 109: {
                // Pulsing corner icon
                if (paused) {
                    // On the first paused tick the icon is reset to hidden and fully transparent,
                    // and the fade-in starts from 0.
                    if (!inView) {
                        frameIndex = 0;
                        inView = true;
                        alphaFixed = 0;
                    }
                    // Fades in over 8 ticks to 61440, which is 0.9375 of opaque, then holds there.
                    if (8 <= frameIndex) {
                        alphaFixed = frameIndex * 61440 / 8;
                    } else {
                        frameIndex++;
                        alphaFixed = frameIndex * 61440 / 8;
                    }
                } else if (inView) {
                    // Once unpaused it fades out two steps per tick and hides when the level
                    // reaches 0 or below.
                    if ((frameIndex = frameIndex - 2) <= 0) {
                        inView = false;
                    } else {
                        alphaFixed = frameIndex * 61440 / 8;
                    }
                }
                // Scale swings between 0.90 and 1.00. At 10 degrees per tick one cycle takes 36
                // ticks.
                scale = 0.95f + (float) (Math.sin(((double) (angleDeg % 360) * 3.141592653589793d) / 180.0d) * 0.05000000074505806d);
                angleDeg += 10;
                break;
            }

            case 108: {
                // Screen wipe zoom
                scale *= 1.02f;
                // Scale grows 2% per tick. With the start count of 8, alpha runs from 7 x 61440 /
                // 10 = 43008 down to 0, and the effect then finishes.
                frameIndex--;
                alphaFixed = (frameIndex * 61440) / 10;
                if (frameIndex == 0) {
                    finished = true;
                }
                break;
            }

            default:
                break;
        }
    }

    // =====================================================================================
    // 8) Pause state setter
    // =====================================================================================

    static void setPaused(boolean value) {
        // State 109 checks this flag on every tick to decide whether the icon fades in or out.
        paused = value;
    }

    // =====================================================================================
    // 9) Pixel font (bitmap font) rendering
    // =====================================================================================

    static void drawChar(Canvas canvas, int scale, Paint paint, boolean dummy, char ch, float x, float y) {
        // The flag adds a one-pixel black outline to every lit cell.
        drawPixelChar(canvas, scale, paint, paint, dummy, ch, x, y);
    }

    /**
     * Plain cells with no outline.
     */
    static void drawChar(Canvas canvas, int scale, Paint paint, char ch, float x, float y) {
        drawPixelChar(canvas, scale, paint, paint, false, ch, x, y);
    }

    /**
     * Draws one 5x7 (or narrower) pixelFont glyph with its top-left at (x, y). Each lit cell is a
     * scale x scale square on a pitch of scale + 1, so cells have one-pixel gaps.
     */
    private static void drawPixelChar(Canvas canvas, int scale, Paint fillPaint, Paint outlinePaintParam,
            boolean dummy, char ch, float x, float y) {

        int fontIndex;
        Paint useFill = fillPaint;

        // Nine punctuation characters map to rows 26 to 34 and digits to rows 35 to 44. Any other
        // character is used as ch - 65, which assumes uppercase A to Z.
        if (ch == ' ') {
            fontIndex = 26;
        } else if (ch == '_') {
            fontIndex = 27;
        } else if (ch == '.') {
            fontIndex = 28;
        } else if (ch == '!') {
            fontIndex = 29;
        } else if (ch == '\'') {
            fontIndex = 30;
        } else if (ch == '&') {
            fontIndex = 31;
        } else if (ch == '+') {
            fontIndex = 32;
        } else if (ch == ':') {
            fontIndex = 33;
        } else if (ch == '-') {
            fontIndex = 34;
        } else if ('0' <= ch && ch <= '9') {
            fontIndex = ch + 35 - 48;
            // Digits are filled with the second paint. Both drawChar overloads pass the same paint
            // twice, so digits look the same as letters from them.
            useFill = outlinePaintParam;
        } else {
            fontIndex = ch - 65;
        }

        // A cell is lit when its character is anything other than '0'.
        for (int row = 0; row < pixelFont[fontIndex].length; row++) {
            for (int col = 0; col < pixelFont[fontIndex][row].length(); col++) {
                if (pixelFont[fontIndex][row].charAt(col) != '0') {
                    float px = ((scale + 1) * col) + x;
                    float py = ((scale + 1) * row) + y;
                    RectF rect;

                    // An opaque black square inset by 0.2, with the fill inset by 1.2 on top,
                    // leaves a one-pixel dark border.
                    if (dummy) {
                        rect = new RectF(px + 0.2f, py + 0.2f, (px + scale) - 0.2f, (py + scale) - 0.2f);
                        canvas.drawRect(rect, outlinePaint);
                        rect = new RectF(px + 1.2f, py + 1.2f, (px + scale) - 1.2f, (py + scale) - 1.2f);
                        canvas.drawRect(rect, useFill);
                    } else {
                        rect = new RectF(px, py, px + scale, py + scale);
                        canvas.drawRect(rect, useFill);
                    }
                }
            }
        }
    }

    /**
     * All glyphs have 7 rows, so at scale 5 the height is 7 x 6 - 1 = 41.
     */
    static int pixelFontHeight(int scale) {
        return (scale + 1) * pixelFont[0].length - 1;
    }

    /**
     * Sums each advance plus a 1-pixel gap and drops the last gap. At scale 5, "SEE YOU!" gives
     * six 29s, 17 for the space and 11 for '!', so 202 + 8 - 1 = 209.
     */
    static int pixelTextWidth(int scale, String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += pixelCharAdvance(scale, text.charAt(i)) + 1;
        }
        return width - 1;
    }

    /**
     * Width of the glyph's first row in cells, times the pitch, minus the trailing gap. A 5-wide
     * glyph at scale 5 is 29, 'I' (3 wide) is 17.
     */
    static int pixelCharAdvance(int scale, char ch) {
        int fontIndex;

        if (ch == ' ') {
            fontIndex = 26;
        } else if (ch == '_') {
            fontIndex = 27;
        } else if (ch == '.') {
            fontIndex = 28;
        } else if (ch == '!') {
            fontIndex = 29;
        } else if (ch == '\'') {
            fontIndex = 30;
        } else if (ch == '&') {
            fontIndex = 31;
        } else if (ch == '+') {
            fontIndex = 32;
        } else if (ch == ':') {
            fontIndex = 33;
        } else if (ch == '-') {
            fontIndex = 34;
        } else if ('0' <= ch && ch <= '9') {
            fontIndex = ch + 35 - 48;
        } else {
            fontIndex = ch - 65;
        }

        // Uses the same character-to-row mapping as drawPixelChar, so widths and drawing agree.
        return 0 + (pixelFont[fontIndex][0].length() * (scale + 1)) - 1;
    }

    // =====================================================================================
    // 10) Highlight flag setter
    // =====================================================================================

    static void setHighlightFirst(boolean value) {
        // Read only when state 104 draws its message.
        highlightFirst = value;
    }

    // =====================================================================================
    // 11) Center position setter
    // =====================================================================================

    static void setCenter(float x, float y) {
        // Truncated to whole pixels.
        centerX = (int) x;
        centerY = (int) y;
    }

    // =====================================================================================
    // 12) Effect initializer by state
    // =====================================================================================

    final void initState() {
        // Must run after state, sequenceIndex, center, screen size and, for 104, messageIndex are
        // set, because each branch reads them.
        switch (state) {
            case 100: {
                // Circle wipe
                frameIndex = frameTable[sequenceIndex].length;
                // The countdown starts one past the last row of the chosen sequence, so the first
                // update reads the last row.
                inView = false;
                tick3 = 0;
                tick2 = 0;
                tick1 = 0;
                alphaFixed = 65536;
                // -1 means no stage rectangle is used.
                stageIndex = -1;
                posY = centerY;
                posX = centerX;
                break;
            }

            case 101: {
                // Center circle close/open
                stageIndex = 100;
                // Uses the whole 512x512 area of mediumCanvas1 as its mask.
                stageX = 0;
                stageY = 0;
                stageWidth = 512;
                stageHeight = 512;
                layout = 4;
                sizeW = 512.0f;
                sizeH = 512.0f;
                tick1 = 0;
                tick2 = 0;
                tick3 = 0;
                alphaFixed = 65536;
                posY = centerY;
                posX = centerX;

                // REPLACE discards any clip left on the shared canvas, so the fill reaches the
                // full square.
                if (!headless) {
                    android.graphics.Region.Op removeOp = android.graphics.Region.Op.REPLACE;
                    BitmapStore.mediumCanvas1.clipRect(new RectF(0.0f, 0.0f, 512.0f, 512.0f), removeOp);
                    Paint clearPaint = new Paint();
                    clearPaint.setColor(Color.rgb(0, 0, 0));
                    clearPaint.setAlpha(255);
                    BitmapStore.mediumCanvas1.drawRect(new RectF(0.0f, 0.0f, 512.0f, 512.0f), clearPaint);
                    // SRC writes the transparent colour directly. A blending mode would leave the
                    // black untouched, so SRC is what punches a clear disc of radius 250 into the
                    // black square.
                    Paint eraserPaint = new Paint();
                    eraserPaint.setAntiAlias(true);
                    eraserPaint.setColor(0);
                    eraserPaint.setAlpha(0);
                    eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.mediumCanvas1.drawCircle(256.0f, 256.0f, 250.0f, eraserPaint);
                }

                // When sequenceIndex is -1, frameIndex is left at whatever value it already held.
                if (sequenceIndex != -1) {
                    frameIndex = frameTable[sequenceIndex].length;
                }
                break;
            }

            case 102: {
                // Fade out over the whole screen
                inView = true;
                // A full-screen quad at full alpha. The countdown length equals the fadePercents
                // entries.
                tick1 = 0;
                tick2 = 0;
                tick3 = 0;
                alphaFixed = 65536;
                frameIndex = fadePercents.length;
                posY = 0.0f;
                posX = 0.0f;
                sizeW = screenWidth;
                sizeH = screenHeight;
                stageIndex = -1;
                break;
            }

            case 103: {
                // Horizontal slide out: a thin random strip moving left or right
                tick1 = 0;
                tick2 = 0;
                tick3 = 0;
                // Alpha starts between 49152 and 61184, which is 0.75 to about 0.93 of opaque.
                alphaFixed = 49152 + randomInt(48) * 256;
                // randomInt(2) is 0 or 1, so the drift is -1 or +1 pixels per tick.
                frameIndex = (randomInt(2) << 1) - 1;
                inView = false;
                // Lasts 1 to 5 ticks before becoming visible, on a random one-to-five-pixel-wide
                // column at a random x.
                stepCount = randomInt(5) + 1;
                posY = 0.0f;
                sizeH = screenHeight;
                // randomInt needs a positive bound, so screenWidth must be set first.
                posX = randomInt(screenWidth);
                sizeW = randomInt(5) + 1;
                stageIndex = -1;
                break;
            }

            case 104: {
                // Message text
                stageIndex = 101;
                // Banner source is the top-left of mediumCanvas2, 43 pixels high.
                stageX = 0;
                stageY = 0;
                stageWidth = 512;
                stageHeight = 43;
                layout = 5;
                sizeH = stageHeight;

                // When the centre is in the lower half the banner sits above it, ending 102 pixels
                // above the centre; otherwise it starts 102 pixels below.
                if (screenHeight / 2 < centerY) {
                    posY = (centerY - 72) - 30 - sizeH;
                } else {
                    posY = centerY + 72 + 30;
                }

                alphaFixed = 0;
                // Starts transparent; updateAnimation's countdown over sequence 0 brings it in.
                frameIndex = frameTable[0].length;

                BitmapStore.mediumCanvas2.clipRect(new RectF(0.0f, 0.0f, 512.0f, 128.0f),
                        android.graphics.Region.Op.REPLACE);
                Paint bgPaint = new Paint();
                bgPaint.setColor(Color.rgb(0, 0, 0));
                bgPaint.setAlpha(255);
                BitmapStore.mediumCanvas2.drawRect(new RectF(0.0f, 0.0f, 512.0f, 128.0f), bgPaint);

                Paint whitePaint = new Paint();
                // Colours are set without alpha first, so setAlpha(255) must follow to make them
                // opaque.
                whitePaint.setColor(16777215);
                whitePaint.setAntiAlias(true);
                whitePaint.setAlpha(255);

                Paint redPaint = new Paint();
                redPaint.setColor(16711680);
                redPaint.setAntiAlias(true);
                redPaint.setAlpha(255);

                String[] lines = messages[messageIndex];
                // Source width: pixel-font width plus the extra letter spacing, plus 1. For "SEE
                // YOU!" with spacing 5: 209 + 7 x 5 + 1 = 245.
                float spacing = (messageIndex == 2) ? 4.0f : 5.0f;
                stageWidth = (int) (pixelTextWidth(5, lines[0]) + ((lines[0].length() - 1) * spacing) + 1.0f);

                float yOff = 1.0f;
                for (int li = 0; li < lines.length; li++) {
                    String line = lines[li];
                    float xOff = 0.0f;
                    for (int ci = 0; ci < line.length(); ci++) {
                        if (highlightFirst && ci == 0) {
                            drawChar(BitmapStore.mediumCanvas2, 5, redPaint, line.charAt(ci), xOff, yOff);
                        } else {
                            drawChar(BitmapStore.mediumCanvas2, 5, whitePaint, line.charAt(ci), xOff, yOff);
                        }
                        // The drawing advance is the glyph width plus spacing, with no extra
                        // 1-pixel gap, unlike pixelTextWidth.
                        xOff += pixelCharAdvance(5, line.charAt(ci)) + spacing;
                    }
                    // A second line would start at y 91.
                    yOff += 90.0f;
                }

                sizeW = stageWidth;
                // Right of centre the banner's right edge is 50 pixels past the centre; otherwise
                // its left edge is 50 pixels before it. It is then clamped to the screen.
                if (screenWidth / 2 < centerX) {
                    posX = (centerX - sizeW) + 50.0f;
                } else {
                    posX = centerX - 50;
                }
                if (posX < 0.0f) {
                    posX = 0.0f;
                }
                if ((posX + sizeW) > screenWidth) {
                    posX = screenWidth - sizeW;
                }
                break;
            }

            case 105: {
                // Random parts
                edge = randomInt(3);
                // edge becomes 0, 1 or 2 and picks one of the first three stage rectangles as this
                // part's sprite.
                loadStage(0 + edge);
                layout = 5;
                sizeW = stageWidth;
                sizeH = stageHeight;
                posX = randomInt(screenWidth);
                posY = randomInt(screenHeight);
                tick1 = 0;
                tick2 = 0;
                tick3 = 0;
                // Random alpha as in state 103, a scale from 0.1 to 1.0 in tenths, and a
                // whole-degree angle from 0 to 359.
                alphaFixed = 49152 + (randomInt(48) * 256);
                inView = false;
                stepCount = randomInt(7) + 1;
                scale = 0.1f + (randomInt(10) * 0.1f);
                angle = randomInt(360);

                if (!headless) {
                    // Source top-left corners in the parts bitmap for stage rows 0 to 2. Each copy
                    // takes its size from the matching stage rectangle.
                    int[][] srcPositions = {{667, 154}, {707, 153}, {741, 158}};
                    Bitmap partsBitmap = BitmapStore.loadBitmap(R.drawable.selectparts);
                    for (int i = 0; i < 3; i++) {
                        int dx = stageRects[i + 0][1];
                        int dy = stageRects[i + 0][2];
                        int dw = stageRects[i + 0][3];
                        int dh = stageRects[i + 0][4];
                        Paint clearPaint = new Paint();
                        clearPaint.setAntiAlias(false);
                        clearPaint.setColor(0);
                        clearPaint.setAlpha(0);
                        // Each stage rectangle is cleared to transparent with SRC before its part
                        // is copied in, so old pixels do not show through.
                        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        BitmapStore.mediumCanvas2.clipRect(new RectF(dx, dy, dx + dw, dy + dh),
                                android.graphics.Region.Op.REPLACE);
                        BitmapStore.mediumCanvas2.drawRect(new RectF(dx, dy, dx + dw, dy + dh), clearPaint);
                        Rect src = new Rect();
                        RectF dst = new RectF();
                        src.left = srcPositions[i][0];
                        src.top = srcPositions[i][1];
                        src.right = src.left + dw;
                        src.bottom = src.top + dh;
                        dst.left = dx;
                        dst.top = dy;
                        dst.right = dst.left + dw;
                        dst.bottom = dst.top + dh;
                        Paint drawPaint = new Paint();
                        drawPaint.setAntiAlias(true);
                        drawPaint.setColor(16777215);
                        drawPaint.setAlpha(255);
                        BitmapStore.mediumCanvas2.drawBitmap(partsBitmap, src, dst, drawPaint);
                    }
                    // The bitmap is recycled only after all three copies have been drawn.
                    partsBitmap.recycle();
                }
                break;
            }

            case 108: {
                // Screen wipe
                frameIndex = 8;
                // Stage 3 holds the wipe artwork. The clear below extends one pixel past it on
                // every side.
                loadStage(3);
                layout = 5;
                sizeW = screenWidth;
                sizeH = screenHeight;
                posX = 0;
                posY = 0;
                tick1 = 0;
                tick2 = 0;
                tick3 = 0;

                if (!headless) {
                    int dx = stageRects[3][1] - 1;
                    int dy = stageRects[3][2] - 1;
                    int dw = stageRects[3][3] + 2;
                    int dh = stageRects[3][4] + 2;
                    Paint clearPaint = new Paint();
                    clearPaint.setAntiAlias(false);
                    clearPaint.setColor(0);
                    clearPaint.setAlpha(0);
                    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    BitmapStore.mediumCanvas2.clipRect(new RectF(dx, dy, dx + dw, dy + dh),
                            android.graphics.Region.Op.REPLACE);
                    BitmapStore.mediumCanvas2.drawRect(new RectF(dx, dy, dx + dw, dy + dh), clearPaint);
                    Bitmap wipeBitmap = BitmapStore.loadBitmap(R.drawable.wipe_circle);
                    Paint drawPaint = new Paint();
                    drawPaint.setAntiAlias(true);
                    drawPaint.setColor(16777215);
                    drawPaint.setAlpha(255);
                    // The bitmap is drawn unscaled with its top-left at the cleared rectangle's
                    // corner.
                    BitmapStore.mediumCanvas2.drawBitmap(wipeBitmap, dx, dy, drawPaint);
                    wipeBitmap.recycle();
                }
                break;
            }

            case 109: {
                // Pulsing corner icon
                angleDeg = 0;
                // Starts hidden at fade level 0. updateAnimation fades it in only while paused is
                // true.
                frameIndex = 0;
                inView = false;
                refresh = true;

                // edge 0 uses stage 4 on mediumCanvas2 with layout 5; any other edge uses stage 5
                // on largeCanvas with layout 0.
                if (edge == 0) {
                    loadStage(4);
                    layout = 5;
                } else {
                    loadStage(5);
                    layout = 0;
                }

                sizeW = stageWidth;
                sizeH = stageHeight;
                posX = 15.0f;
                // Bottom-left corner: 15 pixels from the left and 20 pixels above the bottom.
                posY = screenHeight - sizeH - 20.0f;

                if (!headless) {
                    Canvas canvas2;
                    if (edge == 0) {
                        canvas2 = BitmapStore.mediumCanvas2;
                    } else {
                        canvas2 = BitmapStore.largeCanvas;
                    }
                    // All drawing below is clipped to this effect's stage rectangle after it is
                    // cleared to transparent.
                    int stageClipX = stageX;
                    int stageClipY = stageY;
                    int stageClipW = stageWidth;
                    int stageClipH = stageHeight;
                    Paint stageClearPaint = new Paint();
                    stageClearPaint.setAntiAlias(false);
                    stageClearPaint.setColor(0);
                    stageClearPaint.setAlpha(0);
                    stageClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    canvas2.clipRect(
                            new RectF(stageClipX, stageClipY, stageClipX + stageClipW, stageClipY + stageClipH),
                            android.graphics.Region.Op.REPLACE);
                    canvas2.drawRect(
                            new RectF(stageClipX, stageClipY, stageClipX + stageClipW, stageClipY + stageClipH),
                            stageClearPaint);
                    Paint bgPaint = new Paint();
                    bgPaint.setAntiAlias(true);
                    bgPaint.setColor(0);
                    bgPaint.setAlpha(112);
                    // 51 is half of the 102-pixel icon, so the circles are centred on it. A
                    // translucent black disc of radius 49.5 is drawn first.
                    canvas2.drawCircle(stageClipX + 51, stageClipY + 51, 49.5f, bgPaint);
                    // The paint still uses SRC, so the inner disc replaces pixels with black at
                    // alpha 176 instead of blending over the outer disc.
                    stageClearPaint.setAlpha(176);
                    stageClearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas2.drawCircle(stageClipX + 51, stageClipY + 51, 39.5f, stageClearPaint);
                    Rect srcIcon = new Rect();
                    RectF dstIcon = new RectF();
                    Paint iconPaint = new Paint();
                    iconPaint.setAntiAlias(true);
                    iconPaint.setColor(16777215);
                    iconPaint.setAlpha(255);
                    srcIcon.left = 454;
                    srcIcon.top = 449;
                    srcIcon.right = srcIcon.left + 102;
                    srcIcon.bottom = srcIcon.top + 102;
                    dstIcon.left = stageClipX;
                    dstIcon.top = stageClipY;
                    dstIcon.right = dstIcon.left + stageClipW;
                    dstIcon.bottom = dstIcon.top + stageClipH;
                    canvas2.drawBitmap(fontBitmap, srcIcon, dstIcon, iconPaint);
                    // This local paint hides the static outlinePaint for the rest of the block.
                    Paint outlinePaint = new Paint();
                    outlinePaint.setAntiAlias(true);
                    outlinePaint.setStyle(Paint.Style.STROKE);
                    outlinePaint.setColor(16777215);
                    outlinePaint.setAlpha(128);
                    // A wide half-transparent ring under a slightly narrower opaque one gives the
                    // ring a soft edge.
                    outlinePaint.setStrokeWidth(7.0f);
                    canvas2.drawCircle(dstIcon.left + 51.0f, dstIcon.top + 51.0f, 39.5f, outlinePaint);
                    outlinePaint.setAlpha(255);
                    outlinePaint.setStrokeWidth(6.0f);
                    canvas2.drawCircle(dstIcon.left + 51.0f, dstIcon.top + 51.0f, 39.5f, outlinePaint);
                }
                break;
            }

            default:
                break;
        }
    }

    // =====================================================================================
    // 13) Static draw call
    // =====================================================================================

    static void drawAll(GL11 gl11) {
        // Turns depth testing and depth writes off and texture arrays on while effects draw, then
        // restores depth testing afterwards for later drawing.
        drawnCount = 0;
        gl11.glDepthMask(false);
        gl11.glDisable(GL11.GL_DEPTH_TEST);
        gl11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        gl11.glEnable(GL11.GL_TEXTURE_2D);

        // Iterate and draw each effect
        Iterator<?> iter = effects.iterator();
        while (iter.hasNext()) {
            Effect effect = (Effect) iter.next();
            // Finished effects stay in the list but are skipped.
            if (!effect.finished) {
                effect.draw(gl11);
            }
        }

        // These texture settings run after this pass's draws, so they apply to later uses of
        // texture 0.
        if (drawnCount != 0) {
            gl11.glBindTexture(GL11.GL_TEXTURE_2D, BitmapStore.textureIds[0]);
            gl11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
            gl11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
            gl11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
            gl11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);
            gl11.glTexEnvx(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
            textureWidth = BitmapStore.largeCanvas.getWidth();
        }

        gl11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        gl11.glDisable(GL11.GL_TEXTURE_2D);
        gl11.glEnable(GL11.GL_DEPTH_TEST);
        gl11.glDepthMask(true);
    }

    // =====================================================================================
    // 14) State setters / iterators
    // =====================================================================================

    static void markRefresh(int targetState) {
        // Flags every effect in the given state for refresh. If no effect has that state, nothing
        // changes.
        Iterator<?> iter = effects.iterator();
        while (iter.hasNext()) {
            Effect effect = (Effect) iter.next();
            if (effect.state == targetState) {
                effect.refresh = true;
            }
        }
    }

    static void markFinished(int targetState) {
        Iterator<?> iter = effects.iterator();
        while (iter.hasNext()) {
            Effect effect = (Effect) iter.next();
            if (effect.state == targetState) {
                effect.finished = true;
            }
        }
    }

    static void markSkipRequested(int targetState) {
        Iterator<?> iter = effects.iterator();
        while (iter.hasNext()) {
            Effect effect = (Effect) iter.next();
            if (effect.state == targetState) {
                effect.skipRequested = true;
            }
        }
    }

    static void markHidden(int targetState) {
        Iterator<?> iter = effects.iterator();
        while (iter.hasNext()) {
            Effect effect = (Effect) iter.next();
            if (effect.state == targetState) {
                effect.hidden = true;
            }
        }
    }

    // =====================================================================================
    // 15) Stage rectangle lookup
    // =====================================================================================

    private void loadStage(int stageIndex) {
        // Copies columns 1 to 4 of the row (x, y, width, height); column 0 is not read. The index
        // must be 0 to 5.
        this.stageIndex = stageIndex;
        stageX = stageRects[this.stageIndex][1];
        stageY = stageRects[this.stageIndex][2];
        stageWidth = stageRects[this.stageIndex][3];
        stageHeight = stageRects[this.stageIndex][4];
    }
}
