/*
 * Opens PageRedpackageList through FileUtils.startActivity with the fragment's context, only after
 * isLogin(true) passes; otherwise the click does nothing here.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.FruitExpress.activity.mine.PageRedpackageList;
import com.velvafen.common.utils.FileUtils;

class MineRedpackageClickListener implements View.OnClickListener
{
    final MineFragment fragment;

    MineRedpackageClickListener( MineFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        if( this.fragment.isLogin( true ) )
        {
            FileUtils.startActivity( this.fragment.mContext, PageRedpackageList.class );
        }
    }
}
