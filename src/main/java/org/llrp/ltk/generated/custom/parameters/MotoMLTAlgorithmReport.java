/*
 * Models a Custom LLRP parameter, vendor identifier 161 and subtype 910, that groups up to four
 * nested Custom parameters: location result, tag read result, transition result and reader type.
 * It can be built empty, from a JDOM element, from another Custom by re-encoding that to bits, or
 * straight from a bit list. Binary decoding and encoding both walk the four nested parameters in
 * the same fixed order after the vendor and subtype words, so the bits encodeBinarySpecific writes
 * are laid out the way decodeBinarySpecific reads them. The XML side maps each nested parameter to
 * a child element named after its class. A nested parameter that is absent is logged and left null
 * rather than raising an error.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Class representation of the MotoMLTAlgorithmReport parameter.
 * 
 * LLRP Toolkit.
 * 
 */
public class MotoMLTAlgorithmReport extends Custom {
	/**
	 * generated field to represent this parameter's subtype number.
	 */
	public static final int PARAMETER_SUBTYPE = 910;
	/**
	 * Receives the info-level notes written whenever a nested parameter is absent while decoding
	 * or encoding.
	 */
	@SuppressWarnings("unused")
	private static final Logger logger = Logger
			.getLogger(MotoMLTAlgorithmReport.class);

	// Parameter member variables
	private MotoLocationResultParameters motoLocationResultParameters;
	/**
	 * Each nested parameter is null until a setter or decoder fills it; both encoders skip null
	 * ones, so null stands for absent in bits and in XML.
	 */
	private MotoTagReadResultParameters motoTagReadResultParameters;
	private MotoTransitionResultParameters motoTransitionResultParameters;
	private MotoReaderTypeParams motoReaderTypeParams;

	/**
	 * Presets vendor 161 and subtype 910 so that an empty report already has the two header words
	 * that encodeBinarySpecific writes first.
	 */
	public MotoMLTAlgorithmReport() {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * The header is set here because decodeXML reads only the nested child elements and never the
	 * vendor or subtype.
	 */
	public MotoMLTAlgorithmReport(Element e) throws InvalidLLRPMessageException {
		super();
		vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		decodeXML(e);
	}
	
	/**
	 * Converts a generic Custom by encoding it and decoding the bits again, so vendor, subtype and
	 * nested parameters all come from those bits instead of the constants.
	 */
	public MotoMLTAlgorithmReport(Custom custom) {
		super();
		decodeBinary(custom.encodeBinary());
	}


	/**
	 * Header values are taken from the bits, not preset, so a list with another vendor or subtype
	 * keeps those values.
	 */
	public MotoMLTAlgorithmReport(LLRPBitList list) {
		super();
		decodeBinary(list);
	}

	/**
	 * Returns 0 on every call; this class offers no fixed encoded size.
	 */
	public static Integer length() {
		int length = 0;
		return length;
	}

	/**
	 * Reads vendor identifier and subtype, then tries each sub-parameter in a fixed order:
	 * location, tag read, transition, reader type. Each is optional. A block runs only while bits
	 * remain. A block whose header does not carry the Custom type number (or, for the location
	 * result, its subtype) is skipped without moving the offset, so the next block looks at the
	 * same bits.
	 */
	protected void decodeBinarySpecific(LLRPBitList list) {
		// Bit position within list, which starts at the vendor identifier; after the two header
		// words it reaches 64, where the first nested header begins.
		int offset = 0;
		int parameterLengthBits = 0;
		// Reused by all four blocks for the type number of whichever nested header is being
		// examined.
		LLRPNumberType type; // for optional parameter decoding

		this.vendorIdentifier = new UnsignedInteger(list.subList(offset, UnsignedInteger
				.length()));
		offset += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(list.subList(offset, UnsignedInteger
				.length()));
		offset += UnsignedInteger.length();

		if (offset < list.length()) {
			// A set first bit marks TV form, with a 7-bit type right after it; a clear bit marks
			// TLV form, whose 10-bit type sits after 6 reserved bits and whose 16-bit length
			// follows at bit 16.
			if (list.get(offset)) {
				// TV encoding used.
				type = new SignedShort(list.subList(offset + 1,
						7));
			} else {
				// TLV encoding used
				type = new SignedShort(list
						.subList(offset + 6, 10));
				// The TLV length counts bytes from the start of the nested header, so it is turned
				// into bits: a length field of 12 gives 96 bits, which is both the size of the
				// slice passed on and the step added to offset.
				parameterLengthBits = 8 * new UnsignedShort(list
						.subList(offset + 6 + 10, UnsignedShort.length()))
						.toShort();
			}
			// Every sub-parameter is itself a Custom parameter, so besides the generic Custom type
			// number the location result's subtype (at bit 64, after the vendor identifier) is
			// checked. The later three follow from position alone.
			if (type.equals(Custom.TYPENUM) && new UnsignedInteger(list.subList(offset + 64,
					UnsignedInteger.length())).equals(new UnsignedInteger(MotoLocationResultParameters.PARAMETER_SUBTYPE))) {
				// TV headers carry no length, so the nested class's static length() supplies it
				// instead.
				if (list.get(offset)) {
					parameterLengthBits = MotoLocationResultParameters.length();
				}
				// The slice starts at the nested header, not after it, so the nested constructor
				// reads its own type, length, vendor and subtype.
				this.motoLocationResultParameters = new MotoLocationResultParameters(list.subList(offset, parameterLengthBits));
				// Moves offset past the whole nested parameter, onto the next nested header if
				// there is one.
				offset += parameterLengthBits;
			} else {
				logger.info("parameter " + motoLocationResultParameters + " not set");
			}
		}

		// Example: if the location block was passed over because its subtype did not match, this
		// block sees the same header and, as only the type number is compared, takes that Custom
		// as the tag read result.
		if (offset < list.length()) {
			if (list.get(offset)) {
				// TV encoding used.
				type = new SignedShort(list.subList(offset + 1,
						7));
			} else {
				// TLV encoding used
				type = new SignedShort(list
						.subList(offset + 6, 10));
				parameterLengthBits = 8 * new UnsignedShort(list
						.subList(offset + 6 + 10, UnsignedShort.length()))
						.toShort();
			}
			// Only the type number is compared here; no subtype is read.
			if (type.equals(Custom.TYPENUM)) {
				if (list.get(offset)) {
					parameterLengthBits = MotoTagReadResultParameters.length();
				}
				this.motoTagReadResultParameters = new MotoTagReadResultParameters(list.subList(offset, parameterLengthBits));
				offset += parameterLengthBits;
			} else {
				logger.info("parameter " + motoTagReadResultParameters + " not set");
			}
		}

		// Reached with offset unchanged when the tag read block found no Custom header, so that
		// header is examined again here.
		if (offset < list.length()) {
			if (list.get(offset)) {
				// TV encoding used.
				type = new SignedShort(list.subList(offset + 1,
						7));
			} else {
				// TLV encoding used
				type = new SignedShort(list
						.subList(offset + 6, 10));
				parameterLengthBits = 8 * new UnsignedShort(list
						.subList(offset + 6 + 10, UnsignedShort.length()))
						.toShort();
			}
			if (type.equals(Custom.TYPENUM)) {
				if (list.get(offset)) {
					parameterLengthBits = MotoTransitionResultParameters.length();
				}
				this.motoTransitionResultParameters = new MotoTransitionResultParameters(list.subList(offset, parameterLengthBits));
				offset += parameterLengthBits;
			} else {
				logger.info("parameter " + motoTransitionResultParameters + " not set");
			}
		}

		// Last block: any bits remaining after the reader type parameter are not read.
		if (offset < list.length()) {
			if (list.get(offset)) {
				// TV encoding used.
				type = new SignedShort(list.subList(offset + 1,
						7));
			} else {
				// TLV encoding used
				type = new SignedShort(list
						.subList(offset + 6, 10));
				parameterLengthBits = 8 * new UnsignedShort(list
						.subList(offset + 6 + 10, UnsignedShort.length()))
						.toShort();
			}
			if (type.equals(Custom.TYPENUM)) {
				if (list.get(offset)) {
					parameterLengthBits = MotoReaderTypeParams.length();
				}
				this.motoReaderTypeParams = new MotoReaderTypeParams(list.subList(offset, parameterLengthBits));
				offset += parameterLengthBits;
			} else {
				logger.info("parameter " + motoReaderTypeParams + " not set");
			}
		}

	}

	/**
	 * Looks up each nested parameter as a child element in the parent element's namespace, so
	 * unlike binary decoding the child order in the XML does not matter. A missing child leaves
	 * its field as it was and causes no exception, only an info-level log entry.
	 */
	public void decodeXML(Element element) throws InvalidLLRPMessageException {
		Element subElement = null;

		// JDOM's getChild returns the first matching child or null, so a repeated element keeps
		// only its first occurrence.
		subElement = element.getChild("MotoLocationResultParameters", element.getNamespace());
		if (subElement != null) {
			this.motoLocationResultParameters = new MotoLocationResultParameters(subElement);
			logger.info("setting parameter motoLocationResultParameters for parameter MotoMLTAlgorithmReport");
		} else {
			logger.info("MotoMLTAlgorithmReport misses non optional parameter of type motoLocationResultParameters");
		}

		subElement = element.getChild("MotoTagReadResultParameters", element.getNamespace());
		if (subElement != null) {
			this.motoTagReadResultParameters = new MotoTagReadResultParameters(subElement);
			logger.info("setting parameter motoTagReadResultParameters for parameter MotoMLTAlgorithmReport");
		} else {
			logger.info("MotoMLTAlgorithmReport misses non optional parameter of type motoTagReadResultParameters");
		}

		subElement = element.getChild("MotoTransitionResultParameters", element.getNamespace());
		if (subElement != null) {
			this.motoTransitionResultParameters = new MotoTransitionResultParameters(subElement);
			logger.info("setting parameter motoTransitionResultParameters for parameter MotoMLTAlgorithmReport");
		} else {
			logger.info("MotoMLTAlgorithmReport misses non optional parameter of type motoTransitionResultParameters");
		}

		subElement = element.getChild("MotoReaderTypeParams", element.getNamespace());
		if (subElement != null) {
			this.motoReaderTypeParams = new MotoReaderTypeParams(subElement);
			logger.info("setting parameter motoReaderTypeParams for parameter MotoMLTAlgorithmReport");
		} else {
			logger.info("MotoMLTAlgorithmReport misses non optional parameter of type motoReaderTypeParams");
		}

	}

	/**
	 * Writes vendor and subtype, then each non-null nested parameter in the order
	 * decodeBinarySpecific reads them.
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

		// Each nested encodeBinary includes its own header, which decodeBinarySpecific needs to
		// find the type and length when reading back.
		if (motoLocationResultParameters == null) {
			logger.info(" motoLocationResultParameters not set");
		} else {
			resultBits.append(this.motoLocationResultParameters.encodeBinary());
		}

		if (motoTagReadResultParameters == null) {
			logger.info(" motoTagReadResultParameters not set");
		} else {
			resultBits.append(this.motoTagReadResultParameters.encodeBinary());
		}

		if (motoTransitionResultParameters == null) {
			logger.info(" motoTransitionResultParameters not set");
		} else {
			resultBits.append(this.motoTransitionResultParameters.encodeBinary());
		}

		if (motoReaderTypeParams == null) {
			logger.info(" motoReaderTypeParams not set");
		} else {
			resultBits.append(this.motoReaderTypeParams.encodeBinary());
		}

		return resultBits;
	}

	/**
	 * The namespace argument is not used: the element and all its children get the fixed namespace
	 * built here.
	 */
	public Content encodeXML(String name, Namespace namespace) {

		Namespace myNamespace = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		
		Element element = new Element(name, myNamespace);

		if (this.motoLocationResultParameters == null) {
			logger.info("motoLocationResultParameters not set");
		} else {
			// getSimpleName yields the same child name decodeXML looks up, so the output can be
			// read back.
			element.addContent(this.motoLocationResultParameters.encodeXML(this.motoLocationResultParameters.getClass().getSimpleName(), myNamespace));
		}

		if (this.motoTagReadResultParameters == null) {
			logger.info("motoTagReadResultParameters not set");
		} else {
			element.addContent(this.motoTagReadResultParameters.encodeXML(this.motoTagReadResultParameters.getClass().getSimpleName(), myNamespace));
		}

		if (this.motoTransitionResultParameters == null) {
			logger.info("motoTransitionResultParameters not set");
		} else {
			element.addContent(this.motoTransitionResultParameters.encodeXML(this.motoTransitionResultParameters.getClass().getSimpleName(), myNamespace));
		}

		if (this.motoReaderTypeParams == null) {
			logger.info("motoReaderTypeParams not set");
		} else {
			element.addContent(this.motoReaderTypeParams.encodeXML(this.motoReaderTypeParams.getClass().getSimpleName(), myNamespace));
		}

		return element;

	}


	/**
	 * Returns null when the nested parameter was never set or decoded.
	 */
	public MotoLocationResultParameters getMotoLocationResultParameters() {
		return motoLocationResultParameters;
	}

	public MotoReaderTypeParams getMotoReaderTypeParams() {
		return motoReaderTypeParams;
	}

	public MotoTagReadResultParameters getMotoTagReadResultParameters() {
		return motoTagReadResultParameters;
	}

	public MotoTransitionResultParameters getMotoTransitionResultParameters() {
		return motoTransitionResultParameters;
	}

	/**
	 * Fixed name, independent of the element name passed to encodeXML.
	 */
	public String getName() {
		return "MotoMLTAlgorithmReport";
	}

	/**
	 * Passing null clears the parameter, so both encoders then leave it out.
	 */
	public void setMotoLocationResultParameters(
			MotoLocationResultParameters motoLocationResultParameters) {
		this.motoLocationResultParameters = motoLocationResultParameters;
	}
	public void setMotoReaderTypeParams(MotoReaderTypeParams motoReaderTypeParams) {
		this.motoReaderTypeParams = motoReaderTypeParams;
	}
	public void setMotoTagReadResultParameters(
			MotoTagReadResultParameters motoTagReadResultParameters) {
		this.motoTagReadResultParameters = motoTagReadResultParameters;
	}
	public void setMotoTransitionResultParameters(
			MotoTransitionResultParameters motoTransitionResultParameters) {
		this.motoTransitionResultParameters = motoTransitionResultParameters;
	}

}
