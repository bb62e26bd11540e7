/*
 * Shares a driving track or a given web page link to WeChat. Each show method builds a two-item
 * dialog, friend chat first and moments second, and its listener calls back into shareTrack or
 * shareWebpage with the tapped position as the flag. Both share methods fetch the IWXAPI from the
 * application context and wrap the URL in a WXWebpageObject message. They then fill the title,
 * description and thumbnail by target and send the request. The latest dialog and the latest track
 * URL stay in fields between calls.
 */
package com.quademex.autobot.view.main.wxapi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.service.UploadTrackService;

public class WxShareHelper {

	private IWXAPI wxApi;
	private String shareUrl;
	private AlertDialog shareDialog;

	public void showTrackShareDialog(Context context, String trackId,
			String userId, int urlType) {
		// The upload service starts as soon as the dialog opens, before the user picks a target or
		// cancels.
		context.startService(new Intent(context, UploadTrackService.class));
		shareDialog = new AlertDialog.Builder(context)
				.setItems(
						new String[] {
								context.getResources()
										.getString(R.string.wx_friend),
								context.getResources().getString(
										R.string.wx_circle_of_friend) },
						new TrackShareClickListener(this, context, trackId,
								userId, urlType))
				.setTitle(
						context.getResources().getString(
								R.string.wx_share_title)).create();
		shareDialog.show();
	}

	final void shareTrack(int flag, Context context, String trackId,
			String userId, int urlType) {
		wxApi = ((AppContext) context.getApplicationContext()).getWxApi();
		// urlType 0 builds a tracklines link and 1 builds a map share link. Both append trackid
		// and userid query parameters, so trackId 42 with userId 7 ends in trackid=42&userid=7.
		if (urlType==0) {
			shareUrl = "http://share.example/tracklines.cfm?trackid=" + trackId
					+ "&userid=" + userId;
		}else if(urlType==1){
			shareUrl = "http://maps.example/server/web/mapshare.cfm?trackid="+trackId
					+ "&userid=" + userId;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		WXMediaMessage message = new WXMediaMessage(
				webpage);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds becomes the transaction tag that the SDK echoes back in
		// its response.
		req.transaction = String.valueOf(System.currentTimeMillis());
		// Flag 0 targets a chat session and any other flag targets the timeline. The checks below
		// compare against 0 and 1, the SDK's values for these two scenes.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		// A chat share gets the app name as title and the share text as description. A timeline
		// share uses the share text as its title and sets no description. Both attach the app icon
		// as thumbnail.
		if (req.scene == 0) {
			message.title = "AutoBot";
			message.description = context
					.getResources().getString(R.string.wx_share);
			message.setThumbImage(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.icon));
		} else if (req.scene == 1) {
			message.title = context.getResources().getString(
					R.string.wx_share);
			message.setThumbImage(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.icon));
		}
		req.message = message;
		wxApi.sendReq(req);
	}

	public void showWebShareDialog(Context context, String url) {
		shareDialog = new AlertDialog.Builder(context)
				.setItems(
						new String[] {
								context.getResources().getString(
										R.string.wx_friend),
								context.getResources().getString(
										R.string.wx_circle_of_friend) },
						new WebShareClickListener(this, context, url))
				.setTitle(
						context.getResources().getString(
								R.string.wx_share_title)).create();
		shareDialog.show();
	}

	/**
	 * Works like shareTrack, except that the URL is used exactly as given and no upload service is
	 * started.
	 */
	final void shareWebpage(int flag, Context context, String url) {
		wxApi = ((AppContext) context.getApplicationContext()).getWxApi();
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(
				webpage);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		if (req.scene == 0) {
			message.title = "AutoBot";
			message.description = context
					.getResources().getString(R.string.wx_share);
			message.setThumbImage(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.icon));
		} else if (req.scene == 1) {
			message.title = context.getResources().getString(
					R.string.wx_share);
			message.setThumbImage(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.icon));
		}
		req.message = message;
		wxApi.sendReq(req);
	}

}
