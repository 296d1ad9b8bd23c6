/*
 * Wraps JDBC access around a per-instance connection that comes from a DataSource cached by name
 * in a static table shared by all instances, or from DriverManager with driver, URL, user and
 * password when no data source is found. An init overload loads the settings, either from a cached
 * IProperties bundle or from arguments, and then runs a JNDI lookup that fills the cache. The run
 * methods then execute plain or prepared SQL. Connection, statements and result set sit in fields,
 * so each call replaces or closes what the previous one left. Failures are logged and passed to
 * the exception handler service, whose returned exception decides whether anything is rethrown.
 */
package com.dalmeto.unifi.services.dal;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.IResetService;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.services.properties.IProperties;
import com.ibm.mdm.server.datasource.api.DataSourceLocatorService;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class UDal implements IDal, IResetService {
	public static final String copyright = "Licensed Materials -- Property of Example Corp\n" +
			"(c) Copyright Example Corp. 2007, 2014\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(UDal.class);

	private String strDriver = null;
	private String strPwd = null;
	private String strUrl = null;
	private String strUser = null;
	private String provider = null;
	private String icf = null;
	private String strproperties = null;
	/**
	 * Reused by getConnection while non-null; closeConnection nulls it, so the next call opens a
	 * fresh connection.
	 */
	private java.sql.Connection conn = null;
	private Context initCtx = null;
	private ResultSetMetaData rsMeta = null;
	private PreparedStatement prepStmt = null;
	private ResultSet rs = null;
	private Statement stmt = null;
	private static final int DATABASE_TYPE = 1;
	private Connection databaseConnection;
	/**
	 * Maps data source names to DataSource objects, plus a "vType" Boolean written by the
	 * view-type lookup; being static, one lookup serves every instance.
	 */
	public static Hashtable htDataSourceObjects = new Hashtable();
	/**
	 * Caches one IProperties object per bundle name so readProperties initialises each bundle only
	 * once.
	 */
	public static Hashtable htPropertyFileObject = new Hashtable();

	/**
	 * The view-type lookup rewrites this to its "java:comp/env/" form, so it may differ from the
	 * value that was set or read.
	 */
	private String dataSourceName;

	/**
	 * Closes the current result set, if any.
	 */
	private void closeResultSet() {
		// Nulls rs after closing so repeated calls do nothing; a close failure goes to the logger
		// and handler, and the handler's returned exception is ignored, so nothing is rethrown.
		try {
			if (rs != null) {
				rs.close();
				rs = null;

			}

		} catch (Exception ex) {
                    logger.error(ex); 
			IExceptionHandler m_exceptionHandler =
				(IExceptionHandler) ServiceLocator.getInstance().getService(
					"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			m_exceptionHandler.handleException(
				this + "", getClass().getName(), "closeResultSet():" , ex);
		}
	}


	/**
	 * Closes the current prepared statement, if any.
	 */
	private void closePreparedStatement() {
		// Same pattern as closeResultSet: close, null the field, and report failures without
		// rethrowing.
		try {
			if (prepStmt != null) {
				prepStmt.close();
				prepStmt = null;

			}

		} catch (Exception ex) {
                    logger.error(ex); 
			IExceptionHandler m_exceptionHandler =
				(IExceptionHandler) ServiceLocator.getInstance().getService(
					"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			m_exceptionHandler.handleException(
				this + "", getClass().getName(), "closePreparedStatement():" , ex);
		}
	}

	/**
	 * Closes the current statement, if any.
	 */
	private void closeStatement() {
		// Same pattern as closeResultSet, for the plain statement used by runSQLReturnRS and
		// runSQLUpdate.
		try {
			if (stmt != null) {
				stmt.close();
				stmt = null;

			}

		} catch (Exception ex) {
                    logger.error(ex); 
			IExceptionHandler m_exceptionHandler =
				(IExceptionHandler) ServiceLocator.getInstance().getService(
					"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			m_exceptionHandler.handleException(
				this + "", getClass().getName(), "closeStatement():" , ex);
		}
	}

	public void closeConnection() {
		// The result set and both statements are closed before the connection that owns them; each
		// helper reports its own failure, so a failed close doesn't stop the later ones.
		closeResultSet();
		closePreparedStatement();
		closeStatement();
		try {
			if (conn != null) {
				conn.close();
				conn = null;
			}

		} catch (Exception ex) {
                    logger.error(ex); 
			IExceptionHandler m_exceptionHandler =
				(IExceptionHandler) ServiceLocator.getInstance().getService(
					"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			m_exceptionHandler.handleException(
				this + "", getClass().getName(), "closeConnection():" , ex);
		}
	}

	/**
	 * Returns a database connection object.
	 * @return           java.sql.Connection - A connection object for a
	 * database.
	 */
	public java.sql.Connection getConnection() throws Exception {
		DataSource ds = null;
		// Connected?...
		if (conn != null) {
			return conn;
		}
		// Stays true when a data source is cached or looked up; set false when the name is empty
		// or the lookup throws, which sends control to the DriverManager branch.
		boolean lookupDataSourceSuccess = true;

		try {
			// Try to locate a data source
			String dsName = getDataSourceName();
			if (dsName != null && dsName.length() != 0) {
					ds =
						(javax.sql.DataSource) htDataSourceObjects.get(dsName);
					Boolean viewType=new Boolean(true);
                                        // If no view-type lookup has stored "vType", this is null
                                        // and the plain lookup is used.
                                        viewType=(Boolean)htDataSourceObjects.get("vType");
					// A lookup runs only on a cache miss; a stored vType of TRUE picks the
					// java:comp/env lookup, and a missing or FALSE flag picks the provider-based
					// one.
					if (ds == null) {
                                        try{
					if(Boolean.TRUE.equals(viewType))
                                        lookupDataSourceSuccess =lookupDataSource(0,true);
				else
					lookupDataSourceSuccess =lookupDataSource(0);
                                        }catch(Exception ex) {
                                            logger.error(ex); 
						lookupDataSourceSuccess = false;
					}
					}
			} else {
				lookupDataSourceSuccess = false;
			}

			// If data source not found, use the given driver info

			if (lookupDataSourceSuccess) {
				// Read again through getDataSourceName() because the view-type lookup rewrites the
				// name to the java:comp/env form that it cached under.
				ds =
					(javax.sql.DataSource) htDataSourceObjects.get(
						getDataSourceName());
				conn = ds.getConnection();

				return conn;
			} else {
				setDriver(strDriver);
				setURL(strUrl);
				setUserID(strUser);
				setPassword(strPwd);
				// Loads the Driver class so DriverManager can resolve the URL; if no driver was
				// configured, strDriver is null and Class.forName throws into the handler below.
				Class.forName(strDriver);
				conn = DriverManager.getConnection(strUrl, strUser, strPwd);

			}
		} catch (Exception ex) {
                    logger.error(ex); 
			IExceptionHandler m_exceptionHandler =
				(IExceptionHandler) ServiceLocator.getInstance().getService(
					"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			// The handler returns the exception to rethrow, or null to swallow it; when swallowed,
			// control falls through and returns conn, which may still be null.
			Exception m_returnedException =
				m_exceptionHandler.handleException(
					this + "", getClass().getName(), "getConnection()" , ex);
			if (m_returnedException != null) {
				throw m_returnedException;
			}
		}

		return conn;

	}
	/**
	 * Gets the dataSourceName.
	 * @return Returns a String
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}

	/**
	 * Return the htDataSourceObjects
	 * @return java.util.Hashtable
	 */
	public Hashtable getHtDataSourceObjects() {
		return htDataSourceObjects;
	}

	/**
	 * getJDBCVersion.
	 * Print the JDBC version. Only for DB2.
	 */
	private static void getJDBCVersion(String server,
            String port,
            String dbname,
            String user,
            String password) {
            // Local connection, separate from the instance field, since this method is static.
            Connection conn = null;

            try
            {	Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
            // The URL is "jdbc:db2:" followed by the database name alone, the form used by the DB2
            // app driver loaded above.
            conn =  DriverManager.getConnection("jdbc:db2:" + dbname, user, password);
            printJDBCVersion(DATABASE_TYPE, conn);
            }
            catch(Exception ex)
            {
                logger.error(ex); 
            IExceptionHandler service = (IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
            } //end of catch block
        } //end of getJDBCVersion() method

	/**
	 * getXMLforRecord.
	 * Write the current record as XML into a StringBuffer
	 */
	public void getXMLforRecord(ResultSet rs, StringBuffer i_strbXMLBuffer)
		throws Exception {
		// Appends one element per column to the caller's buffer, with no wrapper around the
		// record; wrapping is left to runPrepStmtReturnXML.
		Object m_CellValue = null;
		Double m_dblValue;
		int nRecLength = 0, i = 0;
		try {
				// The metadata is read from rs itself, so it always describes the given rows.
				rsMeta = rs.getMetaData();
				
				nRecLength = rsMeta.getColumnCount(); 
				// JDBC columns are 1-based, so the loop runs 1..count; a label "CUST_ID" with
				// value "A&B" yields <cust_id>A&amp;B</cust_id>.
				for (i = 1; i <= nRecLength; i++) {
					i_strbXMLBuffer.append("<");
					i_strbXMLBuffer.append(
						rsMeta.getColumnLabel(i).toLowerCase());
					i_strbXMLBuffer.append(">");
					
						m_CellValue = rs.getObject(i);
					
					// A SQL NULL writes nothing between the tags, giving an empty element such as
					// <name></name>.
					if (m_CellValue != null) {
						// Exact class-name match, so only java.lang.Double is written via
						// longValue, which drops the fraction toward zero: 12.9 becomes 12 and
						// -3.7 becomes -3.
						if (m_CellValue.getClass().getName().equals(
								"java.lang.Double")) {
							m_dblValue = (Double) m_CellValue;
							i_strbXMLBuffer.append(m_dblValue.longValue());
						} else {
							// '&' is replaced first so the ampersands added by the later '<' and
							// '>' replacements aren't escaped a second time.
							i_strbXMLBuffer.append(m_CellValue.toString().replace("&", "&amp;")
									.replace("<", "&lt;").replace(">", "&gt;"));
						} // EndIf
					} // EndIf
					i_strbXMLBuffer.append("</");
					i_strbXMLBuffer.append(
						rsMeta.getColumnLabel(i).toLowerCase());
					i_strbXMLBuffer.append(">");
				} // EndFor
			
		} catch (Exception ex) {
                    logger.error(ex); 
			IExceptionHandler m_exceptionHandler =
				(IExceptionHandler) ServiceLocator.getInstance().getService(
					"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			Exception m_returnedException =
				m_exceptionHandler.handleException(
					this + "", getClass().getName(), "getXMLforRecord()" , ex);
			if (m_returnedException != null) {
				throw m_returnedException;
			}
		}
	}

	
    /**
     * Unlike the other init overloads, this one has no handler wrapper, so a failure in either
     * step reaches the caller directly.
     */
    public void init() throws Exception {
    	/*=========================================================================================================== 
		 * Read connection details from uObjProperties and parsing to initialize lookupDataSource().
		 *===========================================================================================================*/
		        readProperties(null);		        
		        // Always the provider-based lookup; it throws if the bundle has no DataSource
		        // entry.
		        lookupDataSource(0);					        
	}

    public void init(String i_strPropertyFileName) throws Exception {

		/*=========================================================================================================== 
		 * Read connection details from uObjProperties and parsing to initialize lookupDataSource().
		 *===========================================================================================================*/
		try {
		        // Reading the properties must come first, because the lookup reads the
		        // dataSourceName, provider and icf fields that this step sets.
		        readProperties(i_strPropertyFileName);		        
		        lookupDataSource(0);
		} catch (Exception ex) {
                    logger.error(ex); 
			IExceptionHandler m_exceptionHandler =
				(IExceptionHandler) ServiceLocator.getInstance().getService(
					"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			Exception m_returnedException =
				m_exceptionHandler.handleException(
					this + "", getClass().getName(), "init1()" , ex);
			if (m_returnedException != null) {
				throw m_returnedException;
			}
		}
	}

	public void init(
		String i_strContextFactory,
		String i_strProviderURL,
		String i_strDriver,
		String i_strDataSourceName,
		String i_strUserId,
		String i_strPassword,
		String i_strDBURL)
		throws Exception {
		/*=========================================================================================================== 
		 * Assign all the connection details based on the parameters passed while calling the method.
		 *===========================================================================================================*/
		try {
			// Values are stored as given, with no trimming, unlike readProperties.
			icf = i_strContextFactory;
			provider = i_strProviderURL;
			strDriver = i_strDriver;
			dataSourceName = i_strDataSourceName;
			strUser = i_strUserId;
			strPwd = i_strPassword;
			strUrl = i_strDBURL;
			lookupDataSource(0);
		} catch (Exception ex) {
                    logger.error(ex); 
			IExceptionHandler m_exceptionHandler =
				(IExceptionHandler) ServiceLocator.getInstance().getService(
					"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			Exception m_returnedException =
				m_exceptionHandler.handleException(
					this + "", getClass().getName(), "init2()" , ex);
			if (m_returnedException != null) {
				throw m_returnedException;
			}
		}
	}

	/**
	 * Lookup a data source and cache it.
	 * @param databaseType The database type.
	 */
	private boolean lookupDataSource(int databaseType) throws Exception {

		try {
			if (getDataSourceName() == null
				|| getDataSourceName().length() == 0) {
				// An empty name is an error here, though getConnection catches it and falls back
				// to DriverManager.
				throw new Exception(
					"Cannot find datasource name from property file.");
			}
			// Cache hit skips the JNDI work entirely; the key is the untrimmed name, as stored
			// below.
			if((DataSource)htDataSourceObjects.get(getDataSourceName())==null){

			// With a provider URL, an explicit environment is built and the factory class is added
			// only if given; otherwise the default InitialContext is used.
			if (provider != null && provider.length() != 0) {
				Properties prop = new Properties();
				prop.put("java.naming.provider.url", provider);
				if (icf != null && icf.length() != 0) {
					prop.put("java.naming.factory.initial", icf);
				}
				initCtx = new InitialContext(prop);
			} else {
				initCtx = new InitialContext();
			}
			// The DataSource comes from an OSGi service reached through JNDI under "osgi:service/"
			// plus the service interface name, which receives the context and the name cut down to
			// its "jdbc/" part.
			DataSourceLocatorService dsService = (DataSourceLocatorService) initCtx.lookup("osgi:service/" + DataSourceLocatorService.class.getName());
		    DataSource ds = dsService.getDataSource((InitialContext)initCtx, trimPrefix(getDataSourceName()));
	
			htDataSourceObjects.put(getDataSourceName(), ds);
			
			}

			// Returns true or throws; no path returns false.
			return true;

		} catch (Exception e) {
			logger.error(e); 
			
			throw e;
		}
	}

	/**
	 * Writes the driver version from the connection metadata to standard output, or a notice when
	 * conn is null.
	 */
	public static void printJDBCVersion(int databaseType, Connection conn)
            throws SQLException{
            if (conn != null) 
            {
		DatabaseMetaData meta = conn.getMetaData();

		String printInformation = new String();

			printInformation =  "JDBC driver version --> " +
			meta.getDriverVersion();
			System.out.println (printInformation);
	} else System.out.println("printJDBCVersion: Connection is not valid");
    }
	
    public void readProperties(String i_strRBName) throws Exception {
    	/*==============================================================================================
    	 * Method to initialize Uoproperties class to accomodate the retrieval of the Context Factory,
    	 * Provider URL, Driver Type, Datasource, User ID, Password & Database URL from the connection
    	 * properties file 'UnifiSQL.properties' provided . 
    	 *==============================================================================================*/
			try {
					
					// A null bundle name means the default "UnifiSQL" bundle, which init() relies
					// on by passing null.
					if (i_strRBName == null) {
						i_strRBName = "UnifiSQL";
					}
					IProperties m_uObjProperties = (IProperties)htPropertyFileObject.get(i_strRBName);
					if (m_uObjProperties ==null) {
						m_uObjProperties = (IProperties) ServiceLocator.getInstance().getService(
								"com.dalmeto.unifi.services.properties.IProperties");
						// The service is initialised with the bundle name before caching, so later
						// cache hits return a loaded object.
						m_uObjProperties.init(i_strRBName);
						htPropertyFileObject.put(i_strRBName, m_uObjProperties);
					
					}
					// Only the context factory and provider URL are trimmed; the other values are
					// stored exactly as read.
					icf = m_uObjProperties.getProperty("INITIAL_CONTEXT_FACTORY");
					if (icf != null) {
						icf = icf.trim();
					}
					provider = m_uObjProperties.getProperty("PROVIDER_URL");
					if (provider != null) {
						provider = provider.trim();
					}
					strDriver = m_uObjProperties.getProperty("Driver");
		
					dataSourceName = m_uObjProperties.getProperty("DataSource");
					strUser = m_uObjProperties.getProperty("User_ID");
					strPwd = m_uObjProperties.getProperty("Password");
					strUrl = m_uObjProperties.getProperty("dbUrl");
				
			} catch (Exception ex) {
                            logger.error(ex); 
				IExceptionHandler m_exceptionHandler =
					(IExceptionHandler) ServiceLocator.getInstance().getService(
						"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
				Exception m_returnedException =
					m_exceptionHandler.handleException(
						this + "", getClass().getName(), "readProperties()" , ex);
				if (m_returnedException != null) {
					throw m_returnedException;
				}
			}
		}
	
    public String runPrepStmtReturnXML(
		String prepStmtStr,
		UPSInputValue[] i_objParams, 
		String i_strListName, 
		String i_strRecordName)
		throws Exception {

		// Wraps each row in an optional record element and all rows in an optional list element,
		// e.g. list "Customers" and record "Row" give <customers><row>...</row></customers>; both
		// tag names are lowercased.
		StringBuffer sbXML = new StringBuffer(1000);
		try {
					
				// Reuses an already open connection if one is held in conn.
				conn = getConnection();
				prepStmt = conn.prepareStatement(prepStmtStr);
				setPrepStmtValues(prepStmt, i_objParams);
				rs = prepStmt.executeQuery();
				rsMeta = rs.getMetaData();
				
				// A null or empty list name leaves the rows unwrapped, and no rows with a list
				// name still gives an empty <list></list>.
				if (i_strListName != null && !i_strListName.equals("")) {
					sbXML.append("<");
					sbXML.append(i_strListName.toLowerCase());
					sbXML.append(">");
				} // endif
				while (rs.next()) {
					if (i_strRecordName != null && !i_strRecordName.equals("")) {
						sbXML.append("<");
						sbXML.append(i_strRecordName.toLowerCase());
						sbXML.append(">");
					} 
					getXMLforRecord(rs, sbXML);
					if (i_strRecordName != null && !i_strRecordName.equals("")) {
						sbXML.append("</");
						sbXML.append(i_strRecordName.toLowerCase());
						sbXML.append(">");
					} 
				} // endWhile
				if (i_strListName != null && !i_strListName.equals("")) {
					sbXML.append("</");
					sbXML.append(i_strListName.toLowerCase());
					sbXML.append(">");
				} // endif
			
		} catch (Exception ex) {
                    logger.error(ex); 
			IExceptionHandler m_exceptionHandler =
				(IExceptionHandler) ServiceLocator.getInstance().getService(
					"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			Exception m_returnedException =
				m_exceptionHandler.handleException(
					this + "", getClass().getName(), "runPrepStmtReturnXML()" , ex);
			if (m_returnedException != null) {
				throw m_returnedException;
			}
		} finally {
			// Runs on success and failure alike, so no statement, result set or connection
			// outlives this call.
			this.closeConnection();
		}
		// If the handler swallowed an error, this returns whatever XML was built before it.
		return sbXML.toString();
	}

	public boolean runPrepStmtUpdate(
		String prepStmtStr,
		UPSInputValue[] i_objParams)
		throws Exception {
		try {
			// The return value is not needed because getConnection also stores the connection in
			// conn.
			getConnection();
			prepStmt = conn.prepareStatement(prepStmtStr);
			setPrepStmtValues(prepStmt, i_objParams);
			prepStmt.executeUpdate();
			// Reached only when the update succeeds; there is no explicit commit here, unlike
			// runSQLUpdate, so persistence follows the connection's auto-commit setting.
			closeConnection();
		} catch (Exception ex) {
                    logger.error(ex); 
			IExceptionHandler m_exceptionHandler =
				(IExceptionHandler) ServiceLocator.getInstance().getService(
					"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			Exception m_returnedException =
				m_exceptionHandler.handleException(
					this + "", getClass().getName(), "runPrepStmtUpdate()" , ex);
			if (m_returnedException != null) {
				throw m_returnedException;
			}
		}
		// True whenever no exception was rethrown, regardless of how many rows changed.
		return true;
	}

	public ResultSet runPSReturnRS(String i_strSQL, UPSInputValue[] i_objParams)
		throws Exception {
		try {
			// Only the previous result set and prepared statement are closed; the connection stays
			// open for reuse.
			closeResultSet();
			closePreparedStatement();
			
			getConnection();
			prepStmt = conn.prepareStatement(i_strSQL);
					// With null parameters the SQL runs as a plain statement through
					// runSQLReturnRS instead, while the statement just prepared stays in prepStmt
					// until closeConnection.
					if (i_objParams != null) {
					setPrepStmtValues(prepStmt, i_objParams);
					rs = prepStmt.executeQuery();
					} else
				{
					rs = runSQLReturnRS(i_strSQL);
				}
			
		} catch (Exception ex) {
                    logger.error(ex); 
			IExceptionHandler m_exceptionHandler =
				(IExceptionHandler) ServiceLocator.getInstance().getService(
					"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			Exception m_returnedException =
				m_exceptionHandler.handleException(
					this + "", getClass().getName(), "runPSReturnRS()" , ex);
			if (m_returnedException != null) {
				throw m_returnedException;
			}
		}
		// The result set is returned open, so the caller must read it before the next query on
		// this instance and then call closeConnection.
		return rs;
	}
		
   
	public ResultSet runSQLReturnRS(String i_strSQL) throws Exception {
		try {
			// Any result set returned by an earlier query on this instance is closed here, so the
			// caller must be finished with it.
			closeResultSet();
			closeStatement();
			
			getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(i_strSQL);
		} catch (Exception ex) {
                    logger.error(ex); 
			IExceptionHandler m_exceptionHandler =
				(IExceptionHandler) ServiceLocator.getInstance().getService(
					"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			Exception m_returnedException =
				m_exceptionHandler.handleException(
					this + "", getClass().getName(), "runSQLReturnRS()" , ex);
			if (m_returnedException != null) {
				throw m_returnedException;
			}
		}
		// Stays open after return, like runPSReturnRS, until closeConnection or the next query.
		return rs;
	}
       
	public void runSQLUpdate(String sqlStatement) throws Exception {
		try {
				
			getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sqlStatement);
			// Commits explicitly only when auto-commit is off, since an auto-commit connection has
			// already committed.
			if (!conn.getAutoCommit()) {
				conn.commit();
			}
		} catch (Exception ex) {
                    logger.error(ex); 
			IExceptionHandler m_exceptionHandler =
				(IExceptionHandler) ServiceLocator.getInstance().getService(
					"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			Exception m_returnedException =
				m_exceptionHandler.handleException(
					this + "", getClass().getName(), "runSQLUpdate()" , ex);
			if (m_returnedException != null) {
				throw m_returnedException;
			}
		} finally {
			// Closes everything even after a failure, so each call opens its own connection.
			closeConnection();
		}
	}
	/**
	 * Sets the dataSourceName.
	 * @param newDataSourceName The dataSourceName to set
	 */
	public void setDataSourceName(String newDataSourceName) {
		dataSourceName = newDataSourceName;
	}

	public void setDriver(String astrDriver) {
		strDriver = astrDriver;
	}

	/**
	 * Set the htDataSourceObjects.
	 * @param newHtDataSourceObjects
	 */
	public void setHtDataSourceObjects(Hashtable newHtDataSourceObjects) {
		// Replaces the static table, so the change affects the cache of every instance.
		htDataSourceObjects = newHtDataSourceObjects;
	}

	public void setPassword(String aPassword) {
		strPwd = aPassword;
	}

	/**
	 * Binds each value at the index given by its getOrder(), not its array position, so the orders
	 * must be valid 1-based parameter indexes; a null array fails at length and goes to the
	 * handler.
	 */
	private void setPrepStmtValues(
		PreparedStatement prepStmt,
		UPSInputValue[] i_objParams)
		throws SQLException, Exception {
		int i = 0;
		try {
				int size = i_objParams.length;
				for (i = 0; i < size; i++) {
					if (i_objParams[i].getValue() == null) {
						// A null value is bound as a VARCHAR NULL whatever the column type.
						prepStmt.setNull(i_objParams[i].getOrder(), Types.VARCHAR);
					} else {
						prepStmt.setObject(
							i_objParams[i].getOrder(),
							i_objParams[i].getValue());
					}
				} 
			} catch (Exception ex) {
                            logger.error(ex); 
				IExceptionHandler m_exceptionHandler =
					(IExceptionHandler) ServiceLocator.getInstance().getService(
						"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
				Exception m_returnedException =
					m_exceptionHandler.handleException(
						this + "", getClass().getName(), "setPrepStmtValues()" , ex);
				if (m_returnedException != null) {
					throw m_returnedException;
				}
			}
		}
	
	public void setURL(String aUrl) {
		strUrl = aUrl;
	}

	public void setUserID(String aUserID) {
		strUser = aUserID;
	}

/**
 * Clears all connection state held by this instance.
 */
    public void reset() {
        // Only references are dropped: an open connection is not closed here, so call
        // closeConnection first, and the static caches are left as they are.
        strDriver = null;
        strPwd = null;
        strUrl = null;
        strUser = null;
        provider = null;
        icf = null;
        strproperties = null;
        conn = null;
        initCtx = null;
        rsMeta = null;
        prepStmt = null;
        rs = null;
        stmt = null;
        databaseConnection = null;
        dataSourceName = null;
    }
    
    public void init(
    		String i_strContextFactory,
    		String i_strProviderURL,
    		String i_strDriver,
    		String i_strDataSourceName,
    		String i_strUserId,
    		String i_strPassword,
    		String i_strDBURL,boolean viewType)
    		throws Exception {
    		/*=========================================================================================================== 
    		 * Assign all the connection details based on the parameters passed while calling the method.
    		 *===========================================================================================================*/
    		try {
    			icf = i_strContextFactory;
    			provider = i_strProviderURL;
    			strDriver = i_strDriver;
    			dataSourceName = i_strDataSourceName;
    			strUser = i_strUserId;
    			strPwd = i_strPassword;
    			strUrl = i_strDBURL;
    			// The viewType flag picks the java:comp/env lookup and is stored in the cache,
    			// where getConnection later reads it.
    			lookupDataSource(0,viewType);
    		} catch (Exception ex) {
                    logger.error(ex); 
    			IExceptionHandler m_exceptionHandler =
    				(IExceptionHandler) ServiceLocator.getInstance().getService(
    					"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
    			Exception m_returnedException =
    				m_exceptionHandler.handleException(
    					this + "", getClass().getName(), "init2()" , ex);
    			if (m_returnedException != null) {
    				throw m_returnedException;
    			}
    		}
    	}
    /**
     * Looks the DataSource up directly in the component's JNDI environment, caches it with the
     * vType flag and closes the context afterwards.
     */
    private boolean lookupDataSource(int databaseType,boolean viewType) throws Exception {

		try {
			String dsName = getDataSourceName();
			if (dsName == null || dsName.length() == 0) {
				throw new Exception(
					"Cannot find datasource name from property file.");
			} 
			else {
				// "jdbc/Orders" becomes "java:comp/env/jdbc/Orders"; a second call cuts that back
				// to "jdbc/Orders" first, so the prefix is never doubled.
				dataSourceName ="java:comp/env/"+ trimPrefix(dataSourceName);
				
			}
			
			// The cache check uses the name as it was before the rewrite, while the put below uses
			// the rewritten name.
			if((DataSource)htDataSourceObjects.get(dsName)==null){
				
				initCtx = new InitialContext();
                               
				DataSource ds = (DataSource)initCtx.lookup(dataSourceName);

				htDataSourceObjects.put(getDataSourceName(), ds);
				// Sets the flag for the whole shared table, not per data source, so it steers
				// every later cache miss in getConnection.
				htDataSourceObjects.put("vType",new Boolean(viewType));
	
				initCtx.close();
			}

			

			return true;

		} catch (Exception e) {
                    logger.error(e); 
			throw e;
		}
	}


	private String trimPrefix(String dataSourceName) {
		// Keeps everything from the first "jdbc/" onward, e.g. "java:comp/env/jdbc/Orders" gives
		// "jdbc/Orders"; without "jdbc/" indexOf returns -1 and substring throws.
		dataSourceName = dataSourceName.substring(dataSourceName.indexOf("jdbc/"));
		return dataSourceName;
	}

   
}
