/*
 * Holds a one-byte unsigned result code limited to seven values, from 0 (Success) to 6
 * (Tag_Memory_Locked_Error), and converts it among an int, a name, an LLRP bit list and a JDOM
 * element. Constructors and set methods validate first and throw IllegalArgumentException on codes
 * outside 0 to 6 or on unknown names. getName and getValue hold the same seven pairs in opposite
 * directions. encodeXML emits the name, so the Element constructor can read its own output back.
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
 *              MotoFujitsuOpSpecResultType ::= 1 Byte (U)
 *              { Success(0),
 *
 *
 *                Insufficient_Power(1),
 *
 *
 *                Nonspecific_Tag_Error(2),
 *
 *
 *                No_Response_From_Tag(3),
 *
 *
 *                Nonspecific_Reader_Error(4),
 *
 *
 *                Tag_Memory_Overrun_Error(5),
 *
 *
 *                Tag_Memory_Locked_Error(6) }
 *                (MSb..LSb) </pre>
 *
 */
public class MotoFujitsuOpSpecResultType extends UnsignedByte implements
        LLRPEnumeration {

    public MotoFujitsuOpSpecResultType(Element elem) {
        // Routes element text through the String constructor; only an exact, case-matching name
        // such as No_Response_From_Tag is accepted, never a digit.
        this(elem.getText());
    }

    public MotoFujitsuOpSpecResultType(int value) {
        super(value);
        Logger logger = Logger.getLogger(MotoFujitsuOpSpecResultType.class);
        // Runs after super(value) because Java demands the superclass call first; for example, 7
        // throws here.
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    public MotoFujitsuOpSpecResultType(String name) {
        Logger logger = Logger.getLogger(MotoFujitsuOpSpecResultType.class);
        if (!isValidName(name)) {
            throw new IllegalArgumentException("Name not allowed");
        }
        // Reached only after isValidName, so getValue returns a code from 0 to 6; for example,
        // Tag_Memory_Overrun_Error gives 5.
        this.value = getValue(name);
    }

    public static int length() {
        return UnsignedByte.length();
    }

    public MotoFujitsuOpSpecResultType(LLRPBitList list) {
        Logger logger = Logger.getLogger(MotoFujitsuOpSpecResultType.class);
        decodeBinary(list);
        // The byte produced by decodeBinary is validated; a wire value of 7 or higher is rejected.
        if (!isValidValue(new Integer(toInteger()))) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    @Override
    public Content encodeXML(String elementName, Namespace namespace) {
        Element element = new Element(elementName, namespace);
        // Code 3 is written as the text No_Response_From_Tag.
        element.setContent(new Text(this.toString()));
        return element;
    }

    @Override
    final
    public String getName(int value) {
        if (0 == value) {
            return "Success";
        }
        if (1 == value) {
            return "Insufficient_Power";
        }
        if (2 == value) {
            return "Nonspecific_Tag_Error";
        }
        if (3 == value) {
            return "No_Response_From_Tag";
        }
        if (4 == value) {
            return "Nonspecific_Reader_Error";
        }
        if (5 == value) {
            return "Tag_Memory_Overrun_Error";
        }
        if (6 == value) {
            return "Tag_Memory_Locked_Error";
        }

        // Codes outside 0 to 6 give an empty string, not an exception.
        return "";
    }

    @Override
    final
    public int getValue(String name) {
        if (name.equalsIgnoreCase("Success")) {
            return 0;
        }
        if (name.equalsIgnoreCase("Insufficient_Power")) {
            return 1;
        }
        if (name.equalsIgnoreCase("Nonspecific_Tag_Error")) {
            return 2;
        }
        if (name.equalsIgnoreCase("No_Response_From_Tag")) {
            return 3;
        }
        if (name.equalsIgnoreCase("Nonspecific_Reader_Error")) {
            return 4;
        }
        if (name.equalsIgnoreCase("Tag_Memory_Overrun_Error")) {
            return 5;
        }
        if (name.equalsIgnoreCase("Tag_Memory_Locked_Error")) {
            return 6;
        }

        // -1 signals an unknown name; names here are matched ignoring case, unlike in isValidName.
        return -1;
    }

    @Override
    public boolean isValidName(String name) {
        // Exact, case-sensitive comparison, so success is refused; a null name throws
        // NullPointerException.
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
        if (name.equals("Tag_Memory_Overrun_Error")) {
            return true;
        }
        if (name.equals("Tag_Memory_Locked_Error")) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isValidValue(int value) {
        // Cases 0 through 6 fall through to one return true; every other int, including negatives,
        // returns false.
        switch (value) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            return true;
        default:
            return false;
        }
    }

    @Override
    public final void set(int value) {
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("value not allowed");
        }
        // Stores only a code that passed isValidValue, so toString then finds a name instead of
        // the empty string.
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
     * Public codes listed in name order rather than numeric order; each equals the value getValue
     * returns for that name.
     */
    final public static int Insufficient_Power = 1;
    final public static int No_Response_From_Tag = 3;
    final public static int Nonspecific_Reader_Error = 4;
    final public static int Nonspecific_Tag_Error = 2;
    final public static int Success = 0;
    final public static int Tag_Memory_Locked_Error = 6;
    final public static int Tag_Memory_Overrun_Error = 5;
}
