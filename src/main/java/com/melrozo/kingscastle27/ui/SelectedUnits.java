/*
 * Holds the player's current selection in five slots (one unit, one building, one thing of any
 * kind, a squad and a group list) and gives orders to the units in it that can walk. Each method
 * that replaces the selection calls clearSelected first, and mark keeps each element's own
 * selected flag in step with the slots. The group list is never changed in place: every change
 * assigns a new list, so a list a caller got from getSelectedUnits stays as it was. Orders are
 * built from getMoveables, which copies the walkable units under the lock, and are then given
 * outside it.
 */
package com.melrozo.kingscastle27.ui;

import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.squads.Squad;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

/**
 * What the player has selected: one unit, one building, one other thing (a resource), a squad,
 * or a group of things; and the moves and attacks given to the selected units.
 */
public class SelectedUnits {

	private LivingThing selectedUnit;
	private LivingThing selectedBuilding;
	/**
	 * When setSelected fills the unit or building slot, this slot holds the same element; it holds
	 * non-living things alone.
	 */
	private GameElement selectedThing;
	private Squad selectedSquad;
	private ArrayList<? extends GameElement> selectedUnits = new ArrayList<GameElement>();

	/**
	 * The element also goes into selectedThing, so getSelectedThing answers for units and
	 * buildings too. A null argument fills the unit slot with null and marks nothing, which leaves
	 * the selection cleared.
	 */
	public synchronized void setSelected(LivingThing lt) {
		clearSelected();
		if (lt instanceof Building) {
			selectedBuilding = lt;
		} else {
			selectedUnit = lt;
		}
		selectedThing = lt;
		mark(lt, true);
	}

	public synchronized void setSelected(ArrayList<? extends GameElement> ges) {
		clearSelected();
		if (ges == null) {
			return;
		}
		// A list of one living thing goes to the single slots and counts as a single selection. A
		// list of one non-living thing becomes a group of one, and an empty list leaves nothing
		// selected.
		if (ges.size() == 1 && ges.get(0) instanceof LivingThing) {
			setSelected((LivingThing) ges.get(0));
		} else {
			// The list is copied, so later changes to the caller's list do not reach the
			// selection.
			selectedUnits = new ArrayList<GameElement>(ges);
			for (GameElement ge : selectedUnits) {
				mark(ge, true);
			}
		}
	}

	public synchronized void setSelectedThing(GameElement ge) {
		if (ge instanceof LivingThing) {
			setSelected((LivingThing) ge);
		} else {
			clearSelected();
			selectedThing = ge;
			mark(ge, true);
		}
	}

	/**
	 * This setter and the next two set only their own slot: they clear nothing and call no mark,
	 * so the element's selected flag stays as it was.
	 */
	public synchronized void setSelectedUnit(LivingThing lt) {
		selectedUnit = lt;
	}

	public synchronized void setSelectedBuilding(LivingThing b) {
		selectedBuilding = b;
	}

	public synchronized void setSelectedSquad(Squad squad) {
		selectedSquad = squad;
	}

	public synchronized void clearSelected() {
		mark(selectedUnit, false);
		mark(selectedBuilding, false);
		mark(selectedThing, false);
		// Unmarking comes before the slots are nulled, because mark needs the old references.
		for (GameElement ge : selectedUnits) {
			mark(ge, false);
		}
		selectedUnit = null;
		selectedBuilding = null;
		selectedThing = null;
		selectedSquad = null;
		selectedUnits = new ArrayList<GameElement>();
	}

	public synchronized void clearSelectedBuilding() {
		mark(selectedBuilding, false);
		// selectedThing is dropped only when it holds this same building, since setSelected stores
		// a building in both slots.
		if (selectedThing == selectedBuilding) {
			selectedThing = null;
		}
		selectedBuilding = null;
	}

	public synchronized void clearSelectedUnit() {
		mark(selectedUnit, false);
		if (selectedThing == selectedUnit) {
			selectedThing = null;
		}
		selectedUnit = null;
	}

	public synchronized void clearSelectedThings() {
		for (GameElement ge : selectedUnits) {
			mark(ge, false);
		}
		selectedUnits = new ArrayList<GameElement>();
	}

	/**
	 * Removes ge from every slot that holds it; the squad slot is left untouched.
	 */
	public synchronized void setUnSelected(GameElement ge) {
		mark(ge, false);
		if (selectedUnit == ge) {
			selectedUnit = null;
		}
		if (selectedBuilding == ge) {
			selectedBuilding = null;
		}
		if (selectedThing == ge) {
			selectedThing = null;
		}
		if (selectedUnits.contains(ge)) {
			// The list is copied, then the element is removed and the copy assigned, so a list
			// already given out is not altered.
			ArrayList<GameElement> rest = new ArrayList<GameElement>(selectedUnits);
			rest.remove(ge);
			selectedUnits = rest;
		}
	}

	/** Marks a thing (un)selected, which the team's listeners read. */
	private static void mark(GameElement ge, boolean selected) {
		if (ge != null) {
			ge.setSelected(selected);
		}
	}

	public synchronized LivingThing getSelectedUnit() {
		return selectedUnit;
	}

	public synchronized LivingThing getSelectedBuilding() {
		return selectedBuilding;
	}

	public synchronized GameElement getSelectedThing() {
		return selectedThing;
	}

	public synchronized Squad getSelectedSquad() {
		return selectedSquad;
	}

	public synchronized ArrayList<? extends GameElement> getSelectedUnits() {
		return selectedUnits;
	}

	public synchronized boolean somethingIsSelected() {
		return selectedUnit != null || selectedBuilding != null || selectedThing != null
				|| selectedSquad != null || !selectedUnits.isEmpty();
	}

	public synchronized boolean multipleThingsAreSelected() {
		// A group of one does not count as multiple.
		return selectedUnits.size() > 1;
	}

	public synchronized boolean singleMoveableThingIsSelected() {
		// Returns false while a group is held, even if the unit slot is also set.
		return selectedUnit != null && selectedUnits.isEmpty();
	}

	/** The selected units that can walk: the single unit, or the units of a group. */
	private synchronized ArrayList<LivingThing> getMoveables() {
		ArrayList<LivingThing> lts = new ArrayList<LivingThing>();
		if (selectedUnit != null) {
			lts.add(selectedUnit);
		}
		for (GameElement ge : selectedUnits) {
			// Buildings and non-living members of a group are left out.
			if (ge instanceof LivingThing && !(ge instanceof Building)) {
				lts.add((LivingThing) ge);
			}
		}
		return lts;
	}

	/** The selected units walk to dest and stay there. */
	public void moveSelected(Vector dest) {
		moveThese(getMoveables(), dest);
	}

	public void moveThese(ArrayList<LivingThing> these, Vector dest) {
		if (these == null || dest == null) {
			return;
		}
		for (LivingThing lt : these) {
			// Each unit gets its own copy of dest. The second argument is true only when two or
			// more units move together.
			lt.walkToAndStayHere(new Vector(dest.x, dest.y), these.size() > 1);
		}
	}

	/** The selected units head for this point, fighting what they meet on the way. */
	public void makeSelectedAttackInDirection(Vector towards) {
		for (LivingThing lt : getMoveables()) {
			// Each unit's stay point is cleared before it is sent walking.
			lt.setStayHere(null);
			lt.walkTo(new Vector(towards.x, towards.y));
		}
	}

	/** As makeSelectedAttackInDirection, towards a point 200 dp away in the given direction. */
	public void makeSelectedAttackInDirectionUnitVector(Vector unitVector) {
		// Example: with dp 2, dist is 400, so a unit at (100, 50) given (1, 0) walks to (500, 50).
		// Each target is offset from that unit's own location, so a group keeps its spacing.
		final float dist = 200 * Rpg.getDp();
		for (LivingThing lt : getMoveables()) {
			lt.setStayHere(null);
			lt.walkTo(new Vector(lt.loc.x + unitVector.x * dist, lt.loc.y + unitVector.y * dist));
		}
	}
}
