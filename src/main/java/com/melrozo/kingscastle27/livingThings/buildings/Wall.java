/*
 * One wall segment, a building whose sprite setPiece picks from a shared static image table:
 * wooden images below level 11, stone images from level 11 on. All walls share a fixed small
 * perceived area, one lazily built list of damage offsets, a static cost that setCost can replace,
 * and static living qualities that getNewLivingQualities copies. Flags and visible health bars are
 * suppressed. loadAnimation and setPiece place the animation and backing offsets, which differ for
 * vertical pieces, and upgrade calls setPiece again so the image follows the new level.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import android.graphics.RectF;

import com.melrozo.framework.Image;
import com.melrozo.framework.implementation.Game;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.effects.EffectsManager;
import com.melrozo.kingscastle27.effects.animations.Animation;
import com.melrozo.kingscastle27.effects.animations.Backing;
import com.melrozo.kingscastle27.livingThings.Cost;
import com.melrozo.kingscastle27.livingThings.LivingQualities;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.races.Races;
import com.melrozo.kingscastle27.teams.Teams;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

import java.util.ArrayList;

public class Wall extends Building {

  // the different wall pieces; the variable piece holds which one this wall is
  public static final int HORZ_PLAIN = 1;
  public static final int HORZ_FACE = 2;
  public static final int HORZ_WOOD = 3;
  public static final int END_B = 4;
  public static final int END_W = 5;
  public static final int END_E = 6;
  public static final int VERT_A = 7;
  public static final int VERT_B = 8;
  public static final int CORNER_NW = 9;
  public static final int CORNER_NE = 10;
  public static final int CORNER_SW = 11;
  public static final int CORNER_SE = 12;

  /**
   * Piece numbers are direct indices into the image table: END 0 is wall_end and HORZ_PLAIN 1 is
   * wall_horz_plain.
   */
  public static final int END = 0;

  private static final String TAG = "Wall";

  private static final Buildings name = Buildings.Wall;

  /**
   * A 16dp square centred on the wall, from -8dp to +8dp on both axes, used for every piece
   * including vertical ones.
   */
  private static final RectF staticHorzPerceivedArea = new RectF(-Rpg.eightDp,
      -Rpg.eightDp, Rpg.eightDp, Rpg.eightDp);
  private static final Image wallsIcon = Assets
      .loadImage(R.drawable.walls_icon);
  private static final LivingQualities staticLivingQualities;
  private Image image;
  private final Image damagedImage;
  private final Image deadImage;
  private int piece;
  /**
   * Assigned by reference, so all walls hold the same RectF object, and changing it would change
   * every wall.
   */
  private RectF percArea = staticHorzPerceivedArea;
  /**
   * Static and non-final, so setCost changes the price for every wall. getCosts returns it without
   * any team adjustment.
   */
  private static Cost cost = new Cost(100, 0, 100, 0);
  /**
   * Built on the first getDamageOffsets call and then shared by all walls.
   */
  private static ArrayList<Vector> staticDamageOffsets;
  static {
    staticLivingQualities = new LivingQualities();
    staticLivingQualities.setRequiresAge(Age.STONE);
    staticLivingQualities.setRequiresTcLvl(3);
    staticLivingQualities.setLevel(1);
    staticLivingQualities.setFullHealth(300);
    staticLivingQualities.setHealth(300);
    staticLivingQualities.setHpRegenAmount(1);
    staticLivingQualities.setRegenRate(1000);

    staticLivingQualities.setAge(Age.STONE);
    // Only health grows with level; the zero regen deltas leave regeneration the same across ages
    // and levels.
    staticLivingQualities.setdHealthLvl(100);
    staticLivingQualities.setdRegenRateAge(0);
    staticLivingQualities.setdRegenRateLvl(0);

  }

  @Override
  protected LivingQualities getStaticLQ() {
    return staticLivingQualities;
  }

  public Wall() {
    this(Rpg.getGame());
  }

  public Wall(Vector vec, Teams team) {
    this(Rpg.getGame());
    setTeam(team);
    setLoc(vec);
  }

  private Wall(Game game) {
    super(name);

    // The static image table further down is already filled here, since static initializers finish
    // before any constructor runs. A new wall starts as the END image with piece 0 until setPiece
    // is called.
    image = images[0];
    // Fixed to the first image; getDamagedImage returns the current image instead.
    damagedImage = image;
    deadImage = Assets.loadImage(R.drawable.small_rubble);
    percArea = staticHorzPerceivedArea;

    setAttributes();
  }

  @Override
  public void upgrade() {
    // The upgrade can raise the level past 10, so setPiece re-picks the image and switches to the
    // stone set. The scale is reset to 1 first.
    super.upgrade();

    final BuildingAnim bAnim = getBuildingAnim();
    if (bAnim != null) {
      bAnim.setScale(1.0f);
    }

    setPiece(piece);
  }

  @Override
  public void addFlagToAnim() {
    // do nothing this makes a flag not appear over the walls
  }

  @Override
  public void addHealthBarToAnim(Races race) {
    super.addHealthBarToAnim(race);
    if (healthBar != null) {
      healthBar.setShowBar(false);
    }
  }

  @Override
  public void loadAnimation(MM mm) {
    super.loadAnimation(mm);
    final BuildingAnim bAnim = buildingAnim;
    if (bAnim != null) {
      bAnim.setMaxDamagedAnimations(1);
      // Below level 11 the wooden sprite is raised by 10dp and the backing of non-vertical pieces
      // is lowered by 10dp. From level 11 on, this method applies neither offset.
      if (lq.getLevel() < 11) {
        bAnim.setOffs(0, -Rpg.tenDp);
      }
    }
    backing.setSize(4);
    if (lq.getLevel() < 11) {
      adjustBackingOffs(backing, piece);
    }
  }

  @Override
  void addAnimationToEm(Animation animation, boolean selected, EffectsManager effectsManager) {
    // Sorted placement lets walls draw in order with other sprites, with the backing always
    // behind.
    effectsManager.add(animation, EffectsManager.Position.Sorted);
    effectsManager.add(backing, EffectsManager.Position.Behind);
  }

  private static void adjustBackingOffs(Backing backing, int piece) {
    if (backing != null) {
      // Vertical pieces keep their backing where it is; every other piece moves it 10dp down.
      switch (piece) {
        case VERT_A:
        case VERT_B:
          break;

        default:
          backing.setOffs(0, Rpg.tenDp);
      }
    }
  }

  @Override
  public Image getImage() {
    return image;
  }

  @Override
  public Image getDamagedImage() {
    return image;// damaged image is the same as the normal one
  }

  @Override
  public Image getDeadImage() {
    return deadImage;
  }

  @Override
  public Image getIconImage() {
    return wallsIcon;
  }

  @Override
  public void loadImages() {
    // do nothing because the images are static
  }

  @Override
  public RectF getPerceivedArea() {
    // The area is reset on every call, so the shared horizontal rectangle is always returned.
    loadPerceivedArea();
    return percArea;
  }

  public void setPerceivedSpriteArea(RectF perceivedSpriteArea) {
    // ignored, the perceived area of a wall is fixed
  }

  @Override
  public RectF getStaticPerceivedArea() {
    return percArea;
  }

  @Override
  public void setStaticPerceivedArea(RectF staticPercArea) {
    // empty because walls have no separate static perceived area
  }

  @Override
  void loadPerceivedArea() {


    percArea = staticHorzPerceivedArea;
  }

  @Override
  public Cost getCosts() {
    return cost;
  }

  public static void setCost(Cost cost) {
    Wall.cost = cost;
  }

  void loadDamageOffsets() {
    // With dp = 2, far is 8 and close is 4, giving (-8,8), (-4,4), (8,-8) and (4,-4), four points
    // on one diagonal through the wall.
    final float dp = Rpg.getDp();
    final float smallXFar = 4 * dp;
    final float smallYFar = smallXFar;
    final float smallXClose = 2 * dp;
    final float smallYClose = smallXClose;

    staticDamageOffsets = new ArrayList<Vector>();
    staticDamageOffsets.add(new Vector(-smallXFar, smallYFar));
    staticDamageOffsets.add(new Vector(-smallXClose, smallYClose));
    staticDamageOffsets.add(new Vector(+smallXFar, -smallYFar));
    staticDamageOffsets.add(new Vector(+smallXClose, -smallYClose));

  }

  @Override
  public ArrayList<Vector> getDamageOffsets() {
    if (staticDamageOffsets == null) {
      loadDamageOffsets();
    }
    return staticDamageOffsets;
  }

  @Override
  public LivingQualities getNewLivingQualities() {
    return new LivingQualities(staticLivingQualities);
  }

  @Override
  public String toString() {
    return TAG;
  }

  @Override
  public String getName() {
    return TAG;
  }

  public void setPiece(int piece) {
    // The wooden image is images[piece]. From level 11 it is images[piece + 13], so CORNER_NE (10)
    // maps to images[10] at level 5 and to images[23], the stone NE corner, at level 11.
    if (piece < images.length) {
      if (lq.getLevel() >= 11) {
        // stone images follow the 13 wooden ones
        image = images[piece + 13];
      } else {
        image = images[piece];
      }
      final BuildingAnim a = buildingAnim;
      if (a != null) {
        a.setImage(image);
      }

    }
    // The piece number is stored even when it fails the range check. The perceived area and
    // backing offsets are refreshed either way.
    this.piece = piece;
    loadPerceivedArea();
    adjustBackingOffs(backing, this.piece);
  }

  public int getPiece() {
    return piece;
  }

  private static final Image[] images;
  static {
    // Thirteen wooden images in piece order come first, then thirteen stone images in the same
    // order.
    images = new Image[27];
    int num = 0;
    images[num++] = Assets.loadImage(R.drawable.wall_end);
    images[num++] = Assets.loadImage(R.drawable.wall_horz_plain);
    images[num++] = Assets.loadImage(R.drawable.wall_horz_face);
    images[num++] = Assets.loadImage(R.drawable.wall_horz_wood);
    images[num++] = Assets.loadImage(R.drawable.wall_end_b);
    images[num++] = Assets.loadImage(R.drawable.wall_w_end);
    images[num++] = Assets.loadImage(R.drawable.wall_e_end);
    images[num++] = Assets.loadImage(R.drawable.wall_vert_a);
    images[num++] = Assets.loadImage(R.drawable.wall_vert_b);
    images[num++] = Assets.loadImage(R.drawable.wall_nw_corner);
    images[num++] = Assets.loadImage(R.drawable.wall_ne_corner);
    images[num++] = Assets.loadImage(R.drawable.wall_sw_corner);
    images[num++] = Assets.loadImage(R.drawable.wall_se_corner);

    // stone images, used from level 11 on
    final Image stoneEnd = Assets.loadImage(R.drawable.stone_wall_end);
    final Image stoneHorz = Assets.loadImage(R.drawable.stone_wall_horz);
    final Image stoneVert = Assets.loadImage(R.drawable.stone_wall_vert);
    final Image stoneEndWest = Assets.loadImage(R.drawable.stone_wall_west);
    final Image stoneEndEast = Assets.loadImage(R.drawable.stone_wall_east);
    final Image stoneCornerNW = Assets.loadImage(R.drawable.stone_wall_corner_nw);
    final Image stoneCornerNE = Assets.loadImage(R.drawable.stone_wall_corner_ne);
    final Image stoneCornerSW = Assets.loadImage(R.drawable.stone_wall_corner_sw);
    final Image stoneCornerSE = Assets.loadImage(R.drawable.stone_wall_corner_se);

    // There are fewer stone images, so the three horizontal pieces share stoneHorz, both vertical
    // pieces share stoneVert, and END and END_B share stoneEnd. The order mirrors the wooden
    // entries, so piece + 13 lands on the matching stone image.
    images[num++] = stoneEnd;
    images[num++] = stoneHorz;
    images[num++] = stoneHorz;
    images[num++] = stoneHorz;
    images[num++] = stoneEnd;
    images[num++] = stoneEndWest;
    images[num++] = stoneEndEast;
    images[num++] = stoneVert;
    images[num++] = stoneVert;
    images[num++] = stoneCornerNW;
    images[num++] = stoneCornerNE;
    images[num++] = stoneCornerSW;
    images[num++] = stoneCornerSE;

  }

}
