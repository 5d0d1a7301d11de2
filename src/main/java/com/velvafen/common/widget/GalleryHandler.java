/*
 * Drives CustomerGallery's auto-scroll: each message advances the gallery and posts the next empty
 * message after the gallery's interval. The loop stops at the first message handled while
 * autoScroll is false.
 */
package com.velvafen.common.widget;

import android.os.Handler;
import android.os.Message;

class GalleryHandler extends Handler {
    final CustomerGallery gallery;

    GalleryHandler(CustomerGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.gallery.autoScroll) {
            this.gallery.scrollToNext();
            this.gallery.handler.sendEmptyMessageDelayed(0,
                    this.gallery.interval);
        }
    }
}
