/*
 * Holds constant integer tables as interface fields, which are implicitly public, static and final
 * and are filled once, in declaration order, when the interface is first initialized. Each table
 * is either an inline array literal or the result of a static builder that allocates fresh arrays
 * and reads no other field, so no builder shown depends on that order. Callers index the tables
 * directly, and the tables mark unset entries differently: typeTable uses zero, shapeFrames and
 * frameStats use empty inner arrays, and stateParams and offsetParams leave null at unassigned
 * indices. Several tables are ragged, so a reader must check a row's length before indexing far
 * into it.
 */
package com.cyrito.android.render;

/**
 * 按分组索引的数字查找表。
 */
interface BodyTables {
    /**
     * [20][24] 的类型表，每行 24 项，未赋值的项为 0。
     */
    int[][] typeTable = buildTypeTable();

    /**
     * 三维状态表。
     */
    int[][][] stateTable = buildStateTable();

    /**
     * Builds {@link #stateTable}. Nothing reads it, so it is empty.
     */
    static int[][][] buildStateTable() {
        // A zero-length outer array means stateTable.length is 0, so any stateTable[i] throws
        // ArrayIndexOutOfBoundsException rather than returning null.
        return new int[0][][];
    }

    /**
     * Builds {@link #frameModels}. Nothing reads it, so it is empty.
     */
    static int[][][][] buildFrameModels() {
        // As with buildStateTable, frameModels[i] throws ArrayIndexOutOfBoundsException for every
        // i, so a caller has to test frameModels.length first.
        return new int[0][][][];
    }

    /**
     * 构建 {@link #typeTable}。
     */
    static int[][] buildTypeTable() {
        // Each of the 20 slots of t starts null and is assigned exactly once below, so no row of
        // the result is null.
        int[][] t = new int[20][];
        // o gets a new int[24] before each row is filled; reusing one array would make rows alias,
        // and later writes would overwrite earlier rows. Unwritten cells stay 0, e.g.
        // typeTable[0][10] is 0 while typeTable[0][9] is 5.
        int[] o = new int[24];
        o[0] = 10;
        o[1] = 10;
        o[2] = 10;
        o[3] = 10;
        o[4] = 10;
        o[5] = 10;
        o[6] = 10;
        o[7] = 10;
        o[8] = 10;
        o[9] = 5;
        o[12] = 15;
        t[0] = o;
        o = new int[24];
        o[0] = 10;
        o[1] = 10;
        o[2] = 10;
        o[3] = 10;
        o[4] = 10;
        o[5] = 10;
        o[6] = 10;
        o[7] = 10;
        o[8] = 10;
        o[9] = 5;
        o[12] = 15;
        t[1] = o;
        o = new int[24];
        o[0] = 10;
        o[1] = 10;
        o[2] = 10;
        o[3] = 10;
        o[4] = 10;
        o[5] = 10;
        o[6] = 10;
        o[7] = 10;
        o[8] = 10;
        o[9] = 5;
        o[12] = 15;
        t[2] = o;
        o = new int[24];
        o[0] = 10;
        o[1] = 10;
        o[2] = 10;
        o[3] = 10;
        o[4] = 10;
        o[5] = 10;
        o[6] = 10;
        o[7] = 10;
        o[8] = 10;
        o[9] = 5;
        o[12] = 15;
        t[3] = o;
        o = new int[24];
        o[0] = 10;
        o[1] = 10;
        o[2] = 10;
        o[3] = 10;
        o[4] = 10;
        o[5] = 10;
        o[6] = 10;
        o[7] = 10;
        o[8] = 10;
        o[9] = 5;
        o[12] = 15;
        t[4] = o;
        o = new int[24];
        o[0] = 10;
        o[1] = 10;
        o[2] = 10;
        o[3] = 10;
        o[4] = 10;
        o[5] = 10;
        o[6] = 10;
        o[7] = 10;
        o[8] = 10;
        o[9] = 5;
        o[12] = 15;
        // Row 5 matches rows 0-4 (indices 0-8 hold 10, index 9 holds 5, index 12 holds 15) and
        // adds indices 16, 17 and 23.
        o[16] = 6;
        o[17] = 7;
        o[23] = 11;
        t[5] = o;
        o = new int[24];
        // Row 6 sets the same indices as row 5 plus index 10, with 3 instead of 10 at indices 0-8.
        o[0] = 3;
        o[1] = 3;
        o[2] = 3;
        o[3] = 3;
        o[4] = 3;
        o[5] = 3;
        o[6] = 3;
        o[7] = 3;
        o[8] = 3;
        o[9] = 9;
        o[10] = 16;
        o[12] = 15;
        o[16] = 8;
        o[17] = 9;
        o[23] = 12;
        t[6] = o;
        o = new int[24];
        // Rows 7 to 12 leave indices 0-11 at zero; like rows 0-6 they hold 15 at index 12, which
        // rows 13 to 19 do not.
        o[12] = 15;
        o[16] = 19;
        o[23] = 18;
        t[7] = o;
        o = new int[24];
        o[12] = 15;
        o[16] = 22;
        o[17] = 23;
        o[18] = 24;
        o[19] = 25;
        o[20] = 26;
        o[21] = 27;
        t[8] = o;
        o = new int[24];
        o[12] = 15;
        t[9] = o;
        o = new int[24];
        o[12] = 15;
        o[16] = 28;
        o[17] = 29;
        o[18] = 30;
        o[19] = 31;
        o[20] = 32;
        o[21] = 33;
        t[10] = o;
        o = new int[24];
        o[12] = 15;
        t[11] = o;
        o = new int[24];
        o[12] = 15;
        t[12] = o;
        // Row 13 is the only row written as a literal and has 24 values, so every row keeps the
        // same width. All cells are 1 except index 11 (14) and index 12 (13), making it the only
        // row without zeros.
        t[13] = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 14, 13, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        o = new int[24];
        // Row 14 has just two nonzero cells, at indices 15 and 21.
        o[15] = 20;
        o[21] = 34;
        t[14] = o;
        o = new int[24];
        // Row 15 fills indices 0-15 with 2, then sets 16 and 17; indices 18-23 stay 0.
        o[0] = 2;
        o[1] = 2;
        o[2] = 2;
        o[3] = 2;
        o[4] = 2;
        o[5] = 2;
        o[6] = 2;
        o[7] = 2;
        o[8] = 2;
        o[9] = 2;
        o[10] = 2;
        o[11] = 2;
        o[12] = 2;
        o[13] = 2;
        o[14] = 2;
        o[15] = 2;
        o[16] = 21;
        o[17] = 7;
        t[15] = o;
        o = new int[24];
        // Rows 16 to 19 fill indices 0-16 with 10 and index 17 with 5; row 16 alone also sets
        // index 18.
        o[0] = 10;
        o[1] = 10;
        o[2] = 10;
        o[3] = 10;
        o[4] = 10;
        o[5] = 10;
        o[6] = 10;
        o[7] = 10;
        o[8] = 10;
        o[9] = 10;
        o[10] = 10;
        o[11] = 10;
        o[12] = 10;
        o[13] = 10;
        o[14] = 10;
        o[15] = 10;
        o[16] = 10;
        o[17] = 5;
        o[18] = 17;
        t[16] = o;
        o = new int[24];
        o[0] = 10;
        o[1] = 10;
        o[2] = 10;
        o[3] = 10;
        o[4] = 10;
        o[5] = 10;
        o[6] = 10;
        o[7] = 10;
        o[8] = 10;
        o[9] = 10;
        o[10] = 10;
        o[11] = 10;
        o[12] = 10;
        o[13] = 10;
        o[14] = 10;
        o[15] = 10;
        o[16] = 10;
        o[17] = 5;
        t[17] = o;
        o = new int[24];
        o[0] = 10;
        o[1] = 10;
        o[2] = 10;
        o[3] = 10;
        o[4] = 10;
        o[5] = 10;
        o[6] = 10;
        o[7] = 10;
        o[8] = 10;
        o[9] = 10;
        o[10] = 10;
        o[11] = 10;
        o[12] = 10;
        o[13] = 10;
        o[14] = 10;
        o[15] = 10;
        o[16] = 10;
        o[17] = 5;
        t[18] = o;
        o = new int[24];
        o[0] = 10;
        o[1] = 10;
        o[2] = 10;
        o[3] = 10;
        o[4] = 10;
        o[5] = 10;
        o[6] = 10;
        o[7] = 10;
        o[8] = 10;
        o[9] = 10;
        o[10] = 10;
        o[11] = 10;
        o[12] = 10;
        o[13] = 10;
        o[14] = 10;
        o[15] = 10;
        o[16] = 10;
        o[17] = 5;
        t[19] = o;
        return t;
    }

    /**
     * Static numeric tables for body frames and units.
     */

    int[][][] shapeFrames = buildShapeFrames();

    /**
     * Unused entries are empty inner arrays, not null, so a loop over shapeFrames[i] simply runs
     * zero times. Only entries 6-9, 16, 17 and 21 hold rows, and every row's length is a multiple
     * of three. Entries 6-9 each hold one six-value row that differs only in the signs of its
     * first two values; each row repeats those two as its fourth and fifth values, with the third
     * going from 0 to 300. Entries 16 and 17 are equal.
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
     * Entries 0-21 are empty arrays; entries 22-34 each hold one 15-value row. Those rows match
     * except at fields 11 and 12: field 11 steps by 100 from 0 to 500 over entries 22-27 with
     * field 12 at 0, repeats over 28-33 with field 12 at 100, and entry 34 holds 0 and 924. For
     * example frameStats[25][0][11] is 300.
     */
    int[][][] frameStats = buildFrameStats();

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
     * Each entry is a two-value pair, and the trailing comma adds no element. The first ten and
     * the last ten pairs hold one value twice, while the middle pairs mostly hold 4 first and 7 or
     * 8 second.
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
     * Values are only 11 or 12, and each pair holds at most one 12. The 12s sit at pair 4 (first
     * value), 13 (second), 22 (first) and 31 (second), so the pattern repeats every 18 pairs; e.g.
     * sizePairs[22][0] is 12 and sizePairs[22][1] is 11.
     */
    int[][] sizePairs = new int[][] {
            { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 }, { 12, 11 }, { 11, 11 },
            { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 },
            { 11, 11 }, { 11, 12 }, { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 },
            { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 }, { 12, 11 }, { 11, 11 },
            { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 },
            { 11, 11 }, { 11, 12 }, { 11, 11 }, { 11, 11 }, { 11, 11 }, { 11, 11 },
    };

    int[][] unitStats = buildUnitStats();

    /**
     * Rows are ragged: most have 10 values, but rows 11, 14 and 17 have 14, so reading field 10 or
     * later needs a length check or it throws ArrayIndexOutOfBoundsException. Field 0 of every row
     * lies between 0 and 4; each 14-value row has 0 there, though rows 1, 3, 5, 7 and 8 also have
     * 0 with only 10 values.
     */
    static int[][] buildUnitStats() {
        // Rows 17-19 repeat rows 14-16 except field 1, which is 180 larger (150 becomes 330, 170
        // becomes 350).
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
     * Rows hold 6 or 15 values, read as consecutive triples. The two 15-value rows end on the
     * triple they start with and differ only in every third value (-110 vs -125); rows 8-11 each
     * join one triple of row 6 to the matching triple of row 7, e.g. row 8 runs from
     * (100,-25,-110) to (100,-25,-125).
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
     * buildFrameModels runs during interface initialization, so it must not read fields of
     * BodyTables that have not yet been set.
     */
    int[][][][] frameModels = buildFrameModels();

    /**
     * Constant per-body parameter tables.
     */

    // Indexed as stateParams[slot][bodyId][row][field]; each row holds 14 fields.
    static final int[][][][] stateParams = buildStateParams();

    // Indexed as offsetParams[slot][bodyId][row][field]; each row holds 6 fields.
    static final int[][][][] offsetParams = buildOffsetParams();

    /* ================= Builders ================= */

    static int[][][][] buildStateParams() {
        // Each slot is an array of 35 whose indices stay null unless assigned below (8, 9, 10 and
        // 31 here), so callers must null-check stateParams[slot][bodyId] before reading rows,
        // unlike shapeFrames. For example stateParams[0][0] is null while stateParams[0][8].length
        // is 1.
        int[][][][] outer = new int[2][][][];

        // Slot 0.
        final int[][][] front = new int[35][][];
        // Every row here has 14 values. front[9] and front[10] differ only at field 10 (100 vs 0),
        // and back[9] and back[10] carry the same two values swapped.
        front[8]  = new int[][]{ new int[]{ 7, -65, -50, 150, 0, 100, 30, 256, 256, 256, 200, 0, 30, 100 } };
        front[9]  = new int[][]{ new int[]{ 2, -61, -50, 250, 0, 100, 150, 256, 256, 256, 100, 0, 100, 150 } };
        front[10] = new int[][]{ new int[]{ 2, -61, -50, 250, 0, 100, 150, 256, 256, 256, 0, 0, 100, 150 } };
        // Index 31 is the only index with two rows; they differ in fields 0, 2, 10 and 11, and
        // hold -1 at field 7 where the single-row entries hold 256.
        front[31] = new int[][]{
                new int[]{ 1, -227, -59, 267, 184, 0, 44, -1, 256, 240, 13, 153, 184, 44 },
                new int[]{ 3, -227, -41, 267, 184, 0, 44, -1, 256, 240,  3, 203, 184, 44 },
        };
        outer[0] = front;

        // Slot 1.
        final int[][][] back = new int[35][][];
        // Slot 1 sets the same indices as slot 0, so an index that is non-null in one slot is
        // non-null in the other.
        back[8]  = new int[][]{ new int[]{ 6, 565, -50, 150, 0, 100, 30, 256, 256, 256, 200, 0, 30, 100 } };
        back[9]  = new int[][]{ new int[]{ 4, 561, -50, 250, 0, 100, 150, 256, 256, 256, 0, 0, 100, 150 } };
        back[10] = new int[][]{ new int[]{ 4, 561, -50, 250, 0, 100, 150, 256, 256, 256, 100, 0, 100, 150 } };
        // The field 10 and 11 pairs of front[31] (13,153 then 3,203) appear here in the opposite
        // row order.
        back[31] = new int[][]{
                new int[]{ 1, 543, -59, 267, 184, 0, 44, -1, 256, 240, 3, 203, 184, 44 },
                new int[]{ 3, 543, -41, 267, 184, 0, 44, -1, 256, 240, 13, 153, 184, 44 }
        };
        outer[1] = back;

        // final fixes only the field reference; every caller shares these same arrays, so a write
        // to any element is seen by all readers.
        return outer;
    }

    static int[][][][] buildOffsetParams() {
        // Same layout as buildStateParams, two slots of 35, but the non-null indices are 2, 3, 31
        // and 32 and each row has six values. Only index 31 is set in both tables; e.g.
        // stateParams[0][2] is null while offsetParams[0][2] has one row.
        int[][][][] outer = new int[2][][][];

        // Slot 0.
        final int[][][] front = new int[35][][];
        // Within each row the last three values repeat the first three except the third, which
        // goes from 0 to 300; indices 2 and 3 differ only in the sign of the second and fifth
        // values.
        front[2]  = new int[][]{ new int[]{ -65, -50, 0, -65, -50, 300 } };
        front[3]  = new int[][]{ new int[]{ -65,  50, 0, -65,  50, 300 } };
        // Indices 31 and 32 each hold two rows, with first values -440 then -240; index 31 uses 50
        // and index 32 uses -50 as the second and fifth values.
        front[31] = new int[][]{
                new int[]{ -440, 50, 0, -440, 50, 300 },
                new int[]{ -240, 50, 0, -240, 50, 300 },
        };
        front[32] = new int[][]{
                new int[]{ -440, -50, 0, -440, -50, 300 },
                new int[]{ -240, -50, 0, -240, -50, 300 },
        };
        outer[0] = front;

        // Slot 1.
        final int[][][] back = new int[35][][];
        // Slot 1 shifts slot 0's first and fourth values by 630 for indices 2 and 3 (-65 becomes
        // 565) and by 1180 for indices 31 and 32 (-440 becomes 740, -240 becomes 940); all other
        // values match.
        back[2]  = new int[][]{ new int[]{ 565, -50, 0, 565, -50, 300 } };
        back[3]  = new int[][]{ new int[]{ 565,  50, 0, 565,  50, 300 } };
        back[31] = new int[][]{
                new int[]{ 740, 50, 0, 740, 50, 300 },
                new int[]{ 940, 50, 0, 940, 50, 300 },
        };
        back[32] = new int[][]{
                new int[]{ 740, -50, 0, 740, -50, 300 },
                new int[]{ 940, -50, 0, 940, -50, 300 },
        };
        outer[1] = back;

        return outer;
    }
}
