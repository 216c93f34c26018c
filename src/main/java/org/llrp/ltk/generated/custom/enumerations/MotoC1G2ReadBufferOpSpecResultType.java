package org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Text;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

/**
 * Result code carried as an unsigned byte and limited to codes 0 to 4. The constructors and both
 * set methods throw IllegalArgumentException for anything else.
 */
public class MotoC1G2ReadBufferOpSpecResultType extends UnsignedByte
		implements LLRPEnumeration {

	public static final int Success = 0;
	public static final int Insufficient_Power = 1;
	public static final int Nonspecific_Tag_Error = 2;
	public static final int No_Response_From_Tag = 3;
	public static final int Nonspecific_Reader_Error = 4;

	/**
	 * Constructor using a numeric value.
	 * 
	 * @param value          the type value
	 */
	public MotoC1G2ReadBufferOpSpecResultType(int value) {
		super(value);
		Logger.getLogger(MotoC1G2ReadBufferOpSpecResultType.class);
		// The superclass stores the value before this check, but an unlisted code such as 5 still
		// ends in an exception.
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
	public MotoC1G2ReadBufferOpSpecResultType(String name) {
		Logger.getLogger(MotoC1G2ReadBufferOpSpecResultType.class);
		// Exact, case-sensitive match. A null name throws NullPointerException instead.
		if (!isValidName(name)) {
			throw new IllegalArgumentException("Name not allowed");
		}
		this.value = getValue(name);

	}

	/**
	 * Constructor using the value name held as text of a JDOM element.
	 *
	 * @param element
	 *            is the JDOM Element from which the object will be populated.
	 */
	public MotoC1G2ReadBufferOpSpecResultType(Element element) {
		// The element text must match a name exactly, as written by encodeXML.
		this(element.getText());
	}

	/**
	 * This constructor should be used when the object is wrapped as a simple
	 * type, rather than an element in its own right.
	 *
	 * @param binary
	 *            a parameter for the constructor is a binary string.
	 */
	public MotoC1G2ReadBufferOpSpecResultType(LLRPBitList binary) {
		Logger.getLogger(MotoC1G2ReadBufferOpSpecResultType.class);
		// Decodes first, then rejects any code above 4.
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
		// Writes the name, not the number; for example, code 1 becomes "Insufficient_Power".
		rootElement.setContent(new Text(this.toString()));
		return rootElement;
	}

	@Override
	public final String getName(int value) {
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

		// Unlisted values give an empty string rather than null.
		return "";
	}

	@Override
	public final int getValue(String name) {
		// Ignores case, unlike isValidName. Unknown names give -1, which is not a valid code.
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
		return -1;
	}

	@Override
	public boolean isValidName(String name) {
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
		return false;

	}

	@Override
	public boolean isValidValue(int value) {
		switch (value) {
		case Success:
		case Insufficient_Power:
		case Nonspecific_Tag_Error:
		case No_Response_From_Tag:
		case Nonspecific_Reader_Error:
			return true;
		}
		return false;
	}

	@Override
	public final void set(int value) {
		// Checked before assignment, so a rejected value leaves the current one in place.
		if (!isValidValue(value)) {
			throw new IllegalArgumentException("value not allowed");
		}
		this.value = value;
	}

	@Override
	public final void set(String name) {
		if (!isValidName(name)) {
			throw new IllegalArgumentException("name not allowed");
		}
		this.value = getValue(name);

	}

	@Override
	public String toString() {
		return getName(this.toInteger());
	}

}
