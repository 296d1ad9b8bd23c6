/*
 * Acts as a SAX error handler that stops parsing on the first error or fatal error by throwing a
 * SAXException whose message gives the line and column, while warnings pass silently.
 * XMLDataHandlingHelper installs it for validation.
 */
package com.dalmeto.unifi.services.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class PositionReportingErrorHandler 
	  implements ErrorHandler
	{

    public static final String copyright = "Licensed Materials -- Property of Sample Vendor\n(c) Copyright Sample Vendor 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    public PositionReportingErrorHandler()
	  {

    }

    // Treat validation errors as fatal
    @Override
    public void error(SAXParseException e)
      throws SAXException
    {
      throw new SAXException("ERROR: " + e + ". Line No: " + e.getLineNumber() + ", Column No: " + e.getColumnNumber());
    }

    // warnings are ignored
    @Override
    public void warning(SAXParseException err)
      throws SAXException
    {
    }

    @Override
    public void fatalError(SAXParseException e)
      throws SAXException
    {
      // The parser reports each position as -1 when it is unknown.
      throw new SAXException("FATAL ERROR: " + e + ". Line No: " + e.getLineNumber() + ", Column No: " + e.getColumnNumber());
    }

  }
