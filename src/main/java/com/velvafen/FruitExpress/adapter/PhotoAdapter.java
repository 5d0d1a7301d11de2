/*
 * Shows images in a list, loading the URL from each ImageEntity's getDescUrl(2) into the row's
 * icon. ic_default_image is used as the placeholder. PhotoEditAdapter builds on this class and
 * replaces its binding, layout and holder.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.VolleyHelper;

public class PhotoAdapter extends BaseListAdapter {

    public PhotoAdapter(Context activity, VolleyHelper volleyHelper) {
        super(activity, volleyHelper);
    }

    @Override
    public View bindItemView(int position, View convertView,
                             boolean isScrolling) {

        PhotoViewHolder holder = (PhotoViewHolder) convertView.getTag();
        ImageEntity image = (ImageEntity) getItem(position);

        // Nothing else needs resetting for recycled rows, since the icon is the only view and
        // every bind replaces its image.
        volleyHelper.loadImage(image.getDescUrl(2), holder.icon,
                R.drawable.ic_default_image);
        return convertView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_photo_layout;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        PhotoViewHolder holder = new PhotoViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.item_icon);
        return holder;
    }

    private class PhotoViewHolder extends ViewHolder {
        ImageView icon;
    }
}
