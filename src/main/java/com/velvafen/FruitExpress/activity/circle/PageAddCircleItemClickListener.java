/*
 * Item-click listener that keeps a reference to the add-circle page; its onItemClick has an empty
 * body, so item taps do nothing here.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.View;
import android.widget.AdapterView;

class PageAddCircleItemClickListener implements AdapterView.OnItemClickListener {
    final PageAddCircle circle;

    PageAddCircleItemClickListener(PageAddCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
