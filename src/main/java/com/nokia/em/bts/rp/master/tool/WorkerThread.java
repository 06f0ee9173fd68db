package com.nokia.em.bts.rp.master.tool;

import org.apache.log4j.Logger;

/**
 * A worker that runs construct() on its own thread, then finished(), also
 * when construct() threw.
 */
public abstract class WorkerThread extends Thread {

	/**
	 * The work done on the worker's thread.
	 */
	protected abstract Object construct() throws Exception;

	/**
	 * Called on the worker's thread once construct() has returned or thrown.
	 */
	protected void finished() {
	}

	@Override
	public final void run() {
		try {
			// The returned value is dropped.
			construct();
		} catch (Exception e) {
			Logger.getLogger(getClass()).error(e.toString(), e);
		}
		// Runs after a normal return and after a logged Exception; an Error skips it and ends the
		// thread.
		finished();
	}
}
