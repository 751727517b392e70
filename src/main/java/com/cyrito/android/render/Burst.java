/*
 * Pooled, animated glow quads drawn at game board positions. init fills a fixed pool. spawn moves
 * one burst from the pool to the active list and picks its tint and opacity from the board's
 * state. update advances each burst's frame through one of three size/alpha tables and returns
 * finished bursts to the pool, and draw renders each unfinished active burst as a textured,
 * pulsing quad. All bursts share one vertex buffer and two texture-coordinate buffers, built once
 * in the static initializer, and draw reads the table row that update last left in frame.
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

final class Burst {

	/**
	 * Each call adds ten more bursts to the pool, and the pool size caps how many bursts can be
	 * active at once; tintSet is the first index into tints, which holds two sets.
	 */
	static void init(final int tintSet) {
		burstTintSet = tintSet;

		for (int t = 0; t < 10; ++t) {
			pool.add(new Burst());
		}
	}

	static void spawn(final GameBoard board, final boolean fullSize) {
		// With the pool empty the request is dropped rather than growing the pool.
		if (pool.size() == 0)
			return;

		// an unselected board keeps only one burst: retire the previous one
		if (!board.selected) {
			final Iterator iterator = active.iterator();

			while (iterator.hasNext()) {
				final Burst burstObj = (Burst) iterator.next();

				if (burstObj.board == board) {
					// Only marked here; update moves it back to the pool, and draw skips it
					// meanwhile.
					burstObj.done = true;
					break;
				}
			}
		}

		// Takes the first pooled burst; angle and spin are not reset below, so a reused burst
		// continues from its previous pulse phase.
		final Burst burstObj2 = (Burst) pool.get(0);
		pool.remove(0);
		burstObj2.selected = board.selected;
		burstObj2.step = 0;
		burstObj2.board = board;
		burstObj2.done = false;
		final int shape = board.shape;

		if (burstObj2.selected) {
			// 16.16 fixed point: 65536 is full white and 61440 is 0.9375 opacity, and selected
			// boards always draw at full size.
			burstObj2.tintR = burstObj2.tintG = burstObj2.tintB = 65536;
			burstObj2.alphaScale = 61440;
			burstObj2.fullSize = true;
		} else {
			burstObj2.fullSize = fullSize;

			if (board.phase == 2) {
				// Phase 2 boards get a dim blue tint, 23040 / 65536 ≈ 0.35, at half opacity.
				burstObj2.tintR = burstObj2.tintG = 0;
				burstObj2.tintB = 23040;
				burstObj2.alphaScale = 32768;
			} else {
				// Table entries run 0..255, and shifting by 8 turns them into 16.16 fixed point,
				// e.g. 255 << 8 = 65280, just under 1.0; shape picks one of the four rows of the
				// chosen set.
				burstObj2.tintR = Burst.tints[Burst.burstTintSet][shape][0] << 8;
				burstObj2.tintG = Burst.tints[Burst.burstTintSet][shape][1] << 8;
				burstObj2.tintB = Burst.tints[Burst.burstTintSet][shape][2] << 8;
				burstObj2.alphaScale = 45875;
			}
		}

		// frame starts at the first table row for every kind of burst.
		burstObj2.frame = 0;
		Burst.active.add(burstObj2);
	}

	static void update() {
		int index = 0;

		while (index < active.size()) {
			final Burst burstObj = (Burst) active.get(index);
			++burstObj.age;

			if (burstObj.selected) {
				++burstObj.frame;

				// Selected bursts play selectedTable once: frames 0 to 10 are used, and the
				// increment to 11 marks the burst done.
				if (selectedTable.length <= burstObj.frame) {
					burstObj.done = true;
				}
			} else {
				// step 0: grow in, step 1: hold while the board can rotate, step 2: shrink out
				switch (burstObj.step) {
				case 0: {
					// A misplaced board grows one row per update and others two, e.g. 0, 2, 4, 6,
					// 8 takes four updates; reaching the table length switches to step 1 in the
					// same update, so draw never reads growTable past its end.
					if (burstObj.board.misplaced) {
						++burstObj.frame;
					} else {
						burstObj.frame += 2;
					}

					if (growTable.length <= burstObj.frame) {
						++burstObj.step;
					}
					break;
				}
				case 1: {
					// Resetting frame here makes the shrink start at shrinkTable's first row.
					if (!burstObj.board.misplaced) {
						burstObj.frame = 0;
						++burstObj.step;
					}
					break;
				}
				case 2: {
					// Pre-increment: the burst is marked done as soon as frame reaches the last
					// row index, 3.
					if (++burstObj.frame == Burst.shrinkTable.length - 1) {
						burstObj.done = true;
					}
					break;
				}
				}
			}

			// Removing at index without advancing it keeps the next burst, which shifts into this
			// slot, from being skipped.
			if (burstObj.done) {
				Burst.pool.add(burstObj);
				Burst.active.remove(index);
			} else {
				++index;
			}
		}
	}

	static void draw(final GL11 gl) {
		// Depth writes stay off while the translucent quads are drawn; each state change made here
		// is undone in reverse at the end.
		gl.glDepthMask(false);
		gl.glDisable(2929);
		gl.glEnableClientState(32888);
		gl.glEnable(3553);
		final Iterator<Burst> iterator = active.iterator();

		while (iterator.hasNext()) {
			final Burst burstObj = iterator.next();

			// Bursts that spawn marked done but that update has not yet recycled are skipped.
			if (!burstObj.done) {
				// Board coordinates map to GL units at 100 per unit, with x offset by 200 and y
				// flipped about 700; e.g. posX 300 with drawX 0 gives 100, which becomes a
				// translation of 1.0.
				final float x = 1.0f * (burstObj.board.posX - 200)
						+ burstObj.board.drawX;
				final float y = -1.0f * (700 - burstObj.board.posY)
						+ burstObj.board.drawY;
				final float z = 173.0f + burstObj.board.depth;
				int alpha;
				float size;

				if (!burstObj.selected) {
					// spin eases down by 4 per frame to a floor of 10 while the board is at rest
					// and rises to a cap of 40 otherwise; only unselected bursts advance angle.
					if (burstObj.board.atRest()) {
						burstObj.spin -= 4.0f;

						if (burstObj.spin < 10.0f) {
							burstObj.spin = 10.0f;
						}
					} else {
						burstObj.spin += 4.0f;

						if (40.0f < burstObj.spin) {
							burstObj.spin = 40.0f;
						}
					}

					burstObj.angle += burstObj.spin;
				}

				gl.glPushMatrix();
				gl.glTranslatef(x / 100.0f, (y + 50.0f) / 100.0f,
						z / 100.0f);
				gl.glRotatef(180 - burstObj.board.rotation, 0.0f, 0.0f, 1.0f);
				gl.glPushMatrix();
				// pulse swings between 1.15 and 1.45 as angle turns and multiplies the table size.
				final float pulse = 1.3f + (float) (Math.sin(
						burstObj.angle % 360.0f * 3.141592653589793 / 180.0) * 0.15000000596046448);
				if (burstObj.selected) {
					size = Burst.selectedTable[burstObj.frame][0];
					// Table alpha is out of 256, e.g. 61440 * 0 / 256 = 0 on the first selected
					// frame, fading in to 61440 * 244 / 256 = 58560.
					alpha = burstObj.alphaScale
							* Burst.selectedTable[burstObj.frame][1] / 256;
				} else {
					switch (burstObj.step) {
					case 0:
						size = Burst.growTable[burstObj.frame][0];
						alpha = burstObj.alphaScale
								* Burst.growTable[burstObj.frame][1] / 256;
						break;
					case 1:
						// During the hold the quad stays at 100 percent and at the opacity chosen
						// at spawn.
						size = 100.0f;
						alpha = burstObj.alphaScale;
						break;
					default:
						size = Burst.shrinkTable[burstObj.frame][0];
						alpha = burstObj.alphaScale
								* Burst.shrinkTable[burstObj.frame][1] / 256;
						break;
					}

					// Bursts not spawned at full size draw at 40 percent alpha, e.g. 45875 * 32 /
					// 256 = 5734 on the first grow frame becomes 2293.
					if (!burstObj.fullSize) {
						alpha = alpha * 4 / 10;
					}
				}
				// size is a percentage of the 100-unit quad, e.g. growTable's first row, 228, at
				// pulse 1.3 scales by 2.964.
				gl.glScalef(size / 100.0f * pulse, size / 100.0f * pulse, 1.0f);
				gl.glVertexPointer(3, GL11.GL_FIXED, 0, vertexBuffer);

				// Selected bursts sample the second atlas rect, others the first.
				if (burstObj.selected) {
					gl.glTexCoordPointer(2, GL11.GL_FIXED, 0,
							uvBuffers[1]);
				} else {
					gl.glTexCoordPointer(2, GL11.GL_FIXED, 0,
							uvBuffers[0]);
				}

				gl.glColor4x(burstObj.tintR, burstObj.tintG, burstObj.tintB,
						alpha);
				gl.glDrawArrays(5, 0, 4);
				gl.glPopMatrix();
				gl.glPopMatrix();
			}
		}

		gl.glDisableClientState(32888);
		gl.glDisable(3553);
		gl.glEnable(2929);
		gl.glDepthMask(true);
	}

	private static int burstTintSet;
	/**
	 * Bursts being animated; spawn and update move each burst between this list and pool, so it
	 * sits in exactly one of them.
	 */
	private static List active = new ArrayList();
	private static List pool = new ArrayList();
	private static int[] vertexScratch = new int[12];
	private static int[][] uvScratch = new int[2][8];
	private static int[][] rects;
	private static float[] unitVerts;
	private static int[] rectSizes;
	private static IntBuffer vertexBuffer;
	private static IntBuffer[] uvBuffers;
	private static int[][] growTable;
	private static int[][] shrinkTable;
	private static int[][] selectedTable;
	private static int[][][] tints;
	private boolean selected;
	private boolean done;
	private int step;
	/**
	 * Row index into the table chosen by selected and step; not read during step 1.
	 */
	private int frame;
	/**
	 * Peak opacity in 16.16 fixed point, multiplied by the table alpha out of 256.
	 */
	private int alphaScale;
	private boolean fullSize;
	private int tintR;
	private int tintG;
	private int tintB;
	private float angle;
	/**
	 * Degrees added to angle on each draw, clamped to 10..40 after each change.
	 */
	private float spin;
	private GameBoard board;
	private int age;

	static {
		new Random();
		// Two 100-pixel squares on the texture atlas, given as left, top, width, height.
		Burst.rects = new int[][] { { 919, 635, 100, 100 },
				{ 919, 735, 100, 100 } };
		Burst.unitVerts = new float[] { 1.0f, 1.0f, 0.0f, -1.0f, 1.0f, 0.0f,
				1.0f, -1.0f, 0.0f, -1.0f, -1.0f, 0.0f };
		Burst.rectSizes = new int[] { 100, 100 };
		// { size percent, alpha out of 256 } per animation frame
		Burst.growTable = new int[][] { { 228, 32 }, { 196, 64 },
				{ 164, 96 }, { 132, 128 }, { 116, 160 }, { 108, 192 },
				{ 104, 224 }, { 102, 240 } };
		Burst.shrinkTable = new int[][] { { 96, 240 }, { 84, 192 }, { 68, 128 }, { 36, 16 } };
		Burst.selectedTable = new int[][] { { 164, 0 }, { 132, 64 },
				{ 116, 128 }, { 108, 192 }, { 104, 244 }, { 102, 244 },
				{ 100, 244 }, { 92, 244 }, { 84, 192 }, { 68, 128 },
				{ 36, 16 } };
		Burst.tints = new int[][][] {
				{ { 255, 255, 255 }, { 173, 0, 63 }, { 0, 102, 98 },
						{ 217, 134, 0 } },
				{ { 255, 255, 255 }, { 255, 84, 170 }, { 192, 255, 0 },
						{ 255, 196, 0 } } };
		// 48 bytes hold twelve ints: x, y, z for each of the four corners.
		final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(48);
		byteBuffer.order(ByteOrder.nativeOrder());
		Burst.vertexBuffer = byteBuffer.asIntBuffer();

		// quad corners in 16.16 fixed point
		for (int t = 0; t < 12; t += 3) {
			// Each corner is ±1 * 100 / 2 / 100 = ±0.5, i.e. ±32768, so the quad is one GL unit
			// wide before scaling.
			Burst.vertexScratch[t] = (int) (Burst.unitVerts[t] * Burst.rectSizes[0] / 2.0f * 65536.0f / 100.0f);
			Burst.vertexScratch[t + 1] = (int) (Burst.unitVerts[t + 1]
					* Burst.rectSizes[1] / 2.0f * 65536.0f / 100.0f);
			Burst.vertexScratch[t + 2] = 0;
		}

		// put advances the buffer position, so it is reset to 0 for GL to read from the first
		// vertex.
		Burst.vertexBuffer.put(Burst.vertexScratch);
		((Buffer) Burst.vertexBuffer).position(0);
		Burst.uvBuffers = new IntBuffer[2];

		// texture coordinates of each rect on a 1024 px atlas, in 16.16 fixed point
		for (int i = 0; i < 2; ++i) {
			// GL reads from direct buffers in native byte order; 32 bytes hold the eight texture
			// ints.
			final ByteBuffer byteBuffer2 = ByteBuffer.allocateDirect(32);
			byteBuffer2.order(ByteOrder.nativeOrder());
			Burst.uvBuffers[i] = byteBuffer2.asIntBuffer();
			final float left = Burst.rects[i][0];
			final float top = Burst.rects[i][1];
			final float width = Burst.rects[i][2];
			final float height = Burst.rects[i][3];
			final float centerX = width / 2.0f + left;
			final float centerY = top + height / 2.0f;
			final float halfWidth = width / 2.0f;
			final float halfHeight = height / 2.0f;
			int vertexIndex = 0;

			for (int j = 0; j < 8; j += 2) {
				// For rect 0's first corner (1, 1): u = (50 + 969) / 1024 * 65536 = 65216 and v =
				// (685 - 50) / 1024 * 65536 = 40640; v subtracts because a positive unit y maps to
				// the rect's top row.
				Burst.uvScratch[i][j] = (int) ((Burst.unitVerts[vertexIndex] * halfWidth + centerX)
						/ 1024.0f * 65536.0f);
				Burst.uvScratch[i][j + 1] = (int) ((centerY - Burst.unitVerts[vertexIndex + 1]
						* halfHeight)
						/ 1024.0f * 65536.0f);
				vertexIndex += 3;
			}

			Burst.uvBuffers[i].put(Burst.uvScratch[i]);
			((Buffer) Burst.uvBuffers[i]).position(0);
		}
	}
}
