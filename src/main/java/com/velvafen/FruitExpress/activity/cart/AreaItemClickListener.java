/*
 * Takes the picker's submitted value from the clicked view's tag and writes it to both the area
 * label and page.area, which request() checks before submitting.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.view.View;

class AreaItemClickListener implements View.OnClickListener {
	
	final AreaClickListener parentListener;
	
	AreaItemClickListener(AreaClickListener parentListener){
		this.parentListener = parentListener;
	}
	
	@Override
	public void onClick(View v) {
		String area = (String) v.getTag();
		parentListener.page.areaView.setText(area);
		parentListener.page.area = area;
	}
}
