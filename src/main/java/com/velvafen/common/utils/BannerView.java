/*
 * Builds an image banner from a gallery, a row of indicator dots and a caption. createView
 * inflates the layout and attaches an empty adapter. bindData fills that adapter, rebuilds one dot
 * per item and installs BannerSelectListener, which keeps the dots and caption on the current item
 * through updateIndicator. Images load through the VolleyHelper given to the constructor.
 * startAutoScroll and stopAutoScroll drive the gallery, either the stored one or one found in a
 * given view.
 */
package com.velvafen.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.entity.BannerItem;
import com.velvafen.common.network.VolleyHelper;
import com.velvafen.common.widget.CustomerGallery;

import java.util.ArrayList;

public class BannerView
{
	private BannerAdapter adapter;
	CustomerGallery gallery = null;
	LinearLayout indicatorLayout = null;
	TextView descView;
	Context context;

	/**
	 * One ImageView per item, where index i is the dot for adapter position i; cleared and rebuilt
	 * by each bindData.
	 */
	ArrayList indicators = new ArrayList();
	/**
	 * Last position passed to updateIndicator; not read in this class.
	 */
	private int selectedIndex = 0;
	VolleyHelper imageHelper;

	public BannerView(VolleyHelper helper)
	{
		imageHelper = helper;
	}

	/**
	 * Must run before bindData: bindData takes its adapter from the gallery set up here. The
	 * fields keep the views of the last call only; bindData with a convertView replaces the caption.
	 */
	public View createView(Context ctx, AdapterView.OnItemClickListener clickListener)
	{
		context = ctx;
		View view = LayoutInflater.from(ctx).inflate(R.layout.page_adv_gallery, null);
		CustomerGallery gallery = (CustomerGallery) view.findViewById(R.id.page_adv_gallery_id);
		LinearLayout indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator_layout);
		this.gallery = gallery;
		this.indicatorLayout = indicatorLayout;
		this.descView = (TextView) view.findViewById(R.id.adv_desc);

		BannerAdapter adapter = new BannerAdapter();
		if (gallery != null)
		{
			gallery.setAdapter(adapter);
			gallery.setOnItemClickListener(clickListener);
		}
		return view;
	}
	

	public void bindData(View convertView, ArrayList data)
	{
		// A null convertView means the views stored by the last createView are used.
		CustomerGallery gallery = this.gallery;
		LinearLayout indicatorLayout = this.indicatorLayout;
		TextView descView = this.descView;
		if (convertView != null)
		{
			gallery = (CustomerGallery) convertView.findViewById(R.id.page_adv_gallery_id);
			indicatorLayout = (LinearLayout) convertView.findViewById(R.id.indicator_layout);
			descView = (TextView) convertView.findViewById(R.id.adv_desc);
			// Only the caption field is updated, which is what BannerSelectListener writes to;
			// gallery and indicatorLayout stay at createView's views.
			this.descView = descView;
		}

		// The gallery must already hold the BannerAdapter set by createView, or this cast or the
		// setData call fails.
		adapter = (BannerAdapter) gallery.getAdapter();
		adapter.setData(data);
		gallery.setCount(data.size());
		// A fresh listener replaces any earlier one, so only the latest BannerView binding reacts
		// to selection.
		gallery.setOnItemSelectedListener(new BannerSelectListener(this));
		if (indicatorLayout != null)
		{
			indicators.clear();
			indicatorLayout.removeAllViews();
			// Dot size is 8dp and the side margin is 3dp, converted to pixels for this context.
			int indicatorLen = FileUtils.dip2px(context, 8);
			int indicatorPadding = FileUtils.dip2px(context, 3);
			for (int i = 0; i < data.size(); i++)
			{
				ImageView icon = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorLen, indicatorLen);
				params.setMargins(indicatorPadding, 0, indicatorPadding, 0);
				icon.setLayoutParams(params);
				icon.setBackgroundResource(R.drawable.ic_position_indicator);
				indicatorLayout.addView(icon);
				indicators.add(icon);
			}
			// The first dot is lit right after binding, whatever the gallery currently shows.
			updateIndicator(indicators, 0);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets the indicator drawable's level to 1 for the selected dot and 0 for the rest, and the
	 * drawable decides how each level looks. Example: with 3 dots and selection 1, the levels are
	 * 0, 1, 0; a selection past the end leaves every dot at 0.
	 */
	void updateIndicator(ArrayList indicators, int selection)
	{
		for (int i = 0; i < indicators.size(); i++)
		{
			((ImageView) indicators.get(i)).getBackground().setLevel((i == selection ? 1 : 0));
		}
		selectedIndex = selection;
	}
	public void startAutoScroll(View view)
	{
		CustomerGallery gallery = this.gallery;
		if (view != null)
		{
			gallery = (CustomerGallery) view.findViewById(R.id.page_adv_gallery_id);
		}
		gallery.startScroll();
	}

	public void stopAutoScroll(View view)
	{
		CustomerGallery gallery = this.gallery;
		if (view != null)
		{
			gallery = (CustomerGallery) view.findViewById(R.id.page_adv_gallery_id);
		}
		gallery.stopScroll();
	}

	class BannerAdapter extends BaseAdapter
	{
		private ArrayList items = new ArrayList();
		/**
		 * Copies the elements, so later changes to the caller's list do not reach the gallery
		 * until the next setData. A null list throws.
		 */
		public void setData(ArrayList items)
		{
			this.items.clear();
			this.items.addAll(items);
		}

		@Override
		public int getCount()
		{
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			BannerItem entity = (BannerItem) getItem(position);
			ImageView imageView = (ImageView) convertView;

			// The gallery's recycled view is reused when there is one; a new full-size,
			// center-cropped view is built only if not.
			if (imageView == null)
			{
				imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
				imageView.setPadding(0, 0, 0, 0);
			}

			// The view carries the URL it is currently showing as its tag, set before the load
			// starts.
			imageView.setTag(entity.imageUrl);
			imageHelper.loadImage(entity.imageUrl, imageView, R.drawable.advertising_default_1);

			return imageView;
		}
	}
}
