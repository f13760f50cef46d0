/*
 * A one-shot trap that explodes and damages living things. When triggered it makes its animation
 * visible and returns a FUSE_TIME delay of 1000. When set off it adds an explosion effect, damages
 * each LivingThing in the list passed in, then zeroes its own health and dies. The MM handed to
 * create() is kept only for adding that explosion effect. A RED-team trap reports an empty
 * perceived area; any other team reports a 1x1 area.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;
import android.util.Log;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.animations.ExplosionAnim;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class BombTrap extends Trap {
  public static final String TAG = "BombTrap";
	private static final RectF staticPercArea = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
	private static final RectF oneByOne = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
	private static final RectF triggerArea;
	private static final long FUSE_TIME = 1000;
	
  static {
    // A square reaching 32 dp out from the origin on each side, so 64 dp across. It is also
    // returned as the damage area.
    triggerArea = new RectF(-Rpg.thirtyTwoDp, -Rpg.thirtyTwoDp, Rpg.thirtyTwoDp, Rpg.thirtyTwoDp);
  }
  
  private static final Buildings name = Buildings.BombTrap;
  private static final Cost cost = new Cost(1200, 0, 1200, 0);
  private static final LivingQualities staticLivingQualities = new LivingQualities();
  static {
    staticLivingQualities.setHealth(100, 100);
  }
  private static final AttackerQualities staticAttackerQualities;
  static {
    staticAttackerQualities = new AttackerQualities();
    // Base damage 50. Each constructor copies these values together with the instance's own
    // bonuses.
    staticAttackerQualities.setDamage(50);
    staticAttackerQualities.setdDamageLvl(50);
  }
  
  private static final Image image = Assets.loadImage(R.drawable.barrel_closed);
  private static final Image deadImage = Assets.loadImage(R.drawable.burnt_large);
  
  /**
   * Null until create() runs. In that case onTrapSetOff skips the explosion effect but still deals
   * damage.
   */
  private MM mm;
  
  public BombTrap() {
      super(name);
      setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
  }
  public BombTrap(Vector v, Teams t) {
    super(v, name, t);
    setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
  }
  
  @Override
  protected long onTrapTriggered(ArrayList<GameElement> thingsInArea) {
    BuildingAnim bAnim = getBuildingAnim();
    if (bAnim != null) {
        // The trap becomes visible at trigger time, before the fuse delay runs out.
        bAnim.setVisible(true); // Trap soon to be set off.
    }
    
    return FUSE_TIME; // time till onTrapSetOff
  }

  @Override
  protected void onTrapSetOff(ArrayList<GameElement> thingsInArea) {
    if (mm != null) mm.getEm().add(new ExplosionAnim(loc));
    // A null list deals no damage, and elements that are not LivingThings are skipped. Each victim
    // takes the full attack damage, with null as the second argument.
    if (thingsInArea != null) {
      for (GameElement ge : thingsInArea) {
        if (ge instanceof LivingThing) {
          ((LivingThing) ge).takeDamage(getAQ().getDamage(), null);
        }
      }
    }
    
    // Health is set to 0 before die(), so the trap is always spent after going off, whatever
    // damage it had taken.
    this.lq.setHealth(0); //destroyed
    this.die();
  }

  @Override
  public boolean create(MM mm) {
    Log.d(TAG, "create()");
    this.mm = mm;
    return super.create(mm);
  }

  @Override
  void addFlagToAnim() { }
  
  @Override
  public Image getDeadImage() {
    return deadImage;
  }
  @Override
  public Image getImage() {
    return image;
  }
  @Override
  protected LivingQualities getNewLivingQualities() {
    return new LivingQualities(staticLivingQualities);
  }
  @Override
  protected LivingQualities getStaticLQ() {
    return staticLivingQualities;
  }
  @Override
  protected AttackerQualities getStaticAQ() {
    return staticAttackerQualities;
  }
  @Override
  public Cost getCosts() {
    return cost;
  }

  @Override
  protected RectF getTriggerArea() {
    return triggerArea;
  }
  @Override
  protected RectF damageArea() {
    return triggerArea;
  }
  @Override
  protected RectF getPercArea() {
		// For example, a RED trap gets the 0x0 rect and a trap of any other team gets the 1x1
		// rect.
		switch (getTeamName()) {
			case RED: return staticPercArea;
			default: break;
		}
    return oneByOne;
  }
}
