/*
 * Acts as a player reached over a peer connection. On construction it opens a PeerConnection,
 * registers itself as the message listener through findPeer, and sends an opening question.
 */
package com.melrozo.kingscastle27.teams;

import com.melrozo.framework.implementation.MessageListener;
import com.melrozo.framework.implementation.PeerConnection;

public class NetworkPlayer extends Player implements Runnable, MessageListener {

	private static final String RECEIVED = "Received: ";
	private static final String TAG = "NetworkPlayer";
	@SuppressWarnings("unused")
	private Thread thread;
	private volatile boolean running = false;

	public NetworkPlayer() {
		PeerConnection pc = new PeerConnection();
		pc.findPeer(this);
		pc.sendMessage("What Race Are you?");
	}

	@Override
	public void run() {

	}

	@Override
	public void act() {

	}

	@Override
	public void startThread() {

	}

	@Override
	public void pauseThread() {

	}

	@Override
	public void receiveMessage(String msg) {

	}

}
