/*
 * Parses a DOM node into a transfer type code and a list of FileEntry objects. The constructor
 * walks the node's direct children. A child named tagNames[9] sets type from its text, and a child
 * named tagNames[0] becomes one FileEntry built from its sub-elements. Text nodes are passed over,
 * and any other node aborts with an InstantiationException. The static block fills tagNames once
 * through decode before any constructor runs.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class TransferListMessage extends DefaultMessage
{
    
    public TransferListMessage(int transactionId, Node node)
            throws Exception
    {
        super(transactionId);
        
        NodeList nodeList = node.getChildNodes();
        
        // For example, the children text, a type element whose text equals tagNames[6], an entry
        // element and text give type 37 and one entry, while a comment node anywhere would throw.
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            // a type element without content is treated like any other unexpected element
            if (nodeList.item(i).getNodeName().compareTo(tagNames[9]) == 0
                    && nodeList.item(i).getFirstChild() != null)
            {
                String value = nodeList.item(i).getFirstChild().getNodeValue().trim();
                
                // Type text that matches none of the three names leaves type unchanged, and when
                // there are several type elements the last recognised one wins.
                if (value.compareTo(tagNames[5]) == 0)
                {
                    this.type = 36;
                }
                else if (value.compareTo(tagNames[6]) == 0)
                {
                    this.type = 37;
                }
                else if (value.compareTo(tagNames[4]) == 0)
                {
                    this.type = 1;
                }
            }
            else if (nodeList.item(i).getNodeName().compareTo(tagNames[0]) == 0)
            {
                FileEntry entry = new FileEntry();
                NodeList entryList = nodeList.item(i).getChildNodes();
                
                for (int j = 0; j < entryList.getLength(); j++)
                {
                    Node entryNode = entryList.item(j);
                    
                    if (!entryNode.hasChildNodes())
                    {
                        // elements without content are skipped
                    }
                    else if (entryNode.getNodeName().compareTo(tagNames[2]) == 0)
                    {
                        // Field values are the first child's node value, trimmed, and the
                        // sub-element names at tagNames 2, 1, 3 and 8 map to name, source,
                        // destination and password.
                        entry.setName(entryNode.getFirstChild().getNodeValue().trim());
                    }
                    else if (entryNode.getNodeName().compareTo(tagNames[1]) == 0)
                    {
                        entry.setSource(entryNode.getFirstChild().getNodeValue().trim());
                    }
                    else if (entryNode.getNodeName().compareTo(tagNames[3]) == 0)
                    {
                        entry.setDestination(entryNode.getFirstChild().getNodeValue().trim());
                    }
                    else if (entryNode.getNodeName().compareTo(tagNames[8]) == 0)
                    {
                        entry.setPassword(entryNode.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }
                
                // The entry is added even if no sub-element matched, which keeps document order.
                this.entries.add(entry);
            }
            else
            {
                // Only text nodes, such as whitespace between elements, are tolerated here, and
                // the exception message is tagNames[7].
                if (nodeList.item(i).getNodeType() != Node.TEXT_NODE)
                    throw new InstantiationException(tagNames[7]);
            }
        }
    }

    public final int getType()
    {
        // Stays -1 when no type element carried a recognised value, and otherwise is 36, 37 or 1.
        return type;
    }

    public final List<FileEntry> getEntries()
    {
        // Returns the internal list itself, so changes the caller makes alter this message's
        // entries.
        return this.entries;
    }
    
    private List<FileEntry> entries = new ArrayList<FileEntry>();
    /**
     * -1 marks that no recognised type has been read.
     */
    private int type = -1;
    private static final String spareStringZ;
    private static final String spareString0;
    private static final String spareString1;
    private static final String spareString2;
    private static final String spareString3;
    private static final String spareString4;
    private static final String spareString5;
    private static final String spareString6;
    private static final String spareString7;
    private static final String[] tagNames;
    static
    {
        spareString7 = decode("");
        spareString5 = decode("");
        spareStringZ = decode("");
        spareString3 = decode("");
        spareString6 = decode("");
        spareString1 = decode("");
        spareString4 = decode("");
        spareString2 = decode("");
        spareString0 = decode("");
        
        String[] strings = new String[10];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        tagNames = strings;
    }

    // XORs every character with a five-step repeating key
    private static String decode(String text)
    {
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length; i++)
        {
            char c2;
            switch(i % 5)
            {
            case 0:
                c2 = '<';
                break;

            case 1:
                c2 = '\004';
                break;

            case 2:
                c2 = 'm';
                break;

            case 3:
                c2 = '4';
                break;

            default:
                c2 = '^';
                break;
            }
            // Each character is XORed with key character i % 5, so index 6 uses the second one,
            // and the key differs from the one in TransferArrayMessage.
            c[i] = (char)(c[i] ^ c2);
        }
        // intern returns the canonical pooled instance of the decoded string.
        return new String(c).intern();
    }
    
}
