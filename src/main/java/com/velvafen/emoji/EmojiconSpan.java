/*
 * Text span that draws an emoji from a drawable resource as a square of the given pixel size.
 */
package com.velvafen.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

class EmojiconSpan extends DynamicDrawableSpan {

    private final Context context;
    private final int resourceId;
    private final int size;
    private Drawable drawable;

    public EmojiconSpan(Context context, int resourceId, int size) {
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
    }

    @Override
    public Drawable getDrawable() {
        // Loads and sizes the drawable on first use, then returns the cached instance on later
        // draws.
        if (drawable == null) {
            try {
                drawable = context.getResources().getDrawable(resourceId) ;
                drawable.setBounds(0, 0, size, size);
            } catch (Exception e) {
            }
        }
        return drawable;
    }
}
