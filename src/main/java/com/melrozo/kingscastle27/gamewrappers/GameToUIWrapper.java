package com.melrozo.kingscastle27.gamewrappers;

import com.melrozo.kingscastle27.ui.InfoMessage;

//Used for displaying information to the player
class GameToUIWrapper {
	/**
	 * Shows a message to the player.
	 * 
	 * @param msg
	 *            the message to show
	 */
	public static boolean displayMessageToPlayer(final String msg) {
		// Always returns true; every message is passed to addMessage with 2000.
		InfoMessage.getInstance().addMessage(msg, 2000);
		return true;
	}
}
