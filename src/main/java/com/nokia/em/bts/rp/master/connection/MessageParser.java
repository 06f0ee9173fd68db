package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.Message;

/**
 * Turns a received connection message into a message object.
 */
public interface MessageParser {

	/**
	 * Parsers are added to a connection through addMessageFactory.
	 */
	Message parse(ConnectionMessage message) throws InstantiationException;
}
