package com.dalmeto.unifi.tx.manager;

import com.dalmeto.unifi.tx.exception.ITxRxException;

/**
 * Response handler of a message standard ("<standard>_response"): the reply of an XML transaction
 * goes through it. This base keeps the reply as it is; a subclass overrides processResponse.
 */
public class CTxBaseResponseHandler extends CTxAbstractResponseHandler {

	protected Object processResponse(Object request, Object response) throws ITxRxException {
		return response;
	}
}
