/*
 * Once-a-second ticker for a NetworkBase. Each tick passes the current location to NetworkBiz.
 * While connected, it sends a heartbeat every 10 ticks and starts an alert request every 300.
 * While disconnected, it counts ticks and asks NetworkBiz to reconnect on the sixteenth.
 */
package com.teldetec.edog.network;

import com.teldetec.edog.EDogBiz;
import com.teldetec.edog.bean.NavPositionInfo;

class TimerTask extends Thread {
	final NetworkBase networkBase;
	public TimerTask(NetworkBase networkBase) {
		this.networkBase = networkBase;
	}
	@Override
	public void run() {
		int iSecond = 0;
		while(!interrupted()) {
			try{
				Thread.sleep(1000);
				NavPositionInfo positionInfo = EDogBiz.getInstance().onGetLocationInfo();
				// iSecond is passed before it is incremented, so the first tick reports 0.
				NetworkBiz.setLocationData(positionInfo, iSecond);
				iSecond ++;
				int iNetworkState = networkBase.getNetworkState();
				if(iNetworkState == NetworkBase.STATE_CONNECTED) { //have connected
					// iSecond has already been incremented, so the first heartbeat goes out on the
					// tenth tick and the first alert request on the 300th.
					if((iSecond % 10) == 0) {
					    NetworkBiz.sendHeartBeat();	
					}//if
					if((iSecond % 300) == 0) {
						NetworkBiz.beginGetAlert(positionInfo);
					}//if
				}//if
				else if(iNetworkState == NetworkBase.STATE_NONE) {
					int iCount = networkBase.getNetworkCounter();
					// The counter runs 1 to 15 across ticks; on the tick that finds 15, a
					// reconnect is requested and the count starts again from 0.
					if(iCount == 15) {
						NetworkBiz.reConnectNetwork();
						networkBase.setNetworkCounter(0);
					}//if
					else {
						networkBase.setNetworkCounter(iCount + 1);
					}//else
				}//else
			}//try
			catch(InterruptedException e) {
				break;
			}//catch
			catch(Exception e) {
				
			}//catch
		}//while
	}//run
}//TimerTask
