/*
 * Pager adapter for the main tabs: it holds a fixed list of fragment instances and lets the
 * activity tell a page it has become the selected one.
 */
package com.velvafen.FruitExpress.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoStatePagerAdapter extends FragmentPagerAdapter {
    private List fragments = null;

    public NoStatePagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList();
    }

    public void addFragments(List f) {
        if (f != null) {
            fragments.addAll(f);
            notifyDataSetChanged();
        }
    }

    /**
     * Only fragments from index 0 to size − 1 are notified. The cast requires every fragment in
     * the list to be a BaseFragment.
     */
    public void selectPage(int position) {
        //激活当前Fragment
        if (fragments != null && fragments.size() > position) {
            BaseFragment fragment = (BaseFragment) fragments.get(position);
            fragment.onSelected();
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
