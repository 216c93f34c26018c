/*
 * Holds one UnsignedShortArray_HEX named QT_Control as an LLRP Custom parameter with vendor
 * identifier 161 and subtype 488, converting it to and from LLRP binary and XML. Binary decoding
 * reads the array's count prefix to learn how many bits the array spans, then passes the whole
 * prefixed slice to the array type. Encoding appends the header words and the array in the same
 * order. encodeXML throws if QT_Control is null.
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
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

public class QTData extends Custom {

	// Custom Parameter fields
	public static final int PARAMETER_SUBTYPE = 488;

	// Parameter member fields
	protected UnsignedShortArray_HEX QT_Control;

	/** Declare local logger */
	private static final Logger logger = Logger.getLogger(QTData.class);

	public QTData() {
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * @param element
	 * @throws InvalidLLRPMessageException
	 */
	public QTData(Element element) throws InvalidLLRPMessageException {
		// The header is preset because the XML form carries only QT_Control.
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		decodeXML(element);
	}

	/**
	 * @param bits
	 */
	public QTData(Custom bits) {
		// Header values are taken from the re-encoded bits of the given Custom.
		decodeBinary(bits.encodeBinary());
	}

	public QTData(LLRPBitList bits) {
		decodeBinary(bits);
	}

	public static Integer length() {
		return 0;

	}

	/**
	 * @param binaryFormat
	 */
	@Override
	protected void decodeBinarySpecific(LLRPBitList binaryFormat) {

		// After the two 32-bit header words, the array slice starts at bit 64. Its width is the
		// 16-bit element count prefix plus that many 16-bit elements.
		int offset = 0;
		this.vendorIdentifier = new UnsignedInteger(binaryFormat.subList(offset, UnsignedInteger
				.length()));
		offset += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(binaryFormat.subList(offset, UnsignedInteger
				.length()));
		offset += UnsignedInteger.length();

		// intValue keeps counts above 32767 positive. With a count of 3 the slice is 16 + 3 × 16 =
		// 64 bits, taken from offset 64, so the array constructor also receives its own count
		// prefix.
		int fieldCount = new UnsignedShort(binaryFormat.subList(offset, UnsignedShort
				.length())).intValue();
		int arrayLength = UnsignedShort.length() + fieldCount * UnsignedShort.length();
		this.QT_Control = new UnsignedShortArray_HEX(binaryFormat.subList(offset,
				arrayLength));
		offset += arrayLength;

	}

	/**
	 * @param element
	 * @throws InvalidLLRPMessageException
	 */
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {

		// A missing QT_Control child leaves the field unchanged, null after construction.
		Element QT_ControlElement = element.getChild("QT_Control", element
				.getNamespace());
		if (QT_ControlElement != null) {
			this.QT_Control = new UnsignedShortArray_HEX(QT_ControlElement);
		}

	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		// The header comes before the array, the layout decodeBinarySpecific expects; each null
		// check only logs a warning.
		LLRPBitList result = new LLRPBitList();

		if (this.vendorIdentifier == null) {
			logger.warn(" vendorIdentifier not set");
		}
		result.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null) {
			logger.warn(" parameterSubtype not set");
		}
		result.append(this.parameterSubtype.encodeBinary());

		if (this.QT_Control == null) {
			logger.warn(" qT_Control not set");

		}
		result.append(this.QT_Control.encodeBinary());

		return result;
	}

	@Override
	public Content encodeXML(String name, Namespace targetNamespace) {
		// targetNamespace is ignored in favour of the fixed moto-prefixed namespace.
		Namespace ns = Namespace.getNamespace("moto",
				"http://www.motorola.com/RFID/Readers/LLRP/1.0.1");

		Element element = new Element(name, ns);

		// An unset QT_Control throws MissingParameterException, so encodeXML never returns an
		// empty element.
		if (this.QT_Control == null) {
			logger.warn(" qT_Control not set");
			throw new MissingParameterException(" qT_Control not set");

		}
		else {
			element.addContent(this.QT_Control.encodeXML("QT_Control", ns));
		}

		return element;
	}

	@Override
	public String getName() {
		return "QTData";
	}

	public UnsignedShortArray_HEX getQT_Control() {
		return this.QT_Control;
	}

	public void setQT_Control(UnsignedShortArray_HEX QT_Control) {
		this.QT_Control = QT_Control;
	}

}
