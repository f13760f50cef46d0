package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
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
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The basic military building, once it is built you can use it to produce
 * multiple military units. Best comment of all time. 
 * <p>
 * ---------------------------------------------------------
 * <p>
 * Garrison class compatible, so units can be garrisoned in here for protection.
 * 
 */
public class DwarfBarracks extends AttackingBuilding implements Garrison {
	/**
	 * Returned by both toString and getName, so it is also the title bar text.
	 */
	private static final String TAG = "Barracks";

	/**
	 * Contains the possible images this building can display.
	 */
	private static final AgeImages staticAgeImages;
	static {
		// There are only three drawables. The iron age image fills the fourth building slot and
		// the fourth icon slot.
		int staImId = R.drawable.dwarf_barracks_stone_age;
		int bronIm = R.drawable.dwarf_barracks_bronze_age;
		int iImId = R.drawable.dwarf_barracks_iron_age;
		// building images per age, followed by the icon images per age
		staticAgeImages = new AgeImages(staImId, bronIm, iImId, iImId,
				staImId, bronIm, iImId, iImId);
	}
	/**
	 * We are provided this before setup is called.
	 */
	private final GarrisonedUnits garrison = new GarrisonedUnits(this, loc);
	/**
	 * The size that is used for the area of the image, the one we use when we
	 * try and determine if the player touched this building or not.
	 */
	private RectF perceivedArea;
	private static RectF staticPerceivedArea = Rpg.fourByFourArea; // should be
	// set in
	// the
	// subclasses
	// to make
	// sure the
	// images are
	// loaded.
	private static Image deadImage;
	/**
	 * Cost of Building.
	 */
	private static final Cost cost;
	static {
		cost = new Cost(200, 0, 150, 150, 0);
	}
	private final static Buildings name = Buildings.DwarfBarracks;
	private static final int stoneAgeiconId;
	/**
	 * The Image used to represent this Class in the builders menu.
	 */
	private static Image iconImage;
	/**
	 * Null until setImageFormatInfo is called. Shared by all barracks.
	 */
	private static ImageFormatInfo imageFormatInfo;
	static {
		stoneAgeiconId = R.drawable.dwarf_barracks_stone_age;
		// Starts as the stone age image. loadIconImage replaces it for every barracks at once.
		iconImage = Assets.loadImage(stoneAgeiconId);
	}
	private BuildableUnits buildableUnits;
	/**
	 * Statics are so that they can be viewed from the perspective of this class
	 * before instances of them are created.
	 */
	private static final AttackerQualities staticAttackerQualities;
	static {
		float dpSqrd = Rpg.getDpSquared();
		staticAttackerQualities = new AttackerQualities();
		// At dp 1, 28000 is a range of about 167 px.
		staticAttackerQualities.setFocusRangeSquared(28000 * dpSqrd);
		staticAttackerQualities.setAttackRangeSquared(28000 * dpSqrd);
		staticAttackerQualities.setDamage(20);
		staticAttackerQualities.setROF(800);
	}
	private static final LivingQualities staticLivingQualities;
	static {
		float dpSqrd = Rpg.getDpSquared();
		staticLivingQualities = new LivingQualities();
		staticLivingQualities.setRequiresAge(Age.STONE);
		staticLivingQualities.setRequiresTcLvl(1);
		staticLivingQualities.setRangeOfSight(250);

		staticLivingQualities.setFullHealth(500);
		staticLivingQualities.setHealth(500);

		staticLivingQualities.setFullMana(0);
		staticLivingQualities.setMana(0);

		staticLivingQualities.setHpRegenAmount(1);
		staticLivingQualities.setRegenRate(4000);

		// These deltas go on the attack qualities from the block above, which must stay first.
		// Range shrinks with age and level: at dp 1, each level takes 100 off the squared range.
		staticAttackerQualities.setdDamageAge(4);
		staticAttackerQualities.setdDamageLvl(1);
		staticAttackerQualities.setdROFAge(-100);
		staticAttackerQualities.setdROFLvl(-20);
		staticAttackerQualities.setdRangeSquaredAge(-3000 * dpSqrd);
		staticAttackerQualities.setdRangeSquaredLvl(-100 * dpSqrd);

		staticLivingQualities.setAge(Age.STONE);

		staticLivingQualities.setdHealthAge(300);
		staticLivingQualities.setdHealthLvl(50);
		staticLivingQualities.setdRegenRateAge(-100);
		staticLivingQualities.setdRegenRateLvl(-20);
		staticPerceivedArea = Rpg.fourByFourArea;
	}

	protected AttackerQualities getStaticAQ() {
		return staticAttackerQualities;
	}

	protected LivingQualities getStaticLQ() {
		return staticLivingQualities;
	}

	public DwarfBarracks() {
		// No team is set here. Unlike the located constructor, this one also sets the buildings
		// name, images, perceived area and attributes.
		super(name, null);
		// Start off with the base stats, the view range stays constant.
		ageImages = staticAgeImages;
		// The attack is attached to this new AQ, so the AQ must be set first.
		setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
		ProjectileAttack att = new ProjectileAttack(this, new Arrow());
		getAQ().setCurrentAttack(att);
		setBuildingsName(DwarfBarracks.name);
		loadImages();
		loadPerceivedArea();
		setAttributes();
	}

	public DwarfBarracks(Vector location, Teams newTeam) {
		// Images, perceived area and attributes are not loaded here. getDeadImage and
		// getPerceivedArea load theirs on demand.
		super(name, newTeam);
		ageImages = staticAgeImages;
		// Start off with the base stats, the view range stays constant.
		setAQ(new AttackerQualities(staticAttackerQualities, getLQ().getBonuses()));
		ProjectileAttack att = new ProjectileAttack(this, new Arrow());
		getAQ().setCurrentAttack(att);
		setTeam(newTeam);
		setLoc(location);
	}

	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}

	public Image getDeadImage() {
		// Reloaded on every call, so the dead image is set whichever constructor was used.
		loadImages();
		return deadImage;
	}

	/** LoadImages method ---------------------- */
	public void loadImages() {
		deadImage = Assets.genericDestroyedBuilding;
	}

	public String toString() {
		return TAG;
	}

	public String getName() { // This is what shows up on the title bar,
		// look at the title bar when u change this ---------------------------------------------
		return TAG;
	}

	public ArrayList<LivingThing> getBuildableUnits() {
		// Null until updateBuildableUnits has run.
		return buildableUnits == null ? null
				: buildableUnits.getBuildableUnits();
	}

	/**
	 * Considering how the current units of the TcBuilding have an absolute age,
	 * upgrading his building won't change his units, so we need the age.
	 */
	public void updateBuildableUnits(Age age, MM mm) {
		// Throws IllegalStateException if the team has no player or the player has no race.
		// Otherwise the list is replaced with the units for the given age.
		Player p = mm.getPlayer(team);
		if (p == null) {
			throw new IllegalStateException(
					"Trying to updateBuildableUnits and the player for his team is null.");
		}
		Race race = p.getRace();
		if (race == null) {
			throw new IllegalStateException(
					"Trying to updateBuildableUnits and the race for his team is null.");
		}
		buildableUnits = race.getUnitsFor(getBuildingsName(), age);
	}

	public Cost getCosts() {
		return cost;
	}

	/**
	 * This factor accounts for the difference between the actual size picture
	 * and the actual size we want the building to display on the screen.
	 */
	public ImageFormatInfo getImageFormatInfo() {
		return imageFormatInfo;
	}

	public void setImageFormatInfo(ImageFormatInfo imageFormatInfo) {
		DwarfBarracks.imageFormatInfo = imageFormatInfo;
	}

	// ---------------------- GETTERS AND SETTER ----------------------------
	public RectF getPerceivedArea() {
		// Computed once per instance from the image and cached. The static area setters don't
		// change it. Example: a 100x80 image at dp 2 gives RectF(-50, -30, 50, 30), with 5 dp
		// trimmed from top and bottom.
		if (perceivedArea == null) {
			// Building's constructor asks for the area before this class has set its images.
			if (ageImages == null)
				ageImages = staticAgeImages;
			Image image = getImage();
			if (image == null) {
				throw new IllegalStateException(
						"image == null when trying to load perc area.");
			}
			int wd2 = image.getWidthDiv2();
			int hd2 = image.getHeightDiv2();
			float dp = Rpg.getDp();
			final float v = 5;
			perceivedArea = new RectF(-wd2, -hd2 + dp * v, wd2, hd2 - dp * v);
		}
		return perceivedArea;
	}

	/**
	 * Pretty damn important, don't fucking delete this thing. Its used as to
	 * what you use when you do collision detection, or whatever.
	 */
	public void setPerceivedSpriteArea(RectF perceivedSpriteArea) {
		DwarfBarracks.staticPerceivedArea = perceivedSpriteArea;
	}

	/**
	 * Called by Grid when the grid used by this is set up.
	 */
	public RectF getStaticPerceivedArea() {
		return staticPerceivedArea;
	}

	public void setStaticPerceivedArea(RectF area) {
		staticPerceivedArea = area;
	}

	public LivingQualities getNewLivingQualities() {
		return new LivingQualities(staticLivingQualities);
	}

	/**
	 * Do to the complex nature of this I am overwriting this method.
	 */
	public void upgradeToAge(Age age) {
		super.upgradeToAge(age);
		final Player p = KingsCastle.player;
		// The icon is static and shared, so only a barracks of the local player's team changes it.
		if (p != null && this.team == p.getTeamName()) {
			loadIconImage(age);
		}
		Image image = ageImages.getImageForAge(age);
		BuildingAnim anim = getBuildingAnim();
		// There may be no animation yet. The area is still updated.
		if (anim != null) {
			anim.setImage(image);
		}
		// Runs after the image swap so the area follows the new image.
		updateArea();
	}

	public Image getIconImage() {
		return iconImage;
	}

	public void setIconImage(Image iconImage) {
		DwarfBarracks.iconImage = iconImage;
	}

	public static void loadIconImage(Age age) {
		iconImage = staticAgeImages.getIconImageForAge(age);
	}

	/**
	 * Writes the data for the garrrisoned troops to file, for saving and
	 * loading previously saved data.
	 */
	protected void saveGarrison(BufferedWriter w) throws IOException {
		GarrisonSaver.saveGarrison(this.garrison, w);
	}

	public ArrayList<Garrisonable> getGarrisonedTroops() {
		return garrison.getTroops();
	}

	public void setGarrisonedTroops(ArrayList<Garrisonable> troopsGG) {
		garrison.setTroops(troopsGG);
	}

	public boolean addTroopToGarrison(Garrisonable gfb) {
		return garrison.add(gfb);
	}

	public void clearGarrison() {
		getGarrisonedTroops().clear();
	}

	public boolean isFull() {
		return garrison.isFull();
	}

	public GarrisonedUnits getGarrisonedUnitsObject() {
		return this.garrison;
	}

	public void onGarrisonMoved() {
		garrison.onGarrisonMoved();
	}

	@Override
	public void die() {
		// The parent's death handling runs first, then the garrison is emptied.
		super.die();
		DeployGarrisonButton.cleanOutGarrison(this);
	}
}
