/*
 * Checks settings and SQL looked up by key, and the data access object on the database that the
 * host's data source serves. It covers parameterised and plain updates and queries, XML output of
 * a query or a single record with markup escaped, a data source that is looked up only when first
 * used, and bad SQL surfacing as an SQLException.
 */
package com.dalmeto.unifi.services.dal;

import static org.junit.Assert.*;

import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.properties.IProperties;

import java.sql.ResultSet;

import org.junit.Test;

/**
 * Settings and SQL by key, and the data access object on the database that the host's data
 * source gives.
 */
public class DataAccessTest {

	private final ServiceLocator locator = ServiceLocator.getInstance();

	@Test
	public void propertiesAndSqlAreFoundByKey() throws Exception {
		IProperties props = (IProperties) locator.getService("com.dalmeto.unifi.services.properties.IProperties");
		// init is called before the first getProperty, and a missing key gives null.
		props.init();
		assertEquals("jdbc/unifi", props.getProperty("DataSource"));
		assertNull(props.getProperty("noSuchKey"));
		ISqlFactory sql = (ISqlFactory) locator.getService("com.dalmeto.unifi.services.dal.ISqlFactory");
		// The SQL text is found by its key within the Queue set.
		assertEquals("DELETE FROM QUEUEDETAILS WHERE MESSAGE_ID = ?", sql.getSQL("psDelete_queuedetails_messageId", "Queue"));
	}

	@Test
	public void updatesAndQueriesRunThroughTheDataSource() throws Exception {
		IDal dal = (IDal) locator.getService("com.dalmeto.unifi.services.dal.IDal");
		String id = "dal-" + System.nanoTime();
		// Each UPSInputValue pairs a 1-based parameter index with its value; a null value is
		// accepted for MESSAGE.
		assertTrue(dal.runPrepStmtUpdate("INSERT INTO QUEUEDETAILS (MESSAGE_ID, QUEUE_NAME, MESSAGE) VALUES (?, ?, ?)",
				new UPSInputValue[] { new UPSInputValue(1, id), new UPSInputValue(2, "dalQueue"), new UPSInputValue(3, null) }));

		ResultSet rs = dal.runPSReturnRS("SELECT QUEUE_NAME FROM QUEUEDETAILS WHERE MESSAGE_ID = ?",
				new UPSInputValue[] { new UPSInputValue(1, id) });
		assertTrue(rs.next());
		assertEquals("dalQueue", rs.getString(1));
		// The generated ID holds no quote, so it can be put straight into the SQL text.
		rs = dal.runSQLReturnRS("SELECT COUNT(*) FROM QUEUEDETAILS WHERE MESSAGE_ID = '" + id + "'");
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
		// The connection is closed only after both result sets have been read.
		dal.closeConnection();

		// The root and row names and the column names appear in lower case, and the null MESSAGE
		// is written as an empty element.
		assertEquals("<rows><row><message_id>" + id + "</message_id><message></message></row></rows>",
				dal.runPrepStmtReturnXML("SELECT MESSAGE_ID, MESSAGE FROM QUEUEDETAILS WHERE MESSAGE_ID = ?",
						new UPSInputValue[] { new UPSInputValue(1, id) }, "Rows", "Row"));
	}

	@Test
	public void aDataSourceNotLookedUpYetIsFoundOnFirstUse() throws Exception {
		// Dropping the cached data source forces the next use to look it up by name again.
		UDal.htDataSourceObjects.remove("jdbc/unifi");
		UDal dal = new UDal();
		dal.setDataSourceName("jdbc/unifi");
		ResultSet rs = dal.runSQLReturnRS("SELECT COUNT(*) FROM QUEUEDETAILS");
		assertTrue(rs.next());
		dal.closeConnection();
	}

	@Test
	public void aRecordIsWrittenWithItsOwnColumnsAndItsMarkupEscaped() throws Exception {
		UDal dal = new UDal();
		dal.init();
		// The ID contains <, & and >, so the XML written for it must escape them.
		String id = "<a&b>" + System.nanoTime();
		UPSInputValue[] byId = { new UPSInputValue(1, id) };
		dal.runPrepStmtUpdate("INSERT INTO QUEUEDETAILS (MESSAGE_ID, QUEUE_NAME) VALUES (?, 'q')", byId);
		// A query with other columns runs first, and the record written below must still hold only
		// MESSAGE_ID from its own result set.
		dal.runPrepStmtReturnXML("SELECT QUEUE_NAME, PUT_TIME FROM QUEUEDETAILS WHERE MESSAGE_ID = ?", byId, null, null);
		ResultSet rs = dal.runPSReturnRS("SELECT MESSAGE_ID FROM QUEUEDETAILS WHERE MESSAGE_ID = ?", byId);
		assertTrue(rs.next());
		StringBuffer xml = new StringBuffer();
		dal.getXMLforRecord(rs, xml);
		dal.closeConnection();
		// & is replaced first so that the &lt; and &gt; added afterwards are not escaped again;
		// "<a&b>" becomes "&lt;a&amp;b&gt;".
		assertEquals("<message_id>" + id.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</message_id>", xml.toString());
	}

	@Test
	public void badSqlComesBackAsAnException() throws Exception {
		IDal dal = (IDal) locator.getService("com.dalmeto.unifi.services.dal.IDal");
		try {
			// Bad SQL reaches the caller as an SQLException, and the finally block closes the
			// connection either way.
			dal.runSQLReturnRS("SELECT * FROM NO_SUCH_TABLE");
			fail();
		} catch (java.sql.SQLException expected) {
		} finally {
			dal.closeConnection();
		}
	}
}
