/*
 * Wraps a one-byte enumerated code that may be 0 (All) or 1 (VSWR_Test), mapping it to and from
 * its name and to an XML element whose text is that name. The constructors take a buffer, an int,
 * a name or an element, and they and both set methods reject anything outside those two entries
 * with IllegalArgumentException. As a result getName and toString normally see only 0 or 1.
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

public class DiagnosticsType extends UnsignedByte
  implements LLRPEnumeration
{
  
  public static final int All = 0;
  public static final int VSWR_Test = 1;
  
  public DiagnosticsType(LLRPBitList buffer)
  {
    Logger.getLogger(DiagnosticsType.class);
    

    // The byte is decoded before validation, so an out-of-range code such as 5 throws only after
    // it has been read.
    decodeBinary(buffer);
    if (!isValidValue(new Integer(toInteger()))) {
      throw new IllegalArgumentException("Value not allowed");
    }
  }
  
  public DiagnosticsType(int value)
  {
    super(value);
    Logger.getLogger(DiagnosticsType.class);
    

    if (!isValidValue(value)) {
      throw new IllegalArgumentException("Value not allowed");
    }
  }
  
  public DiagnosticsType(String name)
  {
    Logger.getLogger(DiagnosticsType.class);
    

    if (!isValidName(name)) {
      throw new IllegalArgumentException("Name not allowed");
    }
    this.value = getValue(name);
  }
  

  public DiagnosticsType(Element element)
  {
    // The element text is matched exactly, so "all" or text with surrounding spaces is refused by
    // isValidName.
    this(element.getText());
  }
  

  public boolean isValidValue(int i)
  {
    return (i == 0) || (i == 1);
  }
  

  public boolean isValidName(String s)
  {
    if (s.equals("All")) return true;
    if (s.equals("VSWR_Test")) { return true;
    }
    return false;
  }
  

  public final String getName(int value)
  {
    if (0 == value) return "All";
    if (1 == value) { return "VSWR_Test";
    }
    return "";
  }
  

  public final int getValue(String name)
  {
    if (name.equalsIgnoreCase("All")) return 0;
    if (name.equalsIgnoreCase("VSWR_Test")) { return 1;
    }
    // Returns -1 for an unknown name; the constructor and set(String) only reach it after
    // isValidName has passed.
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
