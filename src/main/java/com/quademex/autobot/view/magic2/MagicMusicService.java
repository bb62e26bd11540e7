/*
 * Runs the Bluetooth audio-box connection as an Android service and gives bound screens playback
 * controls. onCreate gets the device from BluzDeviceFactory and joins EventBus. onStart either
 * starts discovery (connectionState 0) or replays the connected state through onBoxConnected. The
 * device and BluzManager sit in static fields, and the listener objects are built with a reference
 * to this service. State changes reach screens as EventBus posts, and the control methods need the
 * manager and music manager to exist first.
 */
package com.quademex.autobot.view.magic2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.actions.ibluz.factory.BluzDeviceFactory;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IMusicManager;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.drivenew.BleDisconnectEvent;
import com.quademex.autobot.view.drivenew.BluetoothOffEvent;
import com.quademex.autobot.view.drivenew.FlagHolder;
import com.quademex.autobot.view.drivenew.IdHolder;
import com.quademex.autobot.view.drivenew.PlaybackIndexHolder;
import com.quademex.autobot.view.drivenew.PlaylistIndexHolder;
import com.quademex.autobot.view.drivenew.RadioInfoEvent;
import com.quademex.autobot.view.drivenew.TrackInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MagicMusicService extends Service {
	/**
	 * Static, so one device and one manager are shared by every instance until released;
	 * initDevice replaces the device on each onCreate.
	 */
	static IBluzDevice device;
	static BluzManager bluzManager;

	/**
	 * onStart searches for the box only while connectionState is 0, and the list screen needs 2
	 * before it opens the box settings screens; sourceMode 1 means tracks come from the box.
	 */
	public static int connectionState = 0;
	public static int sourceMode = 0;

	public BluzManagerData.MusicEntry currentEntry;
	IMusicManager musicManager;

	/**
	 * getPlayList hands out this list itself, not a copy.
	 */
	List<TrackInfo> playList = new ArrayList<TrackInfo>();
	List<BluzManagerData.PListEntry> pListEntries = new ArrayList<BluzManagerData.PListEntry>();

	@Override
	public void onCreate() {
		super.onCreate();
		initDevice();

		EventBus.getDefault().register(this);

	}

	@Override
	public void onStart(Intent intent, final int startId) {
		discoveryIndex = 0;

		System.out.println( "======onStart");
		if (connectionState == 0) {

			device.setOnDiscoveryListener(discoveryListener);
			System.out.println( "======开始扫描音频蓝牙");
			device.startDiscovery();
		} else {// 已连接
			onBoxConnected();
		}

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		EventBus.getDefault().unregister(this);
		releaseBluzManager();

	}

	private void initDevice() {

		System.out.println( "======initBleBox"
				+ (connectionState == 2));
		device = BluzDeviceFactory.getDevice(MagicMusicService.this);
		device.setOnConnectionListener(connectionListener);
	}

	// 设备连接监听器
	private IBluzDevice.OnConnectionListener connectionListener = new MagicMusicConnectionListener(
			this);

	/**
	 * Clears both state fields and posts sourceMode, now 0, as a PlaylistIndexHolder so screens
	 * leave the box list. It then releases the manager so the next connect builds a fresh one, and
	 * posts BleDisconnectEvent last.
	 */
	public void onBoxDisconnected() {

		connectionState = 0;
		sourceMode = 0;

		PlaylistIndexHolder indexHolder = new PlaylistIndexHolder();
		indexHolder.position = sourceMode;
		EventBus.getDefault().post(indexHolder);

		releaseBluzManager();

		System.out.println( "=======sBleBoxConnectionState=false");
		EventBus.getDefault().post(new BleDisconnectEvent());
	}

	/**
	 * With a manager present, re-posts the cached source mode and, in mode 1, the list trigger,
	 * shuffle, volume, play flag (true only when playState is 1) and current entry. Without one,
	 * it creates a BluzManager with a ManagerReadyListener built on this service.
	 */
	final void onBoxConnected() {
		System.out.println( "======音箱蓝牙已连接！");

		if (bluzManager != null) {
			try {
				PlaylistIndexHolder indexHolder = new PlaylistIndexHolder();
				indexHolder.position = sourceMode;
				EventBus.getDefault().post(indexHolder);

				// Mode 1 is the device source. Only then are track, shuffle, volume, play flag and
				// current entry posted.
				if (sourceMode == 1) {

					EventBus.getDefault().post(new TrackInfo());
					PlaybackIndexHolder shuffleHolder = new PlaybackIndexHolder();
					shuffleHolder.position = shuffleMode;
					EventBus.getDefault().post(shuffleHolder);
					IdHolder volumeHolder = new IdHolder();
					volumeHolder.position = volume;
					EventBus.getDefault().post(volumeHolder);

					FlagHolder flagHolder = new FlagHolder();
					if (playState == 1) {
						flagHolder.flag = true;
					} else {
						flagHolder.flag = false;
					}
					EventBus.getDefault().post(flagHolder);
					EventBus.getDefault().post(currentEntry);
				}
			} catch (Exception e) {

			}
		} else {
			bluzManager = new BluzManager(this, device,
					new ManagerReadyListener(this));
		}
	}

	// 1 while playing, 2 while paused
	public int playState = 1;
	public int shuffleMode = 0;
	public int loopMode = 0;
	public int volume = 0;

	int discoveryIndex = 0;

	IBluzDevice.OnDiscoveryListener discoveryListener = new MagicDiscoveryListener(
			this);

	/**
	 * Needs bluzManager set; the UI and entry listeners registered here carry playback changes
	 * back to this service.
	 */
	final void initMusicManager() {
		musicManager = bluzManager.getMusicManager(new PlaylistPageLoader(this));
		musicManager.setOnMusicUIChangedListener(uiChangedListener);
		musicManager.setOnMusicEntryChangedListener(entryChangedListener);

	}

	private BluzManagerData.OnMusicUIChangedListener uiChangedListener = new MusicUiChangedListener(
			this);

	private BluzManagerData.OnMusicEntryChangedListener entryChangedListener = new MusicEntryChangedListener(
			this);

	/**
	 * Detaches the global UI listener before release and nulls the field, so the next
	 * onBoxConnected creates a new manager; a second call does nothing.
	 */
	private void releaseBluzManager() {
		if (bluzManager != null) {
			bluzManager.setOnGlobalUIChangedListener(null);
			bluzManager.release();
			bluzManager = null;
		}
	}

	///////////// ==========上层UI请求==========/////////////
	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this);
	}

	BluzManagerData.OnPListEntryReadyListener pListReadyListener = new PlaylistReadyListener(
			this);

	public List<TrackInfo> getPlayList() {
		return playList;
	}

	/**
	 * Returns -1 before any entry arrives; the list screen subtracts one from this value before
	 * indexing its list.
	 */
	public int getCurrentIndex() {
		return currentEntry == null ? -1 : currentEntry.index;
	}

	public void setDeviceMode(int mode) {
		bluzManager.setMode(mode);
	}

	/**
	 * playState 2 (paused) resumes; any other value, including 1, pauses.
	 */
	public void togglePlay() {
		if (playState == 2) {
			musicManager.play();
		} else {
			musicManager.pause();
		}
	}

	public void playPrevious() {
		musicManager.previous();
	}

	public void playNext() {
		musicManager.next();
	}

	public void selectIndex(int position) {
		musicManager.select(position);
	}

	/**
	 * Fraction from 0 to 1: 30000 of 120000 gives 0.25. Returns 0 before the music manager exists
	 * or while duration is 0, which avoids dividing by zero; 1.0f forces float division.
	 */
	public float getProgress() {
		if (musicManager == null || musicManager.getDuration() == 0)
			return 0;

		return musicManager.getCurrentPosition() * 1.0f
				/ musicManager.getDuration();
	}

	public void setLoopMode(int mode) {
		musicManager.setLoopMode(mode);
	}

	public void setVolume(int volume) {
		if (bluzManager != null) {
			bluzManager.setVolume(volume);
		}
	}

	public void setFmFrequency(float freq) {
		int key = BluzManager.buildKey(0x04, 144);
		// buildKey gives -1 when no key can be made; then nothing is sent, saved or posted.
		if (key != -1) {
			// The frequency goes out as an integer in tenths, so 98.5 becomes 985; it is also
			// saved as text under FM.
			bluzManager.sendCustomCommand(key, (int) (freq * 10), 0, null);
			SettingsPrefs.putString2(MagicMusicService.this, "FM",
					freq + "");
			// the radio screens show the new frequency
			EventBus.getDefault().post(new RadioInfoEvent());
		}
	}

	/**
	 * Called through EventBus, which this service joins in onCreate and leaves in onDestroy:
	 * Bluetooth switched off drops the box.
	 */
	public void onEvent(BluetoothOffEvent event) {
		onBoxDisconnected();
	}
}
