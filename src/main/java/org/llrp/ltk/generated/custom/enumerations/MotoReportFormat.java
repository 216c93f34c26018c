/*
 * Holds one of three report formats, numbered 0 to 2, in an unsigned byte and translates between
 * each number and its name. Input from an int, a name, an XML element or a binary bit list is
 * checked against that set, as are both set methods, and anything else throws
 * IllegalArgumentException. toString and encodeXML emit the name, so 2 becomes "Report_Events",
 * text that the Element constructor accepts back.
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

public class MotoReportFormat extends UnsignedByte implements LLRPEnumeration {
	public static final int No_Reporting = 0;
	public static final int Report_Notifications = 1;
	public static final int Report_Events = 2;

	/**
	 * The check runs after super(value), but a value such as 3 still ends in
	 * IllegalArgumentException, so no object is returned.
	 */
	public MotoReportFormat(int value) {
		super(value);
		final Logger logger = Logger.getLogger(MotoReportFormat.class);
		if (!isValidValue(value))
			throw new IllegalArgumentException("Value not allowed");
	}

	public MotoReportFormat(String name) {
		final Logger logger = Logger.getLogger(MotoReportFormat.class);
		if (isValidName(name))
			value = getValue(name);
		else
			throw new IllegalArgumentException("Name not allowed");
	}

	/**
	 * The element text is matched exactly, so surrounding whitespace or other casing such as
	 * "report_events" is rejected.
	 */
	public MotoReportFormat(Element element) {
		this(element.getText());
	}

	public MotoReportFormat(LLRPBitList llrpBitList){
		final Logger logger = Logger.getLogger(MotoReportFormat.class);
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
			return "No_Reporting";
		else if (1 == value)
			return "Report_Notifications";
		else if (2 == value)
			return "Report_Events";
		else
			return "";
	}

	/**
	 * Ignores case, so "REPORT_EVENTS" gives 2 here, though isValidName refuses that spelling.
	 */
	public final int getValue(String name) {
		if (name.equalsIgnoreCase("No_Reporting"))
			return 0;
		else if (name.equalsIgnoreCase("Report_Notifications"))
			return 1;
		else if (name.equalsIgnoreCase("Report_Events"))
			return 2;
		else
			return -1;
	}

	public boolean isValidName(String value) {
		if (value.equals("No_Reporting"))
			return true;
		if (value.equals("Report_Notifications"))
			return true;
		if (value.equals("Report_Events"))
			return true;
		return false;
	}

	public boolean isValidValue(int value) {
		if (value == 0 || value == 1 || value == 2)
			return true;

		return false;
	}

	/**
	 * When the check fails the current value stays as it was and the exception is thrown.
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
