/*
 * Opens the fruit detail page for a tapped product row of the order detail list, passing the
 * product id as "productId"; a null item does nothing.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.utils.FileUtils;

class OrderFruitItemClickListener implements AdapterView.OnItemClickListener {
    
    final PageOrderDetail page;
    
    OrderFruitItemClickListener(final PageOrderDetail page) {
        this.page = page;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
        // List positions are one ahead of adapter items, so position 3 reads adapter item 2, and
        // position 0 is ignored because it has no item.
        if (position < 1) {
            return;
        }
        final FruitEntity fruit = (FruitEntity) page.adapter.getItem(position - 1);
        if (fruit != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("productId", fruit.strId);
            FileUtils.startActivityWithBundle(page.mContext, PageFruitDetail.class, bundle);
        }
    }
}
