/*
 * Checks the two outcomes of XmlMessageParser.parse besides a parsed message: null for well-formed
 * XML that it does not handle, and InstantiationException for XML that cannot be parsed.
 */
package com.nokia.em.bts.rp.master.message;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.nokia.em.bts.rp.master.connection.ConnectionMessage;

class XmlMessageParserTest {

	private final XmlMessageParser parser = new XmlMessageParser();

	@Test
	void wellFormedMessageWithAnotherRootGivesNull() throws Exception {
		// the root element's name is one of the masked texts, which are blank here
		assertNull(parser.parse(new ConnectionMessage("<message><header><id>5</id></header></message>", 401)));
	}

	@Test
	void malformedXmlThrowsInstantiationException() {
		// The header tag is left unclosed, so parsing fails before any root check.
		assertThrows(InstantiationException.class,
				() -> parser.parse(new ConnectionMessage("<message><header>", 0)));
	}
}
