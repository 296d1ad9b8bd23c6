/*
 * Builds numeric keys from the current time plus a realm number padded to a set width, and
 * separately hands out hex string keys from static state shared by every instance. computeKey
 * feeds getLongKey and getBigDecimalKey and reads realm and realmLength. The setters keep those
 * two values within their bounds. createUniqueKey uses only the static prefix and counter, guarded
 * by one lock.
 */
package com.dalmeto.unifi.services.util;

import com.dalmeto.base.logging.DWLLoggerManager;
import com.dalmeto.base.logging.IDWLLogger;

import java.math.BigDecimal;
import java.util.Date;

public class Sequence implements Cloneable {
	
	public static final String copyright =
		"Licensed Materials -- Property of Example Vendor\n"
			+ "(c) Copyright Example Vendor 2002, 2014\n"
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Vendor.";
    private int realm;
  
    private int minRealm = 1;
    private int maxRealm = 99999;
    private int realmLength = 5;

    //Variables for createUniqueKey method
    private static final String HOST_ID = Integer.toString(new Object().hashCode(), 16);
    private static final short MAX_INTERVAL = 1000;
    private static final long INTERVAL = 1L;
    private static final Object mutex = new Object();
    private static long lastTime = System.currentTimeMillis();
    private static short count = 1;
    private static String prefix = HOST_ID + Long.toString(lastTime, 16);

    //DWLLogging
    private static final IDWLLogger logger = DWLLoggerManager.getLogger(Sequence.class);
    
    /**
     * Stores the realm as given, without the range check that setRealm applies.
     */
    public Sequence(int i_realm) {
        realm = i_realm;
    }
    
    /**
     * A negative minimum becomes 0, and realm keeps its default of 0 until setRealm is called.
     */
    public Sequence(int i_minRealm, int i_maxRealm, int i_realmLength) {
        if (i_minRealm >= 0) {
            minRealm = i_minRealm;
        } else {
            minRealm = 0;
        }
        maxRealm = i_maxRealm;
        realmLength = i_realmLength;
    }
    
    public Sequence(Sequence i_sequence) {
        setRealm(i_sequence.getRealm());
        setMinRealm(i_sequence.getMinRealm());
        setMaxRealm(i_sequence.getMaxRealm());
        setRealmLength(i_sequence.getRealmLength());
    }

    public Object clone() {
        Sequence sequence;
        // Bounds are set before setRealm so the range check uses the copied bounds rather than the
        // defaults.
        sequence = new Sequence(getMinRealm(), getMaxRealm(), getRealmLength());
        sequence.setRealm(getRealm());
        return(sequence);
    }
    
    private String computeKey() {
        String keypart1;
        String keypart2;
        
        Date d1 = new Date();
        long l = d1.getTime();
        // Millisecond time less a fixed offset forms the leading digits.
        l = l - 788400000000L;
        keypart1 = String.valueOf(l);        
        keypart2 = new String();
        
        for (int i = 0; i < realmLength; i++) {
            keypart2 = keypart2 + "0";
        }
        keypart2 = keypart2 + realm;
        // Keeps the last realmLength digits: at length 5, realm 42 gives "00042" and realm 123456
        // gives "23456", while length 0 gives an empty part.
        keypart2 = keypart2.substring(keypart2.length() - realmLength, keypart2.length());
        Date d2 = new Date();
        // Spins until the clock passes the millisecond that was read, so the next call from this
        // thread starts from a later time.
        while (d1.getTime() == d2.getTime())
        {
          d2 = new Date();
        }
        d2 = new Date();
        
        return(keypart1 + keypart2);
    }
    
    public boolean equals(Sequence i_sequence) {
        if (getRealm() == i_sequence.getRealm()
        && getMinRealm() == i_sequence.getMinRealm()
        && getMaxRealm() == i_sequence.getMaxRealm()
        && getRealmLength() == i_sequence.getRealmLength()) {
            return(true);
        }
        return(false);
    }
    
    public BigDecimal getBigDecimalKey() {
        return(new BigDecimal(computeKey()));
        
    }
    
    public Long getLongKey() {
        return(new Long(computeKey()));
        		
    }
    
    public int getMaxRealm() {
        return(maxRealm);
    }

    public int getMinRealm() {
        return(minRealm);
    }

    public int getRealm() {
        return(realm);
    }
    
    public int getRealmLength() {
        return(realmLength);
    }

    public void setMaxRealm(int i_maxRealm) {
        maxRealm = i_maxRealm;
    }
    
    public void setMinRealm(int i_minRealm) {
        minRealm = i_minRealm;
    }
    
    public void setRealm(int i_realm) {
        // Out-of-range values become 0; with the default bounds, 100000 is stored as 0.
        if (i_realm < minRealm || i_realm > maxRealm) {
            realm = 0;
        } else {
            realm = i_realm;
        }
    }

    public void setRealmLength(int i_realmLength) {
        if (i_realmLength >= 0) {
            realmLength = i_realmLength;
        } else {
            realmLength = 0;
        }
    }

    public String toString() {
        String s = new String();
        // Joins realm, min, max and length with dots, as in "42.1.99999.5".
        s = getRealm() + "." + getMinRealm() + "." + getMaxRealm() + "." + getRealmLength();
        return s;
    }
    
    public String createUniqueKey() {
        synchronized (mutex) {
            
            // If the number of sequence keys requested for the current interval
            // has been exceeded, wait for a new interval.
            if ( count == MAX_INTERVAL ) {
                boolean timeHasIncremented = false;
                while ( !timeHasIncremented ) {
                    long curTime = System.currentTimeMillis();
                    // Counts 1 through 999 share one time part; at 1000 it sleeps 1 ms at a time,
                    // also after an interrupt, until the clock reaches lastTime + 1.
                    if ( curTime < lastTime + INTERVAL ) {
                        try {
                            Thread.sleep(INTERVAL);
                        } catch (InterruptedException e) {
                               // suppress and sleep again
                               logger.error(e);
                        }
                    } else {
                        // Use the next interval starting the new count at 1.
                        lastTime = curTime;
                        count = 1;
                        timeHasIncremented = true;
                        // The prefix is rebuilt from the new time so the restarted count sits
                        // under a new time part.
                        prefix = HOST_ID + Long.toString(lastTime, 16);
                    }
                }
            }
                
            // Appends count in hex before incrementing it, so count 255 adds "ff".
            return prefix + Integer.toString(count++, 16);
        }            
    }

}
