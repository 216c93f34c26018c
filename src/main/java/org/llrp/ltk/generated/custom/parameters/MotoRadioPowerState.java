package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * Vendor parameter holding one power state bit followed by seven padding bits, so the two together
 * span 8 bits.
 */
public class MotoRadioPowerState extends Custom {

	/*
	 * all sub parameters here
	 */
	protected Bit radioPowerState;
	/**
	 * Padding holds no decoded value. It is written on encode and skipped on decode, never filled
	 * from input.
	 */
	private BitList padding = new BitList(7);

	private static final Logger logger = Logger
			.getLogger(MotoRadioPowerState.class);

	public static final int PARAMETER_SUBTYPE = 500;

	/**
	 * empty constructor, initialize encoding.
	 */
	public MotoRadioPowerState() {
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
	public MotoRadioPowerState(Element element) throws InvalidLLRPMessageException {
		// decodeXML sets neither header field, so both are fixed here before it runs.
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		this.decodeXML(element);
	}

	/**
	 * constructs an instance based on a custom parameter, reusing the internal
	 * bit representation.
	 */
	public MotoRadioPowerState(Custom custom) {
		decodeBinary(custom.encodeBinary());
	}

	/**
	 * construct me from a bit buffer.
	 * 
	 * @param binary
	 *            bit buffer to start decoding
	 */
	public MotoRadioPowerState(LLRPBitList binary) {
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

		// The state bit directly follows the subtype, and the padding comes after it.
		radioPowerState = new Bit(binary.subList(offset, (Bit.length())));
		offset = offset + Bit.length();

		// the padding bits are skipped
		offset = offset + padding.length();


	}

	/**
	 * @param element
	 *            xml element to be parsed
	 */
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {
		Element radioPowerState = element.getChild("RadioPowerState", element.getNamespace());
			// A missing RadioPowerState child leaves the field unset, and encodeXML later throws
			// for it.
			if (radioPowerState != null){
				this.radioPowerState = new Bit(radioPowerState);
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

		// The state must be set before binary encoding. A null value is only logged here, not
		// replaced.
		if (radioPowerState == null) {
			logger.warn(" radioPowerState not set");

		}
		result.append(radioPowerState.encodeBinary());

		// Padding must follow the state bit so the encoded layout matches what
		// decodeBinarySpecific skips.
		result.append(padding.encodeBinary());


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
		// The fixed vendor namespace is used, and the padding has no XML counterpart.
		Namespace namespace = Namespace.getNamespace("moto","http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element root = new Element(elementName, namespace);
		if (radioPowerState == null) {
			logger.warn(" radioPowerState not set");
			throw new MissingParameterException(" radioPowerState not set");
		}
		root.addContent(radioPowerState.encodeXML("RadioPowerState", namespace));


		return root;
	}

	@Override
	public String getName() {
		return "MotoRadioPowerState";
	}

	public static Integer length() {
		return 0;
	}

	/**
	 * @return the radioPowerState
	 */
	public Bit getRadioPowerState() {
		return this.radioPowerState;
	}

	/**
	 * @param radioPowerState
	 *            the radioPowerState to set
	 */
	public void setRadioPowerState(Bit radioPowerState) {
		this.radioPowerState = radioPowerState;

	}


}
