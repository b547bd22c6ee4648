/*
 * Obscures strings with a repeating-key XOR and Base64 text. encrypt XORs the UTF-8 bytes with the
 * key bytes and encodes the result with Base64Codec. decrypt strips tags and whitespace,
 * Base64-decodes, XORs with the same key and reads UTF-8, so it returns what encrypt took only
 * when both use one key. The one-argument forms use the key from getKey, and any failure is
 * printed to standard error and gives null.
 */
package com.dorridex.reader.util;

import java.io.UnsupportedEncodingException;

/**
 * <P>A simple XOR obfuscation that is tied to a key. The encrypted bytes are
 * Base64 encoded.</p>
 */
public class XorCipher {

    public XorCipher() {

    }

    private static String getKey() {
        return "xxyy";
    }

    public static String encrypt(final String value) {
        return encrypt(value, getKey());
    }

    public static String encrypt(final String value, final String key) {
        byte[] keyBytes = null;
        try {
            keyBytes = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encrypt(value, keyBytes);
    }

    /**
     * <p>Encrypt using a simple XOR pattern</p>
     */
    public static String encrypt(final String value, final byte[] key) {

        // A null or empty value or key returns null instead of throwing.
        if (value == null || value.length() < 1 || key == null || key.length < 1) {
            System.err.println("Invalid param: " + value + ", key=" + key);
            return null;
        }
        byte encryptedBytes[];
        try {
            byte[] valueBytes = value.getBytes("UTF-8");
            encryptedBytes = new byte[valueBytes.length];
            int vLen = valueBytes.length;
            int kLen = key.length;
            int k = 0;
            for (int i = 0; i < vLen; i++) {
                // The key index wraps: with a 4-byte key, value bytes 0 to 5 use key bytes 0, 1,
                // 2, 3, 0, 1.
                encryptedBytes[i] = (byte) (valueBytes[i] ^ key[k++]);
                k %= kLen;
            }
            return new String(Base64Codec.encode(encryptedBytes));
        } catch (Throwable e) {
            System.err.println("Exception " + e);
            return null;
        }
    }

    public static String decrypt(final String value) {
        return decrypt(value, getKey());
    }

    public static String decrypt(final String value, final String key) {
        byte[] keyBytes = null;
        try {
            keyBytes = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decrypt(value, keyBytes);
    }

    /**
     * <p>Decrypt using a simple XOR pattern</p>
     */
    public static String decrypt(final String value, final byte[] key) {

        if (value == null || value.length() < 1 || key == null || key.length < 1) {
            System.err.println("Invalid param: " + value + ", key=" + key);
            return null;
        }
        byte encryptedBytes[];
        try {
            // Tag markup and whitespace are removed first, so wrapped or line-broken input still
            // decodes.
            String inputValue = XorCipher.stripTags(value);
            if (inputValue == null || inputValue.length() < 1) {
                System.err.println("Invalid param: " + value + ", key=" + key);
                return null;
            }
            // Base64Codec.decode throws on a bad length or character, which the catch below turns
            // into null.
            byte[] stringAsHex = Base64Codec.decode(inputValue);
            if (stringAsHex == null) {
                System.err.println("Failed to dehex: " + value);
                return null;
            }
            encryptedBytes = new byte[stringAsHex.length];
            int vLen = stringAsHex.length;
            int kLen = key.length;
            for (int i = 0, k = 0; i < vLen; i++) {
                encryptedBytes[i] = (byte) (stringAsHex[i] ^ key[k++]);
                k %= kLen;
            }
            // Bytes that are not valid UTF-8 give replacement characters rather than an error.
            return new String(encryptedBytes, "UTF-8");
        } catch (Throwable e) {
            System.err.println("Exception " + e);
            return null;
        }
    }

    /**
     * Drops everything from '<' through the next '>', and any space, tab, CR or LF outside tags:
     * "<b>ab cd</b>\n" becomes "abcd". A '<' with no closing '>' drops the rest of the input.
     */
    private static String stripTags(final String inputValue) {

        String outputValue = inputValue;
        if (inputValue != null && inputValue.length() >= 1) {
            char[] inputChars = inputValue.toCharArray();
            final StringBuilder builder = new StringBuilder(inputChars.length);
            boolean inTag = false;
            for (char aChar : inputChars) {
                if (inTag) {
                    if ('>' == aChar) {
                        inTag = false;
                    }
                } else {
                    if ('<' == aChar) {
                        inTag = true;
                    } else if (' ' == aChar || '\r' == aChar || '\n' == aChar || '\t' == aChar) {
                        continue;
                    } else {
                        builder.append(aChar);
                    }
                }
            }
            outputValue = builder.toString();
        }
        return outputValue;
    }
}
