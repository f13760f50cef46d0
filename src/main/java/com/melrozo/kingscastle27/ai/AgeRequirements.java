package com.melrozo.kingscastle27.ai;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.newGameCreation.Difficulty;
import com.melrozo.kingscastle27.races.GeneralSoldierType;
import com.melrozo.kingscastle27.races.Race;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.teams.Team;

import java.util.HashMap;

/**
 * How many of each building, soldier and worker an AI team wants in its age, and whether it is
 * ready to advance to the next one.
 */
public class AgeRequirements {

	/** The soldier type of each race's version of each kind (looked up once). */
	private static final HashMap<String, SoldierType> soldierTypes = new HashMap<String, SoldierType>();

	/**
	 * Enough of that building (standing or being built) for the team's age. A building the race
	 * cannot make is never wanted.
	 */
	public static boolean doIHaveEnough(Team team, Buildings building) {
		if (team == null || building == null)
			return true;
		if (!team.getRace().canBuild(building))
			return true;
		return BuildingCounter.count(team.getBm(), building) >= howManyDoINeed(building, team.getAge());
	}

	private static int howManyDoINeed(Buildings b, Age age) {
		int a = age.ordinal(); // STONE 0 .. STEEL 3
		switch (b) {
		case Farm:
		case PileOCorps:
			return 2 + 2 * a;
		case Barracks:
		case UndeadBarracks:
		case DwarfBarracks:
			return a < 2 ? 1 : 2;
		case Church:
		case UndeadChurch:
		case DwarfMushroomFarm:
			return a == 0 ? 0 : (a < 3 ? 1 : 2);
		case TownCenter:
		case UndeadTownCenter:
		case DwarfTownCenter:
			return a < 2 ? 1 : a;
		case WatchTower:
		case UndeadWatchTower:
			return a == 0 ? 1 : (a < 3 ? 2 : 3);
		case GuardTower:
		case UndeadGuardTower:
			return a == 0 ? 0 : (a == 1 ? 1 : 2);
		case StoneTower:
		case UndeadStoneTower:
		case DwarfTower:
			return a < 2 ? 0 : a - 1;
		case BasicHealingShrine:
			return a >= 1 ? 1 : 0;
		case HealingShrine:
		case EvilHealingShrine:
			return a >= 2 ? 1 : 0;
		case LaserCatShrine:
			return a >= 3 ? 1 : 0;
		default:
			return 0;
		}
	}

	/**
	 * Enough soldiers of that kind for the team's age; a kind the race has none of is never
	 * wanted.
	 */
	public static boolean doIHaveEnough(Team team, GeneralSoldierType gst) {
		if (team == null || gst == null)
			return true;
		SoldierType st = getSoldierType(team.getRace(), gst);
		if (st == null)
			return true;
		int need;
		switch (st) {
		case WARRIOR:
		case SOLDIER:
		case KNIGHT:
		case SCOUT:
		case ARCHER:
		case LONGBOWMAN:
		case MEDIC:
		case PRIESTESS:
			need = NumberOfUnitsRequired.howManyDoINeed(st, team.getAge());
			break;
		default:
			need = 0;
			break;
		}
		return need == 0 || CopyOfTroopCounterMAR29.count(team, st) >= need;
	}

	private static SoldierType getSoldierType(Race race, GeneralSoldierType gst) {
		String key = race.getRace() + ":" + gst;
		synchronized (soldierTypes) {
			if (soldierTypes.containsKey(key))
				return soldierTypes.get(key);
		}
		LivingThing lt = race.getMyVersionOfA(gst);
		SoldierType st = lt == null ? null : lt.getSoldierType();
		synchronized (soldierTypes) {
			soldierTypes.put(key, st);
		}
		return st;
	}

	/**
	 * Enough workers for the age: an easy AI wants a quarter fewer, a hard one four more.
	 */
	public static boolean doIHaveEnoughWorkers(Team team, Difficulty difficulty) {
		int need = NumberOfUnitsRequired.howManyDoINeed(SoldierType.WORKER, team.getAge());
		if (difficulty == Difficulty.EASY)
			need = need * 3 / 4;
		else if (difficulty == Difficulty.HARD)
			need += 4;
		return CopyOfTroopCounterMAR29.countWorkers(team.getAm().getCloneArmy()) >= need;
	}

	/**
	 * Whether the team has the buildings its age asks for (dwarves have their own list).
	 */
	public static boolean amIReadyToAdvance(Team team) {
		Race race = team.getRace();
		if (race.getRace() == Races.DWARF)
			return DwarfAdvancementRequirements.amIReadyToAdvance(team);
		Buildings[] needed = { Buildings.Farm, Buildings.Barracks, Buildings.Church, Buildings.TownCenter,
				Buildings.WatchTower, Buildings.GuardTower };
		for (Buildings b : needed) {
			if (!doIHaveEnough(team, race.getMyRacesBuildingType(b)))
				return false;
		}
		return true;
	}
}
