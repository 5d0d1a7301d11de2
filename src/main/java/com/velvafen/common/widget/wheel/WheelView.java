package com.velvafen.common.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Vertical picker over an adapter's items. The current item sits in the middle row, between two
 * lines, with visibleItems rows in all. A drag or fling moves the items and the wheel settles on
 * the nearest one, making it current. Change listeners hear every change of the current item;
 * scroll listeners hear a tap on an item and move the wheel themselves.
 */
public class WheelView extends View {

	private static final int SETTLE_DURATION = 300;

	private WheelTextAdapter adapter;
	private int currentItem = 0;
	/** False until an item is first made current; that first choice is told even when it is item 0. */
	private boolean chosen;
	private int visibleItems = 5;
	private int itemHeight = 0;
	/** Pixel shift of all items from their rest position; positive moves them down. */
	private int scrollingOffset = 0;
	/** True while the scroller runs a fling, false while it settles the offset back to 0. */
	private boolean flinging;
	private int lastFlingY;

	private Scroller scroller;
	private GestureDetector gestureDetector;
	private ScrollAnimation scrollAnimation = new ScrollAnimation();
	private SparseArray<View> itemViews = new SparseArray<View>();
	private Paint linePaint = new Paint();

	private ArrayList<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();
	private ArrayList<WheelScrollListener> scrollListeners = new ArrayList<WheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new WheelGestureListener());
		linePaint.setColor(0xffcccccc);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void addChangingListener(WheelChangeListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollListener(WheelScrollListener listener) {
		scrollListeners.add(listener);
	}

	/**
	 * Same as setAdapter. The current index is kept and no listener is told.
	 */
	public void setViewAdapter(WheelTextAdapter adapter) {
		this.adapter = adapter;
		invalidateWheel(true);
	}

	public void setAdapter(WheelTextAdapter adapter) {
		setViewAdapter(adapter);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes index current at once and tells the change listeners. An index outside the adapter's
	 * range, or the current one once an item was chosen, changes nothing. With animated, the items
	 * then glide from the old position to the new one, if the wheel is on screen.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || (index == currentItem && chosen)) {
			return;
		}
		scroller.forceFinished(true);
		flinging = false;
		int height = getItemHeight();
		if (animated && height > 0 && isShown()) {
			scrollingOffset += (index - currentItem) * height;
		} else {
			scrollingOffset = 0;
		}
		changeItem(index);
		if (scrollingOffset != 0) {
			settle();
		}
		invalidate();
	}

	public void selectItem(int index, boolean animated) {
		setCurrentItem(index, animated);
	}

	/**
	 * Redraws after the adapter's items changed. clearCaches drops the item views and the measured
	 * item height.
	 */
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			itemViews.clear();
			itemHeight = 0;
			requestLayout();
		}
		invalidate();
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private View getItemView(int index) {
		View view = adapter.getItem(index, itemViews.get(index));
		itemViews.put(index, view);
		return view;
	}

	private int getItemHeight() {
		if (itemHeight == 0 && getItemsCount() > 0) {
			View view = getItemView(0);
			view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			itemHeight = view.getMeasuredHeight();
		}
		return itemHeight;
	}

	private void changeItem(int index) {
		if (index == currentItem && chosen) {
			return;
		}
		chosen = true;
		int old = currentItem;
		currentItem = index;
		for (WheelChangeListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	/**
	 * Moves the items by delta pixels; every full item height passed changes the current item.
	 * Stops at the first and last item.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		int height = getItemHeight();
		if (count == 0 || height == 0) {
			return;
		}
		scrollingOffset += delta;
		int index = currentItem - scrollingOffset / height;
		int offset = scrollingOffset % height;
		if (index < 0 || (index == 0 && offset > 0) || index > count - 1 || (index == count - 1 && offset < 0)) {
			index = Math.max(0, Math.min(count - 1, index));
			offset = 0;
			scroller.forceFinished(true);
		}
		scrollingOffset = offset;
		changeItem(index);
		invalidate();
	}

	/**
	 * After a drag or fling: the item nearest the middle becomes current and the offset glides to 0.
	 */
	private void justify() {
		int height = getItemHeight();
		if (height == 0 || scrollingOffset == 0) {
			return;
		}
		int index = currentItem;
		if (scrollingOffset > height / 2 && index > 0) {
			index--;
		} else if (scrollingOffset < -height / 2 && index < getItemsCount() - 1) {
			index++;
		}
		scrollingOffset += (index - currentItem) * height;
		changeItem(index);
		settle();
	}

	private void settle() {
		flinging = false;
		scroller.startScroll(0, scrollingOffset, 0, -scrollingOffset, SETTLE_DURATION);
		startAnimation();
	}

	/**
	 * Runs the scroller one frame at a time; a finished fling settles on the nearest item.
	 */
	private class ScrollAnimation implements Runnable {

		@Override
		public void run() {
			if (!scroller.computeScrollOffset()) {
				if (flinging) {
					flinging = false;
					justify();
				}
				return;
			}
			int y = scroller.getCurrY();
			if (flinging) {
				doScroll(y - lastFlingY);
				lastFlingY = y;
			} else {
				scrollingOffset = y;
				invalidate();
			}
			postOnAnimation(this);
		}
	}

	private void startAnimation() {
		removeCallbacks(scrollAnimation);
		postOnAnimation(scrollAnimation);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int count = getItemsCount();
		if (count > 0) {
			int[] samples = { 0, count - 1, Math.min(currentItem, count - 1) };
			for (int index : samples) {
				View view = getItemView(index);
				view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				width = Math.max(width, view.getMeasuredWidth());
			}
		}
		width += getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int height = getItemHeight();
		if (count == 0 || height == 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int middleTop = (getHeight() - height) / 2;
		int half = visibleItems / 2 + 1;
		int shift = scrollingOffset / height;
		int first = Math.max(0, currentItem - shift - half);
		int last = Math.min(count - 1, currentItem - shift + half);
		for (int i = first; i <= last; i++) {
			View view = getItemView(i);
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, height);
			canvas.save();
			canvas.translate(getPaddingLeft(), middleTop + (i - currentItem) * height + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, middleTop, getWidth(), middleTop, linePaint);
		canvas.drawLine(0, middleTop + height, getWidth(), middleTop + height, linePaint);
	}

	/**
	 * Drag moves the items, a fling keeps them going, a tap reports the item under it.
	 */
	private class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			scroller.forceFinished(true);
			flinging = false;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastFlingY = 0;
			flinging = true;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			startAnimation();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int height = getItemHeight();
			if (height == 0) {
				return false;
			}
			int index = currentItem + Math.round((e.getY() - getHeight() / 2f - scrollingOffset) / height);
			if (index >= 0 && index < getItemsCount()) {
				for (WheelScrollListener listener : scrollListeners) {
					listener.onItemSelected(WheelView.this, index);
				}
			}
			return true;
		}
	}
}
