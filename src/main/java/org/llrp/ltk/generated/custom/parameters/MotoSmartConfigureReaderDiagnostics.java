/*
 * Models a vendor custom parameter with subtype 1007 that configures reader diagnostics. Its
 * fields are a disable flag followed by reserved bits, a duration, a period, a hex bit array
 * holding a tag prefix, and one required nested MotoSmartDiagnosticReportTrigger.
 * decodeBinarySpecific reads these in order: it uses a count field to size the bit array, pads to
 * a byte boundary, and then reads the nested parameter's header in either its TV form (first bit
 * set) or its TLV form. encodeBinarySpecific writes the same fields in the same order. The XML
 * pair maps each field to a child element and names the nested trigger by its simple class name.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoSmartConfigureReaderDiagnostics extends Custom {

    public static final int PARAMETER_SUBTYPE = 1007;
    private static final Logger logger = Logger.getLogger(MotoSmartConfigureReaderDiagnostics.class);

    /**
     * Single flag bit; in binary form the seven reservedBits follow it.
     */
    protected Bit disable;


    protected UnsignedInteger duration;


    protected UnsignedInteger period;


    protected BitArray_HEX smartCeilingTagPrefix;


    /**
     * Required nested parameter: decodeXML throws if its element is missing, and encodeXML throws
     * if it is null.
     */
    private MotoSmartDiagnosticReportTrigger motoSmartDiagnosticReportTrigger;
    /**
     * Seven reserved bits written after the disable flag and skipped on decode, so the flag and
     * the reserved bits fill one byte together.
     */
    private BitList reservedBits = new BitList(7);


    /* constructor stuff */

    public MotoSmartConfigureReaderDiagnostics() {
        super();
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }

    public MotoSmartConfigureReaderDiagnostics(Element e) throws InvalidLLRPMessageException {
        super();
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
        this.decodeXML(e);
    }

    /**
     * @param c a custom parameter
     */
    public MotoSmartConfigureReaderDiagnostics(Custom c) {
        decodeBinary(c.encodeBinary());
    }

    /**
     * @param binaryRepresentation LLRPBitList
     */
    public MotoSmartConfigureReaderDiagnostics(LLRPBitList binaryRepresentation) {
        decodeBinary(binaryRepresentation);
    }

    /**
     * @return length of the type
     */
    public static Integer length() {
        int length = 0;

        return length;
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList binaryRepresentation) {
        int start = 0;

        this.vendorIdentifier = new UnsignedInteger(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(UnsignedInteger.length())));
        start += UnsignedInteger.length();

        this.parameterSubtype = new UnsignedInteger(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(UnsignedInteger.length())));
        start += UnsignedInteger.length();
        this.disable = new Bit(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(Bit.length())));
        // Skips the reserved bits together with the flag, so duration is read from the bits after
        // them.
        start += Bit.length() + reservedBits.length();
        this.duration = new UnsignedInteger(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(UnsignedInteger.length())));
        start += UnsignedInteger.length();
        this.period = new UnsignedInteger(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(UnsignedInteger.length())));
        start += UnsignedInteger.length();
        // The bit array begins with a 16-bit element count that stays inside its sublist, so its
        // span is the count field plus count elements. For example, if BitArray_HEX.length() is 1
        // and the count is 20, length is 16 + 20 = 36 bits.
        int count = new UnsignedShort(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(UnsignedShort.length())))
                        .toShort();

            int length = UnsignedShort.length() + BitArray_HEX.length()*count;
        this.smartCeilingTagPrefix = new BitArray_HEX(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(length)));
        start += length;
        // Continuing that example, 36 % 8 is 4, so 8 - 4 = 4 more bits are skipped and start
        // advances by 40 in all before the nested header.
        if(length % 8 > 0) {
            // must be byte aligned
            start += 8 - length % 8;
        }
        LLRPNumberType aType;
        // The first header bit chooses the encoding. When it is set, the type is the next 7 bits.
        // When it is clear, the type is the 10 bits at offset 6, and the 16-bit byte length at
        // offset 16 is multiplied by 8 to give bits.
        if (binaryRepresentation.get(start)) {
            aType = new SignedShort(binaryRepresentation.subList(Integer.valueOf(start + 1), Integer.valueOf(1 + 6)));
        } else {
            aType = new SignedShort(binaryRepresentation.subList(Integer.valueOf(start + 6), Integer.valueOf(10)));
            length = new UnsignedShort(binaryRepresentation.subList(Integer.valueOf(start + 16), Integer.valueOf(UnsignedShort.length()))).toShort() * 8;
        }
        // Only a header carrying the Custom type number is decoded as the trigger; in the TV form
        // its size comes from MotoSmartDiagnosticReportTrigger.length() rather than a length
        // field. Any other type leaves the trigger null and only logs a warning.
        if (aType.equals(Custom.TYPENUM)) {
            if(binaryRepresentation.get(start)) {
                length = MotoSmartDiagnosticReportTrigger.length();
            }
                this.motoSmartDiagnosticReportTrigger = new MotoSmartDiagnosticReportTrigger(binaryRepresentation.subList(Integer.valueOf(start),
                        Integer.valueOf(length)));
            }
        else {
                logger.warn("parameter " + motoSmartDiagnosticReportTrigger + " not set but it is not optional");
            }
    }

    /**
     * Missing optional children leave their fields untouched; only the trigger element is required
     * here, although encodeXML later requires all five values.
     */
    public void decodeXML(Element element) throws InvalidLLRPMessageException {
        Element curElement;

        // handle disable
        curElement = element.getChild("Disable", element.getNamespace());
        if (curElement != null) {
            this.disable = new Bit(curElement);
        }

        // handle duration
        curElement = element.getChild("Duration", element.getNamespace());
        if (curElement != null) {
            this.duration = new UnsignedInteger(curElement);
        }

        // handle period
        curElement = element.getChild("Period", element.getNamespace());
        if (curElement != null) {
            this.period = new UnsignedInteger(curElement);
        }

        // handle smartCeilingTagPrefix
        curElement = element.getChild("SmartCeilingTagPrefix", element.getNamespace());
        if (curElement != null) {
            this.smartCeilingTagPrefix = new BitArray_HEX(curElement);
        }

        // handle motoSmartDiagnosticReportTrigger

        curElement = element.getChild(MotoSmartDiagnosticReportTrigger.class.getSimpleName(), element.getNamespace());
        if (curElement == null) {
            logger.warn("MotoSmartConfigureReaderDiagnostics misses non optional parameter of type " + "motoSmartDiagnosticReportTrigger");
            throw new MissingParameterException("MotoSmartConfigureReaderDiagnostics misses non optional parameter of type " + "motoSmartDiagnosticReportTrigger");
        }

        this.motoSmartDiagnosticReportTrigger = new MotoSmartDiagnosticReportTrigger(curElement);
        logger.info("setting parameter motoSmartDiagnosticReportTrigger for parameter MotoSmartConfigureReaderDiagnostics");
    }

        @Override
        public LLRPBitList encodeBinarySpecific() {
            // Output order is vendor identifier, subtype, disable bit, seven reserved bits,
            // duration, period, prefix bit array, and then the trigger's own binary form.
            LLRPBitList resultBits = new LLRPBitList();

            if (this.vendorIdentifier == null) {
                logger.warn(" vendorIdentifier not set");
            }
            resultBits.append(this.vendorIdentifier.encodeBinary());

            if (this.parameterSubtype == null) {
                logger.warn(" parameterSubtype not set");
            }
            resultBits.append(this.parameterSubtype.encodeBinary());
            if(disable==null){
                logger.warn(" disable not set");
            }
            resultBits.append(this.disable.encodeBinary());
            resultBits.append(this.reservedBits.encodeBinary());
            if(duration==null){
                logger.warn(" duration not set");
            }
            resultBits.append(this.duration.encodeBinary());
            if(period==null){
                logger.warn(" period not set");
            }
            resultBits.append(this.period.encodeBinary());
            if(smartCeilingTagPrefix==null){
                logger.warn(" smartCeilingTagPrefix not set");
            }
            resultBits.append(this.smartCeilingTagPrefix.encodeBinary());
            if(motoSmartDiagnosticReportTrigger==null){
                logger.warn(" motoSmartDiagnosticReportTrigger not set");
            }
            resultBits.append(this.motoSmartDiagnosticReportTrigger.encodeBinary());

            return resultBits;
        }

    @Override
    public Content encodeXML(String name, Namespace namespace) {
        // The root and all children go into the fixed namespace with prefix moto; the namespace
        // argument is not used.
        Namespace targetNamespace = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
        Element result = new Element(name, targetNamespace);

        // Each field is checked just before it is added, so the first null one raises
        // MissingParameterException and no element is returned.
        if (disable == null) {
            logger.warn(" disable not set");
            throw new MissingParameterException(" disable not set");
        }

        result.addContent(this.disable.encodeXML("Disable", targetNamespace));

        if (duration == null) {
            logger.warn(" duration not set");
            throw new MissingParameterException(" duration not set");
        }

        result.addContent(this.duration.encodeXML("Duration", targetNamespace));

        if (period == null) {
            logger.warn(" period not set");
            throw new MissingParameterException(" period not set");
        }

        result.addContent(this.period.encodeXML("Period", targetNamespace));

        if (smartCeilingTagPrefix == null) {
            logger.warn(" smartCeilingTagPrefix not set");
            throw new MissingParameterException(" smartCeilingTagPrefix not set");
        }

        result.addContent(this.smartCeilingTagPrefix.encodeXML("SmartCeilingTagPrefix", targetNamespace));

        if (motoSmartDiagnosticReportTrigger == null) {
            logger.info("motoSmartDiagnosticReportTrigger not set");
            throw new MissingParameterException("motoSmartDiagnosticReportTrigger not set");
        }

        // Names the child by the trigger's simple class name, matching what decodeXML looks for.
        result.addContent(this.motoSmartDiagnosticReportTrigger.encodeXML(this.motoSmartDiagnosticReportTrigger.getClass().getSimpleName(),
                targetNamespace));

        return result;
    }

    public Bit getDisable() {
        return this.disable;
    }

    public UnsignedInteger getDuration() {
        return this.duration;
    }

    /**
     * Returns the nested object itself, so changes made to it show in later encodings.
     */
    public MotoSmartDiagnosticReportTrigger getMotoSmartDiagnosticReportTrigger() {
        return this.motoSmartDiagnosticReportTrigger;
    }

    public String getName() {

        return "MotoSmartConfigureReaderDiagnostics";
    }

    public UnsignedInteger getPeriod() {
        return this.period;
    }

    public BitArray_HEX getSmartCeilingTagPrefix() {
        return this.smartCeilingTagPrefix;
    }

    public void setDisable(Bit disable) {
        this.disable = disable;
    }

    public void setDuration(UnsignedInteger duration) {
        this.duration = duration;
    }

    /**
     * set all values of this sequence
     *
     * @param value MotoSmartDiagnosticReportTrigger
     */
    public void setMotoSmartDiagnosticReportTrigger(MotoSmartDiagnosticReportTrigger value) {
        // Accepts null; encodeXML will then throw for the missing trigger.
        this.motoSmartDiagnosticReportTrigger = value;
    }

    public void setPeriod(UnsignedInteger period) {
        this.period = period;
    }

    public void setSmartCeilingTagPrefix(BitArray_HEX smartCeilingTagPrefix) {
        this.smartCeilingTagPrefix = smartCeilingTagPrefix;
    }
}
