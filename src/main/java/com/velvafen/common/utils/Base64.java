/*
 * Encodes bytes as Base64 text using the standard 64-character alphabet and "=" padding. Full
 * 3-byte groups become 4 characters in the main loop, and a 1- or 2-byte tail is padded
 * afterwards. After every 15 groups (60 characters), a space is appended, even when that group is
 * the last one.
 */
package com.velvafen.common.utils;

public class Base64
{
    private final static char[] ALPHABET;

    static
    {
        String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        ALPHABET = str.toCharArray();
    }

    public static String encode(byte[] input)
    {
        int iLen = input.length;

        // Initial capacity only; the buffer grows as needed.
        StringBuffer out = new StringBuffer(iLen * 3 / 2);
        int i0 = 0;
        int ip = 0;

        // Runs while at least 3 unread bytes remain; lineLen counts groups written since the last
        // space.
        for (int lineLen = 0; ip <= iLen - 3; lineLen++)
        {
            int i1 = input[(ip++)] & 0xFF;
            int i2 = input[(ip++)] & 0xFF;
            int i3 = input[(ip++)] & 0xFF;
            // The three bytes become one 24-bit value that splits into four 6-bit alphabet
            // indexes. Example: 77, 97, 110 pack to 0x4D616E, which gives indexes 19, 22, 5, 46,
            // written as "TWFu".
            int o0 = i1 << 16 | i2 << 8 | i3;
            int o1 = o0 >> 18 & 0x3F;
            int o2 = o0 >> 12 & 0x3F;
            int o3 = o0 >> 6 & 0x3F;
            int o4 = o0 & 0x3F;
            out.append(ALPHABET[o1]);
            out.append(ALPHABET[o2]);
            out.append(ALPHABET[o3]);
            out.append(ALPHABET[o4]);
            if (lineLen >= 14)
            {
                out.append(" ");
                // the loop increment brings the counter back to zero
                lineLen = -1;
            }

        }

        // i0 is 0, so this tests for exactly 2 leftover bytes: 3 characters plus "=". One leftover
        // byte gives 2 characters plus "==", and empty input gives "".
        if (ip == i0 + iLen - 2)
        {
            int i1 = input[(ip++)] & 0xFF;
            int o0 = i1 << 16 | (input[(ip++)] & 0xFF) << 8;
            int o1 = o0 >> 18 & 0x3F;
            int o2 = o0 >> 12 & 0x3F;
            int o3 = o0 >> 6 & 0x3F;
            out.append(ALPHABET[o1]);
            out.append(ALPHABET[o2]);
            out.append(ALPHABET[o3]);
            out.append("=");
        }
        else if (ip == i0 + iLen - 1)
        {
            int i1 = input[(ip++)] & 0xFF;
            int o0 = i1 << 16;
            int o1 = o0 >> 18 & 0x3F;
            int o2 = o0 >> 12 & 0x3F;
            out.append(ALPHABET[o1]);
            out.append(ALPHABET[o2]);
            out.append("==");
        }

        return out.toString();
    }
}
