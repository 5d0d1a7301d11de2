/*
 * Opens the screen for a resource key tapped in a message, but only when the row was marked
 * clickable. The key's kind is found by substring checks in the order img_, fid_, oid_, and keys
 * matching none of them do nothing.
 */
package com.velvafen.FruitExpress.adapter;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.activity.mine.PageImageShower;
import com.velvafen.FruitExpress.activity.mine.PageOrderDetail;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.FruitExpress.entity.OrderEntity;
import com.velvafen.common.utils.FileUtils;

//资源点击事件  
class ResourceClickListener implements View.OnClickListener{

	final boolean clickable;
	final String key;
	final MessageAdapter2 adapter;
	
	ResourceClickListener(MessageAdapter2 adapter,boolean clickable,String key) {
		this.adapter = adapter;
		this.clickable = clickable;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		if(this.clickable){
			String[] keyStr = key.split("_");
			//点击图片
			if(key.contains("img_")){
				// Every occurrence of img_ is removed and the rest goes to ImageEntity.getDescUrl;
				// for example, img_abc passes abc.
				String imageUrl = ImageEntity.getDescUrl(key.replace("img_", ""), 0);
				//图片点击
				Bundle pad = new Bundle();
				pad.putString("url", imageUrl);
				FileUtils.startActivityWithBundle(adapter.activity, PageImageShower.class, pad);
			}
			//点击商品
			else if(key.contains("fid_")){
				Bundle cad = new Bundle();
				// keyStr[1] is the text between the first and second underscore, so fid_123 gives
				// 123 and fid_12_3 gives 12.
				cad.putString("productId", keyStr[1]);
				FileUtils.startActivityWithBundle(adapter.activity, PageFruitDetail.class, cad);
			}
			else if(key.contains("oid_")){
				// Only strId is set on the order that is passed to PageOrderDetail.
				OrderEntity order = new OrderEntity();
				order.strId = keyStr[1];
				Bundle bundle = new Bundle();
				bundle.putSerializable("order", order);
				FileUtils.startActivityWithBundle(adapter.activity, PageOrderDetail.class, bundle);
			}
		}
	}
	
	

}
