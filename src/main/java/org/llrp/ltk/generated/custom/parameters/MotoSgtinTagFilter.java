/*
 * Holds a custom tag-filter parameter made of an enable bit and a filter value enumeration, and
 * converts it between LLRP binary bits and XML. In the binary form, seven padding bits sit between
 * the enable bit and the filter value. Decoding skips those bits and encoding writes them from a
 * fixed padding field. XML carries only Enable and FilterValue, and encodeXML throws
 * MissingParameterException if either is null. Binary encode and decode use the same field order,
 * so they stay aligned.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.MotoSgtinFilterValue;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

/** Represents a MotoSgtinTagFilter parameter. */
public class MotoSgtinTagFilter extends Custom {

  /** Field PARAMETER_SUBTYPE : (value = 1019) */
  public static final int PARAMETER_SUBTYPE = 1019;

  private static final Logger log = Logger.getLogger(MotoSgtinTagFilter.class);

  /**
   * A single flag bit; it is null until a decoder or setEnable assigns it.
   */
  protected Bit enable;

  /**
   * The padding is created with 7 bits and never changes. Its length tells decodeBinarySpecific
   * how far to skip, and its encoding supplies the filler bits on output.
   */
  private org.llrp.ltk.types.BitList padding = new org.llrp.ltk.types.BitList(7);

  protected MotoSgtinFilterValue filterValue;

  /** Constructor for motoSgtinTagFilter. */
  public MotoSgtinTagFilter() {
    // The fixed vendor identifier 161 and subtype 1019 are emitted before the enable bit.
    this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(1019);
  }

  /**
   * Constructor to use when decoding from XML-Encoded data.
   *
   * @param element element
   * @throws InvalidLLRPMessageException InvalidLLRPMessageException
   */
  public MotoSgtinTagFilter(Element element) throws InvalidLLRPMessageException {
    // The identifier pair is set before decodeXML, because the XML children hold only the enable
    // flag and the filter value.
    this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(1019);
    decodeXML(element);
  }

  public MotoSgtinTagFilter(Custom element) {
    // The vendor identifier and subtype are decoded from the given Custom's bits.
    LLRPBitList bitList = element.encodeBinary();
    decodeBinary(bitList);
  }

  public MotoSgtinTagFilter(LLRPBitList list) {
    decodeBinary(list);
  }

  /** @return the number of bits in this Custom */
  public static Integer length() {
    return 0;
  }

  /**
   * @param list BitList
   */
  @Override
  protected void decodeBinarySpecific(LLRPBitList list) {
    // The read order is vendor identifier, subtype, enable, padding, then filter value, the same
    // order encodeBinarySpecific appends them.
    int offset = 0;

    this.vendorIdentifier =
        new UnsignedInteger(
            list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
    offset += UnsignedInteger.length();
    this.parameterSubtype =
        new UnsignedInteger(
            list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
    offset += UnsignedInteger.length();
    this.enable = new Bit(list.subList(Integer.valueOf(offset), Integer.valueOf(Bit.length())));
    offset += Bit.length();
    // The padding bits are skipped without being read. For example, if Bit.length() is 1, this
    // adds 7, so the filter value starts 8 past the enable bit.
    offset += this.padding.length();
    this.filterValue =
        new MotoSgtinFilterValue(
            list.subList(Integer.valueOf(offset), Integer.valueOf(MotoSgtinFilterValue.length())));
    offset += MotoSgtinFilterValue.length();
  }

  /**
   * @param element Element
   * @throws InvalidLLRPMessageException If data type is invalid
   */
  @Override
  public void decodeXML(Element element) throws InvalidLLRPMessageException {
    Element temp = null;

    // Each child is looked up in the parent's namespace. An absent child leaves its field
    // unchanged, and the padding is not represented in XML at all.
    temp = element.getChild("Enable", element.getNamespace());
    if (temp != null) {
      this.enable = new Bit(temp);
    }
    temp = element.getChild("FilterValue", element.getNamespace());
    if (temp != null) {
      this.filterValue = new MotoSgtinFilterValue(temp);
    }
  }

  /** @return LLRPBitList */
  @Override
  public LLRPBitList encodeBinarySpecific() {
    // Field null checks only log. The padding is always appended between enable and filterValue so
    // the layout matches decoding.
    LLRPBitList resultBits = new LLRPBitList();

    if (this.vendorIdentifier == null) {
      log.warn(" vendorIdentifier not set");
    }
    resultBits.append(this.vendorIdentifier.encodeBinary());
    if (this.parameterSubtype == null) {
      log.warn(" parameterSubtype not set");
    }
    resultBits.append(this.parameterSubtype.encodeBinary());
    if (this.enable == null) log.warn(" enable not set");
    resultBits.append(this.enable.encodeBinary());
    resultBits.append(this.padding.encodeBinary());
    if (this.filterValue == null) log.warn(" filterValue not set");
    resultBits.append(this.filterValue.encodeBinary());
    return resultBits;
  }

  /**
   * @param elementName String
   * @param namespace Namespace
   * @return Content
   */
  @Override
  public Content encodeXML(String elementName, Namespace namespace) {
    // The element and children use this fixed namespace with the prefix moto.
    Namespace xmlns = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
    Element element = new Element(elementName, xmlns);

    // Enable is checked before filterValue, so when both are null the exception names enable.
    if (this.enable != null) element.addContent(this.enable.encodeXML("Enable", xmlns));
    else {
      log.warn(" enable not set");
      throw new MissingParameterException(" enable not set");
    }
    if (this.filterValue != null) element.addContent(this.filterValue.encodeXML("FilterValue", xmlns));
    else {
      log.warn(" filterValue not set");
      throw new MissingParameterException(" filterValue not set");
    }
    return element;
  }

  /** @return the enable */
  public Bit getEnable() {
    return this.enable;
  }

  /** @return the filterValue */
  public MotoSgtinFilterValue getFilterValue() {
    return this.filterValue;
  }

  @Override
  public String getName() {
    return "MotoSgtinTagFilter";
  }

  /**
   * @param enable Bit
   */
  public void setEnable(Bit enable) {
    this.enable = enable;
  }

  /**
   * @param filterValue MotoSgtinFilterValue
   */
  public void setFilterValue(MotoSgtinFilterValue filterValue) {
    this.filterValue = filterValue;
  }
}
