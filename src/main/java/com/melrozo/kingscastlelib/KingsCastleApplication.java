/*
 * Application subclass whose onCreate only calls the superclass implementation.
 */
package com.melrozo.kingscastlelib;

import android.app.Application;

public class KingsCastleApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
