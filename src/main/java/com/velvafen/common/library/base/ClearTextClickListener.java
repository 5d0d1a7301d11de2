/*
 * Empties the bound EditText when the clear button is tapped, then calls the activity's onClear
 * hook. Setting the text also fires ClearButtonWatcher, which hides the button.
 */
package com.velvafen.common.library.base;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener
{
    final BaseActivity activity;
    final EditText editText;

    ClearTextClickListener(BaseActivity activity, EditText editText)
    {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v)
    {
        editText.setText("");
        activity.onClear();
    }
}
