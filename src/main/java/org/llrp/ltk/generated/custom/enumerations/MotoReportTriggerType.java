/*
 * Stores one of three report trigger choices, 0 to 2, as an unsigned byte and converts each
 * between number and name. Construction from an int, a name, element text or a bit list, and both
 * set methods, validate against that set and throw IllegalArgumentException on anything else.
 * toString feeds encodeXML, so value 1 is written as "Moto_Upon_N_Seconds_Or_End_Of_AISpec", and
 * the Element constructor parses that text back to 1.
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

public class MotoReportTriggerType extends UnsignedByte implements LLRPEnumeration {
	public static final int Moto_None = 0;
	public static final int Moto_Upon_N_Seconds_Or_End_Of_AISpec = 1;
	public static final int Moto_Upon_N_Seconds_Or_End_Of_ROSpec = 2;

	public MotoReportTriggerType(int value) {
		super(value);
		final Logger logger = Logger.getLogger(MotoReportTriggerType.class);
		if (!isValidValue(value))
			throw new IllegalArgumentException("Value not allowed");
	}

	/**
	 * Names are compared case-sensitively by isValidName, so "moto_none" is refused here even
	 * though getValue alone would map it to 0.
	 */
	public MotoReportTriggerType(String name) {
		final Logger logger = Logger.getLogger(MotoReportTriggerType.class);
		if (isValidName(name))
			value = getValue(name);
		else
			throw new IllegalArgumentException("Name not allowed");
	}

	public MotoReportTriggerType(Element element) {
		this(element.getText());
	}

	/**
	 * decodeBinary fills the value from the bit list before the range test, so a decoded byte of 3
	 * or more is read and then rejected.
	 */
	public MotoReportTriggerType(LLRPBitList llrpBitList){
		final Logger logger = Logger.getLogger(MotoReportTriggerType.class);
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
	 * Unknown numbers map to the empty string; toString returns that only if the value bypassed
	 * these checks.
	 */
	public final String getName(int value) {
		if (value == 0)
			return "Moto_None";
		else if (1 == value)
			return "Moto_Upon_N_Seconds_Or_End_Of_AISpec";
		else if (2 == value)
			return "Moto_Upon_N_Seconds_Or_End_Of_ROSpec";
		else
			return "";
	}

	/**
	 * -1 marks an unknown name and is reached only when the caller skips isValidName.
	 */
	public final int getValue(String name) {
		if (name.equalsIgnoreCase("Moto_None"))
			return 0;
		else if (name.equalsIgnoreCase("Moto_Upon_N_Seconds_Or_End_Of_AISpec"))
			return 1;
		else if (name.equalsIgnoreCase("Moto_Upon_N_Seconds_Or_End_Of_ROSpec"))
			return 2;
		else
			return -1;
	}

	public boolean isValidName(String value) {
		if (value.equals("Moto_None"))
			return true;
		if (value.equals("Moto_Upon_N_Seconds_Or_End_Of_AISpec"))
			return true;
		if (value.equals("Moto_Upon_N_Seconds_Or_End_Of_ROSpec"))
			return true;
		return false;
	}

	public boolean isValidValue(int value) {
		if (value == 0 || value == 1 || value == 2)
			return true;

		return false;
	}

	/**
	 * A rejected value leaves the stored one unchanged.
	 */
	public final void set(int value) {
		if (isValidValue(value))
			this.value = value;
		else
			throw new IllegalArgumentException("value not allowed");
	}

	/**
	 * Validation comes before lookup, so getValue's -1 is never stored by this method.
	 */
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
