/*
 * Pooled, short-lived dust quads scattered between a start point and a target point taken from the
 * board shape tables. init must run first, because it creates the lists, fills a pool of 100 and
 * builds the shared quad and texture buffers. setTarget fixes the end point and spawn sets the
 * start point, then places one particle at a random spot between them with a lifetime set by the
 * block's stepping mode. update fades particles and recycles expired ones, and draw renders each
 * live particle as a tilted quad. The highlight flag affects only particles spawned while it is
 * set.
 */
package com.cyrito.android.render;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

final class Dust {
	private static Random rng = new Random();
	private static int[] vertexScratch = new int[12];
	private static int[] uvScratch = new int[8];
	private static int[] rect = new int[] { 750, 310, 24, 48 };
	private static float[] unitVerts = new float[] { 1.0f, 1.0f, 0.0f, -1.0f,
			1.0f, 0.0f, 1.0f, -1.0f, 0.0f, -1.0f, -1.0f, 0.0f };
	private static int[] sizes = new int[] { 24, 48 };

	private static int randomBelow(final int n) {
		// Reduces a random int modulo n; an n of zero throws ArithmeticException.
		return Math.abs(rng.nextInt()) % n;
	}

	static void init() {
		// The lists are replaced on each call, so earlier particles are dropped rather than
		// returned to the pool.
		Dust.active = new ArrayList();
		Dust.pool = new ArrayList();

		for (int t = 0; t < 100; ++t) {
			Dust.pool.add(new Dust());
		}

		buildBuffers();
	}

	static void setHighlight(final boolean dustHighlight) {
		Dust.highlight = dustHighlight;
	}

	static void clearHighlight() {
		Dust.highlight = false;
	}

	static void setTarget(final int x, final int y, final int shape, final int angle) {
		// angle / 90 picks one of four offset rows, e.g. 270 gives row 3; the end point stays
		// until the next call.
		final int quadrant = angle / 90;
		Dust.endX = x + GameBoard.shapes[shape][quadrant][0];
		Dust.endY = y + GameBoard.shapes[shape][quadrant][1];
	}

	/**
	 * Start and end are updated even when the pool is empty; spawnShape selects the shapes row.
	 */
	static void spawn(final GameBoard block, final int x, final int y,
			final int spawnAngle, final int spawnKind, final int spawnShape) {
		final int quadrant = spawnAngle / 90;
		Dust.spawnAngle = spawnAngle;
		Dust.spawnShape = spawnShape;
		Dust.spawnKind = spawnKind;
		Dust.startX = x + GameBoard.shapes[spawnShape][quadrant][0];
		Dust.startY = y + GameBoard.shapes[spawnShape][quadrant][1];

		if (Dust.pool.size() == 0)
			return;

		final Dust dustObj = (Dust) Dust.pool.get(0);
		Dust.pool.remove(0);
		// Each spawn takes the block's counter and advances it, and the parity of this id decides
		// the side offset and the tilt below.
		dustObj.id = block.index;
		++block.index;
		dustObj.dead = false;

		// Lifetime in frames: 4 when autoStep and fastForward, 10 when autoStep only, 15 otherwise.
		if (block.autoStep) {
			if (GameBoard.fastForward) {
				dustObj.life = 4;
			} else {
				dustObj.life = 10;
			}
		} else {
			dustObj.life = 15;
		}

		// 24576 is 0.375 in 16.16 fixed point; draw passes zero green and blue, so unhighlighted
		// dust is black.
		if (Dust.highlight) {
			// Highlighted dust is drawn red.
			dustObj.red = 24576;
			dustObj.fadeA = (dustObj.fadeB = 0);
		} else {
			dustObj.red = 0;
			dustObj.fadeA = (dustObj.fadeB = 0);
		}

		dustObj.angleBase = Dust.spawnAngle;
		dustObj.shape = Dust.spawnShape;
		dustObj.kind = Dust.spawnKind;
		int posX;
		int posY;

		// random point between the start and the target
		if (Dust.startX != Dust.endX) {
			// Inclusive range: e.g. start 10 and end 14 give 10 + randomBelow(5), so either
			// endpoint can be hit.
			posX = (Dust.startX < Dust.endX) ? (Dust.startX + randomBelow(1 + Dust.endX - Dust.startX))
					: (Dust.endX + randomBelow(1 + Dust.startX - Dust.endX));
		} else {
			posX = Dust.startX;
		}

		if (Dust.startY != Dust.endY) {
			posY = (Dust.startY < Dust.endY) ? (Dust.startY + randomBelow(1 + Dust.endY - Dust.startY))
					: (Dust.endY + randomBelow(1 + Dust.startY - Dust.endY));
		} else {
			posY = Dust.startY;
		}

		// alternate left and right side by id
		dustObj.offX = (dustObj.id & 0x1) * 30 - 15;
		dustObj.offY = -8;
		// Jitter of randomBelow(7) - 3 across and randomBelow(5) - 2 down, e.g. a draw of 6 shifts
		// x by +3.
		dustObj.posX = posX + randomBelow(7) - 3;
		dustObj.posY = randomBelow(5) + posY - 2;
		dustObj.spin = 0;

		// Shape 0, or a kind other than -1, 0 and 2, gets the wider tilt, e.g. with randomBelow(7)
		// = 3 an even id gives 3 - 20 - 3 = -20 and an odd id 20; the narrow case gives e.g. 2 - 8
		// - 2 = -8 or 8.
		if (dustObj.shape == 0
				|| (dustObj.kind != -1 && dustObj.kind != 0 && dustObj.kind != 2)) {
			if ((dustObj.id & 0x1) == 0) {
				dustObj.tiltOffset = randomBelow(7) - 20 - 3;
			} else {
				dustObj.tiltOffset = randomBelow(7) + 20 - 3;
			}
		} else if ((dustObj.id & 0x1) == 0) {
			dustObj.tiltOffset = randomBelow(5) - 8 - 2;
		} else {
			dustObj.tiltOffset = randomBelow(5) + 8 - 2;
		}

		Dust.active.add(dustObj);
	}

	static void update() {
		int index = 0;

		while (index < Dust.active.size()) {
			final Dust dustObj = (Dust) Dust.active.get(index);
			// fade out over the last three frames
			dustObj.alpha = (dustObj.life < 3 ? dustObj.life : 3) * 40960 / 3;
			// The alpha above uses life before this decrement: life 15 gives 3 * 40960 / 3 =
			// 40960, life 2 gives 27306 and life 1 gives 13653.
			--dustObj.life;

			if (dustObj.life <= 0) {
				dustObj.dead = true;
			}

			// Removing without advancing index keeps the shifted next particle from being skipped;
			// particles that clearAll marked are recycled here too.
			if (dustObj.dead) {
				Dust.pool.add(dustObj);
				Dust.active.remove(index);
			} else {
				++index;
			}
		}
	}

	static void clearAll() {
		// Only marks particles; they stay active until the next update moves them to the pool, and
		// draw skips them meanwhile.
		for (final Dust dustObj : (List<Dust>) Dust.active) {
			dustObj.dead = true;
		}
	}

	private static void buildBuffers() {
		// 48 bytes hold the 12 vertex ints and 32 bytes the 8 texture ints, in native order as GL
		// expects for direct buffers.
		final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(48);
		byteBuffer.order(ByteOrder.nativeOrder());
		Dust.vertexBuffer = byteBuffer.asIntBuffer();
		final ByteBuffer byteBuffer2 = ByteBuffer.allocateDirect(32);
		byteBuffer2.order(ByteOrder.nativeOrder());
		Dust.uvBuffer = byteBuffer2.asIntBuffer();

		// quad corners in 16.16 fixed point
		for (int t = 0; t < 12; t += 3) {
			// Half of 24 by 48 pixels at 100 per GL unit: x = ±0.12 * 65536 = ±7864 and y = ±0.24
			// * 65536 = ±15728.
			Dust.vertexScratch[t] = (int) (Dust.unitVerts[t] * Dust.sizes[0]
					/ 2.0f * 65536.0f / 100.0f);
			Dust.vertexScratch[t + 1] = (int) (Dust.unitVerts[t + 1]
					* Dust.sizes[1] / 2.0f * 65536.0f / 100.0f);
			Dust.vertexScratch[t + 2] = 0;
		}

		Dust.vertexBuffer.put(Dust.vertexScratch);
		((Buffer) Dust.vertexBuffer).position(0);
		// texture coordinates of the rect on a 1024 px atlas, in 16.16 fixed point
		final float left = Dust.rect[0];
		final float top = Dust.rect[1];
		final float width = Dust.rect[2];
		final float height = Dust.rect[3];
		final float centerX = width / 2.0f + left;
		final float centerY = top + height / 2.0f;
		final float halfWidth = width / 2.0f;
		final float halfHeight = height / 2.0f;
		int vertexIndex = 0;

		for (int j = 0; j < 8; j += 2) {
			// First corner (1, 1): u = (12 + 762) / 1024 * 65536 = 49536 and v = (334 - 24) / 1024
			// * 65536 = 19840, the rect's top edge.
			Dust.uvScratch[j] = (int) ((Dust.unitVerts[vertexIndex] * halfWidth + centerX)
					/ 1024.0f * 65536.0f);
			Dust.uvScratch[j + 1] = (int) ((centerY - Dust.unitVerts[vertexIndex + 1] * halfHeight)
					/ 1024.0f * 65536.0f);
			vertexIndex += 3;
		}

		Dust.uvBuffer.put(Dust.uvScratch);
		((Buffer) Dust.uvBuffer).position(0);
	}

	static void draw(final GL11 gl) {
		gl.glDepthMask(false);
		gl.glEnableClientState(32888);
		gl.glEnable(3553);
		final Iterator<Dust> iterator = Dust.active.iterator();

		while (iterator.hasNext()) {
			final Dust dustObj = iterator.next();

			if (!dustObj.dead) {
				final float x = 1.0f * (dustObj.posX - 200);
				final float y = -1.0f * (700 - dustObj.posY);
				gl.glPushMatrix();
				// Uses a fixed small z of 0.03 rather than any board depth.
				gl.glTranslatef(x / 100.0f, (y + 50.0f) / 100.0f, 0.03f);
				// Rotating before the second translate makes the side offset, offX ±15 and offY
				// -8, follow the particle's angle plus tilt.
				gl.glRotatef(180 - dustObj.angleBase + dustObj.tiltOffset,
						0.0f, 0.0f, 1.0f);
				gl.glTranslatef(dustObj.offX / 100.0f, dustObj.offY / 100.0f,
						0.0f);
				// Shrinks the 24 by 48 quad to 80 percent.
				gl.glScalef(0.8f, 0.8f, 1.0f);
				gl.glVertexPointer(3, GL11.GL_FIXED, 0, Dust.vertexBuffer);
				gl.glTexCoordPointer(2, GL11.GL_FIXED, 0, Dust.uvBuffer);
				gl.glColor4x(dustObj.red, 0, 0, dustObj.alpha);
				gl.glDrawArrays(5, 0, 4);
				gl.glPopMatrix();
			}
		}

		gl.glDisableClientState(32888);
		gl.glDisable(3553);
		gl.glDepthMask(true);
	}

	private static IntBuffer vertexBuffer;
	private static IntBuffer uvBuffer;
	private static List active;
	private static List pool;
	/**
	 * Target point that setTarget stores and every later spawn reads.
	 */
	private static int endY;
	private static int endX;
	/**
	 * Start point that each spawn call recomputes, even when the pool is empty.
	 */
	private static int startY;
	private static int startX;
	private static int spawnAngle;
	private static int spawnShape;
	private static int spawnKind;
	private static boolean highlight;
	private int red;
	private int fadeA;
	private int fadeB;
	private int alpha;
	private int posX;
	private int posY;
	private int spin;
	/**
	 * Updates left to live, decremented once per update until it reaches 0.
	 */
	private int life;
	private boolean dead;
	private int offX;
	private int offY;
	private int tiltOffset;
	private int id;
	/**
	 * spawnAngle at the time of the spawn, used as the base of the draw rotation.
	 */
	private int angleBase;
	private int shape;
	private int kind;

}
