package com.melrozo.kingscastle27.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melrozo.framework.Image;
import com.melrozo.framework.Input;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastle27.gameElements.resources.GoldMine;
import com.melrozo.kingscastle27.gameElements.resources.LargeTree;
import com.melrozo.kingscastle27.gameElements.resources.Mine;
import com.melrozo.kingscastle27.gameElements.resources.OreMine;
import com.melrozo.kingscastle27.gameElements.resources.SpruceTree;
import com.melrozo.kingscastle27.gameElements.resources.Tree;
import com.melrozo.kingscastle27.livingThings.LivingThing;
import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.buildings.Building;
import com.melrozo.kingscastle27.livingThings.buildings.Church;
import com.melrozo.kingscastle27.livingThings.buildings.TreasureChest;
import com.melrozo.kingscastle27.managment.GemManager;
import com.melrozo.kingscastle27.managment.ListPkg;
import com.melrozo.kingscastle27.managment.MM;
import com.melrozo.kingscastle27.map.level.Background;
import com.melrozo.kingscastle27.map.level.FogGrid;
import com.melrozo.kingscastle27.map.level.FogGridMiniMapWrapper;
import com.melrozo.kingscastle27.map.level.ShouldDrawAnimCalcer;
import com.melrozo.kingscastle27.physics.Vector;
import com.melrozo.kingscastle27.teams.Player;
import com.melrozo.kingscastle27.teams.Team;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;
import com.melrozo.kingscastlelib.Settings;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public class MiniMapView extends View implements View.OnTouchListener
{
    private static final String TAG = MiniMapView.class.getSimpleName();

    private static final Bitmap leftArrow;
    
    // Area that the minimap takes up
    private Rect area;  // in pixels
    
    private FogGridMiniMapWrapper miniMapFogWrapper;

    // Scales for the minimap
    private float horzScale;
    private float vertScale;

    // Background on which the minimap is based
    private Background bg;

    // Does the image need to be calculated?
    private boolean imageCalcDone = false;
    
    // Whether the minimap is being slid or not
    private boolean sliding = false;

    // Paints for drawing the map
    private final Paint paint = new Paint();
    private Paint dstATopPaint;
    private Paint clearPaint;
    private Paint greenPaint;
    private Paint goldMineYellow;
    private Paint metalMineGrey;
    private Paint treeGreen;
    private Paint srcPaint;
    
    // to determine the width and height of the screen, in pixels
    private final RectF screenArea;

    // The UiView that holds this minimap
    private final UIView uiView;

    private final Vector temp = new Vector();
    private static final Bitmap exclamationMark;
    private RectF mineArea;
    private RectF smallTreeArea;
    private RectF largeTreeArea;
    private RectF unitArea;
    private RectF buildingArea;
    private RectF buttonArea;
    
    // Paints
    private final Paint yellowPaint = new Paint();
    
    // Stuff that is drawn, double buffered
    private volatile ArrayList<GameElement> whatIsBeingDrawn;  // Based on fog of war, this is already OKed to draw
    private static final Bitmap[] treasureChests;
    private volatile ArrayList<GameElement> whatIsReadyToBeDrawn;

    private final ArrayList<GameElement> whatNeedsToBeDrawnBuffer1 = new ArrayList<GameElement>();
    private final ArrayList<GameElement> whatNeedsToBeDrawnBuffer2 = new ArrayList<GameElement>();

    private long updateFogAt;
    
    static
    {
        leftArrow = Assets.loadImage(R.drawable.left_arrow).getBitmap();

        exclamationMark = Assets.loadImage(R.drawable.exclamation_point).getBitmap();

        Image[] imgs = Assets.loadImages(R.drawable.treasure_chests, 3, 1, 0, 0, 1, 4);
        treasureChests = new Bitmap[3];
        treasureChests[0] = imgs[0].getBitmap();
        treasureChests[1] = imgs[1].getBitmap();
        treasureChests[2] = imgs[2].getBitmap();
    }

    /**
     * @param uiView_ - view to go back to 
     */
    public MiniMapView(Context context, Rect miniMapArea, RectF screenArea, FogGrid fogGrid, Background bg,
                       int mapWidthInPx, int mapHeightInPx, UIView uiView_)
    {
        super(context);
        
        this.setOnTouchListener(this);

        // Set up paints
        yellowPaint.setColor(Color.YELLOW);
        yellowPaint.setStrokeWidth(1);
        yellowPaint.setStyle(Paint.Style.STROKE);
        
        // Store the uiView that this is based on
        this.uiView = uiView_;
        
        // Store the screenArea for later to draw yellow screen rect
        this.screenArea = screenArea;
        
        // Store the background
        this.bg = bg;
        
        // Prepare paint for drawing maps
        dstATopPaint = new Paint();
        // DST_ATOP keeps a canvas pixel where one is already opaque and uses the paint color only
        // where the canvas is transparent, so fog painted first stays on top of elements drawn
        // later.
        dstATopPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        srcPaint = new Paint();

        greenPaint = new Paint();
        // Drawn over the whole area after all elements with DST_ATOP, so it only fills pixels
        // still transparent and acts as the ground color behind them.
        greenPaint.setColor(Color.argb(255, 21, 159, 0));
        greenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        goldMineYellow = new Paint();
        goldMineYellow.setColor(Color.YELLOW);
        goldMineYellow.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        metalMineGrey = new Paint();
        metalMineGrey.setColor(Color.GRAY);
        metalMineGrey.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        treeGreen = new Paint();
        treeGreen.setColor(Color.argb(255, 0, 127, 70));
        treeGreen.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        mineArea = new RectF();
        smallTreeArea = new RectF();
        largeTreeArea = new RectF();
        unitArea = new RectF();
        buildingArea = new RectF();
        
        // Set the area based on what is passed in
        this.area = miniMapArea;

        float fiveDp = Rpg.fiveDp;
        // Hit area for the arrow drawn in onDraw: flush with the right edge, vertically centered,
        // and grown by five dp on the left, top and bottom.
        buttonArea = new RectF(area.width() - leftArrow.getWidth() - fiveDp,
                area.height() / 2 - leftArrow.getHeight() / 2 - fiveDp,
                area.width(),
                area.height() / 2 + leftArrow.getHeight() / 2 + fiveDp);
        
        // Set the scale
        horzScale = (float)mapWidthInPx / (float)area.width();
        // Map pixels per minimap pixel. A 3200 px wide map in a 160 px wide area gives horzScale
        // 20, so world x 1000 lands at minimap x 50. The area must have nonzero width and height,
        // or the scales become infinite.
        vertScale = (float)mapHeightInPx / (float)area.height();

        // Set areas of game elements
        // They are scaled the same way by horzScale and vertScale
        // So we don't have to scale the mine to draw it just
        // need to offset and draw
        Mine goldMine = new GoldMine();
        // Each kind's perceived area is divided by the scales once here. Drawing only moves these
        // rects, so all mines share one size, and likewise each tree kind, units and buildings.
        mineArea.set(goldMine.getPerceivedArea());
        mineArea.set(mineArea.left / horzScale, mineArea.top / vertScale,
                mineArea.right / horzScale,
                mineArea.bottom / vertScale);

        Tree smallTree = new SpruceTree();
        smallTreeArea.set(smallTree.getPerceivedArea());
        smallTreeArea.set(smallTreeArea.left / horzScale, smallTreeArea.top / vertScale,
                smallTreeArea.right / horzScale, smallTreeArea.bottom / vertScale);

        Tree largeTree = new LargeTree();
        largeTreeArea.set(largeTree.getPerceivedArea());
        largeTreeArea.set(largeTreeArea.left / horzScale, largeTreeArea.top / vertScale,
                largeTreeArea.right / horzScale, largeTreeArea.bottom / vertScale);

        unitArea.set(Rpg.getNormalPerceivedArea());
        unitArea.set(unitArea.left / horzScale, unitArea.top / vertScale,
                unitArea.right / horzScale, unitArea.bottom / vertScale);

        Church church = new Church();
        buildingArea.set(church.getPerceivedArea());
        buildingArea.set(buildingArea.left / horzScale, buildingArea.top / vertScale,
                buildingArea.right / horzScale, buildingArea.bottom / vertScale);

        // Set the fog wrapper of the minimap
        miniMapFogWrapper = new FogGridMiniMapWrapper(
                fogGrid, area, horzScale, vertScale);
    }
    
    /**
     * Inflatable constructor
     */
    public MiniMapView(Context context, AttributeSet attributeSet)
    {
        // Only the full constructor sets the area, scales, drawing paints, background and fog
        // wrapper. A view built here has none of them, and no UIView or screen area.
        super(context, attributeSet);

        this.setOnTouchListener(this);

        // Set up paints
        yellowPaint.setColor(Color.YELLOW);
        yellowPaint.setStrokeWidth(1);
        yellowPaint.setStyle(Paint.Style.STROKE);
        
        this.uiView = null;
        this.screenArea = null;
    }
    
    public void update()
    {
        // Recalculate what is drawn at most every 800 ms
        if(updateFogAt < System.currentTimeMillis())
        {
            findWhatNeedsToBeDrawn();
            // updateFogAt starts at 0, so the first call always recalculates; after that, at most
            // once per 800 ms.
            updateFogAt = System.currentTimeMillis() + 800L;
        }
    }
   

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {	
        // Touching the minimap causes the camera to be centered at
        // whatever the user clicked on

        if(!isSliding()){
            boolean retVal = true;
            // Check to see if they clicked the arrow
            float x = event.getX();
            float y = event.getY();
            if(buttonArea.contains(x, y))
            {
                // We need to change back to camera view
                uiView.toggleMiniMapVisibility();
            }
            else if(x < 0 || y < 0 || x > getWidth() || y > getHeight())
            {
                retVal = false;
            }
            else
            {
                temp.set(event.getX(), event.getY());

                // The touch position becomes a fraction of the view, then is multiplied by the map
                // size. Touching x 50 in a 200 px wide view with a 4000 px map centers on x 1000.
                temp.x /= (float)getWidth();
                temp.y /= (float)getHeight();

                temp.x *= (float)bg.getWidthInPx();
                temp.y *= (float)bg.getHeightInPx();
                bg.setCenteredOn(temp);

                // Stops any remaining camera motion so the camera stays where it was just
                // centered.
                bg.setCenteredOnVelocity(0, 0);
                retVal = true;
            }
            return retVal;
        }
        
        // While the minimap is sliding, touches are not consumed.
        return false;
    }
    
    public boolean analyzeTouchEvent(Input.TouchEvent e)
    {
        return area.contains(e.x, e.y);
    }

    @Override
    public void onDraw(Canvas c)
    {
        // Without a game just draw black
        KingsCastle game = Rpg.getGame();
        // Without a running game nothing else can be read, so the view is filled black.
        if(game == null)
        {
            c.drawARGB(255, 0, 0, 0);
            return;
        }

        // First clear everything
        if(!Settings.showFogOfWar || Settings.mapEditingMode)
        {
            // CLEAR leaves every pixel transparent, so each frame starts empty before fog and
            // elements are layered on.
            c.drawPaint(clearPaint);
        }
        else{
            c.drawPaint(clearPaint);

            // Paint the the fog of war
            miniMapFogWrapper.paint(c);
        }

        // Next draw all the game elements
        drawAllTeams(c);
        
        // Next draw rect of this minimap
        c.drawRect(area, greenPaint);
        
        // Draw a rectangle of where the camera is on the minimap
        if(screenArea != null)
        {
            // Draws a guide for where the camera screen is
            float left = 0;
            // The camera rect is clamped to the minimap. A negative left or top starts at 0, and
            // width and height are cut so the far edge stays one pixel inside: with an area 160
            // wide, left 140 and width 30, the width becomes 19.
            if(screenArea.left < 0)
            {
                left = 0;
            }
            else
            {
                left = screenArea.left / horzScale;
            }
            float top = 0;
            if(screenArea.top < 0)
            {
                top = 0;
            }
            else
            {
                top = screenArea.top / vertScale;
            }
            float width = screenArea.width() / horzScale;
            if(left + width >= area.width())
            {
                // Make it so it doesn't go outside the area
                width = area.width() - left - 1;
            }
            float height = screenArea.height() / vertScale;
            if(top + height >= area.height())
            {
                height = area.height() - top - 1;
            }
            c.drawRect(left, top, left + width, top + height, yellowPaint);


            // Draw the arrow
            c.drawBitmap(leftArrow, area.width() - leftArrow.getWidth(),
                    area.height() / 2 - leftArrow.getHeight() / 2, paint);
            
            // Draw the icons
            synchronized(icons)
            {
                // Icons share the lock used by addIcon and removeExclamationMark. Each is drawn
                // with its top-left at the scaled world location, and only when screenArea is set.
                for(Icon i : icons)
                {
                    c.drawBitmap(i.b, i.loc.x / horzScale, i.loc.y / vertScale, paint);
                }
            }
        }
    }
    
    
    /**
     * Calculates what needs to be drawn in the mini map.
     * The drawing itself is done in onDraw.
     */
    public void findWhatNeedsToBeDrawn()
    {
        // Calculate what needs to be drawn
        // In buffer 1 and buffer 2
        // Try to fill up the whatNeedsToBeDrawnBuffer with units, buildings, 
        // trees and mines
        
        // Check to see if should wait
        ArrayList<GameElement> whatIsBeingDrawnBuffer = getWorkableDrawingList();
        // null means the last published list has not been taken for drawing yet; skip this round.
        if(whatIsBeingDrawnBuffer == null)
        {
            return;
        }
        whatIsBeingDrawnBuffer.clear();

        int i;

        // Get the team and draw stuff
        MM mm = MM.get();

        for(Team team : mm.getTM().getTeams())
        {
            ArrayList<LivingThing> army = team.getAm().getArmy();
            // Units of the player's own team are always listed; other units only when fog is off
            // or they stand on a visible tile.
            for(i = army.size() - 1; i > -1; i--)
            {
                LivingThing lt = army.get(i);
                final Vector loc = lt.loc;
                
                // Should we add it to the pool?
                if(!Settings.showFogOfWar || team.getTeamName() == KingsCastle.player.getTeamName() ||
                		ShouldDrawAnimCalcer.isThisOnAVisibleTile(loc))
                {
                    whatIsBeingDrawnBuffer.add(lt);
                }
            }
            // Draw buildings and towers
            ListPkg<Building> bPkg = team.getBm().getBuildings();
            // list and size are read under the package lock, and only the first size entries of
            // the array are used.
            synchronized(bPkg)
            {
                Building[] buildings = bPkg.list;
                int size = bPkg.size;

                // Draw the buildings
                for(i = 0; i < size; i++)
                {
                    final Building b = buildings[i];
                    
                    // Should we add it to the pool of things to draw?
                    final Vector loc = b.loc;
                    
                    if(!Settings.showFogOfWar || team.getTeamName() == KingsCastle.player.getTeamName() ||
                    		ShouldDrawAnimCalcer.isThisOnAVisibleTile(loc))
                    {
                    	whatIsBeingDrawnBuffer.add(b);
                    }
                }
            }
        }

        // Draw the gems
        GemManager.GemPackage gemPkg = MM.get().getGem().getGameElements();
        
        synchronized(gemPkg)
        {
            GameElement[] gems = gemPkg.gems;
            int size = gemPkg.size;

            // Gems are listed on visible or fog tiles, and treasure chests always, whatever the
            // fog.
            for(i = 0; i < size; i++)
            {
                final GameElement ge = gems[i];
                
                // Should we add it to the pool of things to draw?
                final Vector loc = ge.loc;
                
                // Draw gems only if they are visible - well, not if it is treasure chest
                if(!Settings.showFogOfWar || ShouldDrawAnimCalcer.isThisOnAVisibleOrFogTile(loc) ||
                		ge instanceof TreasureChest)
                {
                	whatIsBeingDrawnBuffer.add(ge);
                }
            }
        }
        // Publishing must be the last step. Once this is non-null the draw side may take the list,
        // and until it does, getWorkableDrawingList returns null, so the next recalculation is
        // skipped instead of refilling a list that was never shown.
        whatIsReadyToBeDrawn = whatIsBeingDrawnBuffer;
    }
    
    
    /**
     * Returns the current drawing list the thread is using
     * @return null if ready for main thread to process, else the list to be computed
     */
    private ArrayList<GameElement> getWorkableDrawingList()
    {
        // First check if there is an image ready to be drawn
        if(whatIsReadyToBeDrawn != null) return null;
        
        // Is the buffer that is being drawn buffer1?
        if(whatIsBeingDrawn == whatNeedsToBeDrawnBuffer1)
        {
            // Yes
            return whatNeedsToBeDrawnBuffer2;
        }

        // Return buffer 1
        return whatNeedsToBeDrawnBuffer1;
    }

    /**
     * Draw-side half of the double buffer. A list is handed over only once the worker has
     * published one. After the swap, the worker's next call gets the other buffer, so the two
     * sides never fill and read the same list.
     */
    private ArrayList<GameElement> getDrawableDrawingList()
    {
        if(whatIsReadyToBeDrawn == null)
        {
            return whatIsBeingDrawn;
        }

        // Send a ready image
        whatIsBeingDrawn = whatIsReadyToBeDrawn;
        whatIsReadyToBeDrawn = null;
        return whatIsBeingDrawn;
    }
    
    private void drawAllTeams(Canvas c)
    {
        ArrayList<GameElement> whatsBeingDrawn = getDrawableDrawingList();

        if(whatsBeingDrawn != null)
        {
            // We do not synchronize here, the list is one of our own buffers

            final int size = whatsBeingDrawn.size();
            for(int i = size - 1; i > -1; i--)
            {
                try
                {
                	// With DST_ATOP paints the pixel already on the canvas is kept where shapes
                	// overlap, so the first element drawn wins. Iterating backwards draws gems and
                	// chests first, then each team's buildings and units.
                	final GameElement ge = whatsBeingDrawn.get(i);
                	
                	// Draw the game element
                	if(ge instanceof Unit)
                	{
                		// Draw them the color of the team they are in
                        dstATopPaint.setColor(ge.getTeamName().getColor());
                        // offsetTo keeps the rect's size, so every unit is drawn with the size
                        // precomputed from the normal perceived area; only the top-left corner
                        // comes from the element.
                        unitArea.offsetTo(ge.getArea().left / horzScale,
                               ge.getArea().top / vertScale);
                        c.drawRect(unitArea, dstATopPaint);
                		
                	}
                	else if(ge instanceof TreasureChest)
                	{
                		// Checked ahead of the Building branch, so a chest is shown with its
                		// bitmap and the default paint even if it is also a Building.
                		final int type = ((TreasureChest)ge).getType();
                		// Only types 0 to 2 have a chest bitmap; any other type is skipped rather
                		// than drawn.
                		if(type >= 0 && type < treasureChests.length){
                            final Bitmap bt = treasureChests[type];
                		    c.drawBitmap(bt,
                			ge.loc.x / horzScale - bt.getWidth() / 2, ge.loc.y / vertScale - bt.getHeight() / 2,
                			srcPaint);
                		}
                	}
                	else if(ge instanceof Building)
                	{
                        dstATopPaint.setColor(ge.getTeamName().getColor());
                        buildingArea.offsetTo(ge.getArea().left / horzScale,
                                ge.getArea().top / vertScale);
                        c.drawRect(buildingArea, dstATopPaint);
                	}
                	else if(ge instanceof GoldMine)
                	{
                		// Draw at its area, scaled by the horizontal and vertical scaling
                		final RectF r = ge.getArea();
                		mineArea.offsetTo(r.left / horzScale, r.top / vertScale);
                		c.drawRect(mineArea, goldMineYellow);
                	}
                	else if(ge instanceof OreMine)
                	{
                		final RectF r = ge.getArea();
                		mineArea.offsetTo(r.left / horzScale, r.top / vertScale);
                		c.drawRect(mineArea, metalMineGrey);
                	}
                    else if(ge instanceof SpruceTree)
                    {
                        // SpruceTree is a Tree, so this test must stay ahead of the Tree branch or
                        // spruces would get the large-tree rect.
                        final RectF r = ge.getArea();
                        smallTreeArea.offsetTo(r.left / horzScale, r.top / vertScale);
                        c.drawRect(smallTreeArea, treeGreen);
                    }
                	else if(ge instanceof Tree)
                	{
                		// Draw out of the base size
                        final RectF r = ge.getArea();
                		largeTreeArea.offsetTo(r.left / horzScale, r.top / vertScale);
                        c.drawRect(largeTreeArea, treeGreen);
                	}
                }
                catch(ConcurrentModificationException e)
                {
                	// Somehow the list got updated while we were going over it
                	e.printStackTrace();
                }
                catch(ArrayIndexOutOfBoundsException e)
                {
                    i = whatsBeingDrawn.size() - 1;
                }
            }
        }
    }


    // Getters and Setters
    public Rect getArea()
    {
        return area;
    }

    public void setArea(Rect area)
    {
        this.area = area;
    }

    public float getHorzScale()
    {
        return horzScale;
    }

    public void setHorzScale(float horzScale)
    {
        this.horzScale = horzScale;
    }

    public float getVertScale()
    {
        return vertScale;
    }

    public void setVertScale(float vertScale)
    {
        this.vertScale = vertScale;
    }

    public boolean isImageCalcDone()
    {
        return imageCalcDone;
    }

    public void setImageCalcDone(boolean imageCalcDone)
    {
        this.imageCalcDone = imageCalcDone;
    }

    /**
     * Call when view gets focus
     */
    public void onResume()
    {
        if(!Settings.mapEditingMode){
            final Player p = KingsCastle.player;
            //sets the miniMap Fog Wrapper to work
            if(  p !=null && p.getTeam()!= null){
                    // The fog worker is given the player's army and building manager, so it is
                    // started only outside map editing and once the player has a team.
                    miniMapFogWrapper.startWorkingFog(
                            this, p.getTeam().getAm().getArmy(),
                            p.getTeam().getBm());
            }
        }
    }

    /**
     * Call when view loses focus
     */
    public void onPause()
    {
        //pauses the fog of war
        miniMapFogWrapper.pause();

    }

    public boolean isSliding()
    {
        return sliding;
    }

    public void setSliding(boolean sliding)
    {
        this.sliding = sliding;
    }
    
    public static class Icon{
        public Bitmap b;
        public Vector loc;
    }
    
    private final ArrayList<Icon> icons = new ArrayList<Icon>();
    
    /**
     * Adds an icon to be drawn on the minimap
     */
    public void addIcon(Vector loc, Icon icon)
    {
        // Add it
        synchronized(icons)
        {
            icons.add(icon);
        }
    }

    public void removeExclamationMark(Icon icon)
    {
        synchronized(icons)
        {
            icons.remove(icon);
        }
    }
}
