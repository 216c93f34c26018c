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
 * Custom parameter holding an optional ZebraTimelapseStart and an optional ZebraDistance. On the
 * wire they follow the vendor identifier and subtype, in that order.
 */
public class ZebraROSpecStartTrigger extends Custom {
	public static final int PARAMETER_SUBTYPE = 802;
	private static final Logger logger = Logger
			.getLogger(ZebraROSpecStartTrigger.class);
	private ZebraTimelapseStart zebraTimelapseStart;
	private ZebraDistance zebraDistance;

	/**
	 * Class constructor
	 */
	public ZebraROSpecStartTrigger() {
		super();
		// The no-arg and XML constructors preset vendor identifier and subtype so encoding works
		// without a binary decode. The binary constructors read both from the bits instead.
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	public ZebraROSpecStartTrigger(Element element)
			throws InvalidLLRPMessageException {
		super();
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		this.decodeXML(element);
	}

	/**
	 * Rebuilds from a generic Custom by round-tripping its binary form. Vendor identifier and
	 * subtype therefore come from that parameter, not from the constants.
	 */
	public ZebraROSpecStartTrigger(Custom parameter) {
		super();
		decodeBinary(parameter.encodeBinary());
	}

	/**
	 * Class constructor decoding the given binary
	 *
	 * @param binary
	 */
	public ZebraROSpecStartTrigger(LLRPBitList binary) {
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
		// Decode order is fixed: u32 vendor identifier, u32 subtype, then up to two nested
		// parameters. Each nested one is tried only while bits remain, so an absent trailing
		// parameter leaves its field null.
		int position = 0;
		int paramEnd = 0;
		this.vendorIdentifier = new UnsignedInteger(binary.subList(position,
				UnsignedInteger.length()));
		position += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(binary.subList(position,
				UnsignedInteger.length()));
		position += UnsignedInteger.length();

		if (position < binary.length()) // if theres something
		{

			LLRPNumberType x;
			// The first bit selects the header form. Set means the short form, with a 7-bit type
			// right after it. Clear means the long form, with a 10-bit type at bit 6 and a 16-bit
			// byte length at bit 16.
			if (binary.get(position) == true) // format 1
				x = new SignedShort(binary.subList(position + 1, 7));

			else // format 0
			{
				x = new SignedShort(binary.subList(position + 6, 10));
				paramEnd = new UnsignedShort(binary.subList(position + 16,
						UnsignedShort.length())).toShort();
				// The length field counts bytes, so times 8 gives bits; a length of 12 becomes 96
				// bits.
				paramEnd *= 8;
			}

			// Only a nested Custom header with the ZebraTimelapseStart subtype (at bit 64, after the
			// vendor identifier) is taken here. Anything else, such as a lone ZebraDistance, leaves
			// zebraTimelapseStart null, is only logged, and is looked at again below.
			if (x.equals(Custom.TYPENUM) && new UnsignedInteger(binary.subList(position + 64,
					UnsignedInteger.length())).equals(new UnsignedInteger(ZebraTimelapseStart.PARAMETER_SUBTYPE))) // check if the parameter type is equal
			{
				int pend = paramEnd;
				if (binary.get(position) == true) // format 1
					pend = ZebraTimelapseStart.length();

				this.zebraTimelapseStart = new ZebraTimelapseStart(
						binary.subList(position, pend));
				// Moves past the first nested parameter so the second check starts at its header.
				// ZebraDistance is last, so nothing advances after it.
				position += pend;
			} else
				logger.info("parameter " + this.zebraTimelapseStart
						+ " not set");
		}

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

			if (x.equals(Custom.TYPENUM)) // check if the parameter type is equal
			{
				int pend = paramEnd;
				if (binary.get(position) == true) // format 1
					pend = ZebraDistance.length();

				this.zebraDistance = new ZebraDistance(binary.subList(position,
						pend));
			} else
				logger.info("parameter " + this.zebraDistance + " not set");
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
		// Children are looked up in the element's own namespace. A missing child is only logged:
		// the field keeps its value (null on a fresh object) and no exception is raised.
		Element subElement;
		subElement = element.getChild("ZebraTimelapseStart",
				element.getNamespace());
		if (subElement != null)// required (!optional)
		{
			this.zebraTimelapseStart = new ZebraTimelapseStart(subElement);
			logger.info("setting parameter zebraTimelapseStart for parameter ZebraROSpecStartTrigger");
		} else
			logger.info("ZebraROSpecStartTrigger misses non optional parameter of type zebraTimelapseStart");
		subElement = element
				.getChild("ZebraDistance", element.getNamespace());
		if (subElement != null)// required (!optional)
		{
			this.zebraDistance = new ZebraDistance(subElement);
			logger.info("setting parameter zebraDistance for parameter ZebraROSpecStartTrigger");
		} else
			logger.info("ZebraROSpecStartTrigger misses non optional parameter of type zebraDistance");

	}

	/**
	 * @return a byte array representation of this Object
	 */
	@Override
	public LLRPBitList encodeBinarySpecific() {
		LLRPBitList b = new LLRPBitList();

		if (this.vendorIdentifier == null)
			logger.warn(" vendorIdentifier not set");
		// A null vendorIdentifier is only warned about; the next call then throws a
		// NullPointerException.
		b.append(this.vendorIdentifier.encodeBinary());

		if (this.parameterSubtype == null)
			logger.warn(" parameterSubtype not set");
		b.append(this.parameterSubtype.encodeBinary());

		// Unset nested parameters are left out, so the output holds only what was set, start
		// before distance.
		if (this.zebraTimelapseStart != null) // optional
		{
			logger.info(" zebraTimelapseStart not set");
			b.append(this.zebraTimelapseStart.encodeBinary());
		}

		if (this.zebraDistance != null) // optional
		{
			logger.info(" zebraDistance not set");
			b.append(this.zebraDistance.encodeBinary());
		}

		return b;
	}

	/**
	 * @return an XML representation of this Object
	 */
	@Override
	public Content encodeXML(String name, Namespace namespace) {
		// Output always uses this fixed prefixed namespace, and the namespace argument is not
		// used. Children are named by class simple name, which matches the names decodeXML looks
		// up.
		Namespace ns = Namespace.getNamespace("moto",
				"http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element root = new Element(name, ns);
		Content elem;
		if (this.zebraTimelapseStart == null) // optional
		{
			logger.info("zebraTimelapseStart not set");
		} else {
			elem = this.zebraTimelapseStart.encodeXML(this.zebraTimelapseStart
					.getClass().getSimpleName(), ns);
			root.addContent(elem);
		}

		if (this.zebraDistance == null) // optional
		{
			logger.info("zebraDistance not set");
		} else {
			elem = this.zebraDistance.encodeXML(this.zebraDistance.getClass()
					.getSimpleName(), ns);
			root.addContent(elem);
		}

		return root;
	}

	@Override
	public String getName() {
		return "ZebraROSpecStartTrigger";
	}

	public ZebraDistance getZebraDistance() {
		return zebraDistance;
	}

	public ZebraTimelapseStart getZebraTimelapseStart() {
		return zebraTimelapseStart;
	}

	/**
	 * @param zebraDistance
	 *            the ZebraDistance to set
	 */
	public void setZebraDistance(ZebraDistance zebraDistance) {
		this.zebraDistance = zebraDistance;
	}

	/**
	 * @param zebraTimelapseStart
	 *            the zebraTimelapseStart to set
	 */
	public void setZebraTimelapseStart(ZebraTimelapseStart zebraTimelapseStart) {
		this.zebraTimelapseStart = zebraTimelapseStart;
	}
}
