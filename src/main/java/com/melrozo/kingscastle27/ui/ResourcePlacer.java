/*
 * Lets the user drag a pending Workable over the map: each touch is converted to map coordinates,
 * snapped to the grid and checked for room before the preview moves there. setPendingResource
 * starts a placement, analyzeTouchEvent updates it, paintBeforePendingResource draws the preview,
 * and buildPendingResource or cancel ends it. The pending Workable's own location and area are
 * written on every accepted touch, so the object added to MM already carries its placement.
 */
package com.melrozo.kingscastle27.ui;

import android.graphics.Color;
import android.graphics.RectF;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Input;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.gameElements.resources.Workable;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.CD;
import com.melrozo.kingscastle27.map.level.GridUtil;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.util.CoordConverter;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

public class ResourcePlacer {

   private static final String TAG = "ResourcePlacer";
   private static ResourcePlacer resourcePlacer;
   /**
    * Converts between screen and map coordinates in both directions.
    */
   private final CoordConverter cc;
   private final Vector PendingsScrnRelCoordinates;
   private Workable pendingResource;
   private final Vector PendingsMapRelCoord;
   /**
    * Stays false until a touch lands on a spot CD accepts, so no preview is drawn before then.
    */
   private boolean okToShowPendingResource = false;

   private final int pointerID = -1;
   private final Vector downAt = new Vector(-1, -1);
   private final Vector imageOffset = new Vector(-1,-1);
   private final RectF rect = new RectF();

   public ResourcePlacer(CoordConverter aCc) {
      cc = aCc;
      PendingsScrnRelCoordinates = new Vector();
      PendingsMapRelCoord = new Vector();
   }

   /**
    * Clears the global area-border flag, as a successful build does.
    */
   public void cancel(){
      pendingResource = null;
      okToShowPendingResource = false;
      Settings.showAllAreaBorders = false;
   }

   /**
    * Returns true for any touch other than touch-up while a resource is pending, even on a blocked
    * spot. A blocked spot leaves the preview and the Workable at their last accepted position.
    */
   public boolean analyzeTouchEvent(Input.TouchEvent event){
      // type 1 is a touch up event
      if (event.type == 1){
         return false;
      }
      if (pendingResource == null) {
         return false;
      }
      //rect gets set to new location using perceived area which is retrieved from Workable
      cc.getCoordsScreenToMap(event.x, event.y, downAt);
      rect.set(pendingResource.getStaticPerceivedArea());
      // With a touch at map (100,200) and a perceived area of (-16,-16,16,16), rect becomes
      // (84,184,116,216) before snapping.
      rect.offset(downAt.x, downAt.y);

      //Correcting area of pending resource to blueprint location
      GridUtil.setProperlyOnGrid(rect, Rpg.sixTeenDp);

      GridUtil.getLocFromArea(rect, pendingResource.getStaticPerceivedArea(), PendingsMapRelCoord);

      // A null result from checkPlaceable counts as the spot being free.
      if (CD.get().checkPlaceable(rect) == null) {
         cc.getCoordsMapToScreen(PendingsMapRelCoord.x, PendingsMapRelCoord.y, PendingsScrnRelCoordinates);

         //for painting of pending resource (since it is in screen relative coordinates)
         imageOffset.set(PendingsScrnRelCoordinates);
         // Centers the image on the location: a 64x48 image at screen (300,200) is drawn from
         // (268,176).
         imageOffset.x -= pendingResource.getImage().getWidthDiv2();
         imageOffset.y -= pendingResource.getImage().getHeightDiv2();

         //For creating the (formal) pending resource
         pendingResource.getLoc().set(PendingsMapRelCoord.x, PendingsMapRelCoord.y);
         pendingResource.getArea().set(rect);//Workable.area is in map relative coordinates
         displayBuildButton();
         okToShowPendingResource = true;
      }
      return true;
   }


   /**
    * Only commits in map-editing mode. Otherwise it returns false and keeps the pending resource.
    * The cast throws ClassCastException for a Workable that is not a GameElement.
    */
   public boolean buildPendingResource() {
      if (pendingResource == null) {
         return false;
      }

      if (Settings.mapEditingMode) {
         MM.get().add((GameElement) pendingResource);
         pendingResource = null;
         okToShowPendingResource = false;
         Settings.showAllAreaBorders = false;
         return true;
      }
      return false;
   }

   private void displayBuildButton() {
   }

   /**
    * The border is drawn around the perceived area at the location's screen coordinates, while the
    * image uses the centered offset.
    */
   public void paintBeforePendingResource(Graphics g) {
      if (pendingResource != null && okToShowPendingResource) {
         g.drawImage(pendingResource.getImage(), imageOffset.x, imageOffset.y);
         g.drawRectBorder(pendingResource.getStaticPerceivedArea(), PendingsScrnRelCoordinates, Color.YELLOW, 1);
      }
   }

   public void paintAfterPendingResource(Graphics g) {
   }

   /**
    * Resets the flag so the new resource is not drawn at the previous resource's offset before its
    * first accepted touch.
    */
   public void setPendingResource(Workable aPendingResource) {
      pendingResource = aPendingResource;
      okToShowPendingResource = false;
   }
}
