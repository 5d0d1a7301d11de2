/*
 * Opens the profile page on click, but only when page.isLogin(true) reports a logged-in user.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.view.View;

import com.velvafen.common.utils.FileUtils;

class ProfileClickListener implements View.OnClickListener {
    final PageMine page;

    ProfileClickListener(PageMine page){
        this.page = page;
    }

    @Override
    public void onClick(View arg0) {
        if (page.isLogin(true)) {
            FileUtils.startActivity(page.mContext, PageProfile.class);
        }
    }
}
