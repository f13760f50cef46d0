/*
 * Class that holds only a private log tag string.
 */
package com.melrozo.framework.implementation;

public class Networking {
	private static final String TAG = "Networking";

}
