/*
 * Reads a file one character or byte at a time through a fixed-size buffer, choosing the decoding
 * when the file is opened. A UTF-16 little-endian mark selects encoding 1, a UTF-8 mark selects 3,
 * and anything else is read as single bytes with encoding 2. After open has probed for the marks,
 * readChar sends marked files to readUtf16Char and the rest to readByteAsChar; both refill through
 * fillBuffer when their buffer runs out. When useCipher is set, each value read is reduced by the
 * next character of cipherKey, cycling through the key.
 */
package com.milerel.kclientlibv50;

import java.io.EOFException;
import java.io.RandomAccessFile;

public class CBufferedFileReader 
{
	/**
	 * True for both UTF-16 and UTF-8 files, which are decoded into charBuffer; false means raw
	 * bytes from byteBuffer.
	 */
	boolean hasBom;
	int encoding;
	int bufferSize;
	byte[] byteBuffer;
	char[] charBuffer = null;
	/**
	 * After a refill, a bufferCount of 0 is sticky: every later read fails without touching the
	 * file again.
	 */
	int bufferPos;
	int bufferCount;
	Object stream = null;
	boolean isOpen;
	boolean useCipher;
	String cipherKey;
	/**
	 * Index of the next cipherKey character to apply, shared by byte and char reads and reset by
	 * open and openPlain.
	 */
	int cipherPos;
	boolean endOfFile = false;
	
	public CBufferedFileReader(int newBufferSize)
	{
		bufferSize = newBufferSize;
		byteBuffer = new byte[bufferSize];
		charBuffer = new char[bufferSize + 1];
		// Starting at -1 makes the first read trigger a refill.
		bufferPos = -1;
		bufferCount = -1;
		isOpen = false;
		useCipher = false;
		cipherKey = "";
		cipherPos = 0;
		endOfFile = false;
	}
	
	/**
	 * Returns the number of units loaded into charBuffer (encodings 1 and 3) or byteBuffer
	 * (otherwise). A return of 0 covers both end of file and read errors, but only end of file
	 * sets endOfFile.
	 */
	private int fillBuffer()
	{
		int i;

		if (encoding == 1)
		{
	   		RandomAccessFile raf = (RandomAccessFile) stream;
			try
	        {
	            // Up to twice bufferSize bytes are read so the decoded result fits in bufferSize
	            // chars.
	            byte[] b = new byte[bufferSize*2];
	            int c = raf.read(b);
	            if (c <= 0) 
	            {	  
	            	endOfFile = true;
	            	return 0;
	            }
	            
	            boolean isOdd = c%2 > 0;
	            if (isOdd) c--;
	            c /= 2;

	            // UTF-16 little-endian: low byte first.
	            for (i = 0; i < c; i++)
				{
					charBuffer[i] = (char)(CUtil.byteToChar(b[i*2]) + (CUtil.byteToChar(b[i*2+1])*256));
				}
	            
	            // Java evaluates the index c++ before the right side. With 7 bytes read, c is 3,
	            // so the slot is 3, c is already 4, and the lone seventh byte b[6] becomes a char
	            // by itself.
	            if (isOdd) charBuffer[c++] = CUtil.byteToChar(b[(c-1)*2]);
	            return c;
	        }
	        catch (Exception e) 
	        {
			   return 0;
			}
		}
		else if (encoding == 3)
		{
			IntP cbRead = new IntP(0);
			// A failed readChars yields 0 without setting endOfFile; a successful read of zero
			// chars marks end of file.
			if (!readChars(charBuffer, bufferSize, cbRead))
                cbRead.value = 0;
            else if (cbRead.value == 0)
                endOfFile = true;
            return cbRead.value;
		}
		else
		{
			try
			{
				int bytesRead = ((RandomAccessFile) stream).read(byteBuffer, 0, bufferSize);
				if (bytesRead < 0)
					endOfFile = true;
				return bytesRead < 0 ? 0 : bytesRead;
			}
			catch (Exception e)
            {
				return 0;
            }
		}
	}
	
	/**
	 * Probes in up to three passes: two bytes for a UTF-16 mark, keeping the stream if one is
	 * found; otherwise a reopen and three bytes for a UTF-8 mark; otherwise a final reopen so
	 * plain reading starts at byte 0. Returns false if the file cannot be opened or the first
	 * probe fails with anything but end of file.
	 */
	boolean open(String path)
	{
		if (isOpen)
			close();
        
		hasBom = false;
		encoding = 2;
		endOfFile = false;
		bufferPos = -1;
		bufferCount = -1;
		cipherPos = 0;
		
		// We try to open the file so we can determine the encoding to use.
		RandomAccessFile raf;
       	try
		{
   			raf = new RandomAccessFile(path, "r");
		}
	   	catch (Exception e)
		{
            isOpen = false;
			return false;
		}
	   	
	   	try
	   	{
	   		// Read the first two bytes to check for a UTF-16 BOM.
	   		char c = raf.readChar();
	        char c2 = CUtil.swapBytes(c);
	        if (c2 == 0xfeff) 
	        {
	        	hasBom = true;
	        	encoding = 1;
	        }
	   	}
	   	catch (EOFException e)
	   	{
	   		// Fewer than two bytes: no UTF-16 BOM.
	   	}
	   	catch (Exception e)
	   	{
	   		// Close the file on failure.
	   		try
	   		{
	   			raf.close();
	   		}
	   		catch (Exception e2)
	   		{}
	   		
	   		isOpen = false;
	   		return false;
	   	}
	   	
	   	// With a UTF-16 mark the stream stays just past its two bytes, so the mark is never
	   	// returned as a character.
	   	if (hasBom)
	   	{
	   		stream = raf;
	   	}
	   	else
	   	{
	   		// Not UTF-16: close and reopen the file.
	   		try
	   		{
	   			raf.close();
	   		}
	   		catch (Exception e)
	   		{}
	   		
	   		try
            {
                raf = new RandomAccessFile(path, "r");
        	   	// Now check for a UTF-8 BOM.
	        	byte[] b = new byte[3];
	        	int len = raf.read(b);
	        	// UTF-8 BOM bytes EF BB BF as signed values.
	        	if ( (len == 3) &&
			         (b[0] == 0xffffffef) &&
			         (b[1] == 0xffffffbb) &&
			         (b[2] == 0xffffffbf) )
	        	{
		            hasBom = true;              
		            encoding = 3;
	        	}
        	   	
               	// The three probe bytes have been consumed, so the file is reopened to read from
               	// byte 0.
               	if (encoding != 3)
               	{
               		try
    	   			{
    	   				raf.close();
    	   			}
    	   			catch (Exception e)
    	   			{}
               		
               		raf = new RandomAccessFile(path, "r");
               	}
            }
            catch (Exception e)
            {
            	isOpen = false;
            	return false;
            } 
	   	}
              
	   	stream = raf;  	
		isOpen = true;
		return true;
	}
	
	/**
	 * Skips mark detection, so any mark bytes are returned as ordinary data.
	 */
	boolean openPlain(String path)
	{
		if (isOpen)
			close();
		
		hasBom = false;
		encoding= 2;
		endOfFile = false;
		bufferPos = -1;
		bufferCount = -1;
		cipherPos = 0;
		
		RandomAccessFile raf;
       	try
		{
   			raf = new RandomAccessFile(path, "r");
		}
	   	catch (Exception e)
		{
            isOpen = false;
			return false;
		}
        
		stream = raf;
		isOpen = true;
		return true;
	}
	
	/**
	 * Returns true only when a stream existed and closed without error; stream is cleared only in
	 * that case.
	 */
	boolean close()
	{
		if (stream == null)
            return false;
        else if (hasBom)
       	{
       		try
       		{
       			((RandomAccessFile) stream).close();
       			stream = null;
       	        return true;
       		}
       		catch (Exception e)
       		{
       			return false;
       		}
       	}
       	else
       	{
       		try
       		{
       			((RandomAccessFile) stream).close();
       			stream = null;
       	        return true;
       		}
       		catch (Exception e)
       		{
       			return false;
       		}
       	}
	}
	
	boolean readChar(CharP msg)
	{
		if (hasBom)
        	return readUtf16Char(msg);
        else
        	return readByteAsChar(msg);
	}
	
	/**
	 * Subtraction wraps through the byte cast, so a stored 5 with key character 65 gives the byte
	 * -60, which is 196 unsigned.
	 */
	boolean readByte(ByteP msg)
	{
		if (!isOpen) 
            return false;

        if (bufferCount == 0) 
            return false;

        if (bufferPos == -1 || bufferPos == bufferCount) 
        {
        	bufferCount = fillBuffer();
            if (bufferCount == 0) 
                return false;
            bufferPos = 0;
        }

        byte b = byteBuffer[bufferPos];
        if (useCipher)
        {
            b -= cipherKey.charAt(cipherPos);
            if (b < 0) 
            	b += 256;
            cipherPos++;
            if (cipherPos == cipherKey.length())
            	cipherPos = 0;
        }
        msg.value = b;
        bufferPos++;
        return true;
	}
	
	/**
	 * On failure msg still gets the conversion of byte 0, so callers must check the result.
	 */
	boolean readByteAsChar(CharP msg)	
	{
		ByteP b = new ByteP((byte) 0);
		boolean result;
        result = readByte(b);                
        msg.value = CUtil.byteToChar(b.value);
        return result;
	}

	boolean readUtf16Char(CharP msg)
	{
		if (!isOpen)
            return false;

        if (bufferCount == 0) 
            return false;

        if (bufferPos == -1 || bufferPos == bufferCount) 
        {
        	bufferCount = fillBuffer();	
            if (bufferCount == 0) 
                return false;
            bufferPos = 0;
        }

        char c = charBuffer[bufferPos];
        // Uses the same key stepping as readByte, but wraps modulo 65536 through char arithmetic.
        if (useCipher)
        {
            c -= cipherKey.charAt(cipherPos);
            if (c < 0) 
            	c += 65536;
            cipherPos++;
            if (cipherPos == cipherKey.length())
            	cipherPos = 0;
        }
        msg.value = c;
        bufferPos++;
        return true;
	}

	/**
	 * Returns how many characters were actually read; a smaller count means end of data or a read
	 * error, with the partial text left in msg.
	 */
	int readString(int numChars, StringP msg)
	{
		int i;
		CharP c = new CharP('\0');
		int readChars;
		msg.m_str = "";
		for (i=0, readChars=0; i<numChars; i++)
        {
            if (readChar(c))
            { 
                readChars++;
                msg.m_str += c.value;
            }
            else 
            	break;
        }          
		return readChars;
	}
	
	/**
	 * Becomes true only after a refill finds no data, so it is still false right after the last
	 * character is read and turns true once a further read fails.
	 */
	boolean isEndOfFile()
	{
		if (!isOpen)
			return false;
		return endOfFile;
			
	}

	/**
	 * Sets nChars to the decoded char count, which can be below the byte count: 6 bytes forming
	 * two three-byte sequences give 2 chars. A short read is taken as end of file and decoded as
	 * it is.
	 */
	boolean readChars(char[] buffer, int chars, IntP nChars)
	{
		if (chars <= 0)
		{
			nChars.value = 0;
			return true;
		}
		
		RandomAccessFile raf = (RandomAccessFile) stream;
		
		// We need extra room for multi-byte chars...
		byte[] b = new byte[chars + 4];
		nChars.value = 0;
		int cbRead = 0;
		
		try
		{
            cbRead = raf.read(b, 0, chars);
		}
		catch (Exception e)
		{
			return false;
		}
		
		if (cbRead < chars)
        {
            if (cbRead > 0)
            {
            	String str;
            	
            	try
            	{
	            	str = new String(b, 0, cbRead, "UTF-8");
            	}
            	catch (Exception e)
            	{
            		return false;
            	}
            	
	            if (str.length() == 0)
	            	return true;
	            str.getChars(0, str.length(), buffer, 0);
	            nChars.value = str.length();
            }
            return true;
        }

        // If the buffer ends inside a multi-byte sequence, read the rest of it.
        if ((b[cbRead-1] & 0x80) != 0)
        {
        	int leadPos;
        	int seqBytes = 0;
        	int cbAdd = 0;
        	
        	// Walks back over continuation bytes (bit 6 clear) to the lead byte, whose top bits
        	// give the sequence length: four for 1111, three for 111, two for 11.
        	for (leadPos = cbRead-1; (b[leadPos] & 0x40) == 0; leadPos--);

            if ((b[leadPos] & 0xF0) == 0xF0)
     	       seqBytes = 4;
            else if ((b[leadPos] & 0xE0) == 0xE0)
            	seqBytes = 3;
            else if ((b[leadPos] & 0x40) != 0)
            	seqBytes = 2;
            else 
            	return false;
                
	        // With chars 8 and a three-byte lead at index 6, two of its bytes are present and one
	        // more is read into b[8]. The four spare bytes of b leave room even for a four-byte
	        // lead at the last index.
	        if (seqBytes - (cbRead-leadPos) > 0)
	        {
	        	try
	        	{
	        		cbAdd = raf.read(b, cbRead, seqBytes - (cbRead - leadPos));
	        	}
	        	catch (Exception e)
	        	{}
	        	
	        	// A sequence cut off by end of file fails the whole chunk, returning false with
	        	// nChars still 0.
	        	if (cbAdd < seqBytes - (cbRead-leadPos))
	        		return false;
	        	
	        	cbRead += cbAdd;
	        }
        }
        
        String str;
        	
    	try
    	{
        	str = new String(b, 0, cbRead, "UTF-8");
    	}
    	catch (Exception e)
    	{
    		return false;
    	}
        	
        if (str.length() == 0)
        	return true;
        // A four-byte sequence completed past the end of the read decodes to two chars, so the
        // target buffer holds bufferSize+1 chars.
        str.getChars(0, str.length(), buffer, 0);
        nChars.value = str.length();
        
        return true;
	}
}
