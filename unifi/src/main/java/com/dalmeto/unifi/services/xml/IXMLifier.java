/*
 * Declares a service whose setters take a top-level label, a prefix and an object, or whose init
 * takes the object, and whose getXml and getXmlNoCR return strings.
 */
package com.dalmeto.unifi.services.xml;

import com.dalmeto.unifi.services.IService;

public interface IXMLifier extends  IService  {

    public static final String copyright = "Licensed Materials -- Property of Sample Vendor\n(c) Copyright Sample Vendor 2007, 2014\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    public void setTopLevel(String aTLLabel);
    public void setPrefix(String aPrefixLabel);
    public void setObject(Object aObject);
    public String getXmlNoCR();
    public String getXml();

    public void init(Object aObject);

}
