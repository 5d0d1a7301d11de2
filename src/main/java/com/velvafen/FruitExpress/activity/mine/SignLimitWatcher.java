/*
 * Hands each text change of PageChangeSign to its onEditTextChanged; the before and after hooks do
 * nothing.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;

class SignLimitWatcher implements TextWatcher {
    final PageChangeSign page;

    SignLimitWatcher(PageChangeSign pagechangesign) {
        super();
        page = pagechangesign;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    /**
     * Hands each change to the page, which updates the remaining-characters counter.
     */
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // The watcher's start, before and count arguments are passed through unchanged, together
        // with the page's signEdit field.
        page.onEditTextChanged(page.signEdit, charsequence, i, j, k);
    }
}
