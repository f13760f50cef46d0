package com.melrozo.kingscastle27.livingThings.army.squads;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.physics.Vector;

import java.util.ArrayList;

/**
 * Units that move together in a square formation behind their leader (the first member).
 */
public class Squad {

	private final ArrayList<LivingThing> members = new ArrayList<LivingThing>();
	private final ArrayList<Vector> positions = new ArrayList<Vector>();

	public synchronized void add(LivingThing lt) {
		if (lt != null && !members.contains(lt)) {
			members.add(lt);
			if (lt.getSquad() != this) {
				lt.setSquad(this);
			}
		}
	}

	public synchronized void remove(LivingThing lt) {
		int i = members.indexOf(lt);
		if (i >= 0) {
			members.remove(i);
			if (i < positions.size()) {
				positions.remove(i);
			}
		}
	}

	public synchronized LivingThing getLeader() {
		return members.isEmpty() ? null : members.get(0);
	}

	/** True when the member stands at (within 10 dp of) its place in the formation. */
	public synchronized boolean checkInFormation(LivingThing lt) {
		int i = members.indexOf(lt);
		if (i < 0 || i >= positions.size()) {
			return false;
		}
		float tol = 10 * com.melrozo.kingscastlelib.Rpg.getDp();
		return lt.loc.distanceSquared(positions.get(i)) <= tol * tol;
	}

	/** The formation's name, as saved with each member. */
	public String getType() {
		return "Square";
	}
}
