package com.velvafen.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velvafen.FruitExpress.R;

/**
 * EditText that shows emoji characters as emoji spans of mEmojiconSize pixels while the text
 * changes, typed or inserted.
 */
public class EmojiconEditText extends EditText {

    private int mEmojiconSize;
    private int mTextStart = 0;
    private int mTextLength = -1;
    private boolean mUseSystemDefault = false;

    public EmojiconEditText(Context context) {
        super(context);
        init(null);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs == null) {
            mEmojiconSize = (int) getTextSize();
        } else {
            // Same Emojicon styleable as EmojiconTextView: size, text start, text length and the
            // system-default flag at indices 0 to 3.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            mEmojiconSize = (int) a.getDimension(0, getTextSize());
            mTextStart = a.getInteger(1, 0);
            mTextLength = a.getInteger(2, -1);
            mUseSystemDefault = a.getBoolean(3, false);
            a.recycle();
        }
        // The constructor's setText ran before these fields were set, so the text is converted
        // again here.
        EmojiconData.addEmojis(getContext(), getText(), mEmojiconSize, mTextStart, mTextLength,
                mUseSystemDefault);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // An EditText's text is Editable, so the spans go straight onto it.
        if (text instanceof Spannable) {
            EmojiconData.addEmojis(getContext(), (Spannable) text, mEmojiconSize, mTextStart,
                    mTextLength, mUseSystemDefault);
        }
    }
}
