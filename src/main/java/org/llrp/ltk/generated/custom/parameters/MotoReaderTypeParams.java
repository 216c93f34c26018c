/*
 * Holds a custom parameter whose only payload is a reader type enumeration, and converts it
 * between LLRP binary bits and XML. Binary decoding reads the vendor identifier, the subtype and
 * the reader type in sequence. Binary encoding appends them in that same order. XML decoding sets
 * only the reader type. XML encoding throws MissingParameterException when the reader type is
 * null.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.MotoMLTReaderType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

/** Represents a MotoReaderTypeParams parameter. */
public class MotoReaderTypeParams extends Custom {

  /** Field PARAMETER_SUBTYPE : (value = 920) */
  public static final int PARAMETER_SUBTYPE = 920;

  private static final Logger log = Logger.getLogger(MotoReaderTypeParams.class);

  /**
   * Null until a decoder or setReaderType assigns it; encodeXML requires it to be set.
   */
  protected MotoMLTReaderType readerType;

  /** Constructor for motoReaderTypeParams. */
  public MotoReaderTypeParams() {
    // Vendor identifier 161 and subtype 920 are the values encodeBinarySpecific writes before the
    // reader type.
    this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(920);
  }

  /**
   * Constructor to use when decoding from XML-Encoded data.
   *
   * @param element element
   * @throws InvalidLLRPMessageException InvalidLLRPMessageException
   */
  public MotoReaderTypeParams(Element element) throws InvalidLLRPMessageException {
    // The XML form holds only the ReaderType child, so the identifier pair must be set here before
    // decodeXML runs.
    this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(920);
    decodeXML(element);
  }

  public MotoReaderTypeParams(Custom element) {
    // Round-trips a generic Custom through its binary encoding, so the vendor identifier and
    // subtype are taken from that Custom's bits.
    LLRPBitList bitList = element.encodeBinary();
    decodeBinary(bitList);
  }

  public MotoReaderTypeParams(LLRPBitList list) {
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
    // The vendor identifier and subtype come first, then the reader type, each read at the offset
    // that follows the previous field; this order mirrors encodeBinarySpecific.
    int offset = 0;

    this.vendorIdentifier =
        new UnsignedInteger(
            list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
    offset += UnsignedInteger.length();
    this.parameterSubtype =
        new UnsignedInteger(
            list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
    offset += UnsignedInteger.length();
    this.readerType =
        new MotoMLTReaderType(
            list.subList(Integer.valueOf(offset), Integer.valueOf(MotoMLTReaderType.length())));
    offset += MotoMLTReaderType.length();
  }

  /**
   * @param element Element
   * @throws InvalidLLRPMessageException If data type is invalid
   */
  @Override
  public void decodeXML(Element element) throws InvalidLLRPMessageException {
    Element temp = null;

    // Looked up in the parent element's namespace; when the child is absent, readerType keeps its
    // previous value.
    temp = element.getChild("ReaderType", element.getNamespace());
    if (temp != null) {
      this.readerType = new MotoMLTReaderType(temp);
    }
  }

  /** @return LLRPBitList */
  @Override
  public LLRPBitList encodeBinarySpecific() {
    // The null checks only log. Each field is then appended in the order decodeBinarySpecific
    // reads them back.
    LLRPBitList resultBits = new LLRPBitList();

    if (this.vendorIdentifier == null) {
      log.warn(" vendorIdentifier not set");
    }
    resultBits.append(this.vendorIdentifier.encodeBinary());
    if (this.parameterSubtype == null) {
      log.warn(" parameterSubtype not set");
    }
    resultBits.append(this.parameterSubtype.encodeBinary());
    if (this.readerType == null) log.warn(" readerType not set");
    resultBits.append(this.readerType.encodeBinary());
    return resultBits;
  }

  /**
   * @param elementName String
   * @param namespace Namespace
   * @return Content
   */
  @Override
  public Content encodeXML(String elementName, Namespace namespace) {
    // The element and its child are built in this fixed namespace with the prefix moto.
    Namespace xmlns = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
    Element element = new Element(elementName, xmlns);

    // When readerType is null, encoding stops with MissingParameterException instead of returning
    // an element without the child.
    if (this.readerType != null) element.addContent(this.readerType.encodeXML("ReaderType", xmlns));
    else {
      log.warn(" readerType not set");
      throw new MissingParameterException(" readerType not set");
    }
    return element;
  }

  @Override
  public String getName() {
    return "MotoReaderTypeParams";
  }

  /** @return the readerType */
  public MotoMLTReaderType getReaderType() {
    return this.readerType;
  }

  /**
   * @param readerType MotoMLTReaderType
   */
  public void setReaderType(MotoMLTReaderType readerType) {
    this.readerType = readerType;
  }
}
