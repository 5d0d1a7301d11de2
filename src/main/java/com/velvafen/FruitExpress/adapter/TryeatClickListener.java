/*
 * Opens the fruit detail page for one Tryeat entry, passing the fruit's strId under "productId"
 * and using the adapter's activity as the starting context.
 */
package com.velvafen.FruitExpress.adapter;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.entity.TryeatEntity;
import com.velvafen.common.utils.FileUtils;

class TryeatClickListener implements View.OnClickListener {
	final TryeatEntity entity;
	final TryeatAdapter adapter;

	TryeatClickListener(TryeatAdapter adapter, TryeatEntity info) {
		this.adapter = adapter;
		this.entity = info;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("productId", entity.mFruitEntity.strId);
		FileUtils.startActivityWithBundle(adapter.activity, PageFruitDetail.class, bundle);
	}

}
