/*
 * Owns the EGL display, context and window surface for a DrawingSurfaceView, and draws the game at
 * most about once every 62 ms. Each pass picks up any pending resize under the thread's lock. When
 * one is pending, it rebuilds the window surface and fixed GL state, then asks
 * GameActivity.instance to draw and swaps buffers. requestResize and requestStop are called from
 * the view's surface callbacks; the loop ends on stopRequested and then releases the EGL objects
 * it made.
 */
package com.cyrito.android;

import android.app.Activity;
import android.content.Context;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

final class RenderThread extends Thread {
	@Override
	public final void run() {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		int[] version = new int[2];
		egl.eglInitialize(dpy, version);
		EGLConfig[] configs = null;

		EGLConfig config = null;
		EGLContext context = null;
		// Asks for 8-bit RGBA with depth and 4x multisampling; if that setup throws, the catch
		// falls back to RGB565 with depth.
		try {
			int[] configSpec = { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE,
					8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
					EGL10.EGL_DEPTH_SIZE, 8, EGL10.EGL_SAMPLE_BUFFERS,
					1, EGL10.EGL_SAMPLES,
					4, EGL10.EGL_NONE };

			configs = new EGLConfig[1];
			egl.eglChooseConfig(dpy, configSpec, configs, 1, new int[1]);
			config = configs[0];
			context = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT,
					null);
		} catch (Exception e) {
			int[] configSpec = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE,
					6, EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 8,
					EGL10.EGL_NONE };

			configs = new EGLConfig[1];
			egl.eglChooseConfig(dpy, configSpec, configs, 1, new int[1]);
			config = configs[0];
			context = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT,
					null);
		}

		EGLSurface surface = null;
		GL11 gl = null;
		boolean dirty = false;
		int w = 0;
		int h = 0;

		long last_time = 0;
		while (!this.stopRequested) {
			// Sleeps for whatever is left of a 62 ms frame, measured from when the previous frame's
			// work began. On the first pass last_time is 0, so there is no sleep.
			long sleepTime = 62 - (System.currentTimeMillis() - last_time);

			// For example, a pass that began at 1000 ms and reaches here at 1040 ms sleeps 22 ms;
			// a pass that took longer than 62 ms does not sleep.
			if (0 < sleepTime) {
				try {
					Thread.sleep(sleepTime);
				} catch (Exception e) {
				}
			}
			last_time = System.currentTimeMillis();

			// Copies and clears the request under the same lock requestResize takes, so a width,
			// height and dirty set together are read together.
			synchronized (this) {
				dirty = this.dirty;
				w = this.width;
				h = this.height;
				this.dirty = false;
			}
			// dirty starts true, so the first pass creates the surface and gl before drawFrame
			// uses them.
			if (dirty) {
				// The old surface is unbound before it is destroyed.
				if (surface != null) {
					egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
					egl.eglDestroySurface(dpy, surface);
				}
				surface = egl.eglCreateWindowSurface(dpy, config,
						this.surfaceView.holder, null);
				egl.eglMakeCurrent(dpy, surface, surface, context);
				gl = (GL11) context.getGL();
				gl.glDisable(GL11.GL_DITHER);
				gl.glHint(GL11.GL_PERSPECTIVE_CORRECTION_HINT, GL11.GL_FASTEST);
				gl.glHint(GL11.GL_POLYGON_SMOOTH_HINT, GL11.GL_FASTEST);
				gl.glTexEnvx(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE,
						GL11.GL_MODULATE);
				gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
				gl.glEnable(GL11.GL_CULL_FACE);
				gl.glFrontFace(GL11.GL_CCW);
				gl.glEnable(GL11.GL_DEPTH_TEST);
				gl.glShadeModel(GL11.GL_FLAT);

				// updateViewport creates textures, so it runs with the context current; the
				// viewport then uses the letterbox offsets it computed.
				GameActivity.updateViewport(gl, w, h);
				gl.glViewport((int) GameActivity.offsetX,
						(int) GameActivity.offsetY, GameActivity.viewportWidth,
						GameActivity.viewportHeight);

				gl.glMatrixMode(GL10.GL_PROJECTION);
				gl.glLoadIdentity();
				// Frustum sides of ±0.5625 and ±1 match the 9:16 viewport, so the scene is not
				// stretched.
				gl.glFrustumf(-0.5625f, 0.5625f, -1.0f, 1.0f, 1.0f, 100.0f);
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			}

			GameActivity.instance.drawFrame(gl);

			// Blanks the frame shown while exiting or stopping.
			if (GameActivity.exitRequested || this.stopRequested) {
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			}

			egl.eglSwapBuffers(dpy, surface);
			GameActivity.instance.clearFrameReady();

			// A context lost in the buffer swap finishes the hosting activity.
			if (egl.eglGetError() == EGL11.EGL_CONTEXT_LOST) {
				Context app = this.surfaceView.getContext();
				if (app instanceof Activity) {
					((Activity) app).finish();
				}
			}
		}

		// Runs once the loop ends; the join in requestStop waits for this teardown.
		egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		egl.eglDestroySurface(dpy, surface);
		egl.eglDestroyContext(dpy, context);
		egl.eglTerminate(dpy);
	}

	private DrawingSurfaceView surfaceView;
	/**
	 * stopRequested is written on the UI thread and read here, so it is volatile.
	 */
	private volatile boolean stopRequested = false;
	/**
	 * Starts true so a surface is made on the first pass; read and written under this thread's
	 * monitor together with width and height.
	 */
	private boolean dirty = true;
	private int width = 0;
	private int height = 0;

	RenderThread(DrawingSurfaceView surfaceView) {
		super();
		this.surfaceView = surfaceView;
	}

	/**
	 * Called on the UI thread from surfaceChanged; the loop applies it at the start of its next
	 * pass.
	 */
	public final void requestResize(int width, int height) {
		synchronized (this) {
			this.width = width;
			this.height = height;
			this.dirty = true;
		}
	}

	/**
	 * Blocks the caller until run returns, so the surface is not drawn to after surfaceDestroyed
	 * returns; an interrupt ends the wait early.
	 */
	public final void requestStop() {
		this.stopRequested = true;
		try {
			join();
		} catch (InterruptedException e) {
		}
	}
}
