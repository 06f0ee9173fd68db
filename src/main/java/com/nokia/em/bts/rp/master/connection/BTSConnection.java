/*
 * Contract for a connection to one base station: its ids, listeners for connection state,
 * handshake, time zone and notifications, and message exchange keyed by command number. Scenarios
 * are created by id, by generated id or as dynamic ones, then fetched by transaction id,
 * interrupted or deleted. Time offset queries, write access, temporary file cleanup and a file
 * transfer factory round it out. The example host and tests call connect with a local address and
 * port 0, then disconnect to end it.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

/**
 * A connection to a base station.
 */
public interface BTSConnection {

	int getBTSId();

	void setBTSId(int btsId);

	void setSessionId(int id);

	int getSessionId();

	void addHandShakeListener(HandshakeListener listener);

	void removeHandShakeListener(HandshakeListener listener);

	long getTimeOffset();

	long getTimeDiff1900Century();

	boolean isTimeOffsetSet();

	boolean sendToBTS(Message message);

	/**
	 * Receives by command number; the overload below adds a timeout.
	 */
	Message receiveFromBTS(int commandNumber);

	Message receiveFromBTS(int commandNumber, long timeout);

	void addMessageFactory(MessageParser messageParser);

	int createScenario();

	void createScenario(int scenarioId);

	int createScenario(boolean isDynamicScenario);

	void createScenario(int scenarioId, boolean simRepOneTime);

	void deleteScenario(int scenarioId);

	void disconnect();

	boolean isBTSConnected();

	String getLocalIPAddress();

	void interruptScenario(int commandNum);

	Scenario getScenario(int transactionId);

	void connect(String localIp, int localPort);

	void addConnectionInfoListener(ConnectionInfoListener listener);

	void removeConnectionInfoListener(ConnectionInfoListener listener);

	void addTimeZoneChangeListener(TimeZoneChangeListener timeZoneChangeListener);

	void subscribeNotification(NotificationListener listener);

	void unsubscribeNotification(NotificationListener listener);

	void deleteTempFiles(long timeout);

	void clearPreviousResponse(int btsId);

	void setWriteAccess(boolean writeAccess);

	boolean hasWriteAccess();

	FileTransferFactory getFileTransferFactory();

	void reEstablishConnection();

	boolean isNtpTimeExpected();

	boolean isSecureConnection();
}
