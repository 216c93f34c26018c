/*
 * Holds an unsigned byte limited to seven operation result codes, from 0 Success to 6
 * Tag_Memory_Locked_Error. These are the five codes of MotoNXPOpSpecResultType plus two tag memory
 * errors. Constructors and both set methods validate with isValidValue or isValidName and throw
 * IllegalArgumentException on anything else. getName and getValue translate codes and names, so
 * toString and encodeXML emit the name and the Element constructor reads it.
 */
package org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

public class MotoOpSpecResultType extends UnsignedByte	implements LLRPEnumeration {

	private Logger logger = Logger.getLogger(MotoOpSpecResultType.class);
	public static final int Success = 0;
	public static final int Insufficient_Power = 1;
	public static final int Nonspecific_Tag_Error = 2;
	public static final int No_Response_From_Tag = 3;
	public static final int Nonspecific_Reader_Error = 4;
	public static final int Tag_Memory_Overrun_Error = 5;
	public static final int Tag_Memory_Locked_Error = 6;



	/**
	 * Because super must run first, the code is stored before it is checked. A code of 7 then
	 * throws, and no object is returned.
	 */
	public MotoOpSpecResultType(int value) {
		super(value);

		if (!isValidValue(value))
			throw new IllegalArgumentException("Value not allowed");
	}

	/**
	 * A null name throws NullPointerException from equals. A correct name in other case throws
	 * IllegalArgumentException.
	 */
	public MotoOpSpecResultType(String name) {

		if (!isValidName(name))
			throw new IllegalArgumentException("Name not allowed");
		this.value = getValue(name);
	}

	/**
	 * decodeBinary reads the value from the bit list, and the check afterwards rejects any decoded
	 * code above 6.
	 */
	public MotoOpSpecResultType(LLRPBitList list) {

		decodeBinary(list);
		if (!isValidValue(new Integer(this.toInteger())))
			throw new IllegalArgumentException("Value not allowed");
	}

	public MotoOpSpecResultType(Element element) {
		this(element.getText());
	}

	public static int length() {
		return UnsignedByte.length();
	}

	/**
	 * For example, code 5 gives Tag_Memory_Overrun_Error. Codes outside 0 to 6 give the empty
	 * string, which toString passes through.
	 */
	public final String getName(final int value) {
		if (value==0) return "Success";
		if (1 == value) return "Insufficient_Power";
		if (2 == value) return "Nonspecific_Tag_Error";
		if (3 == value) return "No_Response_From_Tag";
		if (4 == value) return "Nonspecific_Reader_Error";
		if (5 == value) return "Tag_Memory_Overrun_Error";
		if (6 == value) return "Tag_Memory_Locked_Error";
		return "";
	}

	/**
	 * Matches ignoring case and returns -1 for unknown names; the callers here reach it only after
	 * the exact-case check.
	 */
	public final int getValue(final String name) {
		if (name.equalsIgnoreCase("Success"))
			return 0;
		if (name.equalsIgnoreCase("Insufficient_Power"))
			return 1;
			if (name.equalsIgnoreCase("Nonspecific_Tag_Error"))
				return 2;
			if (name.equalsIgnoreCase("No_Response_From_Tag"))
				return 3;
			if (name.equalsIgnoreCase("Nonspecific_Reader_Error"))
				return 4;
			if (name.equalsIgnoreCase("Tag_Memory_Overrun_Error"))
				return 5;
		if (name.equalsIgnoreCase("Tag_Memory_Locked_Error"))
			return 6;
		return -1;
	}

	public boolean isValidName(final String name) {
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
			if (name.equals("Tag_Memory_Overrun_Error"))
				return true;
		if (name.equals("Tag_Memory_Locked_Error"))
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
		default:
			return false;
		}
	}

	/**
	 * Applies the same check as the int constructor, but keeps the previous value when the code is
	 * rejected.
	 */
	public final void set(final int value) {
		if (!isValidValue(value))
			throw new IllegalArgumentException("value not allowed");
		else {
			this.value = value;
		}
	}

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
	 * The element's only content is the name from toString; for code 6 that is
	 * Tag_Memory_Locked_Error.
	 */
	public Content encodeXML(final String fieldname, final Namespace namespace) {
		org.jdom.Element element = new org.jdom.Element(fieldname, namespace);
		element.setContent(new org.jdom.Text(this.toString()));
		return element;
	}
}
