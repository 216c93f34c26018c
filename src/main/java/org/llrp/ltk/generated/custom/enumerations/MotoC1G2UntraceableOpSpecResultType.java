/*
 * Holds one unsigned byte limited to the five result codes 0 to 4 declared below, converting
 * between number, exact constant name, bit list and XML element. Input of every kind is checked
 * with isValidValue or isValidName and refused with IllegalArgumentException when unlisted, while
 * toString and encodeXML turn the stored number back into its name. Names repeat those in
 * MotoC1G2RecommissionOpSpecResultType but with other numbers: Insufficient_Power is 1 here and 2
 * there, so the two types cannot share raw codes.
 */
package org.llrp.ltk.generated.custom.enumerations;

import org.llrp.ltk.types.LLRPBitList;

public class MotoC1G2UntraceableOpSpecResultType extends
		org.llrp.ltk.types.UnsignedByte implements
		org.llrp.ltk.types.LLRPEnumeration {

	/* A logger for this class. */
	private final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(MotoC1G2UntraceableOpSpecResultType.class );

	   //valid values 
    public final static int Success = 0;
    public final static int Insufficient_Power = 1;
    public final static int Nonspecific_Tag_Error = 2;
    public final static int No_Response_From_Tag = 3;
    public final static int Nonspecific_Reader_Error = 4;
    
    
    public MotoC1G2UntraceableOpSpecResultType(LLRPBitList  list) {
		super();
	    decodeBinary(list);
	    // After decoding, a byte of 5 or more is refused because only 0 to 4 are listed.
	    if (!isValidValue(this.toInteger()))
	      throw new IllegalArgumentException("Value not allowed");
		
	}
	
	public MotoC1G2UntraceableOpSpecResultType(int value){
		super(value);
		if (!isValidValue(value))
		      throw new IllegalArgumentException("Value not allowed");		
	}

	public MotoC1G2UntraceableOpSpecResultType(org.jdom.Element element) {
		// The element text is treated as a name and must match a constant exactly, with the same
		// case.
		this(element.getText());

	}
	
	public MotoC1G2UntraceableOpSpecResultType(String name) {
		super();
	    if (!isValidName(name)) {
		      throw new IllegalArgumentException("Name not allowed");
	    }
	    this.value = getValue(name);
	}

	
	
	
	//returns string corresponding to value
	public final String getName(int value) {
		  if (Success == value)
		      return "Success";
		   if (Insufficient_Power == value)
			      return "Insufficient_Power";
		   if (Nonspecific_Tag_Error == value)
			      return "Nonspecific_Tag_Error";
		   if (No_Response_From_Tag == value)
			      return "No_Response_From_Tag";
		   if (Nonspecific_Reader_Error == value)
			      return "Nonspecific_Reader_Error";


		  // A number outside 0 to 4 maps to an empty string rather than throwing.
		  return "";
		}

	//returns value corresponding to string
    public final int getValue(String name) {
	  if (name.equalsIgnoreCase("Success"))
	      return Success;
	   if (name.equalsIgnoreCase("Insufficient_Power"))
		      return Insufficient_Power;
	   if (name.equalsIgnoreCase("Nonspecific_Tag_Error"))
		      return Nonspecific_Tag_Error;
	   if (name.equalsIgnoreCase("No_Response_From_Tag"))
		      return No_Response_From_Tag;
	   if (name.equalsIgnoreCase("Nonspecific_Reader_Error"))
		      return Nonspecific_Reader_Error;

    // -1 stands for no match; set(String) and the String constructor reject such names before
    // calling this.
    return -1;
    }

	//Checks if value is a valid name
	public boolean isValidName(String name) {
	  if (name.equals("Success"))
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
		// getValue ignores case but isValidName above does not, so only exact spellings such as
		// No_Response_From_Tag reach this line, giving 3.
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
		// A stored 3 is written as the text No_Response_From_Tag.
		element.setContent(new org.jdom.Text(toString()));
		return element;
	}

}
