/*
 * Holds a one-byte unsigned code that is 0 (Time_Of_Day) or 1 (UTC_Timestamp) and moves it between
 * an int, a name, an LLRP bit list and a JDOM element. Every input route checks the code or name
 * and throws IllegalArgumentException on anything else. encodeXML writes the name that toString
 * derives from the code through getName.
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

/**
 *
 *    <p> <pre>
 *              MotoFilterTimeRangeTimeFormat ::= 1 Byte (U)
 *              { Time_Of_Day(0),
 *
 *
 *                UTC_Timestamp(1) }
 *                (MSb..LSb) </pre>
 *
 */
public class MotoFilterTimeRangeTimeFormat extends UnsignedByte implements
        LLRPEnumeration {

    public MotoFilterTimeRangeTimeFormat(Element elem) {
        // Delegates to the String constructor, so the element must hold a name with exact spelling
        // and case; text padded with whitespace is rejected too.
        this(elem.getText());
    }

    public MotoFilterTimeRangeTimeFormat(int value) {
        super(value);
        Logger logger = Logger.getLogger(MotoFilterTimeRangeTimeFormat.class);
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    public MotoFilterTimeRangeTimeFormat(String name) {
        Logger logger = Logger.getLogger(MotoFilterTimeRangeTimeFormat.class);
        if (!isValidName(name)) {
            throw new IllegalArgumentException("Name not allowed");
        }
        // getValue runs only after the exact-case check, so its case-insensitive match never
        // produces -1 here.
        this.value = getValue(name);
    }

    public static int length() {
        return UnsignedByte.length();
    }

    public MotoFilterTimeRangeTimeFormat(LLRPBitList list) {
        Logger logger = Logger.getLogger(MotoFilterTimeRangeTimeFormat.class);
        decodeBinary(list);
        // A decoded byte of 2 or more leads to IllegalArgumentException after decodeBinary.
        if (!isValidValue(new Integer(toInteger()))) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    @Override
    public Content encodeXML(String elementName, Namespace namespace) {
        Element element = new Element(elementName, namespace);
        element.setContent(new Text(this.toString()));
        return element;
    }

    @Override
    final
    public String getName(int value) {
        if (0 == value) {
            return "Time_Of_Day";
        }
        if (1 == value) {
            return "UTC_Timestamp";
        }

        // Returns an empty string for codes outside 0 and 1 instead of throwing.
        return "";
    }

    @Override
    final
    public int getValue(String name) {
        if (name.equalsIgnoreCase("Time_Of_Day")) {
            return 0;
        }
        if (name.equalsIgnoreCase("UTC_Timestamp")) {
            return 1;
        }

        return -1;
    }

    @Override
    public boolean isValidName(String name) {
        if (name.equals("Time_Of_Day")) {
            return true;
        }
        if (name.equals("UTC_Timestamp")) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isValidValue(int value) {
        if (0 == value) {
            return true;
        } else if (1 == value) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void set(int value) {
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("value not allowed");
        }
        // Only 0 or 1 reach this assignment; for example, set(UTC_Timestamp) with the constant
        // below stores 1.
        this.value = (value);
    }

    @Override
    public final void set(String name) {
        if (!isValidName(name)) {
            throw new IllegalArgumentException("name not allowed");
        }
        this.value = (getValue(name));
    }

    @Override
    public String toString() {
        return getName(toInteger());
    }

    /**
     * Constants equal to the codes, for use with set(int) or the int constructor.
     */
    final public static int Time_Of_Day = 0;
    final public static int UTC_Timestamp = 1;
}
