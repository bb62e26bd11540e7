/*
 * Keeps one TCP connection to a server and the two threads that serve it. doConnect first
 * downloads a server list over HTTP, falling back to a single default entry, then picks one entry
 * at random, connects, and starts a SocketTask that reads incoming bytes; afterwards it starts a
 * TimerTask that ticks once a second. The network state and a reconnect counter are shared by the
 * caller, both threads and NetworkBiz through synchronized accessors. Any failure to connect, read
 * or write drops the state to STATE_NONE with the counter at 0, and TimerTask then calls for a
 * reconnect. release stops both threads.
 */
package com.teldetec.edog.network;

import android.util.Log;

import com.quademex.autobot.common.AppConfig;
import com.teldetec.edog.bean.SocketData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;

public class NetworkBase {
	private static final String TAG = "EDog";
	private static final int DEFAULT_SERVER_PORT = 8999;
	private static final String DEFAULT_SERVER_IP = "203.0.113.10";
	private static final String HTTP_SERVER_URL = "http://list.example/data/minalist_dog.dat";
	/**
	 * The state moves from NONE through DOWNLOADING_SERVERLIST and CONNECTING_SERVER to CONNECTED,
	 * and it returns to NONE on any failure.
	 */
	public static final int STATE_NONE                  = 20;
	public static final int STATE_DOWNLOADING_SERVERLIST= 21;
	public static final int STATE_CONNECTING_SERVER 	= 22;
	public static final int STATE_CONNECTED             = 23;
	/**
	 * Static receive buffer shared by every instance; SocketTask appends to it only while holding
	 * m_lock.
	 */
	public static SocketData mSocketData = new SocketData();
	public static Object m_lock = new Object(); 
	private int mCheckUpdateCounter = 0;
	private int mState = STATE_NONE;
	/**
	 * Seconds spent in STATE_NONE, counted by TimerTask. Failures reset it to 0, and TimerTask
	 * triggers a reconnect when it reaches 15.
	 */
	private int m_iNetworkCounter = 0;
	/**
	 * Package-visible so that SocketTask can read from these streams and close them when its loop
	 * ends.
	 */
	OutputStream m_os = null;
	InputStream m_is = null;
	private ServerInfo mServerInfo = null;
	Socket mSocket = null;
	private SocketTask mSocketTask = null;
	private TimerTask mTimerTask = null;
	public synchronized void setNetworkState(int iState) {
		mState = iState;
	}//setNetworkState
	public synchronized int getNetworkState() {
		return mState;
	}//getNetworkState
	
	public NetworkBase() {
		mState = STATE_NONE;
	}
	
	/**
	 * Runs on the calling thread and blocks through the HTTP attempts and the 3-second connect
	 * timeout.
	 */
	private void startSocketThread() {
		String strListUrl = HTTP_SERVER_URL;
		String strList = null;
		// Any running reader is stopped first so that two readers never share one pair of streams.
		if(mSocketTask != null) {
			interruptSocketThread();
		}//if
		try {
			setNetworkState(STATE_DOWNLOADING_SERVERLIST);
			int i = 0;
			// Up to three download attempts, with 500 ms between them.
			for(;i < 3;i ++) {//try to get serverlist 3 times
				strList = executeHttpGet(AppConfig.resolve(strListUrl));
				if(strList != null) {
					break;
				}//if
				Thread.sleep(500);
			}//for
			if(i == 3) {//can't get from the url
				setDefaultServer();
			}//if
			else {
				String []arrServer = strList.split(";");
				if(arrServer.length < 2) {
					setDefaultServer();
				}//if
				else {
					// The list is split on semicolons. The first field's characters after index 7
					// give the entry count, and each of the next count fields holds an address and
					// a port separated by a space.
					int iServerCount = Integer.parseInt(arrServer[0].substring(7));
					mServerInfo = new ServerInfo(this);
					mServerInfo.serverList = new ServerList[iServerCount];
					mServerInfo.iNumber = iServerCount;
					for(int iServerIndex = 0;iServerIndex < iServerCount;iServerIndex ++){
						// For example, the field "host.a 8000" gives strAddr "host.a" and iPort
						// 8000.
						String []arrAddr = arrServer[iServerIndex + 1].split(" ");
						mServerInfo.serverList[iServerIndex] = new ServerList(this);
						mServerInfo.serverList[iServerIndex].strAddr = arrAddr[0].trim();
						mServerInfo.serverList[iServerIndex].iPort = Integer.parseInt(arrAddr[1]);
					}//for			
				}//else
			}//else
		}//try
		catch (Exception e) {
			Log.e(TAG, "http get serverlist  error:::" + e.toString());
			Log.e(TAG, "set default server");
			setDefaultServer();
		}//catch
		
		String strServerIP;
		int    iServerPort;
		try {
			setNetworkState(STATE_CONNECTING_SERVER);
			// Math.random()*10 gives 0 to 9, reduced modulo the list size: 0.73 gives 7, which
			// with 3 servers selects index 1.
			int iServerInfo = (int)(Math.random()*10) % mServerInfo.iNumber;// choose a server at random
			mServerInfo.iIndex = iServerInfo;
			strServerIP = mServerInfo.serverList[mServerInfo.iIndex].strAddr;
			iServerPort = mServerInfo.serverList[mServerInfo.iIndex].iPort;
			mSocket = new Socket();
			// A timeout of 0 makes reads block with no limit, so only end of stream, an error or
			// closing the socket ends SocketTask.
			mSocket.setSoTimeout(0);
			SocketAddress socketAddress = new InetSocketAddress(strServerIP,iServerPort);
			int iTimeOut = 3000;
			mSocket.connect(socketAddress,iTimeOut);
			m_is = mSocket.getInputStream();
			m_os = mSocket.getOutputStream();
			mSocketTask = new SocketTask(this);
			mSocketTask.start();
			// CONNECTED is set only after the reader thread is running, so TimerTask never sends a
			// heartbeat before reads are being served.
			setNetworkState(STATE_CONNECTED);
			NetworkBiz.onConnected();
			Log.e("EDog", "socket connected!");
		} catch (Exception e) {
			Log.e(TAG, "create socket error:::" + e.toString());
			// Leaves the state at NONE with the counter at 0, so TimerTask calls for another
			// attempt about 16 seconds later.
			setNetworkCounter(0);
			setNetworkState(STATE_NONE);
		}//catch
	}//startSocketThread
	
	private void interruptSocketThread() {
		if(mSocketTask != null) {
			try {
				mSocketTask.interrupt();
				// join waits for run to return. Interrupting a thread does not unblock a java.net
				// socket read, so the socket has to be closed or reach end of stream first.
				mSocketTask.join();
				if(m_is != null) {
					m_is.close();
					m_is = null;
				}//if
				if(m_os != null) {
					m_os.close();
					m_os = null;
				}//if
				if(mSocket != null) {
					mSocket.close();
					mSocket = null;
				}//if
			}//try
			catch (IOException e) {
				e.printStackTrace();
			}//catch
			catch (InterruptedException e) {
				e.printStackTrace();
			}//catch
			mSocketTask = null;
		}//if
		// The state is reset even when no reader existed.
		setNetworkState(STATE_NONE);
	}//interruptSocketThread
	
	private void startTimerThread() {
		if(mTimerTask != null) {
			interruptTimerThread();
		}//if
		mTimerTask = new TimerTask(this);
		mTimerTask.start();
	}//startTimerThread

	private void interruptTimerThread() {
		if(mTimerTask != null) {
			try {
				mTimerTask.interrupt();
				mTimerTask.join();
			}//try
			catch (InterruptedException e) {
				e.printStackTrace();
			}//catch
			mTimerTask = null;
		}//if
	}//interruptTimerThread
	
	/** Stops the timer thread and closes the socket, which ends the socket thread. */
	public void release() {
		interruptTimerThread();
		try {
			if(mSocket != null) {
				mSocket.close();
			}//if
		}//try
		catch (IOException e) {
			e.printStackTrace();
		}//catch
		interruptSocketThread();
	}//release

	/**
	 * Writes nothing when there is no open stream. A write error tears the connection down and
	 * resets the counter so that TimerTask reconnects.
	 */
	public void sendSocketData(byte []arrBuf,int iBufLen) {
		if(m_os != null) {
			try {
				m_os.write(arrBuf, 0, iBufLen);
			}//try
			catch (IOException e) {
				Log.e(TAG, e.toString());
				interruptSocketThread();
				setNetworkCounter(0);
				setNetworkState(STATE_NONE);
			}//catch
		}//if
	}//sendSocketData
	
	public void reConnect() {
		// A live connection is left alone; any other state discards the old socket and reconnects
		// synchronously.
		if(getNetworkState() != STATE_CONNECTED) {
			Log.e(TAG, "NetoworkBase.reConnect");
			interruptSocketThread();
			startSocketThread();
		}//if
	}//reConnect

	public int doConnect() {
		Log.e(TAG, "networkbase, doConnect");
		// The socket connect completes, or fails, before the timer thread starts, and the method
		// always returns 0.
		startSocketThread();
		startTimerThread();
		return 0;
	}//doConnect
	
	private void setDefaultServer() {
		mServerInfo = new ServerInfo(this);
		mServerInfo.serverList = new ServerList[1];
		mServerInfo.serverList[0] = new ServerList(this);
		// The default server, sent where the server-address setting points (AppConfig.resolve).
		URI server = URI.create(AppConfig.resolve("tcp://" + DEFAULT_SERVER_IP + ":" + DEFAULT_SERVER_PORT + "/"));
		mServerInfo.serverList[0].strAddr = server.getHost();
		// getPort returns -1 when the resolved address has no port, so the built-in port is used
		// in that case.
		mServerInfo.serverList[0].iPort = server.getPort() < 0 ? DEFAULT_SERVER_PORT : server.getPort();
		mServerInfo.iNumber = 1;
		mServerInfo.iIndex = 0;
	}//setDefaultServer
	
	/**
	 * Synchronized because TimerTask, SocketTask and the caller's thread all read and reset the
	 * counter.
	 */
	final synchronized void setNetworkCounter(int iCount) {
		m_iNetworkCounter = iCount;
	}//setNetworkCounter
	
	final synchronized int getNetworkCounter() {
		return m_iNetworkCounter;
	}//getNetworkCounter
	
	/**
	 * Returns the response body decoded as UTF-8, or null on any exception. That includes a
	 * 5-second connect or read timeout and a body longer than the 1024-byte collection array.
	 */
	private String executeHttpGet(String sUrl) {
		InputStream in = null;
		HttpURLConnection httpConn = null;
		String sHTML;
		int readLength;
		try{
			URL url = new URL(sUrl);
			httpConn = (HttpURLConnection)url.openConnection();
			httpConn.setConnectTimeout(5000);
			httpConn.setReadTimeout(5000);
			in = httpConn.getInputStream();
			
			byte[] ba = new byte[128];
			byte[] result = new byte[1024];
			int index = 0;
			while ((readLength = in.read(ba)) >= 0) {
				if (readLength == 0) {
					continue;
				}
				System.arraycopy(ba, 0, result, index, readLength);
				index += readLength;
			}
			// Trims the result to exactly the bytes received before decoding.
			ba = new byte[index];
			System.arraycopy(result, 0, ba, 0, index);
			sHTML =  new String(ba, "UTF-8");
			return sHTML;
		}//try
		catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
			return null;
		}//catch
		finally {
			// The connection and the stream are released whether the read succeeded or not.
			if(httpConn != null) {
				httpConn.disconnect();
			}//if
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
					e.printStackTrace();
					Log.e(TAG, e.toString());
				}
			}
		}
			
	}//executeHttpGet
}//NetworkBase
