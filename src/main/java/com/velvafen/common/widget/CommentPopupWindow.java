/*
 * Popup with praise and comment tap areas, placed to the left of an anchor view and vertically
 * centred on it. The constructor inflates the layout and sets size, focus, outside touch, a
 * transparent background and the animation. It also keeps the views that the listener setters and
 * showPraiseTip use.
 */
package com.velvafen.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;

public class CommentPopupWindow extends PopupWindow{

    private Context context;

    private TextView praiseText;
    private TextView commentText;
    private View praiseLayout;
    private View commentLayout;

    public CommentPopupWindow(Context context, int width, int height) {
        super(context);
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_comment_layout, null);
        setContentView(contentView);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        this.setWidth(width);
        this.setHeight(height);

        // Fully transparent background, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.AnimPopupComment);

        praiseText = (TextView) contentView.findViewById(R.id.popu_praise);
        commentText = (TextView) contentView.findViewById(R.id.popu_comment);

        praiseLayout = contentView.findViewById(R.id.layout_praise);
        commentLayout = contentView.findViewById(R.id.layout_comment);
    }

    public void setPraiseClickListener(View.OnClickListener listener) {
        praiseLayout.setOnClickListener(listener);
    }

    public void setCommentClickListener(View.OnClickListener listener) {
        commentLayout.setOnClickListener(listener);
    }

    public void showPraiseTip(View anchor, String text) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        praiseText.setText(text);
        // x puts the popup's right edge 10 pixels left of the anchor, and y centres it on the
        // anchor. For an anchor at (500, 300) that is 40 high and a 200 by 60 popup, x is 290 and
        // y is 300 - 10 = 290.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - getWidth() - 10, location[1] - (getHeight()-anchor.getHeight())/2);
    }
}
