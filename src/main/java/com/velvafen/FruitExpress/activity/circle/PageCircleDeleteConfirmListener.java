/*
 * Confirm-button listener for the comment-delete dialog. It dismisses the dialog, then reaches the
 * circle page through the parent listener and deletes the comment by its strId. The comment is
 * fixed when the listener is built, so a later tap cannot change which comment is deleted.
 */
package com.velvafen.FruitExpress.activity.circle;

import android.view.View;

import com.velvafen.FruitExpress.entity.CircleCommentEntity;
import com.velvafen.common.widget.AlertDialogHelper;

class PageCircleDeleteConfirmListener implements View.OnClickListener {
    final PageCircleCommentClickListener parent;
    final AlertDialogHelper dialog;
    final CircleCommentEntity comment;

    PageCircleDeleteConfirmListener(
            PageCircleCommentClickListener parent,
            AlertDialogHelper dialog,
            CircleCommentEntity entity) {
        this.parent = parent;
        this.dialog = dialog;
        this.comment = entity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        parent.page.deleteComment(comment.strId);
    }

}
