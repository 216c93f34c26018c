/*
 * Wraps one unsigned 16-bit count as a vendor custom LLRP parameter with its own fixed subtype,
 * and converts it to and from bits and XML. The binary layout is vendor identifier, subtype, then
 * the count. The XML form holds only the count element, so for the XML path the constructors
 * preset the identifier and subtype.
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

public class MotoLogicalAntenna extends Custom {

  public static final int PARAMETER_SUBTYPE = 510;

  private static final Logger logger = Logger.getLogger(MotoLogicalAntenna.class);
  protected UnsignedShort maxNumberOfLogicalAntennaSupported;

  public MotoLogicalAntenna() {
    this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  }

  /**
   * Presetting the identifier and subtype matters because decodeXML sets only the count field.
   */
  public MotoLogicalAntenna(Element element) throws InvalidLLRPMessageException {
    this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    this.decodeXML(element);
  }

  /**
   * The identifier, subtype and count all come from re-encoding the given custom parameter and
   * decoding its bits, not from the defaults.
   */
  public MotoLogicalAntenna(Custom in) {
    this.decodeBinary(in.encodeBinary());
  }

  public MotoLogicalAntenna(LLRPBitList list) {
    this.decodeBinary(list);
  }

  public static Integer length() {
    return 0;
  }

  @Override
  protected void decodeBinarySpecific(LLRPBitList input) {
    int numBytes;
    int offset = 0;
    // The count follows the two UnsignedInteger header values. With 32-bit values it starts at bit
    // 64 and spans UnsignedShort.length() bits.
    this.vendorIdentifier = new UnsignedInteger(input.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
    offset = offset + UnsignedInteger.length();
    numBytes = UnsignedInteger.length();
    this.parameterSubtype = new UnsignedInteger(input.subList(Integer.valueOf(offset), Integer.valueOf(numBytes)));
    offset = offset + numBytes;
    numBytes = UnsignedShort.length();
    this.maxNumberOfLogicalAntennaSupported = new UnsignedShort(input.subList(Integer.valueOf(offset), Integer.valueOf(numBytes)));
    numBytes = UnsignedShort.length();
    offset = offset + numBytes;
  }

  /**
   * If no MaxNumberOfLogicalAntennaSupported child exists in the element's namespace, the field
   * keeps its previous value and no error is raised.
   */
  public void decodeXML(Element element) throws InvalidLLRPMessageException {
    Element child = element.getChild("MaxNumberOfLogicalAntennaSupported", element.getNamespace());
    if (child != null) {
      this.maxNumberOfLogicalAntennaSupported = new UnsignedShort(child);
    }
  }

  /**
   * The order must match decodeBinarySpecific: identifier, then subtype, then count.
   */
  public LLRPBitList encodeBinarySpecific() {
    LLRPBitList result = new LLRPBitList();
    if (this.vendorIdentifier == null) {
      logger.warn(" vendorIdentifier not set");
    }
    result.append(this.vendorIdentifier.encodeBinary());
    if (this.parameterSubtype == null) {
      logger.warn(" parameterSubtype not set");
    }
    result.append(this.parameterSubtype.encodeBinary());
    if (this.maxNumberOfLogicalAntennaSupported == null) {
      logger.warn(" maxNumberOfLogicalAntennaSupported not set");
    }
    result.append(this.maxNumberOfLogicalAntennaSupported.encodeBinary());
    return result;
  }

  /**
   * Writes under the fixed "moto" namespace whatever namespace is passed. An unset count throws
   * MissingParameterException instead of producing an empty node.
   */
  public Content encodeXML(String name, Namespace namespace) {
    Namespace _ns = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
    Element motoLogicalAntennaNode = new Element(name, _ns);
    if (this.maxNumberOfLogicalAntennaSupported == null) {
      logger.warn(" maxNumberOfLogicalAntennaSupported not set");
      throw new MissingParameterException(" maxNumberOfLogicalAntennaSupported not set");
    }
    motoLogicalAntennaNode.addContent(this.maxNumberOfLogicalAntennaSupported.encodeXML("MaxNumberOfLogicalAntennaSupported", _ns));
    return motoLogicalAntennaNode;
  }

  public UnsignedShort getMaxNumberOfLogicalAntennaSupported() {
    return this.maxNumberOfLogicalAntennaSupported;
  }

  public String getName() {
    return "MotoLogicalAntenna";
  }

  public void setMaxNumberOfLogicalAntennaSupported(UnsignedShort maxNumberOfLogicalAntennaSupported) {
    this.maxNumberOfLogicalAntennaSupported = maxNumberOfLogicalAntennaSupported;
  }
}
