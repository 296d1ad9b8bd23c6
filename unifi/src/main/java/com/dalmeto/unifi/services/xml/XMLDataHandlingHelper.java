/*
 * Provides two independent operations on XML held in strings. formatMsg compiles the named XSL
 * stylesheet on each call and runs the message through it, parsing the message with a
 * namespace-aware SAX reader that has external entities and DTD loading turned off. validateXML
 * runs a validating SAX parse and reports only success or failure. Its reader and handlers are
 * made on first use and kept in fields, so one instance reuses the same parser across calls.
 */
package com.dalmeto.unifi.services.xml;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.IService;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMLDataHandlingHelper implements IService {
    public static final String copyright = "Licensed Materials -- Property of Sample Vendor\n(c) Copyright Sample Vendor 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    private static final IDWLLogger logger = DWLLoggerManager.getLogger(XMLDataHandlingHelper.class);

    /**
     * Created by initializeParser on the first validation and reused afterwards, so the validation
     * feature set on it stays on.
     */
    private XMLReader cvParser = null;

    private ContentHandler cvContentHandler = null;

    private ErrorHandler cvErrorHandler = null;

    public XMLDataHandlingHelper() {
        super();
    }

    /**
     * Formats a message using a XSL file and returns the output.
     */
    public String formatMsg(String xmlMsg, String xslName)
            throws TransformerConfigurationException, TransformerException {
        StringWriter tvResult = new StringWriter();
        TransformerFactory tvFactory = TransformerFactory.newInstance();
        File file = new File(xslName);
        Transformer m_transformer = null;

        // xslName is read as a file path when such a file exists; otherwise it is handed to
        // StreamSource as a system ID, such as a URI.
        if (file.isFile() && file.exists()) {
            m_transformer = tvFactory.newTransformer(new StreamSource(file));
        } else {
            m_transformer = tvFactory.newTransformer(new StreamSource(xslName));
        }

        // Wrapping the message in a SAXSource makes the transformer parse it with the reader from
        // createMessageReader instead of its own default parser.
        m_transformer.transform(new SAXSource(createMessageReader(),
                new InputSource(new StringReader(xmlMsg))), new StreamResult(tvResult));

        return tvResult.toString();
    }

    /**
     * Creates a namespace aware reader for messages that does not resolve external entities.
     */
    private XMLReader createMessageReader() throws TransformerException {
        try {
            SAXParserFactory tvParserFactory = SAXParserFactory.newInstance();
            tvParserFactory.setNamespaceAware(true);
            tvParserFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            XMLReader tvReader = tvParserFactory.newSAXParser().getXMLReader();
            // These are set on the reader after it is created; a reader that does not know a
            // feature throws a SAXException, which is turned into a TransformerException below.
            tvReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            tvReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            tvReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return tvReader;
        } catch (SAXException e) {
            // Wrapping both checked exceptions keeps formatMsg to its declared
            // TransformerException.
            throw new TransformerException(e);
        } catch (ParserConfigurationException e) {
            throw new TransformerException(e);
        }
    }

    /**
     * Validates an XML string with a validating SAX parser.
     * @param xmlRequest
     * @return boolean
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public boolean validateXML(String xmlRequest) throws SAXException, ParserConfigurationException {
        boolean isValid = false;

        initializeParser();

        // This is set before each parse; a parser that rejects the feature throws SAXException
        // here, outside the try, to the caller.
        cvParser.setFeature("http://xml.org/sax/features/validation", true);

        try {
            try {
                // Any exception from the parse, including the SAXException that
                // PositionReportingErrorHandler raises on the first error, is logged and leaves
                // the result false.
                cvParser.parse(new InputSource(new StringReader(xmlRequest)));

                isValid = true;
            } catch (SAXException se) {
                logger.error(se);
            } catch (Exception e) {
               logger.error(e);
            }

        } catch (Throwable e) {
        }
        return isValid;
    }

    /**
     * Initialize the parser.
     * @throws org.xml.sax.SAXException
     * @throws javax.xml.parsers.ParserConfigurationException
     */
    private void initializeParser() throws SAXException, ParserConfigurationException {

        if (cvParser == null) {
            cvParser = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // do not resolve external entities
            cvParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            cvParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        if (cvContentHandler == null) {
            // DefaultHandler ignores the content, so the parse only checks the document.
            cvContentHandler = new DefaultHandler();
        }

        if (cvErrorHandler == null) {
            // This handler throws on errors, so the first validation error ends the parse.
            cvErrorHandler = new PositionReportingErrorHandler();
        }

        cvParser.setContentHandler(cvContentHandler);
        cvParser.setErrorHandler(cvErrorHandler);
    }

    /* (non-Javadoc)
    * @see com.dalmeto.unifi.services.IService#init()
    */
    @Override
    public void init() throws Exception {

    }

}
