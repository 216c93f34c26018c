package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.MotoTransmitDelayType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * Vendor parameter with a delay type followed by an unsigned byte time.
 */
public class MotoRadioTransmitDelay extends Custom {

	/*
	 * all sub parameters here
	 */
	protected MotoTransmitDelayType type;
	protected UnsignedByte time;

	private static final Logger logger = Logger
			.getLogger(MotoRadioTransmitDelay.class);

	public static final int PARAMETER_SUBTYPE = 511;

	/**
	 * empty constructor, initialize encoding.
	 */
	public MotoRadioTransmitDelay() {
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
	public MotoRadioTransmitDelay(Element element) throws InvalidLLRPMessageException {
		// decodeXML sets neither header field, so both are fixed here before it runs.
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		this.decodeXML(element);
	}

	/**
	 * constructs an instance based on a custom parameter, reusing the internal
	 * bit representation.
	 */
	public MotoRadioTransmitDelay(Custom custom) {
		decodeBinary(custom.encodeBinary());
	}

	/**
	 * construct me from a bit buffer.
	 * 
	 * @param binary
	 *            bit buffer to start decoding
	 */
	public MotoRadioTransmitDelay(LLRPBitList binary) {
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

		// Type precedes time here and in encodeBinarySpecific. Changing the order on one side only
		// misaligns both fields.
		type = new MotoTransmitDelayType(binary.subList(offset, (MotoTransmitDelayType.length())));
		offset = offset + MotoTransmitDelayType.length();

		// Time's position depends on MotoTransmitDelayType.length(), so changing that width moves
		// this field.
		time = new UnsignedByte(binary.subList(offset, (UnsignedByte
				.length())));
		offset = offset + UnsignedByte.length();



	}

	/**
	 * @param element
	 *            xml element to be parsed
	 */
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {
		Element type = element.getChild("Type", element.getNamespace());
			// Each child is optional on input. A missing one leaves its field unset, and encodeXML
			// then throws for it.
			if (type != null){
				this.type = new MotoTransmitDelayType(type);
			}
		Element time = element.getChild("Time", element.getNamespace());
			if (time != null){
				this.time = new UnsignedByte(time);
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

		// Both type and time must be set before binary encoding. A null value is only logged, not
		// replaced.
		if (type == null) {
			logger.warn(" type not set");

		}
		result.append(type.encodeBinary());

		if (time == null) {
			logger.warn(" time not set");

		}
		result.append(time.encodeBinary());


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
		// The fixed vendor namespace is used for the root and both children; encodingNamespace is
		// not read.
		Namespace namespace = Namespace.getNamespace("moto","http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element root = new Element(elementName, namespace);
		if (type == null) {
			logger.warn(" type not set");
			throw new MissingParameterException(" type not set");
		}
		root.addContent(type.encodeXML("Type", namespace));

		if (time == null) {
			logger.warn(" time not set");
			throw new MissingParameterException(" time not set");
		}
		root.addContent(time.encodeXML("Time", namespace));


		return root;
	}

	@Override
	public String getName() {
		return "MotoRadioTransmitDelay";
	}

	public static Integer length() {
		return 0;
	}

	/**
	 * @return the time
	 */
	public UnsignedByte getTime() {
		return this.time;
	}

	/**
	 * @return the type
	 */
	public MotoTransmitDelayType getType() {
		return this.type;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(UnsignedByte time) {
		this.time = time;

	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(MotoTransmitDelayType type) {
		this.type = type;

	}


}
