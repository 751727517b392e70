// Stand-in for the ad service's request (the real SDK is not rebuilt here).
package com.google.android.gms.ads;

import java.util.List;

public final class b_2 {
   final List<String> testDevices;

   b_2(List<String> testDevices) {
      this.testDevices = testDevices;
   }
}
