package com.velvafen.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velvafen.FruitExpress.R;

/**
 * An on/off switch drawn with the switch images. A click asks the listener to turn it on or
 * off; the listener (SwitchStateAdapter) then sets the state.
 */
public class SwitchView extends View {

    static final int STATE_ON = 1;
    static final int STATE_OFF = 4;

    public interface SwitchStateListener {
        void onSwitchOff();

        void onSwitchOn();
    }

    private int state = STATE_OFF;
    private final SwitchStateListener listener = new SwitchStateAdapter(this);

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackgroundResource(R.drawable.ic_switch_off);
    }

    @Override
    public boolean performClick() {
        if (state == STATE_ON) {
            listener.onSwitchOff();
        } else {
            listener.onSwitchOn();
        }
        return super.performClick();
    }

    static void setSwitchState(SwitchView view, int state) {
        view.state = state;
        view.setBackgroundResource(state == STATE_ON ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
    }
}
