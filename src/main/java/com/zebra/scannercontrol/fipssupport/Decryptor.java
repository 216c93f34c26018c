/*
 * Decrypts AES-GCM data with a secret key looked up by alias in the Android Keystore. The keystore
 * is loaded once in the constructor, and decrypt needs the IV and ciphertext that Encryptor
 * produced under the same alias.
 */
package com.zebra.scannercontrol.fipssupport;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class Decryptor {

    private String transformation = "AES/GCM/NoPadding";
    private String keyStoreProvider = "AndroidKeyStore";
    /**
     * Despite its name, this is passed as the GCM authentication tag length in bits and must match
     * the tag length used when the data was encrypted.
     */
    private int keySize = 128;
    private KeyStore keyStore;

    Decryptor() throws Exception{
        initKeyStore();
    }

    private SecretKey getKey(String alias) throws Exception{
        KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry)keyStore.getEntry(alias, null);
        return secretKeyEntry.getSecretKey();
    }

    private void initKeyStore() throws Exception{
        keyStore = KeyStore.getInstance(keyStoreProvider);
        // Loading with a null parameter is required before the Android Keystore's entries can be
        // read.
        keyStore.load(null);
    }

    byte[] decrypt(String alias, byte[] input, byte[] iv) throws Exception{
        Cipher cipher = Cipher.getInstance(transformation);
        GCMParameterSpec spec = new GCMParameterSpec(keySize, iv);
        cipher.init(Cipher.DECRYPT_MODE, getKey(alias), spec);
        // doFinal checks the GCM tag and throws if the ciphertext, IV or key does not match.
        return cipher.doFinal(input);
    }
}
