/*
 * Holds the parsed server entries, how many there are and which one was chosen.
 */
package com.teldetec.edog.network;

class ServerInfo {
	final NetworkBase networkBase;
	int iNumber;
	int iIndex;
	ServerList[] serverList;
	ServerInfo(NetworkBase networkBase) {
		this.networkBase = networkBase;
	}
}//ServerInfo
