package com.dalmeto.unifi.services.dal;

import com.dalmeto.unifi.services.IService;

import java.sql.ResultSet;

/**
 * Defines an interface for a Data Access Layer (DAL) object.  A DAL object
 * provides the capability to perform basic database operations.
 * </p>
 */
public interface IDal extends IService {
	/**
	 * Copyright notice for this class.
	 */
	public static final String copyright = "Licensed Materials -- Property of Examplesoft\n(c) Copyright Examplesoft Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
    /**
     * This method initializes the DAL object using default values.
     * 
     * @exception Exception
     */
    public void init() throws Exception;

    /**
     * This method initializes the DAL object using a specified connection.
     * 
     * @param connection   The database connection string.
     * @exception Exception
     */
    public void init(String connection) throws Exception;

    /**
     * This method initializes the DAL object using all specified values.
     * 
     * @param connection   The database connection string.
     * @param user         The user name to use for the database.
     * @param password     The password to use for the database.
     * @param driver       The driver to use for the database.
     * @param catalog      The catalog name to use for the database.
     * @param schema       The schema name to use for the database.
     * @exception Exception
     */
    public void init(String connection, String user, String password, String driver, String catalog, String schema, String pool) throws Exception;

    /**
     * This method executes a prepared statement and returns a ResultSet.
     * 
     * @param command   The cmd to run.
     * @param inputVal  The objects to substitute for placeholders.
     * @return          Result set from statement.
     * @exception Exception
     */
    public ResultSet runPSReturnRS(String command, UPSInputValue[] inputVal) throws Exception;

    /**
     * This method executes a SQL statement and returns a ResultSet.
     * 
     * @param command   The cmd to run.
     * @return          Result set from cmd.
     * @exception Exception
     */
    public ResultSet runSQLReturnRS(String command) throws Exception;

    /**
     * This method executes a prepared statement and returns a String in XML.
     * 
     * @param command   The cmd to run.
     * @param inputVal  The objects to substitute for placeholders.
     * @return          String containing XML result.
     * @exception Exception
     */
    public String runPrepStmtReturnXML(String command, UPSInputValue[] inputVal, String documentTag, String elementTag) throws Exception;

    /**
     * This method executes a prepared statement update and returns an indicator
     * of success.
     * 
     * @param command   The cmd to run.
     * @param inputVal  The objects to substitute for placeholders.
     * @return          True if the statement executed successfully.
     * @exception Exception
     */
    public boolean runPrepStmtUpdate(String command, UPSInputValue[] inputVal) throws Exception;

    /**
     * This method cleans up the DAL object prior to destroying it.
     */
    public void closeConnection() throws Exception;
}
