/*
 * Holds an unsigned byte that may be only 0 for Input or 1 for Output. Every constructor and
 * setter validates this and throws IllegalArgumentException on anything else. encodeXML writes the
 * name, not the number, and the Element and String constructors expect the name.
 */
package org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

public class MotoPortalDirectionalityAntennaDirection extends UnsignedByte	implements LLRPEnumeration {

	private Logger logger = Logger.getLogger(MotoPortalDirectionalityAntennaDirection.class);
	public static final int Input = 0;
	public static final int Output = 1;



	/**
	 * super stores the code before the check, so a code of 2 throws, and the object is dropped.
	 */
	public MotoPortalDirectionalityAntennaDirection(int value) {
		super(value);

		if (!isValidValue(value))
			throw new IllegalArgumentException("Value not allowed");
	}

	/**
	 * Exact case is required, so "input" fails isValidName even though getValue would map it to 0.
	 */
	public MotoPortalDirectionalityAntennaDirection(String name) {

		if (!isValidName(name))
			throw new IllegalArgumentException("Name not allowed");
		this.value = getValue(name);
	}

	public MotoPortalDirectionalityAntennaDirection(LLRPBitList list) {

		// The decoded byte is checked after decodeBinary, so any value other than 0 or 1 throws.
		decodeBinary(list);
		if (!isValidValue(new Integer(this.toInteger())))
			throw new IllegalArgumentException("Value not allowed");
	}

	public MotoPortalDirectionalityAntennaDirection(Element element) {
		this(element.getText());
	}

	public static int length() {
		return UnsignedByte.length();
	}

	public final String getName(final int value) {
		if (value==0) return "Input";
		if (1 == value) return "Output";
		return "";
	}

	/**
	 * Returns -1 for any name other than Input or Output, matched in any case.
	 */
	public final int getValue(final String name) {
		if (name.equalsIgnoreCase("Input"))
			return 0;
		if (name.equalsIgnoreCase("Output"))
			return 1;
		return -1;
	}

	public boolean isValidName(final String name) {
		if (name.equals("Input"))
			return true;
		if (name.equals("Output"))
			return true;
		return false;
	}

	public boolean isValidValue(final int value) {

		switch (value) {
		case 0:
			return true;
		case 1:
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
