/*
 * Opens PageSearchFriend with the fragment's context when isLogin(true) passes; otherwise the
 * click does nothing here, and the login check runs on every click.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.FruitExpress.activity.sns.PageSearchFriend;
import com.velvafen.common.utils.FileUtils;

class SnsSearchFriendClickListener implements View.OnClickListener
{
    final SnsFragment fragment;

    SnsSearchFriendClickListener( SnsFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        if( this.fragment.isLogin( true ) )
        {
            FileUtils.startActivity( this.fragment.mContext, PageSearchFriend.class );
        }
    }
}
