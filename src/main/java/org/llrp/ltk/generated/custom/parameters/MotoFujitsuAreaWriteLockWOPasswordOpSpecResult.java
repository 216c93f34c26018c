/*
 * Holds a vendor custom parameter made of a result code and the OpSpecID it answers, and converts
 * it between the LLRP bit form and a JDOM element. The binary path is decodeBinarySpecific and
 * encodeBinarySpecific. Both read and write one fixed sequence: vendor identifier, subtype,
 * Result, OpSpecID. The XML path is decodeXML and encodeXML, which carry only Result and OpSpecID,
 * so the constructors supply the vendor identifier and subtype for that path. Setters, decoders
 * and encoders all overwrite the same fields without any locking.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.MotoFujitsuOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoFujitsuAreaWriteLockWOPasswordOpSpecResult extends
                                                            org.llrp.ltk.generated.parameters.Custom {

	/**
	 * Matches the value the constructors put into parameterSubtype; if this changes, those
	 * assignments must change with it.
	 */
	public final static int PARAMETER_SUBTYPE = 484;
	private final static Logger logger = Logger
			.getLogger(MotoFujitsuAreaWriteLockWOPasswordOpSpecResult.class);

	protected MotoFujitsuOpSpecResultType Result; // type: MotoFujitsuOpSpecResultType

	protected UnsignedShort OpSpecID; // type: UnsignedShort

	/**
	 * Sets only the header values, so Result and OpSpecID stay null until a setter or decoder
	 * fills them.
	 */
	public MotoFujitsuAreaWriteLockWOPasswordOpSpecResult() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(484);

	}

	/**
	 * The vendor identifier and subtype are read from the bits along with the body rather than
	 * fixed here.
	 */
	public MotoFujitsuAreaWriteLockWOPasswordOpSpecResult(LLRPBitList rawdata) {
		decodeBinary(rawdata);
	}

	/**
	 * The XML form never carries the header, so it is set before decodeXML runs.
	 */
	public MotoFujitsuAreaWriteLockWOPasswordOpSpecResult(Element element)
			throws InvalidLLRPMessageException {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(484);

		decodeXML(element);
	}

	/**
	 * Reads a generic Custom parameter as this type by encoding it back to bits and decoding those
	 * bits, so every value, header included, comes from that encoding.
	 */
	public MotoFujitsuAreaWriteLockWOPasswordOpSpecResult(Custom custom) {

		LLRPBitList rawdata = custom.encodeBinary();
		decodeBinary(rawdata);
	}

	public static Integer length() {
		return 0;
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList rawdata) {
		// Reads the fields back to back from bit 0, adding each field's width to offset after
		// reading it, so this order must match encodeBinarySpecific. With 32-bit LLRP vendor and
		// subtype fields, Result starts at bit 64 and OpSpecID starts right after Result's width.
		int offset = 0;
		vendorIdentifier = new UnsignedInteger(rawdata.subList(Integer.valueOf(offset),
				Integer.valueOf(vendorIdentifier.length())));
		offset += vendorIdentifier.length();
		parameterSubtype = new UnsignedInteger(rawdata.subList(Integer.valueOf(offset),
				Integer.valueOf(parameterSubtype.length())));
		offset += parameterSubtype.length();

		Result = new MotoFujitsuOpSpecResultType(rawdata.subList(Integer
				.valueOf(offset), Integer.valueOf(Result.length())));
		offset += Result.length();

		OpSpecID = new UnsignedShort(rawdata.subList(Integer.valueOf(offset),
				Integer.valueOf(OpSpecID.length())));
		offset += OpSpecID.length();

	}

	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {

		// A missing child leaves its field as it was, which is null on a fresh object, and then
		// encodeXML throws for it later.
		Element ResultElement = (Element) element.getChild("Result", element
				.getNamespace());
		if (ResultElement != null) {
			Result = new MotoFujitsuOpSpecResultType(ResultElement);
		}

		Element OpSpecIDElement = (Element) element.getChild("OpSpecID",
				element.getNamespace());
		if (OpSpecIDElement != null) {
			OpSpecID = new UnsignedShort(OpSpecIDElement);
		}

	}

	@Override
	public LLRPBitList encodeBinarySpecific() {

		// Appends the header and then the body in the order decodeBinarySpecific reads them; the
		// null checks only log a warning.
		LLRPBitList encoded = new LLRPBitList();

		if (vendorIdentifier == null) {

			logger.warn(" vendorIdentifier not set");

		}
		encoded.append(vendorIdentifier.encodeBinary());

		if (parameterSubtype == null) {

			logger.warn(" parameterSubtype not set");

		}
		encoded.append(parameterSubtype.encodeBinary());

		if (Result == null) {

			logger.warn(" result not set");

		}
		encoded.append(Result.encodeBinary());

		if (OpSpecID == null) {

			logger.warn(" opSpecID not set");

		}
		encoded.append(OpSpecID.encodeBinary());

		return encoded;

	}

	@Override
	public Content encodeXML(String name, Namespace namespace) {

		// The children go into this fixed prefixed namespace, named after the fields; the vendor
		// identifier and subtype are not written.
		Namespace llrpNamespace = Namespace.getNamespace("moto",
				"http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element element = new Element(name, llrpNamespace);

		// Result is checked before OpSpecID, and the first unset one throws
		// MissingParameterException, so no element comes back unless both are set.
		if (Result != null) {
			element.addContent(Result.encodeXML("Result", llrpNamespace));
		} else {
			logger.warn(" result not set");
			throw new MissingParameterException(" result not set");
		}

		if (OpSpecID != null) {
			element.addContent(OpSpecID.encodeXML("OpSpecID", llrpNamespace));
		} else {
			logger.warn(" opSpecID not set");
			throw new MissingParameterException(" opSpecID not set");
		}

		return element;
	}

	@Override
	public String getName() {
		return "MotoFujitsuAreaWriteLockWOPasswordOpSpecResult";
	}

	public MotoFujitsuOpSpecResultType getResult() {
		return Result;
	}

	public void setResult(MotoFujitsuOpSpecResultType Result) {
		this.Result = Result;

	}
	
	public UnsignedShort getOpSpecID() {
		return OpSpecID;
	}

	public void setOpSpecID(UnsignedShort OpSpecID) {
		this.OpSpecID = OpSpecID;

	}

}
