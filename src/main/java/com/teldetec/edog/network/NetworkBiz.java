/*
 * Runs the client side of a socket session with a server: it logs in with a device id, sends
 * heartbeats carrying recent encoded positions, downloads alert data block by block and feeds GPS
 * fixes to a native routine. The public entry points post message codes to the handler of
 * NetworkThread, and that thread then runs the matching deal method. The status goes from INIT to
 * LOGINED on a login reply, to REQALERT while blocks are requested, and back to LOGINED when a
 * download ends or to INIT on a reconnect. Static counters and the block number decide when a
 * request is retried or the connection is rebuilt.
 */
package com.teldetec.edog.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.teldetec.edog.EDogBiz;
import com.teldetec.edog.NativeMachine;
import com.teldetec.edog.bean.AlertDataBlockInfo;
import com.teldetec.edog.bean.ByteArrayInfo;
import com.teldetec.edog.bean.DogInfo;
import com.teldetec.edog.bean.NavPositionInfo;
import com.teldetec.edog.bean.PacketData;
import com.teldetec.edog.util.GlobalTools;

import java.util.Calendar;
import java.util.TimeZone;

public class NetworkBiz {
	private static final String TAG = "EDog";

	final static public int MESSAGE_TYPE_NETWORK = 0;
	
	final static public int MESSAGE_NETWORK_NOT_AVAILABLE = 10;
	final static public int MESSAGE_NETWORK_CONNECTING = 11;
	final static public int MESSAGE_NETWORK_SUCC = 12;
	final static public int MESSAGE_NETWORK_FAIL = 13;
	final static public int MESSAGE_NETWORK_STATUS_CHANGED = 16;
	final static public int MESSAGE_CONNECT_NETWORK = 17;
	final static public int MESSAGE_RECONNECT_NETWORK= 18;
	final static public int MESSAGE_SEND_LOGIN= 19;
	
	final static public int MESSAGE_SEND_GETALERT= 22;
	final static public int MESSAGE_SEND_HEARTBEAT= 23;
	final static public int MESSAGE_ON_READSOCKET= 26;
	final static public int MESSAGE_ON_CONNECTED= 27;
	final static public int MESSAGE_DOG_DEAL_GPS= 28;
	
	//client status machine
	final static public int MICRONAVI_STATUS_INIT = -1;
	final static public int MICRONAVI_STATUS_LOGINING = 0;
	final static public int MICRONAVI_STATUS_LOGINED = 1;
	final static public int MICRONAVI_STATUS_REQALERT = 4;
	
	static public boolean g_login_succ = false;
	/**
	 * -1 means no download is in progress; otherwise it is the number of the next block to
	 * request.
	 */
	private static int g_AlertReqBlkSeq = -1;
	private static int g_nav_status = -1;	//< current micronavi status
	private static int heart_counter = 3;
	/**
	 * Alert request budget. Each request spends one, each accepted block restores 3, and
	 * onConnected resets it to 3. At 0 the next heartbeat reconnects.
	 */
	private static int g_ReqDataCounter = 3;
	private static long g_iTickCount = 0;
	
	private static boolean m_bNetworkAvailable = false;
	private static Context m_context = null;	//< global context for biz layer
	private static NetworkBase m_networkBase = null;
	
	public static Handler mNetworkThreadHandler = null;
	private static boolean m_isFirstLogin = true;
	static private String m_strGetAlertParam;
	
	/**
	 * Heartbeats send the first 75 bytes, the five slots that setLocationData fills.
	 */
	public static byte[] m_byteLocationData = new byte[300];	//< location records, 15 bytes each
	
	/**
	 * Stores a position only when i_count mod 10 is even, and maps those values to slots 0 to 4.
	 * For example, 16 gives 6, which is slot 3 at bytes 45 to 59, while 13 gives 3 and is skipped.
	 * A counter that rises by one per call refreshes each slot once every ten calls.
	 */
	static public void setLocationData(NavPositionInfo info, int i_count){
        if (i_count % 10 % 2 == 0) {
            int i = (i_count % 10)/2 ;
            byte[] temp = encode_gpsdata(info); 
            System.arraycopy(temp, 0, m_byteLocationData, i*15, 15);
        }
	}
	
	/**
	 * check if network is active
	 * @param context
	 * @return true if network is available
	 */
	static private boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netinfo = cm.getActiveNetworkInfo();
			if (netinfo != null) {
				return netinfo.isAvailable();
			}
		}
		return false;
	}

	
	/**
	 * send the login packet carrying the device uuid
	 */
	static void dealSendLogin() {
		// The id string goes out as its default-charset bytes with no separate length prefix; the
		// frame's length field marks where it ends.
		byte[] arrUUID = GlobalTools.get64UUID(m_context).getBytes();
		ByteArrayInfo byteArrayInfo = NetworkProtocol.createLogin(arrUUID, arrUUID.length);
		Log.e(TAG, "ENTER: dealSendLogin, total data length "+byteArrayInfo.iDataLen);
		m_networkBase.sendSocketData(byteArrayInfo.arrData, byteArrayInfo.iDataLen);
	}
	
	private static void change_nav_status(int new_status){
		g_nav_status = new_status;
	}
	
	private static int get_nav_status(){
		return g_nav_status;
	}
	
	static void dealSendGetAlert(){
		String uuid = GlobalTools.get64UUID(m_context);
		Log.e(TAG, "dealSendGetAlert blockid "+g_AlertReqBlkSeq);
		// m_strGetAlertParam must already be set by beginGetAlert; the block requested is the
		// current g_AlertReqBlkSeq.
		final int param_size = m_strGetAlertParam.getBytes().length;
		
		ByteArrayInfo byteArrayInfo= NetworkProtocol.createGetAlert(uuid, uuid.length(), 0, g_AlertReqBlkSeq, m_strGetAlertParam.getBytes(), param_size);
		m_networkBase.sendSocketData(byteArrayInfo.arrData, byteArrayInfo.iDataLen);
		// The time stamp and the budget decrement let dealSendHeartBeat resend this request after
		// 10 s and give up once the budget reaches 0.
		g_iTickCount = SystemClock.uptimeMillis();
		--g_ReqDataCounter;
		change_nav_status(MICRONAVI_STATUS_REQALERT);
	}
	
	/**
	 * Packs a position into 15 bytes: longitude at 0-3, latitude at 4-7, UTC seconds at 8-11 (0
	 * without a fix), status*4096+heading at 12-13 and speed at 14.
	 */
	static private byte[] encode_gpsdata(NavPositionInfo info){
        int i_simu_longi = info.longitude;
        int i_simu_lati = info.latitude;
        int i_utc = 0;
        
        int reserved = info.status;
        //5: position fixed
        if (info.status == 5) {
            final long year = info.UTCTime.year;
            final long mon = info.UTCTime.mon;
            final long day = info.UTCTime.day;
            final long hour = info.UTCTime.hour;
            final long min = info.UTCTime.min;
            final long sec = info.UTCTime.sec;
            
            Calendar c = Calendar.getInstance();
            // The fields are read as GMT. The Calendar keeps the current milliseconds, and the
            // division by 1000 drops them.
            c.setTimeZone(TimeZone.getTimeZone("GMT-0"));
            c.set((int)year, (int)mon, (int)day, (int)hour, (int)min, (int)sec);
            
            i_utc = (int) (c.getTimeInMillis()/1000);
        }
        
        // Example: status 5 with heading 90 gives 5*4096+90 = 20570, so status and heading share
        // the two bytes.
        int i_deg = (int) (reserved*4096 + info.heading);
        
        // Speed is scaled by 3600/1000 and truncated, so 20.0 becomes 72. Values above 255 are
        // clamped so they fit the single byte at offset 14.
        double d_gspeed = (double)(info.speed * 3600.0F / 1000.0F);
        
        short s_unit_speed = (short) ((short) d_gspeed);
        if (s_unit_speed > 255) {
            s_unit_speed = 255;
        }
        byte[] position = new byte[15];
        
        System.arraycopy(GlobalTools.intToByte4(i_simu_longi), 0, position, 0, 4);
        System.arraycopy(GlobalTools.intToByte4(i_simu_lati), 0, position, 4, 4);
        System.arraycopy(GlobalTools.intToByte4(i_utc), 0, position, 8, 4);
        System.arraycopy(GlobalTools.unsignedShortToByte2(i_deg), 0, position, 12, 2);
        // Only the second of the two encoded bytes is copied.
        System.arraycopy(GlobalTools.unsignedShortToByte2(s_unit_speed), 1, position, 14, 1);
        
        return position;
	}

	static void dealSendHeartBeat() {
		// While alerts are being requested, no heartbeat is sent. Instead the tick resends the
		// last request after 10 s without an accepted block. Once the first request and two
		// resends have brought the budget from 3 to 0, the next tick reconnects.
		if (get_nav_status() == MICRONAVI_STATUS_REQALERT) {
			if (g_ReqDataCounter == 0) {
				//if send data fail three times, lets do reconnect
				dealReconnect();
				return ;
			}
			
			//more than 10 seconds since the last alert request
			if(SystemClock.uptimeMillis() - g_iTickCount > 10000){
				dealSendGetAlert();
			}
		} else {
			// Each heartbeat spends one and each heart reply outside REQALERT adds one back.
			// Starting from 3, four heartbeats with no reply go 2, 1, 0, -1, and the fourth one
			// reconnects instead of sending.
			--heart_counter;
			if (heart_counter < 0) {
				dealReconnect();
				return ;
			}
			
	        // All five slots are sent, 75 bytes, whether or not each one has been filled yet.
	        ByteArrayInfo info= NetworkProtocol.createHeartBeat(m_byteLocationData, 15*5);
	        m_networkBase.sendSocketData(info.arrData, info.iDataLen);
		}
	}

	static void dealNetworkStatusChanged() {
		// A connection is made only when the last networkStatusChanged reported the network as
		// available; a loss does nothing here.
		if (m_bNetworkAvailable) {
			dealConnect();
		}
	}

	static void dealConnect() {
		m_networkBase.doConnect();
	}

	static void dealReconnect() {
		// Resetting to INIT makes the next heartbeat take the plain branch rather than the alert
		// retry branch, and makes checkAlertData drop late blocks.
		change_nav_status( MICRONAVI_STATUS_INIT);
		m_networkBase.reConnect();
	}

	private static void sendMsgToNetworkThread(int msg, int param1, int param2) {
		// Messages posted before the network thread has set the handler, or after release, are
		// dropped without notice.
		if (mNetworkThreadHandler != null) {
			Message message = mNetworkThreadHandler.obtainMessage(msg, param1, param2);
			message.sendToTarget();
		}
	}

	static private NetworkBiz mInstance = null;
	static public NetworkBiz getInstance() {
		return mInstance;
	}
	/**
	 * Starts the network thread, then waits 500 ms so the thread can install mNetworkThreadHandler
	 * before connectNetwork posts the first message. All state set here is static, so the most
	 * recently built instance is the one getInstance returns.
	 */
	public NetworkBiz(Context context) {
		// network thread
		new NetworkThread(this).start();

		// wait a moment;
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		m_context = context;
		mInstance = this;
		m_networkBase = new NetworkBase();

		connectNetwork();
	}

	/**
	 * Ends the network thread's looper, the timer thread and the socket, so that a later
	 * initEDogSystem starts afresh.
	 */
	public static void release() {
		// Quitting the looper ends NetworkThread.run, and messages still in the queue are
		// discarded.
		if (mNetworkThreadHandler != null) {
			mNetworkThreadHandler.getLooper().quit();
			mNetworkThreadHandler = null;
		}
		if (m_networkBase != null) {
			m_networkBase.release();
			m_networkBase = null;
		}
		mInstance = null;
	}

	static boolean bDogRunning= false;
	private static DogTimerTask mTimerTask = null;
	/**
	 * This only clears the flag; the timer thread exits after its current one-second sleep.
	 */
	public void stopDog() {
		bDogRunning = false;
	}
	public void startDog() {
	      // The flag guard stops a second timer from starting while one runs. The flag is set
	      // before start so the new loop sees it as true.
	      if(!bDogRunning) {
	          DogTimerTask task = new DogTimerTask(this);
	          bDogRunning = true;
	          task.start();
	      }
	}
	
	/*
	 * API
	 */
	public static void networkStatusChanged(boolean bAvailable) {
		// The flag is written on the caller's thread and read later by dealNetworkStatusChanged on
		// the network thread.
		m_bNetworkAvailable = bAvailable;
		sendMsgToNetworkThread(MESSAGE_NETWORK_STATUS_CHANGED, 0, 0);
	}

	public static void connectNetwork() {
		// Nothing is posted while no network is active, and nothing is posted if no context is set
		// yet.
		if (isNetworkAvailable(m_context)) {
			Log.e(TAG, "Begin NetworkBiz.connectNetwork, network is available");
			sendMsgToNetworkThread(MESSAGE_CONNECT_NETWORK, 0, 0);
		}
	}

	public static void reConnectNetwork() {
		if (isNetworkAvailable(m_context)) {
			Log.e(TAG, "Begin NetworkBiz.reconnectNetwork, network is available");
			sendMsgToNetworkThread(MESSAGE_RECONNECT_NETWORK, 0, 0);
		}
	}

	public static void beginGetAlert(final NavPositionInfo locationinfo)  {
	    // A download starts from block 0 only after a successful login, only with a fixed
	    // position, and not while a download is already in REQALERT. The location is turned into
	    // the request parameter string here.
	    if(g_login_succ && locationinfo.status == 5) {
	        int i_longi = locationinfo.longitude;
	        int i_lati = locationinfo.latitude;
	        if (get_nav_status() != MICRONAVI_STATUS_REQALERT){
	        	m_strGetAlertParam = EDogBiz.getInstance().getCheckUpdateParam(i_longi, i_lati);
	        	Log.e(TAG, "begin get alert "+i_longi+","+i_lati+","+m_strGetAlertParam);
	        	g_AlertReqBlkSeq = 0;
	        	sendGetAlert();
	        }
	    }
	}

	public static void dogDealGps() {
			sendMsgToNetworkThread(MESSAGE_DOG_DEAL_GPS, 0, 0);
	}
	private static void sendGetAlert(){
		sendMsgToNetworkThread(MESSAGE_SEND_GETALERT, 0, 0);
	}
	public static void sendHeartBeat() {
		sendMsgToNetworkThread(MESSAGE_SEND_HEARTBEAT, 0, 0);
	}
	public static void onConnected() {
		// Refills the heartbeat and request budgets before the login is sent on the network thread.
		heart_counter = 3;
		g_ReqDataCounter = 3;
		sendMsgToNetworkThread(MESSAGE_ON_CONNECTED, 0, 0);
	}

	public static void onReadSocket() {
		sendMsgToNetworkThread(MESSAGE_ON_READSOCKET, 0, 0);
	}

	/*
	 * Run in Network Thread
	 */
	static void dealReadSocket() {
		// Drains every complete frame in the receive buffer. Parsing runs under the lock that
		// NetworkBase shares, dispatch runs outside it, and the loop stops only when parseData
		// reports an incomplete frame.
		PacketData packetData = new PacketData();
		while (true) {
			int ret = 0;

			synchronized (m_networkBase.m_lock) {
				ret = NetworkProtocol.parseData(m_networkBase.mSocketData,
						packetData);
			}

			switch (ret) {
			case NetworkProtocol.MICRONAVI_CMD_NOFINISHED:
				break;
			// A rejected frame has already been cut from the buffer, so the loop goes on to the
			// next one.
			case NetworkProtocol.MICRONAVI_CMD_CHECKFAIL:
				break;
			case NetworkProtocol.MICRONAVI_CMD_OK:
				// Byte 2 of a frame is the command; any other command is ignored.
				int cmd = packetData.buffer[2];
				switch (cmd) {
				case NetworkProtocol.MICRONAVI_DOWNCMD_LOGIN:
					Log.e(TAG, "Received: MICRONAVI_DOWNCMD_LOGIN");
					checkLoginData(packetData); 
					break;
				case NetworkProtocol.MICRONAVI_DOWNCMD_ALERT:
					Log.e(TAG, "Received: MICRONAVI_DOWNCMD_ALERT");
					checkAlertData(packetData);
					break;
                case NetworkProtocol.MICRONAVI_DOWNCMD_HEART:
                    Log.e(TAG, "Received: MICRONAVI_DOWNCMD_HEART");
                    checkHeartData(packetData);
                    break;
				}
				break;
			}

			if (ret == NetworkProtocol.MICRONAVI_CMD_NOFINISHED) {
				break;
			}
		}
	}
	
	private static void checkLoginData(PacketData packetData){
		// Any login reply moves the status to LOGINED, even one that refuses the login.
		change_nav_status(MICRONAVI_STATUS_LOGINED);
		
		g_login_succ = NetworkProtocol.loginSucc(packetData.buffer);
		if(g_login_succ){
		    // The first successful login starts a fresh download. A later login resumes an
		    // unfinished download at the same block and calls dealSendGetAlert directly, because
		    // this code already runs on the network thread.
		    if(m_isFirstLogin){

		        //first login
				//login succ  now let's get alert
		        NavPositionInfo locationinfo = EDogBiz.getInstance().onGetLocationInfo();
		        beginGetAlert(locationinfo);
		        m_isFirstLogin = false;
		    }else if(g_AlertReqBlkSeq != -1){
		    	//re-login
		    	//re-get alert block
		    	dealSendGetAlert();
		    }
		}
	}
	
	private static void checkHeartData(PacketData packetData){
		
	    // A heart reply while in LOGINING sends the login again.
	    if(get_nav_status() == MICRONAVI_STATUS_LOGINING){
	        //send login data
	        dealSendLogin();
	    }
	    // This matches dealSendHeartBeat, which spends heart_counter only outside REQALERT.
	    if(get_nav_status() != MICRONAVI_STATUS_REQALERT){
	    	heart_counter++;	//only add counter when not request alert
	    }
	}
	
	/**
	 * Example with 4 blocks: block 0 carries a version string for InformAlertDataBegin, blocks 1
	 * and 2 go to InformAlertData, and block 3 goes to InformAlertData and then
	 * InformAlertDataEnd. A block count of 0 delivers nothing.
	 */
	private static int  SimuAlertDataReceived(AlertDataBlockInfo a_info)
	{
		Log.e(TAG, "simu data receiced");
	    int ret = 0;
	    if(a_info.iTotalBlk == 0){
	    	return ret;
	    }
	    else if( a_info.iBlkSeq == 0){

		    // The bytes are decoded with the platform default charset.
		    String version = new String(a_info.byteAlertData);
	    EDogBiz.getInstance().InformAlertDataBegin(version);
	    }
	    else {
	    	EDogBiz.getInstance().InformAlertData(a_info.byteAlertData, a_info.iAlertDataLen);
	    	if((a_info.iBlkSeq+1) == a_info.iTotalBlk){
	    		//the last block
	    		EDogBiz.getInstance().InformAlertDataEnd();
	    	}
	    }
	    
	    return ret;
	}
	private static void checkAlertData(PacketData packetData){
		Log.e(TAG, "enter checkalert data !");
		// Blocks that arrive outside a download, for example after a reconnect has set INIT, are
		// dropped.
		if(get_nav_status() != MICRONAVI_STATUS_REQALERT){
			Log.e(TAG, "status is not equla MICRONAVI_STATUS_REQALERT");
			return;
		}
		
		//check block info and right alert info order
		AlertDataBlockInfo blockinfo = new AlertDataBlockInfo(); 
		//get blockinfo
		NetworkProtocol.getAlertDataBlockInfo( packetData.buffer, blockinfo);

		//check data correct
		if (blockinfo.iRouteID != 0){
			// A nonzero route id is only logged, and the block is still processed.
			Log.e(TAG, "routeid return error!");
		}
		// A block other than the one requested is ignored and does not refill the budget, so the
		// heartbeat retry resends the request after 10 s.
		if(blockinfo.iBlkSeq != g_AlertReqBlkSeq ){
			return;
		}
		//give data to biz and continue acrd req or terminate update proc
		if (SimuAlertDataReceived(blockinfo) == -1){
			//stop requesting further blocks
			g_AlertReqBlkSeq = -1;
			change_nav_status(MICRONAVI_STATUS_LOGINED);
		}else{
			//data successful confirmed
			g_AlertReqBlkSeq++;
			// Each accepted block restores the full retry budget.
			g_ReqDataCounter = 3;
			// Example with 3 blocks: after block 2 the number becomes 3, which is not below 3, so
			// the download ends and the status returns to LOGINED.
			if(g_AlertReqBlkSeq < blockinfo.iTotalBlk){
				//need send get alert again
				sendGetAlert();
			}
			else{
				//req alert all finished
				g_AlertReqBlkSeq = -1;
				change_nav_status(MICRONAVI_STATUS_LOGINED);
			}
		}
	}

	final void dealEDogBiz(){
		
		// Runs on the network thread. The boundary check and the native call happen only with a
		// fixed position and nonzero coordinates. The dog result is read back right after
		// DogDealGps and passed to EDogBiz.
		NavPositionInfo locinfo = EDogBiz.getInstance().onGetLocationInfo();
		
		if ((locinfo.status == 5
				&& locinfo.longitude != 0 && locinfo.latitude != 0)) {
			EDogBiz.getInstance().onCheckBoundary(locinfo);
			//call dog 
            NativeMachine.DogDealGps(locinfo.status, locinfo.longitude, locinfo.latitude,
            		locinfo.speed, locinfo.heading);

            DogInfo dog_info = NativeMachine.GetDogInfo();    
            EDogBiz.getInstance().onReceiveDogInfo(dog_info);
        }
	}
}
