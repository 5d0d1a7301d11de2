/*
 * Test screen that fills a grid with every emoji in EmojiconData and connects an emoji edit field,
 * a preview text view and a face button to listeners in this package, each of which is given the
 * page.
 */
package com.velvafen.FruitExpress.activity.mine;

import android.os.Bundle;
import android.widget.GridView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.EmojiAdapter;
import com.velvafen.common.library.base.SwipeBackActivity;
import com.velvafen.emoji.EmojiconData;
import com.velvafen.emoji.EmojiconEditText;
import com.velvafen.emoji.EmojiconTextView;
import com.velvafen.emoji.entity.Emojicon;

import java.util.ArrayList;

public class PageEmojiTest extends SwipeBackActivity {
    EmojiconEditText messageEdit;
    EmojiconTextView emojiText;
    GridView faceGrid;
    EmojiAdapter emojiAdapter;

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_emoji_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.string_title_about);
        showLeftButton();

        // The adapter is set on the grid before it has items; addItems fills it once the list
        // below is built.
        faceGrid = (GridView) findViewById(R.id.gridView);
        emojiAdapter = new EmojiAdapter(this);
        faceGrid.setAdapter(emojiAdapter);
        faceGrid.setOnItemClickListener(new EmojiItemClickListener(this));

        ArrayList<Emojicon> emojicons = new ArrayList<Emojicon>();
        // Each key of the emoji table is a code point; Emojicon.fromCodePoint turns it into an
        // item, and the list follows the table's index order.
        for (int i = 0, N = EmojiconData.emojis.size(); i < N; i++) {
            final int c = EmojiconData.emojis.keyAt(i);
            Emojicon em = Emojicon.fromCodePoint(c);
            emojicons.add(em);
        }
        // All items are handed to the adapter in one call after the loop, not one at a time.
        emojiAdapter.addItems(emojicons);


        messageEdit = (EmojiconEditText) findViewById(R.id.edit_msg);
        emojiText = (EmojiconTextView) findViewById(R.id.txtEmojicon);
        messageEdit.addTextChangedListener(new EmojiTextWatcher(this));
        findViewById(R.id.face_btn).setOnClickListener(new EmojiToggleListener(this));
    }
}
