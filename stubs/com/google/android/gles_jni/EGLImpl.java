// Stand-in for the device's EGL and OpenGL ES renderer, which is not rebuilt here: the game runs
// under Robolectric, where the native EGL library is missing. EGLContext.getEGL() creates this
// class; it hands out a GL11 that accepts every call and draws nothing (glGenTextures gives fresh
// names), so what the game draws is seen only in the bitmaps it uploads as textures.
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL11;

public class EGLImpl implements EGL10 {
   private static final AtomicInteger names = new AtomicInteger();
   /**
    * Every GL11 call except glGenTextures is ignored: boolean methods give false, int methods give
    * 0, and most others (glGetString included) give null, where a real GL reports state and
    * strings.
    */
   static final GL gl = (GL) Proxy.newProxyInstance(GL11.class.getClassLoader(),
         new Class<?>[] {GL11.class}, (proxy, method, args) -> {
            if (method.getName().equals("glGenTextures")) {
               int[] ids = (int[]) args[1];
               for (int i = 0; i < (Integer) args[0]; i++) {
                  // Names come from one static counter starting at 1 and are never reused, since
                  // glDeleteTextures is ignored here.
                  ids[(Integer) args[2] + i] = names.incrementAndGet();
               }
            }
            Class<?> type = method.getReturnType();
            if (type == boolean.class) {
               return false;
            }
            if (type == int.class) {
               return 0;
            }
            if (method.getName().equals("toString")) {
               return "GL11 stand-in";
            }
            return null;
         });
   private static final EGLDisplay display = new EGLDisplay() {
   };
   private static final EGLContext context = new EGLContextImpl(1);

   public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
      if (configs != null && size > 0) {
         configs[0] = new EGLConfig() {
         };
      }
      if (count != null) {
         count[0] = 1;
      }
      return true;
   }

   public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) {
      return true;
   }

   /**
    * Always returns the one shared context, ignoring config and share, whereas real EGL creates a
    * new context.
    */
   public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
      return context;
   }

   public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
      return new EGLSurface() {
      };
   }

   public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
      return new EGLSurface() {
      };
   }

   public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
      return new EGLSurface() {
      };
   }

   public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
      return true;
   }

   public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
      return true;
   }

   public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
      return true;
   }

   public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
      return eglChooseConfig(display, null, configs, size, count);
   }

   public EGLContext eglGetCurrentContext() {
      return context;
   }

   public EGLDisplay eglGetCurrentDisplay() {
      return display;
   }

   public EGLSurface eglGetCurrentSurface(int readdraw) {
      // Always EGL_NO_SURFACE here; real EGL gives the surface made current.
      return EGL_NO_SURFACE;
   }

   public EGLDisplay eglGetDisplay(Object nativeDisplay) {
      return display;
   }

   public int eglGetError() {
      return EGL_SUCCESS;
   }

   public boolean eglInitialize(EGLDisplay display, int[] version) {
      if (version != null) {
         version[0] = 1;
         version[1] = 0;
      }
      return true;
   }

   public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
      return true;
   }

   public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
      return true;
   }

   public String eglQueryString(EGLDisplay display, int name) {
      return "";
   }

   public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
      return true;
   }

   public boolean eglReleaseThread() {
      return true;
   }

   public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
      return true;
   }

   public boolean eglTerminate(EGLDisplay display) {
      return true;
   }

   public boolean eglWaitGL() {
      return true;
   }

   public boolean eglWaitNative(int engine, Object bindTarget) {
      return true;
   }
}
