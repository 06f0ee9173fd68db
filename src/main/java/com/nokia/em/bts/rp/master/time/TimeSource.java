/*
 * Contract for a clock kept in step with the base station's: an offset is applied, sync is started
 * with a listener and queried, and connection lifecycle events are passed in.
 */
package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;

/**
 * A clock kept in step with the base station's.
 */
public interface TimeSource {

	Calendar getCalendar();

	void setTimeOffset(long timeOffset);

	void invalidate();

	void startSync(TimeSyncListener listener);

	boolean isSynced();

	boolean isAvailable();

	void reset();

	void handleMessage(String target);

	void btsConnected();

	void setListener(TimeSyncListener listener);

	void onBtsReady();

	void onBtsStopped();

	void onBtsError();
}
