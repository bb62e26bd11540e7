/*
 * Routes a tap on a row of the monthly statistics list. Position 7 opens the fuel statistics
 * screen. Positions above 4 open a web page when neither the "mini" nor the "pro" flag is set.
 * Every other row opens BarChartActivity for the fragment's year and month.
 */
package com.quademex.autobot.view.data;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class StatisticsItemClickListener implements
        AdapterView.OnItemClickListener {

    private final DataStatisticsFragment fragment;

    StatisticsItemClickListener(DataStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 7 is checked first, so it opens fuel statistics whatever the feature flags say.
        if (position == 7) {
            fragment.startActivity(new Intent(fragment.appContext, GasStatisticsActivity.class)
                    .putExtra("isFromActivity", true));

        } else if (!fragment.featureFlags.get("mini") && !fragment.featureFlags.get("pro") && position > 4) {
            // devices without these features open the shop page instead of the chart
            Intent intent = new Intent();
            // Uses a plain VIEW intent with a web URI, so the system picks the app that opens the
            // page.
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri
                    .parse("https://item.taobao.com/item.htm?spm=a1z10.1-c.w5003-10323416403.2.1YM7Rf&id=44034920717&scene=taobao_shop");
            intent.setData(content_url);
            fragment.startActivity(intent);
        } else {
            // The tapped position is sent as "type", together with the fragment's current year and
            // month.
            Intent bbsLine = new Intent(fragment.appContext, BarChartActivity.class);
            bbsLine.putExtra("year", fragment.year);
            bbsLine.putExtra("month", fragment.month);
            bbsLine.putExtra("type", position);
            fragment.startActivity(bbsLine);
        }

    }
}
