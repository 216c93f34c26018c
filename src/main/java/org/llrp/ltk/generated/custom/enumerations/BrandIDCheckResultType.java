/*
 * Holds a one-byte enumerated code limited to 0 (Fail) and 1 (Pass), and converts it between
 * number, name and XML element. Each constructor and setter checks its input with isValidValue or
 * isValidName and throws IllegalArgumentException otherwise. encodeXML writes the name that
 * toString returns, so the Element constructor can read that text back.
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

public class BrandIDCheckResultType extends UnsignedByte
  implements LLRPEnumeration
{
  
  public static final int Fail = 0;
  public static final int Pass = 1;
  
  public BrandIDCheckResultType(LLRPBitList buffer)
  {
    Logger.getLogger(BrandIDCheckResultType.class);
    

    // Decoding comes before the check, so a byte such as 2 is read first and then rejected.
    decodeBinary(buffer);
    if (!isValidValue(new Integer(toInteger()))) {
      throw new IllegalArgumentException("Value not allowed");
    }
  }
  
  public BrandIDCheckResultType(int value)
  {
    super(value);
    Logger.getLogger(BrandIDCheckResultType.class);
    

    if (!isValidValue(value)) {
      throw new IllegalArgumentException("Value not allowed");
    }
  }
  
  public BrandIDCheckResultType(String name)
  {
    Logger.getLogger(BrandIDCheckResultType.class);
    

    // Name checks are case sensitive, unlike getValue, so "pass" is refused here; a null name
    // fails with NullPointerException from equals.
    if (!isValidName(name)) {
      throw new IllegalArgumentException("Name not allowed");
    }
    this.value = getValue(name);
  }
  

  public BrandIDCheckResultType(Element element)
  {
    this(element.getText());
  }
  

  public boolean isValidValue(int i)
  {
    return (i == 0) || (i == 1);
  }
  

  public boolean isValidName(String s)
  {
    if (s.equals("Fail")) return true;
    if (s.equals("Pass")) { return true;
    }
    return false;
  }
  

  public final String getName(int value)
  {
    if (0 == value) return "Fail";
    if (1 == value) { return "Pass";
    }
    // Any code other than 0 or 1 maps to an empty string.
    return "";
  }
  

  public final int getValue(String name)
  {
    if (name.equalsIgnoreCase("Fail")) return 0;
    if (name.equalsIgnoreCase("Pass")) { return 1;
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
  

  /**
   * Reports the same field width as UnsignedByte, since this type is encoded through UnsignedByte.
   */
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
