/*
 * Runs a pooled particle system for OpenGL ES 1.1. init fills a pool of 100 objects and builds
 * four textured quads. spawn moves particles from the pool to the live list, giving each a
 * per-type lifetime, start point and color. update ages them each tick and returns expired ones to
 * the pool, and render draws each live particle as a fixed-point quad. Emitter settings are
 * static: aim, source board and target are read at spawn time, and tint is read at render time.
 * init must run before any other call, since the lists and buffers start null.
 */
package com.cyrito.android.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

final class Particles
{
    /**
     * One fixed-point quad per frame index 0..3, filled by initBuffers; a particle's frameIndex
     * selects the pair render uses.
     */
    private static IntBuffer[] vertexBuffers;
    private static IntBuffer[] texBuffers;
    /**
     * Color multipliers for glColor4x: a channel of 256 times 256 gives 65536, which is full
     * intensity in 16.16 fixed point.
     */
    private static float[] tint = new float[] { 256.0F, 256.0F, 256.0F };
    private static boolean lowQuality;
    private static Random rng = new Random();
    private static int emitterType;
    private static int emitterAngle;
    private static int originX, originY;
    private static int spawnDistance;
    private static int targetX, targetY;
    private static float aimX, aimY;
    /**
     * Board that type-2 particles follow; it is read at spawn, so it must be set before spawning
     * type 2 or the spawn throws on the null owner.
     */
    private static GameBoard sourceRef;
    private static List live;
    private static List pool;
    /**
     * Texture rectangles in a 1024-pixel atlas, given as x, y, width and height, one per frame
     * index; initBuffers turns them into UV corners.
     */
    private static final int[][] spawnTable = {
            { 750, 200, 10, 10 },
            { 750, 210, 20, 20 },
            { 750, 230, 30, 30 },
            { 750, 260, 40, 40 }
    };
    /**
     * Quad edge length per frame index, in hundredths of a GL unit.
     */
    private static final int[] sizes = { 10, 20, 30, 40 };
    private int posX, posY;
    /**
     * Owner position at spawn; update subtracts it from the owner's current position to get the
     * drift.
     */
    private int anchorX, anchorY;
    private GameBoard owner;
    private int red, green, blue, alpha;
    private int height;
    private int angle;
    private int lifeTotal, lifeLeft;
    private int kind;
    private int frameIndex;
    private int step;
    private int driftX, driftY;
    /**
     * Aim angles in degrees, copied at spawn; when either is nonzero, render rotates the quad
     * about Y and then X before lifting it by its height.
     */
    private float baseRotY, baseRotX;
    private boolean dead;

    /**
     * Copies the first three entries, so color needs at least three.
     */
    static final void setTint(float[] color)
    {
        tint[0] = color[0];
        tint[1] = color[1];
        tint[2] = color[2];
    }

    /**
     * Takes the absolute value of a random int and reduces it modulo n; n must be positive, since
     * an n of 0 throws ArithmeticException.
     */
    private static int randomBelow(int n)
    {
        return Math.abs(rng.nextInt()) % n;
    }

    /**
     * Preallocates 100 particles, the most that can be live at once, and builds the quad buffers;
     * calling it again replaces both lists and discards live particles.
     */
    static final void init()
    {
        live = new ArrayList();
        pool = new ArrayList();
        for(int i = 0; i < 100; i++)
            pool.add(new Particles());
        initBuffers();
    }

    static final void setLowQuality(boolean enabled)
    {
        lowQuality = enabled;
    }

    static final void resetLowQuality()
    {
        lowQuality = false;
    }

    static final void setSource(GameBoard board)
    {
        sourceRef = board;
    }

    static final void clearSource()
    {
        sourceRef = null;
    }

    /**
     * Only particles spawned after this call use the new angles.
     */
    static final void setAim(float bx, float by)
    {
        aimX = bx;
        aimY = by;
    }

    /**
     * The rotation column is angle/90, without the modulo that spawn applies, so angle must be
     * below 360 here; for example, 270 picks column 3. Only type-0 spawns read the target.
     */
    static final void setTarget(int boardX, int boardY, int shape, int angle)
    {
        int col = (angle / 90);
        targetX = boardX + 50 + GameBoard.shapes[shape][col][0];
        targetY = boardY + 50 + GameBoard.shapes[shape][col][1];
    }

    /**
     * Sets the shared emitter state, then moves up to a per-type count of particles from the pool
     * to the live list; if the pool runs dry, the rest are not spawned.
     */
    static final void spawn(int type, int boardX, int boardY, int value, int angle, int shape, boolean useBoard)
    {
        emitterType = type;
        emitterAngle = angle;

        // types 0 and 1, and type 3 without the flag, start at the rotated shape offset
        if(emitterType == 0 || emitterType == 1 || (emitterType == 3 && !useBoard))
        {
            // Reducing mod 360 first keeps the column in 0..3 for non-negative angles of 360 and
            // above; for example, 450 gives 90 and column 1.
            int col = (angle % 360) / 90;
            originX = boardX + 50 + GameBoard.shapes[shape][col][0];
            originY = boardY + 50 + GameBoard.shapes[shape][col][1];
        }
        else
        {
            originX = boardX + 50;
            originY = boardY + 50;
        }

        spawnDistance = value;

        int spawnCount = 0;
        // Types 0 to 3 spawn 10, 20, 30 and 1 particles; any other type spawns none.
        switch(emitterType)
        {
            case 0:
                spawnCount = 10;
                break;
            case 1:
                spawnCount = 20;
                break;
            case 2:
                spawnCount = 30;
                break;
            case 3:
                spawnCount = 1;
                break;
        }

        for(int i = 0; i < spawnCount && pool.size() != 0; i++)
        {
            Particles p = (Particles)pool.get(0);
            pool.remove(0);

            p.dead = false;
            p.kind = emitterType;
            p.baseRotY = aimX;
            p.baseRotX = aimY;

            switch(p.kind)
            {
                case 0:
                    p.lifeTotal = randomBelow(5) + 4;
                    p.frameIndex = randomBelow(4);
                    if(lowQuality)
                    {
                        // Low quality halves green and blue, tinting type-0 particles red.
                        p.red = 256;
                        p.green = 128;
                        p.blue = 128;
                    }
                    else
                    {
                        p.red = 256;
                        p.green = 256;
                        p.blue = 256;
                    }
                    break;
                case 1:
                    p.lifeTotal = randomBelow(5) + 4;
                    p.frameIndex = randomBelow(2) + 2;
                    p.red = 256;
                    p.green = 256;
                    p.blue = 256;
                    break;
                case 2:
                    p.owner = sourceRef;
                    p.lifeTotal = randomBelow(7) + 4;

                    if(p.posX < 200)
                        p.posX -= 15;
                    else
                        p.posX += 15;

                    p.frameIndex = randomBelow(2);
                    p.red = 256;
                    p.green = 256;
                    p.blue = 224;
                    break;
                case 3:
                    p.lifeTotal = randomBelow(3) + 10;
                    p.frameIndex = 0;
                    p.red = 256;
                    p.green = 256;
                    p.blue = 256;
                    break;
            }

            p.lifeLeft = p.lifeTotal;

            int startX;
            int startY;

            if(p.kind != 0)
            {
                startX = originX;
                startY = originY;
            }
            else
            {
                // Type 0 picks a random start inside the box between origin and target, inclusive;
                // for example, originX 100 and targetX 140 give 100 + randomBelow(41), so
                // 100..140.
                if(originX != targetX)
                {
                    if(originX < targetX)
                        startX = originX + randomBelow(targetX - originX + 1);
                    else
                        startX = targetX + randomBelow(originX - targetX + 1);
                }
                else
                    startX = originX;

                if(originY != targetY)
                {
                    if(originY < targetY)
                        startY = originY + randomBelow(targetY - originY + 1);
                    else
                        startY = targetY + randomBelow(originY - targetY + 1);
                }
                else
                    startY = originY;
            }

            int travel = 0;
            switch(p.kind)
            {
                case 0:
                    p.height = randomBelow(10) + 5;
                    travel = randomBelow(40) + 3;
                    p.angle = randomBelow(360);
                    break;
                case 1:
                    p.height = randomBelow(10) + 5;
                    travel = randomBelow(30) + 10;
                    p.angle = randomBelow(360);
                    break;
                case 2:
                    // Records where the owner stands now; update adds the owner's later movement
                    // as drift.
                    p.anchorX = p.owner.posX;
                    p.anchorY = p.owner.posY;
                    p.height = 35;
                    travel = 40;
                    p.angle = randomBelow(360);
                    break;
                case 3:
                    // Type 3 flies at 90 minus the emitter angle, wrapped into range: an emitter
                    // angle of 30 gives 60 degrees, and 120 gives 330. Its height starts 145 above
                    // the spawn value.
                    p.height = spawnDistance + 145;
                    p.angle = (90 - emitterAngle + 360) % 360;
                    travel = 26;
                    break;
            }

            p.step = 0;
            // Offsets the start by travel along angle, truncated to int; for example, angle 90
            // with travel 26 moves posY by 26 and posX by 0.
            p.posX = startX + (int)(Math.cos((p.angle * Math.PI) / 180.0) * travel);
            p.posY = startY + (int)(Math.sin((p.angle * Math.PI) / 180.0) * travel);
            p.driftX = 0;
            p.driftY = 0;

            live.add(p);
        }
    }

    private static final int[] jumpTable = { 0, 0, 1, 1, 1, 2, 2, 2, 3, 3 };

    /**
     * Ages every live particle by one tick, updating alpha and per-type motion, and recycles those
     * whose life reaches zero.
     */
    static final void update()
    {
        int i = 0;
        while(i < live.size())
        {
            Particles p = (Particles)live.get(i);

            switch(p.kind)
            {
                case 0:
                case 1:
                    // Alpha is 16.16 fixed point and fades linearly from 0.375 (24576/65536); for
                    // example, lifeLeft 4 of 8 gives 12288.
                    p.alpha = p.lifeLeft * 24576 / p.lifeTotal;
                    break;
                case 2:
                    p.alpha = p.lifeLeft * 24576 / p.lifeTotal;
                    p.height++;
                    p.driftX = p.owner.posX - p.anchorX;
                    p.driftY = p.owner.posY - p.anchorY;
                    break;
                case 3:
                    // Type 3 starts twice as opaque, at 0.75.
                    p.alpha = 49152 * p.lifeLeft / p.lifeTotal;

                    // Frame index steps through 0,0,1,1,1,2,2,2,3,3 over the first ten ticks,
                    // selecting larger quads from sizes; later ticks keep the last frame.
                    if(p.step < jumpTable.length)
                        p.frameIndex = jumpTable[p.step];

                    p.height += 4;
                    // Moves about 2 units per tick, truncated per axis: at 60 degrees cos*2 is 1.0
                    // and sin*2 is 1.73, so both steps are 1.
                    p.posX += (int)(Math.cos((p.angle * Math.PI) / 180.0) * 2.0);
                    p.posY += (int)(Math.sin((p.angle * Math.PI) / 180.0) * 2.0);
                    break;
            }

            p.lifeLeft--;
            if(p.lifeLeft <= 0)
                p.dead = true;

            p.step++;

            // Removing at i shifts the next particle into slot i, so i only advances when nothing
            // was removed.
            if(p.dead)
            {
                // Drops the board reference before the particle returns to the pool.
                p.owner = null;
                pool.add(p);
                live.remove(i);
            }
            else
                i++;
        }
    }


    /**
     * Builds one vertex buffer and one texture-coordinate buffer per frame index, both holding
     * GL_FIXED 16.16 ints.
     */
    static private void initBuffers()
    {
        vertexBuffers = new IntBuffer[4];
        texBuffers = new IntBuffer[4];

        int[] uvCoords = new int[8];
        int[] vertexCoords = new int[12];

        float[] baseVerts = {
                1.0F, 1.0F, 0.0F,
                -1.0F, 1.0F, 0.0F,
                1.0F, -1.0F, 0.0F,
                -1.0F, -1.0F, 0.0F
        };

        for(int i = 0; i < 4; i++)
        {
            // 48 bytes hold 12 ints (four vertices of x, y, z) and 32 bytes hold 8 ints (four u, v
            // pairs); native byte order is what GL reads from direct buffers.
            ByteBuffer vb = ByteBuffer.allocateDirect(48);
            vb.order(ByteOrder.nativeOrder());
            vertexBuffers[i] = vb.asIntBuffer();

            ByteBuffer tb = ByteBuffer.allocateDirect(32);
            tb.order(ByteOrder.nativeOrder());
            texBuffers[i] = tb.asIntBuffer();
        }

        for(int i = 0; i < 4; i++)
        {
            int s = sizes[i];
            for(int j = 0; j < 12; j += 3)
            {
                // Converts the half-size in hundredths of a unit to 16.16: size 10 gives 0.05,
                // stored as 3276.
                vertexCoords[j] = (int)(baseVerts[j] * s / 2.0F * 65536.0F / 100.0F);
                vertexCoords[j + 1] = (int)(baseVerts[j + 1] * s / 2.0F * 65536.0F / 100.0F);
                vertexCoords[j + 2] = (int)(baseVerts[j + 2] * s / 2.0F * 65536.0F / 100.0F);
            }
            vertexBuffers[i].put(vertexCoords);
            // Rewinds after put so GL reads from the first coordinate.
            vertexBuffers[i].position(0);

            int x = spawnTable[i][0];
            int y = spawnTable[i][1];
            int w = spawnTable[i][2];
            int h = spawnTable[i][3];

            // u, v is the rectangle's centre in atlas pixels, divided by 1024 to get a 0..1
            // coordinate; row 0 spans 750..760, so its right edge is 760/1024, stored as 48640.
            float u = w / 2.0F + x;
            float v = h / 2.0F + y;
            float hw = w / 2.0F;
            float hh = h / 2.0F;

            int j = 0;
            for(int k = 0; k < 8; k += 2)
            {
                uvCoords[k] = (int)((baseVerts[j] * hw + u) / 1024.0F * 65536.0F);
                // Subtracting the Y offset flips the vertical axis, so the quad's top corners map
                // to the rectangle's smaller v.
                uvCoords[k + 1] = (int)((v - baseVerts[j + 1] * hh) / 1024.0F * 65536.0F);
                j += 3;
            }
            texBuffers[i].put(uvCoords);
            texBuffers[i].position(0);
        }
    }

    /**
     * Draws each live particle as a textured quad, placed from its board coordinates plus drift,
     * and restores depth writes and texture state when done.
     */
    static final void render(GL11 gl)
    {
        // With depth writes off, the quads leave the depth buffer unchanged, so none can mask
        // particles drawn after it.
        gl.glDepthMask(false);
        // 32888 is GL_TEXTURE_COORD_ARRAY and 3553 is GL_TEXTURE_2D; both are switched off again
        // at the end.
        gl.glEnableClientState(32888);
        gl.glEnable(3553);

        Iterator iter = live.iterator();
        while(iter.hasNext())
        {
            Particles p = (Particles)iter.next();
            if(!p.dead)
            {
                // Board pixels become GL units at 100 per unit, centred on x 250 and measured up
                // from y 700; for example, posX 300 and posY 600 give 0.5 and -1.0.
                float x = 1.0F * (p.posX + p.driftX - 250);
                float y = -1.0F * (700 - (p.posY + p.driftY));
                float z = p.height + 3;

                gl.glPushMatrix();

                // Without aim angles, the particle moves by its height in z; with them, the height
                // is applied after the rotations, so it follows the rotated z axis.
                if(p.baseRotY == 0.0F && p.baseRotX == 0.0F)
                {
                    gl.glTranslatef(x / 100.0F, y / 100.0F, z / 100.0F);
                }
                else
                {
                    gl.glTranslatef(x / 100.0F, y / 100.0F, 0.0F);
                    gl.glRotatef(p.baseRotY, 0.0F, 1.0F, 0.0F);
                    gl.glRotatef(p.baseRotX, 1.0F, 0.0F, 0.0F);
                    gl.glTranslatef(0.0F, 0.0F, z / 100.0F);
                }

                // 5132 is GL_FIXED; both pointers use the quad for this particle's frame index.
                gl.glVertexPointer(3, 5132, 0, vertexBuffers[p.frameIndex]);
                gl.glTexCoordPointer(2, 5132, 0, texBuffers[p.frameIndex]);
                // Each channel times its tint gives 16.16 fixed point: 256 × 256 = 65536, which is
                // full intensity; type 2's blue of 224 gives 0.875.
                gl.glColor4x((int)(p.red * tint[0]), (int)(p.green * tint[1]), (int)(p.blue * tint[2]), p.alpha);
                // 5 is GL_TRIANGLE_STRIP; the four vertices, in the order of baseVerts, form two
                // triangles.
                gl.glDrawArrays(5, 0, 4);

                gl.glPopMatrix();
            }
        }

        gl.glDisableClientState(32888);
        gl.glDisable(3553);
        gl.glDepthMask(true);
    }
}
