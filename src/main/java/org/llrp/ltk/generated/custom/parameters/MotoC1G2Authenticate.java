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
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedByte_HEX;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * <p>
 * This is the C1G2Authenticate parameter
 * </p>
 * <p>
 * 
 * <pre>
 * &lt;pre&gt;
 *       C1G2Authenticate     ::= &lt;OpSpecID (16 bits)&gt;
 *                            &lt;AccessPassword (32 bits)&gt;
 *                            &lt;SenResp (1 bit)&gt;
 *                            &lt;IncRespLen (1 bit)&gt;
 *                            &lt;rsvd (6 bits)&gt;
 *                            &lt;CSI (8 bits)&gt;
 *                            &lt;Message (variable)&gt;
 *                             
 *       CSI               ::= hexByte
 * </pre>
 * 
 * &lt;/pre&gt;
 * </p>
 * 
 */
public class MotoC1G2Authenticate extends Custom {


    /**
     * Subtype written after the vendor identifier so a generic Custom parameter can be told apart
     * as this one when decoding.
     */
    public static final int PARAMETER_SUBTYPE = 490;

    /** The logger. */
    private static final Logger logger = Logger.getLogger(MotoC1G2Authenticate.class);
    
    /** 
     * 16 bit identifier for indexing OpSpecs, ROSpecs and OpSpecResults 
     */
    protected UnsignedShort opSpecID; //16 bits

    /** The access password. */
    protected UnsignedInteger accessPassword; //32 bits

    /**
     * Decoded as a single bit and written back in the same position, directly after
     * AccessPassword.
     */
    protected Bit senResp;


    protected Bit incRespLen; //1

    /**
     * Eight bits on the wire; the hex type only affects how the value is shown in XML.
     */
    protected UnsignedByte_HEX cSI; //8

    /** The message. */
    protected BitArray_HEX message;

    /** The reserved. */
    private BitList reserved = new BitList(6);



    /**
     * Instantiates a new c1 g2 authenticate.
     */
    public MotoC1G2Authenticate() {
        // set vendor identifier
        vendorIdentifier = new UnsignedInteger(161);
        // set subtype
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }

    /**
     * Instantiates a new c1 g2 authenticate.
     * 
     *
     * @param binaryBitString the binary bit string
     */
    public MotoC1G2Authenticate(LLRPBitList binaryBitString) {
        // Vendor identifier and subtype are not preset here; both are read from the first two
        // 32-bit words of the buffer.
        this.decodeBinary(binaryBitString);
    }

    /**
     * Instantiates a new c1 g2 authenticate.
     * 
     *
     * @param xmlElement the xml element
     * @throws InvalidLLRPMessageException the invalid llrp message exception
     */
    public MotoC1G2Authenticate(Element xmlElement) throws InvalidLLRPMessageException {
        // set vendor identifier
        vendorIdentifier = new UnsignedInteger(161);
        // set subtype
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);

        // Decoding fills only the fields whose child elements exist, so absent children stay null
        // and make encodeXML throw later.
        this.decodeXML(xmlElement);
    }

    /**
     * Instantiates a new c1 g2 authenticate.
     * 
     *
     * @param custom the custom
     */
    public MotoC1G2Authenticate(Custom custom) {
        // Re-encodes the generic Custom and decodes the bits again, so this works only when its
        // payload follows this layout.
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
        // Returns 0 because the Message field makes the total length variable.
        return 0;
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList binaryBuffer) {
        // readIndex counts bits from the start of the custom body: vendor 32, subtype 32, OpSpecID
        // 16, password 32, two flag bits, 6 reserved, CSI 8, giving 128 before Message.
        int readIndex = 0; // position in array

        // subList takes a start position and a length
        vendorIdentifier = new UnsignedInteger(binaryBuffer.subList(readIndex, UnsignedInteger.length()));
        readIndex += (UnsignedInteger.length()); // SHIFT

        parameterSubtype = new UnsignedInteger(binaryBuffer.subList(readIndex, UnsignedInteger.length()));
        readIndex += (UnsignedInteger.length()); // SHIFT
        
             this.opSpecID = new UnsignedShort(binaryBuffer.subList(readIndex,
                UnsignedShort.length()));
        readIndex += (UnsignedShort.length()); // SHIFT

             this.accessPassword = new UnsignedInteger(binaryBuffer.subList(readIndex,
                UnsignedInteger.length()));
        readIndex += (UnsignedInteger.length()); // SHIFT

             this.senResp = new Bit(binaryBuffer.subList(readIndex, Bit
                .length()));
        readIndex += (Bit.length()); // SHIFT

             this.incRespLen = new Bit(binaryBuffer.subList(readIndex, Bit
                .length()));
        readIndex += (Bit.length()); // SHIFT

               // The six reserved bits are skipped without being stored; encoding always writes
               // them from the fresh BitList.
               readIndex += (reserved.length()); // SHIFT
        
             this.cSI = new UnsignedByte_HEX(binaryBuffer.subList(readIndex,
                UnsignedByte.length()));
        readIndex += (UnsignedByte.length()); // SHIFT


        
        // The first 16 bits of Message give its element count; as a Java short, counts of 32768
        // and above turn negative.
        short messageBitCount = new UnsignedShort(binaryBuffer.subList(readIndex,
                UnsignedShort.length())).toShort();
                
        // The size includes the 16-bit count prefix, so the sublist starts at the prefix itself;
        // e.g. count 4 with 1-bit elements gives 16 + 4 = 20 bits.
        int messageSize = UnsignedShort.length()+
        			      messageBitCount*BitArray_HEX.length();
        this.message = new BitArray_HEX(binaryBuffer.subList(readIndex,
                messageSize));
        // modulo is computed but never read; nothing after Message is parsed.
        int modulo = messageSize % 8;
        
        
    }

    /**
     * Children are looked up in the incoming element's own namespace, not the "moto" namespace
     * that encodeXML writes.
     */
    @Override
    public void decodeXML(Element xmlElement) throws InvalidLLRPMessageException {

    	
    	            Element opSpecID = xmlElement.getChild("OpSpecID", xmlElement.getNamespace());
            if (opSpecID != null)
                this.opSpecID = new UnsignedShort(opSpecID);
    	
            Element accessPassword = xmlElement.getChild("AccessPassword", xmlElement.getNamespace());
            if (accessPassword != null)
                this.accessPassword = new UnsignedInteger(accessPassword);
    	
            Element senResp = xmlElement.getChild("SenResp", xmlElement.getNamespace());
            if (senResp != null)
                this.senResp = new Bit(senResp);
    	
            Element incRespLen = xmlElement.getChild("IncRespLen", xmlElement.getNamespace());
            if (incRespLen != null)
                this.incRespLen = new Bit(incRespLen);
    	
            Element cSI = xmlElement.getChild("CSI", xmlElement.getNamespace());
            if (cSI != null)
                this.cSI = new UnsignedByte_HEX(cSI);
    	
        Element message = xmlElement.getChild("Message", xmlElement.getNamespace());    
        if (message != null)
        		this.message = new BitArray_HEX(message);
    }

    @Override
    public LLRPBitList encodeBinarySpecific() {
        // Field order here must match decodeBinarySpecific exactly, since decoding uses fixed
        // offsets.
        LLRPBitList result = new LLRPBitList();

        // encode vendor identifier
        if (vendorIdentifier == null) {
            // Only a warning is logged; the append on the next line still throws
            // NullPointerException for a null field.
            logger.warn(" vendorIdentifier not set");
        }
        result.append(vendorIdentifier.encodeBinary());
        // encode subtype
        if (parameterSubtype == null) {
            logger.warn(" parameterSubtype not set");
        }
        result.append(parameterSubtype.encodeBinary());


                
                
                 if (this.opSpecID == null) {
            logger.warn(" opSpecID not set");
        }
        
            
        result.append(this.opSpecID.encodeBinary());


                
                
                 if (this.accessPassword == null) {
            logger.warn(" accessPassword not set");
        }
        
            
        result.append(this.accessPassword.encodeBinary());


                
                
                 if (this.senResp == null) {
            logger.warn(" senResp not set");
        }
        
            
        result.append(this.senResp.encodeBinary());


                
                
                 if (this.incRespLen == null) {
            logger.warn(" incRespLen not set");
        }
        
            
        result.append(this.incRespLen.encodeBinary());


        // Six zero bits keep CSI on a byte boundary after the two flag bits.
        result.append(this.reserved.encodeBinary());


                
                
                 if (this.cSI == null) {
            logger.warn(" cSI not set");
        }
        
            
        result.append(this.cSI.encodeBinary());


                
                
        
		if (this.message == null) {
	            logger.warn(" message not set");
	        }
		result.append(this.message.encodeBinary());

        return result;
    }

    @Override
    public Content encodeXML(String element, Namespace namespace) {
    	// Output always uses the "moto" prefix and namespace; the namespace argument is ignored.
    	Namespace ns = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element result = new Element(element, ns);

        
        if (this.opSpecID == null) {
            logger.warn(" opSpecID not set");
            // Unlike binary encoding, XML encoding stops at the first missing field with
            // MissingParameterException.
            throw new MissingParameterException(" opSpecID not set");
        }
        result.addContent(this.opSpecID.encodeXML("OpSpecID", ns));
        
        if (this.accessPassword == null) {
            logger.warn(" accessPassword not set");
            throw new MissingParameterException(" accessPassword not set");
        }
        result.addContent(this.accessPassword.encodeXML("AccessPassword", ns));
        
        if (this.senResp == null) {
            logger.warn(" senResp not set");
            throw new MissingParameterException(" senResp not set");
        }
        result.addContent(this.senResp.encodeXML("SenResp", ns));
        
        if (this.incRespLen == null) {
            logger.warn(" incRespLen not set");
            throw new MissingParameterException(" incRespLen not set");
        }
        result.addContent(this.incRespLen.encodeXML("IncRespLen", ns));
        
        if (this.cSI == null) {
            logger.warn(" cSI not set");
            throw new MissingParameterException(" cSI not set");
        }
        result.addContent(this.cSI.encodeXML("CSI", ns));
        
        if (this.message == null) {
            logger.warn(" message not set");
            throw new MissingParameterException(" message not set");
        }
        result.addContent(this.message.encodeXML("Message", ns));
        return result;
    }

    /**
     * Gets the access password.
     * 
     *
     * @return the accessPassword
     */
    public UnsignedInteger getAccessPassword() {
        return this.accessPassword;
    }


    
    /**
     * Gets the cSI.
     * 
     *
     * @return the cSI
     */
    public UnsignedByte_HEX getCSI() {
        return this.cSI;
    }


    
    /**
     * Gets the incRespLen.
     * 
     *
     * @return the incRespLen
     */
    public Bit getIncRespLen() {
        return this.incRespLen;
    }


    
        
    /**
     * Gets the message.
     * 
     *
     * @return the message
     */
    public BitArray_HEX getMessage() {
        return this.message;
    }

    /**
     * Gets a human-readable name for the parameter.
     * 
     * 
     * 
     * @return MotoC1G2Authenticate
     */
    @Override
    @SuppressWarnings("static-method")
	public String getName() {
        // Returns this literal placeholder text, not a resolved parameter name.
        return "MotoC1G2Authenticate";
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
     * Gets the senResp.
     * 
     *
     * @return the senResp
     */
    public Bit getSenResp() {
        return this.senResp;
    }








    /**
     * Sets the access password.
     * 
     *
     * @param accessPassword the accessPassword to set
     */
    public void setAccessPassword(UnsignedInteger accessPassword) {
        this.accessPassword = accessPassword;
    }


    
    /**
     * Sets the cSI.
     * 
     *
     * @param cSI the cSI to set
     */
    public void setCSI(UnsignedByte_HEX cSI) {
        this.cSI = cSI;
    }


    
    /**
     * Sets the incRespLen.
     * 
     *
     * @param incRespLen the incRespLen to set
     */
    public void setIncRespLen(Bit incRespLen) {
        this.incRespLen = incRespLen;
    }


    
        
    /**
     * Sets the message.
     * 
     *
     * @param message the message to set
     */
    public void setMessage(BitArray_HEX message) {
        this.message = message;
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
     * Sets the senResp.
     * 
     *
     * @param senResp the senResp to set
     */
    public void setSenResp(Bit senResp) {
        this.senResp = senResp;
    }

}
