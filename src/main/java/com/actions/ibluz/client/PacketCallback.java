/*
 * Gets each status reply; of its last three arguments at most one is non-null.
 */
package com.actions.ibluz.client;

/**
 * Packet callback
 */
public interface PacketCallback {
	public void onPacketReceived(ResponseHeader header, SessionConfig sessionConfig, StatusPacket statusPacket, AuxStatus auxStatus);
}
