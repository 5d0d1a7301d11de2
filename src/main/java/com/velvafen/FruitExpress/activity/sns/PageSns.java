/*
 * Hosts two pages in a ViewPager, MessageFragment first and FriendFragment second, under a pair of
 * tab buttons. Tab clicks and page changes go through listeners built with this activity, and
 * selectTab recolors the buttons and records currentTab. loadFragments builds a fresh
 * StatePagerAdapter, reopens the recorded tab, and runs again on login and logout broadcasts.
 */
package com.velvafen.FruitExpress.activity.sns;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.fragment.BaseFragment;
import com.velvafen.FruitExpress.fragment.StatePagerAdapter;
import com.velvafen.common.library.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 朋友列表
 * 显示朋友列表的页面
 * 含消息聊天和朋友列表
 */

public class PageSns extends BaseActivity {

    private StatePagerAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * Left button for tab 0, right button for tab 1. selectTab and onCreate look both up by these
     * ids.
     */
    private int[] buttonIds = {R.id.left_button, R.id.right_button};
    /**
     * Index of the selected tab. loadFragments reopens it, so it survives a rebuild.
     */
    private int currentTab = 0;

    /**
     * @return the pageName
     */
    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    /**
     * 布局id
     * 返回
     */
    @Override
    protected int getLayoutId() {
        return R.layout.page_sns;
    }

    @Override
    protected boolean isCustomTitle() {
        return true;
    }

    /**
     * 初始化加载
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageButton searchBtn = (ImageButton) findViewById(R.id.btn_right_img);
        searchBtn.setVisibility(View.VISIBLE);
        searchBtn.setImageResource(R.drawable.ic_barbutton_add);
        // The add-icon button in the title bar is wired to SearchFriendClickListener.
        searchBtn.setOnClickListener(new SearchFriendClickListener(this));

        Button btn1 = (Button) findViewById(buttonIds[0]);
        Button btn2 = (Button) findViewById(buttonIds[1]);

        btn1.setOnClickListener(new SnsFirstTabClickListener(this));
        btn2.setOnClickListener(new SnsSecondTabClickListener(this));

        // viewPager is still unset at this point, so isUpdate must be false; loadFragments later
        // opens currentTab.
        selectTab(0, false);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(new SnsPageChangeListener(this));

        loadFragments();
    }


    /**
     * Each call replaces the adapter, so login and logout get two new fragments.
     * setCurrentItem(currentTab) keeps the tab the user was on.
     */
    private void loadFragments() {
        pagerAdapter = new StatePagerAdapter(getSupportFragmentManager());
        ArrayList data = new ArrayList();

        data.add(BaseFragment.newInstance(MessageFragment.class.getName(), null));
        data.add(BaseFragment.newInstance(FriendFragment.class.getName(), null));

        pagerAdapter.addFragments(data);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentTab);
    }

    /**
     * Index 0 highlights the left button; any other value highlights the right one. Only when
     * isUpdate is true does the pager move as well.
     */
    final void selectTab(int index, boolean isUpdate) {
        Button btn1 = (Button) findViewById(buttonIds[0]);
        Button btn2 = (Button) findViewById(buttonIds[1]);

        if (index == 0) {
            btn1.setTextColor(0xff458B00);
            btn2.setTextColor(0xffffffff);
            btn1.setBackgroundResource(R.drawable.selector_left_tab_focus);
            btn2.setBackgroundResource(R.drawable.selector_right_tab);
        } else {
            btn1.setTextColor(0xffffffff);
            btn2.setTextColor(0xff458B00);
            btn2.setBackgroundResource(R.drawable.selector_right_tab_focus);
            btn1.setBackgroundResource(R.drawable.selector_left_tab);
        }
        currentTab = index;

        if (isUpdate) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * 点击被调用
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // Back runs onExit rather than the default finish.
        onExit();
    }

    /**
     * 收到其它activity传过来的消息
     * 通过obj传递更多的数据
     * onlogin 登录时
     * unlogin 退出登录时
     */
    @Override
    protected void onReceiveMsg(String action, HashMap obj) {
        // Login and logout both rebuild the fragments; other actions are ignored.
        if (action != null) {
            if (action.equalsIgnoreCase("onlogin")) {
                loadFragments();
            } else if (action.equalsIgnoreCase("unlogin")) {
                loadFragments();
            }
        }
    }


}
