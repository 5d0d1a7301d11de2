/*
 * On a long press of an address row, stores the row's adapter index in page.position and shows an
 * edit/delete action sheet whose buttons go to AddressMenuClickListener with that address.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.AddressEntity;
import com.velvafen.common.widget.ActionSheet;

class AddressLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final PageAddressList page;
	AddressLongClickListener(PageAddressList page){
		this.page = page;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Position 0 is the list's header, which holds no address.
		if (position < 1) {
			return false;
		}
		// Stored as an adapter index, so list position 2 becomes 1.
		page.position = position - 1;

		final AddressEntity address = (AddressEntity) page.mMyAdapter
				.getItem(position - 1);

		ActionSheet dialog1 = new ActionSheet(page.mContext);
		dialog1.setButtonClickListener(new AddressMenuClickListener(this,dialog1,address));
		dialog1.inflateLayout(R.layout.popup_address_layout,
				ActionSheet.EDIT_DELETE_BUTTONS);
		dialog1.show(page.findViewById(R.id.root_view));

		// Returning true consumes the long press, so the item click does not also fire.
		return true;
	}
}
