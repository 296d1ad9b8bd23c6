package com.dalmeto.unifi.services.merge;

import com.dalmeto.unifi.services.objpooling.IThreadSafe;

import java.io.StringWriter;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * The only field is the constant. Every merge method builds its own UCGuacamole or Transformer per
 * call, so no state carries from one call to the next.
 */
public class MergeToolImp extends Object implements IThreadSafe, IXMLMerge {

	public static final String copyright = "Licensed Materials -- Property of Example Software\n(c) Copyright Example Software 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";

	public MergeToolImp() {
		super();
	}
	/**
	 * Only a merge type equal to "xslt", in any letter case, takes the XSLT path. Null or any
	 * other value goes to UCGuacamole.perform, and the property map is not passed on that path.
	 */
	public String onRequestXMLMerge(String i_strXML, String i_strTemplate, String i_strMergeType,Map i_mapProp) throws Exception {
		if (i_strMergeType != null && i_strMergeType.equalsIgnoreCase("xslt")) return this.performXSLTMerge(i_strXML,i_strTemplate,i_mapProp);
		else 
		{
			UCGuacamole m_uObjGuac = new UCGuacamole();
			return m_uObjGuac.perform(i_strXML, i_strTemplate);
		}
		
	
	}
	/**
	 * Here the template is the XSLT stylesheet and the XML is the source document it is applied
	 * to.
	 */
	public String performXSLTMerge(String i_strXML, String i_strTemplate,Map i_mapProp) throws TransformerConfigurationException, TransformerException
	{
		StringWriter m_outResult = new StringWriter();
		TransformerFactory tFactory =  TransformerFactory.newInstance();
		// do not resolve external DTDs or entities in the input XML; a factory that does not know
		// the attribute is used unchanged
		try {
			tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		} catch (IllegalArgumentException e) {
			// attribute not supported by this implementation
		}
		// A new factory and compiled stylesheet are created on every call, so nothing is reused
		// between merges.
		Transformer transformer = tFactory.newTransformer(new StreamSource(new StringReader(i_strTemplate)));
		// Each property is a parameter of the stylesheet, by its name.
		if (i_mapProp != null) {
			for (Object property : i_mapProp.entrySet()) {
				transformer.setParameter((String) ((Map.Entry) property).getKey(), ((Map.Entry) property).getValue());
			}
		}
		transformer.transform(new StreamSource(new StringReader(i_strXML)), new StreamResult(m_outResult));
		// The result is written as characters, so no charset comes between it and the string.
		return m_outResult.toString();
	

	}
	/**
	 * This is empty because each method creates its helpers when called.
	 */
	public void init() {
	}
	public Enumeration getRootPlaceHolders(String i_strtemplate) throws Exception {
		UCGuacamole m_guac = new UCGuacamole();
		return m_guac.getRootPlaceHolders(i_strtemplate);	
	}
	
	/**
	 * Get all the tags from the Template.
	 * @param i_strTemplate  the HTML template
	 * @return PlaceHolders  a Vector containing all the placeholders
	 * @throws Exception
	 */
	public Vector getAllXMLPlaceHolders(String i_strTemplate) throws Exception {
		UCGuacamole m_guac = new UCGuacamole();
		return m_guac.getAllXMLPlaceHolders(i_strTemplate);	
	}

	/**
	 * Substitute the XML data into the place holders found in the template, 
	 *   defining the level of content to ignore, if so desired.
	 * 
	 * @param   i_xml           The XML data string.
	 * @param   i_htmlTemplate  The HTML template string.
	 * @return  The fulfilled HTML template string.
	 * @exception   Exception   The basic exception.
	 */
	public String performIgnoreLevels(String i_xml, String i_htmlTemplate) throws Exception {
		UCGuacamole m_guac = new UCGuacamole();
		return m_guac.performIgnoreLevels(i_xml, i_htmlTemplate);	
	}

	/**
	 * Substitute the XML data into the place holders found in the template.
	 * @param   i_xml           The XML data string.
	 * @param   i_htmlTemplate  The HTML template string.
	 * @return  The fulfilled HTML template string.
	 * @exception   Exception   The basic exception.
	 */
	public String perform(String i_xml, String i_htmlTemplate) throws Exception {
		UCGuacamole m_guac = new UCGuacamole();
		return m_guac.perform(i_xml, i_htmlTemplate);	
	}

}
