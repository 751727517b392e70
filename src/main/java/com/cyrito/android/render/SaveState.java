/*
 * Holds one level's progress record: flags, counters and a per-frame array, built from the level's
 * entry count and flattened into a little-endian byte array by toBytes. The static read helpers
 * decode that same byte order one field at a time by offset.
 */
package com.cyrito.android.render;

final class SaveState
{
    int index;
    int level;
    boolean visible, enabled, locked, hidden, active;
    int health, slot, group;
    boolean dirty, ready, paused, flagged, boss;
    int score, timer, delay;
    int hits, misses, limit, total;
    // The run total captured at the last clear; kept in memory only, not in toBytes.
    int playTime;
    int frameCount;
    int[] frames;
    SpriteData continueData, retryData;

    /**
     * Rebuilds a little-endian int from four bytes, masking each with 0xFF so the sign of Java's
     * signed byte does not spill into the upper bits; for example, FF 00 00 00 gives 255.
     */
    static int readInt(byte[] data, int offset)
    {
        return (data[offset] & 0xFF)
                | ((data[offset + 1] & 0xFF) << 8)
                | ((data[offset + 2] & 0xFF) << 16)
                | ((data[offset + 3] & 0xFF) << 24);
    }

    /**
     * Reads two bytes, matching score and delay, which toBytes stores as their low 16 bits; the
     * result is 0..65535.
     */
    static int readShort(byte[] data, int offset)
    {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }

    static boolean readBoolean(byte[] data, int offset)
    {
        return data[offset] != 0;
    }

    SaveState() { }

    /**
     * limit and each frame slot start at Integer.MAX_VALUE, and slot starts at -1.
     */
    SaveState(int level, boolean visible)
    {
        this.level = level;
        this.visible = visible;

        enabled = true;
        locked = false;
        hidden = false;
        active = true;

        health = 0;
        slot = -1;
        group = 0;

        dirty = false;
        ready = false;
        paused = false;
        flagged = false;
        boss = false;

        score = 0;
        timer = 0;
        delay = 0;

        hits = 0;
        misses = 0;
        limit = Integer.MAX_VALUE;
        total = 0;

        // Without level data, frames stays null and frameCount stays 0, so toBytes writes the
        // 41-byte header alone. With data, there is one slot per entry except one, so 5 entries
        // give 4 frames.
        if(AppHolder.hasLevelData[level])
        {
            frameCount = AppHolder.levelData[level].entries.length - 1;
            frames = new int[frameCount];
            for(int i = 0; i < frameCount; i++)
                frames[i] = Integer.MAX_VALUE;
        }

        continueData = null;
        retryData = null;
    }

    /**
     * Bytes 0-4 and 8-12 are booleans stored as 0 or 1, and 5-7 are single-byte ints; then come
     * little-endian fields, frameCount, and 4 bytes per frame, so 3 frames make 53 bytes. index,
     * level and the two SpriteData references are not written.
     */
    final byte[] toBytes()
    {
        byte[] data = new byte[41 + (frameCount << 2)];

        data[0] = (byte)(visible ? 1 : 0);
        data[1] = (byte)(enabled ? 1 : 0);
        data[2] = (byte)(locked ? 1 : 0);
        data[3] = (byte)(hidden ? 1 : 0);
        data[4] = (byte)(active ? 1 : 0);

        // Each value is truncated to its low byte, so slot -1 becomes 0xFF and health 300 becomes
        // 44.
        data[5] = (byte)health;
        data[6] = (byte)slot;
        data[7] = (byte)group;

        data[8] = (byte)(dirty ? 1 : 0);
        data[9] = (byte)(ready ? 1 : 0);
        data[10] = (byte)(paused ? 1 : 0);
        data[11] = (byte)(flagged ? 1 : 0);
        data[12] = (byte)(boss ? 1 : 0);

        // score keeps only its low 16 bits, as does delay below; timer and the later counters keep
        // all four bytes.
        data[13] = (byte)(score & 0xFF);
        data[14] = (byte)((score >> 8) & 0xFF);
        data[15] = (byte)(timer & 0xFF);
        data[16] = (byte)((timer >> 8) & 0xFF);
        data[17] = (byte)((timer >> 16) & 0xFF);
        data[18] = (byte)(timer >> 24);
        data[19] = (byte)(delay & 0xFF);
        data[20] = (byte)((delay >> 8) & 0xFF);

        data[21] = (byte)(hits & 0xFF);
        data[22] = (byte)((hits >> 8) & 0xFF);
        data[23] = (byte)((hits >> 16) & 0xFF);
        data[24] = (byte)(hits >> 24);
        data[25] = (byte)(misses & 0xFF);
        data[26] = (byte)((misses >> 8) & 0xFF);
        data[27] = (byte)((misses >> 16) & 0xFF);
        data[28] = (byte)(misses >> 24);
        data[29] = (byte)(limit & 0xFF);
        data[30] = (byte)((limit >> 8) & 0xFF);
        data[31] = (byte)((limit >> 16) & 0xFF);
        data[32] = (byte)(limit >> 24);
        data[33] = (byte)(total & 0xFF);
        data[34] = (byte)((total >> 8) & 0xFF);
        data[35] = (byte)((total >> 16) & 0xFF);
        data[36] = (byte)(total >> 24);

        data[37] = (byte)(frameCount & 0xFF);
        data[38] = (byte)((frameCount >> 8) & 0xFF);
        data[39] = (byte)((frameCount >> 16) & 0xFF);
        data[40] = (byte)(frameCount >> 24);

        int p = 41;

        for(int i = 0; i < frameCount; i++)
        {
            int val = frames[i];
            data[p++] = (byte)(val & 0xFF);
            data[p++] = (byte)((val >> 8) & 0xFF);
            data[p++] = (byte)((val >> 16) & 0xFF);
            data[p++] = (byte)(val >> 24);
        }

        return data;
    }
}
