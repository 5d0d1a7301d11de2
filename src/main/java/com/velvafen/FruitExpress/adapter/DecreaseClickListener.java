/*
 * Lowers a cart item's quantity by one from an OrderAdapter row. It refuses to go below a minimum
 * count read from the fruit's spec through CommonUtils.parseVersionCode.
 */
package com.velvafen.FruitExpress.adapter;

import android.view.View;
import android.widget.Toast;

import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.database.CartDao;
import com.velvafen.common.utils.CommonUtils;

class DecreaseClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    final FruitEntity fruit;
    final OrderAdapter.OrderViewHolder holder;

    DecreaseClickListener(OrderAdapter adapter, FruitEntity fruit, OrderAdapter.OrderViewHolder holder) {

        this.adapter = adapter;
        this.fruit = fruit;
        this.holder = holder;
    }

    public void onClick(View v) {
        int count = CommonUtils.parseVersionCode(fruit.spec);
        // The count only drops while it is above the minimum. For example, with a minimum of 3 and
        // a count of 4, one tap gives 3, and a second tap shows the toast naming 3 as the minimum
        // sale count.
        if (fruit.nCount > count) {
            fruit.isCheck = true;
            fruit.nCount -= 1;
            holder.count.setText(fruit.nCount + "");
            if (adapter.selectable) {
                CartDao.updateFruit(fruit);
            }
            if (adapter.listener != null) {
                adapter.listener.onCartChanged(false);
            }
        } else {
            Toast.makeText(adapter.activity, "该商品" + count+ "件起售",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
