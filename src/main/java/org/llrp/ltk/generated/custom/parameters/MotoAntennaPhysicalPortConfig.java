/*
 * Holds a vendor-specific custom parameter that carries a physical transmit port and a physical
 * receive port, and converts it between the binary bit layout and XML. Every constructor ends in
 * one of two decoders. decodeBinarySpecific reads the vendor identifier, the subtype and both
 * ports in a fixed order. decodeXML fills only the ports, so the XML constructor sets the
 * identifier and subtype itself first. encodeBinarySpecific writes the same four fields in the
 * same order, while encodeXML writes only the two ports, as children of an element in the
 * namespace with prefix moto.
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

public class MotoAntennaPhysicalPortConfig extends Custom {
  /**
   * The no-argument and XML constructors write this subtype; binary decoding takes the subtype
   * from the input bits instead.
   */
  public static final int PARAMETER_SUBTYPE = 705;

  private static final Logger logger = Logger.getLogger(MotoAntennaPhysicalPortConfig.class);

  protected UnsignedShort physicalTransmitPort;

  protected UnsignedShort physicalReceivePort;

  public MotoAntennaPhysicalPortConfig() {
    vendorIdentifier = new UnsignedInteger(161);
    parameterSubtype = new UnsignedInteger(705);
  }

  /**
   * decodeXML never sets vendorIdentifier or parameterSubtype, so they are assigned before it
   * runs; without this, an object built from XML would have no header values to write in binary.
   */
  public MotoAntennaPhysicalPortConfig(Element element)
    throws InvalidLLRPMessageException {
    vendorIdentifier = new UnsignedInteger(161);
    parameterSubtype = new UnsignedInteger(705);
    decodeXML(element);
  }

  /**
   * Round-trips the generic parameter through its binary form, so every field, including vendor
   * identifier and subtype, comes from the given Custom and not from the constants.
   */
  public MotoAntennaPhysicalPortConfig(Custom custom) {
    decodeBinary(custom.encodeBinary());
  }

  public MotoAntennaPhysicalPortConfig(LLRPBitList value) {
    decodeBinary(value);
  }

  // Decodes vendor id, subtype and the port fields from the binary form.
  @Override
  protected void decodeBinarySpecific(LLRPBitList value) {
    // Reads from bit 0, starting at the vendor identifier. With LLRP's 32-bit unsigned integer and
    // 16-bit unsigned short, the fields start at offsets 0, 32, 64 and 80, and the layout ends at
    // bit 96.
    int offset = 0;
    vendorIdentifier = new UnsignedInteger(value.subList(Integer.valueOf(offset), UnsignedInteger.length()));
    offset += vendorIdentifier.length();
    parameterSubtype = new UnsignedInteger(value.subList(Integer.valueOf(offset), UnsignedInteger.length()));
    offset += parameterSubtype.length();
    this.physicalTransmitPort = new UnsignedShort(value.subList(Integer.valueOf(offset), UnsignedShort.length()));
    offset += this.physicalTransmitPort.length();
    this.physicalReceivePort = new UnsignedShort(value.subList(Integer.valueOf(offset), UnsignedShort.length()));
    offset += UnsignedShort.length();
  }

  public static Integer length(){
    int length = 0;
    return length;
  }

  @Override
  public void decodeXML(Element element)
    throws InvalidLLRPMessageException {
    // A missing child element leaves the matching port as it was, which is null on a freshly built
    // object; children are looked up in the namespace of the given element, not the moto one.
    Element subElement = null;
    subElement = element.getChild("PhysicalTransmitPort", element.getNamespace());
    if (subElement != null) {
      this.physicalTransmitPort = new UnsignedShort(subElement);
    }
    subElement = element.getChild("PhysicalReceivePort", element.getNamespace());
    if (subElement != null) {
      this.physicalReceivePort = new UnsignedShort(subElement);
    }
  }

  @Override
  public LLRPBitList encodeBinarySpecific() {
    // The append order here must match the read order in decodeBinarySpecific, because decoding
    // finds fields only by fixed offsets.
    LLRPBitList result = new LLRPBitList();
    if (vendorIdentifier == null) {
      logger.warn(" vendorIdentifier not set");
    }
    result.append(vendorIdentifier.encodeBinary());
    if (parameterSubtype == null) {
      logger.warn(" parameterSubtype not set");
    }
    result.append(parameterSubtype.encodeBinary());
    if (this.physicalTransmitPort == null) {
      logger.warn(" physicalTransmitPort not set");
    }
    result.append(this.physicalTransmitPort.encodeBinary());
    if (this.physicalReceivePort == null) {
      logger.warn(" physicalReceivePort not set");
    }
    result.append(this.physicalReceivePort.encodeBinary());
    return result;
  }

  @Override
  public Content encodeXML(String name, Namespace defaultNamespace) {
    // The defaultNamespace argument is not used; the element and both children always go into the
    // moto namespace.
    Namespace motoNamespace = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
    Element element = new Element(name, motoNamespace);
    // A null port ends XML encoding with MissingParameterException, and the partly built element
    // is discarded.
    if (this.physicalTransmitPort == null) {
      logger.warn(" physicalTransmitPort not set");
      throw new MissingParameterException(" physicalTransmitPort not set");
    }
    element.addContent(this.physicalTransmitPort.encodeXML("PhysicalTransmitPort", motoNamespace));
    if (this.physicalReceivePort == null) {
      logger.warn(" physicalReceivePort not set");
      throw new MissingParameterException(" physicalReceivePort not set");
    }
    element.addContent(this.physicalReceivePort.encodeXML("PhysicalReceivePort", motoNamespace));
    return element;
  }

  @Override
  public String getName() {
    return "MotoAntennaPhysicalPortConfig";
  }

  public UnsignedShort getPhysicalReceivePort() {
    return this.physicalReceivePort;
  }

  public UnsignedShort getPhysicalTransmitPort() {
    return this.physicalTransmitPort;
  }

  /**
   * Setters store the given reference with no range or null check; a null only takes effect when
   * the object is encoded.
   */
  public void setPhysicalReceivePort(UnsignedShort physicalReceivePort) {
    this.physicalReceivePort = physicalReceivePort;
  }

  public void setPhysicalTransmitPort(UnsignedShort physicalTransmitPort) {
    this.physicalTransmitPort = physicalTransmitPort;
  }
}
