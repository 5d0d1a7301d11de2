/*
 * Starts deleting a circle comment. For a logged-in user it records the item position decoded from
 * the view id. If the comment in the view's tag belongs to that user (case-insensitive id match),
 * it also stores the comment's position and builds a confirm dialog whose button 1 runs
 * CircleCommentDeleteConfirmListener.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.CircleCommentEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.AlertDialogHelper;

class CircleCommentDeleteClickListener implements View.OnClickListener
{
    final CircleFragment fragment;

    CircleCommentDeleteClickListener( CircleFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        UserEntity user = UserInfoManager.getUserInfo();
        if( user != null )
        {
            // comment view ids are offset by 888888 from the item position
            this.fragment.mPos = v.getId() - 888888;
            CircleCommentEntity comment = (CircleCommentEntity) v.getTag();
            // A null comment, a blank user_id or another user's id gets no dialog, although mPos
            // has already been overwritten above.
            if( comment != null && CommonUtils.isNotBlank( comment.user_id ) && user.strId.equalsIgnoreCase( comment.user_id ) )
            {
                this.fragment.mCommentPos = comment.pos;
                AlertDialogHelper dialogCircle = new AlertDialogHelper( this.fragment.mContext );
                dialogCircle.setContentLayout( R.layout.layout_for_exit );
                dialogCircle.setContentText( R.string.string_sure_delete );
                dialogCircle.setButtonListener( 1, new CircleCommentDeleteConfirmListener( this, dialogCircle, comment ) );
            }
        }
    }
}
