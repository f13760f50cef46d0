package com.melrozo.kingscastle27.ui;

import android.graphics.Color;
import android.graphics.Paint;

import com.melrozo.framework.Graphics;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * Short messages drawn in the middle of the screen, one at a time; each is shown for its own
 * duration, then the next one queued follows.
 */
public class InfoMessage {

	private static InfoMessage instance;

	private final ArrayList<Message> messages = new ArrayList<Message>();
	private Message current;
	private long currentUntil;

	public static InfoMessage getInstance() {
		if (instance == null) {
			instance = new InfoMessage();
		}
		return instance;
	}

	/** Shows this message at once, dropping the one on screen. */
	public synchronized void setMessage(Message m) {
		current = m;
		currentUntil = System.currentTimeMillis() + m.duration;
	}

	public synchronized void addMessage(Message m) {
		messages.add(m);
	}

	public void addMessage(String msg, int duration) {
		addMessage(new Message(msg, duration));
	}

	public synchronized void clearMessages() {
		messages.clear();
		current = null;
	}

	/** Draws the current message on the game's frame buffer. */
	public void runOnUIThread() {
		KingsCastle kc = Rpg.getGame();
		if (kc != null && kc.getGraphics() != null) {
			paint(kc.getGraphics());
		}
	}

	public void paint(Graphics g) {
		Message m;
		synchronized (this) {
			long now = System.currentTimeMillis();
			if (current != null && now > currentUntil) {
				current = null;
			}
			if (current == null && !messages.isEmpty()) {
				current = messages.remove(0);
				currentUntil = now + current.duration;
			}
			m = current;
		}
		if (m != null) {
			m.paint(g);
		}
	}

	public static class Message {
		protected final Paint paint;
		protected final String msg;
		protected final int duration;

		/** @param duration in milliseconds */
		public Message(String msg, int duration) {
			this.msg = msg;
			this.duration = duration;
			paint = Palette.getPaint(Paint.Align.CENTER, Color.WHITE, Rpg.getTextSize());
			paint.setTypeface(Rpg.getImpact());
		}

		public void paint(Graphics g) {
			g.drawString(msg, Rpg.getWidthDiv2(), Rpg.getHeight() / 3, paint);
		}
	}
}
