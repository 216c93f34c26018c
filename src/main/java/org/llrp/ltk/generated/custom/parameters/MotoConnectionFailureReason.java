/*
 * Represents a vendor custom parameter with subtype 465 that reports a connection error code
 * together with a length-prefixed UTF-8 description, and converts it between LLRP bits and XML.
 * The binary decoder reads vendor identifier, subtype, error code and description in that order,
 * matching the append order in encodeBinarySpecific. XML decoding sets only the two named
 * children, so the Element constructor fills in vendor identifier 161 and the subtype beforehand.
 * XML output needs both fields and throws MissingParameterException if either is null.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.MotoConnectionErrorType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoConnectionFailureReason extends Custom {

	public static final int PARAMETER_SUBTYPE = 465;
	private static final Logger logger = Logger.getLogger(MotoConnectionFailureReason.class);

	protected MotoConnectionErrorType errorCode;
	protected UTF8String_UTF_8 errorDescription;


	public MotoConnectionErrorType getErrorCode() {
		return errorCode;
	}

	public UTF8String_UTF_8 getErrorDescription() {
		return errorDescription;
	}

	

	@Override
	public String getName() {
		return "MotoConnectionFailureReason";
	}

	

	

	

	/**
	 * Parameter MotoConnectionFailureReason
	 * [ErrorCode, ErrorDescription]
	*/
	public MotoConnectionFailureReason() {

		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(MotoConnectionFailureReason.PARAMETER_SUBTYPE);

	}

	/**
	 * Vendor identifier and subtype come from the first two fields of the bits, so they are not
	 * preset here.
	 */
	public MotoConnectionFailureReason(LLRPBitList list) {
		super();
		decodeBinary(list);
	}

	public MotoConnectionFailureReason(Element e) throws InvalidLLRPMessageException{
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(MotoConnectionFailureReason.PARAMETER_SUBTYPE);
		decodeXML(e);
	}

	/**
	 * Converts a generic custom parameter by round-tripping it through its binary encoding.
	 */
	public MotoConnectionFailureReason(Custom custom) {
		super();
		decodeBinary(custom.encodeBinary());
	}

	

	/**
	 * @return Integer Length
	 */
	public static Integer length() {
		int len = 0;

		return len;
	}

	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		int byteCount; // help variable for on demand parsing
		vendorIdentifier = new UnsignedInteger(binary.subList(0, UnsignedInteger.length()));
		byteCount = UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(binary.subList(byteCount, UnsignedInteger.length()));
		byteCount += UnsignedInteger.length();

		errorCode = new MotoConnectionErrorType(binary.subList(byteCount, MotoConnectionErrorType.length()));
		byteCount += MotoConnectionErrorType.length();

		// needed for determining the length of the current type
		UnsignedShort temp_ErrorDescription = new UnsignedShort(binary.subList(byteCount, UnsignedShort.length()));
		Short size_ErrorDescription = temp_ErrorDescription.toShort();
		// A 5-character description spans UnsignedShort.length() plus 5 times
		// UTF8String_UTF_8.length() bits.
		int len_ErrorDescription = UnsignedShort.length() + (size_ErrorDescription * UTF8String_UTF_8.length());
		errorDescription = new UTF8String_UTF_8(binary.subList(byteCount, len_ErrorDescription));
		byteCount += len_ErrorDescription;

		// adapt architecture count to deal with alignment
		if ((byteCount % 8) != 0) {
			byteCount += (byteCount % 8);
		} // end if
	}

	@Override
	public void decodeXML(Element e) throws InvalidLLRPMessageException {
		

		// Missing ErrorCode or ErrorDescription children are accepted here; the gap only shows up
		// later, when encoding.
		Element curEl = e.getChild("ErrorCode", e.getNamespace());
		if(curEl != null) this.errorCode = new MotoConnectionErrorType(curEl);
		curEl = e.getChild("ErrorDescription", e.getNamespace());
		if(curEl != null) this.errorDescription = new UTF8String_UTF_8(curEl);
			
	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		// The output order must stay identical to the read order in decodeBinarySpecific, or a
		// round trip would assign bits to the wrong fields.
		LLRPBitList result = new LLRPBitList();
		if (vendorIdentifier == null) {
			MotoConnectionFailureReason.logger.warn(" vendorIdentifier not set");
		}
		result.append(vendorIdentifier.encodeBinary());
		if (parameterSubtype == null) {
			MotoConnectionFailureReason.logger.warn(" parameterSubtype not set");
		}
		result.append(parameterSubtype.encodeBinary());
		if (this.errorCode == null) {
			MotoConnectionFailureReason.logger.warn(" errorCode not set");
		}
		result.append(this.errorCode.encodeBinary());
		if (this.errorDescription == null) {
			MotoConnectionFailureReason.logger.warn(" errorDescription not set");
		}
		result.append(this.errorDescription.encodeBinary());
		return result;
	}

	@Override
	public Content encodeXML(String root, Namespace parentNamespace) {
		// The child elements are named ErrorCode and ErrorDescription, the same names decodeXML
		// looks up.
		Namespace defaultNS = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element root1 = new Element(root, defaultNS);
		if ((this.errorCode == null)) {
			MotoConnectionFailureReason.logger.warn(" errorCode not set");
			throw new MissingParameterException(" errorCode not set");
		}else{
			root1.addContent(this.errorCode.encodeXML("ErrorCode", defaultNS));
		}
		if ((this.errorDescription == null)) {
			MotoConnectionFailureReason.logger.warn(" errorDescription not set");
			throw new MissingParameterException(" errorDescription not set");
		}else{
			root1.addContent(this.errorDescription.encodeXML("ErrorDescription", defaultNS));
		}
		return root1;
	}

	
	public void setErrorCode(MotoConnectionErrorType errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDescription(UTF8String_UTF_8 errorDescription) {
		this.errorDescription = errorDescription;
	}

}
