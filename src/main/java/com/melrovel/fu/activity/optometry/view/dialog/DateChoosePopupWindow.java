/*
 * Bottom popup with year, month and day wheels. Each wheel's change listener stores its position,
 * and a year or month change rebuilds the day list so its length matches that month. The finish
 * button reads the three stored indexes back through getSelectedDate and passes the resulting
 * text, with mode, to the listener before dismissing. The lists years, months and days are shared
 * by the adapters, getDateIndexes and getSelectedDate. initWheelData fills them in the
 * constructor, and showAtTime can preselect a date from millis before showing.
 */
package com.melrovel.fu.activity.optometry.view.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.view.wheelview.WheelView;
import com.melrovel.fu.view.wheelview.adapters.AbstractWheelTextAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateChoosePopupWindow extends PopupWindow {

	private Context context;
	private WheelView yearWheel, monthWheel, dayWheel;
	private TextView finishButton;
	private OnDateChangedListener dateChangedListener;
	/**
	 * Never interpreted here; it is handed back unchanged with each result, and setMode replaces
	 * it.
	 */
	private int mode;
	/**
	 * Backing lists for the wheels; days is replaced whenever the year or month changes, while
	 * years and months stay fixed.
	 */
	List<String> years, months, days;
	/**
	 * Positions last reported by the wheels; all start at 0, which means year 2333, month 1, day
	 * 1.
	 */
	private int yearIndex, monthIndex, dayIndex;

	public DateChoosePopupWindow(Context context, int width, int height, int mode) {
		super(width, height);
		this.context = context;
		this.mode = mode;
		View selectDate = LayoutInflater.from(context).inflate(R.layout.dialog_choose_date, null);// 选择日期layout
		setContentView(selectDate);// 设置pop内容
		setOutsideTouchable(true);// 设置点击外部可响应事件
		setBackgroundDrawable(new BitmapDrawable());
		// 实例化控件
		finishButton = (TextView) selectDate.findViewById(R.id.dcd_txt_finish);
		yearWheel = (WheelView) selectDate.findViewById(R.id.year_wheel);
		monthWheel = (WheelView) selectDate.findViewById(R.id.month_wheel);
		dayWheel = (WheelView) selectDate.findViewById(R.id.day_wheel);
		// 设置wheelview能够显示的item数
		yearWheel.setVisibleItems(6);
		monthWheel.setVisibleItems(6);
		dayWheel.setVisibleItems(6);
		setListeners(); // 设置监听
		initWheelData();// 初始化wheel数据
	}

	/**
	 * init the year,month,day
	 */
	private void initWheelData() {
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());//today
		String[] days = today.split("\\-");//split the days
		int year = Integer.parseInt(days[0]);//get the year
		int month = Integer.parseInt(days[1]);//get the month
		int day = Integer.parseInt(days[2]);
		this.years = buildYearList(year);//get the today year list that will be show
		this.months = buildMonthList();//get the today month list that will be show
		// The initial day count follows the first year and month shown by the wheels.
		this.days = buildDayList(getDaysInMonth(Integer.parseInt(this.years.get(0)),Integer.parseInt(this.months.get(0))));//get the day list that will be show
		yearWheel.setViewAdapter(new Adapter(this.years));//set the year wheel adapter
		monthWheel.setViewAdapter(new Adapter(this.months));
		dayWheel.setViewAdapter(new Adapter(this.days));
	}

	private void setListeners() {
		// Reports the text at the three stored indexes with mode, then dismisses whether or not a
		// listener is set.
		finishButton.setOnClickListener((View v) -> {
			if (dateChangedListener != null) {
				dateChangedListener.onDateChanged(getSelectedDate(), mode);
			}
			dismiss();
		});

		// A year change matters for February, so it rebuilds the days just as a month change does.
		yearWheel.addChangingListener((wheel, oldValue, newValue) ->
		{
			yearIndex = newValue;
			updateDayWheel();
		});

		monthWheel.addChangingListener((wheel, oldValue, newValue) -> {
			monthIndex = newValue; //update the month
			updateDayWheel();
		});

		dayWheel.addChangingListener((wheel, oldValue, newValue) ->
		{
			dayIndex = newValue;//update the day
		});
	}

	/**
	 * build the year list(2333 down to 2000)
	 * @param currentYear today
	 */
	private ArrayList<String> buildYearList(int currentYear) {
		ArrayList<String> years = new ArrayList<String>();
		int maxYear = 2333;//the biggest year
		int minYear = 2000;//the smallest year
		// Descending order puts 2333 at index 0 and 2000 at index 333, 334 entries in all.
		for (int i = maxYear; i >= minYear; --i) {
			years.add(String.valueOf(i));
		}
		return years;
	}

	/**
	 * oldNum is read before days is replaced because dayIndex points into the old list. The day
	 * number is kept but clamped to the new month's last day: day 31 with April selected gives 30
	 * entries and index 29, which is day 30.
	 */
	public void updateDayWheel() {
		int oldNum = Integer.parseInt(days.get(dayIndex));
		days = buildDayList(getDaysInMonth(
				Integer.parseInt(years.get(yearIndex)),
				Integer.parseInt(months.get(monthIndex))));
		dayWheel.setViewAdapter(new Adapter(days));//create a new adapter
		if(oldNum > days.size()){
			dayWheel.setCurrentItem(days.size()-1);//set the currenItem
		}else{
			dayWheel.setCurrentItem(oldNum-1);
		}

	}

	/**
	 * month list(return from 1-12)
	 */
	private ArrayList<String> buildMonthList() {
		ArrayList<String> months = new ArrayList<String>();
		for (int i = 1; i <= 12; ++i) {
			months.add(String.valueOf(i));
		}
		return months;
	}

	public void setMode(int mode){
		this.mode = mode;
	}
	/**
	 * A zero timestamp leaves the wheels as they are; any other value goes through setSelectedDate
	 * before the popup opens at the bottom of the window holding parent.
	 */
	public void showAtTime(final View parent, long timeInMillis) {
		if(timeInMillis != 0){
			this.setSelectedDate(timeInMillis);
		}
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * get the day.
	 */
	private ArrayList<String> buildDayList(int days) {

		ArrayList<String> dayList = new ArrayList<String>();
		for (int i = 1; i <= days; ++i) {
			dayList.add(String.valueOf(i));
		}
		return dayList;
	}

	/**
	 * Formats the millis as yyyy-MM-dd in the default locale, splits on '-' and moves each wheel
	 * to the matching index. The day index is looked up a second time after the year and month
	 * wheels move, against whatever days list is current at that point.
	 */
	public void setSelectedDate(long selectDateInMillis){
		String selectDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(selectDateInMillis));
		String[] days = selectDate.split("\\-");
		int[] index = this.getDateIndexes(Integer.parseInt(days[0]),Integer.parseInt(days[1]),Integer.parseInt(days[2]));
		this.yearWheel.setCurrentItem(index[0]);
		this.monthWheel.setCurrentItem(index[1]);
		this.dayWheel.setCurrentItem(this.getDateIndexes(Integer.parseInt(days[0]),Integer.parseInt(days[1]),Integer.parseInt(days[2]))[2]);
	}


	/**
	 * judge whether is runNian
	 */
	private boolean isLeapYear(int year) {
		// Gregorian rule: 2000 is leap because it divides by 400, 2100 is not because it divides
		// by 100 only, and 2024 is because it divides by 4.
		if ((year % 100 == 0 && year % 400 == 0)
				|| (year % 100 != 0 && year % 4 == 0))
			return true;
		else
			return false;
	}

	/**
	 * Matches each number by its decimal string. A value missing from its list leaves that index
	 * at 0, so year 1999 maps to 2333. The day is matched against the current days list.
	 */
	public int[] getDateIndexes(int year, int month, int day) {
		int[] indexes = { 0, 0, 0 };
		for (int i = 0; i < this.years.size(); ++i) {
			if (this.years.get(i).equals(year + "")) {
				indexes[0] = i;
			}
		}
		for (int i = 0; i < this.months.size(); ++i) {
			if (this.months.get(i).equals(month + "")) {
				indexes[1] = i;
			}
		}
		for (int i = 0; i < this.days.size(); ++i) {
			if (this.days.get(i).equals(day + "")) {
				indexes[2] = i;
			}
		}
		return indexes;
	}

	/**
	 * Entries are not zero-padded, so year 2024, month 3, day 7 gives "2024-3-7".
	 */
	public String getSelectedDate(){
		return years.get(yearIndex) + "-" + months.get(monthIndex) + "-" + days.get(dayIndex);
	}

	/**
	 * Uses the given pattern with the default locale; on a ParseException it prints the trace and
	 * returns the current time instead.
	 */
	public static long parseDateToMillis(String date,String pattern){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date d = new Date();
		try {
			d = sdf.parse(date);
		} catch (ParseException e1) {
			e1.printStackTrace();

		}
		return d.getTime();
	}

	public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
		this.dateChangedListener = onDateChangedListener;
	}

	/**
	 * get month have days
	 * @param year to recognize runNian
	 * @param month which month1-12
	 */
	private int getDaysInMonth(int year, int month) {

		boolean isRun = isLeapYear(year);

		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			if (isRun) {
				return 29;
			} else {
				return 28;
			}
		// Any month outside 1 to 12 falls through to 30 days.
		default:
			break;
		}
		return 30;
	}

	/**
	 * Receives the unpadded year-month-day text and the popup's mode when finish is tapped.
	 */
	public interface OnDateChangedListener {
		void onDateChanged(String dateStr,int mode);
	}

	/**
	 * Holds a reference to one string list, so updateDayWheel builds a fresh adapter for each new
	 * day list.
	 */
	public class Adapter extends AbstractWheelTextAdapter {
		List<String> items;

		protected Adapter(List<String> items) {
			this(DateChoosePopupWindow.this.context, R.layout.item_choose_degree, R.id.icd_txt);
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items.get(index);
		}

		protected Adapter(Context context, int itemResource, int itemTextResource) {
			super(context, itemResource, itemTextResource);
		}
	}
}
