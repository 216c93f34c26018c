/*
 * Models a vendor Custom parameter that carries one UnsignedShort value, extendedOnTime, and
 * converts it between an LLRP bit list and a JDOM element. Its binary body is the vendor
 * identifier, the subtype and then the 16-bit value, and its XML form is a single ExtendedOnTime
 * child element.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Class that defines Custom MotoAntennaExtendedOnTime Parameter.
 * <p>
 * Holds one required UnsignedShort field, extendedOnTime.
 */
public class MotoAntennaExtendedOnTime extends Custom {
    /**
     * The parameter subtype uniquely identifies this parameter for
     * decoding/encoding.
     */
    public static final int PARAMETER_SUBTYPE = 715;

    private static final Logger logger = Logger.getLogger(MotoAntennaExtendedOnTime.class);

    /**
     * Required value: both encoders fail when it is null.
     */
    protected UnsignedShort extendedOnTime;

    public MotoAntennaExtendedOnTime() {
        super();
        vendorIdentifier = new UnsignedInteger(0x000000A1);
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }

    public MotoAntennaExtendedOnTime(Element element) throws InvalidLLRPMessageException {
        super();
        vendorIdentifier = new UnsignedInteger(0x000000A1);
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
        this.decodeXML(element);
    }

    /**
     * The header words are not preset here; they are read back from the other Custom's encoded
     * bits.
     */
    public MotoAntennaExtendedOnTime(Custom custom) {
        super();
        this.decodeBinary(custom.encodeBinary());
    }

    public MotoAntennaExtendedOnTime(LLRPBitList binary) {
        super();
        decodeBinary(binary);
    }

    /**
     * Fixed layout: the vendor identifier at bit 0, the subtype at 32, and the value at bits 64
     * through 79, so 80 bits are read in all.
     */
    @Override
    protected void decodeBinarySpecific(LLRPBitList binary) {
        int i = 0;

        vendorIdentifier = new UnsignedInteger(binary.subList(i, UnsignedInteger.length()));
        i += UnsignedInteger.length();

        parameterSubtype = new UnsignedInteger(binary.subList(i, UnsignedInteger.length()));
        i += UnsignedInteger.length();

        // decoding extendedOnTime
        extendedOnTime = new UnsignedShort(binary.subList(i, UnsignedShort.length()));
        i += UnsignedShort.length();
    }

    public static Integer length() {
        return 0;
    }

    @Override
    public void decodeXML(Element element) throws InvalidLLRPMessageException {
        // A missing ExtendedOnTime element is not an error here; the field keeps its previous
        // value, and encodeXML later rejects it if it is null.
        Element extendedOnTimeElement = element.getChild("ExtendedOnTime", element.getNamespace());
        if (extendedOnTimeElement != null) {
            extendedOnTime = new UnsignedShort(extendedOnTimeElement);
        }
    }

    @Override
    public LLRPBitList encodeBinarySpecific() {
        LLRPBitList result = new LLRPBitList();

        if (vendorIdentifier == null) {
            logger.warn(" vendorIdentifier not set");
        }
        result.append(vendorIdentifier.encodeBinary());
        if (parameterSubtype == null) {
            logger.warn(" parameterSubtype not set");
        }
        result.append(parameterSubtype.encodeBinary());
        // encoding extendedOnTime
        if (extendedOnTime == null) {
            logger.warn(" extendedOnTime not set");
        }
        // With a null value the warning is logged and this call then throws a
        // NullPointerException.
        result.append(extendedOnTime.encodeBinary());

        return result;
    }

    /**
     * The passed namespace is ignored in favour of a fixed one built here, and the child name
     * ExtendedOnTime must match the name decodeXML looks up.
     */
    @Override
    public Content encodeXML(String elementName, Namespace namespace) {
        Namespace namespace2 = Namespace.getNamespace("moto",
                "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
        Element element = new Element(elementName, namespace2);
        // encoding extendedOnTime
        if (extendedOnTime == null) {
            logger.warn(" extendedOnTime not set");
            // A null value stops encoding before any content is added to the element.
            throw new MissingParameterException(" extendedOnTime not set");
        }
        element.addContent(extendedOnTime.encodeXML("ExtendedOnTime", namespace2));

        return element;
    }

    public UnsignedShort getExtendedOnTime() {
        return extendedOnTime;
    }

    public void setExtendedOnTime(UnsignedShort extendedOnTime) {
        this.extendedOnTime = extendedOnTime;
    }

    @Override
    public String getName() {
        return "MotoAntennaExtendedOnTime";
    }

} // end of MotoAntennaExtendedOnTime
