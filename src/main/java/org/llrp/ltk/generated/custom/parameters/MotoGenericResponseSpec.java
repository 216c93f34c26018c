/*
 * Converts a vendor custom parameter that holds one GenericResponseSpecType value, followed by a
 * fixed reserved block, between LLRP bits, XML and typed fields. Binary decoding reads vendor
 * identifier, subtype and the response value at a running bit position, then advances over the
 * reserved block that encodeBinarySpecific writes last. In XML only the ResponseParameter child
 * appears; decodeXML reads it when present and encodeXML requires it.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.GenericResponseSpecType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoGenericResponseSpec extends Custom {

	public static final int PARAMETER_SUBTYPE = 1013;

	/**
	 * Null until set or decoded; XML decoding sets it only when a ResponseParameter child exists.
	 */
	protected GenericResponseSpecType responseParameter;

	/**
	 * Block built with size 32; it is written after the response value when encoding and passed
	 * over unread when decoding.
	 */
	private BitList reserved = new BitList(32);

	private static final Logger logger = Logger.getLogger(MotoGenericResponseSpec.class);

	public GenericResponseSpecType getResponseParameter()
	{
		return responseParameter;
	}

	public MotoGenericResponseSpec()
	{
		// Presets vendor identifier 161 and subtype 1013 so that an instance built from scratch
		// encodes a valid header.
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(1013);
	}

	/**
	 * Turns a generic Custom into this type by decoding its own binary encoding, so the header
	 * comes from that parameter.
	 */
	public MotoGenericResponseSpec(Custom parameter)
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
		return "MotoGenericResponseSpec";
	}

	public MotoGenericResponseSpec(LLRPBitList bitList)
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

		// The enumeration has the fixed width GenericResponseSpecType.length(), so no count
		// precedes it.
		responseParameter = new GenericResponseSpecType(bbParam.subList(currentBitPosition,
				GenericResponseSpecType.length()));
		currentBitPosition+=GenericResponseSpecType.length();

		// reserved bits are skipped, not decoded
		currentBitPosition+=reserved.length();
	}

	public MotoGenericResponseSpec(Element xmlElement) throws InvalidLLRPMessageException
	{
		// The header is preset because decodeXML reads only the ResponseParameter child.
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(1013);
		this.decodeXML(xmlElement);
	}

	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException
	{
		Element temp;

		// When the child is absent, responseParameter keeps its previous value instead of failing.
		temp = (Element) element.getChild("ResponseParameter",element.getNamespace());
		if (temp != null) {
			responseParameter = new GenericResponseSpecType(temp);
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


		if  (responseParameter==null) {
			logger.warn(" responseParameter not set");
		}
		resultBuffer.append(responseParameter.encodeBinary());


		// The reserved block goes last, matching the width that decodeBinarySpecific skips after
		// the response value.
		resultBuffer.append(reserved.encodeBinary());
		return resultBuffer;
	}

	@Override
	public Content encodeXML(String name, Namespace llrpNS)
	{
		Element element = new Element(name, Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1"));

		// responseParameter is the only payload field, so this single check decides whether XML
		// encoding can proceed.
		if (responseParameter == null) {
			logger.warn(" responseParameter not set");
			throw new MissingParameterException(" responseParameter not set");
		}
		element.addContent(responseParameter.encodeXML("ResponseParameter", Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1")));

		return element;
	}

	public void setResponseParameter(GenericResponseSpecType responseParameter)
	{
		this.responseParameter = responseParameter;

	}

}
