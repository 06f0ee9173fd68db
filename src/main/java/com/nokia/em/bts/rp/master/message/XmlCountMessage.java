/*
 * Derives a result code from a DOM document, or takes one directly, on top of the plain
 * transaction-id message. The node constructor looks only at the node's owner document. It checks
 * whether an element named labels[0] exists and what its trimmed text is, and sets code 34 or 37;
 * anything else raises an InstantiationException. getCode exposes the result, and the static
 * initializer fills labels before any constructor can read it.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlCountMessage extends DefaultMessage {

	private static final String tagName;
	private static final String[] labels;
	private int code;
	
	static{
		// the constants are stored XOR-encoded and decoded once at class load
		String[] labelValues = new String[3];
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 32 : ((i % 5) == 1 ? 90 : ((i % 5) == 2 ? 104 : ((i % 5) == 3 ? 87 : 70)));
			}
			tagName = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 32 : ((i % 5) == 1 ? 90 : ((i % 5) == 2 ? 104 : ((i % 5) == 3 ? 87 : 70)));
			}
			labelValues[0] = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 32 : ((i % 5) == 1 ? 90 : ((i % 5) == 2 ? 104 : ((i % 5) == 3 ? 87 : 70)));
			}
			labelValues[1] = new String(cArray).intern();
		}
		{
			char[] cArray = "".toCharArray();
			for (int i = 0, length = cArray.length; i < length; i++){
				cArray[i] ^= (i % 5) == 0 ? 32 : ((i % 5) == 1 ? 90 : ((i % 5) == 2 ? 104 : ((i % 5) == 3 ? 87 : 70)));
			}
			labelValues[2] = new String(cArray).intern();
		}
		labels = labelValues;
	}
	
	public int getCode() {
		return code;
	}

	public XmlCountMessage(int transactionId, int code){
		super(transactionId);
		this.code = code;
	}
	
	/**
	 * The node must belong to a document, because for a Document node getOwnerDocument returns
	 * null. The search covers the whole document, not just the subtree under node, and only the
	 * first match is examined.
	 */
	public XmlCountMessage(int transactionId, Node node) throws InstantiationException {
		super(transactionId);
		Document document = node.getOwnerDocument();
		NodeList nodeList = document.getElementsByTagName(labels[0]);
		if (nodeList.getLength() == 0){
			code = 34;
		}else{
			if(nodeList.item(0).getTextContent().trim().compareTo(labels[2]) == 0){
				code = 37;
			}else{
				throw new InstantiationException(labels[1]);
			}
		}
	}
	
}
