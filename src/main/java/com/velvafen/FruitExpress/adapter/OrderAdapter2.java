/*
 * Binds a list of placed orders. Each row shows the order number, a status label, the first
 * fruit's name, image and unit price, and a summary line with the total item count and total
 * price. Status labels and button texts come from string arrays indexed by the order's status,
 * with a separate button array for manage mode. One shared click listener handles both the action
 * button and the middle area, and tags tell the two apart.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.FruitExpress.entity.OrderEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.CommonUtils;

public class OrderAdapter2 extends BaseListAdapter {
    /**
     * Chooses which button text array is used. A change takes effect on the next bind.
     */
    private boolean manageMode;
    private View.OnClickListener buttonClickListener;

    /**
     * Call setManageMode and setButtonClickListener before rows bind, because each row reads both
     * only while binding.
     */
    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
    }

    public void setButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }


    public OrderAdapter2(Context activity, VolleyHelper volleyHelper) {
        super(activity, volleyHelper);
    }

    @Override
    public View bindItemView(final int position, View convertView,
                             boolean isScrolling) {

        OrderViewHolder holder = (OrderViewHolder) convertView.getTag();
        OrderEntity order = (OrderEntity) getItem(position);

        String order_text = activity.getString(R.string.string_text_order_tag)
                + " " + order.strId;
        holder.orderNumber.setText(order_text);

        String[] arr = activity.getResources().getStringArray(R.array.order_array);
        // The status value is used directly as an index into the array, so it must lie within the
        // array's range.
        holder.status.setText(arr[order.mStatusEntity.status]);

        float totalPrice = 0;
        int totalSize = 0;
        // With no fruits, the name, icon and price views are cleared, and both totals
        // stay 0.
        if (order.fruitList != null && order.fruitList.size() > 0) {
            FruitEntity fruit = order.fruitList.get(0);
            holder.name.setText(fruit.name);
            // Without an image on the first fruit, the icon is cleared.
            if (fruit.imageList != null && fruit.imageList.size() > 0) {
                ImageEntity image = fruit.imageList.get(0);
                volleyHelper.loadImage(image.getDescUrl(2), holder.icon, 0);
            } else {
                holder.icon.setImageDrawable(null);
            }
            holder.price.setText("¥" + fruit.price);

            // Totals cover every fruit, not just the first. For example, prices "12.5" and "3"
            // with counts 2 and 4 give a size of 6 and a price of 37.0.
            for (FruitEntity f : order.fruitList) {
                totalSize += f.nCount;
                float price = Float.parseFloat(f.price);
                totalPrice += f.nCount * price;
            }
        } else {
            holder.name.setText("");
            holder.icon.setImageDrawable(null);
            holder.price.setText("");
        }

        // A red pack is deducted only when it has an id and a positive price. For example, 37.0
        // minus 5 shows 32.0.
        if (CommonUtils.isNotBlank(order.redpack_id) && order.redpack_price > 0) {
            totalPrice = totalPrice - order.redpack_price;
        }

        if (manageMode) {
            String[] operations = activity.getResources().getStringArray(R.array.order_manbtn_array);
            holder.button.setText(operations[order.mStatusEntity.status]);
        } else {
            String[] operations = activity.getResources().getStringArray(R.array.order_button_array);
            holder.button.setText(operations[order.mStatusEntity.status]);
        }
        holder.button.setOnClickListener(buttonClickListener);
        // The tags "button_" and "mid_" plus the position let the shared listener tell which view
        // and which row was tapped.
        holder.button.setTag("button_" + position);

        String count = String.format(
                activity.getString(R.string.string_format_total_count), totalSize + "");
        String price_text = activity.getString(R.string.string_format_pay);
        // The summary is HTML rendered through Html.fromHtml: the count in black, the pay label in
        // grey and the total in red.
        String price = "<font color=#000000 style=\"font-size: 14px\">" + count
                + "</font>&nbsp;&nbsp;&nbsp;&nbsp;<font color=#aaaaaa "
                + "style=\"font-size: 14px\">"
                + price_text
                + "</font>&nbsp;&nbsp;<font color=#ff0000 "
                + "style=\"font-size: 16px\">"
                + totalPrice + "</font>";
        holder.bottom.setText(Html.fromHtml(price));

        holder.midLayout.setOnClickListener(buttonClickListener);
        holder.midLayout.setTag("mid_" + position);
        return convertView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_ordered_layout;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        OrderViewHolder holder = new OrderViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.item_icon);
        holder.name = (TextView) view.findViewById(R.id.item_name);
        holder.price = (TextView) view.findViewById(R.id.item_price);
        holder.orderNumber = (TextView) view.findViewById(R.id.item_order_number);
        holder.status = (TextView) view.findViewById(R.id.item_order_status);
        holder.bottom = (TextView) view.findViewById(R.id.item_bottom);
        holder.button = (Button) view.findViewById(R.id.item_button);
        holder.midLayout = view.findViewById(R.id.item_mid_layout);
        return holder;
    }

    /**
     * Holds the views of one row, looked up once when the row is created.
     */
    private class OrderViewHolder extends ViewHolder {
        ImageView icon;
        TextView name;
        TextView price;
        TextView orderNumber;
        TextView status;

        Button button;
        TextView bottom;

        View midLayout;
    }
}
