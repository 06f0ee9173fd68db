package com.nokia.em.bts.rp.master.message;

/**
 * A message exchanged with a base station's action managers.
 */
public abstract class Message {

	public static boolean toggle;

	private final int transactionId;

	private final MessageListener listener;

	/**
	 * 0 until set, and describe() then prints 0.
	 */
	private int actionId;

	private int amSessionId;

	private boolean udpType;

	private String description;

	/**
	 * Listens to a message.
	 */
	public interface MessageListener {
	}

	/**
	 * The listener stays null.
	 */
	public Message(int transactionId) {
		this(transactionId, null);
	}

	public Message(int transactionId, MessageListener listener) {
		this.transactionId = transactionId;
		this.listener = listener;
	}

	/**
	 * The name of the message's type: the class's simple name.
	 */
	protected String getTypeName() {
		// Subclasses get their own name without overriding it, for example AlarmMessage.
		return getClass().getSimpleName();
	}

	/**
	 * A type number as text.
	 */
	protected String formatType(int type) {
		return String.valueOf(type);
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public void setAmSessionId(int amSessionId) {
		this.amSessionId = amSessionId;
	}

	public void setUDPType(boolean udpType) {
		this.udpType = udpType;
	}

	public boolean isUDPType() {
		return udpType;
	}

	/**
	 * The transaction id.
	 */
	public int getHeader() {
		return transactionId;
	}

	/**
	 * The action id as text.
	 */
	public String getDetail() {
		return String.valueOf(actionId);
	}

	/**
	 * The action manager's session id as text.
	 */
	public String getExtraDetail() {
		return String.valueOf(amSessionId);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * One line: the type name, the header, the detail and the extra detail.
	 */
	public String describe() {
		// Example: an AlarmMessage with transaction 9 and ids left unset gives "AlarmMessage 9 0
		// 0".
		return getTypeName() + ' ' + getHeader() + ' ' + getDetail() + ' ' + getExtraDetail();
	}
}
