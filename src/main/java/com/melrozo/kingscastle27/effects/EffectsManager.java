package com.melrozo.kingscastle27.effects;

import android.graphics.RectF;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.implementation.InsertionSort;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.livingThings.buildings.BuildingAnim;
import com.melrozo.kingscastle27.map.level.ShouldDrawAnimCalcer;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.util.CoordConverter;
import com.melrozo.kingscastlelib.Settings;

import java.util.ArrayList;

/**
 * Holds the animations of a level in three layers: Behind (ground, drawn first), Sorted (drawn by
 * their y so lower things overlap higher ones) and InFront (drawn last). Acts them every update and
 * drops those that are over.
 */
public class EffectsManager {

	public enum Position {
		Behind, InFront, Sorted
	}

	private final ArrayList<Animation> behind = new ArrayList<Animation>();
	private final ArrayList<Animation> sorted = new ArrayList<Animation>();
	private final ArrayList<Animation> inFront = new ArrayList<Animation>();
	private Animation[] paintBuffer = new Animation[64];
	private final Vector screen = new Vector();

	/** Adds to the sorted layer. */
	public void add(Animation anim) {
		add(anim, Position.Sorted);
	}

	/** Sorted animations go to the sorted layer, the others behind it. */
	public void add(Animation anim, boolean sorted) {
		add(anim, sorted ? Position.Sorted : Position.Behind);
	}

	public void add(Animation anim, Position pos) {
		if (anim == null) {
			return;
		}
		ArrayList<Animation> list = getList(pos);
		synchronized (list) {
			if (!list.contains(anim)) {
				list.add(anim);
			}
		}
	}

	public void remove(Animation anim) {
		for (Position p : Position.values()) {
			ArrayList<Animation> list = getList(p);
			synchronized (list) {
				list.remove(anim);
			}
		}
	}

	private ArrayList<Animation> getList(Position pos) {
		switch (pos) {
			case Behind:
				return behind;
			case InFront:
				return inFront;
			default:
				return sorted;
		}
	}

	public void act() {
		Animation.actAll(behind);
		Animation.actAll(sorted);
		Animation.actAll(inFront);
	}

	/** Paints the three layers, positions converted to the screen by cc. */
	public void paint(Graphics g, CoordConverter cc) {
		paint(g, cc, behind, false, false);
		paint(g, cc, sorted, true, true);
		paint(g, cc, inFront, false, true);
	}

	private void paint(Graphics g, CoordConverter cc, ArrayList<Animation> list, boolean sortIt, boolean fog) {
		int size;
		Animation[] anims;
		synchronized (list) {
			size = list.size();
			if (paintBuffer.length < size) {
				paintBuffer = new Animation[size * 2];
			}
			anims = paintBuffer;
			list.toArray(anims);
		}
		if (sortIt && size > 1) {
			// sortY orders by descending y, so the array is drawn from its end.
			InsertionSort.sortY(anims, 0, size);
		}
		RectF still = SpecialEffects.getStillDrawArea();
		for (int j = 0; j < size; j++) {
			int i = sortIt ? size - 1 - j : j;
			Animation a = anims[i];
			anims[i] = null;
			if (a == null || a.isOver() || !a.isVisible() || (fog && !isSeen(a))) {
				continue;
			}
			cc.getCoordsMapToScreen(a.loc, screen);
			if (still != null && !still.isEmpty() && !still.contains(screen.x, screen.y)
					&& distanceOutside(still, screen) > 200) {
				continue;
			}
			screen.add(a.getOffs());
			a.paint(g, screen);
		}
	}

	private static float distanceOutside(RectF r, Vector v) {
		float dx = Math.max(Math.max(r.left - v.x, v.x - r.right), 0);
		float dy = Math.max(Math.max(r.top - v.y, v.y - r.bottom), 0);
		return Math.max(dx, dy);
	}

	/**
	 * With fog of war on, only what stands on a visible tile shows; a building seen there is
	 * remembered and shows in fog.
	 * The ground layer (Behind) is always drawn.
	 */
	private static boolean isSeen(Animation a) {
		if (!Settings.showFogOfWar) {
			return true;
		}
		if (ShouldDrawAnimCalcer.isThisOnAVisibleTile(a.loc)) {
			if (a instanceof BuildingAnim) {
				((BuildingAnim) a).shouldBeDrawnThroughFog = true;
			}
			return true;
		}
		return a instanceof BuildingAnim && ((BuildingAnim) a).shouldBeDrawnThroughFog
				&& ShouldDrawAnimCalcer.isThisOnAVisibleOrFogTile(a.loc);
	}

	public void clear() {
		for (Position p : Position.values()) {
			ArrayList<Animation> list = getList(p);
			synchronized (list) {
				list.clear();
			}
		}
	}
}
