/*
 * Runs the radio screen: a RadioGroup swaps CategoryFragment, LocalFragment or DownloadFragment
 * into frame_top, three tabs change the stored music source and may leave for another screen, and
 * a bottom bar drives MusicRadioService. onCreate starts and binds the service, and the connection
 * callback stores it in the static musicService, which LocalFragment reads, before filling the
 * bar. onResume registers for EventBus events, redraws the bar and frequency label and starts the
 * spinning disc; onPause undoes the registration and drops a pending spin message. Clicks on the
 * next button and disc may first copy the radio directory's files into an empty service playlist,
 * then act on it.
 */
package com.quademex.autobot.view.radio;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.ActivityManager2;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.common.AppPaths;
import com.quademex.autobot.model.Radio;
import com.quademex.autobot.service.MusicBinder;
import com.quademex.autobot.service.MusicRadioService;
import com.quademex.autobot.ui.CircleViewMusicPlay;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.drivenew.DrivingRecord;
import com.quademex.autobot.view.drivenew.PlayStateEvent;
import com.quademex.autobot.view.drivenew.RadioInfoEvent;
import com.quademex.autobot.view.magic2.DeviceFmState;
import com.quademex.autobot.view.magic2.MusicListActivity;
import com.quademex.autobot.view.magic2.MusicPlayActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends AppCompatActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup mainRadioGroup;

	private ImageView backView;
	private TextView rightText;

	private LinearLayout playLayout;
	private ImageView nextButton;
	public CircleViewMusicPlay processView;
	private TextView musicNameText;
	private TextView peopleNameText;
	private ImageView playButton;

	/**
	 * Static, so LocalFragment can reach the bound service through getMusicService; it is null
	 * until onServiceConnected runs and again after onServiceDisconnected, and each use in this
	 * class checks for null or sits inside a catch.
	 */
	public static MusicRadioService musicService;
	private List<Radio> radioList = new ArrayList<>();

	/**
	 * While false, the next play-bar click refills an empty service playlist from radioList. It is
	 * set to false only if the service playlist was empty when it connected.
	 */
	boolean listLoaded = true;

	File[] localFiles;

	private DeviceFmState magicDevice;
	public static boolean playing = false;
	private final String tag = "QUADEMEX" + getClass().getName();

	@Bind(R.id.tv_tfcard)
	TextView mTFCardTV;
	@Bind(R.id.tv_native)
	TextView mNativeTV;
	@Bind(R.id.tv_radio)
	TextView mRadioTV;

	public static MusicRadioService getMusicService() {
		return musicService;
	}

	/**
	 * Callbacks for service binding, passed to bindService()
	 */
	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The binder is cast to MusicBinder, so the service's onBind must return that type;
			// refreshPlayInfo then runs again now that the current track can be read.
			musicService = ((MusicBinder) binder).getService();
			// The refill is armed only when the service connects with an empty playlist.
			if (musicService.playlist.size() == 0) {
				listLoaded = false;
			}
			refreshPlayInfo();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			musicService = null;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_radio);
		ButterKnife.bind(this);
		// Removed again in onDestroy and before either screen switch.
		ActivityManager2.getInstance().addActivity(this);
		magicDevice = DeviceFmState.getInstance();
		// 设置顶部导航栏
		mainRadioGroup = (RadioGroup) this.findViewById(R.id.rg_main);
		mainRadioGroup.setOnCheckedChangeListener(this);
		backView = (ImageView) this.findViewById(R.id.iv_back);
		rightText = (TextView) this.findViewById(R.id.tv_right);
		// 设置底部播放栏
		playLayout = (LinearLayout) this.findViewById(R.id.ll_play_radio);
		nextButton = (ImageView) this.findViewById(R.id.iv_next);
		musicNameText = (TextView) this.findViewById(R.id.tv_music_name);
		processView = (CircleViewMusicPlay) this.findViewById(R.id.cv_process);
		peopleNameText = (TextView) this.findViewById(R.id.tv_people_name);
		playButton = (ImageView) this.findViewById(R.id.iv_play);
		nextButton.setOnClickListener(this);
		processView.setOnClickListener(this);
		// 初始化服务
		Intent musicIntent = new Intent(this, MusicRadioService.class);
		// Starting the service before binding keeps it running after unbindService in onDestroy,
		// so playback can outlive this screen.
		startService(musicIntent);
		bindService(musicIntent, serviceConnection, Context.BIND_AUTO_CREATE);

		// ButterKnife.bind above must already have filled mRadioTV for this to work.
		if (!CommonUtils2.isChinaLocale(this)) {
			mRadioTV.setVisibility(View.GONE);
		}

		// 如果不存在则创建目录
		loadLocalFiles();

		backView.setOnClickListener(new BackClickListener(this));
		rightText.setOnClickListener(new RightClickListener(this));
		playLayout.setOnClickListener(new PlayLayoutClickListener(this));
		showFragment(new CategoryFragment());
	}

	@OnClick({ R.id.tv_native, R.id.tv_tfcard, R.id.tv_radio })
	void onRGClick(View v) {
		// Each of the three bound tabs overwrites this stored source: native is 0, TF card 1,
		// radio 2; the value read here survives only for an id outside the switch.
		int usbType = CommonUtils2.getMusicSource(AppContext.getInstance());
		switch (v.getId()) {
		case R.id.tv_native:
			usbType = 0;
			break;
		case R.id.tv_tfcard:
			usbType = 1;
			break;
		case R.id.tv_radio:
			usbType = 2;
			break;
		}
		// With the device connected, native and radio store the source and stop device playback
		// before leaving; the TF tab stores source 1 only when a card is present, and leaves for
		// the music list only when the device is already in TF card mode, otherwise a toast shows.
		if (magicDevice.isConnected()) {
			// isConnected
			if (R.id.tv_native == v.getId()
					|| R.id.tv_radio == v.getId()) {
				CommonUtils2.setMusicSource(AppContext.getInstance(), usbType);
				magicDevice.stopPlay();
				if (R.id.tv_native == v.getId()) {
					switchToMusicList();
				} else if (R.id.tv_radio == v.getId()) {
					switchToCategory();
				}
			} else if (R.id.tv_tfcard == v.getId()) {
				if (magicDevice.hasTfCard()) {
					CommonUtils2.setMusicSource(AppContext.getInstance(), usbType);
					// 已经连接成功有TF 切换后需要主动退出播放
					if (magicDevice.isTfCardMode()) {
						switchToMusicList();
					}
				} else {
					Toast.makeText(AppContext.getInstance(),
							R.string.tf_card_no_exisit, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			// Without a connection the TF tab only shows the disconnected toast and changes
			// nothing; native and radio store the source and switch screens.
			if (R.id.tv_native == v.getId()) {
				// 本地音乐与FM切换都需要退出播放
				CommonUtils2.setMusicSource(AppContext.getInstance(), usbType);
				switchToMusicList();
			} else if (R.id.tv_tfcard == v.getId()) {
				Toast.makeText(this, R.string.blebox_disconnected,
						Toast.LENGTH_SHORT).show();
			} else if (R.id.tv_radio == v.getId()) {
				CommonUtils2.setMusicSource(AppContext.getInstance(), usbType);
				switchToCategory();
			}
		}
	}

	/**
	 * 切换到category界面
	 */
	private void switchToCategory() {
		/*
		 * 切换前主要是关闭原来的界面
		 */
		try {
			// Any exception from the pause attempt is ignored, so the switch below runs whether or
			// not a player could be paused.
			if (MusicPlayActivity.getMusicPlayerService().isPlaying()) {
				MusicPlayActivity.getMusicPlayerService().pause();
			}
		} catch (Exception e) {
		}
		ActivityManager2.getInstance().removeActivity(this);
		overridePendingTransition(0, 0);
		Intent intent = new Intent(this, CategoryActivity.class);
		int flags = Intent.FLAG_ACTIVITY_NO_ANIMATION;
		startActivity(intent.addFlags(flags));
	}

	/**
	 * 切换到MusicList
	 */
	private void switchToMusicList() {
		// 退出的时候需要主动暂停正在播放的音乐
		try {
			// musicService may still be null here; the resulting exception is caught, so the list
			// screen opens anyway.
			if (musicService.isPlaying()) {
				musicService.pause();
			}
		} catch (Exception e) {
		}
		ActivityManager2.getInstance().removeActivity(this);
		overridePendingTransition(0, 0);
		startActivity(new Intent(this, MusicListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration here and removal in onPause limit onEvent delivery to the time the screen
		// is in the foreground.
		EventBus.getDefault().register(this);
		refreshPlayInfo();
		updateFrequency();
		if (musicService != null) {
			updatePlayButton(musicService.isPlaying());
		} else {
			updatePlayButton(false);
		}
		
		// Message 0 starts the endless disc rotation; onPause removes a message 0 that is still
		// pending.
		refreshHandler.sendEmptyMessage(0);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		refreshHandler.removeMessages(0);
	}

	/**
	 * Rebuilds radioList from the radio directory. mkdir creates only the last path level, and
	 * listFiles returns null when the path is not a readable directory, hence the empty-array
	 * fallback; e.g. two matching files give two Radio entries, each with the file name as title
	 * and the full path as local_path.
	 */
	private void loadLocalFiles() {
		radioList.clear();
		File file = new File(AppPaths.RADIO_DIR);
		if (!file.exists()) {
			file.mkdir();
		}
		localFiles = file.listFiles(new LocalFileFilter(this));
		if (localFiles == null) {
			localFiles = new File[0];
		}

		for (int i = 0; i < localFiles.length; i++) {
			Radio bean = new Radio();
			bean.title = localFiles[i].getName();
			bean.local_path = localFiles[i].getPath();
			radioList.add(bean);
		}
	}

	void updateFrequency() {
		// %.1f keeps one decimal, so a stored "101.25" shows as "101.3Mhz" and "90" as "90.0Mhz";
		// without a device connection the label shows the fm string instead.
		if (magicDevice.isConnected()) {
			// 读取保存的频点
			String fmText = SettingsPrefs.getString(this,
					"FM", "87.5");
			// The saved value is in MHz, as MagicMusicService.setFmFrequency writes it: "87.5" is
			// shown as "87.5Mhz".
			rightText.setText(String.format("%.1f", Float.parseFloat(fmText)) + "Mhz");
		} else {
			rightText.setText(R.string.fm);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager2.getInstance().removeActivity(this);
		unbindService(serviceConnection);
	}

	private void showFragment(Fragment fragment) {
		// replace drops whatever fragment held frame_top, so each tab change builds its fragment
		// anew.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_top, fragment)
				.commit();
	}

	public void refreshPlayInfo() {
		// Besides the bar, this marks the radio tab as current: it turns blue and unclickable, the
		// other two turn grey and clickable, and music source 2 is stored on every call.
		mNativeTV.setTextColor(Color.parseColor("#48606d"));
		mNativeTV.setClickable(true);
		mTFCardTV.setTextColor(Color.parseColor("#48606d"));
		mTFCardTV.setClickable(true);
		mRadioTV.setTextColor(getResources().getColor(R.color.blue2));
		mRadioTV.setClickable(false);
		CommonUtils2.setMusicSource(AppContext.getInstance(), 2);
		// The title lines keep their old text until the service is bound.
		if (musicService != null) {
			DrivingRecord dr = musicService.getCurrentTrack();
			// 等于null，当前播放列表没有初始化
			if (dr == null) {
				if (radioList.size() > 0) {
					// With no current track the first local file's name stands in as the title,
					// e.g. "news.mp3" shows as "news"; the pattern's dot matches any character, so
					// any character followed by mp3 is removed.
					musicNameText.setText(radioList.get(0).title.replaceAll(
							".mp3", ""));
					peopleNameText.setText("");
				} else {
					musicNameText.setText(R.string.radio_no_init);
					peopleNameText.setText("");
				}
			} else {
				musicNameText.setText(dr.getName().replaceAll(
						".mp3", ""));
				peopleNameText.setText("");
			}
		}
	}

	public void updatePlayButton(boolean play) {
		if (play) {
			playButton.setImageResource(R.drawable.btn_music_list_stop);
		} else {
			playButton.setImageResource(R.drawable.btn_music_list_play);
		}
	}

	/**
	 * The play button and titles are redrawn from the service's state, not from the event's
	 * contents.
	 */
	public void onEvent(PlayStateEvent event) {
		updatePlayButton(musicService != null && musicService.isPlaying());
		refreshPlayInfo();
	}
	
	public void onEvent(RadioInfoEvent event) {
		updateFrequency();
	}

	@Override
	public void onClick(View v) {
		// Before the service connects, clicks on the next button and disc do nothing.
		if (musicService != null) {
			// e.g. three files in radioList become three DrivingRecords with path, title and an
			// empty artist; if the playlist was filled some other way, listLoaded stays false and
			// this check repeats on later clicks.
			if (!listLoaded) {
				if (musicService.playlist.size() == 0) {
					listLoaded = true;
					musicService.playlist.clear();
					for (int i = 0; i < radioList.size(); i++) {
						DrivingRecord record = new DrivingRecord();
						record.setLocalPath(radioList.get(i).local_path);
						record.setTitle(radioList.get(i).title);
						record.setArtist("");
						musicService.playlist.add(record);
					}
				}

			}
			switch (v.getId()) {
			case R.id.iv_next:
				// Both buttons need a non-empty playlist, otherwise a no-music toast shows;
				// afterwards the play button image follows the service's playing state.
				if (musicService.playlist.size() > 0) {
					musicService.next();
					updatePlayButton(musicService.isPlaying());
				} else {
					Toast.makeText(this, R.string.local_no_music, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.cv_process:
				if (musicService.playlist.size() > 0) {
					if (musicService.isPlaying()) {
						musicService.pause();
					} else {
						// A negative currentIndex takes next() instead of play().
						if (MusicRadioService.currentIndex < 0) {
							musicService.next();
						} else {
							musicService.play();
						}
					}
					updatePlayButton(musicService.isPlaying());
				} else {
					Toast.makeText(this, R.string.local_no_music, Toast.LENGTH_SHORT).show();
				}

				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.playing_home:
			showFragment(new CategoryFragment());
			break;
		case R.id.local_home:
			showFragment(new LocalFragment());
			break;
		case R.id.downloadding_home:
			showFragment(new DownloadFragment());
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// One turn from 0 to 359 degrees about the view's centre every 3500 ms, restarting
			// endlessly; the message contents are not read.
			Animation animation = new RotateAnimation(0, 359,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			animation.setDuration(3500);
			animation.setFillAfter(true);
			animation.setFillBefore(true);
			animation.setRepeatMode(Animation.RESTART);
			animation.setRepeatCount(Animation.INFINITE);
			processView.startAnimation(animation);
		}
	};

}
