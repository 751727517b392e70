package com.cyrito.android.render;

/**
 * Constant per-body parameter tables.
 */
interface BodyTables {

    // Indexed as stateParams[slot][bodyId][row][field]; each row holds 14 fields.
    static final int[][][][] stateParams = buildStateParams();

    // Indexed as offsetParams[slot][bodyId][row][field]; each row holds 6 fields.
    static final int[][][][] offsetParams = buildOffsetParams();

    /* ================= Builders ================= */

    static int[][][][] buildStateParams() {
        // Interface fields are implicitly public static final, so this builder runs once during
        // interface initialization and both tables are shared by every caller.
        int[][][][] outer = new int[2][][][];

        // Slot 0.
        final int[][][] front = new int[35][][];
        // Only body IDs 8, 9, 10 and 31 are filled; every other index of the 35 stays null, so
        // callers must null-check before reading rows.
        front[8]  = new int[][]{ new int[]{ 7, -65, -50, 150, 0, 100, 30, 256, 256, 256, 200, 0, 30, 100 } };
        front[9]  = new int[][]{ new int[]{ 2, -61, -50, 250, 0, 100, 150, 256, 256, 256, 100, 0, 100, 150 } };
        front[10] = new int[][]{ new int[]{ 2, -61, -50, 250, 0, 100, 150, 256, 256, 256, 0, 0, 100, 150 } };
        // Body 31 has two rows, so row count varies per body and each row must hold exactly 14
        // fields.
        front[31] = new int[][]{
                new int[]{ 1, -227, -59, 267, 184, 0, 44, -1, 256, 240, 13, 153, 184, 44 },
                new int[]{ 3, -227, -41, 267, 184, 0, 44, -1, 256, 240,  3, 203, 184, 44 },
        };
        outer[0] = front;

        // Slot 1.
        final int[][][] back = new int[35][][];
        back[8]  = new int[][]{ new int[]{ 6, 565, -50, 150, 0, 100, 30, 256, 256, 256, 200, 0, 30, 100 } };
        // Compared with slot 0, field 10 is swapped between bodies 9 and 10 (0 and 100 here, 100
        // and 0 there).
        back[9]  = new int[][]{ new int[]{ 4, 561, -50, 250, 0, 100, 150, 256, 256, 256, 0, 0, 100, 150 } };
        back[10] = new int[][]{ new int[]{ 4, 561, -50, 250, 0, 100, 150, 256, 256, 256, 100, 0, 100, 150 } };
        // Fields 10 and 11 are swapped between the two rows compared with slot 0, so the two slots
        // cannot be derived from each other by a shift alone.
        back[31] = new int[][]{
                new int[]{ 1, 543, -59, 267, 184, 0, 44, -1, 256, 240, 3, 203, 184, 44 },
                new int[]{ 3, 543, -41, 267, 184, 0, 44, -1, 256, 240, 13, 153, 184, 44 }
        };
        outer[1] = back;

        return outer;
    }

    /**
     * Only bodies 2, 3, 31 and 32 are filled here, so offset and state lookups for the same body
     * ID may find one table null.
     */
    static int[][][][] buildOffsetParams() {
        int[][][][] outer = new int[2][][][];

        // Slot 0.
        final int[][][] front = new int[35][][];
        // Fields 0–1 repeat as fields 3–4, with field 2 at 0 and field 5 at 300 in every row.
        front[2]  = new int[][]{ new int[]{ -65, -50, 0, -65, -50, 300 } };
        front[3]  = new int[][]{ new int[]{ -65,  50, 0, -65,  50, 300 } };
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
