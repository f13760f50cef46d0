/*
 * Turns each MotionEvent on the view into TouchEvents, scaled from view pixels to frame buffer
 * pixels, and keeps them until the game reads them. onTouch adds to the buffer and getTouchEvents
 * empties it, both under the buffer's lock.
 */
package com.melrozo.framework.implementation;

import android.view.MotionEvent;
import android.view.View;

import com.melrozo.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the render view's touches as TouchEvents in frame buffer coordinates.
 */
public class AndroidInput implements Input, View.OnTouchListener {
	private final View view;
	private final float scaleX, scaleY;
	private final ArrayList<TouchEvent> buffer = new ArrayList<TouchEvent>();

	public AndroidInput(Game game, AndroidFastRenderView view, float scaleX, float scaleY) {
		this.view = view;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		int type;
		// A later finger going down arrives as ACTION_POINTER_DOWN; a cancel is read as an up, so
		// no pointer is left looking held.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			type = TouchEvent.TOUCH_DOWN;
		} else if (action == MotionEvent.ACTION_MOVE) {
			type = TouchEvent.TOUCH_DRAGGED;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			type = TouchEvent.TOUCH_UP;
		} else {
			// Returning false leaves the other actions unconsumed.
			return false;
		}
		synchronized (buffer) {
			// A move reports every pointer; a down or up only the one that changed.
			int first = type == TouchEvent.TOUCH_DRAGGED ? 0 : event.getActionIndex();
			int last = type == TouchEvent.TOUCH_DRAGGED ? event.getPointerCount() - 1 : first;
			for (int i = first; i <= last; i++) {
				TouchEvent te = new TouchEvent();
				te.type = type;
				te.pointer = event.getPointerId(i);
				// The cast truncates: x 540 in the view with scaleX 0.5 gives 270.
				te.x = (int) (event.getX(i) * scaleX);
				te.y = (int) (event.getY(i) * scaleY);
				buffer.add(te);
			}
		}
		return true;
	}

	@Override
	public List<TouchEvent> getTouchEvents() {
		synchronized (buffer) {
			// Copies and clears under one lock, so each event is returned once and none that
			// arrives meanwhile is lost.
			List<TouchEvent> events = new ArrayList<TouchEvent>(buffer);
			buffer.clear();
			return events;
		}
	}

	@Override
	public void delayedHide(int delayMillis) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		}, delayMillis);
	}
}
