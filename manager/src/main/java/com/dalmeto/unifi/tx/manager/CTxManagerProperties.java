/*
 * Reads the facade's settings from the TxManager bundle; CFacadeDataCleanup takes sessionTimeout
 * from it.
 */
package com.dalmeto.unifi.tx.manager;

import com.dalmeto.unifi.tx.util.ITxRxBaseProperties;

/**
 * The facade's settings: the bundle "TxManager".
 */
public class CTxManagerProperties extends ITxRxBaseProperties {

	private static final String PROPFILENAME = "TxManager";

	public CTxManagerProperties() {
		super(PROPFILENAME);
	}
}
