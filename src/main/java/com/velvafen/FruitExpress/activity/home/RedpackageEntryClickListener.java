/*
 * On click, if the page's network check passes, sets isPacked on PageApplyTrayeat and then opens
 * PageRedpackageSquare. If the check fails, nothing changes.
 */
package com.velvafen.FruitExpress.activity.home;

import android.view.View;

import com.velvafen.common.utils.FileUtils;

class RedpackageEntryClickListener implements View.OnClickListener
{
    final PageApplyTrayeat page;

    RedpackageEntryClickListener(PageApplyTrayeat parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        if (page.isNetworkOk(true))
        {
            page.isPacked = true;
            FileUtils.startActivity(page.mContext, PageRedpackageSquare.class);
        }
    }
}
