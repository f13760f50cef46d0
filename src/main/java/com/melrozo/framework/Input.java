package com.melrozo.framework;

import java.util.List;

/**
 * Touch input gathered from the render view, handed out once per update.
 */
public interface Input {

	public static class TouchEvent {
		/** The same values as MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_MOVE. */
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;
		public static final int TOUCH_DRAGGED = 2;

		public int type;
		public int x, y;
		public int pointer;
	}

	/**
	 * The events since the last call; each event is returned once.
	 */
	public List<TouchEvent> getTouchEvents();

	/**
	 * Hides the system bars after the given delay in milliseconds.
	 */
	public void delayedHide(int delayMillis);
}
