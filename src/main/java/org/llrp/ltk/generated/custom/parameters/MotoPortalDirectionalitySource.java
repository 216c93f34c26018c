/*
 * Represents a custom LLRP parameter that holds a 16-bit source ID and a list of
 * MotoPortalDirectionalityAntenna sub-parameters, and converts it between an LLRP bit buffer and a
 * JDOM XML element. Binary decoding reads the vendor identifier, the subtype and the source ID in
 * a fixed order, then cuts the remaining bits into antenna sub-parameters using the length
 * embedded in each one. Binary encoding appends the same fields in the same order, so the two
 * methods must stay in step. XML decoding reads a SourceID child and requires at least one antenna
 * child. XML encoding writes everything under a fixed "moto" namespace.
 */
package org.llrp.ltk.generated.custom.parameters;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoPortalDirectionalitySource extends Custom {

	/*
	 * all sub parameters here
	 */
	protected UnsignedShort sourceID;
	/**
	 * Starts as an empty list so that the add method works on a new instance; both
	 * decodeBinarySpecific and decodeXML replace it with a fresh list.
	 */
	private List<MotoPortalDirectionalityAntenna> motoPortalDirectionalityAntennaList = new LinkedList<MotoPortalDirectionalityAntenna>();

	private static final Logger logger = Logger
			.getLogger(MotoPortalDirectionalitySource.class);

	/**
	 * Stored into parameterSubtype by the empty and XML constructors; the binary constructors take
	 * the subtype from the decoded bits instead.
	 */
	public static final int PARAMETER_SUBTYPE = 272;

	/**
	 * empty constructor, initialize encoding.
	 */
	public MotoPortalDirectionalitySource() {
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	/**
	 * constructs this parameter from xml document
	 * 
	 * @param element
	 *            xml element to be parsed
	 * @throws InvalidLLRPMessageException
	 *             in case of missing/wrong values in xml tree
	 */
	public MotoPortalDirectionalitySource(Element element)
			throws InvalidLLRPMessageException {
		vendorIdentifier = new UnsignedInteger(161);
		parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		this.decodeXML(element);
	}

	/**
	 * constructs an instance based on a custom parameter, reusing the internal
	 * bit representation.
	 */
	public MotoPortalDirectionalitySource(Custom custom) {
		// The fields come from re-encoding the given parameter, so vendorIdentifier and
		// parameterSubtype take whatever values those bits carry rather than the fixed ones.
		decodeBinary(custom.encodeBinary());
	}

	/**
	 * construct me from a bit buffer.
	 * 
	 * @param binary
	 *            bit buffer to start decoding
	 */
	public MotoPortalDirectionalitySource(LLRPBitList binary) {
		decodeBinary(binary);
	}

	/**
	 * decode binary
	 */
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		// Offsets count bits from the start of the given list: vendor identifier at 0, subtype at
		// UnsignedInteger.length(), source ID right after it.
		int offset = 0;
		int subParameterLength;
		int subParameterEndPos;
		vendorIdentifier = new UnsignedInteger(binary.subList(offset, (UnsignedInteger
				.length())));
		offset = offset + UnsignedInteger.length();
		parameterSubtype = new UnsignedInteger(binary.subList(offset, (UnsignedInteger
				.length())));
		offset = offset + UnsignedInteger.length();



		sourceID = new UnsignedShort(binary.subList(offset, (UnsignedShort
				.length())));
		offset = offset + UnsignedShort.length();



		motoPortalDirectionalityAntennaList = new LinkedList<MotoPortalDirectionalityAntenna>();

		// Every bit after the source ID is treated as a sequence of antenna sub-parameters, each
		// starting with a header whose length field sits 16 bits in.
		while (offset < binary.length()) {
			// the sub parameter type is read but not used
			new SignedShort(binary.subList(offset + 6, 10));

			// The 16-bit length counts bytes, so it is multiplied by 8; for example, a field value
			// of 12 gives 96 bits. A zero length would never advance offset, and a length past the
			// remaining bits would overrun the buffer, so both cases are rejected.
			subParameterLength = (new UnsignedShort(binary.subList(offset + 16, 16))).toShort()*8;
			if (subParameterLength <= 0 || subParameterLength > binary.length() - offset) {
				logger.warn("MotoPortalDirectionalityAntenna has invalid length " + subParameterLength);
				throw new IllegalArgumentException("MotoPortalDirectionalityAntenna has invalid length " + subParameterLength);
			}
			subParameterEndPos = offset+ subParameterLength;
			// subList takes a start and a length, so this passes the sub-parameter's full bit
			// slice, header included.
			MotoPortalDirectionalityAntenna newSubPar = new MotoPortalDirectionalityAntenna(binary.subList(offset,subParameterLength));
			motoPortalDirectionalityAntennaList.add(newSubPar);
			offset = subParameterEndPos;
		}


	}

	/**
	 * @param motoPortalDirectionalityAntenna
	 *            motoPortalDirectionalityAntennaList to add
	 */
	public void addToMotoPortalDirectionalityAntennaList(
			MotoPortalDirectionalityAntenna motoPortalDirectionalityAntenna) {
		// The setter can store null, so the list is recreated here before appending.
		if (motoPortalDirectionalityAntennaList == null)
			motoPortalDirectionalityAntennaList = new LinkedList<MotoPortalDirectionalityAntenna>();
		this.motoPortalDirectionalityAntennaList
				.add(motoPortalDirectionalityAntenna);
	}

	/**
	 * @param element
	 *            xml element to be parsed
	 */
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {


		Element sourceID = element.getChild("SourceID", element.getNamespace());
			if (sourceID != null){
				this.sourceID = new UnsignedShort(sourceID);
			}
		// Any antennas already held are discarded, so decoding replaces the list instead of adding
		// to it.
		this.motoPortalDirectionalityAntennaList = new LinkedList<MotoPortalDirectionalityAntenna>();
		@SuppressWarnings("unchecked")
		List<Element> motoPortalDirectionalityAntennas = element.getChildren(
				"MotoPortalDirectionalityAntenna", element.getNamespace());
		// An absent SourceID is tolerated above, but a missing antenna list stops decoding with
		// MissingParameterException.
		if (motoPortalDirectionalityAntennas == null
				|| motoPortalDirectionalityAntennas.isEmpty()) {
			logger.warn("MotoPortalDirectionalitySource misses non optional parameter of type motoPortalDirectionalityAntennaList");
			throw new MissingParameterException(
					"MotoPortalDirectionalitySource misses non optional parameter of type motoPortalDirectionalityAntennaList");
		}
		for (Element e : motoPortalDirectionalityAntennas) {
			MotoPortalDirectionalityAntenna motoPortalDirectionalityAntenna = new MotoPortalDirectionalityAntenna(
					e);

			this.motoPortalDirectionalityAntennaList
					.add(motoPortalDirectionalityAntenna);
			logger.debug("adding MotoPortalDirectionalityAntenna to motoPortalDirectionalityAntennaList ");
		}


	}

	/**
	 * Field order here must mirror decodeBinarySpecific: vendor identifier, subtype, source ID,
	 * then each antenna in list order.
	 */
	@Override
	public LLRPBitList encodeBinarySpecific() {
			LLRPBitList result = new LLRPBitList();
		// first the non optional fields
		if (vendorIdentifier == null)
			logger.warn(" vendorIdentifier not set");
		result.append(vendorIdentifier.encodeBinary());
		if (parameterSubtype == null)
			logger.warn(" parameterSubtype not set");
		result.append(parameterSubtype.encodeBinary());

		if (sourceID == null) {
			logger.warn(" sourceID not set");

		}
		result.append(sourceID.encodeBinary());
		if (motoPortalDirectionalityAntennaList == null) {
			logger.info(" motoPortalDirectionalityAntennaList not set");

		}
		for (MotoPortalDirectionalityAntenna temp : this.motoPortalDirectionalityAntennaList) {
			result.append(temp.encodeBinary());
		}


		return result;

	}

	/**
	 * one can specify an arbitrary element name and the method will return the
	 * element with that tag name.
	 * 
	 * @param elementName
	 *            the name of this element
	 * @return Element to be added to a parent object.
	 * @throws MissingParameterException
	 */
	@Override
	public Content encodeXML(String elementName, Namespace encodingNamespace) {
		// The root and every child are created in this fixed namespace; the encodingNamespace
		// argument is not used for them.
		Namespace namespace = Namespace.getNamespace("moto","http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element root = new Element(elementName, namespace);
		if (sourceID == null) {
			logger.warn(" sourceID not set");
			throw new MissingParameterException(" sourceID not set");
		}
		root.addContent(sourceID.encodeXML("SourceID", namespace));

		if (motoPortalDirectionalityAntennaList == null) {
			logger.warn(" motoPortalDirectionalityAntennaList not set");
			throw new MissingParameterException("  motoPortalDirectionalityAntennaList not set");
		}
		for (MotoPortalDirectionalityAntenna temp : this.motoPortalDirectionalityAntennaList) {
				// The element name is the antenna's class name with its package prefix removed,
				// for example "MotoPortalDirectionalityAntenna".
				root.addContent(temp.encodeXML(temp.getClass().getName().replaceAll(temp.getClass().getPackage().getName()+".", ""), namespace));

		}


		return root;
	}

	/**
	 * @return the motoPortalDirectionalityAntennaList
	 */
	public List<MotoPortalDirectionalityAntenna> getMotoPortalDirectionalityAntennaList() {
		// Returns the internal list itself, so changes the caller makes show up in later encoding.
		return motoPortalDirectionalityAntennaList;
	}

	@Override
	public String getName() {
		return "MotoPortalDirectionalitySource";
	}

	public static Integer length() {
		return 0;
	}

	/**
	 * @return the sourceID
	 */
	public UnsignedShort getSourceID() {
		return sourceID;
	}


	/**
	 * @param motoPortalDirectionalityAntennaList
	 *            the motoPortalDirectionalityAntennaList to set
	 */
	public void setMotoPortalDirectionalityAntennaList(List<MotoPortalDirectionalityAntenna> motoPortalDirectionalityAntennaList) {
		// Keeps the given reference; passing null makes encodeXML throw MissingParameterException.
		this.motoPortalDirectionalityAntennaList = motoPortalDirectionalityAntennaList;

	}


	/**
	 * @param sourceID
	 *            the sourceID to set
	 */
	public void setSourceID(UnsignedShort sourceID) {
		this.sourceID = sourceID;

	}


}
