/*
 * Deprecated interface adding two no-argument methods, d and e, to a_2.
 */
package com.google.a.a;

@Deprecated
public interface d extends a_2 {
   void d();

   void e();
}
