/*
 * Message carrying every value of one alarm reported by the base station, all fixed at
 * construction and exposed through plain getters. The test builds an Alarm from it, which copies
 * these values out. The description is kept through the inherited setter rather than a field of
 * its own.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.List;
import java.util.Map;

import com.nokia.em.bts.rp.master.alarm.AlarmDetails;
import com.nokia.em.bts.rp.master.alarm.AlarmItem;

/**
 * An alarm reported by the base station: its values and its XML text.
 */
public class AlarmMessage extends DefaultMessage {

	private final int id;
	private final int category;
	private final int kind;
	private final int source;
	private final int status;
	private final AlarmDetails details;
	private final String location;
	/**
	 * Both maps and the item list are stored as the references passed in, with no copy, so a
	 * caller changing them after construction changes what the getters return.
	 */
	private final Map<String, String> attributes;
	private final Map<String, String> extraAttributes;
	private final String note;
	private final int threshold;
	private final int interval;
	private final int delay;
	private final int retryCount;
	private final int timeout;
	private final int sequenceNo;
	private final String name;
	private final int count;
	private final String title;
	private final int priority;
	private final List<AlarmItem> items;
	private final int flags;
	private final String xml;

	/**
	 * Takes 25 positional arguments, many of them adjacent ints, so swapped values still compile;
	 * the test passes threshold 6, interval 7, delay 8, retryCount 10, timeout 11, sequenceNo 12
	 * to tell them apart.
	 */
	public AlarmMessage(int transactionId, int id, int category, int kind, int source, int status,
			String description, AlarmDetails details, String location, Map<String, String> attributes,
			Map<String, String> extraAttributes, String note, int threshold, int interval, int delay,
			int retryCount, int timeout, int sequenceNo, String name, int count, String title, int priority,
			List<AlarmItem> items, int flags, String xml) {
		// The transaction id is handed to the superclass, not kept as a field here.
		super(transactionId);
		this.id = id;
		this.category = category;
		this.kind = kind;
		this.source = source;
		this.status = status;
		// Stored through the inherited setter, so getDescription() on the message returns it; the
		// test reads "power loss" back from the Alarm built from it.
		setDescription(description);
		this.details = details;
		this.location = location;
		this.attributes = attributes;
		this.extraAttributes = extraAttributes;
		this.note = note;
		this.threshold = threshold;
		this.interval = interval;
		this.delay = delay;
		this.retryCount = retryCount;
		this.timeout = timeout;
		this.sequenceNo = sequenceNo;
		this.name = name;
		this.count = count;
		this.title = title;
		this.priority = priority;
		// The item list may be empty: the test's message() with no items builds one from an empty
		// array.
		this.items = items;
		this.flags = flags;
		this.xml = xml;
	}

	public int getId() {
		return id;
	}

	public int getCategory() {
		return category;
	}

	public int getKind() {
		return kind;
	}

	public int getSource() {
		return source;
	}

	public int getStatus() {
		return status;
	}

	public AlarmDetails getDetails() {
		return details;
	}

	public String getLocation() {
		return location;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public Map<String, String> getExtraAttributes() {
		return extraAttributes;
	}

	public String getNote() {
		return note;
	}

	public int getThreshold() {
		return threshold;
	}

	public int getInterval() {
		return interval;
	}

	public int getDelay() {
		return delay;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getTimeout() {
		return timeout;
	}

	public int getSequenceNo() {
		return sequenceNo;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getTitle() {
		return title;
	}

	public int getPriority() {
		return priority;
	}

	public List<AlarmItem> getItems() {
		return items;
	}

	public int getFlags() {
		return flags;
	}

	/**
	 * The alarm's XML text, from which an alarm loads its details.
	 */
	public String getXml() {
		return xml;
	}
}
