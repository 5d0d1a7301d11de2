/*
 * Builds the emoji keyboard. It has a ViewPager whose page 0 is a recents grid and whose later
 * pages each show the keyboard's emojis that fall in one code point category. Tab buttons jump to
 * pages, and a backspace key repeats while held. The host activity is taken as the backspace
 * listener in onAttach and dropped in onDetach. Grid pages report picks to this fragment through
 * onEmojiconPicked, which forwards them to the recents page held in the recents field.
 */
package com.velvafen.emoji;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.FruitExpress.R;
import com.velvafen.emoji.entity.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji keyboard with category tabs: recents first, then one grid per category. Picks go to the
 * activity (see EmojiconGridFragment) and are recorded as recents; a held backspace repeats.
 */
public class EmojiconsFragment extends Fragment implements EmojiconRecentsListener {

    /**
     * Code point ranges (from, to, from, to, ...) of the categories on tabs 1 to 5: people,
     * nature, objects, cars, punctuation.
     */
    private static final int[][] CATEGORIES = {
            {0x1f601, 0x1f64f, 0x1f440, 0x1f48f},
            {0x1f300, 0x1f33d, 0x1f400, 0x1f43f},
            {0x1f340, 0x1f3ff, 0x1f4b0, 0x1f5ff},
            {0x1f680, 0x1f6ff},
            {0x1f490, 0x1f4af}
    };

    /**
     * Tab i opens page i. There is one more tab than CATEGORIES has entries, because page 0 is
     * recents and page i reads CATEGORIES[i - 1].
     */
    private static final int[] TABS = {
            R.id.emojis_tab_0_recents, R.id.emojis_tab_1_people, R.id.emojis_tab_2_nature,
            R.id.emojis_tab_3_objects, R.id.emojis_tab_4_cars, R.id.emojis_tab_5_punctuation
    };

    OnEmojiconBackspaceClickedListener backspaceListener;

    private EmojiconRecentsGridFragment recents;

    public interface OnEmojiconBackspaceClickedListener {
        void onBackspaceClicked(View v);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnEmojiconBackspaceClickedListener) {
            backspaceListener = (OnEmojiconBackspaceClickedListener) activity;
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that the fragment holds no reference to an activity it has left.
        backspaceListener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emojicons, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.emojis_pager);
        recents = EmojiconRecentsGridFragment.newInstance(false);
        // The pages use the child fragment manager, which makes getParentFragment in each grid
        // page return this fragment, and so picks reach onEmojiconPicked.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? recents
                        : EmojiconGridFragment.newInstance(getCodePoints(CATEGORIES[position - 1]), false);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a configuration change, FragmentPagerAdapter reuses the recents fragment
                // that the manager restored instead of calling getItem. The field is therefore
                // pointed at the fragment actually shown; otherwise picks would go to the
                // unattached instance made in onCreateView.
                Object item = super.instantiateItem(container, position);
                if (position == 0) {
                    recents = (EmojiconRecentsGridFragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                // The page count follows TABS, so CATEGORIES must keep exactly TABS.length - 1
                // entries, or getItem would index past it.
                return TABS.length;
            }
        });
        for (int i = 0; i < TABS.length; i++) {
            view.findViewById(TABS[i]).setOnClickListener(new PageClickListener(this, pager, i));
        }
        // The first repeat comes 400 ms after the press, then one every 50 ms while the key is
        // held.
        view.findViewById(R.id.emojis_backspace).setOnTouchListener(
                new RepeatTouchState(400, 50, new BackspaceClickListener(this)));
        return view;
    }

    /**
     * The keyboard's code points that fall in the given ranges, in keyboard order.
     */
    private static int[] getCodePoints(int[] ranges) {
        List<Integer> list = new ArrayList<Integer>();
        for (int codePoint : EmojiconData.codePoints) {
            // ranges holds pairs of inclusive bounds, and the break adds a code point only once
            // even if it lies in two pairs. For {0x1f680, 0x1f6ff}, the result is the 11 keyboard
            // entries from 0x1f680 to 0x1f6bd.
            for (int i = 0; i < ranges.length; i += 2) {
                if (codePoint >= ranges[i] && codePoint <= ranges[i + 1]) {
                    list.add(codePoint);
                    break;
                }
            }
        }
        int[] codePoints = new int[list.size()];
        for (int i = 0; i < codePoints.length; i++) {
            codePoints[i] = list.get(i);
        }
        return codePoints;
    }

    /**
     * Called by every grid page; the recents page records the pick and refreshes its grid.
     */
    @Override
    public void onEmojiconPicked(Context context, Emojicon emojicon) {
        recents.onEmojiconPicked(context, emojicon);
    }

    /**
     * Touch listener that clicks once on press, then again every delay ms after initialDelay
     * while the view stays pressed.
     */
    static class RepeatTouchState implements View.OnTouchListener {

        final Handler handler = new Handler();
        final int initialDelay;
        final long delay;
        final View.OnClickListener listener;
        View view;
        private final Runnable repeatRunnable = new RepeatClickRunnable(this);

        RepeatTouchState(int initialDelay, long delay, View.OnClickListener listener) {
            this.initialDelay = initialDelay;
            this.delay = delay;
            this.listener = listener;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view = v;
                    // Posting with the view as token lets this call and the one on release remove
                    // only this press's pending repeat. Clearing first drops any repeat still
                    // queued from an earlier press.
                    handler.removeCallbacksAndMessages(view);
                    handler.postAtTime(repeatRunnable, view, SystemClock.uptimeMillis() + initialDelay);
                    // The first click fires at once on press, before any repeat.
                    listener.onClick(view);
                    // Returning true claims the gesture, so the up or cancel event that stops the
                    // repeats is delivered here.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    handler.removeCallbacksAndMessages(view);
                    view = null;
                    return true;
            }
            return false;
        }
    }
}
