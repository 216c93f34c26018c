/*
 * Converts a one-byte stop trigger between its number, its name and its XML text. The constructors
 * and setters check input with isValidValue or isValidName and throw IllegalArgumentException on
 * anything unlisted. toString and encodeXML both go through getName. The Element constructor reads
 * that name back through the string constructor, so a value written to XML and read again keeps
 * its number.
 */
package org.llrp.ltk.generated.custom.enumerations;

import org.apache.log4j.Logger;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Text;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPEnumeration;
import org.llrp.ltk.types.UnsignedByte;

/**
 * Two-valued stop trigger in one unsigned byte: 0 is Dwell_Time, 1 is Number_Inventory_Cycles.
 */
public class MotAntennaStopTriggerType extends UnsignedByte
  implements LLRPEnumeration
{
  
  public static final int Dwell_Time = 0;
  public static final int Number_Inventory_Cycles = 1;
  
  public MotAntennaStopTriggerType(LLRPBitList buffer)
  {
    Logger.getLogger(MotAntennaStopTriggerType.class);
    

    // The byte is read from the buffer before it is checked, so a value such as 2 is rejected only
    // after decoding, and the constructor then throws.
    decodeBinary(buffer);
    if (!isValidValue(new Integer(toInteger()))) {
      throw new IllegalArgumentException("Value not allowed");
    }
  }
  
  /**
   * Rejects anything but 0 or 1 after the superclass has taken the value.
   */
  public MotAntennaStopTriggerType(int value)
  {
    super(value);
    Logger.getLogger(MotAntennaStopTriggerType.class);
    

    if (!isValidValue(value)) {
      throw new IllegalArgumentException("Value not allowed");
    }
  }
  
  /**
   * A null name throws NullPointerException; wrong case throws IllegalArgumentException.
   */
  public MotAntennaStopTriggerType(String name)
  {
    Logger.getLogger(MotAntennaStopTriggerType.class);
    

    if (!isValidName(name)) {
      throw new IllegalArgumentException("Name not allowed");
    }
    this.value = getValue(name);
  }
  

  public MotAntennaStopTriggerType(Element element)
  {
    // Text goes through the case-sensitive string constructor, so "dwell_time" or a name with
    // surrounding spaces throws IllegalArgumentException.
    this(element.getText());
  }
  

  public boolean isValidValue(int i)
  {
    return (i == 0) || (i == 1);
  }
  

  public boolean isValidName(String s)
  {
    if (s.equals("Dwell_Time")) return true;
    if (s.equals("Number_Inventory_Cycles")) { return true;
    }
    return false;
  }
  

  public final String getName(int value)
  {
    if (0 == value) return "Dwell_Time";
    if (1 == value) { return "Number_Inventory_Cycles";
    }
    // Any number other than 0 or 1 gives an empty string, which toString and encodeXML pass on
    // unchanged.
    return "";
  }
  

  /**
   * Matching ignores case, but callers reach it only after the case-sensitive isValidName.
   */
  public final int getValue(String name)
  {
    if (name.equalsIgnoreCase("Dwell_Time")) return 0;
    if (name.equalsIgnoreCase("Number_Inventory_Cycles")) { return 1;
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
    // isValidName has already passed, so getValue returns 0 or 1 here and never -1.
    this.value = getValue(name);
  }
  
  public String toString()
  {
    return getName(toInteger());
  }
  

  public static int length()
  {
    // Width is that of UnsignedByte, the type this enumeration extends.
    return UnsignedByte.length();
  }
  
  public Content encodeXML(String fieldName, Namespace ns)
  {
    Element element = new Element(fieldName, ns);
    // The element text is the constant's name, for example 1 becomes "Number_Inventory_Cycles".
    element.setContent(new Text(toString()));
    return element;
  }
}
