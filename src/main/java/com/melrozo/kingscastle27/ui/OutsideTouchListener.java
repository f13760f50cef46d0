/*
 * Hides the purchase screen when a touch lands outside the bounds of the centered panel.
 */
package com.melrozo.kingscastle27.ui;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener{
	final CenterLayoutListener outer;
	private final RectF area;
	private final View purchaseScreen;

	OutsideTouchListener(CenterLayoutListener centerLayoutListener, final RectF area,final View purchaseScreen){
		outer = centerLayoutListener;
		this.area = area;
		this.purchaseScreen = purchaseScreen;
	}

	public boolean onTouch(View v, MotionEvent event){
		if(!this.area.contains(event.getX(), event.getY())){
			PurchaseScreen.hide();
			// Detaching itself stops repeated hide calls while the screen fades.
			this.purchaseScreen.setOnTouchListener(null);
		}
		// Returning true keeps touches that reach the screen from passing to the views beneath it.
		return true;
	}
}
