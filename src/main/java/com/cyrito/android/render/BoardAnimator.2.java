package com.cyrito.android.render;
import android.graphics.Color;

import com.cyrito.android.metrokeeper.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class BoardAnimator extends View {
    static boolean enabled;
    static int dragIndex2;

    static boolean isPaused;
    static int[] counters;
    static boolean[] dirtyFlags;
    static int[] pageIndexes;

    private static int[] xCoordinates;
    private static ByteBuffer byteBuffer;
    private static byte[] bufferBytes;

    private static int[][] cellMarks;

    private static float[] scaleTable;
    private static int[] flagTable;
    private static int[] gridWidths;
    private static int[][] cellLayout;
    private static int[][] cellBorder;

    private static int[] rowHeights;

    private static int[][] levelPairs;

    private static int[] entryWidths;

    private static String[][] messageTexts;

    private static int[][] cellHints;

    private static int[] hintStageSourceCoords;

    private static int[] flagTable2;
    private static int[] barWidths;

    private static String[] labels2;
    private static int[] selectedIds;

    private static int[] gridX;
    private static int[] primaryId;

    private static int[][][] cautionRects;

    private static int[] gridY;
    private static int[] secondaryId;

    private static int[] gridHeights;

    private static int[] tertiaryId;

    private static int[] hintStageBaseY;

    private static int[] cautionImages;
    private static int[] quaternaryId;
    private static float[] headingStyle;
    private static int[][] cellGrid;
    private static float[] bodyStyle;
    private static String[] cautionCodes;
    private static int[] hintStageZones;

    private static String[][] buttonLabels2;
    private static int[] columnTable;
    private static String[] hintstageGridLabel;
    private static String[] columnLabels;
    private static String[][] hintTexts;

    private static String[] phaseSubtitles;
    private static String[] buttonLabels;

    private static int[] xCoordinate2;

    private static String[] iconNames;

    private static String[] menuLabels;
    private static int[] stageHeaderImages;
    private static String[][] lineTexts;
    private static int[] barOffsets;
    private static int[] barLimits;
    private static int[][] levelColors;
    private static int[] fadeInPercents;
    private static int[] fadeOutPercents;
    private static int[] growPercents;
    private static int[] offsetStepsShort;
    private static int[] offsetStepsLong;
    private static int[] offsetStepsEased;
    private static int[][] shrinkInFrames;
    private static int[][] growInFrames;
    private static int[][] growInFramesSlow;
    private static int[][] shrinkInFramesWithOffset;
    private static int[][] shrinkOutFramesWithOffset;
    private static int[][] growInFramesLate;
    private static int[][] shrinkInFramesLong;
    private static int[][] shrinkOutFrames;
    private static int[] fixedPointSteps;
    private static int[] halvingStepsPadded;
    private static int[] halvingSteps;
    private static int[][] settleFrames;
    private static int[] dropHeights;
    private static float[][] tiltFrames;
    private static int[] fadeInAlphas;
    private static int[][] rgbPalette;

    static {
        // Each row holds five ints. The first equals the row's own index in every row except 36,
        // which holds -1 there. Appending or reordering rows shifts that index, so keep the first
        // field in step with the position.
        int[][] arr = new int[77][];
        arr[0] = new int[]{0, 0, 405, 310, 105};
        arr[1] = new int[]{1, 0, 60, 120, 105};
        arr[2] = new int[]{2, 132, 65, 120, 175};
        arr[3] = new int[]{3, 205, 800, 102, 102};
        arr[4] = new int[]{4, 630, 920, 102, 102};
        arr[5] = new int[]{5, 740, 920, 102, 102};
        arr[6] = new int[]{6, 0, 0, 512, 196};
        arr[7] = new int[]{7, 520, 0, 153, 153};
        arr[8] = new int[]{8, 0, 0, 512, 512};
        arr[9] = new int[]{9, 673, 0, 153, 153};
        arr[10] = new int[]{10, 826, 0, 153, 153};
        arr[11] = new int[]{11, 880, 90 + 110, 102, 102};
        arr[12] = new int[]{12, 0, 200, 102, 102};
        arr[13] = new int[]{13, 110, 200, 102, 102};
        arr[14] = new int[]{14, 220, 200, 102, 102};
        arr[15] = new int[]{15, 330, 200, 102, 102};
        arr[16] = new int[]{16, 440, 200, 102, 102};
        arr[17] = new int[]{17, 550, 200, 102, 102};
        arr[18] = new int[]{18, 660, 200, 102, 102};
        arr[19] = new int[]{19, 0, 310, 400, 60};
        arr[20] = new int[]{20, 0, 370, 400, 60};
        arr[21] = new int[]{21, 0, 430, 400, 60};
        arr[22] = new int[]{22, 0, 490, 400, 60};
        arr[23] = new int[]{23, 0, 550, 400, 60};
        arr[24] = new int[]{24, 0, 610, 400, 60};
        arr[25] = new int[]{25, 400, 610, 400, 60};
        int[] obj0 = new int[5];
        obj0[0] = 26;
        obj0[1] = 770;
        obj0[2] = 200;
        obj0[3] = 102;
        obj0[4] = 102;
        arr[26] = obj0;
        arr[27] = new int[]{27, 512 - 75, 512 + 418, 75, 75};
        arr[28] = new int[]{28, 520, 155, 360, 45};
        arr[29] = new int[]{29, 512 + 251, 310 - 10, 102, 102};
        arr[30] = new int[]{30, 512 + 368, 310 - 155, 40, 34};
        arr[31] = new int[]{31, 512, 380, 512, 130};
        arr[32] = new int[]{32, 512, 310 + 200, 512, 90};
        arr[33] = new int[]{33, 512 + 408, 310 - 155, 36, 36};
        arr[34] = new int[]{34, 0, 205, 130, 50};
        arr[35] = new int[]{35, 512 + 448, 310 - 155, 40, 40};
        arr[36] = new int[]{-1, 600, 160, 110, 30};
        arr[37] = new int[]{37, 512 + 78, 310 + 205, 310, 80};
        arr[38] = new int[]{38, 0, 0, 512, 140};
        arr[39] = new int[]{39, 0, 150, 80, 80};
        arr[40] = new int[]{40, 0, 0, 512, 300};
        arr[41] = new int[]{41, 0, 300, 512, 100};
        arr[42] = new int[]{42, 412, 400, 100, 100};
        arr[43] = new int[]{43, 512 + 407, 310 + 220, 102, 102};
        arr[44] = new int[]{44, 512 + 8, 310 + 610, 102, 102};
        arr[45] = new int[]{45, 0, 510, 310, 80};
        arr[46] = new int[]{46, 512, 834, 512, 130};
        arr[47] = new int[]{47, 512, 964, 512, 60};
        arr[48] = new int[]{48, 512 + 0, 310 + 10, 110, 30};
        arr[49] = new int[]{49, 512 + 0, 310 + 40, 110, 30};
        arr[50] = new int[]{50, 512 + 110, 310 + 10, 110, 30};
        arr[51] = new int[]{51, 512 + 110, 310 + 40, 110, 30};
        arr[52] = new int[]{52, 512 + 220, 310 + 10, 110, 30};
        arr[53] = new int[]{53, 512 + 220, 310 + 40, 110, 30};
        arr[54] = new int[]{54, 900, 800, 110, 30};
        arr[55] = new int[]{55, 0, 670, 600, 100};
        arr[56] = new int[]{56, 512 + 358, 310 + 300, 150, 70};
        arr[57] = new int[]{57, 512 + 358, 310 + 370, 150, 50};
        arr[58] = new int[]{58, 512 + 358, 310 + 430, 150, 50};
        arr[59] = new int[]{59, 0, 165, 130, 40};
        arr[60] = new int[]{60, 512 + 8, 310 + 470, 150, 50};
        arr[61] = new int[]{61, 512 + 208, 310 + 360, 150, 50};
        arr[62] = new int[]{62, 512 + 208, 310 + 410, 150, 50};
        arr[63] = new int[]{63, 512 + 208, 310 + 460, 150, 50};
        arr[64] = new int[]{64, 512 + 338, 310 + 10, 150, 50};
        arr[65] = new int[]{65, 0, 804, 512, 130};
        arr[66] = new int[]{66, 0, 934, 512, 90};
        arr[67] = new int[]{67, 400, 310, 110, 170};
        arr[68] = new int[]{68, 0, 0, 512, 410};
        arr[69] = new int[]{69, 0, 411, 240, 100};
        arr[70] = new int[]{70, 0, 392, 452, 102};
        arr[71] = new int[]{71, 601, 670, 75, 78};
        arr[72] = new int[]{72, 0, 412, 512, 100};
        arr[73] = new int[]{73, 0, 772, 512, 30};
        arr[74] = new int[]{74, 0, 392, 512, 100};
        arr[75] = new int[]{75, 512 - 112, 310 + 170, 80, 80};
        arr[76] = new int[]{76, 0, 392, 512, 120};

        cellGrid = arr;
        int[][] arr2 = new int[10][];

        int[] obj14 = new int[3];
        obj14[0] = 11;
        obj14[1] = 705;
        obj14[2] = 34;
        arr2[0] = obj14;
        arr2[1] = new int[]{12, 514, 34};
        arr2[2] = new int[]{17, 661, 434};
        arr2[3] = new int[]{15, 228, 35};
        arr2[4] = new int[]{13, 419, 34};
        arr2[5] = new int[]{14, 323, 34};
        arr2[6] = new int[]{18, 757, 433};
        arr2[7] = new int[]{16, 610, 34};
        arr2[8] = new int[]{26, 707 + 184, 265 + 34};
        int[] obj23 = new int[3];
        obj23[0] = -1;
        obj23[1] = 512 + 51;
        obj23[2] = 310 + 244;
        arr2[9] = obj23;

        // The first fields 11 to 18 and 26 match row ids used in cellGrid. The last row holds -1
        // there instead.
        cellMarks = arr2;
        int[][] arr3 = new int[7][];

        // These values are exactly the cellGrid ids 19 to 25, each used once, though not in
        // ascending order.
        arr3[0] = new int[]{19};
        arr3[1] = new int[]{20};
        arr3[2] = new int[]{21};
        arr3[3] = new int[]{24};
        arr3[4] = new int[]{22};
        arr3[5] = new int[]{23};
        arr3[6] = new int[]{25};
        cellHints = arr3;
        // The seven widths start at 0.
        entryWidths = new int[7];
        menuLabels = new String[]{"GUIDE BOOK", "BEGINNER MODE", "ABOUT HINTS", "HOME", "RESTART", "RETRY", "INFORMATION"};
        stageHeaderImages = new int[]{
                R.drawable.head_stage0,
                R.drawable.head_stage1,
        };
        headingStyle = new float[]{32.0f, 1.0f};
        bodyStyle = new float[]{32.0f, 0.5f, 0.5f};
        // The 25 rows start out null and must be filled before any row is read.
        lineTexts = new String[25][];
        barOffsets = new int[2];
        barLimits = new int[2];
        // Each row is a color followed by an int. The ints rise by 16, from 160 to 224.
        levelColors = new int[][]{
                {Color.rgb(192, 0, 0), 160},
                {Color.rgb(255, 96, 0), 176},
                {Color.rgb(255, 192, 0), 192},
                {Color.rgb(28, 140, 66), 208},
                {Color.rgb(0, 32, 96), 224}
        };

        // direct buffer holding the byte values 0..127
        byteBuffer = ByteBuffer.allocateDirect(128);
        // The byte order only affects multi-byte reads and writes. The bulk byte put below stores
        // the same bytes under either order.
        byteBuffer.order(ByteOrder.nativeOrder());
        bufferBytes = new byte[128];
        for (int i = 0; i < 128; i++) {
            bufferBytes[i] = (byte) (i);
        }
        byteBuffer.put(bufferBytes, 0, 128);
        ((Buffer) byteBuffer).position(0);
        // cautionCodes, cautionImages and cautionRects all have seven entries in the same order of
        // codes. Keep them the same length.
        cautionCodes = new String[]{"CD-01", "CD-02", "CD-03", "CU-01", "CU-02", "CD-04", "CU-03"};
        cautionImages = new int[]{
                R.drawable.caution_d01,
                R.drawable.caution_d02,
                R.drawable.caution_d03,
                R.drawable.caution_u01,
                R.drawable.caution_u02,
                R.drawable.caution_d04,
                R.drawable.caution_u03,
        };
        int[][][] arr6 = new int[7][][];
        int[][] arr7 = new int[3][];

        // Index 2 is never assigned, so it keeps the Java default of 0. The literal rows below
        // spell the same field out as 16 and 32.
        int[] obj36 = new int[5];
        obj36[0] = 57;
        obj36[1] = 40 + 12;
        obj36[3] = 32;
        obj36[4] = 16;
        arr7[0] = obj36;
        arr7[1] = new int[]{57, 40 + 61, 16, 32, 16};
        arr7[2] = new int[]{57, 40 + 110, 32, 32, 16};

        arr6[0] = arr7;
        int[][] arr8 = new int[3][];
        // This builds the same values as arr7 but as separate arrays. A write into one group does
        // not reach the other.
        int[] obj2 = new int[5];
        obj2[0] = 57;
        obj2[1] = 40 + 12;
        obj2[3] = 32;
        obj2[4] = 16;
        arr8[0] = obj2;
        arr8[1] = new int[]{57, 40 + 61, 16, 32, 16};
        arr8[2] = new int[]{57, 40 + 110, 32, 32, 16};
        arr6[1] = arr8;
        int[][] arr9 = new int[3][];
        // These rows use -1 in the third field with zeros after it, unlike the 16 and 32 values
        // used in groups 0 and 1.
        arr9[0] = new int[]{57, 40 + 12, -1, 0, 0};
        arr9[1] = new int[]{57, 40 + 61, -1, 0, 0};
        arr9[2] = new int[]{57, 40 + 110, -1, 0, 0};

        arr6[2] = arr9;

        int[][] arr10 = new int[1][];
        arr10[0] = new int[]{40 + 101, 100, -1, 0, 0};
        arr6[3] = arr10;
        int[][] arr11 = new int[1][];
        arr11[0] = new int[]{40 + 101, 40 + 38, -1, 0, 0};
        arr6[4] = arr11;
        int[][] arr12 = new int[1][];
        arr12[0] = new int[]{102, 40 + 52, -1, 0, 0};
        arr6[5] = arr12;
        int[][] arr13 = new int[1][];
        arr13[0] = new int[]{40 + 66, 40 + 48, -1, 0, 0};
        arr6[6] = arr13;
        cautionRects = arr6;
        messageTexts = new String[7][];
        labels2 = new String[7];
        dirtyFlags = new boolean[4];

        isPaused = false;
        xCoordinates = new int[]{40, 256, 497};

        // This is a permutation of 0, 1 and 2, paired with the three x values above.
        xCoordinate2 = new int[]{0, 2, 1};

        iconNames = new String[]{"LOCK", "RELEASE!"};
        selectedIds = new int[]{13};
        primaryId = new int[]{7};
        secondaryId = new int[]{55};
        tertiaryId = new int[]{56};
        quaternaryId = new int[]{60};
        // gridX has 14 entries and gridY has 15. Both dip toward smaller magnitudes mid-sequence
        // and end at -310.
        gridX = new int[]{-120, -100, -80, -60, -40, -37, -35, -35, -37, -40, -60, -100, -180, -310};
        gridY = new int[]{-130, -110, -90, -70, -50, -30, -27, -25, -25, -27, -30, -50, -90, -170, -310};
        // Each step halves the previous one, ending at 0.
        gridWidths = new int[]{256, 128, 64, 32, 16, 8, 4, 2, 0};
        // Steps drop by 16 down to 16, then halve to 0.
        gridHeights = new int[]{128, 112, 96, 80, 64, 48, 32, 16, 8, 4, 2, 0};


        // Every value is a multiple of 16384. Against 65536, they are 0.625, 0.875, 0.5 and 0.25.
        hintStageBaseY = new int[]{40960, 57344, 32768, 16384};


        // Index 7 is left at the default 0. Indices 0 to 6 halve from 128 down to 2.
        hintStageSourceCoords = new int[8];
        hintStageSourceCoords[0] = 128;
        hintStageSourceCoords[1] = 64;
        hintStageSourceCoords[2] = 32;
        hintStageSourceCoords[3] = 16;
        hintStageSourceCoords[4] = 8;
        hintStageSourceCoords[5] = 4;
        hintStageSourceCoords[6] = 2;

        hintStageZones = new int[]{8, 12, 16, 12, 8, 0, 6, 8, 6, 0};

        levelPairs = new int[11][];
        // levelPairs and dropHeights both have 11 rows. The last three levelPairs rows repeat {0,
        // 100}.
        levelPairs[0] = new int[]{100, 40};
        levelPairs[1] = new int[]{50, 70};
        levelPairs[2] = new int[]{32, 90};
        levelPairs[3] = new int[]{16, 100};
        levelPairs[4] = new int[]{8, 100};
        levelPairs[5] = new int[]{4, 100};
        levelPairs[6] = new int[]{2, 100};
        levelPairs[7] = new int[]{1, 100};
        levelPairs[8] = new int[]{0, 100};
        levelPairs[9] = new int[]{0, 100};
        levelPairs[10] = new int[]{0, 100};

        // This list runs from 0 to 100 in seven steps. growPercents climbs to 100 in eight, and
        // fadeOutPercents falls to 0 in twelve.
        fadeInPercents = new int[]{0, 30, 60, 80, 90, 95, 100};
        fadeOutPercents = new int[]{98, 96, 92, 84, 68, 50, 32, 16, 8, 4, 2, 0};
        growPercents = new int[]{4, 16, 32, 50, 68, 84, 96, 100};
        offsetStepsShort = new int[]{370, 368, 366, 362, 354, 338};
        offsetStepsLong = new int[]{370, 360, 350, 330, 290, 80, 40, 20};
        offsetStepsEased = new int[]{370, 350, 330, 290, 210, 0};
        // Each pair's first value falls toward 100 while the second rises toward 256. The last two
        // frames repeat 256.
        shrinkInFrames = new int[][]{{132, 32}, {116, 64}, {108, 128}, {104, 192}, {102, 256}, {100, 256}};
        growInFrames = new int[][]{{40, 64}, {70, 160}, {90, 240}, {100, 256}};
        growInFramesSlow = new int[][]{{50, 64}, {70, 128}, {85, 192}, {95, 240}, {100, 256}};
        // shrinkOutFramesWithOffset runs close to this sequence in reverse. Its first two columns
        // equal shrinkOutFrames row for row.
        shrinkInFramesWithOffset = new int[][]{{124, 64, 160}, {112, 128, 80}, {106, 192, 40}, {103, 240, 10}, {100, 256, 0}};
        shrinkOutFramesWithOffset = new int[][]{{99, 240, 10}, {98, 224, 20}, {96, 192, 40}, {92, 128, 80}, {84, 64, 160}};
        growInFramesLate = new int[][]{{68, 80}, {84, 128}, {92, 192}, {96, 240}, {100, 256}};
        // Several frames repeat the first value while the second keeps climbing, which stretches
        // the motion to 11 frames.
        shrinkInFramesLong = new int[][]{{124, 32}, {124, 64}, {124, 96}, {112, 128}, {112, 160}, {106, 192}, {106, 208},
                {103, 224}, {103, 232}, {103, 236}, {100, 240}};
        shrinkOutFrames = new int[][]{{99, 240}, {98, 224}, {96, 192}, {92, 128}, {84, 64}};
        // Read against 65536, the steps are 0, 0.5, 0.8125 and 0.9375.
        fixedPointSteps = new int[]{0, 32768, 53248, 61440};
        // The five leading 999 entries pad the list. From index 5 it matches halvingSteps value
        // for value.
        halvingStepsPadded = new int[]{999, 999, 999, 999, 999, 512, 256, 128, 64, 32, 16, 8, 4, 2, 0};
        halvingSteps = new int[]{512, 256, 128, 64, 32, 16, 8, 4, 2, 0};
        // The first value halves toward 0 as the second rises to 256.
        settleFrames = new int[][]{{16, 64}, {8, 128}, {4, 224}, {2, 240}, {0, 256}};

        hintstageGridLabel = new String[]{"THE FIRST", "THE SECOND", "THE THIRD", "TH"};
        hintTexts = new String[][]{
                {"", "CHALLENGE"},
                {"SECTION", "START !"},
                {"LINE", "COMPLETE !!"},
                {"SECTION", "CLEAR !"},
                {"", "CHALLENGE"},
                {"PLAY TIME", "222#22.00"},
                {"", "SECTION"}
        };

        // columnLabels and phaseSubtitles both hold five entries in matching order.
        columnLabels = new String[]{"JUDGE", "FINAL", "TARGET", "ANSWER", "NEXT"};
        phaseSubtitles = new String[]{"( JUDGEMENT )", "( FINAL PHASE )", "( TARGET ROBOTS )", "( ANSWER STEP )", "( NEXT STEP )"};
        buttonLabels = new String[]{"NEXT EXIT", "CAUTION", "GUIDE BOOK", "BEGINNER MODE", "ABOUT HINTS", "HOME", "RESTART", "RETRY", "INCORRECT", "BUY MEDALS", "USE MEDALS", "", "ALREADY USED", "SHORTAGE", "UNDO", "REDO", "MATCHING_!", "ANSWER", "ABOUT HINTS#", "ALREADY MOVED", "DAILY BONUS",};

        // flagTable, cellLayout, cellBorder and buttonLabels each hold 21 entries. Adding or
        // removing an entry in one means doing the same in the others so their lengths keep
        // matching.
        flagTable = new int[]{0, 0, -10, -7, -10, 0, 0, 0, 0, -5, -5, 0, -7, 0, 0, 0, 0, 0, 0, -10, 0};
        // Each row is an ARGB fill, a shared ARGB value with alpha 0x70 on black, then four ints.
        // Every row ends in 0xFF.
        cellLayout = new int[][]{
                {Color.argb(0xF0, 0xA5, 0xDE, 0x00), Color.argb(0x70, 0, 0, 0), 0, 0, 0, 0xFF},
                {Color.argb(0xF0, 0xFF, 0xC0, 0x00), Color.argb(0x70, 0, 0, 0), 0, 0, 0, 0xFF},
                {Color.argb(0xF0, 0x1C, 0x8C, 0x82), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0x1C, 0x8C, 0x42), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0x5A, 0x8C, 0x1C), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0x00, 0x20, 0x60), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0x00, 0x20, 0x60), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0x00, 0x20, 0x60), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0xFF, 0xFF, 0xFF), Color.argb(0x70, 0, 0, 0), 0x96, 0, 0, 0xFF},
                {Color.argb(0xF0, 0xFF, 0xC0, 0x00), Color.argb(0x70, 0, 0, 0), 0x77, 0x33, 0x06, 0xFF},
                {Color.argb(0xF0, 0xFF, 0xC0, 0x00), Color.argb(0x70, 0, 0, 0), 0x77, 0x33, 0x06, 0xFF},
                {Color.argb(0xA0, 0, 0, 0), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xA0, 0, 0, 0), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0xFF, 0xC0, 0x00), Color.argb(0x70, 0, 0, 0), 0x77, 0x33, 0x06, 0xFF},
                {Color.argb(0xA0, 0, 0, 0), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xA0, 0, 0, 0), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0xFF, 0xFF, 0xFF), Color.argb(0x70, 0, 0, 0), 0, 0x1B, 0x5D, 0xFF},
                {Color.argb(0xA0, 0, 0, 0), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0x5A, 0x8C, 0x1C), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xA0, 0, 0, 0), Color.argb(0x70, 0, 0, 0), 0xFF, 0xFF, 0xFF, 0xFF},
                {Color.argb(0xF0, 0xFF, 0xC0, 0x00), Color.argb(0x70, 0, 0, 0), 0x77, 0x33, 0x06, 0xFF},
        };
        // Points are written as offsets from 512 and 310. For example, 512 + 384 gives 896 and 310
        // - 276 gives 34.
        cellBorder = new int[][]{
                {512 + 384, 310 - 276},
                {512 + 289, 310 - 276},
                {512 + 193, 310 - 276},
                {512 + 2, 310 - 276},
                {512 + 149, 310 + 124},
                {512 - 284, 310 - 275},
                {512 - 93, 310 - 276},
                {512 - 189, 310 - 276},
                {512 - 510, 310 + 235},
                {512 - 507, 310 + 140},
                {512 - 507, 310 + 140},
                {512 + 51, 310 + 244},
                {512 + 139, 310 + 295},
                {512 - 507, 310 + 140},
                {512 - 289, 310 + 140},
                {512 - 296, 310 + 230},
                {512 - 408, 310 + 236},
                {512 + 139, 310 + 295},
                {512 + 149, 310 + 124},
                {512 + 139, 310 + 295},
                {512 - 507, 310 + 140},
        };
        // The second row differs from the first only in its first label.
        buttonLabels2 = new String[][]{
                {"JUDGE", "FINAL", "TARGET", "ANSWER"},
                {"N_E_X_T", "FINAL", "TARGET", "ANSWER"}
        };
        pageIndexes = new int[2];

        // Indices 0 to 2 keep the default 0.
        rowHeights = new int[7];
        rowHeights[3] = 1;
        rowHeights[4] = 1;
        rowHeights[5] = 2;
        rowHeights[6] = 3;

        counters = new int[2];
        barWidths = new int[2];

        flagTable2 = new int[]{0, 4, 2, 6};

        scaleTable = new float[]{1.1f, 1.2f, 1.3f};

        // The values double up to 64, then the increments shrink (46, 46, 32, 16, 8, 4, 2, 1, 1)
        // to end at 220.
        columnTable = new int[]{1, 2, 4, 8, 16, 32, 64, 110, 156, 188, 204, 212, 216, 218, 219, 220};
        int[] powerSteps = new int[]{0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512};
        // 49152 is three quarters of 65536. Each of the first three rows lowers a different column
        // to that fraction.
        int[][] channelScales = {{49152, 65536, 65536}, {65536, 49152, 65536}, {65536, 65536, 49152}, {65536, 65536, 65536}};
        dropHeights = new int[]{400, 400, 400, 400, 400, 240, 0, 0, 0, 0, 0};
        // Each row is an angle, a scale and a value out of 65536. The third column drops from
        // 65536 to 0 at the -90 row, then returns to 65536 in the last row.
        tiltFrames = new float[][]{{0.0f, 1.0f, 65536.0f}, {-15.0f, 0.95f, 57344.0f}, {-45.0f, 0.9f, 40960.0f},
                {-90.0f, 0.85f, 0.0f}, {45.0f, 0.85f, 40960.0f}, {15.0f, 0.8f, 57344.0f}, {0.0f, 0.75f, 65536.0f}};
        // Nineteen entries rise in quarter steps of 65536 (0, 16384, 32768, 49152), then hold at
        // 61440 from index 4 on.
        fadeInAlphas = new int[]{0, 16384, 32768, 49152, 61440, 61440, 61440, 61440, 61440, 61440, 61440, 61440,
                61440, 61440, 61440, 61440, 61440, 61440, 61440};
        rgbPalette = new int[][]{{0, 0, 0}, {0, 32, 128}, {0, 128, 0}, {0, 255, 255}, {160, 32, 32}, {255, 0, 255},
                {176, 128, 0}, {255, 255, 255}};

    }
}
