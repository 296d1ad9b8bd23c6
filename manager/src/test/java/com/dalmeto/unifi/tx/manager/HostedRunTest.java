/*
 * Tests the facade paths that need the running host: a transactive run through the entry and
 * handler beans, scheduled messages held on the database queue and answered through processInq,
 * and the message log in a table and a file. The scheduled tests date their messages a few seconds
 * ahead and then poll processInq for up to 30 seconds.
 */
package com.dalmeto.unifi.tx.manager;

import static org.junit.Assert.*;

import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.dal.UDal;
import com.dalmeto.unifi.tx.ITx;
import com.dalmeto.unifi.tx.exception.ITxRxException;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.Test;

/**
 * The jobs that need the host: the transactive run through the beans, scheduled messages on the
 * database queue, and the message log.
 */
public class HostedRunTest {

	private final CTxRxFacade facade =
			(CTxRxFacade) ServiceLocator.getInstance().getService(ITx.FACADE_CLASS_NAME);

	/**
	 * An empty Date runs the message at once, and Id is the key that the scheduled-message tests
	 * pass to processInq.
	 */
	private static String testTx(String type, String date, String id) {
		return "<TestTx><Header><Type>" + type + "</Type><Date>" + date + "</Date><Id>" + id
				+ "</Id></Header><Body>b</Body></TestTx>";
	}

	@Test
	public void transactiveRunGoesThroughTheBeansOnTheCallersThread() throws Exception {
		String token = facade.getSecurityToken(null);
		String thread = Thread.currentThread().getName();
		// Without transactive mode, the Where proxy runs on another thread, the handler's timeout
		// thread, so its name differs from the test's.
		assertNotEquals("checked:" + thread, facade.processTx(token, testTx("where", "", "w1")));
		facade.processCtrl(token, ITx.CTRL_TURNONTRANSACTIVE);
		// After TURNONTRANSACTIVE the proxy runs on the test's own thread, as it does under
		// SBTxBaseHandlerBean.
		assertEquals("checked:" + thread, facade.processTx(token, testTx("where", "", "w2")));
		assertEquals("handled Tagged", facade.processTx(token, new TestParts.Tagged()));
		try {
			facade.processTx(token, testTx("fail", "", "w3"));
			fail();
		} catch (ITxRxException expected) {
			Throwable t = expected;
			for (; t.getCause() != null; t = t.getCause()) {
				// No TxFacadeHandlerException, the wrapper TxEntryBean throws, may remain anywhere
				// in the chain the caller sees.
				assertFalse("unwrapped", t instanceof TxFacadeHandlerException);
			}
			assertEquals("proxy refused", t.getMessage());
		}
		// The token's entry mark must be cleared after the beans return, even when the call
		// failed.
		assertNull("the entry mark is cleared", facade.getEntryStatus(token));
	}

	@Test
	public void aScheduledMessageIsQueuedRunWhenDueAndAnsweredOnce() throws Exception {
		String token = facade.getSecurityToken(null);
		// Set six seconds ahead, so the first processInq comes before the message is due.
		String when = new Timestamp(System.currentTimeMillis() + 6000).toString();
		String msg = testTx("echo", when, "s1");
		assertEquals("checked:" + msg, facade.processTx(token, msg));
		assertNull("not run yet", facade.processInq(token, "s1"));
		String reply = null;
		for (int i = 0; i < 300 && reply == null; i++) {
			Thread.sleep(100);
			reply = facade.processInq(token, "s1");
		}
		assertEquals(msg, reply);
		// A second inquiry gives null, so each answer is handed out only once.
		assertNull("taken off the queue", facade.processInq(token, "s1"));
	}

	@Test
	public void aFailingScheduledMessageIsAnsweredWithItsFailureAndLaterOnesStillRun() throws Exception {
		String token = facade.getSecurityToken(null);
		long now = System.currentTimeMillis();
		facade.processTx(token, testTx("fail", new Timestamp(now + 6000).toString(), "f1"));
		// f2 is due one second after the failing f1, to show that the queue keeps running past a
		// failure.
		String good = testTx("echo", new Timestamp(now + 7000).toString(), "f2");
		facade.processTx(token, good);
		String reply = null;
		for (int i = 0; i < 300 && reply == null; i++) {
			Thread.sleep(100);
			reply = facade.processInq(token, "f2");
		}
		assertEquals(good, reply);
		// The failed message is answered with text about its exception.
		assertTrue(facade.processInq(token, "f1").contains("Exception"));
	}

	@Test
	public void loggedTransactionsLandInTheDbLogAndTheFileLog() throws Exception {
		// nanoTime makes the Id unique, so exactly one log row matches across repeated runs.
		String msg = testTx("echo", "", "logged-" + System.nanoTime());
		facade.processTx(facade.getSecurityToken(null), msg);
		UDal dal = new UDal();
		dal.init();
		// Joins the details to the log named txlog, and the message text goes into the LIKE
		// pattern as it is.
		ResultSet rs = dal.runSQLReturnRS("SELECT COUNT(*) FROM MESSAGELOGDETAILS D JOIN MESSAGELOG L"
				+ " ON D.LOG_ID = L.LOG_ID WHERE L.LOG_NAME = 'txlog' AND D.MESSAGE LIKE '%" + msg + "%'");
		rs.next();
		assertEquals(1, rs.getInt(1));
		dal.closeConnection();
		// The file unifi-messages.log in the working directory must hold the message too.
		assertTrue(new String(Files.readAllBytes(Paths.get("unifi-messages.log")), "UTF-8").contains(msg));
	}
}
