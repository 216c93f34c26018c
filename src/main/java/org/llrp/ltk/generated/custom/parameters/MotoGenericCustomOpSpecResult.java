/*
 * Converts one vendor custom LLRP parameter between its bit form, its XML form and typed fields;
 * the parameter holds an op spec result type, an op spec ID and a trailing hex data block. Binary
 * decoding keeps a running bit position and reads vendor identifier, subtype, result, ID and data
 * in the same order that encodeBinarySpecific appends them. XML decoding fills only the three
 * payload fields. XML encoding requires all three and writes them under the moto-prefixed
 * namespace.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.MotoOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BytesToEnd_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

public class MotoGenericCustomOpSpecResult extends Custom {

	/**
	 * Subtype that identifies this parameter; the constructors write the literal 1014 rather than
	 * reading this constant, so the two must change together.
	 */
	public static final int PARAMETER_SUBTYPE = 1014;

	/**
	 * Null until set or decoded; binary decoding always assigns it, while XML decoding assigns it
	 * only when a Result child exists.
	 */
	protected MotoOpSpecResultType result;

	protected UnsignedShort opSpecID;

	/**
	 * Variable-length payload placed last in both layouts, so its size comes from the count at its
	 * start rather than from a fixed width.
	 */
	protected BytesToEnd_HEX data;

	@Override
	public BytesToEnd_HEX getData()
	{
		return data;
	}

	private static final Logger logger = Logger.getLogger(MotoGenericCustomOpSpecResult.class);

	public MotoOpSpecResultType getResult()
	{
		return result;
	}

	/**
	 * Presets vendor identifier 161 and subtype 1014 so that an instance built from scratch
	 * encodes with the right header; the payload fields stay null until their setters run.
	 */
	public MotoGenericCustomOpSpecResult()
	{
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(1014);
	}

	/**
	 * Re-reads a generic Custom as this type by encoding it to bits and decoding those bits, so
	 * vendor identifier and subtype come from the source parameter and not from preset values.
	 */
	public MotoGenericCustomOpSpecResult(Custom parameter)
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
		return "MotoGenericCustomOpSpecResult";
	}

	public MotoGenericCustomOpSpecResult(LLRPBitList bitList)
	{
		this.decodeBinary(bitList);
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList bbParam)
	{
		int currentBitPosition;
		int currentByteIndex;

		currentBitPosition = 0;

		// Header fields are also taken from the bits, which overwrites anything a constructor set.
		vendorIdentifier = new UnsignedInteger(bbParam.subList(currentBitPosition,
				UnsignedInteger.length()));
		currentBitPosition+=UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(bbParam.subList(currentBitPosition,
				UnsignedInteger.length()));
		currentBitPosition+=UnsignedInteger.length();

		result = new MotoOpSpecResultType(bbParam.subList(currentBitPosition,
				MotoOpSpecResultType.length()));
		currentBitPosition+=MotoOpSpecResultType.length();

		opSpecID = new UnsignedShort(bbParam.subList(currentBitPosition,
				UnsignedShort.length()));
		currentBitPosition+=UnsignedShort.length();

		// the data field starts with its own element count
		data = new BytesToEnd_HEX(bbParam.subList(currentBitPosition,
				(UnsignedShort.length()
						+ UnsignedShortArray.length()
						* new UnsignedShort(bbParam.subList(
								currentBitPosition,
								UnsignedShort.length())).toShort())));
		// Advances by the same width used for the data sublist: a count of 3 at the data start
		// gives UnsignedShort.length() + 3 * UnsignedShortArray.length() bits. The count is read
		// at the same position both times because the position has not moved yet.
		currentBitPosition+=(UnsignedShort.length()
						+ UnsignedShortArray.length()
						* new UnsignedShort(bbParam.subList(
								currentBitPosition,
								UnsignedShort.length())).toShort());

		// Rounds the bit position up to whole bytes: 70 bits is 8 bytes with 6 bits over, so the
		// index becomes 9.
		currentByteIndex = currentBitPosition / 8;
		if (currentBitPosition % 8 > 0){
			currentByteIndex ++;
		}
	}

	public MotoGenericCustomOpSpecResult(Element xmlElement) throws InvalidLLRPMessageException
	{
		// The header is preset here because decodeXML reads only the Result, OpSpecID and Data
		// children, never the vendor identifier or subtype.
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(1014);
		this.decodeXML(xmlElement);
	}

	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException
	{
		Element temp;

		// Children are looked up in the element's own namespace; an absent child leaves its field
		// as it was instead of failing.
		temp = (Element) element.getChild("Result",element.getNamespace());
		if (temp != null) {
			result = new MotoOpSpecResultType(temp);
		}



		temp = (Element) element.getChild("OpSpecID",element.getNamespace());
		if (temp != null) {
			opSpecID = new UnsignedShort(temp);
		}



		temp = (Element) element.getChild("Data",element.getNamespace());
		if (temp != null) {
			data = new BytesToEnd_HEX(temp);
		}
	}

	@Override
	public LLRPBitList encodeBinarySpecific()
	{
		// Appends the header and then the payload in exactly the order decodeBinarySpecific reads
		// them; reordering these steps breaks round-tripping.
		LLRPBitList resultBuffer = new LLRPBitList();
		if  (vendorIdentifier==null) {
			logger.warn(" vendorIdentifier not set");
		}
		resultBuffer.append(vendorIdentifier.encodeBinary());


		if  (parameterSubtype==null) {
			logger.warn(" parameterSubtype not set");
		}
		resultBuffer.append(parameterSubtype.encodeBinary());


		if  (result==null) {
			logger.warn(" result not set");
		}
		resultBuffer.append(result.encodeBinary());


		if  (opSpecID==null) {
			logger.warn(" opSpecID not set");
		}
		resultBuffer.append(opSpecID.encodeBinary());


		if  (data==null) {
			logger.warn(" data not set");
		}
		resultBuffer.append(data.encodeBinary());
		return resultBuffer;
	}

	@Override
	public Content encodeXML(String name, Namespace llrpNS)
	{
		// Fields are checked in order, so the first unset one stops encoding with
		// MissingParameterException and no partial element is returned.
		Element element = new Element(name, Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1"));

		if (result == null) {
			logger.warn(" result not set");
			throw new MissingParameterException(" result not set");
		}
		element.addContent(result.encodeXML("Result", Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1")));

		if (opSpecID == null) {
			logger.warn(" opSpecID not set");
			throw new MissingParameterException(" opSpecID not set");
		}
		element.addContent(opSpecID.encodeXML("OpSpecID", Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1")));

		if (data == null) {
			logger.warn(" data not set");
			throw new MissingParameterException(" data not set");
		}
		element.addContent(data.encodeXML("Data", Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1")));

		return element;
	}

	public UnsignedShort getOpSpecID()
	{
		return opSpecID;
	}

	@Override
	public void setData(BytesToEnd_HEX data)
	{
		this.data = data;

	}

	public void setOpSpecID(UnsignedShort opSpecID)
	{
		this.opSpecID = opSpecID;

	}

	public void setResult(MotoOpSpecResultType result)
	{
		this.result = result;

	}

}
