/*
 * Holds the proxies, handlers and message classes that the test TxManager and TxHandler settings
 * name. The proxies echo, fail, run past the timeout or report their thread.
 * MarkingResponseHandler prefixes replies with checked:, and BatchHandler splits OtherTx messages
 * by Body. The plain classes test handler lookup by class, superclass and interface.
 */
package com.dalmeto.unifi.tx.manager;

import com.dalmeto.unifi.services.IService;
import com.dalmeto.unifi.tx.ITxRx;
import com.dalmeto.unifi.tx.businessproxy.CBaseProxy;
import com.dalmeto.unifi.tx.exception.BusinessProxyException;
import com.dalmeto.unifi.tx.util.ITxRxXMLParser;

import java.io.Serializable;
import java.util.Vector;

/**
 * The application's parts that the test settings (TxManager, TxHandler) name.
 */
public class TestParts {

	/**
	 * Keeps CBaseProxy's executeTx, and the tests expect it to answer with the message unchanged.
	 */
	public static class Echo extends CBaseProxy {
		public void init() {
		}
	}

	public static class Failing extends CBaseProxy {
		public void init() {
		}

		protected String executeTx(String strMsg) throws BusinessProxyException {
			// The tests look for this message at the bottom of the cause chain.
			throw new BusinessProxyException("proxy refused");
		}
	}

	public static class Slow extends CBaseProxy {
		public void init() {
		}

		protected String executeTx(String strMsg) {
			try {
				// 8000 ms runs well past the 1000 ms timeout that the tests expect from the
				// handler.
				Thread.sleep(8000);
			} catch (InterruptedException e) {
			}
			// Returns the message whether or not the sleep was interrupted.
			return strMsg;
		}
	}

	/** Answers with the name of the thread it runs on. */
	public static class Where extends CBaseProxy {
		public void init() {
		}

		protected String executeTx(String strMsg) {
			// The thread name shows whether the proxy ran on the caller's thread or on a separate
			// thread.
			return Thread.currentThread().getName();
		}
	}

	/** Marks the response it is given, so that a test can see it passed. */
	public static class MarkingResponseHandler extends CTxBaseResponseHandler {
		protected Object processResponse(Object request, Object response) {
			// Prefixes the reply without checking it, so a null response becomes checked:null.
			return "checked:" + response;
		}
	}

	/** Splits a message into one request for each Body element. */
	public static class BatchHandler extends CTxBaseHandler {
		protected Vector batchRequests(Object parser, String msg) throws Exception {
			ITxRxXMLParser p = (ITxRxXMLParser) parser;
			// The header's inner XML is rebuilt into each request.
			String header = p.getXMLForPH("OtherTx.Header");
			Vector bodies = p.getRepeatingXMLForPH("OtherTx.Body");
			Vector requests = new Vector();
			// Body elements a and b give two requests, each with the same header and one of the
			// bodies.
			for (int i = 0; i < bodies.size(); i++) {
				requests.add("<OtherTx><Header>" + header + "</Header><Body>" + bodies.get(i) + "</Body></OtherTx>");
			}
			return requests;
		}
	}

	public static class ObjectHandler implements ITxRx, IService {
		public void init() {
		}

		public Object processTx(String strToken, Object msgObj) {
			// Answers with the class's simple name, for example handled Tagged, so a test can see
			// which object arrived.
			return "handled " + msgObj.getClass().getSimpleName();
		}

		public Object processTx(String strToken, String xmlTx) {
			return null;
		}

		public String getSecurityToken(String xmlID) {
			return null;
		}

		public String processCtrl(String strToken, String xmlCtrl) {
			return null;
		}

		public String processInq(String strToken, String xmlInquiry) {
			return null;
		}
	}

	public static class Parent implements Serializable {
	}

	/**
	 * Has no handler of its own, so it must be found through Parent.
	 */
	public static class Child extends Parent {
	}

	public interface Marker {
	}

	/**
	 * Found only through the Marker interface.
	 */
	public static class Tagged implements Marker, Serializable {
	}

	/**
	 * Matches no handler by class, superclass or interface.
	 */
	public static class Unknown implements Serializable {
	}
}
