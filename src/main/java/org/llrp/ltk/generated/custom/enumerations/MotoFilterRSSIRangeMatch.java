/*
 * Holds one unsigned byte limited to the four range-match codes 0 to 3 declared below, converting
 * between number, exact constant name, bit list and XML element. Constructors and set methods
 * throw IllegalArgumentException for unlisted numbers or names. toString, used by encodeXML, turns
 * the stored number back into its name, which the Element constructor accepts in turn.
 */
package org.llrp.ltk.generated.custom.enumerations;

import org.llrp.ltk.types.LLRPBitList;

public class MotoFilterRSSIRangeMatch extends
		org.llrp.ltk.types.UnsignedByte implements
		org.llrp.ltk.types.LLRPEnumeration {

	/* A logger for this class. */
	private final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(MotoFilterRSSIRangeMatch.class );

   //valid values 
    public final static int Within_Range = 0;
    /**
     * With Within_Range at 0, the codes run contiguously from 0 to 3.
     */
    public final static int Outside_Range = 1;
    public final static int Greater_Than_Lower_Limit = 2;
    public final static int Lower_Than_Upper_Limit = 3;
    
	public MotoFilterRSSIRangeMatch(LLRPBitList  list) {
		super();
	    decodeBinary(list);
	    // The range check follows decodeBinary since toInteger reads the decoded byte; a 4 throws
	    // here.
	    if (!isValidValue(this.toInteger()))
	      throw new IllegalArgumentException("Value not allowed");
		
	}
	
	public MotoFilterRSSIRangeMatch(int value){
		super(value);
		if (!isValidValue(value))
		      throw new IllegalArgumentException("Value not allowed");		
	}

	public MotoFilterRSSIRangeMatch(org.jdom.Element element) {
		// Text such as "Outside_Range" is accepted; "outside_range" or a padded string fails the
		// exact name check.
		this(element.getText());

	}
	
	public MotoFilterRSSIRangeMatch(String name) {
		super();
	    if (!isValidName(name)) {
		      throw new IllegalArgumentException("Name not allowed");
	    }
	    this.value = getValue(name);
	}

	
	
	
	//returns string corresponding to value
	public final String getName(int value) {
		  if (Within_Range == value)
		      return "Within_Range";
		   if (Outside_Range == value)
			      return "Outside_Range";
		   if (Greater_Than_Lower_Limit == value)
			      return "Greater_Than_Lower_Limit";
		   if (Lower_Than_Upper_Limit == value)
			      return "Lower_Than_Upper_Limit";


		  // Numbers beyond 0 to 3 produce an empty string, not an exception.
		  return "";
		}

	//returns value corresponding to string
    public final int getValue(String name) {
	  // Names match ignoring case here, e.g. "lower_than_upper_limit" gives 3, though isValidName
	  // would refuse that spelling.
	  if (name.equalsIgnoreCase("Within_Range"))
	      return Within_Range;
	   if (name.equalsIgnoreCase("Outside_Range"))
		      return Outside_Range;
	   if (name.equalsIgnoreCase("Greater_Than_Lower_Limit"))
		      return Greater_Than_Lower_Limit;
	   if (name.equalsIgnoreCase("Lower_Than_Upper_Limit"))
		      return Lower_Than_Upper_Limit;

    // -1 marks an unknown name and is kept out of the value field by the isValidName checks before
    // each call.
    return -1;
    }

	//Checks if value is a valid name
	public boolean isValidName(String name) {
	  if (name.equals("Within_Range"))
	    return true;
	  if (name.equals("Outside_Range"))
		    return true;
	  if (name.equals("Greater_Than_Lower_Limit"))
		    return true;
	  if (name.equals("Lower_Than_Upper_Limit"))
		    return true;

	  return false;
	}
	
	//Checks if value is a valid value
	public boolean isValidValue(final int value) {
	  switch(value){
	  	case Within_Range:
	  	case Outside_Range:
	  	case Greater_Than_Lower_Limit:
	  	case Lower_Than_Upper_Limit:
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
		// A stored 2 becomes the text Greater_Than_Lower_Limit.
		element.setContent(new org.jdom.Text(toString()));
		return element;
	}


}
