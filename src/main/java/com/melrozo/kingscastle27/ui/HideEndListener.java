/*
 * When the fade-out ends, detaches the purchase screen from its parent and clears PurchaseScreen's
 * static references so that a new screen can be shown.
 */
package com.melrozo.kingscastle27.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

class HideEndListener extends AnimatorListenerAdapter{
	final HideScreenTask outer;
	private final View screen;

	HideEndListener(HideScreenTask hideScreenTask, final View view){
		outer = hideScreenTask;
		screen = view;
	}

	@Override
	public void onAnimationEnd(Animator anim){
		ViewGroup vg = (ViewGroup) screen.getParent();
		// The screen may already be detached.
		if(vg != null){
			vg.removeView(screen);
		}
		PurchaseScreen.purchaseScreen = null;
		PurchaseScreen.purchaseRelLayout = null;
	}
}
