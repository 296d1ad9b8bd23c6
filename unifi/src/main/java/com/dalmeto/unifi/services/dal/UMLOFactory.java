package com.dalmeto.unifi.services.dal;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/*
 * This class creates and returns objects of UMLO type. 
 */
public class UMLOFactory implements IMLOFactory {
	public static final String copyright = com.dalmeto.base.copyright.CopyRight.txt;
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(UMLOFactory.class); 


	/*
	 * datafy ResultSet rs to UMLO objects. This method takes the data returned
	 * in the result set, builds a UMLO object, transfers each value in the
	 * result set and populates the UMLO fields, adds the UMLO objects to a
	 * vector and returns this vector.
	 * 
	 * @param i_strMLOName - name of the class
	 * 
	 * @param i_rs - result set returned after running a query
	 * 
	 * @param i_strPropertyFileName - property file mapping logical to physical
	 * names, or null for the default one
	 * 
	 * @param i_intPageNumber - number of rows to skip
	 * 
	 * @param i_intNumberOfRows - maximum number of rows to read, 0 for all
	 * 
	 * @return rc -- vector that contains UMLO objects.
	 */
	public Vector datafyMLOs(String i_strMLOName, ResultSet i_rs,String i_strPropertyFileName,int i_intPageNumber,int i_intNumberOfRows)
	                                throws Exception {
	        String m_strClassName = null;
	        Vector rc = new Vector();
	        Object objValue = null;
	        String[] m_strArrayOfColumnNames = null;
	        Method[] m = null;
	        Object[] args = new Object[1];
	        Object flexObject = null;
	        Class cls = null;
	        try {
	
	            // The class is loaded by its trimmed name and must have a public no-argument
	            // constructor, because each row is built with newInstance.
	            m_strClassName = i_strMLOName.trim();
	            cls = Class.forName(m_strClassName);
	            Method[] m_clsMethods = cls.getMethods();
	
	            // Keys are physical column names. A null property file name selects the default
	            // UnifiSQL mapping.
	            Map m_mapFieldToSetters = createMapOfSetterToFieldNames(m_clsMethods,i_strPropertyFileName);
	    
	
	            // get the column names from the result set metadata
	            ResultSetMetaData m_rsMetaData = i_rs.getMetaData();
	            int m_intclCount = m_rsMetaData.getColumnCount();
	            m_strArrayOfColumnNames = new String[m_intclCount];
	            m = new Method[m_intclCount];
	
	            // A column with no matching setter leaves null at its index in both arrays and is
	            // skipped for every row. The lookup is case-sensitive, so a column reported as
	            // FIRSTNAME does not match the key FirstName.
	            for (int i = 0; i < m_intclCount; i++) {
	                String m_strPhysicalFieldName = m_rsMetaData.getColumnName(i + 1);
	                Method m_mthdName = (Method) m_mapFieldToSetters.get(m_strPhysicalFieldName);
	                if (m_mthdName != null) {
	                    m_strArrayOfColumnNames[i] = m_strPhysicalFieldName;
	
	                    m[i] = m_mthdName;
	                }
	
	            }
	
	            // This skips a count of rows, not pages: a value of 20 starts reading at row 21.
	            // The result of next() is ignored, so skipping past the end leaves the loop below
	            // with nothing to read.
	            for (int i = 0; i < i_intPageNumber; i++) {
	                i_rs.next();
	            }
	
	            // The counter runs down only when a limit is set. With a limit of 5 it reaches 0
	            // after the fifth row is added and the loop breaks. With 0 every remaining row is
	            // read.
	            int m_intNumberOfRows = i_intNumberOfRows;
	
	            while (i_rs.next()) {
	                if (i_intNumberOfRows != 0)
	                    m_intNumberOfRows--;
	
	                flexObject = cls.newInstance();
	
	                for (int i = 0; i < m_strArrayOfColumnNames.length; i++) {
	                    String m_strColumnName = m_strArrayOfColumnNames[i];
	                    if (m_strColumnName != null) {
	                        try {
	                            // Values are read by column name, not by index.
	                            objValue = i_rs.getObject(m_strColumnName);
	                            args[0] = objValue;
	
	                            // The single-element args array is reused for every call.
	                            m[i].invoke(flexObject, args);
	                        }
	
	                        catch (IllegalArgumentException ex) {
	                            // Method.invoke throws this when the value's type does not fit the
	                            // setter's parameter. getMethod only finds a setter whose
	                            // parameter type is exactly the value's runtime class. When one is
	                            // found it is stored in m[i], so later rows call it directly.
	                            logger.error(ex);
	                            // A database NULL fits no primitive setter, so the field keeps its
	                            // default.
	                            if (objValue == null) {
	                                continue;
	                            }
	                            // retry with a setter taking the value's actual type
	                            Class[] m_clcArray = new Class[1];
	                            m_clcArray[0] = objValue.getClass();
	                            Method m_MethodWithDiffArg = null;
	                            try {
	                                m_MethodWithDiffArg = cls.getMethod(m[i].getName(),
	                                                                m_clcArray);
	                            }
	
	                            catch (Exception e) {
	                                logger.error(ex);
	
	                            }
	                            // If no such setter exists, the field stays unset for this row and
	                            // the original setter is tried again on the next row.
	                            if (m_MethodWithDiffArg != null) {
	                                m_MethodWithDiffArg.invoke(flexObject, args);
	                                m[i] = m_MethodWithDiffArg;
	                            }
	
	                        } catch (Exception ex2) {
	                            // Any other failure affects only this column. The object is still
	                            // added to the result.
	                            logger.error(ex2);
	
	                        }
	                    }
	                }
	                rc.addElement(flexObject);
	                if ((i_intNumberOfRows == 0) || (m_intNumberOfRows != 0)) {
	                	continue;
	                }
	
	                break;
	            }
	
	
	        } catch (Exception ex) {
	            // If the handler returns null, the error is swallowed and the rows collected so
	            // far are returned.
	            logger.error(ex);
	            IExceptionHandler m_exceptionHandler = (IExceptionHandler) ServiceLocator
	                            .getInstance().getService(
	                                            "com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
	            Exception m_returnedException = m_exceptionHandler.handleException(
	                            this + "", getClass().getName(), "datafyMLOs():", ex);
	            if (m_returnedException != null) {
	                throw m_returnedException;
	            }
	
	        }
	        return rc;
	    }


	/*
	 * @see
	 * com.dalmeto.unifi.services.dal.IMLOFactory#getMLOObjects(java.lang.String,
	 * java.lang.String, com.dalmeto.unifi.services.dal.UPSInputValue[], boolean)
	 */
	public Vector getMLOObjects(String i_strMLOName, String i_strSQLKey,
			UPSInputValue[] i_objParams, boolean i_bGetSqlString)
			throws Exception {
		// When the SQL is null or empty, no UDal is created and an empty Vector is returned.
		IDal idal;
		ResultSet rs = null;
		String sql = null;
		Vector rc = null;

		// When the flag is set, the key is looked up in the default properties. Otherwise the key
		// is the SQL text itself.
		if (i_bGetSqlString) {
			ISqlFactory iSQLFactory = new USqlFactory();
			sql = iSQLFactory.getSQL(i_strSQLKey);
		} else {
			sql = i_strSQLKey;
		}

		if (sql != null && !sql.equals("")) {
			idal = new UDal();
			// An init failure is only logged here, and the query is still run.
			try {
				idal.init();
			} catch (Exception e) {
				logger.error(e);
			}

			try {
			// A non-empty parameter array goes through runPSReturnRS. A null or empty array runs
			// the SQL as is.
			if (i_objParams != null && i_objParams.length != 0) {
				rs = idal.runPSReturnRS(sql, i_objParams);
			} else {
				rs = idal.runSQLReturnRS(sql);
			}

			// use datafyMLO to create UMLO object based on the classType
			rc = datafyMLOs(i_strMLOName, rs,null,0,0);
			// return the object.
			return rc;
			} finally {
				// The connection is closed only after every row has been mapped, since a JDBC
				// result set cannot be read once its connection is closed; a failure closes it too.
				idal.closeConnection();
			}
		}

		return new Vector();
	}

	/**
	 * Same as the first overload, but it skips i_intPageNumber rows and reads at most
	 * i_intNumberOfRows (0 for all). Here an init failure goes to the exception handler, and if
	 * the handler returns null an empty Vector is returned.
	 */
	public Vector getMLOObjects(String i_strMLOName, String i_strSQLKey,
            UPSInputValue[] i_objParams, boolean i_bGetSqlString,int i_intPageNumber,int i_intNumberOfRows)
            throws Exception {
        IDal idal = null;
       
        ResultSet rs = null;
        String sql = null;
        Vector rc = null;
        try {

            if (i_bGetSqlString) {
                ISqlFactory iSQLFactory = new USqlFactory();
                sql = iSQLFactory.getSQL(i_strSQLKey);
            } else {
                sql = i_strSQLKey;
            }

            if (sql != null && !sql.equals("")) {
                idal = new UDal();

                idal.init();

                if (i_objParams != null && i_objParams.length != 0) {
                    rs = idal.runPSReturnRS(sql, i_objParams);
                } else {
                    rs = idal.runSQLReturnRS(sql);
                }

                rc = datafyMLOs(i_strMLOName,rs,null,i_intPageNumber,i_intNumberOfRows);
    
                return rc;
            }
        }

        catch (Exception ex) {
            logger.error(ex);
            IExceptionHandler m_exceptionHandler = (IExceptionHandler) ServiceLocator
                    .getInstance().getService(
                                    "com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
            Exception m_returnedException = m_exceptionHandler.handleException(
                            this + "", getClass().getName(), "getMLOObjects2():", ex);
            if (m_returnedException != null) {
                throw m_returnedException;
            }

        } finally {
            // The connection is closed whether the rows were mapped or not.
            if (idal != null)
                idal.closeConnection();
        }
        return new Vector();
    }
    
    
    /*
     * Takes the property file in which the queries are defined; it is used both
     * to look up the SQL and to map the result set columns to the object fields.
     */
	public Vector getMLOObjects(String i_strMLOName, String i_strSQLKey,UPSInputValue[] i_objParams, boolean i_bGetSqlString,String i_strPropertyFileName)
	                                throws Exception {
	    // The same property file selects the SQL, initialises the DAL and maps columns to setters.
	    IDal idal = null;
	    ResultSet rs = null;
	    String sql = null;
	    Vector rc = null;
	
	    try {

	        if (i_bGetSqlString) {
	            ISqlFactory iSQLFactory = new USqlFactory();
	            sql = iSQLFactory.getSQL(i_strSQLKey,i_strPropertyFileName);
	        } else {
	            sql = i_strSQLKey;
	        } 

	        if (sql != null && !sql.equals("")) {
	            idal = new UDal();

	            idal.init(i_strPropertyFileName);

	            
	            // send the input parm array along with the SQL
	            if (i_objParams != null && i_objParams.length != 0) {
	                rs = idal.runPSReturnRS(sql, i_objParams);
	            } else {
	                rs = idal.runSQLReturnRS(sql);
	            }
	
	            // use datafyMLO to create UMLO object based on the classType
	            rc = datafyMLOs(i_strMLOName, rs,i_strPropertyFileName,0,0);
	
	            // return the object.
	            return rc;
	        }
	    } catch (Exception ex) {
	        logger.error(ex);
	        IExceptionHandler m_exceptionHandler = (IExceptionHandler) ServiceLocator
	                        .getInstance().getService(
	                                        "com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
	        Exception m_returnedException = m_exceptionHandler.handleException(
	                        this + "", getClass().getName(), "getMLOObjects3():", ex);
	        if (m_returnedException != null) {
	            throw m_returnedException;
	        }

	    } finally {
	        // The connection is closed whether the rows were mapped or not.
	        if (idal != null)
	            idal.closeConnection();
	    }

	    return new Vector();
	}
	
	
	/*
	 * Takes the context factory, provider URL, driver, data source name,
	 * user ID, password and database URL in order to connect to the specific
	 * database/data source.
	 */
	 public Vector getMLOObjects(String i_strMLOName,
                String i_strSQLKey,
                UPSInputValue[] i_objParams,
                boolean i_bGetSqlString,
                String i_strContextFactory,
                String i_strProviderURL,
                String i_strDriver,
                String i_strDataSourceName,
                String i_strUserId,
                String i_strPassword,
                String i_strDBURL)
         throws Exception {
     // The connection is built from the given parameters, but the SQL key is still looked up in
     // the default property file.
     IDal idal;
     ResultSet rs = null;
     String sql = null;
     Vector rc = null;

     try {

       if (i_bGetSqlString) {
         ISqlFactory iSQLFactory = new USqlFactory();
         sql = iSQLFactory.getSQL(i_strSQLKey);
       } else {
         sql = i_strSQLKey;
       }

       if (sql != null && !sql.equals("")) {
         idal = new UDal();

         idal.init(i_strContextFactory,
           i_strProviderURL,
           i_strDriver,
           i_strDataSourceName,
           i_strUserId,
           i_strPassword,
           i_strDBURL);

         // send the input parm array along with the SQL
         if (i_objParams != null && i_objParams.length != 0) {
           rs = idal.runPSReturnRS(sql, i_objParams);
         } else {
           rs = idal.runSQLReturnRS(sql);
         }

         // use datafyMLO to create UMLO object based on the classType
         rc = datafyMLOs(i_strMLOName, rs,null,0,0);

        idal.closeConnection();
         // return the object.
         return rc;
       }
     } catch (Exception ex) {
       logger.error(ex);
       IExceptionHandler m_exceptionHandler =
         (IExceptionHandler) ServiceLocator
           .getInstance()
           .getService(
             "com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
       Exception m_returnedException =
         m_exceptionHandler.handleException(
           this + "",
           getClass().getName(),
           "getMLOObjects4():",
           ex);
       if (m_returnedException != null) {
         throw m_returnedException;
       }

     }

     return new Vector();
    }
	 /**
	  * Nothing to set up.
	  */
	 public void init() throws Exception {
	    }
	 
	 // maps the physical field names to the setter methods of the class
	    private   Map createMapOfSetterToFieldNames(Method[] i_mthArrayOfMethod,String i_strPropFilename)throws Exception
	    {
	    	// A null file name falls back to the default UnifiSQL mapping.
	    	UMLOMapToDB m_dbFieldMap=UMLOMapToDBManager.getInstance().getUMLOMapToDBInstance(i_strPropFilename);
	    	Map m_mapOfSetterNamesToFieldNames = new HashMap();
		 
			for(int i=0;i<i_mthArrayOfMethod.length;i++)
			{
		  		// getMethods includes inherited public setters. setClass is excluded by name.
		  		if(i_mthArrayOfMethod[i].getName().startsWith("set") && !i_mthArrayOfMethod[i].getName().equals("setClass"))
		  		{
		  			
		  			// For setFirstName the logical name is FirstName and the lookup key is
		  			// firstname, so mapping keys have to be lower case to match. Without a
		  			// mapping, the key is FirstName itself.
		  			String m_strLogicalName=i_mthArrayOfMethod[i].getName().substring(3,i_mthArrayOfMethod[i].getName().length());
		  			String m_strPhysicalName=m_dbFieldMap.getPhysicalFromLogical(m_strLogicalName.toLowerCase());
		  			if(m_strPhysicalName==null)
		  				m_strPhysicalName=m_strLogicalName;
		  				// Overloaded setters share one key, so the last one returned by getMethods
		  				// wins, and that order is not specified.
		  				m_mapOfSetterNamesToFieldNames.put(m_strPhysicalName,i_mthArrayOfMethod[i] );
		  		}

			}
		
		 return m_mapOfSetterNamesToFieldNames;
	    } 	
}
