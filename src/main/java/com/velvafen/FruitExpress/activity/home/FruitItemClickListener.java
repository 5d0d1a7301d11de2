/*
 * Opens a search result chosen on PageSearchFruit. The clicked row's item_icon tag gives the
 * adapter position, and the fruit there decides which page opens. Category id "10006" opens
 * PageWebView with content as url and name as title. Any other fruit opens PageFruitDetail by
 * strId.
 */
package com.velvafen.FruitExpress.activity.home;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.webview.PageWebView;

class FruitItemClickListener implements View.OnClickListener
{
    final PageSearchFruit page;

    FruitItemClickListener(PageSearchFruit parent)
    {
        this.page = parent;
    }

    @Override
    public void onClick(View v)
    {
        View iconImage = v.findViewById(R.id.item_icon);
        // Rows without an item_icon child are ignored.
        if (iconImage == null)
            return;
        String tag = (String) iconImage.getTag();
        if (CommonUtils.isNotBlank(tag))
        {
            // The tag holds a decimal adapter position; for example "3" reads item 3. A blank tag
            // skips the click.
            int pos = Integer.parseInt(tag);
            FruitEntity entity = (FruitEntity) page.mMyAdapter.getItem(pos);
            // The comparison ignores case. A null cate_id falls through to the detail page.
            if (entity.cate_id != null && entity.cate_id.equalsIgnoreCase("10006"))
            {
                Bundle bundle = new Bundle();
                bundle.putString("url", entity.content);
                bundle.putString("title", entity.name);
                FileUtils.startActivityWithBundle(page.mContext, PageWebView.class, bundle);
            } else
            {
                Bundle bundle = new Bundle();
                bundle.putString("productId", entity.strId);
                FileUtils.startActivityWithBundle(page.mContext, PageFruitDetail.class, bundle);
            }
        }
    }
}
