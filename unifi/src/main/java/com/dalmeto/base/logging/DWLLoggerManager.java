/*
 * Hands each caller a fresh IDWLLogger wrapper over the java.util.logging logger of the requested
 * name, or of the class name for the Class form. Errors go out at SEVERE and finer messages at
 * FINER.
 */
package com.dalmeto.base.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands out IDWLLogger instances that write through java.util.logging.
 */
public class DWLLoggerManager
{
	public static IDWLLogger getLogger(Class aClass)
	{
		return getLogger(aClass.getName());
	}

	public static IDWLLogger getLogger(String name)
	{
		final Logger logger = Logger.getLogger(name);
		return new IDWLLogger()
		{
			public void error(Object message)
			{
				// A Throwable is logged with its stack trace, its own text as the message; any
				// other value, null included, is logged as the text String.valueOf gives.
				if (message instanceof Throwable)
					logger.log(Level.SEVERE, String.valueOf(message), (Throwable) message);
				else
					logger.severe(String.valueOf(message));
			}

			public void finer(String message)
			{
				logger.finer(message);
			}
		};
	}
}
