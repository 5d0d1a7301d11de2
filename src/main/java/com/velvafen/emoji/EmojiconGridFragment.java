/*
 * Shows one category of emojis as a grid and reports each tapped emoji upward. newInstance stores
 * the code points in the fragment's arguments. onViewCreated turns them into Emojicon items for
 * the grid's adapter. onItemClick hands the tapped item to the hosting activity and to the parent
 * fragment, each only if it implements the matching listener interface.
 */
package com.velvafen.emoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velvafen.FruitExpress.R;
import com.velvafen.emoji.entity.Emojicon;

/**
 * Grid page of one emoji category. A pick goes to the activity, when it is an
 * EmojiViewPager.IEmojiListener, and to the parent fragment, when it records recents.
 */
public class EmojiconGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Creates a page showing the given code points.
     */
    static EmojiconGridFragment newInstance(int[] codePoints, boolean useSystemDefaults) {
        EmojiconGridFragment instance = new EmojiconGridFragment();
        Bundle args = new Bundle();
        // The code points are kept in the arguments Bundle rather than a field, so a page that the
        // fragment manager recreates gets the same code points back.
        args.putIntArray("codePoints", codePoints);
        args.putBoolean("useSystemDefaults", useSystemDefaults);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emojicon_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int[] codePoints = getArguments().getIntArray("codePoints");
        Emojicon[] data = new Emojicon[codePoints.length];
        for (int i = 0; i < codePoints.length; i++) {
            // Each code point becomes the string of its one or two chars, which is the text a pick
            // inserts.
            data[i] = Emojicon.fromCodePoint(codePoints[i]);
        }
        GridView gridView = (GridView) view.findViewById(R.id.Emoji_GridView);
        gridView.setAdapter(new EmojiconRecentsAdapter(view.getContext(), data,
                getArguments().getBoolean("useSystemDefaults")));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Emojicon emojicon = (Emojicon) parent.getItemAtPosition(position);
        // The two checks are independent, so a pick may reach the activity, the parent fragment,
        // both or neither.
        if (getActivity() instanceof EmojiViewPager.IEmojiListener) {
            ((EmojiViewPager.IEmojiListener) getActivity()).onEmojiSelect(emojicon);
        }
        if (getParentFragment() instanceof EmojiconRecentsListener) {
            ((EmojiconRecentsListener) getParentFragment()).onEmojiconPicked(getActivity(), emojicon);
        }
    }
}
