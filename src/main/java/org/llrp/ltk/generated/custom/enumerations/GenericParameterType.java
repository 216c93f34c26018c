/*
 * Represents a two-byte enumerated code whose valid values run from 1 (TAG_HANDLE_16) to 7
 * (CONFIG_XOR_16), and converts it between binary, int, name and XML text. Every way of creating
 * or changing a value passes through isValidValue or isValidName and throws
 * IllegalArgumentException on anything else. getName, getValue and the two validators must list
 * the same seven pairs, or a name accepted by one would be mapped to -1 or an empty string by
 * another.
 */
package org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Text;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedShort;

public class GenericParameterType extends UnsignedShort
  implements LLRPEnumeration
{
  
  public static final int TAG_HANDLE_16 = 1;
  public static final int CRC_16 = 2;
  public static final int DR_1 = 3;
  public static final int M_1 = 4;
  public static final int TRExt_1 = 5;
  public static final int AccessPassword_XOR_2_32 = 6;
  public static final int CONFIG_XOR_16 = 7;
  
  public GenericParameterType(LLRPBitList buffer)
  {
    Logger.getLogger(GenericParameterType.class);
    

    decodeBinary(buffer);
    // Zero is not a member, so a decoded 0 is rejected here just like 8 or above.
    if (!isValidValue(new Integer(toInteger()))) {
      throw new IllegalArgumentException("Value not allowed");
    }
  }
  
  public GenericParameterType(int value)
  {
    super(value);
    Logger.getLogger(GenericParameterType.class);
    

    if (!isValidValue(value)) {
      throw new IllegalArgumentException("Value not allowed");
    }
  }
  
  public GenericParameterType(String name)
  {
    Logger.getLogger(GenericParameterType.class);
    

    // The match is exact and case sensitive, so "crc_16" fails here although getValue alone would
    // map it to 2.
    if (!isValidName(name)) {
      throw new IllegalArgumentException("Name not allowed");
    }
    this.value = getValue(name);
  }
  

  public GenericParameterType(Element element)
  {
    this(element.getText());
  }
  
  public boolean isValidValue(int value)
  {
    // The cases fall through to one return, so any of 1 through 7 is accepted; for example 3
    // (DR_1) returns true and 0 returns false.
    switch (value) {
    case 1: 
    case 2: 
    case 3: 
    case 4: 
    case 5: 
    case 6: 
    case 7: 
      return true;
    }
    
    return false;
  }
  

  public boolean isValidName(String s)
  {
    if (s.equals("TAG_HANDLE_16")) return true;
    if (s.equals("CRC_16")) return true;
    if (s.equals("DR_1")) return true;
    if (s.equals("M_1")) return true;
    if (s.equals("TRExt_1")) return true;
    if (s.equals("AccessPassword_XOR_2_32")) return true;
    if (s.equals("CONFIG_XOR_16")) { return true;
    }
    return false;
  }
  

  public final String getName(int value)
  {
    if (1 == value) return "TAG_HANDLE_16";
    if (2 == value) return "CRC_16";
    if (3 == value) return "DR_1";
    if (4 == value) return "M_1";
    if (5 == value) return "TRExt_1";
    if (6 == value) return "AccessPassword_XOR_2_32";
    if (7 == value) { return "CONFIG_XOR_16";
    }
    // Codes outside 1 to 7 give an empty name, which encodeXML would write as empty element text.
    return "";
  }
  

  public final int getValue(String name)
  {
    if (name.equalsIgnoreCase("TAG_HANDLE_16")) return 1;
    if (name.equalsIgnoreCase("CRC_16")) return 2;
    if (name.equalsIgnoreCase("DR_1")) return 3;
    if (name.equalsIgnoreCase("M_1")) return 4;
    if (name.equalsIgnoreCase("TRExt_1")) return 5;
    if (name.equalsIgnoreCase("AccessPassword_XOR_2_32")) return 6;
    if (name.equalsIgnoreCase("CONFIG_XOR_16")) { return 7;
    }
    return -1;
  }
  


  public final void set(int value)
  {
    if (!isValidValue(value)) {
      throw new IllegalArgumentException("value not allowed");
    }
    this.value = value;
  }
  

  public final void set(String name)
  {
    if (!isValidName(name)) {
      throw new IllegalArgumentException("name not allowed");
    }
    this.value = getValue(name);
  }
  
  public String toString()
  {
    return getName(toInteger());
  }
  

  public static int length()
  {
    // The field width is taken from UnsignedShort, the type this class extends.
    return UnsignedShort.length();
  }
  
  public Content encodeXML(String fieldName, Namespace ns)
  {
    Element element = new Element(fieldName, ns);
    element.setContent(new Text(toString()));
    return element;
  }
}
