/*
 * Handles a tap on an address row in PageAddressList: the chosen address is saved locally, then
 * the page returns result code 100 and closes.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.entity.AddressEntity;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
	final PageAddressList page; 
	AddressItemClickListener(PageAddressList page){
		this.page = page;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	    
	    // 保存地址
	    // Position 0 is the list's header, which holds no address.
	    AddressEntity entity = position > 0 ? (AddressEntity) page.mMyAdapter.getItem(position -1) : null;
	   
	    if(entity != null) {
	        
	        entity.save();
	    }
	    
	    // Result 100 is set even for a header tap, where nothing was saved.
	    page.setResult(100);
	    page.finish();
	}
}
