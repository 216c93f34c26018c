/*
 * Holds a one-byte unsigned code limited to 0 (Inclusive) and 1 (Exclusive), and converts it among
 * an int, its name, an LLRP bit list and a JDOM element. Each constructor and both set methods
 * check the input with isValidValue or isValidName, and throw IllegalArgumentException before a
 * bad code can be kept, so getName, toString and encodeXML normally see only 0 or 1. getValue
 * turns a name into its code and getName turns it back; the public constants repeat those codes
 * for callers.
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
 *              MotoFilterTagListMatch ::= 1 Byte (U)
 *              { Inclusive(0),
 *
 *
 *                Exclusive(1) }
 *                (MSb..LSb) </pre>
 *
 */
public class MotoFilterTagListMatch extends UnsignedByte implements
        LLRPEnumeration {

    public MotoFilterTagListMatch(Element elem) {
        // The element text goes to the String constructor, so it must be a name spelled exactly as
        // Inclusive or Exclusive; numeric text such as 1, or text with surrounding whitespace,
        // throws.
        this(elem.getText());
    }

    public MotoFilterTagListMatch(int value) {
        super(value);
        Logger logger = Logger.getLogger(MotoFilterTagListMatch.class);
        // The check can only follow super(value), which Java requires first, so an input such as 2
        // reaches the superclass before IllegalArgumentException is thrown.
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    public MotoFilterTagListMatch(String name) {
        Logger logger = Logger.getLogger(MotoFilterTagListMatch.class);
        // Matching is case sensitive, so inclusive throws while Inclusive stores 0; a null name
        // throws NullPointerException.
        if (!isValidName(name)) {
            throw new IllegalArgumentException("Name not allowed");
        }
        this.value = getValue(name);
    }

    public static int length() {
        return UnsignedByte.length();
    }

    public MotoFilterTagListMatch(LLRPBitList list) {
        Logger logger = Logger.getLogger(MotoFilterTagListMatch.class);
        decodeBinary(list);
        if (!isValidValue(new Integer(toInteger()))) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    @Override
    public Content encodeXML(String elementName, Namespace namespace) {
        Element element = new Element(elementName, namespace);
        // Writes the name, not the number, so value 1 becomes the text Exclusive, which the
        // Element constructor reads back.
        element.setContent(new Text(this.toString()));
        return element;
    }

    /* (non-Javadoc)
     * @see org.llrp.ltk.types.LLRPEnumeration#getName(int)
     */
    @Override
    final
    public String getName(int value) {
        if (0 == value) {
            return "Inclusive";
        }
        if (1 == value) {
            return "Exclusive";
        }

        // Codes other than 0 and 1 yield an empty string rather than an exception.
        return "";
    }

    /* (non-Javadoc)
     * @see org.llrp.ltk.types.LLRPEnumeration#getValue(java.lang.String)
     */
    @Override
    final
    public int getValue(String name) {
        if (name.equalsIgnoreCase("Inclusive")) {
            return 0;
        }
        if (name.equalsIgnoreCase("Exclusive")) {
            return 1;
        }

        return -1;
    }

    /* (non-Javadoc)
     * @see org.llrp.ltk.types.LLRPEnumeration#isValidName(java.lang.String)
     */
    @Override
    public boolean isValidName(String name) {
        if (name.equals("Inclusive")) {
            return true;
        }
        if (name.equals("Exclusive")) {
            return true;
        }

        return false;
    }

    /* (non-Javadoc)
     * @see org.llrp.ltk.types.LLRPEnumeration#isValidValue(int)
     */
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

    /* (non-Javadoc)
     * @see org.llrp.ltk.types.LLRPEnumeration#set(int)
     */
    @Override
    public final void set(int value) {
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("value not allowed");
        }
        this.value = (value);
    }

    /* (non-Javadoc)
     * @see org.llrp.ltk.types.LLRPEnumeration#set(java.lang.String)
     */
    @Override
    public final void set(String name) {
        if (!isValidName(name)) {
            throw new IllegalArgumentException("name not allowed");
        }
        this.value = (getValue(name));
    }

    /* (non-Javadoc)
     * @see org.llrp.ltk.types.LLRPEnumeration#toString()
     */
    @Override
    public String toString() {
        return getName(toInteger());
    }

    final public static int Exclusive = 1;
    final public static int Inclusive = 0;
}
