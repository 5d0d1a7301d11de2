/*
 * Routes taps on the settings menu list to page actions. The order, follow and history pages,
 * messages and friends first need a login check, while version check, feedback, cache clearing,
 * sharing and about run without one. The list position is shifted to a case number, and two cases
 * edit the page's adapter rows in place and redraw them.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.sns.PageFriendList;
import com.velvafen.FruitExpress.activity.sns.PageMessageList;
import com.velvafen.FruitExpress.entity.SettingItem;
import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.FileUtils;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final PageMine page;

    MenuItemClickListener(PageMine page){
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one, so position 1 reaches case 0 and position 15
        // reaches case 14; positions with no matching case do nothing.
        int pos = position - 2 + 1;
        switch (pos) {
            case 0: {
                // 我的订单
                if (page.isLogin(true)) {
                    FileUtils.startActivity(page.mContext, PageOrderList.class);
                }
            }
            break;
            case 1: {
                // 我的关注
                if (page.isLogin(true)) {
                    FileUtils.startActivity(page.mContext, PageMyFollowList.class);
                }
            }
            break;
            case 2: {
                // 您最近浏览的水果
                if (page.isLogin(true)) {
                    FileUtils.startActivity(page.mContext, PageMyVisiteList.class);
                }
            }
            break;

            case 3: {
                page.checkVersion();
            }
            break;

            case 4: {
                // 意见反馈
                FileUtils.startActivity(page.mContext, PageFeedback.class);
            }
            break;

            case 5: {
                // 清除缓存
                FileUtils.clearCacheDir();
                // Here pos is 5, so adapter item 5 gets the size text read after the cache
                // directory was cleared, and notifyDataSetChanged redraws it.
                SettingItem item = (SettingItem) page.mMyAdapter.getItem(pos);
                item.detail = FileUtils.getCacheSizeText();
                page.mMyAdapter.notifyDataSetChanged();

                page.showToast(R.string.string_setting_clear_suc);
            }
            break;

            case 6: {
                // 分享给好友
                page.shareApp();
            }
            break;

            case 7: {
                // 关于
                FileUtils.startActivity(page.mContext, PageAbout.class);
            }
            break;
            case 13: {
                // 我的消息
                if (page.isLogin(true)) {
                    FileUtils.startActivity(page.mContext, PageMessageList.class);
                }
            }
            break;

            case 14: {
                // 我的好友
                if (page.isLogin(true)) {
                    // Adapter item 4 has its detail text cleared before the friend page opens.
                    SettingItem item = (SettingItem) page.mMyAdapter.getItem(4);
                    item.detail = "";

                    int index = 4;
                    // Converts adapter index 4 to a child index of the visible list: with first
                    // visible position 0 this is child 5, with 2 it is child 3.
                    int lastPos = index - page.mListView.getFirstVisiblePosition() + 1;
                    Logger.debug(page.TAG, "lastPos = " + lastPos);
                    View lastView = page.mListView.getChildAt(lastPos);
                    if (lastView != null) {
                        page.mMyAdapter.bindItemView(index, lastView, true);
                    } else {
                        View itemView = page.mListView.findViewById(99000000 + index);
                        page.mMyAdapter.bindItemView(index, itemView, true);
                    }
                    FileUtils.startActivity(page.mContext, PageFriendList.class);
                }
            }
            break;
        }

    }
}
