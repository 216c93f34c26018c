/*
 * Holds a vendor-specific custom parameter carrying one state flag plus reserved padding, and
 * converts it between binary and XML. Binary decoding reads the vendor identifier, the subtype and
 * the flag, then steps over the padding. Encoding writes them back in that order and appends the
 * padding. XML holds only the flag, in the moto namespace, so the XML constructor supplies the
 * header fields.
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

public class MotoAutonomousState extends Custom {
  /**
   * The no-argument and XML constructors write this subtype; binary input carries its own.
   */
  public static final int PARAMETER_SUBTYPE = 101;

  private static final Logger logger = Logger.getLogger(MotoAutonomousState.class);

  protected Bit autonomousModeState;

  /**
   * Padding after the flag. Encoding appends it unchanged and decoding skips it, so input padding
   * bits are not kept.
   */
  private BitList reservedBits = new BitList(7);

  public MotoAutonomousState() {
    vendorIdentifier = new UnsignedInteger(161);
    parameterSubtype = new UnsignedInteger(101);
  }

  public MotoAutonomousState(Element element)
    throws InvalidLLRPMessageException {
    // decodeXML reads only the flag, so the header values are set here first.
    vendorIdentifier = new UnsignedInteger(161);
    parameterSubtype = new UnsignedInteger(101);
    decodeXML(element);
  }

  /**
   * Round-trips the generic Custom through binary, so the header fields come from it.
   */
  public MotoAutonomousState(Custom custom) {
    decodeBinary(custom.encodeBinary());
  }

  public MotoAutonomousState(LLRPBitList value) {
    decodeBinary(value);
  }

  // Decodes vendor id, subtype and the mode state flag from the binary form.
  @Override
  protected void decodeBinarySpecific(LLRPBitList value) {
    // The vendor identifier is at bit 0, the subtype at 32 and the flag at 64, using LLRP's 32-bit
    // unsigned integer width.
    int offset = 0;
    vendorIdentifier = new UnsignedInteger(value.subList(Integer.valueOf(offset), UnsignedInteger.length()));
    offset += vendorIdentifier.length();
    parameterSubtype = new UnsignedInteger(value.subList(Integer.valueOf(offset), UnsignedInteger.length()));
    offset += parameterSubtype.length();
    this.autonomousModeState = new Bit(value.subList(Integer.valueOf(offset), Bit.length()));
    offset += Bit.length();
    // Only moves the offset past the padding; nothing is read.
    offset += this.reservedBits.length();
  }

  public static Integer length(){
    int length = 0;
    return length;
  }

  @Override
  public void decodeXML(Element element)
    throws InvalidLLRPMessageException {
    // An absent child leaves the flag unchanged, null on a new object.
    Element subElement = null;
    subElement = element.getChild("AutonomousModeState", element.getNamespace());
    if (subElement != null) {
      this.autonomousModeState = new Bit(subElement);
    }
  }

  @Override
  public LLRPBitList encodeBinarySpecific() {
    // The order header, flag, padding must match decodeBinarySpecific.
    LLRPBitList result = new LLRPBitList();
    if (vendorIdentifier == null) {
      logger.warn(" vendorIdentifier not set");
    }
    result.append(vendorIdentifier.encodeBinary());
    if (parameterSubtype == null) {
      logger.warn(" parameterSubtype not set");
    }
    result.append(parameterSubtype.encodeBinary());
    if (this.autonomousModeState == null) {
      logger.warn(" autonomousModeState not set");
    }
    result.append(this.autonomousModeState.encodeBinary());
    result.append(this.reservedBits.encodeBinary());
    return result;
  }

  @Override
  public Content encodeXML(String name, Namespace defaultNamespace) {
    // The defaultNamespace argument is not used; output goes into the moto namespace.
    Namespace motoNamespace = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
    Element element = new Element(name, motoNamespace);
    // A null flag ends encoding with MissingParameterException instead of emitting an empty
    // element.
    if (this.autonomousModeState == null) {
      logger.warn(" autonomousModeState not set");
      throw new MissingParameterException(" autonomousModeState not set");
    }
    element.addContent(this.autonomousModeState.encodeXML("AutonomousModeState", motoNamespace));
    return element;
  }

  public Bit getAutonomousModeState() {
    return this.autonomousModeState;
  }

  @Override
  public String getName() {
    return "MotoAutonomousState";
  }

  public void setAutonomousModeState(Bit autonomousModeState) {
    this.autonomousModeState = autonomousModeState;
  }
}
