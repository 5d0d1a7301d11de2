package com.velvafen.FruitExpress.entity;

import java.io.UnsupportedEncodingException;

/**
 * The index letter of a name, from its first char: a letter as it is, a Chinese char as the
 * initial of its pinyin, anything else "#".
 */
public class GetFirstLetter {

    /**
     * GB2312 level-1 hanzi are ordered by pinyin. Each entry is the area-position code
     * ((byte1 - 160) * 100 + byte2 - 160) of the first hanzi of the letter at the same index
     * of LETTERS; the last entry is the end of level 1.
     */
    private static final int[] BOUNDARIES = {
            1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
            3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590
    };
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public static String getSpellChar(String name) {
        char first = name.charAt(0);
        if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
            return String.valueOf(first).toUpperCase();
        }
        try {
            byte[] bytes = String.valueOf(first).getBytes("GB2312");
            if (bytes.length == 2) {
                int code = ((bytes[0] & 0xff) - 160) * 100 + (bytes[1] & 0xff) - 160;
                for (int i = 0; i < LETTERS.length(); i++) {
                    if (code >= BOUNDARIES[i] && code < BOUNDARIES[i + 1]) {
                        return String.valueOf(LETTERS.charAt(i));
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
        }
        return "#";
    }
}
