/*
 * Keeps a pool of 40 smoke objects and a list of active ones. update counts each active one's ttl
 * down and moves it back to the pool when the ttl reaches zero. render issues draw calls per
 * active entry with depth testing and depth writes switched off, restoring both afterwards.
 */
package com.cyrito.android.render;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

final class Smoke
{
    private boolean dead;
    /**
     * Ticks remaining; update marks the entry dead once it drops to 0 or below.
     */
    private int ttl;
    private static List active;
    private static List pool;
    private static Random rng = new Random();

    /**
     * Must run before update or render, since both iterate active.
     */
    static void init()
    {
        active = new ArrayList();
        pool = new ArrayList();
        for(int i = 0; i < 40; i++)
            pool.add(new Smoke());
    }

    static void update()
    {
        int i = 0;
        while(i < active.size())
        {
            Smoke s = (Smoke)active.get(i);

            s.ttl--;
            if(s.ttl <= 0)
                s.dead = true;

            if(s.dead)
            {
                pool.add(s);
                // remove(i) shifts the next entry into slot i, so i advances only when nothing was
                // removed.
                active.remove(i);
            }
            else
                i++;
        }
    }

    static void render(GL11 gl)
    {
        // 2929 is GL_DEPTH_TEST; with it and depth writes off, these draws neither test against
        // nor change the depth buffer.
        gl.glDepthMask(false);
        gl.glDisable(2929);

        Iterator iter = active.iterator();
        while(iter.hasNext())
        {
            Smoke s = (Smoke)iter.next();
            if(!s.dead)
            {
                gl.glPushMatrix();

                gl.glTranslatef(-2F, -6.5F, 1.73F);
                gl.glRotatef(180F, 0.0F, 0.0F, 1.0F);
                gl.glScalef(0.0F, 0.0F, 1.0F);
                gl.glVertexPointer(3, 5132, 0, null);
                gl.glColor4x(0, 0, 0, 0);
                gl.glDrawArrays(6, 0, 0);
                gl.glColor4x(0, 0, 0, 0);
                gl.glVertexPointer(3, 5132, 0, null);
                gl.glDrawArrays(2, 0, 0);

                gl.glPopMatrix();
            }
        }

        gl.glEnable(2929);
        gl.glDepthMask(true);
    }
}
