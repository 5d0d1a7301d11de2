/*
 * Lists red packs with their amount, a minimum-spend line and a validity range. The range runs
 * from create_time to valid_time, both formatted by FileUtils.formatDate.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.RedPackageEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.utils.FileUtils;

public class RedPackAdapter extends BaseListAdapter {

    public RedPackAdapter(Context activity) {
        super(activity);
    }

    @Override
    public View bindItemView(int position, View convertView,
                             boolean isScrolling) {

        // These rows are read-only: no click listener is attached, unlike in RedPackSelectAdapter.
        RedPackViewHolder holder = (RedPackViewHolder) convertView.getTag();
        RedPackageEntity redpack = (RedPackageEntity) getItem(position);

        holder.money.setText(redpack.money + "");
        // The minimum spend shown is eight times the pack amount, so a pack of 5 reads as usable
        // from a spend of 40.
        holder.limit.setText(String.format("消费满%d元可用", 8 * redpack.money));
        String start = FileUtils.formatDate(redpack.create_time);
        String end = FileUtils.formatDate(redpack.valid_time);
        holder.desc.setText(start + " 至 " + end);

        return convertView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_redpack_layout;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        RedPackViewHolder holder = new RedPackViewHolder();
        holder.money = (TextView) view.findViewById(R.id.item_money);
        holder.limit = (TextView) view.findViewById(R.id.item_limit);
        holder.desc = (TextView) view.findViewById(R.id.item_desc);
        return holder;
    }

    /**
     * Holds the views of one row, found once and reused on each bind.
     */
    private class RedPackViewHolder extends ViewHolder {
        TextView money;
        TextView limit;
        TextView desc;
    }
}
