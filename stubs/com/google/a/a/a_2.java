// Stand-in for an ad service marker interface (the real SDK is not rebuilt here).
package com.google.a.a;

public interface a_2 {
}
