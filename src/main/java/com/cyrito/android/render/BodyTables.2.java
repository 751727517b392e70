package com.cyrito.android.render;

/**
 * Static numeric tables for body frames and units.
 */
interface BodyTables {

    /**
     * Indexed by frame slot; most slots hold no polylines, so callers must handle an empty inner
     * array. Each inner int[] is a run of x, y, z triples, so its length is always a multiple of
     * three.
     */
    int[][][] shapeFrames = buildShapeFrames();

    /**
     * Builds a fresh array on each call, but the interface field runs it once, when the interface
     * is initialized, and every user shares that one array.
     */
    static int[][][] buildShapeFrames() {
        return new int[][][] {
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { new int[] { -50, 50, 0, -50, 50, 300 } },
                new int[][] { new int[] { 50, 50, 0, 50, 50, 300 } },
                new int[][] { new int[] { -50, -50, 0, -50, -50, 300 } },
                new int[][] { new int[] { 50, -50, 0, 50, -50, 300 } },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { new int[] { -45, -25, 230, -45, 125, 230, -45, 125, 30, -45, -25, 30,
                        -45, -25, 230 }, new int[] { -45, -25, 230, -49, -25, 230, -49, -25, 30,
                        -45, -25, 30 }, new int[] { -45, 125, 230, -49, 125, 230, -49, 125, 30,
                        -45, 125, 30 }, new int[] { -49, -25, 230, -49, 125, 230 } },
                new int[][] { new int[] { -45, -25, 230, -45, 125, 230, -45, 125, 30, -45, -25, 30,
                        -45, -25, 230 }, new int[] { -45, -25, 230, -49, -25, 230, -49, -25, 30,
                        -45, -25, 30 }, new int[] { -45, 125, 230, -49, 125, 230, -49, 125, 30,
                        -45, 125, 30 }, new int[] { -49, -25, 230, -49, 125, 230 } },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { new int[] { -5, 65, 270, -5, 250, 270, 5, 250, 270, 5, 65, 270 },
                        new int[] { -5, 250, 210, 5, 250, 210 }, new int[] { -5, 250, 270, -5, 250,
                        210, -5, 65, 210 }, new int[] { 5, 250, 270, 5, 250, 210, 5, 65, 210 } },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
        };
    }

    /**
     * Parallel to shapeFrames by slot index; only the last thirteen slots carry a row. Those rows
     * differ only in the two values after 240, which step through 0 to 500 by 100 with 0 or 100 as
     * the second value, plus a final row with 0 and 924.
     */
    int[][][] frameStats = buildFrameStats();

    /**
     * All fifteen-value rows here share their first eleven values, so a change to one common value
     * has to be repeated in every row.
     */
    static int[][][] buildFrameStats() {
        return new int[][][] {
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { },
                new int[][] { new int[] { 0, -50, -50, 1, 100, 100, 0, 256, 256, 256, 240, 0, 0, 100, 100 } },
                new int[][] { new int[] { 0, -50, -50, 1, 100, 100, 0, 256, 256, 256, 240, 100, 0, 100, 100 } },
                new int[][] { new int[] { 0, -50, -50, 1, 100, 100, 0, 256, 256, 256, 240, 200, 0, 100, 100 } },
                new int[][] { new int[] { 0, -50, -50, 1, 100, 100, 0, 256, 256, 256, 240, 300, 0, 100, 100 } },
                new int[][] { new int[] { 0, -50, -50, 1, 100, 100, 0, 256, 256, 256, 240, 400, 0, 100, 100 } },
                new int[][] { new int[] { 0, -50, -50, 1, 100, 100, 0, 256, 256, 256, 240, 500, 0, 100, 100 } },
                new int[][] { new int[] { 0, -50, -50, 1, 100, 100, 0, 256, 256, 256, 240, 0, 100, 100, 100 } },
                new int[][] { new int[] { 0, -50, -50, 1, 100, 100, 0, 256, 256, 256, 240, 100, 100, 100, 100 } },
                new int[][] { new int[] { 0, -50, -50, 1, 100, 100, 0, 256, 256, 256, 240, 200, 100, 100, 100 } },
                new int[][] { new int[] { 0, -50, -50, 1, 100, 100, 0, 256, 256, 256, 240, 300, 100, 100, 100 } },
                new int[][] { new int[] { 0, -50, -50, 1, 100, 100, 0, 256, 256, 256, 240, 400, 100, 100, 100 } },
                new int[][] { new int[] { 0, -50, -50, 1, 100, 100, 0, 256, 256, 256, 240, 500, 100, 100, 100 } },
                new int[][] { new int[] { 0, -50, -50, 1, 100, 100, 0, 256, 256, 256, 240, 0, 924, 100, 100 } },
        };
    }

    /**
     * Each entry is a pair read together by index; both members of a pair are equal at the start
     * and end of the table, and differ only in the middle run. Interface fields are implicitly
     * public static final, but the arrays themselves stay writable, so any writer changes them for
     * every reader.
     */
    int[][] layerPairs = new int[][] {
            { 11, 11 }, { 11, 11 }, { 20, 20 }, { 19, 19 }, { 18, 18 }, { 17, 17 },
            { 16, 16 }, { 15, 15 }, { 14, 14 }, { 13, 13 }, { 2, 7 }, { 4, 7 }, { 4, 7 },
            { 4, 7 }, { 4, 8 }, { 4, 7 }, { 5, 33 }, { 6, 34 }, { 4, 7 }, { 4, 8 }, { 4, 7 },
            { 4, 7 }, { 31, 7 }, { 32, 7 }, { 4, 8 }, { 4, 7 }, { 5, 9 }, { 6, 10 }, { 4, 7 },
            { 4, 8 }, { 29, 7 }, { 30, 7 }, { 4, 7 }, { 4, 7 }, { 4, 8 }, { 4, 7 }, { 5, 33 },
            { 6, 34 }, { 4, 7 }, { 4, 8 }, { 4, 7 }, { 4, 7 }, { 4, 7 }, { 3, 7 },
            { 21, 21 }, { 22, 22 }, { 23, 23 }, { 24, 24 }, { 25, 25 }, { 26, 26 },
            { 27, 27 }, { 28, 28 }, { 11, 11 }, { 11, 11 },
    };

    /**
     * Nearly every pair is {11, 11}; the {12, 11} and {11, 12} entries recur at a fixed spacing,
     * so inserting or removing a row shifts which indices carry them.
     */
    int[][] sizePairs = new int[][] {
            { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 }, { 12, 11 }, { 11, 11 },
            { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 },
            { 11, 11 }, { 11, 12 }, { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 },
            { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 }, { 12, 11 }, { 11, 11 },
            { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 },
            { 11, 11 }, { 11, 12 }, { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 },
    };

    /**
     * Rows are not all the same length: most have ten values, while three have fourteen, with an
     * extra group of four after the first ten. Readers must check the length before touching index
     * 10 or above.
     */
    int[][] unitStats = buildUnitStats();

    /**
     * The x values in the second column repeat in collisionBoxes, so moving a unit without moving
     * its box leaves the two tables out of step.
     */
    static int[][] buildUnitStats() {
        return new int[][] {
                new int[] { 2, -65, -50, -50, 0, 100, 100, 48, 48, 48 },
                new int[] { 0, -65, -50, -150, 115, 100, 0, 36, 36, 36 },
                new int[] { 4, 50, -50, -125, 0, 100, 25, 48, 48, 48 },
                new int[] { 0, 50, -50, -125, 400, 100, 0, 42, 42, 42 },
                new int[] { 2, 450, -50, -125, 0, 100, 25, 48, 48, 48 },
                new int[] { 0, 450, -50, -150, 115, 100, 0, 36, 36, 36 },
                new int[] { 4, 565, -50, -100, 0, 100, 50, 20, 20, 20 },
                new int[] { 0, 148, -50, -101, 24, 100, 0, 31, 15, 0 },
                new int[] { 0, 328, -50, -101, 24, 100, 0, 31, 15, 0 },
                new int[] { 1, 100, -25, -110, 300, 0, 15, 32, 32, 32 },
                new int[] { 4, 100, -25, -110, 0, 50, 15, 40, 40, 40 },
                new int[] { 0, 100, -25, -110, 300, 50, 0, 256, 256, 256, 600, 135, 300, 50 },
                new int[] { 2, 400, -25, -110, 0, 50, 15, 40, 40, 40 },
                new int[] { 3, 100, 25, -110, 300, 0, 15, 32, 32, 32 },
                new int[] { 0, 150, -50, -100, 20, 100, 0, 192, 192, 192, 666, 356, 20, 5 },
                new int[] { 4, 150, -50, -100, 0, 100, 10, 71, 68, 53 },
                new int[] { 2, 170, -50, -100, 0, 100, 10, 71, 68, 53 },
                new int[] { 0, 330, -50, -100, 20, 100, 0, 192, 192, 192, 666, 356, 20, 5 },
                new int[] { 4, 330, -50, -100, 0, 100, 10, 71, 68, 53 },
                new int[] { 2, 350, -50, -100, 0, 100, 10, 71, 68, 53 },
        };
    }

    /**
     * Each row is a run of x, y, z triples. Two-point rows are single segments; the five-point
     * rows end on their first point so the rectangle closes. The rows at -110 and -125 together
     * with the four vertical segments make up one box.
     */
    int[][] collisionBoxes = new int[][] {
            new int[] { -65, -50, -150, -65, 50, -150 },
            new int[] { 50, -50, -150, 50, 50, -150 },
            new int[] { 50, -50, -125, 50, 50, -125 },
            new int[] { 450, -50, -125, 450, 50, -125 },
            new int[] { 450, -50, -150, 450, 50, -150 },
            new int[] { 565, -50, -150, 565, 50, -150 },
            new int[] { 100, -25, -110, 400, -25, -110, 400, 25, -110, 100, 25, -110, 100, -25, -110 },
            new int[] { 100, -25, -125, 400, -25, -125, 400, 25, -125, 100, 25, -125, 100, -25, -125 },
            new int[] { 100, -25, -110, 100, -25, -125 },
            new int[] { 100, 25, -110, 100, 25, -125 },
            new int[] { 400, -25, -110, 400, -25, -125 },
            new int[] { 400, 25, -110, 400, 25, -125 },
            new int[] { 150, -50, -100, 150, 50, -100 },
            new int[] { 170, -50, -100, 170, 50, -100 },
            new int[] { 330, -50, -100, 330, 50, -100 },
            new int[] { 350, -50, -100, 350, 50, -100 },
    };

    /**
     * buildFrameModels is not declared in this interface, so it must be reachable from here as a
     * static method through an import or an enclosing scope. It also runs during interface
     * initialization, so it must not read fields of BodyTables that have not yet been set.
     */
    int[][][][] frameModels = buildFrameModels();
}
