package com.dalmeto.unifi.services.dal;

import com.dalmeto.unifi.services.IService;

import java.util.Vector;

/**
 * This interface defines a factory for constructing MLOs (mapped business
 * objects).
 * </p>
 * <p>
 * The operations defined in this interface retrieve objects based on a set of 
 * retrieval criteria.
 * </p>
 */
public interface IMLOFactory extends IService {
	/**
	 * Copyright notice for this class.
	 */
	public static final String copyright = "Licensed Materials -- Property of Examplesoft\n(c) Copyright Examplesoft Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
    /**
     * Get objects based on the contents of a where clause.  The objects returned
     * are MLOBases.  
     * 
     * @param mloName    The name of the MLO to construct.
     * @param whereClause  The text to append to the where clause.
     * @param inputVal     The parameter list that maps to the input variables 
     *                      in the where clause.
     * @param noDups     Should duplicates be excluded?
     * @return              A vector of MLOBase objects.
     * @exception Exception
     */
    public Vector getMLOObjects(String mloName, String whereClause, UPSInputValue[] inputVal, boolean noDups) throws Exception;
    
    /**
     * Get objects based on the contents of a where clause.  The objects returned
     * are MLOBases.  
     * 
     * @param mloName    The name of the MLO to construct.
     * @param whereClause  The text to append to the where clause.
     * @param inputVal     The parameter list that maps to the input variables 
     *                      in the where clause.
     * @param noDups     Should duplicates be excluded?
     * @param startRow     The starting row.
     * @param numberRows   The number of rows to retrieve.
     * @return              A vector of MLOBase objects.
     * @exception Exception
     */
    public Vector getMLOObjects(String mloName, String whereClause, UPSInputValue[] inputVal, boolean noDups, int startRow, int numberRows) throws Exception;
    
    /**
     * Get objects based on the contents of a where clause.  The objects returned
     * are MLOBases.  
     * 
     * @param mloName    The name of the MLO to construct.
     * @param whereClause  The text to append to the where clause.
     * @param inputVal     The parameter list that maps to the input variables 
     *                      in the where clause.
     * @param noDups     Should duplicates be excluded?
     * @param orderBy      The text to append to the order by clause.
     * @return              A vector of MLOBase objects.
     * @exception Exception
     */
    public Vector getMLOObjects(String mloName, String whereClause, UPSInputValue[] inputVal, boolean noDups, String orderBy) throws Exception;
    
    /**
     * Get objects based on the contents of a where clause.  The objects returned
     * are MLOBases.  
     * 
     * @param mloName    The name of the MLO to construct.
     * @param whereClause  The text to append to the where clause.
     * @param inputVal     The parameter list that maps to the input variables 
     *                      in the where clause.
     * @param noDups     Should duplicates be excluded?
     * @param orderBy      The text to append to the order by clause.
     * @param field1       If not null, restrict metadata in MLO to fields listed
     *                      (up to 6 fields are allowed for fully qualified names).
     * @param field2       "     "     "  "   "     "      "  "    "       " 
     * @param field3       "     "     "  "   "     "      "  "    "       " 
     * @param field4       "     "     "  "   "     "      "  "    "       " 
     * @param field5       "     "     "  "   "     "      "  "    "       " 
     * @param field6       "     "     "  "   "     "      "  "    "       " 
     * @return             A vector of MLOBase objects.
     * @exception Exception
     */
    public Vector getMLOObjects(String mloName, String whereClause, UPSInputValue[] inputVal, boolean noDups, String orderBy, String field1, String field2, String field3, String field4, String field5, String field6) throws Exception;
}
