package com.dalmeto.unifi.services.codetable;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.IService;
import com.dalmeto.unifi.services.dal.UDal;
import com.dalmeto.unifi.services.dal.UMLOFactory;
import com.dalmeto.unifi.services.dal.UPSInputValue;
import com.dalmeto.unifi.services.objpooling.IThreadSafe;
import com.dalmeto.unifi.services.properties.IProperties;
import com.dalmeto.unifi.services.xml.XMLifier;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * The CCodeTableServiceReader is the implementing class for the
 * consumer-facing Code Table Service Reader interface.
 * It will enable one, or a collection of code tables to be read from the
 * database, and return them either as XML, or as Vectors of value objects.
 * It is built to use the UDal, UMLOFactory, and CodeTableReaderProperties
 * classes.
 */
public class CCodeTableServiceReader implements ICodeTableServiceReader, IService, IThreadSafe {
  
  private CodeTableReaderProperties initObj = null;
  private IProperties iProperties = null;
  private UMLOFactory codeMLO = null;
  
  /** The logger to log output messages for this class */
  private static final IDWLLogger logger = DWLLoggerManager.getLogger(CCodeTableServiceReader.class);

  private String dataSrc = null;
  private String dbUrl = null;
  private String driver = null;
  private String iniCtxFactory = null;
  private String pass = null;
  private String prvdUrl = null;
  private String userID = null;
  private String codeVOName = null;
  
  private String XML_LIST_NAME = null;
  private String XML_RECORD_NAME = null;

  private final boolean ADDORDERBY = true;
  private final boolean NOORDERBY = false;


  // These parameters are used to specify as part of the getCodeList methods
  // whether the result is returned as value objects or as an XML string.
  private final boolean RETURN_AS_VO = true;
  private final boolean RETURN_AS_STR = false;
  
  /** 
   * Flag to define whether or not application filtering should be used. By
   * default it is set to 'false', which will specify that no application 
   * filtering is used.
   * <br/>
   * Application filtering must however be used if the filter_app property 
   * from the code table service properties file is specified.
   */
  private boolean appFilter = false;
  
  /** 
   * Flag to define whether or not locale filtering should be used. By default 
   * it is set to 'false', which will specify that no locale filtering is used.
   * <br/>
   * Locale filtering must however be used if the filter_locale property from 
   * the code table service properties file is specified.
   */
  private boolean localeFilter = false;
  
  /** 
   * Flag to define whether or not list ID filtering should be used. By default
   * it is set to 'false', which will specify that no list ID filtering is used.
   * <br/>
   * List ID filtering must however be used if the filter_list property from the
   * code table service properties file is specified.
   */
  private boolean listFilter = false;
  
  /** 
   * Flag to define whether or not context filtering should be used. By default
   * it is set to 'false', which will specify that no context filtering is used.
   * <br/>
   * Context filtering must however be used if the filter_ctx property from the
   * code table service properties file is specified.
   */
  private boolean ctxFilter = false;
  
  /** Flag to define whether or not effective date filtering should be used. By
   * default it is set to 'false', which will specify that no date filtering is
   * used.
   * <br/>
   * Date filtering must however be used if the filter_date_begin and
   * filter_date_end properties from the code table service properties files
   * are specified.
   */
  private boolean dateFilter = false;

  private final String SQL_AND = " and ";
  private final String SQL_ORDERBY = " order by ";
  private final String SQL_ASC = " asc;";
  private final String SQL_DESC = " desc;";
  private final String SQL_SPACE = " ";
  private final String SQL_COMMA = ",";

  private String OPN_SEL = null;
  private String OPN_WHERE = null;
  private String INR_APP = null;
  private String INR_CTX = null;

  private String INR_LOC = null;
  private String GET_ATTRIBUTES_SQL=null;
  private String ATTRIBUTE_NAME=null;
  private String ATTRIBUTE_VALUE=null;
  private String FILTER_LOC = null;
  private String FILTER_APP = null;
  private String FILTER_CTX = null;
  private String FILTER_DATE_BEGIN = null;
  private String FILTER_DATE_END = null;
  private String FILTER_CODE = null;
  private String FILTER_LIST = null;
  private String ORDERBY = null;

  private String ASS_TBL = null;
  private String LOC_TBL = null;
  private String CTX_TBL = null;
  private String APP_TBL = null;
  private String CODE_TBL = null;

  // End of Private Global Variables. Start of Constructors.

  /**
   * no-arg constructor for the CCodeTableServiceReader class.
   */
  public CCodeTableServiceReader() {
  }
  /////////////////////////////////////////////////////////////////////////////
  //////////////////// Start of Implementation Methods ////////////////////////
  /////////////////////////////////////////////////////////////////////////////

  /**
   * Attempts to initialize the service by reading initialization parameters from
   * the Codetable properties file.
   */
  public void init() throws Exception {

    try {
      initObj = new CodeTableReaderProperties();
      this.initSQLParts();
      this.initDal();

    }
    catch (Exception ex) {
      logger.error(ex);
    	System.out.println("Exception in init "+ex);
      throw ex;
    }
  }

  /**
   * Attempts to initialize the service by receiving a populated instance of the
   * Init Object, and then reading the service initialization properties from it.
   */
  public void init(CodeTableReaderProperties initObj)  throws Exception {
    this.initObj = initObj;
    this.initSQLParts();
    this.initDal();
  }

  /**
   * Attempts to initialize the service by using a supplied string as the name
   * of the properties file.
   */
  public void init(String propFileName) throws Exception{
    initObj = new  CodeTableReaderProperties(propFileName);
    this.initSQLParts();
    this.initDal();
  }

  /**
   * Loads the attributes of each code value by its association id and stores them on the same
   * objects, both in attributesHashtable and as an XML string. The returned Vector holds those
   * same objects, in input order. Any exception inside the loop discards all results and returns
   * null; a failure in getUDal is thrown to the caller.
   */
  public Vector addAttributesToCodeVO(Vector i_codeValueObjs) throws Exception {
    UPSInputValue[] arrayOfInputParameters; 
    ResultSet rs = null;
    
    // One UDal serves the whole loop and is closed after every code value.
    UDal codeDal = getUDal();
    Vector returnVect = new Vector();

    try{
   
      CodeValueObject codeValue=null;
      for (int i=0;i <i_codeValueObjs.size();i++){
        codeValue = (CodeValueObject)i_codeValueObjs.get(i);
        String attributeName= null;
        String attributeValue= null;
        
        // The association id is the only placeholder in GET_ATTRIBUTES_SQL, bound at position 1.
        UPSInputValue psParam_associationID = new UPSInputValue(1,codeValue.getAssociation_id());
        arrayOfInputParameters = new UPSInputValue[]{psParam_associationID};

        rs = codeDal.runPSReturnRS(GET_ATTRIBUTES_SQL, arrayOfInputParameters);
        Vector attributesToXMLifyVector= new Vector();
        
        while (rs.next()){
          attributeName = rs.getString(ATTRIBUTE_NAME);
          attributeValue= rs.getString(ATTRIBUTE_VALUE);
          // Hashtable rejects null keys and values, so a null attribute name or value throws here
          // and the method returns null. A repeated name keeps the last value in the table, while
          // the XML keeps every row.
          codeValue.attributesHashtable.put(attributeName,attributeValue);
          AttributeValueObject attVal= new AttributeValueObject(attributeName,attributeValue);
          attributesToXMLifyVector.add(attVal);
        }
        
        XMLifier xmlObj = new XMLifier(attributesToXMLifyVector);
        String attributeXML= xmlObj.getXmlNoCR();

        codeValue.setAttributes(attributeXML);
        // Index i is always equal to the current size, so this appends and keeps the input order.
        returnVect.add(i, codeValue);
        codeDal.closeConnection();
        
      }
      
    } 
    catch (Exception e) {
    	logger.error(e);
        return null;
    }
   
    return returnVect;
    
  }//addAttributesToCodeVO
  
  /**
   * Private function
   * @return
   */
  private String generateCodeAndParamArraySQL() {
    // The order by is left off the filter SQL so the code filter can be appended first. The code
    // placeholder is therefore last, which getCodes relies on when it binds the code at position
    // paramValues.size()+1.
    StringBuffer returnSQL = new StringBuffer(generateParamArraySQL(NOORDERBY));
    returnSQL.append(SQL_AND);
    returnSQL.append(FILTER_CODE);
    returnSQL.append(SQL_SPACE);
    returnSQL.append(ORDERBY);

    return returnSQL.toString();
  }

  /**
   * Private function
   * @return
   */
  private String generateCodeSQL() {
    StringBuffer returnSQL = new StringBuffer(OPN_SEL);
    returnSQL.append(SQL_SPACE);
    returnSQL.append(OPN_WHERE);
    // " and " follows OPN_WHERE directly, so OPN_WHERE must already be a complete condition.
    returnSQL.append(SQL_AND);
    returnSQL.append(FILTER_CODE);
    returnSQL.append(SQL_SPACE);
    returnSQL.append(ORDERBY);

    return returnSQL.toString();

  }

  /**
   * Private function
   * @return
   */
  private String generateNoFilterOrCodeSQL() {
    // Ignores every filter flag, so this query takes no parameters.
    StringBuffer returnSQL = new StringBuffer(OPN_SEL);
    returnSQL.append(SQL_SPACE);
    returnSQL.append(OPN_WHERE);
    returnSQL.append(SQL_SPACE);
    returnSQL.append(ORDERBY);

    return returnSQL.toString();
  }

  /**
   * Private function
   * @return
   */
  private String generateParamArraySQL(boolean addOrderBy) {
    // OPN_SEL must end in a table list, because the extra filter tables are appended with a
    // leading comma.
    StringBuffer returnSQL = new StringBuffer(OPN_SEL);
    
    if(appFilter) {      
    	returnSQL.append(SQL_COMMA);
      returnSQL.append(APP_TBL);
    }
    
    if(localeFilter) {
    	returnSQL.append(SQL_COMMA);
      returnSQL.append(LOC_TBL);
    }
    
    if(ctxFilter) {
    	returnSQL.append(SQL_COMMA);
      returnSQL.append(CTX_TBL);
    }

    // Clause order matters: the placeholders appear as application, locale, list, context, date
    // begin, date end. prepareFilteredParamArray numbers its values in the same order. Reordering
    // either one binds values to the wrong columns.
    returnSQL.append(SQL_SPACE);
    returnSQL.append(OPN_WHERE);

    // The inner join fragments get only a space before them, so each INR_ property must supply its
    // own connective.
    if(appFilter) {
      returnSQL.append(SQL_SPACE);
      returnSQL.append(INR_APP);
    }
    
    if(localeFilter) {
      returnSQL.append(SQL_SPACE);
      returnSQL.append(INR_LOC);
    }
    
    if(ctxFilter) {
      returnSQL.append(SQL_SPACE);
      returnSQL.append(INR_CTX);
    }

    if(appFilter) {
      returnSQL.append(SQL_AND);
      returnSQL.append(FILTER_APP);
    }
   
    if(localeFilter) {
      returnSQL.append(SQL_AND);
      returnSQL.append(FILTER_LOC);
    }
    
    // List filtering adds a condition but no table or join.
    if(listFilter) {
      returnSQL.append(SQL_AND);
      returnSQL.append(FILTER_LIST);
    }
    
    if(ctxFilter) {
      returnSQL.append(SQL_AND);
      returnSQL.append(FILTER_CTX);
    }

    // The begin and end fragments are joined by a space only, so FILTER_DATE_END must start with
    // its own connective. Together they take two placeholders.
    if(dateFilter) {
      returnSQL.append(SQL_AND);
      returnSQL.append(FILTER_DATE_BEGIN);
      returnSQL.append(SQL_SPACE);
      returnSQL.append(FILTER_DATE_END);
    }
    // Example: with application and list filtering on, this yields OPN_SEL,APP_TBL OPN_WHERE
    // INR_APP and FILTER_APP and FILTER_LIST ORDERBY, with placeholders 1 and 2.
    if (addOrderBy) {
      returnSQL.append(SQL_SPACE);
      returnSQL.append(ORDERBY);
    }

    return returnSQL.toString();

  }
  
  /**    
   * 	This function returns a complete list of all applications
   *   contained in the design-time database.  The list is returned as a vector
   *   holding the fully-populated Value Objects. 
   */
   public Vector getAllApplications() {
   	
   	return null;
   }

   /**    
   * 	This function returns a complete list of all contexts
   *   contained in the design-time database.  The list is returned as a vector
   *   holding the fully-populated Value Objects. 
   */
   public Vector getAllContexts() {
   	
   	return null;
   }

   /**    
   * 	This function returns a complete list of all list ids
   *   contained in the design-time database.  The list is returned as a vector
   *   holding the fully-populated Value Objects. 
   */
   public Vector getAllLists() {
   	
   	return null;
   }

  /**    
   * 	This function returns a complete list of all locales 
   *   contained in the design-time database.  The list is returned as a vector
   *   holding the fully-populated Value Objects. 
   */
   public Vector getAllLocales() {
    return null;
   }

  /**
   * Private function. Fetches the code list based on the parameters specified
   * against the database. The required parameters are specified as the first
   * parameter and passed in with a 2 dimensional String Array indicating which
   * parameters are required. ie.
   *
   * String[][] params = new String[2][];
   * String[] filterLocale = {"locale", "en_us"};
   * params[0] = filterLocale;
   * String[] filterList = {"list", "OVAX Account Status"};
   * params[1] = filterList;
   *
   * The return code list is specified by a boolean value, with TRUE returning
   * the list as a vector of Value Objects, and FALSE returning the list as
   * a String containing the XML.
   */
  private Object getCodeList(String[][] paramArray, boolean returnValueObj)
    throws Exception{

    // The SQL and the parameter list both come from the same flags, so they must be built without
    // changing flags in between.
    String dynamSQL = this.generateParamArraySQL(ADDORDERBY);
    
    // Runs outside the try, so a short paramArray or a bad date string throws to the caller
    // instead of returning null.
    Vector paramValues = this.prepareFilteredParamArray(paramArray);
    UDal codeDal = getUDal();
    try {
      // An empty list means no filter is enabled; the SQL then has no placeholders and the
      // no-parameter overload runs it.
      if(paramValues.size() > 0) {
    	
        UPSInputValue[] arrayOfInputParameters = new UPSInputValue[paramValues.size()];
        
        for(int i=0; i<arrayOfInputParameters.length; i++) {
          arrayOfInputParameters[i] = (UPSInputValue)paramValues.get(i);
        }

        if(returnValueObj) {
          Vector returnVect = getVOfromRS(codeDal.runPSReturnRS(dynamSQL, arrayOfInputParameters));
          codeDal.closeConnection();
          
          return returnVect;
        }
        else {
          return codeDal.runPrepStmtReturnXML(dynamSQL, arrayOfInputParameters, XML_LIST_NAME, XML_RECORD_NAME);
        }
      }
      else {
        // If there are no parameter values then the query is run
        // with an empty parameter list.
        return this.getCodeList(dynamSQL, returnValueObj);
      }
     } catch (Exception e) {
       // Database failures are logged and reported as a null result; the connection is closed.
       logger.error(e);
       codeDal.closeConnection();
       return null;
     }
  }

  /**
   * Private function. Fetches the full code list from the database with no
   * parameters specified.
   */
  private Object getCodeList(String dynamSQL, boolean returnValueObj) {

    UDal codeDal = null;
    try {
      codeDal = getUDal();
      // An empty array is passed because the SQL from generateNoFilterOrCodeSQL or a no-filter
      // generateParamArraySQL has no placeholders.
      UPSInputValue[] arrayOfInputParameters = {};

      if(returnValueObj) {
        Vector returnVect = getVOfromRS(codeDal.runPSReturnRS(dynamSQL, arrayOfInputParameters));
        codeDal.closeConnection();
        
        return returnVect;
      }
      else {
        return codeDal.runPrepStmtReturnXML(dynamSQL, arrayOfInputParameters, XML_LIST_NAME, XML_RECORD_NAME);
      }
    }
    catch (Exception e) { 
    	logger.error(e);
    	// The connection is closed on a failure too.
    	if (codeDal != null) {
    	  codeDal.closeConnection();
    	}
    	return null;
    }

  }

  /**
   * This function returns a complete list of the design-time values, based on no
   * filtering.  It is not filtered by code id or any other parameter.
   * The list is returned as a vector holding the fully-populated Value Objects.
   */
  public Vector getCodeListAsValueObj()  {

    // Ignores the filter flags set on this instance.
    String dynamSQL = generateNoFilterOrCodeSQL();
     
    return (Vector)getCodeList(dynamSQL, RETURN_AS_VO);
  }

  /**
   * This function returns a complete list of the design-time values, filtered
   * by the parameters specified in the Parameter Array.  It is not filtered by
   * code id or any other parameter.
   * The list is returned as a vector holding the fully-populated Value Objects.
   */
  public Vector getCodeListAsValueObj(String[][] paramArray)
    throws Exception{
     
    return (Vector)getCodeList(paramArray, RETURN_AS_VO);
  }

  /**
   * This function returns a complete list of the design-time values, based on no
   * filtering.  It is not filtered by code id or any other parameter. The
   * list is returned as a an XML string holding the materialized Value Objects.
   * <br/>
   * The required format for the returned XML string can be specified in the
   * code table service property file.
   */
  public String getCodeListAsXML()  {

    String dynamSQL = generateNoFilterOrCodeSQL();
    return (String)this.getCodeList(dynamSQL, RETURN_AS_STR);
    
  }

  /**
   * This function returns a complete list of the design-time values,
   * filtered by the parameters specified in the Parameter Array.  It is not
   * filtered by code id or any other parameter. The list is returned as
   * a an XML string holding the materialized Value Objects.
   * <br/>
   * The required format for the returned XML string can be specified in the
   * code table service property file.
   */
  public String getCodeListAsXML(String[][] paramArray)
    throws Exception {

    return (String)getCodeList(paramArray, RETURN_AS_STR);

  }

  /**
   * Private function. Fetches the code list based on the parameter array 
   * specified, and the code specified against the database.
   * The required parameters are specified as the first parameter and passed in
   * with a 2 dimensional String Array indicating which parameters are 
   * required.  The code is specified as the second parameter and then passed in
   * in a String.
   * 
   * String[][] params = new String[2][];
   * String[] filterLocale = {"locale", "en_us"};
   * params[0] = filterLocale;
   * String[] filterList = {"list", "OVAX Account Status"};
   * params[1] = filterList;
   * 
   * The return code list is specified by a boolean value, with TRUE returning
   * the list as a vector of Value Objects, and FALSE returning the list as
   * a String containing the XML.
   */
  private Object getCodes(String[][] paramArray, String code, boolean returnValueObj)
    throws Exception{

    // Parameter values and the code go into one array: filter values first, then the code last.
    String dynamSQL = this.generateCodeAndParamArraySQL();
    Vector paramValues = this.prepareFilteredParamArray(paramArray);
    UDal codeDal = getUDal();
    try{

      // One slot more than the filter values, for the code.
      UPSInputValue[] arrayOfInputParameters = new UPSInputValue[paramValues.size()+1];
      
      if(paramValues.size() > 0) {  
        for(int i=0; i<arrayOfInputParameters.length - 1; i++) {
           arrayOfInputParameters[i] = (UPSInputValue)paramValues.get(i);
        }
      }

      // Example: with locale and date filtering on, locale is 1, begin and end dates are 2 and 3,
      // and the code is 4.
      arrayOfInputParameters[paramValues.size()] = new UPSInputValue(paramValues.size()+1, code);

      if(returnValueObj) {
        Vector returnVect = getVOfromRS(codeDal.runPSReturnRS(dynamSQL, arrayOfInputParameters));
        codeDal.closeConnection();
        
        return returnVect;
      }
      else {
        return codeDal.runPrepStmtReturnXML(dynamSQL, arrayOfInputParameters, XML_LIST_NAME, XML_RECORD_NAME);
      }
    } catch (Exception e) {
       logger.error(e);
       return null;
     }
  }

  /**
   * Private function. Fetches the code list based only on the code specified,
   * using the supplied SQL statement. The code is passed in as the single
   * prepared statement parameter.
   * 
   * The return code list is specified by a boolean value, with TRUE returning
   * the list as a vector of Value Objects, and FALSE returning the list as
   * a String containing the XML.
   */
  private Object getCodes(String dynamSQL, String code, boolean returnValueObj) {

    try {

      UDal codeDal = getUDal();
      // FILTER_CODE supplies the only placeholder expected in generateCodeSQL, so the code is
      // always parameter 1.
      UPSInputValue[] arrayOfInputParameters = new UPSInputValue[1];
      
      arrayOfInputParameters[0] = new UPSInputValue(1, code);

      if(returnValueObj) {
        Vector returnVect = getVOfromRS(codeDal.runPSReturnRS(dynamSQL, arrayOfInputParameters));
        codeDal.closeConnection();
        
        return returnVect;
      }
      else {
        return codeDal.runPrepStmtReturnXML(dynamSQL, arrayOfInputParameters, XML_LIST_NAME, XML_RECORD_NAME);
      }
    }
    catch (Exception e) { 
      logger.error(e);
      return null;
    }

  }

  /**
   * This function returns a list of design-time values (filtered by code),
   * filtered by the parameters specified in the Parameter Array.
   * It is filtered by code id
   * The list is returned as a vector holding the fully-populated Value Objects.
   */
  public Vector getCodesAsValueObj(String[][] paramArray, String code)
    throws Exception{

    return (Vector)this.getCodes(paramArray, code, RETURN_AS_VO);
  }

  /**
   * This function returns a list of design-time values based on the
   * code id.
   * The list is returned as a vector holding the fully-populated Value Objects.
   */
  public Vector getCodesAsValueObj(String code) {
    // Filter flags are ignored; only the code restricts the rows.
    String dynamSQL = this.generateCodeSQL();
    return (Vector)this.getCodes(dynamSQL, code, RETURN_AS_VO);
  }

  /**
   * This function returns a list of design-time values (filtered by code),
   * filtered by the parameters specified in the Parameter Array.
   * It is filtered by code id.  The list is returned as an XML string 
   * holding the materialized Value Objects.
   * <br/>
   * The required format for the returned XML string can be specified in the
   * code table service property file.
   */
  public String getCodesAsXML(String[][] paramArray, String code)
    throws Exception{
      
    return (String)this.getCodes(paramArray, code, RETURN_AS_STR);
  }

  /**
   * This function returns a list of design-time values based on the
   * code id.
   * The list is returned as an XML string holding the materialized Value Objects.
   */
  public String getCodesAsXML(String code) {

    String dynamSQL = this.generateCodeSQL();
    return (String)this.getCodes(dynamSQL, code, RETURN_AS_STR);

  }

  /**
   * This function returns a String array containing the names of the parameters
   * being filtered on for this particular session of the service.
   *
   * The String array is two-dimensional, with the second dimenstion always
   * containing a null value. The first value of this array will always match
   * the required format of other methods in this service, such ease of use is
   * provided.
   *
   * The following is an example of a returned String array:
   *
   * String[][] params = new String[2][];
   * String[] filterLocale = {"locale", null};
   * params[0] = filterLocale;
   * String[] filterList = {"list", null};
   * params[1] = filterList;
   *
   * If no filtering has been specified, then this method will return null.
   */
  public String[][] getParameterArray() {

    int arrayFilterCounter = 0;

    // Entries must stay parallel to filterArray and in the order prepareFilteredParamArray reads
    // rows.
    String[] populatorArray = {"application_name", "locale",
        "list", "context", "date"};

    boolean[] filterArray = {appFilter, localeFilter, listFilter, ctxFilter,
        dateFilter};

    for(int i=0; i<filterArray.length; i++) {
      if(filterArray[i] == true) {
        arrayFilterCounter++;
      }
    }

    // Returns null rather than an empty array when no filter is enabled.
    if(arrayFilterCounter == 0) {
      return null;
    }

    // Column 1 is left null for the caller to fill before passing the array back. Example: with
    // locale and date on, the result is {{"locale", null}, {"date", null}}.
    String[][] returnArray = new String[arrayFilterCounter][2];

    int j = 0;
    for(int i=0; i<populatorArray.length; i++) {
      if(filterArray[i]) {
        returnArray[j][0] = populatorArray[i];
        returnArray[j++][1] = null;
      }
    }

    return returnArray;

  }

  /**
   * Builds a new UDal on every call from the connection settings read in initDal, so init must run
   * first.
   */
  private UDal getUDal() throws Exception{
      UDal codeDal = new UDal();
      codeDal.init(this.iniCtxFactory,
                   this.prvdUrl,
                   this.driver,
                   this.dataSrc,
                   this.userID,
                   this.pass,
                   this.dbUrl);
      return codeDal;
  }

  /**
   * Private function that returns a populated Vector of Type codeValueObject
   * from a reset set object. This private function will be used by all Value
   * Object return methods.
   * 
   * @param rs_Codes The ResultSet passed into this function.
   * @return Vector containing the materialized objects from the Result Set.
   * @throws Exception If an error occurs.
   * 
   */
  private Vector getVOfromRS(ResultSet rs_Codes) throws Exception {
    // codeVOName comes from the codeValueObject property; codeMLO is only created in initDal.
    return codeMLO.datafyMLOs(codeVOName, rs_Codes, null, 0, 0);
  }

  /**
   * Initializes the local variables using the property getters from the 
   * initObj CodeTableReaderProperties object.
   */
  private void initDal() {
    // A missing property leaves its field null; nothing here checks for that.
    dataSrc = initObj.getProperty(initObj.DATASRC);
    dbUrl = initObj.getProperty(initObj.DB_URL);
    driver = initObj.getProperty(initObj.DRIVER);
    iniCtxFactory = initObj.getProperty(initObj.INI_CTX_FACTORY);
    pass = initObj.getProperty(initObj.PASS);
    prvdUrl = initObj.getProperty(initObj.PRVD_URL);
    userID = initObj.getProperty(initObj.USERID);
    codeVOName = initObj.getProperty(initObj.CODE_VO_NAME);
    // Created here, so value object results need a completed init.
    codeMLO = new UMLOFactory();
  }

  private void initSQLParts() {
    // A missing key yields null. StringBuffer.append(String) then writes the text "null" into the
    // SQL, and a null OPN_SEL makes new StringBuffer throw NullPointerException.
    OPN_SEL = initObj.getProperty(initObj.OPN_SEL);
    OPN_WHERE = initObj.getProperty(initObj.OPN_WHERE);
    INR_APP = initObj.getProperty(initObj.INR_APP);
    INR_CTX = initObj.getProperty(initObj.INR_CTX);
    INR_LOC = initObj.getProperty(initObj.INR_LOC);
    FILTER_LOC = initObj.getProperty(initObj.FILTER_LOC);
    FILTER_APP = initObj.getProperty(initObj.FILTER_APP);
    FILTER_CTX = initObj.getProperty(initObj.FILTER_CTX);
    FILTER_DATE_BEGIN = initObj.getProperty(initObj.FILTER_DATE_BEGIN);
    FILTER_DATE_END = initObj.getProperty(initObj.FILTER_DATE_END);
    FILTER_CODE = initObj.getProperty(initObj.FILTER_CODE);
    FILTER_LIST = initObj.getProperty(initObj.FILTER_LIST);
    ORDERBY = initObj.getProperty(initObj.ORDERBY);
    ASS_TBL = initObj.getProperty(initObj.ASS_TBL);
    LOC_TBL = initObj.getProperty(initObj.LOC_TBL);
    CTX_TBL = initObj.getProperty(initObj.CTX_TBL);
    APP_TBL = initObj.getProperty(initObj.APP_TBL);
    CODE_TBL = initObj.getProperty(initObj.CODE_TBL);
    XML_LIST_NAME= initObj.getProperty(initObj.LIST_WRAPPER);
    XML_RECORD_NAME= initObj.getProperty(initObj.CODE_WRAPPER);
    GET_ATTRIBUTES_SQL=initObj.getProperty(initObj.GET_ATTR);
    ATTRIBUTE_NAME=initObj.getProperty(initObj.ATTR_NAME);
    ATTRIBUTE_VALUE=initObj.getProperty(initObj.ATTR_VALUE);
  }

  /**
   * Private function. Builds the prepared statement parameters for the active
   * filters, in the order application, locale, list, context, date. The date
   * value is bound twice, for the begin and end date filters.
   */
  private Vector prepareFilteredParamArray(String[][] paramArray) {

    Vector returnParams = new Vector();

    UPSInputValue psParam_appName = null;
    UPSInputValue psParam_locale = null;
    UPSInputValue psParam_list = null;
    UPSInputValue psParam_context = null;

    UPSInputValue psParam_startdate = null;
    UPSInputValue psParam_enddate = null;

    // i is both the next 1-based placeholder index and, minus one, the row of paramArray being
    // read. Only column 1 of each row is used; the names in column 0 are never checked.
    int i = 1;
    
    if(appFilter) {  
      // paramArray needs one row per enabled filter in the order application, locale, list,
      // context, date. A missing row throws ArrayIndexOutOfBoundsException, and a null array
      // throws NullPointerException.
      String appName = paramArray[i-1][1];
      psParam_appName = new UPSInputValue(i++, appName);
      returnParams.add(psParam_appName);
    }
    
    if(localeFilter) {
      String locale = paramArray[i-1][1];
      psParam_locale = new UPSInputValue(i++, locale);
      returnParams.add(psParam_locale);
    }
    
    if(listFilter) {
      String list = paramArray[i-1][1];
      psParam_list = new UPSInputValue(i++, list);
      returnParams.add(psParam_list);
    }
    
    if(ctxFilter) {
      String context = paramArray[i-1][1];
      psParam_context = new UPSInputValue(i++, context);
      returnParams.add(psParam_context);
    }
    
    // Date must stay last: it takes one row but two indexes, so i no longer tracks the row after
    // it.
    if(dateFilter) {
      String dateValue = paramArray[i-1][1];
      // Timestamp.valueOf needs the form yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
      // IllegalArgumentException otherwise, or NullPointerException on null.
      Timestamp dateObj = java.sql.Timestamp.valueOf(dateValue);
      
      psParam_startdate = new UPSInputValue(i++, dateObj);
      // The same instant is bound to both the begin and end filters. Example: with application,
      // list and date on, the values go to 1, 2, 3 and 4.
      psParam_enddate = new UPSInputValue(i++, dateObj);
      
      returnParams.add(psParam_startdate);
      returnParams.add(psParam_enddate);
      
    }

    return returnParams;

  }

  /**
   * Function used to set all of the filtering types to the value specified 
   * for this instance of the service.  This means that all filtering will 
   * either be turned on (true flag), or turned off (false flag).
   */
  public void setAllFiltering(boolean filter) {
    // Flags are read whenever SQL is built, so a change affects every later query on this
    // instance.
    appFilter = filter;
    localeFilter = filter;
    listFilter = filter;
    ctxFilter = filter;
    dateFilter = filter;
  }

  /**
   * Function used to set the application filtering type to the specified value 
   * for this instance of the services. If the filter is set to true, then 
   * all queries run through this service instance will filter by application. 
   * If it is set to false, then application filtering will not be used.
   */
  public void setApplicationFiltering(boolean filter) {
    appFilter = filter;
  }

  /**
   * Function used to set the context filtering type to the specified value 
   * for this instance of the services. If the filter is set to true, then 
   * all queries run through this service instance will filter by context. 
   * If it is set to false, then context filtering will not be used.
   */
  public void setContextFiltering(boolean filter) {
    ctxFilter = filter;
  }

  /**
   * Function used to set the date filtering type to the specified value for
   * this instance of the services. If the filter is set to true, then all
   * queries run through this service instance will filter by effective date.
   * If it is set to false, then date filtering will not be used.
   */
  public void setDateFiltering(boolean filter) {
    dateFilter = filter;
  }

  /**
   * Function used to set all of the filter types for this particular instance
   * of the service.
   */
  public void setFiltering(boolean appFilter, boolean localeFilter,
                           boolean listFilter, boolean contextFilter,
                           boolean dateFilter) {

    this.appFilter = appFilter;
    this.localeFilter = localeFilter;
    this.listFilter = listFilter;
    this.ctxFilter = contextFilter;
    this.dateFilter = dateFilter;
  }

  /**
   * Function used to set the list id filtering type to the specified value for
   * this instance of the services. If the filter is set to true, then all 
   * queries run through this service instance will filter by list id.
   * If it is set to false, then list id filtering will not be used.
   */
  public void setListFiltering(boolean filter) {
    this.listFilter = filter;
  }

  /**
   * Function used to set the locale filtering type to the specified value for
   * this instance of the services. If the filter is set to true, then all
   * queries run through this service instance will filter by locale.
   * If it is set to false, then locale filtering will not be used.
   */
  public void setLocaleFiltering(boolean filter) {
    localeFilter = filter;
  }


}
