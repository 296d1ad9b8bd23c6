package com.dalmeto.unifi.services.util.compression;

/**
 * A symbol with the number of times it occurs, ordered by PriorityQueue on that number.
 */
class PairElement {
    int freq;
    Object symbol;

    PairElement(Object symbol, int freq) {
        this.symbol = symbol;
        this.freq = freq;
    }
}
