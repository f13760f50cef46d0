/*
 * Turns a short tap on the map into selecting or deselecting the nearest game element under the
 * finger. analyzeTouchEvent records the touch-down point, and on release, when no unit order is
 * pending, runs the hit test. checkForReselection makes the same release check without recording a
 * down point, so it relies on one stored by an earlier analyzeTouchEvent call. The hit test
 * converts the tap to map coordinates, gathers colliding elements in a square around it, and
 * toggles selection through Selecter.
 */
package com.melrozo.kingscastle27.ui;

import android.graphics.RectF;

import com.melrozo.framework.Input;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.gameElements.MapBorderObject;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.orders.GoHere;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.map.level.ShouldDrawAnimCalcer;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.util.CoordConverter;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.util.ArrayList;

public class TroopSelector {
  private static final String TAG = "TroopSelector";
  private final CoordConverter cc;
  private final Selecter selecter;
  private final UnitOrders uOrders;

  private final UI ui;

  private final Vector downAt = new Vector();
  private final Vector screenToMap = new Vector();

  /**
   * The default of 10 is replaced in the constructor by 10 dp.
   */
  private int smallDistance = 10;
  private final RectF selectionAreaMold;
  private final RectF selectionArea;

  TroopSelector(UI ui, Selecter selecter, UnitOrders uOrders) {
    this.ui = ui;
    this.cc = ui.getCc();
    this.selecter = selecter;
    this.uOrders = uOrders;

    final int dp = (int) Rpg.getDp();
    smallDistance = dp * 10;

    // A square 28 dp wide centred on the origin; each check copies it and moves the copy to the
    // tap point, so the mold itself never changes.
    selectionAreaMold = new RectF( -14*dp, -14*dp, 14*dp, 14*dp);
    selectionArea = new RectF();
  }

  public boolean analyzeTouchEvent(Input.TouchEvent e) {
    // type 0 is a touch down, type 1 a touch release
    if (e.type == 0)
      downAt.set(e.x, e.y);

    if (e.type == 1  &&  !uOrders.isThereAPendingOrder())
      return checkPressedOnUnit(e);
    else
      return false;

  }

  public boolean checkForReselection(Input.TouchEvent e) {
    if (e.type == 1  &&  !uOrders.isThereAPendingOrder())
      return checkPressedOnUnit(e);
    else
      return false;
  }

  private boolean checkPressedOnUnit(Input.TouchEvent e) {
    // A release 10 dp or more from the down point on either axis counts as a drag. Example: with
    // dp 2, smallDistance is 20, so a down at (100,100) and an up at (115,90) is still a tap.
    if (Math.abs(downAt.x - e.x) >= smallDistance || Math.abs(downAt.y - e.y) >= smallDistance)
      return false;

    cc.getCoordsScreenToMap(e.x, e.y, screenToMap);

    selectionArea.set(selectionAreaMold);
    selectionArea.offset(screenToMap.x, screenToMap.y);

    // Squares that touch or cross a map edge are rejected, so taps near the border select nothing.
    if (selectionArea.top <= 0  ||  selectionArea.left <= 0   ||  selectionArea.right >= cc.getMapWidth()  || selectionArea.bottom >= cc.getMapHeight())
      return false;

    // when true, any team can be selected and tile visibility is not required
    boolean checkVisibility;
    if (Settings.mapEditingMode || KingsCastle.testingVersion)
      checkVisibility = true;
    else
      checkVisibility = false;

    final ArrayList<? extends GameElement> hitThings;
    if (checkVisibility)
      hitThings = CD.get().checkCollision(null, null, selectionArea, null);
    else
      hitThings = CD.get().checkCollision(null, KingsCastle.player.getTeamName(), selectionArea, null);

    if (hitThings != null  &&  !hitThings.isEmpty() ) {
      float closestDist = Float.MAX_VALUE;
      GameElement closest = null;

      for (GameElement lt : hitThings) {
        // && binds tighter than ||, so border objects are always skipped, while buildings are
        // skipped only once a unit is already the closest.
        if (lt instanceof MapBorderObject  ||  lt instanceof Building  &&  closest instanceof Unit)
          continue;

        // Squared distance keeps the ordering of true distance without a square root.
        final float temp = lt.loc.distanceSquared(screenToMap.x, screenToMap.y);
        if (temp < closestDist) {
          // Outside editing or testing mode, an element on a tile that is not visible is passed
          // over even when it is nearest.
          if (checkVisibility  ||  ShouldDrawAnimCalcer.isThisOnAVisibleTile(lt.loc) ) {
            closestDist = temp;
            closest = lt;
          }
        }
      }

      if (closest != null) {
        // Tapping the element that is already selected deselects it; tapping any other element
        // selects it.
        if (ui.getSelectedUnit() == closest  ||  ui.getSelectedBuilding() == closest)
          selecter.clearSelection();
        else
          selecter.setSelected(closest);
      }
      // True is returned whenever the square hit something, even if every hit was filtered out and
      // nothing was selected.
      GoHere.getInstance().setUnitsToBeOrdered(null);
      GoHere.getInstance().setUnitToBeOrdered(null);
      return true;
    }
    else
      return false;
  }

  public void nullify() {

  }

  public void cancel() {

  }
}
