/*
 * Holds a vendor-specific Custom parameter with subtype 805 that wraps at most one nested
 * ZebraTimelapseStop, and converts it to and from LLRP binary and XML. Binary decoding reads the
 * vendor identifier and subtype, then reads the next parameter header to decide whether a nested
 * Custom parameter follows and how many bits it spans. Binary encoding writes the same fields in
 * the same order. XML decoding and encoding go through one child element named after the nested
 * class.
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

public class ZebraROSpecStopTrigger extends Custom {
	public static final int PARAMETER_SUBTYPE = 805;
	private static final Logger logger = Logger
			.getLogger(ZebraROSpecStopTrigger.class);
	/**
	 * Null until a setter, decodeXML or binary decoding fills it; both encoders leave it out when
	 * null.
	 */
	private ZebraTimelapseStop zebraTimelapseStop;

	/**
	 * Class constructor
	 */
	public ZebraROSpecStopTrigger() {
		super();
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	public ZebraROSpecStopTrigger(Element element)
			throws InvalidLLRPMessageException {
		super();
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		this.decodeXML(element);
	}

	/**
	 * Converts a generic Custom parameter by encoding it to bits and decoding them again, so the
	 * vendor identifier and subtype come from the input rather than from the defaults the other
	 * constructors set.
	 */
	public ZebraROSpecStopTrigger(Custom parameter) {
		super();
		decodeBinary(parameter.encodeBinary());
	}

	/**
	 * Class constructor decoding the given binary
	 *
	 * @param binary
	 */
	public ZebraROSpecStopTrigger(LLRPBitList binary) {
		this.decodeBinary(binary);
	}

	public static Integer length() {
		return 0;
	}

	/**
	 * energize this object from a byte array
	 *
	 * @param binary
	 *            byte array containing values
	 */
	@Override
	protected void decodeBinarySpecific(LLRPBitList binary) {
		int position = 0;
		int paramEnd = 0;
		this.vendorIdentifier = new UnsignedInteger(binary.subList(position,
				UnsignedInteger.length()));
		position += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(binary.subList(position,
				UnsignedInteger.length()));
		position += UnsignedInteger.length();

		// Bit 64 onward is the nested parameter; input that ends right after the subtype leaves
		// zebraTimelapseStop null.
		if (position < binary.length()) // if theres something
		{

			LLRPNumberType x;
			// The first bit picks the header layout: set means a TV header with a 7-bit type,
			// clear means a TLV header with a 10-bit type at offset 6 and a 16-bit byte length at
			// offset 16.
			if (binary.get(position) == true) // format 1
				x = new SignedShort(binary.subList(position + 1, 7));

			else // format 0
			{
				x = new SignedShort(binary.subList(position + 6, 10));
				paramEnd = new UnsignedShort(binary.subList(position + 16,
						UnsignedShort.length())).toShort();
				// The header length counts bytes, so it is multiplied by 8 to get the bit count
				// subList needs, e.g. a length field of 20 gives 160 bits.
				paramEnd *= 8;
			}

			// Only the type number is compared, not the nested subtype, so any nested Custom
			// parameter here is handed to ZebraTimelapseStop; position is not advanced afterwards,
			// so bits after this one parameter are not read.
			if (x.equals(Custom.TYPENUM)) // check if the parameter type is equal
			{
				int pend = paramEnd;
				if (binary.get(position) == true) // format 1
					pend = ZebraTimelapseStop.length();

				this.zebraTimelapseStop = new ZebraTimelapseStop(binary
						.subList(position, pend));
			} else
				logger.info("parameter " + this.zebraTimelapseStop + " not set");
		}

	}

	/**
	 * energize this object from a XML element
	 *
	 * @param element
	 *            containing values
	 */
	@Override
	public void decodeXML(Element element) throws InvalidLLRPMessageException {
		Element subElement;
		subElement = element.getChild("ZebraTimelapseStop",
				element.getNamespace());
		// A missing child is only logged; no exception is thrown and the field keeps its earlier
		// value.
		if (subElement != null)// required (!optional)
		{
			this.zebraTimelapseStop = new ZebraTimelapseStop(subElement);
			logger.info("setting parameter zebraTimelapseStop for parameter ZebraROSpecStopTrigger");
		} else
			logger.info("ZebraROSpecStopTrigger misses non optional parameter of type zebraTimelapseStop");

	}

	/**
	 * @return a byte array representation of this Object
	 */
	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList b = new LLRPBitList();

		if (this.vendorIdentifier == null)
			logger.warn(" vendorIdentifier not set");
		b.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null)
			logger.warn(" parameterSubtype not set");
		b.append(this.parameterSubtype.encodeBinary());

		// The nested parameter's full encoding, header included, follows the subtype, which is
		// where decodeBinarySpecific looks for it.
		if (this.zebraTimelapseStop != null) // optional
		{
			logger.info(" zebraTimelapseStop not set");
			b.append(this.zebraTimelapseStop.encodeBinary());
		}

		return b;
	}

	/**
	 * @return an XML representation of this Object
	 */
	@Override
	public Content encodeXML(String name, Namespace namespace) {
		// The namespace argument is not used; the root and its child use this fixed namespace, and
		// the child is named by the nested object's simple class name, the same name decodeXML
		// looks up.
		Namespace ns = Namespace.getNamespace("moto",
				"http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element root = new Element(name, ns);
		Content elem;
		if (this.zebraTimelapseStop == null) // optional
		{
			logger.info("zebraTimelapseStop not set");
		} else {
			elem = this.zebraTimelapseStop.encodeXML(this.zebraTimelapseStop
					.getClass().getSimpleName(), ns);
			root.addContent(elem);
		}

		return root;
	}

	@Override
	public String getName() {
		return "ZebraROSpecStopTrigger";
	}

	public ZebraTimelapseStop getZebraTimelapseStop() {
		return zebraTimelapseStop;
	}

	/**
	 * @param zebraTimelapseStop
	 *            the zebraTimelapseStop to set
	 */
	public void setZebraTimelapseStop(ZebraTimelapseStop zebraTimelapseStop) {
		this.zebraTimelapseStop = zebraTimelapseStop;
	}
}
