/*
 * Forwards SwitchView switch callbacks to the static SwitchView.setSwitchState, passing state code
 * 4 when switched off and 1 when switched on.
 */
package com.velvafen.common.widget;

class SwitchStateAdapter implements SwitchView.SwitchStateListener {
    final SwitchView view;

    SwitchStateAdapter(SwitchView view) {
        this.view = view;
    }

    @Override
    public void onSwitchOff() {
        SwitchView.setSwitchState(this.view, 4);
    }

    @Override
    public void onSwitchOn() {
        SwitchView.setSwitchState(this.view, 1);
    }
}
