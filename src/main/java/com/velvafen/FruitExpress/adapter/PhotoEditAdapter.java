/*
 * Extends the photo list for editing. Each image row gets a delete button, and an item of type 5
 * shows an add-image button instead. One click listener, set from outside, handles all icon and
 * delete taps, reading the row position from the icon's id or the delete button's tag.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.common.network.VolleyHelper;

public class PhotoEditAdapter extends PhotoAdapter {

    View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public PhotoEditAdapter(Context activity, VolleyHelper volleyHelper) {
        super(activity, volleyHelper);
    }

    @Override
    public View bindItemView(int position, View convertView,
                             boolean isScrolling) {

        PhotoEditViewHolder holder = (PhotoEditViewHolder) convertView
                .getTag();
        ImageEntity image = (ImageEntity) getItem(position);
        // The id is the position plus 6000, so row 2 gives 6002, and the listener can recover the
        // position from it.
        holder.icon.setId(position + 6000);
        holder.delete.setTag("del_" + position);
        holder.icon.setOnClickListener(clickListener);
        holder.delete.setOnClickListener(clickListener);

        // Delete is hidden first and shown again only for real images, because a recycled row may
        // still show it.
        holder.delete.setVisibility(View.GONE);
        // type 5 is the "add image" placeholder
        if (image.type == 5) {
            holder.icon.setImageResource(R.drawable.selector_add_image);
        } else {

            holder.delete.setVisibility(View.VISIBLE);
            // URLs with this prefix are loaded exactly as stored. All others go through
            // getDescUrl(2).
            if (image.desc_url.contains("http://127.0.0.1:8080/")) {
                volleyHelper.loadImage(image.desc_url, holder.icon, R.drawable.ic_default_images);
            } else {
                volleyHelper.loadImage(image.getDescUrl(2),
                        holder.icon, R.drawable.ic_default_images);
            }
        }
        return convertView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_photo_edit;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        PhotoEditViewHolder holder = new PhotoEditViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.item_icon);
        holder.delete = (ImageView) view.findViewById(R.id.item_delete);
        return holder;
    }

    private class PhotoEditViewHolder extends ViewHolder {
        ImageView icon;
        ImageView delete;
    }
}
