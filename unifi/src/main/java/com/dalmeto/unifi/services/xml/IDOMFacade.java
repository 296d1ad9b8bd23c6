package com.dalmeto.unifi.services.xml;

import com.dalmeto.unifi.services.IService;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * DOM operations exposed as a service. getElement, getNodeList, getSize and getValue(Document,
 * String) match tag names below the document element, so the root element itself is never found.
 * getXML(Node) and both insertNode methods declare no checked exceptions, so implementations must
 * handle those themselves. Only the getDocument methods, getValue and getXML(Document) can report
 * failures by throwing.
 */
public interface IDOMFacade extends IService {
    
    public static final String copyright = 
        "Licensed Materials -- Property of Sample Vendor\n" + 
        "(c) Copyright Sample Vendor 2007, 2014\n" + 
        "US Government Users Restricted Rights - " + 
        "Use, duplication or disclosure restricted by GSA ADP Schedule " + 
        "Contract with Sample Vendor.";
    
    /**
	* This method creates an empty Document.
	*/
	public abstract Document createDocument( );

	/**
	* This method takes a XML string and returns the parsed Document.
	*/
	public abstract Document getDocument( String i_strXML ) throws Exception;
	
	/**
	* This method takes an InputSource object and returns the parsed Document.
	*/
	public abstract Document getDocument( InputSource i_srcSourceObj ) throws Exception;

	/**
	* This method returns the element with the given tag name at the index passed as parameter.
	*/
	public abstract Element getElement( Document i_objDoc, String i_strTagName, int i_index );

	/**
	* This method is used to return the nodelist for the given tag.
	*/
	public abstract NodeList getNodeList( Document i_objDoc, String i_strTagName );

	/**
	* This method returns a deep copy of the node selected by the given XPath.
	*/
	public abstract Node getNodeTree( Document i_objDoc, String i_strValuePath );


	/**
	* This method returns the number of elements with the given tag name.
	*/
	public abstract int getSize( Document i_objDoc, String i_strTagName );

	/**
	* This method retrieves the string value present inside an XML node.
    * <br>Ex. 
    * <br>&lt;A&gt;aaaaaaa&lt;/A&gt;
    * <br>where aaaaaaa is the string value returned by this method.
	*/
	public abstract String getValue( Document i_objDoc, String i_strTagName )
		throws Exception;

	/**
	* This method retrieves the string value present inside an XML node.
    * <br>Ex. 
    * <br>&lt;A&gt;aaaaaaa&lt;/A&gt;
    * <br>where aaaaaaa is the string value returned by this method.
	*/
	public abstract String getValue( Element i_objElement )
		throws Exception;

	/**
	* This method retrieves the string value present inside an XML node.
    * <br>Ex. 
    * <br>&lt;A&gt;aaaaaaa&lt;/A&gt;
    * <br>where aaaaaaa is the string value returned by this method.
	*/
	public abstract String getValue( Node i_obNode )
		throws Exception;

	/**
	* This method returns contents of the XML document in a String format.
	*/
	public abstract String getXML( Document i_objDoc )
	  throws Exception;

	/**
	* This method returns contents of the XML document in a String format for the given node.
	*/
	public abstract String getXML( Node i_objNode );

	/**
	* This method appends a node to the given parent node.
	*/
	public abstract void insertNode( Document i_objDoc, Node o_objNode, Node i_objNodeToInsert );

	/**
	* This method appends a node to the given parent node, importing it into the document first when the flag is false.
	*/
	public abstract void insertNode( Document i_objDoc, Node o_objNode, Node i_objNodeToInsert, boolean i_bFlag );

}
