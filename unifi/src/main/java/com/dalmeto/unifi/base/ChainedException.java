package com.dalmeto.unifi.base;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Checked exception whose cause, if any, is kept by standard Throwable chaining, so getCause and
 * printStackTrace see it.
 */
public class ChainedException extends java.lang.Exception {

	public static final String copyright = "Licensed Materials -- Property of Examplesoft\n"
			+ "(c) Copyright Examplesoft 2007, 2014\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	/**
	 * Default constructor for ChainedException
	 */
	public ChainedException() {
	}

	/**
	 * Constructor with errMessage param for ChainedException
	 * 
	 * @param errMessage
	 */
	public ChainedException(String errMessage) {
		super(errMessage);
	}

	/**
	 * Constructor with errMessage and aCause
	 * 
	 * @param errMessage
	 * @param aCause
	 */
	public ChainedException(String errMessage, Throwable aCause) {
		super(errMessage, aCause);
	}

	/**
	 * Alternative constructor for ChainedException
	 * 
	 * @param errMessage
	 * @param aCause
	 */
	public ChainedException(String errMessage, Exception aCause) {
		// This overload is chosen over the Throwable one whenever the cause is statically an
		// Exception. Both pass the cause to the same superclass constructor.
		super(errMessage, aCause);
	}

	/**
	 * Constructor with the aCause param
	 * 
	 * @param aCause
	 */
	public ChainedException(Throwable aCause) {
		super(aCause);
	}

	/**
	 * Get the causing exception as a standard <code>Exception</code>.  This
	 * will be <code>null</code> if the causing exception was actually a
	 * <code>Error</code> not an <code>Exception</code>.
	 * @return Exception the causing exception.
	 *
	 */
	public Exception getCauseAsException() {
		Exception e = null;

		try {
			// The cast fails when the cause is an Error or another non-Exception Throwable. That
			// case is logged and null is returned. A missing cause casts without error and also
			// gives null.
			e = (Exception) getCause();
		} catch (ClassCastException ex)
                {
                    logger.error(ex);
                }

		return e;
	}

	/**
	 * Get the stack trace generated when this exception was instantiated as a String.
	 * @return the stack trace
	 *
	 */
	public String getStackTraceAsString() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Throwable prints the chained cause as well, so the string includes the cause's trace
		// after this one.
		printStackTrace(pw);
		return sw.toString();
	}
        
        private static final IDWLLogger logger = DWLLoggerManager.getLogger(ChainedException.class);

}
