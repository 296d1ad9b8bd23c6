/*
 * Tests the transaction bean end to end through Start.connect. One bean exported over IIOP is
 * shared by every test, and each test takes a token and then sends an XML, object or control
 * message through the stub. The tests check the replies and that a failure reaches the client as
 * ITxRxException.
 */
package com.dalmeto.unifi.example;

import static org.junit.Assert.*;

import com.dalmeto.unifi.tx.ITx;
import com.dalmeto.unifi.tx.ITxRxBean;
import com.dalmeto.unifi.tx._ITxRxBean_Stub;
import com.dalmeto.unifi.tx.exception.ITxRxException;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs as the start runs them: the bean exported over IIOP, called through _ITxRxBean_Stub,
 * with the shipped settings.
 */
public class StartTest {

	/**
	 * Set once by export before any test runs and shared by all of them; each test fetches its own
	 * token from it.
	 */
	private static ITxRxBean client;

	@BeforeClass
	public static void export() throws Exception {
		client = Start.connect(new Start.ExportedTxRxBean());
	}

	@Test
	public void theClientIsTheStubOverIiop() throws Exception {
		assertTrue(client instanceof _ITxRxBean_Stub);
		// Util.isLocal returning false shows that calls go out through the ORB rather than being
		// dispatched inside this process.
		assertFalse(javax.rmi.CORBA.Util.isLocal((_ITxRxBean_Stub) client));
	}

	@Test
	public void tokenThenXmlTransactionGivesTheProxysReply() throws Exception {
		String token = client.getSecurityToken(null);
		String xml = new String(Files.readAllBytes(Paths.get("messages/total.xml")), "UTF-8");
		String reply = (String) client.processTx(token, xml);
		// 22.75 is the sum that SampleProxy makes of the Amount elements in messages/total.xml,
		// and the MsgId comes back inside the header the proxy copies from the request.
		assertTrue(reply, reply.contains("<TxResponse><Total>22.75</Total></TxResponse>"));
		assertTrue(reply, reply.contains("<MsgId>order-1</MsgId>"));
	}

	@Test
	public void objectMessageGoesToItsHandler() throws Exception {
		// SampleObjectHandler counts three words in the StringBuilder's text, and the reply
		// arrives exactly as that handler formed it.
		assertEquals("words: 3", client.processTx(client.getSecurityToken(null), new StringBuilder("three little words")));
	}

	@Test
	public void controlCommandsAnswerNull() throws Exception {
		String token = client.getSecurityToken(null);
		assertNull(client.processCtrl(token, ITx.CTRL_TURNOFFLOGGING));
		assertNull(client.processCtrl(null, ITx.CTRL_TURNONLOGGING));
	}

	@Test
	public void aFailureComesBackToTheClientAsITxRxException() throws Exception {
		String token = client.getSecurityToken(null);
		try {
			client.processTx(token, "<UnifiTx><TxHeader><TxType>none</TxType></TxHeader></UnifiTx>");
			fail();
		} catch (ITxRxException expected) {
			assertEquals("StringMessageException", expected.getMessage());
		}
	}
}
