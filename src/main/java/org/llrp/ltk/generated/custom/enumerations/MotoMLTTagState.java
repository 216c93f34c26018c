/*
 * Holds an unsigned short that may take only three tag states: 0 Moving, 1 Static and 2 Lost.
 * Every constructor and setter checks this. Unlike the other enumerations shown, its width comes
 * from UnsignedShort, but names are mapped and written to XML the same way.
 */
package org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedShort;

public class MotoMLTTagState extends UnsignedShort	implements LLRPEnumeration {

	private Logger logger = Logger.getLogger(MotoMLTTagState.class);
	public static final int Moving = 0;
	public static final int Static = 1;
	public static final int Lost = 2;



	public MotoMLTTagState(int value) {
		super(value);

		if (!isValidValue(value))
			throw new IllegalArgumentException("Value not allowed");
	}

	/**
	 * The check uses exact case, so "moving" throws here even though getValue("moving") returns 0.
	 * A null name throws NullPointerException.
	 */
	public MotoMLTTagState(String name) {

		if (!isValidName(name))
			throw new IllegalArgumentException("Name not allowed");
		this.value = getValue(name);
	}

	/**
	 * The decoded value is checked only after decodeBinary, so any code above 2 throws.
	 */
	public MotoMLTTagState(LLRPBitList list) {

		decodeBinary(list);
		if (!isValidValue(new Integer(this.toInteger())))
			throw new IllegalArgumentException("Value not allowed");
	}

	public MotoMLTTagState(Element element) {
		this(element.getText());
	}

	/**
	 * Returns the UnsignedShort length, so this field is sized as a short rather than a byte.
	 */
	public static int length() {
		return UnsignedShort.length();
	}

	/**
	 * getName(2) gives Lost; any code outside 0 to 2 gives the empty string.
	 */
	public final String getName(final int value) {
		if (value==0) return "Moving";
		if (1 == value) return "Static";
		if (2 == value) return "Lost";
		return "";
	}

	public final int getValue(final String name) {
		if (name.equalsIgnoreCase("Moving"))
			return 0;
		if (name.equalsIgnoreCase("Static"))
			return 1;
			if (name.equalsIgnoreCase("Lost"))
				return 2;
		return -1;
	}

	public boolean isValidName(final String name) {
		if (name.equals("Moving"))
			return true;
		if (name.equals("Static"))
			return true;
		if (name.equals("Lost"))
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
