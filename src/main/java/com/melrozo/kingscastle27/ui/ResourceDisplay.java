/*
 * Shows the player's resource amounts as text and progress bars, redrawing only what has changed
 * since the last paint. Everything lives in static fields: setViews and setBars hand over the
 * Android views, setPr picks the PR the amounts are read from, and paint then compares each amount
 * with a cached copy before writing it. paint does nothing until setViews has filled the text
 * views and a PR has been set, and it also needs the bars from setBars. The class also holds a set
 * of shared Paint objects and a float, which are only stored and returned through their accessors.
 */
package com.melrozo.kingscastle27.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Log;
import android.widget.TextView;

import com.melrozo.framework.Graphics;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.map.level.PR;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

public class ResourceDisplay {

   private static final String TAG = "ResourceDisplay";
   private static Paint redLeft;
   private static Paint yellowLeft;
   private static Paint greyLeft;
   private static Paint brownLeft;
   private static Paint purpleLeft;
   private static Paint orangeLeft;
   private static float yInc;

   private static MProgressBar goldBar;
   private static MProgressBar foodBar;
   private static MProgressBar woodBar;

   private static final String emptyText = "";
   /**
    * Each resource has three TextViews, and every UIUtil.setText call gives all three of them the
    * same string.
    */
   private static TextView[] golds = new TextView[3];
   private static TextView[] foods = new TextView[3];
   private static TextView[] woods = new TextView[3];
   private static final String SLASH = "/";
   private static final String YOUR_RESOURCES = " Your Resources ";
   private static final String POP = "Pop:";
   private static TextView[] pops = new TextView[3];
   private static TextView[] mds = new TextView[3];

   private static ResourceDisplay costDisplay;
   private static TextView md2;
   private static TextView md3;
   private static TextView pop2;
   private static TextView pop3;
   /**
    * flash sets these counters to 15 for the matching resource type.
    */
   private static int flashG = 0;
   private static int flashW = 0;
   private static int flashF = 0;
   private static int flashP = 0;
   private static int flashMD = 0;
   private static PR pr;
   private static PR pop_pr;
   private static Paint whiteLeft;
   /**
    * These hold the last amounts written to the views. setPr sets them to -1, so on the next paint
    * the comparison fails for any amount other than -1.
    */
   private static int pGold;
   private static int pWood;
   private static int pFood;
   private static int pPop;
   private static int pPopMax;
   private static int pMd;
   /**
    * These hold the last caps written, so a change in a PR's maximum alone is enough to rewrite
    * the bar and text.
    */
   private static int pMaxGold, pMaxFood, pMaxWood;

   private ResourceDisplay() {

   }

   /**
    * Creates the single instance lazily on first call. The instance has one field of its own; all
    * other state is static and shared.
    */
   public static ResourceDisplay getInstance() {
      if (costDisplay == null) {
         costDisplay = new ResourceDisplay();
      }
      return costDisplay;
   }

   private long checkFlashingAt;

   /**
    * Reads every amount once, then updates each group only when it differs from the cache. For
    * example, gold 1234 of max 5000 becomes "1,234/5,000" in a locale with comma grouping, since
    * String.format uses the default locale.
    */
   public void paint(Graphics g) {
      if (Settings.mapEditingMode) {
         return;
      }
      if (golds[0] == null) {
         return;
      }
      // Population comes from pop_pr, which setPop_pr can point at a different PR than the one
      // giving gold, food, wood and MD.
      if (pr == null || pop_pr == null) {
         return;
      }

      int nGold = pr.getGold();
      int nFood = pr.getFood();
      int nWood = pr.getWood();
      int nMd   = pr.getMD();
      int nPop  = pop_pr.getPopCurr();
      int nPopMax = pop_pr.getPopMax();

      // setPr resets this cache to -1, so every amount of a newly set PR is written on the next
      // paint; a new maximum is written too.
      if (pGold != nGold || pMaxGold != pr.getMaxGold()) {
         goldBar.setMax(pr.getMaxGold());
         goldBar.setProgress(nGold);
         UIUtil.setText(String.format("%,d/%,d", nGold, pr.getMaxGold()), golds);
         pGold = nGold;
         pMaxGold = pr.getMaxGold();
      }

      if (pFood != nFood || pMaxFood != pr.getMaxFood()) {
         foodBar.setMax(pr.getMaxFood());
         foodBar.setProgress(nFood);
         UIUtil.setText(String.format("%,d/%,d", nFood, pr.getMaxFood()), foods);
         pFood = nFood;
         pMaxFood = pr.getMaxFood();
      }

      if (pWood != nWood || pMaxWood != pr.getMaxWood()) {
         woodBar.setMax(pr.getMaxWood());
         woodBar.setProgress(nWood);
         UIUtil.setText(String.format("%,d/%,d", nWood, pr.getMaxWood()), woods);
         pWood = nWood;
         pMaxWood = pr.getMaxWood();
      }

      // MD has no bar and no cap, only its number as text.
      if (pMd != nMd) {
         UIUtil.setText(nMd+"", mds);
         pMd = nMd;
      }

      // With 7 of 20 population, for example, the text becomes "Pop:7/20".
      if (pPop != nPop || pPopMax != nPopMax) {
         UIUtil.setText(POP + nPop + SLASH + nPopMax, pops);
         pPop = nPop;
         pPopMax = nPopMax;
      }
   }


   /**
    * Types without a case leave every counter unchanged. A null rt throws NullPointerException,
    * because Java switch dereferences the enum.
    */
   public static void flash (Workable.RT rt) {
      switch (rt) {
         case GOLD:
            flashG = 15;
            break;
         case WOOD:
            flashW = 15;
            break;
         case FOOD:
            flashF = 15;
            break;
         case MAGIC_DUST:
            flashMD = 15;
            break;
      }

   }

   /**
    * Expects at least 15 views in this order: three gold, three food, three wood, three pop, three
    * MD. With fewer, it only logs an error and keeps the old views; views past the fifteenth are
    * ignored. offs is minus one dp, and pop views get 1 instead.
    */
   public static void setViews(TextView ... tvs) {
      float offs = -1 * Rpg.getDp();

      if (tvs.length < 15) {
         Log.e(TAG, "Passing resourceDisplay the wrong number of textViews");
      }
      else {
         UIUtil.applyCooperBlack(tvs);
         golds[0] = tvs[0];
         golds[1] = tvs[1];
         golds[2] = tvs[2];
         UIUtil.setTranslationY(offs, golds);
         UIUtil.setUpForBacking(2, golds);

         foods[0] = tvs[3];
         foods[1] = tvs[4];
         foods[2] = tvs[5];
         UIUtil.setTranslationY(offs, foods);
         UIUtil.setUpForBacking(2, foods);

         woods[0] = tvs[6];
         woods[1] = tvs[7];
         woods[2] = tvs[8];
         UIUtil.setTranslationY(offs, woods);
         UIUtil.setUpForBacking(2, woods);

         pops[0] = tvs[9];
         pops[1] = tvs[10];
         pops[2] = tvs[11];
         UIUtil.setTranslationY(1, pops);
         UIUtil.setUpForBacking(2, pops);

         mds[0] = tvs[12];
         mds[1] = tvs[13];
         mds[2] = tvs[14];
         UIUtil.setUpForBacking(2, mds);

         // Refills new views from the cached amounts so recreated views are not left blank until
         // the next change (a newly set PR's amounts are written on the next paint).
         if (pr != null && pGold >= 0) {
            UIUtil.setText(String.format("%,d/%,d", pGold, pr.getMaxGold()), golds);

            UIUtil.setText(String.format("%,d/%,d", pFood, pr.getMaxFood()), foods);

            UIUtil.setText(String.format("%,d/%,d", pWood, pr.getMaxWood()), woods);

            UIUtil.setText(pMd+"", mds);
         }
         // Here the pop text is built from getPopulationAvailable rather than the cached counts.
         // paint replaces it only when the count or cap differs from the cache.
         if (pop_pr != null) {
            String location = pop_pr.getPopulationAvailable();
            UIUtil.setText(POP + location, pops);
         }
      }
   }


   /**
    * All three bars must be non-null, because their progress drawables are tinted right away.
    * MULTIPLY scales the drawable's colors by the given color.
    */
   public static void setBars(MProgressBar gold, MProgressBar food, MProgressBar wood) {
      goldBar = gold;
      foodBar = food;
      woodBar = wood;


      goldBar.getProgressDrawable().setColorFilter(Color.rgb(216, 183, 80), PorterDuff.Mode.MULTIPLY);//Override a theme color
      foodBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);//Override a theme color
      woodBar.getProgressDrawable().setColorFilter(Color.rgb(127, 51, 0), PorterDuff.Mode.MULTIPLY);
   }

   /**
    * Covers only gold, food and wood. Array slots that setViews has not filled are null and throw
    * NullPointerException here. postInvalidate may be called from a non-UI thread.
    */
   public static void invalidateTextViews() {
      postInvalidate(golds);
      postInvalidate(foods);
      postInvalidate(woods);

   }

   public static void postInvalidate(TextView ... texts) {
      for (TextView tv : texts) {
         tv.postInvalidate();
      }
   }

   public static PR getPr() {
      return pr;
   }

   /**
    * Sets the population source too; call setPop_pr afterwards if population should come from
    * another PR.
    */
   public static void setPr(PR apr) {
      pr = apr;
      pop_pr = apr;
      // pPopMax and the cached caps are not reset here. A new PR with the same counts and caps
      // still gets rewritten, because the amounts are -1.
      pPop = -1;
      pGold = -1;
      pFood = -1;
      pWood = -1;
      pMd   = -1;
   }


   public static PR getPop_pr() {
      return pop_pr;
   }

   /**
    * Unlike setPr, this does not reset pPop, so the pop text changes only once the new source's
    * numbers differ from the cached ones.
    */
   public static void setPop_pr(PR pop_pr_t) {
      pop_pr = pop_pr_t;
   }

   public static Paint getWhiteLeft() {
      return whiteLeft;
   }

   public static Paint getYellowLeft() {
      return yellowLeft;
   }

   public static void setYellowLeft(Paint aYellowLeft) {
      yellowLeft = aYellowLeft;
   }

   public static Paint getRedLeft() {
      return redLeft;
   }

   public static void setRedLeft(Paint aRedLeft) {
      redLeft = aRedLeft;
   }

   public static Paint getGreyLeft() {
      return greyLeft;
   }

   public static void setGreyLeft(Paint aGreyLeft) {
      greyLeft = aGreyLeft;
   }

   public static Paint getBrownLeft() {
      return brownLeft;
   }

   public static void setBrownLeft(Paint aBrownLeft) {
      brownLeft = aBrownLeft;
   }

   public static Paint getPurpleLeft() {
      return purpleLeft;
   }

   public static void setPurpleLeft(Paint aPurpleLeft) {
      purpleLeft = aPurpleLeft;
   }

   public static float getYinc() {
      return yInc;
   }

   public static void setYInc(float anYInc) {
      yInc = anYInc;
   }

   public static void setWhiteLeft(Paint aWhiteLeft) {
      whiteLeft = aWhiteLeft;
   }

   public static Paint getOrangeLeft() {
      return orangeLeft;
   }

   public static void setOrangeLeft(Paint anOrangeLeft) {
      orangeLeft = anOrangeLeft;
   }

}
