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
import org.llrp.ltk.types.UnsignedShortArray;

/**
 * Vendor parameter holding a counted array of unsigned shorts after the vendor identifier and
 * subtype.
 */
public class MotoRadioDutyCycleTable extends Custom {

	/*
	 * all sub parameters here
	 */
	protected UnsignedShortArray dutyCyclePercentage;

	private static final Logger logger = Logger
			.getLogger(MotoRadioDutyCycleTable.class);

	public static final int PARAMETER_SUBTYPE = 503;

	/**
	 * empty constructor, initialize encoding.
	 */
	public MotoRadioDutyCycleTable() {
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * constructs this parameter from xml document
	 * 
	 * @param element
	 *            xml element to be parsed
	 * @throws InvalidLLRPMessageException
	 *             in case of missing/wrong values in xml tree
	 */
	public MotoRadioDutyCycleTable(Element element)
			throws InvalidLLRPMessageException {
		// decodeXML sets neither header field, so both are fixed here before it runs.
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		this.decodeXML(element);
	}

	/**
	 * constructs an instance based on a custom parameter, reusing the internal
	 * bit representation.
	 */
	public MotoRadioDutyCycleTable(Custom custom) {
		decodeBinary(custom.encodeBinary());
	}

	/**
	 * construct me from a bit buffer.
	 * 
	 * @param binary
	 *            bit buffer to start decoding
	 */
	public MotoRadioDutyCycleTable(LLRPBitList binary) {
		decodeBinary(binary);
	}

	/**
	 * decode binary
	 */
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		int offset = 0;
		vendorIdentifier = new UnsignedInteger(binary.subList(offset, (UnsignedInteger
				.length())));
		offset = offset + UnsignedInteger.length();
		parameterSubtype = new UnsignedInteger(binary.subList(offset, (UnsignedInteger
				.length())));
		offset = offset + UnsignedInteger.length();
		// The element count is read without advancing offset, so the array below is cut starting
		// at the counter.
		int arrayLength = new UnsignedShort(binary.subList(offset,UnsignedShort.length())).toShort();
		/* the array is decoded together with its counter field */
		int alength=arrayLength*UnsignedShortArray.length() + UnsignedShort.length();
		// The span covers the counter plus count entries. If both widths are 16 bits, 3 entries
		// give 3*16 + 16 = 64 bits.
		dutyCyclePercentage = new UnsignedShortArray(binary.subList(offset, alength));
		
		

	}

	/**
	 * @param element
	 *            xml element to be parsed
	 */
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {
		Element dutyCyclePercentage = element.getChild("DutyCyclePercentage", element.getNamespace());
			if (dutyCyclePercentage != null){
				// A missing DutyCyclePercentage child leaves the field unset, and encodeXML later
				// throws for it.
				this.dutyCyclePercentage = new UnsignedShortArray(dutyCyclePercentage);
			}


	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
			LLRPBitList result = new LLRPBitList();
		// first the non optional fields
		if (vendorIdentifier == null)
			logger.warn(" vendorIdentifier not set");
		result.append(vendorIdentifier.encodeBinary());
		if (parameterSubtype == null)
			logger.warn(" parameterSubtype not set");
		result.append(parameterSubtype.encodeBinary());

		// The array must be set before binary encoding. A null value is only logged here, not
		// replaced.
		if (dutyCyclePercentage == null) {
			logger.warn(" dutyCyclePercentage not set");

		}
		result.append(dutyCyclePercentage.encodeBinary());


		return result;

	}

	/**
	 * one can specify an arbitrary element name and the method will return the
	 * element with that tag name.
	 * 
	 * @param elementName
	 *            the name of this element
	 * @return Element to be added to a parent object.
	 * @throws MissingParameterException
	 */
	@Override
	public Content encodeXML(String elementName, Namespace encodingNamespace) {
		// The fixed vendor namespace is used for the root and the child; encodingNamespace is not
		// read.
		Namespace namespace = Namespace.getNamespace("moto","http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element root = new Element(elementName, namespace);
		if (dutyCyclePercentage == null) {
			logger.warn(" dutyCyclePercentage not set");
			throw new MissingParameterException(" dutyCyclePercentage not set");
		}
		root.addContent(dutyCyclePercentage.encodeXML("DutyCyclePercentage", namespace));


		return root;
	}

	/**
	 * @return the dutyCyclePercentage
	 */
	public UnsignedShortArray getDutyCyclePercentage() {
		return this.dutyCyclePercentage;
	}

	@Override
	public String getName() {
		return "MotoRadioDutyCycleTable";
	}

	public static Integer length() {
		return 0;
	}

	/**
	 * @param dutyCyclePercentage
	 *            the dutyCyclePercentage to set
	 */
	public void setDutyCyclePercentage(UnsignedShortArray dutyCyclePercentage) {
		this.dutyCyclePercentage = dutyCyclePercentage;

	}


}
