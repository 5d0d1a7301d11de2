/*
 * Maps each supported emoji code point to its drawable and turns emoji characters in text into
 * image spans. Two parallel arrays, codePoints and drawables, are zipped into the emojis lookup
 * once when the class loads. isEmojicon and addEmojis both read only that lookup, so an emoji
 * shows as an image only if it sits in both arrays at the same index. addEmojis is meant to be
 * called again after each text change: it first clears its own spans in the range and then
 * rescans, so repeated calls leave one span per emoji.
 */
package com.velvafen.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.util.SparseIntArray;

import com.velvafen.FruitExpress.R;

/**
 * The known emojis: each code point with the drawable that shows it.
 */
public class EmojiconData {

    /**
     * The keyboard's emojis in display order, faces first.
     */
    public static final int[] codePoints = {
            0x1f601, 0x1f602, 0x1f603, 0x1f604, 0x1f605, 0x1f606, 0x1f607, 0x1f608, 0x1f609, 0x1f60a,
            0x1f60b, 0x1f60d, 0x1f60e, 0x1f60f, 0x1f610, 0x1f613, 0x1f616, 0x1f617, 0x1f618, 0x1f61a,
            0x1f61b, 0x1f61c, 0x1f61d, 0x1f61f, 0x1f620, 0x1f621, 0x1f622, 0x1f623, 0x1f624, 0x1f627,
            0x1f629, 0x1f62a, 0x1f62b, 0x1f62c, 0x1f62d, 0x1f62f, 0x1f630, 0x1f631, 0x1f632, 0x1f633,
            0x1f634, 0x1f637, 0x1f645, 0x1f646, 0x1f648, 0x1f649, 0x1f64c, 0x1f64e, 0x1f64f, 0x1f302,
            0x1f33a, 0x1f33b, 0x1f33d, 0x1f344, 0x1f345, 0x1f346, 0x1f347, 0x1f348, 0x1f349, 0x1f34a,
            0x1f34b, 0x1f34c, 0x1f34d, 0x1f34e, 0x1f34f, 0x1f350, 0x1f351, 0x1f352, 0x1f353, 0x1f354,
            0x1f355, 0x1f356, 0x1f35a, 0x1f35c, 0x1f35e, 0x1f35f, 0x1f364, 0x1f366, 0x1f367, 0x1f369,
            0x1f36b, 0x1f36c, 0x1f36d, 0x1f370, 0x1f377, 0x1f378, 0x1f379, 0x1f380, 0x1f381, 0x1f382,
            0x1f383, 0x1f388, 0x1f389, 0x1f392, 0x1f393, 0x1f3a3, 0x1f3a4, 0x1f3ae, 0x1f3af, 0x1f3b5,
            0x1f3b9, 0x1f3bb, 0x1f3c0, 0x1f3c6, 0x1f3c7, 0x1f3ca, 0x1f3e7, 0x1f402, 0x1f405, 0x1f406,
            0x1f407, 0x1f408, 0x1f409, 0x1f40c, 0x1f40d, 0x1f40e, 0x1f40f, 0x1f412, 0x1f413, 0x1f415,
            0x1f416, 0x1f417, 0x1f418, 0x1f424, 0x1f428, 0x1f429, 0x1f42b, 0x1f42d, 0x1f42e, 0x1f42f,
            0x1f430, 0x1f431, 0x1f432, 0x1f434, 0x1f435, 0x1f436, 0x1f437, 0x1f438, 0x1f439, 0x1f43a,
            0x1f43b, 0x1f43c, 0x1f440, 0x1f442, 0x1f443, 0x1f444, 0x1f445, 0x1f446, 0x1f447, 0x1f448,
            0x1f449, 0x1f44a, 0x1f44b, 0x1f44c, 0x1f44d, 0x1f44e, 0x1f44f, 0x1f450, 0x1f451, 0x1f452,
            0x1f453, 0x1f454, 0x1f455, 0x1f456, 0x1f457, 0x1f459, 0x1f45a, 0x1f460, 0x1f461, 0x1f462,
            0x1f487, 0x1f488, 0x1f489, 0x1f48b, 0x1f48d, 0x1f48e, 0x1f48f, 0x1f490, 0x1f491, 0x1f496,
            0x1f497, 0x1f498, 0x1f49d, 0x1f49e, 0x1f4a1, 0x1f4a3, 0x1f4a4, 0x1f4a9, 0x1f4aa, 0x1f4af,
            0x1f4b0, 0x1f4de, 0x1f4e2, 0x1f50b, 0x1f525, 0x1f526, 0x1f527, 0x1f528, 0x1f529, 0x1f52e,
            0x1f52f, 0x1f680, 0x1f681, 0x1f682, 0x1f683, 0x1f684, 0x1f689, 0x1f691, 0x1f692, 0x1f694,
            0x1f6b4, 0x1f6bd
    };

    /**
     * The drawable of each entry of codePoints, at the same index.
     */
    private static final int[] drawables = {
            R.drawable.emoji_1f601, R.drawable.emoji_1f602, R.drawable.emoji_1f603, R.drawable.emoji_1f604,
            R.drawable.emoji_1f605, R.drawable.emoji_1f606, R.drawable.emoji_1f607, R.drawable.emoji_1f608,
            R.drawable.emoji_1f609, R.drawable.emoji_1f60a, R.drawable.emoji_1f60b, R.drawable.emoji_1f60d,
            R.drawable.emoji_1f60e, R.drawable.emoji_1f60f, R.drawable.emoji_1f610, R.drawable.emoji_1f613,
            R.drawable.emoji_1f616, R.drawable.emoji_1f617, R.drawable.emoji_1f618, R.drawable.emoji_1f61a,
            R.drawable.emoji_1f61b, R.drawable.emoji_1f61c, R.drawable.emoji_1f61d, R.drawable.emoji_1f61f,
            R.drawable.emoji_1f620, R.drawable.emoji_1f621, R.drawable.emoji_1f622, R.drawable.emoji_1f623,
            R.drawable.emoji_1f624, R.drawable.emoji_1f627, R.drawable.emoji_1f629, R.drawable.emoji_1f62a,
            R.drawable.emoji_1f62b, R.drawable.emoji_1f62c, R.drawable.emoji_1f62d, R.drawable.emoji_1f62f,
            R.drawable.emoji_1f630, R.drawable.emoji_1f631, R.drawable.emoji_1f632, R.drawable.emoji_1f633,
            R.drawable.emoji_1f634, R.drawable.emoji_1f637, R.drawable.emoji_1f645, R.drawable.emoji_1f646,
            R.drawable.emoji_1f648, R.drawable.emoji_1f649, R.drawable.emoji_1f64c, R.drawable.emoji_1f64e,
            R.drawable.emoji_1f64f, R.drawable.emoji_1f302, R.drawable.emoji_1f33a, R.drawable.emoji_1f33b,
            R.drawable.emoji_1f33d, R.drawable.emoji_1f344, R.drawable.emoji_1f345, R.drawable.emoji_1f346,
            R.drawable.emoji_1f347, R.drawable.emoji_1f348, R.drawable.emoji_1f349, R.drawable.emoji_1f34a,
            R.drawable.emoji_1f34b, R.drawable.emoji_1f34c, R.drawable.emoji_1f34d, R.drawable.emoji_1f34e,
            R.drawable.emoji_1f34f, R.drawable.emoji_1f350, R.drawable.emoji_1f351, R.drawable.emoji_1f352,
            R.drawable.emoji_1f353, R.drawable.emoji_1f354, R.drawable.emoji_1f355, R.drawable.emoji_1f356,
            R.drawable.emoji_1f35a, R.drawable.emoji_1f35c, R.drawable.emoji_1f35e, R.drawable.emoji_1f35f,
            R.drawable.emoji_1f364, R.drawable.emoji_1f366, R.drawable.emoji_1f367, R.drawable.emoji_1f369,
            R.drawable.emoji_1f36b, R.drawable.emoji_1f36c, R.drawable.emoji_1f36d, R.drawable.emoji_1f370,
            R.drawable.emoji_1f377, R.drawable.emoji_1f378, R.drawable.emoji_1f379, R.drawable.emoji_1f380,
            R.drawable.emoji_1f381, R.drawable.emoji_1f382, R.drawable.emoji_1f383, R.drawable.emoji_1f388,
            R.drawable.emoji_1f389, R.drawable.emoji_1f392, R.drawable.emoji_1f393, R.drawable.emoji_1f3a3,
            R.drawable.emoji_1f3a4, R.drawable.emoji_1f3ae, R.drawable.emoji_1f3af, R.drawable.emoji_1f3b5,
            R.drawable.emoji_1f3b9, R.drawable.emoji_1f3bb, R.drawable.emoji_1f3c0, R.drawable.emoji_1f3c6,
            R.drawable.emoji_1f3c7, R.drawable.emoji_1f3ca, R.drawable.emoji_1f3e7, R.drawable.emoji_1f402,
            R.drawable.emoji_1f405, R.drawable.emoji_1f406, R.drawable.emoji_1f407, R.drawable.emoji_1f408,
            R.drawable.emoji_1f409, R.drawable.emoji_1f40c, R.drawable.emoji_1f40d, R.drawable.emoji_1f40e,
            R.drawable.emoji_1f40f, R.drawable.emoji_1f412, R.drawable.emoji_1f413, R.drawable.emoji_1f415,
            R.drawable.emoji_1f416, R.drawable.emoji_1f417, R.drawable.emoji_1f418, R.drawable.emoji_1f424,
            R.drawable.emoji_1f428, R.drawable.emoji_1f429, R.drawable.emoji_1f42b, R.drawable.emoji_1f42d,
            R.drawable.emoji_1f42e, R.drawable.emoji_1f42f, R.drawable.emoji_1f430, R.drawable.emoji_1f431,
            R.drawable.emoji_1f432, R.drawable.emoji_1f434, R.drawable.emoji_1f435, R.drawable.emoji_1f436,
            R.drawable.emoji_1f437, R.drawable.emoji_1f438, R.drawable.emoji_1f439, R.drawable.emoji_1f43a,
            R.drawable.emoji_1f43b, R.drawable.emoji_1f43c, R.drawable.emoji_1f440, R.drawable.emoji_1f442,
            R.drawable.emoji_1f443, R.drawable.emoji_1f444, R.drawable.emoji_1f445, R.drawable.emoji_1f446,
            R.drawable.emoji_1f447, R.drawable.emoji_1f448, R.drawable.emoji_1f449, R.drawable.emoji_1f44a,
            R.drawable.emoji_1f44b, R.drawable.emoji_1f44c, R.drawable.emoji_1f44d, R.drawable.emoji_1f44e,
            R.drawable.emoji_1f44f, R.drawable.emoji_1f450, R.drawable.emoji_1f451, R.drawable.emoji_1f452,
            R.drawable.emoji_1f453, R.drawable.emoji_1f454, R.drawable.emoji_1f455, R.drawable.emoji_1f456,
            R.drawable.emoji_1f457, R.drawable.emoji_1f459, R.drawable.emoji_1f45a, R.drawable.emoji_1f460,
            R.drawable.emoji_1f461, R.drawable.emoji_1f462, R.drawable.emoji_1f487, R.drawable.emoji_1f488,
            R.drawable.emoji_1f489, R.drawable.emoji_1f48b, R.drawable.emoji_1f48d, R.drawable.emoji_1f48e,
            R.drawable.emoji_1f48f, R.drawable.emoji_1f490, R.drawable.emoji_1f491, R.drawable.emoji_1f496,
            R.drawable.emoji_1f497, R.drawable.emoji_1f498, R.drawable.emoji_1f49d, R.drawable.emoji_1f49e,
            R.drawable.emoji_1f4a1, R.drawable.emoji_1f4a3, R.drawable.emoji_1f4a4, R.drawable.emoji_1f4a9,
            R.drawable.emoji_1f4aa, R.drawable.emoji_1f4af, R.drawable.emoji_1f4b0, R.drawable.emoji_1f4de,
            R.drawable.emoji_1f4e2, R.drawable.emoji_1f50b, R.drawable.emoji_1f525, R.drawable.emoji_1f526,
            R.drawable.emoji_1f527, R.drawable.emoji_1f528, R.drawable.emoji_1f529, R.drawable.emoji_1f52e,
            R.drawable.emoji_1f52f, R.drawable.emoji_1f680, R.drawable.emoji_1f681, R.drawable.emoji_1f682,
            R.drawable.emoji_1f683, R.drawable.emoji_1f684, R.drawable.emoji_1f689, R.drawable.emoji_1f691,
            R.drawable.emoji_1f692, R.drawable.emoji_1f694, R.drawable.emoji_1f6b4, R.drawable.emoji_1f6bd
    };

    /**
     * Code point to drawable id.
     */
    public static final SparseIntArray emojis = new SparseIntArray(codePoints.length);

    static {
        // Static initializers run in textual order, so both arrays and the empty table already
        // exist when this loop starts. The arrays are paired by index: codePoints[0], 0x1f601,
        // gets drawables[0]. If drawables were shorter, the loop would throw while the class
        // loads; if it were longer, its extra ids would never be reached.
        for (int i = 0; i < codePoints.length; i++) {
            // A code point listed twice would keep only its last drawable, because put replaces
            // the value of an existing key. The capacity given at construction covers every entry,
            // so the table does not grow while it is filled.
            emojis.put(codePoints[i], drawables[i]);
        }
    }

    /**
     * Whether text is exactly one known emoji, for example the last two chars of a message.
     */
    public static boolean isEmojicon(String text) {
        // An empty string has no char at index 0, so codePointAt would throw; it is answered with
        // false first.
        if (text.isEmpty()) {
            return false;
        }
        // A high surrogate followed by its low surrogate is read as one supplementary code point,
        // so the two chars of 0x1f601 give back 0x1f601.
        int codePoint = text.codePointAt(0);
        // Both tests are needed: the length check rejects any chars after the first code point,
        // and the key lookup rejects characters missing from the table. For example, 0x1f601 alone
        // has length 2 and charCount 2, so the result is true. The same emoji followed by "a" has
        // length 3, so it is false. A lone "a" passes the length test (1 == 1) but has no key, so
        // it is false too.
        return Character.charCount(codePoint) == text.length() && emojis.indexOfKey(codePoint) >= 0;
    }

    /**
     * Sets an EmojiconSpan of emojiSize pixels over each known emoji from textStart, for
     * textLength chars (-1 = to the end). Spans of an earlier call in that range are dropped
     * first, so text that is converted again does not pile them up. With useSystemDefault the
     * emojis are left to the system font.
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int textStart,
                                 int textLength, boolean useSystemDefault) {
        // The end is clamped to the text. For text of length 10 with textStart 2, textLength 5
        // gives 7, textLength 20 gives min(10, 22) = 10, and textLength -1 gives 10. textStart
        // itself is not checked.
        int textEnd = textLength < 0 ? text.length() : Math.min(text.length(), textStart + textLength);
        // Only EmojiconSpan instances overlapping the range are removed, so other spans on the
        // same text, such as styles, stay in place.
        for (EmojiconSpan span : text.getSpans(textStart, textEnd, EmojiconSpan.class)) {
            text.removeSpan(span);
        }
        // The return comes after the removal, so switching to the system font also takes away any
        // images set by an earlier call.
        if (useSystemDefault) {
            return;
        }
        // The index advances by whole code points, so it never lands in the middle of a surrogate
        // pair.
        for (int i = textStart; i < textEnd; ) {
            // Reads from the whole text rather than a slice of it, so a pair is joined whenever
            // its low surrogate exists in the text.
            int codePoint = Character.codePointAt(text, i);
            int length = Character.charCount(codePoint);
            // SparseIntArray.get returns 0 for a missing key, and Android resource ids are never
            // 0, so 0 marks a character that has no emoji drawable.
            int resId = emojis.get(codePoint);
            if (resId != 0) {
                // The span covers exactly the code point's chars. For "a" followed by 0x1f601,
                // index 0 gives 0 from the lookup and is skipped, and the span then covers [1, 3).
                // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the emoji outside the
                // span.
                text.setSpan(new EmojiconSpan(context, resId, emojiSize), i, i + length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Stepping by length (2 for these supplementary code points, 1 for ordinary chars)
            // keeps the next read aligned on the start of a character.
            i += length;
        }
    }
}
