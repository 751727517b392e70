// Stand-in for the device's EGL context, part of the EGL/GL stand-in (see EGLImpl): the interface
// EGL10 creates one for EGL_NO_CONTEXT, and the real one loads the native GL library. Its GL is
// the stand-in GL11 that accepts every call and draws nothing.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
   /**
    * Ignores the handle, unlike Android's.
    */
   public EGLContextImpl(long context) {
   }

   @Override
   public GL getGL() {
      return EGLImpl.gl;
   }
}
