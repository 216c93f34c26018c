/*
 * Checked exception carrying a message for barcode reader and generator errors.
 */
package com.StarMicronics.jasura;

public class JAException extends Exception
{
   public JAException(String msg)
   {
      super(msg) ;
   }
}
