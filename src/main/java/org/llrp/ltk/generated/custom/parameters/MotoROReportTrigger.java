package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.MotoReportTriggerType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * Vendor parameter holding a single report trigger type after the vendor identifier and subtype.
 */
public class MotoROReportTrigger extends Custom {

	/*
	 * all sub parameters here
	 */
	protected MotoReportTriggerType motoReportTrigger;

	private static final Logger logger = Logger
			.getLogger(MotoROReportTrigger.class);

	public static final int PARAMETER_SUBTYPE = 125;

	/**
	 * empty constructor, initialize encoding.
	 */
	public MotoROReportTrigger() {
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
	public MotoROReportTrigger(Element element) throws InvalidLLRPMessageException {
		// decodeXML sets neither header field, so both are fixed here before it runs.
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		this.decodeXML(element);
	}

	/**
	 * constructs an instance based on a custom parameter, reusing the internal
	 * bit representation.
	 */
	public MotoROReportTrigger(Custom custom) {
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
	public MotoROReportTrigger(LLRPBitList binary) {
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

		// The trigger type directly follows the two header fields. Its width comes from
		// MotoReportTriggerType.length(), and any bits after it are ignored.
		motoReportTrigger = new MotoReportTriggerType(binary.subList(offset, (MotoReportTriggerType.length())));
		offset = offset + MotoReportTriggerType.length();



	}

	/**
	 * @param element
	 *            xml element to be parsed
	 */
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {
		Element motoReportTrigger = element.getChild("MotoReportTrigger", element.getNamespace());
			// A missing MotoReportTrigger child leaves the field unset. The gap only shows in
			// encodeXML, which throws for it.
			if (motoReportTrigger != null){
				this.motoReportTrigger = new MotoReportTriggerType(motoReportTrigger);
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

		// The trigger must be set before binary encoding. A null value is only logged here, not
		// replaced.
		if (motoReportTrigger == null) {
			logger.warn(" motoReportTrigger not set");

		}
		result.append(motoReportTrigger.encodeBinary());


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
		if (motoReportTrigger == null) {
			logger.warn(" motoReportTrigger not set");
			throw new MissingParameterException(" motoReportTrigger not set");
		}
		root.addContent(motoReportTrigger.encodeXML("MotoReportTrigger", namespace));


		return root;
	}

	/**
	 * @return the motoReportTrigger
	 */
	public MotoReportTriggerType getMotoReportTrigger() {
		return this.motoReportTrigger;
	}

	@Override
	public String getName() {
		return "MotoROReportTrigger";
	}

	public static Integer length() {
		return 0;
	}

	/**
	 * @param motoReportTrigger
	 *            the motoReportTrigger to set
	 */
	public void setMotoReportTrigger(MotoReportTriggerType motoReportTrigger) {
		this.motoReportTrigger = motoReportTrigger;

	}


}
