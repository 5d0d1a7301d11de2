/*
 * Confirm button of the delete-address dialog: it dismisses the dialog, then asks PageAddressList
 * to delete the long-pressed address by its strId.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.view.View;

import com.velvafen.common.widget.AlertDialogHelper;

class DeleteAddressConfirmListener implements View.OnClickListener {

	final AlertDialogHelper dialog ;
	final AddressMenuClickListener menuListener;
	DeleteAddressConfirmListener(AddressMenuClickListener listener, AlertDialogHelper dialog){
		this.menuListener = listener;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		menuListener.longClickListener.page.deleteAddress(menuListener.address.strId);
	}
}
