/*
 * Wraps an unsigned byte that may hold only 0 or 1, and maps each of those numbers to a fixed name
 * and back. Each constructor and both set methods check the input against that set and throw
 * IllegalArgumentException otherwise. encodeXML writes the name that toString gives, and the
 * Element constructor reads that same text back, so the two round-trip.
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

public class MotoPortalDirectionalityMode extends UnsignedByte implements LLRPEnumeration {
	public static final int AntennaIndexMethod = 0;
	public static final int AntennaIndexMethodWithRFMetrics = 1;

	public MotoPortalDirectionalityMode(int value) {
		super(value);
		final Logger logger = Logger.getLogger(MotoPortalDirectionalityMode.class);
		if (!isValidValue(value))
			throw new IllegalArgumentException("Value not allowed");
	}

	/**
	 * The name must match exactly, case included, because isValidName uses equals even though
	 * getValue ignores case; a null name throws NullPointerException from that equals call.
	 */
	public MotoPortalDirectionalityMode(String name) {
		final Logger logger = Logger.getLogger(MotoPortalDirectionalityMode.class);
		if (isValidName(name))
			value = getValue(name);
		else
			throw new IllegalArgumentException("Name not allowed");
	}

	public MotoPortalDirectionalityMode(Element element) {
		this(element.getText());
	}

	/**
	 * The byte is decoded by the inherited decodeBinary first and only then checked, so a decoded
	 * 5 is read and then rejected.
	 */
	public MotoPortalDirectionalityMode(LLRPBitList llrpBitList){
		final Logger logger = Logger.getLogger(MotoPortalDirectionalityMode.class);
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
	 * Any value other than 0 or 1 yields the empty string rather than an exception.
	 */
	public final String getName(int value) {
		if (value == 0)
			return "AntennaIndexMethod";
		else if (1 == value)
			return "AntennaIndexMethodWithRFMetrics";
		else
			return "";
	}

	/**
	 * Gives -1 for an unknown name; the constructor and set reach it only after isValidName has
	 * passed, so -1 is not stored through them.
	 */
	public final int getValue(String name) {
		if (name.equalsIgnoreCase("AntennaIndexMethod"))
			return 0;
		else if (name.equalsIgnoreCase("AntennaIndexMethodWithRFMetrics"))
			return 1;
		else
			return -1;
	}

	public boolean isValidName(String value) {
		if (value.equals("AntennaIndexMethod"))
			return true;
		if (value.equals("AntennaIndexMethodWithRFMetrics"))
			return true;
		return false;
	}

	public boolean isValidValue(int value) {
		if (value == 0 || value == 1)
			return true;

		return false;
	}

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
