package com.melrozo.kingscastle27.map.level;

import android.graphics.Rect;
import android.graphics.RectF;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastlelib.KingsCastle;

import java.util.ArrayList;

/**
 * this class is for checking for selected stuff
 * 
 */
public class SelectionChecker {

	private static SelectionChecker selectionChecker;

	/**
	 * this is the ctor for <code>SelectionChecker</code>.
	 */
	private SelectionChecker() {

	}

	/**
	 * this method is the <code>Singleton</code> of <code>SelectionChecker</code>
	 * , creates it if its not there
	 * 
	 * @return - <code>SelectionChecker</code> : a <code>SelectionChecker</code>
	 */
	public static synchronized SelectionChecker getInstance() {
		if (selectionChecker == null) {
			selectionChecker = new SelectionChecker();
		}

		return selectionChecker;
	}

	/**
	 * this method checks if any of your units are selected by a
	 * <code>Rect</code>, This method adds any Units that is selected into the
	 * list <code>intoThisList</code>. The suggested way to use this method is
	 * to use a intoThisList.clear() <code>after</code> using the returned
	 * <code>ArrayList</code> (for example when you are clearing a previously
	 * selected list)
	 * 
	 * @param r
	 *            - <code>Rect</code> : The selection <code>Rect</code>
	 * @param intoThisList
	 *            - <code>ArrayList<LivingThing></code> : the list you want to
	 *            add the selected units to, can not be null
	 * @return - <code>ArrayList<LivingThing></code> : the
	 *         <code>ArrayList<LivingThing></code> with selected units added to
	 *         it.
	 */
	public ArrayList<LivingThing> checkForSelectedUnits(
			final Rect r,
			ArrayList<LivingThing> intoThisList) {
		if (intoThisList == null) {
			throw new IllegalArgumentException(" intoThisList == null ");
		}
		// Only the player's own army is scanned; buildings are never added. Existing entries are
		// kept, so repeated calls can add the same unit twice.
		for (LivingThing u : KingsCastle.player.getTeam().getAm().getArmy()) {
			// A unit counts only if its integer location lies inside r; an empty r matches
			// nothing.
			if (r.contains(u.loc.getIntX(), u.loc.getIntY())) {
				intoThisList.add(u);
			}
		}
		return intoThisList;
	}

	/**
	 * this method checks if the player clicks the screen and a unit or a
	 * building is there.
	 * 
	 * @param r
	 *            - <code>RectF</code> : the <code>RectF</code> that was created
	 *            by the click loc
	 * @param isUnitOnlyTest
	 *            - <code>boolean</code> : if true, buildings are not checked
	 * @return - <code>LivingThing</code> : the <code>LivingThing</code> that was selected, or NULL
	 */
	public LivingThing checkForSelection(
			final RectF r,
			final boolean isUnitOnlyTest) {
		final Team t = KingsCastle.player.getTeam();
		// Units are tested before buildings, so a unit overlapping a building wins; the first
		// match in army order is returned.
		for (LivingThing u : t.getAm().getArmy()) {
			if (RectF.intersects(u.area, r)) {
				return u;
			}
		}
		if (!isUnitOnlyTest) {
			final ListPkg<Building> bPkg = t.getBm().getBuildings();
			// The lock keeps list and size consistent while scanning; only the first size entries
			// are valid.
			synchronized (bPkg) {
				Building[] b = bPkg.list;
				int size = bPkg.size;
				for (int i = 0; i < size; i++) {
					if (RectF.intersects(b[i].area, r)) {
						return b[i];
					}
				}
			}
		}
		return null;
	}
}
