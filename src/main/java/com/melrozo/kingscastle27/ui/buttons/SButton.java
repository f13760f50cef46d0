package com.melrozo.kingscastle27.ui.buttons;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastlelib.Rpg;

/**
 * The square button of the option scrollers: a FrameLayout on the button base, to which
 * subclasses add an icon (foreground) and labels. A question mark (top left) can open info, a red
 * minus (top right) can remove the thing it stands for.
 */
public class SButton extends FrameLayout {

	protected static final Paint grayscalePaint = new Paint();
	static {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		grayscalePaint.setColorFilter(new ColorMatrixColorFilter(cm));
	}

	private boolean grayedOut;

	public SButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		setBackgroundResource(R.drawable.button_base);
		setClickable(true);
	}

	/** Grays the whole button (drawn through a saturation-0 layer) or restores its colours. */
	public void setGrayedOut(boolean grayedOut) {
		this.grayedOut = grayedOut;
		if (grayedOut) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, grayscalePaint);
		} else {
			setLayerType(View.LAYER_TYPE_NONE, null);
		}
	}

	public boolean isGrayedOut() {
		return grayedOut;
	}

	public void addQuestionMark(OnClickListener listener) {
		addCornerIcon(R.drawable.question_mark, Gravity.TOP | Gravity.LEFT, listener);
	}

	public void addRedMinus(OnClickListener listener) {
		addCornerIcon(R.drawable.red_minus, Gravity.TOP | Gravity.RIGHT, listener);
	}

	private void addCornerIcon(int drawable, int gravity, OnClickListener listener) {
		ImageView iv = new ImageView(getContext());
		iv.setImageResource(drawable);
		iv.setOnClickListener(listener);
		int size = (int) (Rpg.getDp() * 25);
		addView(iv, new FrameLayout.LayoutParams(size, size, gravity));
	}

	/** A new button of the same kind; subclasses return a copy with their own state. */
	@Override
	public SButton clone() {
		SButton sb = new SButton(getContext());
		sb.setGrayedOut(grayedOut);
		return sb;
	}
}
