/*
 * Holds the fields of a vendor custom parameter: an OpSpecID, an access password, a two-bit MB
 * selector, a WordPointer and a WordCount. decodeBinarySpecific and encodeBinarySpecific move
 * these fields in and out of a fixed bit layout. decodeXML and encodeXML move them to and from a
 * JDOM element. The two binary methods must agree on field order, including six reserved bits
 * after MB that carry no value. The vendor identifier and subtype exist only in the binary form,
 * so the constructors set them for objects built in code or from XML.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoFujitsuBurstErase extends
                                   org.llrp.ltk.generated.parameters.Custom {

	/**
	 * Same value the constructors write into parameterSubtype; the two must stay in step.
	 */
	public final static int PARAMETER_SUBTYPE = 477;
	private final static Logger logger = Logger
			.getLogger(MotoFujitsuBurstErase.class);

	protected UnsignedShort OpSpecID; // type: UnsignedShort

	protected UnsignedInteger AccessPassword; // type: UnsignedInteger

	protected TwoBitField MB; // type: TwoBitField with Java Type: TwoBitField

	/**
	 * Six bits that follow MB in the binary layout; decoding skips them and encoding always writes
	 * this same BitList, so their content never comes from input.
	 */
	private BitList reserved = new BitList(6); // reserved bits between MB and WordPointer

	protected UnsignedShort WordPointer; // type: UnsignedShort

	protected UnsignedByte WordCount; // type: UnsignedByte

	/**
	 * Only the header is set here, so all five data fields are null and must be set before either
	 * encoder runs.
	 */
	public MotoFujitsuBurstErase() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(477);

	}

	/**
	 * The header and the body are both read from the bits instead of being fixed here.
	 */
	public MotoFujitsuBurstErase(LLRPBitList rawdata) {
		decodeBinary(rawdata);
	}

	/**
	 * The XML carries no header, so the vendor identifier and subtype are fixed before decodeXML
	 * fills the data fields.
	 */
	public MotoFujitsuBurstErase(Element element)
			throws InvalidLLRPMessageException {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(477);

		decodeXML(element);
	}

	/**
	 * Encodes the generic Custom parameter back to bits and decodes them as this layout, so every
	 * value is taken from that encoding.
	 */
	public MotoFujitsuBurstErase(Custom custom) {

		LLRPBitList rawdata = custom.encodeBinary();
		decodeBinary(rawdata);
	}

	public static Integer length() {
		return 0;
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList rawdata) {
		// Walks the layout from bit 0, adding each field's width to offset after reading it. With
		// LLRP widths of 32 bits for UnsignedInteger, 16 for UnsignedShort and 8 for UnsignedByte,
		// the offsets are: vendor 0, subtype 32, OpSpecID 64, AccessPassword 80, MB 112,
		// WordPointer 120, WordCount 136, ending at 144.
		int offset = 0;
		vendorIdentifier = new UnsignedInteger(rawdata.subList(Integer.valueOf(offset),
				Integer.valueOf(vendorIdentifier.length())));
		offset += vendorIdentifier.length();
		parameterSubtype = new UnsignedInteger(rawdata.subList(Integer.valueOf(offset),
				Integer.valueOf(parameterSubtype.length())));
		offset += parameterSubtype.length();

		OpSpecID = new UnsignedShort(rawdata.subList(Integer.valueOf(offset),
				Integer.valueOf(OpSpecID.length())));
		offset += OpSpecID.length();

		AccessPassword = new UnsignedInteger(rawdata.subList(Integer
				.valueOf(offset), Integer.valueOf(AccessPassword.length())));
		offset += AccessPassword.length();

		MB = new org.llrp.ltk.types.TwoBitField(rawdata.subList(Integer
				.valueOf(offset), Integer.valueOf(MB.length())));
		offset += MB.length();
		// Steps over the reserved bits without reading them; without this line WordPointer and
		// WordCount would be read six bits too early.
		offset += reserved.length();

		WordPointer = new org.llrp.ltk.types.UnsignedShort(rawdata
				.subList(Integer.valueOf(offset), Integer.valueOf(WordPointer
						.length())));
		offset += WordPointer.length();

		WordCount = new org.llrp.ltk.types.UnsignedByte(rawdata.subList(Integer
				.valueOf(offset), Integer.valueOf(WordCount.length())));
		offset += WordCount.length();

	}

	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {

		// Every child is optional here, and an absent one leaves its field unchanged; encodeXML
		// later rejects any field that is still null.
		Element OpSpecIDElement = (Element) element.getChild("OpSpecID",
				element.getNamespace());
		if (OpSpecIDElement != null) {
			OpSpecID = new UnsignedShort(OpSpecIDElement);
		}

		Element AccessPasswordElement = (Element) element.getChild(
				"AccessPassword", element.getNamespace());
		if (AccessPasswordElement != null) {
			AccessPassword = new UnsignedInteger(AccessPasswordElement);
		}

		Element MBElement = (Element) element.getChild("MB", element
				.getNamespace());
		if (MBElement != null) {
			MB = new TwoBitField(MBElement);
		}

		Element WordPointerElement = (Element) element.getChild("WordPointer",
				element.getNamespace());
		if (WordPointerElement != null) {
			WordPointer = new UnsignedShort(WordPointerElement);
		}

		Element WordCountElement = (Element) element.getChild("WordCount",
				element.getNamespace());
		if (WordCountElement != null) {
			WordCount = new UnsignedByte(WordCountElement);
		}

	}

	@Override
	public LLRPBitList encodeBinarySpecific() {

		// Writes the fields in exactly the order decodeBinarySpecific reads them; a null field
		// only logs a warning before its encodeBinary is called.
		LLRPBitList encoded = new LLRPBitList();

		if (vendorIdentifier == null) {

			logger.warn(" vendorIdentifier not set");

		}
		encoded.append(vendorIdentifier.encodeBinary());

		if (parameterSubtype == null) {

			logger.warn(" parameterSubtype not set");

		}
		encoded.append(parameterSubtype.encodeBinary());

		if (OpSpecID == null) {

			logger.warn(" opSpecID not set");

		}
		encoded.append(OpSpecID.encodeBinary());

		if (AccessPassword == null) {

			logger.warn(" accessPassword not set");

		}
		encoded.append(AccessPassword.encodeBinary());

		if (MB == null) {

			logger.warn(" mB not set");

		}
		encoded.append(MB.encodeBinary());

		// The reserved bits are always written so that WordPointer and WordCount land where the
		// decoder looks for them.
		encoded.append(reserved.encodeBinary());

		if (WordPointer == null) {

			logger.warn(" wordPointer not set");

		}
		encoded.append(WordPointer.encodeBinary());

		if (WordCount == null) {

			logger.warn(" wordCount not set");

		}
		encoded.append(WordCount.encodeBinary());

		return encoded;

	}

	@Override
	public Content encodeXML(String name, Namespace namespace) {

		// The children go into this fixed prefixed namespace, named after the fields; the header
		// and the reserved bits are left out.
		Namespace llrpNamespace = Namespace.getNamespace("moto",
				"http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element element = new Element(name, llrpNamespace);

		// The checks run in field order and the first unset field throws
		// MissingParameterException, so all five must be set to get an element.
		if (OpSpecID != null) {
			element.addContent(OpSpecID.encodeXML("OpSpecID", llrpNamespace));
		} else {
			logger.warn(" opSpecID not set");
			throw new MissingParameterException(" opSpecID not set");
		}

		if (AccessPassword != null) {
			element.addContent(AccessPassword.encodeXML("AccessPassword",
					llrpNamespace));
		} else {
			logger.warn(" accessPassword not set");
			throw new MissingParameterException(" accessPassword not set");
		}

		if (MB != null) {
			element.addContent(MB.encodeXML("MB", llrpNamespace));
		} else {
			logger.warn(" mB not set");
			throw new MissingParameterException(" mB not set");
		}

		if (WordPointer != null) {
			element.addContent(WordPointer.encodeXML("WordPointer",
					llrpNamespace));
		} else {
			logger.warn(" wordPointer not set");
			throw new MissingParameterException(" wordPointer not set");
		}

		if (WordCount != null) {
			element.addContent(WordCount.encodeXML("WordCount", llrpNamespace));
		} else {
			logger.warn(" wordCount not set");
			throw new MissingParameterException(" wordCount not set");
		}

		return element;
	}

	@Override
	public String getName() {
		return "MotoFujitsuBurstErase";
	}

	public UnsignedShort getOpSpecID() {
		return OpSpecID;
	}

	public void setOpSpecID(UnsignedShort OpSpecID) {
		this.OpSpecID = OpSpecID;

	}

	public UnsignedInteger getAccessPassword() {
		return AccessPassword;
	}

	public void setAccessPassword(UnsignedInteger AccessPassword) {
		this.AccessPassword = AccessPassword;

	}

	public TwoBitField getMB() {
		return MB;
	}

	public void setMB(TwoBitField MB) {
		this.MB = MB;

	}

	public UnsignedShort getWordPointer() {
		return WordPointer;
	}

	public void setWordPointer(UnsignedShort WordPointer) {
		this.WordPointer = WordPointer;

	}

	public UnsignedByte getWordCount() {
		return WordCount;
	}

	public void setWordCount(UnsignedByte WordCount) {
		this.WordCount = WordCount;

	}
}
