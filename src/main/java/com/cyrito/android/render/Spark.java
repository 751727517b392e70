/*
 * Pooled point sparks that scatter around a board position, fall by a fixed amount each update and
 * bounce at height zero. init must run first, because it creates the lists, 100 pooled sparks and
 * a single vertex at the origin. spawn takes up to count sparks from the pool, update moves and
 * fades them and recycles expired ones, and draw renders each live spark as one translated point.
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

final class Spark {
	private static Random rng = new Random();
	private static int[] pointVertex = new int[3];

	private static int randomBelow(final int n) {
		// Reduces a random int modulo n; an n of zero throws ArithmeticException.
		return Math.abs(rng.nextInt()) % n;
	}

	static void init() {
		sparks = new ArrayList();
		pool = new ArrayList();

		for (int t = 0; t < 100; ++t) {
			pool.add(new Spark());
		}

		// a single point at the origin, drawn translated per spark
		final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(12);
		byteBuffer.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuffer.asIntBuffer();

		pointVertex[0] = pointVertex[1] = pointVertex[2] = 0;

		vertexBuffer.put(pointVertex);
		((Buffer) vertexBuffer).position(0);
	}

	static void spawn(final int x, final int y, final int angle, final int shape,
			final boolean useFirstShape, final int count) {
		final int quadrant = angle / 90;
		// useFirstShape forces the offset row of shape 0, whatever shape is passed.
		final int shapeIndex = useFirstShape ? 0 : shape;
		Spark.originX = x + GameBoard.shapes[shapeIndex][quadrant][0];
		Spark.originY = y + GameBoard.shapes[shapeIndex][quadrant][1];

		for (int t = 0; t < count; ++t) {
			// Once the pool runs out the rest of count is skipped, so fewer sparks may appear.
			if (pool.size() != 0) {
				final Spark sparkObj = (Spark) pool.get(0);
				pool.remove(0);
				sparkObj.dead = false;
				// e.g. randomBelow(5) = 2 gives a lifetime of 22 updates.
				final int maxLife = randomBelow(5) + 20;
				sparkObj.life = maxLife;
				sparkObj.maxLife = maxLife;
				// One grey level for all three channels in steps of 512, e.g. 31 << 9 = 15872,
				// about 0.24 in 16.16 fixed point.
				sparkObj.blue = (sparkObj.green = (sparkObj.red = randomBelow(32) << 9));
				sparkObj.posX = Spark.originX + randomBelow(101) - 50.0f;
				sparkObj.posY = Spark.originY + randomBelow(101) - 50.0f;
				sparkObj.height = randomBelow(101) + 50.0f;
				// Half-unit steps, e.g. randomBelow(11) = 8 gives (8 - 5) / 2 = 1.5 per update.
				sparkObj.velX = (randomBelow(11) - 5) / 2.0f;
				sparkObj.velY = (randomBelow(11) - 5) / 2.0f;
				sparkObj.velZ = 0.0f;
				sparks.add(sparkObj);
			}
		}
	}

	static void update() {
		int index = 0;

		while (index < sparks.size()) {
			final Spark sparkObj = (Spark) sparks.get(index);
			// fade out over the last four frames
			sparkObj.alpha = (sparkObj.life < 4 ? sparkObj.life : 4) * 65536 / 4;
			// velZ drops by 1 each update, so a spark spawned at rest starts falling at once.
			sparkObj.velZ -= 1.0f;
			sparkObj.posX += sparkObj.velX;
			sparkObj.posY += sparkObj.velY;
			sparkObj.height += sparkObj.velZ;

			// bounce off the ground, losing energy and randomly flipping direction
			if (sparkObj.height < 0.0f) {
				// e.g. height 0.5 with velZ -3 lands at -2.5, is reflected to 2.5, and velZ
				// becomes 2.25 upward; randomBelow(2) * 2 - 1 picks -1 or 1.
				sparkObj.height = -sparkObj.height;
				sparkObj.velZ *= -0.75f;
				sparkObj.velX *= 0.75f * (randomBelow(2) * 2 - 1);
				sparkObj.velY *= 0.75f * (randomBelow(2) * 2 - 1);
			}

			--sparkObj.life;

			if (sparkObj.life <= 0) {
				sparkObj.dead = true;
			}

			// Removing without advancing index keeps the next spark, shifted into this slot, from
			// being skipped.
			if (sparkObj.dead) {
				pool.add(sparkObj);
				sparks.remove(index);
			} else {
				++index;
			}
		}
	}

	static void draw(final GL11 gl) {
		final Iterator<Spark> iterator = sparks.iterator();

		while (iterator.hasNext()) {
			final Spark sparkObj = iterator.next();

			if (!sparkObj.dead) {
				final float posX = 1.0f * (sparkObj.posX - 200.0f);
				final float posY = -1.0f * (700.0f - sparkObj.posY);
				// Height lifts the point along z above a base of 3.
				final float posZ = 3.0f + sparkObj.height;

				gl.glPushMatrix();
				gl.glTranslatef(posX / 100.0f, (50.0f + posY) / 100.0f,
						posZ / 100.0f);
				gl.glVertexPointer(3, GL11.GL_FIXED, 0, vertexBuffer);
				gl.glColor4x(sparkObj.red, sparkObj.green, sparkObj.blue,
						sparkObj.alpha);
				gl.glDrawArrays(GL11.GL_POINTS, 0, 1);
				gl.glPopMatrix();
			}
		}
	}

	private int red;
	private int green;
	private int blue;
	private int alpha;
	private float posX;
	private float posY;
	private float height;
	private float velX;
	private float velY;
	private float velZ;
	private int life;
	private int maxLife;
	private boolean dead;

	private static List sparks;
	private static List pool;
	private static IntBuffer vertexBuffer;
	private static int originX;
	private static int originY;

}
