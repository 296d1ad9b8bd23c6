package com.dalmeto.unifi.services.xml.transform;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.core.util.BufferUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Applies an XSLT stylesheet to XML and returns the whole output as an in-memory stream. The cache
 * level fixed at construction decides which TransformerFactory wrapper is used for every call.
 */
public class Transformation {

	public static final String copyright = 
	"Licensed Materials -- Property of Example Vendor\n" +
	"(c) Copyright Example Vendor 2007, 2014\n" +
	"US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by " +
	"GSA ADP Schedule Contract with Example Vendor.";
	
	private static final IDWLLogger logger = DWLLoggerManager.getLogger(Transformation.class);
	
	public final static int LEVEL_NORMAL = 0;
	public final static int LEVEL_CACHE_1 = 1;
	public final static int LEVEL_CACHE_2 = 2;
	
	private final int level;
	
    /**
     * Constructs the transformation with specified cache level,
     * cache level is specified in Transformation.LEVEL_NORMAL,
     * Transformation.LEVEL_CACHE_1 or Transformation.LEVEL_CACHE_2,
     * which represent non-cache, cache-xsl and cache-xsl-xml corespondently.
     * 
     * @param cacheLevel
     */
    public Transformation(int cacheLevel)
    {
        // Any int is accepted and mapped onto the three levels. For example, -5 becomes
        // LEVEL_NORMAL, 1 stays LEVEL_CACHE_1, and 7 becomes LEVEL_CACHE_2.
        level = normalizeLevel(cacheLevel);
    }
    
    /** normalize cache level to legal value */
    public static int normalizeLevel(int cacheLevel)
    {
        // Only exactly 1 keeps LEVEL_CACHE_1. Every value below it, including negatives, means no
        // caching, and every value above it means full caching.
        if (cacheLevel < LEVEL_CACHE_1)
        {
            return LEVEL_NORMAL;
        }
        if (cacheLevel > LEVEL_CACHE_1)
        {
            return LEVEL_CACHE_2;
        }
        return LEVEL_CACHE_1;
    }

	/**
	 * Performs a transformation.
	 * 
	 * @param xslt This arugment specifies a file name of xslt,
	 * 		  which will be used to reconstruct the specified xml data.
	 * @param xml This arguement supplies a xml source, which data
	 * 		  will be reconstructed. 
	 * @return A result stream from the transfromation, 
	 * 		   the InputStream object would be corresponent to a ByteArrayOutputStream.
	 * @throws TransformationException
	 */
	public InputStream transform(String xslt, InputStream xml)
	throws TransformationException
	{
		// The name is taken as a path through java.io.File, so a relative name resolves against
		// the working directory.
		return transform(new File(xslt), xml);
	}

	/**
	 * Performs a transformation.
	 * 
	 * @param xslt This arugment specifies a file name of xslt,
	 * 		  which will be used to reconstruct the specified xml data.
	 * @param xml This arguement supplies a xml source, which data
	 * 		  will be reconstructed.
	 * @return A result stream from the transfromation, 
	 * 		   the InputStream object would be corresponent to a ByteArrayOutputStream.
	 * @throws TransformationException
	 */
	public InputStream transform(String xslt, Reader xml)
	throws TransformationException
	{
		return transform(new File(xslt), xml);
	}
	
	/**
	 * Performs a transformation.
	 * 
	 * @param xslt This argument specifies a file as a xslt source,
	 * 		  which will be used to reconstruct the specified xml data.
	 * @param xml This arguement supplies a xml source, which data
	 * 		  will be reconstructed. 
	 * @return A result stream from the transfromation, 
	 * 		   the InputStream object would be corresponent to a ByteArrayOutputStream.
	 * @throws TransformationException
	 */
	public InputStream transform(File xslt, InputStream xml)
	throws TransformationException
	{
		Source xsltSource = new StreamSource(xslt);
		// Stream and reader inputs go through getBufferedSource, while File inputs are passed to
		// StreamSource directly. A failure while buffering surfaces as TransformationException
		// before any transformation starts.
		Source xmlSource = getBufferedSource(xml);
		return transformToStream(xsltSource, xmlSource);
	}

	/**
	 * Performs a transformation.
	 * 
	 * @param xslt This argument specifies a file as a xslt source,
	 * 		  which will be used to reconstruct the specified xml data.
	 * @param xml This arguement supplies a xml source, which data
	 * 		  will be reconstructed. 
	 * @return A result stream from the transfromation, 
	 * 		   the InputStream object would be corresponent to a ByteArrayOutputStream.
	 * @throws TransformationException
	 */
	public InputStream transform(File xslt, Reader xml)
	throws TransformationException 
	{
		Source xsltSource = new StreamSource(xslt);
		Source xmlSource = getBufferedSource(xml);
		return transformToStream(xsltSource, xmlSource);
	}
	
	/**
	 * Performs a transformation.
	 * 
	 * @param xslt This arugment specifies a file name of xslt,
	 * 		  which will be used to reconstruct the specified xml data.
	 * @param xml This arguement supplies a xml source, which data
	 * 		  will be reconstructed. 
	 * @return A result stream from the transfromation, 
	 * 		   the InputStream object would be corresponent to a ByteArrayOutputStream.
	 * @throws TransformationException
	 */
	public InputStream transform(String xslt, File xml)
	throws TransformationException
	{
		return transform(new File(xslt), xml);
	}

	/**
	 * Performs a transformation.
	 * 
	 * @param xslt This argument specifies a file as a xslt source,
	 * 		  which will be used to reconstruct the specified xml data.
	 * @param xml This arguement supplies a xml source, which data
	 * 		  will be reconstructed. 
	 * @return A result stream from the transfromation, 
	 * 		   the InputStream object would be corresponent to a ByteArrayOutputStream.
	 * @throws TransformationException
	 */
	public InputStream transform(File xslt, File xml)
	throws TransformationException
	{
		Source xsltSource = new StreamSource(xslt);
		// A File source carries a file: system id. When results are cached,
		// TransformerUtil.createKeyObject therefore keys this input by the file rather than by a
		// stream.
		Source xmlSource = new StreamSource(xml);
		return transformToStream(xsltSource, xmlSource);
	}

	/**
	 * Performs a transformation.
	 * 
	 * @param xslt This argument specifies a stream as a xslt source,
	 * 		  which will be used to reconstruct the specified xml data.
	 * @param xml This arguement supplies a xml source, which data
	 * 		  will be reconstructed. 
	 * @return A result stream from the transfromation, 
	 * 		   the InputStream object would be corresponent to a ByteArrayOutputStream.
	 * @throws TransformationException
	 */
	public InputStream transform(InputStream xslt, File xml)
	throws TransformationException
	{
	    Source xsltSource = getBufferedSource(xslt);
	    Source xmlSource = new StreamSource(xml);
		return transformToStream(xsltSource, xmlSource);
	}
	
	/**
	 * Performs a transformation.
	 * 
	 * @param xslt This argument specifies a reader as a xslt source,
	 * 		  which will be used to reconstruct the specified xml data.
	 * @param xml This arguement supplies a xml source, which data
	 * 		  will be reconstructed. 
	 * @return A result stream from the transfromation, 
	 * 		   the InputStream object would be corresponent to a ByteArrayOutputStream.
	 * @throws TransformationException
	 */
	public InputStream transform(Reader xslt, File xml)
	throws TransformationException
	{
	    Source xsltSource = getBufferedSource(xslt);
	    Source xmlSource = new StreamSource(xml);
		return transformToStream(xsltSource, xmlSource);
	}

	/**
	 * An IOException from buffering is logged and rethrown wrapped, so callers only ever see
	 * TransformationException.
	 */
	private Source getBufferedSource(InputStream is) throws TransformationException
	{
	    try{
	        return new StreamSource(BufferUtil.bufferedStream(is));
	    } catch (IOException e)
	    {
	        logger.error(e);
	        throw new TransformationException(e);
	    }
	}
	
	private Source getBufferedSource(Reader r) throws TransformationException
	{
	    try{
	        return new StreamSource(BufferUtil.bufferedReader(r));
	    } catch (IOException e)
	    {
	        logger.error(e);
	        throw new TransformationException(e);
	    }
	}
	
	/**
	 * The full output is held in memory, then copied into a new byte array for the returned
	 * stream.
	 */
	private InputStream transformToStream(Source xslt, Source xml)
	throws TransformationException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		StreamResult sr = new StreamResult(bos);
		transform(xslt, xml, sr);
		// The output stream is read back from the StreamResult instead of using bos. With result
		// caching, CachingTransformer copies the cached output into the result's stream.
		OutputStream os = sr.getOutputStream();
		// Any result that is not byte-array backed fails here instead of returning partial or
		// empty data.
		if (os != null && os instanceof ByteArrayOutputStream)
		{
			bos = (ByteArrayOutputStream)os;
			return new ByteArrayInputStream(bos.toByteArray());
		}
		throw new TransformationException("cannot get transform result.");
	}

	/**
	 * Character counterpart of transformToStream. It likewise reads the writer back from the
	 * StreamResult rather than trusting cw.
	 */
	private Reader transformToReader(Source xslt, Source xml)
	throws TransformationException
	{
		CharArrayWriter cw = new CharArrayWriter();
		StreamResult sr = new StreamResult(cw);
		transform(xslt, xml, sr);
		Writer w = sr.getWriter();
		if (w != null && w instanceof CharArrayWriter)
		{
			cw = (CharArrayWriter)w;
			return new CharArrayReader(cw.toCharArray());
		}
		throw new TransformationException("cannot get transfrom result.");
	}
	
	/*
	 * 1. transform data by using xslt source.
	 * 2. A stream result is needed from the caller.
	 */
	private void transform(
	    Source xslt, Source xml, Result result)
	throws TransformationException
	{
	    // createFactory builds a new factory on every call, unlike getFactory, which keeps one per
	    // level.
	    TransformationFactory f = TransformationFactory.getInstance();
	    TransformerFactory transFactory = f.createFactory(level);
	    try {
    		// TransformerConfigurationException extends TransformerException, so its catch must
    		// stay first. Otherwise stylesheet errors would be reported as transform errors.
    		Transformer trans = transFactory.newTransformer(xslt);
    		trans.transform(xml, result);	    	
	    } catch (TransformerConfigurationException e)
	    {
	        logger.error(e);
	        throw new TransformationException("cannot get transformer", e);
	    } catch (TransformerException e)
	    {
	        logger.error(e);
	        throw new TransformationException(
	            "cannot transform xml source", e);
	    }
	}

}
