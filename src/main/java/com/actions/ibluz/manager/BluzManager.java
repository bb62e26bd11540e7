/*
 * Central device manager that wraps the device IO in a BluzClient, queries feature bits and music
 * folders at start, then polls status and turns each changed field into a listener callback.
 * Status replies reach StatusListener, which calls applyMusicState, applyRadioState, applyAuxState
 * and applyStatus in that order and reposts the status runnable 400 ms later. Cached fields hold
 * the last reported values, and each listener setter resets its fields to -1 so the next reply
 * reports them. Sub-managers share this object's protocol, handler and cached fields, and
 * readyListener fires once and is then dropped.
 */
package com.actions.ibluz.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.actions.ibluz.client.AuxStatus;
import com.actions.ibluz.client.BluzClient;
import com.actions.ibluz.client.CommandPacket;
import com.actions.ibluz.client.ConfigPacket;
import com.actions.ibluz.client.RecordEntry;
import com.actions.ibluz.client.ResponseHeader;
import com.actions.ibluz.client.SessionConfig;
import com.actions.ibluz.client.SettingsPacket;
import com.actions.ibluz.client.StatusPacket;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManagerData.FolderEntry;
import com.actions.ibluz.manager.BluzManagerData.OnAlarmUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnAuxUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnCustomCommandListener;
import com.actions.ibluz.manager.BluzManagerData.OnDAEChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnGlobalUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnHotplugChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnManagerReadyListener;
import com.actions.ibluz.manager.BluzManagerData.OnMessageListener;
import com.actions.ibluz.manager.BluzManagerData.OnMusicUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnRadioUIChangedListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BluzManager implements IBluzManager, IGlobalManager {

	
	//mime types
	static String[] MIME_TYPES = { 
			"MP3",//0x0000
			"WMA",//0x0001
			"WAV",//0x0002
			"FLAC",//0x0003
			"APE",//0x0004
			"MP3", //others
			"MP3"};
	
	//charsets
	static String[] CHARSETS = {
		"GBK",//0
		"UTF-16LE",//1
		"UTF-16BE",//2
		"UTF-8"//3
		};
	
	/**
	 * Combines a prefix key and a key into one key code.
	 * @return the combined key, or -1 if the key is out of range
	 */
	public static int buildKey(int prefixKey, int key)
	{
		// The result stays -1 for an unknown prefix or an out-of-range key. For example,
		// buildKey(2, 55) gives (0x43<<8)+55 = 0x4337 = 17207, while buildKey(1, 40) gives -1.
		int integratedKey = -1;
		switch(prefixKey)
		{
		case 1:
			//check valid
			if((key < 24) || (key > 33))
				break;
			
			//integrate the prefix key and key
			integratedKey = (0x50<<8) + key;
			break;
			
		case 2:
			//check valid
			boolean keyValid = false;
			// Prefix 2 accepts two separate ranges, 0 to 9 and 50 to 59.
			if((key >= 0) && (key <= 9))
				keyValid = true;
			
			if((key >= 50) && (key <=59) )
				keyValid = true;
				
			if(!keyValid)
				break;
			
			//integrate the prefix key and key
			integratedKey = (0x43<<8) + key;
			break;
			
		// Prefixes 3, 4 and 5 all accept 128 to 191 and differ only in the high byte.
		case 3:
			//check valid
			if((key < 128) || (key > 191))
				break;
			
			//integrate the prefix key and key
			integratedKey = (0x51<<8) + key;
			break;
			
		case 4:
			//check valid
			if((key < 128) || (key > 191))
				break;
			
			//integrate the prefix key and key
			integratedKey = (0x53<<8) + key;
			break;
			
		case 5:
			//check valid
			if((key < 128) || (key > 191))
				break;
			
			//integrate the prefix key and key
			integratedKey = (0x41<<8) + key;
			break;
			
		default:;
		}
		
		return integratedKey;
	}

	IBluzDevice device;
	/**
	 * Every command and query, from this class and from each sub-manager, goes through this
	 * client.
	 */
	BluzClient protocol;
	
	//regular recurring task
	int musicState;
	/**
	 * These cached status fields are compared with each reply, and -1 marks a value that the next
	 * reply must report.
	 */
	int eqMode;
	private int batteryLevel; 
	int songIndex;//music
	/**
	 * This holds the song count, taken from the session config's retryCount field and read by
	 * MusicManagerImpl.
	 */
	int pListSize;
	private int volume;
	private int muted;
	int loopMode;
	private int mode;
	int band;//radio
	int channel;
	int radioState;
	int scanState;
	private int alarmState;
	int auxState;
	/**
	 * Set when the card or uhost state becomes 1, this forces a mode-change report on the next
	 * reply whose mode is active, even if the mode number is unchanged.
	 */
	private boolean modeChanging;
    int position;
    int duration;
	private int cardState;
	private int uhostState;
	private int lineinState;
	private int daeMode;
	private int daeOption;
	private int charging;
	
	
	private OnGlobalUIChangedListener globalUIListener = null;
	private OnDAEChangedListener daeListener = null;
	private OnManagerReadyListener readyListener = null;
	private OnHotplugChangedListener hotplugListener = null;
	private OnMessageListener messageListener = null;
	OnCustomCommandListener customCommandListener = null;
	
	ArrayList<FolderEntry> musicFolders = new ArrayList<FolderEntry>();
	CountDownLatch folderLatch = null;
	CountDownLatch featureLatch = null;
	
	/**
	 * Cleared when a status request goes out and set again once its reply has been handled.
	 */
	boolean requestAllowed = true;
	private RadioManagerImpl radioManager;
	private AlarmManagerImpl alarmManager;
	private MusicManagerImpl musicManager;
	private AuxManagerImpl auxManager;
	int retryCount = 0;
	boolean foreground = true;
	private boolean contentChanged = false;
	boolean radioReady = false;
	/**
	 * This default mask is used until the feature reply arrives; 0x443 has bit 4 clear, so without
	 * that reply no folder wait happens.
	 */
	long featureMask = 0x443;
	OnRadioUIChangedListener radioUIListener = null;
	boolean lyricAvailable = false;
	OnMusicUIChangedListener musicUIListener = null;
	OnAlarmUIChangedListener alarmUIListener = null;
	OnAuxUIChangedListener auxUIListener = null;
	
	Runnable pendingTask = new PendingTask(this);
	private Runnable statusRunnable = new StatusRunnable(this);
	
	
	@SuppressLint("HandlerLeak")
	Handler handler = new ManagerHandler(this);
	
	public BluzManager(Context context, IBluzDevice device, OnManagerReadyListener listener)
	{
		Log.v("BluzManager", "BluzManager create");
		this.device = device;
		this.readyListener = listener;
		init();
	}
	
	/**
	 * Blocks the caller for up to 2 s waiting for the feature reply, then up to 1 s more for
	 * folders when bit 4 is set. Timeouts are not errors, and status polling and the ready
	 * callback follow either way.
	 */
	final void waitForReady()
	{
		try {
			featureLatch.await(2000, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// queryFolders runs inside the feature callback before featureLatch is released, so
		// folderLatch already exists whenever bit 4 is seen here.
		if(isFeatureSupport(4))
		{
			try{
				folderLatch.await(1000, TimeUnit.MILLISECONDS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		scheduleStatusRequest(100);
		notifyReady();
	}

	private void init() {
		protocol = new BluzClient(device.getIO());
		queryFeatures();
		
		handler.postDelayed(new InitTask(this), 100);
	}

	@Override
	public void setTransferMode(int streamMode) {
		// Only mode 1 enables the transfer; any other value disables it.
		boolean streaming = streamMode == 1;
		protocol.setEnabled(streaming);
	}

	private void queryFeatures() {
        featureLatch = new CountDownLatch(1);
        protocol.requestRawData(new FeatureQueryListener(this));
	}

	final void queryFolders() {
		folderLatch = new CountDownLatch(1);
		//request Folders
		protocol.requestRecords(new FolderQueryListener(this));
	}

	@Override
	public void setSystemTime() {

		//get current time
		Calendar now = Calendar.getInstance();
		//use settings message
		SettingsPacket set = new SettingsPacket();
		
		//year
		set.command = (byte)(now.get(Calendar.YEAR) % 256);
		// The year goes out as two bytes, with the low byte in command and the high byte here.
		set.param1 = (byte)(now.get(Calendar.YEAR) / 256);
		// Calendar.MONTH counts from 0, hence the +1.
		set.param2 = (byte)(now.get(Calendar.MONTH) + 1);
		set.param3 = (byte)now.get(Calendar.DAY_OF_MONTH);
		
		//time
		set.param4 = (byte)now.get(Calendar.HOUR_OF_DAY);
		set.param5 = (byte)now.get(Calendar.MINUTE);
		set.param6 = (byte)now.get(Calendar.SECOND);
		
		protocol.sendSettings(set);

	}
	/**
	 * set the current mode 
	 * @param modeIndex
	 * the new mode index
	 */
	@Override
	public void setMode(int modeIndex)
	{
		protocol.sendKey(modeIndex);
	}
	
	/**
	 * set the current mode volume
	 * @param value
	 * the new volume
	 */
	@Override
	public void setVolume(int value)
	{
		protocol.setSettingsValue(value);
	}
	
	@Override
	public void switchMute()
	{
		protocol.command4312();
	}
	
	/**
	 * set the current mode EQ value
	 */
	@Override
	public void setEQMode(int value) {
		protocol.setSettingsMode(value);
	}
	
	@Override
	public void setEQParam(int[] value)
	{
		ConfigPacket config = new ConfigPacket(value);
		protocol.sendConfig(config);
	}

	public void setDAENoDigitalSound() {
		CommandPacket packet = new CommandPacket(0);
		protocol.sendCommandPacket(packet);
	}

	public void setDAEEQMode(int value) {
		CommandPacket packet = new CommandPacket(1, value);
		protocol.sendCommandPacket(packet);
	}

	public void setDAEEQParam(int[] params) {
		CommandPacket packet = new CommandPacket(1, 7, params);
		protocol.sendCommandPacket(packet);
	}

	public void setDAEOption(int optMask) {
		CommandPacket packet = new CommandPacket(2, optMask);
		protocol.sendCommandPacket(packet);
	}

	@Override
	public void setOnGlobalUIChangedListener(OnGlobalUIChangedListener listener) {

		//update now
		eqMode = -1;
		// The -1 resets make the next reply fire the volume, battery, EQ and mode callbacks for
		// the new listener; muted and charging are not reset.
		batteryLevel = -1;	
		volume = -1;
		mode = -1;
		globalUIListener = listener;
	}

	public void setOnDAEChangedListener(OnDAEChangedListener listener) {
		daeMode = -1;
		daeOption = -1;
		daeListener = listener;
	}

	@Override
	public void setOnHotplugChangedListener(
			OnHotplugChangedListener listener) {
		uhostState = -1;
		cardState = -1;
		lineinState = -1;
		
		hotplugListener = listener;		
	}
	
	@Override
	public void setOnMessageListener(OnMessageListener listener)
	{
		messageListener = listener;
	}
	
	@Override
	public void setForeground(boolean fg)
	{
		foreground = fg;
		// Coming to the foreground requests status after 100 ms, while going to the background
		// only clears the flag.
		if(fg)
		{
			scheduleStatusRequest(100);
		}
	}
	
	@Override
	public void sendCustomCommand(int mode, int command, int action, byte[] data)
	{
		protocol.sendRawCommand(mode, command, action, data);
	}
	
	@Override
	public void setOnCustomCommandListener(OnCustomCommandListener listener)
	{
		customCommandListener = listener;
		// The forwarder reads customCommandListener at each delivery, so later listener swaps take
		// effect at once.
		protocol.setRawDataListener(new CustomCommandForwarder(this));
	}
	
	final void notifyReady()
	{
		// The listener is dropped after one call, so later calls do nothing until a get*Manager
		// call installs another.
		if(readyListener != null)
		{
			readyListener.onReady();
			
			// only notify once
			readyListener = null;
		}
	}
	
	@Override
	public void release() {
		protocol.resendCommand430B();
		foreground = false;
		handler.removeCallbacks(pendingTask);
		releaseSubManagers();
	}
	private void releaseSubManagers()
	{
		// Closing the music manager stops its playlist timeout and drops pending playlist
		// callbacks. Dropping the alarm manager makes the next getAlarmManager build and reload a
		// new one.
		if(musicManager != null)
			musicManager.close();
		
		if(alarmManager != null)
			alarmManager = null;
	}

	final synchronized void requestStatus()
	{
		requestAllowed = false;
		protocol.requestStatus(new StatusListener(this));
	}
	
	void applyAuxState(AuxStatus status)
	{
		if(status != null)
		{
			// Aux state 2 maps to 1 and any other value maps to 2, and the listener fires only on
			// a change.
			int state = status.state == 2 ? 1 : 2;
			if(auxState != state)
			{
				auxState = state;
				if(auxUIListener != null)
				{
					auxUIListener.onStateChanged(auxState);
				}
			}
		}
	}

	void applyRadioState(StatusPacket status)
	{
		if (status != null) {

			// Band changes are taken only while radioReady is true, that is after a station list
			// has arrived since the last setBand.
			if ((band != status.flags) && radioReady) {
				band = status.flags;
				if(radioUIListener != null)
				{
					radioUIListener.onBandChanged(band);
				}
			}

			if (channel != status.timestamp) {
				channel = status.timestamp;
				if(radioUIListener != null)
				{
					radioUIListener.onChannelChanged(channel);
				}
			}

			// Status 1 gives state 3; otherwise mode 0 gives 1 and any other mode gives 2.
			int state = status.status == 1 ? 
					3 : status.mode == 0 ?
					1 : 2;

			if(radioState != state)
			{
				radioState = state;
				if(radioUIListener != null)
				{
					radioUIListener.onStateChanged(radioState);
				}
			}
			
			//scan complete, update the station list
			if(status.status == 1 && scanState == 1)
			{
				// scanState moves from 1 (set by scan) to 2 when the device reports status 1, then
				// to 3 when status returns to 0. Only that last step reloads stations, and
				// RadioListListener then delivers the scan result.
				scanState = 2;
			}
			else if(status.status == 0 && scanState == 2)
			{
				scanState = 3;
				
				if(radioManager != null)
					radioManager.loadRadios();
			}
		}
	}

	void applyMusicState(SessionConfig config)
	{
		if(config != null)
		{
			//update the position/duration
			duration = config.timeoutMs;
			position = config.position;
			pListSize = config.retryCount;
			// protocolVersion 2 maps to music state 1, and anything else maps to 2.
			int state = config.protocolVersion == 2 ? 1 : 2;
			if(musicState != state)
			{
				musicState = state;
				if(musicUIListener != null)
				{
					musicUIListener.onStateChanged(musicState);
				}
			}
			
			if(loopMode != config.type)
			{
				loopMode = config.type;
				
				if(musicUIListener != null)
				{
					musicUIListener.onLoopChanged(loopMode);
				}
			}
			
			// A song change counts only when startOffset is non-zero, differs from songIndex and
			// the music manager is marked loaded. Until then songIndex keeps its old value, so the
			// change is picked up on a later reply.
			if((config.startOffset != 0) && (config.startOffset != songIndex) && musicManager!=null && musicManager.isLoaded())
			{
				//song changed
				Log.i("BluzManager", "song changed. from " + songIndex + " to " 
						+ config.startOffset+", lyric:" + config.mode);
				songIndex = config.startOffset;

				// The reply's mode field carries the lyric flag, and SongInfoListener copies it
				// into the new entry.
				lyricAvailable = config.mode == 0 ? false : true;
				
				musicManager.requestSongInfo();
				
			}
		}
	}

	void applyStatus(ResponseHeader status)
	{
		// Header fields map as read below: mode to volume, level to mute, bass to battery, volume
		// to charging, channel to EQ, reserved and spare to DAE, status to mode, and source to
		// alarm state.
		if(status != null)
		{
			if((volume != status.mode) || 
					(muted != status.level) )
			{
				volume = status.mode;
				muted = status.level;
				if(globalUIListener != null)
				{
					globalUIListener.onVolumeChanged( volume, (muted != 0));
				}
			}

			if((batteryLevel != status.bass) ||  (charging != status.volume))
			{
				batteryLevel = status.bass;
				charging = status.volume;
				if(globalUIListener != null)
				{
					globalUIListener.onBatteryChanged(batteryLevel, (charging == 1));
				}
			}
			
			if(eqMode != status.channel)
			{
				eqMode = status.channel;
				
				if(globalUIListener != null)
				{
					globalUIListener.onEQChanged(eqMode);
				}
			}

			if(daeMode != status.reserved)
			{
				daeMode = status.reserved;

				if(daeListener != null)
				{
					daeListener.onDAEModeChanged(daeMode);
				}
			}

			if(daeOption != status.spare)
			{
				daeOption = status.spare;

				if(daeListener != null)
				{
					daeListener.onDAEOptionChanged(daeOption);
				}
			}

			if( (mode != status.status) ||
					(isModeActive() && modeChanging)
					)
			{
				// Reached on a new mode number, or in an active mode with a pending card or uhost
				// change. Sub-managers are released before the listener is told.
				modeChanging = false;
				Log.i("BluzManager", "mode changed. from " + mode + " to " + status.status);
				mode = status.status;

				releaseSubManagers();
				
				if(globalUIListener != null)
				{
					globalUIListener.onModeChanged(mode);
				}
			}
			
			//check songs number
			if(status.rate != 0)
			{
				// A non-zero rate marks the music manager loaded, which lets applyMusicState track
				// song changes from the next reply.
				if(musicManager != null)
					musicManager.markLoaded();
			}
			
			// Alarm state is stored only while a listener is set, so a listener added later hears
			// the current state if it differs from the stored one.
			if((alarmState != status.source) && (alarmUIListener != null))
			{
				alarmState = status.source;
				alarmUIListener.onStateChanged(alarmState);
			}
			
			if(status.treble != cardState)
			{
				cardState = status.treble;
				if(cardState == 1)
					// if u-disk changed, mode will change
					modeChanging = true;
				
				if(hotplugListener != null)
				{
					hotplugListener.onCardChanged((cardState == 0) ? false : true);
				}
			}
			
			
			if(status.balance != uhostState)
			{
				uhostState = status.balance;
				if(uhostState == 1)
					// if u-disk changed, mode will change
					modeChanging = true;

				if(hotplugListener != null)
				{
					hotplugListener.onUhostChanged((uhostState == 0) ? false : true);
				}
			}
			
			if(status.gain != lineinState)
			{
				lineinState = status.gain;
				if(hotplugListener != null)
				{
					hotplugListener.onLineinChanged((lineinState == 0) ? false : true);
				}
			}
			
			// Message code 1 opens a confirm dialog whose answers return through
			// DialogCallbackAdapter, 5 cancels, and any other non-zero code shows a toast.
			if((status.repeat != 0) && (messageListener != null))
			{
				if(status.repeat == 1)
				{
					// confirm dialog
					messageListener.onDialog(status.shuffle, status.time, 
							new DialogCallbackAdapter(this));
				}
				else
				{
					if(status.repeat == 5)
						// cancel message
						messageListener.onCancel();
					else
						// toast
						messageListener.onToast(status.time);
				}
			}
			
			// contentChanged follows track only while the mode is active, so in modes 0, 3, 4 and
			// 8 it keeps its last value.
			if(isModeActive())
			{
				if(status.track == 1)
					contentChanged = true;
				else
					contentChanged = false;
			}
			
		}
	}
	
	private boolean isModeActive()
	{
		return !((mode == 0) || (mode == 3)
				|| (mode == 4)
				|| (mode == 8));
				
	}

	private void scheduleStatusRequest(int delay) {
		// Removing first keeps at most one status runnable queued, so repeated calls only move its
		// time.
		handler.removeCallbacks(statusRunnable);
		handler.postDelayed(statusRunnable, delay);
	}

	final void scheduleRefresh() {
		requestAllowed = true;
		scheduleStatusRequest(400);
	}
	
	FolderEntry toFolderEntry(RecordEntry record)
	{
		FolderEntry entry = new FolderEntry();
		entry.value = record.type;
		// record.type becomes value and subType picks the charset, and FolderQueryListener
		// renumbers value afterwards.
		entry.name = decodeString(record.payload, charsetOf(record.subType));
		return entry;
	}
	
	private static String charsetOf(int index)
	{
		return (index >= 0 && index < CHARSETS.length) ? CHARSETS[index] : "UTF-8";
	}
	
	@Override
	public List<FolderEntry> getMusicFolderList() {
		return musicFolders;
	}
	
	@Override
	public boolean isFeatureSupport(int index)
	{
		// This is a bit test on the 64-bit mask, so index 4 checks 0x10.
		return (featureMask & (1L << index)) != 0;
	}

	@Override
	public boolean isContentChanged() {
		return contentChanged;
	}

	@Override
	public IAlarmManager getAlarmManager(
			OnManagerReadyListener readyListener) {
		
		// Each get*Manager call replaces the one-shot ready listener, dropping any earlier one not
		// yet fired.
		this.readyListener = readyListener;
		if(alarmManager == null)
			alarmManager = new AlarmManagerImpl(this);
		// The alarm manager is reused, and message 258 is sent at once only if its first list has
		// already arrived; otherwise AlarmListListener notifies later.
		if(alarmManager.isReady())
		{
			handler.removeMessages(258);
			handler.sendEmptyMessage(258);
		}
		
		return alarmManager;
	}
	
	@Override
	public IRadioManager getRadioManager(
			OnManagerReadyListener readyListener) {
		
		this.readyListener = readyListener;
		if(radioManager == null)
			radioManager = new RadioManagerImpl(this);
		if(radioManager.isReady())
		{
			handler.removeMessages(258);
			handler.sendEmptyMessage(258);
		}
		
		return radioManager;
	}

	@Override
	public IAuxManager getAuxManager(OnManagerReadyListener readyListener)
	{
		this.readyListener = readyListener;
		// A new aux manager is built on every call and message 258 is always sent, since this
		// manager loads no data.
		auxManager = new AuxManagerImpl(this);
		
		handler.removeMessages(258);
		handler.sendEmptyMessage(258);
		
		return auxManager;
	}
	
	@Override
	public IMusicManager getMusicManager(
			OnManagerReadyListener readyListener) {
		
		this.readyListener = readyListener;
		musicManager = new MusicManagerImpl(this);
		
		// Resetting songIndex to 0 makes the next non-zero startOffset count as a song change,
		// which fetches song info. Readiness then comes from that reply or from markLoaded.
		songIndex = 0;
		
		return musicManager;
	}
	
	static String decodeString(byte[] buffer)
	{
		return decodeString(buffer, "UTF-8");
	}
	
	/**
	 * Decodes up to the first terminator, which is a zero byte or, for UTF-16 charsets, a zero
	 * pair at an even offset. For example, 41 00 42 00 00 00 in UTF-16LE stops at 4 and gives
	 * "AB". The buffer must not be null, and an unsupported charset yields null.
	 */
	static String decodeString(byte[] buffer, String charset) {
		String result = null;

		int length = buffer.length;
		int i = 0;

		// UTF16
		if(charset.startsWith("UTF-16"))
		{
			// Stepping by two keeps the pairs aligned, and an odd trailing byte is left out.
			while(i + 1 < length)
			{
				if((buffer[i] == 0) && (buffer[i + 1] == 0))
					break;
				i += 2;
			}
		}
		// ASCII
		else
		{
			while (i < length) {
				if (buffer[i] == 0)
					break;
				i += 1;
			}
		}
		
		try {
			result = new String(buffer, 0, i, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}
}
