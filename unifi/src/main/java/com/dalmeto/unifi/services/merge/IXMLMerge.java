package com.dalmeto.unifi.services.merge;

import com.dalmeto.unifi.services.IService;

import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

/**
 * Interface which can be used to perform the XML and template pages substitution of placeholders
 */
public interface IXMLMerge extends IService {
	/**
	 * Fields declared in an interface are implicitly public, static and final, so this text is a
	 * compile-time constant. MergeToolImp declares its own field of the same name, which hides
	 * this one when accessed through that class.
	 */
	String copyright = "Licensed Materials -- Property of Example Software\n(c) Copyright Example Software 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";
	
    /**
     * Starts the process to create the new page
     * @param i_strXML  the XML to be placed into the HTML page
     * @param i_strTemplate  the HTML template to be appropriated
     * @param i_strMergeType type of merge to perform
     * @param i_mapProp map of properties to be passed to the merge process
     * @return newPage  the page result of merging the XML into the HTML template         
     * @exception Exception thrown if an errors occur
     */
     public String onRequestXMLMerge(String i_strXML, String i_strTemplate, String i_strMergeType,Map i_mapProp) throws Exception;
     
     /**
      * Get all the tags from the Template at the root level.
      * @param i_strtemplate  the HTML template
      * @return PlaceHolders  an Enumeration of the root-level placeholders
      * @throws Exception
      */
     public Enumeration getRootPlaceHolders(String i_strtemplate) throws Exception;
     
     /**
      * Get all the tags from the Template.
      * @param i_strTemplate  the HTML template
      * @return PlaceHolders  a Vector containing all the placeholders
      * @throws Exception
      */
     public Vector getAllXMLPlaceHolders(String i_strTemplate) throws Exception;

     /**
      * Substitute the XML data into the place holders found in the template, 
      *   defining the level of content to ignore, if so desired.
      *
      * @param   i_xml           The XML data string.
      * @param   i_htmlTemplate  The HTML template string.
      * @return  The fulfilled HTML template string.
      * @exception   Exception   The basic exception.
      */
       public String performIgnoreLevels(String i_xml, String i_htmlTemplate) throws Exception;

     /**
      * Substitute the XML data into the place holders found in the template.
      * @param   i_xml           The XML data string.
      * @param   i_htmlTemplate  The HTML template string.
      * @return  The fulfilled HTML template string.
      * @exception   Exception   The basic exception.
      */
     public String perform(String i_xml, String i_htmlTemplate) throws Exception;
}
