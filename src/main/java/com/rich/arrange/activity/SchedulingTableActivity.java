/*
 * Shows a weekly shift table: a horizontal strip lists each day of the month, and a list shows one
 * row per employee with seven shift cells for the week held in dateList. initViews works out the
 * month's length and first weekday, builds the strip, fills dateList with a seven-day window
 * around today and requests that week. A tap on the strip waits 500 ms, reads the fully visible
 * days and, when they differ from dateList, replaces dateList and requests again. Each response is
 * grouped per user in a second task and then swapped into the list shared with
 * SchedulingTableAdapter.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rich.arrange.AppContext;
import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.vo.ArrangeVo;
import com.rich.arrange.widget.AutoAdjustRecyclerView;
import com.rich.arrange.widget.DateViewAdapter;
import com.rich.arrange.widget.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排班表
 */
public class SchedulingTableActivity extends BaseSwipeBackActivity {
	@Bind(R.id.tv_month) TextView tvMonth;
	@Bind(R.id.rv_date) AutoAdjustRecyclerView rvDate;
	@Bind(R.id.lv_scheduling) ListView lvScheduling;
	@Bind(R.id.tv_no_data) TextView tvNoData;
	
	private DateViewAdapter adapterDate;

	private int year;// 年
	private int month;// 月
	private int day; // 日
	
	/**
	 * Set only in initViews, along with year and month, so the strip length and the window limits
	 * stay on the month the screen opened in.
	 */
	private int daysOfMonth = 0; // 某月的总天数
	private int dayOfWeek = 0; // 当月第一天是星期几
	
	/**
	 * The adapter holds this same list object, so it is refilled in place (clear, then addAll) and
	 * never reassigned.
	 */
	private List<SchedulingVo> list = new ArrayList<SchedulingVo>();
	/**
	 * Seven yyyy-MM-dd strings in order: entry j feeds shift cell j + 1 in getView, and the first
	 * and last entries bound each request.
	 */
	private List<String> dateList = new ArrayList<String>();
	
	private SchedulingTableAdapter tableAdapter;
	private BaseAsyncTaskShowException searchArrangeTask;
	
	public static void toHere(Activity activity) {
		Intent intent = new Intent(activity, SchedulingTableActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected Integer getLayoutId() {
		return R.layout.activity_scheduling_table;
	}

	@Override
	protected void initViews() {
		super.initViews();
		this.setCenterTitle("排班表");
		
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR); // 当前年份
		// Calendar months run 0 to 11; month is 1-based throughout this class, and getDate
		// subtracts the one again.
		month = calendar.get(Calendar.MONTH) + 1; // 当前月份
		day = calendar.get(Calendar.DAY_OF_MONTH); // 当前日期
		
		SpecialCalendar sc = new SpecialCalendar();
		daysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(year), month);
		dayOfWeek = sc.getWeekdayOfMonth(year, month);
		tvMonth.setText(month + "月");
		
		initHorizontalScrollDate();
		fillDateList(year,  month, day);
		
		toLoadData(dateList.get(0), dateList.get(6));
		
		tableAdapter = new SchedulingTableAdapter(list);
		lvScheduling.setAdapter(tableAdapter);
		lvScheduling.setEmptyView(tvNoData);
	}

	/**
	 * Picks a seven-day window inside the month: days 1 to 3 give dates 1 to 7, days from
	 * daysOfMonth - 3 on give the last seven, and any other day is centred. In a 30-day month, day
	 * 2 gives 1..7, day 28 gives 24..30 and day 15 gives 12..18.
	 */
	private void fillDateList(int year, int month, int day) {
		dateList.clear();
		if (day <= 3) {
			dateList.add(getDate(year, month, 1));
			dateList.add(getDate(year, month, 2));
			dateList.add(getDate(year, month, 3));
			dateList.add(getDate(year, month, 4));
			dateList.add(getDate(year, month, 5));
			dateList.add(getDate(year, month, 6));
			dateList.add(getDate(year, month, 7));
		} else if (day >= daysOfMonth - 3) {
			dateList.add(getDate(year, month, daysOfMonth - 6));
			dateList.add(getDate(year, month, daysOfMonth - 5));
			dateList.add(getDate(year, month, daysOfMonth - 4));
			dateList.add(getDate(year, month, daysOfMonth - 3));
			dateList.add(getDate(year, month, daysOfMonth - 2));
			dateList.add(getDate(year, month, daysOfMonth - 1));
			dateList.add(getDate(year, month, daysOfMonth));
		} else {
			dateList.add(getDate(year, month, day - 3));
			dateList.add(getDate(year, month, day - 2));
			dateList.add(getDate(year, month, day - 1));
			dateList.add(getDate(year, month, day));
			dateList.add(getDate(year, month, day + 1));
			dateList.add(getDate(year, month, day + 2));
			dateList.add(getDate(year, month, day + 3));
		}
	}
	
	/**
	 * Fills dateList only when the visible span is exactly seven days; otherwise dateList stays
	 * empty, so getView shows "--" in every cell and isAllDataLoaded returns false.
	 */
	private void fillDateList(int year, int month, int firstDay, int lastDay) {
		dateList.clear();
		
		if (firstDay + 6 == lastDay) {
			dateList.add(getDate(year, month, firstDay));
			dateList.add(getDate(year, month, firstDay + 1));
			dateList.add(getDate(year, month, firstDay + 2));
			dateList.add(getDate(year, month, firstDay + 3));
			dateList.add(getDate(year, month, firstDay + 4));
			dateList.add(getDate(year, month, firstDay + 5));
			dateList.add(getDate(year, month, firstDay + 6));
		}
	}
	
	/**
	 * 横向可滚动的日期视图
	 */
	private void initHorizontalScrollDate() {
		// mWeek is dayOfWeek shifted by the day index modulo 7: with dayOfWeek 3, the sixth day (i
		// = 5) gets (3 + 5) % 7 = 1.
		List<DateViewActivity.DateVo> dateList = new ArrayList<DateViewActivity.DateVo>();
		for (int i = 0; i < daysOfMonth; i++) {
			DateViewActivity.DateVo vo = new DateViewActivity.DateVo();
			vo.mDate = i + 1;
			vo.mWeek = (dayOfWeek + i) % 7;
			dateList.add(vo);
		}
		
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvDate.setLayoutManager(linearLayoutManager);

		Calendar calendar = Calendar.getInstance();
		adapterDate = new DateViewAdapter(getActivity(), dateList, calendar.get(Calendar.DAY_OF_MONTH)); // 依据当前日期
		// Splits the width left after 75 dp into seven integer parts: if that inset is 225 px on a
		// 1080 px screen, each item is 855 / 7 = 122 px.
		int itemWidth = (AppContext.mScreenWidth - AndroidUtils.dip2px(getActivity(), 75)) / 7;
		adapterDate.setItemWidth(itemWidth);
		adapterDate.setItemBgResId(R.color.white);
		adapterDate.setItemFocusedBgResId(R.drawable.bg_stroke_circle_green);
		adapterDate.setDefaultTextColor(Color.parseColor("#cc000000"), Color.parseColor("#000000")); // 默认字体颜色
		adapterDate.setFocusedTextColor(Color.parseColor("#cc000000"), Color.parseColor("#11b968")); //聚焦时字体颜色
		adapterDate.setSpecialTextColor(Color.parseColor("#7f000000"), Color.parseColor("#000000")); //特殊日期字体颜色（如周六周日）
		adapterDate.setIsColorChange(false, true);
		adapterDate.setWeekSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
		adapterDate.setDateSize(AndroidUtils.dip2px(getActivity(), 35), AndroidUtils.dip2px(getActivity(), 35));
		rvDate.setPxPerMillsec(0.3f);
		rvDate.setAdapter(adapterDate);
		rvDate.setScroller(new Scroller(getActivity()));
		adapterDate.setOnItemClickLitener(new DateViewAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				rvDate.checkAutoAdjust(position);
				// The 500 ms wait gives the scroll started by checkAutoAdjust time to end before
				// the fully visible range is read.
				rvDate.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						int firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
						int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
						DateViewActivity.DateVo firstVo = adapterDate.getItem(firstPosition);
						DateViewActivity.DateVo lastVo = adapterDate.getItem(lastPosition);
						// Tapping inside the week already in dateList sends no request.
						if (!isAllDataLoaded(firstVo.mDate, lastVo.mDate)) {
							fillDateList(year, month, firstVo.mDate, lastVo.mDate);
							toLoadData(getDate(year, month, firstVo.mDate), getDate(year, month, lastVo.mDate));
						}
					}
				}, 500);
			}
		});
		
		// Scrolls to the strip position of the window's last date (position = date - 1): date 7,
		// daysOfMonth or day + 3, matching the three cases of fillDateList.
		if (day <= 3) {
			rvDate.smoothScrollToPosition(6);
		} else if (day >= daysOfMonth - 3) {
			rvDate.smoothScrollToPosition(daysOfMonth - 1);
		} else {
			rvDate.smoothScrollToPosition(day + 2);
		}
	}
	
	/**
	 * The task's arrangeVos field is written in doInBackground and read in onSuccess. The progress
	 * message opens in onPreExecute and is closed in both onSuccess and onFinished.
	 */
	private void toLoadData(final String startDate, final String endDate) {
		postSafety(new Runnable() {
			@Override
			public void run() {
				searchArrangeTask = new BaseAsyncTaskShowException(getActivity()) {
					List<ArrangeVo> arrangeVos;
					@Override
					protected boolean doInBackground() throws Exception {
						arrangeVos = UserServerManager.getInstance(getActivity()).searchArrange(
								getUserServerId(), getSessionKey(), startDate, endDate);
						return true;
					}
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						toShowProgressMsg("正在请求数据...");
					}
					@Override
					protected void onFinished() {
						super.onFinished();
						toCloseProgressMsg();
					}
					@Override
					protected void onSuccess() {
						toCloseProgressMsg();
						// An empty or null response clears the rows, leaving tvNoData as the
						// list's empty view.
						if (arrangeVos == null || arrangeVos.isEmpty()) {
							list.clear();
							tableAdapter.notifyDataSetChanged();
						} else {
							processData(arrangeVos);
						}
					}
				};
				searchArrangeTask.execute();
			}
		});
	}
	
	private void processData(final List<ArrangeVo> arrangeVos) {
		// The week shown now; a tap on another week replaces dateList on the UI thread.
		final List<String> dateList = new ArrayList<String>(this.dateList);
		new BaseAsyncTaskShowException(getActivity()) {
			// Built here, and put into the adapter's list on the UI thread.
			List<SchedulingVo> list = new ArrayList<SchedulingVo>();
			@Override
			protected boolean doInBackground() throws Exception {
				// Groups records by userId: a user's first record creates the row with its name,
				// and later ones add date-to-shift entries, a repeated date overwriting the
				// earlier shift. Null records are skipped, and row order follows HashMap iteration
				// rather than the response.
				Map<Long, SchedulingVo> map = new HashMap<Long, SchedulingVo>();
				for (int i = 0, size = arrangeVos.size(); i < size; i++) {
					ArrangeVo arrange = arrangeVos.get(i);
					if (arrange != null) {
						if (!map.containsKey(arrange.userId)) {
							SchedulingVo vo = new SchedulingVo(arrange.truename);
							vo.classes.put(arrange.arrangeWorkDate, arrange.shiftName);
							map.put(arrange.userId, vo);
						} else {
							SchedulingVo vo = map.get(arrange.userId);
							vo.classes.put(arrange.arrangeWorkDate, arrange.shiftName);
						}
					}
				}
				list.addAll(map.values());
				for (int i = 0, size = list.size(); i < size; i++) {
					SchedulingVo vo = list.get(i);
					Map<String, String> classes = vo.classes;
					int k = dateList.size();
					// A user with shifts on two of the seven dates gets five "--" entries,
					// bringing the map to size 7, the size at which getView fills all seven cells.
					for (int j = 0; j < k; j++) {
						if (!classes.containsKey(dateList.get(j))) {
							classes.put(dateList.get(j), "--");
						}
					}
				}
				
				return true;
			}
			@Override
			protected void onSuccess() {
				SchedulingTableActivity.this.list.clear();
				SchedulingTableActivity.this.list.addAll(list);
				tableAdapter.notifyDataSetChanged();
			}
		}.execute();
	}
	
	/**
	 * Calendar is lenient by default, so a day past the month's end rolls into the next month.
	 * Shifts appear only if the server's arrangeWorkDate uses this same yyyy-MM-dd form.
	 */
	private String getDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
	}
	
	/**
	 * True only when dateList's first and last strings equal the given days of the current month;
	 * an empty dateList never counts as loaded.
	 */
	private boolean isAllDataLoaded(int startDay, int endDay) {
		String startDate = getDate(year, month, startDay);
		String endDate = getDate(year, month, endDay);
		return !dateList.isEmpty() && 
				((dateList.get(0).equals(startDate)) && dateList.get(dateList.size() - 1).equals(endDate));
	}
	
	class SchedulingVo {
		/** 员工姓名 */
		public String truename;
		/** 班次 */
		public Map<String, String> classes;
		
		public SchedulingVo(String truename) {
			this.truename = truename;
			this.classes = new HashMap<String, String>();
		}
	}
	
	class SchedulingTableAdapter extends BaseAdapter {
		private List<SchedulingVo> list;
		public SchedulingTableAdapter(List<SchedulingVo> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The holder is stored as the row's tag, so recycled rows skip the id lookups.
			if (convertView == null) {
	            convertView = getLayoutInflater().inflate(R.layout.item_scheduling_table, parent, false);
	            holder = new ViewHolder(convertView);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
			
			SchedulingVo vo = (SchedulingVo) getItem(position);
			if (vo != null) {
				holder.tvEmployeesName.setText(vo.truename);
				if (vo.classes == null || dateList.size() != 7) {
					holder.tvClasses1.setText("--");
					holder.tvClasses2.setText("--");
					holder.tvClasses3.setText("--");
					holder.tvClasses4.setText("--");
					holder.tvClasses5.setText("--");
					holder.tvClasses6.setText("--");
					holder.tvClasses7.setText("--");
				} else {
					Map<String, String> classes = vo.classes;
					int size = classes.size();
					// The cases fall through with no break: size 7 sets cells 7 down to 1 from
					// dateList entries 6 to 0, size 5 sets only cells 5 to 1, and sizes above 7
					// set none.
					switch (size) {
					case 7:
						holder.tvClasses7.setText(classes.get(dateList.get(6)));
					case 6:
						holder.tvClasses6.setText(classes.get(dateList.get(5)));
					case 5:
						holder.tvClasses5.setText(classes.get(dateList.get(4)));
					case 4:
						holder.tvClasses4.setText(classes.get(dateList.get(3)));
					case 3:
						holder.tvClasses3.setText(classes.get(dateList.get(2)));
					case 2:
						holder.tvClasses2.setText(classes.get(dateList.get(1)));
					case 1:
						holder.tvClasses1.setText(classes.get(dateList.get(0)));
					default:
						break;
					}
				}
			}
			return convertView;
		}
	}
	
	/**
	 * ButterKnife.bind fills these fields through SchedulingTableActivity$ViewHolder$$ViewBinder.
	 */
	class ViewHolder {
		@Bind(R.id.tv_employees_name) TextView tvEmployeesName;
		// 班次
		@Bind(R.id.tv_classes1) TextView tvClasses1;
		@Bind(R.id.tv_classes2) TextView tvClasses2;
		@Bind(R.id.tv_classes3) TextView tvClasses3;
		@Bind(R.id.tv_classes4) TextView tvClasses4;
		@Bind(R.id.tv_classes5) TextView tvClasses5;
		@Bind(R.id.tv_classes6) TextView tvClasses6;
		@Bind(R.id.tv_classes7) TextView tvClasses7;
		
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
