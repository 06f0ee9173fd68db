/*
 * Turns the XML text of a connection message into a typed message object. The constructor prepares
 * one validating DOM builder whose error handler swallows every report. parse is synchronized
 * because all calls share that builder; it walks the root element's children, where the header
 * supplies the message, action and session ids and the first child that yields a message decides
 * the result. Tag names and log texts come from a static string table that is filled in a static
 * block, which must run before the tag-name constants declared below it. Any exception raised
 * while parsing reaches the caller as an InstantiationException.
 */
package com.nokia.em.bts.rp.master.message;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.rp.master.connection.ConnectionMessage;
import com.nokia.em.bts.rp.master.connection.MessageParser;

/**
 * Parses the XML messages received from the action managers into message
 * objects.
 */
// NOTE: parse() is synchronized, the document builder is shared.
public class XmlMessageParser implements MessageParser {
	/**
	 * The logger.
	 */
	private final Logger logger = Logger.getLogger(getClass());

	/**
	 * The document builder.
	 */
	private DocumentBuilder documentBuilder;

	/**
	 * The message parser's error handler that ignores every problem reported
	 * by the validating parser, so that messages which do not comply with the
	 * DTD are still accepted.
	 */
	private final ErrorHandler errorHandler = new ErrorHandler() {

		public void error(SAXParseException exception) {
			// ignored
		}

		public void fatalError(SAXParseException exception) {
			// ignored
		}

		public void warning(SAXParseException exception) {
			// ignored
		}
	};

	/**
	 * Constructor.<br>
	 */
	public XmlMessageParser() {
		super();

		// Validation is switched on so the parser reads the DTD, and the parser routes its reports
		// to errorHandler instead of its default handling.
		final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
				.newInstance();
		documentBuilderFactory.setValidating(true);

		// External general and parameter entities are not resolved and entity
		// expansion is limited; the DTD is still loaded for validation.
		try {
			// Each feature is set in its own try block, so a parser that lacks one of them still
			// receives the others.
			documentBuilderFactory.setFeature(
					XMLConstants.FEATURE_SECURE_PROCESSING, true);
		} catch (ParserConfigurationException exception) {
			// the parser does not support the feature, keep its defaults
		}
		try {
			documentBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
		} catch (ParserConfigurationException exception) {
			// the parser does not support the feature, keep its defaults
		}
		try {
			documentBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
		} catch (ParserConfigurationException exception) {
			// the parser does not support the feature, keep its defaults
		}
		documentBuilderFactory.setXIncludeAware(false);

		// Obtain a documentBuilder:
		try {
			// If this fails, the builder stays null and the failure is only logged. parse then
			// hits a NullPointerException, which its generic catch turns into an
			// InstantiationException.
			this.documentBuilder = documentBuilderFactory.newDocumentBuilder();
			this.documentBuilder.setErrorHandler(this.errorHandler);
		} catch (ParserConfigurationException exception) {
			this.logger.error(stringTable[0], exception);
		}
	}

	/**
	 * XML message parser method.
	 * 
	 */
	@Override
	public synchronized Message parse(ConnectionMessage message)
			throws InstantiationException {
		// The ids default to 0. A message whose id is still 0 when a body element is reached is
		// refused at the messageId > 0 check, which happens when there is no header or the header
		// comes after the body element.
		int messageId = 0;
		int actionId = 0;
		int amSessionId = 0;
		Message parsed = null;

		try {
			final Element rootElement = this.documentBuilder.parse(
					new InputSource(new StringReader(message.getText())))
					.getDocumentElement();
			// validate the received xml message
			if (rootElement.getNodeName().compareTo(rootTag) == 0) {
				final NodeList messageNodes = rootElement.getChildNodes();
				// Every child node is visited in document order, text nodes included.
				for (int i = 0; i < messageNodes.getLength(); i++) {
					final Node messageNode = messageNodes.item(i);
					final String messageNodeName = messageNode.getNodeName();
					if (messageNodeName.compareTo(headerNode) == 0) {
						// the header fields:
						final NodeList headerNodes = messageNode.getChildNodes();
						for (int j = 0; j < headerNodes.getLength(); j++) {
							final Node childNode = headerNodes.item(j);
							if (childNode.getNodeName().compareTo(messageIDNode) == 0) {
								final Node idNode = childNode.getFirstChild();
								// An empty id element has no first child, so getNodeValue fails
								// with a NullPointerException, and a non-numeric id throws
								// NumberFormatException. Both end in the generic Exception catch.
								messageId = Integer.parseInt(idNode.getNodeValue().trim());
							} else if (childNode.getNodeName().compareTo(actionIDNode) == 0) {
								final Node idNode = childNode.getFirstChild();
								actionId = Integer.parseInt(idNode.getNodeValue().trim());
							} else if (childNode.getNodeName().compareTo(amSessionIDNode) == 0) {
								final Node idNode = childNode.getFirstChild();
								amSessionId = Integer.parseInt(idNode.getNodeValue().trim());
							}
						}
						// a message that consists of the header only: the root's
						// elements are the header and the header's own, whatever
						// whitespace stands between them
						if (rootElement.getElementsByTagName("*").getLength() == 1
								+ ((Element) messageNode).getElementsByTagName("*").getLength()) {
							// Example: a header holding three id elements gives a root count of 4
							// and a header count of 3, so 4 == 1 + 3 and a DefaultMessage is
							// built. One more body element with two children raises the root count
							// to 7, and the check fails.
							parsed = new DefaultMessage(messageId);
						}
					} else if (messageNodeName.compareTo(stringTable[24]) == 0) {
						parsed = new ConfigMessage(messageId,
								messageNode);
					} else if (messageNodeName.compareTo(stringTable[3]) == 0) {
						parsed = new ElementValueMessage(messageId,
								messageNode);
					} else if (messageNodeName.compareTo(stringTable[35]) == 0) {
						parsed = new FileTransferListMessage(messageId,
								messageNode);
					} else if (stringTable[27].equals(messageNodeName)) {
						parsed = new FileTransferMessage(messageId,
								messageNode);
					} else if (stringTable[7].equals(messageNodeName)) {
						parsed = new ResponseCodeMessage(messageId,
								messageNode);
					} else if (stringTable[14].equals(messageNodeName)) {
						parsed = new StatusResponseMessage(messageId,
								messageNode);
					} else if (stringTable[13].equals(messageNodeName)) {
						parsed = new TransferArrayMessage(messageId,
								messageNode);
					} else if (stringTable[17].equals(messageNodeName)) {
						parsed = new TransferListMessage(messageId,
								messageNode);
					} else if (stringTable[37].equals(messageNodeName)) {
						parsed = new XmlCountMessage(messageId,
								messageNode);
					} else if (stringTable[33].equals(
							messageNodeName)) {
						// Several tag names map to XmlParsedMessage, which is handed the node
						// itself; one further branch builds it from the id alone.
						parsed = new XmlParsedMessage(messageId,
								messageNode);
					} else if (stringTable[4].equals(messageNodeName)) {
						parsed = new XmlParsedMessage(messageId,
								messageNode);
					} else if (stringTable[19].equals(messageNodeName)) {
						parsed = new XmlParsedMessage(messageId,
								messageNode);
					} else if (stringTable[22].equals(messageNodeName)) {
						parsed = new XmlParsedMessage(messageId,
								messageNode);
					} else if (stringTable[36].equals(messageNodeName)) {
						parsed = new XmlParsedMessage(messageId,
								messageNode);
					} else if (stringTable[34].equals(
							messageNodeName)) {
						parsed = new XmlParsedMessage(messageId,
								messageNode);
					} else if (stringTable[21].equals(messageNodeName) ||
							stringTable[31].equals(messageNodeName)) {
						parsed = new XmlParsedMessage(messageId,
								messageNode);
					} else if (stringTable[20].equals(messageNodeName)) {
						parsed = new XmlParsedMessage(messageId);
					} else {
						this.logger.trace(stringTable[25]
								+ messageNodeName + stringTable[11]);
					}

					// The first child that yields a message ends the loop. Later siblings are
					// never examined, and only header values read before this point are applied.
					if (parsed != null) {
						if (messageId > 0) {
							parsed.setActionId(actionId);
							parsed.setAmSessionId(amSessionId);

							// Only a connection message type of exactly 401 marks the result as
							// UDP.
							boolean isUDPType = message.getType() == 401;

							parsed.setUDPType(isUDPType);
							return parsed;
						} else {
							this.logger.error(stringTable[2]);
							throw new InstantiationException(stringTable[10]);
						}
					}
				}
			}
			// The result is null when the root tag does not match or no child produced a message.
			// This includes a header whose root also holds unrecognised elements, because the
			// header-only check then fails.
			return parsed;
		} catch (SAXParseException exception) {
			// SAXParseException is caught ahead of SAXException, its superclass, so that the line
			// number and system id can be logged.
			String errorMessage = stringTable[23] + exception.getLineNumber()
					+ stringTable[28] + exception.getSystemId();
			this.logger.error(stringTable[26] + errorMessage);
			throw new InstantiationException(stringTable[29]
					+ exception);
		} catch (SAXException exception) {
			this.logger.error(stringTable[1], exception);
			throw new InstantiationException(stringTable[5]
					+ exception);
		} catch (InstantiationException exception) {
			// The InstantiationException raised for a missing id is passed on unchanged here
			// instead of being wrapped again by the Exception catch.
			throw exception;
		} catch (Exception exception) {
			this.logger.error(stringTable[16], exception);
			throw new InstantiationException(stringTable[8]
					+ exception);
		} catch (Throwable throwable) {
			// Errors such as OutOfMemoryError are converted as well, so callers only ever receive
			// InstantiationException.
			this.logger.error(stringTable[18], throwable);
			throw new InstantiationException(stringTable[30]
					+ throwable);
		}
	}

	/**
	 * String table used for storing all the strings within the component in
	 * encoded form.
	 */
	private static final String[] stringTable;

	private static final String childListTag;

	private static final String itemTag;

	private static final String nodeTag;

	private static final String childTag;

	private static final String valueTag;

	static {
		childTag = decode("");
		itemTag = decode("");
		nodeTag = decode("");
		valueTag = decode("");
		childListTag = decode("");

		// The table must be filled here because static initializers run in textual order, and the
		// tag-name constants declared further down read their values from it.
		stringTable = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	/**
	 * Reverses the XOR encoding of a string table entry; the key repeats
	 * every five characters.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with a key value chosen by its position modulo 5; for example,
		// index 7 gives 7 % 5 = 2 and uses 0x29. XOR is its own inverse, so applying the same key
		// sequence again restores the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int xorChar;
			switch (i % 5) {
			case 0:
				xorChar = 0x7C;
				break;
			case 1:
				xorChar = 0x10;
				break;
			case 2:
				xorChar = 0x29;
				break;
			case 3:
				xorChar = 0x20;
				break;
			default:
				xorChar = 0x60;
				break;
			}
			chars[i] = (char) (chars[i] ^ xorChar);
		}
		// The result is interned so equal table entries share one String instance; parse still
		// compares names with equals or compareTo, never with ==.
		return new String(chars).intern();
	}

	/**
	 * Root tag name.
	 */
	private static final String rootTag = stringTable[12];

	/**
	 * Header tag name.
	 */
	private static final String headerNode = stringTable[6];

	/**
	 * MessageId tag name.
	 */
	private static final String messageIDNode = stringTable[15];

	/**
	 * ActionId tag name.
	 */
	private static final String actionIDNode = stringTable[9];

	/**
	 * AmSessionId tag name.
	 */
	private static final String amSessionIDNode = stringTable[32];
}
