/*
 * Shows fruit categories as selectable list rows, each with a name and a check mark. Selection
 * state lives outside the adapter. The CategorySelectListener answers whether a category is
 * selected during binding, and it receives taps through a CategoryClickListener that is created
 * for each row.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.FruitCateEntity;
import com.velvafen.common.library.base.BaseListAdapter;

public class CategorySelectAdapter extends BaseListAdapter {

    public CategorySelectListener listener;

    public CategorySelectAdapter(Context activity) {
        super(activity);
    }

    @Override
    public View bindItemView(int position, View convertView,
                             boolean isScrolling) {

        CategoryViewHolder holder = (CategoryViewHolder) convertView.getTag();
        final FruitCateEntity category = (FruitCateEntity) getItem(position);
        holder.name.setText(category.name);

        // A new listener is attached on every bind, so a recycled row always reports the category
        // it shows now.
        convertView.setOnClickListener(new CategoryClickListener(this, category));

        // The check mark is set in both branches because rows are reused. With no listener, every
        // row shows unchecked.
        if (listener != null && listener.isSelected(category)) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_select_category;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        CategoryViewHolder holder = new CategoryViewHolder();
        holder.name = (TextView) view.findViewById(R.id.item_name);
        holder.check = (ImageView) view.findViewById(R.id.item_check);
        return holder;
    }

    private class CategoryViewHolder extends ViewHolder {
        TextView name;
        ImageView check;
    }

    public static interface CategorySelectListener {
        void onItemClick(FruitCateEntity item);

        boolean isSelected(FruitCateEntity item);
    }
}
