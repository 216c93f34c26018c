/*
 * Compresses and decompresses whole files with the SevenZip LZMA encoder and decoder. The file
 * layout is 5 coder property bytes, then the uncompressed length as 8 little-endian bytes, then
 * the compressed stream. compressFile writes this header and decompressFile reads it back in the
 * same order, so the two methods must stay in step.
 */
package com.milerel.kclientlibv50;

import SevenZip.Compression.LZMA.Decoder;
import SevenZip.Compression.LZMA.Encoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class LZMALib
{
    /**
     * Higher levels use larger settings. Levels below 5 use algorithm 0. The dictionary size is
     * 2^(2*level+14) up to level 5, so level 3 gives 2^20 and level 5 gives 2^24; it is 2^25 at
     * level 6 and 2^26 above. Fast bytes are 32 below level 7, otherwise 64.
     */
    static void compressFile(String fileIn, String fileOut, int level) throws Exception
    {
        File f = new File(fileIn);
        File encoded = new File(fileOut);
        
        BufferedInputStream inStream = new BufferedInputStream(new FileInputStream(f));
        BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(encoded));

		Encoder encoder = new Encoder();
		if(!encoder.SetAlgorithm(level < 5 ? 0 : 1))
			throw new Exception("Incorrect compression mode");

	    if(!encoder.SetDictionarySize(level <= 5 ? (1 << (level * 2 + 14)) : (level == 6 ? (1 << 25) : (1 << 26))))
	    	throw new Exception("Incorrect dictionary size");

	    if(!encoder.SetNumFastBytes(level < 7 ? 32 : 64))
	    	throw new Exception("Incorrect -fb value");

	    if(!encoder.SetLcLpPb(3, 0, 2))
	    	throw new Exception("Incorrect -lc or -lp or -pb value");

	    encoder.SetEndMarkerMode(false);

	    encoder.WriteCoderProperties(outStream);
        // The end marker is disabled, so the decoder has no marker to stop at and depends on this
        // stored length. The length goes out lowest byte first.
        long fileSize = f.length();
        for(int i = 0; i < 8; i++)
        	outStream.write((int)(fileSize >>> (8 * i)) & 0xFF);
        encoder.Code(inStream, outStream, -1, -1, null);
	    		
		outStream.flush();
		outStream.close();
		inStream.close();
    }
    
    static void decompressFile(String fileIn, String fileOut) throws Exception
    {
	    File encoded = new File(fileIn);
	    File decoded = new File(fileOut);
	    
	    BufferedInputStream inStream = new BufferedInputStream(new FileInputStream(encoded));
	    BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(decoded));
	    
		Decoder decoder = new Decoder();
	    // ler as propriedades de codificacao
		byte[] properties = new byte[5];
		if(inStream.read(properties, 0, 5) != 5)
			throw new Exception("input .lzma file is too short");
		if(!decoder.SetDecoderProperties(properties))
			throw new Exception("Incorrect stream properties");
		long outSize = 0;
		for(int i = 0; i < 8; i++)
		{
			// Each byte read is 0 to 255, and -1 means the input ended before all 8 length bytes
			// arrived.
			int v = inStream.read();
			if(v < 0)
				throw new Exception("Can't read stream size");
			// Rebuilds the length in the same byte order that compressFile wrote. For example, the
			// bytes 0x10, 0x27 and six zeros give 10000.
			outSize |= ((long)v) << (8 * i);
		}
		if(!decoder.Code(inStream, outStream, outSize))
			throw new Exception("Error in data stream");
		
		outStream.flush();
		outStream.close();
		inStream.close();
    }
}
