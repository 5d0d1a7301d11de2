/*
 * Opens PageFruitDetail when a cart item's image is tapped, passing the entity's strId under
 * productId, the same key the cart action sheet uses for its detail button.
 */
package com.velvafen.FruitExpress.adapter;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.utils.FileUtils;

class FruitDetailClickListener2 implements View.OnClickListener{

	final FruitEntity entity;
	final CartAdapter adapter;
	
	FruitDetailClickListener2(CartAdapter adapter,FruitEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View v) {
		Bundle bun = new Bundle();
		bun.putString("productId", entity.strId);
		FileUtils.startActivityWithBundle(adapter.activity, PageFruitDetail.class, bun);
	}

}
