/*
 * Converts a vendor custom parameter carrying a crypto operation result, an OpSpec ID and a bit
 * array of data between object fields, LLRP bit lists and JDOM XML. Binary decoding walks a
 * running bit offset through the vendor identifier, subtype, result and OpSpec ID, then takes the
 * data bits together with their count. Binary encoding appends those fields in the same order. XML
 * decoding sets only the fields whose child elements are present, whereas XML encoding throws as
 * soon as one of the three fields is null.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.MotoC1G2CryptoOpSpecResultType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Vendor custom parameter carrying the result of a C1G2 crypto operation.
 */
public class MotoC1G2CryptoOpSpecResult extends Custom {

	/**
	 * Matches the subtype value that the constructors put into parameterSubtype.
	 */
	public static final int PARAMETER_SUBTYPE = 497;
	private static final Logger logger = Logger.getLogger(MotoC1G2CryptoOpSpecResult.class);

	protected MotoC1G2CryptoOpSpecResultType result;
	protected UnsignedShort opSpecID;
	protected BitArray_HEX dataBits;

	/**
	 * Sets only the header fields. The result, opSpecID and dataBits fields remain null until
	 * their setters are called.
	 */
	public MotoC1G2CryptoOpSpecResult() {
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(497);
	}

	public MotoC1G2CryptoOpSpecResult(Element element)
			throws InvalidLLRPMessageException {
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(497);
		decodeXML( element);
	}

	/**
	 * The generic parameter is turned back into bits and decoded again, so its own vendor
	 * identifier and subtype replace any preset values.
	 */
	public MotoC1G2CryptoOpSpecResult(Custom custom) {		
		decodeBinary( custom.encodeBinary());
	}
	
	public MotoC1G2CryptoOpSpecResult(LLRPBitList list) {
		decodeBinary( list);
	}
	
    public static Integer length() {
        return 0;
    }
    
	@Override
	protected void decodeBinarySpecific(LLRPBitList list) {
		int offset = 0;
		int size = 0;

		vendorIdentifier = new UnsignedInteger( list.subList( Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
		offset += UnsignedInteger.length();

		parameterSubtype = new UnsignedInteger( list.subList( Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
		offset += UnsignedInteger.length();

		// The result field's width is taken from its enumeration type's length(), and the offset
		// then moves past it to the OpSpec ID.
		result = new MotoC1G2CryptoOpSpecResultType(list.subList(Integer.valueOf(offset), Integer.valueOf(MotoC1G2CryptoOpSpecResultType.length())));
		offset += MotoC1G2CryptoOpSpecResultType.length();

		opSpecID = new UnsignedShort( list.subList( Integer.valueOf(offset), Integer.valueOf(UnsignedShort.length())));
		offset += UnsignedShort.length();

		// the array is decoded together with its leading 16-bit element count
		size = new UnsignedShort( list.subList( Integer.valueOf(offset), Integer.valueOf(UnsignedShort.length()))).toShort();
		// The count is multiplied by the BitArray_HEX element width and the 16-bit count is added.
		// For example, a count of 5 yields five element widths plus that count, and the sublist
		// begins at the count.
		int length = BitArray_HEX.length() * size + UnsignedShort.length();

		dataBits = new BitArray_HEX(
				list.subList(Integer.valueOf(offset), Integer.valueOf(length)));
		length%=8;


	}
	
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {
		Element elementSub;
		// Lookups use the namespace of the element passed in. Absent children are skipped, so this
		// method can fill an object only partly.
		elementSub = element.getChild("Result", element.getNamespace());
		if (elementSub != null) {
			result = new MotoC1G2CryptoOpSpecResultType(elementSub);
		}
		elementSub = element.getChild("OpSpecID", element.getNamespace());
		if (elementSub != null) {
			opSpecID = new UnsignedShort(elementSub);
		}
		elementSub = element.getChild("DataBits", element.getNamespace());
		if (elementSub != null) {
			dataBits = new BitArray_HEX(elementSub);
		}
		
		
	}

	@Override
	public LLRPBitList encodeBinarySpecific() {
		// The append order must mirror the read order in decodeBinarySpecific, because the decoder
		// locates each field by its position.
		LLRPBitList bits = new LLRPBitList();

		if (vendorIdentifier == null) {
			logger.warn(" vendorIdentifier not set");
		}
		
		bits.append( vendorIdentifier.encodeBinary());

		if (parameterSubtype == null) {
			logger.warn(" parameterSubtype not set");
		}
		
		bits.append( parameterSubtype.encodeBinary());

		if (result == null) {
			logger.warn(" result not set");
		}

		bits.append(result.encodeBinary());

		if (opSpecID == null) {
			logger.warn(" opSpecID not set");
		}
		
		bits.append( opSpecID.encodeBinary());
		
		if (dataBits == null) {
			logger.warn(" dataBits not set");
		}
		
		bits.append( dataBits.encodeBinary());
		
		
	return bits;
}
	
	@Override
	public Content encodeXML(String name, Namespace namespace) {
		// Child elements are placed in this fixed prefixed namespace whatever namespace is passed
		// in.
		Namespace motoNamespace = Namespace.getNamespace("moto", "http://www.vendor.example/RFID/Readers/LLRP/1.0.1");
		Element result = new Element(name, motoNamespace);

		// The local Element shares the field's name, hence this.result here. The field checks run
		// in order, and the first missing field aborts with MissingParameterException.
		if (this.result == null) {
			logger.warn(" result not set");
			throw new MissingParameterException( " result not set");
		}
		
		result.addContent( this.result.encodeXML("Result", motoNamespace));
	
		if (this.opSpecID == null) {
			logger.warn(" opSpecID not set");
			throw new MissingParameterException( " opSpecID not set");
		}
		
		result.addContent( this.opSpecID.encodeXML("OpSpecID", motoNamespace));
		
		if (this.dataBits == null) {
			logger.warn(" dataBits not set");
			throw new MissingParameterException( " dataBits not set");
		}
		
		result.addContent( this.dataBits.encodeXML("DataBits", motoNamespace));


	return result;
}
	
	
	
	@Override
	public String getName() {
		return "MotoC1G2CryptoOpSpecResult";
    }

	public BitArray_HEX getDataBits() {
		return dataBits;
	}

	public UnsignedShort getOpSpecID() {
		return opSpecID;
	}

	public MotoC1G2CryptoOpSpecResultType getResult() {
		return result;
	}

	public void setDataBits(BitArray_HEX value) {
		dataBits = value;
	}

	public void setOpSpecID(UnsignedShort value) {
		opSpecID = value;
	}

	public void setResult(MotoC1G2CryptoOpSpecResultType value) {
		result = value;
	}

	
}
