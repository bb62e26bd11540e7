/*
 * Builds and parses the frames exchanged with the server. Every frame starts with two ')' bytes, a
 * command byte and a two-byte length that counts the whole frame, and it ends with two check bytes
 * and '\r'. The up commands 0x61, 0x62 and 0x69 are built here, and parseData cuts the replies
 * 0x51, 0x52 and 0x59 out of the receive buffer. getAlertDataBlockInfo and loginSucc then read
 * fields at fixed offsets of a frame that has been cut out.
 */
package com.teldetec.edog.network;

import android.util.Log;

import com.teldetec.edog.bean.AlertDataBlockInfo;
import com.teldetec.edog.bean.ByteArrayInfo;
import com.teldetec.edog.bean.PacketData;
import com.teldetec.edog.bean.SocketData;
import com.teldetec.edog.util.GlobalTools;

public class NetworkProtocol {
	private static final String TAG = "EDog";
	
	final static public int MICRONAVI_UPCMD_LOGIN = 0x61;	//< login data
	final static public int MICRONAVI_UPCMD_HEART = 0x62;	//< heart beat data
	final static public int MICRONAVI_UPCMD_ALERT = 0x69;	//< alert bytes

	//micronavi used define for down command
	final static public int MICRONAVI_DOWNCMD_LOGIN = 0x51;
	final static public int MICRONAVI_DOWNCMD_HEART = 0x52;
	final static public int MICRONAVI_DOWNCMD_ALERT = 0x59;
	
	//check return
	final static public int MICRONAVI_CMD_OK = 0;
	final static public int MICRONAVI_CMD_NOFINISHED = 1;
	final static public int MICRONAVI_CMD_CHECKFAIL = 2;
	
	private static int GetCheckValue(byte[] data, int total_size){
		//checksum is not computed, always 0
		int checksum =0;
		return checksum;
	}
	
	static public ByteArrayInfo createLogin( byte[] uuid, int uuidLength){
		// The length is the whole frame: 5 header bytes, the id, 2 check bytes and '\r'. A 40-byte
		// id gives 48.
		int data_len_wo_CRC = uuidLength + 3 + 2 + 3;
		ByteArrayInfo byteArrayInfo = new ByteArrayInfo(data_len_wo_CRC);
		
		byteArrayInfo.arrData[0] = ')';
		byteArrayInfo.arrData[1] = ')';
		byteArrayInfo.arrData[2] = (byte) MICRONAVI_UPCMD_LOGIN;
			
		byte[] arrData_len_wo_CRC = GlobalTools.unsignedShortToByte2(data_len_wo_CRC);
		byteArrayInfo.arrData[3] = arrData_len_wo_CRC[0];
		byteArrayInfo.arrData[4] = arrData_len_wo_CRC[1];
		int current_copy_pos = 5;
		System.arraycopy(uuid, 0, byteArrayInfo.arrData, current_copy_pos, uuidLength);
		current_copy_pos += uuidLength;
		
		//check value
		byte[] arrCheckvalue = GlobalTools.unsignedShortToByte2(GetCheckValue( byteArrayInfo.arrData, data_len_wo_CRC-2));
		byteArrayInfo.arrData[current_copy_pos++] = arrCheckvalue[0];
		byteArrayInfo.arrData[current_copy_pos++] = arrCheckvalue[1];
		
		byteArrayInfo.arrData[current_copy_pos++] = (byte)('\r');
		byteArrayInfo.iDataLen = current_copy_pos;

		return byteArrayInfo;
	}
	
	
	static public ByteArrayInfo createGetAlert(String uuid, int uuidLength, int iRouteID, int iBlkSeq, byte[] strAlertInfo, int iAlertInfoLen)
    {
        // After the header come the id, a 2-byte route id, a 1-byte block number, the parameter
        // bytes, the check bytes and '\r'. So the length is id + parameters + 11; for example, 40
        // + 20 gives 71.
        final int total_size = uuidLength+ 2+1 + iAlertInfoLen + 8;
        ByteArrayInfo byteArrayInfo = new ByteArrayInfo(total_size);
        
        byteArrayInfo.arrData[0] = ')';
        byteArrayInfo.arrData[1] = ')';
        byteArrayInfo.arrData[2] = (byte) MICRONAVI_UPCMD_ALERT;
            
        byte[] arrData_len_wo_CRC = GlobalTools.unsignedShortToByte2(total_size);
        byteArrayInfo.arrData[3] = arrData_len_wo_CRC[0];
        byteArrayInfo.arrData[4] = arrData_len_wo_CRC[1];
        int current_copy_pos = 5;
        
        //uuid
        System.arraycopy((uuid.getBytes()), 0, byteArrayInfo.arrData, current_copy_pos, uuidLength);
        current_copy_pos += uuidLength;
        
        //iRouteID
        System.arraycopy(GlobalTools.unsignedShortToByte2(iRouteID), 0, byteArrayInfo.arrData, current_copy_pos, 2);
        current_copy_pos += 2;
        
        //iBlkSeq
        byteArrayInfo.arrData[current_copy_pos] = (byte)(iBlkSeq&0xFF);
        current_copy_pos++;
        
        //alert request parameters
        System.arraycopy(strAlertInfo, 0, byteArrayInfo.arrData, current_copy_pos, iAlertInfoLen);
        current_copy_pos += iAlertInfoLen;
        
        //check value
        byte[] arrCheckvalue = GlobalTools.unsignedShortToByte2(GetCheckValue( byteArrayInfo.arrData, total_size-2));
        byteArrayInfo.arrData[current_copy_pos++] = arrCheckvalue[0];
        byteArrayInfo.arrData[current_copy_pos++] = arrCheckvalue[1];
        
		byteArrayInfo.arrData[current_copy_pos++] = (byte)('\r');
		byteArrayInfo.iDataLen = current_copy_pos;

		return byteArrayInfo;
    }
	
	static public ByteArrayInfo createHeartBeat(byte[] locationData, int locationDataLen) {
		//heatbeat = head(2) + SIMU_UPCMD_HEART(1) + total_data_len(2) + pkgnum(1) [+ GpsData]+ crcdata(2) + \r(1) 
		final int total_length = 9+ locationDataLen;
		ByteArrayInfo byteArrayInfo = new ByteArrayInfo(total_length);
		
		byteArrayInfo.arrData[0] = (byte)')';
		byteArrayInfo.arrData[1] = (byte)')';
		byteArrayInfo.arrData[2] = (byte)MICRONAVI_UPCMD_HEART;
			
		byte[] arr_total_length = GlobalTools.unsignedShortToByte2(total_length);
		byteArrayInfo.arrData[3] = arr_total_length[0];
		byteArrayInfo.arrData[4] = arr_total_length[1];
		
		// The slot count is the data length divided by 15; the 75 bytes that NetworkBiz sends give
		// 5.
		byteArrayInfo.arrData[5] = (byte)(locationDataLen/15);	//need the num of packet
		
		//store location data
		int current_copy_pos = 6;
		System.arraycopy(locationData, 0, byteArrayInfo.arrData, current_copy_pos, locationDataLen);
		current_copy_pos += locationDataLen;
		
		//check value now offset is (total_length - 2)
		byte[] arrCheckvalue = GlobalTools.unsignedShortToByte2(GetCheckValue( byteArrayInfo.arrData, total_length-2));
		byteArrayInfo.arrData[current_copy_pos++] = arrCheckvalue[0];
		byteArrayInfo.arrData[current_copy_pos++] = arrCheckvalue[1];
		
		byteArrayInfo.arrData[current_copy_pos++] = (byte)('\r');
		byteArrayInfo.iDataLen = current_copy_pos;

		return byteArrayInfo;
	}
	
	static public int parseData(SocketData socketData, PacketData packetData) {
		// pos_tail is the index of the last received byte, inclusive, and -1 means the buffer is
		// empty. Every path that consumes a frame shifts the rest of the bytes down to index 0.
		int ret = MICRONAVI_CMD_NOFINISHED;
		int tmp = 0;
		int pos_tail = socketData.pos_tail;
		//check search pkg head
		int pos_head = 0;
		// Bytes before the first '))' are skipped. They are dropped together with the next frame
		// that is consumed. If no head is found, tmp is 1 and the buffer is kept.
		while (pos_head < pos_tail) {
			if (socketData.arrRecvBuf[pos_head] != ')'
					|| socketData.arrRecvBuf[pos_head + 1] != ')')
				pos_head++;	//< find pkg
			else {
				break;
			}
		}
		// tmp counts the bytes from the head to the tail inclusive; head 2 and tail 15 give 14.
		tmp = pos_tail - pos_head + 1;
		if (tmp  < 5) {
			//pkthead(2) + cmd(1) + invalidlen(2)= 5bytes is least len
			Log.v(TAG, "parseData2");
			ret = MICRONAVI_CMD_NOFINISHED;
		}else{
			//in socket data buffer, we will check the total length of the received pkg
			int invalidlength = GlobalTools.byte2ToUnsignedShort(socketData.arrRecvBuf, pos_head+3);
			// A length field that is too large or too small empties the whole buffer, because the
			// end of the frame cannot be located.
			if( invalidlength > 4224 || invalidlength > packetData.buffer.length){
				Log.e(TAG, "received data longer than CONFIG_MAXPACK_SIZE");
				socketData.pos_tail = -1;
				return MICRONAVI_CMD_CHECKFAIL;
			}
			if (invalidlength < 5) {
				Log.e(TAG, "received data shorter than packet head");
				socketData.pos_tail = -1;
				return MICRONAVI_CMD_CHECKFAIL;
			}
			//packet not completely received yet
			if (invalidlength > tmp) {
				ret = MICRONAVI_CMD_NOFINISHED;
				Log.v(TAG, "parseData3");
			}else{
				//check crc
				if (socketData.arrRecvBuf[pos_head+invalidlength-1] != '\r' ||
						GetCheckValue(socketData.arrRecvBuf, pos_head+invalidlength-2) != socketData.arrRecvBuf[pos_head+invalidlength-3]*256 + socketData.arrRecvBuf[pos_head+invalidlength-2]) {
					// A failed frame is dropped either way. Bytes after it are moved to the front,
					// or the buffer is emptied when it held exactly this frame.
					if(tmp != invalidlength){
						//left some datas, move them to head
						int i_left_bytes_totail = pos_tail+1 - (pos_head + invalidlength);
						int src_pos = pos_head + invalidlength;
						for (int i = 0; i < i_left_bytes_totail; i++) {
							socketData.arrRecvBuf[i] = socketData.arrRecvBuf[src_pos++];
						}
						socketData.pos_tail = pos_tail - pos_head - invalidlength;
						return MICRONAVI_CMD_CHECKFAIL;
					}else{
						socketData.pos_tail = -1;
						return MICRONAVI_CMD_CHECKFAIL;
					}
				}
				ret = MICRONAVI_CMD_OK;
				System.arraycopy(socketData.arrRecvBuf, pos_head, packetData.buffer, 0, invalidlength);
				packetData.iLength = invalidlength;
				
				int i_left_bytes_totail = pos_tail+1 - (pos_head + invalidlength);
				int src_pos = pos_head + invalidlength;
				for (int i = 0; i < i_left_bytes_totail; i++) {
					socketData.arrRecvBuf[i] = socketData.arrRecvBuf[src_pos++];
				}
				// Example: head 2, length 10 and tail 15 leave bytes 12 to 15, which move to 0 to
				// 3, so pos_tail becomes 15-2-10 = 3.
				socketData.pos_tail = pos_tail - pos_head - invalidlength;	
			}
		}
		return ret;
	}
	
	static public void getAlertDataBlockInfo(byte[] arrRecived, AlertDataBlockInfo a_info)
	{
		// Offsets: route id at 69-70, block count at 71, block number at 72, data from 73. The
		// data length is the frame length minus 73 leading and 3 trailing bytes, so 100 gives 24.
		int total_length = GlobalTools.byte2ToUnsignedShort(arrRecived, 3);
		
		a_info.iRouteID = GlobalTools.byte2ToUnsignedShort(arrRecived, 64+5);
		a_info.iTotalBlk = arrRecived[71];
		a_info.iBlkSeq = arrRecived[72];
		int alertDataLen = total_length - 9 - 64 - 3;
		// An impossible length falls back to an empty block instead of reading past the array.
		if (alertDataLen < 0 || 64 + 5 + 4 + alertDataLen > arrRecived.length) {
			Log.e(TAG, "alert data length out of range: " + alertDataLen);
			alertDataLen = 0;
		}
		a_info.iAlertDataLen = alertDataLen;
		a_info.byteAlertData = new byte[a_info.iAlertDataLen];
		System.arraycopy(arrRecived, 64+5+4, a_info.byteAlertData, 0, a_info.iAlertDataLen);
	}

	static public boolean loginSucc(byte[] arrRecvBuf)
	{
	    // The result sits at byte 8, three bytes past the 5-byte header; 0 means the login was
	    // accepted.
	    byte ret = arrRecvBuf[5 + 3];
	    return (ret==0);
	}
}
