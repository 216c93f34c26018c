/*
 * Wraps a single UnsignedShort brandID as an LLRP Custom parameter with vendor identifier 161 and
 * subtype 711, converting it to and from LLRP binary and XML. The binary layout is the two header
 * words followed by brandID, written and read in that order. encodeXML requires brandID to be set.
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
import org.llrp.ltk.types.UnsignedShort;

public class NXPBrandIDCheckConfig extends Custom {

	// Custom Parameter fields
	public static final int PARAMETER_SUBTYPE = 711;

	// Parameter member fields
	protected UnsignedShort brandID;

	/** Declare local logger */
	private static final Logger logger = Logger
			.getLogger(NXPBrandIDCheckConfig.class);

	public NXPBrandIDCheckConfig() {
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * @param element
	 * @throws InvalidLLRPMessageException
	 */
	public NXPBrandIDCheckConfig(Element element)
			throws InvalidLLRPMessageException {
		// The header is set here because decodeXML reads only BrandID from the element.
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		decodeXML(element);
	}

	/**
	 * @param bits
	 */
	public NXPBrandIDCheckConfig(Custom bits) {
		// The header values come from the re-encoded bits of the given Custom, not from the
		// constants.
		decodeBinary(bits.encodeBinary());
	}

	public NXPBrandIDCheckConfig(LLRPBitList bits) {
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

		// brandID starts right after the two UnsignedInteger header words and spans
		// UnsignedShort.length() bits.
		int offset = 0;
		this.vendorIdentifier = new UnsignedInteger(binaryFormat.subList(offset, UnsignedInteger
				.length()));
		offset += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(binaryFormat.subList(offset, UnsignedInteger
				.length()));
		offset += UnsignedInteger.length();

		this.brandID = new UnsignedShort(binaryFormat.subList(offset,
				UnsignedShort.length()));
		offset += UnsignedShort.length();

	}

	/**
	 * @param element
	 * @throws InvalidLLRPMessageException
	 */
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {

		// If BrandID is absent, brandID stays as it was, which is null after construction.
		Element brandIDElement = element.getChild("BrandID", element
				.getNamespace());
		if (brandIDElement != null) {
			this.brandID = new UnsignedShort(brandIDElement);
		}

	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		// The header comes first, then brandID, mirroring decodeBinarySpecific; the null checks
		// only log warnings.
		LLRPBitList result = new LLRPBitList();

		if (this.vendorIdentifier == null) {
			logger.warn(" vendorIdentifier not set");
		}
		result.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null) {
			logger.warn(" parameterSubtype not set");
		}
		result.append(this.parameterSubtype.encodeBinary());

		if (this.brandID == null) {
			logger.warn(" brandID not set");

		}
		result.append(this.brandID.encodeBinary());

		return result;
	}

	@Override
	public Content encodeXML(String name, Namespace targetNamespace) {
		// targetNamespace is not used; BrandID is written under the fixed moto namespace.
		Namespace ns = Namespace.getNamespace("moto",
				"http://www.motorola.com/RFID/Readers/LLRP/1.0.1");

		Element element = new Element(name, ns);

		// Throws MissingParameterException rather than returning an element without BrandID.
		if (this.brandID == null) {
			logger.warn(" brandID not set");
			throw new MissingParameterException(" brandID not set");

		}
		else {
			element.addContent(this.brandID.encodeXML("BrandID", ns));
		}

		return element;
	}

	public UnsignedShort getBrandID() {
		return this.brandID;
	}

	@Override
	public String getName() {
		return "NXPBrandIDCheckConfig";
	}

	public void setBrandID(UnsignedShort brandID) {
		this.brandID = brandID;
	}

}
