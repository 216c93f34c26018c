package com.milerel.kclientlibv50;

import java.io.UnsupportedEncodingException;

/** My quoted printable decoder */
public class QuotedPrintable
{
private static byte TAB = (byte)9;
private static byte LF = (byte)10;
private static byte CR = (byte)13;

/**
 * Decodes an array of quoted printable binary data.
 *
 * @param data the array of quoted printable binary data which is decoded
 *             in-place. The resulting decoded bytes are stored within this array.
 * @param underscoreIsSpace if true then any underscore character "_" is
 *                          decoded as a space (0x20), otherwise it is not translated.
 * @return The number of bytes successfully decoded and placed into the
 *         beginning of the "data" array.
 */
public static int decode(byte[] data, boolean underscoreIsSpace)
{
    byte ch;
    int i = 0, n = data.length;
    int length = 0;

    while (i < n)
    {
        ch = data[i];
        
        if (ch == '=')
        {
        	// An equals sign too close to the end is dropped
            if (n - i <= 2) 
            {
            	i++;
            	
            	continue;
            }
            
            // CR LF after an equals sign is a soft line break
            else if (data[i + 1] == CR && data[i + 2] == LF)
            {
            	// Together with the i++ below this skips "=\r\n". A bare LF after '=' is not
            	// treated as a soft break.
            	i += 2;
            }
            
            else if (isHexDigit(data[i + 1]) && isHexDigit(data[i + 2]))
            {
                // For example "=4A" gives 4*16+10 = 74. Only uppercase hex counts, so "=4a" is not
                // decoded.
                data[length++] = (byte)(hexValue(data[i + 1]) * 0x10 + hexValue(data[i + 2]));
                i += 2;
            }
            
            // Otherwise keep the equals sign itself
            else if ((data[i] >= 32 && data[i] <= 127) || data[i] == TAB || data[i] == CR || data[i] == LF)
			{
            	data[length++] = data[i];	
			}
        }
        
        else if (ch == '_' && underscoreIsSpace) data[length++] = ' ';
        
        else
        {
	    	// Output never overtakes input, since length <= i, so decoding in place never
	    	// overwrites bytes that are still unread.
	    	data[length++] = data[i];
	    }
        
        i++;
    }

    return length;
}

/**
 * Decodes an array of quoted printable binary data to the specified
 * character set.  The original data is discarded, and the decoded
 * data is returned in a new String.
 *
 * @param data the array of quoted printable binary data which is decoded
 *             in-place. The data is also discarded.
 * @param charset the character set to produce the final string in.
 * @param underscoreIsSpace if true then any underscore character "_" is
 *                          decoded as a space (0x20), otherwise it is not translated.
 * @return The decoded string.
 */
public static String decode(byte[] data, String charset, boolean underscoreIsSpace)
{
	int len = decode(data, underscoreIsSpace);
    
	try
    {
    	return new String(data, 0, len, charset);
    }
	catch (UnsupportedEncodingException ex)
    {
		// Falls back to the platform default charset when the named one is unsupported.
		return new String(data, 0, len);
    }
}

/**
 * Returns the numeric value of the hexadecimal digit.
 *
 * @param digit the byte representation of the hexadecimal digit
 * @return the numeric value represented by the hexadecimal digit
 */
private static byte hexValue(byte digit)
{
	return (byte)Character.digit(CUtil.byteToChar(digit), 16);
}

/**
 * Determine if the byte is a valid hexadecimal digit. Valid digits
 * are 0-9 and A-F.
 *
 * @param digit the byte representation
 * @return true if <code>digit</code> is a valid hex digit
 */
private static boolean isHexDigit(byte digit)
{
    return (digit >= '0' && digit <= '9') || (digit >= 'A' && digit <= 'F');
}

}
