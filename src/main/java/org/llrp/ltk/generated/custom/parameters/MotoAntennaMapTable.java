/*
 * Models a vendor Custom parameter that holds five required values, converting it between an LLRP
 * bit list and a JDOM element. The antenna and antenna group are UnsignedBytes, and xpseudo,
 * ypseudo and zpseudo are UnsignedIntegers. Binary decoding reads a fixed layout with no optional
 * parts, and binary encoding writes the same fields in the same order. XML decoding tolerates
 * missing children, while XML encoding throws MissingParameterException for the first null field
 * it meets.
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
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * Class that defines Custom MotoAntennaMapTable Parameter.
 * <p>
 * Holds the required fields antenna (UnsignedByte), xpseudo, ypseudo and
 * zpseudo (UnsignedInteger) and antennaGroup (UnsignedByte).
 */
public class MotoAntennaMapTable extends Custom {
    /**
     * The parameter subtype uniquely identifies this parameter for
     * decoding/encoding.
     */
    public static final int PARAMETER_SUBTYPE = 906;

    private static final Logger logger = Logger.getLogger(MotoAntennaMapTable.class);

    /**
     * All five fields are required by both encoders; a null field makes encoding fail.
     */
    protected UnsignedByte antenna;
    protected UnsignedInteger xpseudo;
    protected UnsignedInteger ypseudo;
    protected UnsignedInteger zpseudo;
    protected UnsignedByte antennaGroup;

    public MotoAntennaMapTable() {
        super();
        vendorIdentifier = new UnsignedInteger(0x000000A1);
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }

    public MotoAntennaMapTable(Element element) throws InvalidLLRPMessageException {
        super();
        vendorIdentifier = new UnsignedInteger(0x000000A1);
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
        this.decodeXML(element);
    }

    /**
     * The header words are not preset here; they are read back from the other Custom's encoded
     * bits.
     */
    public MotoAntennaMapTable(Custom custom) {
        super();
        this.decodeBinary(custom.encodeBinary());
    }

    public MotoAntennaMapTable(LLRPBitList binary) {
        super();
        decodeBinary(binary);
    }

    /**
     * Bit offsets: vendor identifier 0, subtype 32, antenna 64, xpseudo 72, ypseudo 104, zpseudo
     * 136 and antennaGroup 168, ending at 176. This order must stay in step with
     * encodeBinarySpecific, because neither side carries field tags.
     */
    @Override
    protected void decodeBinarySpecific(LLRPBitList binary) {
        int i = 0;

        vendorIdentifier = new UnsignedInteger(binary.subList(i, UnsignedInteger.length()));
        i += UnsignedInteger.length();

        parameterSubtype = new UnsignedInteger(binary.subList(i, UnsignedInteger.length()));
        i += UnsignedInteger.length();

        // decoding antenna
        antenna = new UnsignedByte(binary.subList(i, UnsignedByte.length()));
        // Each read advances the cursor by the field's width: 8 bits for an UnsignedByte and 32
        // for an UnsignedInteger.
        i += UnsignedByte.length();
        // decoding xpseudo
        xpseudo = new UnsignedInteger(binary.subList(i, UnsignedInteger.length()));
        i += UnsignedInteger.length();
        // decoding ypseudo
        ypseudo = new UnsignedInteger(binary.subList(i, UnsignedInteger.length()));
        i += UnsignedInteger.length();
        // decoding zpseudo
        zpseudo = new UnsignedInteger(binary.subList(i, UnsignedInteger.length()));
        i += UnsignedInteger.length();
        // decoding antennaGroup
        antennaGroup = new UnsignedByte(binary.subList(i, UnsignedByte.length()));
        i += UnsignedByte.length();
    }

    /**
     * Always returns 0, whatever the field values are.
     */
    public static Integer length() {
        return 0;
    }

    /**
     * Each field is read from the child element named after it, in the element's own namespace. An
     * absent child leaves its field unchanged, so this can produce a partly filled object that
     * fails only later, when it is encoded.
     */
    @Override
    public void decodeXML(Element element) throws InvalidLLRPMessageException {
        Element antennaElement = element.getChild("Antenna", element.getNamespace());
        if (antennaElement != null) {
            antenna = new UnsignedByte(antennaElement);
        }
        Element xpseudoElement = element.getChild("Xpseudo", element.getNamespace());
        if (xpseudoElement != null) {
            xpseudo = new UnsignedInteger(xpseudoElement);
        }
        Element ypseudoElement = element.getChild("Ypseudo", element.getNamespace());
        if (ypseudoElement != null) {
            ypseudo = new UnsignedInteger(ypseudoElement);
        }
        Element zpseudoElement = element.getChild("Zpseudo", element.getNamespace());
        if (zpseudoElement != null) {
            zpseudo = new UnsignedInteger(zpseudoElement);
        }
        Element antennaGroupElement = element.getChild("AntennaGroup", element.getNamespace());
        if (antennaGroupElement != null) {
            antennaGroup = new UnsignedByte(antennaGroupElement);
        }
    }

    /**
     * Appends the fields in the decoder's order. A null field is logged and then throws a
     * NullPointerException at its encodeBinary call, so no partial result is returned.
     */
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
        // encoding antenna
        if (antenna == null) {
            logger.warn(" antenna not set");
        }
        result.append(antenna.encodeBinary());
        // encoding xpseudo
        if (xpseudo == null) {
            logger.warn(" xpseudo not set");
        }
        result.append(xpseudo.encodeBinary());
        // encoding ypseudo
        if (ypseudo == null) {
            logger.warn(" ypseudo not set");
        }
        result.append(ypseudo.encodeBinary());
        // encoding zpseudo
        if (zpseudo == null) {
            logger.warn(" zpseudo not set");
        }
        result.append(zpseudo.encodeBinary());
        // encoding antennaGroup
        if (antennaGroup == null) {
            logger.warn(" antennaGroup not set");
        }
        result.append(antennaGroup.encodeBinary());

        return result;
    }

    /**
     * Ignores the passed namespace and uses a fixed one built here. Fields are checked in the
     * order antenna, xpseudo, ypseudo, zpseudo, antennaGroup, and the first null one throws
     * MissingParameterException; the child names written here are the ones decodeXML reads.
     */
    @Override
    public Content encodeXML(String elementName, Namespace namespace) {
        Namespace namespace2 = Namespace.getNamespace("moto",
                "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
        Element element = new Element(elementName, namespace2);
        // encoding antenna
        if (antenna == null) {
            logger.warn(" antenna not set");
            throw new MissingParameterException(" antenna not set");
        }
        element.addContent(antenna.encodeXML("Antenna", namespace2));
        // encoding xpseudo
        if (xpseudo == null) {
            logger.warn(" xpseudo not set");
            throw new MissingParameterException(" xpseudo not set");
        }
        element.addContent(xpseudo.encodeXML("Xpseudo", namespace2));
        // encoding ypseudo
        if (ypseudo == null) {
            logger.warn(" ypseudo not set");
            throw new MissingParameterException(" ypseudo not set");
        }
        element.addContent(ypseudo.encodeXML("Ypseudo", namespace2));
        // encoding zpseudo
        if (zpseudo == null) {
            logger.warn(" zpseudo not set");
            throw new MissingParameterException(" zpseudo not set");
        }
        element.addContent(zpseudo.encodeXML("Zpseudo", namespace2));
        // encoding antennaGroup
        if (antennaGroup == null) {
            logger.warn(" antennaGroup not set");
            throw new MissingParameterException(" antennaGroup not set");
        }
        element.addContent(antennaGroup.encodeXML("AntennaGroup", namespace2));

        return element;
    }

    public UnsignedByte getAntenna() {
        return antenna;
    }

    public UnsignedByte getAntennaGroup() {
        return antennaGroup;
    }

    public UnsignedInteger getXpseudo() {
        return xpseudo;
    }

    public UnsignedInteger getYpseudo() {
        return ypseudo;
    }

    public UnsignedInteger getZpseudo() {
        return zpseudo;
    }

    /**
     * The setters accept null without checking; a null value surfaces as an error only when the
     * object is encoded.
     */
    public void setAntenna(UnsignedByte antenna) {
        this.antenna = antenna;
    }

    public void setAntennaGroup(UnsignedByte antennaGroup) {
        this.antennaGroup = antennaGroup;
    }

    public void setXpseudo(UnsignedInteger xpseudo) {
        this.xpseudo = xpseudo;
    }

    public void setYpseudo(UnsignedInteger ypseudo) {
        this.ypseudo = ypseudo;
    }

    public void setZpseudo(UnsignedInteger zpseudo) {
        this.zpseudo = zpseudo;
    }

    @Override
    public String getName() {
        return "MotoAntennaMapTable";
    }

} // end of MotoAntennaMapTable
