/*
 * Handles a tap on one banner page and opens a screen chosen from the fragment's state. Without an
 * image list, it fetches the banner at the fragment's pos through its callback. A cate_id of
 * "10006" opens PageWebView with the item's jumpUrl and title, any other item opens
 * PageFruitDetail with refId as productId, and a null item opens nothing. With an image list,
 * PagePhotoBrownser receives the whole list plus pos, so the viewer can start at the tapped image.
 */
package com.velvafen.common.adv;

import android.os.Bundle;
import android.view.View;

import com.velvafen.FruitExpress.activity.circle.PagePhotoBrownser;
import com.velvafen.FruitExpress.activity.home.PageFruitDetail;
import com.velvafen.FruitExpress.entity.BannerItem;
import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.webview.PageWebView;

class AdvClickListener implements View.OnClickListener {

    final AdvFragment fragment;

    AdvClickListener(AdvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(fragment.tag, "onClick -- ");
        // A null list and an empty list are handled the same way.
        if (fragment.imgList == null || fragment.imgList.size() <= 0) {
            BannerItem item = fragment.callback.getBannerItem(fragment.pos);
            if (item != null) {
                Logger.debug(fragment.tag, "mPos = " + fragment.pos + ", item.jumpUrl = " + item.jumpUrl + ", item.refId = " + item.refId + ", item.title = " + item.title);
            }
            if (item != null && item.cate_id.equalsIgnoreCase("10006")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.jumpUrl);
                bundle.putString("title", item.title);
                FileUtils.startActivityWithBundle(fragment.getActivity(), PageWebView.class, bundle);
            }
            else if (item != null) {
                Bundle bundle = new Bundle();
                bundle.putString("productId", item.refId);
                FileUtils.startActivityWithBundle(fragment.getActivity(), PageFruitDetail.class, bundle);
            }
        }
        else {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("list", fragment.imgList);
            bundle.putInt("pos", fragment.pos);
            FileUtils.startActivityWithBundle(fragment.getActivity(), PagePhotoBrownser.class, bundle);
        }
    }
}
