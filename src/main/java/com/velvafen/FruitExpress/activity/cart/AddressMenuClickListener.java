/*
 * Acts on the edit/delete sheet opened by a long press on an address. The sheet is dismissed
 * first, then the clicked button's tag picks the action. Edit opens PageCreateAddress with the
 * address in its extras, and delete builds a confirmation dialog whose button 1 goes to
 * DeleteAddressConfirmListener.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.AddressEntity;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.ActionSheet;
import com.velvafen.common.widget.AlertDialogHelper;

class AddressMenuClickListener implements View.OnClickListener {
	final ActionSheet dialog ;
	final AddressEntity address;
	final AddressLongClickListener longClickListener;
	AddressMenuClickListener(AddressLongClickListener longClickListener,ActionSheet dialog,AddressEntity address){
		this.longClickListener = longClickListener;
		this.dialog = dialog;
		this.address = address;
	}	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The tag must be a numeric string; 0 is edit, 1 is delete, and any other value does
		// nothing.
		switch (Integer.valueOf(v.getTag().toString())) {
		case 0:
			Bundle bundle = new Bundle();
			// PageCreateAddress reads the "address" key to enter edit mode.
			bundle.putSerializable("address", address);
			FileUtils.startActivityWithBundle(longClickListener.page.mContext, PageCreateAddress.class, bundle);
			break;
		case 1:
		    AlertDialogHelper helper =  new AlertDialogHelper(this.longClickListener.page.mContext);
		    helper.setContentLayout(R.layout.layout_for_exit);
		    helper.setContentText(String.format(this.longClickListener.page.mContext.getString(R.string.string_format_delete_fruit), address.name));
		    helper.setButtonListener(1,new DeleteAddressConfirmListener(this,helper));
			break;
		default:
			break;
		}
	}
}
