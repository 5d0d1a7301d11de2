/*
 * Wheel scroll listener for GenderPickerPopup: when the wheel reports a selected index, it selects
 * that item on the popup's wheel, passing false as the second argument.
 */
package com.velvafen.common.widget;

import com.velvafen.common.widget.wheel.WheelScrollListener;
import com.velvafen.common.widget.wheel.WheelView;

class GenderWheelChangeListener implements WheelScrollListener {
    final GenderPickerPopup owner;

    GenderWheelChangeListener(GenderPickerPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(WheelView wheel, int index) {
        this.owner.wheelView.selectItem(index, false);
    }
}
