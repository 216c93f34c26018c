/*
 * Holds a one-byte unsigned code with sixteen named values: 0 for All and fifteen others spread
 * over 1 to 16, with 12 absent. It converts the code among an int, its name, an LLRP bit list and
 * a JDOM element. Constructors and set methods run isValidValue or isValidName first and throw
 * IllegalArgumentException otherwise, so these paths never store 12 or a code above 16. getName,
 * getValue, isValidName, isValidValue and the constants each cover the same sixteen codes or
 * names, so a new code has to appear in all of them to round-trip.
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
 *              MotoGeneralGetParamsRequestedData ::= 1 Byte (U)
 *              { All(0),
 *
 *
 *                MotoAutonomousState(1),
 *
 *
 *                MotoFilterList(2),
 *
 *
 *                MotoPersistenceSaveParams(3),
 *
 *
 *                MotoDefaultSpec(4),
 *
 *
 *                MotoRadioPowerState(5),
 *
 *
 *                MotoRadioDutyCycle(6),
 *
 *
 *                MotoCustomCommandOptions(7),
 *
 *
 *                MotoPortalDirectionalityConfiguration(8),
 *
 *
 *                MotoSledBatteryStatus(9),
 *
 *
 *                MotoUSBHostParams(10),
 *
 *
 *                MotoMLTAlgorithmConfiguration(11),
 *
 *
 *                MotoSgtinTagFilter(13),
 *
 *
 *                MotoLogicalAntenna (14),
 *
 *
 *                MotoRadioTransmitDelay(15),
 *
 *
 *                MotoMaxCustomConfig(16) }
 *                (MSb..LSb) </pre>
 *
 */
public class MotoGeneralGetParamsRequestedData extends UnsignedByte implements
        LLRPEnumeration {

    public MotoGeneralGetParamsRequestedData(Element elem) {
        // Goes through the String constructor, so the element must contain an exact-case name such
        // as MotoFilterList; the digit 2 or a padded name throws.
        this(elem.getText());
    }

    public MotoGeneralGetParamsRequestedData(int value) {
        super(value);
        Logger logger = Logger
                .getLogger(MotoGeneralGetParamsRequestedData.class);
        // Checked after super(value), which Java requires first; both 12 and 17 fail and throw.
        if (!isValidValue(value)) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    public MotoGeneralGetParamsRequestedData(String name) {
        Logger logger = Logger
                .getLogger(MotoGeneralGetParamsRequestedData.class);
        // Case sensitive, so motofilterlist is refused even though getValue would map it to 2; a
        // null name throws NullPointerException.
        if (!isValidName(name)) {
            throw new IllegalArgumentException("Name not allowed");
        }
        // isValidName has already passed, so getValue cannot return -1 here; for example,
        // MotoSgtinTagFilter yields 13.
        this.value = getValue(name);
    }

    public static int length() {
        // Returns whatever UnsignedByte.length() reports, so this type has the same length as a
        // plain unsigned byte.
        return UnsignedByte.length();
    }

    public MotoGeneralGetParamsRequestedData(LLRPBitList list) {
        Logger logger = Logger
                .getLogger(MotoGeneralGetParamsRequestedData.class);
        decodeBinary(list);
        // Validates the decoded byte; a wire value of 12 fits in the byte but is rejected here, as
        // is anything above 16.
        if (!isValidValue(new Integer(toInteger()))) {
            throw new IllegalArgumentException("Value not allowed");
        }
    }

    @Override
    public Content encodeXML(String elementName, Namespace namespace) {
        Element element = new Element(elementName, namespace);
        // The text is the name from toString; for example, code 10 becomes MotoUSBHostParams,
        // which the Element constructor accepts back.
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
            return "All";
        }
        if (1 == value) {
            return "MotoAutonomousState";
        }
        if (2 == value) {
            return "MotoFilterList";
        }
        if (3 == value) {
            return "MotoPersistenceSaveParams";
        }
        if (4 == value) {
            return "MotoDefaultSpec";
        }
        if (5 == value) {
            return "MotoRadioPowerState";
        }
        if (6 == value) {
            return "MotoRadioDutyCycle";
        }
        if (7 == value) {
            return "MotoCustomCommandOptions";
        }
        if (8 == value) {
            return "MotoPortalDirectionalityConfiguration";
        }
        if (9 == value) {
            return "MotoSledBatteryStatus";
        }
        if (10 == value) {
            return "MotoUSBHostParams";
        }
        if (11 == value) {
            return "MotoMLTAlgorithmConfiguration";
        }
        // Code 12 has no branch, so getName(12) falls through to the empty string below.
        if (13 == value) {
            return "MotoSgtinTagFilter";
        }
        if (14 == value){
            return "MotoLogicalAntenna";
        }
        if (15 == value){
            return "MotoRadioTransmitDelay";
        }
        if (16 == value){
            return "MotoMaxCustomConfig";
        }

        // Returned for 12 and for any code outside 0 to 16; no exception is raised.
        return "";
    }

    /* (non-Javadoc)
     * @see org.llrp.ltk.types.LLRPEnumeration#getValue(java.lang.String)
     */
    @Override
    final
    public int getValue(String name) {
        // Matching ignores case, so ALL gives 0, but every caller in this class first applies the
        // exact-case test in isValidName.
        if (name.equalsIgnoreCase("All")) {
            return 0;
        }
        if (name.equalsIgnoreCase("MotoAutonomousState")) {
            return 1;
        }
        if (name.equalsIgnoreCase("MotoFilterList")) {
            return 2;
        }
        if (name.equalsIgnoreCase("MotoPersistenceSaveParams")) {
            return 3;
        }
        if (name.equalsIgnoreCase("MotoDefaultSpec")) {
            return 4;
        }
        if (name.equalsIgnoreCase("MotoRadioPowerState")) {
            return 5;
        }
        if (name.equalsIgnoreCase("MotoRadioDutyCycle")) {
            return 6;
        }
        if (name.equalsIgnoreCase("MotoCustomCommandOptions")) {
            return 7;
        }
        // getValue tests names in order and returns at the first match.
        if (name.equalsIgnoreCase("MotoPortalDirectionalityConfiguration")) {
            return 8;
        }
        if (name.equalsIgnoreCase("MotoSledBatteryStatus")) {
            return 9;
        }
        if (name.equalsIgnoreCase("MotoUSBHostParams")) {
            return 10;
        }
        if (name.equalsIgnoreCase("MotoMLTAlgorithmConfiguration")) {
            return 11;
        }
        if (name.equalsIgnoreCase("MotoSgtinTagFilter")) {
            return 13;
        }
        
        if (name.equalsIgnoreCase("MotoLogicalAntenna")) {
            return 14;
        }
        
        if (name.equalsIgnoreCase("MotoRadioTransmitDelay")) {
            return 15;
        }
        if (name.equalsIgnoreCase("MotoMaxCustomConfig")) {
            return 16;
        }
        
        // -1 for any unrecognized name; no name maps to 12.
        return -1;
    }

    /* (non-Javadoc)
     * @see org.llrp.ltk.types.LLRPEnumeration#isValidName(java.lang.String)
     */
    @Override
    public boolean isValidName(String name) {
        if (name.equals("All")) {
            return true;
        }
        if (name.equals("MotoAutonomousState")) {
            return true;
        }
        if (name.equals("MotoFilterList")) {
            return true;
        }
        if (name.equals("MotoPersistenceSaveParams")) {
            return true;
        }
        if (name.equals("MotoDefaultSpec")) {
            return true;
        }
        if (name.equals("MotoRadioPowerState")) {
            return true;
        }
        if (name.equals("MotoRadioDutyCycle")) {
            return true;
        }
        if (name.equals("MotoCustomCommandOptions")) {
            return true;
        }
        if (name.equals("MotoPortalDirectionalityConfiguration")) {
            return true;
        }
        if (name.equals("MotoSledBatteryStatus")) {
            return true;
        }
        if (name.equals("MotoUSBHostParams")) {
            return true;
        }
        if (name.equals("MotoMLTAlgorithmConfiguration")) {
            return true;
        }
        if (name.equals("MotoSgtinTagFilter")) {
            return true;
        }
        if (name.equals("MotoLogicalAntenna")) {
            return true;
        }
        if (name.equals("MotoRadioTransmitDelay")) {
            return true;
        }
        // Last accepted name; anything not listed above, in any case, returns false.
        if(name.equals("MotoMaxCustomConfig")) {
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see org.llrp.ltk.types.LLRPEnumeration#isValidValue(int)
     */
    @Override
    public boolean isValidValue(int value) {
        // Cases 0 to 11 and 13 to 16 fall through to true; 12, negatives and values over 16 reach
        // default.
        switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
            case 15:
            case 16:
                return true;
            default:
                return false;
        }
    }

    /* (non-Javadoc)
     * @see org.llrp.ltk.types.LLRPEnumeration#set(int)
     */
    @Override
    public final void set(int value) {
        // The throw comes before the assignment, so an invalid code leaves the previous value in
        // place.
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
        // A rejected name also leaves the current code unchanged, because the throw precedes the
        // assignment.
        if (!isValidName(name)) {
            throw new IllegalArgumentException("name not allowed");
        }
        // The exact name is validated and then converted; for example, set("MotoRadioDutyCycle")
        // stores 6.
        this.value = (getValue(name));
    }

    /* (non-Javadoc)
     * @see org.llrp.ltk.types.LLRPEnumeration#toString()
     */
    @Override
    public String toString() {
        // Returns the name for the stored code by way of getName; encodeXML uses this as its
        // element text.
        return getName(toInteger());
    }

    
    /**
     * Public codes for use with set(int) or the int constructor; no constant has value 12,
     * matching isValidValue.
     */
    final public static int All = 0;
    final public static int MotoAutonomousState = 1;
    final public static int MotoFilterList = 2;
    final public static int MotoPersistenceSaveParams = 3;
    final public static int MotoDefaultSpec = 4;
    final public static int MotoRadioPowerState = 5;
    final public static int MotoRadioDutyCycle = 6;
    final public static int MotoCustomCommandOptions = 7;
    final public static int MotoPortalDirectionalityConfiguration = 8;
    final public static int MotoSledBatteryStatus = 9;
    final public static int MotoUSBHostParams = 10;
    final public static int MotoMLTAlgorithmConfiguration = 11;
    /**
     * Jumps from 11 to 13, the same gap found in getName, getValue and isValidValue.
     */
    final public static int MotoSgtinTagFilter = 13;
    final public static int MotoLogicalAntenna = 14;
    final public static int MotoRadioTransmitDelay = 15;
    final public static int MotoMaxCustomConfig = 16;
}
