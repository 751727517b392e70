package com.cyrito.android.render;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * One box limb of a strap (Figure hangs five in a chain). The box has size (sx, sy, sz) and its
 * centre sits at (cx, cy, cz) from the limb's joint; the joint sits at (jx, jy, jz) in the parent
 * limb. A limb turns about its joint by rotX, rotY and rotZ degrees. Units are world units (100 to
 * a GL unit). Like ShapeMesh it draws with a static GL11, set by the controller each frame. The
 * part number, texture and face colours are not needed to draw a plain box in the current colour.
 */
final class Sprite {
   /**
    * Must be set before applyTransform or drawMesh are called.
    */
   static GL11 gl;
   /**
    * Corner indices (see prepareRoot) in triangle-strip order; drawMesh draws BOX_STRIP.length
    * vertices.
    */
   private static final short[] BOX_STRIP = {0, 1, 2, 3, 7, 1, 5, 0, 4, 2, 6, 7, 4, 5};

   float rotX;
   float rotY;
   float rotZ;
   private final int jointX;
   private final int jointY;
   private final int jointZ;
   private final int[] box;
   /**
    * Starts empty; attachTo grows it by one per child.
    */
   private Sprite[] children = new Sprite[0];
   private final float[] local = new float[16];
   private IntBuffer vertices;

   Sprite(int part, int rotX, int rotY, int rotZ, int jx, int jy, int jz, int cx, int cy, int cz, int sx, int sy,
         int sz, Object texture, int[][] faceColors) {
      this.rotX = rotX;
      this.rotY = rotY;
      this.rotZ = rotZ;
      this.jointX = jx;
      this.jointY = jy;
      this.jointZ = jz;
      this.box = new int[] {cx, cy, cz, sx, sy, sz};
   }

   final void attachTo(Sprite parent) {
      Sprite[] grown = new Sprite[parent.children.length + 1];
      System.arraycopy(parent.children, 0, grown, 0, parent.children.length);
      grown[parent.children.length] = this;
      parent.children = grown;
   }

   /** Builds the box meshes of this limb and every limb hanging from it. */
   final void prepareRoot() {
      int[] corners = new int[8 * 3];
      for (int i = 0; i < 8; i++) {
         for (int axis = 0; axis < 3; axis++) {
            // Bit 0 of i picks the x sign, bit 1 the y sign, bit 2 the z sign.
            int sign = ((i >> axis) & 1) == 0 ? -1 : 1;
            // Half-size about the centre, in GL_FIXED 16.16 GL units. Example: centre 0, size 100
            // gives (0 ± 100) * 65536 / 200 = ±32768, that is ±0.5. Stays within int while |2c ±
            // s| is below 32768.
            corners[i * 3 + axis] = (this.box[axis] * 2 + sign * this.box[axis + 3]) * 65536 / 200;
         }
      }
      int[] strip = new int[BOX_STRIP.length * 3];
      for (int i = 0; i < BOX_STRIP.length; i++) {
         System.arraycopy(corners, BOX_STRIP[i] * 3, strip, i * 3, 3);
      }
      // GL reads the vertices from a direct buffer, which must be in native byte order.
      ByteBuffer bytes = ByteBuffer.allocateDirect(strip.length * 4);
      bytes.order(ByteOrder.nativeOrder());
      this.vertices = bytes.asIntBuffer();
      this.vertices.put(strip);
      // Rewind so glVertexPointer starts at the first vertex.
      this.vertices.position(0);
      for (Sprite child : this.children) {
         child.prepareRoot();
      }
   }

   /** Recomputes the joint transform of this limb and of every limb hanging from it. */
   final void updateTransforms() {
      Matrix.setIdentityM(this.local, 0);
      Matrix.translateM(this.local, 0, this.jointX / 100.0F, this.jointY / 100.0F, this.jointZ / 100.0F);
      // Matrix post-multiplies, so a point is turned about X, then Y, then Z, then moved to the
      // joint. Reordering these calls changes the pose.
      Matrix.rotateM(this.local, 0, this.rotZ, 0.0F, 0.0F, 1.0F);
      Matrix.rotateM(this.local, 0, this.rotY, 0.0F, 1.0F, 0.0F);
      Matrix.rotateM(this.local, 0, this.rotX, 1.0F, 0.0F, 0.0F);
      for (Sprite child : this.children) {
         child.updateTransforms();
      }
   }

   /** Multiplies the current GL matrix by this limb's joint transform. */
   final void applyTransform() {
      gl.glMultMatrixf(this.local, 0);
   }

   /** Draws this limb's box in the current colour. */
   final void drawMesh() {
      // Needs prepareRoot first; until then vertices is null.
      gl.glVertexPointer(3, GL11.GL_FIXED, 0, this.vertices);
      gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, BOX_STRIP.length);
   }
}
