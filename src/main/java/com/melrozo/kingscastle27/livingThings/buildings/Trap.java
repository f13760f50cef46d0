/*
 * Provides the base for traps: about once a second a live, untriggered trap looks for elements in
 * its trigger area, and on a hit it schedules a detonation after a delay the subclass chooses. At
 * detonation it collects whatever is then in the damage area and passes that list to onTrapSetOff,
 * once only. Subclasses return trigger and damage rectangles relative to the trap, which are
 * stored as molds and offset by loc on each check. In yourBaseMode a dead trap with more than 10%
 * health is rearmed. Traps not owned by a human team are hidden on creation.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.kingscastle27.effects.EffectsManager;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.movement.pathing.GridWorker;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Settings;

import java.util.ArrayList;

public abstract class Trap extends InGameObject {
	/**
	 * The molds come from abstract methods called in the constructor, before a subclass's own
	 * field initializers have run.
	 */
	private final RectF triggerArea = new RectF(), triggerAreaMold;
	private final RectF damageArea = new RectF(), damageAreaMold;
	private final ArrayList<GameElement> thingsInHitBox = new ArrayList<GameElement>();
	/**
	 * Long.MAX_VALUE in blowAt means not triggered. nextCheck starts at 0, so the first act checks
	 * at once.
	 */
	private long blowAt = Long.MAX_VALUE, nextCheck;
	private boolean setOff = false;
	
	public Trap(Vector loc, Buildings name, Teams team) {
		super(loc, name, team);

		triggerAreaMold = getTriggerArea();
		damageAreaMold = damageArea();
	}

	public Trap(Buildings name) {
		super(name);
		
		triggerAreaMold = getTriggerArea();
		damageAreaMold = damageArea();
	}

	@Override
	public boolean act() {
		if(Settings.yourBaseMode &&
				dead && lq.getHealthPercent()>.1f) {
			// Rearming resets the trigger state, restores the image and queues the area to be
			// gridded again.
			dead = false;
			setOff = false;
			blowAt = Long.MAX_VALUE;
			
			if(buildingAnim!=null) {
				buildingAnim.setImage(getImage());
			}
			
			GridWorker.addToToBeGriddedQueue(area, false);
			
		} else if(!dead) {
			// Checks only while nothing is scheduled, at most once per second.
			if(nextCheck < System.currentTimeMillis() && !setOff && blowAt == Long.MAX_VALUE) {
				nextCheck = System.currentTimeMillis() + 1000;

				triggerArea.set(triggerAreaMold);
				triggerArea.offset(loc.x, loc.y);
				thingsInHitBox.clear();			
				
				CD cd = CD.get();
				cd.checkCollision(team, null, true, triggerArea, thingsInHitBox);
				if(!thingsInHitBox.isEmpty()) {
					damageArea.set(damageAreaMold);
					damageArea.offset(loc.x, loc.y);
					// Damage-area hits are appended to the trigger-area hits without clearing, so
					// onTrapTriggered sees both.
					cd.checkCollision(team, null, true, damageArea, thingsInHitBox);
					
					blowAt = System.currentTimeMillis();
					// With a delay of 2000 returned at time 5000, blowAt becomes 7000 and the trap
					// goes off on the first act after 7000. The default delay of 0 goes off on the
					// next act once the clock has passed the trigger time.
					blowAt = blowAt + onTrapTriggered(thingsInHitBox);
				}
			}
			if(!setOff && blowAt<System.currentTimeMillis()) {
				setOff = true;
				// The list is rebuilt at detonation, so elements are counted by where they are at
				// that moment. setOff makes this branch run only once.
				damageArea.set(damageAreaMold);
				damageArea.offset(loc.x, loc.y);
				thingsInHitBox.clear();
				CD cd = CD.get();
				cd.checkCollision(team, null, true, damageArea, thingsInHitBox);
				onTrapSetOff(thingsInHitBox);
			}
		}
		return isDead();
	}
	
	@Override
	public boolean create(MM objectManager) {
		boolean created = super.create(objectManager);

		if (!objectManager.isHumanTeam(getTeamName())) {
			BuildingAnim bAnim = getBuildingAnim();
			
			// Traps of non-human teams are made invisible.
			if(bAnim!=null) bAnim.setVisible(false);
		}
		
		return created;
	}

	@Override
	void addAnimationToEm(Animation a, boolean addBacking, EffectsManager em) {
		// Unlike buildings that add a backing, traps pass addBacking through and add no backing.
		em.add(a, addBacking);
	}
	
	protected abstract RectF getTriggerArea();
	
	protected abstract RectF damageArea();
	
	/**Returns the amount of time to wait before the trap goes off.
	 * @param thingsInHitBox the things found in the trigger and damage areas
	 * 
	 */
	protected long onTrapTriggered(ArrayList<GameElement> thingsInHitBox) {
		return 0;
	}
	
	protected void onTrapSetOff(ArrayList<GameElement> thingsInHitBox) {
		
	}
	
	@Override
	public RectF getStaticPerceivedArea() {
		return getPercArea();
	}
	
	protected abstract RectF getPercArea();
	
	@Override
	public Teams getTeamName() {
		return team;
	}
	
	
}
