package com.melrozo.kingscastle27.physics;

import java.util.Random;

import android.graphics.RectF;

import com.melrozo.kingscastlelib.Rpg;

/**
 * A point or a direction on the map, in px.
 */
public class Vector {

	public static final Vector ZeroVector = new Vector();

	public float x;
	public float y;

	public Vector() {
	}

	public Vector(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector(double x, double y) {
		this.x = (float) x;
		this.y = (float) y;
	}

	public Vector(Vector v) {
		set(v);
	}

	/** The vector that leads from from to to. */
	public Vector(Vector from, Vector to) {
		x = to.x - from.x;
		y = to.y - from.y;
	}

	public Vector set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector set(Vector v) {
		x = v.x;
		y = v.y;
		return this;
	}

	public Vector add(Vector v) {
		x += v.x;
		y += v.y;
		return this;
	}

	public Vector add(float dx, float dy) {
		x += dx;
		y += dy;
		return this;
	}

	public Vector add(double dx, double dy) {
		x += dx;
		y += dy;
		return this;
	}

	public Vector times(float f) {
		x *= f;
		y *= f;
		return this;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getIntX() {
		return (int) x;
	}

	public int getIntY() {
		return (int) y;
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y);
	}

	public float distanceSquared(Vector v) {
		float dx = v.x - x, dy = v.y - y;
		return dx * dx + dy * dy;
	}

	public float distanceSquared(float ox, float oy) {
		float dx = ox - x, dy = oy - y;
		return dx * dx + dy * dy;
	}

	/** Squared distance to the nearest point of r (0 inside it). */
	public float distanceSquared(RectF r) {
		float cx = x < r.left ? r.left : (x > r.right ? r.right : x);
		float cy = y < r.top ? r.top : (y > r.bottom ? r.bottom : y);
		return distanceSquared(cx, cy);
	}

	/** Scales this vector to a length of one; a zero vector stays zero. */
	public Vector turnIntoUnitVector() {
		float len = length();
		if (len != 0) {
			x /= len;
			y /= len;
		}
		return this;
	}

	/** Moves this point by up to by px in x and y; keepPositive keeps it on the map's side of 0. */
	public Vector randomize(float by, Random rand, boolean keepPositive) {
		x += (rand.nextFloat() * 2 - 1) * by;
		y += (rand.nextFloat() * 2 - 1) * by;
		if (keepPositive) {
			if (x < 0) x = -x;
			if (y < 0) y = -y;
		}
		return this;
	}

	/** The one of the four directions that v points closest to (screen y grows downward). */
	public static Rpg.Direction getDirection4(Vector v) {
		if (Math.abs(v.x) > Math.abs(v.y)) {
			return v.x > 0 ? Rpg.Direction.E : Rpg.Direction.W;
		}
		return v.y < 0 ? Rpg.Direction.N : Rpg.Direction.S;
	}

	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
