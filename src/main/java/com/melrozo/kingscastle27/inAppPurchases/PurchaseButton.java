/*
 * An image button that draws up to four centred text lines over its image: two message lines at
 * the top and gold and oil cost lines at the bottom. The setters only store strings, and onDraw
 * paints them with one shared Paint.
 */
package com.melrozo.kingscastle27.inAppPurchases;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.melrozo.kingscastle27.ui.Palette;
import com.melrozo.kingscastlelib.Rpg;

public class PurchaseButton extends ImageButton{

	private static float margin = Rpg.tenDp;
	private static Paint paint = Palette.getPaint(Paint.Align.CENTER, Palette.lightGray, Rpg.getTextSize());

	private String msg = "", msg2 = "", goldCost = "", oilCost = "";

	public PurchaseButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PurchaseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PurchaseButton(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas c){
		super.onDraw(c);

		float spacing = paint.getFontSpacing();
		// This is the horizontal centre, which the CENTER alignment of paint needs as its x
		// position.
		float width = getWidth()/2;
		c.drawText(msg, width, spacing, paint);
		// The second message sits 0.8 font spacings below the first.
		c.drawText(msg2, width, 1.8f*spacing, paint);

		// setCost turns nulls into empty strings, but setMsgAndCost can store a null gold cost,
		// which this check skips.
		if(goldCost != null)
			c.drawText(goldCost, width, getHeight() - margin - 0.8f*spacing, paint);
		if(oilCost != null)
			c.drawText(oilCost, width, getHeight() - margin, paint);
	}

	public void setMsgAndCost(String msg, String cost1){
		this.msg = msg;
		this.goldCost = cost1;
	}

	public String getCost(){
		return goldCost;
	}

	public void setCost(String cost1, String cost2){
		this.goldCost = cost1 == null? "" :  cost1;
		this.oilCost = cost2 == null? "" :  cost2;
	}

	public String getMessage(){
		return msg;
	}

	public void setMessage(String msg){
		this.msg = msg;
	}

	public void setMessage2(String msg2){
		this.msg2 = msg2;
	}
}
