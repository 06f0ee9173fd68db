/*
 * Holds a list of file entries for a file transfer, built either from one given entry or by
 * reading an XML node. The node constructor scans only the node's direct children and turns each
 * child named with the entry tag into a FileEntry filled from that child's own children. Entries
 * are added in document order, and getFiles hands out the same list the message keeps.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class FileTransferListMessage extends DefaultMessage {

  public FileTransferListMessage(int transactionId, FileEntry fileEntry) {
    super(transactionId);
    files.add(fileEntry);
  }

  public FileTransferListMessage(int transactionId, Node node) {
    super(transactionId);

    NodeList nodeList = node.getChildNodes();
    for(int i = 0; i < nodeList.getLength(); i++) {
      // A compareTo result of zero means the names are equal; children with other names, such as
      // whitespace text nodes, are skipped.
      if(nodeList.item(i).getNodeName().compareTo(fileEntryTag) == 0) {
        FileEntry fileEntry = new FileEntry();
        NodeList fileEntryNodeList = nodeList.item(i).getChildNodes();
        for(int j = 0; j < fileEntryNodeList.getLength(); j++) {
          // Each child feeds at most one setter; a child with no child node of its own sets
          // nothing, and only its first child's value is read and trimmed.
          Node fileEntryNode = fileEntryNodeList.item(j);
          // only the first matching tag is applied to the entry.
          if(fileEntryNode.getNodeName().compareTo(nameTag) == 0 && fileEntryNode.getFirstChild() != null) {
            fileEntry.setName(fileEntryNode.getFirstChild().getNodeValue().trim());
          } else if(fileEntryNode.getNodeName().compareTo(identifierTag) == 0 && fileEntryNode.getFirstChild() != null) {
            fileEntry.setIdentifier(fileEntryNode.getFirstChild().getNodeValue().trim());
          } else if(fileEntryNode.getNodeName().compareTo(categoryTag) == 0 && fileEntryNode.getFirstChild() != null) {
            fileEntry.setCategory(fileEntryNode.getFirstChild().getNodeValue().trim());
          } else if(fileEntryNode.getNodeName().compareTo(digestTag) == 0 && fileEntryNode.getFirstChild() != null) {
            // The digest is kept as a character array rather than a String.
            fileEntry.setDigest(fileEntryNode.getFirstChild().getNodeValue().trim().toCharArray());
          }
        }

        // The entry is added even when none of its fields were found.
        files.add(fileEntry);
      }
    }
  }

  public final List<FileEntry> getFiles() {
    return files;
  }

  // Decodes an obfuscated string constant.
  private static String decrypt(String s) {
    char[] chars = s.toCharArray();
    for(int i = 0; i < chars.length; i++) {
      int key;
      switch(i % 5) {
        case 0:
          key = 97;
          break;
        case 1:
          key = 60;
          break;
        case 2:
          key = 2;
          break;
        case 3:
          key = 16;
          break;
        default:
          key = 17;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }


  private List<FileEntry> files = new ArrayList<FileEntry>();

  private static final String identifierTag = decrypt("");
  private static final String categoryTag = decrypt("");
  private static final String nameTag = decrypt("");
  private static final String fileEntryTag = decrypt("");
  private static final String digestTag = decrypt("");

}
