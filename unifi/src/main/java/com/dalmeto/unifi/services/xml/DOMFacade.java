/*
 * Wraps JAXP and the Xalan XPathAPI behind IDOMFacade. It parses strings or InputSources into DOM
 * Documents, looks up elements by tag name or XPath, reads text content, serializes to strings and
 * appends nodes. No state is kept between calls, and every parse, create or serialize call builds
 * a fresh factory, so the methods can be called in any order. Error handling differs by method:
 * the parse methods, getValue and getXML(Document) throw to the caller, while createDocument,
 * getNodeTree, getXML(Node) and insertNode log the exception and return null or do nothing.
 */
package com.dalmeto.unifi.services.xml;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DOMFacade implements IDOMFacade {

    /* (non-Javadoc)
    * @see com.dalmeto.unifi.services.IService#init()
    */
    @Override
    public void init() {
        
    }

    public static final String copyright = 
        "Licensed Materials -- Property of Sample Vendor\n" + 
        "(c) Copyright Sample Vendor 2007, 2014\n" + 
        "US Government Users Restricted Rights - " + 
        "Use, duplication or disclosure restricted by GSA ADP Schedule " + 
        "Contract with Sample Vendor.";
    
    private static final IDWLLogger logger = DWLLoggerManager.getLogger(DOMFacade.class);

	/**
	 * Any failure while building the document is logged and null is returned, so callers must
	 * check for null.
	 */
	@Override
	public Document createDocument( )
	{
		Document m_objDoc = null;
		DocumentBuilderFactory docBuilderfactory;

		try
		{
			docBuilderfactory = DocumentBuilderFactory.newInstance();			
			m_objDoc = docBuilderfactory.newDocumentBuilder().newDocument();
		}
		catch(Exception ex)
		{
            logger.error(ex);
		}
		return m_objDoc;
	}


	/**
	* This method takes a XML string and returns the parsed Document.
     * @see com.dalmeto.unifi.services.xml.IDOMFacade#getDocument(java.lang.String)
	*/
	@Override
	public Document getDocument( String i_strXML ) throws Exception
	{
		Document m_objDoc                   = null;
		// A null string fails here with a NullPointerException before any parser is made, and the
		// bytes use the platform default charset.
		ByteArrayInputStream m_in           = new ByteArrayInputStream(i_strXML.getBytes());			
		DocumentBuilderFactory docBuilderfactory;
		
		docBuilderfactory = DocumentBuilderFactory.newInstance();			
		 
		docBuilderfactory.setValidating(false);			
		// do not resolve external entities
		docBuilderfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// These feature names depend on the parser; if the implementation does not recognise one,
		// setFeature throws ParserConfigurationException, which reaches the caller.
		docBuilderfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Secure processing also makes the parser apply its resource limits, such as on entity
		// expansion.
		docBuilderfactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		// Malformed input surfaces as a SAXException from parse and is not caught here.
		m_objDoc = docBuilderfactory.newDocumentBuilder().parse(m_in);
		
		return m_objDoc;
	} 

    /* (non-Javadoc)
     * @see com.dalmeto.unifi.services.xml.IDOMFacade#getDocument(org.xml.sax.InputSource)
     */
	@Override
	public Document getDocument( InputSource i_srcSourceObj ) throws Exception 
	{
		Document m_objDoc                   = null;		
		DocumentBuilderFactory docBuilderfactory;

		// This is configured the same way as the String overload, so a change to the parser
		// features belongs in both.
		docBuilderfactory = DocumentBuilderFactory.newInstance();					 
		docBuilderfactory.setValidating(false);			
		// do not resolve external entities
		docBuilderfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilderfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		docBuilderfactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		m_objDoc = docBuilderfactory.newDocumentBuilder().parse(i_srcSourceObj);					
		
		return m_objDoc;		
	} 

    /* (non-Javadoc)
     * @see com.dalmeto.unifi.services.xml.IDOMFacade#getElement(org.w3c.dom.Document, java.lang.String, int)
     */
	@Override
	public Element getElement( Document i_objDoc, String i_strTagName, int i_index )
	{
		// On the root, getElementsByTagName searches its descendants in document order, not the
		// root itself; an index past the end makes item return null, so this returns null.
		NodeList rows                       = i_objDoc.getDocumentElement().getElementsByTagName(i_strTagName);
		return (Element)rows.item(i_index);
	}

    /* (non-Javadoc)
     * @see com.dalmeto.unifi.services.xml.IDOMFacade#getNodeList(org.w3c.dom.Document, java.lang.String)
     */
	@Override
	public NodeList getNodeList( Document i_objDoc, String i_strTagName )
	{
		// The NodeList is live, so later changes to the document show up in it.
		return i_objDoc.getDocumentElement().getElementsByTagName(i_strTagName);
	}

    /* (non-Javadoc)
     * @see com.dalmeto.unifi.services.xml.IDOMFacade#getNodeTree(org.w3c.dom.Document, java.lang.String)
     */
	@Override
	public Node getNodeTree( Document i_objDoc, String i_strValuePath )
	{
		Node elementNode                    = null;
		Node node                           = null;

		try 
		{
			// selectSingleNode gives the first match in document order, or null; with no match,
			// the cloneNode call throws, the catch logs it and null is returned, just as for a bad
			// XPath.
			elementNode = XPathAPI.selectSingleNode(i_objDoc,i_strValuePath)     ;
			// The deep copy has no parent, so changes to it do not reach i_objDoc until it is
			// appended somewhere.
			node = elementNode.cloneNode(true);
			elementNode = null;						
		}
		catch(Exception ex)
		{
            logger.error(ex);
		}
		return node;
	} 

    /* (non-Javadoc)
     * @see com.dalmeto.unifi.services.xml.IDOMFacade#getSize(org.w3c.dom.Document, java.lang.String)
     */
	@Override
	public int getSize( Document i_objDoc, String i_strTagName )
	{
		// Counts matches at any depth under the root; the root itself is never counted, so
		// getSize(doc, rootName) is 0 unless that name also appears below the root.
		NodeList rows                       = i_objDoc.getDocumentElement().getElementsByTagName(i_strTagName);

		return rows.getLength();

	} 
			
	/**
	* This method gets the value from the parent node which is having child nodes.				
     * @see com.dalmeto.unifi.services.xml.IDOMFacade#getValue(org.w3c.dom.Document, java.lang.String)
	*/
	@Override
	public String getValue( Document i_objDoc, String i_strTagName )
		throws Exception
	{
		String s                            = null;

		NodeList elements                   = i_objDoc.getDocumentElement().getElementsByTagName(i_strTagName);
		//calling the getElementsByTagName on root element will return the
		//the child document elements.

		Node node							= elements.item(0);
		// If no element has the tag, item(0) is null and this line throws a NullPointerException
		// to the caller.
		NodeList nodes						= node.getChildNodes();
		for (int i=0;i<nodes.getLength();i++)
		{
				// The result is the trimmed value of the first child with text, or null with no
				// children. A child element has a null node value and is passed over.
				if (nodes.item(i).getNodeValue() == null)
					continue;
				// Comment and CDATA children also have node values, so a comment placed before the
				// text would be returned instead of the text.
				s=nodes.item(i).getNodeValue().trim();	
				// If every text child is blank, the loop ends with s holding an empty string, not
				// null. Example: for <A>, a newline, <B/>, then " hi ", it skips the blank text
				// and B and returns hi.
				if (s.equals("")||s.equals("\r"))
					continue;				
				break;
		}
		return s;
	}


    /* (non-Javadoc)
     * @see com.dalmeto.unifi.services.xml.IDOMFacade#getValue(org.w3c.dom.Element)
     */
	@Override
	public String getValue( Element i_objElement )
		throws Exception
	{
		String s                            = null;

		// This uses the same first-non-blank-child rule as the Document overload, on this
		// element's direct children only, so text inside grandchildren is not seen.
		NodeList nodes						= i_objElement.getChildNodes();
		for (int i=0;i<nodes.getLength();i++)
		{
				if (nodes.item(i).getNodeValue() == null)
					continue;
				s=nodes.item(i).getNodeValue().trim();	
				if (s.equals("")||s.equals("\r"))
					continue;				
				break;
		}
		return s;
	}

    /* (non-Javadoc)
     * @see com.dalmeto.unifi.services.xml.IDOMFacade#getValue(org.w3c.dom.Node)
     */
	@Override
	public String getValue( Node i_obNode )
		throws Exception
	{
		String s                            = null;

		// The same rule applies to any Node; on a text node, which has no children, the result is
		// null.
		NodeList nodes						= i_obNode.getChildNodes();
		for (int i=0;i<nodes.getLength();i++)
		{
				if (nodes.item(i).getNodeValue() == null)
					continue;
				s=nodes.item(i).getNodeValue().trim();	
				if (s.equals("")||s.equals("\r"))
					continue;				
				break;
		}
		return s;
	}
	
    /* (non-Javadoc)
     * @see com.dalmeto.unifi.services.xml.IDOMFacade#getXML(org.w3c.dom.Document)
     */
	@Override
	public String getXML( Document i_objDoc )
	  throws Exception
	{
		String retString                    = null;

		ByteArrayOutputStream out           = new ByteArrayOutputStream();
		// A transformer made without a stylesheet copies the tree unchanged, so this is plain
		// serialization.
		Transformer serializer              = TransformerFactory.newInstance().newTransformer();

		// Without the declaration, the string starts directly with the root element's markup.
		serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		serializer.transform( new DOMSource( i_objDoc ), new StreamResult( out ) );

		retString	= out.toString();
		out.close();

		return retString;
	}


    /* (non-Javadoc)
    * @see com.dalmeto.unifi.services.xml.IDOMFacade#getXML(org.w3c.dom.Node)
    */
	@Override
	public String getXML( Node i_objNode )
	{
		String retString                    = null;
		
		try
		{
			// Unlike getXML(Document), failures here are logged and null is returned instead of
			// thrown.
			ByteArrayOutputStream out           = new ByteArrayOutputStream();
			Transformer serializer              = TransformerFactory.newInstance().newTransformer();

			serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			serializer.transform( new DOMSource( i_objNode ), new StreamResult( out ) );

			retString	= out.toString();
			out.close();
		}
		catch(Exception ex)
		{
            logger.error(ex);
		}
		return retString;
	}

    /* (non-Javadoc)
     * @see com.dalmeto.unifi.services.xml.IDOMFacade#insertNode(org.w3c.dom.Document, org.w3c.dom.Node, org.w3c.dom.Node)
     */
	@Override
	public void insertNode( Document i_objDoc, Node i_objNode, Node i_objNodeToInsert )
	{
		// Passes true, so the node is appended as it is, without importing.
		insertNode( i_objDoc, i_objNode, i_objNodeToInsert, true );
	}
	
    /* (non-Javadoc)
     * @see com.dalmeto.unifi.services.xml.IDOMFacade#insertNode(org.w3c.dom.Document, org.w3c.dom.Node, org.w3c.dom.Node, boolean)
     */
	@Override
	public void insertNode( Document i_objDoc, Node o_objNode, Node i_objNodeToInsert, boolean i_bFlag )
	{
		Node elementNode                    = null;

		try
		{
			// With false, importNode makes a deep copy owned by i_objDoc and leaves the original
			// where it was. With true, the node itself is appended, which moves it out of any
			// current parent; a node from another document makes appendChild throw a DOMException,
			// which the catch only logs.
			if( i_bFlag == false )
			{
				elementNode = i_objDoc.importNode( i_objNodeToInsert, true );
				o_objNode.appendChild( elementNode );
			}
			else
				o_objNode.appendChild( i_objNodeToInsert );
		}
		catch(Exception ex)
		{
            logger.error(ex);
		}
	}

}
