/*
 * Item-click listener for PageAddFruit whose handler is empty, so item clicks are received and
 * have no effect.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;
import android.widget.AdapterView;

class NoOpItemClickListener implements AdapterView.OnItemClickListener
{
    final PageAddFruit page;

    NoOpItemClickListener(PageAddFruit parent)
    {
        this.page = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {

    }
}
