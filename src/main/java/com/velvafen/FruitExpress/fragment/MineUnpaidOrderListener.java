/*
 * Opens PageOrderList with status 0 in a Bundle under the key "status", gated by isLogin(true);
 * the other order listeners send the same key with 1 or 6.
 */
package com.velvafen.FruitExpress.fragment;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.mine.PageOrderList;
import com.velvafen.common.utils.FileUtils;

class MineUnpaidOrderListener implements View.OnClickListener
{
    final MineFragment fragment;

    MineUnpaidOrderListener( MineFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        if( this.fragment.isLogin( true ) )
        {
            Bundle bundle = new Bundle();
            bundle.putInt( "status", 0 );
            FileUtils.startActivityWithBundle( this.fragment.mContext, PageOrderList.class, bundle );
        }
    }
}
