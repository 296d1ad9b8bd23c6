/*
 * Checked exception for the business proxies; CBaseProxy.execute(String) builds one from the
 * ExecuteStringException code and the caught cause, and passes it to the exception handler
 * service.
 */
package com.dalmeto.unifi.tx.exception;

import com.dalmeto.unifi.base.ChainedException;

public class BusinessProxyException extends ChainedException {
    
    public static final String copyright = "Licensed Materials -- Property of Example Corp.\n(c) Copyright Example Corp. 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    public BusinessProxyException(){
        super();
    }
    
    public BusinessProxyException(String inString){
        super(inString);
    }
    
    /**
     * The message-plus-cause form is the one CBaseProxy uses.
     */
    public BusinessProxyException(String inString,Throwable inThrowable){
        super(inString,inThrowable);
    }
    
    public BusinessProxyException(Throwable inThrowable) {
        super(inThrowable);
    }
}
