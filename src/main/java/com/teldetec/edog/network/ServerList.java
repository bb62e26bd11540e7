/*
 * One server entry: the host address and port used to open the socket.
 */
package com.teldetec.edog.network;

class ServerList {
	final NetworkBase networkBase;
	public String strAddr;
	public int iPort;
	ServerList(NetworkBase networkBase) {
		this.networkBase = networkBase;
	}
}//ServerList
