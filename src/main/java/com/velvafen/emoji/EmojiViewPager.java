/*
 * Splits the emoji code point table into pages of twenty and shows each page as a grid fragment
 * inside the activity's ViewPager, with a page indicator sized to the page count. The constructor
 * finds the indicator and the pager in the activity, then creates the pager adapter, which builds
 * one EmojiFragment per page. Each fragment gets its page as emoji strings, plus the caller's
 * listener, through its arguments bundle and reads them back when attached. Every page ends with a
 * "del" entry that the grid click handler turns into a delete callback instead of a selection.
 */
package com.velvafen.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.EmojiAdapter;
import com.velvafen.common.adv.PageIndicator;
import com.velvafen.common.library.Logger;
import com.velvafen.emoji.entity.Emojicon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmojiViewPager implements Serializable {

    /**
     * Emojis per page, not counting the trailing "del" entry; the constructor and addFragmentList
     * both derive the page count from it.
     */
    private static final int COL_SIZE = 20;
    PageIndicator indicator_layout;
    private ViewPager emoji_viewpager;
    private EmojiPagerAdapter mEmojiPagerAdapter;

    /**
     * Empties the adapter before dropping the pager, so the pager is told there are zero pages.
     * Afterwards the pager reference is null and only the constructor sets it.
     */
    public void clear() {
        if (null != mEmojiPagerAdapter) {
            mEmojiPagerAdapter.clear();
        }
        if (null != emoji_viewpager) {
            emoji_viewpager.removeAllViews();
            emoji_viewpager = null;
        }
    }

    /**
     * Callback for grid taps; it extends Serializable because each page fragment carries it in its
     * arguments through putSerializable.
     */
    public interface IEmojiListener extends Serializable {

        void onEmojiSelect(Emojicon emojicon);

        void onEmojiDelete();
    }


    /**
     * Keeps the page fragments in mFragmentList and hands them to the pager by position.
     */
    public class EmojiPagerAdapter extends FragmentStatePagerAdapter implements Serializable {

        private List mFragmentList;
        private FragmentManager mFragmentManager;

        /**
         * Attaches itself to the given pager at once, so the pager sees zero pages until
         * addFragmentList fills the list.
         */
        public EmojiPagerAdapter(FragmentManager fm, ViewPager container) {
            super(fm);
            mFragmentManager = fm;
            mFragmentList = new ArrayList();
            container.setAdapter(this);
        }

        /**
         * Rebuilds every page from scratch: old fragments are discarded, each page gets a new
         * EmojiFragment, and notifyDataSetChanged makes the pager recreate them.
         */
        public void addFragmentList(IEmojiListener iEmojiListener) {
            mFragmentList.clear();
            // Ceiling division: for 45 code points, 45 / 20 = 2 and 45 % 20 = 5, so one more page
            // is added, giving 3 pages, and the last one holds 5 emojis.
            final int PAGES = EmojiconData.codePoints.length / COL_SIZE + (EmojiconData.codePoints.length % COL_SIZE == 0 ? 0 : 1);
            for (int i = 0; i < PAGES; ++i) {
                List<String> list = new ArrayList<String>();
                for (int j = 0; j < COL_SIZE; j++) {

                    if (i * COL_SIZE + j >= EmojiconData.codePoints.length) {
                        break;
                    }
                    list.add(Emojicon.fromCodePoint(EmojiconData.codePoints[i * COL_SIZE + j]).getEmoji());

                }
                // Appended to every page, full ones included, so a grid has at most 21 cells.
                // EmojiconItemClickListener matches this text to call onEmojiDelete.
                list.add("del");

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) list);
                bundle.putSerializable("listener", iEmojiListener);

                EmojiFragment fragment = new EmojiFragment();
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            }

            notifyDataSetChanged();
        }

        public void clear() {
            if (null != mFragmentList) {
                mFragmentList.clear();
            }
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return mFragmentList != null ? mFragmentList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        /**
         * Returning POSITION_NONE for every fragment makes the pager drop and rebuild all pages on
         * each notifyDataSetChanged, so addFragmentList and clear can replace the whole set.
         */
        @Override
        public int getItemPosition(Object object) {
            return FragmentStatePagerAdapter.POSITION_NONE;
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
            return mFragmentList != null ? (Fragment) mFragmentList.get(position) : null;

        }

    }

    /**
     * One grid page. Its content and listener come from the arguments set by addFragmentList, and
     * EmojiconItemClickListener reads mIEmojiListener.
     */
    public static class EmojiFragment extends Fragment implements Serializable {


        private String TAG = null;

        IEmojiListener mIEmojiListener;
        private ArrayList emojiList = null;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onDetach() {
            super.onDetach();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {

            super.onResume();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        /**
         * Reads the arguments here, before onCreateView runs, so the list is ready when the grid
         * is built. With no arguments, both fields stay null.
         */
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            Bundle bundle = getArguments();
            if (bundle != null) {
                emojiList = bundle.getStringArrayList("list");
                mIEmojiListener = (IEmojiListener) bundle.getSerializable("listener");
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            Logger.debug(TAG, "onDestroyView----");
        }

        /**
         * Inflates the grid, wires the click listener to the same adapter it fills, then turns the
         * stored strings, "del" included, back into Emojicon items.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            super.onCreateView(inflater, container, savedInstanceState);
            Logger.debug(TAG, "onCreateView----");
            View view = inflater.inflate(R.layout.emoji_fragment_grid, null);

            GridView gridView = ((GridView) view.findViewById(R.id.emoji_gridview));
            final EmojiAdapter adapter = new EmojiAdapter(getActivity());
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new EmojiconItemClickListener(this, adapter));

            List<Emojicon> emojiconList = new ArrayList();
            for (String emoji : (ArrayList<String>) emojiList) {
                emojiconList.add(Emojicon.fromChars(emoji));
            }

            adapter.addItems(emojiconList);

            return view;
        }


    }


    /**
     * The activity's layout must already contain the indicator and the pager, since both are
     * looked up by id and used at once.
     */
    public EmojiViewPager(Activity activity, FragmentManager fragmentManager, IEmojiListener iEmojiListener) {

        final int PAGES = EmojiconData.codePoints.length / COL_SIZE + (EmojiconData.codePoints.length % COL_SIZE == 0 ? 0 : 1);

        indicator_layout = (PageIndicator) activity.findViewById(R.id.indicator_layout);
        // Creates one indicator per page and highlights the first one, matching the pager's
        // starting page.
        indicator_layout.initIndicators(PAGES);
        indicator_layout.setIndicatorFocus(0);


        ArrayList<ArrayList<Emojicon>> emojolist = new ArrayList<>();
        for (int i = 0; i < PAGES; ++i) {
            List<Emojicon> list = new ArrayList<Emojicon>();

            for (int j = 0; j < COL_SIZE; j++) {

                if (i * COL_SIZE + j >= EmojiconData.codePoints.length) {
                    break;
                }
                list.add(Emojicon.fromCodePoint(EmojiconData.codePoints[i * COL_SIZE + j]));
            }
            list.add(Emojicon.fromChars("del"));

            emojolist.add((ArrayList<Emojicon>) list);
        }


        emoji_viewpager = (ViewPager) activity.findViewById(R.id.emoji_viewpager);
        mEmojiPagerAdapter = new EmojiPagerAdapter(fragmentManager, emoji_viewpager);
        emoji_viewpager.setAdapter(mEmojiPagerAdapter);
        // The fragments are built after the adapter is attached, so notifyDataSetChanged reaches
        // the pager.
        mEmojiPagerAdapter.addFragmentList(iEmojiListener);


        emoji_viewpager.setOnPageChangeListener(new EmojiPageChangeListener(this));


    }
}
