/*
 * Holds an unsigned byte limited to five operation result codes, from 0 Success to 4
 * Nonspecific_Reader_Error. These are the same names and numbers as the first five codes of
 * MotoOpSpecResultType. Every constructor and setter validates before keeping a value and throws
 * IllegalArgumentException otherwise. encodeXML writes the name, and the Element constructor
 * parses that name back.
 */
package org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

public class MotoNXPOpSpecResultType extends UnsignedByte	implements LLRPEnumeration {

	private Logger logger = Logger.getLogger(MotoNXPOpSpecResultType.class);
	public static final int Success = 0;
	public static final int Insufficient_Power = 1;
	public static final int Nonspecific_Tag_Error = 2;
	public static final int No_Response_From_Tag = 3;
	public static final int Nonspecific_Reader_Error = 4;



	/**
	 * super stores the code before validation, so a code of 5, for example, throws after being
	 * stored, and the instance is discarded.
	 */
	public MotoNXPOpSpecResultType(int value) {
		super(value);

		if (!isValidValue(value))
			throw new IllegalArgumentException("Value not allowed");
	}

	/**
	 * The name is validated with exact-case equals and then mapped with case-insensitive getValue,
	 * so only the exact spelling is accepted.
	 */
	public MotoNXPOpSpecResultType(String name) {

		if (!isValidName(name))
			throw new IllegalArgumentException("Name not allowed");
		this.value = getValue(name);
	}

	/**
	 * Checks the value that decodeBinary produced, so a result byte above 4 is rejected instead of
	 * kept.
	 */
	public MotoNXPOpSpecResultType(LLRPBitList list) {

		decodeBinary(list);
		if (!isValidValue(new Integer(this.toInteger())))
			throw new IllegalArgumentException("Value not allowed");
	}

	/**
	 * The element text is used as is, so "Success" passes, but "0" or padded text throws.
	 */
	public MotoNXPOpSpecResultType(Element element) {
		this(element.getText());
	}

	public static int length() {
		return UnsignedByte.length();
	}

	public final String getName(final int value) {
		if (value==0) return "Success";
		if (1 == value) return "Insufficient_Power";
		if (2 == value) return "Nonspecific_Tag_Error";
		if (3 == value) return "No_Response_From_Tag";
		if (4 == value) return "Nonspecific_Reader_Error";
		return "";
	}

	/**
	 * Ignores case and returns -1 for unknown names; for example, "no_response_from_tag" gives 3.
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
		default:
			return false;
		}
	}

	/**
	 * A rejected code leaves the old value in place.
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

	public Content encodeXML(final String fieldname, final Namespace namespace) {
		org.jdom.Element element = new org.jdom.Element(fieldname, namespace);
		element.setContent(new org.jdom.Text(this.toString()));
		return element;
	}
}
