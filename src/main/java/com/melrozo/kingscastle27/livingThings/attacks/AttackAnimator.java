/*
 * Picks and draws the weapon image for the owner's look direction, falling back to south when
 * there is no owner or no direction. attack() records the start time and plays the sound, then
 * getImage turns the elapsed time into a swing frame index. Once that index passes the last frame,
 * getImage clears the attacking flag so the standing image returns. paint centres the chosen image
 * on the draw vector plus the offset for that direction. Subclasses must fill the image lists, the
 * standing images and the offsets.
 */
package com.melrozo.kingscastle27.livingThings.attacks;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * Draws a weapon over its owner, facing the owner's look direction: the standing pose, or the
 * swing frames after attack() was called. Subclasses fill in the images and offsets.
 */
public abstract class AttackAnimator extends Animation {

	protected final LivingThing owner;
	/** Milliseconds each swing frame is shown for. */
	private final int msPerFrame;

	protected Image standingStillNorth, standingStillEast, standingStillSouth, standingStillWest;
	protected ArrayList<Image> imagesNorth, imagesEast, imagesSouth, imagesWest;
	private Vector nOffset, eOffset, sOffset, wOffset;

	private boolean attacking;
	private long attackStartedAt;
	private final Vector drawAt = new Vector();

	/**
	 * @param ticksPerFrame game ticks (of about 30 ms) each swing frame is shown for
	 */
	public AttackAnimator(LivingThing owner, int ticksPerFrame) {
		this.owner = owner;
		// A ticksPerFrame below 1 is treated as 1, so msPerFrame is at least 30 and the frame
		// division in getImage never divides by zero. For example, 3 ticks gives 90 ms per frame.
		this.msPerFrame = 30 * (ticksPerFrame < 1 ? 1 : ticksPerFrame);
	}

	/**
	 * Starts one swing.
	 */
	public void attack() {
		attacking = true;
		// The swing is timed by the wall clock, not by ticks. Calling attack() again during a
		// swing restarts it at frame 0.
		attackStartedAt = System.currentTimeMillis();
		playSound();
	}

	public abstract void loadSounds();

	public abstract void playSound();

	private Rpg.Direction getDirection() {
		Rpg.Direction dir = owner == null ? null : owner.getLookDirection();
		return dir == null ? Rpg.Direction.S : dir;
	}

	private ArrayList<Image> getSwingImages(Rpg.Direction dir) {
		// Any direction other than N, E or W falls to the south entry; the standing and offset
		// lookups below keep the same rule.
		switch (dir) {
			case N:
				return imagesNorth;
			case E:
				return imagesEast;
			case W:
				return imagesWest;
			default:
				return imagesSouth;
		}
	}

	private Image getStandingImage(Rpg.Direction dir) {
		switch (dir) {
			case N:
				return standingStillNorth;
			case E:
				return standingStillEast;
			case W:
				return standingStillWest;
			default:
				return standingStillSouth;
		}
	}

	private Vector getOffset(Rpg.Direction dir) {
		switch (dir) {
			case N:
				return nOffset;
			case E:
				return eOffset;
			case W:
				return wOffset;
			default:
				return sOffset;
		}
	}

	@Override
	public Image getImage() {
		Rpg.Direction dir = getDirection();
		ArrayList<Image> swing = getSwingImages(dir);
		if (attacking && swing != null) {
			// Example: with msPerFrame 90, 200 ms after attack() gives frame 2, and a six-frame
			// swing ends 540 ms after it starts.
			int frame = (int) ((System.currentTimeMillis() - attackStartedAt) / msPerFrame);
			if (frame < swing.size()) {
				return swing.get(frame);
			}
			// The swing ends lazily, on the first image request after its last frame's time has
			// passed.
			attacking = false;
		}
		return getStandingImage(dir);
	}

	@Override
	public void paint(Graphics g, Vector drawVector) {
		Image img = getImage();
		if (img == null || drawVector == null || !isVisible()) {
			return;
		}
		// drawAt is reused on every paint rather than allocated each frame.
		drawAt.set(drawVector);
		Vector offs = getOffset(getDirection());
		if (offs != null) {
			drawAt.add(offs);
		}
		// Subtracting half the width and height centres the image on the offset point.
		g.drawImage(img, drawAt.x - img.getWidthDiv2(), drawAt.y - img.getHeightDiv2(), paint);
	}

	@Override
	public boolean act() {
		// There is no per-tick state, because frames are chosen from elapsed time in getImage.
		return false;
	}

	public void setNOffset(Vector v) {
		nOffset = v;
	}

	public void setEOffset(Vector v) {
		eOffset = v;
	}

	public void setSOffset(Vector v) {
		sOffset = v;
	}

	public void setWOffset(Vector v) {
		wOffset = v;
	}
}
