/*
 * Returns the chosen category from PageSelectCategory. It reuses the page's launch intent, adds
 * the selection under "entity", and finishes with result code 1001.
 */
package com.velvafen.FruitExpress.activity.home;

import android.content.Intent;
import android.view.View;

class CategoryConfirmListener implements View.OnClickListener
{
    final PageSelectCategory page;

    CategoryConfirmListener(PageSelectCategory parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        Intent it = page.getIntent();
        // With nothing selected, the intent goes back without an "entity" extra, so the caller
        // must handle its absence.
        if (page.selectedCategory != null)
        {
            it.putExtra("entity", page.selectedCategory);
        }
        page.setResult(1001, it);
        page.finish();
    }
}
