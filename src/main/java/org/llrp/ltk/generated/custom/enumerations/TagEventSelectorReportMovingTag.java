package org.llrp.ltk.generated.custom.enumerations;

import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Text;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

/**
 * Byte-wide enumeration of when MovingStationaryTagReport reports a moving tag. Its codes are named by their decimal text.
 */
public class TagEventSelectorReportMovingTag extends UnsignedByte implements LLRPEnumeration {

	public TagEventSelectorReportMovingTag(int value) {
		super(value);
	}

	public TagEventSelectorReportMovingTag(String name) {
		set(name);
	}

	public TagEventSelectorReportMovingTag(Element element) {
		this(element.getText());
	}

	public TagEventSelectorReportMovingTag(LLRPBitList llrpBitList) {
		decodeBinary(llrpBitList);
	}

	public static int length() {
		return UnsignedByte.length();
	}

	public Content encodeXML(String tagName, Namespace namespace) {
		Element e = new Element(tagName, namespace);
		e.setContent(new Text(toString()));
		return e;
	}

	public final String getName(int value) {
		return isValidValue(value) ? Integer.toString(value) : "";
	}

	public final int getValue(String name) {
		return isValidName(name) ? Integer.parseInt(name.trim()) : -1;
	}

	public boolean isValidName(String value) {
		try {
			return isValidValue(Integer.parseInt(value.trim()));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public boolean isValidValue(int value) {
		return value >= 0 && value <= 255;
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
