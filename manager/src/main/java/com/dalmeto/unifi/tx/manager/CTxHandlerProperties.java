package com.dalmeto.unifi.tx.manager;

import com.dalmeto.unifi.tx.util.ITxRxBaseProperties;

/**
 * The handler's settings: the bundle "TxHandler", or a per-application bundle such as
 * "<app>BPLookup". A bundle that cannot be found throws MissingResourceException.
 */
public class CTxHandlerProperties extends ITxRxBaseProperties {

	private static final String PROPFILENAME = "TxHandler";

	public CTxHandlerProperties() {
		this(PROPFILENAME);
	}

	public CTxHandlerProperties(String propFile) {
		super(propFile);
	}
}
