package com.zebra.scannercontrol.fipssupport;

import android.util.Log;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.RFC5649WrapEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

// This class provides AES encrypt/decrypt functions
public class Crypto
{
    public static String keyUnwrapFailed="Key unwrap failed : ";
    public static String keyUnwrapSuccess="Key unwrap success : ";
    public static String keyUnwrapFailedWithCipherMisMatch="Wrapped Key does match with NIST Cipher text";
    public static String keyUnwrapFailedWithInvalidSharedKey="Invalid shared key";
    public static String keyUnwrapFailedWithDataMisMatch="Decrypted Key Data is not matched with initial key data";
    public static String keyUnwrapSuccessWithDecryptDataMatched="Key Data is matched after encryption and decryption";
    private static final byte[] DEFAULT_KEY = new byte[32];
    private static final byte[] defaultAesKey = new byte[16];
    private static final byte[] keyStoreWrapKey = new byte[16];

	public byte[] shared_key = null;
	SecretKeySpec sharedKeySpec = null;

	private byte[] wrappedSharedKey;
	private Cipher cipher = null;
	private Cipher sharedCipher = null;
	private Cipher scannerCipher = null;

	private SecretKeySpec scannerKeySpec = null;
	private SecretKeySpec keyStoreKeySpec = null;

	private byte[] aesKey = null;
	private byte[] scannerSharedKey = new byte[32]; // shared key currently used by the scanner
	private SecureRandom random = null;
	private Encryptor encryptor = new Encryptor();
	private Decryptor decryptor;
	private SecretKeySpec defaultKeySpec;
	private int keySize;

	/**
	 * Constructor
	 * @param keySize: 256, or 128, for AES-256 or AES-128
	 */
	public Crypto(int keySize)
	{
		this.keySize = keySize;
		try
		{
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
			if(keySize == 256 || keySize == 128) {
                defaultKeySpec = new SecretKeySpec(DEFAULT_KEY, 0, keySize/8, "AES");
			}

			byte[] iv = new byte[16];
			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
			cipher.init(Cipher.DECRYPT_MODE, defaultKeySpec, ivParameterSpec);

			if (this.wrappedSharedKey != null && this.wrappedSharedKey.length>0)
			{
				decryptor = new Decryptor();
				byte[] decryptedKey = decryptor.decrypt("Key_Store_Alias", encryptor.getCiphertext(), encryptor.getIv());
				Cipher sharedKeyWrapCipher = Cipher.getInstance("AES/CBC/NoPadding");
				keyStoreKeySpec = new SecretKeySpec(keyStoreWrapKey, "AES");
				sharedKeyWrapCipher.init(Cipher.DECRYPT_MODE, keyStoreKeySpec, ivParameterSpec);
				shared_key = sharedKeyWrapCipher.doFinal(decryptedKey);

                sharedCipher = Cipher.getInstance("AES/CBC/NoPadding");
				sharedKeySpec = new SecretKeySpec(shared_key, "AES");
				sharedCipher.init(Cipher.DECRYPT_MODE, sharedKeySpec, ivParameterSpec);
			}

			if (shared_key == null)
			{
				//set shared key to the default first
				this.shared_key = new byte[keySize/8];
				System.arraycopy(DEFAULT_KEY, 0, this.shared_key, 0, this.shared_key.length);

                sharedCipher = Cipher.getInstance("AES/CBC/NoPadding");
				sharedKeySpec = new SecretKeySpec(shared_key, "AES");
				sharedCipher.init(Cipher.DECRYPT_MODE, sharedKeySpec, ivParameterSpec);
			}
			random = new SecureRandom();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	// generate an array with random bytes, sets as 128 or 256 key size
	private byte[] generateRandomBytes(int keySize)
	{
		byte[] randomkey = new byte[keySize/8];
		random.nextBytes(randomkey);
		return randomkey;
	}

	//decrypt a block (at most 3072 bytes) each time
	private byte[] decryptBlock(byte[] block)
	{
		if (block==null || scannerCipher == null)
		{
			return null;
		}

		try
		{
            byte[] decrypted = scannerCipher.doFinal(block);
			byte[] iv = new byte[16];
			System.arraycopy(block, block.length-16, iv, 0, 16);
			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            scannerCipher.init(Cipher.DECRYPT_MODE, scannerKeySpec, ivParameterSpec);
			int num = decrypted[decrypted.length-1] & 0xFF;
			if (num > 16||num == 0) return null;
			byte[] newarry = new byte[decrypted.length-num];
			System.arraycopy(decrypted, 0, newarry, 0, decrypted.length-num);
			return newarry;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * unwrap the wrapped AES key with the given key encryption key
	 * @param wrapped_key : wrapped key
	 * @return raw_key : AES key
	 */
	private byte[] unwrapKey(byte[] decryptedKey, byte[] wrapped_key)
	{
		try
		{
			KeyParameter kw=new KeyParameter(decryptedKey);
			RFC5649WrapEngine aes=new RFC5649WrapEngine(new AESEngine());
			aes.init(false,kw);

			return aes.unwrap(wrapped_key,0,wrapped_key.length);
		}
		catch (InvalidCipherTextException e)
		{
			System.out.println("Key unwrap failed - invalid shared key\r\n");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Wrap a key with the default key using AES key wrap alg (RFC 5649)
	 * @param key : raw key
	 * @return the wrapped key, or null on failure
	 */
	private byte[] wrapKey(byte[] key)
	{
		if(key == null) {
			return null;
		}

		try
		{
			KeyParameter kw=new KeyParameter(DEFAULT_KEY);
			RFC5649WrapEngine aes=new RFC5649WrapEngine(new AESEngine());
			aes.init(true,kw);
			return aes.wrap(key,0,key.length);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

    public static String wrapAndUnwrap(String keyInhex, String dataInhex, String expected)
    {

        // Create a RFC5649WrapEngine object with using the AESEngine
        RFC5649WrapEngine engine;

        try
        {
            byte[] keyBytes = Hex.decode(keyInhex);
            byte[] dataBytes = Hex.decode(dataInhex);
            byte[] expectBytes = Hex.decode(expected);

            //Wrapping
            KeyParameter kw = new KeyParameter(keyBytes);

            engine=new RFC5649WrapEngine(new AESEngine());
            engine.init(true, kw);

            byte[] wrappedKey = engine.wrap(dataBytes,0,dataBytes.length);
            if (Arrays.equals(wrappedKey, expectBytes)) //wrapped key match with NIST test vector
            {
                Log.d("AES-KEY-WRAP", keyUnwrapSuccess+"Wrapped Key match with NIST Cipher text");

                //Unwrapping
                KeyParameter kw2=new KeyParameter(keyBytes);
                RFC5649WrapEngine aes2=new RFC5649WrapEngine(new AESEngine());

                aes2.init(false,kw2);
                byte[] key2=aes2.unwrap(wrappedKey,0,wrappedKey.length);
                if (Arrays.equals(key2,dataBytes)) //unwrapped data match with data key
                    return keyUnwrapSuccess+keyUnwrapSuccessWithDecryptDataMatched;
                else
                    return keyUnwrapFailed+keyUnwrapFailedWithDataMisMatch;
            } else
            {
                Log.d("AES-KEY-WRAP", keyUnwrapFailed+keyUnwrapFailedWithCipherMisMatch);
                return keyUnwrapFailed+keyUnwrapFailedWithCipherMisMatch;
            }
        }
        catch (RuntimeException e) {
            return keyUnwrapFailed+keyUnwrapFailedWithInvalidSharedKey;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return keyUnwrapFailed;
    }

	// public API to decrypt data
	public byte[] decryptData(byte[] encrypt)
	{
		if (encrypt == null || encrypt.length%16 > 0)
		{
			return null;
		}

		byte[] decrypted = new byte[encrypt.length];
		int offset = 0;
		int left = encrypt.length;
		int totalFilled = 0;
		do
		{
			byte[] block = null;
			if (left >= 3072)
			{
				block = new byte[3072];
			}
			else
			{
				block = new byte[left];
			}

			System.arraycopy(encrypt, offset, block, 0, block.length);
			byte[] decrypted_block = decryptBlock(block);
			if (decrypted_block == null)
			{
				return null;
			}
			System.arraycopy(decrypted_block, 0, decrypted, totalFilled, decrypted_block.length);
			left -= block.length;
			offset += block.length;
			totalFilled += decrypted_block.length;
		}while(left > 0);

		byte[] newbuffer = new byte[totalFilled];
		System.arraycopy(decrypted, 0, newbuffer, 0, totalFilled);
		return newbuffer;
	}

	public boolean defaultAESKey() {
	    return (aesKey != null && Arrays.equals(aesKey, defaultAesKey) );
    }

	public boolean defaultSharedKey() {
    	return (scannerSharedKey != null && Arrays.equals(scannerSharedKey, DEFAULT_KEY));
    }

	public byte[] generateNewKey(int keySize)
	{
		return wrapKey(generateRandomBytes(keySize));
	}

	/**
	 * To return the AES key from scanner for verification by the application developer.
	 * @return the hex string presentation of the AES key
	 */
    public String getAESKey() {
        if(aesKey != null) {
            return Utils.formatByteArray(aesKey);
        }
        return null;
    }

    public int getKeySize() {
		return keySize;
	}

	/**
	 * To return the shared key stored in scanner for verification purpose
	 * @return the hex format presentation of the shared key stored in scanner
	 */
	public String getScannerSharedKey()
	{
		if (Arrays.equals(scannerSharedKey, DEFAULT_KEY))
		{
			return ("Application shared key: Default");
		}

		return Utils.formatByteArray(scannerSharedKey);
	}

	/**
	 * @return the hex string of the shared key set by application.
	 */
	public String getSharedKey()
	{
		if (Arrays.equals(shared_key, DEFAULT_KEY))
		{
		  return ( ("Application shared key: Default"));
		}
		else
		  return ("Application shared key: " + Utils.formatByteArray(this.shared_key));
	}

	public byte[] getSharedKeyEncrypted()
	{
		return wrapKey(shared_key);
	}

	/**
	 * to enforce the application shared key as the default one.
	 * @return true for success; otherwise, false
	 */
	public boolean setDefaultKey()
	{
		if (this.wrappedSharedKey != null && this.wrappedSharedKey.length>0)
		{
            wrappedSharedKey = null;
		}
		System.arraycopy(DEFAULT_KEY, 0, shared_key, 0, shared_key.length);

        try{
            sharedCipher = Cipher.getInstance("AES/CBC/NoPadding");
        	sharedKeySpec = new SecretKeySpec(shared_key, "AES");
			byte[] iv = new byte[16];
			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            sharedCipher.init(javax.crypto.Cipher.DECRYPT_MODE, sharedKeySpec, ivParameterSpec);
		}
        catch (Exception e)
        {
            e.printStackTrace();
        }

        System.out.println("Application now uses default shared key");

        return true;
	}

	/**
	 * To unwrap the AES data key set by scanner
	 * @param keyinfo_from_scanner: the keyinfo set by a scanner. It was wrapped by either the default key,
	 * or the shared key generated by your mobile device. This function handles unwrap and switch between the two keys
	 * @return true for success; otherwise, false.
	 */
	public boolean setKeyInfo(byte[] keyinfo_from_scanner, byte[] iv)
	{
		try
		{
			//use default shared key to unwrap the AES key
			aesKey = unwrapKey(DEFAULT_KEY, keyinfo_from_scanner);
			if (aesKey == null)
			{
				System.out.println("Scanner does NOT use default shared key");
				//Use user defined shared key to unwrap the key
				aesKey = unwrapKey(shared_key, keyinfo_from_scanner);
				if (aesKey != null)
				{
					//set up the scanner shared key
					System.arraycopy(shared_key, 0, scannerSharedKey, 0, shared_key.length);
				}
			}
			else
			{
				System.out.println("Scanner uses default shared key");
				System.arraycopy(DEFAULT_KEY, 0, scannerSharedKey, 0, scannerSharedKey.length);
			}
			
			if (aesKey != null)
			{
				scannerKeySpec = new SecretKeySpec(aesKey, "AES");
				scannerCipher = Cipher.getInstance("AES/CBC/NoPadding");
				IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
				scannerCipher.init(javax.crypto.Cipher.DECRYPT_MODE, scannerKeySpec, ivParameterSpec);

				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		System.out.println("Crypto: return failure");
		return false;
	}

	/**
	 * Generates a new random application shared key.
	 * @return true for success; otherwise, false
	 */
	public boolean setSharedKey()
	{

		this.shared_key = generateRandomBytes(keySize);
		try{
			sharedCipher = null;
			sharedCipher = Cipher.getInstance("AES/CBC/NoPadding");
			sharedKeySpec = new SecretKeySpec(shared_key, "AES");
			byte[] iv = new byte[16];
			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
			sharedCipher.init(javax.crypto.Cipher.DECRYPT_MODE, sharedKeySpec, ivParameterSpec);


            Cipher sharedKeyWrapCipher = Cipher.getInstance("AES/CBC/NoPadding");
            keyStoreKeySpec = new SecretKeySpec(keyStoreWrapKey, "AES");
            sharedKeyWrapCipher.init(javax.crypto.Cipher.ENCRYPT_MODE, keyStoreKeySpec, ivParameterSpec);
            byte[] encryptedKey = sharedKeyWrapCipher.doFinal(shared_key);
            if (encryptedKey!= null ) {
                wrappedSharedKey = encryptor.encrypt("Key_Store_Alias", encryptedKey);
            }
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return false;
		} 
		
		return true;
	}

}
