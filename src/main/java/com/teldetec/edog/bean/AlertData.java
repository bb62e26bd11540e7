/*
 * Holds one update download. EDogBiz.InformAlertData fills the buffer, which is sized to the
 * total, at iReceivedDataSize.
 */
package com.teldetec.edog.bean;

public class AlertData {

	public String strDataFileName;
	public int iTotalDataSize;
	public byte[] byteDataBuffer;	// stores the real content data
	public int iReceivedDataSize;
	
	public AlertData(int totalSize, String dataFileName) {
		strDataFileName = dataFileName;
		iTotalDataSize = totalSize;
		byteDataBuffer = new byte[totalSize];
		iReceivedDataSize = 0;
	}
}
