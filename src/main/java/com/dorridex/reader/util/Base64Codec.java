/*
 * Converts between bytes and standard Base64 text using the A-Z, a-z, 0-9, +, / alphabet with =
 * padding. A static block fills ALPHABET and a 128-entry reverse table. decode uses that table and
 * throws IllegalArgumentException on bad lengths or characters; encode writes four characters per
 * three bytes.
 */
package com.dorridex.reader.util;

/**
 * <p>A very simple utility for encoding to and from base 64.</p>
 * <p>Note: This class does not stream.</p>
 */
public class Base64Codec {

    private static char[] ALPHABET = new char[64];
    private static byte[] DECODE_TABLE = null;

    static {
        int i;
        char c;
        int index = 0; // encode value
        // A - Z
        for (c = 'A', i = 0; i < 26; i++, c++) {
            ALPHABET[index++] = c;
        }
        // a - z
        for (c = 'a', i = 0; i < 26; i++, c++) {
            ALPHABET[index++] = c;
        }
        // 0 - 9
        for (c = '0', i = 0; i < 10; i++, c++) {
            ALPHABET[index++] = c;
        }
        ALPHABET[index++] = '+';
        ALPHABET[index++] = '/';

        // init and load the decode table
        DECODE_TABLE = new byte[128];
        // init it to illegal values
        for (i = 0; i < DECODE_TABLE.length; i++) {
            // Every code outside the alphabet, '=' included, stays -1 so that decode rejects it.
            DECODE_TABLE[i] = -1;
        }
        // load with legal values
        for (int index2 = 0; index2 < 64; index2++) {
            DECODE_TABLE[ALPHABET[index2]] = (byte) index2;
        }

    }

    public static byte[] decode(final String value) {
        return decode(value.toCharArray());
    }

    static public byte[] decode(final char[] inputEncoded) {

        if (inputEncoded.length % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        // Trailing '=' are not counted, so "abc=" has an actual size of 3 and yields 3*3/4 = 2
        // bytes.
        int actualSize = inputEncoded.length;
        int index = 0;
        for (int i = inputEncoded.length; i > 0; i--) {
            if (inputEncoded[i - 1] != '=') {
                break;
            }
            actualSize--;
        }
        final byte[] decoded = new byte[actualSize * 3 / 4];
        int outIndex = 0;
        while (index < actualSize) {
            char charA = inputEncoded[index++];
            char charB = inputEncoded[index++];
            // A missing third or fourth character in the last group counts as 'A', value 0; its
            // bits land only in bytes that the output length cuts off.
            char charC = 'A';
            if (index < actualSize) {
                charC = inputEncoded[index++];
            }
            char charD = 'A';
            if (index < actualSize) {
                charD = inputEncoded[index++];
            }
            // Checked before indexing, since the table covers only codes 0 to 127.
            if ((charA > 127) || (charB > 127) || (charC > 127) || (charD > 127)) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            byte encodeA = DECODE_TABLE[charA];
            byte encodeB = DECODE_TABLE[charB];
            byte encodeC = DECODE_TABLE[charC];
            byte encodeD = DECODE_TABLE[charD];
            if ((encodeA < 0) || (encodeB < 0) || (encodeC < 0) || (encodeD < 0)) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            int o2_5bits = (encodeB & 0xF);
            int o3_2bits = encodeC >>> 2;
            int o3_4bits = (encodeC & 3);
            int o3_6bits = encodeD;
            // Regroups four 6-bit values into three bytes: dec1 takes all of A and the top 2 bits
            // of B; dec2 takes the low 4 bits of B and the top 4 of C; dec3 takes the low 2 bits
            // of C and all of D.
            byte dec1 = (byte) ((encodeA << 2) | (encodeB >>> 4));
            byte dec2 = (byte) ((o2_5bits << 4) | (o3_2bits));
            byte dec3 = (byte) ((o3_4bits << 6) | (o3_6bits));

            decoded[outIndex++] = dec1;
            // Stops at the computed length, so a padded group writes only 1 or 2 bytes.
            if (outIndex < decoded.length) {
                decoded[outIndex++] = dec2;
            }
            if (outIndex < decoded.length) {
                decoded[outIndex++] = dec3;
            }
        }
        return decoded;
    }

    static public char[] encode(byte[] input) {
        return encode(input, input.length);
    }

    static public char[] encode(byte[] input, int length) {

        int sets = length * 4;
        // paddedSets is the number of real characters, the byte count times 4/3 rounded up, and
        // positions at or past it become '='. One byte gives 2 characters plus "==", two bytes
        // give 3 plus "=", and three bytes give 4.
        int paddedSets = (sets + 2) / 3;
        char[] encoded = new char[(((length + 2) / 3) * 4)];

        int index = 0;
        int output = 0;
        while (index < length) {
            int o0_8bits = input[index++] & (0xFF);
            int o0_6bits = (o0_8bits >>> 2);
            int o0_2bits = (o0_8bits & 3);
            // Missing second and third bytes count as 0 in the last group.
            int o1_8bits = index < length ? input[index++] & (0xFF) : 0;
            int o1_4bits = (o1_8bits >>> 4);
            int o1_4bits_2 = (o1_8bits & 0xF);
            int o2_8bits = index < length ? input[index++] & (0xFF) : 0;
            int o2_2bits = (o2_8bits >>> 6);
            int o2_6bits = (o2_8bits & 0x3F);
            char enc0 = ALPHABET[o0_6bits];
            char enc1 = ALPHABET[((o0_2bits << 4) | o1_4bits)];
            encoded[output++] = enc0;
            encoded[output++] = enc1;
            encoded[output] = output < paddedSets ? ALPHABET[((o1_4bits_2 << 2) | o2_2bits)] : '=';
            output++;
            encoded[output] = output < paddedSets ? ALPHABET[o2_6bits] : '=';
            output++;
        }
        return encoded;
    }
}
