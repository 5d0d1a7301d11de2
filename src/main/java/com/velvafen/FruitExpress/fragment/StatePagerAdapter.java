/*
 * FragmentStatePagerAdapter over a fixed list of fragment instances, used for SnsFragment's
 * message and friend pages. Pages can be destroyed with their state saved when off-screen, and
 * getItem hands back the same stored instance each time.
 */
package com.velvafen.FruitExpress.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StatePagerAdapter extends FragmentStatePagerAdapter {
    private List fragments = null;

    public StatePagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList();
    }

    public void addFragments(List f) {
        if (f != null) {
            fragments.addAll(f);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? (Fragment) fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
