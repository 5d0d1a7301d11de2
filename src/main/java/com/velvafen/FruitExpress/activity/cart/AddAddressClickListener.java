/*
 * Opens PageCreateAddress with no extras when clicked, so that page starts in create mode rather
 * than editing an existing address.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.view.View;

import com.velvafen.common.utils.FileUtils;

class AddAddressClickListener implements View.OnClickListener {
	final PageAddressList page; 
	AddAddressClickListener(PageAddressList page){
		this.page = page;
	}
	@Override
	public void onClick(View view) {
	    // 跳转到 创建地址页面
	    FileUtils.startActivity(page.mContext, PageCreateAddress.class);
	}
}
