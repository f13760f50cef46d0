/*
 * Loads the fog border, filler and light-fog images once, when the class is first initialized, for
 * shared use. It also places fog tiles on the main screen relative to a centre point that is
 * followed on each paint. A tile's screen position is its world position minus the centre, plus
 * half the screen size. All positions are computed before any tile draws itself.
 */
package com.melrozo.kingscastle27.map.level;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

class FogGridPainter 
{
    
    /**
     * Static images are loaded when the class first initializes and are shared by every instance.
     */
    public static final Image nBorder = Assets.loadImage(R.drawable.fog_n);
    public static final Image eBorder = Assets.loadImage(R.drawable.fog_e);
    public static final Image sBorder = Assets.loadImage(R.drawable.fog_s);
    public static final Image wBorder = Assets.loadImage(R.drawable.fog_w);
    
    public static final Image neBorder = Assets.loadImage(R.drawable.fog_ne);
    public static final Image seBorder = Assets.loadImage(R.drawable.fog_se);
    public static final Image swBorder = Assets.loadImage(R.drawable.fog_sw);
    public static final Image nwBorder = Assets.loadImage(R.drawable.fog_nw);
    
    public static final Image newBorderDrk = Assets.loadImage(R.drawable.fog_new_drk);
    public static final Image eswBorderDrk = Assets.loadImage(R.drawable.fog_esw_drk);
    public static final Image nesBorderDrk = Assets.loadImage(R.drawable.fog_nes_drk);
    public static final Image nswBorderDrk = Assets.loadImage(R.drawable.fog_nsw_drk);
    
    public static final Image nsBorderDrk = Assets.loadImage(R.drawable.fog_ns_drk);
    public static final Image ewBorderDrk = Assets.loadImage(R.drawable.fog_ew_drk);
    
    public static final Image nBorderDrk = Assets.loadImage(R.drawable.fog_n_drk);
    public static final Image eBorderDrk = Assets.loadImage(R.drawable.fog_e_drk);
    public static final Image sBorderDrk = Assets.loadImage(R.drawable.fog_s_drk);
    public static final Image wBorderDrk = Assets.loadImage(R.drawable.fog_w_drk);
    
    public static final Image neBorderDrk = Assets.loadImage(R.drawable.fog_ne_drk);
    public static final Image seBorderDrk = Assets.loadImage(R.drawable.fog_se_drk);
    public static final Image swBorderDrk = Assets.loadImage(R.drawable.fog_sw_drk);
    public static final Image nwBorderDrk = Assets.loadImage(R.drawable.fog_nw_drk);
    
    public static final Image neFiller = Assets.loadImage(R.drawable.fog_ne_filler);
    public static final Image seFiller = Assets.loadImage(R.drawable.fog_se_filler);
    public static final Image swFiller = Assets.loadImage(R.drawable.fog_sw_filler);
    public static final Image nwFiller = Assets.loadImage(R.drawable.fog_nw_filler);
    
    public static final Image ne_drk_Filler = Assets.loadImage(R.drawable.fog_ne_filler_drk);
    public static final Image se_drk_Filler = Assets.loadImage(R.drawable.fog_se_filler_drk);
    public static final Image sw_drk_Filler = Assets.loadImage(R.drawable.fog_sw_filler_drk);
    public static final Image nw_drk_Filler = Assets.loadImage(R.drawable.fog_nw_filler_drk);
    
    public static final Image lightFog = Assets.loadImage(R.drawable.fog_light);
    
    private static final Paint alphaPaint;
    private static final Paint blackPaint;
    
    
    static 
    {
        alphaPaint = new Paint();
        alphaPaint.setColor(Color.BLACK);
        alphaPaint.setAlpha(128);
        blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        blackPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
    }
    
    
    /**
     * Half the screen size is read once, at construction, so this instance does not see a later
     * change in screen size.
     */
    private final float screenWidthDiv2 = Rpg.getWidthDiv2();
    private final float screenHeightDiv2 = Rpg.getHeightDiv2();
    /**
     * The reference is kept and read on every paint, so moving this vector moves the view without
     * any call here.
     */
    private final Vector centeredOn;
    
    
    public FogGridPainter(final Vector centeredOn, float gridSize) 
    {
        this.centeredOn = centeredOn;
    }
    
    
    /**
     * Only the first numFogTilesUsed entries are used; the rest of the array is ignored.
     */
    public void paint(Graphics graphics, final FogTile[] fogTiles, final int numFogTilesUsed) 
    {
        int i;
        for ( i = 0; i < numFogTilesUsed; i++)
        {
            FogTile ft = fogTiles[i];
            // Example: loc.x 1000, centeredOn.x 800 and half width 400 give 600. The int cast
            // truncates toward zero before the value is stored.
            ft.screenRel.x = (int)(ft.loc.x - centeredOn.x + screenWidthDiv2);
            ft.screenRel.y = (int)(ft.loc.y - centeredOn.y + screenHeightDiv2);
        }
        
        // Drawing starts only after every tile has its screen position.
        for ( i = 0; i < numFogTilesUsed; i++)
        {
            FogTile ft = fogTiles[i];
            ft.paint(graphics);
        }
    }
}
