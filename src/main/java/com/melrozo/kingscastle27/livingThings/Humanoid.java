package com.melrozo.kingscastle27.livingThings;

import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.livingThings.buildings.Garrison;
import com.melrozo.kingscastle27.movement.pathing.Grid;
import com.melrozo.kingscastle27.movement.pathing.Path;
import com.melrozo.kingscastle27.movement.pathing.PathFinder;
import com.melrozo.kingscastle27.movement.pathing.PathFoundListener;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Assets;

public abstract class Humanoid extends LivingThing implements Garrisonable{
	long checkTargetsSituationAt;

	/** Constructor: do not use **/
	Humanoid(){}

	/**
	 * Constructor: needed
	 * @param team the team the Soldier is a member of
	 **/
	public Humanoid(final Teams team){
		super(team);
	}

	@Override
	public boolean act(){
		super.act();

		// Garrisoned units other than ranged soldiers stop here and report not dead, so only
		// ranged ones keep attacking.
		if(garrisoned && !(this instanceof RangedSoldier))
			return false;

		if(isDead()){
			return true;
		}

		LivingThing currTarget = getTarget();
		if(currTarget == null){
			findATarget();
			currTarget = getTarget(); //in case there is already no seen enemy
		}

		armsAct();

		return isDead();
	}

	boolean armsAct() {
		boolean attacked = false;

		LivingThing currTarget = getTarget();
		if(currTarget != null){
			// A zero squared distance calls the no-argument act instead.
			if(targetDistanceSquared == 0)
				attacked =  getArms().act(); //I think this should still work for ranged archers
			else
				attacked = getArms().act(targetDistanceSquared); //I think this should still work for ranged archers
		}

		// The target situation is rechecked at most every 300 ms, even with no target.
		if(checkTargetsSituationAt < System.currentTimeMillis()){
			checkTargetsSituation(currTarget);
			checkTargetsSituationAt = System.currentTimeMillis() + 300;
		}

		return attacked;
	}

	@Override
	public void die(){
		// Guarding on isDead makes a second die call do nothing.
		if(!isDead()){
			super.die();
			if(getAQ().getCurrentAttack() != null)
				getAQ().getCurrentAttack().removeAnim();
			if(getAQ().getAttack2() != null)
				getAQ().getAttack2().removeAnim();
			if(getAQ().getAttack3() != null)
				getAQ().getAttack3().removeAnim();

		}
	}

	/**
	 * This is the point where the Garrisonable will try to pathfind there way in the building.
	 */
	@Override
	public void goGarrisonInsideOf(final Garrison garrison, final Grid grid){
		if(garrison == null || grid == null) {
		    garrisonBuilding = null;
		    return;
        }
		// The result arrives through the listener, and garrisonBuilding is set only once a path
		// exists.
		PathFinder.findPathTo(loc, garrison.getArea(), grid, new PathFoundListener() {

			@Override
			public void onPathFound(Path path) {
				garrisonBuilding = garrison;
				setPathToFollow(path);
			}

			@Override
			public void cannotPathToThatLocation() {
				garrisonBuilding = null;
			}
		});
	}

	@Override
	public void setGarrisonBuilding(Garrison garrison) {
		garrisonBuilding = garrison;
	}

	@Override
	public Animation getDyingAnimation(){
		return Assets.genericDyingAnimation;
	}
}
