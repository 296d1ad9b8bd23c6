package com.dalmeto.unifi.services.dal;

import com.dalmeto.unifi.services.IService;

/**
 * This interface defines a factory for creating SQL that can be executed by using
 * a <code>PreparedStatement</code>.
 */
public interface ISqlFactory extends IService  {
	/**
	 * Copyright notice for this class.
	 */
	public static final String copyright = "Licensed Materials -- Property of Examplesoft\n(c) Copyright Examplesoft Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
    /**
     * This method returns a query based on the UID of the query.
     * 
     * @param uid   The unique id of the query.
     * @return      The query string that corresponds to the unique id of
     *              the query.
     * @exception Exception  
     */
    public String getSQL(String uid) throws Exception;

    /**
     * This method returns a query based on the entity and the UID of the query.
     * 
     * @param entity   The MLO or VO entity.
     * @param uid      The unique id of the query.
     * @return         The query string that corresponds to the unique id of
     *                 the query.
     * @exception Exception
     */
    public String getSQL(String entity, String uid) throws Exception;
}
