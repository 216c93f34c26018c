/*
 * Keeps an unsigned byte restricted to the two values 0 and 2 and maps each to a name. All four
 * constructors and both set methods reject other numbers or names with IllegalArgumentException.
 * encodeXML writes the name, such as "MLTAlgorithm" for 2, which the Element constructor turns
 * back into 2.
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

public class MotoSNAPAlgorithmType extends UnsignedByte implements LLRPEnumeration {
	public static final int All = 0;
	/**
	 * The numbers are not contiguous: 1 has no name, and isValidValue rejects it.
	 */
	public static final int MLTAlgorithm = 2;

	public MotoSNAPAlgorithmType(int value) {
		super(value);
		final Logger logger = Logger.getLogger(MotoSNAPAlgorithmType.class);
		if (!isValidValue(value))
			throw new IllegalArgumentException("Value not allowed");
	}

	/**
	 * A name must match one of the two spellings exactly; "all" in lower case fails here.
	 */
	public MotoSNAPAlgorithmType(String name) {
		final Logger logger = Logger.getLogger(MotoSNAPAlgorithmType.class);
		if (isValidName(name))
			value = getValue(name);
		else
			throw new IllegalArgumentException("Name not allowed");
	}

	public MotoSNAPAlgorithmType(Element element) {
		this(element.getText());
	}

	/**
	 * The byte is decoded before the check, so a received 1 is read and then refused.
	 */
	public MotoSNAPAlgorithmType(LLRPBitList llrpBitList){
		final Logger logger = Logger.getLogger(MotoSNAPAlgorithmType.class);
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
	 * Returns the empty string for 1 or any other number outside 0 and 2.
	 */
	public final String getName(int value) {
		if (value == 0)
			return "All";
		else if (2 == value)
			return "MLTAlgorithm";
		else
			return "";
	}

	public final int getValue(String name) {
		if (name.equalsIgnoreCase("All"))
			return 0;
		else if (name.equalsIgnoreCase("MLTAlgorithm"))
			return 2;
		else
			return -1;
	}

	public boolean isValidName(String value) {
		if (value.equals("All"))
			return true;
		if (value.equals("MLTAlgorithm"))
			return true;
		return false;
	}

	/**
	 * Only 0 and 2 pass, so set(1) and new MotoSNAPAlgorithmType(1) both throw.
	 */
	public boolean isValidValue(int value) {
		if (value == 0 || value == 2)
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
