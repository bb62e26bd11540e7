/*
 * Finishes a timeline load for TrackFragment on the looper the handler was created on, after
 * hiding the shared static loading indicator. For message 1 it picks the day's lines out of
 * fragment.timeLineMap and adds stay-place segments at the start and end. It also fixes a trailing
 * stay's duration, then refreshes the stats, the adapter and the list footer. Messages 0 and -1
 * reset the header stats and restore the plain footer.
 */
package com.quademex.autobot.view.main;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.TimeLine;
import com.quademex.autobot.bean.TrackPoint;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class TrackFragmentHandler extends Handler {

    /**
     * Held weakly so that queued messages do not keep a destroyed fragment in memory.
     */
    private final WeakReference<TrackFragment> fragmentRef;

    public TrackFragmentHandler(TrackFragment fragment) {
        fragmentRef = new WeakReference<TrackFragment>(fragment);
    }

    @Override
    public void handleMessage(final Message msg) {
        TrackFragment fragment = fragmentRef.get();
        // Messages that arrive after the fragment is collected or detached are dropped before any
        // view is touched.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        CommonUtils2.hideLoading(TrackFragment.appContext, TrackFragment.loadingImage,
                TrackFragment.imageLoadingLayout);
        if (msg.what == 1) {
            if (fragment.timeLineAdapter != null && fragment.timeLineMap != null && fragment.timeLineMap.size() > 0) {
                // Lines are keyed by the current date formatted as yyyy-MM-dd; a missing day
                // becomes an empty list, so the adapter update further down still gets a list.
                fragment.timeLines = (ArrayList<TimeLine>) fragment.timeLineMap.get(CommonUtils
                        .formatMillis(fragment.currentDate.getTime(), "yyyy-MM-dd"));
                if (fragment.timeLines == null) {
                    fragment.timeLines = new ArrayList<TimeLine>();
                }
                if (fragment.timeLines.size() > 0) {
                    TimeLine firstLine = (TimeLine) fragment.timeLines.get(0);
                    // A day whose first line is type 1 or 10 gets a whole-day type 4 stay segment
                    // in front, placed at that line's first point; the code relies on those types
                    // being Segment instances.
                    if (firstLine.getType() == 1 || firstLine.getType() == 10) {
                        Segment s = new Segment();
                        s.setType(4);
                        s.setTilte(fragment.getString(R.string.stay_place));
                        s.setTime("上午 00:00～下午 00:00");

                        ArrayList<TrackPoint> points = ((Segment) firstLine).getPoints();
                        if (points != null && points.size() > 0) {
                            TrackPoint p = points.get(0);
                            s.setMLat(p.getLat());
                            s.setMLng(p.getLng());
                        }
                        fragment.timeLines.add(0, s);
                    }

                    TimeLine lastTimeline = (TimeLine) fragment.timeLines.get(fragment.timeLines.size() - 1);
                    if (lastTimeline instanceof Segment) {
                        Segment la = (Segment) lastTimeline;

                        //停留时长
                        ArrayList<TrackPoint> points = la.getPoints();
                        if (points != null && points.size() > 0) {
                            TrackPoint p = points.get(points.size() - 1);
                            if (la.getType() == 1 || la.getType() == 10) {
                                Segment s = new Segment();
                                s.setType(4);
                                s.setTilte(fragment.getString(R.string.stay_place));
                                s.setMLat(p.getLat());
                                s.setMLng(p.getLng());

                                String time = la.getTime();
                                if (time != null && !"".equals(time)) {
                                    try {
                                        // Characters 12-13 of the time are read as the hour and
                                        // everything from 15 as the minute. The stay then lasts
                                        // (24 - hour) * 3600 - minute * 60 seconds, so 18 and 30
                                        // give 19800.
                                        int hour = Integer.parseInt(time.substring(12, 14));
                                        int minute = Integer.parseInt(time.substring(15));

                                        int otherTime = (24 - hour) * 60 * 60 - minute * 60;
                                        s.setTotalTime(otherTime);
                                        s.setTime(time.substring(9) + "～"+"下午 24:00");
                                    } catch (Exception e) {
                                        s.setTotalTime(0);
                                        s.setTime("上午 24:00～下午 24:00");
                                    }
                                }
                                // The trailing stay is appended even when the time text is null or
                                // empty; in that case it has no label and no total.
                                fragment.timeLines.add(s);
                            }
                        }

                        // A day already ending in a type 4 stay gets its end recomputed.
                        // Characters 3-4 and 6-7 hold the start hour and minute, and the text must
                        // be longer than 15 characters.
                        if (la.getType() == 4) {
                            String  time = la.getTime();
                            if (time != null && !"".equals(time) && time.length()>15) {
                                int hour = Integer.parseInt(time.substring(3, 5));
                                int minute = Integer.parseInt(time.substring(6, 8));
                                long currentTime = System.currentTimeMillis();
                                // Only when the first ten characters of today's formatted date
                                // match does the stay run until now. A start at 13:40 with now at
                                // 15:10 gives h = 2 and m = -30, so 7200 - 1800 = 5400 seconds.
                                if (CommonUtils2.formatDateTime(currentTime).substring(0, 10).equals(CommonUtils2.formatDateTime(fragment.currentDate.getTime()).substring(0, 10))) {
                                    int h = Integer.parseInt(CommonUtils2.formatDateTime(currentTime).substring(11, 13)) - hour;
                                    int m = Integer.parseInt(CommonUtils2.formatDateTime(currentTime).substring(14, 16)) - minute;
                                    int stayTime = h * 60 * 60 + m * 60;
                                    la.setTotalTime(stayTime);
                                    // The new label keeps the first nine characters and adds one
                                    // of two fixed markers, picked by whether the current hour is
                                    // below 12, plus characters 11-15 of the current formatted
                                    // time.
                                    if (Integer.parseInt(CommonUtils2.formatDateTime(currentTime).substring(11, 13)) < 12) {
                                        la.setTime(time.substring(0, 9)+"上午 "+CommonUtils2.formatDateTime(currentTime).substring(11, 16));
                                    } else {
                                        la.setTime(time.substring(0, 9)+"下午 "+CommonUtils2.formatDateTime(currentTime).substring(11, 16));
                                    }
                                } else {
                                    // For an earlier day the stay is closed at midnight, using the
                                    // same seconds-to-midnight formula.
                                    la.setTotalTime((24-hour) * 60 * 60 - minute * 60);
                                    la.setTime(time.substring(0, 9)+"下午 "+"24:00");
                                }
                            }
                        }
                    }
                }

                fragment.showTrackStats();
                fragment.timeLineAdapter.updateItems(fragment.timeLines);
                fragment.timeLineAdapter.notifyDataSetChanged();
                // The footer is swapped for the add-picture layout only when a footer is attached
                // and the day has lines.
                if (fragment.timeLineList.getFooterViewsCount() > 0 && fragment.timeLines.size() > 0) {
                    fragment.timeLineList.removeFooterView(fragment.footerView);
                    fragment.footerView = View.inflate(fragment.getActivity(),
                            R.layout.timeline_addpic_footer, null);
                    fragment.timeLineList.addFooterView(fragment.footerView, null, true);
                }
            }
        }
        // The current timeLines are shown again and the footer is replaced by the plain timeline
        // footer.
        if (msg.what == 0 || msg.what == -1) {
            fragment.resetHeaderStats();
            fragment.timeLineAdapter.updateItems(fragment.timeLines);
            fragment.timeLineAdapter.notifyDataSetChanged();
            fragment.timeLineList.removeFooterView(fragment.footerView);
            fragment.footerView = LayoutInflater.from(
                    fragment.mainActivity).inflate(
                    R.layout.timeline_footer, null);
            fragment.timeLineList.addFooterView(fragment.footerView, null,
                    true);
        }
    }
}
