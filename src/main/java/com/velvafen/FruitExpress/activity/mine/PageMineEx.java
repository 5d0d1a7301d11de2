/*
 * Builds the profile page as a vertical stack of SettingsPanel groups, followed by a settings
 * button. The groups are a placeholder account row, orders/follows/records, messages/friends, and
 * app settings. Each panel item carries a numeric id, and this activity listens to every panel
 * through onClick, which turns the clicked view's tag back into a number. Only id 6, the about
 * item, opens a page (PageAbout); other ids fall through without action.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.library.base.BaseActivity;
import com.velvafen.common.utils.FileUtils;
import com.velvafen.common.widget.SettingsPanel;

import java.util.ArrayList;
import java.util.List;

public class PageMineEx extends BaseActivity implements View.OnClickListener {

    private LinearLayout settingsContainer;
    Button settingsButton;

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_mine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.string_title_mine);

        settingsContainer = (LinearLayout) findViewById(R.id.layout_setting_panel);

        Drawable drawable = getResources().getDrawable(R.drawable.default_avatar);
        // One LayoutParams object with a 15dp bottom margin is shared by all four panels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = FileUtils.dip2px(this, 15.0f);

        SettingsPanel userPanel = new SettingsPanel(this);
        List<SettingsPanel.PanelItem> users = new ArrayList<SettingsPanel.PanelItem>();
        // The account row shows fixed placeholder text instead of real user data, with the default
        // avatar as its picture.
        SettingsPanel.PanelItem accountItem = new SettingsPanel.PanelItem(0, "未知", "ID：123", true, drawable, true);
        users.add(accountItem);
        userPanel.setOnClickListener(this);
        userPanel.setItems(users);
        settingsContainer.addView(userPanel, lp);

        SettingsPanel orderPanel = new SettingsPanel(this);
        List<SettingsPanel.PanelItem> orderItems = new ArrayList<SettingsPanel.PanelItem>();
        orderItems.add(new SettingsPanel.PanelItem(8, getString(R.string.string_setting_order), null, true));
        orderItems.add(new SettingsPanel.PanelItem(9, getString(R.string.string_setting_follow), null, true));
        orderItems.add(new SettingsPanel.PanelItem(10, getString(R.string.string_setting_record), null, true));
        orderPanel.setOnClickListener(this);
        orderPanel.setItems(orderItems);
        settingsContainer.addView(orderPanel, lp);

        SettingsPanel msgPanel = new SettingsPanel(this);
        List<SettingsPanel.PanelItem> msgItems = new ArrayList<SettingsPanel.PanelItem>();
        msgItems.add(new SettingsPanel.PanelItem(11, getString(R.string.string_setting_message), null, true));
        msgItems.add(new SettingsPanel.PanelItem(12, getString(R.string.string_setting_friend), null, true));
        msgPanel.setOnClickListener(this);
        msgPanel.setItems(msgItems);
        settingsContainer.addView(msgPanel, lp);

        SettingsPanel appPanel = new SettingsPanel(this);
        List<SettingsPanel.PanelItem> appItems = new ArrayList<SettingsPanel.PanelItem>();
        appItems.add(new SettingsPanel.PanelItem(2, getString(R.string.string_setting_version), null, true));
        appItems.add(new SettingsPanel.PanelItem(5, getString(R.string.string_setting_fb), null, true));
        // Only the cache-clearing item has a detail, the cache size read when the page is built.
        appItems.add(new SettingsPanel.PanelItem(7, getString(R.string.string_setting_clear), FileUtils.getCacheSizeText(), true));
        appItems.add(new SettingsPanel.PanelItem(4, getString(R.string.string_setting_share), null, true));
        appItems.add(new SettingsPanel.PanelItem(3, getString(R.string.string_setting_score), null, true));
        appItems.add(new SettingsPanel.PanelItem(6, getString(R.string.string_setting_about), null, true));
        appPanel.setOnClickListener(this);
        appPanel.setItems(appItems);
        settingsContainer.addView(appPanel, lp);

        settingsButton = (Button) View.inflate(this, R.layout.settings_button, null);
        // lp is replaced with a new object rather than edited, because the four panels still hold
        // the old one and changing its margins would change their spacing too.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The button fills the width with 20dp above it and 10dp on each side; FileUtils.dip2px
        // converts these values to pixels.
        lp.topMargin = FileUtils.dip2px(this, 20.0f);
        lp.leftMargin = FileUtils.dip2px(this, 10.0f);
        lp.rightMargin = FileUtils.dip2px(this, 10.0f);
        settingsContainer.addView(settingsButton, lp);
    }

    @Override
    public void onClick(View v) {
        // The tag must be a numeric string: a null tag throws NullPointerException and a
        // non-numeric one throws NumberFormatException. The ids used above are 0 and 2 to 12.
        int id = Integer.valueOf(v.getTag().toString());
        switch (id) {
            // Id 6 is the about item of the app panel.
            case 6: {
                FileUtils.startActivity(PageMineEx.this, PageAbout.class);
                break;
            }
            default:
                break;

        }
    }

}
