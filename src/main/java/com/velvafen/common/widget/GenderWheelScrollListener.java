/*
 * Wheel change listener that GenderPickerPopup registers through addChangingListener; it receives
 * the old and new values and takes no action.
 */
package com.velvafen.common.widget;

import com.velvafen.common.widget.wheel.WheelChangeListener;
import com.velvafen.common.widget.wheel.WheelView;

class GenderWheelScrollListener implements WheelChangeListener {
        final GenderPickerPopup owner;

        GenderWheelScrollListener(GenderPickerPopup owner) {
            this.owner = owner;
        }

        @Override
        public void onChanged(WheelView wheelView, int oldValue, int newValue) {

        }
    }
