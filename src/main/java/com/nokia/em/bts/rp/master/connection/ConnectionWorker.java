/*
 * Runs one simulated connection session on a worker thread for its owning snapshot connection.
 * construct marks the owner connected, starts a ConnectTask with a handshake marked invalid, then
 * blocks on the owner's monitor until disconnect clears the flag and notifies. If anything throws,
 * it clears the flag and asks the owner to re-establish the connection. finished then deletes temp
 * files, reports the closed connection and notifies listeners.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ConnectionWorker extends WorkerThread
{
	ConnectionWorker(SnapshotBTSConnectionImpl owner)
	{
		this.owner = owner;
	}
	final SnapshotBTSConnectionImpl owner;
	
	@Override
	protected Object construct() {
		
		try {
			Handshake handshake = new Handshake();
			handshake.setValid(false);
			handshake.setBtsSwMajorVersion("");
			handshake.setBtsSwMinorVersion("");

			// Set before ConnectTask starts, so the wait loop below does not exit at once.
			owner.connected = true;	//NOPMD
			owner.logger.debug(strings[2]);			
			WorkerThread connectTask = new ConnectTask(this, handshake);
			connectTask.start();			
			synchronized(owner)
			{
				try {
					// Looping re-checks the flag after spurious wakeups, so only a cleared
					// connected flag ends the wait.
					while(owner.connected)
					{
						owner.wait();
					}
				}catch(Exception e)
				{
					owner.logger.debug(strings[0], e);
				}
			}
			owner.logger.debug(strings[3]);
	
		} catch (Exception e) {
			owner.connected = false;
			owner.logger.error(strings[1], e);
			owner.reEstablishConnection();
		} 
		return true;
	}
	
	@Override
	protected void finished() {
		/*
		 * Listeners have to be notified that,connection is removed
		 */
			//The connection has ended so delete the temp files created.
			owner.deleteTempFiles(4000L);
			owner.logger.debug(strings[5]);
			owner.logger.debug(strings[4]);
			MasterContext.connectionClosed();
			owner.notifyConnectionInfoDisconnected();
			owner.connected=false;
	}
	
	private static final String[] strings;
	
	// Decodes the obfuscated string table
	static {
		String[] encoded = {"", "", "", "", "", ""};
		String[] s = new String[encoded.length];

		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();

			for (int pos = 0; pos < chars.length; pos++) {
				int key;

				// The key depends on position modulo 5, so it repeats every five characters.
				switch (pos % 5) {
				case 0:
					key = 45;

					break;

				case 1:
					key = 51;

					break;

				case 2:
					key = 110;

					break;

				case 3:
					key = 20;

					break;

				default:
					key = 91;

					break;
				}

				chars[pos] = (char) (chars[pos] ^ key);
			}

			s[i] = new String(chars).intern();
		}

		strings = s;
	}
}
