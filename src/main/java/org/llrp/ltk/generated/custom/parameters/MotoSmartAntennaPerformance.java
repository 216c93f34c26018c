/*
 * Models a vendor custom LLRP parameter with subtype 1017 that carries three 16-bit unsigned
 * values: an antenna ID, a unique-tags percentage and a total-reads percentage. It converts
 * between LLRP binary, a JDOM element, and plain getters and setters. In binary,
 * decodeBinarySpecific and encodeBinarySpecific read and write the fields in one fixed order after
 * the vendor identifier and subtype. In XML, decodeXML and encodeXML map each value to a child
 * element. The no-argument and Element constructors preset the vendor identifier and subtype,
 * while the Custom and bit-list constructors pass bits to the inherited decodeBinary, and
 * decodeBinarySpecific then sets both from those bits.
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

public class MotoSmartAntennaPerformance extends Custom {

    /**
     * Subtype number written right after the vendor identifier; it tells this parameter apart from
     * the vendor's other custom parameters.
     */
    public static final int PARAMETER_SUBTYPE = 1017;
    private static final Logger logger = Logger.getLogger(MotoSmartAntennaPerformance.class);

    protected UnsignedShort antennaID;


    protected UnsignedShort uniqueTagsPercent;


    protected UnsignedShort totalReadsPercent;



    /* constructor stuff */

    public MotoSmartAntennaPerformance() {
        super();
        // Fixes the vendor identifier that encodeBinarySpecific writes first; the Element
        // constructor sets the same value, so both build paths encode the same header.
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }

    public MotoSmartAntennaPerformance(Element e) throws InvalidLLRPMessageException {
        super();
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
        // Decoding runs after the identifiers are set because the XML form does not carry them;
        // any child element that is absent leaves its field null.
        this.decodeXML(e);
    }

    /**
     * @param c a custom parameter
     */
    public MotoSmartAntennaPerformance(Custom c) {
        // Round-trips the generic Custom through its binary form so the typed fields are parsed
        // from the same bits; here the vendor identifier and subtype come from those bits, not
        // from constants.
        decodeBinary(c.encodeBinary());
    }

    /**
     * @param binaryRepresentation LLRPBitList
     */
    public MotoSmartAntennaPerformance(LLRPBitList binaryRepresentation) {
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

        // Each read starts at start and start then advances by that type's bit length; with 32-bit
        // identifiers and 16-bit values the fields sit at bits 0, 32, 64, 80 and 96, for 112 bits
        // in all.
        this.vendorIdentifier = new UnsignedInteger(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(UnsignedInteger.length())));
        start += UnsignedInteger.length();

        this.parameterSubtype = new UnsignedInteger(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(UnsignedInteger.length())));
        start += UnsignedInteger.length();
        this.antennaID = new UnsignedShort(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(UnsignedShort.length())));
        start += UnsignedShort.length();
        this.uniqueTagsPercent = new UnsignedShort(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(UnsignedShort.length())));
        start += UnsignedShort.length();
        this.totalReadsPercent = new UnsignedShort(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(UnsignedShort.length())));
        // Bits past the third value are not examined.
        start += UnsignedShort.length();
    }

    /**
     * Looks each value up as a child in the element's own namespace; a missing child is skipped
     * without error and leaves the field as it was, so encodeXML may later throw for it.
     */
    public void decodeXML(Element element) throws InvalidLLRPMessageException {
        Element curElement;

        // handle antennaID
        curElement = element.getChild("AntennaID", element.getNamespace());
      if(curElement!=null){
        this.antennaID= new UnsignedShort(curElement);
      }

        // handle uniqueTagsPercent
        curElement = element.getChild("UniqueTagsPercent", element.getNamespace());
        if(curElement!=null){
            this.uniqueTagsPercent= new UnsignedShort(curElement);
        }


        // handle totalReadsPercent
        curElement = element.getChild("TotalReadsPercent", element.getNamespace());
        if(curElement!=null){
            this.totalReadsPercent= new UnsignedShort(curElement);
        }

    }
        @Override
        public LLRPBitList encodeBinarySpecific() {
            // Writes the fields in exactly the order decodeBinarySpecific reads them, so encoding
            // and then decoding gives back the same values.
            LLRPBitList resultBits = new LLRPBitList();

            if (this.vendorIdentifier == null) {
                logger.warn(" vendorIdentifier not set");
            }
            resultBits.append(this.vendorIdentifier.encodeBinary());

            if (this.parameterSubtype == null) {
                logger.warn(" parameterSubtype not set");
            }
            resultBits.append(this.parameterSubtype.encodeBinary());
            if(antennaID==null){
                logger.warn(" antennaID not set");
            }
            resultBits.append(this.antennaID.encodeBinary());
            if(uniqueTagsPercent==null){
                logger.warn(" uniqueTagsPercent not set");
            }
            resultBits.append(this.uniqueTagsPercent.encodeBinary());
            if(totalReadsPercent==null){
                logger.warn(" totalReadsPercent not set");
            }
            resultBits.append(this.totalReadsPercent.encodeBinary());

            return resultBits;
        }

    @Override
    public Content encodeXML(String name, Namespace namespace) {
        // The root, named by name, and every child are placed in the fixed namespace with prefix
        // moto; the namespace argument is not used.
        Namespace targetNamespace = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
        Element result = new Element(name, targetNamespace);

        // All three values are required for XML output: the first null field raises
        // MissingParameterException, so a partly built element is never returned.
        if (antennaID == null) {
            logger.warn(" antennaID not set");
            throw new MissingParameterException(" antennaID not set");
        }

        result.addContent(this.antennaID.encodeXML("AntennaID", targetNamespace));

        if(uniqueTagsPercent==null){
            logger.warn(" uniqueTagsPercent not set");
            throw new MissingParameterException(" uniqueTagsPercent not set");
        }

        result.addContent(this.uniqueTagsPercent.encodeXML("UniqueTagsPercent", targetNamespace));

        if(totalReadsPercent==null){
            logger.warn(" totalReadsPercent not set");
            throw new MissingParameterException(" totalReadsPercent not set");
        }

        result.addContent(this.totalReadsPercent.encodeXML("TotalReadsPercent", targetNamespace));

        return result;
    }

    public UnsignedShort getAntennaID() {
        return this.antennaID;
    }

    public String getName() {

        return "MotoSmartAntennaPerformance";
    }

    public UnsignedShort getTotalReadsPercent() {
        return this.totalReadsPercent;
    }

    public UnsignedShort getUniqueTagsPercent() {
        return this.uniqueTagsPercent;
    }

    /**
     * Setters store the given object as is; null is accepted here and only fails later, in
     * encodeXML.
     */
    public void setAntennaID(UnsignedShort antennaID) {
        this.antennaID = antennaID;
    }

    public void setTotalReadsPercent(UnsignedShort totalReadsPercent) {
        this.totalReadsPercent = totalReadsPercent;
    }

    public void setUniqueTagsPercent(UnsignedShort uniqueTagsPercent) {
        this.uniqueTagsPercent = uniqueTagsPercent;
    }
}
