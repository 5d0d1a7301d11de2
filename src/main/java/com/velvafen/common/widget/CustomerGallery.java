package com.velvafen.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A banner Gallery that can move to the next item every interval ms, going back to the first
 * after the last. GalleryHandler runs the steps.
 */
public class CustomerGallery extends Gallery {

    boolean autoScroll = false;
    long interval = 4000;
    Handler handler = new GalleryHandler(this);
    /** The number of banner items, set with the data. */
    private int count;

    public CustomerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
    }

    void scrollToNext() {
        int next = getSelectedItemPosition() + 1;
        if (next >= count) {
            next = 0;
        }
        setSelection(next, true);
    }

    public void startScroll() {
        autoScroll = true;
        // Removing first keeps repeated starts from running several loops.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, interval);
    }

    public void stopScroll() {
        autoScroll = false;
        handler.removeMessages(0);
    }
}
