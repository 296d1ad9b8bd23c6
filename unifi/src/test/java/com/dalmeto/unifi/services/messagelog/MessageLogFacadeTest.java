/*
 * Checks MessageLogFacade built from the PendingMessageLog settings. A logged message is held back
 * until postPendingMessages, and is then found both as a row in MESSAGELOGDETAILS and as text in
 * unifi-messages.log. A message sent to a named log reaches only that log. The named-log step
 * depends on the logs posting every second message.
 */
package com.dalmeto.unifi.services.messagelog;

import static org.junit.Assert.*;

import com.dalmeto.unifi.services.dal.UDal;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Named logs and pending messages, with the test bundle PendingMessageLog (the shipped logs that
 * post every second message).
 */
public class MessageLogFacadeTest {

	/**
	 * Each call opens its own UDal and counts the rows whose MESSAGE equals the text exactly. The
	 * texts used here hold only letters, digits and a hyphen.
	 */
	private static int dbCount(String text) throws Exception {
		UDal dal = new UDal();
		dal.init();
		ResultSet rs = dal.runSQLReturnRS("SELECT COUNT(*) FROM MESSAGELOGDETAILS WHERE MESSAGE = '" + text + "'");
		rs.next();
		int count = rs.getInt(1);
		dal.closeConnection();
		return count;
	}

	/**
	 * Returns false while the log file does not exist yet.
	 */
	private static boolean inFile(String text) throws Exception {
		return Files.exists(Paths.get("unifi-messages.log"))
				&& new String(Files.readAllBytes(Paths.get("unifi-messages.log")), "UTF-8").contains(text);
	}

	@Test
	public void messagesWaitUntilPostedAndNamedLogsGetOnlyTheirOwn() throws Exception {
		MessageLogFacade log = new MessageLogFacade("PendingMessageLog");
		assertTrue(log.getLogNames().contains("txlog"));
		assertTrue(log.getLogNames().contains("unifi-messages.log"));
		// The nanoTime suffix keeps rows and file lines from earlier runs from matching.
		String first = "first-" + System.nanoTime();
		String id = log.logMessage(first);
		assertNotNull(id);
		assertEquals("pending", 0, dbCount(first));
		assertFalse(inFile(first));
		log.postPendingMessages();
		assertEquals(1, dbCount(first));
		assertTrue(inFile(first));

		String named = "named-" + System.nanoTime();
		log.logMessage(named, "txlog");
		// The second message triggers the post, so the first one is now in the database. The "x"
		// message does not match dbCount(named) because that count compares the whole text.
		log.logMessage(named + "x", "txlog");
		assertEquals("posted at the second", 1, dbCount(named));
		log.postPendingMessages();
		// The file log must not receive text that was routed to txlog, even after posting.
		assertFalse(inFile(named));
		// An unknown log name must not make logMessage throw.
		log.logMessage(named, "no such log");
	}
}
