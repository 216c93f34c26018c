/*
 * Holds an unsigned byte restricted to four reader type codes, from 0 IOR_Reader to 3
 * Contact_Reader. Constructors and setters reject any other code or name with
 * IllegalArgumentException. getName and getValue translate between code and name, so encodeXML and
 * the Element constructor exchange the name as text.
 */
package org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

public class MotoMLTReaderType extends UnsignedByte	implements LLRPEnumeration {

	private Logger logger = Logger.getLogger(MotoMLTReaderType.class);
	public static final int IOR_Reader = 0;
	public static final int Transition_Reader = 1;
	public static final int Star_Reader = 2;
	public static final int Contact_Reader = 3;



	/**
	 * super stores the value before it can be checked; a code of 4 throws, so no instance escapes.
	 */
	public MotoMLTReaderType(int value) {
		super(value);

		if (!isValidValue(value))
			throw new IllegalArgumentException("Value not allowed");
	}

	/**
	 * Names must match exactly in case, and getValue is reached only after that check.
	 */
	public MotoMLTReaderType(String name) {

		if (!isValidName(name))
			throw new IllegalArgumentException("Name not allowed");
		this.value = getValue(name);
	}

	/**
	 * The byte is checked after decodeBinary fills it, so any code above 3 read from the bit list
	 * throws.
	 */
	public MotoMLTReaderType(LLRPBitList list) {

		decodeBinary(list);
		if (!isValidValue(new Integer(this.toInteger())))
			throw new IllegalArgumentException("Value not allowed");
	}

	public MotoMLTReaderType(Element element) {
		this(element.getText());
	}

	public static int length() {
		return UnsignedByte.length();
	}

	/**
	 * Unknown codes give the empty string, which toString and encodeXML pass on unchanged.
	 */
	public final String getName(final int value) {
		if (value==0) return "IOR_Reader";
		if (1 == value) return "Transition_Reader";
		if (2 == value) return "Star_Reader";
		if (3 == value) return "Contact_Reader";
		return "";
	}

	/**
	 * Ignores case and returns -1 for any other name; for example, "star_reader" gives 2.
	 */
	public final int getValue(final String name) {
		if (name.equalsIgnoreCase("IOR_Reader"))
			return 0;
		if (name.equalsIgnoreCase("Transition_Reader"))
			return 1;
			if (name.equalsIgnoreCase("Star_Reader"))
				return 2;
				if (name.equalsIgnoreCase("Contact_Reader"))
					return 3;
		return -1;
	}

	public boolean isValidName(final String name) {
		if (name.equals("IOR_Reader"))
			return true;
		if (name.equals("Transition_Reader"))
			return true;
		if (name.equals("Star_Reader"))
			return true;
		if (name.equals("Contact_Reader"))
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
