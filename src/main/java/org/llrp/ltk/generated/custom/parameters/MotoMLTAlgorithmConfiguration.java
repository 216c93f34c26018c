/*
 * Holds a configuration as a vendor custom LLRP parameter, made of two lists of sub-parameters
 * (antenna map tables and transition slope tables) and three single sub-parameters, and converts
 * it to and from bits and XML. Binary decoding walks the input with one bit offset shared by every
 * step: the header first, then the antenna map tables, the transition slope tables, and the three
 * singles in a set order. Encoding appends in the same order. XML decoding finds each child by
 * element name instead of by position. Both decode paths replace the lists with new ones, which
 * drops earlier contents.
 */
package org.llrp.ltk.generated.custom.parameters;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPNumberType;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoMLTAlgorithmConfiguration extends Custom {

  public static final int PARAMETER_SUBTYPE = 905;

  private static final Logger logger = Logger.getLogger(MotoMLTAlgorithmConfiguration.class);
  /**
   * Starts as an empty list so that adding and encoding work on a new instance. Decoding and
   * setMotoAntennaMapTableList replace it.
   */
  private List<MotoAntennaMapTable> motoAntennaMapTableList = new LinkedList();
  private MotoReaderTypeParams motoReaderTypeParams;
  private MotoTimeLimitParams motoTimeLimitParams;
  private MotoTimeWindowSizeParams motoTimeWindowSizeParams;
  private List<MotoTransitionSlopeTable> motoTransitionSlopeTableList = new LinkedList();

  public MotoMLTAlgorithmConfiguration() {
    this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
  }

  public MotoMLTAlgorithmConfiguration(Element element) throws InvalidLLRPMessageException {
    this.vendorIdentifier = new UnsignedInteger(161);
    this.parameterSubtype = new UnsignedInteger(PARAMETER_SUBTYPE);
    this.decodeXML(element);
  }

  /**
   * The fields are rebuilt from the other parameter's encoded bits, so its nested tables are
   * parsed again here rather than shared.
   */
  public MotoMLTAlgorithmConfiguration(Custom in) {
    this.decodeBinary(in.encodeBinary());
  }

  public MotoMLTAlgorithmConfiguration(LLRPBitList list) {
    this.decodeBinary(list);
  }

  public static Integer length() {
    return 0;
  }

  @Override
  protected void decodeBinarySpecific(LLRPBitList input) {
    int numBytes;
    int offset = 0;
    // The header takes the first two UnsignedInteger widths. With 32-bit values, the nested
    // parameters start at bit 64.
    this.vendorIdentifier = new UnsignedInteger(input.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
    offset += UnsignedInteger.length();
    numBytes = UnsignedInteger.length();
    this.parameterSubtype = new UnsignedInteger(input.subList(Integer.valueOf(offset), Integer.valueOf(numBytes)));
    int numAccumulated = offset + numBytes;
    offset = numAccumulated;
    this.motoAntennaMapTableList = new LinkedList();
    // The subtype that each antenna map entry must carry, read from a fresh instance's
    // getParameterSubtype.
    UnsignedInteger antennaMapSubtype = new MotoAntennaMapTable().getParameterSubtype();
    // Each pass takes one TLV parameter, sized from its own header, and keeps going while the
    // parameter's subtype is that of an antenna map table.
    while (offset < input.length()) {
      SignedShort paramType = new SignedShort(input.subList(Integer.valueOf(offset + 6), Integer.valueOf(10)));
      // Bits 16 to 31 of a TLV header hold its length in bytes. Masking with 0xFFFF reads the
      // short as unsigned, and multiplying by 8 gives bits: a length field of 20 gives 160.
      // numBytes therefore holds a bit count.
      numBytes = (new UnsignedShort(input.subList(Integer.valueOf(offset + 16), Integer.valueOf(16))).toShort() & 0xFFFF) * 8;
      // A zero length would leave offset unchanged and loop forever on the same header, so it is
      // rejected.
      if (numBytes == 0) {
        throw new IllegalArgumentException("parameter length is zero at offset " + offset);
      }
      // In a nested custom parameter, the subtype sits at bit 64, after the 32-bit header and the
      // 32-bit vendor identifier. The first subtype that does not match ends the list and leaves
      // offset at that parameter.
      if (!new UnsignedInteger(input.subList(Integer.valueOf(offset + 64), Integer.valueOf(UnsignedInteger.length()))).equals(antennaMapSubtype)) {
        break;
      }
      // Each table gets exactly its own numBytes bits, header included, so it decodes apart from
      // whatever follows.
      this.motoAntennaMapTableList.add(new MotoAntennaMapTable(input.subList(Integer.valueOf(offset), Integer.valueOf(numBytes))));
      offset += numBytes;
    }
    this.motoTransitionSlopeTableList = new LinkedList();
    // Takes each remaining TLV parameter as a transition slope table until offset reaches the end
    // of the input. It uses the same zero-length guard but no subtype check.
    while (offset < input.length()) {
      SignedShort paramType = new SignedShort(input.subList(Integer.valueOf(offset + 6), Integer.valueOf(10)));
      numBytes = (new UnsignedShort(input.subList(Integer.valueOf(offset + 16), Integer.valueOf(16))).toShort() & 0xFFFF) * 8;
      if (numBytes == 0) {
        throw new IllegalArgumentException("parameter length is zero at offset " + offset);
      }
      this.motoTransitionSlopeTableList.add(new MotoTransitionSlopeTable(input.subList(Integer.valueOf(offset), Integer.valueOf(numBytes))));
      offset += numBytes;
    }
    // If bits remain, the leading bit selects the encoding. A set bit means a TV parameter with a
    // 7-bit type and a fixed length from the class; a clear bit means a TLV whose length comes
    // from its header.
    if (offset < input.length()) {
      LLRPNumberType paramType;
      if (input.get(offset)) {
        paramType = new SignedShort(input.subList(Integer.valueOf(offset + 1), Integer.valueOf(7)));
      } else {
        paramType = new SignedShort(input.subList(Integer.valueOf(offset + 6), Integer.valueOf(10)));
        numBytes = new UnsignedShort(input.subList(Integer.valueOf(offset + 6 + 10), Integer.valueOf(UnsignedShort.length()))).toShort() * 8;
      }
      // Any custom parameter type is accepted here without a subtype check. Otherwise the field
      // stays unset, only an info message is logged, and offset does not move, so the next block
      // looks at the same bits.
      if (paramType.equals(Custom.TYPENUM)) {
        if (input.get(offset)) {
          numBytes = MotoTimeWindowSizeParams.length();
        }
        this.motoTimeWindowSizeParams = new MotoTimeWindowSizeParams(input.subList(Integer.valueOf(offset), Integer.valueOf(numBytes)));
        offset += numBytes;
      } else {
        logger.info("parameter " + this.motoTimeWindowSizeParams + " not set");
      }
    }
    // The same check as above, for the time limit parameters, which must come after the time
    // window size parameters in the bit stream.
    if (offset < input.length()) {
      LLRPNumberType paramType;
      if (input.get(offset)) {
        paramType = new SignedShort(input.subList(Integer.valueOf(offset + 1), Integer.valueOf(7)));
      } else {
        paramType = new SignedShort(input.subList(Integer.valueOf(offset + 6), Integer.valueOf(10)));
        numBytes = new UnsignedShort(input.subList(Integer.valueOf(offset + 6 + 10), Integer.valueOf(UnsignedShort.length()))).toShort() * 8;
      }
      if (paramType.equals(Custom.TYPENUM)) {
        if (input.get(offset)) {
          numBytes = MotoTimeLimitParams.length();
        }
        this.motoTimeLimitParams = new MotoTimeLimitParams(input.subList(Integer.valueOf(offset), Integer.valueOf(numBytes)));
        offset += numBytes;
      } else {
        logger.info("parameter " + this.motoTimeLimitParams + " not set");
      }
    }
    // The reader type parameters are read last. Offset is not advanced afterwards, so any trailing
    // bits are ignored.
    if (offset < input.length()) {
      LLRPNumberType paramType;
      if (input.get(offset)) {
        paramType = new SignedShort(input.subList(Integer.valueOf(offset + 1), Integer.valueOf(7)));
      } else {
        paramType = new SignedShort(input.subList(Integer.valueOf(offset + 6), Integer.valueOf(10)));
        numBytes = new UnsignedShort(input.subList(Integer.valueOf(offset + 6 + 10), Integer.valueOf(UnsignedShort.length()))).toShort() * 8;
      }
      if (paramType.equals(Custom.TYPENUM)) {
        if (input.get(offset)) {
          numBytes = MotoReaderTypeParams.length();
        }
        this.motoReaderTypeParams = new MotoReaderTypeParams(input.subList(Integer.valueOf(offset), Integer.valueOf(numBytes)));
      } else {
        logger.info("parameter " + this.motoReaderTypeParams + " not set");
      }
    }
  }

  /**
   * Creates the list on demand in case a setter stored null.
   */
  public void addToMotoAntennaMapTableList(MotoAntennaMapTable value) {
    if (this.motoAntennaMapTableList == null) {
      this.motoAntennaMapTableList = new LinkedList();
    }
    this.motoAntennaMapTableList.add(value);
  }

  public void addToMotoTransitionSlopeTableList(MotoTransitionSlopeTable value) {
    if (this.motoTransitionSlopeTableList == null) {
      this.motoTransitionSlopeTableList = new LinkedList();
    }
    this.motoTransitionSlopeTableList.add(value);
  }

  /**
   * Both lists are replaced with new ones before the lookup, so absent children leave them empty
   * rather than null. Missing children of any kind are only logged, never rejected.
   */
  public void decodeXML(Element element) throws InvalidLLRPMessageException {
    this.motoAntennaMapTableList = new LinkedList();
    List<Element> children = element.getChildren("MotoAntennaMapTable", element.getNamespace());
    if ((children == null) || (children.isEmpty())) {
      logger.info("MotoMLTAlgorithmConfiguration misses non optional parameter of type motoAntennaMapTableList");
    } else {
      for (Element child : children) {
        this.motoAntennaMapTableList.add(new MotoAntennaMapTable(child));
        logger.debug("adding MotoAntennaMapTable to motoAntennaMapTableList ");
      }
    }
    this.motoTransitionSlopeTableList = new LinkedList();
    children = element.getChildren("MotoTransitionSlopeTable", element.getNamespace());
    if ((children == null) || (children.isEmpty())) {
      logger.info("MotoMLTAlgorithmConfiguration misses non optional parameter of type motoTransitionSlopeTableList");
    } else {
      for (Element child : children) {
        this.motoTransitionSlopeTableList.add(new MotoTransitionSlopeTable(child));
        logger.debug("adding MotoTransitionSlopeTable to motoTransitionSlopeTableList ");
      }
    }
    // A missing single child leaves its field at its previous value, which is null on an instance
    // built by the XML constructor.
    Element child = element.getChild("MotoTimeWindowSizeParams", element.getNamespace());
    if (child != null) {
      this.motoTimeWindowSizeParams = new MotoTimeWindowSizeParams(child);
      logger.info("setting parameter motoTimeWindowSizeParams for parameter MotoMLTAlgorithmConfiguration");
    } else {
      logger.info("MotoMLTAlgorithmConfiguration misses non optional parameter of type motoTimeWindowSizeParams");
    }
    child = element.getChild("MotoTimeLimitParams", element.getNamespace());
    if (child != null) {
      this.motoTimeLimitParams = new MotoTimeLimitParams(child);
      logger.info("setting parameter motoTimeLimitParams for parameter MotoMLTAlgorithmConfiguration");
    } else {
      logger.info("MotoMLTAlgorithmConfiguration misses non optional parameter of type motoTimeLimitParams");
    }
    child = element.getChild("MotoReaderTypeParams", element.getNamespace());
    if (child != null) {
      this.motoReaderTypeParams = new MotoReaderTypeParams(child);
      logger.info("setting parameter motoReaderTypeParams for parameter MotoMLTAlgorithmConfiguration");
    } else {
      logger.info("MotoMLTAlgorithmConfiguration misses non optional parameter of type motoReaderTypeParams");
    }
  }

  /**
   * Appends the identifier, the subtype, each antenna map table, each slope table, then whichever
   * of the three singles are set, in the order decodeBinarySpecific expects. Unset singles are
   * skipped rather than written as empty.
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
    if (this.motoAntennaMapTableList == null) {
      logger.info(" motoAntennaMapTableList not set");
    }
    Iterator iterator = this.motoAntennaMapTableList.iterator();
    while (iterator.hasNext()) {
      MotoAntennaMapTable e = (MotoAntennaMapTable)iterator.next();
      result.append(e.encodeBinary());
    }
    if (this.motoTransitionSlopeTableList == null) {
      logger.info(" motoTransitionSlopeTableList not set");
    }
    iterator = this.motoTransitionSlopeTableList.iterator();
    while (iterator.hasNext()) {
      MotoTransitionSlopeTable e = (MotoTransitionSlopeTable)iterator.next();
      result.append(e.encodeBinary());
    }
    if (this.motoTimeWindowSizeParams != null) {
      logger.info(" motoTimeWindowSizeParams not set");
      result.append(this.motoTimeWindowSizeParams.encodeBinary());
    }
    if (this.motoTimeLimitParams != null) {
      logger.info(" motoTimeLimitParams not set");
      result.append(this.motoTimeLimitParams.encodeBinary());
    }
    if (this.motoReaderTypeParams != null) {
      logger.info(" motoReaderTypeParams not set");
      result.append(this.motoReaderTypeParams.encodeBinary());
    }
    return result;
  }

  /**
   * The namespace argument is unused, and all nodes go under the fixed "moto" prefix. Null lists
   * and singles are skipped with a log message, so a partial configuration still produces an
   * element.
   */
  public Content encodeXML(String name, Namespace namespace) {
    Namespace _ns = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
    Element motoMLTAlgorithmConfigurationNode = new Element(name, _ns);
    if (this.motoAntennaMapTableList == null) {
      logger.info("motoAntennaMapTableList not set");
    } else {
      for (MotoAntennaMapTable parameter : this.motoAntennaMapTableList) {
        // Removing the package prefix from the class name leaves the bare class name, for example
        // MotoAntennaMapTable. That is the child element name decodeXML looks for.
        motoMLTAlgorithmConfigurationNode.addContent(parameter
            .encodeXML(parameter.getClass().getName().replaceAll(parameter.getClass().getPackage().getName() + ".", ""), _ns));
      }
    }
    if (this.motoTransitionSlopeTableList == null) {
      logger.info("motoTransitionSlopeTableList not set");
    } else {
      for (MotoTransitionSlopeTable parameter : this.motoTransitionSlopeTableList) {
        motoMLTAlgorithmConfigurationNode.addContent(parameter
            .encodeXML(parameter.getClass().getName().replaceAll(parameter.getClass().getPackage().getName() + ".", ""), _ns));
      }
    }
    if (this.motoTimeWindowSizeParams == null) {
      logger.info("motoTimeWindowSizeParams not set");
    } else {
      // getSimpleName gives the child name that decodeXML expects, such as
      // MotoTimeWindowSizeParams.
      motoMLTAlgorithmConfigurationNode.addContent(this.motoTimeWindowSizeParams.encodeXML(this.motoTimeWindowSizeParams.getClass().getSimpleName(), _ns));
    }
    if (this.motoTimeLimitParams == null) {
      logger.info("motoTimeLimitParams not set");
    } else {
      motoMLTAlgorithmConfigurationNode.addContent(this.motoTimeLimitParams.encodeXML(this.motoTimeLimitParams.getClass().getSimpleName(), _ns));
    }
    if (this.motoReaderTypeParams == null) {
      logger.info("motoReaderTypeParams not set");
    } else {
      motoMLTAlgorithmConfigurationNode.addContent(this.motoReaderTypeParams.encodeXML(this.motoReaderTypeParams.getClass().getSimpleName(), _ns));
    }
    return motoMLTAlgorithmConfigurationNode;
  }

  public List<MotoAntennaMapTable> getMotoAntennaMapTableList() {
    return this.motoAntennaMapTableList;
  }

  public MotoReaderTypeParams getMotoReaderTypeParams() {
    return this.motoReaderTypeParams;
  }

  public MotoTimeLimitParams getMotoTimeLimitParams() {
    return this.motoTimeLimitParams;
  }

  public MotoTimeWindowSizeParams getMotoTimeWindowSizeParams() {
    return this.motoTimeWindowSizeParams;
  }

  public List<MotoTransitionSlopeTable> getMotoTransitionSlopeTableList() {
    return this.motoTransitionSlopeTableList;
  }

  public String getName() {
    return "MotoMLTAlgorithmConfiguration";
  }

  /**
   * Stores the given list itself, so later changes made through the caller's reference show up in
   * encoding.
   */
  public void setMotoAntennaMapTableList(List<MotoAntennaMapTable> motoAntennaMapTableList) {
    this.motoAntennaMapTableList = motoAntennaMapTableList;
  }

  public void setMotoReaderTypeParams(MotoReaderTypeParams motoReaderTypeParams) {
    this.motoReaderTypeParams = motoReaderTypeParams;
  }

  public void setMotoTimeLimitParams(MotoTimeLimitParams motoTimeLimitParams) {
    this.motoTimeLimitParams = motoTimeLimitParams;
  }

  public void setMotoTimeWindowSizeParams(MotoTimeWindowSizeParams motoTimeWindowSizeParams) {
    this.motoTimeWindowSizeParams = motoTimeWindowSizeParams;
  }

  public void setMotoTransitionSlopeTableList(List<MotoTransitionSlopeTable> motoTransitionSlopeTableList) {
    this.motoTransitionSlopeTableList = motoTransitionSlopeTableList;
  }
}
