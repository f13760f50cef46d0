/*
 * Contract for objects that can back a button by supplying its drawable and click listener.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface Buttonable {
	public abstract Drawable getDrawable();
	public abstract View.OnClickListener getOnClickListener();
}
