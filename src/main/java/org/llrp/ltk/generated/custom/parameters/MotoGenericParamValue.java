/*
 * Converts a vendor custom parameter that carries one GenericParameterType value, followed by a
 * fixed reserved block, between LLRP bits, XML and typed fields. It implements
 * MotoGenericParamSpec, so it can stand where that type is expected. Binary decoding reads the
 * header and the parameter value, then steps the bit position over the reserved block that
 * encodeBinarySpecific appends. The XML form holds only the Parameter child, which encodeXML
 * requires.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.GenericParameterType;
import org.llrp.ltk.generated.custom.interfaces.MotoGenericParamSpec;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoGenericParamValue extends Custom implements MotoGenericParamSpec {

	public static final int PARAMETER_SUBTYPE = 1012;

	/**
	 * Null until set or decoded; XML decoding assigns it only when a Parameter child is found.
	 */
	protected GenericParameterType parameter;

	/**
	 * Constant block built with size 32; it is appended after the parameter when encoding and only
	 * stepped over when decoding, so its bits are never read from input.
	 */
	private BitList reserved = new BitList(32);

	private static final Logger logger = Logger.getLogger(MotoGenericParamValue.class);

	public GenericParameterType getParameter()
	{
		return parameter;
	}

	/**
	 * Presets vendor identifier 161 and subtype 1012 so that a new instance encodes with the
	 * correct header.
	 */
	public MotoGenericParamValue()
	{
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(1012);
	}

	/**
	 * Reinterprets a generic Custom by encoding it and decoding the bits with this layout, so the
	 * header comes from the source.
	 */
	public MotoGenericParamValue(Custom parameter)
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
		return "MotoGenericParamValue";
	}

	public MotoGenericParamValue(LLRPBitList bitList)
	{
		this.decodeBinary(bitList);
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList bbParam)
	{
		int currentBitPosition;

		currentBitPosition = 0;

		vendorIdentifier = new UnsignedInteger(bbParam.subList(currentBitPosition,
				UnsignedInteger.length()));
		currentBitPosition+=UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(bbParam.subList(currentBitPosition,
				UnsignedInteger.length()));
		currentBitPosition+=UnsignedInteger.length();

		// The enumeration occupies a fixed GenericParameterType.length() bits, so no length prefix
		// is read here.
		parameter = new GenericParameterType(bbParam.subList(currentBitPosition,
				GenericParameterType.length()));
		currentBitPosition+=GenericParameterType.length();

		// reserved bits are skipped, not decoded
		currentBitPosition+=reserved.length();
	}

	public MotoGenericParamValue(Element xmlElement) throws InvalidLLRPMessageException
	{
		// The header is preset because decodeXML reads only the Parameter child.
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(1012);
		this.decodeXML(xmlElement);
	}

	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException
	{
		Element temp;

		// An absent Parameter child keeps the current value rather than raising an error.
		temp = (Element) element.getChild("Parameter",element.getNamespace());
		if (temp != null) {
			parameter = new GenericParameterType(temp);
		}
	}

	@Override
	public LLRPBitList encodeBinarySpecific()
	{
		LLRPBitList resultBuffer = new LLRPBitList();
		if  (vendorIdentifier==null) {
			logger.warn(" vendorIdentifier not set");
		}
		resultBuffer.append(vendorIdentifier.encodeBinary());


		if  (parameterSubtype==null) {
			logger.warn(" parameterSubtype not set");
		}
		resultBuffer.append(parameterSubtype.encodeBinary());


		if  (parameter==null) {
			logger.warn(" parameter not set");
		}
		resultBuffer.append(parameter.encodeBinary());


		// Appends the reserved block last so that the layout matches the width
		// decodeBinarySpecific skips after the parameter.
		resultBuffer.append(reserved.encodeBinary());
		return resultBuffer;
	}

	@Override
	public Content encodeXML(String name, Namespace llrpNS)
	{
		Element element = new Element(name, Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1"));

		// Parameter is the only payload field, so this is the only check that can stop XML
		// encoding.
		if (parameter == null) {
			logger.warn(" parameter not set");
			throw new MissingParameterException(" parameter not set");
		}
		element.addContent(parameter.encodeXML("Parameter", Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1")));

		return element;
	}

	public void setParameter(GenericParameterType parameter)
	{
		this.parameter = parameter;

	}

}
