/*
 * Builds one fixed-point line-strip mesh for each collisionBoxes entry and draws them all as
 * outlines. createMeshes must run once and setup must have run before draw, which reads the GL
 * context, view matrix and alpha from the static fields setup fills.
 */
package com.cyrito.android.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL11;

final class ShapeMesh implements BodyTables {
	private int numVerts;

	private IntBuffer vertexBuffer;

	private static GL11 gg;

	private static float[] viewMatrix;

	private static int colorR;
	private static int colorG;
	private static int colorB;
	private static int colorA;
	private static ShapeMesh[] meshes;

	/**
	 * Staging array with room for 100 vertices, reused by every constructor call.
	 */
	private static int[] vertexScratch = new int[3 * 100];

	private ShapeMesh(int[] hitboxVerts) {
		this.numVerts = hitboxVerts.length / 3;
		ByteBuffer vertBufTmp = ByteBuffer.allocateDirect(4 * numVerts * 3);
		vertBufTmp.order(ByteOrder.nativeOrder());
		vertexBuffer = vertBufTmp.asIntBuffer();

		for (int i = 0; i < numVerts; i++) {
			// Centers on (250, 400), scales by 1/100 and converts to 16.16 fixed point: x = 350
			// becomes 100 * 65536 / 100 = 65536, which is 1.0.
			vertexScratch[3 * i] = (int) ((hitboxVerts[3 * i] - 250.0F) * 65536.0F / 100.0F);
			vertexScratch[3 * i + 1] = (int) ((hitboxVerts[3 * i + 1] - 400.0F) * 65536.0F / 100.0F);
			vertexScratch[3 * i + 2] = (int) (hitboxVerts[3 * i + 2] * 65536.0F / 100.0F);
		}

		vertexBuffer.put(vertexScratch, 0, numVerts * 3);
		// Rewinds so glVertexPointer reads from the first vertex.
		vertexBuffer.position(0);
	}

	static void createMeshes() {
		meshes = new ShapeMesh[collisionBoxes.length];
		for (int i = 0; i < meshes.length; i++) {
			meshes[i] = new ShapeMesh(collisionBoxes[i]);
		}
	}

	static void setup(GL11 gl, float[] matrix, int pw, int sw, int i, int alpha) {
		gg = gl;

		viewMatrix = matrix;

		colorR = 0;
		colorG = 0;
		colorB = 0;
		colorA = alpha;
	}

	static void draw(float dy) {
		gg.glPushMatrix();
		// Replaces the current matrix with the stored view matrix, so the caller's transform is
		// ignored until the pop.
		gg.glLoadMatrixf(viewMatrix, 0);
		gg.glTranslatef(0, dy, 0);
		gg.glColor4x(colorR, colorG, colorB, colorA);

		for (int i = 0; i < meshes.length; i++) {
			ShapeMesh s = meshes[i];
			gg.glVertexPointer(3, GL11.GL_FIXED, 0, s.vertexBuffer);
			gg.glDrawArrays(GL11.GL_LINE_STRIP, 0, s.numVerts);
		}
		gg.glPopMatrix();
	}
}
