package com.melrozo.kingscastle27.projectiles;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.physics.Vector;

/**
 * Draws a projectile where it flies (it shares the projectile's location). Once the projectile is
 * spent it shows the dead image for a moment, stuck to what it hit if anything.
 */
public class ProjectileAnim extends Animation {

	private static final int DEAD_TIME = 1000;

	private final Projectile proj;
	private LivingThing stuckIn;
	private final Vector stuckOffs = new Vector();

	public ProjectileAnim(Projectile proj) {
		super(proj.loc);
		this.proj = proj;
		setImage(proj.getImage());
	}

	/**
	 * @param deadImage shown from now on; null takes the projectile's dead image
	 * @param stuckIn what the projectile hit, or null
	 */
	public void changeToDeadProj(Image deadImage, LivingThing stuckIn) {
		Image img = deadImage != null ? deadImage : proj.getDeadImage();
		if (img == null) {
			setOver(true);
			return;
		}
		setImage(img);
		this.stuckIn = stuckIn;
		if (stuckIn != null) {
			stuckOffs.set(loc.x - stuckIn.loc.x, loc.y - stuckIn.loc.y);
		}
		setAliveTime(DEAD_TIME);
	}

	@Override
	public boolean act() {
		if (stuckIn != null) {
			if (stuckIn.isDead()) {
				setOver(true);
			} else {
				loc.set(stuckIn.loc.x + stuckOffs.x, stuckIn.loc.y + stuckOffs.y);
			}
		}
		return super.act();
	}
}
