/*
 * Confirm action for deleting one circle comment: it dismisses the dialog, then asks the
 * CircleFragment, reached through the originating click listener, to delete the comment by its
 * strId.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.FruitExpress.entity.CircleCommentEntity;
import com.velvafen.common.widget.AlertDialogHelper;

class CircleCommentDeleteConfirmListener implements View.OnClickListener
{
    final AlertDialogHelper dialog;
    final CircleCommentEntity comment;
    final CircleCommentDeleteClickListener listener;

    CircleCommentDeleteConfirmListener( CircleCommentDeleteClickListener listener, AlertDialogHelper dialog, CircleCommentEntity comment )
    {
        this.listener = listener;
        this.dialog = dialog;
        this.comment = comment;
    }

    @Override
    public void onClick( View v )
    {
        this.dialog.dismiss();
        this.listener.fragment.deleteComment( this.comment.strId );
    }
}
