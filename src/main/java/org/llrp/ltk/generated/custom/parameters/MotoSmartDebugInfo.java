/*
 * Models a vendor custom parameter with subtype 914 that carries a single 16-bit unsigned value,
 * activeOlioId. Its binary form is the vendor identifier, the subtype and that value, in that
 * order. Its XML form is one child element named activeOlioId in a fixed namespace with prefix
 * moto. The no-argument and Element constructors preset the vendor identifier and subtype, while
 * the Custom and bit-list constructors leave them to be read from the decoded bits.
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

public class MotoSmartDebugInfo extends Custom {

    public static final int PARAMETER_SUBTYPE = 914;
    private static final Logger logger = Logger.getLogger(MotoSmartDebugInfo.class);

    /**
     * The only payload field; it stays null until a setter or a decode sets it, and encodeXML
     * rejects it while it is null.
     */
    protected UnsignedShort activeOlioId;




    /* constructor stuff */

    public MotoSmartDebugInfo() {
        super();
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }

    public MotoSmartDebugInfo(Element e) throws InvalidLLRPMessageException {
        super();
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
        // Identifiers are set before decoding because the XML form does not carry them.
        this.decodeXML(e);
    }

    /**
     * @param c a custom parameter
     */
    public MotoSmartDebugInfo(Custom c) {
        // Re-encodes the generic Custom and parses those bits, so decodeBinarySpecific reads the
        // identifiers and the value.
        decodeBinary(c.encodeBinary());
    }

    /**
     * @param binaryRepresentation LLRPBitList
     */
    public MotoSmartDebugInfo(LLRPBitList binaryRepresentation) {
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

        // Reads the two identifier words and then the value; with 32-bit identifiers the value
        // occupies bits 64 to 79, and any bits after it are ignored.
        this.vendorIdentifier = new UnsignedInteger(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(UnsignedInteger.length())));
        start += UnsignedInteger.length();

        this.parameterSubtype = new UnsignedInteger(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(UnsignedInteger.length())));
        start += UnsignedInteger.length();
        this.activeOlioId = new UnsignedShort(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(UnsignedShort.length())));
        start += UnsignedShort.length();
    }

    public void decodeXML(Element element) throws InvalidLLRPMessageException {
        Element curElement;

        // handle activeOlioId
        curElement = element.getChild("activeOlioId", element.getNamespace());
      if(curElement!=null){
        this.activeOlioId= new UnsignedShort(curElement);
      }


    }

        @Override
        public LLRPBitList encodeBinarySpecific() {
            // Writes the fields in the order decodeBinarySpecific reads them, so a binary round
            // trip keeps the value.
            LLRPBitList resultBits = new LLRPBitList();

            if (this.vendorIdentifier == null) {
                logger.warn(" vendorIdentifier not set");
            }
            resultBits.append(this.vendorIdentifier.encodeBinary());

            if (this.parameterSubtype == null) {
                logger.warn(" parameterSubtype not set");
            }
            resultBits.append(this.parameterSubtype.encodeBinary());
            if(activeOlioId==null){
                logger.warn(" activeOlioId not set");
            }
            resultBits.append(this.activeOlioId.encodeBinary());

            return resultBits;
        }

    @Override
    public Content encodeXML(String name, Namespace namespace) {
        Namespace targetNamespace = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
        Element result = new Element(name, targetNamespace);

        // A null value throws MissingParameterException instead of producing an element without
        // the child.
        if(activeOlioId==null){
            logger.warn(" activeOlioId not set");
            throw new MissingParameterException(" activeOlioId not set");
        }

        result.addContent(this.activeOlioId.encodeXML("activeOlioId", targetNamespace));

        return result;
    }

    public String getName() {

        return "MotoSmartDebugInfo";
    }

    public UnsignedShort getactiveOlioId() {
        return this.activeOlioId;
    }

    /**
     * Stores the given value as is, including null.
     */
    public void setactiveOlioId(UnsignedShort activeOlioId) {
        this.activeOlioId = activeOlioId;
    }
}
