/*
 * Draws 27 labels, "#" and A to Z, in equal cells down the view's height and turns a touch into
 * the index of the cell under the finger. While the finger is down or moving, each change of cell
 * is reported to the listener and shown in the dialog view. Both the listener and the dialog view
 * are optional. Lifting or cancelling clears the selection, hides the dialog and removes the
 * pressed background.
 */
package com.velvafen.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;

/**
 * The letter index beside the friend list: "#" and A to Z from top to bottom. Touching or
 * dragging over it reports the letter under the finger and shows it in the dialog view until
 * the finger is lifted.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }

    private OnLetterSelectedListener listener;
    private TextView dialogView;
    /** Index of the letter under the finger, -1 when not touched. */
    private int selected = -1;
    private final Paint paint = new Paint();

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDialogView(TextView dialogView) {
        this.dialogView = dialogView;
    }

    public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal share of the height; for example, a height of 540 gives 20 px
        // per cell.
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? Color.WHITE : Color.GRAY);
            // The baseline sits at the cell's bottom, lifted by half the space that the text size
            // leaves free; with cells of 20 and text of 12, the first baseline is 20 - 4 = 16.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * (i + 1) - (cellHeight - paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to a cell. For example, y 270 of 540 gives 0.5 × 27 = 13.5, which becomes 13,
        // "M". The cast truncates toward zero, so a point just above the top still gives 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removes the pressed background set while touching.
                setBackgroundDrawable(null);
                selected = -1;
                if (dialogView != null) {
                    dialogView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Covers down, move and any other action that is not an up or cancel.
                setBackgroundResource(R.drawable.sidebar_background);
                // Reports only when the cell changes, so moving within one cell does not repeat
                // the call; indexes outside the view, such as from dragging past the bottom, are
                // skipped.
                if (index != selected && index >= 0 && index < LETTERS.length) {
                    if (listener != null) {
                        listener.onLetterSelected(LETTERS[index]);
                    }
                    if (dialogView != null) {
                        dialogView.setText(LETTERS[index]);
                        dialogView.setVisibility(View.VISIBLE);
                    }
                    selected = index;
                    invalidate();
                }
                break;
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
