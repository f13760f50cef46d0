/*
 * Abstract base for buildings that fight. Its act() runs one tick: a health check, regeneration,
 * targeting and attacking. For subclasses that also implement Garrison, it ejects melee units
 * while a target is held. act returns whether the building is dead after the tick.
 */
package com.melrozo.kingscastle27.livingThings.buildings;

import com.melrozo.kingscastle27.livingThings.Garrisonable;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.RangedSoldier;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.map.level.UnitCompletedPlacer;
import com.melrozo.kingscastle27.teams.Teams;

import java.util.ArrayList;

public abstract class AttackingBuilding extends Building {
  AttackingBuilding() {
    super();
  }
  AttackingBuilding(Buildings bldgEnum, Teams team) {
    super(bldgEnum, team);
  }
  
  @Override
  public boolean act() {
    // Starts true so both cases report dead: the low-health branch, which calls die(), and a
    // building already marked dead.
    boolean die = true;
    if(getLQ().getHealth() < 1) {
      die();
    } else if(!isDead()) {
      regen();
      LivingThing currTarget = getTarget();
      if(currTarget == null) {
        // Searches only when no target is held. getArms().act() then runs with whatever target
        // exists.
        findATarget();
      }
      getArms().act();
      // Read again because findATarget or the attack may have changed the target.
      currTarget = getTarget();
      if(currTarget != null) {
        // Dropping an out-of-range or dead target lets the next tick search again. The garrison
        // step below still runs this tick.
        if(isOutOfRangeOrDead(this, currTarget)) {
          setTarget(null);
        }
        
        if (this instanceof Garrison) {
          // Kick out melee soldiers while there is a target.
          Garrison gThis = (Garrison) this;
          ArrayList<Unit> meleeToRemove = null;
          for (Garrisonable g : gThis.getGarrisonedTroops()) {
            // Ranged soldiers and garrisonables that are not Units stay inside. Every other Unit
            // is collected.
            if ( ! (g instanceof Unit) || g instanceof RangedSoldier) {
              continue;
            }
            // Collecting into a separate list keeps the garrison unchanged while its troops are
            // being iterated.
            if (meleeToRemove == null) meleeToRemove = new ArrayList<Unit>();
            meleeToRemove.add((Unit) g);
          }
          if (meleeToRemove != null) {
            for (Unit u : meleeToRemove) {
              if (gThis.getGarrisonedUnitsObject().remove(u)) { // removed
                // Orders are reset only for units that were both removed and placed outside.
                if (UnitCompletedPlacer.placeUnitOutside(area, u, false)) {
                  u.setDestination(null);
                  u.setStayHere(null);
                  u.setPathToFollow(null);
                }
              }
            }
          }
        }
      }
      die = isDead();
    }
    return die;
  }

  @Override
  public void setAttributes() {
  }
}
