/*
 * Represents an eight-valued filter code, 0 to 7, held in an unsigned byte, with a name for every
 * value including four reserved ones. Each constructor, whether from an int, a name, XML element
 * text or a bit list, and each set method validate against this set and throw
 * IllegalArgumentException on anything else. toString and encodeXML produce the name, and the
 * Element constructor maps that text back to the same number.
 */
package org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Text;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

public class MotoSgtinFilterValue extends UnsignedByte implements LLRPEnumeration {
	public static final int All_Others = 0;
	public static final int Retail_Consumer_Trade_Item = 1;
	public static final int Standard_Trade_Item_Grouping = 2;
	public static final int Single_Shipping_Or_Consumer_Trade_Item = 3;
	/**
	 * Reserved values are full members: isValidName and getName accept them, so 5 encodes as
	 * "Reserved5" and decodes back to 5.
	 */
	public static final int Reserved4 = 4;
	public static final int Reserved5 = 5;
	public static final int Reserved6 = 6;
	public static final int Reserved7 = 7;

	public MotoSgtinFilterValue(int value) {
		super(value);
		final Logger logger = Logger.getLogger(MotoSgtinFilterValue.class);
		if (!isValidValue(value))
			throw new IllegalArgumentException("Value not allowed");
	}

	/**
	 * The match is exact and case-sensitive, so "reserved4" fails even though getValue alone would
	 * give 4.
	 */
	public MotoSgtinFilterValue(String name) {
		final Logger logger = Logger.getLogger(MotoSgtinFilterValue.class);
		if (isValidName(name))
			value = getValue(name);
		else
			throw new IllegalArgumentException("Name not allowed");
	}

	public MotoSgtinFilterValue(Element element) {
		this(element.getText());
	}

	/**
	 * The value is decoded by decodeBinary before validation, so any decoded byte above 7, such as
	 * 8, is read and then rejected.
	 */
	public MotoSgtinFilterValue(LLRPBitList llrpBitList){
		final Logger logger = Logger.getLogger(MotoSgtinFilterValue.class);
		decodeBinary(llrpBitList);
		if (!isValidValue(new Integer(toInteger())))
			throw new IllegalArgumentException("Value not allowed");
	}

	public static int length(){
		return UnsignedByte.length();
	}

	public Content encodeXML(String tagName, Namespace namespace) {
		Element e = new Element(tagName, namespace);
		e.setContent(new Text(toString()));
		return e;
	}

	/**
	 * Numbers outside 0 to 7 give the empty string instead of throwing.
	 */
	public final String getName(int value) {
		if (value == 0)
			return "All_Others";
		else if (1 == value)
			return "Retail_Consumer_Trade_Item";
		else if (2 == value)
			return "Standard_Trade_Item_Grouping";
		else if (3 == value)
			return "Single_Shipping_Or_Consumer_Trade_Item";
		else if (4 == value)
			return "Reserved4";
		else if (5 == value)
			return "Reserved5";
		else if (6 == value)
			return "Reserved6";
		else if (7 == value)
			return "Reserved7";
		else
			return "";
	}

	/**
	 * Case is ignored and unknown names give -1, but the constructor and set call this only after
	 * isValidName.
	 */
	public final int getValue(String name) {
		if (name.equalsIgnoreCase("All_Others"))
			return 0;
		else if (name.equalsIgnoreCase("Retail_Consumer_Trade_Item"))
			return 1;
		else if (name.equalsIgnoreCase("Standard_Trade_Item_Grouping"))
			return 2;
		else if (name.equalsIgnoreCase("Single_Shipping_Or_Consumer_Trade_Item"))
			return 3;
		else if (name.equalsIgnoreCase("Reserved4"))
			return 4;
		else if (name.equalsIgnoreCase("Reserved5"))
			return 5;
		else if (name.equalsIgnoreCase("Reserved6"))
			return 6;
		else if (name.equalsIgnoreCase("Reserved7"))
			return 7;
		else
			return -1;
	}

	public boolean isValidName(String value) {
		if (value.equals("All_Others"))
			return true;
		if (value.equals("Retail_Consumer_Trade_Item"))
			return true;
		if (value.equals("Standard_Trade_Item_Grouping"))
			return true;
		if (value.equals("Single_Shipping_Or_Consumer_Trade_Item"))
			return true;
		if (value.equals("Reserved4"))
			return true;
		if (value.equals("Reserved5"))
			return true;
		if (value.equals("Reserved6"))
			return true;
		if (value.equals("Reserved7"))
			return true;
		return false;
	}

	/**
	 * Accepts exactly the range 0 to 7; -1, 8 and larger fall to the default and are refused.
	 */
	public boolean isValidValue(int value) {
		switch (value) {
		case 0:
			return true;
		case 1:
			return true;
		case 2:
			return true;
		case 3:
			return true;
		case 4:
			return true;
		case 5:
			return true;
		case 6:
			return true;
		case 7:
			return true;
		default:
			return false;
		}
	}

	public final void set(int value) {
		if (isValidValue(value))
			this.value = value;
		else
			throw new IllegalArgumentException("value not allowed");
	}

	/**
	 * The name is validated before lookup, so the -1 from getValue is never stored here.
	 */
	public final void set(String name) {
		if (isValidName(name))
			this.value = getValue(name);
		else
			throw new IllegalArgumentException("name not allowed");
	}

	public String toString() {
		return getName(toInteger());
	}
}
