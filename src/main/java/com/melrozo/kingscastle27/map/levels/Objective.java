/*
 * Holds an objective's message, the Paint used to draw it, and the time it should vanish. By
 * default an objective shares the static yellowLeft paint. Completing it strikes the text through
 * and sets disappearAt two seconds ahead. The completion check and the on-set hook do nothing in
 * this class.
 */
package com.melrozo.kingscastle27.map.levels;

import android.graphics.Paint;

public class Objective {

	private String msg;
	private Paint paint;
	private static Paint yellowLeft;
	/**
	 * Long.MAX_VALUE means the objective never expires until it is completed.
	 */
	public long disappearAt = Long.MAX_VALUE;
	
	public Objective(String message){
		msg = message;
		// yellowLeft is read at construction, so setYellowLeft must come first for objectives
		// built with this constructor.
		paint = yellowLeft;
	}
	
	public Objective(String message, Paint p){
		msg = message;
		paint = p;
	}
	
	public boolean checkObjectiveComplete(){
		return false;
	}

	public void onSetAsCurrentObjective() {
	}
	
	public void onObjectiveComplete(){
		// A copy is made so the strike-through does not reach every other objective that shares
		// the static paint.
		if(paint == yellowLeft)
			paint = new Paint(paint);
		paint.setStrikeThruText(true);
		disappearAt = System.currentTimeMillis()+2000;
	}

	public void setMessage(String message) {
		msg = message;
	}

	public String getMessage() {
		return msg;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public static Paint getYellowLeft() {
		return yellowLeft;
	}

	public static void setYellowLeft(Paint yellowLeft) {
		Objective.yellowLeft = yellowLeft;
	}
	
}
