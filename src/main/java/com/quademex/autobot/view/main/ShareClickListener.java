/*
 * Shares the current track in one of two ways, chosen by locale. When isChinaLocale is true, it
 * logs share events and opens WxShareHelper's track share dialog with the track and user ids.
 * Otherwise it logs a different event and renders timeLineList to a JPEG in the cache directory
 * with a SaveListImageTask. That task reports to a ShareImageCallback built from this listener,
 * and a loading indicator is shown while it runs.
 */
package com.quademex.autobot.view.main;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.image2.SaveListImageTask;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.main.wxapi.WxShareHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

class ShareClickListener implements View.OnClickListener
{
	final TrackFragment fragment;
	
	ShareClickListener(TrackFragment trackFragment)
	{
		this.fragment = trackFragment;
	}
	
	public void onClick(View v)
	{
		if (CommonUtils2.isChinaLocale(TrackFragment.appContext))
		{
			com.analytics.agent.StatisticsAgent.onEvent(TrackFragment.appContext, "share");
			com.analytics.agent.StatisticsAgent.onEvent(TrackFragment.appContext, "shareweb");
			WxShareHelper shareHelper = new WxShareHelper();
			// track must be loaded here, because both its track id and its user id are read.
			shareHelper.showTrackShareDialog(
					this.fragment.getActivity(), this.fragment.track.getTrackId(),
					this.fragment.track.getUserId(), 0);
		}
		else
		{
			com.analytics.agent.StatisticsAgent.onEvent(TrackFragment.appContext, "sharpie");
			// The yyyyMMdd_HHmmss stamp gives each tap in a different second its own IMG_ file
			// name.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			String path = CommonUtils2.getCacheDir()
					.getAbsolutePath()
					+ "/IMG_" + timeStamp + ".jpg";
			ShareImageCallback callback = new ShareImageCallback(
					this);
			SaveListImageTask task = new SaveListImageTask(
					TrackFragment.appContext, this.fragment.timeLineList,
					path, callback);
			// From API 11 on, plain execute runs AsyncTasks one at a time, so executeOnExecutor
			// with THREAD_POOL_EXECUTOR lets this save run alongside other tasks.
			if (Build.VERSION.SDK_INT >= 11)
			{
				task.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, null);
			}
			else
			{
				task.execute(new String[]
						{ "shotTask" });
			}
			// The loading image and layout are shared static views on TrackFragment, and their
			// text is set to loading_image_process.
			CommonUtils2.showLoading(TrackFragment.appContext,
					TrackFragment.loadingImage, TrackFragment.imageLoadingLayout);
			TrackFragment.loadingText
			.setText(this.fragment
					.getString(R.string.loading_image_process));
		}
	}
}
