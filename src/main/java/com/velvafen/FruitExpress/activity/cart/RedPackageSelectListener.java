package com.velvafen.FruitExpress.activity.cart;

import com.velvafen.FruitExpress.adapter.RedPackSelectAdapter;
import com.velvafen.FruitExpress.entity.RedPackageEntity;

/**
 * Serves PageSelectRedpackage's adapter. A row counts as selected when its strId matches the
 * chosen package, ignoring case, and a tap selects it only if the spending limit covers it.
 */
class RedPackageSelectListener implements
		RedPackSelectAdapter.RedPackSelectListener {
	final PageSelectRedpackage page;

	RedPackageSelectListener(PageSelectRedpackage page) {
		this.page = page;
	}

	@Override
	public boolean isSelected(RedPackageEntity redPackage) {
		return page.selectedPackage != null && redPackage != null
				&& page.selectedPackage.strId.equalsIgnoreCase(redPackage.strId);
	}

	@Override
	public void onItemClick(RedPackageEntity redPackage) {
		// A package with money 15 needs validMoney of at least 15; otherwise the toast asks for
		// 120 yuan spent.
		if (page.validMoney < redPackage.money) {
			page.showToast("消费满" + redPackage.money * 8 + "元才能使用此红包！");
		} else {
			page.selectedPackage = redPackage;
			page.adapter.notifyDataSetChanged();
		}
	}
}
