/*
 * Deprecated class whose constructor takes a delegate and ignores it.
 */
package com.google.a.a;

import com.google.android.gms.internal.at;

@Deprecated
public class c implements e {
   public c(at delegate) {
   }
}
