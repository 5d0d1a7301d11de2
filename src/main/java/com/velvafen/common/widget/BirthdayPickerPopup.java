/*
 * Shows a popup with year, month and day wheels and hands the chosen date to a submit listener as
 * a "year-month-day" string without leading zeros. The constructor normalizes the incoming date
 * and positions the wheels from it. It then builds the day wheel through updateDays.
 * DateChangeListener calls updateDays again on every year, month or day change, so the day range
 * fits the month and the date field follows the wheels. onClick passes that string on submit and
 * dismisses the popup on any click.
 */
package com.velvafen.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velvafen.FruitExpress.R;
import com.velvafen.common.widget.wheel.NumberWheelAdapter;
import com.velvafen.common.widget.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BirthdayPickerPopup extends PopupWindow implements View.OnClickListener {

	private View contentView;
	private Context context;
	private ViewFlipper flipper;
	WheelView yearWheel, monthWheel, dayWheel;
	/**
	 * Starts as the caller's value or today. updateDays then rewrites it from the wheel positions,
	 * and that value is what submit hands out.
	 */
	private String date;  
	
	private String[] labels;

	/**
	 * Wheel indexes: yearIndex counts from currentYear - 100, while month and day are zero-based.
	 * initViews recomputes them from date.
	 */
	private int yearIndex = 80, monthIndex = 5, dayIndex = 14;
	private Button submitButton;
	private Button cancelButton;

	private DateWheelAdapter yearAdapter, monthAdapter, dayAdapter;
	
	private View.OnClickListener clickListener = null;

	public BirthdayPickerPopup(Context context, String date) {
		super(context);
		this.context = context;
		this.date = date;
		// A null or empty date falls back to today in yyyy-MM-dd form, so normalizeDate has three
		// dash-separated parts to split.
		if (this.date == null || this.date.length() == 0) {
			this.date = currentDate();
		}
		initViews(context);
	}
	
	private String currentDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date());
	}
	
	/**
	 * Strips one leading zero from the month and the day, so "05" becomes "5", and keeps the year
	 * as is. date needs at least two dashes and non-empty month and day parts, or the split
	 * indexing or the substring call throws.
	 */
	private void normalizeDate() {
		String[] datetime = date.split("-");
	    String strMonth = datetime[1];
	    if (strMonth != null && strMonth.substring(0,1).equalsIgnoreCase("0") && strMonth.length() == 2) {
	      strMonth = strMonth.substring(1, 2);
	    }
	    String strDay = datetime[2];
	    if (strDay != null && strDay.substring(0,1).equalsIgnoreCase("0") && strDay.length() == 2) {
	      strDay = strDay.substring(1, 2);
	    }
	    date = (datetime[0] + "-" + strMonth + "-" + strDay);
	}

	private void initViews (Context context) {
		normalizeDate();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.select_birthday_dialog, null);

		flipper = new ViewFlipper(context);
		flipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		yearWheel = (WheelView) contentView.findViewById(R.id.year);
		monthWheel = (WheelView) contentView.findViewById(R.id.month);
		dayWheel = (WheelView) contentView.findViewById(R.id.day);
		
		yearWheel.addScrollListener(new YearScrollListener(this));
		yearWheel.addScrollListener(new YearChangeListener(this));
		dayWheel.addScrollListener(new DayScrollListener(this));
		
		submitButton = (Button) contentView.findViewById(R.id.submit);
		cancelButton = (Button) contentView.findViewById(R.id.cancel);
		
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		

		// Maps the year onto a wheel whose item 0 is currentYear - 100. A year 30 before the
		// current one gives 100 - 30 = 70. Month and day become zero-based indexes.
		Calendar calendar = Calendar.getInstance();
		DateChangeListener listener = new DateChangeListener(this);
		int currentYear = calendar.get(Calendar.YEAR);
		
		if (date != null && date.contains("-")) {
			String[] days = date.split("-");
			this.yearIndex = (100 - (currentYear - Integer.parseInt(days[0])) );
			this.monthIndex = Integer.parseInt(days[1]) - 1;
			this.dayIndex = Integer.parseInt(days[2]) - 1;

		}
		
		labels = context.getResources().getStringArray(R.array.date_array);

		monthAdapter = new DateWheelAdapter(context, 1, 12, 5);
		monthAdapter.setLabel(labels[1]);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(monthIndex);
		// Each change listener is attached only after its wheel is positioned, so the setup
		// positioning does not reach updateDays through it.
		monthWheel.addChangingListener(listener);
		
		// Holds 201 years, from currentYear - 100 to currentYear + 100, so index 100 is the
		// current year.
		yearAdapter = new DateWheelAdapter(context, currentYear - 100, currentYear + 100, 80);
		yearAdapter.setLabel(labels[0]);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(yearIndex); 
		yearWheel.addChangingListener(listener);
		
		// The first updateDays installs a day adapter sized for the chosen month before dayIndex
		// is applied. The second clamps the day and rebuilds date from the final positions.
		updateDays(yearWheel, monthWheel, dayWheel);
		dayWheel.setCurrentItem(dayIndex);
		updateDays(yearWheel, monthWheel, dayWheel);
		dayWheel.addChangingListener(listener);
		
		flipper.addView(contentView);
		// 60 * 100 * 1000 ms is 6,000,000 ms, or 100 minutes between flips. Flipping starts in
		// showAtLocation.
		flipper.setFlipInterval(60 * 100 * 1000);
		
		setContentView(flipper);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Color 0 is fully transparent, so only the inflated layout shows.
		setBackgroundDrawable(new ColorDrawable(0));
		update();
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		flipper.startFlipping();
	}
	
	/**
	 * Rebuilds the day wheel for the selected year and month, keeps the chosen day where it still
	 * fits, and refreshes date. DateChangeListener calls it on every wheel change.
	 */
	final void updateDays(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
		Calendar calendar = Calendar.getInstance();
		// Year is set to current year - 100 + index, matching the wheel's start at
		// currentYear - 100.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 100 + yearWheel.getCurrentItem());
		// The day was set to 1 before the year and month change so the lenient Calendar cannot
		// roll over. On the 31st, moving to a 30-day month would otherwise land in the next month.
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
		// Number of days in the selected month, for example 29 for February of a leap year and 28
		// otherwise.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// A fresh adapter on each call, so the wheel holds exactly maxDays items.
		dayAdapter = new DateWheelAdapter(context, 1, maxDays, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
		dayAdapter.setLabel(labels[2]);
		dayWheel.setViewAdapter(dayAdapter);
		// Keeps the selected day when it still fits and clamps it to the last day otherwise. Index
		// 30 (day 31) in a 30-day month gives min(30, 31) - 1 = 29, which is day 30.
		dayWheel.setCurrentItem(Math.min(maxDays, dayWheel.getCurrentItem() + 1) - 1, true);
		// Built from the wheels, so month and day carry no leading zeros: month 3, day 5 gives
		// "<year>-3-5".
		date = calendar.get(Calendar.YEAR) + "-" + (monthWheel.getCurrentItem() + 1) + "-" + (dayWheel.getCurrentItem() + 1);
	}
	
	/**
	 * Number adapter shared by the three wheels, with a fixed text size of 24 and a sans-serif
	 * typeface.
	 */
	private class DateWheelAdapter extends NumberWheelAdapter {

		int selected;
		int defaultIndex;

		public DateWheelAdapter(Context context, int start, int end, int defaultIndex) {
			super(context, start, end);
			this.defaultIndex = defaultIndex;
			setTextSize(24);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public CharSequence getItemText(int index) {
			selected = index;
			return super.getItemText(index);
		}
	}

	/**
	 * The listener receives the submit button with the current date string in its tag.
	 */
	public void setOnSubmitListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only submit forwards the date. Every click, cancel included, then dismisses the popup.
		switch(v.getId()) {
			case R.id.submit:
				if (clickListener != null) {
					v.setTag(date);
					clickListener.onClick(v);					
				}
				break;
		}
		this.dismiss();
	}
}
