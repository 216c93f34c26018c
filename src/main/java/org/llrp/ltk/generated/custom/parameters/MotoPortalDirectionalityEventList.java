package org.llrp.ltk.generated.custom.parameters;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Class representing parameter: MotoPortalDirectionalityEventList
 *
 */
public class MotoPortalDirectionalityEventList extends Custom
{

	/** Constant PARAMETER_SUBTYPE (int) == 274 */
	public static final int PARAMETER_SUBTYPE = 274;

	private static final Logger logger = Logger.getLogger(MotoPortalDirectionalityEventList.class);
	private List<MotoPortalDirectionalityEventEntry> motoPortalDirectionalityEventEntryList = new LinkedList<MotoPortalDirectionalityEventEntry>();

	/** Constructor to create an empty instance. */
	public MotoPortalDirectionalityEventList()
	{
		// Subtype 274 matches PARAMETER_SUBTYPE, and both header values are preset for encoding.
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(274);
	}

	/**
	 * Constructor to extract an instance from a XML/JDOM element.
	 *
	 * @param element JDOM element containing XML representation of an
	 *                  instance of this class
	 * @throws InvalidLLRPMessageException invalid llrp message exception
	 */
	public MotoPortalDirectionalityEventList(Element element)
		throws InvalidLLRPMessageException
	{
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(274);
		decodeXML(element);
	}

	/**
	 * This re-encodes the generic Custom and decodes the result. The header values come from that
	 * encoding, not from the fixed values the other constructors set.
	 */
	public MotoPortalDirectionalityEventList(Custom custom)
	{
		decodeBinary(custom.encodeBinary());
	}

	/**
	 * Constructor to extract an instance from a byte (bit) array.
	 *
	 * @param binary bit array representation of an instance of this class
	 */
	public MotoPortalDirectionalityEventList(LLRPBitList binary)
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
		// Layout: a 32-bit vendor identifier, a 32-bit subtype, then zero or more entries. No
		// trailing fields follow the entries.
		int nextPos = 0;

		// decoding the vendor identifier
		this.vendorIdentifier = new UnsignedInteger(binary.subList(nextPos,
				UnsignedInteger.length()));
		nextPos = nextPos + UnsignedInteger.length();

		// decoding the parameter subtype
		this.parameterSubtype = new UnsignedInteger(binary.subList(nextPos,
				UnsignedInteger.length()));
		nextPos = nextPos + UnsignedInteger.length();

		// while there are still bits to decode, instantiate entries and add them to the list
		this.motoPortalDirectionalityEventEntryList = new LinkedList<MotoPortalDirectionalityEventEntry>();
		// Everything after the header is read as a sequence of entries until the bits run out.
		// Each LLRP TLV header has 6 reserved bits, a 10-bit type at nextPos+6 and a 16-bit length
		// in bytes at nextPos+16.
		while (nextPos < binary.length())
		{
			new SignedShort(binary.subList(nextPos + 6, 10));
			// the length field holds the parameter size in bytes
			int length = new UnsignedShort(binary.subList(nextPos + 16, 16))
					.toShort() * 8;
			// A zero length would never move nextPos forward, and a length past the remaining bits
			// would read beyond this parameter. Both stop decoding with IllegalArgumentException.
			if (length <= 0 || length > binary.length() - nextPos)
			{
				throw new IllegalArgumentException(
						"invalid MotoPortalDirectionalityEventEntry length: " + length);
			}
			this.motoPortalDirectionalityEventEntryList.add(new MotoPortalDirectionalityEventEntry(
					binary.subList(nextPos, length)));
			// The length is converted from bytes to bits. A length field of 19 gives 152 bits, so
			// the next entry starts 152 bits further on.
			nextPos = nextPos + length;
		}

	}

	/**
	 * Method to add a MotoPortalDirectionalityEventEntry to the motoPortalDirectionalityEventEntryList field.
	 *
	 * @param aMotoPortalDirectionalityEventEntry MotoPortalDirectionalityEventEntry
	 */
	public void addToMotoPortalDirectionalityEventEntryList(MotoPortalDirectionalityEventEntry aMotoPortalDirectionalityEventEntry)
	{
		// The list setter accepts null, so the list is recreated here when needed.
		if (this.motoPortalDirectionalityEventEntryList == null)
		{
			this.motoPortalDirectionalityEventEntryList = new LinkedList<MotoPortalDirectionalityEventEntry>();
		}
		this.motoPortalDirectionalityEventEntryList.add(aMotoPortalDirectionalityEventEntry);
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
		// motoPortalDirectionalityEventEntryList
		this.motoPortalDirectionalityEventEntryList = new LinkedList<MotoPortalDirectionalityEventEntry>();

		// Only children in the element's own namespace are matched, and document order becomes
		// list order.
		for (Object oNext : element.getChildren(
				"MotoPortalDirectionalityEventEntry", element.getNamespace()))
		{
			Element eNext = (Element) oNext;

			this.motoPortalDirectionalityEventEntryList.add(new MotoPortalDirectionalityEventEntry(
					eNext));
			logger.debug("adding MotoPortalDirectionalityEventEntry to motoPortalDirectionalityEventEntryList "
					+ "");
		}
		// An empty entry list is only logged, and decoding still succeeds.
		if(this.motoPortalDirectionalityEventEntryList == null || this.motoPortalDirectionalityEventEntryList.isEmpty()) {
			logger.info("MotoPortalDirectionalityEventList misses non optional parameter of type motoPortalDirectionalityEventEntryList");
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

		encodedData.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null)
		{
			logger.warn(" parameterSubtype not set");
		}

		encodedData.append(this.parameterSubtype.encodeBinary());

		if (this.motoPortalDirectionalityEventEntryList == null)
		{
			logger.info(" motoPortalDirectionalityEventEntryList not set");
		}

		// Entries are written back to back with no count, so the decoder can only find them by
		// reading until the end of the bits. The order is kept as in the list.
		for (MotoPortalDirectionalityEventEntry aMotoPortalDirectionalityEventEntry : this.motoPortalDirectionalityEventEntryList)
		{
			encodedData.append(aMotoPortalDirectionalityEventEntry.encodeBinary());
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
		// The namespace argument is not used. The list and its entries always get a fixed
		// namespace with the prefix moto.
		Namespace namespace = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");

		Element element = new Element(elementName, namespace);

		if (this.motoPortalDirectionalityEventEntryList == null)
		{
			logger.info("motoPortalDirectionalityEventEntryList not set");
		}
		else
		{
			for (MotoPortalDirectionalityEventEntry aMotoPortalDirectionalityEventEntry : this.motoPortalDirectionalityEventEntryList)
			{
				// The element name is the class name with its package prefix removed, e.g.
				// MotoPortalDirectionalityEventEntry. replaceAll takes the package name as a
				// regular expression, so each dot matches any character.
				element.addContent(aMotoPortalDirectionalityEventEntry.encodeXML(aMotoPortalDirectionalityEventEntry.getClass().getName().replaceAll(aMotoPortalDirectionalityEventEntry.getClass().getPackage().getName() + ".", ""), namespace));
			}
		}

		return element;
	}

	/**
	 * Getter for field motoPortalDirectionalityEventEntryList.
	 *
	 * @return the motoPortalDirectionalityEventEntryList
	 */

	public List<MotoPortalDirectionalityEventEntry> getMotoPortalDirectionalityEventEntryList()
	{
		// This returns the held list itself. Changes made through it change what is later encoded.
		return motoPortalDirectionalityEventEntryList;
	}

	/**
	 * getName method for this class of parameter.
	 *
	 * @return the name
	 */
	@Override
	public String getName()
	{
		return "MotoPortalDirectionalityEventList";
	}

	/**
	 * Setter for field motoPortalDirectionalityEventEntryList.
	 *
	 * @param motoPortalDirectionalityEventEntryList the motoPortalDirectionalityEventEntryList to set
	 */

	public void setMotoPortalDirectionalityEventEntryList(List<MotoPortalDirectionalityEventEntry> motoPortalDirectionalityEventEntryList)
	{
		this.motoPortalDirectionalityEventEntryList = motoPortalDirectionalityEventEntryList;
	}

}
