/*
 * A singleton touch listener that records the time of the last touch and, once started, checks on
 * a Handler every two minutes whether that time has gone stale. When more than two minutes pass
 * with no touch, checking stops. If the current level is also a YourBaseLevel, the level is paused
 * and a disconnect message is shown. start, stop and the posted check lock the same instance and
 * share the run flag. start and stop return true when a handler and a check were already set up.
 */
package com.melrozo.kingscastle27.ui;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.map.levels.YourBaseLevel;
import com.melrozo.kingscastlelib.KingsCastle;

public class InactivityMonitor implements View.OnTouchListener {

	private static InactivityMonitor inactMonitor = new InactivityMonitor();
	private final static String TAG = "InactivityMonitor";
	boolean run = true;

	private InactivityMonitor() {

	}

	public static InactivityMonitor getInstance() {
		return inactMonitor;
	}

	private Handler h;
	private Runnable inactivityRunnable;
	private long lastTouched = System.currentTimeMillis();

	public synchronized boolean start(final KingsCastle kc) {
		// Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
		long EXPIRE_TIME = 2l * 60l * 1000l;
		Log.v(TAG, "Starting Inactivity Monitor");
		// Resets the clock so a touch time from before start cannot expire the first check.
		lastTouched = System.currentTimeMillis();
		boolean wasRunning = false;
		Handler tmpH = h;
		Runnable tmpRun = inactivityRunnable;
		if (tmpH != null && tmpRun != null) {
			// Cancels the earlier check so a restart does not leave two checks posted.
			tmpH.removeCallbacks(tmpRun);
			wasRunning = true;
		}

		run = true;

		// A no-argument Handler binds to the calling thread's looper, so start must be called on a
		// thread that has one.
		final Handler handler = new Handler();
		final long expireTime = EXPIRE_TIME;
		inactivityRunnable = new Runnable() {
			@Override
			public void run() {
				synchronized (InactivityMonitor.this) {
					if (run) {
						// Example: touched at t=0, the check at 120000 finds 0 + 120000 < 120000
						// false and reposts; the check at 240000 expires.
						if (lastTouched + expireTime < System
								.currentTimeMillis()) {
							run = false;
							Level level = KingsCastle.level;
							if (level != null
									&& level instanceof YourBaseLevel) {
								level.onPause();
								kc.showDisconnectedMessage(kc
										.getString(R.string.disconnected_inactivity));
							}
						} else {
							handler.postDelayed(this, expireTime);
						}
					}
				}
			}
		};
		handler.postDelayed(inactivityRunnable, expireTime);
		this.h = handler;
		return wasRunning;
	}

	public synchronized boolean stop() {
		run = false;
		boolean wasRunning = false;
		Handler tmpH = h;
		Runnable tmpRun = inactivityRunnable;
		if (tmpH != null && tmpRun != null) {
			tmpH.removeCallbacks(tmpRun);
			wasRunning = true;
		}
		return wasRunning;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		lastTouched = System.currentTimeMillis();
		// Returning false leaves the event unconsumed, so the view still handles the touch.
		return false;
	}

}
