/*
 * Starts a PageSearchFruit request when the keyboard's search action is pressed; other editor
 * actions are ignored.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final PageSearchFruit page;

    SearchEditorActionListener(PageSearchFruit parent)
    {
        this.page = parent;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            page.request();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
