/*
 * Draws fog tiles on the minimap in two passes. First each tile's world position is scaled into
 * minimap coordinates, then each tile paints itself. Only the first numFogTilesUsed entries of the
 * array are touched.
 */
package com.melrozo.kingscastle27.map.level;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

class FogGridMiniMapPainter {
    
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
    
    
    private final float horzScale;
    private final float vertScale;
    private final float xOffs;
    private final float yOffs;
    
    
    public FogGridMiniMapPainter(Rect miniMapArea, final float horzScale, final float vertScale) 
    {
        // Offsets are fixed at zero, so a minimap position is the world position divided by the
        // scale and nothing more.
        this.xOffs = 0;
        this.yOffs = 0;
        this.horzScale = horzScale;
        this.vertScale = vertScale;
    }
    
    
    public void paint(Canvas canvas, final FogTile[] fogTiles, final int numFogTilesUsed) 
    {
        int i;
        // Every position is set before any tile is drawn. Example: loc.x 800 with horzScale 4
        // gives screenRel.x 200.
        for ( i = 0; i < numFogTilesUsed; i++)
        {
            FogTile ft = fogTiles[i];
            ft.screenRel.x = (ft.loc.x / horzScale) + xOffs;
            ft.screenRel.y = (ft.loc.y / vertScale) + yOffs;
        }
        
        for ( i = 0; i < numFogTilesUsed; i++)
        {
            FogTile ft = fogTiles[i];
            ft.paint(canvas);
        }
    }
}
