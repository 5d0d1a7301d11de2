/*
 * Opens PageOrderList with no status bundle, unlike the status-specific order listeners, only
 * after isLogin(true) passes; realPos 100 in MineItemClickListener opens the same page.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.FruitExpress.activity.mine.PageOrderList;
import com.velvafen.common.utils.FileUtils;

class MineOrderClickListener implements View.OnClickListener
{
    final MineFragment fragment;

    MineOrderClickListener( MineFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        if( this.fragment.isLogin( true ) )
        {
            FileUtils.startActivity( this.fragment.mContext, PageOrderList.class );
        }
    }
}
