/*
 * Builds and drives a banner carousel made of an auto-scrolling pager, a row of dots and a title
 * text. inflateView looks these views up, attaches an AdvPagerAdapter and swaps in a fixed-speed
 * scroller. showBanners picks a random page transition, clears the old contents and hands the list
 * to the adapter. It then wires a BannerPageListener that keeps the title and focused dot in step
 * with the page. inflateView or createView must run first, because every other method uses the
 * views it stores.
 */
package com.velvafen.common.adv;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.BannerItem;
import com.velvafen.common.adv.animation.AccordionTransformer;
import com.velvafen.common.adv.animation.CubeTransformer;
import com.velvafen.common.adv.animation.DefaultTransformer;
import com.velvafen.common.adv.animation.DepthPageTransformer;
import com.velvafen.common.adv.animation.RotateDownPageTransformer;
import com.velvafen.common.adv.animation.RotateTransformer;
import com.velvafen.common.adv.animation.ZoomOutPageTransformer;
import com.velvafen.common.utils.BitmapRotateUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

public class AdvBanner {

    public View createView(Context context, FragmentManager fm) {
        return inflateView(context, fm, R.layout.page_adv_viewpager);
    }

    /**
     * These fields are package-visible so BannerPageListener can update the title and the focused
     * dot. refreshLayout is only read there, and the listener skips it while it is null.
     */
    AutoScrollViewPagerEx pager = null;
    PageIndicator indicator = null;
    TextView titleView;
    AdvPagerAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    Context context;
    public View inflateView(Context context, FragmentManager fm, int layout) {
        this.context = context;
        // The layout is inflated with a null parent, so the root's layout params are not resolved
        // against any container.
        View root = LayoutInflater.from(context).inflate(layout, null);

        pager = (AutoScrollViewPagerEx) root.findViewById(R.id.adv_viewpager);
        indicator = (PageIndicator) root.findViewById(R.id.indicator_layout);
        titleView = (TextView) root.findViewById(R.id.adv_desc);

        // The adapter constructor registers itself as the pager's adapter. initHelper gives it an
        // image loader; without one, loadImage does nothing.
        adapter = new AdvPagerAdapter(fm, pager);
        adapter.initHelper(context);

        replaceScroller();

        return root;
    }

    public void reset() {
        titleView.setText("");
        indicator.removeAllViews();
        adapter.clear();
    }

    public Bitmap captureBitmap() {
        return BitmapRotateUtils.getViewBitmap(pager);
    }

    public void showBanners(final ArrayList bannerList, boolean hasImage) {
        // nextInt(7) yields 0 to 6, one value per case below, so each call picks one of seven
        // transitions.
        final int type = new Random().nextInt(7);
        switch (type) {
            case 0:
                pager.setPageTransformer(true, new CubeTransformer());
                break;
            case 1:
                pager.setPageTransformer(true, new AccordionTransformer());
                break;
            case 2:
                pager.setPageTransformer(true, new DefaultTransformer());
                break;
            case 3:
                pager.setPageTransformer(true, new DepthPageTransformer());
                break;
            case 4:
                pager.setPageTransformer(true, new RotateTransformer());
                break;
            case 5:
                pager.setPageTransformer(true, new ZoomOutPageTransformer());
                break;
            case 6:
                pager.setPageTransformer(true, new RotateDownPageTransformer());
                break;
        }
        reset();
        adapter.setBanners(bannerList, hasImage);
        // bannerList must not be empty, since get(0) throws on an empty list.
        final BannerItem first = (BannerItem) bannerList.get(0);
        titleView.setText(first.title);
        // With a single banner, no dots are shown and no page listener is kept, so the title stays
        // that of the first item.
        if (bannerList.size() > 1) {
            indicator.initIndicators(bannerList.size());
            indicator.setIndicatorFocus(0);
            pager.setOnPageChangeListener(new BannerPageListener(this, bannerList));
        }
        else {
            indicator.clear();
            pager.setOnPageChangeListener(null);
        }
    }

    private void replaceScroller() {
        // Reflection replaces ViewPager's private mScroller so that page changes animate with
        // FixedSpeedScroller's duration. If any of the caught exceptions is thrown, the pager
        // keeps its own scroller.
        try {
            // 换掉原来的scroller，以控制速度
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            if (mScroller != null) {
                mScroller.setAccessible(true);
                FixedSpeedScroller scroller = new FixedSpeedScroller(pager.getContext());
                // 给viewpager设置你的scroller
                mScroller.set(pager, scroller);
            }

        }
        catch (NoSuchFieldException e) {
        }
        catch (IllegalArgumentException e) {
        }
        catch (IllegalAccessException e) {
        }
    }

    public void startAutoScroll() {
        pager.startAutoScroll();
    }

    public void stopAutoScroll() {
        pager.stopAutoScroll();
    }
}
