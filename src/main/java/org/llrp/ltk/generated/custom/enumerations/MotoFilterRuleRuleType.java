/*
 * Holds one unsigned byte restricted to the three rule types 0 to 2 declared below, and converts
 * it between number, exact constant name, bit list and XML element. Every constructor and set
 * method validates before storing and throws IllegalArgumentException otherwise. encodeXML writes
 * the toString name so that the Element constructor can parse it back.
 */
package org.llrp.ltk.generated.custom.enumerations;

import org.llrp.ltk.types.LLRPBitList;

public class MotoFilterRuleRuleType extends
		org.llrp.ltk.types.UnsignedByte implements
		org.llrp.ltk.types.LLRPEnumeration {

	/* A logger for this class. */
	private final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(MotoFilterRuleRuleType.class );

  //valid values 
    public final static int Inclusive = 0;
    public final static int Exclusive = 1;
    /**
     * Continue is 2, the highest listed code, so any byte from 3 up is invalid.
     */
    public final static int Continue = 2;

    
    
    
	
	
	public MotoFilterRuleRuleType(LLRPBitList  list) {
		super();
	    decodeBinary(list);
	    // Validation follows decodeBinary because toInteger reads the decoded value.
	    if (!isValidValue(this.toInteger()))
	      throw new IllegalArgumentException("Value not allowed");
		
	}
	
	public MotoFilterRuleRuleType(int value){
		super(value);
		if (!isValidValue(value))
		      throw new IllegalArgumentException("Value not allowed");		
	}

	public MotoFilterRuleRuleType(org.jdom.Element element) {
		this(element.getText());

	}
	
	public MotoFilterRuleRuleType(String name) {
		super();
	    // Case matters here: "Inclusive" is accepted and "inclusive" throws, even though getValue
	    // ignores case.
	    if (!isValidName(name)) {
		      throw new IllegalArgumentException("Name not allowed");
	    }
	    this.value = getValue(name);
	}

	
	
	
	//returns string corresponding to value
	public final String getName(int value) {
		  if (Inclusive == value)
		      return "Inclusive";
		   if (Exclusive == value)
			      return "Exclusive";
		   if (Continue == value)
			      return "Continue";


		  // Numbers outside 0 to 2 give an empty string.
		  return "";
		}

	//returns value corresponding to string
    public final int getValue(String name) {
	  if (name.equalsIgnoreCase("Inclusive"))
	      return Inclusive;
	   if (name.equalsIgnoreCase("Exclusive"))
		      return Exclusive;
	   if (name.equalsIgnoreCase("Continue"))
		      return Continue;

    // -1 means no name matched; callers here check isValidName first, so it is never stored.
    return -1;
    }

	//Checks if value is a valid name
	public boolean isValidName(String name) {
	  if (name.equals("Inclusive"))
	    return true;
	  if (name.equals("Exclusive"))
		    return true;
	  if (name.equals("Continue"))
		    return true;

	  return false;
	}
	
	//Checks if value is a valid value
	public boolean isValidValue(final int value) {
	  switch(value){
	  	case Inclusive:
	  	case Exclusive:
	  	case Continue:
	  		return true;
	  		default: return false;
	  }
	}

	//Sets value
	public final void set(final int value) {
		if (!isValidValue(value)) {
		    throw new IllegalArgumentException("value not allowed");
		}
		this.value = value ;
	}

	//Sets value (uses the value for the string)
	public final void set(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");
		}
		// Runs only after the exact-name check, so for example "Exclusive" stores 1.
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
