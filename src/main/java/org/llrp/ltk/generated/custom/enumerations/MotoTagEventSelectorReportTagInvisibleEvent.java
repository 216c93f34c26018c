/*
 * Holds one of three settings, 0 to 2, for when a tag-invisible event is reported, kept as an
 * unsigned byte and paired with a name for each number. Constructors from an int, a name, XML
 * element text or a bit list, and both set methods, accept only those three and throw
 * IllegalArgumentException for anything else. encodeXML writes toString's name, such as "Never"
 * for 0, which the Element constructor maps back to 0.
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

public class MotoTagEventSelectorReportTagInvisibleEvent extends UnsignedByte implements LLRPEnumeration {
	public static final int Never = 0;
	public static final int Immediate = 1;
	public static final int Moderated = 2;

	public MotoTagEventSelectorReportTagInvisibleEvent(int value) {
		super(value);
		final Logger logger = Logger.getLogger(MotoTagEventSelectorReportTagInvisibleEvent.class);
		if (!isValidValue(value))
			throw new IllegalArgumentException("Value not allowed");
	}

	/**
	 * The name must match exactly, case included; a null name throws NullPointerException inside
	 * isValidName.
	 */
	public MotoTagEventSelectorReportTagInvisibleEvent(String name) {
		final Logger logger = Logger.getLogger(MotoTagEventSelectorReportTagInvisibleEvent.class);
		if (isValidName(name))
			value = getValue(name);
		else
			throw new IllegalArgumentException("Name not allowed");
	}

	public MotoTagEventSelectorReportTagInvisibleEvent(Element element) {
		this(element.getText());
	}

	/**
	 * decodeBinary reads the byte first and the check follows, so a decoded value of 3 or more is
	 * rejected after decoding.
	 */
	public MotoTagEventSelectorReportTagInvisibleEvent(LLRPBitList llrpBitList){
		final Logger logger = Logger.getLogger(MotoTagEventSelectorReportTagInvisibleEvent.class);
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
	 * Any number other than 0, 1 or 2 gives the empty string.
	 */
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
	 * The comparison ignores case, while isValidName does not, so "NEVER" maps to 0 here yet fails
	 * validation.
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
	 * A value outside 0 to 2 is refused and the current value is kept.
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
