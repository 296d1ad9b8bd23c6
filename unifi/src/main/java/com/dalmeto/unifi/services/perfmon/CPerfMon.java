/*
 * Buffers timestamped start and stop entries in memory and writes them in numbered batches to the
 * logger at finer level. init reads the recording threshold and batch size from configuration and
 * creates the buffer, so it must run before start or stop. reset clears both settings and the
 * buffer. start and stop record an entry only when its level is at or below the threshold, and
 * call flush once the buffer holds the batch size.
 */
package com.dalmeto.unifi.services.perfmon;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;
import com.dalmeto.unifi.services.IResetService;
import com.dalmeto.unifi.services.ServiceLocator;
import com.dalmeto.unifi.services.objpooling.IThreadSafe;

import java.util.Iterator;
import java.util.Vector;

/**
 * This class provides the implementation for IPerfMon
 * 
 */
public class CPerfMon implements IPerfMon, IThreadSafe, IResetService {
	public static final String copyright = "Licensed Materials -- Property of Acme\n" + //$NON-NLS-1$
		"(c) Copyright Acme Ltd. 2007, 2014\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	private static IDWLLogger logger =
		DWLLoggerManager.getLogger("com.dalmeto.unifi.services.perfmon.CPerfMon"); //$NON-NLS-1$
	/**
	 * Highest level that is recorded. With the default 0, only calls at level 0 or below are kept.
	 */
	private int nPerfMonLevel = 0;
	/**
	 * Entry count that triggers a flush. At 0 or below, every recorded entry is flushed at once.
	 */
	private int nFlushLevel = 0;
	private Vector vctInfo = null;

	/**
	 * @see IPerfMon#flush()
	 */
	@Override
	public synchronized void flush() {
		try {
			int m_iSize = vctInfo.size();
			Iterator iterator = vctInfo.iterator();
			int i = 0;
			// The header and footer are written only when there was something to log.
			if (m_iSize > 0)
				logger.finer(
					Thread.currentThread().getName()
						+ ":"
						+ "Performance Monitor -- Started"); //$NON-NLS-1$ //$NON-NLS-2$


			while (iterator.hasNext()) {
				i++;

				logger.finer(i + " " + (String) iterator.next()); //$NON-NLS-1$

			}
			iterator = null;

			vctInfo = null;
			// A fresh buffer replaces the flushed one, with room beyond the flush threshold.
			vctInfo = new Vector(nFlushLevel + 100);
			if (m_iSize > 0)
				logger.finer(
					Thread.currentThread().getName()
						+ ":"
						+ "Performance Monitor -- Stopped"); //$NON-NLS-1$ //$NON-NLS-2$

		} catch (Exception e) {
			logger.error(e);
		}
	}
	/**
	 * @see IPerfMon#start(int, String, String)
	 */
	@Override
	public synchronized void start(
		int i_nLevel,
		String i_strObjId,
		String i_strMsg) {
		try {
			if (i_nLevel <= nPerfMonLevel) {
				long time = System.currentTimeMillis();
				// An entry reads like "main:123 -- Start: order.save", with the current time in
				// milliseconds after the thread name.
				vctInfo.add(
					Thread.currentThread().getName()
						+ ":"
						+ (new Long(time)).toString()
						+ " -- Start: "
						+ i_strObjId
						+ "."
						+ i_strMsg); //$NON-NLS-1$

				//Flush the information
				int nSize = vctInfo.size();

				// For example, with perfmon.flush set to 3, the third recorded entry triggers a
				// flush and the buffer starts over empty.
				if (nSize >= nFlushLevel) {
					flush();
				}

			}

		} catch (Exception e) {
			logger.error(e);
		}

	}
	/**
	 * @see IPerfMon#stop(int, String, String)
	 */
	@Override
	public synchronized void stop(
		int i_nLevel,
		String i_strObjId,
		String i_strMsg) {
		//Flush the information
		int nSize = 0;

		try {
			if (i_nLevel <= nPerfMonLevel) {
				long time = System.currentTimeMillis();
				vctInfo.add(
					Thread.currentThread().getName()
						+ ":"
						+ (new Long(time)).toString()
						+ " -- Stop:  "
						+ i_strObjId
						+ "."
						+ i_strMsg); //$NON-NLS-1$

				nSize = vctInfo.size();

				if (nSize >= nFlushLevel) {
					flush();
				}

			}

		} catch (Exception e) {
			logger.error(e);
		}
	}
	/**
	 * @see IService#init()
	 */
	@Override
	public void init() {
		try {

			// The property must be a decimal string. A missing or non-numeric value throws, is
			// logged, and leaves this field and the later ones unchanged.
			Integer nTemp =
				new Integer(
					(String) ServiceLocator
						.getInstance()
						.getConfigurationManager()
						.getProperty("perfmon.level")); //$NON-NLS-1$
			nPerfMonLevel = nTemp.intValue();

			nTemp =
				new Integer(
					(String) ServiceLocator
						.getInstance()
						.getConfigurationManager()
						.getProperty("perfmon.flush")); //$NON-NLS-1$
			nFlushLevel = nTemp.intValue();

			vctInfo = new Vector(nFlushLevel + 100);
			DWLLoggerManager.getLogger("com.dalmeto.unifi.services.init");	//$NON-NLS-1$

		} catch (Exception e) {
			logger.error(e);
		}

	}

	@Override
	public void reset() {
		// After reset, init has to run again before entries can be recorded, because the buffer is
		// gone.
		nPerfMonLevel = 0;
		nFlushLevel = 0;
		vctInfo = null;
	}

}
