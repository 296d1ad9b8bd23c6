/*
 * Checks code table reads, rows mapped to objects, and friendly error texts against codes that the
 * class setup inserts. The reader is queried by locale and list, by a parameter map with one
 * filter at a time, and in XML and HashMap forms with and without attributes. It also checks
 * UMLOFactory and UMLOClient row mapping by SQL key or by SQL text, and the exception handler's
 * lookup of a message for an error code.
 */
package com.dalmeto.unifi.services.codetable;

import static org.junit.Assert.*;

import com.dalmeto.unifi.base.ChainedException;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.dal.UDal;
import com.dalmeto.unifi.services.dal.UMLOFactory;
import com.dalmeto.unifi.services.dal.UPSInputValue;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.services.util.UMLOClient;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Code tables, rows to objects and user-friendly errors with the shipped Codetable and UnifiSQL
 * settings, on codes that the test puts in the database.
 */
public class CodeTableTest {

	/**
	 * Runs once for the class, so all the tests share the same code rows.
	 */
	@BeforeClass
	public static void codes() throws Exception {
		UDal dal = new UDal();
		dal.init();
		// E100 has two rows, an English one (CODE_ID 1) and a German one (CODE_ID 5), which the
		// locale tests and the by-key test rely on. S1's association carries a second timestamp of
		// 2021-01-01, which the 2022 date filter relies on.
		String[] rows = {
			"INSERT INTO UCODEAPPLICATION VALUES (1, 'shop'), (2, 'admin')",
			"INSERT INTO UCODELOCALE VALUES (1, 'en_US'), (2, 'de_DE')",
			"INSERT INTO UCODECONTEXT VALUES (1, 'web'), (2, 'batch')",
			"INSERT INTO UCODE VALUES (1, 'E100', 'Order not found', 'not found', NULL), (2, 'E200', 'Payment refused', 'refused', NULL),"
					+ " (3, 'S1', 'Open', 'open', NULL), (4, 'S2', 'Closed', 'closed', NULL), (5, 'E100', 'Bestellung fehlt', 'fehlt', NULL)",
			"INSERT INTO UCODEASSOCIATION VALUES (10, 1, 'errors', 1, 1, 1, 1, '2020-01-01 00:00:00', NULL, NULL),"
					+ " (11, 2, 'errors', 1, 1, 1, 2, '2020-01-01 00:00:00', NULL, NULL),"
					+ " (12, 3, 'status', 1, 1, 1, 1, '2020-01-01 00:00:00', '2021-01-01 00:00:00', NULL),"
					+ " (13, 4, 'status', 2, 1, 2, 2, '2020-01-01 00:00:00', NULL, NULL),"
					+ " (14, 5, 'errors', 1, 2, 1, 1, '2020-01-01 00:00:00', NULL, NULL)",
			"INSERT INTO UCODEATTRIBUTE VALUES (10, 'severity', 'high'), (10, 'retry', 'no')" };
		for (String row : rows) {
			// An empty input array means the statement takes no parameters.
			dal.runPrepStmtUpdate(row, new UPSInputValue[0]);
		}
	}

	private final ICodeTableClientReader reader = (ICodeTableClientReader) ServiceLocator.getInstance().getService(
			"com.dalmeto.unifi.services.codetable.ICodeTableClientReader");

	/**
	 * Joins each value object as code=value; in Vector order, so the assertions check order as
	 * well as content.
	 */
	private static String codes(Vector vos) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < vos.size(); i++) {
			CodeValueObject vo = (CodeValueObject) vos.get(i);
			b.append(vo.getCode()).append('=').append(vo.getCode_value()).append(';');
		}
		return b.toString();
	}

	/**
	 * Builds a map from alternating keys and values; for example params("list", "status") gives
	 * {list=status}. An odd count fails on pairs[i + 1].
	 */
	private static HashMap params(String... pairs) {
		HashMap map = new HashMap();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	public void aListComesBackAsValueObjectsInItsOrder() throws Exception {
		// The locale keeps the German E100 out of the errors list, and the two English codes come
		// back in the order E100, E200.
		assertEquals("E100=Order not found;E200=Payment refused;", codes(reader.getCodeListAsValueObj("en_US", "errors")));
		// The same code under de_DE yields only the German text.
		assertEquals("E100=Bestellung fehlt;", codes(reader.getCodesAsValueObj("de_DE", "errors", "E100")));
	}

	@Test
	public void eachFilterNarrowsTheList() throws Exception {
		// Each call sets a single filter next to the list, so each narrowing can be seen on its
		// own.
		assertEquals("S2=Closed;", codes(reader.getCodesOrListAsValueObj(params("list", "status", "application_name", "admin"))));
		assertEquals("S1=Open;", codes(reader.getCodesOrListAsValueObj(params("list", "status", "context", "web"))));
		assertEquals("S2=Closed;", codes(reader.getCodesOrListAsValueObj(params("list", "status", "date", "2022-06-01 00:00:00"))));
		// With no list given, the locale and the code alone pick the row.
		Vector e200 = reader.getCodesOrListAsValueObj(params("locale", "en_US", "code", "E200"));
		assertEquals("E200=Payment refused;", codes(e200));
		CodeValueObject vo = (CodeValueObject) e200.get(0);
		// The value object carries the locale, application and context as names, not as IDs.
		assertEquals("en_US shop web", vo.getLocale() + " " + vo.getApplication_name() + " " + vo.getContext());
		// The HashMap form holds the same three fields under lower-case keys.
		HashMap map = (HashMap) reader.getCodesOrListAsHashMap(params("list", "status", "context", "web")).get(0);
		assertEquals("en_US shop web", map.get("locale") + " " + map.get("application_name") + " " + map.get("context"));
	}

	@Test
	public void xmlAndHashMapFormsCarryTheAttributes() throws Exception {
		String xml = reader.getCodeListAsXML("en_US", "errors");
		// The XML starts with a codes root and one code element per row, with code_id first.
		assertTrue(xml, xml.startsWith("<codes><code><code_id>1</code_id><code>E100</code><code_value>Order not found</code_value>"));
		HashMap e100 = params("locale", "en_US", "list", "errors", "code", "E100");
		Vector maps = reader.getCodesOrListPlusAttributesAsHashMap(e100);
		// The attributes arrive as a Hashtable under the key "attributes".
		Hashtable attributes = (Hashtable) ((HashMap) maps.get(0)).get("attributes");
		assertEquals("high", attributes.get("severity"));
		// Only the PlusAttributes forms add that key.
		assertFalse(((HashMap) reader.getCodesOrListAsHashMap(e100).get(0)).containsKey("attributes"));
		String withAttributes = reader.getCodesOrListPlusAttributesAsXML(e100);
		assertFalse(withAttributes, withAttributes.contains("ERROR"));
		assertTrue(withAttributes, withAttributes.contains("<Attribute_name>severity</Attribute_name>"));
	}

	@Test
	public void rowsBecomeObjectsBySqlKeyOrText() throws Exception {
		UPSInputValue[] e100 = { new UPSInputValue(1, "E100") };
		// The last argument true makes the third argument a SQL key; its single parameter E100
		// matches both rows, the English one first.
		Vector byKey = new UMLOFactory().getMLOObjects(CodeValueObject.class.getName(), "ps_UCODE_code", e100, true);
		assertEquals("E100=Order not found;E100=Bestellung fehlt;", codes(byKey));
		assertEquals(Integer.valueOf(5), ((CodeValueObject) byKey.get(1)).getCode_id());
		// With false the third argument is taken as SQL text, and no parameters are given.
		Vector bySql = UMLOClient.getMLOObjects(CodeValueObject.class.getName(), "SELECT CODE, CODE_VALUE FROM UCODE WHERE CODE_ID = 3", null, false);
		assertEquals("S1=Open;", codes(bySql));
		// A query on a missing table comes back as an empty Vector rather than an exception.
		assertEquals(0, UMLOClient.getMLOObjects(CodeValueObject.class.getName(), "SELECT * FROM NO_TABLE", null, false).size());
		Vector withNull = UMLOClient.getMLOObjects(IdRow.class.getName(),
				"SELECT CAST(NULL AS INT) AS CODE_ID, CODE FROM UCODE WHERE CODE_ID = 3", null, false);
		assertEquals("S1", ((IdRow) withNull.get(0)).code);
		assertEquals(-1, ((IdRow) withNull.get(0)).id);
	}

	/** A row object whose id setter takes a primitive. */
	public static class IdRow {
		/**
		 * The -1 start value shows whether setCode_id was ever called.
		 */
		public int id = -1;
		public String code;

		public void setCode_id(int i) {
			id = i;
		}

		public void setCode(String c) {
			code = c;
		}
	}

	@Test
	public void anErrorCodeFindsItsFriendlyText() {
		IExceptionHandler handler = (IExceptionHandler) ServiceLocator.getInstance().getService(
				"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
		// The code E200 is on the inner cause, so the handler must look through the wrapper to
		// find it.
		ChainedException error = new ChainedException("wrapper", new ChainedException("E200"));
		assertEquals("Payment refused", handler.getUserFriendlyMessage(error, "en_US", "errors"));
		// The four-argument form also filters by application, here shop.
		assertEquals("Bestellung fehlt", handler.getUserFriendlyMessage(new ChainedException("E100"), "de_DE", "errors", "shop"));
		// A code with no row gives null instead of a message.
		assertNull(handler.getUserFriendlyMessage(new ChainedException("E999"), "en_US", "errors"));
		HashMap lookup = params("locale", "en_US", "list", "errors");
		assertEquals("Payment refused", handler.getUserFriendlyMessage(new ChainedException("E200"), lookup));
		// The map form must add the code to its own copy of the map, not to the caller's.
		assertFalse("the caller's map is left alone", lookup.containsKey("code"));
	}
}
