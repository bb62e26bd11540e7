/*
 * A plain holder for one numbered block of a split message. Nothing is set until assigned.
 */
package com.teldetec.edog.bean;

public class AlertDataBlockInfo {
    public int iRouteID;          //数据报文的序号
	public int iTotalBlk;               //可以分割成的总数据块
	public int iBlkSeq;			  		//数据块的流水号
	public int iAlertDataLen;			//数据块的长度	
	public byte[] byteAlertData;			//数据块的数据
}
