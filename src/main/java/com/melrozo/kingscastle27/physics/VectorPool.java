package com.melrozo.kingscastle27.physics;

import java.util.ArrayList;

/**
 * Hands out spare Vectors so that short-lived ones need no new allocation.
 */
public class VectorPool {

	private static final int MAX_SIZE = 100;
	private static final ArrayList<Vector> pool = new ArrayList<Vector>();

	public static Vector getVector() {
		synchronized (pool) {
			if (!pool.isEmpty()) {
				return pool.remove(pool.size() - 1).set(0, 0);
			}
		}
		return new Vector();
	}

	public static void recycle(Vector v) {
		if (v == null) return;
		synchronized (pool) {
			if (pool.size() < MAX_SIZE) pool.add(v);
		}
	}
}
