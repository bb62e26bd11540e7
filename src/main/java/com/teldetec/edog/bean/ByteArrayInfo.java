/*
 * Pairs a byte array with a length, which starts as the full array size.
 */
package com.teldetec.edog.bean;

public class ByteArrayInfo {
	public byte[] arrData;
	public int iDataLen;
	
	public ByteArrayInfo(int iLen) {
		arrData = new byte[iLen];
		iDataLen = iLen;
	}
}
