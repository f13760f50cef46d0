/*
 * Holds a map resource that workers draw down until it is empty. The count starts at the maximum;
 * removeResources hands out at most what is left and kills the element at zero. GameElement.create
 * calls loadAnimation once, which adds a single image animation built on this element's own loc.
 * uncreate and die end that animation. Subclasses give the image and the resource type.
 */
package com.melrozo.kingscastle27.gameElements.resources;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * A resource on the map that workers gather until it runs out. Mines and trees.
 */
public abstract class Mine extends GameElement implements Workable {

	private final int maxResources;
	private int remainingResources;
	private Animation anim;

	protected Mine(int maxResources, RectF perceivedArea) {
		this.maxResources = maxResources;
		this.remainingResources = maxResources;
		setStaticPerceivedArea(perceivedArea);
		// The perceived area must be set before updateArea, which moves that square to loc.
		updateArea();
	}

	@Override
	public void loadAnimation(MM mm) {
		if (anim == null) {
			// The animation gets the same loc object, so setLoc also moves the drawing.
			anim = new Animation(loc);
			anim.setImage(getImage());
			mm.getEm().add(anim, true);
		}
	}

	@Override
	public void uncreate() {
		super.uncreate();
		if (anim != null) {
			anim.setOver(true);
			// Dropping the reference lets a later create build a new animation.
			anim = null;
		}
	}

	@Override
	public void die() {
		// Unlike uncreate, die keeps the ended animation, so loadAnimation will not add another.
		if (!dead) {
			dead = true;
			if (anim != null) {
				anim.setOver(true);
			}
		}
	}

	@Override
	public abstract Image getImage();

	@Override
	public int getMaxResources() {
		return maxResources;
	}

	@Override
	public int getRemainingResources() {
		return remainingResources;
	}

	public void setRemainingResources(int remainingResources) {
		this.remainingResources = remainingResources;
	}

	@Override
	public synchronized int removeResources(int amount) {
		// The amount is clamped to 0..remaining, e.g. 30 left and 50 asked gives 30 and kills the
		// mine; a negative request gives 0.
		int taken = Math.max(0, Math.min(amount, remainingResources));
		remainingResources -= taken;
		if (remainingResources <= 0) {
			die();
		}
		return taken;
	}

	@Override
	public boolean isDone() {
		return dead || remainingResources <= 0;
	}

	@Override
	public boolean isABuilding() {
		return false;
	}

	/**
	 * Written as an element named by the class, read back by ResourceGetter.
	 */
	@Override
	public void saveYourself(BufferedWriter bw) throws IOException {
		String line;
		// Base saves store coordinates divided by Rpg.getDp() under "rr"; e.g. x 300 at dp 2 is
		// written as 150. Other saves store raw pixels, truncated to int.
		if (Settings.savingYourBase) {
			line = "<" + getClass().getSimpleName() + " x=\"" + (int) (loc.x / Rpg.getDp()) + "\" y=\""
					+ (int) (loc.y / Rpg.getDp()) + "\" rr=\"" + remainingResources + "\"/>";
		} else {
			line = "<" + getClass().getSimpleName() + " x=\"" + (int) loc.x + "\" y=\"" + (int) loc.y
					+ "\" remainingResources=\"" + remainingResources + "\"/>";
		}
		bw.write(line, 0, line.length());
		bw.newLine();
	}

	/**
	 * For example, square(8) is (-8,-8,8,8), centred on the origin.
	 */
	static RectF square(float halfSide) {
		return new RectF(-halfSide, -halfSide, halfSide, halfSide);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " at " + loc + " (" + remainingResources + " left)";
	}
}
