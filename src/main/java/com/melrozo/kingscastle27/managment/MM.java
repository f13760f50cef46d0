package com.melrozo.kingscastle27.managment;

import android.graphics.RectF;

import com.melrozo.kingscastle27.effects.EffectsManager;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.gameElements.MapBorderObject;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.abilities.Ability;
import com.melrozo.kingscastle27.livingThings.abilities.AbilityManager;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.TreasureChest;
import com.melrozo.kingscastle27.map.level.Level;
import com.melrozo.kingscastle27.projectiles.Projectile;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.movement.pathing.GridWorker;
import com.melrozo.kingscastle27.targeting.TargetFinder;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.TeamManager;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.UI;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The manager of one level: its teams (with their units and buildings), the game elements that
 * belong to no team (GemManager), projectiles, abilities, effects and the UI. act() is called once
 * per update and acts every one of them; units and buildings that die are taken from their team,
 * which is told of it.
 */
public class MM {
	private static MM mm;

	private Level level;
	private final TeamManager tm = new TeamManager();
	private final GemManager gem = new GemManager();
	private final EffectsManager em = new EffectsManager();
	private final TargetFinder targetFinder = new TargetFinder(this);
	private final AbilityManager abilityManager = new AbilityManager(this);
	private final ArrayList<GameElement> projectiles = new ArrayList<GameElement>();
	private final HashMap<Building, Long> destroyedAt = new HashMap<Building, Long>();
	private UI ui;
	private boolean finalInited;

	public MM() {
	}

	public MM(Level level) {
		this.level = level;
	}

	/**
	 * The manager of the level being played.
	 */
	public static MM get() {
		return mm;
	}

	public static void set(MM objectManager) {
		mm = objectManager;
	}

	/**
	 * Readies every team once the level is loaded; teams added later are readied when added.
	 */
	public void finalInit() {
		finalInited = true;
		for (Team t : new ArrayList<Team>(tm.getTeams())) {
			t.setMM(this);
			t.finalInit();
		}
	}

	public boolean add(Team t) {
		if (t == null) {
			return false;
		}
		t.setMM(this);
		tm.add(t);
		if (finalInited) {
			t.finalInit();
		}
		return true;
	}

	/**
	 * Creates the unit or building (unless it already is; a building is then constructed in this
	 * level) and hands it to its team's army or
	 * building manager. A building of the human team also gets its on-screen parts once there is
	 * a UI (see setUI).
	 * @return false when its team is not in this level
	 */
	public boolean add(LivingThing lt) {
		if (lt == null) {
			return false;
		}
		Team t = tm.getTeam(lt.getTeamName());
		if (t == null) {
			return false;
		}
		if (!lt.created) {
			if (!lt.create(this)) {
				return false;
			}
			lt.created = true;
			if (lt instanceof Building && level != null) {
				((Building) lt).construct(this);
			}
		}
		if (lt instanceof Building) {
			if (ui != null) {
				lt.finalInit(this);
			}
			t.getBm().add((Building) lt);
			GridWorker.regrid(this, lt.area);
		} else {
			t.getAm().add(lt);
		}
		return true;
	}

	/**
	 * Units and buildings go to their team, projectiles fly until they are over, and anything
	 * else (resources, treasure chests) goes to the game element manager.
	 */
	public boolean add(GameElement ge) {
		if (ge == null || ge instanceof MapBorderObject) {
			return false;
		}
		if (ge instanceof TreasureChest) {
			return addGameElement(ge);
		}
		if (ge instanceof LivingThing) {
			return add((LivingThing) ge);
		}
		if (ge instanceof Projectile) {
			ge.create(this);
			synchronized (projectiles) {
				projectiles.add(ge);
			}
			return true;
		}
		return addGameElement(ge);
	}

	/**
	 * Casts the ability and keeps it acting until it is over.
	 */
	public boolean add(Ability ability) {
		return abilityManager.add(ability);
	}

	public boolean addGameElement(GameElement ge) {
		if (ge == null) {
			return false;
		}
		ge.create(this);
		boolean added = gem.add(ge);
		if (added) {
			GridWorker.regrid(this, ge.area);
		}
		return added;
	}

	/**
	 * Puts a border strip, one map tile thick, outside each edge of the map.
	 */
	public void addBorderElements(int mapWidthInPx, int mapHeightInPx) {
		float t = Rpg.gridSize;
		gem.add(new MapBorderObject(new RectF(-t, -t, mapWidthInPx + t, 0)));
		gem.add(new MapBorderObject(new RectF(-t, mapHeightInPx, mapWidthInPx + t, mapHeightInPx + t)));
		gem.add(new MapBorderObject(new RectF(-t, 0, 0, mapHeightInPx)));
		gem.add(new MapBorderObject(new RectF(mapWidthInPx, 0, mapWidthInPx + t, mapHeightInPx)));
	}

	/**
	 * One update of everything in the level.
	 */
	public void act() {
		ArrayList<Team> teams;
		synchronized (tm.getTeams()) {
			teams = new ArrayList<Team>(tm.getTeams());
		}
		for (Team t : teams) {
			actTeam(t);
		}
		gem.act();
		synchronized (projectiles) {
			for (int i = projectiles.size() - 1; i >= 0; i--) {
				if (projectiles.get(i).act()) {
					projectiles.remove(i);
				}
			}
		}
		abilityManager.act();
		em.act();
	}

	private void actTeam(Team t) {
		Player p = t.getPlayer();
		if (p != null) {
			p.act();
		}
		for (LivingThing lt : t.getAm().getCloneArmy()) {
			if (lt != null && lt.act()) {
				t.getAm().remove(lt);
				t.onUnitDestroyed(lt);
			}
		}
		long now = System.currentTimeMillis();
		for (Building b : t.getBm().getBuildingsArray()) {
			if (b == null) {
				continue;
			}
			b.act();
			if (!b.isDead()) {
				b.checkBuildQueue(this);
				destroyedAt.remove(b);
				continue;
			}
			if (b instanceof PendingBuilding) {
				// A finished site gave way to its building; one knocked down was destroyed.
				t.getBm().remove(b);
				GridWorker.regrid(this, b.area);
				if (!((PendingBuilding) b).isDone()) {
					t.onBuildingDestroyed(b);
				}
				continue;
			}
			Long diedAt = destroyedAt.get(b);
			if (diedAt == null) {
				destroyedAt.put(b, now);
				t.onBuildingDestroyed(b);
			} else if (!Settings.yourBaseMode && now - diedAt >= t.getBm().getTimeToCleanBuildings()) {
				// The ruin has stood long enough (in your base, a ruin stays until it is repaired).
				t.getBm().remove(b);
				destroyedAt.remove(b);
				GridWorker.regrid(this, b.area);
			}
		}
	}

	public void onResume() {
		// Build queues count time again from now (a loaded queue starts paused).
		for (Team t : new ArrayList<Team>(tm.getTeams())) {
			for (Building b : t.getBm().getBuildingsArray()) {
				if (b.getBuildingAnim() != null) {
					b.resumeBuildQueue();
				} else {
					b.getBuildQueue().unpause();
				}
			}
		}
	}

	public void onPause() {
		for (Team t : new ArrayList<Team>(tm.getTeams())) {
			Player p = t.getPlayer();
			if (p != null) {
				p.pauseThread();
			}
			for (Building b : t.getBm().getBuildingsArray()) {
				b.pauseBuildQueue();
			}
		}
	}

	/**
	 * Writes the game elements (resources and treasure chests) of the level.
	 */
	public void saveGems(BufferedWriter bw) throws IOException {
		gem.saveYourSelf(bw);
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public TeamManager getTM() {
		return tm;
	}

	public GemManager getGem() {
		return gem;
	}

	/**
	 * The game elements around a point of the map; one manager holds the whole map.
	 */
	public GemManager getGem(float x, float y) {
		return gem;
	}

	public EffectsManager getEm() {
		return em;
	}

	public TargetFinder getTargetFinder() {
		return targetFinder;
	}

	public UI getUI() {
		return ui;
	}

	/**
	 * Buildings added before there was a UI get their on-screen parts now.
	 */
	public void setUI(UI ui) {
		boolean first = this.ui == null;
		this.ui = ui;
		if (first && ui != null) {
			for (Team t : new ArrayList<Team>(tm.getTeams())) {
				ListPkg<Building> bPkg = t.getBm().getBuildings();
				synchronized (bPkg) {
					for (int i = 0; i < bPkg.size; i++) {
						bPkg.list[i].finalInit(this);
					}
				}
			}
		}
	}

	public Team getTeam(Teams team) {
		return tm.getTeam(team);
	}

	public Player getPlayer(Teams team) {
		Team t = tm.getTeam(team);
		return t == null ? null : t.getPlayer();
	}

	public Races getRace(Teams team) {
		Team t = tm.getTeam(team);
		return t == null || t.getRace() == null ? Races.HUMAN : t.getRace().getRace();
	}

	public boolean isHumanTeam(Teams team) {
		Team t = tm.getTeam(team);
		return t != null && t.isHumanPlayer();
	}

	/**
	 * The level is over: its players stop and nothing more is drawn. Its game elements stay, as a
	 * level that follows may take them over (ChallengeLevelStarter reads them through MM.get()).
	 */
	public void nullify() {
		onPause();
		synchronized (projectiles) {
			projectiles.clear();
		}
		destroyedAt.clear();
		em.clear();
		ui = null;
	}
}
