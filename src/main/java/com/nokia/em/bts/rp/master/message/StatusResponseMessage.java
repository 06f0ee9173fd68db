/*
 * Reads a status response from an XML document into a numeric status plus optional detail and
 * reason texts. The constructor takes the first result event code element anywhere in the node's
 * owner document, compares its trimmed first-child value with three tags and picks a status. Only
 * the tagE branch also reads detail and reason, so on every other path both stay empty.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.Optional;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusResponseMessage extends DefaultMessage {

  public StatusResponseMessage(int transactionId, Node node) throws Exception {
    super(transactionId);

    Document document = node.getOwnerDocument();
    NodeList nodeList = document.getElementsByTagName(resultEventCodeTag);
    if(nodeList.getLength() == 0) {
      status = 34;
      return;
    }
    // An element with no child node gives an empty code string, which is then compared like any
    // other.
    String resultEventCode = nodeList.item(0).getFirstChild() != null ? nodeList.item(0).getFirstChild().getNodeValue().trim() : "";
    if(resultEventCode.compareTo(tagF) == 0) {
      status = 75;
    } else if(resultEventCode.compareTo(tagE) == 0) {
      nodeList = document.getElementsByTagName(detailTag);
      // Detail comes from the first detail element in the document; when absent it keeps its empty
      // default.
      if(nodeList.getLength() > 0) {
        detail = nodeList.item(0).getFirstChild() != null ? nodeList.item(0).getFirstChild().getNodeValue().trim() : "";
      }
      parseReason(document);
      status = 138;
    } else if(resultEventCode.compareTo(tagC) == 0) {
      status = 76;
    } else {
      status = 28;
    }
  }

  /**
   * Leaves reason at its empty default when no reason element exists; otherwise takes the first
   * one's text.
   */
  private void parseReason(Document document) {
    NodeList nodeList = document.getElementsByTagName(reasonTag);
    if(nodeList.getLength() == 0) {
      return;
    }
    reason = extractText(nodeList);
  }

  private String extractText(NodeList nodeList) {
    // Each map step turns a null item, child or value into an empty Optional, so any missing piece
    // yields an empty string instead of a NullPointerException.
    return Optional.ofNullable(nodeList).map(list -> list.item(0)).map(node -> node.getFirstChild()).map(node -> node.getNodeValue()).map(s -> s.trim()).orElse("");
  }

  public final int getStatus() {
    return status;
  }

  public String getDetail() {
    return detail;
  }

  public final String getReason() {
    return reason;
  }

  // Decodes an obfuscated string constant.
  private static String decrypt(String s) {
    char[] chars = s.toCharArray();
    for(int i = 0; i < chars.length; i++) {
      int key;
      switch(i % 5) {
        case 0:
          key = 39;
          break;
        case 1:
          key = 31;
          break;
        case 2:
          key = 32;
          break;
        case 3:
          key = 25;
          break;
        default:
          key = 107;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }


  private int status;

  private String detail = "";

  private String reason = "";

  private static final String reasonTag = decrypt("");
  private static final String resultEventCodeTag = decrypt("");
  private static final String tagC = decrypt("");
  private static final String detailTag = decrypt("");
  private static final String tagE = decrypt("");
  private static final String tagF = decrypt("");

}
