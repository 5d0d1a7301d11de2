/*
 * Forwards a plus-button tap to the adapter's OnPlusClickListener, passing the bound fruit and its
 * row icon. The listener is read from the adapter at tap time, not captured when the row is bound.
 */
package com.velvafen.FruitExpress.adapter;

import android.view.View;

import com.velvafen.FruitExpress.entity.FruitEntity;

class PlusClickListener2 implements View.OnClickListener {
    final FruitListAdapter adapter;
    final FruitListAdapter.ViewHolder holder;
    final FruitEntity fruit;
    PlusClickListener2(FruitListAdapter adapter, FruitEntity fruit, FruitListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.fruit = fruit;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        adapter.plusListener.onPlusClick(this.fruit, this.holder.icon);
    }
}
