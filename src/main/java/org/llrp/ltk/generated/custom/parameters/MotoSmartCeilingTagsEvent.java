/*
 * Models a vendor custom parameter with subtype 1008 whose body is a non-empty sequence of EPC
 * parameters, each either EPCData or EPC_96. Binary decoding walks the bits after the vendor
 * identifier and subtype as consecutive TLV sub-parameters and picks the class from the type
 * number in each header. Binary encoding appends each element's own binary form in list order. XML
 * decoding gathers EPCData children first and EPC_96 children second, and XML encoding names each
 * child after its class. All these paths share the one list field, and the accessors hand out and
 * store that live list.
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
import org.llrp.ltk.generated.interfaces.EPCParameter;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.EPCData;
import org.llrp.ltk.generated.parameters.EPC_96;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoSmartCeilingTagsEvent extends Custom {

  public static final int PARAMETER_SUBTYPE = 1008;
  private static final Logger logger = Logger.getLogger(MotoSmartCeilingTagsEvent.class);

  /**
   * Starts empty so that addToEPCParameterList and encoding work on a new object; each decode
   * replaces it with a fresh list.
   */
  private List<EPCParameter> epcParameterList = new LinkedList<EPCParameter>();

  /* constructor stuff */

  public MotoSmartCeilingTagsEvent() {
    super();
    this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  }

  public MotoSmartCeilingTagsEvent(Element e) throws InvalidLLRPMessageException {
    super();
    this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    this.decodeXML(e);
  }

  /**
   * @param c a custom parameter
   */
  public MotoSmartCeilingTagsEvent(Custom c) {
    decodeBinary(c.encodeBinary());
  }

  /**
   * @param binaryRepresentation LLRPBitList
   */
  public MotoSmartCeilingTagsEvent(LLRPBitList binaryRepresentation) {
    decodeBinary(binaryRepresentation);
  }

  /**
   * @return length of the type
   */
  public static Integer length() {
    int length = 0;

    return length;
  }

  @Override
  protected void decodeBinarySpecific(LLRPBitList binaryRepresentation) {
    int start = 0;

    this.vendorIdentifier = new UnsignedInteger(
        binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(UnsignedInteger.length())));
    start += UnsignedInteger.length();

    this.parameterSubtype = new UnsignedInteger(
        binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(UnsignedInteger.length())));
    start += UnsignedInteger.length();
    // A new list is made here so that decoding a second time does not append to earlier entries.
    this.epcParameterList = new LinkedList<EPCParameter>();
    while (start < binaryRepresentation.length()) {
      // Reads each sub-parameter header at its own start: the 10-bit type number sits at offset 6
      // and the 16-bit byte length at offset 16. The length is multiplied by 8 to give bits, so a
      // length field of 20 gives 160 bits.
      LLRPNumberType aType = new SignedShort(binaryRepresentation.subList(Integer.valueOf(start + 6), Integer.valueOf(10)));
      int length = new UnsignedShort(binaryRepresentation.subList(Integer.valueOf(start + 16), Integer.valueOf(16))).toShort() * 8;
      // A zero, negative or over-long length ends decoding at once and keeps the sub-parameters
      // already added; for example, 160 bits when only 120 remain is rejected.
      if (length <= 0 || length > binaryRepresentation.length() - start) {
        logger.warn("invalid length " + length + " for parameter in ePCParameterList");
        return;
      }
      if (aType.equals(EPCData.TYPENUM)) {
        this.epcParameterList.add(new EPCData(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(length))));
      } else if (aType.equals(EPC_96.TYPENUM)) {
        this.epcParameterList.add(new EPC_96(binaryRepresentation.subList(Integer.valueOf(start), Integer.valueOf(length))));
      } else {
        logger.warn("no parameter for ePCParameterList but List is not optional");
        return;
      }
      // Moves to the next header; the loop ends once start reaches the end of the bits.
      start += length;
    }
  }


  /**
   * add values to this member
   *
   * @param value EPCParameter
   */
  public void addToEPCParameterList(EPCParameter value) {
    // Recreates the list if setEPCParameterList stored null, so adding does not fail on a missing
    // list.
    if (this.epcParameterList == null) {
      this.epcParameterList = new LinkedList<EPCParameter>();
    }
    this.epcParameterList.add(value);
  }

  public void decodeXML(Element element) throws InvalidLLRPMessageException {

    // Children are collected by type, not in document order: all EPCData elements come before all
    // EPC_96 elements in the resulting list.
    this.epcParameterList = new LinkedList<EPCParameter>();
    boolean parameterFound = false;


    @SuppressWarnings("unchecked")
    List<Element> ePCParameterListParams = element.getChildren("EPCData", element.getNamespace());

    for (Element ePCParameterListParam : ePCParameterListParams) {
      this.epcParameterList.add(new EPCData(ePCParameterListParam));
      logger.debug("adding EPCData to ePCParameterList ");
      parameterFound = true;
    }

    ePCParameterListParams = element.getChildren("EPC_96", element.getNamespace());

    for (Element ePCParameterListParam : ePCParameterListParams) {
      this.epcParameterList.add(new EPC_96(ePCParameterListParam));
      logger.debug("adding EPC_96 to ePCParameterList ");
      parameterFound = true;
    }

    // At least one EPC child is required; with none, the method throws MissingParameterException
    // and leaves the list empty.
    if (!parameterFound) {
      logger.warn("MotoSmartCeilingTagsEvent misses non optional parameter of type ePCParameterList");
      throw new MissingParameterException("MotoSmartCeilingTagsEvent misses non optional parameter of type ePCParameterList");
    }

  }

  @Override
  public LLRPBitList encodeBinarySpecific() {
    LLRPBitList resultBits = new LLRPBitList();

    if (this.vendorIdentifier == null) {
      logger.warn(" vendorIdentifier not set");
    }
    resultBits.append(this.vendorIdentifier.encodeBinary());

    if (this.parameterSubtype == null) {
      logger.warn(" parameterSubtype not set");
    }
    resultBits.append(this.parameterSubtype.encodeBinary());
    if (this.epcParameterList == null) {
      logger.info(" ePCParameterList not set");
    }
    // Sub-parameters are written back to back in list order, each with its own header, which is
    // the layout decodeBinarySpecific splits apart again.
    for (EPCParameter param : this.epcParameterList) {
      resultBits.append(param.encodeBinary());
    }

    return resultBits;
  }

  @Override
  public Content encodeXML(String name, Namespace namespace) {
    Namespace targetNamespace = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
    Element result = new Element(name, targetNamespace);

    // A null list throws, while an empty list yields a root element with no children.
    if (epcParameterList == null) {
      logger.warn(" ePCParameterList not set");
      throw new MissingParameterException("  ePCParameterList not set");
    }

    for (EPCParameter aParam : this.epcParameterList) {
      // The child name is the class name with its package prefix removed, so
      // org.llrp.ltk.generated.parameters.EPC_96 becomes EPC_96, the same name decodeXML looks
      // for.
      Content content = aParam.encodeXML(aParam.getClass().getName().replaceAll(aParam.getClass().getPackage().getName() + ".", ""),
          targetNamespace);
      result.addContent(content);
    }

    return result;
  }

  /**
   * Returns the live list, so changes the caller makes alter what is encoded.
   */
  public List<EPCParameter> getEPCParameterList() {
    return this.epcParameterList;
  }

  public String getName() {

    return "MotoSmartCeilingTagsEvent";
  }

  /**
   * set all values of this sequence
   *
   * @param value List<EPCParameter>
   */
  public void setEPCParameterList(List<EPCParameter> value) {
    // Stores the given list itself; null is accepted and makes encodeXML throw later.
    this.epcParameterList = value;
  }
}
