// Stand-in for the ad service's request builder (the real SDK is not rebuilt here).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class c_2 {
   private final List<String> testDevices = new ArrayList<>();

   public c_2 b(String testDevice) {
      this.testDevices.add(testDevice);
      return this;
   }

   public b_2 a() {
      return new b_2(this.testDevices);
   }
}
