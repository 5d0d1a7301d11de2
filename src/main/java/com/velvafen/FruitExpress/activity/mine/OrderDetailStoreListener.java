/*
 * Opens the store detail page for the store of the order shown, passing the store's id as
 * "storeId"; page.order and its mStoreEntity must be set before a click.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.home.PageStoreDetail;
import com.velvafen.common.utils.FileUtils;

class OrderDetailStoreListener implements View.OnClickListener {
    
    final PageOrderDetail page;

    OrderDetailStoreListener(final PageOrderDetail page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        final Bundle bundle = new Bundle();
        bundle.putString("storeId", page.order.mStoreEntity.strId);
        FileUtils.startActivityWithBundle(page.mContext, PageStoreDetail.class, bundle);
    }
}
