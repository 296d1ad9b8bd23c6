/*
 * Tests the facade directly, fetched from ServiceLocator, with the test TxManager and TxHandler
 * settings and the classes in TestParts. Most tests take a fresh token and check one path: XML
 * transactions through the proxies and MarkingResponseHandler, the choice of handler by message
 * standard or by object type, chained request objects, failing and slow proxies, and the idle
 * cleanup of per-token settings.
 */
package com.dalmeto.unifi.tx.manager;

import static org.junit.Assert.*;

import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.tx.ITx;
import com.dalmeto.unifi.tx.exception.ITxRxException;

import org.junit.Test;

/**
 * The facade as the transaction bean reaches it, with the test settings of TxManager and
 * TxHandler and the parts in TestParts.
 */
public class CTxRxFacadeTest {

	/**
	 * Cast to CTxRxFacade so the tests can read its session, logging and transactive maps.
	 */
	private final CTxRxFacade facade =
			(CTxRxFacade) ServiceLocator.getInstance().getService(ITx.FACADE_CLASS_NAME);

	private String token() throws ITxRxException {
		return facade.getSecurityToken(null);
	}

	/**
	 * The Type element picks the proxies that the test settings list for that transaction type.
	 */
	private static String testTx(String type, String body) {
		return "<TestTx><Header><Type>" + type + "</Type><Id>m1</Id></Header><Body>" + body + "</Body></TestTx>";
	}

	@Test
	public void xmlTransactionRunsTheProxiesAndTheResponseHandler() throws Exception {
		String msg = testTx("echo", "hello");
		// The checked: prefix shows that MarkingResponseHandler ran on the proxy's reply.
		assertEquals("checked:" + msg, facade.processTx(facade.getSecurityToken(null), msg));
		// A token the facade never gave out yields null rather than an exception.
		assertNull("a token that the facade never gave out", facade.processTx("forged", msg));
	}

	@Test
	public void eachProxyOfATxTypeAnswersInTurnAndMayHaveItsStylesheet() throws Exception {
		String msg = testTx("twice", "x");
		// The two replies for twice are joined in turn, msg then msg again, and the reply for
		// styled is the Body turned into a Styled element.
		assertEquals("checked:" + msg + msg, facade.processTx(token(), msg));
		assertEquals("checked:<Styled>hi</Styled>", facade.processTx(token(), testTx("styled", "hi")));
	}

	@Test
	public void theFirstStandardTheMessageHoldsChoosesTheHandler() throws Exception {
		String batch = "<OtherTx><Header><Type>echo</Type></Header><Body>a</Body><Body>b</Body></OtherTx>";
		// The reply equals the message and has no checked: prefix, so the marking response handler
		// did not touch it.
		assertEquals("<OtherTx><Header><Type>echo</Type></Header><Body>a</Body><Body>b</Body></OtherTx>",
				facade.processTx(token(), batch));
	}

	@Test
	public void aMessageOfNoStandardIsRefused() {
		try {
			facade.processTx(token(), "<Nothing/>");
			fail();
		} catch (ITxRxException expected) {
		}
	}

	@Test
	public void objectMessagesFindTheirHandlerByClassSuperclassOrInterface() throws Exception {
		assertEquals("checked:handled Parent", facade.processTx(token(), new TestParts.Parent()));
		assertEquals("checked:handled Child", facade.processTx(token(), new TestParts.Child()));
		// Child reaches Parent's handler through its superclass, and Tagged reaches its handler
		// through the Marker interface, whose reply gets no prefix.
		assertEquals("handled Tagged", facade.processTx(token(), new TestParts.Tagged()));
		try {
			facade.processTx(token(), new TestParts.Unknown());
			fail();
		} catch (ITxRxException expected) {
			// A class with no handler for its class, superclass or interface fails with this
			// message.
			assertTrue(expected.getMessage().contains("Cannot get handler name"));
		}
	}

	@Test
	public void aChainedRequestComesBackWithItsResponse() throws Exception {
		// The pair starts with a request and no response; the facade must hand back this same
		// object with the handler's response filled in.
		CTxChainedRequestResponseObj chained = new CTxChainedRequestResponseObj(new TestParts.Tagged(), null, null);
		assertSame(chained, facade.processTx(token(), chained));
		assertEquals("handled Tagged", chained.getResponse());
	}

	@Test
	public void aFailingProxyComesBackAsITxRxException() {
		try {
			facade.processTx(token(), testTx("fail", ""));
			fail();
		} catch (ITxRxException expected) {
			// rootCause walks past the wrappers to the exception that TestParts.Failing threw.
			assertTrue(rootCause(expected).getMessage().contains("proxy refused"));
		}
	}

	@Test
	public void aProxyThatOverrunsTheTimeoutComesBackAsITxRxException() {
		long start = System.currentTimeMillis();
		try {
			facade.processTx(token(), testTx("slow", ""));
			fail();
		} catch (ITxRxException expected) {
			// Slow sleeps 8000 ms against a 1000 ms timeout, so a finish under 7000 ms proves the
			// facade stopped waiting for the proxy.
			assertTrue(rootCause(expected).getMessage().contains("timed out 1000 milliseconds"));
		}
		assertTrue(System.currentTimeMillis() - start < 7000);
	}

	@Test
	public void postPendingMessagesMayBeTheFirstCommand() throws Exception {
		// A new facade is given a null token, so this control command is the first thing it sees.
		assertNull(new CTxRxFacade().processCtrl(null, ITx.CTRL_POSTPENDINGMESSAGES));
	}

	@Test
	public void tokenSettingsAreDroppedAfterTheIdleTime() throws Exception {
		String token = facade.getSecurityToken(null);
		// Each call hands out a different token.
		assertNotEquals(token, facade.getSecurityToken(null));
		facade.processCtrl(token, ITx.CTRL_TURNOFFLOGGING);
		facade.processCtrl(token, ITx.CTRL_TURNONTRANSACTIVE);
		assertEquals(Boolean.TRUE, facade.getTransactiveMap().get(token));
		assertEquals(Boolean.FALSE, facade.getLoggingMap().get(token));
		// Polls up to 300 times at 100 ms, 30 seconds in all, for CFacadeDataCleanup to drop the
		// token; this passes only when the test sessionTimeout is well below that.
		for (int i = 0; i < 300 && facade.getSessionsMap().containsKey(token); i++) {
			Thread.sleep(100);
		}
		assertFalse(facade.getSessionsMap().containsKey(token));
		assertNull(facade.getTransactiveMap().get(token));
		assertNull(facade.getLoggingMap().get(token));
	}

	/**
	 * Follows getCause down to the innermost throwable.
	 */
	private static Throwable rootCause(Throwable t) {
		while (t.getCause() != null) {
			t = t.getCause();
		}
		return t;
	}
}
