/*
 * Holds a vendor-specific custom parameter made of two single-bit flags followed by reserved
 * padding, and converts it between binary and XML. Binary decoding reads the vendor identifier,
 * the subtype and the two flags in order, then steps over the padding. Binary encoding writes
 * those fields in the same order and appends this object's own padding. XML carries only the two
 * flags, in the moto namespace, and the XML constructor supplies the identifier and subtype itself
 * because decodeXML does not read them.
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

public class MotoAntennaQueryConfig extends Custom {
  /**
   * The no-argument and XML constructors write this subtype; binary input supplies its own.
   */
  public static final int PARAMETER_SUBTYPE = 710;

  private static final Logger logger = Logger.getLogger(MotoAntennaQueryConfig.class);

  protected Bit enableSLAll;

  protected Bit enableABFlip;

  /**
   * Padding placed after the two flags. Encoding appends this list as it is, and decoding only
   * advances past it, so padding bits from the input are never kept.
   */
  private BitList reservedBits = new BitList(14);

  public MotoAntennaQueryConfig() {
    vendorIdentifier = new UnsignedInteger(161);
    parameterSubtype = new UnsignedInteger(710);
  }

  public MotoAntennaQueryConfig(Element element)
    throws InvalidLLRPMessageException {
    // Set here because decodeXML reads only the two flags and would otherwise leave the header
    // fields unset.
    vendorIdentifier = new UnsignedInteger(161);
    parameterSubtype = new UnsignedInteger(710);
    decodeXML(element);
  }

  /**
   * Re-encodes the generic parameter and decodes the result, so the header values come from the
   * given Custom.
   */
  public MotoAntennaQueryConfig(Custom custom) {
    decodeBinary(custom.encodeBinary());
  }

  public MotoAntennaQueryConfig(LLRPBitList value) {
    decodeBinary(value);
  }

  // Decodes vendor id, subtype and the flag fields from the binary form.
  @Override
  protected void decodeBinarySpecific(LLRPBitList value) {
    // Offsets with LLRP's 32-bit unsigned integer: vendor identifier at 0, subtype at 32,
    // enableSLAll at 64, and enableABFlip directly after it.
    int offset = 0;
    vendorIdentifier = new UnsignedInteger(value.subList(Integer.valueOf(offset), UnsignedInteger.length()));
    offset += vendorIdentifier.length();
    parameterSubtype = new UnsignedInteger(value.subList(Integer.valueOf(offset), UnsignedInteger.length()));
    offset += parameterSubtype.length();
    this.enableSLAll = new Bit(value.subList(Integer.valueOf(offset), Bit.length()));
    offset += this.enableSLAll.length();
    this.enableABFlip = new Bit(value.subList(Integer.valueOf(offset), Bit.length()));
    offset += Bit.length();
    // Moves past the padding so the offset covers the whole layout; no bits are read from it.
    offset += this.reservedBits.length();
  }

  public static Integer length(){
    int length = 0;
    return length;
  }

  @Override
  public void decodeXML(Element element)
    throws InvalidLLRPMessageException {
    // An absent child leaves its flag unchanged, null on a new object; lookup uses the given
    // element's namespace.
    Element subElement = null;
    subElement = element.getChild("EnableSLAll", element.getNamespace());
    if (subElement != null) {
      this.enableSLAll = new Bit(subElement);
    }
    subElement = element.getChild("EnableABFlip", element.getNamespace());
    if (subElement != null) {
      this.enableABFlip = new Bit(subElement);
    }
  }

  @Override
  public LLRPBitList encodeBinarySpecific() {
    // Order must mirror decodeBinarySpecific: header, enableSLAll, enableABFlip, then padding.
    LLRPBitList result = new LLRPBitList();
    if (vendorIdentifier == null) {
      logger.warn(" vendorIdentifier not set");
    }
    result.append(vendorIdentifier.encodeBinary());
    if (parameterSubtype == null) {
      logger.warn(" parameterSubtype not set");
    }
    result.append(parameterSubtype.encodeBinary());
    if (this.enableSLAll == null) {
      logger.warn(" enableSLAll not set");
    }
    result.append(this.enableSLAll.encodeBinary());
    if (this.enableABFlip == null) {
      logger.warn(" enableABFlip not set");
    }
    result.append(this.enableABFlip.encodeBinary());
    result.append(this.reservedBits.encodeBinary());
    return result;
  }

  @Override
  public Content encodeXML(String name, Namespace defaultNamespace) {
    // defaultNamespace is ignored; output always uses the moto prefix and namespace.
    Namespace motoNamespace = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
    Element element = new Element(name, motoNamespace);
    // Each flag is checked before it is added, so a null flag throws MissingParameterException and
    // no element is returned.
    if (this.enableSLAll == null) {
      logger.warn(" enableSLAll not set");
      throw new MissingParameterException(" enableSLAll not set");
    }
    element.addContent(this.enableSLAll.encodeXML("EnableSLAll", motoNamespace));
    if (this.enableABFlip == null) {
      logger.warn(" enableABFlip not set");
      throw new MissingParameterException(" enableABFlip not set");
    }
    element.addContent(this.enableABFlip.encodeXML("EnableABFlip", motoNamespace));
    return element;
  }

  public Bit getEnableABFlip() {
    return this.enableABFlip;
  }

  public Bit getEnableSLAll() {
    return this.enableSLAll;
  }

  @Override
  public String getName() {
    return "MotoAntennaQueryConfig";
  }

  public void setEnableABFlip(Bit enableABFlip) {
    this.enableABFlip = enableABFlip;
  }

  public void setEnableSLAll(Bit enableSLAll) {
    this.enableSLAll = enableSLAll;
  }
}
