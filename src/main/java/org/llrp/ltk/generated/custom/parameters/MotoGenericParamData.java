/*
 * Converts a vendor custom parameter that holds a bit count and a hex data block between LLRP
 * bits, XML and typed fields, and can stand wherever a MotoGenericParamSpec is expected. Binary
 * decoding reads vendor identifier, subtype, numberOfBits and data at a running bit position, in
 * the order that encodeBinarySpecific writes them. decodeXML fills the two payload fields when
 * their children exist. encodeXML requires both fields and emits them under the moto-prefixed
 * namespace.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.interfaces.MotoGenericParamSpec;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BytesToEnd_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

public class MotoGenericParamData extends Custom implements MotoGenericParamSpec {

	/**
	 * Subtype for this parameter; the constructors repeat it as the literal 1011, so keep the two
	 * in step.
	 */
	public static final int PARAMETER_SUBTYPE = 1011;

	/**
	 * Stored separately from data: decoding takes the length of data from the count at its own
	 * start, not from this value.
	 */
	protected UnsignedShort numberOfBits;

	protected BytesToEnd_HEX data;

	@Override
	public BytesToEnd_HEX getData()
	{
		return data;
	}

	private static final Logger logger = Logger.getLogger(MotoGenericParamData.class);

	/**
	 * Presets vendor identifier 161 and subtype 1011; numberOfBits and data remain null until set.
	 */
	public MotoGenericParamData()
	{
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(1011);
	}

	/**
	 * Round-trips a generic Custom through its binary encoding so that its bits are reinterpreted
	 * with this layout, header included.
	 */
	public MotoGenericParamData(Custom parameter)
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
		return "MotoGenericParamData";
	}

	public MotoGenericParamData(LLRPBitList bitList)
	{
		this.decodeBinary(bitList);
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList bbParam)
	{
		int currentBitPosition;
		int currentByteIndex;

		currentBitPosition = 0;

		// Decoding starts at bit 0 of the parameter body and replaces any header values preset by
		// a constructor.
		vendorIdentifier = new UnsignedInteger(bbParam.subList(currentBitPosition,
				UnsignedInteger.length()));
		currentBitPosition+=UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(bbParam.subList(currentBitPosition,
				UnsignedInteger.length()));
		currentBitPosition+=UnsignedInteger.length();

		numberOfBits = new UnsignedShort(bbParam.subList(currentBitPosition,
				UnsignedShort.length()));
		currentBitPosition+=UnsignedShort.length();

		// the data field starts with its own element count
		data = new BytesToEnd_HEX(bbParam.subList(currentBitPosition,
				(UnsignedShort.length()
						+ UnsignedShortArray.length()
						* new UnsignedShort(bbParam.subList(
								currentBitPosition,
								UnsignedShort.length())).toShort())));
		// Moves past data by its full width, the count plus its elements: a count of 4 gives
		// UnsignedShort.length() + 4 * UnsignedShortArray.length() bits. The count is read at the
		// unchanged position.
		currentBitPosition+=(UnsignedShort.length()
						+ UnsignedShortArray.length()
						* new UnsignedShort(bbParam.subList(
								currentBitPosition,
								UnsignedShort.length())).toShort());

		// Converts the bit position to a byte count, rounding any partial byte up: 45 bits gives 5
		// with remainder 5, so the result is 6.
		currentByteIndex = currentBitPosition / 8;
		if (currentBitPosition % 8 > 0){
			currentByteIndex ++;
		}
	}

	public MotoGenericParamData(Element xmlElement) throws InvalidLLRPMessageException
	{
		// The header is set before decodeXML because the XML form carries only NumberOfBits and
		// Data.
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(1011);
		this.decodeXML(xmlElement);
	}

	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException
	{
		Element temp;

		// A missing child leaves its field untouched, so a fresh instance keeps null there.
		temp = (Element) element.getChild("NumberOfBits",element.getNamespace());
		if (temp != null) {
			numberOfBits = new UnsignedShort(temp);
		}



		temp = (Element) element.getChild("Data",element.getNamespace());
		if (temp != null) {
			data = new BytesToEnd_HEX(temp);
		}
	}

	@Override
	public LLRPBitList encodeBinarySpecific()
	{
		// Writes fields in the same sequence decodeBinarySpecific expects: header, numberOfBits,
		// then data.
		LLRPBitList resultBuffer = new LLRPBitList();
		if  (vendorIdentifier==null) {
			logger.warn(" vendorIdentifier not set");
		}
		resultBuffer.append(vendorIdentifier.encodeBinary());


		if  (parameterSubtype==null) {
			logger.warn(" parameterSubtype not set");
		}
		resultBuffer.append(parameterSubtype.encodeBinary());


		if  (numberOfBits==null) {
			logger.warn(" numberOfBits not set");
		}
		resultBuffer.append(numberOfBits.encodeBinary());


		if  (data==null) {
			logger.warn(" data not set");
		}
		resultBuffer.append(data.encodeBinary());
		return resultBuffer;
	}

	@Override
	public Content encodeXML(String name, Namespace llrpNS)
	{
		// Both payload fields are mandatory here; the first one found null raises
		// MissingParameterException before any element is returned.
		Element element = new Element(name, Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1"));

		if (numberOfBits == null) {
			logger.warn(" numberOfBits not set");
			throw new MissingParameterException(" numberOfBits not set");
		}
		element.addContent(numberOfBits.encodeXML("NumberOfBits", Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1")));

		if (data == null) {
			logger.warn(" data not set");
			throw new MissingParameterException(" data not set");
		}
		element.addContent(data.encodeXML("Data", Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1")));

		return element;
	}

	public UnsignedShort getNumberOfBits()
	{
		return numberOfBits;
	}

	@Override
	public void setData(BytesToEnd_HEX data)
	{
		this.data = data;

	}

	public void setNumberOfBits(UnsignedShort numberOfBits)
	{
		this.numberOfBits = numberOfBits;

	}

}
