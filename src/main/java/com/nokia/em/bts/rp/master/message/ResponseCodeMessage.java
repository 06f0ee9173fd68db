/*
 * Wraps a numeric response code, either given directly or derived from an XML document. The node
 * constructor looks up the first code element anywhere in the node's owner document and maps its
 * trimmed text to a code by comparing it with three tags in turn.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResponseCodeMessage extends DefaultMessage {

  public ResponseCodeMessage(int transactionId, int code) {
    super(transactionId);

    this.code = code;
  }

  public ResponseCodeMessage(int transactionId, Node node) throws Exception {
    super(transactionId);

    // Every later path either overwrites this value or throws, so a built message never keeps -1.
    code = -1;

    NodeList nodeList = node.getOwnerDocument().getElementsByTagName(codeTag);
    if(nodeList.getLength() == 0) {
      // A document without a code element yields 34 rather than an error.
      code = 34;
      return;
    }

    if(nodeList.item(0).getTextContent().trim().compareTo(tagC) == 0) {
      code = 65;
      return;
    }

    if(nodeList.item(0).getTextContent().trim().compareTo(tagD) == 0) {
      code = 66;
      return;
    }

    if(nodeList.item(0).getTextContent().trim().compareTo(tagA) == 0) {
      code = 67;
      return;
    }

    // Text matching none of the three tags makes construction fail with InstantiationException.
    throw new InstantiationException(unknownCodeText);
  }

  public int getCode() {
    return code;
  }

  // Decodes an obfuscated string constant.
  private static String decrypt(String s) {
    char[] chars = s.toCharArray();
    for(int i = 0; i < chars.length; i++) {
      int key;
      switch(i % 5) {
        case 0:
          key = 49;
          break;
        case 1:
          key = 110;
          break;
        case 2:
          key = 112;
          break;
        case 3:
          key = 16;
          break;
        default:
          key = 14;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private int code;

  private static final String tagA = decrypt("");
  private static final String codeTag = decrypt("");
  private static final String tagC = decrypt("");
  private static final String tagD = decrypt("");
  private static final String unknownCodeText = decrypt("");

}
