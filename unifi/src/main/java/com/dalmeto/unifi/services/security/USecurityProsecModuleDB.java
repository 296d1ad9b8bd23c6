/*
 * Authenticates a user against a profile table in the database, then loads roles through
 * USecurityBase. authenticateUser reads the stored password and disabled flag for the user id, and
 * compares the stored password with what encodePassword returns for the supplied one. Any
 * rejection reason is recorded in securityErrorType, which getSecErrType exposes. Because that is
 * an instance field, it reflects the most recent call on this object.
 */
package com.dalmeto.unifi.services.security;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.dal.IDal;
import com.dalmeto.unifi.services.dal.UPSInputValue;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.services.objpooling.IThreadSafe;
import com.dalmeto.unifi.services.properties.IProperties;

import java.sql.ResultSet;
import java.util.Collection;
import java.util.Map;

public class USecurityProsecModuleDB extends USecurityBase implements IThreadSafe
{

public static final String copyright = "Licensed Materials -- Property of Contoso Ltd\n"
        + "(c) Copyright Contoso Ltd 2007, 2014\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.";
	private static final IDWLLogger logger= DWLLoggerManager.getLogger(USecurityProsecModuleDB.class);

	public static final String PS_SELECT_USER_PASSWORD = "SELECT PASSWORD_DESC, DISABLE_IND " + "FROM USUSERPROFILE "
			+ "WHERE USER_ID = ?";

	/**
	 * Holds one of login_NoUserErr, login_InvalidPwdErr, login_DisabledUserErr, login_NoRolesErr
	 * or login_GeneralErr, or null after a successful role lookup. The early null returns for
	 * missing or empty credentials leave it unchanged.
	 */
	private String securityErrorType = null;

	private String encodePassword(String aValue) throws Exception {
		String strValueEnc = new String();
		IProperties m_iProperties = (IProperties) ServiceLocator.getInstance().getService(
				"com.dalmeto.unifi.services.properties.IProperties");

		m_iProperties.init("ProSec");
		
		return aValue;

	}

	/**
	 * @see com.dalmeto.unifi.services.security.ISecurity#getSecErrType()
	 */
	public String getSecErrType() {
		return securityErrorType;
	}

	/**
	 * @see com.dalmeto.unifi.services.security.ISecurity#setSecErrType(String)
	 */
	public void setSecErrType(String string) {
		securityErrorType = string;
	}

	/**
	 * @see com.dalmeto.unifi.services.security.ISecurity#init(Map)
	 */
	public void init(Map i_param) throws Exception {
	}

	public void init() throws Exception {
	}

	/**
	 * @param i_mpProperties
	 *            Map
	 * @throws Exception
	 * @return Collection
	 */
	public Collection authenticateUser(Map i_mpProperties) throws Exception {

		String m_strUserNameToAuthen = null;
		String m_strPasswordToVerify = null;
		String m_strPasswordToVerifyEncoded = null;
		String m_strPassword_db = null;
		String m_strAppName = null;

		// Starts as true, so a user with no row, a null flag, or any flag other than N in either
		// case counts as disabled.
		boolean m_blnDisabled = true;

		ResultSet m_rsUserSearch = null;

		try {

			m_strUserNameToAuthen = (String) i_mpProperties.get("UUnifi_Username");
			m_strPasswordToVerify = (String) i_mpProperties.get("UUnifi_Password");
			m_strAppName = (String) i_mpProperties.get("uAn");
			
			if ((m_strUserNameToAuthen == null) || (m_strPasswordToVerify == null)) {
				return null;
			}

			if ((m_strUserNameToAuthen.length() == 0) || (m_strPasswordToVerify.length() == 0)) {
        		return null;
			}

			IDal m_uIdal = (IDal) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.dal.IDal");

			UPSInputValue m_UPSInputValue = new UPSInputValue(1, m_strUserNameToAuthen);
			UPSInputValue[] m_UPSInputValueArray = new UPSInputValue[1];
			m_UPSInputValueArray[0] = m_UPSInputValue;

			try {
				// Query failures are only logged, which leaves the stored password null and
				// rejects the call as an unknown user. If closing the connection throws, that
				// exception reaches the outer handler.
				m_rsUserSearch = m_uIdal.runPSReturnRS(PS_SELECT_USER_PASSWORD, m_UPSInputValueArray);
				// Only the first matching row is read.
				if (m_rsUserSearch.next()) {
					m_strPassword_db = m_rsUserSearch.getString(1);
					String m_strDisabled = m_rsUserSearch.getString(2);
					if ((m_strDisabled != null) && (m_strDisabled.equalsIgnoreCase("N"))) {
						m_blnDisabled = false;
					}
				}
			} catch (Exception l_exc1) {
				logger.error(l_exc1);
			} finally
			{
				m_uIdal.closeConnection();
			}
			
			m_strPasswordToVerifyEncoded = encodePassword(m_strPasswordToVerify);

			// Checks run in this order, so the reason reported is the first that applies. For
			// example, a disabled user with a wrong password gets login_InvalidPwdErr. The
			// condition below repeats the same three tests to decide rejection.
			if (m_strPassword_db == null) {
				securityErrorType = "login_NoUserErr";
			} else if (!m_strPassword_db.trim().equals(m_strPasswordToVerifyEncoded.trim())) {
				securityErrorType = "login_InvalidPwdErr";
			} else if (m_blnDisabled) {
				securityErrorType = "login_DisabledUserErr";
			}

			if ((m_strPassword_db == null) || (!m_strPassword_db.trim().equals(m_strPasswordToVerifyEncoded.trim()))
					|| (m_blnDisabled)) {
				return null;
			}

			// Roles load only for an existing, enabled user whose password matches. They are keyed
			// by the user id and the application name from the uAn entry.
			Collection userRoles = super.getUserRoles(m_strUserNameToAuthen, m_strAppName);
			if (userRoles == null) {
				securityErrorType = "login_NoRolesErr";
		    } else {
				securityErrorType = null;
			}

			return userRoles;

		} catch (Exception l_exc2) {
			logger.error(l_exc2);
			// The exception handler decides the outcome. An exception it returns is thrown to the
			// caller; otherwise the error type becomes login_GeneralErr and null is returned.
			IExceptionHandler m_exceptionHandler = (IExceptionHandler) ServiceLocator.getInstance().getService(
					"com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			Exception m_returnedException = m_exceptionHandler.handleException(this + "", this.getClass().getName(),
					"authenticateUser()", l_exc2);
			if (m_returnedException != null) {
				throw m_returnedException;
			}

			securityErrorType = "login_GeneralErr";
		}
		return null;
	}

}
