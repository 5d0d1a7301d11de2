/*
 * Swipe-back about screen that fills its title text with the about string, formatted with the
 * app's version name.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.common.utils.CommonUtils;

public class PageAbout extends SwipeBackActivity {

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.string_title_about);
        showLeftButton();

        TextView titleText = (TextView) findViewById(R.id.page_about_tv_title);
        // The about resource is a format pattern; String.format puts the version name from
        // CommonUtils into its placeholder, so the text follows the installed build.
        String format = getString(R.string.string_content_about);
        String version = CommonUtils.getVersionName(mContext);
        String about = String.format(format, version);

        titleText.setText(about);
    }
}
