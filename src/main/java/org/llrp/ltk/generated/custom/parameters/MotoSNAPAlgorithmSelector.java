/*
 * Holds a custom parameter carrying one unsigned-short bit mask, and converts it between LLRP
 * binary bits and XML. decodeBinarySpecific reads the vendor identifier, the subtype and then the
 * mask from the start of the list it is given. encodeBinarySpecific appends those three values in
 * the same order, so a decode of an encode restores the mask. decodeXML reads only the
 * MotoSNAPAlgorithmBitMask child. encodeXML refuses to produce an element when the mask is null.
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
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/** Represents a MotoSNAPAlgorithmSelector parameter. */
public class MotoSNAPAlgorithmSelector extends Custom {

  /** Field PARAMETER_SUBTYPE : (value = 1005) */
  public static final int PARAMETER_SUBTYPE = 1005;

  private static final Logger log = Logger.getLogger(MotoSNAPAlgorithmSelector.class);

  /**
   * The whole mask is handled as one UnsignedShort value; this class reads and writes it but never
   * tests its individual bits.
   */
  protected UnsignedShort motoSNAPAlgorithmBitMask;

  /** Constructor for motoSNAPAlgorithmSelector. */
  public MotoSNAPAlgorithmSelector() {
    // Vendor identifier 161 and subtype 1005 are written ahead of the mask by
    // encodeBinarySpecific.
    this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(1005);
  }

  /**
   * Constructor to use when decoding from XML-Encoded data.
   *
   * @param element element
   * @throws InvalidLLRPMessageException InvalidLLRPMessageException
   */
  public MotoSNAPAlgorithmSelector(Element element) throws InvalidLLRPMessageException {
    // The identifier pair is set before decodeXML, because the XML form carries only the mask
    // child.
    this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(1005);
    decodeXML(element);
  }

  public MotoSNAPAlgorithmSelector(Custom element) {
    // The vendor identifier and subtype come from the given Custom's own encoded bits, not from
    // the fixed values above.
    LLRPBitList bitList = element.encodeBinary();
    decodeBinary(bitList);
  }

  public MotoSNAPAlgorithmSelector(LLRPBitList list) {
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
    // The mask is read at the offset just past the vendor identifier and the subtype, each
    // advanced by its type's length().
    int offset = 0;

    this.vendorIdentifier =
        new UnsignedInteger(
            list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
    offset += UnsignedInteger.length();
    this.parameterSubtype =
        new UnsignedInteger(
            list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
    offset += UnsignedInteger.length();
    this.motoSNAPAlgorithmBitMask =
        new UnsignedShort(
            list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedShort.length())));
    offset += UnsignedShort.length();
  }

  /**
   * @param element Element
   * @throws InvalidLLRPMessageException If data type is invalid
   */
  @Override
  public void decodeXML(Element element) throws InvalidLLRPMessageException {
    Element temp = null;

    // The child is looked up in the parent's namespace; when it is absent, the mask stays as it
    // was, for example still null on a new instance.
    temp = element.getChild("MotoSNAPAlgorithmBitMask", element.getNamespace());
    if (temp != null) {
      this.motoSNAPAlgorithmBitMask = new UnsignedShort(temp);
    }
  }

  /** @return LLRPBitList */
  @Override
  public LLRPBitList encodeBinarySpecific() {
    // The output order is vendor identifier, subtype, mask, matching decodeBinarySpecific. A
    // missing value is only logged here, whereas encodeXML throws.
    LLRPBitList resultBits = new LLRPBitList();

    if (this.vendorIdentifier == null) {
      log.warn(" vendorIdentifier not set");
    }
    resultBits.append(this.vendorIdentifier.encodeBinary());
    if (this.parameterSubtype == null) {
      log.warn(" parameterSubtype not set");
    }
    resultBits.append(this.parameterSubtype.encodeBinary());
    if (this.motoSNAPAlgorithmBitMask == null) log.warn(" motoSNAPAlgorithmBitMask not set");
    resultBits.append(this.motoSNAPAlgorithmBitMask.encodeBinary());
    return resultBits;
  }

  /**
   * @param elementName String
   * @param namespace Namespace
   * @return Content
   */
  @Override
  public Content encodeXML(String elementName, Namespace namespace) {
    // The element and child always use this fixed namespace with the prefix moto.
    Namespace xmlns = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
    Element element = new Element(elementName, xmlns);

    // A null mask ends encoding with MissingParameterException, so the caller never gets an
    // element without the mask.
    if (this.motoSNAPAlgorithmBitMask != null)
      element.addContent(this.motoSNAPAlgorithmBitMask.encodeXML("MotoSNAPAlgorithmBitMask", xmlns));
    else {
      log.warn(" motoSNAPAlgorithmBitMask not set");
      throw new MissingParameterException(" motoSNAPAlgorithmBitMask not set");
    }
    return element;
  }

  /** @return the motoSNAPAlgorithmBitMask */
  public UnsignedShort getMotoSNAPAlgorithmBitMask() {
    return this.motoSNAPAlgorithmBitMask;
  }

  @Override
  public String getName() {
    return "MotoSNAPAlgorithmSelector";
  }

  /**
   * @param motoSNAPAlgorithmBitMask UnsignedShort
   */
  public void setMotoSNAPAlgorithmBitMask(UnsignedShort motoSNAPAlgorithmBitMask) {
    this.motoSNAPAlgorithmBitMask = motoSNAPAlgorithmBitMask;
  }
}
