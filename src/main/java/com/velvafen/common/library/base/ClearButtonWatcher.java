/*
 * Keeps the clear button that BaseActivity.initClearBtn installs in step with its EditText: on
 * each text change the button shows when there is text and hides when the field is empty. The
 * change is then passed to the activity's onEditTextChanged hook.
 */
package com.velvafen.common.library.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

class ClearButtonWatcher implements TextWatcher
{
    final BaseActivity activity;
    final EditText editText;
    final ImageButton button;

    ClearButtonWatcher(BaseActivity activity, EditText editText, ImageButton button)
    {
        this.activity = activity;
        this.editText = editText;
        this.button = button;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (editText.getText().toString() != null
                && !editText.getText().toString().equals(""))
        {
            button.setVisibility(View.VISIBLE);
        } else
        {
            button.setVisibility(View.GONE);
        }

        // Runs after the visibility update, so the hook sees the button in its new state.
        activity.onEditTextChanged(editText, s, start, before, count);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }
}
