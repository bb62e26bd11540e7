/*
 * Groups the plain value holders and callback interfaces that the manager interfaces exchange with
 * the app. The entry classes are bare public mutable fields with no checks. The listeners are the
 * types taken by the getters of IBluzManager and by the setters and calls of the global, music,
 * radio, alarm and line-in managers.
 */
package com.actions.ibluz.manager;

import java.util.List;

/**
 * Data entries and listener types of the manager API.
 */
public class BluzManagerData {

	public static class FolderEntry {
		public int value;
		public String name;
		public int modeCommand;
	}

	/**
	 * Each new AlarmEntry starts with seven false repeat flags; its other fields start as zero,
	 * false or null.
	 */
	public static class AlarmEntry {
		public String title;
		public int index;
		public boolean state;
		public int hour;
		public int minute;
		/** one flag per weekday */
		public boolean[] repeat = new boolean[7];
		public int ringId;
		public int ringType;
	}

	public static class RingEntry {
		public int source;
		public String name;
		public int id;
	}

	public static class MusicEntry {
		public String mimeType;
		public String name;
		public String title;
		public String artist;
		public String album;
		public String genre;
		public boolean lyric;
		public int index;
	}

	public static class PListEntry {
		public int index;
		public String mimeType;
		public String name;
		public String title;
		public String artist;
		public String album;
		public String genre;
	}

	public static class RadioEntry {
		public int channel;
	}

	public interface OnManagerReadyListener {
		void onReady();
	}

	public interface OnGlobalUIChangedListener {
		void onBatteryChanged(int level, boolean charging);

		void onEQChanged(int eq);

		void onModeChanged(int mode);

		void onVolumeChanged(int volume, boolean mute);
	}

	public interface OnDAEChangedListener {
		void onDAEModeChanged(int mode);

		void onDAEOptionChanged(int option);
	}

	public interface OnHotplugChangedListener {
		void onCardChanged(boolean visible);

		void onUhostChanged(boolean visible);

		void onLineinChanged(boolean visible);
	}

	/**
	 * onDialog hands this to the app; its three methods carry a chosen index, a positive answer or
	 * a negative answer back.
	 */
	public interface CallbackListener {
		void onReceive(int index);

		void onPositive();

		void onNegative();
	}

	public interface OnMessageListener {
		void onDialog(int id, int arg, CallbackListener listener);

		void onCancel();

		void onToast(int id);
	}

	/**
	 * Its four parameters match a reply frame as CommandThread decodes it: the command, two
	 * arguments and the data.
	 */
	public interface OnCustomCommandListener {
		void onReady(int command, int arg1, int arg2, byte[] data);
	}

	public interface OnMusicUIChangedListener {
		void onStateChanged(int state);

		void onLoopChanged(int loop);
	}

	public interface OnRadioUIChangedListener {
		void onBandChanged(int band);

		void onChannelChanged(int channel);

		void onStateChanged(int state);
	}

	public interface OnAlarmUIChangedListener {
		void onStateChanged(int state);
	}

	public interface OnAuxUIChangedListener {
		void onStateChanged(int state);
	}

	public interface OnMusicEntryChangedListener {
		void onChanged(MusicEntry entry);
	}

	/**
	 * Receives the entries asked for by one IMusicManager.getPList call, as a list.
	 */
	public interface OnPListEntryReadyListener {
		void onReady(List<PListEntry> entries);
	}

	public interface OnLyricEntryReadyListener {
		void onReady(byte[] lyric);
	}

	/**
	 * Receives the channels found by IRadioManager.scan.
	 */
	public interface OnScanCompletionListener {
		void onCompletion(List<RadioEntry> radios);
	}
}
