package com.dalmeto.unifi.services.xml;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.IResetService;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * This class generates the XML for any instance of an object.
 *
 */
public class XMLifier implements IXMLifier, IResetService {

	// Copyright notice.
	public static final String copyright = "Licensed Materials -- Property of Acme Corp\n"
		+ "(c) Copyright Acme Corp. 2007, 2014\n"
		+ "US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
		+ "Contract with Acme Corp.";
	
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(XMLifier.class);
	
	public static final String CLASS_CHARACTER = "java.lang.Character";
	public static final String CLASS_BOOLEAN   = "java.lang.Boolean";
	public static final String CLASS_BYTE      = "java.lang.Byte";
	public static final String CLASS_SHORT     = "java.lang.Short";
	public static final String CLASS_INTEGER   = "java.lang.Integer";
	public static final String CLASS_LONG      = "java.lang.Long";
	public static final String CLASS_FLOAT     = "java.lang.Float";
	public static final String CLASS_DOUBLE    = "java.lang.Double";
	public static final String CLASS_STRING    = "java.lang.String";
	public static final String CLASS_VECTOR    = "java.util.Vector";
	public static final String PRIMITIVE_INT     = "int";
	public static final String PRIMITIVE_LONG    = "long";
	public static final String PRIMITIVE_BYTE    = "byte";
	public static final String PRIMITIVE_BOOLEAN = "boolean";
	public static final String PRIMITIVE_DOUBLE  = "double";
	public static final String PRIMITIVE_SHORT   = "short";
	public static final String PRIMITIVE_FLOAT   = "float";
	public static final String PRIMITIVE_CHAR    = "char";
	public static final String PREFIX_JAVA       = "java.";
	public static final String PREFIX_GET        = "get";
	public static final String PREFIX_GETCLASS   = "getClass";
	public static final String PREFIX_ARRAY      = "[I";
	public static final String BLANK_STRING      = "";
	public static final String ZERO              = "\u0000";
	
	private String indentStep = "\t";
	private String newLine = "\n";
	private Object obj;
	private String prefix = null;
	private String topLevel = null;
	private boolean declared;
	private boolean metaData = false;
	private boolean complete;

	/**
	 * @param obj java.lang.Object - object to be "XMLified"
	 */
	public XMLifier(Object obj) {
		this.obj = obj;		
	}
/**
 * @param name java.lang.String
 * @param o_stbResultXML java.lang.StringBuffer
 */
public void closeTag(String name, StringBuffer o_stbResultXML) {
	if (prefix != null) {
		o_stbResultXML.append("</").append(prefix).append(name).append('>');
	} else {
		o_stbResultXML.append("</").append(name).append('>');
	}
}
/**
 * @return java.lang.String
 */
public String getIndentStep() {
	return indentStep;
}
/**
 * @return java.lang.String
 */
public String getNewLine() {
	return newLine;
}
/**
 * @return java.lang.Object
 */
public Object getObject() {
	return obj;
}
/**
 * @return java.lang.String
 */
public String getPrefix() {
	return prefix;
}
/**
 * This method returns the given class but without the package.
 * For example:
 *  "java.lang.String" returns "String"
 *  "Extends" returns "Extends"
 */
public String getShortClassName(Class clazz) {
	String s = clazz.getName();
	return s.substring(s.lastIndexOf(".") + 1, s.length());
}
/**
 * @return java.lang.String
 */
public String getTopLevel() {
	return topLevel;
}
/**
 * Puts the Object into an XML format.  It will recursively call the getXmlHelper wherever there is a complex Object.
 */
public String getXml () {

	setComplete(false);

	StringBuffer m_stbResultXML = new StringBuffer( 500 );

	this.setIndentStep( "\t" );
	this.setNewLine( "\n" );

	if (getTopLevel() != null) {
		openTag(getTopLevel(), m_stbResultXML);
		m_stbResultXML.append(this.newLine);
		getXmlHelper(this.getIndentStep(),this.getObject(),m_stbResultXML);
		closeTag(getTopLevel(), m_stbResultXML);
		m_stbResultXML.append(this.newLine);
	}
	else
		getXmlHelper(this.getIndentStep(), this.getObject(),m_stbResultXML);
	
	return m_stbResultXML.toString();
}
public void getXmlHelper(String indent, Object i_obj, StringBuffer o_stbResultXML) {

	if (i_obj == null)
		return;
	Class cls = i_obj.getClass();
	String cName = getShortClassName(cls);

	// For String, Integer and such just put the object out.
	this.handleSimpleTypes(indent, i_obj, o_stbResultXML);
	if (isComplete()) {
		setComplete(false);
		return;
	}
		
	// Append the first level tag.
	o_stbResultXML.append(indent);
	openTag(cName, o_stbResultXML);
	o_stbResultXML.append(this.newLine);
	//
	// Use the declared methods if requested, otherwise all public methods.
	Method[] methods;
	if ( this.isDeclared() )
		methods = cls.getDeclaredMethods();
	else
		methods = cls.getMethods();

	String newIndent = null;
	if ((indent == null) || (indent.equals(BLANK_STRING)))
		newIndent = BLANK_STRING;
	else
		newIndent = indent + indentStep;
	for (int i = 0; i < methods.length; i++) {
		// turf class from the output
		if (
		((methods[i].getName().startsWith(PREFIX_GET)) &&
			 ( (this.isMetaData()) || (!methods[i].getName().equals(PREFIX_GETCLASS)) ) )) {	

			String methodName = methods[i].getName().substring(3,methods[i].getName().length());
			Class returnClass = methods[i].getReturnType();
			Object [] args = null; // There are no input args for the 'get' methods.
			try {
				if (returnClass.getName().equals(CLASS_VECTOR)) {
					Vector vector = (Vector)methods[i].invoke(i_obj, args);
					if (vector != null) {
						for (int j = 0; j < vector.size(); j++) {
							o_stbResultXML.append(newIndent);
							openTag(methodName, o_stbResultXML);
							this.getXmlHelper(newIndent, vector.elementAt(j), o_stbResultXML);
							closeTag(methodName, o_stbResultXML);
							o_stbResultXML.append(this.newLine);
						}
					}
				} else if (returnClass.getName().equals(PRIMITIVE_CHAR) || returnClass.getName().equals(CLASS_CHARACTER)) {
					// Invoke the method and just put the char out.
					String value = methods[i].invoke(i_obj, args).toString();	
					if (!value.equals(ZERO)) {		
						o_stbResultXML.append(newIndent);
						openTag(methodName, o_stbResultXML);
						o_stbResultXML.append(value);
						closeTag(methodName, o_stbResultXML);
						o_stbResultXML.append(newLine);
					}
				} else if (
					returnClass.getName().equals(CLASS_STRING) ||
					returnClass.getName().equals(PRIMITIVE_INT) || returnClass.getName().equals(CLASS_INTEGER) ||
					returnClass.getName().equals(PRIMITIVE_LONG) || returnClass.getName().equals(CLASS_LONG) ||
					returnClass.getName().equals(PRIMITIVE_BYTE) || returnClass.getName().equals(CLASS_BYTE) ||
					returnClass.getName().equals(PRIMITIVE_BOOLEAN) || returnClass.getName().equals(CLASS_BOOLEAN) ||
					returnClass.getName().equals(PRIMITIVE_DOUBLE) || returnClass.getName().equals(CLASS_DOUBLE) ||
					returnClass.getName().equals(PRIMITIVE_SHORT) || returnClass.getName().equals(CLASS_SHORT) ||
					returnClass.getName().equals(PRIMITIVE_FLOAT) || returnClass.getName().equals(CLASS_FLOAT) ||
					returnClass.getName().startsWith(PREFIX_JAVA)
						) {
					// Invoke the method and just put the String out.
					Object m_objTemp = methods[i].invoke(i_obj, args);
					if (m_objTemp != null) {
						String value = m_objTemp.toString();
						if (value != null) {
							o_stbResultXML.append(newIndent);
							openTag(methodName, o_stbResultXML);
							o_stbResultXML.append(value);
							closeTag(methodName, o_stbResultXML);
							o_stbResultXML.append(newLine);
						}
					}
				} else if (returnClass.getName().indexOf(PREFIX_ARRAY) >= 0) {
					int[] ints = (int[])methods[i].invoke(i_obj, args);
					if (ints != null) {
						for (int j = 0; j < ints.length; j++) {
							o_stbResultXML.append(newIndent);
							openTag(methodName, o_stbResultXML);
							o_stbResultXML.append(new Integer(ints[j]).toString());
							closeTag(methodName, o_stbResultXML);
							o_stbResultXML.append(newLine);
						}
					}
				} else {
					getXmlHelper(newIndent, methods[i].invoke(i_obj, args), o_stbResultXML);
				}
			} catch (Exception e) {
				logger.error(e);
				o_stbResultXML.append("***** ERROR: ").append(e.toString()).append(newLine);
			}
		}
	}
	o_stbResultXML.append(indent);
	closeTag(cName, o_stbResultXML);
	o_stbResultXML.append(newLine);
}

public String getXmlNoCR() {

	setComplete(false);

	StringBuffer m_stbResultXML = new StringBuffer( 500 );

	this.setIndentStep( "" );
	this.setNewLine( "" );

	if (getTopLevel() != null) {
		openTag(getTopLevel(), m_stbResultXML);
		m_stbResultXML.append(this.newLine);
		getXmlHelper(this.getIndentStep(),this.getObject(),m_stbResultXML);
		closeTag(getTopLevel(), m_stbResultXML);
		m_stbResultXML.append(this.newLine);
	}
	else
		getXmlHelper("", this.getObject(),m_stbResultXML);
	return m_stbResultXML.toString();
}
public void handleSimpleTypes(String indent, Object i_obj, StringBuffer o_stbResultXML) {
	
	if (i_obj.getClass().getName().equals(CLASS_CHARACTER) ||
		i_obj.getClass().getName().equals(CLASS_BOOLEAN)   ||
		i_obj.getClass().getName().equals(CLASS_BYTE)      ||
		i_obj.getClass().getName().equals(CLASS_SHORT)     ||
		i_obj.getClass().getName().equals(CLASS_INTEGER)   ||
		i_obj.getClass().getName().equals(CLASS_LONG)      ||
		i_obj.getClass().getName().equals(CLASS_FLOAT)     ||
		i_obj.getClass().getName().equals(CLASS_DOUBLE)    ||
		i_obj.getClass().getName().equals(CLASS_STRING)) {
		o_stbResultXML.append(i_obj.toString());
		setComplete(true);
	}
	else {
		if (i_obj.getClass().getName().equals(CLASS_VECTOR)) {
			for (int i = 0; i < ((Vector)i_obj).size(); i++)
				getXmlHelper(indent, ((Vector)i_obj).elementAt(i), o_stbResultXML);
			setComplete(true);
		}
	}
}
/**
 * @return boolean
 */
public boolean isComplete() {
	return complete;
}
/**
 * @return boolean
 */
public boolean isDeclared() {
	return declared;
}
/**
 * @return boolean
 */
public boolean isMetaData() {
	return metaData;
}
/**
 * @param name java.lang.String
 * @param o_stbResultXML java.lang.StringBuffer
 */
public void openTag(String name, StringBuffer o_stbResultXML) {
	if (prefix != null) {
		o_stbResultXML.append('<').append(prefix).append(name).append('>');
	} else {
		o_stbResultXML.append('<').append(name).append('>');
	}
}
/**
 * @param newComplete boolean
 */
public void setComplete(boolean newComplete) {
	complete = newComplete;
}
/**
 * @param newDeclared boolean
 */
public void setDeclared(boolean newDeclared) {
	declared = newDeclared;
}
/**
 * @param step java.lang.String
 */
public void setIndentStep(String step) {
	indentStep = step;
}
/**
 * @param metaData boolean
 */
public void setMetaData(boolean metaData) {
	this.metaData = metaData;
}
/**
 * @param newNewLine java.lang.String
 */
public void setNewLine(String newNewLine) {
	newLine = newNewLine;
}
/**
 * @param o java.lang.Object
 */
public void setObject(Object o) {
	obj = o;
	setComplete(false);
	}
/**
 * @param newPrefix java.lang.String
 */
public void setPrefix(String newPrefix) {
	prefix = newPrefix;
}
/**
 * @param newTopLevel java.lang.String
 */
public void setTopLevel(String newTopLevel) {
	topLevel = newTopLevel;
}
/**
 * @param indent java.lang.String
 * @param name java.lang.String
 * @param value java.lang.String
 * @param o_stbResultXML java.lang.StringBuffer
 */
public void tag(String indent, String name, String value, StringBuffer o_stbResultXML) {
	o_stbResultXML.append(indent);
	openTag(name, o_stbResultXML);
	o_stbResultXML.append(value);
	closeTag(name, o_stbResultXML);
	o_stbResultXML.append(newLine);
}

	/*
	 * (non-Javadoc)
	 * @see com.dalmeto.unifi.services.xml.IXMLifier#init(Object)
	 */

	public void init(Object i_object) {
		obj = i_object;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dalmeto.unifi.services.IService#init()
	 */

	public void init() {
	}
	
	public XMLifier() {
	}

/**
 * @see com.dalmeto.unifi.services.IResetService#reset()
 */
public void reset() {
	obj = null;
	prefix = null;
	topLevel = null;
	declared = false;
	metaData = false;
	complete = false;
}
}
