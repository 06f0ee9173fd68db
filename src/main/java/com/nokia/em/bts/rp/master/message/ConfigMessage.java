/*
 * Builds a configuration message, either directly from a message ID and result code or by reading
 * an XML DOM document, where the result code is chosen by matching the text of a command element
 * against entries of the static strings table. While reading a document, the constructor calls the
 * private parse methods, which fill this instance's settings, cell configuration and parameter
 * components, as well as the static major and minor version shared by all instances. The static
 * initializer builds the strings table and default versions through decode before any instance can
 * be created. The inherited flowControl value decides whether a matched command returns at once or
 * evaluation continues to the later checks.
 */
package com.nokia.em.bts.rp.master.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigMessage extends DefaultMessage {
    /**
     * Holds the value reported by getResultCode; the document constructor starts it at -1 and
     * replaces it as the command is matched.
     */
    private int resultCode;

    /**
     * Constructor using MessageId and ResultCode
     * 
     * @param messageId
     *            Message ID.
     * @param resultCode
     *            Result Code.
     */
    public ConfigMessage(final int messageId, final int resultCode) {
        super(messageId);
        this.resultCode = resultCode;
    }

    /**
     * Constructor using MessageId and Node
     * 
     * @param messageId
     *            Message ID.
     * @param node
     *            Document node.
     * @throws Exception
     */
    public ConfigMessage(final int messageId, final Node node) throws Exception {
        super(messageId);
        // The inherited static flag is read once into a local, so a change to it during
        // construction does not affect this call.
        int flowControl=DefaultMessage.flowControl;
        resultCode = -1;
        String commandName;
        // getElementsByTagName is called on the owner document, so the search covers the whole
        // document, not only the subtree under the given node; the same holds for every lookup
        // below.
        NodeList childNode = node.getOwnerDocument().getElementsByTagName(strings[2]);

        // With no command element, the result code becomes 34 and the message is read as settings
        // plus cell configuration.
        if (childNode.getLength() == 0) {
            resultCode = 34;

            NodeList settingNodes = node.getOwnerDocument().getElementsByTagName(strings[19]);
            if (settingNodes.getLength() > 0) {
                parseSettings(settingNodes);
            }

            // childNode is reused here; if the cell configuration element is missing, the
            // constructor returns with result code 34 and only the settings parsed.
            childNode = node.getOwnerDocument().getElementsByTagName(strings[16]);
            if (childNode.getLength() <= 0) {
                return;
            }
            parseCellConfig(childNode);
            
            // When the flag is nonzero, control falls through, and the text of the first cell
            // configuration element then serves as the command name for the checks below.
            if(flowControl==0)
            {
            	return;
            }
        }

        // Get the first command element
        commandName = childNode.item(0).getTextContent().trim();

        // compareTo returning zero means the two strings are equal, so each check is
        // case-sensitive and works on the trimmed text. When the flag is zero, the first match
        // returns; otherwise the later checks still run and, unless an inner return fires, the
        // constructor ends in the exception below.
        if (commandName.compareTo(strings[9]) == 0) {
            resultCode = 75;
            if(flowControl==0)
            {
            	return;
            }
        }

        if (commandName.compareTo(strings[15]) == 0) {
            resultCode = 30;
            if(flowControl==0)
            {
            	return;
            }
        }

        if (commandName.compareTo(strings[3]) == 0) {
            resultCode = 76;
            if(flowControl==0)
            {
            	return;
            }
        }

        if (commandName.compareTo(strings[7]) == 0) {
            resultCode = 116;
            childNode = node.getOwnerDocument().getElementsByTagName(strings[17]);
            // The parameter list must hold exactly one element; with zero or several, the
            // constructor returns with result code 116 and no parameters parsed.
            if (childNode.getLength() != 1) {
                return;
            }
            // Parse parameters
            parseParameters(childNode);
            if(flowControl==0)
            {
            	return;
            }
        }

        if (commandName.compareTo(strings[10]) == 0) {
            resultCode = 140;
            // This branch reads settings from a different tag than the one used when no command
            // element exists.
            NodeList settingNodes = node.getOwnerDocument().getElementsByTagName(strings[0]);
            if (settingNodes.getLength() > 0) {
                parseSettings(settingNodes);
            }

            // specify initial version
            majorVersion = 1;
            minorVersion = 8;
            // Just before this, the static versions are reset to 1 and 8, so a message without a
            // version element reports those values even if an earlier message or a setter changed
            // them; a version element then overwrites them field by field.
            NodeList versionNodeList = node.getOwnerDocument().getElementsByTagName(strings[6]);

            if(versionNodeList.getLength() <= 0)
            {
            	return;
            }
            parseVersions(versionNodeList);
            if(flowControl==0)
            {
            	return;
            }

        }

        // Two different command names share result code 118.
        if (commandName.compareTo(strings[13]) == 0 || commandName.compareTo(strings[5]) == 0) {
            resultCode = 118;
            if(flowControl==0)
            {
            	return;
            }
        }
        if (commandName.compareTo(strings[8]) == 0) {
            resultCode = 141;
            if(flowControl==0)
            {
            	return;
            }
        }
        if (commandName.compareTo(strings[1]) == 0) {
            resultCode = 142;
            if(flowControl==0)
            {
            	return;
            }
        }
        if (commandName.compareTo(strings[14]) == 0) {
            resultCode = 147;
            if(flowControl==0)
            {
            	return;
            }
        }
        if (commandName.compareTo(strings[12]) == 0) {
            resultCode = 148;
            if(flowControl==0)
            {
            	return;
            }
        }
        if (commandName.compareTo(strings[11]) == 0) {
            resultCode = 149;
            if(flowControl==0)
            {
            	return;
            }
        }
        if (commandName.compareTo(strings[4]) == 0) {
            resultCode = 150;
            if(flowControl==0)
            {
            	return;
            }
        }

        // Reached when no check returned, either because no command matched or because the flag is
        // nonzero. The message joins a table entry with the command name, so the caller can see
        // which text was rejected.
        throw new InstantiationException(strings[18]+commandName);
    }

    /**
     * Parse setting items from a message.
     * 
     * @param settingNodes
     *            node list that contains the settings
     */
    private void parseSettings(final NodeList settingNodes) {
    	int flowControl=DefaultMessage.flowControl;
        // Only the first element of the list is read; any further elements with the same tag are
        // ignored.
        NodeList childNodes = settingNodes.item(0).getChildNodes();
        // with the flag set, the first child is visited without a bounds check
        for (int j = 0; (flowControl != 0 && j == 0) || (j < childNodes.getLength()); j++) {
            Node settingNode = childNodes.item(j);
            // Children with no children of their own, such as whitespace text between elements,
            // are skipped, which also keeps getFirstChild below from returning null.
            if(!settingNode.hasChildNodes()) continue;
            // Names are matched exactly; an unknown child is ignored, and a repeated one
            // overwrites the value set earlier.
            if (strings[34].equals(settingNode.getNodeName())) {
                // The enabled flag is true only when the raw first-child text equals the table
                // entry ignoring case; unlike the other values it is not trimmed, so surrounding
                // spaces make it false.
                settings.setEnabled(strings[30].equalsIgnoreCase(
                        settingNode.getFirstChild().getNodeValue()));
            } else if (strings[35].equals(settingNode.getNodeName())) {
                settings.setSecondValue(settingNode.getFirstChild().getNodeValue().trim());
            } else if (strings[33].equals(settingNode.getNodeName())) {
                settings.setThirdValue(settingNode.getFirstChild().getNodeValue().trim());
            } else if (strings[31].equals(settingNode.getNodeName())) {
                settings.setFirstValue(settingNode.getFirstChild().getNodeValue().trim());
            } else if (strings[32].equals(settingNode.getNodeName())) {
                settings.setFourthValue(settingNode.getFirstChild().getNodeValue().trim());
            }
        }
    }

    /**
     * Parse version config items from a message.
     * 
     * @param versionNodes
     *            node list that contains version settings
     */
    private void parseVersions(final NodeList versionNodes) {
    	int flowControl=DefaultMessage.flowControl;
        NodeList childNodes = versionNodes.item(0).getChildNodes();
        // with the flag set, the first child is visited without a bounds check
        for (int j = 0; (flowControl != 0 && j == 0) || (j < childNodes.getLength()); j++) {
            Node versionNode = childNodes.item(j);
            // Each value is trimmed before parsing, so text such as " 2 " gives 2.
            if (strings[29].equals(versionNode.getNodeName())) {
                try {
                    majorVersion =
                            Integer.parseInt(versionNode.getFirstChild().getNodeValue().trim());
                } catch (NumberFormatException e) {
                    // A value that is not an integer is logged and the major version keeps its
                    // earlier value, which after the reset in the constructor is 1.
                    logger.error(strings[27]);
                    if(flowControl==0)
                    {
                    	continue;
                    }
                }
            } else if (strings[28].equals(versionNode.getNodeName())) {
                try {
                    minorVersion =
                            Integer.parseInt(versionNode.getFirstChild().getNodeValue().trim());
                } catch (NumberFormatException e) {
                    // Likewise, a bad minor value is logged and leaves the 8 set by the reset, or
                    // whatever an earlier matching child in this loop stored.
                    logger.error(strings[26]);
                }
            }
        }
    }

    /**
     * Parse cell config items from a message.
     * 
     * @param configNodes
     *            node list that contains the cell config items
     */
    private void parseCellConfig(final NodeList configNodes) {
    	int flowControl=DefaultMessage.flowControl;
        // As with settings, only the first matching element is read, and its element children are
        // matched by exact name to four setters.
        NodeList childNodes = configNodes.item(0).getChildNodes();
        // with the flag set, the first child is visited without a bounds check
        for (int j = 0; (flowControl != 0 && j == 0) || (j < childNodes.getLength()); j++) {
            Node configNode = childNodes.item(j);
            // Skipping childless nodes guards the getFirstChild call below.
            if(!configNode.hasChildNodes()) continue;
            String nodeName = configNode.getNodeName();
            
            if (strings[23].equals(nodeName)) {
                cellConfig.setFirstValue(configNode.getFirstChild().getNodeValue().trim());
            } else if (strings[22].equals(nodeName)) {
                cellConfig.setSecondValue(configNode.getFirstChild().getNodeValue().trim());
            } else if (strings[24].equals(nodeName)) {
                cellConfig.setThirdValue(configNode.getFirstChild().getNodeValue().trim());
            } else if (strings[25].equals(nodeName)) {
                cellConfig.setFourthValue(configNode.getFirstChild().getNodeValue().trim());
            }
        }
    }

    /**
     * Parse parameters.
     * 
     * @param parameterNodes
     *            node list that contains parameters
     */
    private void parseParameters(final NodeList parameterNodes) {
    	int flowControl=DefaultMessage.flowControl;
        NodeList childNodes = parameterNodes.item(0).getChildNodes();
        // with the flag set, the first child is visited without a bounds check
        for (int j = 0; (flowControl != 0 && j == 0) || (j < childNodes.getLength()); j++) {
            Node settingNode = childNodes.item(j);
            
            // NodeList.item returns null for an index past the end, which the flag's forced first
            // pass can reach on an empty list; this check absorbs that case.
            if (settingNode != null) {
	            // Nodes with no first child, or whose first child is itself an element and so has
	            // a null node value, are skipped rather than stored.
	            if (settingNode.getFirstChild() != null && settingNode.getFirstChild().getNodeValue() != null) {
	            	// Two names are recognised and any other name is ignored; a repeated name
	            	// overwrites the earlier value.
	            	if (settingNode.getNodeName().equals(strings[21])) {
	                 parameterSet.setSecondValue(settingNode.getFirstChild().getNodeValue().trim());
	            	}
	            	else
	            	{
	            		if (settingNode.getNodeName().equals(strings[20])) {
                        parameterSet.setFirstValue(settingNode.getFirstChild().getNodeValue().trim());
	    				}
	            	}
	            }
            }
        }
    }

    /* Sub-components of ConfigMessage */
    private ParameterSet parameterSet = new ParameterSet();

    /**
     * The three components are created with the instance and filled in place by the parse methods;
     * the getters return these same objects.
     */
    private SettingsBlock settings = new SettingsBlock();

    private CellConfig cellConfig = new CellConfig();

    private static final String stringConst01;
    private static final String stringConst02;
    private static final String stringConst03;
    private static final String stringConst04;
    private static final String stringConst05;
    private static final String stringConst06;
    private static final String stringConst07;
    private static final String stringConst08;
    private static final String stringConst09;
    private static final String stringConst10;
    private static final String stringConst11;
    private static final String stringConst12;
    private static final String stringConst13;
    private static final String stringConst14;
    private static final String stringConst15;
    private static final String stringConst16;
    private static final String stringConst17;
    private static final String stringConst18;
    private static final String stringConst19;
    private static final String stringConst20;
    private static final String stringConst21;
    private static final String stringConst22;

    public static final String publicStringConst01;
    public static final String publicStringConst02;
    public static final String publicStringConst03;
    public static final String publicStringConst04;
    public static final String publicStringConst05;
    public static final String publicStringConst06;
    public static final String publicStringConst07;
    public static final String publicStringConst08;
    public static final String publicStringConst09;
    public static final String publicStringConst10;

    /**
     * Static, so all instances and the static setters share one major and minor version; a new
     * document with the version command resets and overwrites them for every instance.
     */
    private static int majorVersion;
    private static int minorVersion;

    /**
     * getClass() makes a subclass log under its own class name.
     */
    private final Logger logger = Logger.getLogger(getClass());

    
    /**
     * @return result code
     */
    public final int getResultCode() {
        return resultCode;
    }

    /**
     * @return settingsBlock
     */
    public final SettingsBlock getSettings() {
        // Returns the live block, not a copy, so changes by the caller are seen by this message.
        return settings;
    }

    /**
     * @return cellConfig
     */
    public final CellConfig getCellConfig() {
        return cellConfig;
    }

    /**
     * @return parameterset
     */
    public ParameterSet getParameterSet() {
        return parameterSet;
    }

    /**
     * @return the majorVersion
     */
    public static int getMajorVersion() {
        // Reads the shared static value, so the answer depends on the last message or setter that
        // changed it.
        return majorVersion;
    }

    /**
     * @param majorVersionInput 
     */
    public static void setMajorVersion(final int majorVersionInput) {
        ConfigMessage.majorVersion = majorVersionInput;
    }

    /**
     * @return the minorVersion
     */
    public static int getMinorVersion() {
        return minorVersion;
    }

    /**
     * @param minorVersionInput the minorVersion to set
     */
    public static void setMinorVersion(final int minorVersionInput) {
        ConfigMessage.minorVersion = minorVersionInput;
    }

	private static final String[] strings;

	// XOR-decodes an obfuscated string literal with a five-value rolling mask
	private static String decode(final String encoded) {
		// toCharArray returns a new array, so the argument string is left unchanged.
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			int mask;
			// The mask repeats every five characters: the character at index 7 uses 7 % 5 = 2 and
			// so mask 63, and index 10 uses mask 45 again.
			switch (index % 5) {
				case 0:
					mask = 45;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 63;
					break;
				case 3:
					mask = 15;
					break;
				default:
					mask = 85;
					break;
			}
			// XOR with the same mask is its own inverse, so applying the same masks twice gives
			// back the starting text.
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		// intern returns the canonical instance of the result, so equal results share one object.
		return new String(chars).intern();
	}

	static{
		// The static initializer runs once when the class loads, so the table exists before any
		// constructor or parser reads it.
		publicStringConst01 = decode("");
		stringConst06 = decode("");
		stringConst18 = decode("");
		stringConst10 = decode("");
		stringConst09 = decode("");
		stringConst21 = decode("");
		stringConst11 = decode("");
		publicStringConst07 = decode("");
		publicStringConst06 = decode("");
		stringConst12 = decode("");
		stringConst16 = decode("");
		stringConst14 = decode("");
		publicStringConst10 = decode("");
		stringConst05 = decode("");
		stringConst19 = decode("");
		publicStringConst08 = decode("");
		publicStringConst05 = decode("");
		stringConst17 = decode("");
		publicStringConst03 = decode("");
		publicStringConst02 = decode("");
		stringConst01 = decode("");
		stringConst13 = decode("");
		stringConst22 = decode("");
		stringConst03 = decode("");
		stringConst07 = decode("");
		stringConst15 = decode("");
		publicStringConst09 = decode("");
		stringConst20 = decode("");
		publicStringConst04 = decode("");
		stringConst08 = decode("");
		stringConst02 = decode("");
		stringConst04 = decode("");

		// The table has 36 entries, indices 0 to 35; the parsers use indices up to 35, so
		// shrinking the array would break them.
		String[] strArray = new String[36];
		strArray[0] = decode("");
		strArray[1] = decode("");
		strArray[2] = decode("");
		strArray[3] = decode("");
		strArray[4] = decode("");
		strArray[5] = decode("");
		strArray[6] = decode("");
		strArray[7] = decode("");
		strArray[8] = decode("");
		strArray[9] = decode("");
		strArray[10] = decode("");
		strArray[11] = decode("");
		strArray[12] = decode("");
		strArray[13] = decode("");
		strArray[14] = decode("");
		strArray[15] = decode("");
		strArray[16] = decode("");
		strArray[17] = decode("");
		strArray[18] = decode("");
		strArray[19] = decode("");
		strArray[20] = decode("");
		strArray[21] = decode("");
		strArray[22] = decode("");
		strArray[23] = decode("");
		strArray[24] = decode("");
		strArray[25] = decode("");
		strArray[26] = decode("");
		strArray[27] = decode("");
		strArray[28] = decode("");
		strArray[29] = decode("");
		strArray[30] = decode("");
		strArray[31] = decode("");
		strArray[32] = decode("");
		strArray[33] = decode("");
		strArray[34] = decode("");
		strArray[35] = decode("");
		// The filled array is stored in the field only after every entry is set.
		strings = strArray;
		// These match the defaults the constructor restores in the version branch.
		majorVersion = 1;
		minorVersion = 8;
	}
}
