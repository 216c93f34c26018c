/*
 * Encrypts bytes with AES-GCM under a key that the Android Keystore generates for the given alias.
 * It keeps the last ciphertext and the IV the provider chose so they can be read back and handed
 * to Decryptor. getCiphertext and getIv return values only after encrypt has run, and each call
 * overwrites them.
 */
package com.zebra.scannercontrol.fipssupport;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class Encryptor {

    private byte[] ciphertext;
    private byte[] iv;

    Encryptor(){
    }

    @NonNull
    private SecretKey createKey(String alias) throws Exception {
        // A new key is generated on every encrypt call.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // KeyGenParameterSpec is only available from API 23, so the GCM, no-padding parameters are
        // set only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyGenerator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
        }
        return keyGenerator.generateKey();
    }

    byte[] getCiphertext(){
        return ciphertext;
    }

    byte[] encrypt(String alias, byte[] clearText) throws Exception{
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, createKey(alias));
        // The provider picks the IV at init, and it has to be saved, because Decryptor cannot
        // decrypt without it.
        iv = cipher.getIV();
        // The GCM output carries the authentication tag appended after the encrypted bytes.
        ciphertext =  cipher.doFinal(clearText);
        return ciphertext;
    }

    byte[] getIv(){
        return iv;
    }
}
