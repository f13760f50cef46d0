package com.melrozo.kingscastle27.map.level;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.melrozo.framework.Graphics;
import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.physics.Vector;

/**Always paints relative to the location, meaning it's totally screen-relative*/
public class FogTile {
	
	/**
	 * When image is set, it is drawn instead of a rect.
	 */
	public Image image;
	/**
	 * Only the exact value 0xff000000 draws solid black. Every other value draws half-transparent
	 * black.
	 */
	public int color;
	private final Paint paint = new Paint();
	public final Vector loc = new Vector();//relative to the grid
	public final Vector screenRel = new Vector();//if you're adding this to your linked list
		//to paint, you must update this <code><b>screenRel</b></code> info
	public RectF rect;
	
	private static final Paint blkPaint = new Paint();
	private static final Paint trannyPaint = new Paint();
	static{
		trannyPaint.setColor(0xff000000);//black
		trannyPaint.setAlpha(128);//somewhat transparent
		blkPaint.setColor(0xff000000);//black
	}
	
	public void paint(Graphics g){
		if(image != null) g.drawImage(image, screenRel.x, screenRel.y, paint);
		else if(color == 0xff000000) g.drawRect(rect, screenRel, blkPaint);
		else g.drawRect(rect, screenRel, trannyPaint);
	}
	
	/**
	 * Keeps the given RectF itself, so tiles built from one RectF share it.
	 */
	public FogTile(RectF fogTileSize){
		this.rect = fogTileSize;
	}
	
	/**
	 * Clears only image. color, rect and the locations keep their values.
	 */
	public void reset(){
		image = null;
	}

	public void paint(Canvas c) {
		if(image != null) c.drawBitmap(image.getBitmap(), screenRel.x, screenRel.y, paint);
		else if(color == 0xff000000){
			float xOffs = screenRel.x;
			float yOffs = screenRel.y;
			c.drawRect(rect.left+xOffs, rect.top+yOffs, rect.right+xOffs, rect.bottom+yOffs, blkPaint);
		}
		else{
			float xOffs = screenRel.x;
			float yOffs = screenRel.y;
			c.drawRect(rect.left+xOffs, rect.top+yOffs, rect.right+xOffs, rect.bottom+yOffs, trannyPaint);
		}
	}
}
