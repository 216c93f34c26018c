/*
 * Holds a vendor-specific custom parameter reporting a version number and a single capability
 * flag, followed by reserved padding, and converts it between binary and XML. Binary decoding
 * reads the vendor identifier, the subtype, the version and the flag in order, then skips the
 * padding. Encoding writes the same fields plus this object's padding. XML holds only the version
 * and the flag in the moto namespace, and the XML constructor sets the header fields that
 * decodeXML leaves alone.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;

public class MotoAutonomousCapabilities extends Custom {
  /**
   * The no-argument and XML constructors write this subtype; binary decoding reads it from the
   * input.
   */
  public static final int PARAMETER_SUBTYPE = 100;

  private static final Logger logger = Logger.getLogger(MotoAutonomousCapabilities.class);

  protected UnsignedInteger version;

  protected Bit canSupportAutonomousMode;

  /**
   * Padding after the flag. It is appended as is when encoding and only skipped when decoding, so
   * incoming padding is dropped.
   */
  private BitList reservedBits = new BitList(7);

  public MotoAutonomousCapabilities() {
    vendorIdentifier = new UnsignedInteger(161);
    parameterSubtype = new UnsignedInteger(100);
  }

  public MotoAutonomousCapabilities(Element element)
    throws InvalidLLRPMessageException {
    // Needed because decodeXML does not touch vendorIdentifier or parameterSubtype.
    vendorIdentifier = new UnsignedInteger(161);
    parameterSubtype = new UnsignedInteger(100);
    decodeXML(element);
  }

  /**
   * Converts the generic Custom to bits and decodes them, taking the header values from it.
   */
  public MotoAutonomousCapabilities(Custom custom) {
    decodeBinary(custom.encodeBinary());
  }

  public MotoAutonomousCapabilities(LLRPBitList value) {
    decodeBinary(value);
  }

  // Decodes vendor id, subtype, version and the capability flag from the binary form.
  @Override
  protected void decodeBinarySpecific(LLRPBitList value) {
    // With LLRP's 32-bit unsigned integer, the vendor identifier is at bit 0, the subtype at 32,
    // the version at 64, and the flag at 96.
    int offset = 0;
    vendorIdentifier = new UnsignedInteger(value.subList(Integer.valueOf(offset), UnsignedInteger.length()));
    offset += vendorIdentifier.length();
    parameterSubtype = new UnsignedInteger(value.subList(Integer.valueOf(offset), UnsignedInteger.length()));
    offset += parameterSubtype.length();
    this.version = new UnsignedInteger(value.subList(Integer.valueOf(offset), UnsignedInteger.length()));
    offset += this.version.length();
    this.canSupportAutonomousMode = new Bit(value.subList(Integer.valueOf(offset), Bit.length()));
    offset += Bit.length();
    // Steps over the padding without reading it, so the offset reaches the end of the layout.
    offset += this.reservedBits.length();
  }

  public static Integer length(){
    int length = 0;
    return length;
  }

  @Override
  public void decodeXML(Element element)
    throws InvalidLLRPMessageException {
    // Each absent child leaves its field unchanged, null on a new object; lookup uses the given
    // element's namespace.
    Element subElement = null;
    subElement = element.getChild("Version", element.getNamespace());
    if (subElement != null) {
      this.version = new UnsignedInteger(subElement);
    }
    subElement = element.getChild("CanSupportAutonomousMode", element.getNamespace());
    if (subElement != null) {
      this.canSupportAutonomousMode = new Bit(subElement);
    }
  }

  @Override
  public LLRPBitList encodeBinarySpecific() {
    // Append order must stay in step with decodeBinarySpecific: header, version, flag, padding.
    LLRPBitList result = new LLRPBitList();
    if (vendorIdentifier == null) {
      logger.warn(" vendorIdentifier not set");
    }
    result.append(vendorIdentifier.encodeBinary());
    if (parameterSubtype == null) {
      logger.warn(" parameterSubtype not set");
    }
    result.append(parameterSubtype.encodeBinary());
    if (this.version == null) {
      logger.warn(" version not set");
    }
    result.append(this.version.encodeBinary());
    if (this.canSupportAutonomousMode == null) {
      logger.warn(" canSupportAutonomousMode not set");
    }
    result.append(this.canSupportAutonomousMode.encodeBinary());
    result.append(this.reservedBits.encodeBinary());
    return result;
  }

  @Override
  public Content encodeXML(String name, Namespace defaultNamespace) {
    // defaultNamespace is ignored; the element and both children always use the moto namespace.
    Namespace motoNamespace = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
    Element element = new Element(name, motoNamespace);
    // Version is checked and added first; a null version or flag throws MissingParameterException
    // and no element is returned.
    if (this.version == null) {
      logger.warn(" version not set");
      throw new MissingParameterException(" version not set");
    }
    element.addContent(this.version.encodeXML("Version", motoNamespace));
    if (this.canSupportAutonomousMode == null) {
      logger.warn(" canSupportAutonomousMode not set");
      throw new MissingParameterException(" canSupportAutonomousMode not set");
    }
    element.addContent(this.canSupportAutonomousMode.encodeXML("CanSupportAutonomousMode", motoNamespace));
    return element;
  }

  public Bit getCanSupportAutonomousMode() {
    return this.canSupportAutonomousMode;
  }

  @Override
  public String getName() {
    return "MotoAutonomousCapabilities";
  }

  public UnsignedInteger getVersion() {
    return this.version;
  }

  public void setCanSupportAutonomousMode(Bit canSupportAutonomousMode) {
    this.canSupportAutonomousMode = canSupportAutonomousMode;
  }

  /**
   * Stores the reference as given; a null only shows up at encoding time.
   */
  public void setVersion(UnsignedInteger version) {
    this.version = version;
  }
}
