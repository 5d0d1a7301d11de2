/*
 * Text view that passes every non-empty text it is given through EmojiconData.addEmojis, so emoji
 * characters are drawn as spans. The span size, the start and length values and the system-default
 * flag come from XML attributes and are handed on to addEmojis. The text is processed again
 * whenever the size changes.
 */
package com.velvafen.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.utils.FileUtils;

import java.io.Serializable;

public class EmojiconTextView extends TextView  implements Serializable {

    private int mEmojiconSize;
    private int mTextStart = 0;
    private int mTextLength = -1;
    private boolean mUseSystemDefault = false;

    public EmojiconTextView(Context context) {
        super(context);
        init(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs == null) {
            // With no XML attributes, the span size starts from the current text size.
            mEmojiconSize = (int) getTextSize();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            mEmojiconSize = (int) a.getDimension(0, getTextSize());
            mTextStart = a.getInteger(1, 0);
            mTextLength = a.getInteger(2, -1);
            mUseSystemDefault = a.getBoolean(3, false);
            a.recycle();
        }
        setEmojiconSize(FileUtils.dip2px(getContext(), 24.0F));
        // Re-applies the current text, so any text set while the superclass constructor ran is
        // processed again with the values just read.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {

        // Empty or null text is passed on unchanged. Otherwise a spannable copy receives the emoji
        // spans.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            EmojiconData.addEmojis(getContext(), spannable, mEmojiconSize, mTextStart,
                    mTextLength, mUseSystemDefault);
            text = spannable;
        }
        super.setText(text, type);
    }


    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
        // TextView.setText(CharSequence) still calls the override above, so the existing text gets
        // new spans at the new size.
        super.setText(getText());
    }

    /**
     * Affects only text set after this call; the text already shown keeps its current spans.
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        mUseSystemDefault = useSystemDefault;
    }

}
