/*
 * Wraps an unsigned byte that may hold only the twelve codes 0 to 11, each tied to a fixed name by
 * the constants below. Every constructor and setter checks its input with isValidValue or
 * isValidName and throws IllegalArgumentException, so an unlisted code is never kept. getName and
 * getValue translate between code and name, so encodeXML writes the name as element text and the
 * Element constructor reads that same text back.
 */
package org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

public class MotoGeneralRequestCapabilitiesRequestedData extends UnsignedByte	implements LLRPEnumeration {

	private Logger logger = Logger.getLogger(MotoGeneralRequestCapabilitiesRequestedData.class);
	public static final int All = 0;
	public static final int General_Capabilities = 1;
	public static final int Autonomous_Mode_Capabilities = 2;
	public static final int Tag_Events_Generation_Capabilities = 3;
	public static final int Filtering_Capabilities = 4;
	public static final int Persistence_Capabilities = 5;
	public static final int C1G2_Capabilities = 6;
	public static final int Tag_Locating_Capabilities = 7;
	public static final int Radio_DutyCycle_Capabilities = 8;
	public static final int Versions_Capabilities = 9;
	public static final int Advanced_Capabilities = 10;
	public static final int Max_Custom_Capabilities = 11;



	/**
	 * Java requires the super call first, so the value is stored before it is checked. A code such
	 * as 12 then throws, and the object is never handed out.
	 */
	public MotoGeneralRequestCapabilitiesRequestedData(int value) {
		super(value);

		if (!isValidValue(value))
			throw new IllegalArgumentException("Value not allowed");
	}

	/**
	 * isValidName compares with exact case, so "all" is rejected here even though getValue would
	 * map it to 0. A null name throws NullPointerException from the comparison.
	 */
	public MotoGeneralRequestCapabilitiesRequestedData(String name) {

		if (!isValidName(name))
			throw new IllegalArgumentException("Name not allowed");
		this.value = getValue(name);
	}

	/**
	 * The inherited decodeBinary fills the value from the bit list first; only then can the
	 * decoded code be checked, so a byte of 12 or more throws.
	 */
	public MotoGeneralRequestCapabilitiesRequestedData(LLRPBitList list) {

		decodeBinary(list);
		if (!isValidValue(new Integer(this.toInteger())))
			throw new IllegalArgumentException("Value not allowed");
	}

	/**
	 * The text from getText is taken as a name, not a number, and is not trimmed, so text such as
	 * "7" or " All " is rejected. This mirrors what encodeXML writes.
	 */
	public MotoGeneralRequestCapabilitiesRequestedData(Element element) {
		this(element.getText());
	}

	public static int length() {
		return UnsignedByte.length();
	}

	/**
	 * Any code outside 0 to 11 gives the empty string rather than an exception; for example,
	 * getName(3) gives Tag_Events_Generation_Capabilities.
	 */
	public final String getName(final int value) {
		if (value==0) return "All";
		if (1 == value) return "General_Capabilities";
		if (2 == value) return "Autonomous_Mode_Capabilities";
		if (3 == value) return "Tag_Events_Generation_Capabilities";
		if (4 == value) return "Filtering_Capabilities";
		if (5 == value) return "Persistence_Capabilities";
		if (6 == value) return "C1G2_Capabilities";
		if (7 == value) return "Tag_Locating_Capabilities";
		if (8 == value) return "Radio_DutyCycle_Capabilities";
		if (9 == value) return "Versions_Capabilities";
		if (10 == value) return "Advanced_Capabilities";
		if (11 == value) return "Max_Custom_Capabilities";
		return "";
	}

	/**
	 * Unlike isValidName, this ignores case, and it returns -1 for an unknown name; for example,
	 * "c1g2_capabilities" gives 6. Callers here check the name first, so -1 never reaches the
	 * value field.
	 */
	public final int getValue(final String name) {
		if (name.equalsIgnoreCase("All"))
			return 0;
		if (name.equalsIgnoreCase("General_Capabilities"))
			return 1;
			if (name.equalsIgnoreCase("Autonomous_Mode_Capabilities"))
				return 2;
				if (name.equalsIgnoreCase("Tag_Events_Generation_Capabilities"))
					return 3;
		if (name.equalsIgnoreCase("Filtering_Capabilities"))
			return 4;
			if (name.equalsIgnoreCase("Persistence_Capabilities"))
				return 5;
				if (name.equalsIgnoreCase("C1G2_Capabilities"))
					return 6;
		if (name.equalsIgnoreCase("Tag_Locating_Capabilities"))
			return 7;
			if (name.equalsIgnoreCase("Radio_DutyCycle_Capabilities"))
				return 8;
				if (name.equalsIgnoreCase("Versions_Capabilities"))
					return 9;
		if (name.equalsIgnoreCase("Advanced_Capabilities"))
			return 10;
			if (name.equalsIgnoreCase("Max_Custom_Capabilities"))
				return 11;
		return -1;
	}

	public boolean isValidName(final String name) {
		if (name.equals("All"))
			return true;
		if (name.equals("General_Capabilities"))
			return true;
		if (name.equals("Autonomous_Mode_Capabilities"))
			return true;
		if (name.equals("Tag_Events_Generation_Capabilities"))
			return true;
		if (name.equals("Filtering_Capabilities"))
			return true;
		if (name.equals("Persistence_Capabilities"))
			return true;
		if (name.equals("C1G2_Capabilities"))
			return true;
		if (name.equals("Tag_Locating_Capabilities"))
			return true;
		if (name.equals("Radio_DutyCycle_Capabilities"))
			return true;
		if (name.equals("Versions_Capabilities"))
			return true;
		if (name.equals("Advanced_Capabilities"))
			return true;
		if (name.equals("Max_Custom_Capabilities"))
			return true;
		return false;
	}

	public boolean isValidValue(final int value) {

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
		case 8:
			return true;
		case 9:
			return true;
		case 10:
			return true;
		case 11:
			return true;
		default:
			return false;
		}
	}

	public final void set(final int value) {
		if (!isValidValue(value))
			throw new IllegalArgumentException("value not allowed");
		else {
			this.value = value;
		}
	}

	/**
	 * The exact-case check runs before getValue, so the stored code is always one of 0 to 11, and
	 * a rejected name leaves the old value in place.
	 */
	public final void set(final String name) {
		if (!isValidName(name))
			throw new IllegalArgumentException("name not allowed");
		else {
			this.value = getValue(name);
		}
	}

	public String toString() {
		return getName(this.toInteger());
	}

	/**
	 * For code 4 this builds an element named fieldname in the given namespace whose only content
	 * is the text Filtering_Capabilities.
	 */
	public Content encodeXML(final String fieldname, final Namespace namespace) {
		org.jdom.Element element = new org.jdom.Element(fieldname, namespace);
		element.setContent(new org.jdom.Text(this.toString()));
		return element;
	}
}
