/*
 * Holds three unsigned coordinate estimates as a vendor custom LLRP parameter with a fixed
 * subtype, and converts them to and from a bit list and an XML element. Binary decoding reads the
 * vendor identifier, the subtype, then X, Y and Z in that order. Binary encoding appends them in
 * the same order, so each path mirrors the other. The XML form carries only the three coordinates,
 * so the constructors set the identifier and subtype instead.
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

public class MotoLocationResultParameters extends Custom {

  /**
   * Subtype that the no-argument and XML constructors store. It sits after the vendor identifier
   * in the binary form.
   */
  public static final int PARAMETER_SUBTYPE = 913;

  private static final Logger logger = Logger.getLogger(MotoLocationResultParameters.class);
  protected UnsignedInteger xCoordEstimate;
  protected UnsignedInteger yCoordEstimate;
  protected UnsignedInteger zCoordEstimate;

  public MotoLocationResultParameters() {
    this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  }

  /**
   * The identifier and subtype are set before decodeXML because the XML holds only the
   * coordinates, and nothing else would fill them.
   */
  public MotoLocationResultParameters(Element element) throws InvalidLLRPMessageException {
    this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    this.decodeXML(element);
  }

  /**
   * Re-encodes the given custom parameter and decodes its bits, so every field, including the
   * identifier and subtype, comes from that object rather than from defaults.
   */
  public MotoLocationResultParameters(Custom in) {
    this.decodeBinary(in.encodeBinary());
  }

  public MotoLocationResultParameters(LLRPBitList list) {
    this.decodeBinary(list);
  }

  public static Integer length() {
    return 0;
  }

  @Override
  protected void decodeBinarySpecific(LLRPBitList input) {
    int numBytes;
    int offset = 0;
    // Fields are read back to back from bit 0 of the input, each UnsignedInteger.length() bits
    // wide. With 32-bit values the subtype starts at bit 32, X at 64, Y at 96 and Z at 128.
    this.vendorIdentifier = new UnsignedInteger(input.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
    offset = offset + UnsignedInteger.length();
    numBytes = UnsignedInteger.length();
    this.parameterSubtype = new UnsignedInteger(input.subList(Integer.valueOf(offset), Integer.valueOf(numBytes)));
    offset = offset + numBytes;
    numBytes = UnsignedInteger.length();
    this.xCoordEstimate = new UnsignedInteger(input.subList(Integer.valueOf(offset), Integer.valueOf(numBytes)));
    offset = offset + numBytes;
    numBytes = UnsignedInteger.length();
    this.yCoordEstimate = new UnsignedInteger(input.subList(Integer.valueOf(offset), Integer.valueOf(numBytes)));
    offset = offset + numBytes;
    numBytes = UnsignedInteger.length();
    this.zCoordEstimate = new UnsignedInteger(input.subList(Integer.valueOf(offset), Integer.valueOf(numBytes)));
    numBytes = UnsignedInteger.length();
    offset = offset + numBytes;
  }

  /**
   * A missing coordinate child leaves that field as it was, which is null on a fresh instance,
   * rather than failing. Each lookup uses the element's own namespace.
   */
  public void decodeXML(Element element) throws InvalidLLRPMessageException {
    Element child = element.getChild("XCoordEstimate", element.getNamespace());
    if (child != null) {
      this.xCoordEstimate = new UnsignedInteger(child);
    }
    child = element.getChild("YCoordEstimate", element.getNamespace());
    if (child != null) {
      this.yCoordEstimate = new UnsignedInteger(child);
    }
    child = element.getChild("ZCoordEstimate", element.getNamespace());
    if (child != null) {
      this.zCoordEstimate = new UnsignedInteger(child);
    }
  }

  /**
   * Appends the five values in the order decodeBinarySpecific reads them. Changing this order
   * breaks the round trip through the LLRPBitList constructor.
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
    if (this.xCoordEstimate == null) {
      logger.warn(" xCoordEstimate not set");
    }
    result.append(this.xCoordEstimate.encodeBinary());
    if (this.yCoordEstimate == null) {
      logger.warn(" yCoordEstimate not set");
    }
    result.append(this.yCoordEstimate.encodeBinary());
    if (this.zCoordEstimate == null) {
      logger.warn(" zCoordEstimate not set");
    }
    result.append(this.zCoordEstimate.encodeBinary());
    return result;
  }

  /**
   * The namespace argument is not used: the node and its children always get the fixed "moto"
   * prefix. A null coordinate throws MissingParameterException. X is checked first, so if X and Y
   * are both unset, the message names X.
   */
  public Content encodeXML(String name, Namespace namespace) {
    Namespace _ns = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
    Element motoLocationResultParametersNode = new Element(name, _ns);
    if (this.xCoordEstimate == null) {
      logger.warn(" xCoordEstimate not set");
      throw new MissingParameterException(" xCoordEstimate not set");
    }
    motoLocationResultParametersNode.addContent(this.xCoordEstimate.encodeXML("XCoordEstimate", _ns));
    if (this.yCoordEstimate == null) {
      logger.warn(" yCoordEstimate not set");
      throw new MissingParameterException(" yCoordEstimate not set");
    }
    motoLocationResultParametersNode.addContent(this.yCoordEstimate.encodeXML("YCoordEstimate", _ns));
    if (this.zCoordEstimate == null) {
      logger.warn(" zCoordEstimate not set");
      throw new MissingParameterException(" zCoordEstimate not set");
    }
    motoLocationResultParametersNode.addContent(this.zCoordEstimate.encodeXML("ZCoordEstimate", _ns));
    return motoLocationResultParametersNode;
  }

  public String getName() {
    return "MotoLocationResultParameters";
  }

  public UnsignedInteger getXCoordEstimate() {
    return this.xCoordEstimate;
  }

  public UnsignedInteger getYCoordEstimate() {
    return this.yCoordEstimate;
  }

  public UnsignedInteger getZCoordEstimate() {
    return this.zCoordEstimate;
  }

  public void setXCoordEstimate(UnsignedInteger xCoordEstimate) {
    this.xCoordEstimate = xCoordEstimate;
  }

  public void setYCoordEstimate(UnsignedInteger yCoordEstimate) {
    this.yCoordEstimate = yCoordEstimate;
  }

  public void setZCoordEstimate(UnsignedInteger zCoordEstimate) {
    this.zCoordEstimate = zCoordEstimate;
  }
}
