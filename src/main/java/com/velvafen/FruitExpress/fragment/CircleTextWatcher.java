/*
 * Re-checks CircleFragment's edit_msg after every change and sets send_btn's enabled state to
 * match; the other hooks do nothing.
 */
package com.velvafen.FruitExpress.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the send button while the comment input holds any text.
 */
class CircleTextWatcher implements TextWatcher
{
    final CircleFragment fragment;

    CircleTextWatcher( CircleFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
        // Reads the field's current length rather than the change counts, so deleting the last
        // character gives 0 and disables the button.
        fragment.send_btn.setEnabled( fragment.edit_msg.getText().length() > 0 );
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
    }

    @Override
    public void afterTextChanged( Editable s )
    {
    }
}
