/*
 * Holds one main image and one optional icon image per age for a building type, all loaded in the
 * constructor from resource IDs through Assets.loadImage. Callers look images up by Age with
 * getImageForAge or getIconImageForAge. Setters exist only for the four main images, so the icons
 * are fixed after construction.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.map.level.age.Age;
import com.melrozo.kingscastlelib.Assets;

/**
 * This class is used to show the appropriate images for the age each building is.
 * 
 */
public class AgeImages {
  /**
   * Main images, one per age. Each is always loaded in the constructor from its resource ID.
   */
  private Image stoneAgeImage;
  private Image bronzeAgeImage;
  private Image ironAgeImage;
  private Image steelAgeImage;
  
  /**
   * Icon images stay null when the constructor receives 0 as their ID.
   */
  private Image stoneAgeIconImage;
  private Image bronzeAgeIconImage;
  private Image ironAgeIconImage;
  private Image steelAgeIconImage;
  
    
  public AgeImages(int stoneAgeID, int bronzeAgeID, int ironAgeID, int steelAgeID, 
      int stoneAgeIconID, int bronzeAgeIconID, int ironAgeIconID, int steelAgeIconID) {
    stoneAgeImage = Assets.loadImage(stoneAgeID);
    bronzeAgeImage = Assets.loadImage(bronzeAgeID);
    ironAgeImage = Assets.loadImage(ironAgeID);
    steelAgeImage = Assets.loadImage(steelAgeID);
    
    // An icon ID of 0 skips loading. A caller with no icons can therefore pass four zeros, as
    // Barracks does.
    if (stoneAgeIconID != 0) stoneAgeIconImage = Assets.loadImage(stoneAgeIconID);
    if (bronzeAgeIconID != 0) bronzeAgeIconImage = Assets.loadImage(bronzeAgeIconID);
    if (ironAgeIconID != 0) ironAgeIconImage = Assets.loadImage(ironAgeIconID);
    if (steelAgeIconID != 0) steelAgeIconImage = Assets.loadImage(steelAgeIconID);
  }
  
  /**
   * Picks the main image by age. For example, Age.IRON returns ironAgeImage. A null age throws
   * NullPointerException from the switch.
   */
  public Image getImageForAge(Age age) {
    Image displayImage = null;
    switch (age) {
    case BRONZE:
      displayImage = bronzeAgeImage;
      break;
    case IRON:
      displayImage = ironAgeImage;
      break;
    case STEEL:
      displayImage = steelAgeImage;
      break;
    case STONE:  //Stone is the default for any other age.
    default:
      displayImage = stoneAgeImage;
      break;
    }
    
    return displayImage;
  }
  
  /**
   * Uses the same age mapping as getImageForAge but over the icons, so it returns null for any age
   * whose icon ID was 0.
   */
  public Image getIconImageForAge(Age age) {
    Image iconImage = null;
    
    switch (age) {
    case BRONZE:
      iconImage = bronzeAgeIconImage;
      break;
    case IRON:
      iconImage = ironAgeIconImage;
      break;
    case STEEL:
      iconImage = steelAgeIconImage;
      break;
    case STONE:
    default:
      iconImage = stoneAgeIconImage;
      break;
    }
    
    return iconImage;
  }
  
  
  public Image getStoneAgeImage() {
    return stoneAgeImage;
  }
  public void setStoneAgeImage(Image stoneAgeImage) {
    this.stoneAgeImage = stoneAgeImage;
  }
  public Image getBronzeAgeImage() {
    return bronzeAgeImage;
  }
  public void setBronzeAgeImage(Image bronzeAgeImage) {
    this.bronzeAgeImage = bronzeAgeImage;
  }
  public Image getIronAgeImage() {
    return ironAgeImage;
  }
  public void setIronAgeImage(Image ironAgeImage) {
    this.ironAgeImage = ironAgeImage;
  }
  public Image getSteelAgeImage() {
    return steelAgeImage;
  }
  public void setSteelAgeImage(Image steelAgeImage) {
    this.steelAgeImage = steelAgeImage;
  }

}
