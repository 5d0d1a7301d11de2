/*
 * On the buy button, records a "buyfruit" analytics event with type fruit and the order list's row
 * count as a string, then starts the page's order request.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class BuyFruitClickListener implements View.OnClickListener {
	final PageCommitOrder page;
	BuyFruitClickListener(PageCommitOrder page){
		this.page = page;
	}
	@Override
	public void onClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "fruit");
		map.put("count", "" + page.orderAdapter.getCount());
		
		MobclickAgent.onEvent(page.mContext, "buyfruit", map);
		page.request();
	}
}
