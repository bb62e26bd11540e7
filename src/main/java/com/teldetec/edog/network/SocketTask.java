/*
 * Reader thread for a NetworkBase connection. It appends every chunk it receives to the shared
 * static receive buffer under NetworkBase.m_lock, then tells NetworkBiz that data arrived. When
 * the stream ends or fails, it closes the streams and socket and sets the state to NONE, which
 * starts TimerTask's reconnect countdown.
 */
package com.teldetec.edog.network;

import com.teldetec.edog.bean.SocketData;

import java.io.IOException;

class SocketTask extends Thread {
	/**
	 * Up to 32 KiB is taken per read.
	 */
	private byte []byteRead = new byte[1024 * 32];
	final NetworkBase networkBase;
	SocketTask(NetworkBase networkBase) {
		this.networkBase = networkBase;
	}
	@Override
	public void run() {
		int iCount;
		while(!interrupted()) {
			try{
				iCount = networkBase.m_is.read(byteRead);
				if(iCount > 0) {
					synchronized (NetworkBase.m_lock) {
						SocketData socketData = NetworkBase.mSocketData;
						// pos_tail marks the last filled byte, so new data starts at pos_tail + 1:
						// with pos_tail 9, a 5-byte read fills indexes 10 to 14 and leaves
						// pos_tail at 14.
						System.arraycopy(byteRead, 0, socketData.arrRecvBuf, socketData.pos_tail + 1, iCount);
						socketData.pos_tail += iCount;
					}//synchronized
					// Called outside the lock so that the consumer can take m_lock itself.
					NetworkBiz.onReadSocket();
				}//if
				else if(iCount == -1) {
					// -1 means the peer closed the stream; a 0-byte read simply loops again.
					break;
				}//else if
			}//try
			catch (Exception e) {
				e.printStackTrace();
				break;
			}//catch
		}//while
		try {
			if(networkBase.m_is != null) {
				networkBase.m_is.close();
				networkBase.m_is = null;
			}//if
			
			if(networkBase.m_os != null) {
				networkBase.m_os.close();
				networkBase.m_os = null;
			}//if
			if(networkBase.mSocket != null) {
				networkBase.mSocket.close();
				networkBase.mSocket = null;
			}//if
		}//try
		catch (IOException e) {
			e.printStackTrace();
		}//catch
		// Resetting the counter gives a full countdown of about 16 seconds before TimerTask
		// reconnects.
		networkBase.setNetworkCounter(0);
		networkBase.setNetworkState(NetworkBase.STATE_NONE);
	}//run
}//SocketTask
