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
     * 构建 {@link #typeTable}。
     */
    static int[][] buildTypeTable() {
        // Every row gets its own fresh array, so rows that hold the same values never share
        // storage, and writing into one row cannot change another. Each row has exactly 24
        // entries, and indexes it does not set stay at the Java default of 0.
        int[][] t = new int[20][];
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
        // Index 12 is 15 in rows 0 through 12, so rows 9, 11 and 12 differ from zero only at this
        // index.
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
        // Row 5 is row 0 plus three extra entries, at indexes 16, 17 and 23.
        o[16] = 6;
        o[17] = 7;
        o[23] = 11;
        t[5] = o;
        o = new int[24];
        // Row 6 uses 3 where rows 0 to 5 use 10. It also changes index 9 to 9 and adds 16 at index
        // 10.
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
        // Row 13 is written as a literal and must keep exactly 24 values. Only index 11 (14) and
        // index 12 (13) differ from 1.
        t[13] = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 14, 13, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        o = new int[24];
        o[15] = 20;
        o[21] = 34;
        t[14] = o;
        o = new int[24];
        // Row 15 fills indexes 0 through 15 with 2, then sets 21 at index 16 and 7 at index 17.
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
        // Index 18 is set only in row 16. Without it, rows 16 through 19 would be identical.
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
        // The returned rows are mutable even though the field is final, so callers share and can
        // change the same arrays.
        return t;
    }
}
