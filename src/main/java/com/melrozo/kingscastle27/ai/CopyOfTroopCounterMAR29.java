/*
 * Static counters over lists of living things. Each count method walks its list once and tallies
 * the entries that pass an instanceof test for one class, so subclasses of that class are counted
 * too. The count by soldier type reads the team's army instead of a passed list. An empty list
 * gives 0, and no method changes its input.
 */
package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.livingThings.AdvancedMeleeSoldier;
import com.melrozo.kingscastle27.livingThings.AdvancedRangedSoldier;
import com.melrozo.kingscastle27.livingThings.BasicMeleeSoldier;
import com.melrozo.kingscastle27.livingThings.BasicRangedSoldier;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.MediumMeleeSoldier;
import com.melrozo.kingscastle27.livingThings.MediumRangedSoldier;
import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.livingThings.army.Catapult;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.teams.Team;

import java.util.ArrayList;

class CopyOfTroopCounterMAR29 {

	/**
	 * Workers are counted here, while ArmyChecker.getMyArmy leaves them out of the army list.
	 */
	public static int countWorkers(ArrayList<LivingThing> people) {
		int count = 0;
		for (LivingThing lt : people) {
			if (lt instanceof Worker) {
				count++;
			}
		}
		return count;
	}

	public static int countBasicMeleeSoldiers(ArrayList<LivingThing> people) {
		int count = 0;
		for (LivingThing lt : people) {
			if (lt instanceof BasicMeleeSoldier) {
				count++;
			}
		}
		return count;
	}

	public static int countMediumMeleeSoldiers(ArrayList<LivingThing> people) {
		int count = 0;
		for (LivingThing lt : people) {
			if (lt instanceof MediumMeleeSoldier) {
				count++;
			}
		}
		return count;
	}
	
	public static int countAdvancedMeleeSoldiers(ArrayList<LivingThing> people) {
		int count = 0;
		for (LivingThing lt : people) {
			if (lt instanceof AdvancedMeleeSoldier) {
				count++;
			}
		}
		return count;
	}

	public static int countBasicRangedSoldiers(ArrayList<LivingThing> people) {
		int count = 0;
		for (LivingThing lt : people) {
			if (lt instanceof BasicRangedSoldier) {
				count++;
			}
		}
		return count;
	}

	public static int countMediumRangedSoldiers(ArrayList<LivingThing> people) {
		int count = 0;
		for (LivingThing lt : people) {
			if (lt instanceof MediumRangedSoldier) {
				count++;
			}
		}
		return count;
	}
	
	public static int countAdvancedRangedSoldiers(ArrayList<LivingThing> people) {
		int count = 0;
		for (LivingThing lt : people) {
			if (lt instanceof AdvancedRangedSoldier) {
				count++;
			}
		}
		return count;
	}
	
	public static int countAdvancedMageSoldiers(ArrayList<LivingThing> people) {
		int count = 0;
		for (LivingThing lt : people) {
			// mage soldiers are not counted, so this always returns 0
		}
		return count;
	}
	
	/**
	 * Compares getSoldierType by reference over the list from the team's army manager; a null
	 * soldierType counts the entries whose type is null.
	 */
	public static int count(Team team, SoldierType soldierType) {
		int count = 0;
		for (LivingThing lt : team.getAm().getArmy()) {
			if (lt.getSoldierType() == soldierType) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Counts any Catapult in the given list, including a subclass instance, and returns 0 for an
	 * empty list.
	 */
	public static int countCatapults(ArrayList<LivingThing> army) {
		int count = 0;
		for (LivingThing lt : army) {
			if (lt instanceof Catapult) {
				count++;
			}
		}
		return count;
	}

	
}
