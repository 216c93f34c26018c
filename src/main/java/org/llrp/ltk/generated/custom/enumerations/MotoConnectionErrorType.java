/*
 * Holds one unsigned byte that may only be 0 or 1, the two error codes declared below, and
 * converts it between number, exact constant name, bit list and XML element. Constructors and set
 * methods throw IllegalArgumentException for anything else. encodeXML writes the name from
 * toString so that the Element constructor can read it back.
 */
package org.llrp.ltk.generated.custom.enumerations;

import org.llrp.ltk.types.LLRPBitList;

public class MotoConnectionErrorType extends
		org.llrp.ltk.types.UnsignedByte implements
		org.llrp.ltk.types.LLRPEnumeration {

	/* A logger for this class. */
	private final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(MotoConnectionErrorType.class );

   //valid values 
    public final static int Unknown_error = 0;
    public final static int Region_Not_Configured_error = 1;
    
	public MotoConnectionErrorType(LLRPBitList  list) {
		super();
	    decodeBinary(list);
	    // Checked after decodeBinary so that toInteger sees the decoded byte; any byte from 2 up
	    // is refused.
	    if (!isValidValue(this.toInteger()))
	      throw new IllegalArgumentException("Value not allowed");
		
	}
	
	public MotoConnectionErrorType(int value){
		super(value);
		if (!isValidValue(value))
		      throw new IllegalArgumentException("Value not allowed");		
	}

	public MotoConnectionErrorType(org.jdom.Element element) {
		this(element.getText());

	}
	
	public MotoConnectionErrorType(String name) {
		super();
	    // isValidName compares exactly, so "unknown_error" is refused even though getValue would
	    // match it to 0.
	    if (!isValidName(name)) {
		      throw new IllegalArgumentException("Name not allowed");
	    }
	    this.value = getValue(name);
	}

	
	
	
	//returns string corresponding to value
	public final String getName(int value) {
		  if (Unknown_error == value)
		      return "Unknown_error";
		   if (Region_Not_Configured_error == value)
			      return "Region_Not_Configured_error";


		  // Any number other than 0 or 1 yields an empty string.
		  return "";
		}

	//returns value corresponding to string
    public final int getValue(String name) {
	  if (name.equalsIgnoreCase("Unknown_error"))
	      return Unknown_error;
	   if (name.equalsIgnoreCase("Region_Not_Configured_error"))
		      return Region_Not_Configured_error;

    // -1 is returned for no match; the callers in this class have already rejected such names.
    return -1;
    }

	//Checks if value is a valid name
	public boolean isValidName(String name) {
	  if (name.equals("Unknown_error"))
	    return true;
	  if (name.equals("Region_Not_Configured_error"))
		    return true;

	  return false;
	}
	
	//Checks if value is a valid value
	public boolean isValidValue(final int value) {
	  switch(value){
	  	case Unknown_error:
	  	case Region_Not_Configured_error:
	  		return true;
	  		default: return false;
	  }
	}

	//Sets value
	public final void set(final int value) {
		if (!isValidValue(value)) {
		    throw new IllegalArgumentException("value not allowed");
		}
		// Only 0 or 1 can be stored through this method.
		this.value = value ;
	}

	//Sets value (uses the value for the string)
	public final void set(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");
		}
		this.value = getValue(name) ;
	}

	
	@Override
	public String toString() {
	    return getName(toInteger());
	}

	public static int length() {
		return org.llrp.ltk.types.UnsignedByte.length();
	}

	public org.jdom.Content encodeXML(String name, org.jdom.Namespace namespace) {
		org.jdom.Element element = new org.jdom.Element(name, namespace);
		element.setContent(new org.jdom.Text(toString()));
		return element;
	}


}
