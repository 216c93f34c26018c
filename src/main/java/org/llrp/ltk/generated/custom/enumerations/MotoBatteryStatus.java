/*
 * Represents a one-byte battery status code: 0 charging, 1 discharging, 2 critical level, and
 * STATUS_UNKNOWN held as -1. Values enter through a buffer, an int, a name or an XML element. Each
 * is checked by isValidValue or isValidName, which throw IllegalArgumentException on anything
 * outside those four, and toString and encodeXML report the name.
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

public class MotoBatteryStatus extends UnsignedByte
  implements LLRPEnumeration
{
  
  public static final int BATTERY_CHARGING = 0;
  public static final int BATTERY_DISCHARGING = 1;
  public static final int BATTERY_LEVEL_CRITICAL = 2;
  /**
   * Stored as -1 rather than as a byte value; the buffer constructor maps the raw byte 255 to it.
   */
  public static final int STATUS_UNKNOWN = -1;
  
  public MotoBatteryStatus(LLRPBitList buffer)
  {
    Logger.getLogger(MotoBatteryStatus.class);
    

    decodeBinary(buffer);
    // A decoded 255 is replaced by -1 before validation, so it passes as STATUS_UNKNOWN instead of
    // being rejected; other bytes such as 3 still throw.
    if (toInteger() == 255) {
      this.value = STATUS_UNKNOWN;
    }
    if (!isValidValue(new Integer(toInteger()))) {
      throw new IllegalArgumentException("Value not allowed");
    }
  }
  
  public MotoBatteryStatus(int value)
  {
    super(value);
    Logger.getLogger(MotoBatteryStatus.class);
    

    if (!isValidValue(value)) {
      throw new IllegalArgumentException("Value not allowed");
    }
  }
  
  public MotoBatteryStatus(String name)
  {
    Logger.getLogger(MotoBatteryStatus.class);
    

    if (!isValidName(name)) {
      throw new IllegalArgumentException("Name not allowed");
    }
    this.value = getValue(name);
  }
  

  public MotoBatteryStatus(Element element)
  {
    this(element.getText());
  }
  

  public boolean isValidValue(int i)
  {
    // -1 is accepted alongside 0 to 2 so that STATUS_UNKNOWN can be set directly through the int
    // constructor or set(int).
    return (i == -1) || (i == 0) || (i == 1) || (i == 2);
  }
  

  public boolean isValidName(String s)
  {
    if (s.equals("BATTERY_CHARGING")) return true;
    if (s.equals("BATTERY_DISCHARGING")) return true;
    if (s.equals("BATTERY_LEVEL_CRITICAL")) return true;
    if (s.equals("STATUS_UNKNOWN")) { return true;
    }
    return false;
  }
  

  public final String getName(int value)
  {
    if (0 == value) return "BATTERY_CHARGING";
    if (1 == value) return "BATTERY_DISCHARGING";
    if (2 == value) return "BATTERY_LEVEL_CRITICAL";
    if (-1 == value) { return "STATUS_UNKNOWN";
    }
    return "";
  }
  

  public final int getValue(String name)
  {
    if (name.equalsIgnoreCase("BATTERY_CHARGING")) return 0;
    if (name.equalsIgnoreCase("BATTERY_DISCHARGING")) return 1;
    if (name.equalsIgnoreCase("BATTERY_LEVEL_CRITICAL")) return 2;
    // The match and the fallback both return -1, so the result cannot tell STATUS_UNKNOWN from an
    // unknown name; isValidName has to run first, as the constructor and set(String) do.
    if (name.equalsIgnoreCase("STATUS_UNKNOWN")) return -1;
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
    return UnsignedByte.length();
  }
  
  public Content encodeXML(String fieldName, Namespace ns)
  {
    Element element = new Element(fieldName, ns);
    element.setContent(new Text(toString()));
    return element;
  }
}
