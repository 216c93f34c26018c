/*
 * Holds a zone record as an LLRP Custom parameter with vendor identifier 161 and subtype 700: an
 * UnsignedShort zone ID, a UTF-8 zone name and an array of antenna IDs. It converts that record
 * between LLRP binary and XML. decodeBinarySpecific moves an offset through the header words and
 * fields in the same order that encodeBinarySpecific appends them, so the two must change
 * together. decodeXML fills only the fields whose child elements are present, while encodeXML
 * requires all three and throws at the first one that is null.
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
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

public class Motozone extends Custom {

	// Custom Parameter fields
	public static final int PARAMETER_SUBTYPE = 700;

	// Parameter member fields
	protected UnsignedShort zoneID;
	protected UTF8String_UTF_8 zoneName;
	protected UnsignedShortArray antennaIDs;

	/** Declare local logger */
	private static final Logger logger = Logger.getLogger(Motozone.class);

	/**
	 * Builds an empty parameter with the two header words preset; the zone fields stay null until
	 * a setter or decoder fills them.
	 */
	public Motozone() {
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * @param element
	 * @throws InvalidLLRPMessageException
	 */
	public Motozone(Element element) throws InvalidLLRPMessageException {
		// The header words are set here because decodeXML reads only the zone fields from the
		// element.
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		decodeXML(element);
	}

	/**
	 * @param bits
	 */
	public Motozone(Custom bits) {
		// Re-encodes the generic Custom to bits and decodes them, so vendorIdentifier and
		// parameterSubtype come from those bits rather than from the constants.
		decodeBinary(bits.encodeBinary());
	}

	public Motozone(LLRPBitList bits) {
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

		int offset = 0;
		this.vendorIdentifier = new UnsignedInteger(binaryFormat.subList(offset, UnsignedInteger
				.length()));
		offset += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(binaryFormat.subList(offset, UnsignedInteger
				.length()));
		offset += UnsignedInteger.length();

		this.zoneID = new UnsignedShort(binaryFormat.subList(offset, UnsignedShort
				.length()));
		offset += UnsignedShort.length();

		// The name slice starts at the count prefix, so UTF8String_UTF_8 receives both the count
		// and the characters; its width is the prefix plus count times UTF8String_UTF_8.length().
		short zoneNameCount = new UnsignedShort(binaryFormat.subList(offset,
				UnsignedShort.length())).toShort();
		int zoneNameLengthBits = UnsignedShort.length()
				+ (UTF8String_UTF_8.length() * zoneNameCount);
		this.zoneName = new UTF8String_UTF_8(binaryFormat.subList(offset,
				zoneNameLengthBits));
		offset += zoneNameLengthBits ;
		// bit boundary adjust
		int padBits = zoneNameLengthBits % 8;
		if (padBits > 0){
			offset += (8 - padBits);
		}
		// The antenna array is sliced the same way, count prefix included: with a count of 2 the
		// slice is one UnsignedShort prefix plus two UnsignedShortArray.length() elements wide.
		short antennaIDsCount = new UnsignedShort(binaryFormat.subList(offset,
				UnsignedShort.length())).toShort();
		int len = UnsignedShort.length()
				+ (UnsignedShortArray.length() * antennaIDsCount);
		this.antennaIDs = new UnsignedShortArray(binaryFormat.subList(offset, len));
		offset += len;
		padBits = len % 8;

	}

	/**
	 * @param element
	 * @throws InvalidLLRPMessageException
	 */
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {

		// Children are looked up in the parent element's own namespace; a missing child leaves its
		// field as it was, which is null after construction.
		Element zoneIDElement = element.getChild("ZoneID", element.getNamespace());
		if (zoneIDElement != null) {
			this.zoneID = new UnsignedShort(zoneIDElement);
		}

		Element zoneNameElement = element.getChild("ZoneName", element
				.getNamespace());
		if (zoneNameElement != null) {
			this.zoneName = new UTF8String_UTF_8(zoneNameElement);
		}
		Element antennaIDsElement = element.getChild("AntennaIDs", element
				.getNamespace());
		if (antennaIDsElement != null) {
			this.antennaIDs = new UnsignedShortArray(antennaIDsElement);
		}

	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		// Appends the header, then the zone ID, name and antenna array, in the order
		// decodeBinarySpecific reads them; each null check only logs a warning before the append
		// that uses the field.
		LLRPBitList result = new LLRPBitList();

		if (this.vendorIdentifier == null) {
			logger.warn(" vendorIdentifier not set");
		}
		result.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null) {
			logger.warn(" parameterSubtype not set");
		}
		result.append(this.parameterSubtype.encodeBinary());

		if (this.zoneID == null) {
			logger.warn(" zoneID not set");
		}
		result.append(this.zoneID.encodeBinary());

		if (this.zoneName == null) {
			logger.warn(" zoneName not set");
		}
		result.append(this.zoneName.encodeBinary());

		if (this.antennaIDs == null) {
			logger.warn(" antennaIDs not set");
		}
		result.append(this.antennaIDs.encodeBinary());

		return result;
	}

	@Override
	public Content encodeXML(String name, Namespace targetNamespace) {
		// targetNamespace is not used; the element and all its children go under a fixed namespace
		// with prefix moto.
		Namespace ns = Namespace.getNamespace("moto",
				"http://www.motorola.com/RFID/Readers/LLRP/1.0.1");

		Element element = new Element(name, ns);

		// Fields are checked in order and the first null one throws MissingParameterException, so
		// no partly built element is returned.
		if (this.zoneID == null) {
			logger.warn(" zoneID not set");
			throw new MissingParameterException(" zoneID not set");

		}
		else {
			element.addContent(this.zoneID.encodeXML("ZoneID", ns));
		}

		if (this.zoneName == null) {
			logger.warn(" zoneName not set");
			throw new MissingParameterException(" zoneName not set");

		}
		else {
			element.addContent(this.zoneName.encodeXML("ZoneName", ns));
		}

		if (this.antennaIDs == null) {
			logger.warn(" antennaIDs not set");
			throw new MissingParameterException(" antennaIDs not set");

		}
		else {
			element.addContent(this.antennaIDs.encodeXML("AntennaIDs", ns));
		}

		return element;
	}

	public UnsignedShortArray getAntennaIDs() {
		return this.antennaIDs;
	}

	@Override
	public String getName() {
		return "Motozone";
	}

	public UnsignedShort getZoneID() {
		return this.zoneID;
	}

	public UTF8String_UTF_8 getZoneName() {
		return this.zoneName;
	}

	public void setAntennaIDs(UnsignedShortArray antennaIDs) {
		this.antennaIDs = antennaIDs;
	}

	public void setZoneID(UnsignedShort zoneID) {
		this.zoneID = zoneID;
	}

	public void setZoneName(UTF8String_UTF_8 zoneName) {
		this.zoneName = zoneName;
	}
}
