package com.nokia.em.bts.rp.master.time;

/**
 * Told whether a clock synchronisation succeeded.
 */
public interface TimeSyncListener {

	/**
	 * Passed to TimeSource.startSync or setListener to hear the outcome.
	 */
	void onSuccess();

	void onFailure();
}
