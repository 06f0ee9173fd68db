/*
 * Checks MasterClock sync and calendars: a listener passed to startSync should get onSuccess once
 * both offset and zone are set, or onFailure after invalidate. getCalendar applies the offset and
 * zone only after both are set, unless MasterContext's static configured-zone flag is on.
 * Callbacks go into a blocking queue polled for up to five seconds, so a callback that arrives on
 * another thread is still seen.
 */
package com.nokia.em.bts.rp.master.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.nokia.em.bts.rp.master.MasterContext;

class MasterClockTest {

	private static final TimeZone STATION_ZONE = TimeZone.getTimeZone("GMT+05:00");

	private final BlockingQueue<String> results = new LinkedBlockingQueue<String>();

	private final TimeSyncListener listener = new TimeSyncListener() {
		public void onSuccess() {
			results.add("success");
		}

		public void onFailure() {
			results.add("failure");
		}
	};

	/**
	 * The flag is static state in MasterContext; resetting it after each test keeps
	 * configuredZoneShowsBeforeSync from changing the default-zone results of the other tests.
	 */
	@AfterEach
	void configuredZoneOff() {
		MasterContext.setUseConfiguredTimeZone(false);
	}

	@Test
	void syncSucceedsOnceOffsetAndZoneAreSet() throws Exception {
		MasterClock clock = new MasterClock();
		clock.startSync(listener);
		clock.setTimeOffset(1000L);
		clock.setTimeZone(STATION_ZONE);
		assertEquals("success", results.poll(5, TimeUnit.SECONDS));
	}

	@Test
	void syncFailsWhenInvalidatedFirst() throws Exception {
		MasterClock clock = new MasterClock();
		clock.startSync(listener);
		clock.invalidate();
		assertEquals("failure", results.poll(5, TimeUnit.SECONDS));
	}

	@Test
	void calendarAppliesOffsetAndZoneOnlyWhenSynced() {
		MasterClock clock = new MasterClock();
		long hour = 3600000L;
		clock.setTimeOffset(hour);
		// With only the offset set, the clock is not synced, so the calendar keeps the default
		// zone and the current time without the hour.
		Calendar unsynced = clock.getCalendar();
		assertEquals(TimeZone.getDefault(), unsynced.getTimeZone());
		assertNear(System.currentTimeMillis(), unsynced);

		// Setting the zone completes the sync, so the calendar now uses STATION_ZONE and is
		// shifted by 3,600,000 ms.
		clock.setTimeZone(STATION_ZONE);
		Calendar synced = clock.getCalendar();
		assertEquals(STATION_ZONE, synced.getTimeZone());
		assertNear(System.currentTimeMillis() + hour, synced);

		// an offset past the int range is applied in seconds
		long month = 30L * 24 * hour;
		// Thirty days are 2,592,000,000 ms, above Integer.MAX_VALUE (2,147,483,647), yet the full
		// month is expected as the shift.
		clock.setTimeOffset(month);
		assertNear(System.currentTimeMillis() + month, clock.getCalendar());
	}

	@Test
	void configuredZoneShowsBeforeSync() {
		MasterClock clock = new MasterClock();
		clock.setTimeZone(STATION_ZONE);
		assertEquals(TimeZone.getDefault(), clock.getCalendar().getTimeZone());
		// With the flag on, the set zone is shown although the offset was never set, so the clock
		// is not synced.
		MasterContext.setUseConfiguredTimeZone(true);
		assertEquals(STATION_ZONE, clock.getCalendar().getTimeZone());
	}

	/**
	 * A 5000 ms tolerance absorbs the time between reading System.currentTimeMillis() and building
	 * the calendar.
	 */
	private static void assertNear(long expectedMillis, Calendar calendar) {
		assertTrue(Math.abs(calendar.getTimeInMillis() - expectedMillis) < 5000L,
				"expected about " + expectedMillis + " but was " + calendar.getTimeInMillis());
	}
}
