package com.dalmeto.unifi.services.merge;

/**
 * What UCDNode's parse found for one element: its name, where its content starts and ends, and
 * the index just past its end tag.
 */
class UCDNodeEvent {
	String name;
	int contentStart;
	int contentEnd;
	int endIndex;

	UCDNodeEvent(String name, int contentEnd, int endIndex) {
		this.name = name;
		this.contentEnd = contentEnd;
		this.endIndex = endIndex;
	}
}
