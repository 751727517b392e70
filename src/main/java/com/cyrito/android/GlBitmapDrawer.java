/*
 * Renders one frame. With the camera flag set, it paints a white 480-wide area and a centred
 * bitmap into BitmapStore.largeCanvas, re-uploads largeBitmap to the given texture and draws it as
 * a scaled, rotated textured quad. Otherwise it hands the frame to the renderer in
 * Globals.renderer and returns that renderer's result; the camera branch returns maxed unchanged.
 * The two direct float buffers are reused on every call.
 */
package com.cyrito.android;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.opengl.GLU;
import android.opengl.GLUtils;

import com.cyrito.android.render.AppHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class GlBitmapDrawer {
	private static FloatBuffer vertexBuffer;
	private static FloatBuffer texCoordBuffer;

	static {
		// 24 floats of 4 bytes give 96 bytes, more than the 12 vertex floats used; the 8-float
		// texture buffer fits the four UV pairs exactly. Native byte order lets GL read the floats
		// directly.
		ByteBuffer buffer = ByteBuffer.allocateDirect(24 * Float.SIZE / Byte.SIZE);
		buffer.order(ByteOrder.nativeOrder());
		vertexBuffer = buffer.asFloatBuffer();

		buffer = ByteBuffer.allocateDirect(8 * Float.SIZE / Byte.SIZE);
		buffer.order(ByteOrder.nativeOrder());
		texCoordBuffer = buffer.asFloatBuffer();
	}

	static boolean drawFrame(GL11 gl, int textureId, int height, int width, int canvasWidth, int canvasHeight, float angle,
							 float scaleX, float scaleY, Bitmap bitmap, boolean isCameraActive, boolean maxed) {
		if (isCameraActive) {
			// clear the backbuffer
			gl.glClear(GL11.GL_DEPTH_BUFFER_BIT);
			gl.glClear(GL11.GL_COLOR_BUFFER_BIT);

			// draw bitmap on largeCanvas
			Paint paint = new Paint();
			paint.setColor(0xffffffff);
			// Row count of the drawn area, scaled by width/height: width 720 and height 1280 give
			// 480*720/1280 = 270 rows, with integer division truncating.
			int canvasHeightCorrected = (480 * width / height);

			BitmapStore.largeCanvas.clipRect(new Rect(0, 0, BitmapStore.largeCanvas.getWidth(), BitmapStore.largeCanvas.getHeight()), Region.Op.REPLACE);
			BitmapStore.largeCanvas.drawRect(new Rect(0, 0, 480, canvasHeightCorrected), paint);

			// center the bitmap
			int xx = (480 - bitmap.getWidth()) / 2;
			// A 200-pixel-wide bitmap gets xx = (480-200)/2 = 140; a bitmap larger than the area
			// gets a negative offset and is cropped.
			int yy = (canvasHeightCorrected - bitmap.getHeight()) / 2;

			BitmapStore.largeCanvas.drawBitmap(bitmap, xx, yy, null);

			gl.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
			GLUtils.texImage2D(GL11.GL_TEXTURE_2D, 0, BitmapStore.largeBitmap, 0);

			// DEFAULTS
			float[] verticesLarge = { 1.0f, 1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f, -1.0f, -1.0f, 0.0f };
			float[] textureCoordsLarge = { 0.46875f, 0.0f, 0.0f, 0.0f, 0.46875f, 0.72265625f, 0.0f, 0.72265625f };

			// BITMAP
			if (isCameraActive) {
				float widthRatio = (float) width / height;
				float heightRatio = (float) width / height;

				// Samples only the drawn part of the 1024-pixel texture: 480/1024 = 0.46875
				// across, and in the 720x1280 example 480*0.5625/1024 = 270/1024 down, matching
				// the 270 rows painted above.
				textureCoordsLarge = new float[] { 480.0f / 1024, 0, 0, 0, 480.0f / 1024, (480 * heightRatio) / 1024, 0, (480 * widthRatio) / 1024 };
			}

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			// draw big square
			gl.glEnable(GL11.GL_BLEND);
			gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			gl.glEnable(GL11.GL_TEXTURE_2D);
			gl.glActiveTexture(GL11.GL_TEXTURE0);
			gl.glBindTexture(GL11.GL_TEXTURE_2D, textureId);

			GLU.gluLookAt(gl, 0, 0, 2, 0, 0, 0, 0, 1, 0);

			// Set the matrix mode
			gl.glMatrixMode(GL11.GL_MODELVIEW);
			gl.glLoadIdentity();

			gl.glPushMatrix();

			float scaleYY = isCameraActive ? 2.0f : 2.0f * canvasHeight / width;
			float scaleXX = isCameraActive ? 2.0f * height / width : 2.0f * height / width * canvasWidth / height;

			gl.glTranslatef(0.0f, isCameraActive ? 0.0f : 2.0f * (1.0f - (float) canvasHeight / width), 0.0f);
			gl.glRotatef(angle, 0, 1, 0);

			gl.glScalef(scaleXX, scaleYY, 1.0f);

			gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);

			vertexBuffer.put(verticesLarge);
			// put advances the position, so resetting it to 0 hands GL the data from the start and
			// lets the next frame's put overwrite the same slots; without the reset the exactly
			// sized texture buffer would overflow on the second call.
			vertexBuffer.position(0);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

			texCoordBuffer.put(textureCoordsLarge);
			texCoordBuffer.position(0);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

			gl.glPopMatrix(); // back to world space
		} else {
			maxed = ((AppHolder) Globals.renderer).renderFrame(gl, canvasWidth, canvasHeight, maxed);
		}

		return maxed;
	}
}
