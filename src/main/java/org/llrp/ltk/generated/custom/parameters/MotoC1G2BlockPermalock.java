package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

/**
 * <p>
 * This is the C1G2BlockPermalock parameter
 * </p>
 * <p>
 * 
 * <pre>
 * &lt;pre&gt;
 *       C1G2BlockPermalock     ::= &lt;OpSpecID (16 bits)&gt;
 *                            &lt;AccessPassword (32 bits)&gt;
 *                            &lt;MB (2 bits)&gt;
 *                            &lt;ReadLock (1 bit)&gt;
 *                            &lt;rsvd (5 bits)&gt;
 *                            &lt;BlockPointer (16 bits)&gt;
 *                            &lt;ReadBlockRange (16 bits)&gt;
 *                            &lt;Mask (variable)&gt;
 * &lt;/pre&gt;
 * </p>
 *
 * 
 */
public class MotoC1G2BlockPermalock extends Custom {


    /**
     * Subtype identifying block permalock under vendor identifier 161.
     */
    public static final int PARAMETER_SUBTYPE = 453;

    /** The logger. */
    private static final Logger logger = Logger.getLogger(MotoC1G2BlockPermalock.class);
    
    /** 
     * 16 bit identifier for indexing OpSpecs, ROSpecs and OpSpecResults 
     */
    protected UnsignedShort opSpecID; //16 bits

    /** The access password. */
    protected UnsignedInteger accessPassword; //32 bits

    /** 
     * Memory bank 
     */
    protected TwoBitField mB; //2

    /** The read lock. */
    protected Bit readLock; //1


    /** The reserved. */
    private BitList reserved = new BitList(5);

    /** The block pointer. */
    protected UnsignedShort blockPointer; //16 bits

    /** The read block range. */
    protected UnsignedShort readBlockRange; //16 bits

    /** The mask. */
    protected UnsignedShortArray_HEX mask;



    /**
     * Instantiates a new c1 g2 block permalock.
     */
    public MotoC1G2BlockPermalock() {
        // set vendor identifier
        vendorIdentifier = new UnsignedInteger(161);
        // set subtype
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    }

    /**
     * Instantiates a new c1 g2 block permalock.
     * 
     *
     * @param binaryBitString the binary bit string
     */
    public MotoC1G2BlockPermalock(LLRPBitList binaryBitString) {
        // Vendor identifier and subtype come from the first 64 bits of the buffer.
        this.decodeBinary(binaryBitString);
    }

    /**
     * Instantiates a new c1 g2 block permalock.
     * 
     *
     * @param xmlElement the xml element
     * @throws InvalidLLRPMessageException the invalid llrp message exception
     */
    public MotoC1G2BlockPermalock(Element xmlElement) throws InvalidLLRPMessageException {
        // set vendor identifier
        vendorIdentifier = new UnsignedInteger(161);
        // set subtype
        parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);

        // Only children that are present are decoded; the rest stay null and make encodeXML throw.
        this.decodeXML(xmlElement);
    }

    /**
     * Instantiates a new c1 g2 block permalock.
     * 
     *
     * @param custom the custom
     */
    public MotoC1G2BlockPermalock(Custom custom) {
        // Round-trips the generic Custom through binary; this works only if its body has this
        // layout.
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
        // 0 because Mask has variable length.
        return 0;
    }

    @Override
    protected void decodeBinarySpecific(LLRPBitList binaryBuffer) {
        // Fixed prefix in bits: vendor 32, subtype 32, OpSpecID 16, password 32, MB 2, ReadLock 1,
        // reserved 5, BlockPointer 16, ReadBlockRange 16, for 152 bits before Mask.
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

             this.mB = new TwoBitField(binaryBuffer.subList(readIndex, TwoBitField
                .length()));
        readIndex += (TwoBitField.length()); // SHIFT

             this.readLock = new Bit(binaryBuffer.subList(readIndex, Bit
                .length()));
        readIndex += (Bit.length()); // SHIFT

               // The five reserved bits are skipped, not stored; encoding always writes the
               // class's own zero-filled BitList.
               readIndex += (reserved.length()); // SHIFT
        
             this.blockPointer = new UnsignedShort(binaryBuffer.subList(readIndex,
                UnsignedShort.length()));
        readIndex += (UnsignedShort.length()); // SHIFT

             this.readBlockRange = new UnsignedShort(binaryBuffer.subList(readIndex,
                UnsignedShort.length()));
        readIndex += (UnsignedShort.length()); // SHIFT


        
        // Mask begins with a 16-bit word count held as a short, which goes negative above 32767.
        short maskBitCount = new UnsignedShort(binaryBuffer.subList(readIndex,
                UnsignedShort.length())).toShort();
                
        // Element width comes from UnsignedShortArray.length() while the field is
        // UnsignedShortArray_HEX; e.g. 3 words at 16 bits each gives 16 + 48 = 64 bits.
        int maskSize = UnsignedShort.length()+
        			      maskBitCount*UnsignedShortArray.length();
        this.mask = new UnsignedShortArray_HEX(binaryBuffer.subList(readIndex,
                maskSize));
        // Computed but never used.
        int modulo = maskSize % 8;
        
        
    }

    /**
     * Children are looked up in the input's namespace, not necessarily the "moto" one written by
     * encodeXML.
     */
    @Override
    public void decodeXML(Element xmlElement) throws InvalidLLRPMessageException {

    	
    	            Element opSpecID = xmlElement.getChild("OpSpecID", xmlElement.getNamespace());
            if (opSpecID != null)
                this.opSpecID = new UnsignedShort(opSpecID);
    	
            Element accessPassword = xmlElement.getChild("AccessPassword", xmlElement.getNamespace());
            if (accessPassword != null)
                this.accessPassword = new UnsignedInteger(accessPassword);
    	
            Element mB = xmlElement.getChild("MB", xmlElement.getNamespace());
            if (mB != null)
                this.mB = new TwoBitField(mB);
    	
            Element readLock = xmlElement.getChild("ReadLock", xmlElement.getNamespace());
            if (readLock != null)
                this.readLock = new Bit(readLock);
    	
            Element blockPointer = xmlElement.getChild("BlockPointer", xmlElement.getNamespace());
            if (blockPointer != null)
                this.blockPointer = new UnsignedShort(blockPointer);
    	
            Element readBlockRange = xmlElement.getChild("ReadBlockRange", xmlElement.getNamespace());
            if (readBlockRange != null)
                this.readBlockRange = new UnsignedShort(readBlockRange);
    	
        Element mask = xmlElement.getChild("Mask", xmlElement.getNamespace());    
        if (mask != null)
        		this.mask = new UnsignedShortArray_HEX(mask);
    }

    @Override
    public LLRPBitList encodeBinarySpecific() {
        // Field order must match decodeBinarySpecific bit for bit.
        LLRPBitList result = new LLRPBitList();

        // encode vendor identifier
        if (vendorIdentifier == null) {
            // A missing value is only logged; the append on the next line throws
            // NullPointerException when it is null.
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


                
                
                 if (this.mB == null) {
            logger.warn(" mB not set");
        }
        
            
        result.append(this.mB.encodeBinary());


                
                
                 if (this.readLock == null) {
            logger.warn(" readLock not set");
        }
        
            
        result.append(this.readLock.encodeBinary());


        // With the 2-bit MB and 1-bit ReadLock, these 5 bits complete a byte so BlockPointer
        // starts byte-aligned.
        result.append(this.reserved.encodeBinary());


                
                
                 if (this.blockPointer == null) {
            logger.warn(" blockPointer not set");
        }
        
            
        result.append(this.blockPointer.encodeBinary());


                
                
                 if (this.readBlockRange == null) {
            logger.warn(" readBlockRange not set");
        }
        
            
        result.append(this.readBlockRange.encodeBinary());


                
                
        
		if (this.mask == null) {
	            logger.warn(" mask not set");
	        }
		result.append(this.mask.encodeBinary());

        return result;
    }

    @Override
    public Content encodeXML(String element, Namespace namespace) {
    	// Output namespace is fixed to "moto" and the namespace argument is ignored.
    	Namespace ns = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element result = new Element(element, ns);

        
        if (this.opSpecID == null) {
            logger.warn(" opSpecID not set");
            // XML encoding needs every field and throws at the first one that is missing.
            throw new MissingParameterException(" opSpecID not set");
        }
        result.addContent(this.opSpecID.encodeXML("OpSpecID", ns));
        
        if (this.accessPassword == null) {
            logger.warn(" accessPassword not set");
            throw new MissingParameterException(" accessPassword not set");
        }
        result.addContent(this.accessPassword.encodeXML("AccessPassword", ns));
        
        if (this.mB == null) {
            logger.warn(" mB not set");
            throw new MissingParameterException(" mB not set");
        }
        result.addContent(this.mB.encodeXML("MB", ns));
        
        if (this.readLock == null) {
            logger.warn(" readLock not set");
            throw new MissingParameterException(" readLock not set");
        }
        result.addContent(this.readLock.encodeXML("ReadLock", ns));
        
        if (this.blockPointer == null) {
            logger.warn(" blockPointer not set");
            throw new MissingParameterException(" blockPointer not set");
        }
        result.addContent(this.blockPointer.encodeXML("BlockPointer", ns));
        
        if (this.readBlockRange == null) {
            logger.warn(" readBlockRange not set");
            throw new MissingParameterException(" readBlockRange not set");
        }
        result.addContent(this.readBlockRange.encodeXML("ReadBlockRange", ns));
        
        if (this.mask == null) {
            logger.warn(" mask not set");
            throw new MissingParameterException(" mask not set");
        }
        result.addContent(this.mask.encodeXML("Mask", ns));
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
     * Gets the block pointer.
     * 
     *
     * @return the blockPointer
     */
    public UnsignedShort getBlockPointer() {
        return this.blockPointer;
    }


    
    /**
     * Gets the mB.
     * 
     *
     * @return the mB
     */
    public TwoBitField getMB() {
        return this.mB;
    }


    
        
    /**
     * Gets the mask.
     * 
     *
     * @return the mask
     */
    public UnsignedShortArray_HEX getMask() {
        return this.mask;
    }

    /**
     * Gets a human-readable name for the parameter.
     * 
     * 
     * 
     * @return MotoC1G2BlockPermalock
     */
    @Override
    @SuppressWarnings("static-method")
	public String getName() {
        // Returns the placeholder literal, not a real name.
        return "MotoC1G2BlockPermalock";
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
     * Gets the read block range.
     * 
     *
     * @return the readBlockRange
     */
    public UnsignedShort getReadBlockRange() {
        return this.readBlockRange;
    }


    /**
     * Gets the read lock.
     * 
     *
     * @return the readLock
     */
    public Bit getReadLock() {
        return this.readLock;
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
     * Sets the blockPointer.
     * 
     *
     * @param blockPointer the blockPointer to set
     */
    public void setBlockPointer(UnsignedShort blockPointer) {
        this.blockPointer = blockPointer;
    }


    
    /**
     * Sets the mB.
     * 
     *
     * @param mB the mB to set
     */
    public void setMB(TwoBitField mB) {
        this.mB = mB;
    }


    
        
    /**
     * Sets the mask.
     * 
     *
     * @param mask the mask to set
     */
    public void setMask(UnsignedShortArray_HEX mask) {
        this.mask = mask;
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
     * Sets the readBlockRange.
     * 
     *
     * @param readBlockRange the readBlockRange to set
     */
    public void setReadBlockRange(UnsignedShort readBlockRange) {
        this.readBlockRange = readBlockRange;
    }


    
    /**
     * Sets the readLock.
     * 
     *
     * @param readLock the readLock to set
     */
    public void setReadLock(Bit readLock) {
        this.readLock = readLock;
    }

}
