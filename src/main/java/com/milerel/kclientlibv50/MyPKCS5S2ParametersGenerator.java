/*
 * Derives key and IV bytes from a password using PKCS #5 scheme 2 (PBKDF2), with HMAC-SHA1 unless
 * another Mac is given. The password, salt and iterationCount come from the inherited
 * PBEParametersGenerator.init, which must run first. generateDerivedKey builds the output one
 * MAC-sized block at a time through computeBlock, and the public methods slice that buffer into a
 * key, or a key plus an IV.
 */
package com.milerel.kclientlibv50;

import org.spongycastle.crypto.CipherParameters;
import org.spongycastle.crypto.Mac;
import org.spongycastle.crypto.PBEParametersGenerator;
import org.spongycastle.crypto.digests.SHA1Digest;
import org.spongycastle.crypto.macs.HMac;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithIV;

public class MyPKCS5S2ParametersGenerator extends PBEParametersGenerator
{
	private Mac mac = null;

	/**
	* construct a PKCS5 Scheme 2 Parameters generator.
	*/
	public MyPKCS5S2ParametersGenerator()
	{
	    this.mac = new HMac( new SHA1Digest() );
	}

	private void computeBlock(
            byte[]  P,
	        byte[]  S,
	        int     c,
	        byte[]  blockIndex,
	        byte[]  buffer2,
	        int     bufOff )
	{
	    // Each block starts as U1 = MAC(P, S || index); each further round MACs the previous U and
	    // XORs it into the output, giving c rounds in total.
	    int hLen = this.mac.getMacSize();
	    byte[] U = new byte[hLen];
	    KeyParameter key = new KeyParameter( P );
	    
	    this.mac.init( key );

	    if( S != null )
	    {
	        this.mac.update( S, 0, S.length );
	    }

	    this.mac.update( blockIndex, 0, blockIndex.length );
	    this.mac.doFinal( U, 0 );
	    System.arraycopy( U, 0, buffer2, bufOff, hLen );
	    
	    // Number of iterations.
	    if( c == 0 )
	    {
	        throw new IllegalArgumentException( "iteration count must be at least 1." );
	    }
	    
	    for( int i = 1; i < c; i++ )
	    {
 	    	this.mac.init( key );
	        this.mac.update( U, 0, U.length );
	        this.mac.doFinal( U, 0 );
	        for( int j = 0; j != hLen; j++ )
	        {
	            buffer2[bufOff + j] ^= U[j];
	        }
	    }
	}

	private byte[] generateDerivedKey( int dkLen )
	{
	    int hLen = this.mac.getMacSize(); 
	    // Rounds up to whole blocks. Example: 32 bytes with 20-byte SHA-1 blocks gives l = 2 and a
	    // 40-byte buffer, of which callers use only the first 32.
	    int l = (dkLen + hLen - 1) / hLen;
	    byte[] iBuf = new byte[4];
	    byte[] buffer2 = new byte[l * hLen];
	    int ios = 0;
	      
	    for( int i = 1; i <= l; i++ )
	    {
	        // Increment the value in 'iBuf'.
	        this.encodeBlockIndex( iBuf, i );
	
	        this.computeBlock( this.password, this.salt, this.iterationCount, iBuf, buffer2, ios );
	        ios += hLen;
	    }
	
	    return buffer2;
	}

		private void encodeBlockIndex( byte[] blockIndex, int index )
		{
			int pos = 0;
			// Writes the block number big-endian, so block 1 becomes the four bytes 00 00 00 01
			// appended after the salt.
			blockIndex[pos++] = (byte) (index >>> 24);
			blockIndex[pos++] = (byte) (index >>> 16);
			blockIndex[pos++] = (byte) (index >>> 8);
			blockIndex[pos++] = (byte) index;
		}

	/**
	 * construct a PKCS5 Scheme 2 Parameters generator.
	 *
	 * @param mac the mac to be used as the source of derived keys.
	 */
	public MyPKCS5S2ParametersGenerator( Mac mac )
	{
	    this.mac = mac;
	}

	/**
	* the derived key function, the ith hash of the mac of the password and
	* the salt. Note this method can be called repeatedly, only the key size
	* need be filled in each time.
	*
	* @param bitLength the size of the key we want (in bits)
	* @return a KeyParameter object.
	*/
	public CipherParameters generateDerivedParameters( int bitLength )
	{
		// Integer division truncates, so a bit length that is not a multiple of 8 loses its
		// remainder.
		int dkLen = bitLength / 8;
	    byte[] dk = this.generateDerivedKey( dkLen );
	
	    return new KeyParameter( dk, 0, dkLen );
	}

	/**
	* the derived key function, the ith hash of the mac of the password and
	* the salt. Note this method can be called repeatedly, only the key size
	* and the IV size need be filled in each time.
	*
	* @param keySize the size of the key we want (in bits)
	* @param ivSize the size of the IV we want (in bits)
	* @return a ParametersWithIV object.
	*/
	public CipherParameters generateDerivedParameters( int keySize, int ivSize )
	{
		keySize /= 8;
		ivSize /= 8;
		
		byte[] dk = this.generateDerivedKey( keySize + ivSize );
	
	    		// Key and IV come from one buffer. A 256-bit key and a 128-bit IV need 48 bytes,
	    		// so 3 blocks (60 bytes) are made; bytes 0 to 31 form the key and bytes 32 to 47
	    		// the IV.
	    		return new ParametersWithIV( new KeyParameter( dk, 0, keySize ), dk, keySize, ivSize );
	}

	/**
	 * Same as generateDerivedParameters( int ).
	 */
	public CipherParameters generateDerivedMacParameters( int bitLength ) 
	{
		return this.generateDerivedParameters( bitLength );
	}
}
