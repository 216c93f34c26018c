/*
 * Wraps a single UnsignedInteger value as an LLRP Custom parameter with vendor identifier 161 and
 * subtype 804, converting it to and from LLRP binary and XML. The binary form is three
 * UnsignedInteger words in a row: vendor identifier, subtype, then value. encodeXML requires the
 * value to be set.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class ZebraDistance extends Custom {

	// Custom Parameter fields
	public static final int PARAMETER_SUBTYPE = 804;

	// Parameter member fields
	protected UnsignedInteger value;

	/** Declare local logger */
	private static final Logger logger = Logger.getLogger(ZebraDistance.class);

	public ZebraDistance() {
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * @param element
	 * @throws InvalidLLRPMessageException
	 */
	public ZebraDistance(Element element) throws InvalidLLRPMessageException {
		// The header is preset because decodeXML reads only Value from the element.
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		decodeXML(element);
	}

	/**
	 * @param bits
	 */
	public ZebraDistance(Custom bits) {
		// The header comes from the given Custom's re-encoded bits, not from the constants.
		decodeBinary(bits.encodeBinary());
	}

	public ZebraDistance(LLRPBitList bits) {
		decodeBinary(bits);
	}

	public static Integer length() {
		return 0;

	}

	/**
	 * @param binaryFormat
	 */
	@Override
	protected void decodeBinarySpecific(LLRPBitList binaryFormat) {

		// The offset advances by UnsignedInteger.length() three times; the value is the third
		// word.
		int offset = 0;
		this.vendorIdentifier = new UnsignedInteger(binaryFormat.subList(offset, UnsignedInteger
				.length()));
		offset += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(binaryFormat.subList(offset, UnsignedInteger
				.length()));
		offset += UnsignedInteger.length();

		this.value = new UnsignedInteger(binaryFormat.subList(offset,
				UnsignedInteger.length()));
		offset += UnsignedInteger.length();

	}

	/**
	 * @param element
	 * @throws InvalidLLRPMessageException
	 */
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {

		// If the Value child is absent, value keeps its previous content, which is null after
		// construction.
		Element valueElement = element.getChild("Value", element.getNamespace());
		if (valueElement != null) {
			this.value = new UnsignedInteger(valueElement);
		}

	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		// Append order matches the read order in decodeBinarySpecific; the null checks only log
		// warnings before each append.
		LLRPBitList result = new LLRPBitList();

		if (this.vendorIdentifier == null) {
			logger.warn(" vendorIdentifier not set");
		}
		result.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null) {
			logger.warn(" parameterSubtype not set");
		}
		result.append(this.parameterSubtype.encodeBinary());

		if (this.value == null) {
			logger.warn(" value not set");

		}
		result.append(this.value.encodeBinary());

		return result;
	}

	@Override
	public Content encodeXML(String name, Namespace targetNamespace) {
		// targetNamespace is not used; Value is always written under the fixed moto namespace.
		Namespace ns = Namespace.getNamespace("moto",
				"http://www.motorola.com/RFID/Readers/LLRP/1.0.1");

		Element element = new Element(name, ns);

		// A null value throws MissingParameterException before any child is added.
		if (this.value == null) {
			logger.warn(" value not set");
			throw new MissingParameterException(" value not set");

		}
		else {
			element.addContent(this.value.encodeXML("Value", ns));
		}

		return element;
	}

	@Override
	public String getName() {
		return "ZebraDistance";
	}

	public UnsignedInteger getValue() {
		return this.value;
	}

	public void setValue(UnsignedInteger value) {
		this.value = value;
	}

}
