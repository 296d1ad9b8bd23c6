/*
 * Turns an XML string into a Xerces DOM tree and reads element text out of it. setXml stores the
 * text and parses it, keeping the resulting Document in doc, and getElementValues then searches
 * that tree. getElementValues must therefore be called after setXml, or it returns null. Parse and
 * lookup failures are logged and wrapped in DomParserException.
 */
package com.dalmeto.unifi.tx.util;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.tx.exception.DomParserException;

import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DomOne{
    public final static String copyright = "Licensed Materials -- Property of Sample Vendor\n(c) Copyright Sample Vendor 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    /**
     * Standard logger
     */
    private static final IDWLLogger logger = DWLLoggerManager.getLogger(DomOne.class);
    
	/**
	 * This class is responsible for printing any exceptions that occur
	 * during document processing.
	 */
	private class Handler implements ErrorHandler {

		/** Warning. */
		public void warning(SAXParseException ex) throws SAXException {
			// Each handler method prints the problem to standard output and returns without
			// throwing, so warnings and recoverable errors do not end the parse.
			System.out.println(ex.toString());
		}

		/** Error. */
		public void error(SAXParseException ex) throws SAXException {
			System.out.println(ex.toString());
		}

		/** Fatal error. */
		public void fatalError(SAXParseException ex) throws SAXException {
			System.out.println(ex.toString());
		}
	} // class Handler
	/**
	 * xml and doc are set together by setXml; if parsing fails, xml already holds the new text
	 * while doc keeps the earlier tree.
	 */
	private String xml; 
	private Document doc; 

	public DomOne() {}
	
	/**
	 * Returns null when no document is loaded or no element matches, otherwise the first-child
	 * text of each match in document order. Example: for <r><a>x</a><a/><a><b>y</b></a></r> and
	 * name a, the result is [x], because the empty element has no child and the third one starts
	 * with an element.
	 */
	public Vector getElementValues(String i_strElementName) throws DomParserException
{
	Vector m_vctValues = null;

	NodeList m_elements = null;
	
	
		try{
			if(doc == null)
				return null;
			else
			{																
				m_elements = doc.getElementsByTagName(i_strElementName);
				if(m_elements.getLength() != 0)
				{
					// Sized to the match count, but it may end up shorter or even empty, so an
					// empty Vector means there were matches but none had leading text.
					m_vctValues = new Vector(m_elements.getLength());
					for(int i = 0; i < m_elements.getLength(); i++)
					{
						if((m_elements.item(i).getFirstChild() != null)
							&& (m_elements.item(i).getFirstChild().getNodeType() == Node.TEXT_NODE)
							&& (m_elements.item(i).getFirstChild().getNodeValue() != null))
							{
								m_vctValues.addElement(m_elements.item(i).getFirstChild().getNodeValue());
							}
					}
				}
				return m_vctValues;
			}	
		}catch(Exception e){
            logger.error(e);
			throw new DomParserException("GetElementalValuesException", e);
			}
}
	public String getXml() {
		return xml;
	}
private Document parse(String i_strMsg) throws Exception
{
	Document m_doc = null;
	try{
	DOMParser parser = new DOMParser();
	// Deferred expansion is off, so the full tree is built during parse rather than on first
	// access.
	parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
	parser.setFeature("http://apache.org/xml/features/dom/include-ignorable-whitespace", false);
	// Keep external entities and DTDs from being resolved
	parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	ErrorHandler handler = new Handler();

	parser.setErrorHandler(handler);
	// A null message makes StringReader throw NullPointerException, which is logged here and then
	// wrapped by setXml.
	Reader reader = new StringReader(i_strMsg); 
	parser.parse(new InputSource(reader));
	m_doc = parser.getDocument();
	if(m_doc == null)
		return null;
	else
	return m_doc;
	}catch(Exception ex)
	{ logger.error(ex);
	// The failure is logged and rethrown, and setXml logs it a second time before wrapping it.
	throw ex;}
} 

private Document parseAndPrint(String i_strMsg) throws Exception
{
	Document m_doc = null;
	try{
	DOMParser parser = new DOMParser();
	parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
	parser.setFeature("http://apache.org/xml/features/dom/include-ignorable-whitespace", false);
	// Keep external entities and DTDs from being resolved
	parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	ErrorHandler handler = new Handler();

	parser.setErrorHandler(handler);
	Reader reader = new StringReader(i_strMsg); 
	parser.parse(new InputSource(reader));
	m_doc = parser.getDocument();
	if(m_doc == null)
		return null;
	else
	return m_doc;
	}catch(Exception ex)
	{ logger.error(ex);
	throw ex;}
} 


public void setXml(String newXml) throws DomParserException {
	xml = newXml;
	try{
	doc = parse(xml);
	}catch(Exception e){
        logger.error(e);
		throw new DomParserException("SetXMLException", e);
	}
}
}
