package com.melrozo.kingscastle27.races;

import android.util.Log;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.buildings.BuildableUnits;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.map.level.age.Age;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * What a race builds: its own version of each kind of building, and the units each of its
 * buildings trains in each age. A race with no units of its own at a kind of building trains the
 * human ones there.
 */
public class Race {

	private static final String TAG = "Race";
	private static final String UNIT_PACKAGE = "com.melrozo.kingscastle27.livingThings.army.";
	private static final String BUILDING_PACKAGE = "com.melrozo.kingscastle27.livingThings.buildings.";

	/** One unit a building trains from an age on. */
	private static class Entry {
		final String unitClass;
		final Buildings trainedAt;
		final Age from;

		Entry(String unitClass, Buildings trainedAt, Age from) {
			this.unitClass = unitClass;
			this.trainedAt = trainedAt;
			this.from = from;
		}
	}

	private static final HashMap<String, Class<?>> classes = new HashMap<String, Class<?>>();

	private final Races race;
	private final Entry[] roster;

	public Race(Races race) {
		this.race = race == null ? Races.HUMAN : race;
		this.roster = withHumanFallback(getRoster(this.race));
	}

	public Races getRace() {
		return race;
	}

	private static Entry[] getRoster(Races race) {
		switch (race) {
		case UNDEAD:
			return new Entry[] {
					new Entry("UndeadWorker", Buildings.TownCenter, Age.STONE),
					new Entry("UndeadSkeletonWarrior", Buildings.Barracks, Age.STONE),
					new Entry("UndeadSkeletonScout", Buildings.Barracks, Age.STONE),
					new Entry("UndeadSkeletonArcher", Buildings.Barracks, Age.BRONZE),
					new Entry("UndeadMarshall", Buildings.Barracks, Age.BRONZE),
					new Entry("UndeadDullahan", Buildings.Barracks, Age.IRON),
					new Entry("UndeadSkeletonBowman", Buildings.Barracks, Age.IRON),
					new Entry("UndeadPossessedKnight", Buildings.Barracks, Age.IRON),
					new Entry("UndeadGoldenArcher", Buildings.Barracks, Age.STEEL),
					new Entry("UndeadDeathKnight", Buildings.Barracks, Age.STEEL),
					new Entry("UndeadDemogorgon", Buildings.Barracks, Age.STEEL),
					new Entry("UndeadDemon", Buildings.Barracks, Age.STEEL),
					new Entry("UndeadHealer", Buildings.Church, Age.STONE),
					new Entry("UndeadSkullFucqued", Buildings.Church, Age.IRON),
					new Entry("UndeadPossessed", Buildings.Church, Age.STEEL) };
		case DWARF:
			return new Entry[] { new Entry("DwarfWorker", Buildings.TownCenter, Age.STONE) };
		case HOLY:
			return new Entry[] { new Entry("HolySlaveWorker", Buildings.TownCenter, Age.STONE) };
		case ORC:
			return new Entry[] { new Entry("Worker", Buildings.TownCenter, Age.STONE) };
		default:
			return HUMAN_ROSTER;
		}
	}

	private static final Entry[] HUMAN_ROSTER = {
			new Entry("Worker", Buildings.TownCenter, Age.STONE),
			new Entry("HumanScout", Buildings.Barracks, Age.STONE),
			new Entry("Catapult", Buildings.Barracks, Age.BRONZE),
			new Entry("HumanElementalWizard", Buildings.Church, Age.BRONZE),
			new Entry("WhiteWizard", Buildings.Church, Age.IRON) };

	/**
	 * The race's own units, then the human units of every building the race trains none at.
	 */
	private static Entry[] withHumanFallback(Entry[] own) {
		ArrayList<Entry> all = new ArrayList<Entry>(Arrays.asList(own));
		for (Entry h : HUMAN_ROSTER) {
			boolean covered = false;
			for (Entry e : own)
				covered |= e.trainedAt == h.trainedAt;
			if (!covered)
				all.add(h);
		}
		return all.toArray(new Entry[all.size()]);
	}

	/**
	 * The units (one new sample each) that a building of this kind trains in the given age;
	 * never null.
	 */
	public BuildableUnits getUnitsFor(Buildings building, Age age) {
		BuildableUnits bu = new BuildableUnits();
		if (building == null)
			return bu;
		Buildings kind = getTrainingKind(building);
		for (Entry e : roster) {
			if (e.trainedAt == kind && (age == null || e.from.ordinal() <= age.ordinal())) {
				LivingThing lt = newUnit(e.unitClass);
				if (lt != null)
					bu.add(lt);
			}
		}
		return bu;
	}

	/** Dwarves train their healers at the mushroom farm. */
	private static Buildings getTrainingKind(Buildings b) {
		if (b == Buildings.DwarfMushroomFarm)
			return Buildings.Church;
		return b.getGeneralType();
	}

	/**
	 * A new unit of this race of the given kind, or null when the race has none.
	 */
	public LivingThing getMyVersionOfA(GeneralSoldierType gst) {
		if (gst == null)
			return null;
		for (Entry e : roster) {
			Class<?> c = findClass(UNIT_PACKAGE + e.unitClass);
			if (c != null && gst.isTypeOf(c))
				return newUnit(e.unitClass);
		}
		return null;
	}

	/**
	 * A new building of this race's version of the given kind, or null when the race has none.
	 */
	public Building getMyVersionOfA(Buildings b) {
		if (!canBuild(b))
			return null;
		return Building.newInstance(getMyRacesBuildingType(b));
	}

	/** Whether this race has a version of that kind of building that can be made. */
	public boolean canBuild(Buildings b) {
		Buildings mine = getMyRacesBuildingType(b);
		return mine != null && findClass(BUILDING_PACKAGE + mine.toClassLookUpString()) != null;
	}

	/**
	 * This race's version of the given kind of building, e.g. UndeadTownCenter for TownCenter;
	 * the kind itself when the race has no version of its own that can be built.
	 */
	public Buildings getMyRacesBuildingType(Buildings b) {
		if (b == null)
			return null;
		Buildings mine = b;
		switch (race) {
		case UNDEAD:
			switch (b) {
			case Barracks:
				mine = Buildings.UndeadBarracks;
				break;
			case Church:
				mine = Buildings.UndeadChurch;
				break;
			case StorageDepot:
				mine = Buildings.UndeadStorageDepot;
				break;
			case WatchTower:
				mine = Buildings.UndeadWatchTower;
				break;
			case GuardTower:
				mine = Buildings.UndeadGuardTower;
				break;
			case StoneTower:
				mine = Buildings.UndeadStoneTower;
				break;
			case TownCenter:
				mine = Buildings.UndeadTownCenter;
				break;
			case Farm:
				mine = Buildings.PileOCorps;
				break;
			case HealingShrine:
				mine = Buildings.EvilHealingShrine;
				break;
			default:
				break;
			}
			break;
		case DWARF:
			switch (b) {
			case Barracks:
				mine = Buildings.DwarfBarracks;
				break;
			case Church:
				mine = Buildings.DwarfMushroomFarm;
				break;
			case TownCenter:
				mine = Buildings.DwarfTownCenter;
				break;
			case StoneTower:
				mine = Buildings.DwarfTower;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		if (mine != b && findClass(BUILDING_PACKAGE + mine.toClassLookUpString()) == null)
			mine = b;
		return mine;
	}

	private static LivingThing newUnit(String simpleName) {
		Class<?> c = findClass(UNIT_PACKAGE + simpleName);
		if (c == null)
			return null;
		try {
			return (LivingThing) c.newInstance();
		} catch (Exception e) {
			Log.e(TAG, "Unable to make a " + simpleName, e);
			return null;
		}
	}

	/** The class of that name, or null when there is none (remembered either way). */
	private static Class<?> findClass(String name) {
		synchronized (classes) {
			if (classes.containsKey(name))
				return classes.get(name);
			Class<?> c = null;
			try {
				c = Class.forName(name, false, Race.class.getClassLoader());
			} catch (ClassNotFoundException e) {
				// that race has no such unit or building
			}
			classes.put(name, c);
			return c;
		}
	}

	@Override
	public String toString() {
		return race.toString();
	}
}
