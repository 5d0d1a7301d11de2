/*
 * Shopping cart screen that lists the cart held in GlobalDatas, totals the checked items and
 * offers checkout and, after login, clearing the cart. ensureUi builds the views and an adapter
 * over its own ListView, and refreshCart reloads the list and totals; refreshCart runs again when
 * a fruit is added or an order is placed.
 */
package com.velvafen.FruitExpress.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.adapter.CartAdapter;
import com.velvafen.FruitExpress.entity.FruitEntity;
import com.velvafen.FruitExpress.entity.GlobalDatas;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.widget.AlertDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CartFragment extends BaseFragment {

	@Override
	protected String getPageName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_cart;
	}

	@Override
	public void onRight() {
		// Without a logged-in user this opens the login page and shows no dialog.
		if (isLogin(true)) {
			AlertDialogHelper mDialog = new AlertDialogHelper(mContext);
			mDialog.setContentLayout(R.layout.layout_for_exit);
			mDialog.setContentText(R.string.string_toast_clear_cart);
			mDialog.setButtonListener(1, new CartClearConfirmListener(CartFragment.this,mDialog));
		}
	}



	private TextView totalText, saveText, emptyText;
	private Button buyButton;
	private View bottomLayout;

	CartAdapter adapter;

	@Override
	protected void ensureUi() {
		setTitle(R.string.string_title_cart);
		setButtonTitle(1, R.string.string_clear_cart);

		bottomLayout = mView.findViewById(R.id.bottom_layout);
		buyButton = (Button) mView.findViewById(R.id.btn_buy);
		buyButton.setOnClickListener(new CartCheckoutClickListener(this));

		totalText = (TextView) mView.findViewById(R.id.item_total);
		saveText = (TextView) mView.findViewById(R.id.item_save);
		emptyText = (TextView) mView.findViewById(R.id.item_null);

		// Uses its own ListView rather than initListView, so the base pull-to-refresh fields stay
		// null and completeRefresh only updates flags.
		mListView = (ListView) mView.findViewById(R.id.listview);
		adapter = new CartAdapter(mContext, mVolleyHelper);
		mListView.setAdapter(adapter);
		adapter.setListener(new CartCheckChangeListener(this));
		refreshCart();
	}

	final void refreshCart() {
		ArrayList<FruitEntity> lst = GlobalDatas.getCartList(true);
		// The adapter is emptied and refilled from the global cart each time, so it never keeps
		// stale entries.
		adapter.clearItems(true);
		adapter.addItems(lst);
		updateTotals();
		if (adapter.getCount() == 0) {
			// An empty cart is announced with the "notify_main" broadcast.
			CommonUtils.broadcastAction(mContext, "notify_main");
		}
		if (adapter.getCount() == 0) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
		}
	}

	final void updateTotals() {
		ArrayList<FruitEntity> lst = GlobalDatas.getCartList(true);
		float total = 0f;
		float saveMoney = 0f;
		int nCount = 0;
		if (lst != null && lst.size() > 0) {
			bottomLayout.setVisibility(View.VISIBLE);
			for (FruitEntity fruitEntity : lst) {
				// Only checked entries count; nCount is the number of checked lines, not the total
				// quantity.
				if (fruitEntity.isCheck) {
					nCount++;
					// Prices are strings parsed per entry; for 2 items at "3.5" with old price
					// "5", total grows by 7 and saveMoney by 10.
					total = total
							+ fruitEntity.nCount
							* Float.parseFloat(fruitEntity.price);
					float saveTotal = fruitEntity.nCount
							* Float.parseFloat(fruitEntity.old_price);
					saveMoney = saveMoney + saveTotal;
				}
			}
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
		totalText.setText(String.format(getString(R.string.string_format_total),total));
		// The saving shown is the old-price sum minus the current total, 3 in that example.
		saveText.setText(String.format(getString(R.string.string_format_save),
				saveMoney - total));
		// With a count in the label the button text is shrunk to 16, and restored to 18 without
		// one.
		if (nCount > 0) {
			buyButton.setTextSize(16f);
			buyButton.setText(String.format(
					getString(R.string.string_format_btn_buy), nCount));
		} else {
			buyButton.setText(R.string.string_text_btn_buy);
			buyButton.setTextSize(18f);
		}
	}

	@Override
	protected void onReceiveMsg(String action, @SuppressWarnings("rawtypes") HashMap msgObject) {
		if (action != null) {
			// Both actions are matched ignoring case and trigger a full reload of the cart.
			if (action.equalsIgnoreCase("notify_add_fruit")) {
				refreshCart();
			} else if (action.equalsIgnoreCase("order.AddOrder")) {
				refreshCart();
			}
		}
	}



}
