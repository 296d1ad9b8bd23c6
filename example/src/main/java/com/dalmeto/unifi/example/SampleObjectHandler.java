package com.dalmeto.unifi.example;

import com.dalmeto.unifi.services.IService;
import com.dalmeto.unifi.tx.ITxRx;

/**
 * The application's handler of text object messages (any CharSequence): answers with the
 * number of words in the text.
 */
public class SampleObjectHandler implements ITxRx, IService {

	public void init() {
	}

	public Object processTx(String strToken, Object msgObj) {
		String text = msgObj.toString().trim();
		return "words: " + (text.isEmpty() ? 0 : text.split("\\s+").length);
	}

	public Object processTx(String strToken, String xmlTx) {
		return processTx(strToken, (Object) xmlTx);
	}

	public String getSecurityToken(String xmlID) {
		return null;
	}

	public String processCtrl(String strToken, String xmlCtrl) {
		return null;
	}

	public String processInq(String strToken, String xmlInquiry) {
		return null;
	}
}
