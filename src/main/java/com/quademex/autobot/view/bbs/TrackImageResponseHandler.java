/*
 * Parses a JSON image response into MediaImage objects held in the activity's mediaImages list. It
 * then splices those objects into the activity's timelines list, removes the list footer and
 * refreshes the list. A false SUCCESS flag shows a long network-error toast. A transport failure
 * shows a short toast and hides the loading views.
 */
package com.quademex.autobot.view.bbs;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.TimeLine;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TrackImageResponseHandler extends AsyncHttpResponseHandler {
	
	final BBSTrackActivity activity;

	TrackImageResponseHandler(BBSTrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		System.out.println("response::getImage:::::" + response);
		try {
			JSONObject responseJson = new JSONObject(response);
			if (responseJson.getBoolean("SUCCESS")) {
				double lng = 0;
				String thumbnail = "";
				int height = 0;
				String timeline_id = "";
				String source = "";
				String created = "";
				int width = 0;
				String image_id = "";
				double lat = 0;
				String text = "";
				JSONArray datas = responseJson.getJSONArray("DATA");
				// The list is cleared first, so each successful response replaces the previous
				// images instead of adding to them.
				activity.mediaImages.clear();
				for (int i = 0; i < datas.length(); i++) {
					JSONObject obj = datas.getJSONObject(i);
					lng = obj.getDouble("lon");
					thumbnail = obj.getString("thumbnail");
					height = obj.getInt("height");
					timeline_id = obj.getString("timelineid");//点的位置
					source = obj.getString("source");
					created = obj.getString("created");
					// The altitude value is read and discarded. Like the other getters here, get
					// throws JSONException when the key is absent. That ends parsing at the catch
					// below, with mediaImages partly filled and timelines unchanged.
					obj.get("altitude");
					width = obj.getInt("width");
					image_id = obj.getString("imageid");
					lat = obj.getDouble("lat");
					text = obj.getString("text");
					MediaImage mediaImage = new MediaImage();
					mediaImage.setHeight(height);
					// The stored id is timelineid minus 2, so "7" becomes 5. The splicing loop
					// below uses this id as the insert position.
					mediaImage.setId(Integer.parseInt(timeline_id)-2);
					mediaImage.setLat(lat);
					mediaImage.setLng(lng);
					mediaImage.setThumbnail(thumbnail.getBytes());
					mediaImage.setWidth(width);
					mediaImage.setSource(source.getBytes());
					mediaImage.setText(text);
					mediaImage.setUrl("http://media.example/server/upload/source/" + image_id);
					mediaImage.setSyncKey(activity.trackId);
					mediaImage.setThumbUrl(thumbnail);
					mediaImage.setCreateTime(DateUtils.parseDateTime(created));
					mediaImage.setType(1);
					activity.mediaImages.add(mediaImage);
				}
				// The loop walks the images from last to first. While timelines holds more entries
				// than the current index, an image goes to the position given by its id. Otherwise
				// it goes near the end, and suffix counts how many images were placed that way.
				int suffix = 0;
				
				//把位置放入对应的时间轴
				for (int i = activity.mediaImages.size() - 1; i >= 0; i--)
					if (activity.timelines.size() > i) {
						System.out.println(i+"---"+ ((MediaImage) activity.mediaImages.get(i)).getId());
						// The id is clamped to the range 0 to timelines.size(). An id of -1 gives
						// 0, and an id of 9 with 4 timelines gives 4, which appends.
						int position = ((MediaImage) activity.mediaImages.get(i)).getId() < 0 ? 0 : Math.min(((MediaImage) activity.mediaImages.get(i)).getId(), activity.timelines.size());
						activity.timelines.add(position, (TimeLine) activity.mediaImages.get(i));
					} else {
						// Inserting at size minus suffix puts this image ahead of the tail images
						// already placed. With size 5 and suffix 1 it lands at index 4, pushing
						// the previously appended image to index 5, so the tail keeps its original
						// order.
						activity.timelines.add(activity.timelines.size() - suffix, (TimeLine) activity.mediaImages.get(i));
						suffix++;
					}
				activity.listView.removeFooterView(activity.footerView);
				activity.refreshList();
			} else {
				Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_LONG)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		// Only this failure path hides the loading image and layout.
		CommonUtils2.hideLoading(activity, activity.loadingImage, activity.loadingLayout);
	}
}
