/*
 * Packs the seven fields, in order, into an 8-byte array whose last byte stays zero, which
 * BluzClient.sendSettings sends.
 */
package com.actions.ibluz.client;

/*
 * setting packet
*/
public class SettingsPacket {
	public byte	command;
	public byte	param1;
	public byte	param2;
	public byte	param3;
	public byte	param4;
	public byte	param5;
	public byte	param6;

	/**
	 * pack settings packet to bytes
	 * @return bytes packet
	 */
	public byte[] toBytes() {
		byte[] result = new byte[8];
		result[0] = command; 
		result[1] = param1;
		result[2] = param2;
		result[3] = param3;
		result[4] = param4;
		result[5] = param5;
		result[6] = param6;
		return result;
	}
}
