/*
 * Raises a cart item's quantity by one with no upper limit, marks it checked and updates the row's
 * count text. It saves to CartDao only when the adapter is selectable, then tells the adapter's
 * listener that the cart changed.
 */
package com.velvafen.FruitExpress.adapter;

import android.view.View;

import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.database.CartDao;

class IncreaseClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    final FruitEntity fruit;
    final OrderAdapter.OrderViewHolder holder;

    IncreaseClickListener(OrderAdapter adapter, FruitEntity fruit, OrderAdapter.OrderViewHolder holder) {
        this.adapter = adapter;
        this.fruit = fruit;
        this.holder = holder;
    }

    public void onClick(View v) {
        fruit.isCheck = true;
        fruit.nCount += 1;
        holder.count.setText(fruit.nCount + "");
        if (adapter.selectable) {
            CartDao.updateFruit(fruit);
        }
        if (adapter.listener != null) {
            adapter.listener.onCartChanged(false);
        }
    }
}
