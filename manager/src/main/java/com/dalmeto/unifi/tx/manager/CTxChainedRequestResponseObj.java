package com.dalmeto.unifi.tx.manager;

import java.io.Serializable;

/**
 * A request with its response, handed to a response handler, and the pair that came before it
 * for the same token.
 */
public class CTxChainedRequestResponseObj implements Serializable {

	private final Object request;
	private Object response;
	private final CTxChainedRequestResponseObj previous;

	public CTxChainedRequestResponseObj(Object request, Object response, CTxChainedRequestResponseObj previous) {
		this.request = request;
		this.response = response;
		this.previous = previous;
	}

	public Object getRequestObject() {
		return request;
	}

	public void setResponse(Object response) {
		this.response = response;
	}

	public Object getResponse() {
		return response;
	}

	public Object getResponseObject() {
		return response;
	}

	/**
	 * 0 when the response is a String, 1 for any other object.
	 */
	public int getType() {
		return (response instanceof String) ? 0 : 1;
	}
}
