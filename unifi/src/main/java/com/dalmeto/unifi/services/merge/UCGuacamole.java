package com.dalmeto.unifi.services.merge;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * A Java class designed to fill HTML pages with XML data.
 */
public class UCGuacamole implements IXMLMerge {

    public static final String copyright = "Licensed Materials -- Property of Acme Software\n(c) Copyright Acme Software 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

    private static final IDWLLogger logger = DWLLoggerManager.getLogger(UCGuacamole.class);

	static final boolean DEBUG = false;
	boolean isHP = false;
	static final String pH = "<!--<";
	static final String pHend = ">-->";
	final String conditionalsDirective = "c";
	final String keepPHDirective = "p";
	boolean keepPHs = false;
	public Hashtable compRoles = null;
	StringBuffer strbUtilObj = new StringBuffer();

/**
 * Guaca Constructor.
 */
public UCGuacamole() {

}
public boolean containsPlaceHolder(String nodeName,String template)
{
	UCGnode docRoot = extractPHtoXMLUCGNode(template);
	return docRoot.hasChild(nodeName);
}
/**
 * Given XML content and the matching HTML page content, 
 * return HTML page with the data of the children of objName filled in.<br>
 * Placeholders appear on the HTML page as 
 * <!--<n>-->field information here<!--</n>--> or <!--<n/>-->.
 * @return String of HTML with data filled in
 * @param xml String of XML with matching objects.
 * @param objName Name of the object whose children are merged.
 * @param html String of the HTML template.
 */
private String DELxParse(String xml, String objName, String html) { 
	String result = "";
	int objStart = xml.indexOf('<' + objName + '>');
	int objEnd = xml.indexOf("</" + objName + '>');
	int hReadPosn = 0;
	if (objStart>-1 && objEnd>-1)
		{
		xml = xml.substring(objStart+objName.length()+2,objEnd);
		while (xml.indexOf('<')>-1)
			{
			int childOpenStart = xml.indexOf('<');
			int childOpenEnd = xml.indexOf('>');
			String childName = xml.substring(childOpenStart+1,childOpenEnd);
			int childCloseStart = xml.indexOf("</" + childName);
			int childCloseEnd = childCloseStart + childName.length() + 3;
			String hOpenTagMatch = "<!--<" + childName + ">-->";
			int hMatchPosn=0;
			int startPosn = 0;		
			hMatchPosn = html.indexOf(hOpenTagMatch);
			if (hMatchPosn==-1) {
				hOpenTagMatch = "<!--<" +childName+ '/' + '>' + "-->";
				hMatchPosn = html.indexOf(hOpenTagMatch);
			}
			if (hMatchPosn>-1)
				{
				// we've found something to potentially write
				// but where the html section to handle starts is
				// undetermined. We have the location of data
				// tags (hOpenTagMatch) but they may be generic
				// ones, so, we have a match here, but the section
				// to use should start at least after we put 
				// some of the html if not the whole thing.
				startPosn = html.indexOf(hOpenTagMatch,hReadPosn);
				if (startPosn==-1)
					{
					// found no tags and data exists to process
					result += hParse("",html.substring(hReadPosn),"");
					hReadPosn = 0;
					startPosn = html.indexOf(hOpenTagMatch,hReadPosn);
					}
				int endPosn;
				if (hOpenTagMatch.indexOf("/>")>-1) {
					endPosn = startPosn + hOpenTagMatch.length();					
				} else {
					String hEndTagMatch = "<!--</" + childName + ">-->";
					endPosn = html.indexOf(hEndTagMatch,startPosn);
					endPosn += hEndTagMatch.length();
				}
				String xmlOfChild = xml.substring(childOpenStart,childCloseEnd);
				String htmlSectionToUse = html.substring(hReadPosn,endPosn);
				result += hParse(xmlOfChild,htmlSectionToUse,"");
				// calculate where we should start the next read
				hReadPosn = endPosn;
				}
			xml = xml.substring(childCloseEnd);
			}
		// we need to process the html remaining after the last match 
		result += hParse("",html.substring(hReadPosn),"");			
		}
	return(result);
}
/**
 * Method to extract placeholders and convert to XML.
 * @return The XML equivalent.
 */
public static String extractPHtoXML(String template)
{
	UCGnode parentNode = extractPHtoXMLUCGNode(template);
	return parentNode.listChildren("  ");
}
/**
 * Method to extract placeholders and convert to XML UCGnode. 
 * @return The UCGnode equivalent.
 */
private static UCGnode extractPHtoXMLUCGNode(String html) { 
	UCGnode parent = new UCGnode();
	UCGnode aChild = null;
	String phName = "";
	while (html.indexOf("<!--<")>-1)
	{
		int nextPH = html.indexOf("<!--<");
		html = html.substring(nextPH);
		int nextEnd = html.indexOf(">-->");
		phName = html.substring("<!--<".length(),nextEnd);
		String closeTg = "<!--</" + phName + ">-->";
		html = html.substring(closeTg.length() - 1);
		int closePosn;
		if (phName.indexOf('/')==phName.length()-1)
		{
			// this is something like <x/> and since
			// there's no closing, set closePosn to signal 
			// we're using XML notation and not template or HTML style
			phName = phName.substring(0,phName.length() - 1);
			closePosn = -1;
		}
		else
			{
			closePosn = html.indexOf(closeTg);
			}

		if (closePosn>0)
		{
			// this node has children
			aChild = extractPHtoXMLUCGNode(html.substring(0, closePosn));
			aChild.setName(phName);
		}
		else
		{
			// this node is a leaf
			aChild = new UCGnode(phName);
		}
		if (closePosn>-1)
			html = html.substring(closePosn + closeTg.length());
		parent.addChild(aChild);
	}
	return(parent);
}

/* (non-Javadoc)
 * @see com.dalmeto.unifi.services.merge.IXMLMerge#getAllXMLPlaceHolders(String)
 */
@Override
public Vector getAllXMLPlaceHolders(String i_strTemplate) throws Exception 
{
	
	Vector m_vctAllXML = new Vector();

	String m_strPlaceHolder = new String();
	int m_intLastIndexOf;
	int m_intReaderPosn = 0;
	int m_intBeginningOfOpen = 0;
	int m_intEndOfClosing = 0;

    try{
    	m_intLastIndexOf = i_strTemplate.lastIndexOf(">-->");

    	while(m_intReaderPosn != m_intLastIndexOf)
    	{
    			m_intBeginningOfOpen = i_strTemplate.indexOf ("<!--<", m_intReaderPosn);
    			if (m_intBeginningOfOpen < 0)
    				break; // no placeholder opens after the last one read
    			m_intEndOfClosing = i_strTemplate.indexOf (">-->", m_intBeginningOfOpen);
    			m_strPlaceHolder = i_strTemplate.substring (m_intBeginningOfOpen + "<!--<".length(), m_intEndOfClosing);
    			m_vctAllXML.addElement (m_strPlaceHolder);
    			m_intReaderPosn = m_intEndOfClosing;
    	}

    	return (m_vctAllXML);
    }
    catch (Exception ex)
    {
    	logger.error(ex);
    	System.out.println("***** Error in the getAllXMLPlaceHolder() method of guacamole: " + ex);
    }
    
    return m_vctAllXML;
}
/* (non-Javadoc)
 * @see com.dalmeto.unifi.services.merge.IXMLMerge#getRootPlaceHolders(String)
 */
@Override
public Enumeration getRootPlaceHolders(String template) throws Exception 
{
	UCGnode rootNode = extractPHtoXMLUCGNode(template);
	return rootNode.getChildNames();
}

/**
 * Returns the first <nodeName>...</nodeName> element of the XML including its tags,
 * an empty element for <nodeName/>, or an empty string if neither is found.
 */
private String getSubXMLforPH(String xml, String nodeName)
{
	strbUtilObj.delete(0, strbUtilObj.length());
	strbUtilObj.append('<').append(nodeName).append('>');
	int objectStart = xml.indexOf(strbUtilObj.toString());
	strbUtilObj.insert(1, '/');	
	int objectEnd = xml.indexOf(strbUtilObj.toString());
	if (objectStart>-1 && objectEnd > -1) 
	{
		return(xml.substring(objectStart,objectEnd+ nodeName.length() + 3));
	} 
	else 
	{
		int objectEmpty = xml.indexOf("<" + nodeName + "/>");
		if (objectEmpty>-1)
			return("<" + nodeName + ">" + "</" + nodeName + ">");
		else
			return ("");
	}
}
/**
 * Get version.
 * @return int
 */
public static int getVersion() {
	return(20000718);
}
/**
 * Returns the content between the first <objName> and </objName> tags of the XML,
 * or an empty string if the XML is null or the tags are not found.
 * @return The content of the element.
 * @param xml XML content.
 * @param objName Name of the element.
 */
public String getXMLforPH(String xml, String objName)
{
	if (xml == null)
		return "";
	strbUtilObj.delete(0, strbUtilObj.length());
	strbUtilObj.append('<').append(objName).append('>');
	int objectStart = xml.indexOf(strbUtilObj.toString());	
	strbUtilObj.insert(1, '/');
	int objectEnd = xml.indexOf(strbUtilObj.toString());
	if (objectStart>-1 && objectEnd>-1) {
		return(xml.substring(objectStart+objName.length()+2,objectEnd));
	}
	else {
		return "";
	}
}

/**
 * Recursive method for nested data processing.
 * @return A processed string containing XML fed through an HTML template.
 * @param xml XML content.
 * @param html The HTML template content
 */
private String hParse(String xml, String html, String conditional) { 
	StringBuffer result = new StringBuffer();
	int readPosn = 0;
	while (html.indexOf("<!--<",readPosn)>-1)
	{
		int nextPH = html.indexOf("<!--<",readPosn);
		result.append(html.substring(readPosn, nextPH));
		readPosn = nextPH;
		int nextEnd = html.indexOf(">-->",readPosn);
		String phName = html.substring(readPosn+"<!--<".length(),nextEnd);
		strbUtilObj.delete(0, strbUtilObj.length());
		String closeTg =  strbUtilObj.append("<!--<").append('/').append(phName).append(">-->").toString();
		String wholeTag = html.substring(readPosn, readPosn + closeTg.length() - 1);
		readPosn += closeTg.length() - 1;
		int closePosn;
		if (phName.indexOf('/')==phName.length()-1)
		{
			// this is something like <x/> and since there's no
			// closing, set closePosn so we know
			// we're using XML notation and not template style
			phName = phName.substring(0,phName.length() - 1);
			closePosn = -1;
		}
		else
		{
			closePosn = html.indexOf(closeTg,readPosn);
		}
		// see if the new node in the template is in the current
		// node's xml - includes checking for the pattern: <nodeName/>
		strbUtilObj.delete(0, strbUtilObj.length());
		strbUtilObj.append('<').append(phName).append('>');
		int nextXMLMatch = xml.indexOf(strbUtilObj.toString());
		if (nextXMLMatch == -1)
		{
			strbUtilObj.delete(0, strbUtilObj.length());
			strbUtilObj.append('<').append(phName).append("/>");			
			nextXMLMatch = xml.indexOf(strbUtilObj.toString());
		}
		if (nextXMLMatch==-1 && keepPHs==true)
		{
			// this node won't be visible since it's xml data does not exist
			// we may, however, wish to keep it as part of the generated output
			result.append(wholeTag);
			if (closePosn>-1)
			{
				result.append(html.substring(readPosn,closePosn+closeTg.length()));
			};
		}
		while (nextXMLMatch>-1)
		{
			String subXML = getSubXMLforPH(xml.substring(nextXMLMatch),phName);
			if (!subXML.equals(""))
			{
				String rSub;
				if (closePosn>0)
				{
					rSub = hParse(subXML,html.substring(readPosn,closePosn),"");
				}
				else
				{
					rSub = getXMLforPH(subXML,phName);
				}
				if (!conditional.equals("")) 
					rSub = toJSwrite(phName,rSub);
				result.append(rSub);
			}
			strbUtilObj.delete(0, strbUtilObj.length());
			strbUtilObj.append('<').append(phName).append('>');
			nextXMLMatch = xml.indexOf(strbUtilObj.toString(),nextXMLMatch+1);
		}
		if (closePosn>-1)
			readPosn = closePosn + closeTg.length();
	}
	result.append(html.substring(readPosn));
	return(result.toString());
	
	
}

/**
 * Recursive method for nested data processing but includes placeholders of the HTMLpattern <!--<AAABBAA><!-->
 * So it checks populates into the resulting html those placeholders that are not part of any xml 
 * field placeholder(that is found between the <!--<xx> and <!--</xx>).
 * @return A processed string containing XML fed through an HTML template.
 * @param xml XML content.
 * @param html The HTML template content
 */
private String hParseCompositeTemplate(String xml, String html, String conditional) 
{ 
	StringBuffer result = new StringBuffer();
	int readPosn = 0;
	while (html.indexOf("<!--<",readPosn)>-1)
	{
		isHP = false;
		int nextPH = html.indexOf("<!--<",readPosn);
		result.append(html.substring(readPosn, nextPH));
		readPosn = nextPH;
		int nextEnd = html.indexOf(">-->",readPosn);
		String phName = html.substring(readPosn+"<!--<".length(),nextEnd);
		strbUtilObj.delete(0, strbUtilObj.length());
		String closeTg =  strbUtilObj.append("<!--<").append('/').append(phName).append(">-->").toString();
		String wholeTag = html.substring(readPosn, readPosn + closeTg.length() - 1);
		readPosn += closeTg.length() - 1;
		int closePosn;
		if (phName.indexOf('/')==phName.length()-1)
		{
			// this is something like <x/> and since there's no
			// closing, set closePosn so we know
			// we're using XML notation and not template style
			phName = phName.substring(0,phName.length() - 1);
			closePosn = -1;
		}
		else
		{
			closePosn = html.indexOf(closeTg,readPosn);
		}
		// see if the new node in the template is in the current
		// node's xml - includes checking for the pattern: <nodeName/>
		strbUtilObj.delete(0, strbUtilObj.length());
		strbUtilObj.append('<').append(phName).append('>');
		int nextXMLMatch = xml.indexOf(strbUtilObj.toString());
		if (nextXMLMatch == -1)
		{
			strbUtilObj.delete(0, strbUtilObj.length());
			strbUtilObj.append('<').append(phName).append("/>");			
			nextXMLMatch = xml.indexOf(strbUtilObj.toString());
		}
		if (nextXMLMatch==-1 && keepPHs==true)
		{
			// this node won't be visible since it's xml data does not exist
			// we may, however, wish to keep it as part of the generated output
			result.append(wholeTag);
			if (closePosn>-1)
			{
				result.append(html.substring(readPosn,closePosn+closeTg.length()));
			};
		}
		
		while (nextXMLMatch>-1)
		{
			String subXML = getSubXMLforPH(xml.substring(nextXMLMatch),phName);
			if (!subXML.equals("") && !isHP(xml, nextXMLMatch))
			{
				String rSub;
				if (closePosn>0)
				{
					rSub = hParse(subXML,html.substring(readPosn,closePosn),"");
				}
				else
				{
					rSub = getXMLforPH(subXML,phName);
				}
				if (!conditional.equals(""))
					rSub = toJSwrite(phName,rSub);
				result.append(rSub);
			}
			else
			{
				result.append(wholeTag);
			}
			strbUtilObj.delete(0,strbUtilObj.length());
			strbUtilObj.append('<').append(phName).append('>');
			nextXMLMatch = xml.indexOf(strbUtilObj.toString(),nextXMLMatch+1);
		}
		if (closePosn>-1 && !isHP)
			readPosn = closePosn + closeTg.length();
	}
	result.append(html.substring(readPosn));
	return(result.toString());
	
	
}
/* (non-Javadoc)
 * @see com.dalmeto.unifi.services.merge.IXMLMerge#onRequestXMLMerge(String, String, String, Map)
 */
@Override
public String onRequestXMLMerge(String xmlRS, String templateFile,
		String i_strMergeType, Map i_mapProp) throws Exception  {
	return perform(xmlRS,templateFile);
}

private String parseXMLandTemplateIgnoreLevels(String xml, String template)
{
	StringBuffer result = new StringBuffer();
	int readPosn = 0;
	String wholeTag;
	String phName;
	String closeTag="";
	
	while (template.indexOf("<!--<",readPosn)>-1)
	{
		int nextPH = template.indexOf("<!--<",readPosn);
		result.append(template.substring(readPosn, nextPH));
		readPosn = nextPH;
		int nextEnd = template.indexOf(">-->",readPosn);
		phName = template.substring(readPosn+"<!--<".length(),nextEnd);
		if (phName.indexOf('/')==phName.length()-1){
			// this is something like <x/>: replace it with the
			// element's data, or keep the placeholder if there is none
			wholeTag = "<!--<" + phName + ">-->";
			readPosn += wholeTag.length();
			
			String phNameWithoutEndingSlash = phName.substring(0,phName.length() - 1);
			
			String returnedSubString = getXMLforPH(xml, phNameWithoutEndingSlash);
			if(returnedSubString.equals("") ||  returnedSubString == null){ 
				result.append(wholeTag); 
			} else {
				result.append(returnedSubString); 			
			}
			continue;
		} else if (phName.indexOf('/')==0){
				// closing placeholder tags are copied unchanged
				wholeTag = "<!--<" + phName + ">-->";
				readPosn += wholeTag.length();				
				result.append("<!--<").append(phName).append(">-->"); 
				continue;
		}
		
		
		wholeTag = "<!--<" + phName + ">-->";
		readPosn += wholeTag.length();
			
		closeTag = "<!--</" + phName + ">-->";
		int closePosn = template.indexOf(closeTag,readPosn);
		
		
		if (closePosn>-1)
		{
			result.append(wholeTag);
		} else{
			
			String returnedSubString = getXMLforPH(xml, phName);
			if(returnedSubString.equals("") || returnedSubString == null){ 
				result.append(wholeTag); 
			} else {
				result.append(returnedSubString); 			
			}
		}
	}
	result.append(template.substring(readPosn,template.length()));
	return(result.toString());
}


/* (non-Javadoc)
 * @see com.dalmeto.unifi.services.merge.IXMLMerge#perform(String, String)
 */
@Override
public String perform(String xml, String html)
{
	return perform(xml,html, "");
}
/**
 * Merges the XML into the HTML template.
 * @return The HTML with the data filled in.
 * @param xml XML content.
 * @param html HTML template.
 * @param directive Contains "c" to wrap the output in role-checking scripts
 * and "p" to keep placeholders that have no data.
 */
public String perform(String xml, String html, String directive) {
	String conditionals = "";
	keepPHs=false;
	if (directive.indexOf(conditionalsDirective)>-1)
		conditionals = conditionalsDirective;
	if (directive.indexOf(keepPHDirective)>-1)
		keepPHs = true;
	return hParse(xml, html, conditionals);
}
/* (non-Javadoc)
 * @see com.dalmeto.unifi.services.merge.IXMLMerge#performIgnoreLevels(String, String)
 */
@Override
public String performIgnoreLevels(String xml, String htmlTemplate)
throws Exception 
{
	return parseXMLandTemplateIgnoreLevels(xml, htmlTemplate);
}

public String performCompositeTemplate(String xml, String html, String directive)
{
	String conditionals = "";
	keepPHs=false;
	if (directive.indexOf(conditionalsDirective)>-1)
		conditionals = conditionalsDirective;
	if (directive.indexOf(keepPHDirective)>-1)
		keepPHs = true;
	return hParseCompositeTemplate(xml,html,conditionals);

}

private String toJSwrite(String compName, String html) {
	Hashtable jscompRoles = null;
	jscompRoles = this.compRoles;
	StringBuffer js = new StringBuffer();
	int posn;
	String dq = "\"";
	String rr = "\r";
	String nl = "\n";
	int chunkSize = 50;
	while (html.indexOf(rr)>-1)
		{
		posn = html.indexOf(rr);
		html = html.substring(0,posn) + html.substring(posn+1,html.length());
		}
	while (html.indexOf(nl) > -1)
	{
		posn = html.indexOf(nl);
		html = html.substring(0, posn) + html.substring(posn + 1, html
				.length());
	}
	String roles = new String();
	if(jscompRoles != null && !jscompRoles.isEmpty()) {
		roles = (String) jscompRoles.get(compName);
	}
	js
			.append("<SCRIPT>")
			.append(rr);
	if (roles != null && !roles.equals(""))
		js
				.append("if(top.hasRoles(top.uRoles, \"")
				.append(escapeJSString(roles))
				.append("\")) document.write(")
				.append(dq)
				.append(dq);
	else
		js
				.append("if(top.hasRoles(top.uRoles, \"")
				.append("\")) document.write(")
				.append(dq)
				.append(dq);
	if (chunkSize>html.length()) chunkSize=html.length();
	while (html.length()>0)
		{
		String subH = escapeJSString(html.substring(0,chunkSize));
		js
				.append(rr)
				.append(" + ")
				.append(dq)
				.append(subH)
				.append(dq);
		html = html.substring(chunkSize);
		if (chunkSize>html.length()) chunkSize=html.length();
		}
	js
			.append(rr)
			.append(" + ")
			.append(dq)
			.append(dq)
			.append(");")
			.append(rr);
	js.append("</SCRIPT>").append(rr);
	return js.toString();
}

/**
 * Escapes text for use inside a double-quoted JavaScript string literal
 * within a script element.
 */
private static String escapeJSString(String s) {
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
		char c = s.charAt(i);
		if (c == '\\') {
			sb.append("\\\\");
		} else if (c == '"') {
			sb.append("\\\"");
		} else if (c == '/' && i > 0 && s.charAt(i - 1) == '<') {
			sb.append("\\/");
		} else if (c == (char) 0x2028) {
			sb.append("\\u2028");
		} else if (c == (char) 0x2029) {
			sb.append("\\u2029");
		} else {
			sb.append(c);
		}
	}
	return sb.toString();
}
/* (non-Javadoc)
 * @see com.dalmeto.unifi.services.merge.IXMLMerge#init()
 */
@Override
public void init() {}

public boolean isHP(String xmlValue, int searchPos )
{
	if ( searchPos > 0 )
	{
		String phVal = xmlValue.substring ( Math.max(0, searchPos - "<!--<".length()), searchPos + 1 );	
		if ( phVal.indexOf ( "<!--<" ) > -1 )
		{
			isHP = true;
			return isHP;
		}
		else
		{
			isHP = false;
			return isHP;
		}
	}
	else
		return false;
}
}
