/*
 * Holds a vendor-specific Custom parameter with subtype 803 carrying a time-of-day string and a
 * period, and converts it to and from LLRP binary and XML. Binary encoding writes the vendor
 * identifier, the subtype, the length-prefixed string and then the period, and
 * decodeBinarySpecific reads them back in that order. XML decoding skips missing children without
 * error. XML encoding throws MissingParameterException if either value is missing, so an object
 * decoded from incomplete XML cannot be written back as XML.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class ZebraTimelapseStart extends Custom {
	public static final int PARAMETER_SUBTYPE = 803;
	private static final Logger logger = Logger
			.getLogger(ZebraTimelapseStart.class);
	/**
	 * Null after the no-argument constructor and after XML decoding without a TimeOfDay child;
	 * encodeXML throws while it is null.
	 */
	protected UTF8String_UTF_8 timeOfDay;
	protected UnsignedInteger period;

	/**
	 * Class constructor
	 */
	public ZebraTimelapseStart() {
		super();
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
	}

	public ZebraTimelapseStart(Element element)
			throws InvalidLLRPMessageException {
		super();
		this.vendorIdentifier = new UnsignedInteger(161);
		this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
		this.decodeXML(element);
	}

	public ZebraTimelapseStart(Custom parameter) {
		super();
		decodeBinary(parameter.encodeBinary());
	}

	/**
	 * Class constructor decoding the given binary
	 *
	 * @param binary
	 */
	public ZebraTimelapseStart(LLRPBitList binary) {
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

		this.vendorIdentifier = new UnsignedInteger(binary.subList(position,
				UnsignedInteger.length()));
		position += UnsignedInteger.length();

		this.parameterSubtype = new UnsignedInteger(binary.subList(position,
				UnsignedInteger.length()));
		position += UnsignedInteger.length();

		// the string length prefix is part of the decoded string
		UnsignedShort optUTF = new UnsignedShort(binary.subList(position,
				UnsignedShort.length()));
		// Size in bits of the whole string field, count prefix included; if
		// UTF8String_UTF_8.length() is 8, a count of 5 gives 5 * 8 + 16 = 56 bits.
		int optlength = UTF8String_UTF_8.length() * optUTF.toShort()
				+ UnsignedShort.length();

		this.timeOfDay = new UTF8String_UTF_8(binary.subList(position,
				optlength));
		position += optlength;

		// Skips pad bits so the period starts on a byte boundary; a 60-bit string field would skip
		// 4 bits, while a 56-bit one skips none.
		int modulo = optlength % 8;
		if (modulo > 0)
			position += (8 - modulo);
		// The period is read from the bits that follow the string and any padding; bits after it
		// are not read.
		this.period = new UnsignedInteger(binary.subList(position,
				UnsignedInteger.length()));
		position += UnsignedInteger.length();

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
		subElement = element
				.getChild("TimeOfDay", element.getNamespace());
		// A missing TimeOfDay or Period child is skipped without logging or exception, and the
		// field keeps its earlier value.
		if (subElement != null)// required (!optional)
		{
			this.timeOfDay = new UTF8String_UTF_8(subElement);
		}
		subElement = element
				.getChild("Period", element.getNamespace());
		if (subElement != null)// required (!optional)
		{
			this.period = new UnsignedInteger(subElement);
		}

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

		// The string goes before the period because decodeBinarySpecific reads the period only
		// after the string's length-derived size.
		if (this.timeOfDay == null)
			logger.warn(" timeOfDay not set");
		b.append(this.timeOfDay.encodeBinary());

		if (this.period == null)
			logger.warn(" period not set");
		b.append(this.period.encodeBinary());

		return b;
	}

	/**
	 * @return an XML representation of this Object
	 */
	@Override
	public Content encodeXML(String name, Namespace namespace) {
		// The namespace argument is not used; the root and both children always go into this fixed
		// namespace.
		Namespace ns = Namespace.getNamespace("moto",
				"http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
		Element root = new Element(name, ns);
		Content elem;
		// Both children are required here, unlike in decodeXML: a null field throws
		// MissingParameterException, so no partial element is returned.
		if (this.timeOfDay == null) // required
		{
			logger.warn(" timeOfDay not set");
			throw new MissingParameterException(" timeOfDay not set");
		} else {
			elem = this.timeOfDay
					.encodeXML("TimeOfDay", ns);
			root.addContent(elem);
		}

		if (this.period == null) // required
		{
			logger.warn(" period not set");
			throw new MissingParameterException(" period not set");
		} else {
			elem = this.period
					.encodeXML("Period", ns);
			root.addContent(elem);
		}

		return root;
	}

	@Override
	public String getName() {
		return "ZebraTimelapseStart";
	}

	public UnsignedInteger getPeriod() {
		return period;
	}

	public UTF8String_UTF_8 getTimeOfDay() {
		return timeOfDay;
	}

	/**
	 * @param period
	 *            the period to set
	 */
	public void setPeriod(UnsignedInteger period) {
		this.period = period;
	}

	/**
	 * @param timeOfDay
	 *            the timeOfDay to set
	 */
	public void setTimeOfDay(UTF8String_UTF_8 timeOfDay) {
		this.timeOfDay = timeOfDay;
	}
}
