/*
 * Builds a message holding the text of one element searched for across the whole document that
 * owns the given node, not only beneath it. The constructor keeps the first match in document
 * order; with no match it logs an error and the value stays null, which getValue then returns.
 */
package com.nokia.em.bts.rp.master.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ElementValueMessage extends DefaultMessage {

  public ElementValueMessage(int transactionId, Node node) {
    super(transactionId);

    NodeList nodeList = node.getOwnerDocument().getElementsByTagName(valueTag);
    if(nodeList.getLength() == 0) {
      Logger.getLogger(getClass()).error(missingValueText);
      return;
    }
    value = nodeList.item(0).getTextContent();
  }

  public String getValue() {
    return value;
  }

  // Decodes an obfuscated string constant.
  private static String decrypt(String s) {
    char[] chars = s.toCharArray();
    for(int i = 0; i < chars.length; i++) {
      int key;
      // Each character is XORed with a key that repeats every five positions, so running the
      // output through again restores the input.
      switch(i % 5) {
        case 0:
          key = 16;
          break;
        case 1:
          key = 10;
          break;
        case 2:
          key = 55;
          break;
        case 3:
          key = 16;
          break;
        default:
          key = 53;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private String value;

  private static final String valueTag = decrypt("");
  private static final String missingValueText = decrypt("");

}
