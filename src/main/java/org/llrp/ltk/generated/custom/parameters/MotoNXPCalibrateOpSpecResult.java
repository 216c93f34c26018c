/*
 * Models a Custom LLRP parameter, vendor identifier 161 and subtype 462, holding a result code, an
 * OpSpec ID and an array of read data words. Binary decoding reads vendor, subtype, result and
 * OpSpec ID in turn, then a word count followed by that many words. encodeBinarySpecific writes
 * the fields in the same sequence. The XML form has Result, OpSpecID and ReadData children in a
 * fixed namespace, and all three are required when encoding.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.MotoNXPOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

/**
 * Class representation of the MotoNXPCalibrateOpSpecResult parameter.
 * 
 * LLRP Toolkit.
 * 
 */
public class MotoNXPCalibrateOpSpecResult extends Custom {
	/**
	 * generated field to represent this parameter's subtype number.
	 */
	public static final int PARAMETER_SUBTYPE = 462;
	@SuppressWarnings("unused")
	private static final Logger logger = Logger
			.getLogger(MotoNXPCalibrateOpSpecResult.class);

	// Parameter member variables
	protected MotoNXPOpSpecResultType result;
	/**
	 * Null until set or decoded; encodeXML throws if any of the three is still null.
	 */
	protected UnsignedShort opSpecID;
	protected UnsignedShortArray_HEX readData;

	public MotoNXPCalibrateOpSpecResult() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * The header is set here because decodeXML reads only the three field elements.
	 */
	public MotoNXPCalibrateOpSpecResult(Element e) throws InvalidLLRPMessageException {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		decodeXML(e);
	}
	
	/**
	 * Vendor and subtype come from the re-encoded bits rather than the constants.
	 */
	public MotoNXPCalibrateOpSpecResult(Custom custom) {
		super();
		decodeBinary(custom.encodeBinary());
	}


	public MotoNXPCalibrateOpSpecResult(LLRPBitList list) {
		super();
		decodeBinary(list);
	}

	/**
	 * Returns 0 on every call; the read data makes the encoded size vary.
	 */
	public static Integer length() {
		int length = 0;
		return length;
	}

	protected void decodeBinarySpecific(LLRPBitList list) {
		int offset = 0;

		this.vendorIdentifier = new UnsignedInteger(list.subList(offset, UnsignedInteger
				.length()));
		offset += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(list.subList(offset, UnsignedInteger
				.length()));
		offset += UnsignedInteger.length();

		// The result code's width comes from its own type's length(), so offset follows whatever
		// width that enumeration defines.
		this.result = new MotoNXPOpSpecResultType(list.subList(offset,
				MotoNXPOpSpecResultType.length()));
		offset += MotoNXPOpSpecResultType.length();

		this.opSpecID = new UnsignedShort(list.subList(offset,
				UnsignedShort.length()));
		offset += UnsignedShort.length();

		// the array is decoded together with its leading word count
		short readDataCount = new UnsignedShort(list.subList(offset,
				UnsignedShort.length())).toShort();

		// Example, taking UnsignedShortArray.length() as the 16-bit width of one word: a count of
		// 3 gives 3 × 16 + 16 = 64 bits, the extra 16 being the count itself. A count of 0 gives
		// 16 bits and an empty array.
		int readDataLengthBits = UnsignedShortArray.length() * readDataCount
				+ UnsignedShort.length();
		// The slice starts at the count, so the array type reads its own length from the bits.
		this.readData = new UnsignedShortArray_HEX(list.subList(offset, readDataLengthBits));
		offset += readDataLengthBits;
		offset += (8 - (offset % 8)) % 8;

	}

	/**
	 * Missing children leave their fields unchanged without error; encodeXML then throws for any
	 * field still null.
	 */
	public void decodeXML(Element element) throws InvalidLLRPMessageException {
		Element subElement = null;

		subElement = element.getChild("Result", element.getNamespace());
		if (subElement != null) {
			this.result = new MotoNXPOpSpecResultType(subElement);
		}

		subElement = element.getChild("OpSpecID", element.getNamespace());
		if (subElement != null) {
			this.opSpecID = new UnsignedShort(subElement);
		}

		subElement = element.getChild("ReadData", element.getNamespace());
		if (subElement != null) {
			this.readData = new UnsignedShortArray_HEX(subElement);
		}

	}

	/**
	 * Same order as decodeBinarySpecific, which expects the readData bits to start with their word
	 * count.
	 */
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList resultBits = new LLRPBitList();

		if (this.vendorIdentifier == null) {
			logger.warn(" vendorIdentifier not set");
		}
		resultBits.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null) {
			logger.warn(" parameterSubtype not set");
		}
		resultBits.append(this.parameterSubtype.encodeBinary());

		if (this.result == null) {
			logger.warn(" result not set");
		}
		resultBits.append(this.result.encodeBinary());

		if (this.opSpecID == null) {
			logger.warn(" opSpecID not set");
		}
		resultBits.append(this.opSpecID.encodeBinary());

		if (this.readData == null) {
			logger.warn(" readData not set");
		}
		resultBits.append(this.readData.encodeBinary());

		return resultBits;
	}

	/**
	 * The namespace argument is not used. Each null field throws MissingParameterException before
	 * any element is returned, and the child names match those decodeXML reads.
	 */
	public Content encodeXML(String name, Namespace namespace) {

		Namespace myNamespace = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		
		Element element = new Element(name, myNamespace);

		if (this.result == null) {
			logger.warn(" result not set");
			throw new MissingParameterException(" result not set");
		} else {
			element.addContent(this.result.encodeXML("Result", myNamespace));
		}

		if (this.opSpecID == null) {
			logger.warn(" opSpecID not set");
			throw new MissingParameterException(" opSpecID not set");
		} else {
			element.addContent(this.opSpecID.encodeXML("OpSpecID", myNamespace));
		}

		if (this.readData == null) {
			logger.warn(" readData not set");
			throw new MissingParameterException(" readData not set");
		} else {
			element.addContent(this.readData.encodeXML("ReadData", myNamespace));
		}

		return element;

	}


	public String getName() {
		return "MotoNXPCalibrateOpSpecResult";
	}

	public UnsignedShort getOpSpecID() {
		return opSpecID;
	}

	public UnsignedShortArray_HEX getReadData() {
		return readData;
	}

	public MotoNXPOpSpecResultType getResult() {
		return result;
	}

	public void setOpSpecID(UnsignedShort opSpecID) {
		this.opSpecID = opSpecID;
	}

	public void setReadData(UnsignedShortArray_HEX readData) {
		this.readData = readData;
	}

	public void setResult(MotoNXPOpSpecResultType result) {
		this.result = result;
	}

}
