/*
 * Holds a vendor-specific Custom parameter with subtype 801 that can carry one
 * ZebraROSpecStartTrigger followed by one ZebraROSpecStopTrigger, and converts it to and from LLRP
 * binary and XML. Binary decoding reads the vendor identifier and subtype, then tries the two
 * nested parameters in order. It moves a bit position past the start trigger so the stop trigger
 * is read from where the start trigger ends. Binary encoding writes the same fields in the same
 * order, start before stop. XML goes through child elements named after each nested class.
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

public class ZebraROTriggerSpec extends Custom {
	public static final int PARAMETER_SUBTYPE = 801;
	private static final Logger logger = Logger
			.getLogger(ZebraROTriggerSpec.class);
	/**
	 * Null unless set by a setter, decodeXML or binary decoding; the encoders leave out whichever
	 * trigger is null.
	 */
	private ZebraROSpecStartTrigger zebraROSpecStartTrigger;
	private ZebraROSpecStopTrigger zebraROSpecStopTrigger;

	/**
	 * Class constructor
	 */
	public ZebraROTriggerSpec() {
		super();
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	public ZebraROTriggerSpec(Element element)
			throws InvalidLLRPMessageException {
		super();
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		this.decodeXML(element);
	}

	/**
	 * Converts a generic Custom parameter by encoding it and decoding the bits again, so the
	 * vendor identifier and subtype come from the input instead of the preset defaults.
	 */
	public ZebraROTriggerSpec(Custom parameter) {
		super();
		decodeBinary(parameter.encodeBinary());
	}

	/**
	 * Class constructor decoding the given binary
	 *
	 * @param binary
	 */
	public ZebraROTriggerSpec(LLRPBitList binary) {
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

		// Nothing follows the subtype when both triggers are absent; both fields then stay null.
		if (position < binary.length()) // if theres something
		{

			LLRPNumberType x;
			// A set first bit means a TV header with a 7-bit type; a clear bit means a TLV header
			// with a 10-bit type at offset 6 and a 16-bit byte length at offset 16.
			if (binary.get(position) == true) // format 1
				x = new SignedShort(binary.subList(position + 1, 7));

			else // format 0
			{
				x = new SignedShort(binary.subList(position + 6, 10));
				paramEnd = new UnsignedShort(binary.subList(position + 16,
						UnsignedShort.length())).toShort();
				// Converts the byte length to bits for subList and for advancing position; a
				// length field of 24 gives 192 bits.
				paramEnd *= 8;
			}

			// Only a nested Custom header with the start trigger's subtype (at bit 64, after the
			// vendor identifier) is decoded; otherwise, as for a lone stop trigger, the field stays
			// null and the mismatch is only logged.
			if (x.equals(Custom.TYPENUM) && new UnsignedInteger(binary.subList(position + 64,
					UnsignedInteger.length())).equals(new UnsignedInteger(ZebraROSpecStartTrigger.PARAMETER_SUBTYPE))) // check if the parameter type is equal
			{
				int pend = paramEnd;
				if (binary.get(position) == true) // format 1
					pend = ZebraROSpecStartTrigger.length();

				this.zebraROSpecStartTrigger = new ZebraROSpecStartTrigger(
						binary.subList(position, pend));
				// Moving past the whole start trigger puts position on the next header; e.g. a
				// 24-byte start trigger moves position from 64 to 256, where the stop trigger's
				// header is read.
				position += pend;
			} else
				logger.info("parameter " + this.zebraROSpecStartTrigger
						+ " not set");
		}

		// Reached whether or not a start trigger was found; if none was, position is still 64, so
		// a lone stop trigger is read from the first nested header.
		if (position < binary.length()) // if theres something
		{

			LLRPNumberType x;
			if (binary.get(position) == true) // format 1
				x = new SignedShort(binary.subList(position + 1, 7));

			else // format 0
			{
				x = new SignedShort(binary.subList(position + 6, 10));
				paramEnd = new UnsignedShort(binary.subList(position + 16,
						UnsignedShort.length())).toShort();
				paramEnd *= 8;
			}

			// Only the type is compared here, so any nested Custom parameter in this slot becomes
			// a ZebraROSpecStopTrigger; position is not advanced after it and later bits are not
			// read.
			if (x.equals(Custom.TYPENUM)) // check if the parameter type is equal
			{
				int pend = paramEnd;
				if (binary.get(position) == true) // format 1
					pend = ZebraROSpecStopTrigger.length();

				this.zebraROSpecStopTrigger = new ZebraROSpecStopTrigger(binary
						.subList(position, pend));
			} else
				logger.info("parameter " + this.zebraROSpecStopTrigger
						+ " not set");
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
		subElement = element.getChild("ZebraROSpecStartTrigger",
				element.getNamespace());
		// A missing child, start or stop, is only logged; no exception is thrown and the field
		// keeps its earlier value.
		if (subElement != null)// required (!optional)
		{
			this.zebraROSpecStartTrigger = new ZebraROSpecStartTrigger(
					subElement);
			logger.info("setting parameter zebraROSpecStartTrigger for parameter ZebraROTriggerSpec");
		} else
			logger.info("ZebraROTriggerSpec misses non optional parameter of type zebraROSpecStartTrigger");
		subElement = element.getChild("ZebraROSpecStopTrigger",
				element.getNamespace());
		if (subElement != null)// required (!optional)
		{
			this.zebraROSpecStopTrigger = new ZebraROSpecStopTrigger(subElement);
			logger.info("setting parameter zebraROSpecStopTrigger for parameter ZebraROTriggerSpec");
		} else
			logger.info("ZebraROTriggerSpec misses non optional parameter of type zebraROSpecStopTrigger");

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

		// Start is written before stop because decodeBinarySpecific tries the start trigger first
		// and only then the stop trigger at the advanced position.
		if (this.zebraROSpecStartTrigger != null) // optional
		{
			logger.info(" zebraROSpecStartTrigger not set");
			b.append(this.zebraROSpecStartTrigger.encodeBinary());
		}

		if (this.zebraROSpecStopTrigger != null) // optional
		{
			logger.info(" zebraROSpecStopTrigger not set");
			b.append(this.zebraROSpecStopTrigger.encodeBinary());
		}

		return b;
	}

	/**
	 * @return an XML representation of this Object
	 */
	@Override
	public Content encodeXML(String name, Namespace namespace) {
		// The namespace argument is not used; root and children use this fixed namespace, and each
		// child is named by its class's simple name, which is the name decodeXML looks up.
		Namespace ns = Namespace.getNamespace("moto",
				"http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element root = new Element(name, ns);
		Content elem;
		// Children are added start first, then stop, and a null trigger is only logged and left
		// out.
		if (this.zebraROSpecStartTrigger == null) // optional
		{
			logger.info("zebraROSpecStartTrigger not set");
		} else {
			elem = this.zebraROSpecStartTrigger
					.encodeXML(this.zebraROSpecStartTrigger.getClass()
							.getSimpleName(), ns);
			root.addContent(elem);
		}

		if (this.zebraROSpecStopTrigger == null) // optional
		{
			logger.info("zebraROSpecStopTrigger not set");
		} else {
			elem = this.zebraROSpecStopTrigger
					.encodeXML(this.zebraROSpecStopTrigger.getClass()
							.getSimpleName(), ns);
			root.addContent(elem);
		}

		return root;
	}

	@Override
	public String getName() {
		return "ZebraROTriggerSpec";
	}

	public ZebraROSpecStartTrigger getZebraROSpecStartTrigger() {
		return zebraROSpecStartTrigger;
	}

	public ZebraROSpecStopTrigger getZebraROSpecStopTrigger() {
		return zebraROSpecStopTrigger;
	}

	/**
	 * @param zebraROSpecStartTrigger
	 *            the zebraROSpecStartTrigger to set
	 */
	public void setZebraROSpecStartTrigger(
			ZebraROSpecStartTrigger zebraROSpecStartTrigger) {
		this.zebraROSpecStartTrigger = zebraROSpecStartTrigger;
	}

	/**
	 * @param zebraROSpecStopTrigger
	 *            the zebraROSpecStopTrigger to set
	 */
	public void setZebraROSpecStopTrigger(
			ZebraROSpecStopTrigger zebraROSpecStopTrigger) {
		this.zebraROSpecStopTrigger = zebraROSpecStopTrigger;
	}
}
