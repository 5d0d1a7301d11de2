/*
 * Opens PageProfile through FileUtils.startActivity with the fragment's context, only after
 * isLogin(true) passes; otherwise the click does nothing here.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.FruitExpress.activity.mine.PageProfile;
import com.velvafen.common.utils.FileUtils;

class MineProfileClickListener implements View.OnClickListener
{
    final MineFragment fragment;

    MineProfileClickListener( MineFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        if( this.fragment.isLogin( true ) )
        {
            FileUtils.startActivity( this.fragment.mContext, PageProfile.class );
        }
    }
}
