/*
 * Supplies the banner pager with one AdvFragment per banner and acts as each fragment's Callback
 * for item lookup and image loading. setBanners rebuilds the fragment list and the banner copy,
 * then calls notifyDataSetChanged. Because getItemPosition always answers POSITION_NONE, the pager
 * drops and recreates every page rather than reusing old ones. clear empties both lists the same
 * way.
 */
package com.velvafen.common.adv;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvafen.FruitExpress.entity.BannerItem;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvPagerAdapter extends FragmentStatePagerAdapter implements AdvFragment.Callback {

    private List fragments = new ArrayList();
    /**
     * Stays null until initHelper gets a non-null context, and until then loadImage does nothing.
     */
    private VolleyHelper imageHelper;

    List items;

    public AdvPagerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        viewPager.setAdapter(this);
    }

    public void initHelper(Context context) {
        if (context != null) {
            imageHelper = new VolleyHelper(context);
        }
    }

    @Override
    public void loadImage(String imageUrl, ImageView ivImg, int defaultRes) {
        if (imageHelper != null) {
            imageHelper.loadImage(imageUrl, ivImg, defaultRes);
        }
    }

    @Override
    public BannerItem getBannerItem(int position) {
        // Returns null for a position past the end or before any setBanners call, so callers must
        // check. For example, with 3 items, position 3 gives null.
        if (items != null && items.size() > position) {
            return (BannerItem) items.get(position);
        }

        return null;
    }

    public void setBanners(List banners, boolean hasImage) {
        fragments.clear();
        // Keeps a copy of the caller's list, so clear() later leaves the caller's list intact.
        items = new ArrayList(banners);
        int index = 0;
        // One list of image URLs is shared by all pages. Blank URLs are skipped, and "/landscape"
        // is cut out of each one, so ".../landscape/a.jpg" becomes ".../a.jpg".
        ArrayList<String> imgList = new ArrayList<>();
        if (hasImage) {
            for (Object obj : banners) {
                BannerItem item = (BannerItem) obj;
                String imgUrl = item.imageUrl;
                if (CommonUtils.isNotBlank(imgUrl)) {
                    imgUrl = imgUrl.replace("/landscape", "");
                    imgList.add(imgUrl);
                }
            }
        }
        for (Object obj : banners) {
            BannerItem item = (BannerItem) obj;
            Bundle bundle = new Bundle();
            bundle.putSerializable("BannerItem", item);
            // pos is the page index, which matches the order in fragments and items.
            bundle.putInt("pos", index);

            if (hasImage) {
                bundle.putStringArrayList("imgList", imgList);
            }

            Fragment fragment = new AdvFragment();
            fragment.setArguments(bundle);
            ((AdvFragment) fragment).callback = this;
            fragments.add(fragment);
            ++index;
        }

        notifyDataSetChanged();
    }

    public void clear() {
        if (fragments != null) {
            fragments.clear();
        }

        if (items != null) {
            items.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes fragments directly, so it must be below getCount().
        return fragments != null ? (Fragment) fragments.get(position) : null;
    }
}
