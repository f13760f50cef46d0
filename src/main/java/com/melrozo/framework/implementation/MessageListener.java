package com.melrozo.framework.implementation;

public interface MessageListener{
		public void receiveMessage(String playerName);
}
