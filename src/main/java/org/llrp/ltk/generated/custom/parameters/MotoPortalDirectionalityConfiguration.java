package org.llrp.ltk.generated.custom.parameters;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.MotoPortalDirectionalityMode;
import org.llrp.ltk.generated.custom.interfaces.ModeControlParameter;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Class representing parameter: MotoPortalDirectionalityConfiguration
 *
 */
public class MotoPortalDirectionalityConfiguration extends Custom
{

	/** Constant PARAMETER_SUBTYPE (int) == 505 */
	public static final int PARAMETER_SUBTYPE = 505;

	private static final Logger logger = Logger.getLogger(MotoPortalDirectionalityConfiguration.class);

	/** Field mode */
	protected MotoPortalDirectionalityMode mode;
	private ModeControlParameter modeControlParameter;
	private List<MotoPortalDirectionalitySource> motoPortalDirectionalitySourceList = new LinkedList<MotoPortalDirectionalitySource>();

	/** Constructor to create an empty instance. */
	public MotoPortalDirectionalityConfiguration()
	{
		// The vendor identifier and subtype 505 are preset so a new instance encodes with this
		// class's header values.
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(505);
	}

	/**
	 * Constructor to extract an instance from a XML/JDOM element.
	 *
	 * @param element JDOM element containing XML representation of an
	 *                  instance of this class
	 * @throws InvalidLLRPMessageException invalid llrp message exception
	 */
	public MotoPortalDirectionalityConfiguration(Element element)
		throws InvalidLLRPMessageException
	{
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(505);
		decodeXML(element);
	}

	public MotoPortalDirectionalityConfiguration(Custom custom)
	{
		// This re-encodes the generic Custom and decodes the result. vendorIdentifier and
		// parameterSubtype therefore come from that encoding, not from the fixed values the other
		// constructors set.
		decodeBinary(custom.encodeBinary());
	}

	/**
	 * Constructor to extract an instance from a byte (bit) array.
	 *
	 * @param binary bit array representation of an instance of this class
	 */
	public MotoPortalDirectionalityConfiguration(LLRPBitList binary)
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
		// Always returns 0, so no bit size is given here. A decoder has to take the size from the
		// parameter header.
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
		// Binary layout is a 32-bit vendor identifier, a 32-bit subtype, the mode, zero or more
		// sources, then an optional mode control parameter. The read order must match
		// encodeBinarySpecific.
		int nextPos = 0;
		boolean decodedType = false;

		// decoding the vendor identifier
		this.vendorIdentifier = new UnsignedInteger(binary.subList(nextPos,
				UnsignedInteger.length()));
		nextPos = nextPos + UnsignedInteger.length();

		// decoding the parameter subtype
		this.parameterSubtype = new UnsignedInteger(binary.subList(nextPos,
				UnsignedInteger.length()));
		nextPos = nextPos + UnsignedInteger.length();

		// mode
		this.mode = new MotoPortalDirectionalityMode(binary.subList(nextPos,
				MotoPortalDirectionalityMode.length()));
		nextPos = nextPos + MotoPortalDirectionalityMode.length();

		// while there are still bits to decode, instantiate sources and add them to the list
		this.motoPortalDirectionalitySourceList = new LinkedList<MotoPortalDirectionalitySource>();
		int length = 0;
		// Every parameter after the mode is read as a source while its subtype (at nextPos+64,
		// after the vendor identifier) is that of a source; the first other one is the mode control
		// parameter. Each LLRP TLV header has 6 reserved bits, a 10-bit type at nextPos+6 and a
		// 16-bit length in bytes at nextPos+16.
		while (nextPos < binary.length())
		{
			new SignedShort(binary.subList(nextPos + 6, 10));
			if (!new UnsignedInteger(binary.subList(nextPos + 64, UnsignedInteger.length()))
					.equals(new UnsignedInteger(MotoPortalDirectionalitySource.PARAMETER_SUBTYPE)))
			{
				break;
			}
			// the length field holds the parameter size in bytes
			length = new UnsignedShort(binary.subList(nextPos + 16, 16))
					.toShort() * 8;
			// A zero length would never move nextPos forward, and a length past the remaining bits
			// would read beyond this parameter. Both stop decoding with IllegalArgumentException.
			if (length <= 0 || length > binary.length() - nextPos)
			{
				throw new IllegalArgumentException(
						"invalid MotoPortalDirectionalitySource length: " + length);
			}
			this.motoPortalDirectionalitySourceList.add(new MotoPortalDirectionalitySource(
					binary.subList(nextPos, length)));
			// The length is in bytes and is converted to bits. A length field of 20 gives 160
			// bits, so nextPos moves 160 bits to the start of the next source.
			nextPos = nextPos + length;
		}
		// decoding the choice type ModeControlParameter
		if (nextPos < binary.length())
		{
			LLRPNumberType type;
			// A set first bit marks an LLRP TV parameter, which has a 7-bit type and no length
			// field. Otherwise it is a TLV with a 10-bit type and a byte length, as in the loop
			// above.
			if (binary.get(nextPos))
			{
				type = new SignedShort(binary.subList(nextPos + 1, 7));
			}
			else
			{
				type = new SignedShort(binary.subList(nextPos + 6, 10));
				length = new UnsignedShort(binary.subList(nextPos + 16,
						UnsignedShort.length())).toShort() * 8;
			}
			if (binary.get(nextPos))
			{
				// A TV parameter carries no length field, so its size comes from the class's
				// length() instead.
				length = MotoPortalDirectionalityAIMControlParameter.length();
			}
			// Only a type equal to Custom.TYPENUM is decoded, and always as
			// MotoPortalDirectionalityAIMControlParameter. Any other type leaves
			// modeControlParameter unset and only logs a warning.
			if (type.equals(Custom.TYPENUM))
			{
				int parameterLength = binary.get(nextPos) ? MotoPortalDirectionalityAIMControlParameter.length().intValue()
						: length;
				this.modeControlParameter = new MotoPortalDirectionalityAIMControlParameter(
						binary.subList(nextPos, parameterLength));
				decodedType = true;
			}
			if(!decodedType) {
				logger.warn("no parameter for modeControlParameter but it is not optional");
			}

		}

	}

	/**
	 * Method to add a MotoPortalDirectionalitySource to the motoPortalDirectionalitySourceList field.
	 *
	 * @param aMotoPortalDirectionalitySource MotoPortalDirectionalitySource
	 */
	public void addToMotoPortalDirectionalitySourceList(MotoPortalDirectionalitySource aMotoPortalDirectionalitySource)
	{
		// The list setter accepts null, so the list is recreated here when needed.
		if (this.motoPortalDirectionalitySourceList == null)
		{
			this.motoPortalDirectionalitySourceList = new LinkedList<MotoPortalDirectionalitySource>();
		}
		this.motoPortalDirectionalitySourceList.add(aMotoPortalDirectionalitySource);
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
		// mode
		Element fieldExist = element.getChild("Mode", element.getNamespace());

		// A missing Mode child leaves mode as it was, which is null on a new instance. encodeXML
		// then throws MissingParameterException.
		if (fieldExist != null)
		{
			this.mode = new MotoPortalDirectionalityMode(fieldExist);
		}

		// motoPortalDirectionalitySourceList
		this.motoPortalDirectionalitySourceList = new LinkedList<MotoPortalDirectionalitySource>();

		// Only children in the element's own namespace are matched, and document order becomes
		// list order.
		for (Object oNext : element.getChildren(
				"MotoPortalDirectionalitySource", element.getNamespace()))
		{
			Element eNext = (Element) oNext;

			this.motoPortalDirectionalitySourceList.add(new MotoPortalDirectionalitySource(
					eNext));
			logger.debug("adding MotoPortalDirectionalitySource to motoPortalDirectionalitySourceList "
					+ "");
		}
		// An empty source list is only logged, and decoding goes on.
		if(this.motoPortalDirectionalitySourceList == null || this.motoPortalDirectionalitySourceList.isEmpty()) {
			logger.info("MotoPortalDirectionalityConfiguration misses non optional parameter of type motoPortalDirectionalitySourceList");
		}
		boolean decodedType = false;

		logger.debug("decoding choice type "
				+ "ModeControlParameter"
				+ " ");
		// MotoPortalDirectionalityAIMControlParameter is the only element recognised for the
		// ModeControlParameter choice.
		fieldExist = element.getChild("MotoPortalDirectionalityAIMControlParameter", element.getNamespace());

		if (fieldExist != null)
		{
			this.modeControlParameter = new MotoPortalDirectionalityAIMControlParameter(fieldExist);
			decodedType = true;
			logger.debug(" modeControlParameter instatiated to MotoPortalDirectionalityAIMControlParameter with" + ""
					+ "");
		}
		if(!decodedType) {
			logger.info("MotoPortalDirectionalityConfiguration misses optional parameter of type modeControlParameterList");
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

		// Fields are appended in the order decodeBinarySpecific reads them. Changing the order
		// breaks decoding of what is written here.
		encodedData.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null)
		{
			logger.warn(" parameterSubtype not set");
		}

		encodedData.append(this.parameterSubtype.encodeBinary());

		if (this.mode == null)
		{
			logger.warn(" mode not set");
		}

		encodedData.append(this.mode.encodeBinary());

		if (this.motoPortalDirectionalitySourceList == null)
		{
			logger.info(" motoPortalDirectionalitySourceList not set");
		}

		// Sources are written back to back with no count, which is why decoding reads them while
		// the subtype is a source's.
		for (MotoPortalDirectionalitySource aMotoPortalDirectionalitySource : this.motoPortalDirectionalitySourceList)
		{
			encodedData.append(aMotoPortalDirectionalitySource.encodeBinary());
		}

		if (this.modeControlParameter == null)
		{
			logger.info(" modeControlParameter not set");
		}
		else
		{

			// The control parameter is written last and only when set, after all sources.
			encodedData.append(this.modeControlParameter.encodeBinary());
		}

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
		// The namespace argument is not used. This element and all its children are written in a
		// fixed namespace with the prefix moto.
		Namespace namespace = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");

		Element element = new Element(elementName, namespace);

		if (this.mode == null)
		{
			logger.warn(" mode not set");
			throw new MissingParameterException(" mode not set");
		}

		element.addContent(this.mode.encodeXML("Mode", namespace));

		if (this.motoPortalDirectionalitySourceList == null)
		{
			logger.info("motoPortalDirectionalitySourceList not set");
		}
		else
		{
			for (MotoPortalDirectionalitySource aMotoPortalDirectionalitySource : this.motoPortalDirectionalitySourceList)
			{
				// The element name is the class name with its package prefix removed, e.g.
				// MotoPortalDirectionalitySource. replaceAll takes the package name as a regular
				// expression, so each dot in it matches any character.
				element.addContent(aMotoPortalDirectionalitySource.encodeXML(aMotoPortalDirectionalitySource.getClass().getName().replaceAll(aMotoPortalDirectionalitySource.getClass().getPackage().getName() + ".", ""), namespace));
			}
		}

		if (this.modeControlParameter == null)
		{
			logger.info("modeControlParameter not set");
		}
		else
		{
			// getSimpleName gives the unqualified class name of the chosen control parameter as
			// the element name.
			element.addContent(this.modeControlParameter.encodeXML(this.modeControlParameter.getClass().getSimpleName(), namespace));
		}
		return element;
	}

	/**
	 * Getter for field mode.
	 *
	 * @return the mode
	 */

	public MotoPortalDirectionalityMode getMode()
	{
		return mode;
	}

	public ModeControlParameter getModeControlParameter()
	{
		return modeControlParameter;
	}

	/**
	 * This returns the held list itself. Changes made through it change what is later encoded.
	 */
	public List<MotoPortalDirectionalitySource> getMotoPortalDirectionalitySourceList()
	{
		return motoPortalDirectionalitySourceList;
	}

	/**
	 * getName method for this class of parameter.
	 *
	 * @return the name
	 */
	@Override
	public String getName()
	{
		return "MotoPortalDirectionalityConfiguration";
	}

	/**
	 * Setter for field mode.
	 *
	 * @param mode the mode to set
	 */

	public void setMode(MotoPortalDirectionalityMode mode)
	{
		this.mode = mode;
	}

	public void setModeControlParameter(ModeControlParameter modeControlParameter)
	{
		this.modeControlParameter =  modeControlParameter;
	}

	public void setMotoPortalDirectionalitySourceList(List<MotoPortalDirectionalitySource> motoPortalDirectionalitySourceList)
	{
		this.motoPortalDirectionalitySourceList = motoPortalDirectionalitySourceList;
	}

}
