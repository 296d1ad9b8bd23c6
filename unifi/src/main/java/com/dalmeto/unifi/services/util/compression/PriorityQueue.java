/*
 * Insert places each element by a linear scan on freq, so removeMin can take the lowest from index
 * 0.
 */
package com.dalmeto.unifi.services.util.compression;

import java.util.Vector;

/**
 * Vector of PairElement objects kept in ascending order of frequency.
 */

class PriorityQueue extends Vector {

    public PriorityQueue() {

    }

    public void insert(PairElement elem) {
        int i = 0;
        // Stops at the first equal or higher freq, so a tie goes in front: [2,5] plus a new 5
        // gives [2,new 5,5].
        while ( i < size() && ((PairElement)elementAt(i)).freq < elem.freq) {
            i++;
        }
        insertElementAt(elem, i);
    }

    public PairElement removeMin() {
        if (size() > 0) {
            PairElement result = (PairElement)firstElement();
            removeElementAt(0);
            return result;
        } else {
            return null;
        }
    }
}
