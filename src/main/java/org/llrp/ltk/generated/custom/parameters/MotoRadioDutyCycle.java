package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * Vendor parameter carrying one unsigned byte, the duty cycle index, after the vendor identifier
 * and subtype.
 */
public class MotoRadioDutyCycle extends Custom {

	/*
	 * all sub parameters here
	 */
	protected UnsignedByte dutyCycleIndex;

	private static final Logger logger = Logger
			.getLogger(MotoRadioDutyCycle.class);

	public static final int PARAMETER_SUBTYPE = 502;

	/**
	 * empty constructor, initialize encoding.
	 */
	public MotoRadioDutyCycle() {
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
	public MotoRadioDutyCycle(Element element) throws InvalidLLRPMessageException {
		// decodeXML sets neither header field, so both are fixed here before it runs.
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		this.decodeXML(element);
	}

	/**
	 * constructs an instance based on a custom parameter, reusing the internal
	 * bit representation.
	 */
	public MotoRadioDutyCycle(Custom custom) {
		// The header fields are read back from the given parameter's bits, not set from the
		// constants.
		decodeBinary(custom.encodeBinary());
	}

	/**
	 * construct me from a bit buffer.
	 * 
	 * @param binary
	 *            bit buffer to start decoding
	 */
	public MotoRadioDutyCycle(LLRPBitList binary) {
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

		// The index is read right after the subtype. Nothing else is decoded, so trailing bits are
		// ignored.
		dutyCycleIndex = new UnsignedByte(binary.subList(offset, (UnsignedByte
				.length())));
		offset = offset + UnsignedByte.length();



	}

	/**
	 * @param element
	 *            xml element to be parsed
	 */
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {
		Element dutyCycleIndex = element.getChild("DutyCycleIndex", element.getNamespace());
			// A missing DutyCycleIndex child leaves the field unset, and encodeXML later throws
			// for it.
			if (dutyCycleIndex != null){
				this.dutyCycleIndex = new UnsignedByte(dutyCycleIndex);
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

		// The index must be set before binary encoding. A null value is only logged here, not
		// replaced.
		if (dutyCycleIndex == null) {
			logger.warn(" dutyCycleIndex not set");

		}
		result.append(dutyCycleIndex.encodeBinary());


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
		if (dutyCycleIndex == null) {
			logger.warn(" dutyCycleIndex not set");
			throw new MissingParameterException(" dutyCycleIndex not set");
		}
		root.addContent(dutyCycleIndex.encodeXML("DutyCycleIndex", namespace));


		return root;
	}

	/**
	 * @return the dutyCycleIndex
	 */
	public UnsignedByte getDutyCycleIndex() {
		return this.dutyCycleIndex;
	}

	@Override
	public String getName() {
		return "MotoRadioDutyCycle";
	}

	public static Integer length() {
		return 0;
	}

	/**
	 * @param dutyCycleIndex
	 *            the dutyCycleIndex to set
	 */
	public void setDutyCycleIndex(UnsignedByte dutyCycleIndex) {
		this.dutyCycleIndex = dutyCycleIndex;

	}


}
