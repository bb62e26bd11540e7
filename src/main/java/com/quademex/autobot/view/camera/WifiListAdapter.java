package com.quademex.autobot.view.camera;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vagoapp.autobot.R;

/**
 * Shows the SSIDs from the activity's scanResults, which are read live on each call rather than
 * copied.
 */
class WifiListAdapter extends BaseAdapter
{

	WifiListAdapter(final AddWifiActivity inActivity)
	{
		activity = inActivity;
	}

	/** how many items are in the data set */
	public int getCount()
	{
		return activity.scanResults.size();
	}

	/** get the data item associated with the specified position */
	public Object getItem(int position)
	{
		return activity.scanResults.get(position);
	}

	/** get the row id associated with the specified position */
	public long getItemId(int position)
	{
		// The row id is the position itself, so ids change whenever the list changes.
		return position;
	}

	/** get a View that displays the data at the specified position */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater mInflater = LayoutInflater.from(activity);
		// A new row is inflated on every call; convertView is never reused.
		View v = mInflater.inflate(R.layout.itemwifi, null);
		TextView tv = (TextView) v.findViewById(R.id.tv);
		ScanResult scanResult = activity.scanResults.get(position);
		tv.setText(scanResult.SSID);
		return v;
	}

	final AddWifiActivity activity;
}
