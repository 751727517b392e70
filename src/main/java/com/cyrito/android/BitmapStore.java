/*
 * Holds seven ARGB_8888 bitmaps, each paired with a Canvas that draws into it. They are allocated
 * once when the class initializes and uploaded as OpenGL ES textures by createTextures. Callers
 * draw into a canvas and then re-upload its bitmap to the matching texture, so the bitmaps,
 * canvases and textureIds are shared mutable state. createTextures needs a current GL context.
 * loadBitmap needs the context field to be assigned before its first call.
 */
package com.cyrito.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class BitmapStore {
	public static Bitmap largeBitmap;
	public static Canvas largeCanvas;
	public static Bitmap smallBitmap1;
	public static Canvas smallCanvas1;
	/**
	 * Filled by createTextures, where index N is the texture bound on texture unit N: [0]
	 * largeBitmap, [1] smallBitmap1, [2] smallBitmap2, [3] largeBitmap2, [4] to [6] mediumBitmap1
	 * to mediumBitmap3.
	 */
	public static int[] textureIds;
	public static Bitmap smallBitmap2;
	public static Canvas smallCanvas2;

	public static Bitmap largeBitmap2;
	public static Canvas largeCanvas2;
	public static Bitmap mediumBitmap1;
	public static Canvas mediumCanvas1;
	public static Bitmap mediumBitmap2;
	public static Canvas mediumCanvas2;
	public static Bitmap mediumBitmap3;
	public static Canvas mediumCanvas3;

	static { // Bitmaps
		// ARGB_8888 takes 4 bytes per pixel, so each 1024x1024 bitmap holds 4 MiB, each 512x512
		// holds 1 MiB and each 256x256 holds 256 KiB, which comes to 11.5 MiB for all seven.
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;

		if (largeBitmap == null)
			largeBitmap = Bitmap.createBitmap(1024, 1024, conf);

		largeCanvas = new Canvas(largeBitmap);

		if (smallBitmap1 == null)
			smallBitmap1 = Bitmap.createBitmap(256, 256, conf);

		smallCanvas1 = new Canvas(smallBitmap1);

		if (smallBitmap2 == null)
			smallBitmap2 = Bitmap.createBitmap(256, 256, conf);

		smallCanvas2 = new Canvas(smallBitmap2);

		if (largeBitmap2 == null)
			largeBitmap2 = Bitmap.createBitmap(1024, 1024, conf);

		largeCanvas2 = new Canvas(largeBitmap2);

		if (mediumBitmap1 == null)
			mediumBitmap1 = Bitmap.createBitmap(512, 512, conf);

		mediumCanvas1 = new Canvas(mediumBitmap1);

		if (mediumBitmap2 == null)
			mediumBitmap2 = Bitmap.createBitmap(512, 512, conf);

		mediumCanvas2 = new Canvas(mediumBitmap2);

		if (mediumBitmap3 == null)
			mediumBitmap3 = Bitmap.createBitmap(512, 512, conf);

		mediumCanvas3 = new Canvas(mediumBitmap3);
	}

	static Context context;

	static int createTextures(GL11 gl) {
		// Seven names are requested in one call to match the seven bitmaps; each call replaces the
		// array, so names from an earlier call are no longer reachable through it.
		textureIds = new int[7]; // total textures
		gl.glGenTextures(7, textureIds, 0);

		// Units are filled from 6 down to 0, so the last glActiveTexture leaves unit 0 active with
		// largeBitmap's texture bound when the method returns.
		gl.glActiveTexture(GL10.GL_TEXTURE6);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[6]);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, BitmapStore.mediumBitmap3, 0);
		// Linear minification is needed because only level 0 is uploaded; under GL's default
		// mipmapping minification filter the texture would be incomplete and not applied. Clamping
		// keeps edge texels from wrapping around, and REPLACE makes the texture colour replace the
		// fragment colour instead of modulating it.
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);
		gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_REPLACE);

		gl.glActiveTexture(GL11.GL_TEXTURE5);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[5]);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, BitmapStore.mediumBitmap2, 0);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);
		gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_REPLACE);

		gl.glActiveTexture(GL11.GL_TEXTURE4);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[4]);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, BitmapStore.mediumBitmap1, 0);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);
		gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_REPLACE);

		gl.glActiveTexture(GL11.GL_TEXTURE3);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[3]);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, BitmapStore.largeBitmap2, 0);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);
		gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_REPLACE);

		// "small bitmap" textures
		gl.glActiveTexture(GL11.GL_TEXTURE2);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[2]);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, BitmapStore.smallBitmap2, 0);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);
		gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_REPLACE);

		// "small bitmap" textures
		gl.glActiveTexture(GL11.GL_TEXTURE1);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[1]);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, BitmapStore.smallBitmap1, 0);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);
		gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_REPLACE);

		gl.glActiveTexture(GL11.GL_TEXTURE0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, BitmapStore.largeBitmap, 0);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);
		gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_REPLACE);

		// Returns the name on unit 0, the texture holding largeBitmap.
		return textureIds[0];
	}

	public static Bitmap loadBitmap(int resId) {
		Bitmap bitmap = null;
		InputStream input = null;
		// The resource is opened outside any try block, so an unknown id throws
		// Resources.NotFoundException straight to the caller.
		input = context.getResources().openRawResource(resId);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			// Copies 1024-byte chunks until read returns -1; any exception or error ends the copy
			// silently, and the bytes gathered so far are still decoded.
			while ((len = input.read(buffer)) > 0) {
				baos.write(buffer, 0, len);
			}
		} catch (Exception | Error er) {
		}

		buffer = baos.toByteArray();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;

			// decodeByteArray returns null for bytes that are not a decodable image, so an empty
			// or partly read resource yields null rather than an exception.
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);

		} finally {
			try {
				// Closing in finally releases the stream even if decoding throws; a failing close
				// is ignored.
				input.close();
			} catch (IOException ignored) {
			}
		}
		return bitmap;
	}
}
