package com.melrozo.kingscastlelib;

import android.util.Log;

import com.melrozo.framework.implementation.AndroidFastRenderView;
import com.melrozo.kingscastle27.ui.UI;

/**
 * Paints a level's UI on its own thread, once per frame, over the screen in the render view's
 * frame buffer.
 */
public class UIThread implements Runnable {
	private static final String TAG = "UIThread";

	private UI ui;
	private AndroidFastRenderView renderView;
	private Thread thread;
	private volatile boolean running;

	/**
	 * Ignored while already running.
	 */
	public synchronized void resume(UI ui, AndroidFastRenderView renderView) {
		if (running) {
			return;
		}
		this.ui = ui;
		this.renderView = renderView;
		if (renderView != null) {
			renderView.setUIThreadPaints(true);
		}
		running = true;
		thread = new Thread(this, TAG);
		thread.start();
	}

	@Override
	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			try {
				if (renderView != null) {
					renderView.paintFrame(ui);
				} else {
					ui.paint();
				}
			} catch (Exception e) {
				Log.e(TAG, "Painting the UI", e);
			}
			long left = GameThread.getMaxThreadTime() - (System.currentTimeMillis() - start);
			if (left > 0) {
				try {
					Thread.sleep(left);
				} catch (InterruptedException e) {
					// next frame
				}
			}
		}
	}

	/**
	 * Stops painting and waits for the thread to end, unless called from it.
	 */
	public synchronized void pause() {
		running = false;
		if (thread != null && thread != Thread.currentThread()) {
			while (thread.isAlive()) {
				try {
					thread.join();
				} catch (InterruptedException e) {
					// retry
				}
			}
		}
		thread = null;
		if (renderView != null) {
			renderView.setUIThreadPaints(false);
		}
	}
}
