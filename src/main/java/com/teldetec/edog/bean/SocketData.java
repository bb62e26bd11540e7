/*
 * Receive and send buffers sized by ConfigDefine. pos_tail starts at -1, before any valid index.
 */
package com.teldetec.edog.bean;

import com.teldetec.edog.ConfigDefine;

public class SocketData {
	public byte[] arrRecvBuf;
	public byte[] arrSendBuf;	//发送数据缓冲区	
	public int pos_tail;		//指向尾部的索引位置
	
	public SocketData() {
		arrRecvBuf = new byte[ConfigDefine.MAXSIZE_RECVBUF];
		arrSendBuf = new byte[ConfigDefine.MAXSIZE_SENDBUF];
		
		pos_tail = -1;
	}
}
