package com.dalmeto.unifi.tx.util;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.base.ChainedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Extends - nothing
 *
 * This class is responsible for parsing the XML Business Obejects, into individual elements 
 * determined by a String name of that element.
 */
public class ITxRxXMLParser {

    public final static String copyright = "Licensed Materials -- Property of Sample Vendor\n(c) Copyright Sample Vendor 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * Standard logger
     */
    private static final IDWLLogger logger = DWLLoggerManager.getLogger(ITxRxXMLParser.class);

	/**
	 * Raw XML text; every lookup below is a plain string search on it, not a real parse.
	 */
	protected String xml;
public ITxRxXMLParser() {
	super();
}

/**
 * <code>ITxRxXMLParser</code> constructor.
 */
public ITxRxXMLParser(Reader aReader) {

	// readLine drops line terminators, so lines are joined with nothing between them; for example
	// "<a>\n1</a>" becomes "<a>1</a>".
	BufferedReader reader = new BufferedReader(aReader);
	StringWriter writer = new StringWriter();
	String line = null;

	try {
		while((line = reader.readLine()) != null)
			writer.write(line);
	} 
	catch (IOException e) {
        // A read error is logged and thrown on, so no part of a document is kept as a whole one.
        logger.error(e);
        throw new java.io.UncheckedIOException(e);
	}

	writer.flush();
	xml = writer.toString();
	try {
		writer.close();
	} 
	catch (IOException e) {
        logger.error(e);
	}
}
/**
 * ITxRxXMLParser constructor comment.
 * @param newXML java.lang.String
 */
public ITxRxXMLParser(String newXML) {
	super();
	xml = newXML;
}
/**
 * Returns all XML for the PH from the current XML. The resulting Hashtable will contain key/value pairs consisting 
 * of each sub XML node and the content of that PH.
 *
 * @return java.util.Hashtable
 * @exception com.dalmeto.unifi.base.ChainedException
 */
public Hashtable getAllXMLForPH() 
		throws com.dalmeto.unifi.base.ChainedException {
	
	// xml must have been set, because the no-argument constructor leaves it null and length()
	// would then throw.
	String lXML = xml;
	Hashtable allXML = new Hashtable();
	
	if (lXML.length() > 0) 
		getAllXMLForPH0(lXML,"",allXML);
	
	return allXML;
}
/**
 * Returns all XML for the PH from the current XML. The resulting Hashtable will contain key/value pairs consisting 
 * of each sub XML node and the content of that PH.
 *
 * @param aPH String
 * @return java.util.Hashtable
 * @exception com.dalmeto.unifi.base.ChainedException
 */
public Hashtable getAllXMLForPH(String aPH) 
		throws com.dalmeto.unifi.base.ChainedException {
			
	// getXMLForPH returns "" when the tag is absent, which gives an empty table.
	String xmlValue = getXMLForPH(xml,aPH);
	Hashtable allXML = new Hashtable();
				
	if (xmlValue.length() > 0)
		getAllXMLForPH0(xmlValue,"",allXML);
		
	return allXML;
}
/**
 * Worker method for getAllXMLForPH. 
 *
 * @param aXML String
 * @param aPH String
 * @param aAllXML java.util.Hashtable
 * @exception com.dalmeto.unifi.base.ChainedException
 */
protected void getAllXMLForPH(String aXML, String aPH, Hashtable aAllXML) 
		throws com.dalmeto.unifi.base.ChainedException {
		
	// Only the last segment of the dotted path is searched for within aXML; for example "a.b.c"
	// looks up <c>.
	String h = aPH.substring(aPH.lastIndexOf('.') + 1);
	String xmlValue = getXMLForPH(aXML,h);
	
	getAllXMLForPH0(xmlValue,aPH,aAllXML);
}
/**
 * Worker method for getAllXMLForPH. 
 *
 * @param aXML String
 * @param aPH String
 * @param aAllXML java.util.Hashtable
 * @exception com.dalmeto.unifi.base.ChainedException
 */
private void getAllXMLForPH0(String aXML, String aPH, Hashtable aAllXML) 
		throws com.dalmeto.unifi.base.ChainedException {
			
	int i;
	String prefix, tagName;
	
	// Text with no '<' is a leaf and is stored under its dotted path; otherwise each child tag is
	// recursed into. For example "<a><b>1</b><c>2</c></a>" with path "" gives {"a.b":"1",
	// "a.c":"2"}.
	int beginStartPos = aXML.indexOf("<");
			
	if (beginStartPos > -1)
		while (beginStartPos > -1) {
			int endStartPos = aXML.indexOf(">",beginStartPos);
				
			if (endStartPos < 0) {
				throw new ChainedException("Opening XML tag brace does not have matching closing brace");
			}
			// The tag name is everything between the braces, so a tag with attributes or a
			// self-closing '/' makes the closing-tag search throw.
			tagName = aXML.substring(beginStartPos+1,endStartPos);
			prefix = aPH + (aPH.length() > 0?".":"");
			// A repeated sibling tag maps to the same key, and getXMLForPH always finds its first
			// occurrence, so only the first one's content is kept.
			getAllXMLForPH(aXML,prefix+tagName,aAllXML);
			i = aXML.indexOf("</" + tagName + ">",endStartPos);
			if (i < 0) {
				throw new ChainedException("Opening XML tag does not have matching closing tag");
			}
			// continue after the closing tag "</tagName>"
			beginStartPos = aXML.indexOf("<",i + tagName.length() + 3);
		}
	else
		aAllXML.put(aPH,aXML);
}
/**
 * Gets the node (XML Document) for the node passed - will do the tree traversal
 * and the content will be found at that node
 *
 * @param aPH java.lang.String
 * @return java.util.Vector (Strings)
 * @exception com.dalmeto.unifi.base.ChainedException
 */
public Vector getRepeatingXMLForPH(String aPH) 
		throws com.dalmeto.unifi.base.ChainedException {
	return getRepeatingXMLForPH(xml,aPH);
}
/**
 * Gets the node (XML Document) for the node passed - will do the tree traversal
 * and the content will be found at that node
 *
 * @param aXML String
 * @param aPH String
 * @return java.util.Vector (Strings)
 * @exception com.dalmeto.unifi.base.ChainedException
 */
protected Vector getRepeatingXMLForPH(String aXML, String aPH) 
		throws com.dalmeto.unifi.base.ChainedException {

	int phStart;
	int phEnd = 0;
	// Null, not an empty Vector, when no occurrence is found.
	Vector v = null;
	String lXML;
	// A dotted path narrows to the first occurrence of each outer segment, and only the last
	// segment is collected repeatedly, so "a.b" gathers every <b> inside the first <a> only.
	int pos = aPH.indexOf('.');
		
	if (pos > -1) {
		// An absent outer segment passes "" on, and the result is then null.
		lXML = getXMLForPH(aXML,aPH.substring(0,pos));
			
		try {
				return getRepeatingXMLForPH(lXML,aPH.substring(pos + 1));
		}
		catch (com.dalmeto.unifi.base.ChainedException e) {
			logger.error(e);			
			throw e;
		}
	}
	else {		
		if (aXML == null) {
			throw new ChainedException("XML does not contain anything");
		}
		
		// Only an exact "<name>" opening matches, so a tag carrying attributes is not found.
		phStart = aXML.indexOf("<" + aPH + ">");

		while (phStart > -1) {
			// The first closing tag found ends the match, so a nested tag of the same name cuts
			// the content short.
			phEnd = aXML.indexOf("</" + aPH + ">",phStart);
			if (phEnd < 0) {
				throw new ChainedException("XML does not contain the matching closing tag for the tag that was requested");
			}
			
			// The +2 skips '<' and '>'; for "<b>x</b>" with phStart 0 this is substring(3, 4),
			// which gives "x".
			lXML = aXML.substring(phStart + aPH.length() + 2, phEnd);
			
			if (v == null)
				v = new Vector();
				
			v.addElement(lXML);
			
			// The search resumes at the closing tag, so matches never overlap.
			phStart = aXML.indexOf("<" + aPH + ">",phEnd);
		}					
	}
	return v;
}
/**
 * Gets the node (XML Document) for the node passed - will do the tree traversal
 * and the content will be found at that node
 *
 * @param aPH java.lang.String
 * @return java.lang.String
 * @exception com.dalmeto.unifi.base.ChainedException
 */
public String getXMLForPH(String aPH) 
		throws com.dalmeto.unifi.base.ChainedException {
	return getXMLForPH(xml,aPH);
}
/**
 * Gets the node (XML Document) for the node passed - will do the tree traversal
 * and the content will be found at that node
 *
 * @param aXML String
 * @param aPH String
 * @return java.lang.String
 * @exception com.dalmeto.unifi.base.ChainedException
 */
protected String getXMLForPH(String aXML, String aPH) 
		throws com.dalmeto.unifi.base.ChainedException {

	int aPHStart, aPHEnd;
	String lXML = "";
	int pos = aPH.indexOf('.');
		
	if (pos > -1) {
		lXML = getXMLForPH(aXML,aPH.substring(0,pos));
			
		try {
			return getXMLForPH(lXML,aPH.substring(pos + 1));
		}
		catch (com.dalmeto.unifi.base.ChainedException e) {
			logger.error(e);
			throw e;
		}
	}
	else {		
		if (aXML == null) {
			throw new ChainedException("XML does not contain anything");
		}
										
		aPHStart = aXML.indexOf("<" + aPH + ">");

		// An absent tag gives "", which callers cannot tell apart from an empty element.
		if (aPHStart < 0)
			return "";
						
   		aPHEnd = aXML.indexOf("</" + aPH + ">", aPHStart);
	
		if (aPHEnd < 0) {
			throw new ChainedException("XML does not contain the matching closing tag for the tag that was requested");
		}
		lXML = aXML.substring(aPHStart + aPH.length() + 2, aPHEnd);
	}
	return lXML;
}
/**
 * Gets the node (XML Document) for the node passed - will do the tree traversal
 * and the content will be found at that node
 *
 * @param aPH java.lang.String
 * @return java.lang.String
 * @exception com.dalmeto.unifi.base.ChainedException
 */
public String getXMLForPHLike(String aPH) 
		throws com.dalmeto.unifi.base.ChainedException {
	return getXMLForPHLike(xml,aPH);
}
/**
 * Gets the node (XML Document) for the node passed - will do the tree traversal
 * and the content will be found at that node. Unlike getXMLForPH(tagname), this allows
 * for a attribute(s) to be part of the tag start.
 *
 * @param aXML String
 * @param aPH String
 * @return java.lang.String
 * @exception com.dalmeto.unifi.base.ChainedException
 */
protected String getXMLForPHLike(String aXML, String aPH) 
		throws com.dalmeto.unifi.base.ChainedException {

	int aPHStart, aPHEnd, aPHMiddle;
	String lXML = "";
	int pos = aPH.indexOf('.');
		
	if (pos > -1) {
		// With a dotted path every segment, including the last, is matched exactly; attributes are
		// allowed only for an undotted name.
		lXML = getXMLForPH(aXML,aPH.substring(0,pos));
			
		try {
			return getXMLForPH(lXML,aPH.substring(pos + 1));
		}
		catch (com.dalmeto.unifi.base.ChainedException e) {
			logger.error(e);
			throw e;
		}
	}
	else {		
		if (aXML == null) {
			throw new ChainedException("XML does not contain anything");
		}
										
		// A space is required after the name, so a tag without attributes, such as "<a>", is not
		// matched here.
		aPHStart = aXML.indexOf("<" + aPH + " ");

		if (aPHStart < 0)
			return "";
			
		// Content starts after the first '>' following the tag start; for example "<a
		// id=\"1\">x</a>" gives "x".
		aPHMiddle = aXML.indexOf('>',aPHStart);			
		// A tag with no closing brace gives "" rather than an exception, unlike a missing closing
		// tag.
		if (aPHMiddle < 0)
			return "";
						
   		aPHEnd = aXML.indexOf("</" + aPH + ">", aPHMiddle);
	
		if (aPHEnd < 0) {
			throw new ChainedException("XML does not contain the matching closing tag for the tag that was requested");
		}
		lXML = aXML.substring(aPHMiddle + 1, aPHEnd);
	}
	return lXML;
}
}
