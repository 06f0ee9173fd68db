package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.plugin.service.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class is actually a dummy implementation of {@link BTSConnection} interface.
 * 
 */
public class SnapshotBTSConnectionImpl implements BTSConnection, Service {
	
	public SnapshotBTSConnectionImpl() {
		super();
	}
	
	public SnapshotBTSConnectionImpl(TimeZoneChangeListener listener) {
		this();
		this.timeZoneListener = listener;
	}

	@Override
	public int getBTSId() {
		return btsId;
	}
	
	
	boolean connected = false;
	private int btsId=-1;
	private int sessionId=-1;
	private Vector connectionInfoListeners = new Vector();
	private Vector handshakeListeners;
	
	
	private long timeOffset;
	private long timeDiff1900Century;
	boolean timeOffsetSet = true;
	TimeZoneChangeListener timeZoneListener;
	
	Logger logger;
	TimeZone timeZone;	
		
		
	/**
	 * Looks for the snapshot file, which stores the state during snapshot. 
	 * Necessary information is extracted from the file and state of this object is updated.
	 */
	private void loadSnapshotState(){
		
		String snapshotFileName = MasterContext.getHomeLocation().getFile() + 
			MasterContext.FILE_SEPARATOR + strings[2] + 
			MasterContext.FILE_SEPARATOR + strings[4] + 
			strings[5];
		BufferedReader br = null;
		try {		    
		    br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(snapshotFileName))));
		    timeDiff1900Century = Long.parseLong(br.readLine());
		    timeOffsetSet = Boolean.valueOf(br.readLine());
			timeZone = TimeZone.getTimeZone(br.readLine());
		} catch (FileNotFoundException fnfe) {
		    logger.debug(strings[3]);
		    timeDiff1900Century = 0L;
		} catch(NumberFormatException ne){
		    // The snapshot file content could not be parsed
		    logger.error(strings[1], ne); //$NON-NLS-1$
		} catch (Exception e) {
		    logger.error(strings[6], e); //$NON-NLS-1$
		} finally {
		    if (br != null) {
		        try {
                    br.close();
                } catch (IOException ioe) {
                }
            }
		}
	}	

	/**
	 * Start a new thread to establish connection with BTS.
	 */
	final void startConnectThread() {
		new ConnectThread(this).start();
	}

	/**
	 * Notifies the disconnection of BTSConnection, to all listeners
	 */
	final void notifyConnectionInfoDisconnected()
	{
			Vector vector = null;
			synchronized(this)
			{
				vector = (Vector)connectionInfoListeners.clone();
			}
			for(int i = 0; i < vector.size(); i++)
			{
				ConnectionInfoListener ciInfo = (ConnectionInfoListener)vector.elementAt(i);
				ciInfo.btsDisconnected();
			}

	}

	/**
	 * Notifies the connection of BTSConnection, to all listeners
	 */
	final void notifyConnectionInfoConnected()
	{
		timeOffsetSet = false;
		timeOffset = 0L;
		Vector vector = null;
		synchronized(this)
		{
			vector = (Vector)connectionInfoListeners.clone();
		}
		for(int i = 0; i < vector.size(); i++)
		{
			ConnectionInfoListener ciInfo = (ConnectionInfoListener)vector.elementAt(i);
			ciInfo.btsConnected();
		}
	}

	/**
	 * Dispatches the given handshake to listeners
	 * 
	 * @param handshake  The handshake, not null
	 */
	
	final void dispatchHandshake(Handshake handshake)
	{
		
		int btsSwMajorVersion   = -1;
		int manSwMajorVersion = -1;
		int btsSwMinorVersion   = -1;
		int manSwMinorVersion   = -1;
		boolean badVersion = false;
		try {
		    btsSwMajorVersion = Integer.parseInt(handshake.getBtsSwMajorVersion());
		    manSwMajorVersion = Integer.parseInt("");
		    btsSwMinorVersion = Integer.parseInt(handshake.getBtsSwMinorVersion());
		    manSwMinorVersion = Integer.parseInt("");
		} catch (NumberFormatException nfe) {
		    badVersion = true;
		}
		for (int i = 0; i < handshakeListeners.size(); i++) {
		    HandshakeListener listener = (HandshakeListener)handshakeListeners.elementAt(i);
		    if (!(handshake.isValid())) {
		        listener.handshakeResult(2);
		    } else {
		        if (badVersion) {
		            listener.handshakeResult(1);
		        } else if (btsSwMinorVersion != manSwMinorVersion) {
		            if (btsSwMajorVersion != manSwMajorVersion) {
		                listener.majorVersionMismatch(btsSwMajorVersion, manSwMajorVersion);
		            } else {
		                listener.minorVersionMismatch(btsSwMinorVersion, manSwMinorVersion);
		            }
		        } else if (btsSwMajorVersion != manSwMajorVersion) {
		            listener.majorVersionMismatch(btsSwMajorVersion, manSwMajorVersion);
		        }
		    }

		    listener.handshakeResult(handshake.getResult());
		}
	}

	@Override
	public void destroy() {
		// Placeholder implementation
	}

	@Override
	public void setBTSId(int btsId) {
		this.btsId =  btsId;		
	}

	@Override
	public void setSessionId(int id) {
		this.sessionId = id;
	}


	@Override
	public int getSessionId() {
		return sessionId;
	}

	@Override
	public final void addHandShakeListener(HandshakeListener listener)
	{
		if (handshakeListeners.contains(listener))return;
		if(listener==null)return;
		handshakeListeners.addElement(listener);
	}

	@Override
	public final void removeHandShakeListener(HandshakeListener listener)
	{
		if (!handshakeListeners.contains(listener)) return;
		if(listener==null)return;
		handshakeListeners.removeElement(listener);
	}

    /**
     *  @see com.nokia.em.bts.rp.master.connection.BTSConnection#getTimeOffset()
     */
	@Override
	public final long getTimeOffset()
    {
        return timeOffset;
    }
    
    /**
     *  @see com.nokia.em.bts.rp.master.connection.BTSConnection#getTimeDiff1900Century()
     */
    @Override
    public final long getTimeDiff1900Century() {
        return timeDiff1900Century;
	}
    
    @Override
    public final boolean isTimeOffsetSet() {
        return timeOffsetSet;
    }

	/**
	 * This implementation just logs a message and doesn't take any action.
	 */
	@Override
	public boolean sendToBTS(Message message) {
	    logger.error(strings[7] + message.getClass());
		return true;
	}

	/**
	 * This implementation just logs a message and returns {@code null}.
	 */
	@Override
	public Message receiveFromBTS(int commandNumber) {
	    logger.error(strings[9]);
		return null;
	}

	/**
	 * This implementation just logs a message and returns {@code null}.
	 */
	@Override
	public Message receiveFromBTS(int commandNumber, long timeout) {
	    logger.error(strings[8]);
		return null;
	}

	/**
	 * Placeholder implementation.
	 */
	@Override
	public void addMessageFactory(MessageParser messageParser) {
		// Placeholder implementation
	}

	/**
	 * Placeholder implementation.
	 */
	@Override
	public int createScenario() {
		return 0;
	}

	/**
	 * Placeholder implementation.
	 */
	@Override
	public void createScenario(int scenarioId) {
		// Placeholder implementation
	}

	/**
	 * Placeholder implementation.
	 */
	@Override
	public int createScenario(boolean isDynamicScenario) {
		return 0;
	}

	/**
	 * Placeholder implementation.
	 */
	@Override
	public void createScenario(int scenarioId, boolean simRepOneTime) {
		// Placeholder implementation
	}

	/**
	 * Placeholder implementation.
	 */
	@Override
	public void deleteScenario(int scenarioId) {
		// Placeholder implementation
	}

	/**
	 * Marks this connection as disconnected and notifies a thread waiting on this object.
	 */
	@Override
	public void disconnect() {
	    synchronized(this)
	    {
	        connected = false;
	        this.notify();
	    }
	}

	/**
	 * Returns whether the simulated connection is up.
	 */
	@Override
	public final boolean isBTSConnected() {
		return connected;
	}

	/**
	 * Placeholder implementation.
	 */
	@Override
	public String getLocalIPAddress() {
		return strings[0]; //$NON-NLS-1$
	}

	/**
	 * Placeholder implementation.
	 */
	@Override
	public void interruptScenario(int commandNum) {
		// Placeholder implementation
	}

	/**
	 * Placeholder implementation.
	 */
	@Override
	public Scenario getScenario(int transactionId) {
	    return new Scenario(0, false);
	}

	/**
	 * Starts a worker that simulates the connection.
	 */
	@Override
	public void connect(String localIp, int localPort) {
		new ConnectionWorker(this).start();
	}

	@Override
	public void addConnectionInfoListener(ConnectionInfoListener listener) 
	{
		if (connectionInfoListeners.contains(listener)) return;
		if(listener==null)return;
		connectionInfoListeners.addElement(listener);
		/*
		 * Tell the new listener the current connection state.
		 */
		if (isBTSConnected()) {
			listener.btsConnected();
		} else {
			listener.btsDisconnected();
		}
	}

	@Override
	public void removeConnectionInfoListener(ConnectionInfoListener listener) 
	{
		if(listener==null)return;
		if (connectionInfoListeners.contains(listener)) {
			
			connectionInfoListeners.removeElement(listener);
		}

	}

	public void endSession() {
		// Placeholder implementation
	}

	@Override
	public void addTimeZoneChangeListener(TimeZoneChangeListener timeZoneChangeListener) {
		this.timeZoneListener = timeZoneChangeListener;		
	}
	
	/**
	 * Placeholder implementation.
	 */
	@Override
	public void subscribeNotification(NotificationListener listener) {
		//Placeholder implementation
	}
	
	/**
	 * Placeholder implementation.
	 */
	@Override
	public void unsubscribeNotification(NotificationListener listener) {
		//Placeholder implementation
	}
	
	/**
	 * Deletes the temporary files; a timeout below 1 uses 4000.
	 */
	@Override
	public void deleteTempFiles(long timeout) 
	{
		if (timeout < 1) {
			FileTransferManager.getInstance().deleteTempFiles(4000L);
		}
		else
		{
			FileTransferManager.getInstance().deleteTempFiles(timeout);
		}
	}

	/**
	 * Placeholder implementation.
	 */
	@Override
	public void clearPreviousResponse(int btsId) {
		// Placeholder implementation
	}
	
	/**
	 * Placeholder implementation.
	 */
	@Override
	public void setWriteAccess(boolean writeAccess)
	{
		// Placeholder implementation
	}

	/**
	 * Placeholder implementation.
	 */
	@Override
	public boolean hasWriteAccess() {
		return true;
	}
	
	/**
	 * Placeholder implementation.
	 */
	@Override
	public FileTransferFactory getFileTransferFactory() {
		return null;
	}

	/**
	 * Creates the logger and listener lists and loads the snapshot state.
	 */
	public void start() {
		logger = Logger.getLogger(getClass());
		connectionInfoListeners = new Vector();
		handshakeListeners = new Vector();
		loadSnapshotState();
	}
	
	/**
	 * Placeholder implementation.
	 */
	public void stop() {}	

	/**
	 * Placeholder implementation.
	 */
	public void setAuthEnableBlockOn() {}
	
	/**
	 * Placeholder implementation.
	 */
	public void setAuthEnableBlockOff() {}

	@Override
	public void reEstablishConnection() {
		notifyConnectionInfoConnected();
	}
	/**
	 * Placeholder implementation.
	 */
	@Override
	public boolean isNtpTimeExpected() {
		return true;
	}	
	
	/**
	 * For SnapshotBTSConnection always returns true.
	 */
	@Override
	public boolean isSecureConnection() {
		return true;
	}
	
	private static final String[] strings;
	
	// Decodes the obfuscated string table
	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
		String[] s = new String[encoded.length];

		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();

			for (int pos = 0; pos < chars.length; pos++) {
				int key;

				switch (pos % 5) {
				case 0:
					key = 5;

					break;

				case 1:
					key = 119;

					break;

				case 2:
					key = 84;

					break;

				case 3:
					key = 20;

					break;

				default:
					key = 98;

					break;
				}

				chars[pos] = (char) (chars[pos] ^ key);
			}

			s[i] = new String(chars).intern();
		}

		strings =  s;
	}
}
