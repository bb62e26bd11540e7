package com.quademex.autobot.bean;

import android.util.Log;

public class HexWordPair {

	private static final String TAG = HexWordPair.class.getSimpleName();
	
	private int first;
	
	private int second;
	
	/**
	 * Needs exactly 4 bytes, else logs a warning and returns null. Bytes 0-1 become first and
	 * bytes 2-3 second. Each pair is turned into hex digits and read as base 16.
	 */
	public static HexWordPair parse(byte[] src) {
		HexWordPair result = null;
		
		if (src == null || src.length != 4) {
			Log.w(TAG, "invalide data formate!");
			return result;
		}
		
		byte[] firstRaw = new byte[] {src[0], src[1]};
		byte[] secondRaw = new byte[] {src[2], src[3]};
		
		result = new HexWordPair();
		result.setFirst(Integer.valueOf(com.quademex.autobot.util.ByteUtils.toHex(firstRaw), 16));
		result.setSecond(Integer.valueOf(com.quademex.autobot.util.ByteUtils.toHex(secondRaw), 16));

		return result;
	}
	
	/**
	 * Needs exactly 2 bytes and reads only src[1]. Any other length returns 0, the same as a real
	 * zero.
	 */
	public static int parseSecondByte(byte[] src) {
		if (src == null || src.length != 2) {
			return 0;
		}
		
		byte[] secondRaw = new byte[] {src[1]};
		return Integer.valueOf(com.quademex.autobot.util.ByteUtils.toHex(secondRaw), 16);
	}
	
	public HexWordPair() {
		
	}
	
	public void setFirst(int first) {
		this.first = first;
	}
	
	public void setSecond(int second) {
		this.second = second;
	}
	
	public int getSecond() {
		return second;
	}
}
