package com.velvafen.common.widget;

import android.view.View;

/**
 * Closes the popup, whichever view was clicked (the default right-button action).
 */
class DelegatingClickListener implements View.OnClickListener {

    final GridPopupWindow delegate;
    DelegatingClickListener(GridPopupWindow delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        delegate.dismiss();
    }
}
