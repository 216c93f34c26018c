/*
 * Holds one crypto result code as an unsigned byte and converts it between its number, its
 * constant name, its bit-list form and a JDOM element. Only the fourteen codes 0 to 13 are
 * accepted. Each constructor and both set methods run isValidValue or isValidName first and throw
 * IllegalArgumentException when the check fails. Output goes through toString and getName, which
 * give the constant name. Input by name goes through getValue, and encodeXML emits the same name
 * the Element constructor reads back.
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

public class MotoC1G2CryptoOpSpecResultType extends UnsignedByte implements
		LLRPEnumeration {

	/**
	 * The codes run contiguously from 0 to 13. Adding one means editing getName, getValue,
	 * isValidName and isValidValue, since each of them repeats the full list by hand.
	 */
	public static final int Success = 0;
	public static final int Insufficient_Power = 1;
	public static final int Nonspecific_Tag_Error = 2;
	public static final int No_Response_From_Tag = 3;
	public static final int Nonspecific_Reader_Error = 4;
	/**
	 * From 5 on, every name starts with In_Process. Codes 6 to 13 cover Success or Error, then
	 * Stored or Send, then Without or With Length, in that order; for example, 10 is Error,
	 * Stored, Without Length.
	 */
	public static final int In_Process_Still_Working = 5;
	public static final int In_Process_Success_Stored_Response_Without_Length = 6;
	public static final int In_Process_Success_Stored_Response_With_Length = 7;
	public static final int In_Process_Success_Send_Response_Without_Length = 8;
	public static final int In_Process_Success_Send_Response_With_Length = 9;
	public static final int In_Process_Error_Stored_Response_Without_Length = 10;
	public static final int In_Process_Error_Stored_Response_With_Length = 11;
	public static final int In_Process_Error_Send_Response_Without_Length = 12;
	public static final int In_Process_Error_Send_Response_With_Length = 13;

	/**
	 * Constructor using a numeric value.
	 * 
	 * @param value          the type value
	 */
	public MotoC1G2CryptoOpSpecResultType(int value) {
		// The number reaches the superclass before validation. An invalid input such as -1 still
		// throws IllegalArgumentException, so no object escapes with it.
		super(value);
		Logger.getLogger(MotoC1G2CryptoOpSpecResultType.class);
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("Value not allowed");
		}
	}

	/**
	 * Constructor using value name
	 * 
	 * @param name
	 *            value name as a string
	 */
	public MotoC1G2CryptoOpSpecResultType(String name) {
		Logger.getLogger(MotoC1G2CryptoOpSpecResultType.class);
		// Names are compared case-sensitively: "Nonspecific_Tag_Error" passes, but
		// "nonspecific_tag_error" does not. A null name throws NullPointerException at the first
		// equals call.
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		}
		// The exact-match check above guarantees that getValue finds a constant, so its -1
		// fallback is never stored here.
		this.value = getValue(name);

	}

	/**
	 * Constructor using the value name held as text of a JDOM element.
	 *
	 * @param element
	 *            is the JDOM Element from which the object will be populated.
	 */
	public MotoC1G2CryptoOpSpecResultType(Element element) {
		// The raw element text is passed on without trimming, so any whitespace around the name
		// makes it invalid. Output from encodeXML reads back as the same code.
		this(element.getText());
	}

	/**
	 * This constructor should be used when the object is wrapped as a simple
	 * type, rather than an element in its own right.
	 *
	 * @param binary
	 *            a parameter for the constructor is a binary string.
	 */
	public MotoC1G2CryptoOpSpecResultType(LLRPBitList binary) {
		Logger.getLogger(MotoC1G2CryptoOpSpecResultType.class);
		// decodeBinary, from UnsignedByte, sets the stored number from the bits. Validation can
		// only happen afterwards, so a decoded value of 14 or more throws
		// IllegalArgumentException.
		decodeBinary(binary);
		if (!isValidValue( new Integer(this.toInteger()))) {
			throw new IllegalArgumentException("Value not allowed");

		}
	}

	/**
	 * length of type in bits.
	 * 
	 *
	 * @return the bit length of the type
	 */
	public static int length() {
		// Reusing the UnsignedByte width keeps binary encoding and decoding of this type aligned
		// with a plain unsigned byte.
		return UnsignedByte.length();
	}

	/**
	 * Encodes the type object into XML representation.
	 *
	 * @param elementName
	 * @param namespace
	 * @return Content DOM Element for this type
	 */
	public Content encodeXML(String elementName, Namespace namespace) {
		Element rootElement = new Element(elementName, namespace);
		// The text written is the constant name, not the digits. A stored 0, for instance, becomes
		// an element whose text is Success.
		rootElement.setContent(new Text(this.toString()));
		return rootElement;
	}

	@Override
	public final String getName(int value) {
		// Checks each constant in order and returns its name. A number with no constant, such as
		// 20, yields the empty string instead of an exception.
		if (value == Success) {
			return "Success";
		}
		if (Insufficient_Power == value) {
			return "Insufficient_Power";
		}
		if (Nonspecific_Tag_Error == value) {
			return "Nonspecific_Tag_Error";
		}
		if (No_Response_From_Tag == value) {
			return "No_Response_From_Tag";
		}
		if (Nonspecific_Reader_Error == value) {
			return "Nonspecific_Reader_Error";
		}
		if (In_Process_Still_Working == value) {
			return "In_Process_Still_Working";
		}
		if (In_Process_Success_Stored_Response_Without_Length == value) {
			return "In_Process_Success_Stored_Response_Without_Length";
		}
		if (In_Process_Success_Stored_Response_With_Length == value) {
			return "In_Process_Success_Stored_Response_With_Length";
		}
		if (In_Process_Success_Send_Response_Without_Length == value) {
			return "In_Process_Success_Send_Response_Without_Length";
		}
		if (In_Process_Success_Send_Response_With_Length == value) {
			return "In_Process_Success_Send_Response_With_Length";
		}
		if (In_Process_Error_Stored_Response_Without_Length == value) {
			return "In_Process_Error_Stored_Response_Without_Length";
		}
		if (In_Process_Error_Stored_Response_With_Length == value) {
			return "In_Process_Error_Stored_Response_With_Length";
		}
		if (In_Process_Error_Send_Response_Without_Length == value) {
			return "In_Process_Error_Send_Response_Without_Length";
		}
		if (In_Process_Error_Send_Response_With_Length == value) {
			return "In_Process_Error_Send_Response_With_Length";
		}

		return "";
	}

	@Override
	public final int getValue(String name) {
		// Case is ignored here, so "SUCCESS" maps to 0. A name that matches nothing returns -1
		// without throwing, so callers outside the validated paths must check for it themselves.
		if (name.equalsIgnoreCase("Success")) {
			return Success;
		}
		if (name.equalsIgnoreCase("Insufficient_Power")) {
			return Insufficient_Power;
		}
		if (name.equalsIgnoreCase("Nonspecific_Tag_Error")) {
			return Nonspecific_Tag_Error;
		}
		if (name.equalsIgnoreCase("No_Response_From_Tag")) {
			return No_Response_From_Tag;
		}
		if (name.equalsIgnoreCase("Nonspecific_Reader_Error")) {
			return Nonspecific_Reader_Error;
		}
		if (name.equalsIgnoreCase("In_Process_Still_Working")) {
			return In_Process_Still_Working;
		}
		if (name
				.equalsIgnoreCase("In_Process_Success_Stored_Response_Without_Length")) {
			return In_Process_Success_Stored_Response_Without_Length;
		}
		if (name
				.equalsIgnoreCase("In_Process_Success_Stored_Response_With_Length")) {
			return In_Process_Success_Stored_Response_With_Length;
		}
		if (name
				.equalsIgnoreCase("In_Process_Success_Send_Response_Without_Length")) {
			return In_Process_Success_Send_Response_Without_Length;
		}
		if (name
				.equalsIgnoreCase("In_Process_Success_Send_Response_With_Length")) {
			return In_Process_Success_Send_Response_With_Length;
		}
		if (name
				.equalsIgnoreCase("In_Process_Error_Stored_Response_Without_Length")) {
			return In_Process_Error_Stored_Response_Without_Length;
		}
		if (name
				.equalsIgnoreCase("In_Process_Error_Stored_Response_With_Length")) {
			return In_Process_Error_Stored_Response_With_Length;
		}
		if (name
				.equalsIgnoreCase("In_Process_Error_Send_Response_Without_Length")) {
			return In_Process_Error_Send_Response_Without_Length;
		}
		if (name
				.equalsIgnoreCase("In_Process_Error_Send_Response_With_Length")) {
			return In_Process_Error_Send_Response_With_Length;
		}
		return -1;
	}

	@Override
	public boolean isValidName(String name) {
		// Exact, case-sensitive matching makes this stricter than getValue. It is the gate for the
		// String and Element constructors and for set(String).
		if (name.equals("Success")) {
			return true;
		}
		if (name.equals("Insufficient_Power")) {
			return true;
		}
		if (name.equals("Nonspecific_Tag_Error")) {
			return true;
		}
		if (name.equals("No_Response_From_Tag")) {
			return true;
		}
		if (name.equals("Nonspecific_Reader_Error")) {
			return true;
		}
		if (name.equals("In_Process_Still_Working")) {
			return true;
		}
		if (name
				.equals("In_Process_Success_Stored_Response_Without_Length")) {
			return true;
		}
		if (name.equals("In_Process_Success_Stored_Response_With_Length")) {
			return true;
		}
		if (name
				.equals("In_Process_Success_Send_Response_Without_Length")) {
			return true;
		}
		if (name.equals("In_Process_Success_Send_Response_With_Length")) {
			return true;
		}
		if (name
				.equals("In_Process_Error_Stored_Response_Without_Length")) {
			return true;
		}
		if (name.equals("In_Process_Error_Stored_Response_With_Length")) {
			return true;
		}
		if (name
				.equals("In_Process_Error_Send_Response_Without_Length")) {
			return true;
		}
		if (name.equals("In_Process_Error_Send_Response_With_Length")) {
			return true;
		}
		return false;

	}

	@Override
	public boolean isValidValue(int value) {
		// The fall-through cases share a single return true, so only 0 to 13 pass. Negative
		// numbers and anything above 13 reach the return false below.
		switch (value) {
		case Success:
		case Insufficient_Power:
		case Nonspecific_Tag_Error:
		case No_Response_From_Tag:
		case Nonspecific_Reader_Error:
		case In_Process_Still_Working:
		case In_Process_Success_Stored_Response_Without_Length:
		case In_Process_Success_Stored_Response_With_Length:
		case In_Process_Success_Send_Response_Without_Length:
		case In_Process_Success_Send_Response_With_Length:
		case In_Process_Error_Stored_Response_Without_Length:
		case In_Process_Error_Stored_Response_With_Length:
		case In_Process_Error_Send_Response_Without_Length:
		case In_Process_Error_Send_Response_With_Length:
			return true;
		}
		return false;
	}

	@Override
	public final void set(int value) {
		// Checking before assigning means a rejected value leaves the object holding its earlier
		// code.
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("value not allowed");
		}
		this.value = value;
	}

	@Override
	public final void set(String name) {
		// Applies the same exact-name rule as the String constructor, and leaves the stored code
		// untouched when the name is rejected.
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");
		}
		this.value = getValue(name);

	}

	@Override
	public String toString() {
		// Produces the constant name for the stored number through getName. encodeXML uses this as
		// the element text.
		return getName(this.toInteger());
	}

}
