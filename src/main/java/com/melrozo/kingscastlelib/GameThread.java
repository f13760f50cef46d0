/*
 * Drives the game loop on its own thread: each pass updates the current screen unless the game is
 * on the loading screen, tells every registered listener the update finished, then sleeps so a
 * pass lasts at least minThreadTime milliseconds. resume starts the thread and pause stops it and
 * waits for it to end. Listeners are added, removed and called under the same lock.
 */
package com.melrozo.kingscastlelib;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.melrozo.framework.Screen;
import com.melrozo.framework.implementation.Game;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GameThread implements Runnable {

	private static final String TAG = "GameThread";

	private static short minThreadTime = 30;

	private Game game;

	private Thread renderThread = null;

	/**
	 * Volatile so pause's write from another thread is seen by the loop, which checks it once per
	 * pass.
	 */
	private volatile boolean running = false;

	private final ArrayList<OnScreenUpdateCompleteListener> sucls = new ArrayList<OnScreenUpdateCompleteListener>();

	public interface OnScreenUpdateCompleteListener {
		void onScreenUpdateComplete();
	}

	public GameThread(Game game) {
		this.game = game;
	}

	public void resume(Game game) {
		Log.v(TAG, "GameThread.resume()");
		// A second resume while running only logs, keeping a single loop thread.
		if (running) {
			Log.e(TAG, "GameThread Already Running!");
		} else {
			this.game = game;
			running = true;

			renderThread = new Thread(this, "GameThread");
			renderThread.start();
		}
	}

	public void run() {

		while (running) {
			try {
				long startTime = System.currentTimeMillis();
				if (game.getState() != KingsCastle.GameState.LoadingScreen) {
					Screen sc = game.getCurrentScreen();
					if (sc != null) {
						sc.update();
						synchronized (sucls) {
							for (OnScreenUpdateCompleteListener sucl : sucls) {
								sucl.onScreenUpdateComplete();
							}
						}
					}
				}
				long timeDif = System.currentTimeMillis() - startTime;
				// With the default 30 ms, a 12 ms pass sleeps 18 ms, and a 40 ms pass does not
				// sleep.
				if (timeDif < minThreadTime) {
					try {
						Thread.sleep(minThreadTime - timeDif);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				// An Exception from an update is printed and the loop keeps going.
				e.printStackTrace();
			}
		}

	}

	public void pause() {
		Log.v(TAG, "GameThread.pause()");
		running = false;
		// The join is retried until it finishes uninterrupted, so pause returns only after run has
		// exited.
		while (true) {
			try {
				if (renderThread != null) {
					renderThread.join();
				}
				break;
			} catch (InterruptedException e) {
				// retry
			}
		}
		renderThread = null;
	}

	public static short getMaxThreadTime() {
		return minThreadTime;
	}

	public static void setMaxThreadTime(short maxThreadTime) {
		GameThread.minThreadTime = maxThreadTime;
	}

	private static final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();

	private static final String memInfo1 = "debug. =================================";
	private static final String MEM_INFO_TAG = "MemoryInfo";

	@SuppressLint("UseValueOf")
	public static void logHeap() {

		// Byte counts are divided by 1048576 (2^20) to give mebibytes; the Runtime figures are
		// divided as longs first, so they come out whole.
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize())
				/ new Double((1048576));

		Double available = new Double(Debug.getNativeHeapSize())
				/ 1048576.0;

		Double free = new Double(Debug.getNativeHeapFreeSize())
				/ 1048576.0;

		Double total = new Double(Runtime.getRuntime().totalMemory() / 1048576);

		Double used = new Double((Runtime.getRuntime().totalMemory() - Runtime
				.getRuntime().freeMemory()) / 1048576);

		Double max = new Double(Runtime.getRuntime().maxMemory() / 1048576);
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		
		ActivityManager act = (ActivityManager) Rpg.getGame().getSystemService(
				Context.ACTIVITY_SERVICE);
		act.getMemoryInfo(memInfo);

	}

	public void addSucl(OnScreenUpdateCompleteListener sucl) {
		synchronized (sucls) {
			sucls.add(sucl);
		}
	}

	public boolean removeSucl(OnScreenUpdateCompleteListener sucl) {
		synchronized (sucls) {
			return sucls.remove(sucl);
		}
	}
}
