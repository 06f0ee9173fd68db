/*
 * Builds a list of FileEntry objects from the children of a DOM node and hands them out as an
 * array. The constructor walks the node's direct children, and for each one whose name equals
 * tagNames[4] it fills a fresh FileEntry from that child's own sub-elements. The element names
 * live in tagNames, which the static block fills once through decode, so every name comparison
 * depends on that class-load step.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class TransferArrayMessage extends DefaultMessage
{
    /**
     * Children whose name matches no entry tag are ignored without error, so whitespace text nodes
     * and unknown elements never stop parsing.
     */
    public TransferArrayMessage(int transactionId, Node node)
            throws Exception
    {
        super(transactionId);
        
        NodeList nodeList = node.getChildNodes();
        
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            if (nodeList.item(i).getNodeName().compareTo(tagNames[4]) == 0)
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
                        // Each field value is the first child's node value with surrounding
                        // whitespace trimmed, and all four fields use this pattern.
                        entry.setName(entryNode.getFirstChild().getNodeValue().trim());
                    }
                    else if (entryNode.getNodeName().compareTo(tagNames[3]) == 0)
                    {
                        entry.setSource(entryNode.getFirstChild().getNodeValue().trim());
                    }
                    else if (entryNode.getNodeName().compareTo(tagNames[0]) == 0)
                    {
                        entry.setDestination(entryNode.getFirstChild().getNodeValue().trim());
                    }
                    else if (entryNode.getNodeName().compareTo(tagNames[1]) == 0)
                    {
                        // The password is handed over as a char array rather than as a String.
                        entry.setPassword(entryNode.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }
                
                // An entry is added even when none of its sub-elements matched, so entries keep
                // document order and may have unset fields.
                this.entries.add(entry);
            }   
        }
    }
    
    public final FileEntry[] getEntryArray()
    {
        // Returns a new array on each call, sized by toArray to the list, so changing the array
        // leaves the list untouched.
        return this.entries.toArray(new FileEntry[0]);
    }
    
    private List<FileEntry> entries = new ArrayList<FileEntry>(1);
    private static final String spareStringY;
    private static final String spareStringZ;
    private static final String spareString0;
    private static final String spareString1;
    private static final String spareString2;
    private static final String[] tagNames;
    /**
     * Runs once at class load, before any constructor can read tagNames.
     */
    static
    {
        spareString2 = decode("");
        spareString0 = decode("");
        spareStringZ = decode("");
        spareString1 = decode("");
        spareStringY = decode("");
        
        String[] strings = new String[5];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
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
                c2 = ':';
                break;

            case 1:
                c2 = '\001';
                break;

            case 2:
                c2 = '\017';
                break;

            case 3:
                c2 = 'n';
                break;

            default:
                c2 = '?';
                break;
            }
            // Each character is XORed with the key character chosen by i % 5, so index 7 uses the
            // third one, and applying decode twice gives back the input.
            c[i] = (char)(c[i] ^ c2);
        }
        // intern returns the canonical pooled instance of the decoded string.
        return new String(c).intern();
    }
}
