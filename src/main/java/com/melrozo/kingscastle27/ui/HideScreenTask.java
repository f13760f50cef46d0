/*
 * Starts a 300 ms fade of the purchase panel from opaque to transparent and leaves removal to
 * HideEndListener when the fade finishes.
 */
package com.melrozo.kingscastle27.ui;

import android.animation.ValueAnimator;
import android.view.View;

class HideScreenTask implements Runnable{
	@Override
	public void run(){
		final View screen = PurchaseScreen.purchaseScreen;
		final View relLayout = PurchaseScreen.purchaseRelLayout;
		// Does nothing when no screen is open or the screen is not visible.
		if(screen == null || relLayout == null || screen.getVisibility() != View.VISIBLE){
			return;
		}
		final ValueAnimator animation = ValueAnimator.ofFloat(1.0f, 0.0f);
		animation.addUpdateListener(new AlphaFadeListener(this, relLayout));
		animation.setDuration(300);
		animation.start();
		animation.addListener(new HideEndListener(this, screen));
	}
}
