/*
 * Routes taps on circle list items to praise, comment, profile or delete actions by reading the
 * item position packed into the tapped view's id. Praise and comment taps open a popup, and delete
 * taps open a confirm dialog. The listeners of both call back into the page through this
 * listener's page field. Before either follow-up, the chosen position is stored in the page's
 * mPos.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.CircleEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.AlertDialogHelper;
import com.velvafen.common.widget.CommentPopupWindow;

class CircleItemClickListener implements View.OnClickListener {

	final PageCircle page;

	CircleItemClickListener(PageCircle page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		// Ids below 1000 match no branch and are ignored.
		int vid = view.getId();
		Logger.debug(page.TAG, "onClick  vid = " + vid);

		// view ids carry the item position: 1000+ praise/comment popup,
		// 2000+ user info, 5000+ delete
		if (vid >= 1000 && vid < 2000) {
			// While the message bar is open, a tap on a praise or comment button only closes the
			// bottom keyboard and opens no popup.
			if (page.messagebar_layout != null) {
				page.hideBottomKeybaord();
				return;
			}

			// Example: id 1003 gives position 3.
			final int pos = vid - 1000;
			page.mPos = pos;

			final CommentPopupWindow popup = new CommentPopupWindow(
					page.mContext,
					FileUtils.dip2px(page.mContext, 180.0F),
					FileUtils.dip2px(page.mContext, 40.0F));
			popup.setPraiseClickListener(new PraiseClickListener(this, popup,
					pos));
			popup.setCommentClickListener(new KeyboardOpenClickListener(this,
					popup));

			CircleEntity circle = (CircleEntity) page.mMyAdapter.getItem(pos);
			UserEntity me = UserInfoManager.getUserInfo();

			// The popup offers unpraise if the current user's id already appears, compared
			// case-insensitively, in the item's followList. With no logged-in user or an empty
			// list, it offers praise.
			boolean isPraised = false;

			if (me != null && circle.followList != null
					&& circle.followList.size() > 0) {
				for (UserEntity item : circle.followList) {
					if (item.strId.equalsIgnoreCase(me.strId)) {
						isPraised = true;
						break;
					}
				}
			}

			popup.showPraiseTip(
					view,
					isPraised ? page
							.getString(R.string.string_toast_unpraise)
							: page.getString(R.string.string_toast_praise));

		} else if (vid < 5000 && vid >= 2000) {
			// The profile branch takes the user id from the view tag, not from the id offset.
			final String userId = (String) view.getTag();
			page.jumpUserInfo(userId);
		} else if (vid >= 5000) {
			// Example: id 5002 gives position 2. Every id at or above 5000 lands here, with no
			// upper bound.
			final int pos = vid - 5000;
			page.mPos = pos;

			AlertDialogHelper dialog = new AlertDialogHelper(page.mContext);
			dialog.setContentLayout(R.layout.layout_for_exit);
			dialog.setContentText(page
					.getString(R.string.string_toast_circle_delete));
			// Only button 1 gets a listener, and mPos set above is the only record of which item
			// the confirm applies to.
			dialog.setButtonListener(1,
					new DeleteConfirmClickListener(this, dialog));
		}
	}
}
