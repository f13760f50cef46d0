package com.melrozo.framework.implementation;

import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.melrozo.framework.Screen;
import com.melrozo.kingscastlelib.GameThread;
import com.melrozo.kingscastle27.ui.UI;

/**
 * Shows the frame buffer, which has the size of the screen. Its own thread paints the current
 * screen into the buffer; while a UIThread runs, that thread paints each frame with the UI on top
 * instead.
 */
public class AndroidFastRenderView extends View implements Runnable {
	private static final String TAG = "AndroidFastRenderView";
	private Game game;
	private Thread renderThread;
	private volatile boolean running;
	private volatile boolean uiThreadPaints;
	private final Object frameLock = new Object();

	public AndroidFastRenderView(Game game) {
		super(game);
		this.game = game;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void onResume(Game game) {
		this.game = game;
		if (running) {
			return;
		}
		running = true;
		renderThread = new Thread(this, "RenderThread");
		renderThread.start();
	}

	public void onPause() {
		running = false;
		while (renderThread != null) {
			try {
				renderThread.join();
				renderThread = null;
			} catch (InterruptedException e) {
				// retry
			}
		}
	}

	@Override
	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			if (!uiThreadPaints) {
				paintFrame(null);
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

	public void setUIThreadPaints(boolean uiThreadPaints) {
		this.uiThreadPaints = uiThreadPaints;
	}

	/**
	 * Paints the current screen into the frame buffer, then the UI over it when one is given,
	 * and asks for the view to be drawn.
	 */
	public void paintFrame(UI ui) {
		try {
			synchronized (frameLock) {
				Screen s = game.getCurrentScreen();
				if (s != null) {
					s.paint(game.getGraphics());
				}
				if (ui != null) {
					ui.paint();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Painting a frame", e);
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		AndroidGraphics g = (AndroidGraphics) game.getGraphics();
		if (g == null) {
			return;
		}
		synchronized (frameLock) {
			canvas.drawBitmap(g.getFrameBuffer(), 0, 0, null);
		}
	}
}
