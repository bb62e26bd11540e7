/*
 * Music-mode facade in which playback commands go straight to the protocol, while playlist pages
 * and song details return through listener objects that write into this instance. Playlist
 * requests queue in a SparseArray keyed by range with one in flight: PListListener serves the
 * lowest key and requests the next, and a 5 s timeout task resends a stalled request. Readiness is
 * reported once, from markLoaded when the song count is 0 or from the first song-info reply, and
 * after close no playlist request is sent.
 */
package com.actions.ibluz.manager;

import android.util.Log;
import android.util.SparseArray;

import com.actions.ibluz.client.ExtendedEntry;
import com.actions.ibluz.client.ProfileData;
import com.actions.ibluz.manager.BluzManagerData.MusicEntry;
import com.actions.ibluz.manager.BluzManagerData.OnLyricEntryReadyListener;
import com.actions.ibluz.manager.BluzManagerData.OnMusicEntryChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnMusicUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnPListEntryReadyListener;
import com.actions.ibluz.manager.BluzManagerData.PListEntry;

class MusicManagerImpl implements IMusicManager {

	//UI callback
	OnMusicEntryChangedListener songListener;
	/**
	 * Keys are (endIndex << 16) | startIndex. SparseArray keeps them sorted, so index 0 holds the
	 * lowest key, and a repeated range replaces its listener.
	 */
	SparseArray<OnPListEntryReadyListener> pendingPListListeners;
	OnLyricEntryReadyListener lyricListener;
	
	/**
	 * Counts timeout resends for the current request; PListListener resets it on a reply, and
	 * PListTimeoutTask gives up after two resends.
	 */
	int retryCount;

	int requestedIndex;
	MusicEntry currentSong;
	
	private boolean closed; 

	/**
	 * Stays true until this instance has forwarded its single ready notification.
	 */
	private boolean notifyPending;

	private boolean loaded;

	final BluzManager manager;

	private Runnable timeoutTask;//when plist request timeout

	/**
	 * False while a playlist request is outstanding, and the timeout task returns early once it is
	 * true.
	 */
	boolean pListReady;
	
	MusicManagerImpl(BluzManager manager)
	{
		this.manager = manager;
		
		currentSong = null;
		
		lyricListener = null;
		songListener = null;
		pendingPListListeners = new SparseArray<OnPListEntryReadyListener>();
		notifyPending = true;
		loaded = false;
		
		pListReady = true;
		retryCount = 0;
		closed = false;
		timeoutTask = new PListTimeoutTask(this);
	}
	
	public synchronized void close() {
		closed = true;
		
		manager.handler.removeCallbacks(timeoutTask);
		pendingPListListeners.clear();
	}
	
	PListEntry toPListEntry(ExtendedEntry ex)
	{
		PListEntry entry = new PListEntry();
		
		entry.index = ex.id;
		entry.mimeType = mimeTypeOf(ex.flagsA);
		
		if(ex.payloadA != null)
			entry.name = BluzManager.decodeString(ex.payloadA, charsetOf(ex.typeA));
		
		if(ex.payloadB != null)
			entry.title = BluzManager.decodeString(ex.payloadB, charsetOf(ex.typeB));
		
		if(ex.payloadC != null)
			entry.artist = BluzManager.decodeString(ex.payloadC, charsetOf(ex.typeC));
		
		if(ex.payloadD != null)
			entry.album = BluzManager.decodeString(ex.payloadD, charsetOf(ex.typeD));
		
		if(ex.payloadE != null)
			entry.genre = BluzManager.decodeString(ex.payloadE, charsetOf(ex.typeE));
		
		return entry;
	}
	
	private static String charsetOf(int index)
	{
		return (index >= 0 && index < BluzManager.CHARSETS.length) ? BluzManager.CHARSETS[index] : "UTF-8";
	}
	
	private static String mimeTypeOf(int index)
	{
		// Indexes 0 to 4 name distinct formats, while 5, 6 and any out-of-range index read as MP3.
		return (index >= 0 && index < BluzManager.MIME_TYPES.length) ? BluzManager.MIME_TYPES[index] : "MP3";
	}
	
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public int getPListSize()
	{
		return manager.pListSize;
	}
	
	final void requestPendingPList()
	{
		if(pendingPListListeners.size() > 0)
		{
			requestPList(pendingPListListeners.keyAt(0));
		}
	}
	
	@Override
	public void setPList(short[] plist) {
		// Each short is written low byte first, so {0x0102} becomes the bytes 02 01.
		byte[] data = new byte[plist.length * 2];
		int index = 0;
		int value = 0;
		for(short v : plist)
		{
			value = v;
			data[index] = (byte)(value & 0xFF);
			value = value >> 8;
			index += 1;
			data[index] = (byte)(value & 0xFF);
			index += 1;
		}
		
		manager.protocol.sendData(data);
	}
	
	@Override
	public void getPList(int startIndex, int endIndex,
			OnPListEntryReadyListener listener) {
		
		// Only an empty queue sends at once; otherwise the request waits until PListListener pulls
		// it. For example, start 0 and end 19 give key 0x130000.
		boolean immediate = pendingPListListeners.size() == 0;
		//put callback map
		int key = (endIndex << 16) | startIndex;
		pendingPListListeners.append(key, listener);
		if(immediate)
			requestPList(key);
	}

	synchronized void requestPList(int key)
	{
		//close has been called.
		if(closed)
			return;
		
		// The request is marked outstanding and the timeout restarted before sending, so the
		// timeout task can resend requestedIndex.
		pListReady = false;
		
		requestedIndex = key;
		manager.handler.removeCallbacks(timeoutTask);
		
		manager.handler.postDelayed(timeoutTask, 5000);
		
		// The key splits back into start (low 16 bits) and end (high 16 bits).
		manager.protocol.requestExtended(key & 0xFFFF, (key >> 16) & 0xFFFF, new PListListener(this));
	}

	public void markLoaded() {
		loaded = true;

		// With a song count of 0, readiness is reported here; otherwise it waits for the first
		// song-info reply.
		if(manager.pListSize == 0)
			notifyReady();
	}
	
	public void requestSongInfo() {
		manager.protocol.requestProfile(new SongInfoListener(this));
	}
	
	public void requestLyric() {
		manager.protocol.requestCommandResult(new LyricListener(this));
	}

	@Override
	public void select(int songIndex) {
		manager.protocol.command5311(songIndex);
	}

	@Override
	public void next() {
		manager.protocol.command430B();
	}

	@Override
	public void previous() {
		manager.protocol.command430C();

	}

	@Override
	public void play() {
		manager.protocol.command430D();
	}

	@Override
	public void pause() {
		manager.protocol.command430E();
	}
	
	@Override
	public int getCurrentPosition()
	{
		return manager.position;
	}
	
	@Override
	public int getDuration()
	{
		return manager.duration;
	}

	@Override
	public void setLoopMode(int mode) {
		manager.protocol.command5310(mode);
	}

	@Override
   	public void getLyric(OnLyricEntryReadyListener listener)
	{
		// LyricListener clears this after one matching delivery.
		lyricListener = listener;
		requestLyric();
	}
	
	@Override
	public void setOnMusicEntryChangedListener(
			OnMusicEntryChangedListener listener) {
		songListener = listener;
	}

	@Override
	public void setOnMusicUIChangedListener(
			OnMusicUIChangedListener listener) {
		// eqMode is reset too, so the global EQ callback also fires on the next reply.
		manager.eqMode = -1;
		manager.loopMode = -1;
		manager.musicState = -1;
		manager.musicUIListener = listener;
	}

	final void notifyReady()
	{
		if(notifyPending)
		{
			Log.v("BluzManager", "music notifyReady, songNum:" + manager.pListSize);
			// Cleared first, so a second call from markLoaded or SongInfoListener is ignored.
			notifyPending = false;
			manager.notifyReady();
		}
	}
	
	MusicEntry toMusicEntry(ProfileData data)
	{
		//music profile
		MusicEntry entry = new MusicEntry();
		
		// Each text block takes its charset index from a different profile field, for example name
		// from version and title from flags.
		entry.mimeType = mimeTypeOf(data.type);
		entry.name = BluzManager.decodeString(data.nameBuffer, charsetOf(data.version));
		entry.title = BluzManager.decodeString(data.detailBuffer, charsetOf(data.flags));
		
		entry.artist = BluzManager.decodeString(data.firstBlock, charsetOf(data.count));
	
		entry.album = BluzManager.decodeString(data.secondBlock, charsetOf(data.index));
		
		entry.genre = BluzManager.decodeString(data.thirdBlock, charsetOf(data.crc));
		
		return entry;
	}
}
