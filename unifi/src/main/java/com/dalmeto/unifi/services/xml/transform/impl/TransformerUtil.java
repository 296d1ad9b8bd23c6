/*
 * Builds cache keys for stream sources and copies a stored transformation result into a caller's
 * StreamResult. createKeyObject classifies a StreamSource with getSourceType, a mask of which of
 * its fields are set, then keys it by file, input stream or reader. copyResult is used by
 * CachingTransformer to write the stored result's in-memory buffer into the caller's stream or
 * writer. Only a ByteArrayOutputStream or a CharArrayWriter is accepted as the stored side.
 */
package com.dalmeto.unifi.services.xml.transform.impl;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.core.caching.CachingException;
import com.dalmeto.unifi.services.core.caching.FileObject;
import com.dalmeto.unifi.services.core.caching.KeyObject;
import com.dalmeto.unifi.services.core.caching.ReaderObject;
import com.dalmeto.unifi.services.core.caching.StreamObject;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class TransformerUtil {

	public static final String copyright = 
		"Licensed Materials -- Property of Example Vendor\n" +
		"(c) Copyright Example Vendor 2007, 2014\n" +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * The flags are distinct powers of two so that getSourceType can add them into one mask, and 0
	 * means no field was set.
	 */
	public final static int SOURCE_ERROR = 0;
 
	public final static int SOURCE_STREAM = 1;
 
	public final static int SOURCE_READER = 2;
 
	public final static int SOURCE_SYSTEM = 4;
 
	public final static int SOURCE_PUBLIC = 8;
	
	private static final IDWLLogger logger = DWLLoggerManager
			.getLogger(TransformerUtil.class);

	public static KeyObject createKeyObject(Source source)
			throws TransformerConfigurationException {
		// Any other Source type, such as a DOMSource, gets no key and null is returned.
		if (!(source instanceof StreamSource)) {
			// only support stream source for key object.
			return null;
		}
		KeyObject key = null;
		StreamSource ss = (StreamSource) source;
		int type = getSourceType(ss);
		// A system id takes priority over a stream or reader when it is a file: URL, so the key
		// follows the file. A StreamSource made from a File has type 4 and is keyed here. Other
		// protocols fall through to the checks below. A system id that is not an absolute URL,
		// such as "a.xsl", makes new URL throw, and that ends as a
		// TransformerConfigurationException.
		if ((type & SOURCE_SYSTEM) == SOURCE_SYSTEM) {
			try {
				URL url = new URL(ss.getSystemId());
				if ("file".equalsIgnoreCase(url.getProtocol())) {
					File file = new File(url.toURI());
					try {
						return new FileObject(file);
					} catch (CachingException e) {
						logger.error(e);
						throw new TransformerConfigurationException(e);
					}
				}
			} catch (MalformedURLException | URISyntaxException e) {
				logger.error(e);
				throw new TransformerConfigurationException(e);
			}
		}
		// The stream is checked before the reader, so type 3 (both set) is keyed by the stream. A
		// public id adds 8 but picks no branch.
		if ((type & SOURCE_STREAM) == SOURCE_STREAM) {
			try {
				key = new StreamObject(ss.getInputStream());
			} catch (CachingException e) {
				logger.error(e);
				throw new TransformerConfigurationException(e);
			}
		} else if ((type & SOURCE_READER) == SOURCE_READER) {
			try {
				key = new ReaderObject(ss.getReader());
			} catch (CachingException e) {
				logger.error(e);
				throw new TransformerConfigurationException(e);
			}
		} else {
			// Type 0 means nothing was set. Any other leftover is reported as unsupported, for
			// example 8 for a public id alone or 4 for an http system id.
			if (type == SOURCE_ERROR) {
				throw new TransformerConfigurationException("source error.");
			} else {
				throw new TransformerConfigurationException("unsupported source type.");
			}
		}
		return key;
	}

	/**
	 * The stored output is copied into the destination's own output stream or writer. A
	 * destination with neither is handed the stored output stream itself.
	 */
	public static void copyResult(Object destination, Object source) throws TransformerException
	{
	    // Both sides must be StreamResult, and the destination's output stream is preferred over
	    // its writer.
	    if ((destination instanceof StreamResult) && (source instanceof StreamResult))
	    {
	        StreamResult dest = (StreamResult)destination;
	        StreamResult src = (StreamResult)source;
	        OutputStream s = src.getOutputStream();
	        if (dest.getOutputStream() != null) {
	            copyResultByStream(dest.getOutputStream(), s);
	        } else if (dest.getWriter() != null) {
	            // If the stored result has no writer, null is passed on and copyResultByWriter
	            // rejects it.
	            copyResultByWriter(dest.getWriter(), src.getWriter());
	        } else {
	            // With neither set, the destination gets the stored stream object itself, not a
	            // copy of its bytes.
	            dest.setOutputStream(s);
	        }
	        return;
	    }
	    throw new TransformerException("unsupported type of result in copy result.");
	}
	
    /**
     * The whole buffer is written in one call, and d is neither flushed nor closed, so that stays
     * with whoever owns the destination.
     */
    private static void copyResultByStream(OutputStream d, OutputStream s)
	throws TransformerException
	{	    
	    if (s instanceof ByteArrayOutputStream)
	    {
	        ByteArrayOutputStream bos = (ByteArrayOutputStream)s;
	        byte[] bytes = bos.toByteArray();
	        try {
	            d.write(bytes);
	        } catch (IOException e)
	        {
	            logger.error(e);
	            throw new TransformerException(e);
	        }
	    } else {
	        throw new TransformerException(
	            "The source of copy has to be a instance of byte array output stream.");
	    }
	    
	}
	
    /**
     * This is the character counterpart of copyResultByStream. A source writer of any other class,
     * or null, is rejected.
     */
    private static void copyResultByWriter(Writer dw, Writer sw)
	throws TransformerException
	{
	    if (sw instanceof CharArrayWriter)
	    {
	        CharArrayWriter cw = (CharArrayWriter)sw;
	        char[] chars = cw.toCharArray();
	        try {
	            dw.write(chars);
	        } catch (IOException e)
	        {
	            logger.error(e);
	            throw new TransformerException(e);
	        }
	    } else {
	        throw new TransformerException(
	            "The source of copy has to be a instance of char array writer.");
	    }
	}
	
	/**
	 * A File-based StreamSource sets only the system id, giving SOURCE_SYSTEM (4).
	 */
	public static int getSourceType(StreamSource source) {
		// Each flag is added at most once, so the sum equals a bitwise OR. For example, an input
		// stream plus a system id gives 1 + 4 = 5, which createKeyObject keys by file when the id
		// is a file: URL.
		int type = SOURCE_ERROR;
		InputStream is = source.getInputStream();
		if (is != null) {
			type += SOURCE_STREAM;
		}
		String pubId = source.getPublicId();
		if (pubId != null) {
			type += SOURCE_PUBLIC;
		}
		Reader r = source.getReader();
		if (r != null) {
			type += SOURCE_READER;
		}
		String sysId = source.getSystemId();
		if (sysId != null) {
			type += SOURCE_SYSTEM;
		}
		return type;
	}

}
