/*
 * Broadcasts the comment input's focus state through CommonUtils with the fragment's context:
 * "notify_main_kbf" when the input gains focus and "notify_main_kbn" when it loses it.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;

import com.velvafen.common.utils.CommonUtils;

class CircleFocusChangeListener implements View.OnFocusChangeListener
{
    final CircleFragment fragment;

    CircleFocusChangeListener( CircleFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange( View v, boolean hasFocus )
    {
        String action;
        if( hasFocus )
        {
            action = "notify_main_kbf";
        }
        else
        {
            action = "notify_main_kbn";
        }
        CommonUtils.broadcastAction( this.fragment.mContext, action );
    }
}
