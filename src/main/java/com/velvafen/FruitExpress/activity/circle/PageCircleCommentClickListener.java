/*
 * Ignores the tap when no user is signed in. Otherwise it stores the tapped view's position on the
 * circle page. When the tagged comment belongs to that user, it also stores the comment's position
 * and builds a delete-confirmation dialog whose button 1 is wired to
 * PageCircleDeleteConfirmListener.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.CircleCommentEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.AlertDialogHelper;

class PageCircleCommentClickListener implements View.OnClickListener {
    final PageCircle page;

    PageCircleCommentClickListener(PageCircle page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        UserEntity user = UserInfoManager.getUserInfo();
        if (user == null) {
            return;
        }

        // View ids are offset by 888888, e.g. id 888890 gives mPos 2; mPos is set even when the
        // comment is not the user's.
        page.mPos = v.getId() - 888888;
        final CircleCommentEntity entity = (CircleCommentEntity)v.getTag();
        // User ids are compared case-insensitively; a missing tag or a blank user_id skips the
        // dialog.
        if (entity != null && CommonUtils.isNotBlank(entity.user_id)
                && user.strId.equalsIgnoreCase(entity.user_id)) {
            page.mCommentPos = entity.pos;
            final AlertDialogHelper dialog = new AlertDialogHelper(page.mContext);
            dialog.setContentLayout(R.layout.layout_for_exit);
            dialog.setContentText(R.string.string_sure_delete);
            dialog.setButtonListener(1,
                    new PageCircleDeleteConfirmListener(this, dialog, entity));
        }
    }
}
