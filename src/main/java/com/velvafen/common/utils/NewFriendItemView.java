/*
 * Inflates a clickable row with a count badge. createView must run before setCount, which uses the
 * badge view that createView stores. setCount shows a positive number and hides the badge for zero
 * or a negative count.
 */
package com.velvafen.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;

public class NewFriendItemView
{
	Context context;
	TextView countView;

	public View createView(Context context, View.OnClickListener listener)
	{
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.new_friend_layout, null);
		countView = (TextView) view.findViewById(R.id.item_count);

		view.setOnClickListener(listener);
		return view;
	}

	public void setCount(int count)
	{
		if (count > 0)
		{
			countView.setVisibility(View.VISIBLE);
			// Concatenating with "" turns the count into text, so setText does not take the int
			// overload, which expects a string resource id.
			countView.setText("" + count);
		}
		else
		{
			countView.setVisibility(View.GONE);
		}
	}

}
