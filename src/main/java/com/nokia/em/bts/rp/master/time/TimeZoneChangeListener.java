package com.nokia.em.bts.rp.master.time;

import java.util.TimeZone;

/**
 * Told of the base station's time zone by a connection.
 */
public interface TimeZoneChangeListener {

	/**
	 * Registered on a connection through addTimeZoneChangeListener.
	 */
	void setTimeZone(TimeZone timeZone);

	void invalidateZone();
}
