package com.nokia.em.bts.rp.master;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import com.nokia.em.bts.rp.master.message.ConfigMessage;

/**
 * What the program holds for the master side as a whole.
 */
public final class MasterContext {

	public static final String FILE_SEPARATOR = File.separator;

	/**
	 * Static, so one setting is shared by every connection; false until set.
	 */
	private static boolean useConfiguredTimeZone;

	private MasterContext() {
	}

	/**
	 * The program's home folder: the working directory.
	 */
	public static URL getHomeLocation() {
		try {
			return new File("").getAbsoluteFile().toURI().toURL();
		} catch (MalformedURLException e) {
			// Wrapped unchecked so callers need not handle it.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Whether the clock shows its configured zone before it is synced.
	 */
	public static boolean useConfiguredTimeZone() {
		return useConfiguredTimeZone;
	}

	public static void setUseConfiguredTimeZone(boolean use) {
		useConfiguredTimeZone = use;
	}

	/**
	 * A connection was removed: the interface version returns to its initial 1.8.
	 */
	public static void connectionClosed() {
		// Both parts are reset together, so the next connection starts from 1.8 whatever the last
		// one agreed.
		ConfigMessage.setMajorVersion(1);
		ConfigMessage.setMinorVersion(8);
	}
}
