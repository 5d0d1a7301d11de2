/*
 * On a long press of a MessageAdapter2 row, shows an ActionSheet built from popup_msg_layout with
 * copy buttons. CopyTextClickListener reads this listener's adapter and holder to copy the message
 * text.
 */
package com.velvafen.FruitExpress.adapter;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.widget.ActionSheet;

//长按消息的弹出菜单点击事件
class PopupLongClickListener implements View.OnLongClickListener{
	final MessageAdapter2.MessageViewHolder holder;
	final MessageAdapter2 adapter;
	
	PopupLongClickListener(MessageAdapter2 adapter,MessageAdapter2.MessageViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View v) {
		ActionSheet popup = new ActionSheet(adapter.activity);
		popup.setButtonClickListener(new CopyTextClickListener(this,popup));
		popup.inflateLayout(R.layout.popup_msg_layout, ActionSheet.COPY_BUTTONS);
		popup.show(v);
		// Returning true consumes the long press, so no click fires after it.
		return true;
	}

}
