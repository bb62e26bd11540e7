/*
 * Shows the subcategories of one radio category in a top grid and the albums of the selected
 * subcategory in a lower grid, next to a mini player bar for the shared music service. onCreate
 * wires the views, builds the request URLs from the intent's category id, starts the two
 * background loads and binds the adapters. Tapping a subcategory rebuilds the content URL and
 * reloads the album list. Playback state comes from the MusicRadioService held by
 * CategoryActivity. The bar is refreshed on resume and on each PlayStateEvent that EventBus posts
 * while the activity is resumed.
 */
package com.quademex.autobot.view.radio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.ActivityManager2;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.model.Radio;
import com.quademex.autobot.service.MusicRadioService;
import com.quademex.autobot.service.magics.MagicSService;
import com.quademex.autobot.ui.CircleViewMusicPlay;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.drivenew.DrivingRecord;
import com.quademex.autobot.view.drivenew.PlayStateEvent;

import de.greenrobot.event.EventBus;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubCategoryActivity extends Activity implements OnClickListener {
	private TextView titleText, rightText;
	private ImageView backIV,nextIV,playIV;
	private TextView musicNameText, peopleNameText;
	/**
	 * Backing lists for the two grids. The adapters are built with these same list objects, so the
	 * subcategory click clears albumRadios in place instead of assigning a new list.
	 */
	List<Radio> albumRadios = new ArrayList<Radio>();
	List<Radio> typeRadios = new ArrayList<Radio>();
	private GridView typeGridView;
	GridView albumGridView;
	SubCategoryTypeAdapter typeAdapter;
	SubCategoryAlbumAdapter albumAdapter;
	int categoryId, subCategoryId,currentIndex;
	ProgressDialog progressDialog;
	ProgressDialog loadingDialog;
	private LinearLayout playRadioLayout;
	CircleViewMusicPlay processView;
	private String subCategoriesUrl = "";
	String contentUrl = "";
	/**
	 * Read once when the activity object is constructed and may be null at that point, so onClick
	 * looks it up again from CategoryActivity before acting.
	 */
	MusicRadioService musicService = CategoryActivity.getMusicService();
	/**
	 * Holds the most recently started album load, which is the task onBackPressed cancels. The
	 * subcategory load is never stored here.
	 */
	AsyncTask subCategoryTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subcategory_radio);
		ActivityManager2.getInstance().addActivity(this);

		typeGridView = (GridView) findViewById(R.id.gv_type_subcategory);
		albumGridView = (GridView) findViewById(R.id.gv_album_subcategory);
		backIV = (ImageView) findViewById(R.id.iv_back);
		rightText = (TextView) findViewById(R.id.tv_right);
		titleText = (TextView) findViewById(R.id.tv_title);
		nextIV = (ImageView) findViewById(R.id.iv_next);
		playIV = (ImageView) findViewById(R.id.iv_play);
		nextIV.setOnClickListener(this);
		playRadioLayout = (LinearLayout) findViewById(R.id.ll_play_radio);
		processView = (CircleViewMusicPlay) findViewById(R.id.cv_process);
		musicNameText = (TextView) findViewById(R.id.tv_music_name);
		peopleNameText = (TextView) findViewById(R.id.tv_people_name);
		
		processView.setOnClickListener(this);
		playRadioLayout.setOnClickListener(this);
		backIV.setOnClickListener(new SubCategoryBackListener(this));
		rightText.setOnClickListener(new SubCategoryRightListener(this));

		initUrls();
		initAdapters();
		refreshPlayInfo();
		updatePlayButton(musicService != null && musicService.isPlaying());

		albumGridView.setOnItemClickListener(new AlbumItemClickListener(this));
		typeGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rebuilds the content URL for the tapped subcategory and empties the album list.
				// The adapter is then notified, so the grid shows no albums while the new load
				// runs.
				subCategoryId = typeRadios.get(position).id;
				contentUrl="http://api.duotin.com/category/content?category_id="+categoryId+"&device_key=YOUR_DEVICE_KEY%20&package=360ertonggushiji&page=1&page_size=20&platform=android&sort_type=2&sub_category_id="+subCategoryId+"%20&version=2.9.1";
				albumRadios.clear();
				subCategoryTask = new AlbumLoadTask(SubCategoryActivity.this).execute(contentUrl);
				albumAdapter.notifyDataSetChanged();
			}
		});
		
	}
	
	

	private void initUrls() {
		// A missing extra gives category 0. The first content request is sent with sub_category_id
		// -1, because no subcategory has been tapped yet.
		categoryId = getIntent().getIntExtra("category_id", 0);
		subCategoryId = -1;
		subCategoriesUrl = "http://api.duotin.com/category/subcategories?category_id="
				+ categoryId
				+ "&device_key=YOUR_DEVICE_KEY&package=360ertonggushi&platform=android&version=2.9.1";
		contentUrl = "http://api.duotin.com/category/content?category_id="
				+ categoryId
				+ "&device_key=YOUR_DEVICE_KEY%20&package=360ertonggushiji&page=1&page_size=20&platform=android&sort_type=2&sub_category_id="
				+ subCategoryId + "%20&version=2.9.1";

	}

	private void initAdapters() {
		typeAdapter = new SubCategoryTypeAdapter(this, typeRadios);
		albumAdapter = new SubCategoryAlbumAdapter(this, albumRadios);
		// The subcategory task is not kept, while the album task goes into subCategoryTask. Both
		// run as AsyncTasks alongside each other.
		new SubCategoryLoadTask(this).execute(subCategoriesUrl);
		subCategoryTask = new AlbumLoadTask(this).execute(contentUrl);
		typeGridView.setAdapter(typeAdapter);
		albumGridView.setAdapter(albumAdapter);
		// Work runs on StreamUtils.executor and results reach SubCategorySubscriber on the main
		// thread, so the subscriber can touch views.
		StreamUtils.observe("268")
		.subscribeOn(Schedulers.from(StreamUtils.executor))
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new SubCategorySubscriber(this));
	}

	@Override
	public void onBackPressed() {
		// While the loading dialog is visible, back cancels the pending album load without
		// interrupting its thread and keeps the activity open. Otherwise back behaves normally.
		if (loadingDialog.isShowing() ) {
			if (null != subCategoryTask && !subCategoryTask.isCancelled()) {
				subCategoryTask.cancel(false);
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Blocking network call, so it has to run off the main thread. It reads the whole response,
	 * takes the top-level data array and keeps only each entry's id and title.
	 */
	final List<Radio> fetchRadios(String urlapi) {
		List<Radio> radios = new ArrayList<Radio>();
		try {
			URL url = new URL(AppConfig.resolve(urlapi));
			String str = StreamUtils.readString(url.openStream());
			JSONObject ob = new JSONObject(str);
			JSONArray array = ob.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Radio radio = new Radio();
				radio.id = object.getInt("id");
				radio.title = object.getString("title");
				radios.add(radio);
			}
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(SubCategoryActivity.this, "网络连接异常", Toast.LENGTH_LONG).show();
				}
			});
		}
		return radios;
	}

	// 得到子级内容
	final List<Radio> fetchAlbums(String urlapi) {
		// Follows the same flow as fetchRadios, but the list sits under data.data_list and each
		// album also keeps image_url. Failures are only logged, with no toast, and the entries
		// parsed so far are returned.
		List<Radio> radios = new ArrayList<Radio>();
		try {
			URL url = new URL(AppConfig.resolve(urlapi));
			String str = StreamUtils.readString(url.openStream());
			JSONObject ob = new JSONObject(str);
			JSONArray array = ob.getJSONObject("data").getJSONArray(
					"data_list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Radio radio = new Radio();
				radio.id = object.getInt("id");
				radio.title = object.getString("title");
				radio.image_url = object.getString("image_url");
				radios.add(radio);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return radios;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here pairs with the unregister in onPause, so onEvent runs only while the
		// activity is in the foreground. The refreshes pick up any changes made while it was
		// paused.
		EventBus.getDefault().register(this);
		refreshPlayInfo();
		refreshFrequency();
		updatePlayButton(musicService != null && musicService.isPlaying());
		// Message 0 is posted on each resume and removed in onPause, so no message 0 stays queued
		// while the activity is paused.
		uiHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		uiHandler.removeMessages(0);
	}

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new SubCategoryHandler(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager2.getInstance().removeActivity(this);
	}

	void refreshFrequency() {
		String fre = null;
		// The stored FM frequency is shown only in connection state 2. It is kept in MHz, e.g. the
		// default "87.5" shows as "87.5Mhz".
		if (2 == MagicSService.getConnectionState()) {
			fre = SettingsPrefs.getString(this, "FM", "87.5");
			// %.1f keeps one decimal, so a stored "98" shows as "98.0Mhz".
			rightText.setText(String
					.format("%.1f", Float.parseFloat(fre)) + "Mhz");
		} else {
			rightText.setText(R.string.fm);
		}
	}

	@Override
	public void onClick(View v) {
		// The service may not have existed when the field was set, so the lookup is retried. The
		// click is ignored if the service is still missing.
		if(musicService == null){
			musicService = CategoryActivity.getMusicService();
			if(musicService == null){
				return;
			}
		}
		switch (v.getId()) {

		case R.id.cv_process:
			if (musicService.playlist.size() > 0) {
				if (musicService.isPlaying()) {
					musicService.pause();
				} else {
					// When the shared static index is below zero, playback starts through next()
					// instead of resuming with play().
					if (MusicRadioService.currentIndex < 0) {
						musicService.next();
					} else {
						musicService.play();
					}
				}
				// The icon is set from the service's state after the call rather than by flipping
				// the previous state.
				updatePlayButton(musicService.isPlaying());
			} else {
				Toast.makeText(this, R.string.local_no_music, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_play_radio:
			startActivity(new Intent(this, MusicPlayActivity.class));
			break;
		case R.id.iv_next:
			if (musicService.playlist.size() > 0) {
				musicService.next();
				updatePlayButton(musicService.isPlaying());
			} else {
				Toast.makeText(this, R.string.local_no_music, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * EventBus handler, called only while registered between onResume and onPause. It tolerates a
	 * null service.
	 */
	public void onEvent(PlayStateEvent event) {
		updatePlayButton(musicService != null && musicService.isPlaying());
		refreshPlayInfo();
	}

	/**
	 * With no service both labels are blanked. With a service but no current track, the
	 * not-initialised string is shown. Otherwise the track name is shown with matches of the
	 * pattern ".mp3" removed.
	 */
	void refreshPlayInfo() {
		if (musicService != null) {
			DrivingRecord current = musicService.getCurrentTrack();
			System.out.println(musicService.getCurrentTrack());
			if (current == null) {
				musicNameText.setText(R.string.radio_no_init);
				peopleNameText.setText("");
			} else {
				musicNameText.setText(current.getName().replaceAll(".mp3", ""));
				peopleNameText.setText("");
			}
		} else {
			musicNameText.setText("");
			peopleNameText.setText("");
		}
	}

	/**
	 * Shows the stop icon while playing and the play icon otherwise, so the button offers the
	 * action opposite to the current state.
	 */
	void updatePlayButton(boolean isPlaying) {
		if (isPlaying) {
			playIV.setImageResource(R.drawable.btn_music_list_stop);
		} else {
			playIV.setImageResource(R.drawable.btn_music_list_play);
		}
	}
}
