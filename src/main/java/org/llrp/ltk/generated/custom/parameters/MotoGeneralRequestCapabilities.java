/*
 * Models a custom parameter with subtype 50 whose single payload is a requested-data enumeration
 * for capabilities, and converts it between LLRP bits and JDOM XML. decodeBinarySpecific and
 * encodeBinarySpecific share one field order: vendor identifier, subtype, then requested data. The
 * XML form holds only the RequestedData child, so the vendor and subtype are set by the
 * constructors, or in the binary paths taken from the bits.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.MotoGeneralRequestCapabilitiesRequestedData;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoGeneralRequestCapabilities extends Custom {
    
    /**
     * Assigned by the no-argument and Element constructors; the bit-list constructors overwrite
     * the subtype with the decoded value.
     */
    public static final int PARAMETER_SUBTYPE = 50;
    private static final Logger log = Logger.getLogger(MotoGeneralRequestCapabilities.class);
    /**
     * Holds the only payload; encodeXML throws MissingParameterException while this is null, and
     * decodeXML sets it only when the child exists.
     */
    protected MotoGeneralRequestCapabilitiesRequestedData requestedData;
    

    
    public MotoGeneralRequestCapabilities() {
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }
    
    /**
     * The vendor identifier and subtype are fixed before decoding, because decodeXML reads only
     * the RequestedData child.
     */
    public MotoGeneralRequestCapabilities(Element element) throws InvalidLLRPMessageException {
        this.vendorIdentifier = new UnsignedInteger(161);
        this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
        decodeXML(element);
    }
    
    /**
     * Converts any Custom to bits first and then decodes them here, so the subtype field reflects
     * the source parameter's own bits.
     */
    public MotoGeneralRequestCapabilities(Custom custom) {
        decodeBinary(custom.encodeBinary());
    }
    
    public MotoGeneralRequestCapabilities(LLRPBitList binary) {
        decodeBinary(binary);
    }
    
    public static Integer length() {
        return 0;
    }
    @Override
    protected void decodeBinarySpecific(LLRPBitList binary) {
        // A single cursor walks the bits with no padding: assuming 32-bit integers, the subtype
        // begins at bit 32 and the requested data at bit 64.
        int currentIndex = 0;
        // subList takes a start position and a length
        vendorIdentifier = new UnsignedInteger(
            binary.subList(
                currentIndex,
                UnsignedInteger.length()));
        currentIndex += UnsignedInteger.length();
        parameterSubtype = new UnsignedInteger(
            binary.subList(
                currentIndex,
                UnsignedInteger.length()));
        currentIndex += UnsignedInteger.length();
        requestedData = new MotoGeneralRequestCapabilitiesRequestedData(
            binary.subList(
                currentIndex,
                MotoGeneralRequestCapabilitiesRequestedData.length()));
        currentIndex += MotoGeneralRequestCapabilitiesRequestedData.length();
    }
    
    @Override
    public void decodeXML(Element element) throws InvalidLLRPMessageException {
        

        // The child is looked up in the element's own namespace; if it is missing, requestedData
        // keeps its prior value and no exception is thrown.
        if (element.getChild(
            "RequestedData",
            element.getNamespace()) != null) {
            this.requestedData = new MotoGeneralRequestCapabilitiesRequestedData(
                element.getChild(
                    "RequestedData",
                    element.getNamespace()));
        }

    }
    
    @Override
    public LLRPBitList encodeBinarySpecific() {
        // The order of appends must mirror the read order in decodeBinarySpecific, or a decoded
        // parameter will not match what was encoded.
        LLRPBitList binary = new LLRPBitList();
        if (vendorIdentifier == null) {
            log.warn(" vendorIdentifier not set");
        }
        
        binary.append(vendorIdentifier.encodeBinary());
        if (parameterSubtype == null) {
            log.warn(" parameterSubtype not set");
        }
        
        binary.append(parameterSubtype.encodeBinary());
        if (requestedData == null) {
            log.warn(" requestedData not set");
        }
        
        binary.append(requestedData.encodeBinary());
        return binary;
    }
    
    @Override
    public String getName() {
        return "MotoGeneralRequestCapabilities";
    }
    @Override
    public Content encodeXML(String name, Namespace version) {
        // The namespace is always built from this fixed prefix and URI; the version argument is
        // not consulted.
        Namespace ns = org.jdom.Namespace.getNamespace(
            "moto",
            "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
        Element element = new Element(name, ns);                
        // A null payload aborts XML encoding with MissingParameterException before any child is
        // added.
        if (requestedData == null) {
            log.warn(" requestedData not set");
            throw new MissingParameterException(" requestedData not set");
        }
        element.addContent(requestedData.encodeXML("RequestedData", ns));
        return element;
        
    }
    
    public MotoGeneralRequestCapabilitiesRequestedData getRequestedData() {
        return requestedData;
    }
    
    public void setRequestedData(MotoGeneralRequestCapabilitiesRequestedData requestedData) {
        this.requestedData = requestedData;
    }
}
