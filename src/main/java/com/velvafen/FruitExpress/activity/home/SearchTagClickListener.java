/*
 * Searches by a tag from the first tag group. The view's string tag fills the search input with
 * the cursor at the end. Then isRefresh is set and request is called.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

class SearchTagClickListener implements View.OnClickListener
{
    final PageSearchFruit page;

    SearchTagClickListener(PageSearchFruit parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        String text = (String) v.getTag();
        page.searchInput.setText(text);
        page.searchInput.setSelection(text.length());
        page.isRefresh = true;
        page.request();
    }
}
