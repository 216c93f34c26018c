/*
 * Holds a one-byte unsigned code with four allowed values (0 Within_Range, 1 Outside_Range, 2
 * Greater_Than_Lower_Limit and 3 Lower_Than_Upper_Limit) and converts it among an int, its name,
 * an LLRP bit list and a JDOM element. Input from any constructor or set method passes
 * isValidValue or isValidName first, so a code these paths store stays in 0 to 3 and toString
 * normally finds a name for it. The names are the text form written by encodeXML and read by the
 * Element constructor.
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
 *              MotoFilterTimeRangeMatch ::= 1 Byte (U)
 *              { Within_Range(0),
 *
 *
 *                Outside_Range(1),
 *
 *
 *                Greater_Than_Lower_Limit(2)
 *
 *                Lower_Than_Upper_Limit(3) }
 *                (MSb..LSb) </pre>
 *
 */
public class MotoFilterTimeRangeMatch extends UnsignedByte implements
        LLRPEnumeration {

    public MotoFilterTimeRangeMatch(Element elem) {
        // Element text is matched by exact name, so a case variant such as within_range or a digit
        // such as 0 is rejected with IllegalArgumentException.
        this(elem.getText());
    }

    public MotoFilterTimeRangeMatch(int value) {
        super(value);
        Logger logger = Logger.getLogger(MotoFilterTimeRangeMatch.class);
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    public MotoFilterTimeRangeMatch(String name) {
        Logger logger = Logger.getLogger(MotoFilterTimeRangeMatch.class);
        if (!isValidName(name)) {
            throw new IllegalArgumentException("Name not allowed");
        }
        this.value = getValue(name);
    }

    public static int length() {
        return UnsignedByte.length();
    }

    public MotoFilterTimeRangeMatch(LLRPBitList list) {
        Logger logger = Logger.getLogger(MotoFilterTimeRangeMatch.class);
        decodeBinary(list);
        // Validates the byte read by decodeBinary; a wire value of 4 or above fails here.
        if (!isValidValue(new Integer(toInteger()))) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    @Override
    public Content encodeXML(String elementName, Namespace namespace) {
        Element element = new Element(elementName, namespace);
        // For value 2 the element text is Greater_Than_Lower_Limit, one of the names the Element
        // constructor accepts.
        element.setContent(new Text(this.toString()));
        return element;
    }

    @Override
    final
    public String getName(int value) {
        if (0 == value) {
            return "Within_Range";
        }
        if (1 == value) {
            return "Outside_Range";
        }
        if (2 == value) {
            return "Greater_Than_Lower_Limit";
        }
        if (3 == value) {
            return "Lower_Than_Upper_Limit";
        }

        // Unknown codes such as 4 map to an empty string.
        return "";
    }

    @Override
    final
    public int getValue(String name) {
        if (name.equalsIgnoreCase("Within_Range")) {
            return 0;
        }
        if (name.equalsIgnoreCase("Outside_Range")) {
            return 1;
        }
        if (name.equalsIgnoreCase("Greater_Than_Lower_Limit")) {
            return 2;
        }
        if (name.equalsIgnoreCase("Lower_Than_Upper_Limit")) {
            return 3;
        }

        // Gives -1 for an unknown name; set(String) and the String constructor call it only after
        // isValidName passes, so they never store -1.
        return -1;
    }

    @Override
    public boolean isValidName(String name) {
        // Uses equals rather than the equalsIgnoreCase of getValue, so this check is what makes
        // names case sensitive; a null name throws NullPointerException.
        if (name.equals("Within_Range")) {
            return true;
        }
        if (name.equals("Outside_Range")) {
            return true;
        }
        if (name.equals("Greater_Than_Lower_Limit")) {
            return true;
        }
        if (name.equals("Lower_Than_Upper_Limit")) {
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
        } else if (2 == value) {
            return true;
        } else if (3 == value) {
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

    final public static int Greater_Than_Lower_Limit = 2;
    final public static int Lower_Than_Upper_Limit = 3;
    final public static int Outside_Range = 1;
    final public static int Within_Range = 0;
}
