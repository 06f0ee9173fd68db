/*
 * Turns the children of an XML message node into a numeric code and a text value, or builds an
 * empty placeholder from a transaction id alone. The node constructor walks the direct children
 * once and accepts text nodes and value elements. It maps each value's trimmed text to a fixed
 * code through exact comparisons with class-wide label strings. Finally it composes a description
 * from inherited header and detail parts. The static initializer resolves all label strings before
 * any constructor reads them.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParsedMessage extends DefaultMessage {

	/**
	 * Stays true until the node constructor finds a value element; the flag constructor sets it
	 * directly.
	 */
	private boolean empty = true;
	/**
	 * -1 means no value matched a known label; the node constructor overwrites it only on an exact
	 * match.
	 */
	private int code = -1;
	private String value;
	
	private static final String label0;
	private static final String label1;
	private static final String label2;
	private static final String label3;
	private static final String label4;
	private static final String label5;
	private static final String label6;
	private static final String label7;
	private static final String label8;
	private static final String[] labels;
	
	static{
		// the constants are stored XOR-encoded and decoded once at class load
		String[] labelValues = new String[15];
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			label7 = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			label2 = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			label1 = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			label4 = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			label8 = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			label6 = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			label0 = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			label3 = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			label5 = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			labelValues[0] = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			labelValues[1] = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			labelValues[2] = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			labelValues[3] = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			labelValues[4] = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			labelValues[5] = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			labelValues[6] = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			labelValues[7] = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			labelValues[8] = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			labelValues[9] = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			labelValues[10] = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			labelValues[11] = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			labelValues[12] = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			labelValues[13] = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 104 : ((i % 5) == 1 ? 28 : ((i % 5) == 2 ? 29 : ((i % 5) == 3 ? 79 : 88)));
			}
			labelValues[14] = new String(cArray).intern();
		}
		labels = labelValues;
	}
	
	/**
	 * False only after at least one value element was parsed, or when false was passed to the flag
	 * constructor.
	 */
	public final boolean isEmpty() {
		return empty;
	}

	public final int getCode() {
		return code;
	}

	/**
	 * Trimmed text of the last value element, otherwise labels[9] or labels[14] depending on the
	 * constructor used.
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * Builds a message with no parsed content: empty is true, code stays -1 and value is
	 * labels[14].
	 */
	public XmlParsedMessage(int transactionId) {
		this(transactionId, true);
	}
	
	/**
	 * Code is never set here, so it stays -1 whatever emptyFlag says.
	 */
	public XmlParsedMessage(int transactionId, boolean emptyFlag) {
		super(transactionId);
		empty = emptyFlag;
		value = labels[14];
	}

	public XmlParsedMessage(int transactionId, Node messageNode) throws Exception {
		super(transactionId);
		// labels[9] is the value kept when no child qualifies as a value element.
		value = labels[9];
		NodeList list = messageNode.getChildNodes();
		int i = 0;
		// Each direct child is checked once in document order; deeper nodes are only reached
		// through getFirstChild.
		while (i < list.getLength()) {
			Node node = list.item(i);
			// A labels[0] element with no content fails this test and, being an element rather
			// than text, ends in the exception below. Whitespace between elements consists of text
			// nodes and passes, but a comment node does not.
			if (node.getNodeName().compareTo(labels[0]) != 0 || list.item(i).getFirstChild() == null){
				// anything other than a value element must be a text node
				if (node.getNodeType() != Node.TEXT_NODE){
					throw new InstantiationException(labels[8]);
				}
			} else {
				// Several value elements are allowed. Each one overwrites value, but code changes
				// only on a match. So a matching first element (code 27) followed by an unmatched
				// second leaves code 27 beside the second element's text.
				empty = false;
				// For content " abc " the stored value is "abc".
				value = list.item(i).getFirstChild().getNodeValue().trim();
				// Comparisons are exact and case-sensitive, and the first matching label in this
				// chain decides the code; text matching none leaves code unchanged.
				if (value.compareTo(labels[2]) == 0) {
					code = 27;
				} else if (value.compareTo(labels[1]) == 0) {
					code = 28;
				} else if (value.compareTo(labels[11]) == 0) {
					code = 29;
				} else if (value.compareTo(labels[4]) == 0) {
					code = 30;
				} else if (value.compareTo(labels[7]) == 0) {
					code = 31;
				} else if (value.compareTo(labels[6]) == 0) {
					code = 37;
				} else if (value.compareTo(labels[3]) == 0) {
					code = 125;
				} else if (value.compareTo(labels[13]) == 0) {
					code = 68;
				}
			}
			i++;
		}
		// Runs after the loop, so the description is set only when every child passed the check.
		// It joins getHeader(), getDetail() and getExtraDetail() with labels[10], labels[12] and
		// labels[5], in that order.
		setDescription(new StringBuilder(String.valueOf(getHeader())).append(labels[10]).append(getDetail())
				.append(labels[12]).append(getExtraDetail()).append(
						labels[5]).toString());
	}

}
