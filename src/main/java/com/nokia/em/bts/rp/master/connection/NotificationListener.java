package com.nokia.em.bts.rp.master.connection;

/**
 * Subscribes to a base station's notifications.
 */
public interface NotificationListener {
}
