/*
 * Holds a two-byte enumerated code with seven valid values, 1 (SUCCESS0) through 7
 * (SUCCESS0_HEADER_1), and moves it between binary buffer, int, name and an XML element. Input
 * from any constructor or set method is checked with isValidValue or isValidName and refused with
 * IllegalArgumentException when unknown. Output goes the other way: toString looks up the name
 * with getName, and encodeXML puts that name as the element text, which the Element constructor
 * accepts back.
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

public class GenericResponseSpecType extends UnsignedShort
  implements LLRPEnumeration
{
  
  public static final int SUCCESS0 = 1;
  public static final int HANDLE_VALIDATE = 2;
  public static final int CRC16_VALIDATE = 3;
  public static final int CRC5_VALIDATE_64 = 4;
  public static final int CALIBRATE_USERDATA_512 = 5;
  public static final int RECV_DATA_16 = 6;
  public static final int SUCCESS0_HEADER_1 = 7;
  
  public GenericResponseSpecType(LLRPBitList buffer)
  {
    Logger.getLogger(GenericResponseSpecType.class);
    

    // The value is decoded from the buffer and then checked; 0 and anything above 7 make the
    // constructor throw.
    decodeBinary(buffer);
    if (!isValidValue(new Integer(toInteger()))) {
      throw new IllegalArgumentException("Value not allowed");
    }
  }
  
  public GenericResponseSpecType(int value)
  {
    super(value);
    Logger.getLogger(GenericResponseSpecType.class);
    

    if (!isValidValue(value)) {
      throw new IllegalArgumentException("Value not allowed");
    }
  }
  
  public GenericResponseSpecType(String name)
  {
    Logger.getLogger(GenericResponseSpecType.class);
    

    if (!isValidName(name)) {
      throw new IllegalArgumentException("Name not allowed");
    }
    // getValue is reached only after the case-sensitive isValidName check, so its -1 fallback is
    // never stored from this constructor.
    this.value = getValue(name);
  }
  

  public GenericResponseSpecType(Element element)
  {
    this(element.getText());
  }
  
  public boolean isValidValue(int value)
  {
    // Fall-through cases share one return: 4 (CRC5_VALIDATE_64) matches and returns true, while 0
    // drops out of the switch to false.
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
    if (s.equals("SUCCESS0")) return true;
    if (s.equals("HANDLE_VALIDATE")) return true;
    if (s.equals("CRC16_VALIDATE")) return true;
    if (s.equals("CRC5_VALIDATE_64")) return true;
    if (s.equals("CALIBRATE_USERDATA_512")) return true;
    if (s.equals("RECV_DATA_16")) return true;
    if (s.equals("SUCCESS0_HEADER_1")) { return true;
    }
    return false;
  }
  

  /**
   * The lookup order matches the constants; adding a code means updating this method, getValue,
   * isValidValue and isValidName together.
   */
  public final String getName(int value)
  {
    if (1 == value) return "SUCCESS0";
    if (2 == value) return "HANDLE_VALIDATE";
    if (3 == value) return "CRC16_VALIDATE";
    if (4 == value) return "CRC5_VALIDATE_64";
    if (5 == value) return "CALIBRATE_USERDATA_512";
    if (6 == value) return "RECV_DATA_16";
    if (7 == value) { return "SUCCESS0_HEADER_1";
    }
    return "";
  }
  

  public final int getValue(String name)
  {
    if (name.equalsIgnoreCase("SUCCESS0")) return 1;
    if (name.equalsIgnoreCase("HANDLE_VALIDATE")) return 2;
    if (name.equalsIgnoreCase("CRC16_VALIDATE")) return 3;
    if (name.equalsIgnoreCase("CRC5_VALIDATE_64")) return 4;
    if (name.equalsIgnoreCase("CALIBRATE_USERDATA_512")) return 5;
    if (name.equalsIgnoreCase("RECV_DATA_16")) return 6;
    if (name.equalsIgnoreCase("SUCCESS0_HEADER_1")) { return 7;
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
    // The width matches UnsignedShort because this class extends it.
    return UnsignedShort.length();
  }
  
  /**
   * The element carries the name, not the number, so a value of 6 is written as RECV_DATA_16.
   */
  public Content encodeXML(String fieldName, Namespace ns)
  {
    Element element = new Element(fieldName, ns);
    element.setContent(new Text(toString()));
    return element;
  }
}
