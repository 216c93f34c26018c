/*
 * Converts a custom parameter with nine payload fields between a binary bit list and an XML
 * element. Binary decoding moves one bit cursor through a fixed order: vendor identifier, subtype,
 * opSpecID, accessPassword, keyID, the count-prefixed iChallenge array, padding to a byte
 * boundary, customData with seven reserved bits, profile, offset, blockCount and protMode.
 * encodeBinarySpecific appends the fields in that same order, so the two methods have to change
 * together. decodeXML fills only the children it finds, while encodeXML needs all nine payload
 * fields and throws MissingParameterException at the first null one.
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
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedIntegerArray;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Vendor custom parameter describing a C1G2 crypto operation.
 */
public class MotoC1G2Crypto extends Custom {

	/**
	 * Subtype used under vendor identifier 161. The constructors below set the same pair, so any
	 * change has to be made in all of them.
	 */
	public static final int PARAMETER_SUBTYPE = 496;
	/**
	 * Shared by both encoders, which log a warning for each field that is still null.
	 */
	private static final Logger logger = Logger.getLogger(MotoC1G2Crypto.class);

	/**
	 * Payload fields start null and are filled by a decoder or a setter, and encodeXML needs every
	 * one of them set.
	 */
	protected UnsignedShort opSpecID;
	protected UnsignedInteger accessPassword;
	protected UnsignedByte keyID;
	protected UnsignedIntegerArray iChallenge;
	protected Bit customData;
	protected UnsignedByte profile;
	/**
	 * Payload value, not a bit position, even though decodeBinarySpecific uses the same name for
	 * its cursor.
	 */
	protected UnsignedShort offset;
	protected UnsignedByte blockCount;
	protected UnsignedByte protMode;
	/**
	 * Seven reserved bits follow the one-bit customData so that the pair fills exactly one byte.
	 * Both the encoder and the decoder depend on this width.
	 */
	private BitList reservedBits = new BitList(7); 

	
	/**
	 * Only the identifier pair is set here. All nine payload fields have to be set before
	 * encodeXML will succeed.
	 */
	public MotoC1G2Crypto() {
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(496);
	}
	
	/**
	 * decodeXML reads only the payload children, so the vendor identifier and subtype are set
	 * before it runs.
	 */
	public MotoC1G2Crypto(Element element)
			throws InvalidLLRPMessageException {
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(496);
		decodeXML( element);
	}

	/**
	 * Decodes from the binary form of the given Custom. The vendor identifier and subtype are read
	 * from those bits rather than set here.
	 */
	public MotoC1G2Crypto(Custom custom) {		
		// The given Custom is re-encoded to bits and those bits are decoded, so its payload has to
		// follow this class's binary layout.
		decodeBinary( custom.encodeBinary());
	}
	
	public MotoC1G2Crypto(LLRPBitList list) {
		decodeBinary( list);
	}
	
    /**
     * The iChallenge array makes the encoded size vary with its element count, so no fixed length
     * is given.
     */
    public static Integer length() {
        // Callers get 0 here, not a real bit count.
        return 0;
    }
    
	/**
	 * The list starts at the vendor identifier. Each read slices exactly the type's length at the
	 * cursor and then advances it, so reading one field with the wrong width shifts every field
	 * after it.
	 */
	@Override
	protected void decodeBinarySpecific(LLRPBitList list) {
		int offset = 0;

		vendorIdentifier = new UnsignedInteger( list.subList( Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
		offset += UnsignedInteger.length();
		
		parameterSubtype = new UnsignedInteger( list.subList( Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
		offset += UnsignedInteger.length();

		opSpecID = new UnsignedShort( list.subList( Integer.valueOf(offset), Integer.valueOf(UnsignedShort.length())));
		offset += UnsignedShort.length();

		accessPassword = new UnsignedInteger( list.subList( Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
		offset += UnsignedInteger.length();

		keyID = new UnsignedByte( list.subList( Integer.valueOf(offset), Integer.valueOf(UnsignedByte.length())));
		offset += UnsignedByte.length();

		// the array is decoded together with its leading 16-bit element count
		int size = new UnsignedShort( list.subList( Integer.valueOf(offset), Integer.valueOf(UnsignedShort.length()))).toShort();
		// Bits taken by the array including its 16-bit count. For example, with 32-bit elements a
		// count of 2 gives 2 * 32 + 16 = 80 bits.
		int length = UnsignedIntegerArray.length() * size + UnsignedShort.length();

		// The slice starts at offset, not past the count, because the array type reads its own
		// count as well as its elements.
		iChallenge = new UnsignedIntegerArray( list.subList( Integer.valueOf(offset), Integer.valueOf(length)));
		// Moves the cursor past both the count and the elements.
		offset += length;
		// skip padding up to the next byte boundary
		if (length % 8 > 0) {
			// For example, a length of 20 bits leaves 20 % 8 = 4, so 4 padding bits are skipped. A
			// length of 80 leaves 0 and nothing is skipped.
			offset += 8 - length % 8;
		}
		
		// Reads a single bit. The next step skips it together with the seven reserved bits.
		customData = new Bit( list.subList( Integer.valueOf(offset), Integer.valueOf(Bit.length())));
		// Steps over customData and the reserved bits together, 1 + 7 = 8 bits, to land on
		// profile.
		offset += Bit.length() + reservedBits.length();
		// From profile on, every field lies at a byte-aligned width after the 8 bits just skipped.
		profile = new UnsignedByte( list.subList( Integer.valueOf(offset), Integer.valueOf(UnsignedByte.length())));
		offset += UnsignedByte.length();
		
		// The local bit cursor is also named offset and hides the field, so the field has to be
		// reached through this.
		this.offset = new UnsignedShort( list.subList( Integer.valueOf(offset), Integer.valueOf(UnsignedShort.length())));
		offset += UnsignedShort.length();

		blockCount = new UnsignedByte( list.subList( Integer.valueOf(offset), Integer.valueOf(UnsignedByte.length())));
		offset += UnsignedByte.length();

		protMode = new UnsignedByte( list.subList( Integer.valueOf(offset), Integer.valueOf(UnsignedByte.length())));
		// protMode is the last field, and no trailing bits are read after it.
		offset += UnsignedByte.length();

	}
	
	/**
	 * Each child is looked up in the element's own namespace. A missing child leaves its field
	 * unchanged, which after the Element constructor means null.
	 */
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {
		Element elementSub;

		// Children are matched by exact name, so an element using different casing, such as
		// "OpSpecId", is not read.
		elementSub = element.getChild("OpSpecID", element.getNamespace());
		if (elementSub != null) {
			opSpecID = new UnsignedShort(elementSub);
		}
		elementSub = element.getChild( "AccessPassword", element.getNamespace());
		if (elementSub != null) {
			accessPassword = new UnsignedInteger (elementSub);
		}
		elementSub = element.getChild("KeyID", element.getNamespace());
		if (elementSub != null) {
			keyID = new UnsignedByte(elementSub);
		}
		elementSub = element.getChild("IChallenge", element.getNamespace());
		if (elementSub != null) {
			iChallenge = new UnsignedIntegerArray(elementSub);
		}
		elementSub = element.getChild("CustomData", element.getNamespace());
		if (elementSub != null) {
			customData = new Bit(elementSub);
		}
		elementSub = element.getChild("Profile", element.getNamespace());
		if (elementSub != null) {
			profile = new UnsignedByte(elementSub);
		}
		elementSub = element.getChild("Offset", element.getNamespace());
		if (elementSub != null) {
			offset = new UnsignedShort(elementSub);
		}
		elementSub = element.getChild("BlockCount", element.getNamespace());
		if (elementSub != null) {
			blockCount = new UnsignedByte(elementSub);
		}
		elementSub = element.getChild("ProtMode", element.getNamespace());
		if (elementSub != null) {
			protMode = new UnsignedByte(elementSub);
		}
		
		
	}

	/**
	 * Fields are appended in the order decodeBinarySpecific reads them, and each one gets a
	 * warning first if it is still null.
	 */
	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList bits = new LLRPBitList();

		if (vendorIdentifier == null) {
			logger.warn(" vendorIdentifier not set");
		}
		
		bits.append( vendorIdentifier.encodeBinary());

		if (parameterSubtype == null) {
			logger.warn(" parameterSubtype not set");
		}
		
		bits.append( parameterSubtype.encodeBinary());
		
		if (opSpecID == null) {
			logger.warn(" opSpecID not set");
		}
		
		bits.append( opSpecID.encodeBinary());
		
		if (accessPassword == null) {
			logger.warn(" accessPassword not set");
		}
		
		bits.append( accessPassword.encodeBinary());
		
		if (keyID == null) {
			logger.warn(" keyID not set");
		}
		
		bits.append( keyID.encodeBinary());
		
		if (iChallenge == null) {
			logger.warn(" iChallenge not set");
		}
		
		// Whatever iChallenge encodes is taken as is here, and decodeBinarySpecific reads a
		// leading 16-bit count from it to size the array.
		bits.append( iChallenge.encodeBinary());
		
		if (customData == null) {
			logger.warn(" customData not set");
		}
		
		// customData adds one bit, and the seven reserved bits appended next bring the pair to a
		// full byte.
		bits.append( customData.encodeBinary());
		
		// Written between customData and profile to match the bits skipped in
		// decodeBinarySpecific.
		bits.append(reservedBits.encodeBinary());

		
		if (profile == null) {
			logger.warn(" profile not set");
		}
		
		// profile, offset, blockCount and protMode follow in this order, which is the order
		// decodeBinarySpecific reads them.
		bits.append( profile.encodeBinary());
		
		if (offset == null) {
			logger.warn(" offset not set");
		}
		
		bits.append( offset.encodeBinary());
		
		
		if (blockCount == null) {
			logger.warn(" blockCount not set");
		}
		
		bits.append( blockCount.encodeBinary());
		
		if (protMode == null) {
			logger.warn(" protMode not set");
		}
		
		bits.append( protMode.encodeBinary());
		
		
		
	return bits;
}
	
	@Override
	public Content encodeXML(String name, Namespace namespace) {
		// Children are built in the fixed namespace with prefix moto, whatever namespace the
		// caller passes in.
		Namespace motoNamespace = Namespace.getNamespace("moto", "http://www.vendor.example/RFID/Readers/LLRP/1.0.1");
		Element result = new Element(name, motoNamespace);

		// The checks run in field order, so if opSpecID and profile are both null the exception
		// names opSpecID and nothing further is added.
		if (opSpecID == null) {
			logger.warn(" opSpecID not set");
			throw new MissingParameterException( " opSpecID not set");
		}
	
		// Each child element name here matches the name decodeXML looks for, so an element this
		// method returns can be decoded again by decodeXML.
		result.addContent(opSpecID.encodeXML("OpSpecID", motoNamespace));
		
		if (accessPassword == null) {
			logger.warn(" accessPassword not set");
			throw new MissingParameterException( " accessPassword not set");
		}
	
		result.addContent(accessPassword.encodeXML("AccessPassword", motoNamespace));
		
		if (keyID == null) {
			logger.warn(" keyID not set");
			throw new MissingParameterException( " keyID not set");
		}
	
		result.addContent(keyID.encodeXML("KeyID", motoNamespace));
		
		if (iChallenge == null) {
			logger.warn(" iChallenge not set");
			throw new MissingParameterException( " iChallenge not set");
		}
	
		// The array is written as a single child element, IChallenge, which decodeXML reads back
		// with the same name.
		result.addContent(iChallenge.encodeXML("IChallenge", motoNamespace));
		
		if (customData == null) {
			logger.warn(" customData not set");
			throw new MissingParameterException( " customData not set");
		}
	
		result.addContent(customData.encodeXML("CustomData", motoNamespace));
		
		if (profile == null) {
			logger.warn(" profile not set");
			throw new MissingParameterException( " profile not set");
		}
	
		result.addContent(profile.encodeXML("Profile", motoNamespace));
		
		if (offset == null) {
			logger.warn(" offset not set");
			throw new MissingParameterException( " offset not set");
		}
	
		result.addContent(offset.encodeXML("Offset", motoNamespace));
		
		if (blockCount == null) {
			logger.warn(" blockCount not set");
			throw new MissingParameterException( " blockCount not set");
		}
	
		result.addContent(blockCount.encodeXML("BlockCount", motoNamespace));
		
		if (protMode == null) {
			logger.warn(" protMode not set");
			throw new MissingParameterException( " protMode not set");
		}
	
		result.addContent(protMode.encodeXML("ProtMode", motoNamespace));

		
	return result;
}
	
	@Override
	public String getName() {
		// Returns a fixed class-level name, not the element name given to encodeXML.
		return "MotoC1G2Crypto";
    }

	public UnsignedInteger getAccessPassword() {
		return accessPassword;
	}

	public UnsignedByte getBlockCount() {
		return blockCount;
	}

	public Bit getCustomData() {
		return customData;
	}

	/**
	 * Returns the stored reference, so changes a caller makes through it also show up in later
	 * encodings.
	 */
	public UnsignedIntegerArray getIChallenge() {
		return iChallenge;
	}

	public UnsignedByte getKeyID() {
		return keyID;
	}

	public UnsignedShort getOffset() {
		return offset;
	}

	public UnsignedShort getOpSpecID() {
		return opSpecID;
	}

	public UnsignedByte getProfile() {
		return profile;
	}

	public UnsignedByte getProtMode() {
		return protMode;
	}

	public void setAccessPassword(UnsignedInteger value) {
		accessPassword = value;
	}

	public void setBlockCount(UnsignedByte value) {
		blockCount = value;
	}

	public void setCustomData(Bit value) {
		customData = value;
	}

	/**
	 * The number of elements in this array sets the length of the binary encoding, so length()
	 * cannot return a fixed size.
	 */
	public void setIChallenge(UnsignedIntegerArray value) {
		iChallenge = value;
	}

	public void setKeyID(UnsignedByte value) {
		keyID = value;
	}

	/**
	 * Sets the payload value only. It has no effect on the bit cursor used while decoding.
	 */
	public void setOffset(UnsignedShort value) {
		offset = value;
	}

	public void setOpSpecID(UnsignedShort value) {
		opSpecID = value;
	}

	public void setProfile(UnsignedByte value) {
		profile = value;
	}

	public void setProtMode(UnsignedByte value) {
		protMode = value;
	}

	
}
