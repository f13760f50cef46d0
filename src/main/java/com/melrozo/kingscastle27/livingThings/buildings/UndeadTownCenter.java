/*
 * An undead-styled town center that shoots arrows at targets within a fixed squared range. A
 * static block builds one shared set of age images, attacker qualities and living qualities. Each
 * instance copies the attacker qualities, merges in its own living-quality bonuses and attaches a
 * projectile attack, while getNewLivingQualities hands out copies of the shared living qualities.
 * The Vector-and-team constructor places and initializes the building, and upgradeToAge swaps in
 * the new age's image after the superclass upgrade.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.EffectsManager;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.ProjectileAttack;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.projectiles.Arrow;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

public class UndeadTownCenter extends TownCenter {

  private static final String TAG = "UndeadTownCenter";
  private static final Buildings name = Buildings.UndeadTownCenter;
  private static final Cost cost = new Cost(800, 0, 800, 800, 0);
  private static final String NAME = "Town Center";
  private static final AgeImages staticAgeImages;
  private static final AttackerQualities staticAttackerQualities;
  private static final LivingQualities staticLivingQualities;

  static {
    final int stoneAgeID = R.drawable.evil_town_center_stone_age;
    final int bronzeAgeID = R.drawable.evil_town_center_bronze_age;
    final int ironAgeID = R.drawable.evil_town_center_iron_age;
    // The iron-age image fills both the third and fourth slots.
    staticAgeImages =
        new AgeImages(stoneAgeID, bronzeAgeID, ironAgeID, ironAgeID, 0, 0, 0, 0);

    final float dp = Rpg.getDp();
    final float dpSquared = dp * dp;

    staticAttackerQualities = new AttackerQualities();
    // Ranges are kept squared and scaled by dp squared, so they stay a fixed on-screen distance:
    // 30000 squared dp is a radius of about 173 dp.
    staticAttackerQualities.setFocusRangeSquared(30000 * 1f * dpSquared);
    staticAttackerQualities.setAttackRangeSquared(30000 * 1f * dpSquared);
    staticAttackerQualities.setDamage(25);
    staticAttackerQualities.setROF(600);

    staticLivingQualities = new LivingQualities();
    staticLivingQualities.setRequiresAge(Age.STONE);
    staticLivingQualities.setRequiresTcLvl(1);
    staticLivingQualities.setRangeOfSight(250f);
    staticLivingQualities.setLevel(1);
    staticLivingQualities.setFullHealth(700);
    staticLivingQualities.setHealth(700);
    staticLivingQualities.setHpRegenAmount(1);
    staticLivingQualities.setRegenRate(2000);

    staticAttackerQualities.setdDamageAge(4);
    staticAttackerQualities.setdDamageLvl(1);


    staticAttackerQualities.setdROFAge(-100);
    staticAttackerQualities.setdROFLvl(-20);
    // The range deltas are scaled by dp squared like the base ranges, so they stay in the same
    // squared units.
    staticAttackerQualities.setdRangeSquaredAge(-3000 * 1f * dpSquared);
    staticAttackerQualities.setdRangeSquaredLvl(-100 * 1f * dpSquared);

    staticLivingQualities.setAge(Age.STONE);
    staticLivingQualities.setdHealthAge(300);
    staticLivingQualities.setdHealthLvl(50);
    staticLivingQualities.setdRegenRateAge(-100);
    staticLivingQualities.setdRegenRateLvl(-20);
  }

  @Override
  protected AttackerQualities getStaticAQ() {
    return staticAttackerQualities;
  }

  @Override
  protected LivingQualities getStaticLQ() {
    return staticLivingQualities;
  }

  public UndeadTownCenter() {
    super(name);

    ageImages = staticAgeImages;
    // Each instance gets its own attacker qualities, built from the shared static ones plus this
    // building's living-quality bonuses. They must be set before the next line, which reads them
    // through getAQ.
    setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
    getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));
  }

  /**
   * Unlike the public no-argument constructor, this one sets the location and then runs initialize
   * and setAttributes, after the attack and location are already in place.
   */
  private UndeadTownCenter(float x, float y) {
    super(name);

    ageImages = staticAgeImages;
    setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
    getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));
    loc.set(x, y);


    initialize();
    setAttributes();
  }

  public UndeadTownCenter(Vector vec, Teams team) {
    this(vec.x, vec.y);
    setTeam(team);
  }

  @Override
  void addAnimationToEm(Animation animation, boolean selected, EffectsManager effectsManager) {
    effectsManager.add(animation, true);
    // The backing is sized 1 and drawn behind the building's animation.
    backing.setSize(1);
    effectsManager.add(backing, EffectsManager.Position.Behind);
  }

  @Override
  public void loadImages() {
    deadImage = Assets.genericDestroyedBuilding;
  }

  @Override
  public Cost getCosts() {
    // Without a team or a running manager, the base cost comes back unchanged. Otherwise the team
    // adjusts the cost for this building type.
    if (team != null) {
      final MM mm = MM.get();
      if (mm != null) {
        final Team t = mm.getTM().getTeam(team);
        return t.getAdjustedCosts(getBuildingsName(), cost);
      }
    }
    return cost;
  }

  @Override
  public LivingQualities getNewLivingQualities() {
    return new LivingQualities(staticLivingQualities);
  }

  @Override
  public void upgradeToAge(Age age) {
    // The superclass upgrade runs first. Then the image for the new age goes onto the animation,
    // if one is loaded, and the area is refreshed after the swap.
    super.upgradeToAge(age);
    final Image image = ageImages.getImageForAge(age);
    final BuildingAnim anim = getBuildingAnim();
    if (anim != null) {
      anim.setImage(image);
    }
    updateArea();

  }

  @Override
  public String toString() {
    return TAG;
  }

  @Override
  public String getName() {
    return NAME;
  }

}
