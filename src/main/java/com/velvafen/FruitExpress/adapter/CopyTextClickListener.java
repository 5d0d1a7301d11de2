/*
 * Handles the message action sheet by dismissing it. For the button tagged 0, it also copies the
 * text of the long-pressed message's desc view to the clipboard; other tags only close the sheet.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.velvafen.common.widget.ActionSheet;

//复制点击事件
class CopyTextClickListener implements View.OnClickListener{

	final PopupLongClickListener owner;
	final ActionSheet popup;
	
	CopyTextClickListener(PopupLongClickListener ownwer, ActionSheet popup) {
		this.owner = ownwer;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		switch(Integer.valueOf(v.getTag().toString())){
			case 0: //复制
				ClipboardManager clipboard = (ClipboardManager) owner.adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(owner.holder.desc.getText());
				break;
		}
	}

}
