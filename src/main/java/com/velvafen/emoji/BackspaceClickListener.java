/*
 * Forwards a backspace key click to the fragment's backspace listener, and does nothing when none
 * is set.
 */
package com.velvafen.emoji;

import android.view.View;

class BackspaceClickListener implements View.OnClickListener {

    final EmojiconsFragment fragment;


    BackspaceClickListener(EmojiconsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.backspaceListener != null) {
            fragment.backspaceListener.onBackspaceClicked(view);
        }
    }
}
