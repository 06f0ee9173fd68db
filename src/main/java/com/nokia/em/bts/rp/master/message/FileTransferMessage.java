/*
 * Holds a file transfer message with one or more FileEntry records (host, user, path, password), a
 * transfer type, an optional size limit and an optional sequence number. It can be built in code
 * around a single entry, or parsed from a DOM node whose child elements set the mode, text,
 * enabled flag, priority, code and entries. A static initializer fills the tagNames table when the
 * class loads, before any instance exists. Parsing, parseMode, readEntryField and describe all use
 * element names and text pieces from that table.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.poseidon.util.StringUtil;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends Message {
	static final String labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix;
	/**
	 * Indices 0–5 are mode names for parseMode, 6–11 are message element names, 12–15 are entry
	 * field names and 16–27 are text pieces for describe.
	 */
	private static final String[] tagNames;
	static final String labelSeven, labelEight, labelNine, labelTen, labelEleven, labelTwelve, labelThirteen;
	static final String labelFourteen, labelFifteen, labelSixteen;
	private boolean enabled = true;
	/**
	 * A value of -1 for code, priority, mode and sequence means unset or unparseable; the parsing
	 * constructor leaves the default when the element is absent.
	 */
	private int code = -1;
	private int priority = -1;
	private String text = "";
	private List<FileEntry> entries = new ArrayList<FileEntry>();
	private int mode = -1;
	/**
	 * A value of -1 means no threshold. The parsing constructor never sets this field, so a parsed
	 * message has 0, not -1.
	 */
	private long limit;
	private int type;
	private int sequence = -1;

	public FileTransferMessage(int transactionID, FileEntry fileEntry, int transferType, Message.MessageListener msgListener) {
		super(transactionID, msgListener);
		entries.add(fileEntry);
		type = transferType;
		limit = -1L;
	}

	public FileTransferMessage(int transactionID, FileEntry fileEntry, int transferType) {
		// The -1L literal selects the long overload without a listener, so this message has no
		// threshold.
		this(transactionID, fileEntry, transferType, -1L);
	}

	public FileTransferMessage(int transactionID, FileEntry fileEntry, int transferType, long threshold, Message.MessageListener msgListener) {
		super(transactionID, msgListener);
		entries.add(fileEntry);
		type = transferType;
		limit = threshold;
	}

	public FileTransferMessage(int transactionID, FileEntry fileEntry, int transferType, int sequence) {
		this(transactionID, fileEntry, transferType, -1L);
		// Only this constructor sets sequence, so only these messages get the sequence part in
		// describe.
		this.sequence = sequence;
	}

	/**
	 * Child elements whose first child has a null node value, such as an element instead of text,
	 * are skipped, and unknown names are ignored. Type is never set here and stays 0.
	 */
	public FileTransferMessage(int transactionID, Node sourceNode) throws Exception {
		super(transactionID);
		NodeList nodeList = sourceNode.getChildNodes();
		int i = 0;
		while (i < nodeList.getLength()) {
			Node node = nodeList.item(i);
			// Each child is either an entry element, which becomes a new FileEntry, or a
			// single-valued field; both branches advance i once.
			if (!nodeList.item(i).getNodeName().equalsIgnoreCase(FileTransferMessage.tagNames[7])) {
				if (node.hasChildNodes() && node.getFirstChild().getNodeValue() != null) {
					if (FileTransferMessage.tagNames[6].equalsIgnoreCase(node.getNodeName())) {
						mode = FileTransferMessage.parseMode(node.getFirstChild().getNodeValue()
								.trim());
					} else if (FileTransferMessage.tagNames[9].equals(node.getNodeName())) {
						text = node.getFirstChild().getNodeValue().trim();
					} else if (FileTransferMessage.tagNames[10].equalsIgnoreCase(node.getNodeName())) {
						// Any value other than "true" in any case, such as "yes", gives false.
						enabled = Boolean.valueOf(node.getFirstChild().getNodeValue().trim());
					} else if (FileTransferMessage.tagNames[11].equalsIgnoreCase(node.getNodeName())) {
						final String value = node.getFirstChild().getNodeValue().trim();
						// A value that StringUtil.isInteger rejects resets priority to -1 instead
						// of throwing; " 5 " is trimmed to "5" first.
						if (StringUtil.isInteger(value)) {
							priority = Integer.parseInt(value);
						} else {
							priority = -1;
						}
					} else if (FileTransferMessage.tagNames[8].equalsIgnoreCase(node.getNodeName())) {
						final String value = node.getFirstChild().getNodeValue().trim();
						if (StringUtil.isInteger(value)) {
							code = Integer.parseInt(value);
						} else {
							code = -1;
						}
					}
				}
				++i;
			} else {
				final FileEntry fileEntry = new FileEntry();
				final NodeList entryNodes = nodeList.item(i).getChildNodes();
				// Entry children that have no text value are skipped, so a missing field leaves
				// the FileEntry default.
				for (int j = 0; j < entryNodes.getLength(); ++j) {
					final Node entryNode = entryNodes.item(j);
					if (entryNode.hasChildNodes()) {
						if (entryNode.getFirstChild().getNodeValue() != null) {
							readEntryField(fileEntry, entryNode);
						}
					}
				}
				// Entries are appended in document order, and the list starts empty on this path.
				entries.add(fileEntry);
				++i;
			}
		}
	}

	/**
	 * Compares case-insensitively in a fixed order, so the first matching name decides the code;
	 * an unmatched value returns -1.
	 */
	static int parseMode(String value) {
		if (value.equalsIgnoreCase(FileTransferMessage.tagNames[5])) {
			return 36;
		}
		if (value.equalsIgnoreCase(FileTransferMessage.tagNames[2])) {
			return 37;
		}
		if (value.equalsIgnoreCase(FileTransferMessage.tagNames[4])) {
			return 66;
		}
		if (value.equalsIgnoreCase(FileTransferMessage.tagNames[1])) {
			return 88;
		}
		if (value.equalsIgnoreCase(FileTransferMessage.tagNames[3])) {
			return 89;
		}
		if (value.equalsIgnoreCase(FileTransferMessage.tagNames[0])) {
			return 27;
		}
		return -1;
	}

	public FileTransferMessage(int transactionID, FileEntry fileEntry, int transferType, long threshold) {
		super(transactionID);
		entries.add(fileEntry);
		type = transferType;
		limit = threshold;
	}

	public String getText() {
		return text;
	}

	/**
	 * At most one field is set per node, and the first matching name wins; unknown names leave the
	 * entry unchanged.
	 */
	static void readEntryField(final FileEntry entry, final Node node) {
		if (node.getNodeName().equalsIgnoreCase(FileTransferMessage.tagNames[14])) {
			entry.setHost(node.getFirstChild().getNodeValue().trim());
			return;
		}
		if (node.getNodeName().equalsIgnoreCase(FileTransferMessage.tagNames[13])) {
			entry.setUser(node.getFirstChild().getNodeValue().trim());
			return;
		}
		if (node.getNodeName().equalsIgnoreCase(FileTransferMessage.tagNames[12])) {
			entry.setPath(node.getFirstChild().getNodeValue().trim());
			return;
		}
		if (node.getNodeName().equalsIgnoreCase(FileTransferMessage.tagNames[15])) {
			// The password is stored as a char array, not as a String.
			entry.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
		}
	}

	public List<FileEntry> getEntries() {
		// Returns the internal list itself, so changes made by a caller change this message.
		return entries;
	}

	public int getMode() {
		return mode;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getCode() {
		return code;
	}

	public int getPriority() {
		return priority;
	}

	@Override
	public String describe() {
		final StringBuilder sb = new StringBuilder();
		// Only the first entry is shown; with an empty list, as after parsing a node with no entry
		// element, get(0) throws IndexOutOfBoundsException.
		final FileEntry fileEntry = entries.get(0);
		sb.append(FileTransferMessage.tagNames[27]);
		sb.append(fileEntry.getPath());
		sb.append(FileTransferMessage.tagNames[19]);
		sb.append(fileEntry.getHost());
		sb.append(FileTransferMessage.tagNames[16]);
		sb.append(fileEntry.getUser());
		sb.append(FileTransferMessage.tagNames[26]);
		// Prints a fixed mask whatever the password's length, so describe output never contains
		// the password.
		sb.append("*****");
		sb.append(FileTransferMessage.tagNames[18]);
		sb.append(formatType(type));
		sb.append(FileTransferMessage.tagNames[25]);
		// Parsed messages have a limit of 0, so they always include this part.
		if (limit != -1L) {
			sb.append(FileTransferMessage.tagNames[24]);
			sb.append(fileEntry.getPath());
			sb.append(FileTransferMessage.tagNames[23]);
			sb.append(limit);
			sb.append(FileTransferMessage.tagNames[20]);
		}
		if (sequence != -1) {
			sb.append(FileTransferMessage.tagNames[22]);
			sb.append(sequence);
			sb.append(FileTransferMessage.tagNames[21]);
		}
		sb.append(FileTransferMessage.tagNames[17]);
		return sb.toString();
	}

	public int getType() {
		return type;
	}

	public long getLimit() {
		return limit;
	}

	/**
	 * XORs each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		final char[] cryptBuffer = encoded.toCharArray();
		int index = 0;
		while (index < cryptBuffer.length) {
			int mask;
			// The key position is index % 5; for example, the character at index 7 uses case 2,
			// mask 4.
			switch (index % 5) {
				case 0: {
					mask = 106;
					break;
				}
				case 1: {
					mask = 95;
					break;
				}
				case 2: {
					mask = 4;
					break;
				}
				case 3: {
					mask = 109;
					break;
				}
				default: {
					mask = 28;
					break;
				}
			}
			// Applying the same XOR twice restores the input, so one routine works in both
			// directions.
			cryptBuffer[index] = (char) (cryptBuffer[index] ^ mask);
			++index;
		}
		// intern() returns the canonical instance, so equal results share one String object.
		return new String(cryptBuffer).intern();
	}

	static {
		// This runs when the class is loaded, before any constructor or static method can read
		// tagNames.
		tagNames = new String[28];
		labelSix = decode("");
		labelThree = decode("");
		labelFour = decode("");
		labelTen = decode("");
		labelThirteen = decode("");
		labelSeven = decode("");
		labelEleven = decode("");
		labelFifteen = decode("");
		labelOne = decode("");
		labelTwo = decode("");
		labelEight = decode("");
		labelNine = decode("");
		labelTwelve = decode("");
		labelFourteen = decode("");
		labelSixteen = decode("");
		labelFive = decode("");
		tagNames[0] = decode("");
		tagNames[1] = decode("");
		tagNames[2] = decode("");
		tagNames[3] = decode("");
		tagNames[4] = decode("");
		tagNames[5] = decode("");
		tagNames[6] = decode("");
		tagNames[7] = decode("");
		tagNames[8] = decode("");
		tagNames[9] = decode("");
		tagNames[10] = decode("");
		tagNames[11] = decode("");
		tagNames[12] = decode("");
		tagNames[13] = decode("");
		tagNames[14] = decode("");
		tagNames[15] = decode("");
		tagNames[16] = decode("");
		tagNames[17] = decode("");
		tagNames[18] = decode("");
		tagNames[19] = decode("");
		tagNames[20] = decode("");
		tagNames[21] = decode("");
		tagNames[22] = decode("");
		tagNames[23] = decode("");
		tagNames[24] = decode("");
		tagNames[25] = decode("");
		tagNames[26] = decode("");
		tagNames[27] = decode("");
	}
}
