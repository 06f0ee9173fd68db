package com.nokia.em.bts.rp.master.connection;

/**
 * The handshake with a base station: its validity and the station's software version.
 */
public class Handshake {

	/**
	 * False by default, so a new handshake is invalid until setValid(true).
	 */
	private boolean valid;

	/**
	 * Both versions are kept as text, and are null until set.
	 */
	private String btsSwMajorVersion;

	private String btsSwMinorVersion;

	private int result;

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getBtsSwMajorVersion() {
		return btsSwMajorVersion;
	}

	public void setBtsSwMajorVersion(String btsSwMajorVersion) {
		this.btsSwMajorVersion = btsSwMajorVersion;
	}

	public String getBtsSwMinorVersion() {
		return btsSwMinorVersion;
	}

	public void setBtsSwMinorVersion(String btsSwMinorVersion) {
		this.btsSwMinorVersion = btsSwMinorVersion;
	}

	/**
	 * The handshake's result code, 0 by default.
	 */
	public int getResult() {
		return result;
	}
}
