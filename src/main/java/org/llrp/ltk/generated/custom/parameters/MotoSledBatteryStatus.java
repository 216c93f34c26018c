/*
 * Holds a custom parameter reporting a battery level and a battery status enumeration, and
 * converts it between LLRP binary bits and XML. Binary decoding reads the vendor identifier, the
 * subtype, then the level and the status in that order, and binary encoding writes them back in
 * the same order. XML decoding reads the BatteryLevel and Status children. XML encoding throws
 * MissingParameterException when either field is null. The two payload fields are mutable state,
 * filled by the decoders or the setters.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.MotoBatteryStatus;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

/** Represents a MotoSledBatteryStatus parameter. */
public class MotoSledBatteryStatus extends Custom {

  /** Field PARAMETER_SUBTYPE : (value = 508) */
  public static final int PARAMETER_SUBTYPE = 508;

  private static final Logger log = Logger.getLogger(MotoSledBatteryStatus.class);

  /**
   * The level is stored as an UnsignedInteger with no range check in this class, so any value that
   * type accepts is kept as is.
   */
  protected UnsignedInteger batteryLevel;

  /**
   * The status enumeration is decoded from and encoded to its own fixed bit length.
   */
  protected MotoBatteryStatus status;

  /** Constructor for motoSledBatteryStatus. */
  public MotoSledBatteryStatus() {
    // The vendor identifier 161 and subtype 508 precede the level and status in the binary output.
    this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(508);
  }

  /**
   * Constructor to use when decoding from XML-Encoded data.
   *
   * @param element element
   * @throws InvalidLLRPMessageException InvalidLLRPMessageException
   */
  public MotoSledBatteryStatus(Element element) throws InvalidLLRPMessageException {
    // The XML form holds only the two payload children, so the identifier pair is set here before
    // decodeXML runs.
    this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(508);
    decodeXML(element);
  }

  public MotoSledBatteryStatus(Custom element) {
    // The vendor identifier and subtype are taken from the given Custom's bits rather than from
    // the fixed values.
    LLRPBitList bitList = element.encodeBinary();
    decodeBinary(bitList);
  }

  public MotoSledBatteryStatus(LLRPBitList list) {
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
    // Each field starts where the previous one ends, with offset advanced by that type's length().
    // The vendor identifier, subtype and battery level all use UnsignedInteger.length(), so the
    // status begins three of those lengths into the list.
    int offset = 0;

    this.vendorIdentifier =
        new UnsignedInteger(
            list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
    offset += UnsignedInteger.length();
    this.parameterSubtype =
        new UnsignedInteger(
            list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
    offset += UnsignedInteger.length();
    this.batteryLevel =
        new UnsignedInteger(
            list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
    offset += UnsignedInteger.length();
    this.status =
        new MotoBatteryStatus(
            list.subList(Integer.valueOf(offset), Integer.valueOf(MotoBatteryStatus.length())));
    offset += MotoBatteryStatus.length();
  }

  /**
   * @param element Element
   * @throws InvalidLLRPMessageException If data type is invalid
   */
  @Override
  public void decodeXML(Element element) throws InvalidLLRPMessageException {
    Element temp = null;

    // Both children are looked up in the parent's namespace. A missing child leaves its field
    // unchanged, which makes a later encodeXML throw for it on a new instance.
    temp = element.getChild("BatteryLevel", element.getNamespace());
    if (temp != null) {
      this.batteryLevel = new UnsignedInteger(temp);
    }
    temp = element.getChild("Status", element.getNamespace());
    if (temp != null) {
      this.status = new MotoBatteryStatus(temp);
    }
  }

  /** @return LLRPBitList */
  @Override
  public LLRPBitList encodeBinarySpecific() {
    // The append order must match decodeBinarySpecific. The null checks only log a warning rather
    // than throwing.
    LLRPBitList resultBits = new LLRPBitList();

    if (this.vendorIdentifier == null) {
      log.warn(" vendorIdentifier not set");
    }
    resultBits.append(this.vendorIdentifier.encodeBinary());
    if (this.parameterSubtype == null) {
      log.warn(" parameterSubtype not set");
    }
    resultBits.append(this.parameterSubtype.encodeBinary());
    if (this.batteryLevel == null) log.warn(" batteryLevel not set");
    resultBits.append(this.batteryLevel.encodeBinary());
    if (this.status == null) log.warn(" status not set");
    resultBits.append(this.status.encodeBinary());
    return resultBits;
  }

  /**
   * @param elementName String
   * @param namespace Namespace
   * @return Content
   */
  @Override
  public Content encodeXML(String elementName, Namespace namespace) {
    // The element and its children use this fixed namespace with the prefix moto.
    Namespace xmlns = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
    Element element = new Element(elementName, xmlns);

    // BatteryLevel is added before Status; the first null field throws, so a partial element is
    // never returned.
    if (this.batteryLevel != null)
      element.addContent(this.batteryLevel.encodeXML("BatteryLevel", xmlns));
    else {
      log.warn(" batteryLevel not set");
      throw new MissingParameterException(" batteryLevel not set");
    }
    if (this.status != null) element.addContent(this.status.encodeXML("Status", xmlns));
    else {
      log.warn(" status not set");
      throw new MissingParameterException(" status not set");
    }
    return element;
  }

  /** @return the batteryLevel */
  public UnsignedInteger getBatteryLevel() {
    return this.batteryLevel;
  }

  @Override
  public String getName() {
    return "MotoSledBatteryStatus";
  }

  /** @return the status */
  public MotoBatteryStatus getStatus() {
    return this.status;
  }

  /**
   * @param batteryLevel UnsignedInteger
   */
  public void setBatteryLevel(UnsignedInteger batteryLevel) {
    this.batteryLevel = batteryLevel;
  }

  /**
   * @param status MotoBatteryStatus
   */
  public void setStatus(MotoBatteryStatus status) {
    this.status = status;
  }
}
