/*
 * Holds one of three settings, 0 to 2, for when a new-tag event is reported, stored as an unsigned
 * byte with a name for each. Every constructor and both set methods validate the number or name
 * and throw IllegalArgumentException otherwise. toString and encodeXML emit the name, e.g. 2
 * becomes "Moderated", and the Element constructor reads it back to 2.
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

public class MotoTagEventSelectorReportNewTagEvent extends UnsignedByte implements LLRPEnumeration {
	public static final int Never = 0;
	public static final int Immediate = 1;
	public static final int Moderated = 2;

	public MotoTagEventSelectorReportNewTagEvent(int value) {
		super(value);
		final Logger logger = Logger.getLogger(MotoTagEventSelectorReportNewTagEvent.class);
		if (!isValidValue(value))
			throw new IllegalArgumentException("Value not allowed");
	}

	/**
	 * isValidName compares exactly, so "immediate" in lower case is refused here although getValue
	 * would accept it.
	 */
	public MotoTagEventSelectorReportNewTagEvent(String name) {
		final Logger logger = Logger.getLogger(MotoTagEventSelectorReportNewTagEvent.class);
		if (isValidName(name))
			value = getValue(name);
		else
			throw new IllegalArgumentException("Name not allowed");
	}

	/**
	 * Delegates to the String constructor, so element text with surrounding whitespace fails the
	 * exact-match check.
	 */
	public MotoTagEventSelectorReportNewTagEvent(Element element) {
		this(element.getText());
	}

	/**
	 * Decoding happens before the range test, so a decoded 3 is read and then rejected.
	 */
	public MotoTagEventSelectorReportNewTagEvent(LLRPBitList llrpBitList){
		final Logger logger = Logger.getLogger(MotoTagEventSelectorReportNewTagEvent.class);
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

	public final String getName(int value) {
		if (value == 0)
			return "Never";
		else if (1 == value)
			return "Immediate";
		else if (2 == value)
			return "Moderated";
		else
			return "";
	}

	/**
	 * Returns -1 for an unknown name; isValidName guards every call made in this class.
	 */
	public final int getValue(String name) {
		if (name.equalsIgnoreCase("Never"))
			return 0;
		else if (name.equalsIgnoreCase("Immediate"))
			return 1;
		else if (name.equalsIgnoreCase("Moderated"))
			return 2;
		else
			return -1;
	}

	public boolean isValidName(String value) {
		if (value.equals("Never"))
			return true;
		if (value.equals("Immediate"))
			return true;
		if (value.equals("Moderated"))
			return true;
		return false;
	}

	public boolean isValidValue(int value) {
		if (value == 0 || value == 1 || value == 2)
			return true;

		return false;
	}

	/**
	 * On failure the stored value is left untouched and the exception is thrown.
	 */
	public final void set(int value) {
		if (isValidValue(value))
			this.value = value;
		else
			throw new IllegalArgumentException("value not allowed");
	}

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
