/*
 * Full-width popup with a two-row wheel for picking a gender from the sex_array resource. The
 * constructor resolves the starting value, sets the wheel position, and wraps the inflated layout
 * in a ViewFlipper that becomes the popup's content. Submit reports the wheel's current index to
 * the submit listener by setting it as the clicked button's tag. Both buttons then close the
 * popup.
 */
package com.velvafen.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.widget.wheel.ArrayWheelAdapter;
import com.velvafen.common.widget.wheel.WheelView;

/**
 * 性别选择器
 */
public class GenderPickerPopup extends PopupWindow implements
        View.OnClickListener {

    private Button submitButton;
    private Button cancelButton;
    private ViewFlipper flipper;
    private View contentView;
    WheelView wheelView;
    private Context context;
    private ArrayWheelAdapter wheelAdapter;
    private String[] genders = null;
    private String selectedGender;
    private View.OnClickListener submitListener = null;

    public GenderPickerPopup(Context context, String gender) {
        super(context);
        this.context = context;
        this.selectedGender = gender;

        genders = context.getResources().getStringArray(R.array.sex_array);
        initView(context);
    }

    private void initView(Context context) {
        // A null or empty starting gender falls back to the first array entry.
        if (selectedGender == null || selectedGender.length() == 0) {
            selectedGender = genders[0];
        }
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.select_gender_dialog, null);

        flipper = new ViewFlipper(context);
        flipper.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheelView = (WheelView) contentView.findViewById(R.id.gender);
        wheelView.addScrollListener(new GenderWheelChangeListener(this));
        wheelView.setVisibleItems(2);
        wheelAdapter = new ArrayWheelAdapter(this.context, genders);
        wheelView.setAdapter(wheelAdapter);
        wheelView.addChangingListener(new GenderWheelScrollListener(this));
        // Only a case-insensitive match with the first entry selects row 0; any other value,
        // including one not in the array, selects row 1.
        if (selectedGender.equalsIgnoreCase(genders[0])) {
            wheelView.setCurrentItem(0);
        } else {
            wheelView.setCurrentItem(1);
        }

        submitButton = (Button) contentView.findViewById(R.id.submit);
        cancelButton = (Button) contentView.findViewById(R.id.cancel);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        flipper.addView(contentView);
        // 6000 * 1000 ms is 6,000,000 ms, or 100 minutes, between flips; the flipper holds a
        // single child.
        flipper.setFlipInterval(6000 * 1000);

        setContentView(flipper);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0));
        update();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        flipper.startFlipping();
    }

    public void setSubmitListener(View.OnClickListener l) {
        submitListener = l;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            if (submitListener != null) {
                // The tag is the wheel index as a string, for example "1" for the second entry, so
                // the listener has to parse it.
                v.setTag("" + wheelView.getCurrentItem());
                submitListener.onClick(v);
            }
        }
        // Runs for both buttons, and also for submit when no submit listener is set.
        dismiss();
    }

}
