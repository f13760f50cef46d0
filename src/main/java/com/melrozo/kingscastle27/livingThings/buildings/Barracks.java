/*
 * A garrisonable barracks that attacks with arrows, trains units chosen by its team's race and
 * age, and swaps its sprite as it moves through ages. Static tables hold its cost, attack and
 * living stats, per-age images and perceived sprite area. Each instance copies the attack
 * qualities with its own living-quality bonuses. Each instance also owns a GarrisonedUnits object
 * that stores, saves and moves the units inside, and all Garrison calls are delegated to it. On
 * death the base die() runs first, then DeployGarrisonButton cleans out the garrison.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.EffectsManager;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.fileIO.GarrisonSaver;
import com.melrozo.kingscastle27.gameElements.ImageFormatInfo;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.Garrisonable;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.attacks.AttackerQualities;
import com.melrozo.kingscastle27.livingThings.attacks.ProjectileAttack;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.projectiles.Arrow;
import com.melrozo.kingscastle27.races.Race;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastle27.ui.buttons.DeployGarrisonButton;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

public class Barracks extends AttackingBuilding implements Garrison {
  private static final String TAG = "Barracks";
  private static final int stoneAgeID = R.drawable.barracks_stone;
  private static final int bronzeAgeID = R.drawable.barracks_bronze_age;
  private static ImageFormatInfo imageFormatInfo;
  private static Image deadImage;
  private static final Buildings name = Buildings.Barracks;
  private static final Cost cost = new Cost(1000, 1000, 1000, 0);
  private final static AgeImages staticAgeImages;
  private final static AttackerQualities staticAttackerQualities;
  private final static LivingQualities staticLivingQualities;

  static {
    int ironAgeID = R.drawable.barracks_iron_age;
    // Steel reuses the iron drawable, and every icon ID is 0. As a result, getIconImageForAge
    // returns null for every age of a barracks.
    staticAgeImages = new AgeImages(stoneAgeID, bronzeAgeID, ironAgeID, ironAgeID, 0, 0, 0, 0);

    // Ranges are squared distances multiplied by dpSquared, so the radius scales with dp. For
    // example, focus 22500 is a radius of 150 times dp, and attack 27000 is about 164 times dp.
    float dpSquared = Rpg.getDpSquared();
    staticAttackerQualities = new AttackerQualities();
    staticAttackerQualities.setFocusRangeSquared(22500 * dpSquared);
    staticAttackerQualities.setAttackRangeSquared(27000 * dpSquared);
    staticAttackerQualities.setDamage(20);
    staticAttackerQualities.setROF(1000);
    staticLivingQualities = new LivingQualities();
    staticLivingQualities.setRequiresAge(Age.STONE);
    staticLivingQualities.setRequiresTcLvl(1);
    staticLivingQualities.setRangeOfSight(300);
    staticLivingQualities.setFullHealth(500);
    staticLivingQualities.setHealth(500);
    staticLivingQualities.setHpRegenAmount(1);
    staticLivingQualities.setRegenRate(4000);
    staticLivingQualities.setArmor(3);
    staticLivingQualities.setdArmorLvl(2);
    staticAttackerQualities.setdDamageLvl(5);
    staticAttackerQualities.setdRangeSquaredLvl(100 * dpSquared);
    staticLivingQualities.setAge(Age.STONE);
    staticLivingQualities.setdHealthLvl(50);
  }

  /**
   * Shared by all barracks. setPerceivedSpriteArea and setStaticPerceivedArea both reassign it,
   * which affects only instances that have not yet cached it in perceivedArea.
   */
  private static RectF staticPerceivedArea = Rpg.fourByFourArea;
  /**
   * Takes the static RectF reference on the first getPerceivedArea call. A later reassignment of
   * the static field does not reach an instance that has already cached it.
   */
  private RectF perceivedArea;
  /**
   * Null until updateBuildableUnits runs. getBuildableUnits dereferences it, so
   * updateBuildableUnits must be called first.
   */
  private BuildableUnits buildableUnits;
  private final GarrisonedUnits garrison;


  /**
   * Passes a null team. Unlike the positioned constructor, it also sets the building name, the
   * dead image, the perceived area and the attributes.
   */
  public Barracks() {
    super(name, null);
    this.garrison = new GarrisonedUnits(this, loc);
    this.ageImages = staticAgeImages;
    // Each instance gets its own AttackerQualities, built from the static template plus its
    // living-quality bonuses, then an arrow-firing ProjectileAttack.
    setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
    getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));
    setBuildingsName(Buildings.Barracks);
    loadImages();
    loadPerceivedArea();
    setAttributes();
  }

  /**
   * Constructor for a placed barracks. It sets team and location but skips the name, image, area
   * and attribute setup done by the no-arg form.
   */
  public Barracks(Vector v, Teams t) {
    super(name, t);
    this.garrison = new GarrisonedUnits(this, loc);
    ageImages = staticAgeImages;
    setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
    getAQ().setCurrentAttack(new ProjectileAttack(this, new Arrow()));
    setTeam(t);
    setLoc(v);
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
  }

  @Override
  public Image getDeadImage() {
    // Assigns the shared dead image on every call, so it is set even if loadImages never ran
    // before.
    loadImages();
    return deadImage;
  }
  
  @Override
  public void loadImages() {
    deadImage = Assets.genericDestroyedBuilding;
  }

  public String toString() {
    return "Barracks";
  }

  public String getName() {
    return "Barracks";
  }

  @Override
  public ArrayList<LivingThing> getBuildableUnits() {
    return buildableUnits.getBuildableUnits();
  }

  @Override
  public void updateBuildableUnits(Age a, MM mm) {
    // Both checks fail fast with IllegalStateException. Otherwise the list comes from the race for
    // this building name and the given age, and it replaces any earlier list.
    Player p = mm.getPlayer(team);
    if (p == null)
      throw new IllegalStateException("Trying to updateBuildableUnits and the player for his team is null.");
    Race race = p.getRace();
    if (race == null)
      throw new IllegalStateException("Trying to updateBuildableUnits and the race for his team is null.");
    buildableUnits = race.getUnitsFor(getBuildingsName(), a);

  }
  
  @Override
  public Cost getCosts() {
    return cost;
  }

  @Override
  public ImageFormatInfo getImageFormatInfo() {
    return imageFormatInfo;
  }

  /**
   * Writes the static field, so the format info is shared by every barracks.
   */
  public void setImageFormatInfo(ImageFormatInfo ifi) {
    imageFormatInfo = ifi;
  }

  @Override
  public RectF getPerceivedArea() {
    if (perceivedArea == null) {
      perceivedArea = getStaticPerceivedArea();
    }
    return perceivedArea;
  }

  public void setPerceivedSpriteArea(RectF r) {
    staticPerceivedArea = r;
  }

  @Override
  public LivingQualities getNewLivingQualities() {
    return new LivingQualities(staticLivingQualities);
  }

  @Override
  public RectF getStaticPerceivedArea() {
    return staticPerceivedArea;
  }

  @Override
	public void setStaticPerceivedArea(RectF staticPercArea) {
		staticPerceivedArea = staticPercArea;
	}

  /**
   * After the base upgrade, the animation switches to that age's image. For example, Age.STEEL
   * yields the iron-age drawable. The area is updated even when there is no animation.
   */
  @Override
  public void upgradeToAge(Age age) {
    super.upgradeToAge(age);
    
    Image newImage = ageImages.getImageForAge(age);
    BuildingAnim ba = this.getBuildingAnim();
    if (ba != null) {
      ba.setImage(newImage);
    }
    
    this.updateArea(); //reset the area for the new image.
  }

  @Override
  protected AttackerQualities getStaticAQ() {
    return staticAttackerQualities;
  }

  @Override
  protected LivingQualities getStaticLQ() {
    return staticLivingQualities;
  }

  @Override
  void addAnimationToEm(Animation a, boolean showSelMarker, EffectsManager em) {
    // The animation is added first, then the backing at size 1 is placed behind it.
    em.add(a, true);
    backing.setSize(1);
    em.add(backing, EffectsManager.Position.Behind);
  }

  @Override
  protected void saveGarrison(BufferedWriter b) throws IOException {
    GarrisonSaver.saveGarrison(this.garrison, b);
  }

  @Override
  public ArrayList<Garrisonable> getGarrisonedTroops() {
    return garrison.getTroops();
  }

  @Override
  public void setGarrisonedTroops(ArrayList<Garrisonable> troops) {
    garrison.setTroops(troops);
  }
  
  @Override
  public boolean addTroopToGarrison(Garrisonable troop) {
    return garrison.add(troop);
  }
  
  @Override
  public void clearGarrison() {
    getGarrisonedTroops().clear();
  }

  @Override
  public boolean isFull() {
		return garrison.isFull();
  }

	@Override
	public GarrisonedUnits getGarrisonedUnitsObject() {
		return garrison;
	}

  @Override
  public void onGarrisonMoved() {
    garrison.onGarrisonMoved();
  }
  
  @Override
  public void die() {
    super.die();
    DeployGarrisonButton.cleanOutGarrison(this);
  }

}
