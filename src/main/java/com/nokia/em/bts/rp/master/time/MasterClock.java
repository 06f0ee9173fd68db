/*
 * Keeps a time offset and a time zone that other components set or invalidate, and hands out
 * calendars shifted by them. Every shared field is guarded by one lock object, and every setter,
 * invalidator and reset changes it under that lock and calls notifyAll, so a SyncWorker started by
 * startSync, waiting on the same lock, wakes and re-checks. The clock counts as synced only when
 * both offset and zone have been set since the last reset or invalidation.
 */
package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.message.Message;

public class MasterClock implements TimeSource, TimeZoneChangeListener {
   /**
    * Milliseconds added to the current time by getCalendar once the clock is synced.
    */
   long timeOffset;
   TimeZone timeZone;
   /**
    * Monitor shared with SyncWorker, which reads timeZone, timeOffset and changed directly while
    * holding it.
    */
   Object lock;
   private boolean timeSet;
   private boolean zoneSet;
   /**
    * Set by either invalidate method and cleared only by resetState; it lets a waiting SyncWorker
    * stop waiting although the clock is not synced.
    */
   boolean changed;
   Logger logger;
   private TimeSyncListener listener;
   public static boolean toggle;
   private static final String[] TEXTS;

   // Log texts are stored XOR-encoded and decoded once when the class loads.
   static {
      TEXTS = new String[] {
         decode(""), decode(""), decode(""), decode(""), decode("")
      };
   }

   /**
    * Applies XOR to each character with a key that repeats every five characters, chosen by the
    * index modulo 5, so the same call both encodes and decodes.
    */
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int index = 0; index < chars.length; index++) {
         int key;
         switch(index % 5) {
            case 0:
               key = 64;
               break;
            case 1:
               key = 91;
               break;
            case 2:
               key = 58;
               break;
            case 3:
               key = 103;
               break;
            default:
               key = 39;
               break;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      return new String(chars).intern();
   }

   public MasterClock() {
      this.lock = new Object();
      this.logger = Logger.getLogger(this.getClass());
      this.resetState();
   }

   @Override
   public Calendar getCalendar() {
      // Starts as the current time in the default zone; an unsynced clock without a configured
      // zone returns it unchanged.
      Calendar calendar = Calendar.getInstance();
      // the zone and the offset are read under the lock their setters take
      synchronized(this.lock) {
         // With a configured zone, an unsynced clock still reports the stored zone but applies no
         // offset.
         if(MasterContext.useConfiguredTimeZone() && !this.isSynced()) {
            calendar.setTimeZone(this.timeZone);
            return calendar;
         }

         if(!this.isSynced()) {
            return calendar;
         }

         calendar.setTimeZone(this.timeZone);
         // Offsets that do not fit in an int are applied in seconds.
         if(this.timeOffset > Integer.MAX_VALUE || this.timeOffset < Integer.MIN_VALUE) {
            calendar.add(Calendar.SECOND, (int)(this.timeOffset / 1000L));
            if(!toggle) {
               return calendar;
            }
         }

         // Within int range the cast keeps the value exactly, so an offset of -5000 moves the
         // calendar back five seconds.
         calendar.add(Calendar.MILLISECOND, (int)this.timeOffset);
         return calendar;
      }
   }

   @Override
   public void setTimeOffset(long timeOffset) {
      synchronized(this.lock) {
         this.timeOffset = timeOffset;
         this.timeSet = true;
         // Wakes any SyncWorker waiting in construct so it can see the new state.
         this.lock.notifyAll();
      }

      this.logger.debug(TEXTS[3] + timeOffset);
   }

   @Override
   public void invalidate() {
      synchronized(this.lock) {
         this.timeSet = false;
         this.changed = true;
         this.lock.notifyAll();
      }

      this.logger.debug(TEXTS[0]);
   }

   @Override
   public void setTimeZone(TimeZone tz) {
      boolean previousToggle = toggle;
      synchronized(this.lock) {
         this.timeZone = tz;
         this.zoneSet = true;
         this.lock.notifyAll();
      }

      // The listener is called after the lock is released and is null until setListener is called.
      if(this.listener != null) {
         this.listener.onSuccess();
      }

      this.logger.debug(TEXTS[2] + this.timeZone.getID());
      if(Message.toggle) {
         toggle = !previousToggle;
      }

   }

   @Override
   public void invalidateZone() {
      synchronized(this.lock) {
         this.zoneSet = false;
         this.changed = true;
         this.lock.notifyAll();
      }

      this.logger.debug(TEXTS[1]);
   }

   @Override
   public synchronized void startSync(TimeSyncListener listener) {
      this.logger.debug(this.getClass().toString());
      new SyncWorker(this, listener).start();
   }

   @Override
   public boolean isSynced() {
      synchronized(this.lock) {
         return this.timeSet && this.zoneSet;
      }
   }

   @Override
   public boolean isAvailable() {
      throw new UnsupportedOperationException();
   }

   @Override
   public void reset() {
      this.resetState();
   }

   /**
    * Also runs from the constructor, leaving the default zone, zero offset and an unsynced clock.
    * The notifyAll comes first, but woken workers only run after the lock is released, then find
    * neither flag set and wait again.
    */
   private void resetState() {
      this.logger.debug(TEXTS[4]);
      synchronized(this.lock) {
         this.lock.notifyAll();
         this.timeZone = TimeZone.getDefault();
         this.timeOffset = 0L;
         this.zoneSet = false;
         this.timeSet = false;
         this.changed = false;
      }
   }

   @Override
   public void handleMessage(String target) {
   }

   @Override
   public void btsConnected() {
   }

   @Override
   public void setListener(TimeSyncListener listener) {
      this.listener = listener;
   }

   @Override
   public void onBtsReady() {
   }

   @Override
   public void onBtsStopped() {
   }

   @Override
   public void onBtsError() {
   }
}
