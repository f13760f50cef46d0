package com.melrozo.kingscastle27.ui;

import android.graphics.RectF;

import com.melrozo.framework.Input;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.util.CoordConverter;

import java.util.ArrayList;

/**
 * The purpose of this is to allow player to place soldiers to appropriate places by clicking.
 */
public class SoldierPlacer {
  private static final String TAG = "SoldierPlacer";

  private final SoldierPlacerCallback spc;
  private final CoordConverter cc;
  private final CD cd;
  private final RectF unitArea;

  /**
   * Reused for every event and handed to the callback as is, so a kept reference is overwritten by
   * the next touch.
   */
  private final Vector mapRel = new Vector();

  private ArrayList<LivingThing> soldiers;

  /**
   * @param spc the class to which callback is given
   * @param cc converter between screen and map coordinates
   * @param cd collision detection instance we use for analyzing whether or not we can place soldiers at a certain place
   * @param unitArea area occupied by a unit, moved to the touched point
   */
  public SoldierPlacer(SoldierPlacerCallback spc, CoordConverter cc, CD cd, RectF unitArea) {
    this.spc = spc;
    this.cc = cc;
    this.cd = cd;
    this.unitArea = unitArea;
  }

  /**
   * Returns false on release or when the spot is not placeable; otherwise returns whatever the
   * callback answers.
   */
  public boolean analyseTouchEvent(Input.TouchEvent e) {
    // type 1 is a touch release
    if (e.type == 1)
      return false;

    mapRel.set(e.x, e.y);
    // Converts in place: the same vector is both source and destination.
    cc.getCoordsScreenToMap(mapRel, mapRel);

    // adjust unit area
    unitArea.offsetTo(- unitArea.width() / 2f + mapRel.x, - unitArea.height() / 2f + mapRel.y);

    if (cd.checkPlaceable2(unitArea, false)) {
      return spc.onPlacementFound(mapRel);
    }
    else {
      return false;
    }
  }

  public ArrayList<LivingThing> getSoldiersToPlace() {
    return soldiers;
  }

  public void setSoldiersToPlace(ArrayList<LivingThing> soldiersToPlace) {
    this.soldiers = soldiersToPlace;
  }


  public interface SoldierPlacerCallback {
    /**
     * We know now at which place we can place the soldiers to.
     */
    public boolean onPlacementFound(Vector placementPoint);
  }


}
