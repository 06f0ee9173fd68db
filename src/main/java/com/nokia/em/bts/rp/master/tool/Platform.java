package com.nokia.em.bts.rp.master.tool;

public class Platform {
   private static boolean enabled;

   public static boolean isEnabled() {
      return enabled;
   }

   public static void setEnabled(boolean enabled) {
      Platform.enabled = enabled;
   }

   static {
      Platform.enabled = false;
   }
}
