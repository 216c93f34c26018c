/*
 * Holds a vendor custom parameter with a result code, the OpSpecID it answers and a WordsNotErased
 * count, and converts it between the LLRP bit form and a JDOM element. decodeBinarySpecific and
 * encodeBinarySpecific share one field order: vendor identifier, subtype, Result, OpSpecID,
 * WordsNotErased. decodeXML and encodeXML carry only the three data fields, so the constructors
 * set the vendor identifier and subtype themselves. All paths read and write the same fields,
 * which have no locking.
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
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoFujitsuBurstEraseOpSpecResult extends
                                               org.llrp.ltk.generated.parameters.Custom {

	/**
	 * Must equal the value the constructors assign to parameterSubtype.
	 */
	public final static int PARAMETER_SUBTYPE = 478;
	private final static Logger logger = Logger
			.getLogger(MotoFujitsuBurstEraseOpSpecResult.class);

	protected MotoFujitsuOpSpecResultType Result; // type: MotoFujitsuOpSpecResultType

	protected UnsignedShort OpSpecID; // type: UnsignedShort

	protected UnsignedByte WordsNotErased; // type: UnsignedByte

	/**
	 * Sets the header only, so Result, OpSpecID and WordsNotErased stay null until set.
	 */
	public MotoFujitsuBurstEraseOpSpecResult() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(478);

	}

	/**
	 * The header values are read from the bits along with the body.
	 */
	public MotoFujitsuBurstEraseOpSpecResult(LLRPBitList rawdata) {
		decodeBinary(rawdata);
	}

	/**
	 * XML has no header, so the vendor identifier and subtype are set before decodeXML.
	 */
	public MotoFujitsuBurstEraseOpSpecResult(Element element)
			throws InvalidLLRPMessageException {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(478);

		decodeXML(element);
	}

	/**
	 * Re-encodes a generic Custom parameter and decodes those bits with this layout, so every
	 * value comes from that encoding.
	 */
	public MotoFujitsuBurstEraseOpSpecResult(Custom custom) {

		LLRPBitList rawdata = custom.encodeBinary();
		decodeBinary(rawdata);
	}

	public static Integer length() {
		return 0;
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList rawdata) {
		// Reads from bit 0 and advances offset by each field's width, so this order must match
		// encodeBinarySpecific. After the two 32-bit LLRP header fields, Result begins at bit 64,
		// then OpSpecID and WordsNotErased follow at offsets set by the widths before them.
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

		WordsNotErased = new UnsignedByte(rawdata.subList(Integer
				.valueOf(offset), Integer.valueOf(WordsNotErased.length())));
		offset += WordsNotErased.length();

	}

	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {

		// Each child is optional; a missing one leaves its field unchanged, null on a fresh
		// object, and encodeXML then throws for it.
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

		Element WordsNotErasedElement = (Element) element.getChild(
				"WordsNotErased", element.getNamespace());
		if (WordsNotErasedElement != null) {
			WordsNotErased = new UnsignedByte(WordsNotErasedElement);
		}

	}

	@Override
	public LLRPBitList encodeBinarySpecific() {

		// Appends the header and the three data fields in the order the decoder reads them; a null
		// field only logs a warning.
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

		if (WordsNotErased == null) {

			logger.warn(" wordsNotErased not set");

		}
		encoded.append(WordsNotErased.encodeBinary());

		return encoded;

	}

	@Override
	public Content encodeXML(String name, Namespace namespace) {

		// The children go into this fixed prefixed namespace, named after the fields; the header
		// fields are not written to XML.
		Namespace llrpNamespace = Namespace.getNamespace("moto",
				"http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element element = new Element(name, llrpNamespace);

		// The fields are checked in order Result, OpSpecID, WordsNotErased, and the first unset
		// one throws MissingParameterException, so all three must be set for an element to be
		// returned.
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

		if (WordsNotErased != null) {
			element.addContent(WordsNotErased.encodeXML("WordsNotErased",
					llrpNamespace));
		} else {
			logger.warn(" wordsNotErased not set");
			throw new MissingParameterException(" wordsNotErased not set");
		}

		return element;
	}

	@Override
	public String getName() {
		return "MotoFujitsuBurstEraseOpSpecResult";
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

	public UnsignedByte getWordsNotErased() {
		return WordsNotErased;
	}

	public void setWordsNotErased(UnsignedByte WordsNotErased) {
		this.WordsNotErased = WordsNotErased;

	}
}
