/*
 * Builds and shows a window that covers the activity. The setters record title, content, button
 * texts, drawables and listeners. show() reads them once, so they must be set before it. It
 * inflates the window layout, centres it in a full-screen FrameLayout overlay and adds that
 * overlay to the activity. The window closes through hide(), which the close button calls after
 * its listener and which also runs when the content view is taken out of the window.
 */
package com.melrozo.kingscastle27.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastlelib.KingsCastle;

/**
 * A titled window over the game (layout window) holding one content view, a close button and
 * optional positive/negative buttons (text on a coloured drawable). The close button runs its
 * listener and closes the window; the window also closes when its content is taken out of it.
 * Build and show it on the UI thread.
 */
public class WindowBuilder {

	private final KingsCastle kc;
	/**
	 * The single view placed in windowContent; removing it from there closes the window.
	 */
	private View content;
	private String title = "";
	private String posText, negText;
	private int posDrawable, negDrawable;
	private View.OnClickListener posListener, negListener, closeListener;
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
	/**
	 * The overlay added by show(), not the inflated window; null before show and after hide.
	 */
	private View window;

	public WindowBuilder(KingsCastle kc) {
		this.kc = kc;
	}

	public WindowBuilder setContent(View content) {
		this.content = content;
		return this;
	}

	public WindowBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public WindowBuilder setPositiveButton(String text, int drawable, View.OnClickListener l) {
		posText = text;
		posDrawable = drawable;
		posListener = l;
		return this;
	}

	public WindowBuilder setNegativeButton(String text, int drawable, View.OnClickListener l) {
		negText = text;
		negDrawable = drawable;
		negListener = l;
		return this;
	}

	public WindowBuilder setCloseButtonListener(View.OnClickListener l) {
		closeListener = l;
		return this;
	}

	public WindowBuilder setOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener l) {
		globalLayoutListener = l;
		return this;
	}

	public WindowBuilder show() {
		LayoutInflater inflater = kc.getLayoutInflater();
		final FrameLayout overlay = new FrameLayout(kc);
		// Inflating against overlay without attaching gives w FrameLayout.LayoutParams from its
		// layout attributes, which the cast below needs.
		final View w = inflater.inflate(R.layout.window, overlay, false);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) w.getLayoutParams();
		lp.gravity = Gravity.CENTER;
		overlay.addView(w, lp);
		// Keeping the overlay lets hide remove the whole full-screen layer, touch blocker
		// included.
		window = overlay;
		TextView titleView = (TextView) w.findViewById(R.id.windowTitle);
		if (titleView != null) {
			titleView.setText(title);
		}
		final ViewGroup contentLayout = (ViewGroup) w.findViewById(R.id.windowContent);
		if (content != null) {
			// A view that still has a parent can't be added to another, so the content is detached
			// first.
			UI.removeThis(content);
			contentLayout.addView(content);
			contentLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
				@Override
				public void onChildViewAdded(View parent, View child) {
				}

				@Override
				public void onChildViewRemoved(View parent, View child) {
					// Runs when other code takes the content out, so detaching it also closes the
					// window.
					if (child == content) {
						hide();
					}
				}
			});
		}
		View close = w.findViewById(R.id.windowCloseButton);
		if (close != null) {
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (closeListener != null) {
						closeListener.onClick(v);
					}
					// hide runs after the listener, so the listener still sees the window in
					// place.
					hide();
				}
			});
		}
		View buttons = w.findViewById(R.id.windowPosNegButtonsLayout);
		boolean pos = setUpButton((TextView) w.findViewById(R.id.windowPosText), posText, posDrawable, posListener);
		boolean neg = setUpButton((TextView) w.findViewById(R.id.windowNegText), negText, negDrawable, negListener);
		// The button row is hidden only when both buttons are unused; with one set, only the other
		// is gone.
		if (buttons != null && !pos && !neg) {
			buttons.setVisibility(View.GONE);
		}
		if (globalLayoutListener != null) {
			w.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		}
		// The window takes every touch that lands on it or around it.
		overlay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes each touch on the overlay, so the game below gets none
				// while the window is open.
				return true;
			}
		});
		kc.addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return this;
	}

	private boolean setUpButton(TextView b, String text, int drawable, View.OnClickListener l) {
		if (b == null) {
			return false;
		}
		// A null text means the button was never set, so its view is gone and it counts as absent.
		if (text == null) {
			b.setVisibility(View.GONE);
			return false;
		}
		b.setText(text);
		// Drawable 0 means none was given, and the layout's own background stays.
		if (drawable != 0) {
			b.setBackgroundResource(drawable);
		}
		b.setOnClickListener(l);
		return true;
	}

	/** Closes the window; may be called from any thread. */
	public void hide() {
		// window is read and cleared before removal, so a repeat hide passes null to
		// UI.removeThis.
		final View w = window;
		window = null;
		UI.removeThis(w);
	}
}
