package com.melrozo.kingscastle27.livingThings.army;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.managment.MM;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A team's units on the map. Lock getArmy() to walk it while others may change it.
 */
public class ArmyManager {

	private static final String TAG_NAME = "ArmyManager";

	private final ArrayList<LivingThing> army = new ArrayList<LivingThing>();
	private MM mm;

	/** The manager of the team's level, which creates units added here directly. */
	public void setMM(MM mm) {
		this.mm = mm;
	}

	/**
	 * A unit not yet created (one not added through MM) is created first, once the team is in a
	 * level (else Team.finalInit creates it).
	 */
	public boolean add(LivingThing lt) {
		if (lt == null)
			return false;
		if (!lt.created && mm != null)
			lt.create(mm);
		synchronized (army) {
			if (army.contains(lt))
				return false;
			return army.add(lt);
		}
	}

	public boolean remove(LivingThing lt) {
		synchronized (army) {
			return army.remove(lt);
		}
	}

	public ArrayList<LivingThing> getArmy() {
		return army;
	}

	/** A copy of the army. */
	public ArrayList<LivingThing> getCloneArmy() {
		synchronized (army) {
			return new ArrayList<LivingThing>(army);
		}
	}

	/**
	 * Writes <ArmyManager> with one element per living unit (units in a garrison are saved by
	 * their building).
	 */
	public void saveYourSelf(BufferedWriter b) throws IOException {
		String s = "<" + TAG_NAME + ">";
		b.write(s, 0, s.length());
		b.newLine();
		for (LivingThing lt : getCloneArmy()) {
			if (!lt.isDead())
				lt.saveYourself(b);
		}
		s = "</" + TAG_NAME + ">";
		b.write(s, 0, s.length());
		b.newLine();
	}
}
