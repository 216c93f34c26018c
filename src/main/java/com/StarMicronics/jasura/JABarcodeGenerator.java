/*
 * Turns input data into barcode images through native encoders in the jbitmap library. Each String
 * overload converts the text to bytes, using UTF-8 except ISO-8859-1 for QR, and delegates to the
 * matching byte-array overload. Each byte-array overload calls its native encoder, then asks
 * nativeGetLastBarcodeError for the outcome, with 1 meaning the data failed validation. Encoding
 * and native failures all reach the caller as JAException, so callers handle one checked exception
 * type.
 */
package com.StarMicronics.jasura;

import android.graphics.Bitmap;

public class JABarcodeGenerator
{
   /**
    * Eight cell sizes, passed to the native QR encoder as enum objects rather than as numbers.
    */
   public enum QR_CELL_SIZE
   {
      QR_CELL_SIZE_1,
      QR_CELL_SIZE_2,
      QR_CELL_SIZE_3,
      QR_CELL_SIZE_4,
      QR_CELL_SIZE_5,
      QR_CELL_SIZE_6,
      QR_CELL_SIZE_7,
      QR_CELL_SIZE_8
   } ;
   
   /**
    * Four correction levels, also handed to native code as enum objects.
    */
   public enum QR_CORRECTION_LEVEL
   {
      QR_CORRECTION_LEVEL_1,
      QR_CORRECTION_LEVEL_2,
      QR_CORRECTION_LEVEL_3,
      QR_CORRECTION_LEVEL_4
   } ;
   
   /**
    * Symbol model 1 or 2, handed to the native encoder the same way.
    */
   public enum QR_MODEL
   {
      QR_MODEL_1,
      QR_MODEL_2
   } ;
   
	/**
	 * Loads jbitmap when the class is initialized, before any of its native methods can be called.
	 */
	static
	{
		try
		{
			System.loadLibrary("jbitmap") ;
		}
		catch (Exception e1)
		{
		}
	}

	/**
	 * After encoding, maps the native last-error code: 1 becomes a validation failure and any
	 * other value an unknown error.
	 */
	public Bitmap GenerateCode128(byte [] in, int width, int height) throws JAException
   {
	   nativeGenerateCode128(in, width, height) ;
	   
      if (nativeGetLastBarcodeError() == 1)
    	  throw new JAException("Barcode validation failed") ;
      else
         throw new JAException("Unknown error") ;
   }
   
   /**
    * checksum is forwarded unchanged to the native encoder; only error code 1 throws here, other
    * codes fall through to structureToBitmap.
    */
   public Bitmap GenerateCode39(byte [] in, int width, int height, int checksum) throws JAException
   {
      nativeGenerateCode39(in, width, height, checksum) ;
	   
   	  if (nativeGetLastBarcodeError() == 1)
         throw new JAException("Barcode validation failed") ;
   	  
      return structureToBitmap(null) ;
   }
   
   /**
    * Same error mapping as the Code 128 overload, applied to the Code 93 encoder.
    */
   public Bitmap GenerateCode93(byte [] in, int width, int height) throws JAException
   {
      nativeGenerateCode93(in, width, height) ;
	   
   	  if (nativeGetLastBarcodeError() == 1)
         throw new JAException("Barcode validation failed") ;
   	  else
   	     throw new JAException("Unknown error") ;
   }
   
   /**
    * Width and height go to the native EAN-13 encoder as given; no range check happens on the Java
    * side.
    */
   public Bitmap GenerateEAN13(byte [] in, int width, int height) throws JAException
   {
      nativeGenerateEAN13(in, width, height) ;
	   
   	  if (nativeGetLastBarcodeError() == 1)
         throw new JAException("Barcode validation failed") ;
   	  else
   	     throw new JAException("Unknown error") ;
   }
   
   public Bitmap GenerateEAN8(byte [] in, int width, int height) throws JAException
   {
      nativeGenerateEAN8(in, width, height) ;
	   
  	  if (nativeGetLastBarcodeError() == 1)
        throw new JAException("Barcode validation failed") ;
  	  else
  	     throw new JAException("Unknown error") ;
   }
   
   /**
    * checksum passes straight through to the native ITF encoder, as in the Code 39 overload.
    */
   public Bitmap GenerateITF(byte [] in, int width, int height, int checksum) throws JAException
   {
      nativeGenerateITF(in, width, height, checksum) ;
	  if (nativeGetLastBarcodeError() == 1)
        throw new JAException("Barcode validation failed") ;
	  else
	     throw new JAException("Unknown error") ;
   }
   
   public Bitmap GenerateNW7(byte [] in, int width, int height) throws JAException
   {
      nativeGenerateNW7(in, width, height) ;
	   
  	  if (nativeGetLastBarcodeError() == 1)
        throw new JAException("Barcode validation failed") ;
  	  else
  	     throw new JAException("Unknown error") ;
   }
   
   /**
    * Five-argument PDF form, routed to nativeGeneratePDF; errCorrLevel and option reach native
    * code without Java-side checks.
    */
   public Bitmap GeneratePDF(byte [] in, int width, int height, int errCorrLevel, int option) throws JAException
   {
      nativeGeneratePDF(in, width, height, errCorrLevel, option) ;
	   
   	  if (nativeGetLastBarcodeError() == 1)
         throw new JAException("Barcode validation failed") ;
   	  else
   	     throw new JAException("Unknown error") ;
   }
   
   /**
    * Takes model, cell size and correction level instead of width and height; the enum values go
    * to native code unchanged.
    */
   public Bitmap GenerateQrcode(byte [] in, QR_MODEL model, QR_CELL_SIZE cellSize, QR_CORRECTION_LEVEL errCorrLevel) throws JAException
   {
      nativeGenerateQrcode(in, model, cellSize, errCorrLevel) ;
	   
   	  if (nativeGetLastBarcodeError() == 1)
         throw new JAException("Barcode validation failed") ;
   	  else
   	     throw new JAException("Unknown error") ;
   }
   
   public Bitmap GenerateUPC_A(byte [] in, int width, int height) throws JAException
   {
      nativeGenerateUPC_A(in, width, height) ;
	   
  	  if (nativeGetLastBarcodeError() == 1)
        throw new JAException("Barcode validation failed") ;
  	  else
  	     throw new JAException("Unknown error") ;
   }
   
   public Bitmap GenerateUPC_E(byte [] in, int width, int height) throws JAException
   {
      nativeGenerateUPC_E(in, width, height) ;
	   
  	  if (nativeGetLastBarcodeError() == 1)
        throw new JAException("Barcode validation failed") ;
  	  else
  	     throw new JAException("Unknown error") ;
   }
   
   /**
    * Encodes the text as UTF-8 before delegating; UnsupportedEncodingException is rethrown as
    * JAException with the same message, though every Java platform must support UTF-8.
    */
   public Bitmap GenerateCode128(String in, int width, int height) throws JAException
   {
	   byte [] temp ;
	   
	   try
	   {
		   temp = in.getBytes("UTF-8") ;
	   }
	   catch (java.io.UnsupportedEncodingException e)
	   {
		   throw new JAException(e.getMessage()) ;
	   }
	   return GenerateCode128(temp, width, height) ;
   }
   
   public Bitmap GenerateCode39(String in, int width, int height, int checksum) throws JAException
   {
	   byte [] temp ;
	   
	   try
	   {
		   temp = in.getBytes("UTF-8") ;
	   }
	   catch (java.io.UnsupportedEncodingException e)
	   {
		   throw new JAException(e.getMessage()) ;
	   }
	   return GenerateCode39(temp, width, height, checksum) ;
   }
   
   public Bitmap GenerateCode93(String in, int width, int height) throws JAException
   {
	   byte [] temp ;
	   
	   try
	   {
		   temp = in.getBytes("UTF-8") ;
	   }
	   catch (java.io.UnsupportedEncodingException e)
	   {
		   throw new JAException(e.getMessage()) ;
	   }
	   return GenerateCode93(temp, width, height) ;
   }
   
   /**
    * Digits are one byte each in UTF-8, so a 13-digit string gives the byte-array overload exactly
    * 13 bytes.
    */
   public Bitmap GenerateEAN13(String in, int width, int height) throws JAException
   {
	   byte [] temp ;
	   
	   try
	   {
		   temp = in.getBytes("UTF-8") ;
	   }
	   catch (java.io.UnsupportedEncodingException e)
	   {
		   throw new JAException(e.getMessage()) ;
	   }
	   return GenerateEAN13(temp, width, height) ;
   }
   
   public Bitmap GenerateEAN8(String in, int width, int height) throws JAException
   {
	   byte [] temp ;
	   
	   try
	   {
		   temp = in.getBytes("UTF-8") ;
	   }
	   catch (java.io.UnsupportedEncodingException e)
	   {
		   throw new JAException(e.getMessage()) ;
	   }
	   return GenerateEAN8(temp, width, height) ;
   }
   
   public Bitmap GenerateITF(String in, int width, int height, int checksum) throws JAException
   {
	   byte [] temp ;
	   
	   try
	   {
		   temp = in.getBytes("UTF-8") ;
	   }
	   catch (java.io.UnsupportedEncodingException e)
	   {
		   throw new JAException(e.getMessage()) ;
	   }
	   return GenerateITF(temp, width, height, checksum) ;
   }
   
   public Bitmap GenerateNW7(String in, int width, int height) throws JAException
   {
	   byte [] temp ;
	   
	   try
	   {
		   temp = in.getBytes("UTF-8") ;
	   }
	   catch (java.io.UnsupportedEncodingException e)
	   {
		   throw new JAException(e.getMessage()) ;
	   }
	   return GenerateNW7(temp, width, height) ;
   }
   
   public Bitmap GeneratePDF(String in, int width, int height, int errCorrLevel, int option) throws JAException
   {
	   byte [] temp ;
	   
	   try
	   {
		   temp = in.getBytes("UTF-8") ;
	   }
	   catch (java.io.UnsupportedEncodingException e)
	   {
		   throw new JAException(e.getMessage()) ;
	   }
	   return GeneratePDF(temp, width, height, errCorrLevel, option) ;
   }
   
   /**
    * QR text is encoded as ISO-8859-1, one byte per character, e.g. "é" becomes the single byte
    * 0xE9 rather than two UTF-8 bytes; characters outside that set become '?'.
    */
   public Bitmap GenerateQrcode(String in, QR_MODEL model, QR_CELL_SIZE cellSize, QR_CORRECTION_LEVEL errCorrLevel) throws JAException
   {
	   byte [] temp ;
	   
	   try
	   {
		   temp = in.getBytes("iso-8859-1") ;
	   }
	   catch (java.io.UnsupportedEncodingException e)
	   {
		   throw new JAException(e.getMessage()) ;
	   }
	   return GenerateQrcode(temp, model, cellSize, errCorrLevel) ;
   }
   
   public Bitmap GenerateUPC_A(String in, int width, int height) throws JAException
   {
	   byte [] temp ;
	   
	   try
	   {
		   temp = in.getBytes("UTF-8") ;
	   }
	   catch (java.io.UnsupportedEncodingException e)
	   {
		   throw new JAException(e.getMessage()) ;
	   }
	   return GenerateUPC_A(temp, width, height) ;
   }
   
   public Bitmap GenerateUPC_E(String in, int width, int height) throws JAException
   {
	   byte [] temp ;
	   
	   try
	   {
		   temp = in.getBytes("UTF-8") ;
	   }
	   catch (java.io.UnsupportedEncodingException e)
	   {
		   throw new JAException(e.getMessage()) ;
	   }
	   return GenerateUPC_E(temp, width, height) ;
   }
   
   /**
    * Six-argument PDF form adds truncated and routes to nativeGeneratePDFv2; overload resolution
    * picks it by argument count.
    */
   public Bitmap GeneratePDF(byte [] in, int width, int height, int errCorrLevel, int truncated, int option) throws JAException
	{
		nativeGeneratePDFv2(in, width, height, errCorrLevel, truncated, option) ;
		
   	  if (nativeGetLastBarcodeError() == 1)
        throw new JAException("Barcode validation failed") ;
   	  else
   	     throw new JAException("Unknown error") ;
	}
	
	/**
	 * Same UTF-8 conversion as the other String overloads, feeding the six-argument PDF form.
	 */
	public Bitmap GeneratePDF(String in, int width, int height, int errCorrLevel, int truncated, int option) throws JAException
	{
		byte [] temp ;
	   
		   try
		   {
			   temp = in.getBytes("UTF-8") ;
		   }
		   catch (java.io.UnsupportedEncodingException e)
		   {
			   throw new JAException(e.getMessage()) ;
		   }
		   return GeneratePDF(temp, width, height, errCorrLevel, truncated, option) ;
	}
   
	/**
	 * Each native encoder returns a SimpleImageStructure; the outcome the wrappers act on comes
	 * from nativeGetLastBarcodeError.
	 */
	private static final native SimpleImageStructure nativeGenerateCode128(byte [] data, int width, int height) ;
	private static final native SimpleImageStructure nativeGenerateCode39(byte [] data, int width, int height, int checksum) ;
	private static final native SimpleImageStructure nativeGenerateCode93(byte [] data, int width, int height) ;
	private static final native SimpleImageStructure nativeGenerateEAN13(byte [] data, int width, int height) ;
	private static final native SimpleImageStructure nativeGenerateEAN8(byte [] data, int width, int height) ;
	private static final native SimpleImageStructure nativeGenerateITF(byte [] data, int width, int height, int checksum) ;
	private static final native SimpleImageStructure nativeGenerateNW7(byte [] data, int width, int height) ;
	private static final native SimpleImageStructure nativeGeneratePDF(byte [] data, int width, int height, int errCorrLevel, int option) ;
	private static final native SimpleImageStructure nativeGenerateQrcode(byte [] data, QR_MODEL model, QR_CELL_SIZE cellSize, QR_CORRECTION_LEVEL errCorrLevel) ;
	private static final native SimpleImageStructure nativeGenerateUPC_A(byte [] data, int width, int height) ;
	private static final native SimpleImageStructure nativeGenerateUPC_E(byte [] data, int width, int height) ;
	private static final native SimpleImageStructure nativeGeneratePDFv2(byte [] data, int width, int height, int errCorrLevel, int truncated, int option) ;
	/**
	 * Queried right after each encoder call; the wrappers only tell 1 apart from all other values.
	 */
	private static final native int nativeGetLastBarcodeError() ;
	
	private static Bitmap structureToBitmap(SimpleImageStructure in)
   {
      throw null ;
   }
}
