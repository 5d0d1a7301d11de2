/*
 * A single tap on the zoomable image finishes the hosting activity; nothing happens while the
 * fragment is detached.
 */
package com.velvafen.FruitExpress.activity.circle;

import com.velvafen.common.widget.imagezoom.ImageViewTouch;

class PhotoFragmentFinishListener implements ImageViewTouch.SingleTapListener {

    final PhotoFragment fragment;

    PhotoFragmentFinishListener(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleTap() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
