/*
 * Shows the shopping cart from GlobalDatas.getCartList(true), with a bottom bar holding the
 * checked items' total, the saving against old prices and a buy button that shows the checked
 * count. refreshCart reloads the adapter and then calls updateTotals, which reads the cart list
 * again rather than the adapter's items. A "notify_add_fruit" message or an "order.AddOrder"
 * message rebuilds the list; PageCommitOrder broadcasts the latter after a successful order has
 * removed items from the cart.
 */
package com.velvafen.FruitExpress.activity.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.CartAdapter;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.GlobalDatas;
import com.velvafen.common.library.Logger;
import com.velvafen.common.library.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class PageCart extends BaseActivity {
	private Button buyButton;
	private TextView totalText;
	private TextView saveText;
	private View bottomLayout;
	private CartAdapter cartAdapter;

	@Override
	protected String getPageName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_cart;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_title_cart);
		bottomLayout = findViewById(R.id.bottom_layout);
		buyButton = (Button) findViewById(R.id.btn_buy);
		buyButton.setOnClickListener(new CheckoutClickListener(this));
		totalText = (TextView) findViewById(R.id.item_total);
		saveText = (TextView) findViewById(R.id.item_save);
		mListView = (ListView) findViewById(R.id.listview);
		cartAdapter = new CartAdapter(mContext, this.mVolleyHelper);
		mListView.setAdapter(cartAdapter);
		cartAdapter.setListener(new CartCheckChangeListener(this));
		refreshCart();
	}

	final void refreshCart() {
		ArrayList<FruitEntity> list = GlobalDatas.getCartList(true);
		cartAdapter.clearItems(false);
		cartAdapter.addItems(list);
		updateTotals();
	}

	/**
	 * Sums only checked items, parsing the string prices with Float.parseFloat, which throws
	 * NumberFormatException on non-numeric text. Example: checked items with count 2 at price 5
	 * (old 8) and count 1 at price 3 (old 4) give a total of 13, an old total of 20 and a saving
	 * of 7.
	 */
	final void updateTotals() {
		ArrayList<FruitEntity> list = GlobalDatas.getCartList(true);
		float savePrice = 0;
		float totalPrice = 0;
		int checkCount = 0;
		// An empty or null cart hides the bottom bar, but the texts below are still set, all with
		// zero values.
		if (list != null && list.size() > 0) {
			bottomLayout.setVisibility(View.VISIBLE);
			for (FruitEntity entity : list) {
				if (entity.isCheck) {
					checkCount++;
					totalPrice += entity.nCount * Float.parseFloat(entity.price);
					savePrice += entity.nCount * Float.parseFloat(entity.old_price);
				}
			}
		} else {
			bottomLayout.setVisibility(View.GONE);
		}

		totalText.setText(String.format(this.getString(R.string.string_format_total), totalPrice));
		saveText.setText(String.format(this.getString(R.string.string_format_save), savePrice - totalPrice));
		// With at least one checked item the button shows the count at text size 16; otherwise it
		// falls back to the plain label at 18.
		if (checkCount > 0) {
			buyButton.setTextSize(16);
			buyButton.setText(String.format(this.getString(R.string.string_format_btn_buy), checkCount));
		} else {
			buyButton.setText(R.string.string_text_btn_buy);
			buyButton.setTextSize(18);
		}
	}

	public void onBackPressed() {
		Logger.debug(this.getPageName(), "onBackPressed-----");
		// Back calls onExit and does not call the superclass handler.
		this.onExit();
	}

	@SuppressWarnings("unchecked")
	protected void onReceiveMsg(String id, HashMap data) {
		if (id != null) {
			if (id.equalsIgnoreCase("notify_add_fruit")) {
				refreshCart();
			} else if (id.equalsIgnoreCase("order.AddOrder")) {
				refreshCart();
			}
		}
	}
}
