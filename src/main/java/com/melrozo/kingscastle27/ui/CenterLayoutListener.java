/*
 * After the first layout pass, centers the purchase panel within the game size that Rpg reports,
 * stores the panel's bounds for outside-touch dismissal, and then unregisters itself.
 */
package com.melrozo.kingscastle27.ui;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewTreeObserver;

import com.melrozo.kingscastlelib.Rpg;

class CenterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	private final View purchaseScreen;
	private final View purchaseRelLayout;
	private final ViewTreeObserver observer;

	CenterLayoutListener(View purchaseScreen, View purchaseRelLayout, ViewTreeObserver observer){
		this.purchaseScreen = purchaseScreen;
		this.purchaseRelLayout = purchaseRelLayout;
		this.observer = observer;
	}

	public void onGlobalLayout(){
		this.purchaseScreen.bringToFront();
		// Integer sizes are divided before the result becomes a float: a game width of 1000 and a
		// panel width of 750 give left 125, and right is then 875.
		final float left = (Rpg.getWidth() - this.purchaseRelLayout.getWidth())/2;
		final float top = (Rpg.getHeight() - this.purchaseRelLayout.getHeight())/2;
		final float right = left + this.purchaseRelLayout.getWidth();
		final float bottom = top + this.purchaseRelLayout.getHeight();
		this.purchaseRelLayout.setX(left);
		this.purchaseRelLayout.setY(top);
		final RectF wArea = new RectF(left, top, right, bottom);
		this.purchaseScreen.setOnTouchListener(new OutsideTouchListener(this, wArea, this.purchaseScreen));
		// Removing itself stops later layout passes from re-centering the panel and replacing the
		// touch listener.
		this.observer.removeGlobalOnLayoutListener(this);
	}
}
