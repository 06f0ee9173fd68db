/*
 * Holds a process-wide flag telling whether the program runs on Windows, false until set.
 */
package com.nokia.em.bts.rp.master.tool;

public class Platform {
   private static boolean windows;

   public static boolean isWindows() {
      return windows;
   }

   public static void setWindows(boolean windows) {
      Platform.windows = windows;
   }
}
