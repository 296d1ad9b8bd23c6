/*
 * Tests TxRxBean as the CBaseAdapter between the caller and the facade. It covers token handling
 * on a single bean instance, and a subclass that runs the adapter's validation and transformation
 * hooks on each message.
 */
package com.dalmeto.unifi.tx.manager;

import static org.junit.Assert.*;

import com.dalmeto.unifi.tx.exception.ITxRxException;
import com.dalmeto.unifi.tx.manager.ejb.TxRxBean;

import org.junit.Test;

/**
 * The transaction bean as the adapter between the caller and the facade.
 */
public class TxRxBeanTest {

	private static final String MSG = "<TestTx><Header><Type>echo</Type></Header><Body>b</Body></TestTx>";

	@Test
	public void theBeanKeepsItsFirstTokenAndChecksItOnEachTransaction() throws Exception {
		TxRxBean bean = new TxRxBean();
		try {
			// Before getSecurityToken is called, the bean rejects any transaction.
			bean.processTx("t", MSG);
			fail("a transaction before any token");
		} catch (ITxRxException expected) {
		}
		String token = bean.getSecurityToken(null);
		// The bean hands out the same token on every call.
		assertEquals(token, bean.getSecurityToken(null));
		assertEquals("checked:" + MSG, bean.processTx(token, MSG));
		// A token other than the bean's own yields null.
		assertNull(bean.processTx("another", MSG));
	}

	/** An application's adapter that validates and transforms each message before it goes on. */
	static class CompletingAdapter extends TxRxBean {
		CompletingAdapter() {
			// Set before initAdapterProperties is called, which then loads the TestAdapter
			// settings.
			adapterPropFileName = "TestAdapter";
			transType = "echo";
			initAdapterProperties();
		}

		protected String completeData(String xmlTx) throws ITxRxException {
			// When validate is true, a message that fails validateData never reaches
			// transformData.
			if (validate && !validateData(xmlTx)) {
				throw new ITxRxException("invalid message");
			}
			return transformData(xmlTx);
		}
	}

	@Test
	public void theAdapterHooksValidateAndTransformTheMessage() throws Exception {
		// An inline DTD that requires a Header followed by a Body.
		String dtd = "<!DOCTYPE TestTx [<!ELEMENT TestTx (Header,Body)><!ELEMENT Header (Type)>"
				+ "<!ELEMENT Type (#PCDATA)><!ELEMENT Body (#PCDATA)>]>";
		CompletingAdapter adapter = new CompletingAdapter();
		String token = adapter.getSecurityToken(null);
		// transformData turns Body b into completed b, and the DOCTYPE is absent from the reply.
		assertEquals("checked:<TestTx><Header><Type>echo</Type></Header><Body>completed b</Body></TestTx>",
				adapter.processTx(token, dtd + MSG));
		try {
			// Removing the Body breaks the DTD's (Header,Body) rule, so validation throws.
			adapter.processTx(token, dtd + MSG.replace("<Body>b</Body>", ""));
			fail("the message does not match its DTD");
		} catch (ITxRxException expected) {
		}
	}
}
