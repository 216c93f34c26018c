/*
 * Holds one unsigned byte limited to the six result codes 0 to 5 declared below, and converts it
 * between number, constant name, bit list and XML element. Each constructor and both set methods
 * validate first and throw IllegalArgumentException instead of storing an unlisted code. toString
 * maps the stored number to its name through getName, and encodeXML writes that name as element
 * text. The Element constructor feeds such text back through the String constructor, so output of
 * encodeXML can be parsed again.
 */
package org.llrp.ltk.generated.custom.enumerations;

import org.llrp.ltk.types.LLRPBitList;

public class MotoC1G2RecommissionOpSpecResultType extends
		org.llrp.ltk.types.UnsignedByte implements
		org.llrp.ltk.types.LLRPEnumeration {

	/* A logger for this class. */
	private final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(MotoC1G2RecommissionOpSpecResultType.class );

	
    /**
     * The codes are contiguous from 0 to 5, which is exactly the set isValidValue accepts.
     */
    public final static int Success = 0;
    public final static int Zero_Kill_Password_Error = 1;
    public final static int Insufficient_Power = 2;
    public final static int Nonspecific_Tag_Error = 3;
    public final static int No_Response_From_Tag = 4;
    public final static int Nonspecific_Reader_Error = 5;
    	  
	public MotoC1G2RecommissionOpSpecResultType(LLRPBitList  list) {
		super();
	    decodeBinary(list);
	    // This check must follow decodeBinary, because toInteger reads the value that decoding
	    // stored; a decoded byte of 6 or more throws here.
	    if (!isValidValue(this.toInteger()))
	      throw new IllegalArgumentException("Value not allowed");
		
	}
	
	public MotoC1G2RecommissionOpSpecResultType(int value){
		super(value);
		if (!isValidValue(value))
		      throw new IllegalArgumentException("Value not allowed");		
	}

	public MotoC1G2RecommissionOpSpecResultType(org.jdom.Element element) {
		// The text goes through the String constructor, so it must equal a constant name exactly,
		// case and whitespace included.
		this(element.getText());

	}
	
	public MotoC1G2RecommissionOpSpecResultType(String name) {
		super();
	    // isValidName compares case-sensitively while getValue ignores case, so "success" is
	    // refused here even though getValue would give 0; checking first also keeps getValue's -1
	    // from being stored.
	    if (!isValidName(name)) {
		      throw new IllegalArgumentException("Name not allowed");
	    }
	    this.value = getValue(name);
	}

	
	
	
	//returns string corresponding to value
	public final String getName(int value) {
		  if (Success == value)
		      return "Success";
		   if (Zero_Kill_Password_Error == value)
			      return "Zero_Kill_Password_Error";
		   if (Insufficient_Power == value)
			      return "Insufficient_Power";
		   if (Nonspecific_Tag_Error == value)
			      return "Nonspecific_Tag_Error";
		   if (No_Response_From_Tag == value)
			      return "No_Response_From_Tag";
		   if (Nonspecific_Reader_Error == value)
			      return "Nonspecific_Reader_Error";


		  // Any number outside 0 to 5 yields an empty string rather than an exception.
		  return "";
		}

	//returns value corresponding to string
    public final int getValue(String name) {
	  if (name.equalsIgnoreCase("Success"))
	      return Success;
	   if (name.equalsIgnoreCase("Zero_Kill_Password_Error"))
		      return Zero_Kill_Password_Error;
	   if (name.equalsIgnoreCase("Insufficient_Power"))
		      return Insufficient_Power;
	   if (name.equalsIgnoreCase("Nonspecific_Tag_Error"))
		      return Nonspecific_Tag_Error;
	   if (name.equalsIgnoreCase("No_Response_From_Tag"))
		      return No_Response_From_Tag;
	   if (name.equalsIgnoreCase("Nonspecific_Reader_Error"))
		      return Nonspecific_Reader_Error;
	 
    // -1 means no name matched; the String constructor and set(String) check isValidName first and
    // so never store it.
    return -1;
    }

	//Checks if value is a valid name
	public boolean isValidName(String name) {
	  if (name.equals("Success"))
	    return true;
	  if (name.equals("Zero_Kill_Password_Error"))
		    return true;
	  if (name.equals("Insufficient_Power"))
		    return true;
	  if (name.equals("Nonspecific_Tag_Error"))
		    return true;
	  if (name.equals("No_Response_From_Tag"))
		    return true;
	  if (name.equals("Nonspecific_Reader_Error"))
		    return true;
        
	  return false;
	}
	
	//Checks if value is a valid value
	public boolean isValidValue(final int value) {
	  switch(value){
	  	case Success:
	  	case Zero_Kill_Password_Error:
	  	case Insufficient_Power:
	  	case Nonspecific_Tag_Error:
	  	case No_Response_From_Tag:
	  	case Nonspecific_Reader_Error:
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
		// The element holds the name, not the number: a stored 2 is written as Insufficient_Power.
		element.setContent(new org.jdom.Text(toString()));
		return element;
	}


}
