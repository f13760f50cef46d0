// Stand-in for the peer connection of the maker's framework (outside code).
package com.melrozo.framework.implementation;

/**
 * Stand-in for the peer-to-peer connection of the maker's framework (outside code).
 * Holds only the members NetworkPlayer calls: it finds no peer, so messages go nowhere.
 */
public class PeerConnection {

	public PeerConnection() {
	}

	/** Looks for a peer to hand to the listener; there is none here. */
	public void findPeer(MessageListener listener) {
	}

	/** Sends a message to the peer; with no peer it is dropped. */
	public void sendMessage(String msg) {
	}

}
