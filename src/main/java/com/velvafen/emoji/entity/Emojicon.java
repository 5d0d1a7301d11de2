package com.velvafen.emoji.entity;

/**
 * One emoji, held as the text it inserts. The grid's "del" cell is an Emojicon too.
 */
public class Emojicon {

    private String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public static Emojicon fromChars(String chars) {
        return new Emojicon(chars);
    }

    public String getEmoji() {
        return emoji;
    }
}
