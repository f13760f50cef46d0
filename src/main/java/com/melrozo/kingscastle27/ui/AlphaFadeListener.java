/*
 * Copies each animated float from a ValueAnimator into one view's alpha, so the purchase panel
 * fades while HideScreenTask's animation runs.
 */
package com.melrozo.kingscastle27.ui;

import android.animation.ValueAnimator;
import android.view.View;

class AlphaFadeListener implements ValueAnimator.AnimatorUpdateListener{
	final HideScreenTask outer;
	private final View alphaView;

	AlphaFadeListener(HideScreenTask hideScreenTask, final View view){
		outer = hideScreenTask;
		alphaView = view;
	}

	public void onAnimationUpdate(ValueAnimator animation){
		alphaView.setAlpha((Float)animation.getAnimatedValue());
	}
}
