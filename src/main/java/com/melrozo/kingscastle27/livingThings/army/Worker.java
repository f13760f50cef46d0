/*
 * Drives a gathering unit through a state machine that act advances once per tick. With a resource
 * type but no job, the worker asks the team's Forman for one; it then walks to the job, strikes it
 * every two seconds, carries full loads to a depot and walks back. Build and repair jobs add no
 * carried load, while a farm, gold mine or lumber mill can take the worker in as a garrison, from
 * which workInside deposits straight to the team. Pathfinding answers through a listener, so
 * pathPending holds off further moves, and an unreachable target or repeated missed depot arrivals
 * hand the job back to the Forman. A PendingBuilding's worker count is raised when a worker starts
 * working on it and lowered when a working worker leaves or clears the job.
 */
package com.melrozo.kingscastle27.livingThings.army;

import android.graphics.Color;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.effects.SpecialTextEffects;
import com.melrozo.kingscastle27.gameElements.resources.Job;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.OrcWorkerImages;
import com.melrozo.kingscastle27.livingThings.SoldierType;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.WorkerAnimations;
import com.melrozo.kingscastle27.livingThings.WorkerImages;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Farm;
import com.melrozo.kingscastle27.livingThings.buildings.Garrison;
import com.melrozo.kingscastle27.livingThings.buildings.GoldMineBuilding;
import com.melrozo.kingscastle27.livingThings.buildings.LumberMill;
import com.melrozo.kingscastle27.livingThings.buildings.PendingBuilding;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.orders.BuildThis;
import com.melrozo.kingscastle27.livingThings.orders.GoHere;
import com.melrozo.kingscastle27.livingThings.orders.Order;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.movement.pathing.Path;
import com.melrozo.kingscastle27.movement.pathing.PathFinder;
import com.melrozo.kingscastle27.movement.pathing.PathFoundListener;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.teams.Forman;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Gathers the resource type it is set to (its team's Forman finds the job), carries what it
 * collects to the closest town centre or storage depot, builds pending buildings and repairs
 * damaged ones. Inside a farm, gold mine or lumber mill it works from within and sends its
 * harvest home directly. When hurt it runs to the nearest garrison.
 */
public class Worker extends Unit {

	/**
	 * Milliseconds between strikes on a job, both outside (actWorking) and inside a workplace
	 * (workInside).
	 */
	private static final int GATHER_INTERVAL = 2000;
	/**
	 * Minimum milliseconds between Forman job requests; setResourceType and onJobDone can reset
	 * the wait to zero.
	 */
	private static final int FIND_JOB_INTERVAL = 3000;
	private static final LivingQualities staticLq = makeLQ(60, 0, 40, 150, 3000);
	private static final AttackerQualities staticAq = makeAQ(2, 1500, 16, 60);
	private static final Cost cost = new Cost(0, 50, 0, 1);

	/**
	 * IDLE means there is no job, TO_JOB means walking to it, WORKING means at it and striking,
	 * and TO_DEPOT means carrying a load; act dispatches on this.
	 */
	private enum State {
		IDLE, TO_JOB, WORKING, TO_DEPOT
	}

	private State state = State.IDLE;
	private Workable.RT resourceType;
	/**
	 * The Forman's job record, which can also supply a depot and cached paths to it and back; it
	 * is null for jobs given directly through setJob.
	 */
	private Job fJob;
	/**
	 * The thing being worked on. act treats null as idle, unless a load is still on its way to the
	 * depot.
	 */
	private Workable job;
	private Building depot;
	/**
	 * The carried load; only deposit empties it during play.
	 */
	private int collectedResources;
	private long nextGatherAt;
	private long nextJobSearchAt;
	private boolean pathPending;
	/**
	 * Counts depot arrivals that ended out of reach; the fourth in a row gives up the job, and a
	 * successful arrival resets the count.
	 */
	private int failedTrips;
	private WorkerAnimations workerAnims;

	public Worker() {
		init();
	}

	public Worker(Vector loc, Teams team) {
		super(loc, team);
		init();
	}

	private void init() {
		setAQ(new AttackerQualities(staticAq, lq.getBonuses()));
	}

	@Override
	protected LivingQualities getStaticLQ() {
		return staticLq;
	}

	@Override
	protected AttackerQualities getStaticAQ() {
		return staticAq;
	}

	@Override
	public Cost getCosts() {
		return cost;
	}

	@Override
	public SoldierType getSoldierType() {
		return SoldierType.WORKER;
	}

	@Override
	public Image[] getImages() {
		// When MM.get() is null the race check is skipped and the default worker images are used.
		if (MM.get() != null && MM.get().getRace(getTeamName()) == Races.ORC) {
			return OrcWorkerImages.getImages(this);
		}
		return WorkerImages.getImages(this);
	}

	@Override
	public ArrayList<Order> getPossibleOrders() {
		ArrayList<Order> orders = new ArrayList<Order>();
		orders.add(GoHere.getInstance());
		orders.add(BuildThis.get());
		return orders;
	}

	@Override
	public boolean create(MM mm) {
		// The Forman is notified after the superclass create has run.
		boolean created = super.create(mm);
		Forman f = getForman();
		if (f != null) {
			f.onWorkerCreated(this);
		}
		return created;
	}

	@Override
	public void loadAnimation(MM mm) {
		super.loadAnimation(mm);
		// The first load builds the WorkerAnimations; later loads keep the same object and point
		// it at the new base animation.
		if (workerAnims == null) {
			workerAnims = new WorkerAnimations(this);
		} else {
			workerAnims.setWorkerAnim(getAnim());
		}
		// Re-applies the tool image: the carried-load look while heading to a depot, otherwise the
		// working tool.
		showTool(state == State.TO_DEPOT);
	}

	/** WorkerAnimations shows the tool in hand. */
	@Override
	protected void attachAttackAnimator() {
	}

	/** Workers do not look for enemies. */
	@Override
	protected void findATarget() {
	}

	@Override
	protected void takeDamage(int rawDamage, LivingThing enemy, DamageTypes damageType) {
		super.takeDamage(rawDamage, enemy, damageType);
		// Only a living worker that is outside and not assigned a garrison calls for help, so one
		// walking to or sitting in a garrison does not ask again.
		if (!isDead() && !garrisoned && garrisonBuilding == null) {
			Forman f = getForman();
			if (f != null) {
				f.helpImBeingAttacked(this);
			}
		}
	}

	/** Given a garrison while outside, the worker walks into it. */
	@Override
	public void setGarrisonBuilding(Garrison garrison) {
		super.setGarrisonBuilding(garrison);
		// The worker walks in only when not already inside; garrisonBuilding stays set during the
		// walk, and that keeps act from running job logic.
		if (garrison != null && !garrisoned) {
			goGarrisonInsideOf(garrison, getGrid());
		}
	}

	@Override
	public boolean act() {
		boolean dead = super.act();
		// Job logic is skipped until create has run and during map editing; the death result is
		// passed on unchanged.
		if (dead || !created || Settings.mapEditingMode) {
			return dead;
		}
		// Inside a building the worker only works when that building is its job, that is a
		// workplace it entered from actToJob; any other garrison just holds it.
		if (garrisoned) {
			if (job != null && garrisonBuilding == job) {
				workInside();
			}
			return false;
		}
		// The worker has been assigned a garrison but is still outside it, so no job work happens
		// meanwhile.
		if (garrisonBuilding != null) {
			return false;
		}
		Workable job = this.job;
		if (job == null) {
			// A job cleared by onJobDone while a load remains still has its depot trip finished
			// here.
			if (state == State.TO_DEPOT) {
				actToDepot();
				return false;
			}
			state = State.IDLE;
			// With a resource type set, an idle worker keeps asking the Forman; findNewJob limits
			// how often.
			if (resourceType != null) {
				findNewJob();
			}
			return false;
		}
		switch (state) {
			case TO_DEPOT:
				actToDepot();
				break;
			case WORKING:
				actWorking(job);
				break;
			// IDLE and TO_JOB both lead here, where the worker walks toward the job.
			default:
				actToJob(job);
				break;
		}
		return false;
	}

	private void actToJob(Workable job) {
		if (isFinished(job)) {
			onJobDone();
			return;
		}
		// Arrival is checked only once the current walk and any pending path request are over.
		if (isWalking() || pathPending) {
			return;
		}
		if (isAt(job)) {
			// A farm, mine or lumber mill with room takes the worker in; act then calls workInside
			// while it stays inside.
			if (isWorkplace(job)) {
				Garrison g = (Garrison) job;
				if (!g.isFull() && g.addTroopToGarrison(this)) {
					state = State.WORKING;
					return;
				}
			}
			// Reached when the job is not a workplace or the workplace refused the worker, which
			// then works from outside.
			state = State.WORKING;
			showTool(false);
			// The worker faces the job while working; goToDepot and clearJobAndPaths release the
			// lock.
			lockLookDirectionFromUnitVector(new Vector(loc, job.getLoc()).turnIntoUnitVector());
			if (job instanceof PendingBuilding) {
				((PendingBuilding) job).incCurrWorkers();
			}
			// The first strike lands one full interval after arrival.
			nextGatherAt = System.currentTimeMillis() + GATHER_INTERVAL;
		} else {
			// The worker is not close enough, so it requests a path to the job area; pathPending
			// blocks a second request on the next tick.
			pathTo(job.getArea());
		}
	}

	private void actWorking(Workable job) {
		long now = System.currentTimeMillis();
		if (isFinished(job)) {
			onJobDone();
			return;
		}
		if (now < nextGatherAt) {
			return;
		}
		if (!isAt(job)) {
			// moved away (e.g. sent out of a garrison): walk back first
			if (job instanceof PendingBuilding) {
				PendingBuilding pb = (PendingBuilding) job;
				// Undoes the count raised on arrival, and actToJob raises it again when the worker
				// is back.
				pb.setCurrWorkers(Math.max(0, pb.getCurrWorkers() - 1));
			}
			state = State.TO_JOB;
			return;
		}
		nextGatherAt = now + GATHER_INTERVAL;
		swing();
		Workable.RT type = job.getResourceType();
		// Only got, the amount the job actually gave, is added to the load.
		int got = job.removeResources(getCollectInOneAttempt());
		// Build and repair work advances the building itself and leaves nothing to carry.
		if (type == Workable.RT.BUILDING || type == Workable.RT.BUILDING_REPAIR) {
			if (isFinished(job)) {
				onJobDone();
			}
			return;
		}
		collectedResources += got;
		// Leaves when the load is full or the resource is spent. At level 1 the worker takes 3 per
		// strike against a limit of 10, so the fourth strike (12) sends it home.
		if (collectedResources >= getMaxHeldResources() || isFinished(job)) {
			goToDepot();
		}
	}

	/** Inside a farm, mine or mill: harvest and send it home once a load is full. */
	private void workInside() {
		long now = System.currentTimeMillis();
		if (now < nextGatherAt) {
			return;
		}
		nextGatherAt = now + GATHER_INTERVAL;
		Workable job = this.job;
		// Same rate as outside work, but the isFinished check and depot trip are skipped; deposit
		// sends the load straight to the team.
		collectedResources += job.removeResources(getCollectInOneAttempt());
		if (collectedResources >= getMaxHeldResources()) {
			deposit(job.getResourceType());
		}
	}

	private void goToDepot() {
		state = State.TO_DEPOT;
		lockLookDirectionFromUnitVector(null);
		showTool(true);
		Forman f = getForman();
		// Prefers the Forman job's own depot while it stands, and otherwise takes the Forman's
		// depot closest to the current location.
		depot = fJob != null && fJob.getDepot() != null && !fJob.getDepot().isDead() ? fJob.getDepot()
				: f == null ? null : f.getClosestDepot(loc);
		// With no depot the worker stays WORKING and tries again on a later full-load check.
		if (depot == null) {
			state = State.WORKING;
			return;
		}
		// The cached path leads to the job's own depot, so it is used only when that depot was
		// chosen.
		if (fJob != null && fJob.getPathToDepot() != null && depot == fJob.getDepot()) {
			setPathToFollow(fJob.getPathToDepot());
		} else {
			pathTo(depot.area);
		}
	}

	private void actToDepot() {
		if (isWalking() || pathPending) {
			return;
		}
		Building d = depot;
		// A depot that is gone or destroyed mid-trip triggers a new depot choice.
		if (d == null || d.isDead()) {
			goToDepot();
			return;
		}
		// Arriving out of reach leads to a new path request, up to three times.
		if (!isAt(d)) {
			if (++failedTrips > 3) {
				giveUpJob();
			} else {
				pathTo(d.area);
			}
			return;
		}
		failedTrips = 0;
		// job can be null when onJobDone sent a final load home, so the stored resource type is
		// used instead.
		Workable.RT type = job == null ? resourceType : job.getResourceType();
		deposit(type);
		// A finished or dropped job ends here. Otherwise the worker heads back, on the Forman's
		// cached return path when it leads to this job, or else through actToJob's path request on
		// the next tick.
		if (job == null || isFinished(job)) {
			onJobDone();
			return;
		}
		state = State.TO_JOB;
		showTool(false);
		if (fJob != null && fJob.getPathToResource() != null && fJob.getResource() == job) {
			setPathToFollow(fJob.getPathToResource());
		}
	}

	/** Hands the load to the player's resources (up to the maximum the player may hold). */
	private void deposit(Workable.RT type) {
		// The load is emptied first, whatever happens below.
		int amount = collectedResources;
		collectedResources = 0;
		if (amount <= 0 || type == null) {
			return;
		}
		Forman f = getForman();
		if (f != null) {
			f.depositResources(type, amount);
		}
		// Colour of the floating text: yellow for gold, red for food, brown for wood, light grey
		// for anything else.
		int color = type == Workable.RT.GOLD ? Color.YELLOW : type == Workable.RT.FOOD ? Color.RED
				: type == Workable.RT.WOOD ? Color.rgb(160, 82, 45) : Color.LTGRAY;
		SpecialTextEffects.makeText(loc.x, loc.y - 10 * Rpg.getDp(), "+" + amount, color, Rpg.getSmallestTextSize());
		// When the team is full of this resource, a worker on a non-building job stops looking for
		// that type and drops its job.
		if (f != null && f.isFullOf(type) && this.job != null && !this.job.isABuilding()) {
			setResourceType(null);
			clearJobAndPaths();
		}
	}

	private void onJobDone() {
		Workable old = job;
		// A non-building job that ends with a load still carried sends the worker to a depot
		// first; job is nulled so act finishes that trip through actToDepot.
		if (collectedResources > 0 && state != State.TO_DEPOT && old != null && !old.isABuilding()) {
			job = null;
			goToDepot();
			return;
		}
		clearJobAndPaths();
		// Builders and repairers may look for the next job at once, without waiting out the search
		// interval.
		if (resourceType == Workable.RT.BUILDING_REPAIR || resourceType == Workable.RT.BUILDING) {
			nextJobSearchAt = 0;
		}
	}

	private void giveUpJob() {
		failedTrips = 0;
		Forman f = getForman();
		if (f != null && fJob != null) {
			f.cannotMakeItToJob(fJob);
		}
		clearJobAndPaths();
	}

	private boolean isAt(Workable w) {
		return isAt(w.getArea());
	}

	private boolean isAt(android.graphics.RectF area) {
		// the tile beside the area that pathTo leads to lies less than 1.5 tiles from it on each
		// axis (an area a hair over a tile line covers one more), so 2.12 tiles at a corner
		float reach = 2.5f * Rpg.gridSize;
		// Compares squared distances, which avoids a square root.
		return loc.distanceSquared(area) <= reach * reach;
	}

	private static boolean isWorkplace(Workable w) {
		return w instanceof Farm || w instanceof GoldMineBuilding || w instanceof LumberMill;
	}

	/** A workplace is worked until it is gone (at full health it is "done" only as a repair job). */
	private static boolean isFinished(Workable w) {
		return isWorkplace(w) ? ((Building) w).isDead() : w.isDone();
	}

	private void pathTo(android.graphics.RectF area) {
		Grid grid = getGrid();
		if (grid == null) {
			return;
		}
		pathPending = true;
		// The answer arrives through the listener; both outcomes clear pathPending, and an
		// unreachable target drops the job.
		PathFinder.findPathTo(new Vector(loc), area, grid, new PathFoundListener() {
			@Override
			public void onPathFound(Path path) {
				pathPending = false;
				setPathToFollow(path);
			}

			@Override
			public void cannotPathToThatLocation() {
				pathPending = false;
				giveUpJob();
			}
		});
	}

	private void swing() {
		AttackerQualities aq = getAQ();
		// This only plays the strike animation when one is attached; actWorking takes the
		// resources separately.
		if (aq.getCurrentAttack() != null && aq.getCurrentAttack().getAnimator() != null) {
			aq.getCurrentAttack().getAnimator().attack();
		}
	}

	private void showTool(boolean carrying) {
		WorkerAnimations wa = workerAnims;
		// The tool follows the job's resource type and falls back to the chosen type when there is
		// no job.
		Workable.RT type = job != null ? job.getResourceType() : resourceType;
		if (wa == null || type == null) {
			return;
		}
		if (type == Workable.RT.BUILDING || type == Workable.RT.BUILDING_REPAIR) {
			wa.setAnimation(WorkerAnimations.WorkerAnims.HAMMER);
		} else {
			wa.setAnimation(type, carrying);
		}
	}

	private Forman getForman() {
		MM mm = MM.get();
		Team t = mm == null ? null : mm.getTeam(getTeamName());
		return t == null ? null : t.getForman();
	}

	private Grid getGrid() {
		Forman f = getForman();
		// Falls back to the shared PathFinder grid when the team has none.
		return f != null && f.getGrid() != null ? f.getGrid() : PathFinder.getGrid();
	}

	/** Asks the team's Forman for a job of the current resource type (at most every 3 s). */
	public void findNewJob() {
		long now = System.currentTimeMillis();
		if (resourceType == null || now < nextJobSearchAt || !created) {
			return;
		}
		// The next allowed time is set before asking, so a Forman that finds nothing is asked
		// again only after the interval.
		nextJobSearchAt = now + FIND_JOB_INTERVAL;
		Forman f = getForman();
		if (f != null) {
			f.heyINeedAJob(this, resourceType);
		}
	}

	/** A job found by the Forman, with the path from here to it. */
	public void setFJobAndPathThere(Job job, Path pathThere) {
		// Clearing the previous job first also lowers a PendingBuilding count if the worker was
		// working on it.
		clearJobAndPaths();
		fJob = job;
		// resourceType is left as it was here; only setJob copies it from the job.
		this.job = job.getResource();
		state = State.TO_JOB;
		setPathToFollow(pathThere);
		showTool(false);
	}

	/** Works on w at once (build, repair or gather it); null leaves the worker idle. */
	public void setJob(Workable w) {
		clearJobAndPaths();
		if (w != null) {
			job = w;
			// Adopting the job's type means the worker looks for more of the same once this job
			// ends.
			resourceType = w.getResourceType();
			state = State.TO_JOB;
			showTool(false);
		}
	}

	public Workable getJob() {
		return job;
	}

	public void clearJobAndPaths() {
		// The count was raised in actToJob only for a worker WORKING on a PendingBuilding, so only
		// that case lowers it here.
		if (job instanceof PendingBuilding && state == State.WORKING) {
			PendingBuilding pb = (PendingBuilding) job;
			pb.setCurrWorkers(Math.max(0, pb.getCurrWorkers() - 1));
		}
		job = null;
		fJob = null;
		depot = null;
		state = State.IDLE;
		pathPending = false;
		lockLookDirectionFromUnitVector(null);
		// The path is cleared only when legs exists.
		if (legs != null) {
			setPathToFollow(null);
		}
	}

	public Workable.RT getResourceType() {
		return resourceType;
	}

	/** The kind of work to look for; null stops looking (the current job is kept). */
	public void setResourceType(Workable.RT type) {
		// A change of type allows an immediate job search.
		if (type != resourceType) {
			nextJobSearchAt = 0;
		}
		resourceType = type;
	}

	public int getCollectedResources() {
		return collectedResources;
	}

	public void setCollectedResources(int collectedResources) {
		this.collectedResources = collectedResources;
	}

	/** Resources taken in one blow, every 2 seconds. */
	public int getCollectInOneAttempt() {
		// One more every two levels: levels 1–2 give 3, levels 3–4 give 4, and level 5 gives 5.
		return 3 + (lq.getLevel() - 1) / 2;
	}

	public int getMaxHeldResources() {
		// Level 1 holds 10 and each level adds 2, so level 3 holds 14.
		return 10 + 2 * (lq.getLevel() - 1);
	}

	/** Saved like any unit, plus the resource type (rt) and the resources carried (cr). */
	@Override
	public void saveYourself(BufferedWriter writer, boolean ignoreGarrisonCheck) throws IOException {
		// Garrisoned workers are skipped unless ignoreGarrisonCheck is set.
		if (ignoreGarrisonCheck || !garrisoned) {
			String squadType = getSquad() == null ? null : getSquad().getType();
			String line;
			// Base saves use short attribute names and a position divided by the screen density.
			// Other saves use full names, integer coordinates and exp fixed at 0.
			if (Settings.savingYourBase) {
				line = "<" + getClass().getSimpleName() + " t=\"" + getTeamName() + "\" s=\"" + getSquad()
						+ "\" st=\"" + squadType + "\" hperc=\"" + getLQ().getHealthPercent() + "\" rt=\""
						+ resourceType + "\" cr=\"" + collectedResources + "\" x=\""
						+ (int) (loc.x / Rpg.getDp()) + "\" y=\"" + (int) (loc.y / Rpg.getDp()) + "\"/>";
			} else {
				line = "<" + getClass().getSimpleName() + " team=\"" + getTeamName() + "\" squad=\""
						+ getSquad() + "\" squadType=\"" + squadType + "\" exp=\"0\" healthPercent=\""
						+ getLQ().getHealthPercent() + "\" resourceType=\"" + resourceType
						+ "\" collectedResources=\"" + collectedResources + "\" x=\"" + loc.getIntX()
						+ "\" y=\"" + loc.getIntY() + "\"/>";
			}
			writer.write(line, 0, line.length());
			writer.newLine();
		}
	}
}
