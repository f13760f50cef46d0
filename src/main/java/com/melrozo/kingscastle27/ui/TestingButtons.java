/*
 * Holds a private helper that scans a building list in order and returns the first TownCenter it
 * finds.
 */
package com.melrozo.kingscastle27.ui;

import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.TownCenter;

import java.util.ArrayList;

public class TestingButtons {
  private static final String TAG = "TestingButtons";

  private static TownCenter getTownCenter(ArrayList<Building> buildings) {
    for (Building b : buildings) {
      if (b instanceof TownCenter) {
        return (TownCenter)b;
      }
    }
    // Reached when the list holds no TownCenter, including an empty list.
    return null;
  }
}
