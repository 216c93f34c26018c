/*
 * Models a vendor Custom parameter that groups up to four optional child parameters (stop
 * condition, physical port config, query config and extended on-time) and converts it between an
 * LLRP bit list and a JDOM element. Every constructor sets the vendor identifier and subtype,
 * either directly or from decoded bits, and some then decode content. Binary decoding walks the
 * children in one fixed order with a shared bit cursor, and it accepts a child only when that
 * child's header matches. Binary and XML encoding emit the children in that same order and skip
 * null ones. XML lookups use each child's simple class name, which is also the name encodeXML
 * writes.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Class that defines Custom MotoAntennaConfig Parameter.
 * <p>
 * Holds a MotoAntennaStopCondition, a MotoAntennaPhysicalPortConfig, a
 * MotoAntennaQueryConfig and a MotoAntennaExtendedOnTime; each one is only
 * encoded when it is set.
 */
public class MotoAntennaConfig extends Custom {
    /**
     * The parameter subtype uniquely identifies this parameter for
     * decoding/encoding.
     */
    public static final int PARAMETER_SUBTYPE = 703;

    private static final Logger logger = Logger.getLogger(MotoAntennaConfig.class);

    /**
     * Child parameters; each stays null when absent from decoded input, and a null child is left
     * out of both encodings.
     */
    private MotoAntennaStopCondition stopCondition;
    private MotoAntennaPhysicalPortConfig physicalPortConfig;
    private MotoAntennaQueryConfig queryConfig;
    private MotoAntennaExtendedOnTime extendedOnTime;

    /**
     * Presets the header words so that an instance built by hand through the setters encodes as
     * this parameter type.
     */
    public MotoAntennaConfig() {
        super();
        vendorIdentifier = new UnsignedInteger(0x000000A1);
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }

    /**
     * The header words are set here because decodeXML reads only the child elements, never the
     * vendor identifier or subtype.
     */
    public MotoAntennaConfig(Element element) throws InvalidLLRPMessageException {
        super();
        vendorIdentifier = new UnsignedInteger(0x000000A1);
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
        this.decodeXML(element);
    }

    /**
     * Re-reads another Custom by encoding it to bits and decoding those bits, so the vendor
     * identifier and subtype come from that Custom's bits rather than being preset.
     */
    public MotoAntennaConfig(Custom custom) {
        super();
        this.decodeBinary(custom.encodeBinary());
    }

    public MotoAntennaConfig(LLRPBitList binary) {
        super();
        decodeBinary(binary);
    }

    /**
     * Expects the bit list to start at this parameter's vendor identifier, then probes children in
     * the order stop condition, physical port config, query config, extended on-time. A child that
     * fails its header check does not move the cursor, so the same bits are offered to the next
     * child type; this is how an absent child is skipped.
     */
    @Override
    protected void decodeBinarySpecific(LLRPBitList binary) {
        // Bit cursor; after the two UnsignedInteger header fields it sits just past the subtype,
        // at the first child.
        int i = 0;

        vendorIdentifier = new UnsignedInteger(binary.subList(i, UnsignedInteger.length()));
        i += UnsignedInteger.length();

        parameterSubtype = new UnsignedInteger(binary.subList(i, UnsignedInteger.length()));
        i += UnsignedInteger.length();
        {
            // Each child probe has its own block so that its header locals stay separate; the TLV
            // length stays 0 unless a TLV header is read.
            int nextParamType_tLV_length0 = 0;
            LLRPNumberType nextParamType_t_mand0 = null;
            // Once the cursor reaches the end of the bits, this child and every later one stay
            // null.
            if (i < binary.length()) {
                // The first header bit picks the format: set means TV with a 7-bit type, clear
                // means TLV.
                boolean nextParamType_tV_mand0 = binary.get(i);
                if (nextParamType_tV_mand0) {// TV
                    // The TV type is the 7 bits after the flag bit.
                    nextParamType_t_mand0 = new SignedShort(binary.subList(i + 1, 7));
                } else {// TLV
                    nextParamType_t_mand0 = new SignedShort(binary.subList(i + 6, 10));
                    // the length follows 6 reserved bits and the 10-bit type
                    int paramLength0 = new UnsignedShort(binary.subList(i + 16,
                        UnsignedShort.length())).toShort();
                    // The length field counts bytes over the whole child, header included, so it
                    // is scaled to bits; for example, a length of 14 gives 112 bits, which is the
                    // slice taken below.
                    nextParamType_tLV_length0 = paramLength0 * 8;
                }

                // The child must carry the Custom type number, and 64 bits into its header (16
                // bits of flag and type, 16 of length, 32 of vendor identifier) it must carry the
                // expected child class's subtype; the vendor identifier itself is not compared.
                if (nextParamType_t_mand0.equals(TYPENUM) && new UnsignedInteger(binary.subList(i + 64,
                    UnsignedInteger.length())).equals(new UnsignedInteger(MotoAntennaStopCondition.PARAMETER_SUBTYPE))) {
                    int length_of_stopCondition = 0;
                    if (nextParamType_tV_mand0) {
                        length_of_stopCondition = MotoAntennaStopCondition.length();
                    } else {
                        length_of_stopCondition = nextParamType_tLV_length0;
                    }

                    // The slice starts at the child's own header, so the child's constructor
                    // receives its header together with its body.
                    stopCondition = new MotoAntennaStopCondition(binary.subList(i,
                        length_of_stopCondition));

                    // Moving past the child leaves the cursor on the next child's header for the
                    // following probe.
                    i += length_of_stopCondition;
                } else {
                    // The cursor is left unchanged here, so the next block re-examines the same
                    // bits as a different child type.
                    logger.info("parameter " + stopCondition + " not set");
                }
            }
        }
        {
            // Same probe as the block above, for the physical port config; it starts wherever the
            // previous block left the cursor.
            int nextParamType_tLV_length1 = 0;
            LLRPNumberType nextParamType_t_mand1 = null;
            if (i < binary.length()) {
                boolean nextParamType_tV_mand = binary.get(i);
                if (nextParamType_tV_mand) {// TV
                    nextParamType_t_mand1 = new SignedShort(binary.subList(i + 1, 7));
                } else {// TLV
                    nextParamType_t_mand1 = new SignedShort(binary.subList(i + 6, 10));
                    int paramLength = new UnsignedShort(binary.subList(i + 16,
                        UnsignedShort.length())).toShort();
                    nextParamType_tLV_length1 = paramLength * 8;
                }

                if (nextParamType_t_mand1.equals(TYPENUM) && new UnsignedInteger(binary.subList(i + 64,
                    UnsignedInteger.length())).equals(new UnsignedInteger(MotoAntennaPhysicalPortConfig.PARAMETER_SUBTYPE))) {
                    int length_of_physicalPortConfig = 0;
                    if (nextParamType_tV_mand) {
                        length_of_physicalPortConfig = MotoAntennaPhysicalPortConfig.length();
                    } else {
                        length_of_physicalPortConfig = nextParamType_tLV_length1;
                    }

                    physicalPortConfig = new MotoAntennaPhysicalPortConfig(binary.subList(i,
                        length_of_physicalPortConfig));

                    i += length_of_physicalPortConfig;
                } else {
                    logger.info("parameter " + physicalPortConfig + " not set");
                }
            }
        }
        {
            // Same probe, for the query config.
            int nextParamType_tLV_length2 = 0;
            LLRPNumberType nextParamType_t_mand2 = null;
            if (i < binary.length()) {
                boolean nextParamType_tV_mand = binary.get(i);
                if (nextParamType_tV_mand) {// TV
                    nextParamType_t_mand2 = new SignedShort(binary.subList(i + 1, 7));
                } else {// TLV
                    nextParamType_t_mand2 = new SignedShort(binary.subList(i + 6, 10));
                    int paramLength = new UnsignedShort(binary.subList(i + 16,
                        UnsignedShort.length())).toShort();
                    nextParamType_tLV_length2 = paramLength * 8;
                }

                if (nextParamType_t_mand2.equals(TYPENUM) && new UnsignedInteger(binary.subList(i + 64,
                    UnsignedInteger.length())).equals(new UnsignedInteger(MotoAntennaQueryConfig.PARAMETER_SUBTYPE))) {
                    int length_of_queryConfig = 0;
                    if (nextParamType_tV_mand) {
                        length_of_queryConfig = MotoAntennaQueryConfig.length();
                    } else {
                        length_of_queryConfig = nextParamType_tLV_length2;
                    }

                    queryConfig = new MotoAntennaQueryConfig(binary.subList(i,
                        length_of_queryConfig));

                    i += length_of_queryConfig;
                } else {
                    logger.info("parameter " + queryConfig + " not set");
                }
            }
        }
        {
            // Same probe, for the extended on-time, which is the last child read.
            int nextParamType_tLV_length3 = 0;
            LLRPNumberType nextParamType_t_mand3 = null;
            if (i < binary.length()) {
                boolean nextParamType_tV_mand = binary.get(i);
                if (nextParamType_tV_mand) {// TV
                    nextParamType_t_mand3 = new SignedShort(binary.subList(i + 1, 7));
                } else {// TLV
                    nextParamType_t_mand3 = new SignedShort(binary.subList(i + 6, 10));
                    int paramLength = new UnsignedShort(binary.subList(i + 16,
                        UnsignedShort.length())).toShort();
                    nextParamType_tLV_length3 = paramLength * 8;
                }

                if (nextParamType_t_mand3.equals(TYPENUM) && new UnsignedInteger(binary.subList(i + 64,
                    UnsignedInteger.length())).equals(new UnsignedInteger(MotoAntennaExtendedOnTime.PARAMETER_SUBTYPE))) {
                    int length_of_extendedOnTime = 0;
                    if (nextParamType_tV_mand) {
                        length_of_extendedOnTime = MotoAntennaExtendedOnTime.length();
                    } else {
                        length_of_extendedOnTime = nextParamType_tLV_length3;
                    }

                    // This is the last child, so the cursor is not advanced after it, and any bits
                    // past it are not read.
                    extendedOnTime = new MotoAntennaExtendedOnTime(binary.subList(i,
                        length_of_extendedOnTime));
                } else {
                    logger.info("parameter " + extendedOnTime + " not set");
                }
            }
        }
    }

    /**
     * Always returns 0, whatever children are set.
     */
    public static Integer length() {
        return 0;
    }

    /**
     * Each child is looked up by its class's simple name in the element's own namespace; getChild
     * returns only the first match, so duplicates are ignored. A missing child is only logged, and
     * its field keeps whatever value it already held.
     */
    @Override
    public void decodeXML(Element element) throws InvalidLLRPMessageException {
        Element stopConditionElement = element.getChild("MotoAntennaStopCondition", element.getNamespace());
        if (stopConditionElement != null) {
            stopCondition = new MotoAntennaStopCondition(stopConditionElement);
            logger.info("setting parameter motoAntennaStopCondition for parameter MotoAntennaConfig");
        } else {
            logger.info("MotoAntennaConfig misses non optional parameter of type motoAntennaStopCondition");
        }
        Element physicalPortConfigElement = element.getChild("MotoAntennaPhysicalPortConfig", element.getNamespace());
        if (physicalPortConfigElement != null) {
            physicalPortConfig = new MotoAntennaPhysicalPortConfig(physicalPortConfigElement);
            logger.info("setting parameter motoAntennaPhysicalPortConfig for parameter MotoAntennaConfig");
        } else {
            logger.info("MotoAntennaConfig misses non optional parameter of type motoAntennaPhysicalPortConfig");
        }
        Element queryConfigElement = element.getChild("MotoAntennaQueryConfig", element.getNamespace());
        if (queryConfigElement != null) {
            queryConfig = new MotoAntennaQueryConfig(queryConfigElement);
            logger.info("setting parameter motoAntennaQueryConfig for parameter MotoAntennaConfig");
        } else {
            logger.info("MotoAntennaConfig misses non optional parameter of type motoAntennaQueryConfig");
        }
        Element extendedOnTimeElement = element.getChild("MotoAntennaExtendedOnTime", element.getNamespace());
        if (extendedOnTimeElement != null) {
            extendedOnTime = new MotoAntennaExtendedOnTime(extendedOnTimeElement);
            logger.info("setting parameter motoAntennaExtendedOnTime for parameter MotoAntennaConfig");
        } else {
            logger.info("MotoAntennaConfig misses non optional parameter of type motoAntennaExtendedOnTime");
        }

    }

    /**
     * Writes the two header words and then each non-null child's full encoding, in the same order
     * the decoder probes them. The decoder reads children one after another without searching
     * ahead, so reordering these appends would make decoding miss children.
     */
    @Override
    public LLRPBitList encodeBinarySpecific() {
        LLRPBitList result = new LLRPBitList();

        if (vendorIdentifier == null) {
            logger.warn(" vendorIdentifier not set");
        }
        // With a null identifier the warning is logged and this call then throws a
        // NullPointerException; the same holds for the subtype below.
        result.append(vendorIdentifier.encodeBinary());
        if (parameterSubtype == null) {
            logger.warn(" parameterSubtype not set");
        }
        result.append(parameterSubtype.encodeBinary());
        if (stopCondition != null) {
            logger.info(" motoAntennaStopCondition not set");
            result.append(stopCondition.encodeBinary());
        }
        if (physicalPortConfig != null) {
            logger.info(" motoAntennaPhysicalPortConfig not set");
            result.append(physicalPortConfig.encodeBinary());
        }
        if (queryConfig != null) {
            logger.info(" motoAntennaQueryConfig not set");
            result.append(queryConfig.encodeBinary());
        }
        if (extendedOnTime != null) {
            logger.info(" motoAntennaExtendedOnTime not set");
            result.append(extendedOnTime.encodeBinary());
        }
        return result;
    }

    /**
     * The passed namespace is not used; the element and all its children are built in a fixed
     * namespace created here. Each child element is named by its class's simple name, the same
     * name decodeXML looks up, so renaming a child class changes the XML this class reads and
     * writes.
     */
    @Override
    public Content encodeXML(String elementName, Namespace namespace) {
        Namespace namespace2 = Namespace.getNamespace("moto",
                "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");

        Element element = new Element(elementName, namespace2);
        // Absent children are logged and omitted rather than rejected, in line with decodeXML,
        // which only logs a missing child.
        if (stopCondition == null) {
            logger.info("motoAntennaStopCondition not set");
        } else {

            element.addContent(stopCondition.encodeXML(stopCondition.getClass().getSimpleName(),
                namespace2));
        }
        if (physicalPortConfig == null) {
            logger.info("motoAntennaPhysicalPortConfig not set");
        } else {

            element.addContent(physicalPortConfig.encodeXML(
                physicalPortConfig.getClass().getSimpleName(), namespace2));
        }
        if (queryConfig == null) {
            logger.info("motoAntennaQueryConfig not set");
        } else {

            element.addContent(queryConfig.encodeXML(queryConfig.getClass().getSimpleName(),
                namespace2));
        }
        if (extendedOnTime == null) {
            logger.info("motoAntennaExtendedOnTime not set");
        } else {

            element.addContent(extendedOnTime.encodeXML(extendedOnTime.getClass().getSimpleName(),
                namespace2));
        }

        return element;
    }

    public MotoAntennaExtendedOnTime getMotoAntennaExtendedOnTime() {
        return extendedOnTime;
    }

    public MotoAntennaPhysicalPortConfig getMotoAntennaPhysicalPortConfig() {
        return physicalPortConfig;
    }

    public MotoAntennaQueryConfig getMotoAntennaQueryConfig() {
        return queryConfig;
    }

    public MotoAntennaStopCondition getMotoAntennaStopCondition() {
        return stopCondition;
    }

    /**
     * The setters accept null, which drops that child from both the binary and the XML encoding.
     */
    public void setMotoAntennaExtendedOnTime(MotoAntennaExtendedOnTime extendedOnTime) {
        this.extendedOnTime = extendedOnTime;
    }

    public void setMotoAntennaPhysicalPortConfig(MotoAntennaPhysicalPortConfig physicalPortConfig) {
        this.physicalPortConfig = physicalPortConfig;
    }

    public void setMotoAntennaQueryConfig(MotoAntennaQueryConfig queryConfig) {
        this.queryConfig = queryConfig;
    }

    public void setMotoAntennaStopCondition(MotoAntennaStopCondition stopCondition) {
        this.stopCondition = stopCondition;
    }

    @Override
    public String getName() {
        return "MotoAntennaConfig";
    }

} // end of MotoAntennaConfig
