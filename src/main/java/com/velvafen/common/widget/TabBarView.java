/*
 * Bottom tab bar that builds one equally weighted tab per non-empty title and keeps one of them
 * shown as selected. setTabs inflates each tab, gives it view id 7000 plus its index, and routes
 * its clicks to onClick, which turns the id back into an index for selectTab. selectTab swaps
 * icons and text colours and can forward the click to the listener set through setOnClickListener.
 * When hasIndicator is true, it also slides the indicator from the previous tab to the new one.
 */
package com.velvafen.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.utils.FileUtils;

public class TabBarView extends RelativeLayout implements View.OnClickListener {
    Context context;
    /**
     * Icons by tab index; selectTab walks these arrays, so only tabs 0 to 4 are ever recoloured.
     */
    private static final int[] NORMAL_ICONS = {
            R.drawable.ic_home_nor,
            R.drawable.ic_cart_bar_nor,
            R.drawable.ic_discover_nor,
            R.drawable.ic_message_nor,
            R.drawable.ic_mine_nor
    };
    private static final int[] SELECTED_ICONS = {
            R.drawable.ic_home_sel,
            R.drawable.ic_cart_bar_sel,
            R.drawable.ic_discover_sel,
            R.drawable.ic_message_sel,
            R.drawable.ic_mine_sel
    };
    int tabCount, tabWidth;
    private int selectedIndex;
    ImageView selectedIndicator;
    private View.OnClickListener clickListener = null;

    private LinearLayout tabContainer;

    /**
     * Checked in initView and setTabs; the indicator layout and its pre-draw listener are created
     * only when this is true at those points.
     */
    boolean hasIndicator = false;
    RelativeLayout indicatorLayout;

    public TabBarView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    private void initView() {
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        if (hasIndicator) {
            indicatorLayout = new RelativeLayout(context);
            indicatorLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            addView(indicatorLayout);
        }
    }

    /**
     * 遍历创建新的标签
     */
    public void setTabs(String[] itemStrs, int[] imgResIds) {
        tabContainer = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabContainer.setGravity(Gravity.CENTER);
        tabContainer.setLayoutParams(params);
        // Counts every title, empty ones included, so tabCount can be larger than the number of
        // tab views added.
        tabCount = itemStrs.length;
        tabContainer.setBackgroundResource(0);

        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < itemStrs.length; i++) {
            // Empty titles are skipped but keep their index, so the remaining tabs have ids that
            // match their array positions.
            if (!TextUtils.isEmpty(itemStrs[i])) {
                View convertView = inflater.inflate(R.layout.item_tab, null);
                TextView tv_title = (TextView) convertView.findViewById(R.id.item_name);
                tv_title.setText(itemStrs[i]);
                ImageView iv_img = (ImageView) convertView.findViewById(R.id.item_img);
                // imgResIds needs an entry at every index that has a non-empty title.
                iv_img.setImageResource(imgResIds[i]);
                // Id 7000 + i encodes the index: tab 2 gets 7002, and onClick maps it back to 2.
                convertView.setId(i + 7000);
                convertView.setOnClickListener(this);
                convertView.setBackgroundResource(0);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Equal weights split the width evenly among the tabs that were added.
                params1.weight = 1;
                convertView.setLayoutParams(params1);
                tabContainer.addView(convertView);
            }
        }
        addView(tabContainer);
        // Selects the first tab without notifying the click listener.
        selectTab(0, false);

        if (hasIndicator) {
            getViewTreeObserver().addOnPreDrawListener(new TabBarPreDrawListener(this));
        }
    }

    public void selectTab(int sel, boolean needsClickListener) {
        for (int i = 0; i < NORMAL_ICONS.length; i++) {
            // Indexes that have no view, such as skipped empty titles, are left alone.
            View tabView = findViewById(i + 7000);
            if (tabView == null) {
                continue;
            }
            TextView tv_title = (TextView) tabView.findViewById(R.id.item_name);
            ImageView iv_img = (ImageView) tabView.findViewById(R.id.item_img);
            if (sel == i) {
                tv_title.setTextColor(0xff458b00);
                iv_img.setImageResource(SELECTED_ICONS[i]);
                // The listener receives the tab view, whose id minus 7000 is the tab index.
                if (clickListener != null && needsClickListener) {
                    clickListener.onClick(tabView);
                }

                if (hasIndicator) {
                    int offset = FileUtils.dip2px(context, (float) (0));
                    // Animates from the previous selection's slot to the new one: with tabWidth
                    // 216, moving from tab 1 to tab 3 goes from x 216 to 648, and both offsets add
                    // zero.
                    int fromXDelta = tabWidth * selectedIndex + offset;
                    int toXDelta = tabWidth * sel
                            + FileUtils.dip2px(context, 0);
                    TranslateAnimation tran = new TranslateAnimation(fromXDelta,
                            toXDelta, 0f, 0f);
                    // setFillAfter keeps the indicator at its end position after the 200 ms
                    // animation.
                    tran.setFillAfter(true);
                    tran.setDuration(200);
                    if (selectedIndicator != null) {
                        selectedIndicator.startAnimation(tran);
                    }
                }
            } else {
                tv_title.setTextColor(0xff777c7e);
                iv_img.setImageResource(NORMAL_ICONS[i]);
            }
        }
        // Stored after the loop so the next call can animate from this tab.
        selectedIndex = sel;
    }

    @Override
    public void onClick(View v) {
        // Maps the tab's id back to its index and passes true, so a click on the bar reaches the
        // stored listener when one is set.
        selectTab(v.getId() - 7000, true);
    }
}
