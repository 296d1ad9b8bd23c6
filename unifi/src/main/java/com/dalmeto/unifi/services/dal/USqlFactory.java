/*
 * Looks up SQL text by key through the IProperties service and passes any failure to the
 * IExceptionHandler service, which decides whether the caller sees an exception. Both getSQL
 * overloads follow the same path: fetch the service, call its init (with no argument, or with the
 * given property file name), then read the key with getProperty.
 */
package com.dalmeto.unifi.services.dal;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.services.properties.IProperties;

/*
 * This class returns SQL statements based on the defined key. The SQL statements are
 * defined in the property file.
 */

public class USqlFactory implements ISqlFactory {
	public static final String copyright = com.dalmeto.base.copyright.CopyRight.txt;

	private static final IDWLLogger logger = DWLLoggerManager.getLogger(USqlFactory.class); 


	/*
	 * This method returns the SQL for the defined key.
	 * 
	 * @param sql_key - valid sql_key from the property file.
	 * 
	 * @return sql - SQL statement.
	 */
	public String getSQL(String sql_key) throws Exception {
		try {

			IProperties m_uObjProperties = (IProperties) ServiceLocator
					.getInstance()
					.getService(
							"com.dalmeto.unifi.services.properties.IProperties");
			// init runs before every lookup so the property service is loaded before getProperty
			// is called.
			m_uObjProperties.init();

			String sql = null;

			// A key that is not defined yields whatever getProperty returns for it; the
			// UMLOFactory callers treat both null and "" as no statement and return an empty
			// Vector without running a query.
			sql = m_uObjProperties.getProperty(sql_key);

			return sql;
		} catch (Exception ex) {
			logger.error(ex);
			IExceptionHandler m_exceptionHandler = (IExceptionHandler) ServiceLocator
					.getInstance()
					.getService(
							"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			Exception m_returnedException = m_exceptionHandler.handleException(
					this + "", getClass().getName(), "getSQL():", ex);
			// When the handler returns null, the exception is dropped and control falls through to
			// the empty-string return below.
			if (m_returnedException != null) {
				throw m_returnedException;
			}

		}
		// Reached only when a failure was handled without rethrowing.
		return "";
	}
	
    /*
     * Returns the SQL for the key from the given property file.
     */
    public String getSQL(String sql_key,String i_strPropFile) throws Exception {
        try {

            IProperties m_uObjProperties = (IProperties) ServiceLocator
                            .getInstance()
                            .getService(
                                            "com.dalmeto.unifi.services.properties.IProperties");
            // The given file name is passed to init so the key is read from that property file.
            m_uObjProperties.init(i_strPropFile);


            String sql = null;

            sql = m_uObjProperties.getProperty(sql_key);

            return sql;
        } catch (Exception ex) {
            logger.error(ex);
            IExceptionHandler m_exceptionHandler = (IExceptionHandler) ServiceLocator
                            .getInstance()
                            .getService(
                                            "com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
            Exception m_returnedException = m_exceptionHandler.handleException(
                            this + "", getClass().getName(), "getSQL2():", ex);
            if (m_returnedException != null) {
                throw m_returnedException;
            }

        }
        // Same fallback as the one-argument getSQL, reached only after a failure the handler did
        // not turn into an exception.
        return "";
    }	

	public void init() throws Exception {
	}
}
