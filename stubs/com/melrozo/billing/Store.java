// Stand-in for the app store's billing service (outside code): every purchase answers not paid.
package com.melrozo.billing;

import java.util.HashSet;

/**
 * Stand-in for the app store's billing service (outside code). Holds only the members KingsCastle
 * calls: a purchase is not paid, so nothing is owned, unless a test's own call to markPaid has
 * made the next purchase of that product paid.
 */
public class Store {

	private static final HashSet<String> paidNext = new HashSet<String>();
	private static final HashSet<String> owned = new HashSet<String>();

	/** Asks the player to pay for the product; whether it was paid (it is then owned). */
	public static synchronized boolean purchase(String product) {
		if (!paidNext.remove(product)) {
			return false;
		}
		owned.add(product);
		return true;
	}

	/** Whether a paid purchase of the product came in. */
	public static synchronized boolean owns(String product) {
		return owned.contains(product);
	}

	/** For tests alone: the next purchase of the product is paid. */
	public static synchronized void markPaid(String product) {
		paidNext.add(product);
	}
}
