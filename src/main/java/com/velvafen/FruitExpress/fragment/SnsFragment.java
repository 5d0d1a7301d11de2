/*
 * Social page with two sub-tabs, messages and friends, shown in a nested ViewPager that uses the
 * child fragment manager. The pager is built lazily in onSelected and rebuilt on login and logout,
 * so the sub-pages are recreated with the current user. selectTab styles the two header buttons
 * and records the chosen tab, and setupPager restores that tab when it attaches a new adapter. The
 * adapter is dropped in onDestroyView, so the next selection builds a fresh one.
 */
package com.velvafen.FruitExpress.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.activity.sns.FriendFragment;
import com.velvafen.FruitExpress.activity.sns.MessageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//sns主界面
//消息、朋友等
public class SnsFragment extends BaseFragment {
    private StatePagerAdapter statePagerAdapter;

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter makes the next onSelected rebuild the pager for the new view.
        statePagerAdapter = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sns;
    }

    private ViewPager viewPager;
    private int tabButtonIds[] = {R.id.left_button, R.id.right_button};
    /**
     * Remembered so that setupPager can reopen the same sub-tab after the pager is rebuilt.
     */
    private int selectedTab = 0;

    @Override
    protected void ensureUi() {
        final ImageButton button = (ImageButton)mView.findViewById(R.id.btn_right_img);
        button.setVisibility(View.VISIBLE);
        button.setImageResource(R.drawable.ic_barbutton_add);
        button.setOnClickListener(new SnsSearchFriendClickListener(this));

        Button b0 = (Button) mView.findViewById(tabButtonIds[0]);
        Button b1 = (Button) mView.findViewById(tabButtonIds[1]);
        b0.setOnClickListener(new SnsFirstTabClickListener(this));
        b1.setOnClickListener(new SnsSecondTabClickListener(this));

        viewPager = (ViewPager) mView.findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(new SnsPageChangeListener(this));
        // false only styles the buttons, because the pager has no adapter until setupPager runs
        // and then applies selectedTab itself.
        selectTab(0, false);
    }

    /**
     * Builds the pager the first time the page is selected after its view is created.
     */
    @Override
    protected void onSelected() {
        if(statePagerAdapter == null){
            setupPager();
        }
    }

    /**
     * Creates new Message and Friend fragments each time, so a rebuild after login or logout shows
     * data for the current user.
     */
    private void setupPager(){
        //消息、朋友
        statePagerAdapter = new StatePagerAdapter(getChildFragmentManager());
        List fragments = new ArrayList();

        Fragment fragment = BaseFragment.newInstance(MessageFragment.class.getName(), null);
        fragments.add(fragment);

        fragment = BaseFragment.newInstance(FriendFragment.class.getName(), null);
        fragments.add(fragment);

        statePagerAdapter.addFragments(fragments);

        // The view lookup is repeated here in case viewPager was not set yet; with no view the
        // adapter is created but not attached.
        if (viewPager == null && mView != null) {
            viewPager = (ViewPager) mView.findViewById(R.id.view_pager);
        }
        if(viewPager != null) {
            viewPager.setAdapter(statePagerAdapter);
            viewPager.setCurrentItem(selectedTab);
        }
    }

    /**
     * Tab 0 highlights the left button and any other value highlights the right one, using text
     * colour 0xFF458B00 and the focus background. setCurrent also moves the pager, which must then
     * already exist.
     */
    final void selectTab(int i, boolean setCurrent) {
        Button b0 = (Button) mView.findViewById(tabButtonIds[0]);
        Button b1 = (Button) mView.findViewById(tabButtonIds[1]);

        if(i == 0){
            b0.setTextColor(0xFF458B00);
            b1.setTextColor(Color.WHITE);
            b0.setBackgroundResource(R.drawable.selector_left_tab_focus);
            b1.setBackgroundResource(R.drawable.selector_right_tab);
        } else {
            b0.setTextColor(Color.WHITE);
            b1.setTextColor(0xFF458B00);
            b1.setBackgroundResource(R.drawable.selector_right_tab_focus);
            b0.setBackgroundResource(R.drawable.selector_left_tab);
        }

        selectedTab = i;
        if(setCurrent){
            viewPager.setCurrentItem(i);
        }
    }

    @Override
    protected void onReceiveMsg(String from, HashMap extra) {
        if(from != null){
            if(from.equalsIgnoreCase("onlogin")){
                //登陆后，重新创建Pager，以便刷新朋友信息
                setupPager();
            } else if(from.equalsIgnoreCase("unlogin")){
                setupPager();
            }
            else if(from.equalsIgnoreCase("pushMsg")){
            }
            else if(from.equalsIgnoreCase("onRefreshFriends")){
                // Switches to the second page, the friends list.
                viewPager.setCurrentItem(1);
            }
        }
    }
}
