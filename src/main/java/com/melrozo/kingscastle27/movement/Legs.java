package com.melrozo.kingscastle27.movement;

import java.util.ArrayList;

import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.map.level.GridUtil;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.movement.pathing.Path;
import com.melrozo.kingscastle27.movement.pathing.PathFinder;
import com.melrozo.kingscastle27.movement.pathing.PathFoundListener;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Rpg;

/**
 * Walks a living thing at its speed (dp per second, with its speed bonus). In order of priority it
 * follows the path it was given (ending on one of the path's formation spots, if any), walks to its
 * destination (along a path searched in the background, straight on until one arrives), or closes
 * in on a target that is out of attack range (straight on, along a path around what blocks the way).
 */
public class Legs {

	/** How a walker steps: straight toward a point, sliding along blocked tiles. */
	public static class MovingTechnique {
		private Teams team;

		public void setTeam(Teams team) {
			this.team = team;
		}

		/**
		 * Moves loc up to step px toward goal, not onto an unwalkable tile nor diagonally between two
		 * (unless loc already stands on one); tries each axis alone when the straight step is blocked.
		 * @return true if loc moved
		 */
		boolean step(Vector loc, Vector goal, float step, Grid grid, Vector moved) {
			float dx = goal.x - loc.x, dy = goal.y - loc.y;
			float dist = (float) Math.sqrt(dx * dx + dy * dy);
			if (dist == 0) return false;
			float f = dist <= step ? 1 : step / dist;
			float nx = loc.x + dx * f, ny = loc.y + dy * f;
			boolean free = grid == null || !GridUtil.isWalkable(loc, grid);
			// never slips between two blocked tiles that meet at a corner, as paths don't
			if (free || (GridUtil.isWalkable(nx, ny, grid) && GridUtil.isWalkable(nx, loc.y, grid)
					&& GridUtil.isWalkable(loc.x, ny, grid))) {
				moved.set(nx - loc.x, ny - loc.y);
			} else if (dx != 0 && GridUtil.isWalkable(loc.x + Math.signum(dx) * Math.min(step, Math.abs(dx)), loc.y, grid)) {
				moved.set(Math.signum(dx) * Math.min(step, Math.abs(dx)), 0);
			} else if (dy != 0 && GridUtil.isWalkable(loc.x, loc.y + Math.signum(dy) * Math.min(step, Math.abs(dy)), grid)) {
				moved.set(0, Math.signum(dy) * Math.min(step, Math.abs(dy)));
			} else {
				return false;
			}
			loc.add(moved);
			return true;
		}
	}

	private static final long MAX_TICK = 100;

	private LivingThing lt;
	private final MovingTechnique movingTechnique = new MovingTechnique();
	private final Vector velocity = new Vector();
	private final Vector moved = new Vector();
	private final Vector look = new Vector();

	private Path pathToFollow;
	private int pathIndex;
	private Vector formationSpot;

	/** The background path to destForPath, once found. */
	private volatile Path destPath;
	private Vector destForPath;
	/** The background path around what blocks the way to the target, once found. */
	private volatile Path targetPath;
	private int destPathIndex;

	private boolean walking;
	private long lastActAt;
	private long searchPathAt;

	public Legs(LivingThing lt) {
		this.lt = lt;
	}

	public MovingTechnique getMovingTechnique() {
		return movingTechnique;
	}

	public Path getPathToFollow() {
		return pathToFollow;
	}

	/** Starts the path from its beginning; null stops following. */
	public void setPathToFollow(Path path) {
		pathToFollow = path;
		pathIndex = 0;
		formationSpot = null;
		if (path != null) {
			ArrayList<Vector> spots = path.getFormationPositions();
			if (spots != null && !spots.isEmpty()) {
				formationSpot = spots.get((int) (Math.random() * spots.size()));
			}
		}
	}

	/** True while the walker has somewhere to go (from the moment it is given a path). */
	public boolean areYouStillWalking() {
		return walking || pathToFollow != null;
	}

	/** The last step's velocity in px per second. */
	public Vector getVelocity() {
		return velocity;
	}

	/** Takes one step. @return true if the walker moved */
	public boolean act() {
		final LivingThing lt = this.lt;
		long now = System.currentTimeMillis();
		long dt = lastActAt == 0 ? 0 : Math.min(now - lastActAt, MAX_TICK);
		lastActAt = now;
		if (lt == null || lt.isDead() || lt.loc == null) {
			stop();
			return false;
		}
		Path found = targetPath;
		if (found != null) {
			targetPath = null;
			if (pathToFollow == null) setPathToFollow(found);
		}
		float speed = lt.getLQ().getSpeed();
		if (lt.getBonuses() != null) speed += lt.getBonuses().getSpeedBonus();
		float step = Math.max(0, speed) * Rpg.getDp() * dt / 1000f;
		Vector goal = nextGoal(lt, Math.max(step, 1));
		if (goal == null) {
			stop();
			return false;
		}
		walking = true;
		if (step <= 0) {
			return false;
		}
		Grid grid = PathFinder.getGrid();
		if (movingTechnique.step(lt.loc, goal, step, grid, moved)) {
			velocity.set(moved).times(1000f / dt);
			lt.updateArea();
			lt.setLookDirectionFromUnit(look.set(moved).turnIntoUnitVector());
			return true;
		}
		// Blocked on every side while closing in on a target: go around along a path to it (one
		// search a second at most). Any other walk is given up.
		final LivingThing target = lt.getTarget();
		if (pathToFollow == null && lt.getDestination() == null && target != null) {
			if (now >= searchPathAt) {
				searchPathAt = now + 1000;
				PathFinder.findPath(lt.loc, target.loc, new PathFoundListener() {
					@Override
					public void onPathFound(Path p) {
						if (lt.getTarget() == target) targetPath = p;
					}

					@Override
					public void cannotPathToThatLocation() {
					}
				});
			}
			stop();
			return false;
		}
		pathToFollow = null;
		destPath = null;
		if (lt.getDestination() != null) lt.setDestination(null);
		stop();
		return false;
	}

	private void stop() {
		walking = false;
		velocity.set(0, 0);
	}

	/** The point to walk toward now, dropping the goals already reached; null when idle. */
	private Vector nextGoal(LivingThing lt, float reach) {
		Vector loc = lt.loc;
		Path path = pathToFollow;
		if (path != null) {
			while (pathIndex < path.size()) {
				Vector p = path.get(pathIndex);
				if (loc.distanceSquared(p) > reach * reach) return p;
				pathIndex++;
			}
			if (formationSpot != null && loc.distanceSquared(formationSpot) > reach * reach) {
				return formationSpot;
			}
			pathToFollow = null;
			formationSpot = null;
			return null;
		}

		final Vector dest = lt.getDestination();
		if (dest != null) {
			if (loc.distanceSquared(dest) <= reach * reach) {
				lt.setDestination(null);
				destPath = null;
				destForPath = null;
				return null;
			}
			if (dest != destForPath) {
				destForPath = dest;
				destPath = null;
				destPathIndex = 0;
				PathFinder.findPath(loc, dest, new PathFoundListener() {
					@Override
					public void onPathFound(Path p) {
						if (destForPath == dest) destPath = p;
					}

					@Override
					public void cannotPathToThatLocation() {
					}
				});
			}
			Path dp = destPath;
			if (dp != null) {
				while (destPathIndex < dp.size()) {
					Vector p = dp.get(destPathIndex);
					if (loc.distanceSquared(p) > reach * reach) return p;
					destPathIndex++;
				}
			}
			return dest;
		}

		LivingThing target = lt.getTarget();
		AttackerQualities aq = lt.getAQ();
		if (target != null && !target.isDead() && target.loc != null && aq != null
				&& loc.distanceSquared(target.loc) > aq.getAttackRangeSquared()) {
			return target.loc;
		}
		return null;
	}

	public void nullify() {
		lt = null;
		pathToFollow = null;
		destPath = null;
		destForPath = null;
		formationSpot = null;
	}
}
