package com.melrozo.kingscastle27.livingThings.buildings;

/**
 * Every kind of building. toClassLookUpString() names the class (in this package) that
 * Building.newInstance loads for it.
 */
public enum Buildings {
	Barracks, BasicHealingShrine, BombTrap, Church, DwarfBarracks, DwarfMushroomFarm, DwarfTower,
	DwarfTownCenter, EvilHealingShrine, Farm, GoldMineBuilding, GuardTower, HealingShrine,
	LaserCatShrine, LumberMill, PendingBuilding, PileOCorps, ResearchBuilding, SpikeTrap, StoneTower,
	StoneWall, StorageDepot, Tower, TownCenter, TreasureChest, UndeadBarracks, UndeadChurch,
	UndeadGuardTower, UndeadStoneTower, UndeadStorageDepot, UndeadTownCenter, UndeadWatchTower, Wall,
	WallEndA, WallHorzA, WallHorzB, WallHorzC, WallVertA, WallVertB, WatchTower;

	/**
	 * The simple name of the class that builds this kind: the laser cat shrine is a DragonStatue
	 * and every wall piece a Wall.
	 */
	public String toClassLookUpString() {
		switch (this) {
		case LaserCatShrine:
			return "DragonStatue";
		case StoneWall:
		case WallEndA:
		case WallHorzA:
		case WallHorzB:
		case WallHorzC:
		case WallVertA:
		case WallVertB:
			return "Wall";
		default:
			return name();
		}
	}

	/**
	 * The general kind this one belongs to (a WatchTower is a Tower, an UndeadStorageDepot a
	 * StorageDepot); itself when it stands alone.
	 */
	public Buildings getGeneralType() {
		switch (this) {
		case UndeadBarracks:
		case DwarfBarracks:
			return Barracks;
		case UndeadChurch:
			return Church;
		case UndeadStorageDepot:
			return StorageDepot;
		case UndeadTownCenter:
		case DwarfTownCenter:
			return TownCenter;
		case PileOCorps:
			return Farm;
		case WatchTower:
		case GuardTower:
		case StoneTower:
		case UndeadWatchTower:
		case UndeadGuardTower:
		case UndeadStoneTower:
		case DwarfTower:
			return Tower;
		case StoneWall:
		case WallEndA:
		case WallHorzA:
		case WallHorzB:
		case WallHorzC:
		case WallVertA:
		case WallVertB:
			return Wall;
		default:
			return this;
		}
	}

	/**
	 * True when name is type itself or one of its kind, e.g. (UndeadWatchTower, Tower); every
	 * tower is also a WatchTower, the plainest one. A null name is never an instance.
	 */
	public static boolean isInstanceOf(Buildings name, Buildings type) {
		if (name == null || type == null)
			return false;
		Buildings general = name.getGeneralType();
		return name == type || general == type || (type == WatchTower && general == Tower);
	}

	/**
	 * For a pending building, the building it will become is tested.
	 */
	public static boolean isInstanceOf(Building b, Buildings type) {
		if (b == null)
			return false;
		if (b instanceof PendingBuilding) {
			Building toBuild = ((PendingBuilding) b).getBuildingToBuild();
			if (toBuild != null)
				return isInstanceOf(toBuild.getBuildingsName(), type);
		}
		return isInstanceOf(b.getBuildingsName(), type);
	}

	/**
	 * The kind saved under this name (an enum name or a class name such as DragonStatue), or null.
	 */
	public static Buildings getNameFromString(String s) {
		if (s == null)
			return null;
		s = s.trim();
		for (Buildings b : values()) {
			if (b.name().equals(s))
				return b;
		}
		for (Buildings b : values()) {
			if (b.toClassLookUpString().equals(s))
				return b;
		}
		for (Buildings b : values()) {
			if (b.name().equalsIgnoreCase(s))
				return b;
		}
		return null;
	}
}
