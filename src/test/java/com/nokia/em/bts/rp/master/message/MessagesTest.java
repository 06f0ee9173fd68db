/*
 * Checks message classes built from a parsed XML element: four of them report 34 when their
 * expected element is missing, XmlParsedMessage rejects element children but accepts bare text,
 * and FileTransferMessage's description carries the path, host, user and limit of its FileEntry
 * but not the password. Every element comes from CompressionUtil.parseXmlString through node().
 */
package com.nokia.em.bts.rp.master.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.tool.CompressionUtil;

class MessagesTest {

	private static Element node(String xml) {
		return CompressionUtil.parseXmlString(xml);
	}

	@Test
	void messagesWhoseElementIsAbsentGive34() throws Exception {
		// The body holds only an unrelated child, so each constructor finds none of its own
		// elements and the test expects 34 from each getter.
		Element node = node("<body><other>x</other></body>");
		assertEquals(34, new ConfigMessage(1, node).getResultCode());
		assertEquals(34, new ResponseCodeMessage(1, node).getCode());
		assertEquals(34, new StatusResponseMessage(1, node).getStatus());
		assertEquals(34, new XmlCountMessage(1, node).getCode());
	}

	@Test
	void xmlParsedMessageRefusesAnElementChild() {
		assertThrows(InstantiationException.class, () -> new XmlParsedMessage(1, node("<body><child>x</child></body>")));
	}

	@Test
	void xmlParsedMessageWithTextAloneStaysEmpty() throws Exception {
		// Built with id 7 and text but no child element, the message is expected to be empty, with
		// code -1 and description "700".
		XmlParsedMessage message = new XmlParsedMessage(7, node("<body>text</body>"));
		assertTrue(message.isEmpty());
		assertEquals(-1, message.getCode());
		assertEquals("700", message.getDescription());
	}

	@Test
	void fileTransferMessageDescribesItsEntryAndLimitButNotThePassword() {
		FileEntry entry = new FileEntry();
		entry.setPath("/logs/bts.log");
		entry.setHost("station:2121");
		entry.setUser("operator");
		// The password is set as a char array so the last assertion can confirm that describe()
		// never prints it.
		entry.setPassword("secret".toCharArray());
		// Only the 4096L argument is checked in the description; the 12 is passed without any
		// assertion on it.
		String description = new FileTransferMessage(3, entry, 12, 4096L).describe();
		assertTrue(description.contains("/logs/bts.log"), description);
		assertTrue(description.contains("station:2121"), description);
		assertTrue(description.contains("operator"), description);
		assertTrue(description.contains("4096"), description);
		assertFalse(description.contains("secret"), description);
	}
}
