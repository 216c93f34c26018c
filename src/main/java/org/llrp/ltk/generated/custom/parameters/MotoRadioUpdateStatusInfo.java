/*
 * Holds a custom parameter with three fields, a percentage complete, a radio update status code
 * and a status description, and converts it to and from LLRP binary bits and XML. Binary decoding
 * reads the vendor identifier, the subtype, two bytes and then a count-prefixed UTF-8 string, in
 * that order. Binary encoding appends the same fields in the same order, so the two stay
 * symmetric. XML decoding fills only the three payload fields. XML encoding needs all three and
 * throws MissingParameterException when any of them is null.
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
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

public class MotoRadioUpdateStatusInfo extends Custom{

	 public static final int PARAMETER_SUBTYPE = 501;
	  private static final Logger log = Logger.getLogger(MotoRadioUpdateStatusInfo.class);
	  
	  /**
	   * The payload fields stay null until decodeBinarySpecific, decodeXML or a setter assigns
	   * them.
	   */
	  protected UnsignedByte percentageComplete;
	  
	  protected UnsignedByte radioUpdateStatusCode;
	  
	  protected UTF8String_UTF_8 statusDescription;
	  
	  public MotoRadioUpdateStatusInfo()
	  {
	    // The fixed vendor identifier 161 and subtype 501 are written by encodeBinarySpecific
	    // ahead of the payload.
	    this.vendorIdentifier = new UnsignedInteger(161);
	    this.parameterSubtype = new UnsignedInteger(501);
	  }
	  public MotoRadioUpdateStatusInfo(Element element)
	    throws InvalidLLRPMessageException
	  {
	    // XML carries only the payload children, so the identifier pair is set here before
	    // decodeXML runs; decodeXML never assigns these two fields.
	    this.vendorIdentifier = new UnsignedInteger(161);
	    this.parameterSubtype = new UnsignedInteger(501);
	    decodeXML(element);
	  }
	  
	  public MotoRadioUpdateStatusInfo(Custom element) {
	    // A generic Custom is converted by encoding it to bits and decoding those bits, so the
	    // vendor identifier and subtype come from its bits rather than from fixed values.
	    LLRPBitList bitList = element.encodeBinary();
	    decodeBinary(bitList);
	  }
	  
	  public MotoRadioUpdateStatusInfo(LLRPBitList list) {
	    // Here the vendor identifier and subtype are taken entirely from the list.
	    decodeBinary(list);
	  }
	  
	  public static Integer length() {
	    return Integer.valueOf(0);
	  }
	  
	  @Override
	  protected void decodeBinarySpecific(LLRPBitList list)
	  {
	    // Each field is read right after the previous one, with offset advanced by that type's
	    // length(), matching the append order in encodeBinarySpecific.
	    int offset = 0;
	    
	    this.vendorIdentifier = new UnsignedInteger(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
	    offset += UnsignedInteger.length();
	    this.parameterSubtype = new UnsignedInteger(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedInteger.length())));
	    offset += UnsignedInteger.length();
	    this.percentageComplete = new UnsignedByte(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedByte.length())));
	    offset += UnsignedByte.length();
	    this.radioUpdateStatusCode = new UnsignedByte(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedByte.length())));
	    offset += UnsignedByte.length();
	    
	    // the string is prefixed by its character count
	    int tempCount = new org.llrp.ltk.types.UnsignedShort(list.subList(Integer.valueOf(offset), Integer.valueOf(UnsignedShort.length()))).toShort();
	    
	    // This covers the length prefix plus the characters, because the sublist below starts at
	    // the prefix, not after it. For example, if UTF8String_UTF_8.length() is 8 and
	    // UnsignedShort.length() is 16, a count of 5 gives 5 * 8 + 16 = 56.
	    int bytesToRead = tempCount * UTF8String_UTF_8.length() + UnsignedShort.length();
	    
	    // The string constructor receives the count prefix together with the characters that
	    // follow it.
	    this.statusDescription = new UTF8String_UTF_8(list.subList(Integer.valueOf(offset), 
	      Integer.valueOf(bytesToRead)));
	    offset += bytesToRead;
	    offset += offset % 8;
	  }
	  
	  @Override
	  public void decodeXML(Element element)
	    throws InvalidLLRPMessageException
	  {
	    Element temp = null;
	    
	    // Children are looked up in the parent element's own namespace. A missing child leaves its
	    // field unchanged, so on a fresh instance a later encodeXML throws for that field.
	    temp = element.getChild("PercentageComplete", element.getNamespace());
	    if (temp != null) {
	      this.percentageComplete = new UnsignedByte(temp);
	    }
	    temp = element.getChild("RadioUpdateStatusCode", element.getNamespace());
	    if (temp != null) {
	      this.radioUpdateStatusCode = new UnsignedByte(temp);
	    }
	    temp = element.getChild("StatusDescription", element.getNamespace());
	    if (temp != null) {
	      this.statusDescription = new UTF8String_UTF_8(temp);
	    }
	  }
	  
	  @Override
	  public LLRPBitList encodeBinarySpecific()
	  {
	    // The append order must match decodeBinarySpecific. The null checks here only log and do
	    // not throw, unlike those in encodeXML.
	    LLRPBitList resultBits = new LLRPBitList();
	    
	    if (this.vendorIdentifier == null) {
	      log.warn(" vendorIdentifier not set");
	    }
	    resultBits.append(this.vendorIdentifier.encodeBinary());
	    if (this.parameterSubtype == null) {
	      log.warn(" parameterSubtype not set");
	    }
	    resultBits.append(this.parameterSubtype.encodeBinary());
	    if (this.percentageComplete == null) {
	      log.warn(" percentageComplete not set");
	    }
	    resultBits.append(this.percentageComplete.encodeBinary());
	    if (this.radioUpdateStatusCode == null) {
	      log.warn(" radioUpdateStatusCode not set");
	    }
	    resultBits.append(this.radioUpdateStatusCode.encodeBinary());
	    if (this.statusDescription == null) {
	      log.warn(" statusDescription not set");
	    }
	    resultBits.append(this.statusDescription.encodeBinary());
	    return resultBits;
	  }
	  
	  @Override
	  public Content encodeXML(String elementName, Namespace namespace)
	  {
	    // The element and all of its children are created in this fixed namespace with the prefix
	    // moto.
	    Namespace xmlns = Namespace.getNamespace("moto", "http://www.motorola.com/RFID/Readers/LLRP/1.0.1");
	    Element element = new Element(elementName, xmlns);
	    
	    // Children are added in a fixed order, and the first null field stops encoding with
	    // MissingParameterException, so a partly built element is never returned.
	    if (this.percentageComplete != null) {
	      element.addContent(this.percentageComplete.encodeXML("PercentageComplete", xmlns));
	    } else {
	      log.warn(" percentageComplete not set");
	      throw new MissingParameterException(" percentageComplete not set");
	    }
	    if (this.radioUpdateStatusCode != null) {
	      element.addContent(this.radioUpdateStatusCode.encodeXML("RadioUpdateStatusCode", xmlns));
	    } else {
	      log.warn(" radioUpdateStatusCode not set");
	      throw new MissingParameterException(" radioUpdateStatusCode not set");
	    }
	    if (this.statusDescription != null) {
	      element.addContent(this.statusDescription.encodeXML("StatusDescription", xmlns));
	    } else {
	      log.warn(" statusDescription not set");
	      throw new MissingParameterException(" statusDescription not set");
	    }
	    return element;
	  }
	  
	  @Override
	  public String getName()
	  {
	    return "MotoRadioUpdateStatusInfo";
	  }
	  
	  public UnsignedByte getPercentageComplete()
	  {
	    return this.percentageComplete;
	  }
	  
	  public UnsignedByte getRadioUpdateStatusCode()
	  {
	    return this.radioUpdateStatusCode;
	  }
	  
	  public UTF8String_UTF_8 getStatusDescription()
	  {
	    return this.statusDescription;
	  }
	  
	  public void setPercentageComplete(UnsignedByte percentageComplete)
	  {
	    this.percentageComplete = percentageComplete;
	  }
	  
	  public void setRadioUpdateStatusCode(UnsignedByte radioUpdateStatusCode)
	  {
	    this.radioUpdateStatusCode = radioUpdateStatusCode;
	  }
	  
	  public void setStatusDescription(UTF8String_UTF_8 statusDescription)
	  {
	    this.statusDescription = statusDescription;
	  }
}
