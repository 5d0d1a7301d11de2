/*
 * Shows red packs the user can choose from. Each row has the same amount, minimum-spend and
 * date-range text as RedPackAdapter, plus a check mark. The RedPackSelectListener decides which
 * packs are checked and receives taps through a RedPackClickListener built on each bind.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.RedPackageEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.utils.FileUtils;

public class RedPackSelectAdapter extends BaseListAdapter {

    public RedPackSelectListener listener;

    public RedPackSelectAdapter(Context activity) {
        super(activity);
    }

    @Override
    public View bindItemView(int position, View convertView,
                             boolean isScrolling) {

        RedPackSelectViewHolder holder = (RedPackSelectViewHolder) convertView.getTag();
        final RedPackageEntity redpack = (RedPackageEntity) getItem(position);

        holder.money.setText(redpack.money + "");
        // The minimum spend is eight times the amount, so a pack of 10 shows 80.
        holder.limit.setText(String.format("消费满%d元可用", 8 * redpack.money));
        String start = FileUtils.formatDate(redpack.create_time);
        String end = FileUtils.formatDate(redpack.valid_time);
        holder.desc.setText(start + " 至 " + end);
        // A fresh listener on each bind keeps a recycled row tied to the pack it now shows.
        convertView.setOnClickListener(new RedPackClickListener(this, redpack));

        // A row is checked only when a listener exists and reports the pack as selected. The else
        // branch clears marks left on recycled rows.
        if (listener != null && listener.isSelected(redpack)) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_select_redpack;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        RedPackSelectViewHolder holder = new RedPackSelectViewHolder();
        holder.money = (TextView) view.findViewById(R.id.item_money);
        holder.limit = (TextView) view.findViewById(R.id.item_limit);
        holder.desc = (TextView) view.findViewById(R.id.item_desc);
        holder.check = (ImageView) view.findViewById(R.id.item_check);
        return holder;
    }

    private class RedPackSelectViewHolder extends ViewHolder {
        TextView money;
        TextView limit;
        TextView desc;
        ImageView check;
    }

    /**
     * Keeps selection state outside the adapter: isSelected is asked on every bind, and
     * onItemClick gets each tap.
     */
    public static interface RedPackSelectListener {
        void onItemClick(RedPackageEntity item);

        boolean isSelected(RedPackageEntity item);
    }
}
