/*
 * Backs the day-by-day list shown under a monthly bar chart in BarChartActivity, with one row per
 * BarEntry. getView reads the activity's month, chartType, bgLayout and appContext, so these must
 * be set before the list binds. chartType picks the label, unit, number format, highlight color
 * and background drawable. setSelectedIndex chooses which row is drawn in the highlight color; the
 * caller must refresh the list for a new selection to show.
 */
package com.quademex.autobot.view.data;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarEntry;
import com.vagoapp.autobot.R;

import java.util.ArrayList;

/**
 * Row N, counting from zero, is labelled as day N+1 of the activity's month, so the entry list is
 * expected to hold one entry per day in order.
 */
class BarChartAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, not a copy, so later changes to that list show up once the
     * list is refreshed.
     */
    private ArrayList<BarEntry> entries;
    /**
     * Starts at 0, the int default, so the first row is highlighted until setSelectedIndex is
     * called.
     */
    private int selectedIndex;

    private final BarChartActivity activity;

    /**
     * The list is raw-typed, but getView casts each element to BarEntry, so it must hold only
     * BarEntry objects.
     */
    public BarChartAdapter(BarChartActivity activity, ArrayList entries) {
        this.activity = activity;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BarChartViewHolder holder = null;
        // A null convertView means there is no recycled row: inflate one and keep its two
        // TextViews in a holder tag. Recycled rows reuse that tag and skip the findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.appContext).inflate(
                    R.layout.item_barchart_list, null);
            holder = new BarChartViewHolder(this);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (BarChartViewHolder) convertView.getTag();
        }
        BarEntry entry = entries.get(position);
        // The date label is month/day with no zero padding; month 3 at position 4 gives "3/5".
        holder.dateText.setText(activity.month + "/" + (position + 1));
        // Cases 0 to 6 each set a label, unit, format and color. Any other chartType matches no
        // case, so a recycled row keeps the content text and colors it was last bound with.
        switch (activity.chartType) {
            case 0:
                // String.format uses the default locale, so the decimal separator can differ by
                // device; 12.34 shows as "12.3".
                holder.contentText.setText(activity.getString(R.string.total_travel) + " "
                        + String.format("%.1f", entry.getVal()) + " km");
                // Every bound row sets the activity's shared background. Since all rows share one
                // chartType, they all set the same drawable.
                activity.bgLayout.setBackgroundResource(R.drawable.shap_barchart_bg_km);
                // Each branch sets both colors, the highlight or the default gray, because a
                // recycled view may still carry the highlight from a row it showed before.
                if (position == selectedIndex) {
                    holder.dateText.setTextColor(Color.parseColor("#0895fe"));
                    holder.contentText.setTextColor(Color.parseColor("#0895fe"));
                } else {
                    holder.dateText.setTextColor(Color.parseColor("#333333"));
                    holder.contentText.setTextColor(Color.parseColor("#333333"));
                }
                break;
            case 1:
                activity.bgLayout.setBackgroundResource(R.drawable.shap_barchart_bg_score);
                holder.contentText.setText(activity.getString(R.string.Drivingscore) + " "
                        +
                        String.format("%.1f", entry.getVal()) + " "
                        + activity.getString(R.string.conditon_text_title_unit));
                if (position == selectedIndex) {
                    holder.dateText.setTextColor(Color.parseColor("#22d4a7"));
                    holder.contentText.setTextColor(Color.parseColor("#22d4a7"));
                } else {
                    holder.dateText.setTextColor(Color.parseColor("#333333"));
                    holder.contentText.setTextColor(Color.parseColor("#333333"));
                }
                break;
            case 2:
                activity.bgLayout.setBackgroundResource(R.drawable.shap_barchart_bg_usetime);
                holder.contentText.setText(activity.getString(R.string.driving_time) + " "
                        +
                        String.format("%.1f", entry.getVal()) + " h");
                if (position == selectedIndex) {
                    holder.dateText.setTextColor(Color.parseColor("#a84def"));
                    holder.contentText.setTextColor(Color.parseColor("#a84def"));
                } else {
                    holder.dateText.setTextColor(Color.parseColor("#333333"));
                    holder.contentText.setTextColor(Color.parseColor("#333333"));
                }
                break;
            case 3:
                activity.bgLayout.setBackgroundResource(R.drawable.shap_barchart_bg_avgspeed);
                holder.contentText.setText(activity.getString(R.string.avgspeed) + " "
                        +
                        String.format("%.1f", entry.getVal())
                        + " km/h");
                if (position == selectedIndex) {
                    holder.dateText.setTextColor(Color.parseColor("#19e2e0"));
                    holder.contentText.setTextColor(Color.parseColor("#19e2e0"));
                } else {
                    holder.dateText.setTextColor(Color.parseColor("#333333"));
                    holder.contentText.setTextColor(Color.parseColor("#333333"));
                }
                break;
            case 4:
                // The count is formatted with no decimals, so 3.0 prints as "3", while the other
                // types keep one decimal place.
                activity.bgLayout.setBackgroundResource(R.drawable.shap_barchart_bg_brake);
                holder.contentText
                        .setText(activity.getString(R.string.Urgent_urgent) + " "
                                +
                                String.format("%.0f", entry.getVal()) + " "
                                + activity.getString(R.string.times_unit));
                if (position == selectedIndex) {
                    holder.dateText.setTextColor(Color.parseColor("#ff0059"));
                    holder.contentText.setTextColor(Color.parseColor("#ff0059"));
                } else {
                    holder.dateText.setTextColor(Color.parseColor("#333333"));
                    holder.contentText.setTextColor(Color.parseColor("#333333"));
                }
                break;
            case 5:
                activity.bgLayout.setBackgroundResource(R.drawable.shap_barchart_bg_money);
                holder.contentText.setText(activity.getString(R.string.total_cost) + " "
                        +
                        String.format("%.1f", entry.getVal()) + " "
                        + activity.getString(R.string.RMBunit));
                if (position == selectedIndex) {
                    holder.dateText.setTextColor(Color.parseColor("#fa5e46"));
                    holder.contentText.setTextColor(Color.parseColor("#fa5e46"));
                } else {
                    holder.dateText.setTextColor(Color.parseColor("#333333"));
                    holder.contentText.setTextColor(Color.parseColor("#333333"));
                }
                break;
            case 6:
                activity.bgLayout.setBackgroundResource(R.drawable.shap_barchart_bg_fuel);
                holder.contentText.setText(activity.getString(R.string.fuel_consumption) + " "
                        +
                        String.format("%.1f", entry.getVal()) + " L");
                if (position == selectedIndex) {
                    holder.dateText.setTextColor(Color.parseColor("#5856d6"));
                    holder.contentText.setTextColor(Color.parseColor("#5856d6"));
                } else {
                    holder.dateText.setTextColor(Color.parseColor("#333333"));
                    holder.contentText.setTextColor(Color.parseColor("#333333"));
                }
                break;
        }
        // Returns the same view it was given or inflated, now filled for this position.
        return convertView;
    }

    /**
     * Only stores the index; nothing is redrawn until the list calls getView again.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
