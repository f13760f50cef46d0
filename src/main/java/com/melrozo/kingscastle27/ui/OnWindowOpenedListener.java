/*
 * Callback with no arguments, called when a screen is opened.
 */
package com.melrozo.kingscastle27.ui;

public interface OnWindowOpenedListener {
	
	public void onScreenOpened();

}
