package com.dalmeto.unifi.services.core.util;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Computes MD5 digests of input streams, readers and byte arrays.
 * 
 */
public class MessageDigestUtil {
	/**
	 * Copyright notice for this class.
	 */
	public static final String copyright = "Licensed Materials -- Property of Examplesoft\n(c) Copyright Examplesoft Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
	/**
	 * Log manager
	 */
	private static final IDWLLogger logger = DWLLoggerManager
			.getLogger(MessageDigestUtil.class);
	
	/**
	 * Message Digest
	 */
	private MessageDigest md = null;

	/**
	 * Exception if cannot create MessageDigest instance
	 */
	private String ex = null;

	/**
	 * Characters that a reader's mark holds while it is digested.
	 */
	private static final int READER_MARK_LIMIT = 1 << 24;
	
	/**
	 * Constructor - creates message digest
	 */
	public MessageDigestUtil() {
		try {
			// The SUN provider is requested by name. If it or MD5 is unavailable, md stays null
			// and ex keeps the reason for every later call.
			md = MessageDigest.getInstance("MD5", "SUN");
		} catch (Exception e) {
			logger.error(e);
			ex = e.toString();
		}
	}

	/**
	 * Generates a digest for the given input stream
	 * 
	 * @param in
	 * @return the byte array for the digest
	 */
	public byte[] digest(InputStream in) throws DigestException {
		if (md == null) {
			// Every public method fails here with the message saved by the constructor when no
			// digest could be created.
			throw new DigestException(ex);
		}
		return md.digest(toArrayFromStream(in));
	}

	/**
	 * Utility method that converts the input stream to a byte array and returns
	 * that array.
	 * 
	 * @param in
	 * @return the bytes read from the stream
	 * @throws DigestException
	 */
	private byte[] toArrayFromStream(InputStream in) throws DigestException {
		try {
			// The stream is read to its end, then reset where it supports mark, so the caller can
			// read it again from the mark. A stream without mark support is left at its end.
			boolean resettable = in.markSupported();
			if (resettable) {
				in.mark(Integer.MAX_VALUE);
			}
			byte[] bytes = in.readAllBytes();
			if (resettable) {
				in.reset();
			}
			return bytes;
		} catch (IOException e) {
			logger.error(e);
			throw new DigestException(e);
		}
	}

	/**
	 * Generates a digest for the passed byte array
	 * 
	 * @param meg
	 * @return the byte array for the digest
	 */
	public byte[] digest(byte[] meg) throws DigestException {
		if (md == null) {
			throw new DigestException(ex);
		}
		return md.digest(meg);
	}

	/**
	 * Generates a digest for the given input stream
	 * 
	 * @param in
	 * @return the digest as a string
	 */
	public String getDigestAsString(InputStream in) throws DigestException {
		if (md == null) {
			throw new DigestException(ex);
		}

		return getDigestAsString(toArrayFromStream(in));
	}

	/**
	 * Generates a digest for the given Reader
	 * 
	 * @param r
	 * @return the digest as a string
	 */
	public String getDigestAsString(Reader r) throws DigestException {
		if (md == null) {
			throw new DigestException(ex);
		}

		char[] chars = toArrayFromReader(r);

		return getDigestAsString(convertToBytes(chars));
	}

	/**
	 * Convert char array to byte array
	 * 
	 * @param chars
	 * @return byte array
	 */
	private byte[] convertToBytes(char[] chars) {
		return new String(chars).getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Reads the reader into a char array, then resets the reader.
	 * 
	 * @param r
	 * @return the chars read from the reader
	 */
	private char[] toArrayFromReader(Reader r) throws DigestException {

		char[] buf = new char[4096];
		CharArrayWriter w = new CharArrayWriter();

		try {
			// The mark must hold the whole content; a BufferedReader allocates its limit, so it is
			// bounded, and a longer content fails on reset.
			boolean resettable = r.markSupported();
			if (resettable) {
				r.mark(READER_MARK_LIMIT);
			}
			int length = r.read(buf);

			while (length != -1) {
				w.write(buf, 0, length);
				length = r.read(buf);
			}
			// Resetting lets the caller read the reader again from the mark. A reader without mark
			// support is left at its end.
			if (resettable) {
				r.reset();
			}

		} catch (IOException e) {
			logger.error(e);
			throw new DigestException(e);
		}

		return w.toCharArray();
	}

	/**
	 * Generates a digest for the passed in byte array
	 * 
	 * @param meg
	 * @return the digest as a string
	 */
	public String getDigestAsString(byte[] meg) throws DigestException {
		if (md == null) {
			throw new DigestException(ex);
		}

		// MessageDigest.digest resets its state after each call, so one instance can be reused for
		// repeated calls.
		byte[] dg = md.digest(meg);
		StringBuffer buf = new StringBuffer();
		byte b;
		for (int i = 0; i < dg.length; i++) {
			b = dg[i];
			// Each byte becomes two lowercase hex digits, so an MD5 gives 32 characters. For
			// example, 0x0a is padded to "0a", and -1 is masked to 255, giving "ff".
			if (b >= 0 && b < 16) {
				buf.append("0" + Integer.toHexString((int) b));
			} else {
				buf.append(Integer.toHexString((int) b & 0xff));
			}
		}
		return buf.toString();
	}
}
