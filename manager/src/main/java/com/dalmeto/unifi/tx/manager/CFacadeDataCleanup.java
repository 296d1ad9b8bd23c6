package com.dalmeto.unifi.tx.manager;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Drops the per-token settings (transactive, logging) of tokens that have been idle for longer
 * than "sessionTimeout" milliseconds of the TxManager bundle, 30 minutes when it is not set.
 * It checks once each timeout and runs as long as the facade lives.
 */
public class CFacadeDataCleanup extends Thread {

	private static final String TIMEOUT_PROP = "sessionTimeout";
	private static final long DEFAULT_TIMEOUT = 30 * 60 * 1000L;

	private final CTxRxFacade facade;
	private long timeout = DEFAULT_TIMEOUT;

	public CFacadeDataCleanup(CTxRxFacade facade) {
		this.facade = facade;
		setDaemon(true);
		String strTimeout = new CTxManagerProperties().getPropertyName(TIMEOUT_PROP);
		if (strTimeout != null && !strTimeout.equals("")) {
			timeout = Long.parseLong(strTimeout.trim());
		}
	}

	public void run() {
		while (true) {
			try {
				sleep(timeout);
			} catch (InterruptedException e) {
				// keep running: the facade has no way to stop this thread
			}
			long idleSince = System.currentTimeMillis() - timeout;
			HashMap sessions = facade.getSessionsMap();
			Map copy;
			synchronized (sessions) {
				copy = new HashMap(sessions);
			}
			for (Iterator it = copy.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (((Timestamp) entry.getValue()).getTime() < idleSince) {
					Object token = entry.getKey();
					facade.removeFromSessionMap(token);
					facade.removeFromLoggingMap(token);
					facade.removeFromTransactiveMap(token);
				}
			}
		}
	}
}
