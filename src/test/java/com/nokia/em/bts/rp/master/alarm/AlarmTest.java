/*
 * Checks that an Alarm built from an AlarmMessage exposes the message's values, and that Alarm
 * equality depends on its items, name and title. message() builds a fixed message whose numbers
 * are all distinct, so each getter is matched to its own constructor argument.
 */
package com.nokia.em.bts.rp.master.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.nokia.em.bts.rp.master.message.AlarmMessage;

class AlarmTest {

	private static AlarmMessage message(AlarmItem... items) {
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("unit", "TRX1");
		List<AlarmItem> itemList = new ArrayList<AlarmItem>(Arrays.asList(items));
		// Traced values: id 101, category 2, kind 3, status 5, timeout 11, sequenceNo 12, name
		// "PWR", title "Power", flags 15.
		return new AlarmMessage(9, 101, 2, 3, 4, 5, "power loss", new AlarmDetails(), "cabinet 1", attributes,
				new HashMap<String, String>(), "note", 6, 7, 8, 10, 11, 12, "PWR", 13, "Power", 14, itemList, 15,
				"<alarm><text>power loss</text></alarm>");
	}

	@Test
	void alarmTakesTheMessagesValues() {
		AlarmMessage message = message(new AlarmItem(0, 1, 2));
		Alarm alarm = new Alarm(message);
		assertEquals(101, alarm.getId());
		assertEquals(2, alarm.getCategory());
		assertEquals(3, alarm.getKind());
		assertEquals(5, alarm.getStatus());
		assertEquals("power loss", alarm.getDescription());
		assertEquals("cabinet 1", alarm.getLocation());
		assertEquals("TRX1", alarm.getAttribute("unit"));
		assertEquals(11, alarm.getTimeout());
		assertEquals(12, alarm.getSequenceNo());
		assertEquals("PWR", alarm.getName());
		assertEquals("Power", alarm.getTitle());
		// Compared with List.equals, which relies on AlarmItem.equals matching items by content.
		assertEquals(message.getItems(), alarm.getItems());
		assertEquals(15, alarm.getFlags());
	}

	@Test
	void alarmsFromEqualMessagesAreEqualAndHashAlike() {
		Alarm first = new Alarm(message(new AlarmItem(0, 1, 2)));
		Alarm second = new Alarm(message(new AlarmItem(0, 1, 2)));
		assertEquals(first, second);
		// Two separately built alarms must be equal and hash alike, so equality goes by content,
		// not identity.
		assertEquals(first.hashCode(), second.hashCode());
	}

	@Test
	void aDifferentItemMakesAlarmsUnequal() {
		// Only the item's value differs, 2 against 3, so the items take part in Alarm equality.
		assertNotEquals(new Alarm(message(new AlarmItem(0, 1, 2))), new Alarm(message(new AlarmItem(0, 1, 3))));
	}

	@Test
	void aNullNameOrTitleMakesAlarmsUnequalBothWays() {
		Alarm named = new Alarm(message(new AlarmItem(0, 1, 2)));
		Alarm unnamed = new Alarm(message(new AlarmItem(0, 1, 2)));
		unnamed.setName(null);
		// Asserted in both directions, so equals must handle a null name or title on either side.
		assertNotEquals(named, unnamed);
		assertNotEquals(unnamed, named);
		Alarm untitled = new Alarm(message(new AlarmItem(0, 1, 2)));
		untitled.setTitle(null);
		assertNotEquals(named, untitled);
		assertNotEquals(untitled, named);
	}

	@Test
	void detailsArePutAndRead() {
		// No items: the message carries an empty item list.
		Alarm alarm = new Alarm(message());
		alarm.putDetail("cause", "fuse");
		assertEquals("fuse", alarm.getDetail("cause"));
	}
}
