/*
 * Turns one day's stored timeline into a list of display entries. buildTimeline loads the day's
 * gas station record and fetches the timeline with an MD5 of uid, car id and date. fixSegmentTimes
 * then drops repeated stays and rewrites their time ranges in place. Items are mapped in order:
 * stays become type 1, moving segments type 2, and runs of photos one type 3 entry. The first stay
 * whose span contains the station time becomes a type 4 station entry. With no timeline the
 * returned list is empty.
 */
package com.quademex.autobot.db;

import android.content.Context;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.GasStationInfo;
import com.quademex.autobot.bean.LocationRecord;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.NavigationDetail;
import com.quademex.autobot.bean.PhotoItem;
import com.quademex.autobot.bean.RecordInfo;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.StationEntry;
import com.quademex.autobot.bean.TimeLine;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class TimelineBuilder {

	public static List<NavigationDetail> buildTimeline(Context context,long selectedDate) {
		AutobotDatabase db = new AutobotDatabase(context);
		GasStationInfo station = db.queryGasStationByDate(CommonUtils
				.formatMillis(selectedDate, "yyyy-MM-dd"));
		List<NavigationDetail> list = new ArrayList<NavigationDetail>();
		UserInfo mUserInfo = ((AppContext) context.getApplicationContext())
				.loadUserInfo();
		ArrayList<TimeLine> mTimeLines = CommonUtils2.getTimeLines(
				context,
				CommonUtils2.md5(mUserInfo.getUid()
						+ mUserInfo.getCarid()
						+ CommonUtils.formatMillis(selectedDate,
								"yyyy-MM-dd")), selectedDate);
		if (mTimeLines != null) {
			TimelineBuilder.fixSegmentTimes(mTimeLines, CommonUtils
					.formatMillis(selectedDate, "yyyy-MM-dd"));
			
			// 用来标记是否已经添加了加油站事件
			boolean flag = false;
			// The i + 1 passed to records is the one-based position in the timeline after
			// duplicate stays were removed; merged photos and a replaced stay still use up a
			// position.
			for (int i = 0; i < mTimeLines.size(); i++) {
				TimeLine timeLine = mTimeLines.get(i);
				NavigationDetail detail = new NavigationDetail();
				if (timeLine instanceof Segment) {
					// segment
					Segment segment = (Segment) timeLine;
					long duration = segment.getTotalTime();
					// Strips the morning and afternoon prefixes, leaving the bare clock times of
					// the range.
					String startLocation = segment.getTime().replaceAll("下午 ", "").replaceAll("上午 ", "");
					if (segment.getType() == 4) {// 不动的点
						// The stay during which the station time falls is replaced by a single
						// station entry (type 4). The stay itself is then skipped through
						// continue.
						if (flag == false && station != null
								&& (station.getDateTime() > segment.getStarttime() && station.getDateTime() < segment.getEndtime())) {
							NavigationDetail locationDetail = new NavigationDetail();
							locationDetail.setType(4);
							StationEntry si = new StationEntry(station, startLocation);
							locationDetail.setStation(si);
							list.add(locationDetail);
							flag = true;
							continue;
						}
						
						detail.setType(1);// 不动点
						
						String placeName = ((Segment)timeLine).getName();
						LocationRecord record = new LocationRecord(((Segment)timeLine).getTrackId(), placeName, duration, startLocation, segment.getMLat(),segment.getMLng(), ((Segment)timeLine).getId(), i + 1, 
								CommonUtils.formatMillis(segment.getStarttime(), "yyyy-MM-dd"));
						detail.setLocation(record);
					}
					else {// 运动段
						// When the day begins with motion, a stay from midnight to the segment
						// start is inserted at the front. Characters 11 to 16 of the formatted
						// start are read as HH:mm; for 08:30 the duration is 8*3600 + 30*60 =
						// 30600 seconds.
						if (list.size() == 0) {// 如果第一个segment也是运动的，需要添加开始的一个不动点
							NavigationDetail firstLocation = new NavigationDetail();
							firstLocation.setType(1);
							
							String place = context.getString(R.string.stay_place);
							String timeStr = CommonUtils.formatDateTime(segment.getStarttime());
							String time = timeStr.substring(11, 16);// 段的开始时间
							String timeRange = "00:00～" + time;
							long duration1 = 3600 * Integer.parseInt(time.substring(0,2)) + Integer.parseInt(time.substring(3, 5)) * 60;
							
							LocationRecord record = new LocationRecord(segment.getTrackId(), place, duration1, timeRange, segment.getMLat(), segment.getMLng(), 0, i + 1, 
									CommonUtils.formatMillis(segment.getStarttime(), "yyyy-MM-dd"));
							firstLocation.setLocation(record);
							list.add(0,firstLocation);
						}
						
						detail.setType(2);// 运动点
						
						// Distance divided by 1000, shown with one decimal; 12345 gives 12.3.
						String mileage = String.format("%.1f", (float)(segment.getTotalDistance()/1000.0f));// 公里数
						String speed = "0";
						// A zero total time keeps speed at 0 rather than dividing by it. The
						// factor 3.6 turns metres per second into km/h: 5000 over 600 gives 30.0.
						if (segment.getTotalTime() != 0) {
							speed = String.format("%.1f", 3.6 * segment.getTotalDistance() / segment.getTotalTime());// 平均速度
						}
						RecordInfo record = new RecordInfo(segment.getTrackId(), CommonUtils.formatMillis(segment.getStarttime(), "yyyy-MM-dd"), mileage, speed,duration, startLocation, segment.getType(), i + 1);
						detail.setVehicle(record);
					}
				}
				else {// mediaImage
					MediaImage image = (MediaImage) timeLine;
					// A photo that follows a photo entry joins its items instead of starting a new
					// entry, so a run of images shows as one type 3 entry.
					if (list.size() > 0 && list.get(list.size() - 1).getType() == 3) {// 之前是图片
						list.get(list.size() - 1).getItems()
							.add(new PhotoItem(image.getUrl(),
										CommonUtils2.formatTimeWithPattern(
												image.getCreateTime(), "HH:mm")));
						continue;
					}
					detail.setType(3);
					List<PhotoItem> photos = new ArrayList<PhotoItem>();
					photos.add(new PhotoItem(image.getUrl(),
							CommonUtils2.formatTimeWithPattern(image.getCreateTime(),
									"HH:mm")));
					detail.setItems(photos);
				}
				list.add(detail);
			}
		}
		return list;
	}
	

	/**
	 * 去掉连续重复的不动点，并修正不动点的时间段和时长
	 * 
	 * @param TimeLines
	 * @param timelineDate
	 *            日期 (yyyy-MM-dd)
	 */
	private static void fixSegmentTimes(ArrayList<?> TimeLines,
			String timelineDate) {
		// 用来存储实际的segment
		long now = System.currentTimeMillis();
		// Decides whether a trailing stay ends at the current clock time or at 24:00.
		boolean isToday = (timelineDate.equals(CommonUtils.formatMillis(now,
				"yyyy-MM-dd")) ? true : false);
		ArrayList<Segment> realSegments = new ArrayList<Segment>();
		for (int i = 0; i < TimeLines.size(); i++) {
			TimeLine object = (TimeLine) TimeLines.get(i);
			if (object instanceof Segment) {
				// Each range must be 17 characters: a prefixed start, a separator and a prefixed
				// end. Any other length aborts all remaining work, though stays removed so far
				// stay removed.
				if (((Segment) object).getTime().length() != 17) {
					return;
				}
				// realSegments holds only segments, so two stays separated only by photos also
				// count as consecutive. The later stay is removed from the caller's list, and i
				// steps back to revisit the shifted item.
				if (((Segment) object).getType() == 4
						&& realSegments.size() > 0
						&& realSegments.get(realSegments.size() - 1).getType() == 4) {
					TimeLines.remove(i--);// 有连续重复的不动点，删掉后者
				}
				else {
					realSegments.add((Segment) object);
				}
			}
		}
		
		for (int i = 0; i < realSegments.size(); i++) {
			Segment seg = realSegments.get(i);
			if (seg.getType() == 4) {// 不动点
				// A stay starts at the previous segment's end (characters from 9 on) or at
				// midnight. It ends at the next segment's start (first 8 characters), or at now
				// when the date is today, or else at 24:00.
				String start = "上午 00:00～";
				if ((i - 1) >= 0) {
					start = realSegments.get(i - 1).getTime()
							.substring(9) + "～";
				}
				String end = "";
				if ((i + 1) < realSegments.size()) {
					end = realSegments.get(i + 1).getTime().substring(0, 8);
				} else {
					if (isToday) {
						end = "下午 " + CommonUtils.formatMillis(now, "HH:mm");
					} else {
						end = "下午 24:00";
					}
				}
				end = start + end;
				// This edits the Segment objects shared with the caller's list, so buildTimeline
				// sees the new ranges. Hours sit at 3-5 and 12-14 and minutes at 6-8 and 15-17; a
				// range from 08:30 to 17:45 gives 9*3600 + 15*60 = 33300 seconds.
				if (end.length() == 17) {// 最短的格式
					seg.setTime(end);
					int t = (Integer.parseInt(end.substring(12, 14)) - Integer
							.parseInt(end.substring(3, 5))) * 3600;
					long duration = t
							+ (Integer.parseInt(end.substring(15)) - Integer
									.parseInt(end.substring(6, 8))) * 60;
					seg.setTotalTime(duration);
				}
			}
		}
	}
}
