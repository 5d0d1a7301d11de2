/*
 * Keeps a BannerView in step with its gallery: on each selection it lights the indicator at that
 * position and shows the selected BannerItem's title as the caption.
 */
package com.velvafen.common.utils;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.FruitExpress.entity.BannerItem;

class BannerSelectListener implements AdapterView.OnItemSelectedListener
{
	final BannerView owner;
	BannerSelectListener(BannerView owner)
    {
		super();
		this.owner = owner;
    }

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		owner.updateIndicator(owner.indicators, position);
		BannerItem entity = (BannerItem) parent.getItemAtPosition(position);
		// Writes to owner.descView, which bindData replaces when given a convertView, so the
		// caption goes to the most recently bound banner.
		owner.descView.setText(entity.title);
	}

	@Override
	public void onNothingSelected(AdapterView parent)
	{

	}
}
