/*
 * Handles GATT events for BluetoothLeService. On connect it starts service discovery; on
 * disconnect it closes the link, clears the service's GATT state and stops the service. After
 * discovery it takes the characteristics of the FFF0 service and enables notifications on FFF1,
 * FFF2, FFF4 and FFF5. Incoming chunks are collected in buffers on the service until one carries a
 * marker. The two-character header of the collected frame then decides whether it is broadcast,
 * stored, or answered with a command written to FFF3, and the buffer is reset.
 */
package com.quademex.autobot.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DeviceUtils;
import com.quademex.autobot.util.FloatUtils;
import com.quademex.autobot.util.LatLngUtils;

import java.io.IOException;
import java.util.List;

class GattCallback extends BluetoothGattCallback {
	final BluetoothLeService service;

	GattCallback(BluetoothLeService service) {
		this.service = service;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		// The shared static connectionState is set before discovery starts, so ServiceHandler
		// replies report the new state; discovery results arrive in onServicesDiscovered.
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			BluetoothLeService.connectionState = BluetoothProfile.STATE_CONNECTED;
			service.broadcastAction("com.quademex.autobot.bluetooth.le.ACTION_GATT_CONNECTED");
			Log.i(BluetoothLeService.logTag, "Connected to GATT server.");
			// Attempts to discover services after successful connection.
			Log.i(BluetoothLeService.logTag, "Attempting to start service discovery:"
					+ service.bluetoothGatt.discoverServices());
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			// On disconnect the link is disconnected and closed and the state is reset. The
			// notification is cancelled and the gatt and manager references are cleared before the
			// service stops itself and broadcasts the disconnect.
			service.disconnect();
			service.close();
			BluetoothLeService.connectionState = BluetoothProfile.STATE_DISCONNECTED;
			Log.i(BluetoothLeService.logTag, "Disconnected from GATT server.");
			service.notificationManager.cancel(R.string.start_bluetooth_service);
			service.bluetoothGatt = null;
			service.bluetoothManager = null;
			service.stopSelf();
			service.broadcastAction("com.quademex.autobot.bluetooth.le.ACTION_GATT_DISCONNECTED");
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			service.broadcastAction("com.quademex.autobot.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
			List<BluetoothGattService> gattServices = service.getSupportedGattServices();
			if (gattServices == null)
				return;
			// Loops through available GATT Services.
			for (BluetoothGattService gattService : gattServices) {
				Log.i(BluetoothLeService.logTag, gattService.getUuid().toString());
				// Only the FFF0 service is used; its characteristic list is stored on the service
				// as characteristics.
				if (gattService.getUuid().toString().equalsIgnoreCase("0000FFF0-0000-1000-8000-00805F9B34FB")) {
					service.characteristics = gattService.getCharacteristics();
					break;
				}
			}
			// FFF1, FFF2, FFF4 and FFF5 get notifications enabled. FFF3 is only logged; it is the
			// characteristic this callback writes its commands to.
			if (service.characteristics.size() > 0) {
				for (BluetoothGattCharacteristic characteristic : service.characteristics) {
					if (characteristic.getUuid().toString()
							.equalsIgnoreCase("0000FFF4-0000-1000-8000-00805F9B34FB")) {
						Log.i(BluetoothLeService.logTag,
								"Connected to GATT characeristic:0000FFF4-0000-1000-8000-00805F9B34FB");
						service.setCharacteristicNotification(characteristic, true);
					} else if (characteristic.getUuid().toString()
							.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")) {
						Log.i(BluetoothLeService.logTag,
								"Connected to GATT characeristic:0000FFF1-0000-1000-8000-00805F9B34FB");
						service.setCharacteristicNotification(characteristic, true);
					} else if (characteristic.getUuid().toString()
							.equalsIgnoreCase("0000FFF5-0000-1000-8000-00805F9B34FB")) {
						Log.i(BluetoothLeService.logTag,
								"Connected to GATT characeristic:0000FFF5-0000-1000-8000-00805F9B34FB");
						service.setCharacteristicNotification(characteristic, true);
					} else if (characteristic.getUuid().toString()
							.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")) {
						Log.i(BluetoothLeService.logTag,
								"Connected to GATT characeristic:0000FFF2-0000-1000-8000-00805F9B34FB");
						service.setCharacteristicNotification(characteristic, true);
					} else if (characteristic.getUuid().toString()
							.equalsIgnoreCase("0000FFF3-0000-1000-8000-00805F9B34FB")) {
						Log.i(BluetoothLeService.logTag,
								"Connected to GATT characeristic:0000FFF3-0000-1000-8000-00805F9B34FB");
					}
				}
			}
		} else {
			Log.w(BluetoothLeService.logTag, "onServicesDiscovered received: " + status);
		}
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			service.broadcastCharacteristic("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		// FFF4 notifications may arrive in pieces. Each chunk is appended to rxBuffer, and nothing
		// is parsed until a chunk carries the marker that containsMarkerX tests for; that test is
		// taken on the chunk before it is appended.
		if (characteristic.getUuid().toString().equalsIgnoreCase("0000FFF4-0000-1000-8000-00805F9B34FB")) {
			boolean maker = CommonUtils2.containsMarkerX(characteristic.getValue());
			try {
				service.rxBuffer.write(characteristic.getValue());
				if (maker) {
					// A frame starts with a two-character header in bytes 0 and 1. For OB the byte
					// at offset 2 is a count, and the comma-separated fields start at offset 3 and
					// are read with length count - 1.
					String header = CommonUtils2.bytesToUtf8String(service.rxBuffer.toByteArray(), 0, 2);
					Log.e(BluetoothLeService.logTag, "Header :====" + header);
					if (header.toString().equals("OB")) {
						int count = CommonUtils2.readUnsignedByte(service.rxBuffer.toByteArray(), 2, 1);
						String[] params = CommonUtils2.readCsvString(service.rxBuffer.toByteArray(), 3, count - 1);
						service.broadcastCharacteristicData("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE",
								characteristic, service.rxBuffer.toByteArray());
						// When byte 3 of the frame is 0x02, listeners are told to stop data and
						// StartCommandTask is posted to send a command through the service two
						// seconds later.
						if (service.rxBuffer.size() > 3 && service.rxBuffer.toByteArray()[3] == 0x02) {
							Intent intent = new Intent("com.quademex.autobot.bluetooth.le.ACTION_STOP_DATA");
							service.sendBroadcast(intent);
							service.handler.postDelayed(new StartCommandTask(this), 2000);
						}
						if (-1 != count && params != null && params.length > 3) {
							// The FFF3 write fires only when field 3 parses to 0 and field 2 does
							// not, and at most once per 300000 ms. With lastUpdateTime at 100000,
							// a frame at 350000 is skipped, while one at 400001 writes and moves
							// lastUpdateTime.
							if (0F == FloatUtils.parseFloatSafe(params[3])
									&& 0F != FloatUtils.parseFloatSafe(params[2])) {
								long now = System.currentTimeMillis();
								if (now - service.lastUpdateTime > 300000) {
									BluetoothGattCharacteristic characteristic_OAD = service
											.findCharacteristicByUuid("0000FFF3-0000-1000-8000-00805F9B34FB");
									if (characteristic_OAD != null) {
										service.writeCharacteristic(characteristic_OAD,
												CommonUtils.hexToBytes("AAEA"));
									}
									service.lastUpdateTime = now;
								}
							}
						}
					} else if (header.toString().equals("TS")) {
						service.broadcastCharacteristicData("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE",
								characteristic, service.rxBuffer.toByteArray());
					} else if (header.toString().equals("GP")) {
						int count = CommonUtils2.readUnsignedByte(service.rxBuffer.toByteArray(), 2, 1);
						// Unlike OB, GP reads count fields rather than count - 1.
						String[] params = CommonUtils2.readCsvString(service.rxBuffer.toByteArray(), 3, count);
						// An empty field list resets the buffer here, because the early return
						// skips the shared reset below.
						if (params == null || params.length == 0) {
							service.rxBuffer.reset();
							return;
						}
						for (int i = 0; i < params.length; i++) {
							Log.i(BluetoothLeService.logTag, i + " : " + params[i]);
						}
						Log.i(BluetoothLeService.logTag, "----------------------");
						double latitude = 0d;
						double longitude = 0d;
						double speed = 0d;
						// Fields 1 and 2 are NMEA coordinates converted by convertNmeaCoordinate,
						// and field 3 is speed. A short or unparsable frame throws into the catch
						// and leaves the remaining values at 0.
						try {
							latitude = CommonUtils2.convertNmeaCoordinate(Double.parseDouble(params[1]));
							longitude = CommonUtils2.convertNmeaCoordinate(Double.parseDouble(params[2]));
							speed = Double.parseDouble(params[3]);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The hemisphere letters in fields 5 and 6 flip the sign: S makes the
						// latitude negative and W makes the longitude negative.
						if (params.length > 5 && "S".equals(params[5])) {
							latitude = -latitude;
						}
						if (params.length > 6 && "W".equals(params[6])) {
							longitude = -longitude;
						}
						// A zero in either coordinate, including one left by a failed parse,
						// suppresses the broadcast. Otherwise the LatLng from LatLngUtils.toLatLng
						// is sent, not the raw values.
						if (latitude != 0d && longitude != 0d) {
							final Intent local = new Intent("com.quademex.autobot.gps.ACTION_GPS_FIXED");

							LatLng location = LatLngUtils.toLatLng(service.appContext, latitude, longitude);
							local.putExtra("Latitude", location.latitude);
							local.putExtra("Longitude", location.longitude);
							local.putExtra("Speed", (float) speed);
							service.sendBroadcast(local);
						}
					}
					// Each complete FFF4 frame is dropped once handled, whatever its header, so
					// the next chunk starts a new frame.
					service.rxBuffer.reset();
				}
			} catch (IOException e) {
				e.printStackTrace();
				service.rxBuffer.reset();
			}
		} else if (characteristic.getUuid().toString()
				.equalsIgnoreCase("0000FFF5-0000-1000-8000-00805F9B34FB")) {
			// FFF5 frames are assembled in txBuffer the same way. The count byte is read before
			// the header is checked, although only HA and DT use it.
			boolean maker = CommonUtils2.containsMarkerX(characteristic.getValue());
			try {
				service.txBuffer.write(characteristic.getValue());
				if (maker) {
					String header = CommonUtils2.bytesToUtf8String(service.txBuffer.toByteArray(), 0, 2);
					Log.i(BluetoothLeService.logTag, "NOTIFY_QUERY_CHARACTERISTIC head : " + header);
					int count = CommonUtils2.readUnsignedByte(service.txBuffer.toByteArray(), 2, 1);
					if (header.toString().equals("HA")) {
						String[] params = CommonUtils2.readCsvString(service.txBuffer.toByteArray(), 3, count - 1);
						service.saveVehicleStatus(params);
					} else if (header.toString().equals("DT")) {
						String[] params = CommonUtils2.readCsvString(service.txBuffer.toByteArray(), 3, count - 1);
						service.updateDiagnosticData(params);
						// After the diagnostics are stored, the callback thread is blocked for two
						// seconds before AAE6 is written to FFF3.
						SystemClock.sleep(2000);
						BluetoothGattCharacteristic characteristic_OAD = service
								.findCharacteristicByUuid("0000FFF3-0000-1000-8000-00805F9B34FB");
						service.writeCharacteristic(characteristic_OAD, CommonUtils2.hexToBytes("AAE6"));
					} else {
						try {
							// Any other frame is decoded whole except its last byte. An
							// all-numeric string is saved as firmware info and broadcast as
							// VERSION_INFO_AVAILABLE; anything else goes out as
							// ACTION_PWD_AVAILABLE.
							String upgradeInfo = new String(service.txBuffer.toByteArray(), 0,
									service.txBuffer.size() - 1, "UTF-8");
							if (CommonUtils.isNumeric(upgradeInfo)) {
								Log.i(BluetoothLeService.logTag, "upgrade info : " + upgradeInfo);
								DeviceUtils.setFwInfoPro(service.appContext, upgradeInfo);
								final Intent i = new Intent("com.quademex.autobot.oad.VERSION_INFO_AVAILABLE");
								i.putExtra("Version", upgradeInfo);
								service.sendBroadcast(i);
							} else {
								service.broadcastCharacteristicData("com.quademex.autobot.bluetooth.le.ACTION_PWD_AVAILABLE",
										characteristic, service.txBuffer.toByteArray());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Every complete FFF5 frame, whatever its header, is also broadcast as
					// ACTION_DATA_AVAILABLE before txBuffer is cleared.
					service.broadcastCharacteristicData("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE",
							characteristic, service.txBuffer.toByteArray());
					service.txBuffer.reset();
				}
			} catch (IOException e) {
				e.printStackTrace();
				service.txBuffer.reset();
			}
		} else if (characteristic.getUuid().toString().equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")) {
			// FFF1 chunks go to tmpBuffer for header parsing and then also to syncBuffer, so
			// header frames are counted in the sync data that SyncMonitor measures.
			boolean maker = CommonUtils2.containsMarkerX(characteristic.getValue());
			try {
				service.tmpBuffer.write(characteristic.getValue());
				if (maker) {
					String header = CommonUtils2.bytesToUtf8String(service.tmpBuffer.toByteArray(), 0, 2);
					// OB, GL and DY headers are each answered after a one-second sleep by writing
					// AA55 to FFF3.
					if (header.toString().equals("OB")) {
						SystemClock.sleep(1000);
						BluetoothGattCharacteristic characteristic_OAD = service
								.findCharacteristicByUuid("0000FFF3-0000-1000-8000-00805F9B34FB");
						service.writeCharacteristic(characteristic_OAD, CommonUtils2.hexToBytes("AA55"));
						Log.i(BluetoothLeService.logTag, "AA55");
					} else if (header.toString().equals("GL")) {
						// GL carries, in four bytes from offset 2, the value SyncMonitor uses as
						// the expected syncBuffer size. For example, a value of 10000 makes 5000
						// buffered bytes report 26 percent.
						service.syncStartTime = CommonUtils2.readIntLE(service.tmpBuffer.toByteArray(), 2, 4);
						SystemClock.sleep(1000);
						BluetoothGattCharacteristic characteristic_OAD = service
								.findCharacteristicByUuid("0000FFF3-0000-1000-8000-00805F9B34FB");
						service.writeCharacteristic(characteristic_OAD, CommonUtils2.hexToBytes("AA55"));
					} else if (header.toString().equals("DY")){
						SystemClock.sleep(1000);
						BluetoothGattCharacteristic characteristic_OAD = service
								.findCharacteristicByUuid("0000FFF3-0000-1000-8000-00805F9B34FB");
						service.writeCharacteristic(characteristic_OAD, CommonUtils2.hexToBytes("AA55"));
					}
					service.tmpBuffer.reset();
				}
				service.syncBuffer.write(characteristic.getValue());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (characteristic.getUuid().toString()
				.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")) {
			try {
				// FFF2 chunks are not framed and go straight into syncBuffer.
				service.syncBuffer.write(characteristic.getValue());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		// Write results are only logged; the value and the status are not used.
		byte[] array = characteristic.getValue();
		Log.i(BluetoothLeService.logTag, characteristic.getUuid().toString());
	}

	@Override
	public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		Log.i(BluetoothLeService.logTag, "onDescriptorRead");
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		Log.i(BluetoothLeService.logTag, "onDescriptorWrite");
	}
}
