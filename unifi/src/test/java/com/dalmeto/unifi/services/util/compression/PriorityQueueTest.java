/*
 * Checks that PriorityQueue hands out PairElement entries lowest frequency first, whatever the
 * insertion order, and returns null once it is empty.
 */
package com.dalmeto.unifi.services.util.compression;

import static org.junit.Assert.*;

import org.junit.Test;

public class PriorityQueueTest {

	@Test
	public void elementsLeaveByFrequency() {
		PriorityQueue queue = new PriorityQueue();
		queue.insert(new PairElement("c", 5));
		queue.insert(new PairElement("a", 1));
		queue.insert(new PairElement("b", 4));
		queue.insert(new PairElement("d", 3));
		// The frequencies go in as 5, 1, 4, 3 and come out as 1, 3, 4, 5.
		assertEquals("a", queue.removeMin().symbol);
		assertEquals("d", queue.removeMin().symbol);
		assertEquals("b", queue.removeMin().symbol);
		assertEquals("c", queue.removeMin().symbol);
		assertNull(queue.removeMin());
	}
}
