/*
 * Backs the day-by-day list under BarChartFragment's monthly chart, one row per BarEntry. getView
 * reads the fragment's month, chartType, bgLayout and appContext. chartType picks the label, unit,
 * number format and background drawable. Highlighting is shared by all types: the row at the
 * selected index gets the highlight color and fake-bold text, and setSelectedIndex changes that
 * index for the next bind.
 */
package com.quademex.autobot.view.data;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarEntry;
import com.vagoapp.autobot.R;

import java.util.ArrayList;

/**
 * Row N, counting from zero, is shown as day N+1 of the fragment's month, so entries must be in
 * day order.
 */
class FragmentBarChartAdapter extends BaseAdapter {

    private ArrayList<BarEntry> entries;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;

    private final BarChartFragment fragment;

    /**
     * Keeps the raw list by reference. Its elements are cast to BarEntry in getView, so it must
     * hold only BarEntry objects.
     */
    public FragmentBarChartAdapter(BarChartFragment fragment, ArrayList entries) {
        this.fragment = fragment;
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
        FragmentBarChartViewHolder holder = null;
        // Inflates a row and stores its TextViews in a tag when there is no recycled view.
        // Otherwise it reuses the holder already tagged on the view.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.appContext).inflate(
                    R.layout.item_barchart_list, null);
            holder = new FragmentBarChartViewHolder(this);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (FragmentBarChartViewHolder) convertView.getTag();
        }
        BarEntry entry = entries.get(position);
        // Unpadded month/day: month 11 at position 0 gives "11/1".
        holder.dateText.setText(fragment.month + "/" + (position + 1));
        // A chartType outside 0 to 6 leaves the recycled row's content text as it was.
        switch (fragment.chartType) {
            case 0:
                holder.contentText.setText(fragment.getString(R.string.total_travel) + " "
                        + String.format("%.1f", entry.getVal()) + " km");
                // Sets the fragment's shared background on each bind; every row sets the same
                // drawable for a given chartType.
                fragment.bgLayout.setBackgroundResource(R.drawable.shap_barchart_bg_km);
                break;
            case 1:
                fragment.bgLayout.setBackgroundResource(R.drawable.shap_barchart_bg_score);
                holder.contentText.setText(fragment.getString(R.string.Drivingscore) + " "
                        +
                        String.format("%.1f", entry.getVal()) + " "
                        + fragment.getString(R.string.conditon_text_title_unit));
                break;
            case 2:
                fragment.bgLayout.setBackgroundResource(R.drawable.shap_barchart_bg_usetime);
                holder.contentText.setText(fragment.getString(R.string.driving_time) + " "
                        +
                        String.format("%.1f", entry.getVal()) + " h");
                break;
            case 3:
                fragment.bgLayout.setBackgroundResource(R.drawable.shap_barchart_bg_avgspeed);
                holder.contentText.setText(fragment.getString(R.string.avgspeed) + " "
                        +
                        String.format("%.1f", entry.getVal())
                        + " km/h");
                break;
            case 4:
                // The count is printed with no decimals, so 2.0 shows as "2"; the other types use
                // one decimal, so 4.56 shows as "4.6".
                fragment.bgLayout.setBackgroundResource(R.drawable.shap_barchart_bg_brake);
                holder.contentText
                        .setText(fragment.getString(R.string.Urgent_urgent) + " "
                                +
                                String.format("%.0f", entry.getVal()) + " "
                                + fragment.getString(R.string.times_unit));
                break;
            case 5:
                fragment.bgLayout.setBackgroundResource(R.drawable.shap_barchart_bg_money);
                holder.contentText.setText(fragment.getString(R.string.total_cost) + " "
                        +
                        String.format("%.1f", entry.getVal()) + " "
                        + fragment.getString(R.string.RMBunit));
                break;
            case 6:
                fragment.bgLayout.setBackgroundResource(R.drawable.shap_barchart_bg_fuel);
                holder.contentText.setText(fragment.getString(R.string.fuel_consumption) + " "
                        +
                        String.format("%.1f", entry.getVal()) + " L");
                break;
        }
        // highlight the selected row in color and bold
        TextPaint tp  = holder.dateText.getPaint();
        TextPaint tp1  = holder.contentText.getPaint();
        // Both branches set the color and the bold flag, since a recycled row can still carry the
        // highlighted style from another position.
        if (position == selectedIndex) {
            holder.dateText.setTextColor(Color.parseColor("#52a5d9"));
            holder.contentText.setTextColor(Color.parseColor("#52a5d9"));
            // Fake bold changes the row's TextPaint directly rather than swapping the typeface.
            tp.setFakeBoldText(true);
            tp1.setFakeBoldText(true);
        } else {
            holder.dateText.setTextColor(Color.parseColor("#333333"));
            holder.contentText.setTextColor(Color.parseColor("#333333"));
            tp.setFakeBoldText(false);
            tp1.setFakeBoldText(false);
        }
        return convertView;
    }

    /**
     * Only stores the index; the list must be refreshed for the highlight to move.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
