/*
 * Animates and draws twelve jointed figures set at fixed board cells, each a chain of five Sprite
 * limbs whose rotations come from board state and input. createAll must run first to fill the
 * shared figures array. The cell-based triggers then look a figure up through frameTable and set
 * its mode, frame count, target or power, and setLevel and beginStun act on every free figure.
 * update runs once per tick and turns those fields plus GameBoard.grid into limb rotations, while
 * drawAll renders each figure's root limb as a translucent black mesh. The paused flag, set by
 * beginStun and cleared by clearPaused, affects all figures at once.
 */
package com.cyrito.android.render;

import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

final class Figure {

    private static int[] colorGrey;
    private static int[] colorWarm;
    /**
     * Row i goes to limb i in the constructor; rows share the same two color arrays by reference.
     */
    private static int[][][] colorTable;
    private static Random random = new Random();

    /**
     * Reduces a random int modulo maxVal; callers pass 2 for an axis sign, 3 for an extra wait, 4
     * for an animation target and 5 for a spin.
     */
    private static int randomIndex(int maxVal) {
        return Math.abs(random.nextInt()) % maxVal;
    }
    /**
     * Per-limb Sprite arguments: entries 3 to 8 are passed first and entries 0 to 2 after them, so
     * the order here differs from the parameter order.
     */
    private static int[][] patterns;
    private static int[] offsets;

    /**
     * Maps board cells to figure indexes. The table row is 7 - (boardRow - 3), so board rows 3 to
     * 10 map to table rows 7 down to 0, and only columns 1 and 3 hold figures. For example board
     * row 3, column 1 gives table row 7, entry 0, the figure spawned at spawnCells[0] = {1, 3};
     * board rows 6 and 7 and every -1 entry have no figure.
     */
    private static int[][] frameTable;
    /**
     * Column and row of each figure, in the same order as spawnPositions and as the indexes stored
     * in frameTable.
     */
    private static int[][] spawnCells;
    /**
     * World x, y, z per figure: x is 102.5 for column 1 and 397.5 for column 3, z is 207.5, and y
     * steps by 100 per row, skipping rows 6 and 7.
     */
    private static float[][] spawnPositions;

    static {
        colorGrey = new int[]{248, 248, 248, 256};
        colorWarm = new int[]{220, 177, 107, 256};
        colorTable = new int[][][]{
                new int[][]{colorWarm, colorWarm, colorWarm, colorWarm, colorWarm, colorWarm},
                new int[][]{colorWarm, colorWarm, colorWarm, colorWarm, colorWarm, colorWarm},
                new int[][]{colorGrey, colorGrey, colorGrey, colorGrey, colorGrey, colorGrey},
                new int[][]{colorWarm, colorWarm, colorWarm, colorWarm, colorWarm, colorWarm},
                new int[][]{colorGrey, colorGrey, colorGrey, colorGrey, colorGrey, colorGrey}};

        patterns = new int[][]{
                new int[]{8, 4, 8, 0, 0, 0, 0, 0, 0},
                new int[]{3, 4, 10, 0, 0, -4, 0, 0, -5},
                new int[]{5, 8, 18, 0, 0, -5, 0, 0, -9},
                new int[]{3, 4, 10, 0, 0, -9, 0, 0, -4},
                new int[]{20, 4, 18, 0, 0, -5, 0, 0, -7},};

        offsets = new int[]{11, 0, 0, 0, 12};

        frameTable = new int[][]{
                new int[]{-1, 5, -1, 11, -1},
                new int[]{-1, 4, -1, 10, -1},
                new int[]{-1, 3, -1, 9, -1},
                new int[]{-1, -1, -1, -1, -1},
                new int[]{-1, -1, -1, -1, -1},
                new int[]{-1, 2, -1, 8, -1},
                new int[]{-1, 1, -1, 7, -1},
                new int[]{-1, 0, -1, 6, -1},};

        spawnCells = new int[][]{
                {1, 3}, {1, 4}, {1, 5}, {1, 8}, {1, 9}, {1, 10},
                {3, 3}, {3, 4}, {3, 5}, {3, 8}, {3, 9}, {3, 10}};

        spawnPositions = new float[][]{
                {50.0f + 0.5f * 105.0f, 50.0f, 200.0f + 0.5f * 15.0f},
                {50.0f + 0.5f * 105.0f, 100.0f + 50.0f, 200.0f + 0.5f * 15.0f},
                {50.0f + 0.5f * 105.0f, 200.0f + 50.0f, 200.0f + 0.5f * 15.0f},
                {50.0f + 0.5f * 105.0f, 500.0f + 50.0f, 200.0f + 0.5f * 15.0f},
                {50.0f + 0.5f * 105.0f, 600.0f + 50.0f, 200.0f + 0.5f * 15.0f},
                {50.0f + 0.5f * 105.0f, 700.0f + 50.0f, 200.0f + 0.5f * 15.0f},
                {450.0f - 0.5f * 105.0f, 50.0f, 200.0f + 0.5f * 15.0f},
                {450.0f - 0.5f * 105.0f, 100.0f + 50.0f, 200.0f + 0.5f * 15.0f},
                {450.0f - 0.5f * 105.0f, 200.0f + 50.0f, 200.0f + 0.5f * 15.0f},
                {450.0f - 0.5f * 105.0f, 500.0f + 50.0f, 200.0f + 0.5f * 15.0f},
                {450.0f - 0.5f * 105.0f, 600.0f + 50.0f, 200.0f + 0.5f * 15.0f},
                {450.0f - 0.5f * 105.0f, 700.0f + 50.0f, 200.0f + 0.5f * 15.0f},};
    }

    /**
     * Centers each base position on (250, 400), flips y and divides by 100; for example baseX
     * 102.5, baseY 50, baseZ 207.5 gives a translation of (-1.475, -3.5, 2.075). Only the root
     * limb is drawn, after its transforms are updated.
     */
    static void drawAll(GL11 gl) {
        for (Figure entField1 : figures) {
            float fx = entField1.baseX;
            float fy = entField1.baseY;
            float fz = entField1.baseZ;
            float fxB = fx - 250;
            float fyB = 400 - fy;
            float fzB = fz;
            gl.glPushMatrix();
            gl.glTranslatef(1.0f * fxB / 100, -1.0f * fyB / 100, fzB
                    / 100);
            Sprite sa1 = entField1.limbs[0];
            sa1.updateTransforms();
            sa1.applyTransform();
            // Depth writes stay off while the translucent mesh is drawn so it does not hide later
            // geometry behind it, and are restored right after.
            gl.glDepthMask(false);
            // glColor4x takes 16.16 fixed point, so 24 << 10 = 24576 is an alpha of 0.375 on
            // black.
            gl.glColor4x(0, 0, 0, 24 << 10);
            sa1.drawMesh();
            gl.glDepthMask(true);
            gl.glPopMatrix();
        }
    }

    /**
     * Remaining animation steps; update decrements it before indexing, so it walks animTable or
     * waveCurve from index frames - 1 down to 0.
     */
    private int frames;

    /**
     * Five limbs chained 4 to 3 to 2 to 1 to 0 with limb 0 as the root; update rotates limbs 1 to
     * 3.
     */
    private Sprite[] limbs;

    /**
     * Ticks to hold in mode 2 before falling through to the mode 0 logic.
     */
    private int wait;

    /**
     * Set whenever the input value is nonzero; cleared when the mode 4 settle wave ends or by
     * resetAll.
     */
    private boolean moving;

    /**
     * Each component is -1 or 1 and is copied into limbs 2 and 3 while the figure's cell is
     * occupied.
     */
    private float[] axis;

    /**
     * 0 to 4; update reads axes[7 + spin], so the axes array needs at least 12 entries.
     */
    private int spin;

    private static int[] animTable;

    /**
     * Board cell of the figure; gridY - 3 is its row index in GameBoard.grid.
     */
    private int gridX;
    private int gridY;
    private float baseX;
    private float baseY;
    private float baseZ;

    /**
     * Re-rolls axis signs and spin as the constructor does, returns each figure to mode 0, not
     * moving, and zeroes limbs 1 to 3; frames, wait, target and power keep their values.
     */
    static void resetAll() {
        for (Figure entField1 : figures) {
            // (0 or 1) << 1 gives 0 or 2, and subtracting 1 gives -1 or 1.
            entField1.axis[0] = (randomIndex(2) << 1) - 1;
            entField1.axis[1] = (randomIndex(2) << 1) - 1;
            entField1.axis[2] = (randomIndex(2) << 1) - 1;
            entField1.spin = randomIndex(5);
            Sprite sa2 = entField1.limbs[1];
            Sprite sa3 = entField1.limbs[2];
            Sprite sa4 = entField1.limbs[3];
            entField1.mode = 0;
            entField1.moving = false;
            sa2.rotX = 0;
            sa2.rotY = 0;
            sa2.rotZ = 0;
            sa3.rotX = 0;
            sa3.rotY = 0;
            sa3.rotZ = 0;
            sa4.rotX = 0;
            sa4.rotY = 0;
            sa4.rotZ = 0;
        }
    }

    /**
     * Must run before drawAll, update and the triggers, which read figures entries; figure i gets
     * spawnCells[i] and spawnPositions[i].
     */
    static void createAll() {
        for (int i = 0; i < 12; i++) {
            figures[i] = new Figure(spawnCells[i][0],
                    spawnCells[i][1], spawnPositions[i][0],
                    spawnPositions[i][1], spawnPositions[i][2]);
        }
    }

    /**
     * 0 follows input plus an optional animation, 1 holds a pose from power, 2 waits before acting
     * as 0, 4 plays the settle wave; update does nothing for other values.
     */
    private int mode;

    private static Figure[] figures = new Figure[12];

    /**
     * While set, the mode 0 logic holds limb 1 level instead of following input.
     */
    private static boolean paused;

    static void clearPaused() {
        paused = false;
    }

    /**
     * Builds limb i from patterns, offsets and colorTable row i, links each limb to its parent
     * from the tip down and prepares limb 0 as the root.
     */
    private Figure(int tcol, int trow, float tx, float ty, float tz) {
        limbs = new Sprite[5];
        axis = new float[3];

        for (int i = 0; i < 5; i++) {
            limbs[i] = new Sprite(offsets[i], 0, 0, 0, patterns[i][3],
                    patterns[i][4], patterns[i][5], patterns[i][6], patterns[i][7],
                    patterns[i][8], patterns[i][0], patterns[i][1], patterns[i][2],
                    null, colorTable[i]);
        }

        limbs[4].attachTo(limbs[3]);
        limbs[3].attachTo(limbs[2]);
        limbs[2].attachTo(limbs[1]);
        limbs[1].attachTo(limbs[0]);
        limbs[0].prepareRoot();

        axis[0] = (randomIndex(2) << 1) - 1;
        axis[1] = (randomIndex(2) << 1) - 1;

        axis[2] = (randomIndex(2) << 1) - 1;
        spin = randomIndex(5);

        gridX = tcol;
        gridY = trow;
        baseX = tx;
        baseY = ty;
        baseZ = tz;
    }

    /**
     * Advances every figure by one tick: the input for the figure's spin slot, scaled by -1.5,
     * becomes the y tilt of limb 1, and angle becomes its x rotation while the cell is free and
     * input is not paused.
     */
    static void update(float angle, float[] axes, float accel) {
        for (int idx = 0; idx < 12; idx++) {
            Figure f = figures[idx];
            // For example axes[7 + spin] = 2 gives targetZ -3; any nonzero value marks the figure
            // as moving.
            float targetZ = -axes[7 + f.spin] * 1.5f;
            if (targetZ != 0) {
                f.moving = true;
            }
            Sprite limb1 = f.limbs[1];
            Sprite limb2 = f.limbs[2];
            Sprite limb3 = f.limbs[3];
            switch (f.mode) {
                // While wait is positive the tick only counts it down; at 0 control falls into
                // mode 0, and mode stays 2, so later ticks take the same path.
                case 2:
                    if (f.wait > 0) {
                        f.wait--;
                        break;
                    }
                    // once the wait is over, continue as in mode 0
                case 0:
                    // A free cell lets the figure follow input; an occupied one makes limb 1 lean
                    // with the grid entry there.
                    if (!isOccupied(f.gridX, f.gridY)) {
                        if (!paused) {
                            // Input has just returned to zero after moving: start the 14-step
                            // settle wave, signed by the side limb 1 leaned to, and skip the rest
                            // of this tick.
                            if (limb1.rotY != targetZ && targetZ == 0
                                    && f.moving) {
                                f.frames = waveCurve.length;
                                if (0 < limb1.rotY) {
                                    f.target = 3;
                                } else {
                                    f.target = 1;
                                }
                                f.mode = 4;
                                limb1.rotY = targetZ;
                                break;
                            }

                            limb1.rotX = angle;

                            // When the grid entry at this cell reports movingAlongRows for the
                            // tilt, the tilt is clamped to -8..8; otherwise an entry moving along
                            // columns replaces the tilt with its strapTilt.
                            boolean door = false;
                            if (GameBoard.grid[f.gridY - 3][f.gridX] != null) {
                                door = GameBoard.grid[(f.gridY) - 3][f.gridX].movingAlongRows(targetZ);
                            }
                            if (door) {
                                if (targetZ < -8.0f) {
                                    targetZ = -8.0f;
                                } else if (8.0f < targetZ) {
                                    targetZ = 8.0f;
                                }
                            } else {
                                boolean door1 = false;
                                if (GameBoard.grid[f.gridY - 3][f.gridX] != null) {
                                    door1 = GameBoard.grid[f.gridY - 3][f.gridX]
                                            .movingAlongColumns();
                                }
                                if (door1) {
                                    targetZ = GameBoard.grid[f.gridY - 3][f.gridX]
                                            .strapTilt();
                                }
                            }

                            limb1.rotY = targetZ;
                            limb1.rotZ = 0;

                        } else {
                            // Paused: limb 1 is held level, so only the animTable offset below
                            // moves it.
                            limb1.rotX = 0;
                            limb1.rotY = 0;
                            limb1.rotZ = 0;
                        }
                        // Limbs 2 and 3 stay straight whenever the cell is free.
                        limb2.rotX = 0;
                        limb2.rotY = 0;
                        limb2.rotZ = 0;
                        limb3.rotX = 0;
                        limb3.rotY = 0;
                        limb3.rotZ = 0;
                    } else {

                        {
                            // isOccupied returned true, so this entry is non-null. Lean plus its
                            // pending change, doubled and negated, tilts limb 1: lean 3 and
                            // leanDelta 1 give rotX -8.
                            GameBoard target = GameBoard.grid[f.gridY - 3][f.gridX];
                            float val = target.lean;
                            float pending = target.leanDelta;
                            limb1.rotX = -(val + pending) * 2;
                            limb1.rotY = 0;
                            limb1.rotZ = 0;
                            limb2.rotX = f.axis[0];
                            limb2.rotY = f.axis[1];
                            limb2.rotZ = f.axis[2];
                            limb3.rotX = f.axis[0];
                            limb3.rotY = f.axis[1];
                            limb3.rotZ = f.axis[2];
                        }

                        // Clearing frames cancels any animation started while the cell is
                        // occupied.
                        f.frames = 0;
                    }

                    // Adds animTable[frames] after the decrement, on top of the pose set above;
                    // target picks the axis and sign: 0 +x, 1 -y, 2 -x, 3 +y, and any other target
                    // adds nothing.
                    if (f.frames > 0) {
                        f.frames--;
                        switch (f.target) {
                            case 0:
                                limb1.rotX += animTable[f.frames];
                                break;
                            case 1:
                                limb1.rotY -= animTable[f.frames];
                                break;
                            case 2:
                                limb1.rotX -= animTable[f.frames];
                                break;
                            case 3:
                                limb1.rotY += animTable[f.frames];
                                break;
                        }
                    }
                    break;

                // Holds limb 1 at power percent of 90 in y with integer division: power 135 with
                // target 3 gives 12150 / 100 = 121; targets other than 1 and 3 leave limb 1
                // unchanged.
                case 1:
                    switch (f.target) {
                        case 1:
                            limb1.rotX = 0;
                            limb1.rotY = (f.power * -90) / 100;
                            limb1.rotZ = 0;
                            break;
                        case 3:
                            limb1.rotX = 0;
                            limb1.rotY = (f.power * 90) / 100;
                            limb1.rotZ = 0;
                            break;
                    }
                    break;

                // Plays waveCurve from its last entry down, so the tilt goes 0, 0.5, 1.0, 2.0,
                // peaks at 2.5 on the fifth step and eases back to 0 by the fourteenth; then the
                // figure stops moving and returns to mode 0.
                case 4:
                    if (f.frames > 0) {
                        f.frames--;
                        switch (f.target) {
                            case 0:
                                limb1.rotX = waveCurve[f.frames];
                                break;
                            case 1:
                                limb1.rotY = -waveCurve[f.frames];
                                break;
                            case 2:
                                limb1.rotX = -waveCurve[f.frames];
                                break;
                            case 3:
                                limb1.rotY = waveCurve[f.frames];
                                break;
                        }
                        if (f.frames == 0) {
                            f.moving = false;
                            f.mode = 0;
                        }
                    }
                    break;

            }
        }
    }

    /**
     * True only when the grid has an entry at this cell and that entry reports atRest; board row 3
     * is grid row 0.
     */
    static boolean isOccupied(int tcol, int trow) {
        if (GameBoard.grid[trow - 3][tcol] != null) {
            return GameBoard.grid[trow - 3][tcol].atRest();
        }
        return false;
    }

    /**
     * Raises the pending animation of every free figure to stepLimits[msec] steps with a random
     * target, never shortening a longer one; indexes past the table use its last entry. Level 0
     * plays only animTable[3..0] = 3, 5, 3, 0, while level 7 clamps to 22 steps and reaches the
     * peak of 30.
     */
    static void setLevel(int msec) {
        if (stepLimits.length <= msec) {
            msec = stepLimits.length - 1;
        }

        for (Figure entField1 : figures) {
            if (!isOccupied(entField1.gridX, entField1.gridY)) {
                if (entField1.frames < stepLimits[msec]) {
                    entField1.mode = 0;
                    entField1.frames = stepLimits[msec];
                    entField1.target = randomIndex(4);
                }
            }
        }
    }
    private static float[] waveCurve;

    private static int[] stepLimits;

    /**
     * Pose strength for mode 1 as a percentage of 90; set by setPower and setPowerAtRow and zeroed
     * by setTarget and setTargetMoved.
     */
    private int power;

    /**
     * Animation axis and sign, 0 to 3, read by modes 0, 1 and 4.
     */
    private int target;

    static {
        waveCurve = new float[]{0.0f, 0.5f, 0.5f, 1.0f, 1.0f, 1.5f, 1.5f,
                2.0f, 2.0f, 2.5f, 2.0f, 1.0f, 0.5f, 0.0f};
        // 22 offsets played backwards by frames; the swings grow toward the high indexes, so
        // longer frame counts start with bigger swings.
        animTable = new int[]{0, 3, 5, 3, 0, -5, -7, -5, 0, 7, 10, 7,
                0, -10, -15, -10, 0, 15, 25, 30, 25, 15};
        // animTable.length - 6 is 16, giving {4, 8, 12, 16, 22}.
        stepLimits = new int[]{4, 8, 12, animTable.length - 6,
                animTable.length};
    }

    /**
     * Restarts the full 22-step animation in mode 0 but keeps the previous target.
     */
    private void activate() {
        this.mode = 0;
        this.frames = animTable.length;
    }

    /**
     * Snaps the column to the figure column on its side, below 2 to 1 and otherwise to 3. When tsd
     * is false and handState is true the row drops by one before lookup: column 0, row 5 becomes
     * row 4, table row 6, figure 1.
     */
    static void activateAt(int tcol, int trow, boolean tsd,
                           boolean handState) {
        if (tcol < 2) {
            tcol = 1;
        } else {
            tcol = 3;
        }
        if (!tsd) {
            if (handState) {
                trow -= 1;
            }
        }
        int index = frameTable[7 - (trow - 3)][tcol];
        if (index != -1) {
            figures[index].activate();
        }
    }

    /**
     * Same snapping, row adjustment and full restart as activateAt.
     */
    static void activateAtRaw(int tcol, int trow, boolean tsd,
                              boolean handState) {
        if (tcol < 2) {
            tcol = 1;
        } else {
            tcol = 3;
        }
        if (!tsd) {
            if (handState) {
                trow -= 1;
            }
        }
        int index = frameTable[7 - (trow - 3)][tcol];
        if (index != -1) {
            figures[index].activate();
        }
    }

    /**
     * Uses the column as given, so only columns 1 and 3 can hit a figure; starts the full 22-step
     * animation with target ts.
     */
    static void startAnim(int tcol, int trow, int ts) {
        int index = frameTable[7 - (trow - 3)][tcol];
        if (index != -1) {
            Figure entField1 = figures[index];
            entField1.mode = 0;
            entField1.frames = animTable.length;
            entField1.target = ts;
        }
    }

    /**
     * Like startAnim but with 12 steps, playing animTable[11..0] and skipping the larger swings at
     * the top of the table.
     */
    static void startShortAnim(int tcol, int trow, int ts) {
        int index = frameTable[7 - (trow - 3)][tcol];
        if (index != -1) {
            Figure entField1 = figures[index];
            entField1.mode = 0;
            entField1.frames = 12;
            entField1.target = ts;
        }
    }

    /**
     * Like startAnim but the target is picked at random.
     */
    static void startRandomAnim(int tcol, int trow, int ts) {
        int index = frameTable[7 - (trow - 3)][tcol];
        if (index != -1) {
            Figure entField1 = figures[index];
            entField1.mode = 0;
            entField1.frames = animTable.length;
            entField1.target = randomIndex(4);
        }
    }

    /**
     * Pauses input for all figures and puts each free one into mode 2 with a wait of 3 to 5 ticks,
     * then 19 steps of animTable on +x; occupied figures keep their mode.
     */
    static void beginStun() {
        paused = true;
        for (Figure entField1 : figures) {
            if (!isOccupied(entField1.gridX, entField1.gridY)) {
                entField1.mode = 2;
                entField1.wait = 3 + randomIndex(3);
                entField1.frames = animTable.length - 3;
                entField1.target = 0;
            }
        }
    }

    /**
     * Does nothing for a fixed piece. For shape 0 an even quarter-turn count forces tsd true, for
     * shapes 2 and 3 an odd one does, and other shapes keep tsd; rotation 180 gives rotStep 2.
     * When tsd ends true, each block of the piece, at column plus offset and row plus offset,
     * gives its figure, if any, the full animation with a random target.
     */
    static void applyMove(boolean tsd, GameBoard ent) {
        if (!ent.fixed) {
            int rotStep = ent.rotation / 90;
            switch (ent.shape) {
                case 0: {
                    if (!tsd) {
                        if (rotStep == 0 || rotStep == 2) {
                            tsd = true;
                        } else {
                            tsd = false;
                        }
                    } else {
                        tsd = true;
                    }
                    break;
                }
                case 2:
                case 3: {
                    if (!tsd) {
                        if (rotStep == 1 || rotStep == 3) {
                            tsd = true;
                        } else {
                            tsd = false;
                        }
                    } else {
                        tsd = true;
                    }
                    break;
                }
            }
            if (tsd) {
                for (int i = 0; i < GameBoard.blockOffsets[ent.shape].length; i++) {
                    int targetCol = ent.column + GameBoard.blockOffsets[ent.shape][i][0];
                    int targetRow = ent.row + GameBoard.blockOffsets[ent.shape][i][1];

                    int index = frameTable[7 - (targetRow - 3)][targetCol];
                    if (index != -1) {
                        Figure tsF = figures[index];
                        tsF.mode = 0;
                        tsF.frames = animTable.length;
                        tsF.target = randomIndex(4);
                    }
                }
            }
        }
    }

    private void setMoving(int direction, int distance) {
        this.mode = 1;
        this.target = direction;
        this.power = distance;
    }

    /**
     * Snaps the column like activateAt and puts that figure into mode 1 facing ds with zero power,
     * so limb 1 holds level until setPower or setPowerAtRow raises power.
     */
    static void setTarget(int tcol, int trow, int ds, int tws) {
        int index;
        if (tcol < 2) {
            index = frameTable[7 - (trow - 3)][1];
            if (index != -1) {
                figures[index].setMoving(ds, 0);
            }
        } else {
            index = frameTable[7 - (trow - 3)][3];
            if (index != -1) {
                figures[index].setMoving(ds, 0);
            }
        }
    }

    /**
     * As setTarget, but when tsd is true the lookup uses row trow - 1.
     */
    static void setTargetMoved(int tcol, int trow, int ds, boolean tsd,
                               int tws) {
        int index;
        if (tcol < 2) {
            if (!tsd) {
                index = frameTable[7 - (trow - 3)][1];
            } else {
                index = frameTable[7 - (trow - 1 - 3)][1];
            }
            if (index != -1) {
                figures[index].setMoving(ds, 0);
            }
        } else {
            if (!tsd) {
                index = frameTable[7 - (trow - 3)][3];
            } else {
                index = frameTable[7 - (trow - 1 - 3)][3];
            }
            if (index != -1) {
                figures[index].setMoving(ds, 0);
            }
        }
    }

    /**
     * Maps tpw to power in three ranges: below 15 gives 0, 15 to 59 rises by 3 per step up to 132,
     * and from 60 it starts at 135 and falls by 1 per step. For example tpw 40 gives 75, which in
     * mode 1 with target 3 tilts limb 1 by 6750 / 100 = 67.
     */
    static void setPower(int tcol, int trow, int tpw) {
        Figure figure;
        int index;
        if (tcol < 2) {
            index = frameTable[7 - (trow - 3)][1];
        } else {
            index = frameTable[7 - (trow - 3)][3];
        }

        int calc = tpw;
        int ops;

        if (calc < 15) {
            ops = 0;
        } else if (calc < 60) {
            ops = (calc - 15) * 3;
        } else {
            ops = 135 - (calc - 60);
        }
        if (index != -1) {
            figure = figures[index];
            figure.power = ops;
        }
    }

    /**
     * Same column snap and row adjustment as activateAt with a gentler curve: below 20 gives 0, 20
     * to 79 doubles the excess up to 118, and from 80 it adds half the excess to 120, so tpw 90
     * gives 125.
     */
    static void setPowerAtRow(int tcol, int trow, boolean tsd,
                              boolean handState, int tpw) {
        Figure figure;
        int index;
        int val2;
        if (tcol < 2) {
            val2 = 1;
        } else {
            val2 = 3;
        }
        if (!tsd) {
            if (handState) {
                trow--;
            }
        }

        int calc = tpw;
        int ops;
        if (calc < 20) {
            ops = 0;
        } else if (calc < 80) {
            ops = (calc - 20) << 1;
        } else {
            ops = 120 + (calc - 80) / 2;
        }
        index = frameTable[7 - (trow - 3)][val2];
        if (index != -1) {
            figure = figures[index];
            figure.power = ops;
        }
    }
}
