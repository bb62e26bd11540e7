/*
 * Draws one bar-chart row per day, from Track records, or per week, from maps of weekly totals,
 * with a value label and a bar height scaled from mileage, fuel or score. Callers steer it through
 * shared fields: dataMode picks the day or week source, chartType picks the measure, and
 * highlightIndex or the per-row selection flags pick which row gets the pressed background. The
 * setters only change fields, so rows take the new state at their next getView. The selectable
 * constructor seeds one flag per track, which toggleSelected flips and getSelectedFlags exposes.
 */
package com.quademex.autobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.model.WeekDate;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: DrivingScoreAdapter
 * @Description: 驾驶数据列表的适配器
 */
public class DrivingScoreAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<Track> tracks;
	private List<WeekDate> weeks = new ArrayList<WeekDate>();
	/**
	 * 0 is mileage, 1 average fuel, 2 driving score; any other value leaves the label and bar as
	 * they were in the recycled row.
	 */
	private int chartType = 0;
	/**
	 * Row drawn with the pressed background when selection is off.
	 */
	private int highlightIndex = 0;
	// 0：按日显示，1：按周显示
	private int dataMode = 0;

	/**
	 * Week rows, read by the keys endDate, month, weekMeliage, weekAvgfuel and weekScore; only
	 * used when dataMode is 1.
	 */
	List<Map<String, Object>> weekMaps;
	/**
	 * One flag per track position, filled only by the selectable constructor and read by getView
	 * when selectable is true.
	 */
	private ArrayList<Boolean> selectedFlags = new ArrayList<Boolean>();
	private boolean selectable = false;

	public DrivingScoreAdapter() {
		super();
	}

	public DrivingScoreAdapter(Context context, ArrayList<Track> tracks,
			int highlight, List<Map<String, Object>> weekMaps) {
		super();
		this.context = context;
		this.tracks = tracks;
		this.highlightIndex = highlight;
		this.weekMaps = weekMaps;
	}

	public DrivingScoreAdapter(Context context, ArrayList<Track> tracks,
			int highlight, boolean selectable) {
		// Leaves weekMaps null, so this adapter serves day mode only.
		this.context = context;
		this.tracks = tracks;
		this.highlightIndex = highlight;
		this.selectable = selectable;
		// 初始化选择都不选择
		for (int j = 0; j < tracks.size(); j++) {
			selectedFlags.add(Boolean.FALSE);
		}
	}

	/**
	 * 切换表格显示的数据类型
	 * 
	 * @param type
	 */
	public void setChartType(int type) {
		this.chartType = type;
	}

	/**
	 * 设置为按周/按日显示
	 * 
	 * @param dataMode
	 */
	public void setDataMode(int dataMode) {
		this.dataMode = dataMode;
	}

	/**
	 * 设置焦点条目，用来切换焦点的
	 */
	public void setHighlightIndex(int highlightIndex) {
		this.highlightIndex = highlightIndex;
	}

	/**
	 * 选择/取消 选择
	 * 
	 * @param position
	 */
	public void toggleSelected(int position) {
		// Flips the flag by removing it and reinserting the opposite value at the same index, so
		// list length and other positions stay unchanged; position must be below the track count.
		if (selectedFlags.get(position)) {
			selectedFlags.remove(position);
			selectedFlags.add(position, false);
		} else {
			selectedFlags.remove(position);
			selectedFlags.add(position, true);
		}
	}

	/**
	 * Returns the live list, not a copy, so caller changes affect what getView draws.
	 */
	public ArrayList<Boolean> getSelectedFlags() {
		return this.selectedFlags;
	}

	@Override
	public int getCount() {
		// Count comes from the list for the current mode: weekMaps in mode 1, tracks otherwise.
		return (weekMaps == null && tracks == null) ? 0
				: (dataMode == 1 ? weekMaps.size()
						: tracks.size());
	}

	@Override
	public Object getItem(int position) {
		if (dataMode == 1) {
			return weekMaps.get(position);
		} else {
			return tracks.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DrivingScoreHolder holder = null;

		if (convertView == null) {
			holder = new DrivingScoreHolder();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_car_driving_score,
					null);
			holder.scoreNum = (TextView) convertView
					.findViewById(R.id.item_cat_driving_num);
			holder.dataText = (TextView) convertView
					.findViewById(R.id.week_view_driving_score_data);
			holder.dayText = (TextView) convertView
					.findViewById(R.id.week_view_driving_score_day);
			holder.scoreBar = (ImageView) convertView
					.findViewById(R.id.week_view_score);
			convertView.setTag(holder);
		} else {
			holder = (DrivingScoreHolder) convertView.getTag();
		}

		// 数据设置
		if (!selectable) {
			if (position == this.highlightIndex) {
				// Outside selection mode, only the highlight row gets the pressed line background.
				convertView.findViewById(R.id.imageView_bg).setBackgroundResource(
						R.drawable.timeline_form_line_pressed);
			} else {
				convertView.findViewById(R.id.imageView_bg).setBackgroundResource(
						R.drawable.timeline_form_line);
			}
		} else {
			if (selectedFlags.get(position)) {
				// In selection mode, every row shows the tick image, pressed or plain according to
				// its flag, and the highlight index is ignored.
				convertView.findViewById(R.id.imageView_bg).setBackgroundResource(
						R.drawable.timeline_form_line_pressed);
				convertView.findViewById(R.id.img_select_timeline).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.img_select_timeline).setBackgroundResource(
						R.drawable.timeline_select_pressed);
			} else {
				convertView.findViewById(R.id.imageView_bg).setBackgroundResource(
						R.drawable.timeline_form_line);
				convertView.findViewById(R.id.img_select_timeline).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.img_select_timeline).setBackgroundResource(
						R.drawable.timeline_select);
			}
		}

		if (dataMode == 0) {

			// *****************按日显示******************
			Track track = (Track) tracks.get(position);
			// The formatted text is cut into characters 0 to 10 for the weekday lookup and 8 to 10
			// for the day label, so it needs at least 11 characters.
			String dateString = CommonUtils2.formatDateTime(track.getCreateTime());
			holder.dataText.setText(CommonUtils.getWeekdayName(
					dateString.substring(0, 11), context));
			holder.dayText.setText(dateString.substring(8, 11) + "");

			switch (this.chartType) {
			case 0: {
				// 当前chartType 为 0 ： 显示里程数
				holder.scoreNum.setText(new StringBuilder(String.valueOf((int) (track
						.getDistance() / 1000.0f))).append("km").toString());
				// Distance is treated as metres: the label is whole kilometres, truncated (12500
				// gives 12km), and the bar grows 4 pixels per km, so 50000 gives 200.
				ViewGroup.LayoutParams params = holder.scoreBar
						.getLayoutParams();

				// 超过100km时，高度固定为300
				if (track.getDistance() > 100000.0f) {
					// Distances above 100000 get a fixed height of 300 instead of the scaled
					// value.
					params.height = 300;
				} else {
					params.height = (int) ((track.getDistance() / 100000.0f) * 400.0f);
				}

				holder.scoreBar.setLayoutParams(params);
				break;
			}
			case 1: {
				// 当前chartType 为 1 ： 显示油耗
				holder.scoreNum.setText(new StringBuilder(String.valueOf((int) track
						.getAvgfuel())).append("L").toString());
				// The label is the fuel figure truncated to an integer; the height is 20 pixels
				// per unit with no cap, e.g. 8.5 gives "8L" and 170.
				ViewGroup.LayoutParams params = holder.scoreBar
						.getLayoutParams();

				// 20L为最大，为正常进度条的高度
				params.height = (int) ((track.getAvgfuel() / 20.0f) * 400.0f);
				holder.scoreBar.setLayoutParams(params);
				break;
			}
			case 2: {
				// 当前chartType 为 2： 显示驾驶评分，满分为100分
				ViewGroup.LayoutParams params = holder.scoreBar
						.getLayoutParams();
				// A zero-distance track draws an empty bar and a 0 label, whatever its score.
				if (track.getDistance() == 0) {
					params.height = 0;
					holder.scoreNum.setText("0");
				} else {

					// The height is 3.8 pixels per score point, so 85 gives 323 and 100 gives 380.
					params.height = (int) ((380f * track.getScores()) / 100f);
					holder.scoreNum.setText(new StringBuilder(String.valueOf(track
							.getScores())).toString());
				}

				holder.scoreBar.setLayoutParams(params);
			}

			}

		} else {

			// ********************按周显示*************************
			Map<String, Object> map = weekMaps.get(position);
			// In week rows, the day slot shows the endDate value as text and the date slot shows a
			// month name.
			holder.dayText.setText(map.get("endDate") + "");
			String month = "";
			// Month codes "01" to "12" map to month string resources; any other or missing value
			// leaves an empty label.
			if ("01".equals(map.get("month"))) {
				month = context.getString(R.string.month1);
			} else if ("02".equals(map.get("month"))) {
				month = context.getString(R.string.month2);
			} else if ("03".equals(map.get("month"))) {
				month = context.getString(R.string.month3);
			} else if ("04".equals(map.get("month"))) {
				month = context.getString(R.string.month4);
			} else if ("05".equals(map.get("month"))) {
				month = context.getString(R.string.month5);
			} else if ("06".equals(map.get("month"))) {
				month = context.getString(R.string.month6);
			} else if ("07".equals(map.get("month"))) {
				month = context.getString(R.string.month7);
			} else if ("08".equals(map.get("month"))) {
				month = context.getString(R.string.month8);
			} else if ("09".equals(map.get("month"))) {
				month = context.getString(R.string.month9);
			} else if ("10".equals(map.get("month"))) {
				month = context.getString(R.string.month10);
			} else if ("11".equals(map.get("month"))) {
				month = context.getString(R.string.month11);
			} else if ("12".equals(map.get("month"))) {
				month = context.getString(R.string.month12);
			}
			holder.dataText.setText(new StringBuilder(String.valueOf(month))
					.toString());

			switch (this.chartType) {
			case 0: {
				// 当前chartType 为 0 ： 显示里程数
				holder.scoreNum.setText(map.get("weekMeliage") + "km");
				// The map must store an Integer under weekMeliage; up to 500 it scales at 0.8
				// pixels per unit (250 gives 200), and above 500 the height is fixed at 250.
				ViewGroup.LayoutParams params = holder.scoreBar
						.getLayoutParams();

				// 超过500km时，高度固定为250
				if ((Integer) map.get("weekMeliage") > 500) {
					params.height = 250;
				} else {
					params.height = (int) (((Integer) map.get("weekMeliage")) / 500.0 * 400.0);
				}

				holder.scoreBar.setLayoutParams(params);
				break;
			}
			case 1: {
				// 当前chartType 为 1 ： 显示油耗
				holder.scoreNum.setText((Integer) map.get("weekAvgfuel") + "L");
				// Average fuel scales as in day mode: 20 pixels per unit with no cap, e.g. 10
				// gives 200.
				ViewGroup.LayoutParams params = holder.scoreBar
						.getLayoutParams();

				// 20L为最大，为正常进度条的高度
				params.height = (int) (((Integer) map.get("weekAvgfuel")) / 20.0 * 400.0);
				holder.scoreBar.setLayoutParams(params);
				break;
			}
			case 2: {
				// 当前chartType 为 2： 显示驾驶评分，满分为100分
				holder.scoreNum.setText((Integer) map.get("weekScore") + ".0");
				ViewGroup.LayoutParams params = holder.scoreBar
						.getLayoutParams();
				// The Integer score is scaled by 380/100, e.g. 90 gives 342, and the label appends
				// ".0" to the integer.
				params.height = (int) (((Integer) map.get("weekScore")) * 380 / 100.0);
				holder.scoreBar.setLayoutParams(params);
			}

			}

		}
		return convertView;
	}
}
