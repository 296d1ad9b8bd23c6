/*
 * Declares a reader of code tables. It is set up either from a properties object or from a
 * properties file name, six switches turn the all, application, context, date, list and locale
 * filters on or off, and the queries return either a code list or the entries for one code, as a
 * Vector of value objects or as an XML string.
 */
package com.dalmeto.unifi.services.codetable;

import java.util.Vector;

/**
 * Reads code tables from the database, as value objects or as XML, with the filters that are
 * switched on.
 */
public interface ICodeTableServiceReader
{
	public void init(CodeTableReaderProperties initObj) throws Exception;

	public void init(String propFileName) throws Exception;

	public void setAllFiltering(boolean filter);

	public void setApplicationFiltering(boolean filter);

	public void setContextFiltering(boolean filter);

	public void setDateFiltering(boolean filter);

	public void setListFiltering(boolean filter);

	public void setLocaleFiltering(boolean filter);

	/**
	 * Returns the same String[][] type that each query method below takes as its parameter array.
	 */
	public String[][] getParameterArray();

	public Vector getCodeListAsValueObj(String[][] paramArray) throws Exception;

	public String getCodeListAsXML(String[][] paramArray) throws Exception;

	/**
	 * Takes the same parameter array as the list queries, plus the code to select.
	 */
	public Vector getCodesAsValueObj(String[][] paramArray, String code) throws Exception;

	public String getCodesAsXML(String[][] paramArray, String code) throws Exception;

	public Vector addAttributesToCodeVO(Vector i_codeValueObjs) throws Exception;
}
