/*
 * Turns an XML file into a string in one of two ways. getXMLDocument runs a SAX parse whose
 * content handler writes elements, attributes and escaped text back out as markup, so the result
 * keeps only what a ContentHandler is told about. getXMLResourceContent instead returns the raw
 * file, decoded with the encoding that scanEncoding finds in the file's prolog. initializeParser
 * creates the parser and both handlers once and keeps them in fields, so every parse on one
 * instance reuses the same output buffer, which getDocument empties after each parse.
 */
package com.dalmeto.unifi.services.xml;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.IService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XMLResourceHandlingHelper implements IService {
	// Copyright notice.
	public static final String copyright = "Licensed Materials -- Property of Acme Corp\n"
		+ "(c) Copyright Acme Corp. 2007, 2014\n"
		+ "US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
		+ "Contract with Acme Corp.";
	
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(XMLResourceHandlingHelper.class);
	
	/**
	 * Created on first use by initializeParser and reused after that; external general and
	 * parameter entities are turned off for it.
	 */
	private XMLReader cvParser = null;
	private ContentHandler cvContentHandler = null;
	private ErrorHandler cvErrorHandler = null;

	/**
	 * These values are compared with single raw bytes in scanEncoding, so they match only in
	 * encodings where these characters take one byte with the same value.
	 */
	private static int OPEN_BRACKET = 60; // chr(60) = <
	private static int CLOSE_BRACKET = 62; // chr(62) = >
	private static int QUESTION_MARK = 63; // chr(63) = ?
	private static int EXCLAMATION_MARK = 33; // chr(33) = !
	/**
	 * Only a double-quoted encoding value is recognised; a single-quoted one is not found, and the
	 * content is then decoded as UTF-8.
	 */
	private static String ENCODING_ATTRIBUTE = "encoding=\"";
	private static String DOUBLE_QUOTE = "\"";
	
	// Inner class DocumentOnlyContentHandler
	private class DocumentOnlyContentHandler implements ContentHandler {
	  // Instance variables
	  private StringBuffer textBuffer = null;
	  /**
	   * Gathers the whole rebuilt document across the callbacks until getDocument drains it.
	   */
	  private StringBuffer outputBuffer = new StringBuffer();
	  
	  private String OPEN_BRACKET                  = "<";
	  private String OPEN_BRACKET_SLASH            = "</";
	  private String CLOSE_BRACKET                 = ">";
	  private String EMPTY_STRING                  = "";
	  private String EQUAL_QUOTE                   = "=\"";
	  private String QUOTE                         = "\"";
	  private String SPACE                         = " ";
	  
	  private String AMPERSAND                     = "&";
	  private String LESS_THAN                     = "<";
	  private String GREATER_THAN                  = ">";
	  private String ENTITY_AMPERSAND              = "&amp;";
	  private String ENTITY_LESS_THAN              = "&lt;";
	  private String ENTITY_GREATER_THAN           = "&gt;";
	  private String ENTITY_QUOTE                  = "&quot;";
	  
	  // Methods from interface ContentHandler
	  public void startDocument() throws SAXException {
	    // Whatever a failed parse left behind is dropped before the next document.
	    textBuffer = null;
	    outputBuffer.setLength(0);
	  }
	
	  public void endDocument() throws SAXException {
	  }
	
	  /**
	   * Pending text is flushed before the tag so it lands in document order.
	   */
	  public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException {
	    // Flush the text buffer
	    echoText();
	
	    // Emit the opening bracket plus the name of the element
	    emit(OPEN_BRACKET + qName);
	    // Write attributes
	    if (attrs != null ) {
		    // An attribute uses its local name when that is non-empty and falls back to its
		    // qualified name otherwise, so a name such as xml:lang is still written.
		    for (int i = 0; i < attrs.getLength(); i++) {
			  String aName = attrs.getLocalName(i); // Attr name 
			  if ( aName.equals(EMPTY_STRING) ) {
				aName = attrs.getQName(i);
			  }
		      emit(SPACE);
			  // Attribute values get the escaping that characters() applies to text, and quotes too.
			  String aValue = replaceValueInString( attrs.getValue(i), AMPERSAND, ENTITY_AMPERSAND );
			  // Ampersands must be replaced first; otherwise the "&" inside "&lt;" or "&quot;"
			  // would be escaped again as "&amp;lt;".
			  aValue = replaceValueInString( aValue, LESS_THAN, ENTITY_LESS_THAN );
			  aValue = replaceValueInString( aValue, QUOTE, ENTITY_QUOTE );
			  emit(aName + EQUAL_QUOTE + aValue + QUOTE);
			}
	    }
	    // Emit the closing bracket
	    emit(CLOSE_BRACKET);
	  }
	
	  public void endElement(String namespaceURI, String sName, String qName) throws SAXException {
	    // Flush the text buffer
	    echoText();
	
	    // Emit a closing element tag
	    emit(OPEN_BRACKET_SLASH + qName + CLOSE_BRACKET);
	  }
	
	  /**
	   * A parser may deliver one run of text in several calls; each chunk is escaped on its own
	   * and joined in textBuffer until the next tag flushes it.
	   */
	  public void characters(char buf[], int offset, int len) throws SAXException {
	    String s = new String(buf, offset, len);
	    // Replace special characters by their XML representation 
	    s = replaceValueInString( s, AMPERSAND, ENTITY_AMPERSAND );
	    s = replaceValueInString( s, LESS_THAN, ENTITY_LESS_THAN );
	    s = replaceValueInString( s, GREATER_THAN, ENTITY_GREATER_THAN );

	    if (textBuffer == null) {
	      // If the text buffer doesn't exists, create it
	      textBuffer = new StringBuffer(s) ;
	    } else {
	      // Otherwise, append to it the new character set
	      textBuffer.append(s);
	    }
	  }
	
	  public void startPrefixMapping(String prefix, String uri) throws SAXException {
	  }
	
	  public void endPrefixMapping(String prefix) throws SAXException {
	  }
	
	  /**
	   * Whitespace that the parser reports as ignorable is dropped, as are processing instructions
	   * and skipped entities.
	   */
	  public void ignorableWhitespace(char[] ch, int start, int len) throws SAXException {
	  }
	
	  public void processingInstruction(String target, String data) throws SAXException {
	  }
	
	  public void setDocumentLocator(Locator locator) {
	  }
	
	  public void skippedEntity(String name) throws SAXException {
	  }
	
	  // Controlled echo of text
	  private void echoText() {
	    // Check to see whether there's anything in the text buffer
	    if (textBuffer == null)
	      return;
	    // After emitting, textBuffer goes back to null, so the next characters() call starts a new
	    // run.
	    String s = EMPTY_STRING + textBuffer;
	    emit(s);
	    textBuffer = null;
	  }
	
	  // Initial emit of text
	  private void emit(String s) {
	    this.outputBuffer.append(s);
	    return;
	  }
	
	  // Replace values in string
	  private String  replaceValueInString( String  str, 
		                                    String  oldStr, 
		                                    String  newStr ) {  
		// When oldStr does not occur, the input string itself is returned and no buffer is built.
		if ( str.indexOf(oldStr) < 0 )
		    return str;      
	    
		String tempString = "";
	    StringBuffer tvResultString = new StringBuffer( str.length() + 50 );
	    try  {
	      int tvBeginPos = 0;
	      int tvScanPos = -1;
	      while ( true )  {
	        // Scanning starts at 0 on the first pass, then one past the previous match. For
	        // example, replacing "&" in "a&b&" gives "a&amp;b&amp;".
	        tvScanPos++;
	            // The search resumes one character past the start of the previous match. This is
	            // enough here because every oldStr in this class is a single character.
	            tvScanPos = str.indexOf( oldStr, tvScanPos );
	        if ( tvScanPos > -1 )  {
	          tempString = str.substring( tvBeginPos, tvScanPos );
	          tvResultString.append( tempString );
	          tvResultString.append( newStr );
	          tvBeginPos = tvScanPos + oldStr.length();
	        }
	        else  {
	          tempString = str.substring( tvBeginPos, str.length() );
	          tvResultString.append( tempString );
	          break;
	        }
	      }
	    }
	    catch ( Exception ex )  {
	      // If an exception occurs, only the part built before it is returned.
	      logger.error(ex);
	    }
	    return tvResultString.toString();
	  }
	
	  /**
	   * Reading drains the buffer, so a second call with no parse in between returns an empty
	   * string.
	   */
	  String getDocument() {
	    String  output = outputBuffer.toString();
	    // Clean up the string buffer
	    outputBuffer.delete(0,  outputBuffer.length());
	    return output;
	  }
	}

	public String getXMLDocument( File file ) throws FileNotFoundException, SAXException, ParserConfigurationException {
		String x = "";
		
		if ( !file.exists() || !file.isFile() ) {
			// Directories and missing paths are rejected before any parser work.
			throw new FileNotFoundException( "File " + file.toString() + " not found" );
		}
		else {
			// Called on every request; it only builds objects the first time and then registers
			// the same handlers again.
			this.initializeParser();
			try {
			  // Any parse or I/O failure is logged and rethrown as a SAXException. The file is closed
			  // either way.
			  try (FileInputStream in = new FileInputStream(file)) {
			    cvParser.parse( new InputSource(in) );
			  }
			}
			catch( Exception e ) {
				logger.error(e);
				throw new SAXException(e);
			}
			// The cast holds because initializeParser assigns only a DocumentOnlyContentHandler to
			// this field.
			x = ((DocumentOnlyContentHandler) cvContentHandler).getDocument();
		}		
		return x;
	}
	
	public String getXMLResourceContent( File file) throws  FileNotFoundException, UnsupportedEncodingException, IOException {
		String fileString = "";
		String xmlEncoding = "";
		
		if ( !file.exists() || !file.isFile() ) {
			throw new FileNotFoundException( "File " + file.toString() + " not found" );
		}
		else {
			// The file is opened twice: once to read the prolog for the encoding, then again to
			// read every byte.
			xmlEncoding = scanEncoding( file );
			
			BufferedInputStream fileIn = new BufferedInputStream(new FileInputStream( file ));
		    int numOfBytes = (int) file.length();
			// The buffer is sized from the file length, so the whole file is decoded in one piece.
			byte[] bytes = new byte[numOfBytes];

			fileIn.read(bytes);
			fileIn.close();
			
			// With no declared encoding, the bytes are decoded as UTF-8, the XML default.
			if ( xmlEncoding.equals("") )
				fileString = new String(bytes, "UTF-8");
			else
				fileString = new String(bytes,xmlEncoding);
		}
		return fileString;
	}

	/*
	 * (non-Javadoc)
	 * @see com.dalmeto.unifi.services.IService#init()
	 */
	public void init() throws Exception {
	}
	
	/**
	 * Features are set on the factory before newSAXParser, because they apply only to parsers
	 * created after they are set.
	 */
	private void initializeParser() throws ParserConfigurationException, SAXException {
	    if (cvParser == null) {
	        SAXParserFactory factory = SAXParserFactory.newInstance();
	        // Do not resolve external entities
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    cvParser = factory.newSAXParser().getXMLReader();
	    }
	    if (cvErrorHandler == null) {
	        cvErrorHandler = new PositionReportingErrorHandler(); 
	    }
	    if (cvContentHandler == null) {
	        cvContentHandler = new DocumentOnlyContentHandler(); 
	    }
	    cvParser.setErrorHandler(cvErrorHandler);
	    cvParser.setContentHandler(cvContentHandler);			
	}
	
	/**
	 * Reads bytes from the start of the file. At each "<" followed by "?" or "!", it copies bytes
	 * up to the next ">". At a "<" followed by anything else it stops, so only the prolog before
	 * the root element is scanned. For example, with encoding="ISO-8859-1" in the declaration and
	 * then <root>, scanning stops at "<r" and the method returns ISO-8859-1.
	 */
	private String scanEncoding( File file ) throws FileNotFoundException, IOException {
		BufferedInputStream is = new BufferedInputStream(new FileInputStream( file ));
		boolean endData = false;
		StringBuffer sb = new StringBuffer();
		byte[] arrByte = new byte[1];

		for ( int thisByte; (thisByte = is.read()) > -1; ) {
			arrByte[0] = (byte) thisByte;
			sb.append( new String(arrByte) );
			if ( thisByte == OPEN_BRACKET ) {
				int nextByte;
				if ( (nextByte = is.read()) == -1 ) {
					break;
				};
				sb.append( Byte.toString( (byte) nextByte ) );			
				// Reaching end of file inside a declaration or comment ends the inner loop, and
				// the outer read then returns -1 as well.
				if ( (nextByte == QUESTION_MARK || nextByte == EXCLAMATION_MARK) ) {
					endData = false;
					while ( !endData ) {
					    nextByte = is.read();
					    if (nextByte == -1) {
					    	endData = true;
					    	continue;
					    }
						arrByte[0] = (byte) nextByte;
						sb.append( new String(arrByte) );
					    if ( nextByte == CLOSE_BRACKET ) {
					    	endData = true;
					    }
					}
				}
				else {
					break;
				}
			}
		}			
		is.close();

		String encoding = "";
		String xmlSegment = sb.toString(); 
		try {
			int startEncodingAttributePos = xmlSegment.indexOf(ENCODING_ATTRIBUTE);
			if ( startEncodingAttributePos == -1 ) {
				return encoding;
			}
			else {
				startEncodingAttributePos += ENCODING_ATTRIBUTE.length();
				// With no closing quote, indexOf gives -1, substring throws
				// IndexOutOfBoundsException, and the caught exception leaves the encoding empty.
				int endEncodingAttribute = xmlSegment.indexOf(DOUBLE_QUOTE,startEncodingAttributePos);
				encoding = xmlSegment.substring(startEncodingAttributePos,endEncodingAttribute);
			}
		}
		catch ( NullPointerException e ) {
			logger.error(e);
		}
		catch ( IndexOutOfBoundsException e ) {
			// the end of the string has been reached before the closing quote was found
			logger.error(e);
		}
		// An empty result tells getXMLResourceContent to decode as UTF-8.
		return encoding;
	}
}
