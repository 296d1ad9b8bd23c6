package com.dalmeto.unifi.example;

import com.dalmeto.unifi.tx.businessproxy.CBaseProxy;
import com.dalmeto.unifi.tx.exception.BusinessProxyException;
import com.dalmeto.unifi.tx.util.ITxRxXMLParser;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * The application's business proxy for the "total" transaction: adds up the Amount elements of
 * the request and answers with their sum.
 */
public class SampleProxy extends CBaseProxy {

	public void init() {
	}

	protected String executeTx(String strMsg) throws BusinessProxyException {
		try {
			ITxRxXMLParser parser = new ITxRxXMLParser(strMsg);
			Vector amounts = parser.getRepeatingXMLForPH("UnifiTx.TxRequest.Amount");
			BigDecimal total = BigDecimal.ZERO;
			for (int i = 0; amounts != null && i < amounts.size(); i++) {
				total = total.add(new BigDecimal(((String) amounts.get(i)).trim()));
			}
			return "<UnifiTx><TxHeader>" + parser.getXMLForPH("UnifiTx.TxHeader")
					+ "</TxHeader><TxResponse><Total>" + total + "</Total></TxResponse></UnifiTx>";
		} catch (Exception e) {
			throw new BusinessProxyException("total failed", e);
		}
	}
}
