/*
 * Opens PageImageShower from a settings row's avatar. The url extra is item.lurl, added only when
 * CommonUtils.isNotBlank accepts it; otherwise the activity starts with an empty bundle.
 * SettingAdapter loads the thumbnail from item.url, which is a separate field.
 */
package com.velvafen.FruitExpress.adapter;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.mine.PageImageShower;
import com.velvafen.FruitExpress.entity.SettingItem;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;

class ImageShowClickListener implements View.OnClickListener{

	final SettingAdapter adapter;
	final SettingItem item;
	
	ImageShowClickListener(SettingAdapter adapter,SettingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Bundle bun = new Bundle();
		if(CommonUtils.isNotBlank(item.lurl)){
			bun.putString("url", item.lurl);
		}
		FileUtils.startActivityWithBundle(adapter.activity, PageImageShower.class, bun);
	}

}
