/*
 * Carries a TagEventSelectorReportMovingTag value and an UnsignedShort strayTagModeratedTimeout as
 * an LLRP Custom parameter with vendor identifier 161 and subtype 126. It converts them to and
 * from LLRP binary and XML. The binary form has only fixed-width fields, read at a running offset
 * in the same order that encodeBinarySpecific appends them. decodeXML sets only the fields whose
 * child elements exist, and encodeXML throws MissingParameterException if either field is null.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.TagEventSelectorReportMovingTag;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MovingStationaryTagReport extends Custom {

	// Custom Parameter fields
	public static final int PARAMETER_SUBTYPE = 126;

	// Parameter member fields
	protected TagEventSelectorReportMovingTag reportMovingTag;
	protected UnsignedShort strayTagModeratedTimeout;

	/** Declare local logger */
	private static final Logger logger = Logger
			.getLogger(MovingStationaryTagReport.class);

	public MovingStationaryTagReport() {
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * @param element
	 * @throws InvalidLLRPMessageException
	 */
	public MovingStationaryTagReport(Element element)
			throws InvalidLLRPMessageException {
		// The header words are preset because the XML holds only the two member fields.
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		decodeXML(element);
	}

	/**
	 * @param bits
	 */
	public MovingStationaryTagReport(Custom bits) {
		// Round-trips the generic Custom through its binary encoding, so the header values come
		// from its bits.
		decodeBinary(bits.encodeBinary());
	}

	public MovingStationaryTagReport(LLRPBitList bits) {
		decodeBinary(bits);
	}

	/**
	 * Returns 0 for every instance rather than a real encoded width.
	 */
	public static Integer length() {
		return 0;

	}

	/**
	 * @param binaryFormat
	 */
	@Override
	protected void decodeBinarySpecific(LLRPBitList binaryFormat) {

		// Each field has a fixed width, so each offset is a plain sum: two UnsignedInteger header
		// words, then TagEventSelectorReportMovingTag.length() bits for the selector, then the
		// UnsignedShort timeout.
		int offset = 0;
		this.vendorIdentifier = new UnsignedInteger(binaryFormat.subList(offset, UnsignedInteger
				.length()));
		offset += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(binaryFormat.subList(offset, UnsignedInteger
				.length()));
		offset += UnsignedInteger.length();

		this.reportMovingTag = new TagEventSelectorReportMovingTag(binaryFormat
				.subList(offset, TagEventSelectorReportMovingTag.length()));
		offset += TagEventSelectorReportMovingTag.length();

		this.strayTagModeratedTimeout = new UnsignedShort(binaryFormat
				.subList(offset, UnsignedShort.length()));
		offset += UnsignedShort.length();

	}

	/**
	 * @param element
	 * @throws InvalidLLRPMessageException
	 */
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {

		// A missing child element leaves its field unchanged instead of causing an error.
		Element reportMovingTagElement = element.getChild("ReportMovingTag",
				element.getNamespace());
		if (reportMovingTagElement != null) {
			this.reportMovingTag = new TagEventSelectorReportMovingTag(
					reportMovingTagElement);
		}

		Element strayTagModeratedTimeoutElement = element.getChild(
				"StrayTagModeratedTimeout", element.getNamespace());
		if (strayTagModeratedTimeoutElement != null) {
			this.strayTagModeratedTimeout = new UnsignedShort(
					strayTagModeratedTimeoutElement);
		}

	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		// The append order must match the read order in decodeBinarySpecific; each null check only
		// logs a warning before the append.
		LLRPBitList result = new LLRPBitList();

		if (this.vendorIdentifier == null) {
			logger.warn(" vendorIdentifier not set");
		}
		result.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null) {
			logger.warn(" parameterSubtype not set");
		}
		result.append(this.parameterSubtype.encodeBinary());

		if (this.reportMovingTag == null) {
			logger.warn(" reportMovingTag not set");

		}
		result.append(this.reportMovingTag.encodeBinary());

		if (this.strayTagModeratedTimeout == null) {
			logger.warn(" strayTagModeratedTimeout not set");

		}
		result.append(this.strayTagModeratedTimeout.encodeBinary());

		return result;
	}

	@Override
	public Content encodeXML(String name, Namespace targetNamespace) {
		// targetNamespace is ignored; output always uses the fixed moto-prefixed namespace.
		Namespace ns = Namespace.getNamespace("moto",
				"http://www.motorola.com/RFID/Readers/LLRP/1.0.1");

		Element element = new Element(name, ns);

		// The selector is checked before the timeout, so when both are unset the exception names
		// reportMovingTag.
		if (this.reportMovingTag == null) {
			logger.warn(" reportMovingTag not set");
			throw new MissingParameterException(" reportMovingTag not set");

		}
		else {
			element.addContent(this.reportMovingTag.encodeXML("ReportMovingTag",
					ns));
		}

		if (this.strayTagModeratedTimeout == null) {
			logger.warn(" strayTagModeratedTimeout not set");
			throw new MissingParameterException(" strayTagModeratedTimeout not set");

		}
		else {
			element.addContent(this.strayTagModeratedTimeout.encodeXML(
					"StrayTagModeratedTimeout", ns));
		}

		return element;
	}

	@Override
	public String getName() {
		return "MovingStationaryTagReport";
	}

	public TagEventSelectorReportMovingTag getReportMovingTag() {
		return this.reportMovingTag;
	}

	public UnsignedShort getStrayTagModeratedTimeout() {
		return this.strayTagModeratedTimeout;
	}

	public void setReportMovingTag(
			TagEventSelectorReportMovingTag reportMovingTag) {
		this.reportMovingTag = reportMovingTag;
	}

	public void setStrayTagModeratedTimeout(
			UnsignedShort strayTagModeratedTimeout) {
		this.strayTagModeratedTimeout = strayTagModeratedTimeout;
	}

}
