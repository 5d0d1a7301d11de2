/*
 * Opens PageFruitDetail for a tapped fruit in an OrderAdapter, passing the fruit's strId under the
 * "productId" key. Taps are ignored when the adapter is not selectable.
 */
package com.velvafen.FruitExpress.adapter;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.utils.FileUtils;

class FruitDetailClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    final FruitEntity fruit;

    FruitDetailClickListener(OrderAdapter adapter, FruitEntity fruit) {

        this.adapter = adapter;
        this.fruit = fruit;
    }

    public void onClick(View v) {
        // The same selectable flag also decides whether quantity changes from the increase and
        // decrease buttons are written through CartDao.
        if (adapter.selectable) {
            Bundle bundle = new Bundle();
            bundle.putString("productId", fruit.strId);
            FileUtils
                    .startActivityWithBundle(adapter.activity, PageFruitDetail.class,
                            bundle);
        }
    }
}
