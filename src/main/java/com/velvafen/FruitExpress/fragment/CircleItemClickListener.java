/*
 * Dispatches clicks on circle list item views by view id range: a praise/comment popup, a jump to
 * a user's info, or a delete confirmation. The id encodes the item position, and the handler
 * stores the decoded position in the fragment's mPos for the callbacks that follow.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.CircleEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.AlertDialogHelper;
import com.velvafen.common.widget.CommentPopupWindow;

class CircleItemClickListener implements View.OnClickListener
{
    final CircleFragment fragment;

    CircleItemClickListener( CircleFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        int vid = v.getId();
        Logger.debug( this.fragment.TAG, "onClick  vid = " + vid );
        // ids 1000..1999: praise/comment popup for the item at (id - 1000)
        if( vid >= 1000 && vid < 2000 )
        {
            CommentPopupWindow commentPopupWindow;
            // While the bottom message bar exists, a click only hides it: no popup opens and mPos
            // is not changed.
            if( this.fragment.messagebar_layout != null )
            {
                this.fragment.hideBottomKeybaord();
            }
            else
            {
                // For example, id 1003 becomes position 3, which is used for mPos, the praise
                // listener and the adapter lookup.
                vid -= 1000;
                this.fragment.mPos = vid;
                // The popup is sized 180 by 40 dp, converted to pixels for the current screen.
                commentPopupWindow = new CommentPopupWindow( this.fragment.mContext, FileUtils.dip2px( this.fragment.mContext, 180.0f ), FileUtils.dip2px( this.fragment.mContext, 40.0f ) );
                commentPopupWindow.setPraiseClickListener( new CirclePraiseClickListener( this, commentPopupWindow, vid ) );
                commentPopupWindow.setCommentClickListener( new CirclePraisePopupDismissListener( this, commentPopupWindow ) );
                CircleEntity item = (CircleEntity) this.fragment.mMyAdapter.getItem( vid );
                UserEntity user = UserInfoManager.getUserInfo();
                // The popup label depends on whether the current user's id is in the item's
                // followList. With no user or an empty list the flag stays false and the praise
                // text shows.
                boolean isPraise = false;
                if( user != null && item.followList != null && item.followList.size() > 0 )
                {
                    for( UserEntity pUser : item.followList )
                    {
                        if( pUser.strId.equalsIgnoreCase( user.strId ) )
                        {
                            isPraise = true;
                            break;
                        }
                    }
                }
                commentPopupWindow.showPraiseTip( v, isPraise ? this.fragment.getString( R.string.string_toast_unpraise ) : this.fragment.getString( R.string.string_toast_praise ) );
            }
        }
        // ids 2000..4999: the tag holds the user id
        else if( vid < 5000 && vid >= 2000 )
        {
            this.fragment.jumpUserInfo( (String) v.getTag() );
        }
        // ids from 5000: delete the item at (id - 5000)
        else if( vid >= 5000 )
        {
            // For example, id 5002 selects position 2; the dialog's button 1 then calls onDelete
            // through CircleDeleteConfirmListener.
            this.fragment.mPos = vid - 5000;
            AlertDialogHelper dialogCircle = new AlertDialogHelper( this.fragment.mContext );
            dialogCircle.setContentLayout( R.layout.layout_for_exit );
            dialogCircle.setContentText( this.fragment.getString( R.string.string_toast_circle_delete ) );
            dialogCircle.setButtonListener( 1, new CircleDeleteConfirmListener( this, dialogCircle ) );
        }
    }
}
