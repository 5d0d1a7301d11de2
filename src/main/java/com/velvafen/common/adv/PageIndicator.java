/*
 * Draws a row of dots, one per banner page, and marks the current one. setIndicatorFocus does
 * nothing until initIndicators has created the dots, because focus only changes the levels of
 * those dots.
 */
package com.velvafen.common.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.utils.FileUtils;

import java.io.Serializable;

public class PageIndicator extends LinearLayout implements Serializable {

    private Context context;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private ImageView[] indicatorImageView;

    public void clear() {
        this.removeAllViews();
    }

    /**
     * 设置指示器小圆点
     */
    public void initIndicators(int size) {
        this.removeAllViews();
        // Each dot is 8dp across with 3dp on each side, converted to pixels for this display.
        final int dotDia = FileUtils.dip2px(context, 8.0f);
        final int margin = FileUtils.dip2px(context, 3.0f);
        indicatorImageView = new ImageView[size];
        for (int i = 0; i < indicatorImageView.length; i++) {
            indicatorImageView[i] = new ImageView(context);

            indicatorImageView[i].setBackgroundResource(R.drawable.ic_position_indicator);
            LayoutParams params = new LayoutParams(dotDia, dotDia);
            params.setMargins(margin, 0, margin, 0);
            indicatorImageView[i].setLayoutParams(params);
            this.addView(indicatorImageView[i]);
        }
    }

    /**
     * 设定指示器页指示点的焦点
     */
    public void setIndicatorFocus(int index) {
        if (indicatorImageView != null) {
            // The index wraps around the dot count, so index 5 with 3 dots focuses dot 2.
            index = index % indicatorImageView.length;
            for (int i = 0; i < indicatorImageView.length; i++) {
                // Level 1 marks the focused dot and level 0 the others. The background drawable
                // decides how each level looks.
                indicatorImageView[i].getBackground().setLevel(i == index ? 1 : 0);
            }
        }
    }
}
