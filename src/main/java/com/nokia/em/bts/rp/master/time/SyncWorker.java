/*
 * A background task started by MasterClock.startSync that holds the clock's lock and waits until
 * the clock is synced or a value has been invalidated. The clock's setters wake it through
 * notifyAll on that lock. finished then reports success or failure to the listener given at start
 * by reading isSynced again.
 */
package com.nokia.em.bts.rp.master.time;

import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class SyncWorker extends WorkerThread {
   /**
    * The listener passed to startSync, separate from the one set through MasterClock.setListener.
    */
   private final TimeSyncListener listener;
   final MasterClock clock;
   private static final String[] TEXTS;

   // Log texts are stored XOR-encoded and decoded once when the class loads.
   static {
      TEXTS = new String[] {
         decode(""), decode("")
      };
   }

   /**
    * Same repeating five-key XOR as in MasterClock, with different keys.
    */
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int index = 0; index < chars.length; index++) {
         int key;
         switch(index % 5) {
            case 0:
               key = 61;
               break;
            case 1:
               key = 12;
               break;
            case 2:
               key = 48;
               break;
            case 3:
               key = 10;
               break;
            default:
               key = 74;
               break;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      return new String(chars).intern();
   }

   SyncWorker(MasterClock clock, TimeSyncListener listener) {
      this.clock = clock;
      this.listener = listener;
   }

   @Override
   protected Object construct() throws Exception {
      boolean toggleState = MasterClock.toggle;
      synchronized(this.clock.lock) {
         this.clock.logger.debug(TEXTS[0]);
         if(toggleState) {
            Message.toggle = !Message.toggle;
            this.clock.lock.wait();
         }

         // Wait until both time and zone are set, or a value was invalidated.
         while(!this.clock.isSynced() && !this.clock.changed) {
            this.clock.lock.wait();
         }

         // Reads the clock's fields directly, which is allowed because the lock is still held.
         this.clock.logger.debug(TEXTS[1] + this.clock.timeZone.getID() + " " + this.clock.timeOffset);
         return Boolean.TRUE;
      }
   }

   @Override
   protected void finished() {
      // Checks isSynced afresh rather than using the result of construct, so an invalidation in
      // between counts as failure.
      if(this.clock.isSynced()) {
         this.listener.onSuccess();
         if(!MasterClock.toggle) {
            return;
         }
      }

      this.listener.onFailure();
   }
}
