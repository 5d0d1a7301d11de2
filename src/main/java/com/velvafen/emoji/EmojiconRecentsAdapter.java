/*
 * Array adapter that shows recently used emojis, one EmojiconTextView per cell, and reuses
 * inflated cells through a view holder stored in each cell's tag.
 */
package com.velvafen.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.velvafen.FruitExpress.R;
import com.velvafen.emoji.entity.Emojicon;

import java.util.List;

class EmojiconRecentsAdapter extends ArrayAdapter<Emojicon> {

    /**
     * Passed to each cell's text view to choose system emoji rendering; it is fixed for the
     * adapter's lifetime.
     */
    private boolean useSystemDefault=false;

    public EmojiconRecentsAdapter(Context context, List<Emojicon> data,boolean useSystemDefault) {
        super(context, R.layout.emojicon_item, data);
        this.useSystemDefault=useSystemDefault;
    }

    public EmojiconRecentsAdapter(Context context,Emojicon[] data,boolean useSystemDefault) {
        super(context, R.layout.emojicon_item, data);
        this.useSystemDefault=useSystemDefault;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View emojiconItem = convertView;
        ViewHolder holder;
        // Only new cells are inflated and configured. Recycled cells already carry a holder with
        // the flag applied, so for them only the text is reset below.
        if (emojiconItem == null) {
            emojiconItem = View.inflate(getContext(), R.layout.emojicon_item, null);
            holder = new ViewHolder();
            holder.emojiconIcon = (EmojiconTextView) emojiconItem.findViewById(R.id.emojicon_icon);
            holder.emojiconIcon.setUseSystemDefault(useSystemDefault);
            emojiconItem.setTag(holder);
        }
        Emojicon emojicon = getItem(position);
        holder = (ViewHolder) emojiconItem.getTag();

        holder.emojiconIcon.setText(emojicon.getEmoji());

        return emojiconItem;
    }

    class ViewHolder {
        EmojiconTextView emojiconIcon;
    }
}
