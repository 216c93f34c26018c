/*
 * Converts a vendor custom parameter that holds a parameter number and a length-prefixed hex bit
 * array between LLRP bits, XML and typed fields. decodeBinarySpecific walks a running bit position
 * over vendor identifier, subtype, paramNumber and motoParam, in the order that
 * encodeBinarySpecific appends them. decodeXML sets the two payload fields from their children
 * when present. encodeXML requires both and places them under the moto-prefixed namespace.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoGenericParameter extends Custom {

	/**
	 * Subtype for this parameter; the constructors hard-code the same 600, so change both
	 * together.
	 */
	public static final int PARAMETER_SUBTYPE = 600;

	/**
	 * Fixed-width number read straight after the header; null until set or decoded.
	 */
	protected UnsignedShort paramNumber;

	/**
	 * Variable-length field that sits last, so its extent on the wire comes from the count at its
	 * own start.
	 */
	protected BitArray_HEX motoParam;

	public BitArray_HEX getMotoParam()
	{
		return motoParam;
	}

	private static final Logger logger = Logger.getLogger(MotoGenericParameter.class);

	/**
	 * Presets vendor identifier 161 and subtype 600; the payload stays null until setters run.
	 */
	public MotoGenericParameter()
	{
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(600);
	}

	/**
	 * Encodes the given Custom and decodes those bits as this type, so the header is taken from
	 * the source parameter.
	 */
	public MotoGenericParameter(Custom parameter)
	{
		decodeBinary(parameter.encodeBinary());
	}

	public static Integer length()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return "MotoGenericParameter";
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList bbParam)
	{
		int currentBitPosition;
		int currentByteIndex;

		currentBitPosition = 0;

		// Header values are decoded from the bits and replace any preset ones.
		vendorIdentifier = new UnsignedInteger(bbParam.subList(currentBitPosition,
				UnsignedInteger.length()));
		currentBitPosition+=UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(bbParam.subList(currentBitPosition,
				UnsignedInteger.length()));
		currentBitPosition+=UnsignedInteger.length();

		paramNumber = new UnsignedShort(bbParam.subList(currentBitPosition,
				UnsignedShort.length()));
		currentBitPosition+=UnsignedShort.length();

		// the bit array starts with its own element count
		motoParam = new BitArray_HEX(bbParam.subList(currentBitPosition,
				(UnsignedShort.length()
						+ BitArray_HEX.length()
						* new UnsignedShort(bbParam.subList(
								currentBitPosition,
								UnsignedShort.length())).toShort())));
		// Skips the whole array, count included: a count of 5 gives UnsignedShort.length() + 5 *
		// BitArray_HEX.length() bits. The count is re-read at the same position, because the
		// position still points at the array start.
		currentBitPosition+=(UnsignedShort.length()
						+ BitArray_HEX.length()
						* new UnsignedShort(bbParam.subList(
								currentBitPosition,
								UnsignedShort.length())).toShort());

		// Rounds the bit count up to bytes: 64 bits is exactly 8, while 65 bits leaves a remainder
		// and becomes 9.
		currentByteIndex = currentBitPosition / 8;
		if (currentBitPosition % 8 > 0){
			currentByteIndex ++;
		}
	}

	public MotoGenericParameter(LLRPBitList bitList)
	{
		this.decodeBinary(bitList);
	}

	public MotoGenericParameter(Element xmlElement) throws InvalidLLRPMessageException
	{
		// The header must be preset here because the XML carries only ParamNumber and MotoParam.
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(600);
		this.decodeXML(xmlElement);
	}

	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException
	{
		Element temp;

		// Children are found in the element's own namespace; a missing one leaves its field null
		// on a new instance.
		temp = (Element) element.getChild("ParamNumber",element.getNamespace());
		if (temp != null) {
			paramNumber = new UnsignedShort(temp);
		}



		temp = (Element) element.getChild("MotoParam",element.getNamespace());
		if (temp != null) {
			motoParam = new BitArray_HEX(temp);
		}
	}

	@Override
	public LLRPBitList encodeBinarySpecific()
	{
		// Field order here mirrors decodeBinarySpecific exactly; any change must be made in both
		// methods.
		LLRPBitList resultBuffer = new LLRPBitList();
		if  (vendorIdentifier==null) {
			logger.warn(" vendorIdentifier not set");
		}
		resultBuffer.append(vendorIdentifier.encodeBinary());


		if  (parameterSubtype==null) {
			logger.warn(" parameterSubtype not set");
		}
		resultBuffer.append(parameterSubtype.encodeBinary());


		if  (paramNumber==null) {
			logger.warn(" paramNumber not set");
		}
		resultBuffer.append(paramNumber.encodeBinary());


		if  (motoParam==null) {
			logger.warn(" motoParam not set");
		}
		resultBuffer.append(motoParam.encodeBinary());
		return resultBuffer;
	}

	@Override
	public Content encodeXML(String name, Namespace llrpNS)
	{
		// Checks paramNumber before motoParam, so the first null one raises
		// MissingParameterException and no element is returned.
		Element element = new Element(name, Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1"));

		if (paramNumber == null) {
			logger.warn(" paramNumber not set");
			throw new MissingParameterException(" paramNumber not set");
		}
		element.addContent(paramNumber.encodeXML("ParamNumber", Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1")));

		if (motoParam == null) {
			logger.warn(" motoParam not set");
			throw new MissingParameterException(" motoParam not set");
		}
		element.addContent(motoParam.encodeXML("MotoParam", Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1")));

		return element;
	}

	public UnsignedShort getParamNumber()
	{
		return paramNumber;
	}


	public void setMotoParam(BitArray_HEX motoParam)
	{
		this.motoParam = motoParam;

	}

	public void setParamNumber(UnsignedShort paramNumber)
	{
		this.paramNumber = paramNumber;
	}
}
