package com.melrozo.kingscastle27.teams;

import com.melrozo.kingscastle27.Technologies.AdvanceToNextAge;
import com.melrozo.kingscastle27.Technologies.LevelUpTechnology;
import com.melrozo.kingscastle27.Technologies.Technology;
import com.melrozo.kingscastle27.ai.AIPlayer;
import com.melrozo.kingscastle27.ai.AgeRequirements;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.army.ArmyManager;
import com.melrozo.kingscastle27.livingThings.army.Worker;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.BuildingAnim;
import com.melrozo.kingscastle27.livingThings.buildings.BuildingManager;
import com.melrozo.kingscastle27.livingThings.buildings.Buildings;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.movement.pathing.GridWorker;
import com.melrozo.kingscastle27.newGameCreation.Difficulty;
import com.melrozo.kingscastle27.queueables.BuildQueue;
import com.melrozo.kingscastle27.queueables.Queueable;
import com.melrozo.kingscastle27.races.Race;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastlelib.Settings;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * One side of a level: its player, units (ArmyManager), buildings (BuildingManager), workers'
 * foreman, age, town centre level and unit levels. It prices, levels and sells for its player and
 * tells its listeners what happens to it.
 */
public abstract class Team {

	// ---- listeners ----

	public interface onAdvanceToNextAgeListener {
		void onAdvancedToNextAge(Age age);
	}

	public interface onTechResearchStartedListener {
		void onTechStarted(Building atThisBuilding, Technology t);
	}

	public interface onTechResearchFinishedListener {
		void onTechFinished(Building b, Technology t);
	}

	public interface OnBuildingCompleteListener {
		void onBuildingComplete(Building b);
	}

	public interface OnBuildingDestroyedListener {
		void onBuildingDestroyed(Building b);
	}

	public interface OnUnitDestroyedListener {
		void onUnitDestroyed(LivingThing lt);
	}

	public interface onUnitPurchasedListener {
		void onUnitPurchased(Building fromHere, LivingThing lt);
	}

	/** The buildings a race may place, in the order the building scroller shows them. */
	private static final Buildings[] BUILDABLE = { Buildings.TownCenter, Buildings.Farm, Buildings.Barracks,
			Buildings.Church, Buildings.StorageDepot, Buildings.LumberMill, Buildings.GoldMineBuilding,
			Buildings.ResearchBuilding, Buildings.WatchTower, Buildings.GuardTower, Buildings.StoneTower,
			Buildings.BasicHealingShrine, Buildings.HealingShrine, Buildings.LaserCatShrine, Buildings.SpikeTrap,
			Buildings.BombTrap };

	private final Teams teamName;
	private final Player player;
	private final Race race;
	private final ArmyManager am = new ArmyManager();
	private final BuildingManager bm = new BuildingManager();
	private final Forman forman;
	private final HashMap<String, Integer> unitsLevels = new HashMap<String, Integer>();
	private volatile Age age = Age.STONE;
	private int tcLevel = 1;

	protected MM mm;
	protected final AllowedBuildings abs;
	/** The soldiers kept for invading (your-base mode). */
	protected Army army = new Army();
	protected int workerCount;
	protected int maxWorkersAllowed;
	/** Worker counts by job, filled by findNumberOfWorkersWorkingOnEachResource. */
	protected int wps, fps, gps, buildingWorkers;

	private final CopyOnWriteArrayList<onAdvanceToNextAgeListener> atnals = new CopyOnWriteArrayList<onAdvanceToNextAgeListener>();
	private final CopyOnWriteArrayList<onTechResearchStartedListener> trsls = new CopyOnWriteArrayList<onTechResearchStartedListener>();
	private final CopyOnWriteArrayList<onTechResearchFinishedListener> trfls = new CopyOnWriteArrayList<onTechResearchFinishedListener>();
	private final CopyOnWriteArrayList<OnBuildingCompleteListener> bcls = new CopyOnWriteArrayList<OnBuildingCompleteListener>();
	private final CopyOnWriteArrayList<OnBuildingDestroyedListener> bdls = new CopyOnWriteArrayList<OnBuildingDestroyedListener>();
	private final CopyOnWriteArrayList<OnUnitDestroyedListener> udls = new CopyOnWriteArrayList<OnUnitDestroyedListener>();
	private final CopyOnWriteArrayList<onUnitPurchasedListener> upls = new CopyOnWriteArrayList<onUnitPurchasedListener>();

	Team(Teams team, Player player, Races races, Grid grid) {
		this.teamName = team;
		this.player = player;
		this.race = new Race(races);
		this.forman = new Forman(this, grid);
		player.setTeamName(team);
		player.setRace(race);
		player.setTeam(this);
		abs = player.getAbs();
		for (Buildings b : BUILDABLE) {
			if (race.canBuild(b))
				abs.addBuilding(race.getMyRacesBuildingType(b));
		}
		upgradePRMaxes();
	}

	// ---- making teams (HumanTeam and AITeam are package-private) ----

	/**
	 * The local player's team, in the player's colour (BLUE when it has none yet).
	 */
	public static HumanTeam getNewHumanInstance(HumanPlayer player, Races race, Grid grid) {
		Teams t = player.getTeamName() == null ? Teams.BLUE : player.getTeamName();
		return new HumanTeam(t, player, race, grid);
	}

	public static Team getNewAIInstance(Teams team, Races race, Difficulty difficulty, Grid grid) {
		return new AITeam(team, new AIPlayer(team, difficulty), race, grid);
	}

	/**
	 * A team that nobody plays (monsters, or an enemy base being invaded): its units and
	 * buildings act by themselves.
	 */
	public static Team getNewInstance(Teams team, Races race, Grid grid) {
		return new Team(team, new Player() {
		}, race, grid) {
			@Override
			public boolean isHumanPlayer() {
				return false;
			}

			@Override
			public void setHumanPlayer(boolean isHumanPlayer) {
			}
		};
	}

	public abstract boolean isHumanPlayer();

	public abstract void setHumanPlayer(boolean isHumanPlayer);

	/**
	 * Called once the level holding the team is loaded (and for teams added later): units and
	 * buildings put straight into the managers before are created now.
	 */
	public void finalInit() {
		upgradePRMaxes();
		if (mm == null)
			return;
		for (LivingThing lt : am.getCloneArmy()) {
			if (!lt.created)
				lt.create(mm);
		}
		for (Building b : bm.getBuildingsArray()) {
			if (!b.created)
				b.create(mm);
		}
	}

	public void setMM(MM mm) {
		this.mm = mm;
		am.setMM(mm);
		bm.setMM(mm);
	}

	// ---- resources and prices ----

	public PR getPR() {
		return player.getPR();
	}

	public boolean canAffordIgnorePop(Cost c) {
		return getPR().canAffordIgnorePop(c);
	}

	/**
	 * Resource caps, population cap and worker cap grow with the town centre level; in a custom
	 * game they are generous. Caps are never lowered (a new game may have raised them).
	 */
	public void upgradePRMaxes() {
		PR pr = getPR();
		int lvl = getTcLevel();
		int max = (int) Math.min(Integer.MAX_VALUE / 2, PR.DEFAULT_MAX * Math.pow(2, Math.max(0, lvl - 1)));
		if (pr.getMaxGold() < max)
			pr.setMaxes(max);
		int popMax = Settings.yourBaseMode ? 10 + 10 * lvl : 200;
		if (pr.getPopMax() < popMax)
			pr.setPopMax(popMax);
		maxWorkersAllowed = Settings.yourBaseMode ? 3 + 2 * lvl : 50;
	}

	/**
	 * With more than one town centre standing, a town centre costs its price times their number;
	 * other buildings keep their price.
	 */
	public Cost getAdjustedCosts(Buildings name, Cost cost) {
		if (cost == null || !Buildings.isInstanceOf(name, Buildings.TownCenter))
			return cost;
		int owned = 0;
		for (Building b : bm.getBuildingsArray()) {
			if (!(b instanceof PendingBuilding) && Buildings.isInstanceOf(b.getBuildingsName(), Buildings.TownCenter))
				owned++;
		}
		if (owned <= 1)
			return cost;
		Cost c = new Cost(cost);
		c.times(owned);
		return c;
	}

	// ---- what may be bought ----

	/**
	 * Answers "Yes" or "No:reason". lt null asks about the building b itself (a new one of its
	 * kind); otherwise whether lt may be trained at b.
	 */
	public String canPurchase(LivingThing lt, Building b) {
		if (lt == null) {
			if (b == null)
				return "No";
			Buildings name = b.getBuildingsName();
			if (getNumberOf(name) >= getMaxAllowedOf(name))
				return "No:You cannot build any more of these. Level up your town centre to build more.";
			return checkRequirements(b);
		}
		if (lt instanceof Worker && workerCount >= maxWorkersAllowed)
			return "No:You have the most workers allowed. Level up your town centre for more.";
		return checkRequirements(lt);
	}

	private String checkRequirements(LivingThing lt) {
		Age requiresAge = lt.getLQ().getRequiresAge();
		if (requiresAge != null && requiresAge.ordinal() > age.ordinal())
			return "No:You must advance to the " + requiresAge + " age first.";
		if (Settings.yourBaseMode && lt.getLQ().getRequiresTcLvl() > getTcLevel())
			return "No:Your town centre must be level " + lt.getLQ().getRequiresTcLvl() + " first.";
		return "Yes";
	}

	/**
	 * How many of a building may stand at once. Only your base limits them, by town centre level.
	 */
	public int getMaxAllowedOf(Buildings name) {
		if (!Settings.yourBaseMode)
			return Integer.MAX_VALUE;
		if (Buildings.isInstanceOf(name, Buildings.TownCenter))
			return 1;
		int lvl = getTcLevel();
		if (Buildings.isInstanceOf(name, Buildings.Wall))
			return 20 * lvl;
		return Math.max(1, lvl);
	}

	/** Buildings of that kind, standing or being built. */
	public int getNumberOf(Buildings name) {
		int count = 0;
		for (Building b : bm.getBuildingsArray()) {
			Buildings n = b.getBuildingsName();
			if (b instanceof PendingBuilding && ((PendingBuilding) b).getBuildingToBuild() != null)
				n = ((PendingBuilding) b).getBuildingToBuild().getBuildingsName();
			if (n == name || (Buildings.isInstanceOf(name, Buildings.Wall) && Buildings.isInstanceOf(n, Buildings.Wall)))
				count++;
		}
		return count;
	}

	// ---- levels ----

	/** The highest level a unit or building may reach in the team's current age. */
	private int getMaxLevelForAge() {
		return 5 * (age.ordinal() + 1);
	}

	/**
	 * Answers "Yes", "Error" (a level-up of it is already under way) or "No:reason".
	 */
	public String canThisLevelUp(LivingThing lt) {
		if (lt == null)
			return "Error";
		final String className = lt.getClass().getSimpleName();
		if (isQueued(q -> q instanceof LevelUpTechnology && className.equals(((LevelUpTechnology) q).getLTClassName())))
			return "Error";
		if (lt.getLQ().getLevel() >= 20)
			return "No:This is already at the highest level.";
		if (lt.getLQ().getLevel() >= getMaxLevelForAge())
			return "No:You must advance to the " + age.nextAge() + " age to level up further.";
		return "Yes";
	}

	public boolean canThisLevelUp(Building b) {
		return b != null && "Yes".equals(canThisLevelUp((LivingThing) b));
	}

	/** Whether any building's queue builds or holds something that passes the test. */
	private boolean isQueued(Predicate<Queueable> test) {
		for (Building b : bm.getBuildingsArray()) {
			BuildQueue bq = b.getBuildQueue();
			ArrayList<Queueable> qs = bq.cloneTheQueued();
			qs.add(bq.getCurrentlyBuilding());
			for (Queueable q : qs) {
				if (q != null && test.test(q))
					return true;
			}
		}
		return false;
	}

	/**
	 * Brings a unit up to the level its kind has reached in this team (buildings keep their own).
	 */
	public void upgradeThisToItsProperLevel(LivingThing lt) {
		if (lt == null || lt instanceof Building)
			return;
		Integer lvl;
		synchronized (unitsLevels) {
			lvl = unitsLevels.get(lt.getClass().getSimpleName());
		}
		if (lvl != null && lt.getLQ().getLevel() < lvl)
			lt.upgradeToLevel(lvl);
	}

	/**
	 * Raises the level of one kind of unit, and of every such unit the team has.
	 */
	public void setUnitLevel(String unitClassName, int lvl) {
		synchronized (unitsLevels) {
			unitsLevels.put(unitClassName, lvl);
		}
		for (LivingThing lt : am.getCloneArmy())
			upgradeThisToItsProperLevel(lt);
		for (LivingThing lt : new ArrayList<LivingThing>(army.getSoldiers()))
			upgradeThisToItsProperLevel(lt);
	}

	public HashMap<String, Integer> getUnitsLevels() {
		synchronized (unitsLevels) {
			return new HashMap<String, Integer>(unitsLevels);
		}
	}

	public void setUnitsLevels(HashMap<String, Integer> levels) {
		synchronized (unitsLevels) {
			unitsLevels.clear();
			if (levels != null)
				unitsLevels.putAll(levels);
		}
	}

	/** The team's town centre level: the level it was given, or its highest town centre's. */
	public int getTcLevel() {
		int lvl = tcLevel;
		for (Building b : bm.getBuildingsArray()) {
			if (b instanceof TownCenter && b.getLQ().getLevel() > lvl)
				lvl = b.getLQ().getLevel();
		}
		return lvl;
	}

	public void setTcLevel(int tcLevel) {
		this.tcLevel = tcLevel;
	}

	// ---- ages ----

	public Age getAge() {
		return age;
	}

	public Cost getAdvancementCost(TownCenter tc) {
		return age.nextAge().getAdvancementCost();
	}

	/**
	 * Puts the advance to the next age into the town centre's queue (the cost is already paid).
	 * @return false when the queue refused it
	 */
	public boolean startAdvancingToTheNextAge(TownCenter tc) {
		AdvanceToNextAge tech = new AdvanceToNextAge(player, tc);
		tech.setTeamName(teamName);
		if (!tc.addToBuildQueue(tech))
			return false;
		onTechResearchStarted(tc, tech);
		return true;
	}

	/**
	 * The AI's try: when it is ready to advance and can pay, it starts advancing. False means it
	 * is ready but short of the advancement cost.
	 */
	public boolean attemptAgeAdvancement(TownCenter tc) {
		if (tc == null || age.nextAge() == Age.UNREACHABLE || isAdvancing() || !AgeRequirements.amIReadyToAdvance(this))
			return true;
		Cost cost = getAdvancementCost(tc);
		if (!getPR().spend(cost))
			return false;
		if (!startAdvancingToTheNextAge(tc))
			getPR().refund(cost);
		return true;
	}

	/** Whether an advance to the next age is queued or under way. */
	public boolean isAdvancing() {
		return isQueued(q -> q instanceof AdvanceToNextAge);
	}

	public void advanceToNextAge() {
		if (age.nextAge() == Age.UNREACHABLE)
			return;
		advanceToAge(age.nextAge());
		updateBuildingsForAgeAdvancement();
		updateWorkersForAgeAdvancement();
		for (onAdvanceToNextAgeListener l : atnals)
			l.onAdvancedToNextAge(age);
	}

	/** Sets the age (from a load); the caller updates buildings and workers afterwards. */
	public void advanceToAge(Age age) {
		if (age != null)
			this.age = age;
	}

	public void setAge(Age age) {
		advanceToAge(age);
	}

	/** Every building takes the team's age: its look, stats and the units it trains. */
	public void updateBuildingsForAgeAdvancement() {
		for (Building b : bm.getBuildingsArray()) {
			b.upgradeToAge(age);
			BuildingAnim anim = b.getBuildingAnim();
			if (anim != null && b.getImage() != null)
				anim.setImage(b.getImage());
			if (mm != null && !(b instanceof PendingBuilding)) {
				try {
					b.updateBuildableUnits(age, mm);
				} catch (IllegalStateException e) {
					// the building's team has no player here
				}
			}
		}
	}

	/** Workers are drawn by age. */
	public void updateWorkersForAgeAdvancement() {
		for (LivingThing lt : am.getCloneArmy()) {
			if (lt instanceof Worker) {
				lt.getLQ().setAge(age);
				if (lt.getAnim() != null)
					lt.getAnim().setImages(lt.getImages());
			}
		}
	}

	// ---- events ----

	public void onUnitPurchased(Building fromHere, LivingThing lt) {
		if (lt instanceof Worker)
			workerCount++;
		for (onUnitPurchasedListener l : upls)
			l.onUnitPurchased(fromHere, lt);
	}

	/**
	 * A new unit takes the level of its kind (and workers the team's age).
	 */
	public void onUnitCreated(LivingThing lt) {
		if (lt == null)
			return;
		upgradeThisToItsProperLevel(lt);
		if (lt instanceof Worker)
			lt.getLQ().setAge(age);
	}

	/** A queued unit taken out of the queue: its cost and population come back. */
	public void onUnitSold(LivingThing lt) {
		Cost c = lt.getCosts();
		if (c != null) {
			getPR().refund(c);
			getPR().decPopCurr(c.getPopCost());
		}
		if (lt instanceof Worker && workerCount > 0)
			workerCount--;
	}

	public void onUnitDestroyed(LivingThing lt) {
		if (lt == null)
			return;
		Cost c = lt.getCosts();
		if (c != null)
			getPR().decPopCurr(c.getPopCost());
		if (lt instanceof Worker && workerCount > 0)
			workerCount--;
		for (OnUnitDestroyedListener l : udls)
			l.onUnitDestroyed(lt);
	}

	public void onBuildingCompleted(Building b) {
		for (OnBuildingCompleteListener l : bcls)
			l.onBuildingComplete(b);
	}

	/**
	 * When the team has lost its last town centre and its level says so, it is beaten: everything
	 * it has left dies.
	 */
	public void onBuildingDestroyed(Building b) {
		for (OnBuildingDestroyedListener l : bdls)
			l.onBuildingDestroyed(b);
		if (b instanceof TownCenter && mm != null && mm.getTM().isLoseOnNoTc() && !hasATownCenter()) {
			for (LivingThing lt : am.getCloneArmy())
				lt.die();
			for (Building other : bm.getBuildingsArray())
				other.die();
		}
	}

	private boolean hasATownCenter() {
		for (Building b : bm.getBuildingsArray()) {
			if (b instanceof TownCenter && !b.isDead())
				return true;
		}
		return false;
	}

	public void onTechResearchStarted(Building atThisBuilding, Technology t) {
		for (onTechResearchStartedListener l : trsls)
			l.onTechStarted(atThisBuilding, t);
	}

	public void onTechResearchFinished(Building b, Technology t) {
		if (t instanceof AdvanceToNextAge)
			advanceToNextAge();
		for (onTechResearchFinishedListener l : trfls)
			l.onTechFinished(b, t);
	}

	// ---- selling ----

	/** Gives back 70 % of the unit's cost; the unit goes. */
	public void sellThisUnit(LivingThing lt) {
		if (lt == null || lt.isDead())
			return;
		Cost c = new Cost(lt.getCosts());
		c.reduceByPerc(0.7);
		getPR().refund(c);
		if (lt instanceof Building) {
			// a sold building is gone at once: no ruin stays to be revived or rebuilt
			((Building) lt).dieWithoutRuin();
			bm.remove((Building) lt);
			GridWorker.regrid(mm, lt.area);
			onBuildingDestroyed((Building) lt);
		} else
			lt.die();
	}

	public void sellTheseUnits(ArrayList<? extends LivingThing> lts) {
		if (lts == null)
			return;
		for (LivingThing lt : new ArrayList<LivingThing>(lts))
			sellThisUnit(lt);
	}

	/** Gives back 70 % of the building's cost; the building goes. */
	public void sellThisBuilding(Building b) {
		sellThisUnit(b);
	}

	// ---- the invading army (your base) ----

	public Army getArmy() {
		return army;
	}

	public void setArmy(Army army) {
		this.army = army == null ? new Army() : army;
	}

	public void combine(Army other) {
		if (other != null)
			army.addAll(other.getSoldiers());
	}

	/** A finished barracks of the team (where the army is kept), or null. */
	public Building getBarracks() {
		for (Building b : bm.getBuildingsArray()) {
			if (!(b instanceof PendingBuilding) && !b.isDead()
					&& Buildings.isInstanceOf(b.getBuildingsName(), Buildings.Barracks))
				return b;
		}
		return null;
	}

	// ---- workers ----

	public void setWorkerCount(int workerCount) {
		this.workerCount = workerCount;
	}

	public void incWorkerCount() {
		workerCount++;
	}

	/** Fills wps, fps, gps and buildingWorkers from the workers' jobs. */
	protected void findNumberOfWorkersWorkingOnEachResource(ArrayList<LivingThing> lts) {
		ArrayList<LivingThing> copy;
		synchronized (lts) {
			copy = new ArrayList<LivingThing>(lts);
		}
		for (LivingThing lt : copy) {
			if (!(lt instanceof Worker))
				continue;
			Workable.RT rt = ((Worker) lt).getResourceType();
			if (rt == null)
				continue;
			switch (rt) {
			case WOOD:
				wps++;
				break;
			case FOOD:
				fps++;
				break;
			case GOLD:
				gps++;
				break;
			case BUILDING:
			case BUILDING_REPAIR:
				buildingWorkers++;
				break;
			default:
				break;
			}
		}
	}

	// ---- saving ----

	/**
	 * Writes the team as SavedGameXMLReader.loadTeams reads it: the Team tag, the player, unit
	 * levels, the army, the army manager and the building manager.
	 */
	public void saveYourself(BufferedWriter b) throws IOException {
		String difficulty = "";
		boolean ai = player instanceof AIPlayer;
		if (ai)
			difficulty = String.valueOf(((AIPlayer) player).getDifficulty());
		String s = "<Team name=\"" + teamName + "\" aicontrolled=\"" + ai + "\" age=\"" + age + "\" race=\""
				+ race.getRace() + "\" difficulty=\"" + difficulty + "\" tclvl=\"" + getTcLevel() + "\">";
		b.write(s, 0, s.length());
		b.newLine();
		player.saveYourSelf(b);
		saveULvl(b);
		army.saveYourSelf(b);
		am.saveYourSelf(b);
		bm.saveYourSelf(b);
		s = "</Team>";
		b.write(s, 0, s.length());
		b.newLine();
	}

	/** <ULvl> with one <UnitClass lv="n"/> per levelled kind of unit; nothing when there is none. */
	protected void saveULvl(BufferedWriter b) throws IOException {
		HashMap<String, Integer> levels = getUnitsLevels();
		if (levels.isEmpty())
			return;
		String s = "<ULvl>";
		b.write(s, 0, s.length());
		b.newLine();
		for (Map.Entry<String, Integer> e : levels.entrySet()) {
			s = "<" + e.getKey() + " lv=\"" + e.getValue() + "\"/>";
			b.write(s, 0, s.length());
			b.newLine();
		}
		s = "</ULvl>";
		b.write(s, 0, s.length());
		b.newLine();
	}

	// ---- listeners ----

	public void addAtnal(onAdvanceToNextAgeListener l) {
		if (l != null)
			atnals.add(l);
	}

	public void addTrsl(onTechResearchStartedListener l) {
		if (l != null)
			trsls.add(l);
	}

	public void removeTrsl(onTechResearchStartedListener l) {
		trsls.remove(l);
	}

	public void addTrfl(onTechResearchFinishedListener l) {
		if (l != null)
			trfls.add(l);
	}

	public void addBcl(OnBuildingCompleteListener l) {
		if (l != null)
			bcls.add(l);
	}

	public void removeBcl(OnBuildingCompleteListener l) {
		bcls.remove(l);
	}

	public void addBdl(OnBuildingDestroyedListener l) {
		if (l != null)
			bdls.add(l);
	}

	public void addUdl(OnUnitDestroyedListener l) {
		if (l != null)
			udls.add(l);
	}

	public void removeUdl(OnUnitDestroyedListener l) {
		udls.remove(l);
	}

	public void addUpl(onUnitPurchasedListener l) {
		if (l != null)
			upls.add(l);
	}

	// ---- accessors ----

	public Teams getTeamName() {
		return teamName;
	}

	public Player getPlayer() {
		return player;
	}

	public Race getRace() {
		return race;
	}

	public ArmyManager getAm() {
		return am;
	}

	public BuildingManager getBm() {
		return bm;
	}

	public Forman getForman() {
		return forman;
	}

	@Override
	public String toString() {
		return "Team " + teamName;
	}
}
