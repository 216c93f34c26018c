package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedLong_DATETIME;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Class representing parameter: MotoPortalDirectionalityEventEntry
 *
 */
public class MotoPortalDirectionalityEventEntry extends Custom
{

	/** Constant PARAMETER_SUBTYPE (int) == 275 */
	public static final int PARAMETER_SUBTYPE = 275;

	private static final Logger logger = Logger.getLogger(MotoPortalDirectionalityEventEntry.class);

	/** Field microseconds */
	protected UnsignedLong_DATETIME microseconds;

	/** Field sourceID */
	protected UnsignedShort sourceID;

	/** Field confidence */
	protected UnsignedByte confidence;

	/** Constructor to create an empty instance. */
	public MotoPortalDirectionalityEventEntry()
	{
		// Subtype 275 matches PARAMETER_SUBTYPE, and both header values are preset so a new
		// instance encodes with them.
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(275);
	}

	/**
	 * Constructor to extract an instance from a XML/JDOM element.
	 *
	 * @param element JDOM element containing XML representation of an
	 *                  instance of this class
	 * @throws InvalidLLRPMessageException invalid llrp message exception
	 */
	public MotoPortalDirectionalityEventEntry(Element element)
		throws InvalidLLRPMessageException
	{
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(275);
		decodeXML(element);
	}

	public MotoPortalDirectionalityEventEntry(Custom custom)
	{
		// This re-encodes the generic Custom and decodes the result. vendorIdentifier and
		// parameterSubtype are then read from those bits rather than preset.
		decodeBinary(custom.encodeBinary());
	}

	/**
	 * Constructor to extract an instance from a byte (bit) array.
	 *
	 * @param binary bit array representation of an instance of this class
	 */
	public MotoPortalDirectionalityEventEntry(LLRPBitList binary)
	{
		decodeBinary(binary);
	}

	/**
	 * Method to obtain length of this class in bits.
	 *
	 * @return position index in bit array to find the next object
	 */
	public static Integer length()
	{
		// Always returns 0, so no bit size is given by this method.
		return 0;
	}

	/**
	 * Method to decode an instance of this class from a bit array.
	 *
	 * @param binary bit array representation of an instance of this class
	 */
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary)
	{
		// Fixed layout after the header: a 64-bit microseconds value, a 16-bit sourceID and an
		// 8-bit confidence, read in this order. With the two 32-bit header words, one entry is
		// 32+32+64+16+8 = 152 bits.
		int nextPos = 0;

		// decoding the vendor identifier
		this.vendorIdentifier = new UnsignedInteger(binary.subList(nextPos,
				UnsignedInteger.length()));
		nextPos = nextPos + UnsignedInteger.length();

		// decoding the parameter subtype
		this.parameterSubtype = new UnsignedInteger(binary.subList(nextPos,
				UnsignedInteger.length()));
		nextPos = nextPos + UnsignedInteger.length();

		// microseconds
		this.microseconds = new UnsignedLong_DATETIME(binary.subList(nextPos,
				UnsignedLong_DATETIME.length()));
		nextPos = nextPos + UnsignedLong_DATETIME.length();

		// sourceID
		this.sourceID = new UnsignedShort(binary.subList(nextPos,
				UnsignedShort.length()));
		nextPos = nextPos + UnsignedShort.length();

		// confidence
		this.confidence = new UnsignedByte(binary.subList(nextPos,
				UnsignedByte.length()));
		nextPos = nextPos + UnsignedByte.length();

	}

	/**
	 * Method to decode XML representation to populate instance of this
	 * class.
	 *
	 * @param element JDOM element containing XML representation of an
	 *                  instance of this class
	 * @throws InvalidLLRPMessageException invalid llrp message exception
	 */
	@Override
	public void decodeXML(Element element)
		throws InvalidLLRPMessageException
	{
		// microseconds
		Element fieldExist = element.getChild("Microseconds",
				element.getNamespace());

		// A missing child leaves the field unchanged, which is null on a new instance. Later XML
		// encoding then throws MissingParameterException.
		if (fieldExist != null)
		{
			this.microseconds = new UnsignedLong_DATETIME(fieldExist);
		}

		// sourceID
		fieldExist = element.getChild("SourceID", element.getNamespace());

		if (fieldExist != null)
		{
			this.sourceID = new UnsignedShort(fieldExist);
		}

		// confidence
		fieldExist = element.getChild("Confidence", element.getNamespace());

		if (fieldExist != null)
		{
			this.confidence = new UnsignedByte(fieldExist);
		}

	}

	/**
	 * Method to encode this instance as a binary array.
	 *
	 * @return LLRPBitList representation of this instance
	 */
	@Override
	public LLRPBitList encodeBinarySpecific()
	{
		LLRPBitList encodedData = new LLRPBitList();

		if (this.vendorIdentifier == null)
		{
			logger.warn(" vendorIdentifier not set");
		}

		// The output order must match decodeBinarySpecific: vendor identifier, subtype,
		// microseconds, sourceID, then confidence. A list decoder reading entries back to back
		// depends on this exact layout.
		encodedData.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null)
		{
			logger.warn(" parameterSubtype not set");
		}

		encodedData.append(this.parameterSubtype.encodeBinary());

		if (this.microseconds == null)
		{
			logger.warn(" microseconds not set");
		}

		encodedData.append(this.microseconds.encodeBinary());

		if (this.sourceID == null)
		{
			logger.warn(" sourceID not set");
		}

		encodedData.append(this.sourceID.encodeBinary());

		if (this.confidence == null)
		{
			logger.warn(" confidence not set");
		}

		encodedData.append(this.confidence.encodeBinary());

		return encodedData;
	}

	/**
	 * Method to encode this instance as a XML.
	 *
	 * @param elementName name to use for this XML elements
	 * @param namespce the namespce
	 * @return Content representation of this instance as XML
	 */
	@Override
	public Content encodeXML(String elementName, Namespace namespce)
	{
		// The namespace argument is not used. This element and its children always get a fixed
		// namespace with the prefix moto.
		Namespace namespace = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");

		Element element = new Element(elementName, namespace);

		// Every field is required for XML. The first null one stops encoding with
		// MissingParameterException before any element is returned.
		if (this.microseconds == null)
		{
			logger.warn(" microseconds not set");
			throw new MissingParameterException(" microseconds not set");
		}

		// The child names Microseconds, SourceID and Confidence must match the names decodeXML
		// looks up.
		element.addContent(this.microseconds
				.encodeXML("Microseconds", namespace));

		if (this.sourceID == null)
		{
			logger.warn(" sourceID not set");
			throw new MissingParameterException(" sourceID not set");
		}

		element.addContent(this.sourceID.encodeXML("SourceID", namespace));

		if (this.confidence == null)
		{
			logger.warn(" confidence not set");
			throw new MissingParameterException(" confidence not set");
		}

		element.addContent(this.confidence.encodeXML("Confidence", namespace));

		return element;
	}

	/**
	 * Getter for field confidence.
	 *
	 * @return the confidence
	 */

	public UnsignedByte getConfidence()
	{
		return confidence;
	}

	/**
	 * Getter for field microseconds.
	 *
	 * @return the microseconds
	 */

	public UnsignedLong_DATETIME getMicroseconds()
	{
		return microseconds;
	}

	/**
	 * getName method for this class of parameter.
	 *
	 * @return the name
	 */
	@Override
	public String getName()
	{
		return "MotoPortalDirectionalityEventEntry";
	}

	/**
	 * Getter for field sourceID.
	 *
	 * @return the sourceID
	 */

	public UnsignedShort getSourceID()
	{
		return sourceID;
	}

	/**
	 * Setter for field confidence.
	 *
	 * @param confidence the confidence to set
	 */

	public void setConfidence(UnsignedByte confidence)
	{
		this.confidence = confidence;
	}

	/**
	 * Setter for field microseconds.
	 *
	 * @param microseconds the microseconds to set
	 */

	public void setMicroseconds(UnsignedLong_DATETIME microseconds)
	{
		this.microseconds = microseconds;
	}

	/**
	 * Setter for field sourceID.
	 *
	 * @param sourceID the sourceID to set
	 */

	public void setSourceID(UnsignedShort sourceID)
	{
		this.sourceID = sourceID;
	}

}
