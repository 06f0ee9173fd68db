/*
 * Mutable description of one remote file for a transfer: server, credentials, path and descriptive
 * fields. Only host, user, password and path have getters here; the other six fields can be set
 * but not read back through this class. Every field starts null.
 */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * One remote file as the messages and the transfers use it.
 */
public class FileEntry {

	private String host;
	private String user;
	/**
	 * Holds the very array given to setPassword, with no copy, so changing or clearing that array
	 * afterwards changes the entry's password too.
	 */
	private char[] password;
	private String path;
	private String name;
	private String identifier;
	private String category;
	private char[] digest;
	private String source;
	private String destination;

	/**
	 * The server: "host" or "host:port".
	 */
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public char[] getPassword() {
		return password;
	}

	public void setPassword(char[] password) {
		this.password = password;
	}

	/**
	 * The file's path on the server.
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDigest(char[] digest) {
		this.digest = digest;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}
}
