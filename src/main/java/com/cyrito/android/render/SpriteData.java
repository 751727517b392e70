/*
 * Parses and rebuilds a little-endian binary record: nine header ints, a counted table of 9-int
 * rows, a counted table of 4-int rows, and an entry count plus one extra int followed by 6-int
 * entries. The byte[] constructor reads fields in the same order toBytes writes them, so the two
 * must change together.
 */
package com.cyrito.android.render;

final class SpriteData
{
    int flagsA, flagsB, flagsC, flagsD, flagsE, flagsF, flagsG, flagsH, flagsI;
    int rowCount;
    int[][] rowTable;
    int pairCount;
    int[][] pairTable;
    int entryCount;
    int trailer;
    int[][] entryTable;

    /**
     * Decodes low byte first, each byte masked with 0xFF, as SaveState.readInt does.
     */
    private static int readInt(byte[] data, int offset)
    {
        return (data[offset] & 0xFF)
                | ((data[offset + 1] & 0xFF) << 8)
                | ((data[offset + 2] & 0xFF) << 16)
                | ((data[offset + 3] & 0xFF) << 24);
    }

    SpriteData() { }

    /**
     * Reads sequentially from offset 0, with p as the cursor; data shorter than the counts imply,
     * or a negative row or pair count, makes an array access or allocation throw.
     */
    SpriteData(byte[] data)
    {
        int p = 0;

        flagsA = readInt(data, p); p += 4;
        flagsB = readInt(data, p); p += 4;
        flagsC = readInt(data, p); p += 4;
        flagsD = readInt(data, p); p += 4;
        flagsE = readInt(data, p); p += 4;
        flagsF = readInt(data, p); p += 4;
        flagsG = readInt(data, p); p += 4;
        flagsH = readInt(data, p); p += 4;
        flagsI = readInt(data, p); p += 4;

        rowCount = readInt(data, p); p += 4;

        rowTable = new int[rowCount][9];
        for(int i = 0; i < rowCount; i++)
        {
            for(int j = 0; j < 9; j++)
            {
                rowTable[i][j] = readInt(data, p);
                p += 4;
            }
        }

        pairCount = readInt(data, p); p += 4;

        pairTable = new int[pairCount][4];
        for(int i = 0; i < pairCount; i++)
        {
            for(int j = 0; j < 4; j++)
            {
                pairTable[i][j] = readInt(data, p);
                p += 4;
            }
        }

        entryCount = readInt(data, p); p += 4;
        trailer = readInt(data, p); p += 4;

        // the entry table always has room for 200 rows
        entryTable = new int[200][6];
        // An entryCount above 200 overruns the fixed table and throws
        // ArrayIndexOutOfBoundsException.
        for(int i = 0; i < entryCount; i++)
        {
            for(int j = 0; j < 6; j++)
            {
                entryTable[i][j] = readInt(data, p);
                p += 4;
            }
        }
    }

    /**
     * Returns the offset just past the written int, so callers chain p = writeInt(...).
     */
    private static int writeInt(byte[] data, int offset, int value)
    {
        data[offset] = (byte)(value & 0xFF);
        data[offset + 1] = (byte)((value >> 8) & 0xFF);
        data[offset + 2] = (byte)((value >> 16) & 0xFF);
        data[offset + 3] = (byte)((value >> 24) & 0xFF);
        return offset + 4;
    }

    final byte[] toBytes()
    {
        // 52 bytes cover the 13 fixed ints (nine flags, three counts and the trailer), then 36
        // bytes per row, 16 per pair and 24 per entry; for example, 1 row, 2 pairs and 3 entries
        // give 52 + 36 + 32 + 72 = 192.
        byte[] data = new byte[52 + (rowCount << 2) * 9 + (pairCount << 2 << 2) + (entryCount << 2) * 6];

        int p = 0;

        p = writeInt(data, p, flagsA);
        p = writeInt(data, p, flagsB);
        p = writeInt(data, p, flagsC);
        p = writeInt(data, p, flagsD);
        p = writeInt(data, p, flagsE);
        p = writeInt(data, p, flagsF);
        p = writeInt(data, p, flagsG);
        p = writeInt(data, p, flagsH);
        p = writeInt(data, p, flagsI);
        p = writeInt(data, p, rowCount);
        for(int i = 0; i < rowCount; i++)
        {
            for(int j = 0; j < 9; j++)
            {
                p = writeInt(data, p, rowTable[i][j]);
            }
        }
        p = writeInt(data, p, pairCount);
        for(int i = 0; i < pairCount; i++)
        {
            for(int j = 0; j < 4; j++)
            {
                p = writeInt(data, p, pairTable[i][j]);
            }
        }
        p = writeInt(data, p, entryCount);
        p = writeInt(data, p, trailer);
        // Only the first entryCount rows are written, though the table holds 200.
        for(int i = 0; i < entryCount; i++)
        {
            for(int j = 0; j < 6; j++)
            {
                p = writeInt(data, p, entryTable[i][j]);
            }
        }

        return data;
    }
}
