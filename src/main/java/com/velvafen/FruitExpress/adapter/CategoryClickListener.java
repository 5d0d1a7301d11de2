/*
 * Forwards a tap on a category row to the owning CategorySelectAdapter's listener, with the
 * category bound to that row. It does nothing while the adapter has no listener set.
 */
package com.velvafen.FruitExpress.adapter;

import android.view.View;

import com.velvafen.FruitExpress.entity.FruitCateEntity;

class CategoryClickListener implements View.OnClickListener {
    final CategorySelectAdapter adapter;
    final FruitCateEntity category;

    CategoryClickListener(CategorySelectAdapter adapter, FruitCateEntity category) {

        this.adapter = adapter;
        this.category = category;
    }

    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(category);
        }
    }
}
