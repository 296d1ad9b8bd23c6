/*
 * Supplies the role lookup shared by the security implementations. getUserRoles runs two prepared
 * queries through the data-access service: one finds roles given directly to a user for an
 * application, the other finds roles reached through the user's groups. The role names from both
 * are merged into one list. Subclasses call it after their own authentication step succeeds.
 */
package com.dalmeto.unifi.services.security;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.dal.IDal;
import com.dalmeto.unifi.services.dal.UPSInputValue;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;

public abstract class USecurityBase implements ISecurity {

public static final String copyright = "Licensed Materials -- Property of Contoso Ltd\n"
        + "(c) Copyright Contoso Ltd 2007, 2014\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.";
	private static final IDWLLogger logger= DWLLoggerManager.getLogger(USecurityBase.class);

	public static final String PS_GET_USER_ROLES_FROM_GROUPS = "SELECT T2.ROLE_NAME "
			+ "FROM USUSERGROUPS T1, USGROUPROLES T2 "
			+ "WHERE T1.USER_ID = ? AND T2.APPLICATION_NAME = ? AND T1.GROUP_ID = T2.GROUP_ID";

	public static final String PS_GET_USER_ROLES_FROM_USERROLES = "SELECT ROLE_NAME "
			+ "FROM USUSERROLES "
			+ "WHERE USER_ID = ? AND APPLICATION_NAME = ?";

	/**
	 * The returned ArrayList is never null. On any query failure the exception is logged and the
	 * roles read so far are returned, so an empty list can mean no roles or an error. Duplicates
	 * are kept: a role granted both directly and through a group appears twice.
	 */
	public Collection getUserRoles(String i_strUserId, String i_strAppName) {

		Collection roleCollection = new ArrayList();

		ResultSet rs = null;
		IDal dal = null;

		dal = (IDal)ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.dal.IDal");
		
		// Indexes 1 and 2 match the two placeholders, user id then application name, in both
		// queries, so one array serves both statements.
		UPSInputValue upsUserId = new UPSInputValue(1, i_strUserId);
		UPSInputValue upsAppName = new UPSInputValue(2, i_strAppName);
					
		UPSInputValue [] upsInputValueArray;
		upsInputValueArray = new UPSInputValue[2];  
		upsInputValueArray[0] = upsUserId;
		upsInputValueArray[1] = upsAppName; 

		try {
	    	rs = dal.runPSReturnRS(PS_GET_USER_ROLES_FROM_USERROLES, upsInputValueArray);
			while (rs.next()) {
				roleCollection.add(rs.getString(1));
			}
		    rs = dal.runPSReturnRS(PS_GET_USER_ROLES_FROM_GROUPS, upsInputValueArray);
			while (rs.next()) {
				roleCollection.add(rs.getString(1));	
			}
		} catch (Exception ex) {
			logger.error(ex);
			System.err.println(ex);
		} finally{
	        // The connection is closed once, after both queries, whether they succeeded or not. A
	        // failure to close is only logged and leaves the result unchanged.
	        try {
				dal.closeConnection();
			}
	        catch (Exception e) {
	        	logger.error(e);
			}
		}
		return roleCollection;
	}

}
