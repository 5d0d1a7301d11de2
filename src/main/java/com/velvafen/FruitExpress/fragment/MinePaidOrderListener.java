/*
 * Opens PageOrderList with status 1 in a Bundle under the key "status" when isLogin(true) passes;
 * MineUnpaidOrderListener and MineDeliveredOrderListener use 0 and 6 on the same path.
 */
package com.velvafen.FruitExpress.fragment;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.mine.PageOrderList;
import com.velvafen.common.utils.FileUtils;

class MinePaidOrderListener implements View.OnClickListener
{
    final MineFragment fragment;

    MinePaidOrderListener( MineFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        if( this.fragment.isLogin( true ) )
        {
            Bundle bundle = new Bundle();
            bundle.putInt( "status", 1 );
            FileUtils.startActivityWithBundle( this.fragment.mContext, PageOrderList.class, bundle );
        }
    }
}
