/*
 * Stand-in for the host framework's address helper, which cannot be had:
 * splits a "host:port" address.
 */
package com.nokia.em.poseidon.comm.http;

public final class AddressUtil {

	private AddressUtil() {
	}

	/**
	 * The host part of "host" or "host:port".
	 */
	public static String getHost(String address) {
		int colon = address.indexOf(':');
		return colon < 0 ? address : address.substring(0, colon);
	}

	/**
	 * The port of "host:port", or defaultPort where none is written.
	 */
	public static int getPort(String address, int defaultPort) {
		int colon = address.indexOf(':');
		return colon < 0 ? defaultPort : Integer.parseInt(address.substring(colon + 1));
	}
}
