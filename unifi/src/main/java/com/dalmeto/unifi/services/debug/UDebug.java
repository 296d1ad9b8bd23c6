package com.dalmeto.unifi.services.debug;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.IResetService;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler;
import com.dalmeto.unifi.services.objpooling.IThreadSafe;

import java.util.Iterator;
import java.util.Vector;

/**
 * Debug service that buffers debug messages and writes them to standard output.
 */

public class UDebug implements IDebug, IThreadSafe, IResetService  {

	public static final String copyright = 
	    "Licensed Materials -- Property of Example Corp\n" +
	    "(c) Copyright Example Corp. 2007, 2014\n"   + 
	    "US Government Users Restricted Rights - "    + 
	    "Use, duplication or disclosure restricted by "  + 
	    "GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Messages with a level above this are dropped. It stays 0 until init() runs and returns to 0
	 * on reset().
	 */
	private int  m_nDebugLevel = 0;		// Debugging level.
	/**
	 * Buffer size that triggers a flush. At 0 or 1, every kept message is printed at once.
	 */
	private int  m_nFlushLevel = 0;		// Flush level.
	/**
	 * Null until init() succeeds, and null again after reset().
	 */
	private Vector  m_vctInfo = null;		// Information buffer.
    private static final IDWLLogger logger = DWLLoggerManager.getLogger(UDebug.class);

	public UDebug () {}

	/**
	 * Adds debug information to the local buffer.
	 * @param   nLevel		The debugging level.
	 * @param   strParam1	The id of the object being debugged.
	 * @param   strParam2	The debug message.
	 */
	public synchronized void debug(int nLevel, String strParam1,
							  	   String strParam2)
	{
		int  nSize = 0;

		try
		{
			if ( nLevel <= m_nDebugLevel )
			{
				// Add the information to the end of the vector.
				m_vctInfo.add(Thread.currentThread().getName() + ":" +
								strParam1 + ":" + strParam2);

				// If we are now at the max number of debug entries,
				// flush.
				nSize = m_vctInfo.size();
				// Checked after adding. With a flush level of 3, the third kept message prints all
				// three and empties the buffer. flush() is also synchronized on this object, so
				// calling it while holding the lock re-enters it.
				if ( nSize >= m_nFlushLevel ) flush();
			}
		}
		catch (Exception ex)
		{
			// Failures are logged and passed to the exception handler service. They are never
			// rethrown to the caller.
			logger.error(ex);
			IExceptionHandler m_exceptionHandler = (IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			m_exceptionHandler.handleException(this + "", this.getClass().getName(), "debug()", ex);
		}
	}

	/**
	 * Flush the contents of the local buffer.
	 */
	public synchronized void flush() {
		Iterator  m_iterStrEle = null;	// Used to iterate the information.
		int  m_iSize = 0;
		int i = 0;

		try
		{
			if (m_vctInfo != null)
			{	
				m_iSize = m_vctInfo.size();
				m_iterStrEle = m_vctInfo.iterator();
				i = 0;
				// The header is printed only when there is something to print. Numbering restarts
				// at 1 on each flush, e.g. "1 main:obj:a", then "2 main:obj:b".
				if ( m_iSize > 0 )
				{
					//output header
					System.out.println("Writing Debug Information");
				}
				while ( m_iterStrEle.hasNext() )
				{
					i++;
					System.out.print(i);
					System.out.println(" " + (String)m_iterStrEle.next());
				}

				// Remove all of the elements.
				m_vctInfo.removeAllElements();    
			}
		} 
		catch (Exception ex)
		{
			logger.error(ex);
			IExceptionHandler m_exceptionHandler = (IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			m_exceptionHandler.handleException(this + "", this.getClass().getName(), "flush()", ex);
		}
	}

	/**
	 *  implements the initialization Interface
	 */
	public void init() {

		// Load the debugging and flush levels.
		try
		{
			Integer nTemp=null;
			nTemp = new Integer((String) ServiceLocator.getInstance().getConfigurationManager().getProperty(
					"debug.level"));
			m_nDebugLevel = nTemp.intValue();
			nTemp = new Integer((String) ServiceLocator.getInstance().getConfigurationManager().getProperty(
					"debug.flush"));
			m_nFlushLevel = nTemp.intValue();
			// Created only after both properties parse, with the flush level as initial capacity.
			// A non-numeric or missing property, or a negative flush level, throws before this
			// assignment completes and is handled below.
			m_vctInfo = new Vector(m_nFlushLevel);
		}
		catch (Exception ex)
		{
			logger.error(ex);
			IExceptionHandler m_exceptionHandler = (IExceptionHandler) ServiceLocator.getInstance().getService("com.dalmeto.unifi.services.exceptionhandling.IExceptionHandler");
			m_exceptionHandler.handleException(this + "", this.getClass().getName(),
			"init()", ex );
		}
		
	}
	
    /**
     * Resets the state of this object to its initial state
     */
    public void reset() {
      // Returns to the state before init(). init() must run again before any message is kept.
      m_nDebugLevel = 0;
      m_nFlushLevel = 0;
      m_vctInfo = null;
    }	

}
