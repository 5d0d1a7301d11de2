/*
 * Binds fruit records to list rows for an adapter built on BaseListAdapter. createViewHolder looks
 * up the row's child views once, and bindItemView fills them from the FruitEntity at a position,
 * loading the first image through the shared VolleyHelper. Row clicks go to an outside listener
 * when one is set; otherwise they go to an ItemClickListener, which opens a web page or the detail
 * page depending on useWebView. The plus button appears only after enablePlusButton, and its taps
 * reach the OnPlusClickListener through PlusClickListener2, which reads that listener at tap time.
 */
package com.velvafen.FruitExpress.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.ImageEntity;
import com.velvafen.common.library.base.BaseListAdapter;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.utils.CommonUtils;

public class FruitListAdapter extends BaseListAdapter {
    /**
     * When set, one shared listener handles every row click, and the row position is passed to it
     * through the icon's tag.
     */
    View.OnClickListener itemClickListener = null;
    /**
     * ItemClickListener reads this on each click: true opens the fruit's summary as a web page
     * instead of the detail page.
     */
    public boolean useWebView = false;

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setPlusListener(OnPlusClickListener listener) {
        this.plusListener = listener;
    }

    OnPlusClickListener plusListener=null;
    /**
     * Only enablePlusButton switches this on, and nothing here resets it.
     */
    boolean showPlusButton = false;
    public FruitListAdapter(Context ctx, VolleyHelper vh) {
        super(ctx, vh);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_fruit_portrait_layout;
    }

    /**
     * Caches the row's child views so they are looked up once per row; bindItemView expects it as
     * the row view's tag.
     */
    public class ViewHolder extends BaseListAdapter.ViewHolder {
        ImageView icon;
        TextView  name;
        TextView  desc;
        TextView  price;
        TextView  oldPrice;
        TextView priceTag;
        ImageButton plusButton;
        TextView giftLabel;
    }

    @Override
    public BaseListAdapter.ViewHolder createViewHolder(View itemView) {
        ViewHolder  holder = new ViewHolder();
        holder.icon = (ImageView) itemView.findViewById(R.id.item_icon);
        holder.name = (TextView) itemView.findViewById(R.id.item_name);
        holder.desc = (TextView) itemView.findViewById(R.id.item_desc);
        holder.price = (TextView) itemView.findViewById(R.id.item_price);
        holder.oldPrice = (TextView) itemView.findViewById(R.id.item_oldprice);
        holder.priceTag = (TextView)itemView.findViewById(R.id.item_price_tag);
        holder.plusButton = (ImageButton) itemView.findViewById(R.id.btn_plus);
        // findViewById gives null when the layout has no such view, which is why bindItemView
        // checks giftLabel before using it.
        holder.giftLabel = (TextView)itemView.findViewById(R.id.item_gift);
        return holder;
    }

    @Override
    public View bindItemView(int position, View itemView, boolean retView) {
        // The tag must be the holder made by createViewHolder, or the cast fails.
        ViewHolder holder = (ViewHolder) itemView.getTag();
        FruitEntity entity = (FruitEntity) getItem(position);
        holder.name.setText(entity.name);
        holder.desc.setText(entity.summary);
        holder.desc.setMaxLines(4);
        // price already holds the number as text, such as "12.5", so only the format string is
        // applied; the old price gets "¥" in front, giving "¥12.0" for 12.
        holder.price.setText(String.format(activity.getString(R.string.string_format_onlyprice), entity.price));
        holder.oldPrice.setText(String.format(activity.getString(R.string.string_format_onlyprice),
                "¥" + entity.old_price));
        // This is set on every bind, so each reused row shows the old price struck through.
        holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
        // Only the first image is loaded. With a null or empty list the icon is cleared.
        if(entity.imageList != null && entity.imageList.size() > 0) {
            ImageEntity image = entity.imageList.get(0);
            volleyHelper.loadImage(image.getDescUrl(1), holder.icon, 0);
        } else {
            holder.icon.setImageDrawable(null);
        }

        //分类10006不显示价格、原价格和价格标识
        if (entity.cate_id != null && entity.cate_id.equalsIgnoreCase("10006")){
            holder.price.setVisibility(View.GONE);
            holder.oldPrice.setVisibility(View.GONE);
            holder.priceTag.setVisibility(View.GONE);
        }else {
            holder.price.setVisibility(View.VISIBLE);
            holder.oldPrice.setVisibility(View.VISIBLE);
            holder.priceTag.setVisibility(View.VISIBLE);
        }

        // Each bind installs only one of the two click paths, replacing any listener left on a
        // reused row.
        if(this.itemClickListener != null) {
            // The position is stored as a string, such as "3" for position 3, for the shared
            // listener to read back.
            holder.icon.setTag(""+position);
            itemView.setOnClickListener(itemClickListener);
        }
        else {
            itemView.setOnClickListener(new ItemClickListener(this, entity));
        }

        if(holder.giftLabel != null) {
            holder.giftLabel.setVisibility(CommonUtils.isNotBlank(entity.gift)?View.VISIBLE:View.GONE);
        }
        // The button is hidden again on every bind while showPlusButton is false.
        holder.plusButton.setVisibility(showPlusButton?View.VISIBLE:View.GONE);
        if(showPlusButton) {
            // A new listener on each bind ties the tap to the current item and holder, so a reused
            // row never reports the previous fruit.
            holder.plusButton.setOnClickListener(new PlusClickListener2(this, entity, holder));
        }
        return itemView;
    }
    
    /**
     * Call this before rows are bound; rows already shown keep the hidden button until they are
     * bound again.
     */
    public void enablePlusButton() {
        this.showPlusButton = true;
    }

    /**
     * Receives the tapped fruit and the icon view of its row.
     */
    public  interface OnPlusClickListener {
        public void onPlusClick(FruitEntity fruit, ImageView icon);
    }
}
