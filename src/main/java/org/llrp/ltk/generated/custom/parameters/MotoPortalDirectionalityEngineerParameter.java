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

/**
 * Class representing parameter: MotoPortalDirectionalityEngineerParameter
 *
 */
public class MotoPortalDirectionalityEngineerParameter extends Custom
{

	/** Constant PARAMETER_SUBTYPE (int) == 507 */
	public static final int PARAMETER_SUBTYPE = 507;

	private static final Logger logger = Logger.getLogger(MotoPortalDirectionalityEngineerParameter.class);

	/** Field timeSinceFirst */
	protected UnsignedInteger timeSinceFirst;

	/** Field timeSinceLast */
	protected UnsignedInteger timeSinceLast;

	/** Field generic */
	protected UnsignedInteger generic;

	/** Constructor to create an empty instance. */
	public MotoPortalDirectionalityEngineerParameter()
	{
		// Subtype 507 matches PARAMETER_SUBTYPE, and both header values are preset for encoding.
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(507);
	}

	/**
	 * Constructor to extract an instance from a XML/JDOM element.
	 *
	 * @param element JDOM element containing XML representation of an
	 *                  instance of this class
	 * @throws InvalidLLRPMessageException invalid llrp message exception
	 */
	public MotoPortalDirectionalityEngineerParameter(Element element)
		throws InvalidLLRPMessageException
	{
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(507);
		decodeXML(element);
	}

	public MotoPortalDirectionalityEngineerParameter(Custom custom)
	{
		// This re-encodes the generic Custom and decodes the result. The header values come from
		// that encoding, not from the fixed values the other constructors set.
		decodeBinary(custom.encodeBinary());
	}

	/**
	 * Constructor to extract an instance from a byte (bit) array.
	 *
	 * @param binary bit array representation of an instance of this class
	 */
	public MotoPortalDirectionalityEngineerParameter(LLRPBitList binary)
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
		// Fixed layout after the header: timeSinceFirst, timeSinceLast and generic, each a 32-bit
		// unsigned field, read in this order. Together with the two header words this makes 160
		// bits. The vendor identifier and subtype are taken from the bits as they stand.
		int nextPos = 0;

		// decoding the vendor identifier
		this.vendorIdentifier = new UnsignedInteger(binary.subList(nextPos,
				UnsignedInteger.length()));
		nextPos = nextPos + UnsignedInteger.length();

		// decoding the parameter subtype
		this.parameterSubtype = new UnsignedInteger(binary.subList(nextPos,
				UnsignedInteger.length()));
		nextPos = nextPos + UnsignedInteger.length();

		// timeSinceFirst
		this.timeSinceFirst = new UnsignedInteger(binary.subList(nextPos,
				UnsignedInteger.length()));
		nextPos = nextPos + UnsignedInteger.length();

		// timeSinceLast
		this.timeSinceLast = new UnsignedInteger(binary.subList(nextPos,
				UnsignedInteger.length()));
		nextPos = nextPos + UnsignedInteger.length();

		// generic
		this.generic = new UnsignedInteger(binary.subList(nextPos,
				UnsignedInteger.length()));
		nextPos = nextPos + UnsignedInteger.length();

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
		// timeSinceFirst
		Element fieldExist = element.getChild("TimeSinceFirst",
				element.getNamespace());

		// An absent child leaves the field unchanged, which is null on a new instance. Encoding to
		// XML then throws MissingParameterException.
		if (fieldExist != null)
		{
			this.timeSinceFirst = new UnsignedInteger(fieldExist);
		}

		// timeSinceLast
		fieldExist = element.getChild("TimeSinceLast", element.getNamespace());

		if (fieldExist != null)
		{
			this.timeSinceLast = new UnsignedInteger(fieldExist);
		}

		// generic
		fieldExist = element.getChild("Generic", element.getNamespace());

		if (fieldExist != null)
		{
			this.generic = new UnsignedInteger(fieldExist);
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
		// timeSinceFirst, timeSinceLast, then generic.
		encodedData.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null)
		{
			logger.warn(" parameterSubtype not set");
		}

		encodedData.append(this.parameterSubtype.encodeBinary());

		if (this.timeSinceFirst == null)
		{
			logger.warn(" timeSinceFirst not set");
		}

		encodedData.append(this.timeSinceFirst.encodeBinary());

		if (this.timeSinceLast == null)
		{
			logger.warn(" timeSinceLast not set");
		}

		encodedData.append(this.timeSinceLast.encodeBinary());

		if (this.generic == null)
		{
			logger.warn(" generic not set");
		}

		encodedData.append(this.generic.encodeBinary());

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
		// The namespace argument is not used. The element and its children always get a fixed
		// namespace with the prefix moto.
		Namespace namespace = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");

		Element element = new Element(elementName, namespace);

		// All three fields are required for XML. The first null one stops encoding with
		// MissingParameterException, and no element is returned.
		if (this.timeSinceFirst == null)
		{
			logger.warn(" timeSinceFirst not set");
			throw new MissingParameterException(" timeSinceFirst not set");
		}

		// The child names TimeSinceFirst, TimeSinceLast and Generic must stay the same as the
		// names decodeXML looks up.
		element.addContent(this.timeSinceFirst.encodeXML("TimeSinceFirst",
				namespace));

		if (this.timeSinceLast == null)
		{
			logger.warn(" timeSinceLast not set");
			throw new MissingParameterException(" timeSinceLast not set");
		}

		element.addContent(this.timeSinceLast.encodeXML("TimeSinceLast",
				namespace));

		if (this.generic == null)
		{
			logger.warn(" generic not set");
			throw new MissingParameterException(" generic not set");
		}

		element.addContent(this.generic.encodeXML("Generic", namespace));

		return element;
	}

	/**
	 * Getter for field generic.
	 *
	 * @return the generic
	 */

	public UnsignedInteger getGeneric()
	{
		return generic;
	}

	/**
	 * getName method for this class of parameter.
	 *
	 * @return the name
	 */
	@Override
	public String getName()
	{
		return "MotoPortalDirectionalityEngineerParameter";
	}

	/**
	 * Getter for field timeSinceFirst.
	 *
	 * @return the timeSinceFirst
	 */

	public UnsignedInteger getTimeSinceFirst()
	{
		return timeSinceFirst;
	}

	/**
	 * Getter for field timeSinceLast.
	 *
	 * @return the timeSinceLast
	 */

	public UnsignedInteger getTimeSinceLast()
	{
		return timeSinceLast;
	}

	/**
	 * Setter for field generic.
	 *
	 * @param generic the generic to set
	 */

	public void setGeneric(UnsignedInteger generic)
	{
		this.generic = generic;
	}

	/**
	 * Setter for field timeSinceFirst.
	 *
	 * @param timeSinceFirst the timeSinceFirst to set
	 */

	public void setTimeSinceFirst(UnsignedInteger timeSinceFirst)
	{
		this.timeSinceFirst = timeSinceFirst;
	}

	/**
	 * Setter for field timeSinceLast.
	 *
	 * @param timeSinceLast the timeSinceLast to set
	 */

	public void setTimeSinceLast(UnsignedInteger timeSinceLast)
	{
		this.timeSinceLast = timeSinceLast;
	}

}
