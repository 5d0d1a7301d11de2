/*
 * Lists red packages in item_packgroup_layout rows. Each bind writes only the package's is_fetched
 * value, turned into text, to the money view.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.RedPackageEntity;
import com.velvafen.common.library.base.BaseListAdapter;

public class RedPackageAdapter extends BaseListAdapter {

    public RedPackageAdapter(Context activity) {
        super(activity);
    }

    @Override
    public View bindItemView(int position, View convertView,
                             boolean isScrolling) {

        RedPackageViewHolder holder = (RedPackageViewHolder) convertView.getTag();
        RedPackageEntity redPackageEntity = (RedPackageEntity) getItem(position);

        // Concatenating with an empty string turns the value into text. setText then receives a
        // string rather than a number that could be taken as a resource id.
        holder.money.setText(redPackageEntity.is_fetched + "");
        return convertView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_packgroup_layout;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        RedPackageViewHolder holder = new RedPackageViewHolder();
        holder.money = (TextView) view.findViewById(R.id.item_money);
        holder.desc = (TextView) view.findViewById(R.id.item_desc);
        return holder;
    }

    /**
     * Holds the money and desc views, found once in createViewHolder.
     */
    private class RedPackageViewHolder extends ViewHolder {
        TextView money;
        TextView desc;
    }
}
