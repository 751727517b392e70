/*
 * Loads the string tables from a plain activity's resources and checks their sizes, the
 * non-Japanese flag under the test's default locale, and the form of the first guide row.
 */
package com.cyrito.android.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceStringsTest {
   @Test
   public void loadStringsFillsTheTablesFromTheResources() {
      ResourceStrings.loadStrings(Robolectric.buildActivity(Activity.class).setup().get());

      assertEquals(15, ResourceStrings.guideLines.length);
      assertEquals(8, ResourceStrings.hintLines.length);
      assertFalse(ResourceStrings.isJapanese);
      assertEquals(7, ResourceStrings.infoBeforeLines.length);
      assertTrue(ResourceStrings.policyTitleText.length() > 0);
      // Each guide row has as many entries as the page layout table expects.
      assertEquals(6, ResourceStrings.guideLines[0].length);
      // Only the leading "$" is checked; the rest of the entry is not.
      assertTrue(ResourceStrings.guideLines[0][0].startsWith("$"));
   }
}
