/*
 * Checks CTxtQueue on the database. putMessage stores ObjUMessage values under a queue name, and
 * getMessage gives out those that are due since a given time and still have no response.
 * putResponse stores a reply that getResponse returns only for the message's security token.
 * removeMessage drops the message together with its reply, and a value that is not an ObjUMessage
 * is refused with QueueException.
 */
package com.dalmeto.unifi.tx.queue;

import static org.junit.Assert.*;

import java.sql.Timestamp;
import java.util.Vector;

import org.junit.Test;

/**
 * The database queue with the shipped Queue settings.
 */
public class CTxtQueueTest {

	/**
	 * The put time is now and the schedule time is now plus scheduleIn milliseconds, so a negative
	 * value means the message is already due.
	 */
	private static ObjUMessage message(String id, long scheduleIn) {
		ObjUMessage msg = new ObjUMessage();
		msg.setMessage_id(id);
		msg.setMessage("<m>" + id + "</m>");
		msg.setPut_time(new Timestamp(System.currentTimeMillis()).toString());
		msg.setSchedule_time(new Timestamp(System.currentTimeMillis() + scheduleIn).toString());
		msg.setSecurity_token("tok");
		return msg;
	}

	@Test
	public void dueUnansweredMessagesAreGivenOutAndAnswersAreKeptPerToken() throws Exception {
		CTxtQueue queue = new CTxtQueue();
		// A fresh queue name per run keeps rows from earlier runs out of the results.
		String queueName = "q" + System.nanoTime();
		// since is one second back, so "due" (scheduled half a second ago) falls after it and
		// counts as due.
		long start = System.currentTimeMillis() - 1000;
		queue.putMessage(queueName, message("due", -500));
		// Scheduled a minute ahead, so it is not due yet.
		queue.putMessage(queueName, message("later", 60000));
		String since = new Timestamp(start).toString();

		Vector due = queue.getMessage(queueName, since);
		assertEquals(1, due.size());
		ObjUMessage got = (ObjUMessage) due.get(0);
		assertEquals("due", got.getMessage_id());
		assertEquals("<m>due</m>", got.getMessage());
		assertEquals("tok", got.getSecurity_token());

		assertNull("no answer yet", queue.getResponse("due", "tok"));
		Vector answer = new Vector();
		answer.add("<answer/>");
		assertTrue(queue.putResponse("due", answer));
		// Once answered, the message is no longer given out.
		assertEquals(0, queue.getMessage(queueName, since).size());
		assertNull("another token", queue.getResponse("due", "other"));
		assertEquals(answer, queue.getResponse("due", "tok"));

		queue.removeMessage("due");
		// Removing the message also drops its stored response.
		assertNull(queue.getResponse("due", "tok"));
	}

	@Test
	public void aMessageThatIsNotAnObjUMessageIsRefused() {
		try {
			new CTxtQueue().putMessage("q", "text");
			fail();
		} catch (QueueException expected) {
		}
	}
}
