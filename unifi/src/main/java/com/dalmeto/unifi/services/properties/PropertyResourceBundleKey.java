package com.dalmeto.unifi.services.properties;

import java.util.Locale;

/**
 * A class used to store information about a given ResourceBundle.  An object of this class can be used
 * as a key component into a map in order to obtain the corresponding resource bundle object.
 */
public class PropertyResourceBundleKey {

public static final String copyright = "Licensed Materials -- Property of Contoso Ltd\n"
        + "(c) Copyright Contoso Ltd 2008, 2014\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.";

	private String baseName = null;
	private Locale locale = null;
	private ClassLoader loader = null;

    /**
     * Constructs a new instance of <code>PropertyResourceBundleKey</code>.
     * @param base String
     * @param loc Locale
     * @param classLoader ClassLoader
     */
    PropertyResourceBundleKey(String base,Locale loc,ClassLoader classLoader) {
		baseName = base;
		locale = loc;
		loader = classLoader;
	}

	/**
	 * Compares the <code>PropertyResourceBundleKey</code> object with the specified <code>Object</code> for equality.
	 * Returns <code>true</code> if and only if the specified <code>Object</code> is also a <code>PropertyResourceBundleKey</code>
	 * representing the same properties resource bundle as this object
	 * @param o Object
	 * @return boolean
	 */
	public boolean equals(Object o) {
		if (!(o instanceof PropertyResourceBundleKey)) {
			return false;
		}
		PropertyResourceBundleKey other = (PropertyResourceBundleKey)o;
		if (locale == null) {
			if (other.locale != null) {
				return false;
			}
		} else {
			if (other.locale == null) {
				return false;
			} else if (locale.equals(other.locale) == false) {
				return false;
			}
		}
		if (loader == null) {
			if (other.loader != null) {
				return false;
			}
		} else {
			if (other.loader == null) {
				return false;
			} else if (loader.equals(other.loader) == false) {
				return false;
			}
		}
		return baseName.equals(other.baseName);
	}

    /**
     * Returns a hash code value for this PropertyResourceBundleKey object.
     * @return int
     */
    public int hashCode() {
		int retVal = 0;

		if (baseName != null) {
			retVal |= baseName.hashCode();
		}
		if (locale != null) {
			retVal |= locale.hashCode();
		}
		if (loader != null) {
			retVal |= loader.hashCode();
		}

		return retVal;
	}

}
