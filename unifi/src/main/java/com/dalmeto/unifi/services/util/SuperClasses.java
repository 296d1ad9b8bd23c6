package com.dalmeto.unifi.services.util;

import java.util.NoSuchElementException;

/**
 * Walks a class's superclass chain through hasMoreElements, nextElement and reset.
 */
public class SuperClasses {
	
	 public static final String copyright =
	    "Licensed Materials -- Property of Example Vendor\n"
	        + "(c) Copyright Example Vendor 2007, 2014\n"
	        + "US Government Users Restricted Rights - "
	        + "Use, duplication or disclosure restricted by GSA ADP Schedule "
	        + "Contract with Example Vendor.";


Class originalClass;
Class tempClass;
Object originalObject;

public SuperClasses(Class d) 
   {
   originalClass = d;
   tempClass = originalClass;
   }
   
/**
 * o must be non-null.
 */
public SuperClasses(Object o) 
   {
   originalObject = o;
   originalClass = originalObject.getClass();
   tempClass = originalClass;
   }

   /**
    * Determines whether the origional class or object extends the given
    * class or interface.
    * Note: a class does not <i>implement</i> itself.
    * @param c Class
    * @return boolean
    */
public boolean contains(Class c)
   {
   // An interface never contains anything, not even itself.
   if(originalClass.isInterface())
      {
      return false;
      }

   if(c.isInterface())
      {
      return implementsInterface(c);
      }

   if(c == Object.class) return true; //All objects contain Object.class

   Class d = originalClass;
   while(d != Object.class)
      {
      // Classes match by name, so same-named classes from different loaders count as equal.
      if(d.getName().equals(c.getName())) return true;
      d = d.getSuperclass();
      }
   return false;
   }

   //Starts with the immediate superclass--never includes the class
//its self and never includes an interface
public boolean hasMoreElements()
   {
   if(tempClass == Object.class || tempClass.isInterface()) return false;
   return true;
   }

/**
 * Only checks interfaces declared directly on originalClass, not those inherited from superclasses
 * or superinterfaces.
 */
public boolean implementsInterface(Class c)
   {
   Class[] cc = originalClass.getInterfaces();
   for( int i = 0; i < cc.length; i++)
      {
      if(cc[i] == c) return true;
      }
   return false;
   }


   //Will always return tempClass and increment tempClass.
   //Starts with the immediate superclass--never includes the class
   //its self and never includes an interface.
public Object nextElement()
   {
   if(tempClass == Object.class || tempClass.isInterface()) throw new NoSuchElementException();
   // For ArrayList this yields AbstractList, then AbstractCollection, then Object.
   tempClass = tempClass.getSuperclass();
   return tempClass;
   }

   //sets tempClass back to so that it returns to the pre-iterator state.
public void reset()
   {
   tempClass = originalClass;
   }
}
