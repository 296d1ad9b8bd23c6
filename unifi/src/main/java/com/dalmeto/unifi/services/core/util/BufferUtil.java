package com.dalmeto.unifi.services.core.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Utilities for reading streams and readers into memory buffers.
 * 
 */
public class BufferUtil {
	/**
	 * Copyright notice for this class.
	 */
	public static final String copyright = "Licensed Materials -- Property of Examplesoft\n(c) Copyright Examplesoft Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
	/**
	 * @param is
	 * @return InputStream 
	 * @throws IOException 
	 */
	public static InputStream bufferedStream(InputStream is) throws IOException {
		// A byte-array stream is already in memory, so it is returned as it is rather than copied.
		if (is instanceof ByteArrayInputStream) {
			return is;
		}

		// read input stream and store in byte array
		BufferedInputStream bi = new BufferedInputStream(is);
		byte[] bytes = bi.readAllBytes();
		// Closing the buffered wrapper also closes the caller's stream.
		bi.close();

		return new ByteArrayInputStream(bytes);
	}
	
	public static char[] getCharArrayFromReader(Reader r) throws IOException {
		BufferedReader br = new BufferedReader(r);
		
		char[] buf = new char[4096];
		CharArrayWriter w = new CharArrayWriter();
		
		int length = br.read(buf);
		while (length != -1) {
			w.write(buf, 0, length);
			length = br.read(buf);
		}	
		// Closing the wrapper also closes the caller's reader. The result holds every char read up
		// to the end of the stream.
		br.close();
		
		return w.toCharArray();
	}
	
	/**
	 * @param r
	 * @return Reader 
	 * @throws IOException 
	 */
	public static Reader bufferedReader(Reader r) throws IOException {
		// A CharArrayReader is returned as it is. Any other reader is read to the end and closed.
		if (r instanceof CharArrayReader) {
			return r;
		}

		// read reader and store in char array
		char [] buf = getCharArrayFromReader(r);
		
		return new CharArrayReader(buf);
	}
}
