package com.dalmeto.unifi.tx.manager;

import com.dalmeto.unifi.services.IService;
import com.dalmeto.unifi.tx.ITxRx;
import com.dalmeto.unifi.tx.exception.ITxRxException;

/**
 * Base of the handlers that rework a response before it goes back to the caller. The facade hands
 * processTx a CTxChainedRequestResponseObj and takes the same object back with its response set
 * to what processResponse made of it.
 */
public abstract class CTxAbstractResponseHandler implements ITxRx, IService {

	/**
	 * Takes the request and the response the handler gave for it, and returns the response to
	 * send back.
	 */
	protected abstract Object processResponse(Object request, Object response) throws ITxRxException;

	public void init() throws Exception {
	}

	public Object processTx(String strToken, Object msgObj) throws ITxRxException {
		CTxChainedRequestResponseObj reqResp = (CTxChainedRequestResponseObj) msgObj;
		reqResp.setResponse(processResponse(reqResp.getRequestObject(), reqResp.getResponseObject()));
		return reqResp;
	}

	public Object processTx(String strToken, String xmlTx) throws ITxRxException {
		return processResponse(null, xmlTx);
	}

	public String getSecurityToken(String xmlID) throws ITxRxException {
		return null;
	}

	public String processCtrl(String strToken, String xmlCtrl) throws ITxRxException {
		return null;
	}

	public String processInq(String strToken, String xmlInquiry) throws ITxRxException {
		return null;
	}
}
