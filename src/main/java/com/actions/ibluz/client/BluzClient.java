/*
 * Turns high-level requests into numbered commands for a CommandThread, and routes its response
 * packets back to caller-supplied listeners. Each request method first stores its listener in a
 * field and then sends a command. When CommandThread calls onPacket, three response codes are
 * parsed at once on the calling thread. All other codes are posted to a Handler and parsed there
 * into entry objects. Most listeners are cleared after one delivery, so each request serves one
 * reply, and a second request of the same kind replaces the first listener.
 */
package com.actions.ibluz.client;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.actions.ibluz.connection.Transport;

import java.util.ArrayList;

/**
 * Client for talk with the bluetooth service
 */
public class BluzClient implements PacketListener {
	ValueListListener valueCallback = null;
	ScanCallback scanCallback = null;
	ItemListListener itemCallback = null;
	private RecordListener recordCallback = null;
	PacketCallback packetCallback = null;
	ProfileListener profileCallback = null;
	CommandResultListener commandCallback = null;
	ExtendedListener extendedCallback = null;
	RawDataListener rawCallback = null;
	/**
	 * Receives response 16642 and, unlike recordCallback, is never cleared.
	 */
	private RawDataListener responseCallback = null;
	
	private CommandThread commandThread = null;
	
	/**
	 * Block mask for ExtendedEntry parsing, taken from arg1 of response 16642. It starts at -1,
	 * which has every bit set, so until such a response arrives each extended entry is parsed with
	 * all five blocks, 322 bytes.
	 */
	int recordSize = -1;
	private Handler handler = null;

	public BluzClient(Transport transport) {
		// The thread starts before the listener is set and before the handler exists; packets that
		// reach onPacket before createHandler finishes are logged and dropped.
		commandThread = new CommandThread(transport);
		commandThread.start();
		commandThread.setListener(this);
		// new Handler() binds to the Looper of the constructing thread, so the client must be
		// built on a thread that has one, and handler-side callbacks run there.
		createHandler();
	}

	private void sendCommand(int cmd) {
		sendCommand(cmd, Integer.MIN_VALUE, Integer.MIN_VALUE, null);
	}

	private void sendCommand(int cmd, int arg1) {
		sendCommand(cmd, arg1, Integer.MIN_VALUE, null);
	}

	private void sendCommand(int cmd, int arg1, byte[] data) {
		sendCommand(cmd, arg1, Integer.MIN_VALUE, data);
	}

	private void sendCommand(int cmd, int arg1, int arg2) {
		sendCommand(cmd, arg1, arg2, null);
	}

	private void sendCommand(int cmd, byte[] data) {
		sendCommand(cmd, Integer.MIN_VALUE, Integer.MIN_VALUE, data);
	}

	/**
	 * All overloads end here, passing Integer.MIN_VALUE for each int argument left out and null
	 * for missing data.
	 */
	private void sendCommand(int cmd, int arg1, int arg2, byte[] data) {
		commandThread.send(cmd, arg1, arg2, data);
	}

	public void setEnabled(boolean enabled) {
		commandThread.setEnabled(enabled);
	}

	public void requestStatus(PacketCallback callback) {
		this.packetCallback = callback;
		sendCommand(20736);
	}

	public void sendSettings(SettingsPacket settings) {
		// Command 21248 is shared by several setters, with arg1 0 to 4 telling them apart: here 0,
		// then setSettingsValue, setSettingsMode, sendConfig and sendCommandPacket.
		sendCommand(21248, 0, settings.toBytes());
	}

	/**
	 * map a key index to its command code
	 */
	public void sendKey(int key) {
		int cmd;
		switch (key) {
			case 0:
				cmd = 20490;
				break;
			case 1:
				cmd = 20495;
				break;
			case 2:
				cmd = 20496;
				break;
			case 3:
				cmd = 20492;
				break;
			case 4:
				cmd = 20493;
				break;
			case 8:
				cmd = 20494;
				break;
			case 9:
				cmd = 20498;
				break;
			case 10:
				cmd = 20497;
				break;
			default:
				// Keys without their own case use 20480 plus the key's low byte, e.g. key 5 gives
				// 20485 and key 256 gives 20480.
				cmd = (key & 0xff) + 20480;
				break;
		}
		sendCommand(cmd);
	}

	public void setSettingsValue(int value) {
		sendCommand(21248, 1, value);
	}

	public void command4312() {
		sendCommand(17170);
	}

	public void setControl(int value) {
		// Command 21250 also uses arg1 as a selector: 0 here and 1 in setControlMode.
		sendCommand(21250, 0, value);
	}

	public void setControlMode(int value) {
		sendCommand(21250, 1, value);
	}

	public void setSettingsMode(int value) {
		sendCommand(21248, 2, value);
	}

	public void sendConfig(ConfigPacket config) {
		sendCommand(21248, 3, config.getData());
	}

	public void sendCommandPacket(CommandPacket packet) {
		sendCommand(21248, 4, 0, packet.getData());
	}

	public void requestRecords(RecordListener listener) {
		recordCallback = listener;
		sendCommand(20739);
	}

	public void requestRawData(RawDataListener listener) {
		responseCallback = listener;
		sendCommand(20738);
	}

	public void sendRawCommand(int cmd, int arg1, int arg2, byte[] data) {
		sendCommand(cmd, arg1, arg2, data);
	}

	public void setRawDataListener(RawDataListener listener) {
		rawCallback = listener;
	}

	public void requestAlarms(ScanCallback callback) {
		this.scanCallback = callback;
		sendCommand(20784);
	}

	public void setAlarm(int index, boolean enabled, AlarmInfo alarm) {
		// enabled travels as 1 or 0 in arg2; a null alarm sends no data.
		sendCommand(21296, index, enabled ? 1 : 0, alarm == null ? null : alarm.toBytes());
	}

	public void command5331(int value) {
		sendCommand(21297, value);
	}

	public void requestItems(ItemListListener listener) {
		itemCallback = listener;
		sendCommand(20785);
	}

	public void command432C() {
		sendCommand(17196);
	}

	public void command432D() {
		sendCommand(17197);
	}

	public void requestAllRecords(RecordListener listener) {
		recordCallback = listener;
		// Shares recordCallback with requestRecords; the reply may be 16690 or 16643, and
		// handleInThread parses both the same way.
		sendCommand(20786, -1);
	}

	public void requestValues(ValueListListener listener) {
		valueCallback = listener;
		sendCommand(20768);
	}

	public void command5321(int value) {
		sendCommand(21281, value);
	}

	public void command4323() {
		sendCommand(17187);
	}

	public void command4324() {
		sendCommand(17188);
	}

	public void command4327() {
		sendCommand(17191);
	}

	public void command5320(int value) {
		sendCommand(21280, value);
	}

	public void command5301() {
		sendCommand(21249, 0);
	}

	public void command5311(int value) {
		sendCommand(21265, value);
	}

	public void command430B() {
		sendCommand(17163);
	}

	public void command430C() {
		sendCommand(17164);
	}

	public void command430D() {
		sendCommand(17165);
	}

	public void command430E() {
		sendCommand(17166);
	}

	public void command5310(int value) {
		sendCommand(21264, 0, value);
	}

	public void requestProfile(ProfileListener listener) {
		this.profileCallback = listener;
		sendCommand(20752);
	}

	public void requestCommandResult(CommandResultListener listener) {
		this.commandCallback = listener;
		sendCommand(20753);
	}

	public void requestExtended(int start, int mask, ExtendedListener listener) {
		this.extendedCallback = listener;
		// The reply 16658 is parsed with the mask in recordSize, not with this mask, and
		// extendedCallback stays set for later replies.
		sendCommand(20754, start, mask);
	}

	public void sendData(byte[] data) {
		sendCommand(21266, data);
	}

	public void resendCommand430B() {
		sendCommand(17163);
	}

	/**
	 * responses that are not handled directly in the worker thread
	 */
	private boolean isMainThreadCommand(int what) {
		// Returns true for every code except 16642, 16643 and 16690, which handleInThread
		// processes without the handler.
		return what != 16643 && what != 16690 && what != 16642;
	}

	private void handleInThread(int what, int arg1, int arg2, byte[] data) {
		switch (what) {
			case 16642:
				if (responseCallback != null) {
					// recordSize changes only while a responseCallback is registered; otherwise
					// the previous mask stays in use.
					recordSize = arg1;
					responseCallback.onRawData(what, arg1, arg2, data);
				}
				break;
			case 16643:
			case 16690:
				if (recordCallback != null) {
					ArrayList<RecordEntry> list = new ArrayList<>();
					// The count is the smaller of arg1 and the number of whole 32-byte entries,
					// e.g. arg1 5 with 128 bytes gives 4.
					int recordCount = countEntries(arg1, data, RecordEntry.getSize());
					for (int i = 0; i < recordCount; i++) {
						list.add(new RecordEntry(data, RecordEntry.getSize() * i));
					}
					recordCallback.onRecords(list);
					// Cleared so that later record replies are ignored until the next request.
					recordCallback = null;
				}
				break;
			default:
				Log.w("BluzClient", "invalid command in non main thread:" + what);
				break;
		}
	}

	/**
	 * number of entries of the given size that the reported count and the data both cover
	 */
	private static int countEntries(int count, byte[] data, int entrySize) {
		if (data == null || count <= 0 || entrySize <= 0) {
			return 0;
		}
		// Integer division drops a trailing partial entry, e.g. count 10, 100 bytes and size 32
		// give min(10, 3) = 3.
		return Math.min(count, data.length / entrySize);
	}

	@Override
	public void onPacket(int what, int arg1, int arg2, byte[] data) {
		if (isMainThreadCommand(what)) {
			if (handler != null) {
				// The code travels as what, the two arguments as arg1 and arg2, and the data array
				// as obj.
				Message message = handler.obtainMessage(what, arg1, arg2, data);
				handler.sendMessage(message);
			} else {
				Log.w("BluzClient", "Handler not ready yet");
			}
		} else {
			handleInThread(what, arg1, arg2, data);
		}
	}

	@SuppressLint("HandlerLeak")
	private void createHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				int i = 0;
				StatusPacket statusPacket = null;
				byte[] data = (byte[]) message.obj;
				if (message.what != 16640) {
					Log.v("BluzClient", "msg what:" + message.what);
				}
				switch (message.what) {
					case 16640:
						if (packetCallback != null) {
							ResponseHeader header = new ResponseHeader(data, 0);
							SessionConfig sessionConfig;
							AuxStatus auxStatus;
							// The body after the 24-byte header is parsed only if present.
							// header.status picks its type: 3 means AuxStatus, 4 means
							// StatusPacket and any other value means SessionConfig, while the
							// other two stay null.
							if (data.length > ResponseHeader.getSize()) {
								int offs = ResponseHeader.getSize() + 0;
								switch (header.status) {
									case 3:
										auxStatus = new AuxStatus(data, offs);
										sessionConfig = null;
										break;
									case 4:
										statusPacket = new StatusPacket(data, offs);
										auxStatus = null;
										sessionConfig = null;
										break;
									default:
										sessionConfig = new SessionConfig(data, offs);
										auxStatus = null;
										break;
								}
							} else {
								auxStatus = null;
								sessionConfig = null;
							}
							// packetCallback is not cleared, so every status reply reaches it.
							packetCallback.onPacketReceived(header, sessionConfig, statusPacket, auxStatus);
						}
						break;
					case 16656:
						if (profileCallback != null) {
							ProfileData profile = new ProfileData(data, 0);
							profileCallback.onProfile(profile);
							profileCallback = null;
						}
						break;
					case 16657:
						if (commandCallback != null) {
							commandCallback.onCommandResult(message.arg1, data);
							commandCallback = null;
						}
						break;
					case 16658:
						if (extendedCallback != null) {
							ArrayList<ExtendedEntry> list = new ArrayList<>();
							// Entry size follows the recordSize bits; with -1 each entry is 322
							// bytes, so 700 bytes yield at most 2 entries.
							int extendedCount = countEntries(message.arg1, data, ExtendedEntry.getEntrySize(recordSize));
							for (; i < extendedCount; i++) {
								list.add(new ExtendedEntry(data, ExtendedEntry.getEntrySize(recordSize) * i, recordSize));
							}
							extendedCallback.onExtendedList(list);
						}
						break;
					case 16672:
						if (valueCallback != null) {
							ArrayList<IntValue> list = new ArrayList<>();
							// Value replies ignore arg1 and cut the data by its length into 4-byte
							// IntValues, e.g. 12 bytes give 3 values.
							for (; i < data.length; i += IntValue.getSize()) {
								list.add(new IntValue(data, i));
							}
							valueCallback.onValues(list);
							valueCallback = null;
						}
						break;
					case 16688:
						if (scanCallback != null) {
							ArrayList<AlarmInfo> list = new ArrayList<>();
							// The alarm list likewise walks the whole array in AlarmInfo.getSize()
							// steps, with no count from arg1.
							for (; i < data.length; i += AlarmInfo.getSize()) {
								list.add(new AlarmInfo(data, i));
							}
							scanCallback.onDevices(list);
							scanCallback = null;
						}
						break;
					case 16689:
						if (itemCallback != null) {
							ArrayList<ItemEntry> list = new ArrayList<>();
							// The item count is bounded by arg1 and by the number of whole 64-byte
							// entries.
							int itemCount = countEntries(message.arg1, data, ItemEntry.getSize());
							for (; i < itemCount; i++) {
								list.add(new ItemEntry(data, ItemEntry.getSize() * i));
							}
							itemCallback.onItems(list);
							itemCallback = null;
						}
						break;
					default:
						// Every code without its own case, unknown ones included, goes to
						// rawCallback, which stays registered.
						if (rawCallback != null) {
							rawCallback.onRawData(message.what, message.arg1, message.arg2, (byte[]) message.obj);
						}
						break;
				}
			}
		};
	}
}
