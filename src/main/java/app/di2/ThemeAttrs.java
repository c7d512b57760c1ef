/*
 * Holds one shared instance and two theme attribute arrays, all built once in the static
 * initializer.
 */
package app.di2;

import com.mibevo.neomobile.R;

import t6.fb_2;
import x6.l1_2;
import x6.m1_2;
import x6.n1_2;

public final class ThemeAttrs implements l1_2 {
   public static final ThemeAttrs INSTANCE;
   public static final int[] backgroundAttrs;
   public static final int[] presenceAttrs;


   static {
      INSTANCE = new ThemeAttrs();
      backgroundAttrs = new int[]{R.attr.background};
      // Background comes first in both arrays, so index 0 is the same attribute in either one.
      // showPresence sits at index 1.
      presenceAttrs = new int[]{R.attr.background, R.attr.showPresence};
   }

   @Override
   public Object a() {
      m1_2 holder = n1_2.b;
      return fb_2.t.a().d();
   }
}
