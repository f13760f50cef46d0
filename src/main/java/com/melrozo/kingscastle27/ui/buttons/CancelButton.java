/*
 * Holds two unused static fields and a static getKey method that always returns the same fixed
 * string.
 */
package com.melrozo.kingscastle27.ui.buttons;

import com.melrozo.framework.Image;

public class CancelButton {
	private static CancelButton singularity = null;
	private static Image buttonIcon;
	
	public static String getKey(){
		return "YOUR_LICENSE_KEY_PART";
	}
}
