/*
 * Models a Custom LLRP parameter, vendor identifier 161 and subtype 461, that carries an OpSpec ID
 * and an access password. Its binary form is a fixed run of vendor, subtype, OpSpec ID and
 * password with nothing optional. Its XML form holds OpSpecID and AccessPassword children in a
 * fixed namespace. Decoding leaves an absent field null, while encodeXML refuses to write a
 * parameter with either field unset.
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

/**
 * Class representation of the MotoNXPCalibrate parameter.
 * 
 * LLRP Toolkit.
 * 
 */
public class MotoNXPCalibrate extends Custom {
	/**
	 * generated field to represent this parameter's subtype number.
	 */
	public static final int PARAMETER_SUBTYPE = 461;
	@SuppressWarnings("unused")
	private static final Logger logger = Logger
			.getLogger(MotoNXPCalibrate.class);

	// Parameter member variables
	protected UnsignedShort opSpecID;
	/**
	 * Both fields are null until set by a setter or a decoder.
	 */
	protected UnsignedInteger accessPassword;

	public MotoNXPCalibrate() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * The header is set here since decodeXML reads only the two field elements.
	 */
	public MotoNXPCalibrate(Element e) throws InvalidLLRPMessageException {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		decodeXML(e);
	}
	
	/**
	 * Vendor and subtype come from the re-encoded bits, not from the constants.
	 */
	public MotoNXPCalibrate(Custom custom) {
		super();
		decodeBinary(custom.encodeBinary());
	}


	public MotoNXPCalibrate(LLRPBitList list) {
		super();
		decodeBinary(list);
	}

	/**
	 * Returns 0 on every call; no fixed size is offered here.
	 */
	public static Integer length() {
		int length = 0;
		return length;
	}

	/**
	 * Reads a fixed layout with no length checks. Taking the usual 32- and 16-bit widths, the
	 * vendor is in bits 0-31, the subtype in 32-63, the OpSpec ID in 64-79 and the password in
	 * 80-111, so 112 bits in all.
	 */
	protected void decodeBinarySpecific(LLRPBitList list) {
		int offset = 0;

		this.vendorIdentifier = new UnsignedInteger(list.subList(offset, UnsignedInteger
				.length()));
		offset += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(list.subList(offset, UnsignedInteger
				.length()));
		offset += UnsignedInteger.length();

		this.opSpecID = new UnsignedShort(list.subList(offset,
				UnsignedShort.length()));
		offset += UnsignedShort.length();

		this.accessPassword = new UnsignedInteger(list.subList(offset,
				UnsignedInteger.length()));
		offset += UnsignedInteger.length();

	}

	/**
	 * A missing child leaves its field unchanged without error; encodeXML later throws if that
	 * field is still null.
	 */
	public void decodeXML(Element element) throws InvalidLLRPMessageException {
		Element subElement = null;

		subElement = element.getChild("OpSpecID", element.getNamespace());
		if (subElement != null) {
			this.opSpecID = new UnsignedShort(subElement);
		}

		subElement = element.getChild("AccessPassword", element.getNamespace());
		if (subElement != null) {
			this.accessPassword = new UnsignedInteger(subElement);
		}

	}

	/**
	 * Same order as decodeBinarySpecific: vendor, subtype, OpSpec ID, password.
	 */
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList resultBits = new LLRPBitList();

		if (this.vendorIdentifier == null) {
			logger.warn(" vendorIdentifier not set");
		}
		resultBits.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null) {
			logger.warn(" parameterSubtype not set");
		}
		resultBits.append(this.parameterSubtype.encodeBinary());

		if (this.opSpecID == null) {
			logger.warn(" opSpecID not set");
		}
		resultBits.append(this.opSpecID.encodeBinary());

		if (this.accessPassword == null) {
			logger.warn(" accessPassword not set");
		}
		resultBits.append(this.accessPassword.encodeBinary());

		return resultBits;
	}

	/**
	 * The namespace argument is not used. Each field is required: a null one throws
	 * MissingParameterException, so no XML is returned for a half-filled parameter. The child
	 * names match those decodeXML reads.
	 */
	public Content encodeXML(String name, Namespace namespace) {

		Namespace myNamespace = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		
		Element element = new Element(name, myNamespace);

		if (this.opSpecID == null) {
			logger.warn(" opSpecID not set");
			throw new MissingParameterException(" opSpecID not set");
		} else {
			element.addContent(this.opSpecID.encodeXML("OpSpecID", myNamespace));
		}

		if (this.accessPassword == null) {
			logger.warn(" accessPassword not set");
			throw new MissingParameterException(" accessPassword not set");
		} else {
			element.addContent(this.accessPassword.encodeXML("AccessPassword", myNamespace));
		}

		return element;

	}


	public UnsignedInteger getAccessPassword() {
		return accessPassword;
	}

	public String getName() {
		return "MotoNXPCalibrate";
	}

	public UnsignedShort getOpSpecID() {
		return opSpecID;
	}

	public void setAccessPassword(UnsignedInteger accessPassword) {
		this.accessPassword = accessPassword;
	}

	public void setOpSpecID(UnsignedShort opSpecID) {
		this.opSpecID = opSpecID;
	}

}
