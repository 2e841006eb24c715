/*
 * Converts strings to and from Base64 without line breaks. It also decrypts AES/CBC/PKCS5Padding
 * payloads whose key, cipher text and IV travel together in one colon-separated string. Null or
 * empty input gives an empty string in every method.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.helpers;

import android.util.Base64;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHandler {
    private static final String ENCRYPTION_CIPHER = "AES/CBC/PKCS5Padding";

    public static String encode(String value) {
        if(Utils.isNullOrEmpty(value)){
            return "";
        }
        // Uses the platform default charset for the bytes, both here and when decoding.
        return new String(Base64.encode(value.getBytes(), Base64.NO_WRAP));
    }

    public static String decode(String value) {
        if(Utils.isNullOrEmpty(value)){
            return "";
        }
        return new String(Base64.decode(value, Base64.NO_WRAP));
    }

    /**
     * Expects "key:cipherText:iv", each part Base64 encoded.
     */
    public static String decrypt(String value) {
        if(Utils.isNullOrEmpty(value)){
            return "";
        }
        // Input without a colon is returned unchanged, as plain text.
        if(!value.contains(":")){
            return value;
        }
        final String[] details = value.split(":");
        // Parts after the third are ignored.
        if (details.length < 3) return "";

        try {
            Cipher cipher = Cipher.getInstance(ENCRYPTION_CIPHER);
            // The IV is the first block-size bytes of the decoded third part, which is 16 bytes
            // for AES.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(details[0], Base64.NO_WRAP), "AES"), new IvParameterSpec(Base64.decode(details[2], Base64.NO_WRAP), 0, cipher.getBlockSize()));
            return new String(cipher.doFinal(Base64.decode(details[1], Base64.NO_WRAP)));
        } catch (Exception e) {
            // Any failure, such as bad Base64, a wrong key size or bad padding, is reported to
            // Crashlytics and returns an empty string.
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

}
