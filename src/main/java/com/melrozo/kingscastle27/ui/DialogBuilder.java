package com.melrozo.kingscastle27.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

/**
 * A message box over the game (layout warning_message): the message in three stacked text views
 * (face and backing), a positive button and an optional negative one. Either button closes the
 * box and then runs its listener. A cancelable box also closes on a tap beside it.
 * Button kinds: positive 0 = OK, 1 = Sure; negative 0 = No.
 */
public class DialogBuilder {

	private final KingsCastle kc;
	private String text = "";
	private boolean hasPositive, hasNegative;
	private int positiveKind;
	private View.OnClickListener positive, negative;
	private boolean cancelable = true;
	private View view;

	public DialogBuilder(KingsCastle kc) {
		this.kc = kc;
	}

	public DialogBuilder setText(String text) {
		this.text = text;
		return this;
	}

	public DialogBuilder setPositiveButton(int kind, View.OnClickListener listener) {
		hasPositive = true;
		positiveKind = kind;
		positive = listener;
		return this;
	}

	public DialogBuilder setNegativeButton(int kind, View.OnClickListener listener) {
		hasNegative = true;
		negative = listener;
		return this;
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	/** Shows the box; may be called from any thread. */
	public DialogBuilder show() {
		kc.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				build();
			}
		});
		return this;
	}

	public static void alert(String message) {
		new DialogBuilder(Rpg.getGame()).setPositiveButton(0, null).setText(message).show();
	}

	/** Takes every box off the screen, as the level they were shown over goes; from any thread. */
	public static void hideAll() {
		final KingsCastle kc = Rpg.getGame();
		kc.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup content = (ViewGroup) kc.findViewById(android.R.id.content);
				for (int i = content.getChildCount() - 1; i >= 0; i--) {
					if (content.getChildAt(i).getTag() == DialogBuilder.class) {
						content.removeViewAt(i);
					}
				}
			}
		});
	}

	public void hide() {
		final View v = view;
		view = null;
		UI.removeThis(v);
	}

	private void build() {
		LayoutInflater inflater = kc.getLayoutInflater();
		final FrameLayout overlay = new FrameLayout(kc);
		overlay.setTag(DialogBuilder.class);
		final View v = inflater.inflate(R.layout.warning_message, overlay, false);
		view = overlay;
		TextView t1 = (TextView) v.findViewById(R.id.textViewWarningMessage);
		TextView t2 = (TextView) v.findViewById(R.id.textViewWarningMessage2);
		TextView t3 = (TextView) v.findViewById(R.id.textViewWarningMessage3);
		UIUtil.applyCooperBlack(t1, t2, t3);
		UIUtil.setUpForBacking(2, t1, t2, t3);
		UIUtil.setText(text, t1, t2, t3);
		setUpButton(v.findViewById(R.id.imageButtonPosButton), hasPositive || !hasNegative,
				positiveKind == 1 ? R.drawable.sure_button : R.drawable.ok_button, positive);
		setUpButton(v.findViewById(R.id.imageButtonNegButton), hasNegative, R.drawable.no_button, negative);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
		lp.gravity = Gravity.CENTER;
		overlay.addView(v, lp);
		View warning = v.findViewById(R.id.relativeLayoutWarning);
		final View box = warning != null ? warning : v;
		overlay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Touches around the box go no further; a cancelable box closes.
				if (cancelable && event.getAction() == MotionEvent.ACTION_UP && !isInside(box, overlay, event)) {
					hide();
				}
				return true;
			}
		});
		kc.addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Whether the touch (in the overlay's coordinates) lands on box, a child of the overlay or of its child. */
	private static boolean isInside(View box, View overlay, MotionEvent e) {
		float x = box.getX(), y = box.getY();
		View parent = (View) box.getParent();
		if (parent != overlay) {
			x += parent.getX();
			y += parent.getY();
		}
		return e.getX() >= x && e.getX() <= x + box.getWidth() && e.getY() >= y && e.getY() <= y + box.getHeight();
	}

	private void setUpButton(View b, boolean shown, int drawable, final View.OnClickListener l) {
		if (b == null) {
			return;
		}
		if (!shown) {
			b.setVisibility(View.GONE);
			return;
		}
		if (b instanceof ImageView) {
			((ImageView) b).setImageResource(drawable);
		}
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				if (l != null) {
					l.onClick(v);
				}
			}
		});
	}
}
