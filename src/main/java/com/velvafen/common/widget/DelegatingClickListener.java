package com.velvafen.common.widget;

import android.view.View;

/**
 * Sends every click to the popup's handleClick, whichever view was clicked.
 */
class DelegatingClickListener implements View.OnClickListener {

    final GridPopupWindow delegate;
    DelegatingClickListener(GridPopupWindow delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        delegate.handleClick();
    }
}
