package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.MotoC1G2AuthenticateOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * <p>
 * This is the C1G2AuthenticateOpSpecResult parameter
 * </p>
 * <p>
 * 
 * <pre>
 * &lt;pre&gt;
 *       C1G2AuthenticateOpSpecResult     ::= 
 *                                            &lt;Result&gt;
 *                                            &lt;OpSpecID (16 bits)&gt;
 *                                            &lt;DataBits (variable)&gt;
 *                            
 *                            
 * &lt;/pre&gt;
 * </p>
 * 
 * 
 * Result data returned from running a C1G2Authenticate OpSpec
 * 
 */
public class MotoC1G2AuthenticateOpSpecResult extends Custom {


    /**
     * Subtype paired with vendor identifier 161 marks this as the authenticate result parameter.
     */
    public static final int PARAMETER_SUBTYPE = 491;

    /** The logger. */
    private static final Logger logger = Logger.getLogger(MotoC1G2AuthenticateOpSpecResult.class);
    
    /** 
     * Result of running OpSpec 
     */
    protected MotoC1G2AuthenticateOpSpecResultType result;

    /** 
     * 16 bit identifier for indexing OpSpecs, ROSpecs and OpSpecResults 
     */
    protected UnsignedShort opSpecID; //16 bits

    /** The read data. */
    protected BitArray_HEX dataBits;






    /**
     * Instantiates a new c1 g2 authenticate op spec result.
     */
    public MotoC1G2AuthenticateOpSpecResult() {
        // set vendor identifier
        vendorIdentifier = new UnsignedInteger(161);
        // set subtype
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }

    /**
     * Instantiates a new c1 g2 authenticate op spec result.
     * 
     *
     * @param binaryBitString the binary bit string
     */
    public MotoC1G2AuthenticateOpSpecResult(LLRPBitList binaryBitString) {
        // Vendor identifier and subtype are taken from the buffer, not preset as in the other
        // constructors.
        this.decodeBinary(binaryBitString);
    }

    /**
     * Instantiates a new c1 g2 authenticate op spec result.
     * 
     *
     * @param xmlElement the xml element
     * @throws InvalidLLRPMessageException the invalid llrp message exception
     */
    public MotoC1G2AuthenticateOpSpecResult(Element xmlElement) throws InvalidLLRPMessageException {
        // set vendor identifier
        vendorIdentifier = new UnsignedInteger(161);
        // set subtype
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);

        // Missing child elements leave their fields null; encodeXML then throws for them.
        this.decodeXML(xmlElement);
    }

    /**
     * Instantiates a new c1 g2 authenticate op spec result.
     * 
     *
     * @param custom the custom
     */
    public MotoC1G2AuthenticateOpSpecResult(Custom custom) {
        // The generic Custom is encoded back to bits and decoded with this layout, so its payload
        // must match it.
        LLRPBitList b = custom.encodeBinary();
        this.decodeBinary(b);
    }

    /**
     * Length.
     * 
     *
     * @return the integer
     */
    public static Integer length() {
        // 0 stands for "variable", because DataBits has no fixed size.
        return 0;
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList binaryBuffer) {
        // Offsets: vendor 0, subtype 32, Result 64, then OpSpecID after the Result type's length,
        // then DataBits.
        int readIndex = 0; // position in array

        // subList takes a start position and a length
        vendorIdentifier = new UnsignedInteger(binaryBuffer.subList(readIndex, UnsignedInteger.length()));
        readIndex += (UnsignedInteger.length()); // SHIFT

        parameterSubtype = new UnsignedInteger(binaryBuffer.subList(readIndex, UnsignedInteger.length()));
        readIndex += (UnsignedInteger.length()); // SHIFT
        
             // Result width comes from the enumeration type's own length(), so readIndex stays
             // consistent with that type's encoding.
             this.result = new MotoC1G2AuthenticateOpSpecResultType(binaryBuffer.subList(
                readIndex,
                MotoC1G2AuthenticateOpSpecResultType.length()));
        readIndex += (MotoC1G2AuthenticateOpSpecResultType.length()); // SHIFT

             this.opSpecID = new UnsignedShort(binaryBuffer.subList(readIndex,
                UnsignedShort.length()));
        readIndex += (UnsignedShort.length()); // SHIFT


        
        // DataBits begins with a 16-bit element count held as a short; counts over 32767 become
        // negative.
        short dataBitsBitCount = new UnsignedShort(binaryBuffer.subList(readIndex,
                UnsignedShort.length())).toShort();
                
        // Total size covers the count prefix and the elements; e.g. count 8 gives 16 + 8 ×
        // BitArray_HEX.length() bits.
        int dataBitsSize = UnsignedShort.length()+
        			      dataBitsBitCount*BitArray_HEX.length();
        this.dataBits = new BitArray_HEX(binaryBuffer.subList(readIndex,
                dataBitsSize));
        // Computed but unused; DataBits is the last field, so no padding is skipped.
        int modulo = dataBitsSize % 8;
        
        
    }

    @Override
    public void decodeXML(Element xmlElement) throws InvalidLLRPMessageException {

    	
    	            // Looked up in the input element's namespace, which may differ from the "moto"
    	            // namespace used on output.
    	            Element result = xmlElement.getChild("Result", xmlElement.getNamespace());
            if (result != null)
                this.result = new MotoC1G2AuthenticateOpSpecResultType(result);
    	
            Element opSpecID = xmlElement.getChild("OpSpecID", xmlElement.getNamespace());
            if (opSpecID != null)
                this.opSpecID = new UnsignedShort(opSpecID);
    	
        Element dataBits = xmlElement.getChild("DataBits", xmlElement.getNamespace());    
        if (dataBits != null)
        		this.dataBits = new BitArray_HEX(dataBits);
    }

    @Override
    public LLRPBitList encodeBinarySpecific() {
        // Append order must mirror decodeBinarySpecific, because the decoder reads at fixed
        // offsets.
        LLRPBitList result = new LLRPBitList();

        // encode vendor identifier
        if (vendorIdentifier == null) {
            // A null field is only logged; the following encodeBinary call then throws
            // NullPointerException.
            logger.warn(" vendorIdentifier not set");
        }
        result.append(vendorIdentifier.encodeBinary());
        // encode subtype
        if (parameterSubtype == null) {
            logger.warn(" parameterSubtype not set");
        }
        result.append(parameterSubtype.encodeBinary());


                
                
                 if (this.result == null) {
            logger.warn(" result not set");
        }
        
            
        result.append(this.result.encodeBinary());


                
                
                 if (this.opSpecID == null) {
            logger.warn(" opSpecID not set");
        }
        
            
        result.append(this.opSpecID.encodeBinary());


                
                
        
		if (this.dataBits == null) {
	            logger.warn(" dataBits not set");
	        }
		result.append(this.dataBits.encodeBinary());

        return result;
    }

    @Override
    public Content encodeXML(String element, Namespace namespace) {
    	// Always writes the "moto" namespace regardless of the namespace argument.
    	Namespace ns = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element result = new Element(element, ns);

        
        // A missing field aborts XML encoding with MissingParameterException instead of producing
        // partial output.
        if (this.result == null) {
            logger.warn(" result not set");
            throw new MissingParameterException(" result not set");
        }
        result.addContent(this.result.encodeXML("Result", ns));
        
        if (this.opSpecID == null) {
            logger.warn(" opSpecID not set");
            throw new MissingParameterException(" opSpecID not set");
        }
        result.addContent(this.opSpecID.encodeXML("OpSpecID", ns));
        
        if (this.dataBits == null) {
            logger.warn(" dataBits not set");
            throw new MissingParameterException(" dataBits not set");
        }
        result.addContent(this.dataBits.encodeXML("DataBits", ns));
        return result;
    }


    
        
    /**
     * Gets the read data.
     * 
     *
     * @return the dataBits
     */
    public BitArray_HEX getDataBits() {
        return this.dataBits;
    }

    /**
     * Gets a human-readable name for the parameter.
     * 
     * 
     * 
     * @return MotoC1G2AuthenticateOpSpecResult
     */
    @Override
    @SuppressWarnings("static-method")
	public String getName() {
        // Returns the literal placeholder string unchanged.
        return "MotoC1G2AuthenticateOpSpecResult";
    }


    /**
     * Gets the op spec id.
     * 
     *
     * @return the opSpecID
     */
    public UnsignedShort getOpSpecID() {
        return this.opSpecID;
    }


    
    /**
     * Gets the result.
     * 
     *
     * @return the result
     */
    public MotoC1G2AuthenticateOpSpecResultType getResult() {
        return this.result;
    }







        
    /**
     * Sets the read data.
     * 
     *
     * @param dataBits the dataBits to set
     */
    public void setDataBits(BitArray_HEX dataBits) {
        this.dataBits = dataBits;
    }

    /**
     * Sets the op spec id.
     * 
     *
     * @param opSpecID the opSpecID to set
     */
    public void setOpSpecID(UnsignedShort opSpecID) {
        this.opSpecID = opSpecID;
    }


    
    /**
     * Sets the result.
     * 
     *
     * @param result the result to set
     */
    public void setResult(MotoC1G2AuthenticateOpSpecResultType result) {
        this.result = result;
    }

}
