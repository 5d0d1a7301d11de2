/*
 * Grid page of recently used emojis, backed directly by the shared EmojiconRecentsManager. The
 * system-rendering flag travels in the fragment arguments, is read in onCreate and is handed to
 * the adapter when the view is created. A picked emoji is pushed into the recents manager, and the
 * grid refreshes only while its view exists.
 */
package com.velvafen.emoji;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.velvafen.FruitExpress.R;
import com.velvafen.emoji.entity.Emojicon;

public class EmojiconRecentsGridFragment extends EmojiconGridFragment implements EmojiconRecentsListener {

    private EmojiconRecentsAdapter adapter;

    private boolean useSystemDefaults=false;

    /**
     * Creates an instance of this class.
     *
     * @param useSystemDefaults
     *            the system defaults.
     */
    protected static EmojiconRecentsGridFragment newInstance(boolean useSystemDefaults) {
        EmojiconRecentsGridFragment instance = new EmojiconRecentsGridFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than only in a field, so the value is restored when the
        // system recreates the fragment.
        args.putBoolean("useSystemDefaults", useSystemDefaults);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            useSystemDefaults = getArguments().getBoolean("useSystemDefaults");
        } else {
            useSystemDefaults = false;
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        EmojiconRecentsManager recents = EmojiconRecentsManager.getInstance(rootView.getContext());
        // The recents manager itself is the adapter's backing list, so pushes made in
        // onEmojiconPicked appear after notifyDataSetChanged with no copying.
        adapter = new EmojiconRecentsAdapter(rootView.getContext(), recents,useSystemDefaults);
        ((GridView) rootView.findViewById(R.id.Emoji_GridView)).setAdapter(adapter);
        ((GridView) rootView.findViewById(R.id.Emoji_GridView)).setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the adapter gone, onEmojiconPicked still records picks but skips the refresh.
        adapter = null;
    }

    @Override
    public void onEmojiconPicked(Context context,Emojicon emojicon) {
        EmojiconRecentsManager.getInstance(context).push(emojicon);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
