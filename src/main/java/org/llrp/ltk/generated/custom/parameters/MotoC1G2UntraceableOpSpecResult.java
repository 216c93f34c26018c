/*
 * Holds a vendor custom parameter with subtype 495 that carries a result type, an OpSpec ID and a
 * length-prefixed bit array, and converts it between LLRP bits and XML. Binary decoding reads the
 * fields in a fixed order: vendor identifier, subtype, then the three fields. encodeBinarySpecific
 * appends them in the same order, so the two methods must change together. XML decoding fills only
 * the three named children, which is why the Element constructor sets vendor identifier 161 and
 * the subtype first. XML encoding refuses to produce output while any of the three fields is null.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.MotoC1G2UntraceableOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoC1G2UntraceableOpSpecResult extends Custom {

	/**
	 * Written into parameterSubtype by the no-arg and Element constructors; binary decoding
	 * instead takes the subtype from the bits.
	 */
	public static final int PARAMETER_SUBTYPE = 495;
	private static final Logger logger = Logger.getLogger(MotoC1G2UntraceableOpSpecResult.class);

	protected MotoC1G2UntraceableOpSpecResultType result;
	protected UnsignedShort opSpecID;
	protected BitArray_HEX dataBits;


	public BitArray_HEX getDataBits() {
		return dataBits;
	}

	

	@Override
	public String getName() {
		return "MotoC1G2UntraceableOpSpecResult";
	}

	public UnsignedShort getOpSpecID() {
		return opSpecID;
	}

	public MotoC1G2UntraceableOpSpecResultType getResult() {
		return result;
	}

	

	

	

	/**
	 * Parameter MotoC1G2UntraceableOpSpecResult
	 * [Result, OpSpecID, DataBits]
	*/
	public MotoC1G2UntraceableOpSpecResult() {

		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(MotoC1G2UntraceableOpSpecResult.PARAMETER_SUBTYPE);

	}

	/**
	 * Vendor identifier and subtype are read from the leading bits, so unlike the other
	 * constructors this one does not preset them.
	 */
	public MotoC1G2UntraceableOpSpecResult(LLRPBitList list) {
		super();
		decodeBinary(list);
	}

	public MotoC1G2UntraceableOpSpecResult(Element e) throws InvalidLLRPMessageException{
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(MotoC1G2UntraceableOpSpecResult.PARAMETER_SUBTYPE);
		decodeXML(e);
	}

	/**
	 * Turns a generic custom parameter into this typed form by encoding it to bits and decoding
	 * those bits into the fields.
	 */
	public MotoC1G2UntraceableOpSpecResult(Custom custom) {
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
		// Positions are bit offsets into the list, kept in byteCount despite its name; each field
		// starts where the previous one ended.
		vendorIdentifier = new UnsignedInteger(binary.subList(0, UnsignedInteger.length()));
		byteCount = UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger(binary.subList(byteCount, UnsignedInteger.length()));
		byteCount += UnsignedInteger.length();

		result = new MotoC1G2UntraceableOpSpecResultType(binary.subList(byteCount, MotoC1G2UntraceableOpSpecResultType.length()));
		byteCount += MotoC1G2UntraceableOpSpecResultType.length();

		opSpecID = new UnsignedShort(binary.subList(byteCount, UnsignedShort.length()));
		byteCount += UnsignedShort.length();

		// needed for determining the length of the current type
		UnsignedShort temp_DataBits = new UnsignedShort(binary.subList(byteCount, UnsignedShort.length()));
		Short size_DataBits = temp_DataBits.toShort();
		// The span covers the count prefix plus one element width per counted element; a count of
		// 3 gives UnsignedShort.length() plus three times BitArray_HEX.length().
		int len_DataBits = UnsignedShort.length() + (size_DataBits * BitArray_HEX.length());
		dataBits = new BitArray_HEX(binary.subList(byteCount, len_DataBits));
		byteCount += len_DataBits;

		// adapt architecture count to deal with alignment
		if ((byteCount % 8) != 0) {
			byteCount += (byteCount % 8);
		} // end if
	}

	
	@Override
	public void decodeXML(Element e) throws InvalidLLRPMessageException {
		

		// Children are looked up in the element's own namespace; an absent child leaves its field
		// untouched rather than clearing it.
		Element curEl = e.getChild("Result", e.getNamespace());
		if(curEl != null) this.result = new MotoC1G2UntraceableOpSpecResultType(curEl);
		curEl = e.getChild("OpSpecID", e.getNamespace());
		if(curEl != null) this.opSpecID = new UnsignedShort(curEl);
		curEl = e.getChild("DataBits", e.getNamespace());
		if(curEl != null) this.dataBits = new BitArray_HEX(curEl);
			
	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		// The local list shadows the result field, which is why the field is reached through
		// this.result below.
		LLRPBitList result = new LLRPBitList();
		if (vendorIdentifier == null) {
			MotoC1G2UntraceableOpSpecResult.logger.warn(" vendorIdentifier not set");
		}
		result.append(vendorIdentifier.encodeBinary());
		if (parameterSubtype == null) {
			MotoC1G2UntraceableOpSpecResult.logger.warn(" parameterSubtype not set");
		}
		result.append(parameterSubtype.encodeBinary());
		if (this.result == null) {
			MotoC1G2UntraceableOpSpecResult.logger.warn(" result not set");
		}
		result.append(this.result.encodeBinary());
		if (this.opSpecID == null) {
			MotoC1G2UntraceableOpSpecResult.logger.warn(" opSpecID not set");
		}
		result.append(this.opSpecID.encodeBinary());
		if (this.dataBits == null) {
			MotoC1G2UntraceableOpSpecResult.logger.warn(" dataBits not set");
		}
		result.append(this.dataBits.encodeBinary());
		return result;
	}

	@Override
	public Content encodeXML(String root, Namespace parentNamespace) {
		// The element and its children always use this fixed prefixed namespace; parentNamespace
		// is not consulted.
		Namespace defaultNS = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element root1 = new Element(root, defaultNS);
		// Fields are checked in output order, so the first null one aborts with
		// MissingParameterException and no partial element is returned.
		if ((this.result == null)) {
			MotoC1G2UntraceableOpSpecResult.logger.warn(" result not set");
			throw new MissingParameterException(" result not set");
		}else{
			root1.addContent(this.result.encodeXML("Result", defaultNS));
		}
		if ((this.opSpecID == null)) {
			MotoC1G2UntraceableOpSpecResult.logger.warn(" opSpecID not set");
			throw new MissingParameterException(" opSpecID not set");
		}else{
			root1.addContent(this.opSpecID.encodeXML("OpSpecID", defaultNS));
		}
		if ((this.dataBits == null)) {
			MotoC1G2UntraceableOpSpecResult.logger.warn(" dataBits not set");
			throw new MissingParameterException(" dataBits not set");
		}else{
			root1.addContent(this.dataBits.encodeXML("DataBits", defaultNS));
		}
		return root1;
	}

	
	public void setDataBits(BitArray_HEX dataBits) {
		this.dataBits = dataBits;
	}

	public void setOpSpecID(UnsignedShort opSpecID) {
		this.opSpecID = opSpecID;
	}

	public void setResult(MotoC1G2UntraceableOpSpecResultType result) {
		this.result = result;
	}

}
