/*
 * Holds a vendor-specific custom parameter that pairs a stop trigger, an enumeration value, with a
 * 16-bit condition value, and converts it between binary and XML. The binary path reads and writes
 * the vendor identifier, the subtype, the trigger and the value in one fixed order, with offsets
 * advanced by each type's length. The XML path covers only the trigger and the value, so the XML
 * constructor assigns the identifier and subtype before decoding. encodeXML refuses to build an
 * element while either field is null.
 */
package org.llrp.ltk.generated.custom.parameters;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.exceptions.MissingParameterException;
import org.llrp.ltk.generated.custom.enumerations.MotAntennaStopTriggerType;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoAntennaStopCondition extends Custom {
  /**
   * The no-argument and XML constructors write this subtype; a binary decode replaces it with the
   * value found in the input.
   */
  public static final int PARAMETER_SUBTYPE = 704;

  private static final Logger logger = Logger.getLogger(MotoAntennaStopCondition.class);

  protected MotAntennaStopTriggerType antennaStopTrigger;

  protected UnsignedShort antennaStopConditionValue;

  public MotoAntennaStopCondition() {
    vendorIdentifier = new UnsignedInteger(161);
    parameterSubtype = new UnsignedInteger(704);
  }

  public MotoAntennaStopCondition(Element element)
    throws InvalidLLRPMessageException {
    // decodeXML reads only the trigger and the condition value, so the header fields are filled in
    // here.
    vendorIdentifier = new UnsignedInteger(161);
    parameterSubtype = new UnsignedInteger(704);
    decodeXML(element);
  }

  /**
   * Builds the object by encoding the generic Custom to bits and decoding them, which carries over
   * its vendor identifier and subtype.
   */
  public MotoAntennaStopCondition(Custom custom) {
    decodeBinary(custom.encodeBinary());
  }

  public MotoAntennaStopCondition(LLRPBitList value) {
    decodeBinary(value);
  }

  // Decodes vendor id, subtype and the stop condition fields from the binary form.
  @Override
  protected void decodeBinarySpecific(LLRPBitList value) {
    // Starts at the vendor identifier at bit 0. Each read takes a slice at the current offset and
    // then advances by that type's length, so the trigger begins at bit 64 after the two 32-bit
    // header fields, and the value follows the trigger.
    int offset = 0;
    vendorIdentifier = new UnsignedInteger(value.subList(Integer.valueOf(offset), UnsignedInteger.length()));
    offset += vendorIdentifier.length();
    parameterSubtype = new UnsignedInteger(value.subList(Integer.valueOf(offset), UnsignedInteger.length()));
    offset += parameterSubtype.length();
    // The trigger's width comes from MotAntennaStopTriggerType.length(), so the value's offset
    // depends on that enumeration's size.
    this.antennaStopTrigger = new MotAntennaStopTriggerType(value.subList(Integer.valueOf(offset), MotAntennaStopTriggerType.length()));
    offset += MotAntennaStopTriggerType.length();
    this.antennaStopConditionValue = new UnsignedShort(value.subList(Integer.valueOf(offset), UnsignedShort.length()));
    offset += UnsignedShort.length();
  }

  public static Integer length(){
    int length = 0;
    return length;
  }

  @Override
  public void decodeXML(Element element)
    throws InvalidLLRPMessageException {
    // A missing child leaves the field unchanged, null on a new object; children are looked up in
    // the namespace of the given element.
    Element subElement = null;
    subElement = element.getChild("AntennaStopTrigger", element.getNamespace());
    if (subElement != null) {
      this.antennaStopTrigger = new MotAntennaStopTriggerType(subElement);
    }
    subElement = element.getChild("AntennaStopConditionValue", element.getNamespace());
    if (subElement != null) {
      this.antennaStopConditionValue = new UnsignedShort(subElement);
    }
  }

  @Override
  public LLRPBitList encodeBinarySpecific() {
    // Writes the header, the trigger, then the value, the same order decodeBinarySpecific reads
    // them.
    LLRPBitList result = new LLRPBitList();
    if (vendorIdentifier == null) {
      logger.warn(" vendorIdentifier not set");
    }
    result.append(vendorIdentifier.encodeBinary());
    if (parameterSubtype == null) {
      logger.warn(" parameterSubtype not set");
    }
    result.append(parameterSubtype.encodeBinary());
    if (this.antennaStopTrigger == null) {
      logger.warn(" antennaStopTrigger not set");
    }
    result.append(this.antennaStopTrigger.encodeBinary());
    if (this.antennaStopConditionValue == null) {
      logger.warn(" antennaStopConditionValue not set");
    }
    result.append(this.antennaStopConditionValue.encodeBinary());
    return result;
  }

  @Override
  public Content encodeXML(String name, Namespace defaultNamespace) {
    // The defaultNamespace argument is unused; the element and its children go into the moto
    // namespace.
    Namespace motoNamespace = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
    Element element = new Element(name, motoNamespace);
    // The trigger is checked and added before the value, so with both null the exception names the
    // trigger.
    if (this.antennaStopTrigger == null) {
      logger.warn(" antennaStopTrigger not set");
      throw new MissingParameterException(" antennaStopTrigger not set");
    }
    element.addContent(this.antennaStopTrigger.encodeXML("AntennaStopTrigger", motoNamespace));
    if (this.antennaStopConditionValue == null) {
      logger.warn(" antennaStopConditionValue not set");
      throw new MissingParameterException(" antennaStopConditionValue not set");
    }
    element.addContent(this.antennaStopConditionValue.encodeXML("AntennaStopConditionValue", motoNamespace));
    return element;
  }

  public UnsignedShort getAntennaStopConditionValue() {
    return this.antennaStopConditionValue;
  }

  public MotAntennaStopTriggerType getAntennaStopTrigger() {
    return this.antennaStopTrigger;
  }

  @Override
  public String getName() {
    return "MotoAntennaStopCondition";
  }

  /**
   * No check is made against the trigger's meaning or any range; any UnsignedShort or null is
   * stored.
   */
  public void setAntennaStopConditionValue(UnsignedShort antennaStopConditionValue) {
    this.antennaStopConditionValue = antennaStopConditionValue;
  }

  public void setAntennaStopTrigger(MotAntennaStopTriggerType antennaStopTrigger) {
    this.antennaStopTrigger = antennaStopTrigger;
  }
}
