/*
 * Shows the tracks of one online radio album and drives playback through the shared
 * MusicRadioService. onCreate builds the album request URL from the "albumId" intent extra, starts
 * LoadRadioListTask with it and attaches a RadioListAdapter over radioList. The first tap on play
 * or next copies radioList into the service's playlist; after that the buttons only control the
 * service. While resumed, the activity listens on the default EventBus for Radio and
 * PlayStateEvent posts and runs refreshHandler, and onPause undoes both, so the two lifecycle
 * methods must stay paired.
 */
package com.quademex.autobot.view.radio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.ActivityManager2;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.common.AppPaths;
import com.quademex.autobot.model.Radio;
import com.quademex.autobot.service.MusicRadioService;
import com.quademex.autobot.ui.CircleViewMusicPlay;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.drivenew.DrivingRecord;
import com.quademex.autobot.view.drivenew.PlayStateEvent;
import com.quademex.autobot.view.magic2.DeviceFmState;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicListActivity extends Activity implements View.OnClickListener
{
	
	@Bind(R.id.tv_people_name)
	TextView mCurrMusicArtistTV;
	@Bind(R.id.tv_music_name)
	TextView mCurrMusicNameTV;
	
	@Bind(R.id.cv_process)
	CircleViewMusicPlay mMusicProcessCV;
	@Bind(R.id.iv_play)
	ImageView mPlayIV;
	@Bind(R.id.iv_next)
	ImageView mNextIV;
	private ImageView backIV;
	private TextView frequencyTV;
	private LinearLayout playRadioLayout;
	
	// 音乐列表控件
	private ListView musicListView;
	
	/**
	 * Empty until buildAlbumUrl runs; setupList hands it to the task, so buildAlbumUrl must come
	 * before setupList in onCreate.
	 */
	private String albumUrl = "";
	private LoadRadioListTask loadTask;
	RadioListAdapter adapter;
	
	/**
	 * Created empty in setupList and shared by reference with the adapter; updateNowPlaying and
	 * onClick read the same instance.
	 */
	List<Radio> radioList;
	
	private TextView titleTV;
	ProgressDialog progressDialog;
	
	MusicRadioService radioService;
	
	/**
	 * Becomes true only once a non-empty radioList has been copied into the service playlist, so a
	 * tap made while radioList is still empty tries the copy again next time.
	 */
	boolean playlistLoaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_musiclist_radio);
		// Binding must follow setContentView because the binder finds the views in the inflated
		// layout; it fills the five @Bind fields.
		ButterKnife.bind(this);
		ActivityManager2.getInstance().addActivity(this);
		musicListView = (ListView) findViewById(R.id.lv_musiclist);
		backIV = (ImageView) findViewById(R.id.iv_back);
		frequencyTV = (TextView) findViewById(R.id.tv_right);
		titleTV = (TextView) findViewById(R.id.tv_title);
		playRadioLayout = (LinearLayout) findViewById(R.id.ll_play_radio);
		
		backIV.setOnClickListener(new BackClickListener2(this));
		frequencyTV.setOnClickListener(new RightClickListener2(this));
		playRadioLayout.setOnClickListener(new PlayRadioClickListener(this));
		
		buildAlbumUrl();
		setupList();
		mNextIV.setOnClickListener(this);
		mMusicProcessCV.setOnClickListener(this);
		// May be null here; the update methods treat null as not playing, and onClick looks the
		// service up again.
		radioService = CategoryActivity.getMusicService();
		musicListView.setOnItemClickListener(new RadioItemClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager2.getInstance().removeActivity(this);
	}
	
	private void buildAlbumUrl() {
		// A missing albumId extra gives 0; for example albumId 42 yields album_id=42, asking for
		// page 1 with up to 100 entries.
		albumUrl = "http://api.duotin.com/album?album_id="
				+ getIntent().getIntExtra("albumId", 0) + "&device_key="
				+ "YOUR_DEVICE_KEY" + "&package=" + "YOUR_PACKAGE"
				+ "&page=1&page_size=100&platform=android&&version="
				+ "2.9.1";
	}
	
	private void setupList() {
		radioList = new ArrayList<Radio>();
		// The task starts before the adapter exists; both work on the radioList instance created
		// just above.
		loadTask = new LoadRadioListTask(this);
		loadTask.execute(albumUrl);
		
		adapter = new RadioListAdapter(this, radioList);
		
		musicListView.setAdapter(adapter);
	}
	
	@Override
	public void onBackPressed() {
		// While the dialog is showing, back only asks the load to cancel without interrupting it
		// and leaves the activity open.
		if (progressDialog.isShowing()) {
			if ((loadTask != null) && !loadTask.isCancelled()) {
				loadTask.cancel(false);
			}
		}
		else {
			super.onBackPressed();
		}
	}
	
	final List<Radio> fetchRadioList(String url) {
		List<Radio> list = new ArrayList<Radio>();
		try {
			// Any failure here or while parsing is caught below, so the method never throws and
			// returns the tracks added before the failure, or an empty list.
			InputStream is = new URL(AppConfig.resolve(url)).openStream();
			String result = StreamUtils.readStream(is);
			JSONObject root = new JSONObject(result);
			JSONObject data = root.getJSONObject("data");
			// album info
			JSONObject albumObject = data.getJSONObject("album");
			// music list json
			JSONObject contentObject = data.getJSONObject("content_list");
			JSONArray musicList = contentObject.getJSONArray("data_list");
			
			for (int i = 0; i < musicList.length(); i++) {
				JSONObject musicObject = musicList.getJSONObject(i);
				Radio r = new Radio();
				// Every track takes the album title as real_name, which later becomes the artist
				// line and the playlist artist.
				r.real_name = albumObject.getString("title");
				r.id = musicObject.getInt("id");
				r.title = musicObject.getString("title");
				// Only the audio_32_url field is kept as the stream address.
				r.audio_url = musicObject.getString("audio_32_url");
				
				list.add(r);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		updateNowPlaying();
		updateFrequencyText();
		updatePlayButton(radioService != null && radioService.isPlaying());
		
		// Paired with unregister in onPause; EventBus throws if the same subscriber is registered
		// twice.
		EventBus.getDefault().register(this);
		
		// Starts the refresh handler with message 0; onPause removes any pending message 0.
		refreshHandler.sendEmptyMessage(0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		EventBus.getDefault().unregister(this);
		refreshHandler.removeMessages(0);
	}
	
	public void onEvent(Radio radio) {
		// EventBus delivers this on the posting thread by default, so the view work is moved to
		// the UI thread.
		runOnUiThread(new RadioEventRunnable(this, radio));
	}
	
	void updateFrequencyText() {
		if (DeviceFmState.getInstance().isFmOn()) {
			// The stored frequency is in MHz (MagicMusicService.setFmFrequency), so "87.5" is
			// shown as "87.5Mhz".
			String freq = SettingsPrefs.getString(this, "FM", "87.5");
			frequencyTV.setText(String.format("%.1f", Float.parseFloat(freq))
					+ "Mhz");
		}
		else {
			frequencyTV.setText(R.string.fm);
		}
	}
	
	void updateNowPlaying() {
		DrivingRecord record = radioService == null ? null : radioService.getCurrentTrack();
		if (record == null) {
			// With no current service track the first album entry is shown; while radioList is
			// empty the not-initialized text appears instead.
			if (radioList.size() > 0) {
				mCurrMusicNameTV.setText(radioList.get(0).title.replaceAll(
						".mp3", ""));
				mCurrMusicArtistTV.setText(radioList.get(0).real_name);
			}
			else {
				mCurrMusicNameTV.setText(R.string.radio_no_init);
				mCurrMusicArtistTV.setText("");
			}
		}
		else {
			mCurrMusicNameTV.setText(record.getTitle().replaceAll(".mp3", ""));
			mCurrMusicArtistTV.setText(record.getArtist());
		}
	}
	
	void updatePlayButton(boolean playing) {
		if (playing) {
			mPlayIV.setImageResource(R.drawable.btn_music_list_stop);
		}
		else {
			mPlayIV.setImageResource(R.drawable.btn_music_list_play);
		}
	}
	
	public void onEvent(PlayStateEvent event) {
		// Service state is read directly; the event's own contents are not used.
		updatePlayButton(radioService != null && radioService.isPlaying());
		updateNowPlaying();
	}
	
	@SuppressLint("HandlerLeak")
	Handler refreshHandler = new MusicListRefreshHandler(this);

	@Override
	public void onClick(View v) {
		// The service may have been unavailable in onCreate, so the lookup is retried. Taps
		// are ignored while it is still null.
		if (radioService == null) {
			radioService = CategoryActivity.getMusicService();
			if (radioService == null) {
				return;
			}
		}
		// on first use, fill the service playlist from the loaded album
		if (!playlistLoaded && (radioService.playlist.size() == 0)) {
			playlistLoaded = radioList.size() > 0;
			radioService.playlist.clear();
			for (int i = 0; i < radioList.size(); i++) {
				DrivingRecord r = new DrivingRecord();
				// Titles in specialTitles play from a local file, so a title "Intro" maps to
				// AppPaths.musicDir + "Intro.mp3"; all others stream from audio_url.
				if (RadioListAdapter.specialTitles.contains(radioList.get(i).title)) {
					r.setUrl(AppPaths.musicDir + radioList.get(i).title + ".mp3");
				}
				else {
					r.setUrl(radioList.get(i).audio_url);
				}
				r.setTitle(radioList.get(i).title);
				r.setArtist(radioList.get(i).real_name);
				radioService.playlist.add(r);
			}
		}
		
		switch (v.getId()) {
		case R.id.cv_process:
			if (radioService.playlist.size() > 0) {
				if (radioService.isPlaying()) {
					radioService.pause();
				}
				else {
					// With a negative currentIndex, next() is called instead of play().
					if (MusicRadioService.currentIndex < 0) {
						radioService.next();
					}
					else {
						radioService.play();
					}
				}
				// The icon reflects the state right after the call; later changes arrive through
				// PlayStateEvent.
				updatePlayButton(radioService.isPlaying());
			}
			else {
				Toast.makeText(this, R.string.local_no_music, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		
		case R.id.iv_next:
			if (radioService.playlist.size() > 0) {
				radioService.next();
				updatePlayButton(radioService.isPlaying());
			}
			else {
				Toast.makeText(this, R.string.local_no_music, Toast.LENGTH_SHORT)
						.show();
			}
		default:
			break;
		}
	}
	
}
