/*
 * Holds one unsigned byte limited to the seven operation codes 1 to 7 declared below, and converts
 * it between number, constant name, bit list and XML element. Constructors and set methods reject
 * anything else with IllegalArgumentException, using isValidValue for numbers and the
 * case-sensitive isValidName for names. Output goes through toString, which looks the name up with
 * getName, and encodeXML places that name in an element. Reading an element back runs its text
 * through the String constructor, so the two directions agree.
 */
package org.llrp.ltk.generated.custom.enumerations;

import org.llrp.ltk.types.LLRPBitList;

public class MotoC1G2RecommissionOperation extends
		org.llrp.ltk.types.UnsignedByte implements
		org.llrp.ltk.types.LLRPEnumeration {

	/* A logger for this class. */
	private final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(MotoC1G2RecommissionOperation.class );

	   //valid values 
    public final static int Undo_And_Disable_Block_Permalock = 1;
    /**
     * The list starts at 1 and has no code 0, so a decoded zero byte, new
     * MotoC1G2RecommissionOperation(0) or set(0) all throw.
     */
    public final static int Disable_User_Memory = 2;
    public final static int Disable_User_Memory_2ndOption = 3;
    public final static int Undo_Lock_And_Make_Passwords_Unreadable = 4;
    public final static int Undo_And_Disable_Block_Permalock_And_Undo_Lock_And_Make_Passwords_Unreadable = 5;
    public final static int Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable = 6;
    public final static int Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable_2ndOption = 7;
    
    
	public MotoC1G2RecommissionOperation(LLRPBitList  list) {
		super();
	    decodeBinary(list);
	    // Validation runs after decodeBinary because toInteger reports the decoded value; a byte
	    // of 0, or of 8 and above, fails.
	    if (!isValidValue(this.toInteger()))
	      throw new IllegalArgumentException("Value not allowed");
		
	}
	
	public MotoC1G2RecommissionOperation(int value){
		super(value);
		if (!isValidValue(value))
		      throw new IllegalArgumentException("Value not allowed");		
	}

	public MotoC1G2RecommissionOperation(org.jdom.Element element) {
		// Element text must be a constant name spelled exactly as declared; a number such as "3"
		// is not accepted as text.
		this(element.getText());

	}
	
	public MotoC1G2RecommissionOperation(String name) {
		super();
	    // A null name fails here with a NullPointerException from String.equals before any value
	    // is set.
	    if (!isValidName(name)) {
		      throw new IllegalArgumentException("Name not allowed");
	    }
	    this.value = getValue(name);
	}

	
	
	
	//returns string corresponding to value
	public final String getName(int value) {
		  if (Undo_And_Disable_Block_Permalock == value)
		      return "Undo_And_Disable_Block_Permalock";
		   if (Disable_User_Memory == value)
			      return "Disable_User_Memory";
		   if (Disable_User_Memory_2ndOption == value)
			      return "Disable_User_Memory_2ndOption";
		   if (Undo_Lock_And_Make_Passwords_Unreadable == value)
			      return "Undo_Lock_And_Make_Passwords_Unreadable";
		   if (Undo_And_Disable_Block_Permalock_And_Undo_Lock_And_Make_Passwords_Unreadable == value)
			      return "Undo_And_Disable_Block_Permalock_And_Undo_Lock_And_Make_Passwords_Unreadable";
		   if (Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable == value)
			      return "Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable";
		   if (Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable_2ndOption == value)
			      return "Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable_2ndOption";


		  // Numbers outside 1 to 7, including 0, map to an empty string.
		  return "";
		}

	//returns value corresponding to string
    public final int getValue(String name) {
	  // Matching ignores case, so "disable_user_memory" gives 2, but the String constructor and
	  // set(String) reject that spelling earlier through isValidName.
	  if (name.equalsIgnoreCase("Undo_And_Disable_Block_Permalock"))
	      return Undo_And_Disable_Block_Permalock;
	   if (name.equalsIgnoreCase("Disable_User_Memory"))
		      return Disable_User_Memory;
	   if (name.equalsIgnoreCase("Disable_User_Memory_2ndOption"))
		      return Disable_User_Memory_2ndOption;
	   if (name.equalsIgnoreCase("Undo_Lock_And_Make_Passwords_Unreadable"))
		      return Undo_Lock_And_Make_Passwords_Unreadable;
	   if (name.equalsIgnoreCase("Undo_And_Disable_Block_Permalock_And_Undo_Lock_And_Make_Passwords_Unreadable"))
		      return Undo_And_Disable_Block_Permalock_And_Undo_Lock_And_Make_Passwords_Unreadable;
	   if (name.equalsIgnoreCase("Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable"))
		      return Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable;
	   if (name.equalsIgnoreCase("Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable_2ndOption"))
		      return Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable_2ndOption;

    // -1 marks no match and cannot be stored by this class's callers, which check the name first.
    return -1;
    }

	//Checks if value is a valid name
	public boolean isValidName(String name) {
	  if (name.equals("Undo_And_Disable_Block_Permalock"))
	    return true;
	  if (name.equals("Disable_User_Memory"))
		    return true;
	  if (name.equals("Disable_User_Memory_2ndOption"))
		    return true;
	  if (name.equals("Undo_Lock_And_Make_Passwords_Unreadable"))
		    return true;
	  if (name.equals("Undo_And_Disable_Block_Permalock_And_Undo_Lock_And_Make_Passwords_Unreadable"))
		    return true;
	  if (name.equals("Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable"))
		    return true;
	  if (name.equals("Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable_2ndOption"))
		    return true;

	  return false;
	}
	
	//Checks if value is a valid value
	public boolean isValidValue(final int value) {
	  switch(value){
	  	// Seven labels fall through to one return, covering exactly 1 to 7.
	  	case Undo_And_Disable_Block_Permalock:
	  	case Disable_User_Memory:
	  	case Disable_User_Memory_2ndOption:
	  	case Undo_Lock_And_Make_Passwords_Unreadable:
	  	case Undo_And_Disable_Block_Permalock_And_Undo_Lock_And_Make_Passwords_Unreadable:
	  	case Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable:
	  	case Disable_User_Memory_And_Undo_Lock_And_Make_Passwords_Unreadable_2ndOption:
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
		// The name check comes before getValue so the -1 fallback never reaches the value field.
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");
		}
		this.value = getValue(name) ;
	}

	
	@Override
	public String toString() {
	    // Returns the constant name for the stored number, e.g. 5 gives
	    // Undo_And_Disable_Block_Permalock_And_Undo_Lock_And_Make_Passwords_Unreadable.
	    return getName(toInteger());
	}

	public static int length() {
		return org.llrp.ltk.types.UnsignedByte.length();
	}

	public org.jdom.Content encodeXML(String name, org.jdom.Namespace namespace) {
		org.jdom.Element element = new org.jdom.Element(name, namespace);
		// The element's text is the name from toString, which the Element constructor accepts back
		// unchanged.
		element.setContent(new org.jdom.Text(toString()));
		return element;
	}


}
