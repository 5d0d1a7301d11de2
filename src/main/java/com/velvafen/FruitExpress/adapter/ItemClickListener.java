/*
 * Opens a page for one tapped fruit. When the adapter's useWebView is true, a web view loads the
 * fruit's summary as its "url", with the name as "title"; otherwise the fruit detail page receives
 * the fruit's strId under "productId". The flag is read on every click, so changing it also
 * affects rows already bound.
 */
package com.velvafen.FruitExpress.adapter;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.webview.PageWebView;

class ItemClickListener implements View.OnClickListener {
    final FruitListAdapter adapter;
    final FruitEntity fruit;

    ItemClickListener(FruitListAdapter adapter,  FruitEntity fruit) {
        this.adapter = adapter;
        this.fruit = fruit;
    }

    @Override
    public void onClick(View v) {
        if(adapter.useWebView) {
            Bundle b = new Bundle();
            b.putString("url", fruit.summary);
            b.putString("title", fruit.name);
            FileUtils.startActivityWithBundle(adapter.activity, PageWebView.class, b);
        }
        else {
            Bundle b = new Bundle();
            b.putString("productId", fruit.strId);
            FileUtils.startActivityWithBundle(adapter.activity, PageFruitDetail.class, b);
        }
    }
}
