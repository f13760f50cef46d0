/*
 * Singleton that holds the current objectives and draws them as a list with an underlined
 * "Objectives:" header. Two lists are kept: plain strings, drawn by paint2 in yellowLeft, and
 * Objective objects, each with its own paint and expiry time, drawn by paint and pruned by
 * checkObjectives. addObjective(String) adds to both lists, while addObjective(Objective) adds
 * only to the second. The paints and offsets are static and are set through the setters before
 * drawing; setYellowLeft also builds the header paint.
 */
package com.melrozo.kingscastle27.ui;

import android.graphics.Paint;

import com.melrozo.framework.Graphics;
import com.melrozo.kingscastle27.map.levels.Objective;

import java.util.ArrayList;

public class ObjectivesDisplay {

	private ArrayList<String> objectives = new ArrayList<String>();
	
	private final ArrayList<Objective> objectives2 = new ArrayList<Objective>();
	
	private static final String OBJECTIVES = "Objectives:";

	private static Paint yellowLeft, yellowLeftUnderlined;

	private static float xOffs, yInc, yOffs;

	private static ObjectivesDisplay objectivesDisplay;
	
	private ObjectivesDisplay() {}

	public static ObjectivesDisplay getInstance() {
		if (objectivesDisplay == null)
			objectivesDisplay = new ObjectivesDisplay();
		return objectivesDisplay;
	}
	
	public void checkObjectives(){
			// Walks backwards, so removing an entry does not shift the entries that are still to
			// be visited. An objective is dropped once its disappearAt time has passed.
			for(int i=objectives2.size()-1;i>-1; i--){
				try{
					final Objective o = objectives2.get(i);
					if(o.disappearAt < System.currentTimeMillis())
						objectives2.remove(o);
			
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		
	}
	/**
	 * The header sits one yInc below yOffs and each objective one yInc further down; with yOffs 10
	 * and yInc 20, the header is drawn at 30, the first objective at 50 and the second at 70. An
	 * entry that throws is skipped without advancing y.
	 */
	public void paint(Graphics g) {
		if (objectives2.isEmpty())
			return;

		float y = yOffs;
		y += yInc;

		g.drawString(OBJECTIVES, xOffs, y, yellowLeftUnderlined);
		y += yInc;

		for (int i=0;i<objectives2.size();i++) {
			try{
				final Objective o = objectives2.get(i);
				g.drawString(o.getMessage(), xOffs, y, o.getPaint());
				y += yInc;
			}catch(Exception e){
				
			}
		}
	}

	/**
	 * Same layout as paint, but draws the plain string list, every line in yellowLeft.
	 */
	public void paint2(Graphics g) {
		if (objectives.isEmpty())
			return;

		float y = yOffs;
		y += yInc;

		g.drawString(OBJECTIVES, xOffs, y, yellowLeftUnderlined);
		y += yInc;

		for (int i=0;i<objectives.size();i++) {
			try{
				final String o = objectives.get(i);
				g.drawString(o, xOffs, y, yellowLeft);
				y += yInc;
			}catch(Exception e){
				
			}
		}
	}

	public ArrayList<String> getObjectives() {
		return objectives;
	}

	/**
	 * Replaces only the string list; the Objective list is left as it was.
	 */
	public void setObjectives(ArrayList<String> objectives) {
		this.objectives = objectives;
	}

	public void addObjective(String objective) {
		objectives.add(objective);
		objectives2.add(new Objective(objective));
	}
	
	public void addObjective(Objective objective) {
		objectives2.add(objective);
	}


	public void clearObjectives() {
		objectives.clear();
		objectives2.clear();
	}


	public static Paint getYellowLeft() {
		return yellowLeft;
	}

	/**
	 * Derives the underlined header paint from the given paint, so this must be called before
	 * either paint method runs.
	 */
	public static void setYellowLeft(Paint yellowLeft) {
		ObjectivesDisplay.yellowLeft = yellowLeft;
		yellowLeftUnderlined = new Paint(yellowLeft);
		yellowLeftUnderlined.setUnderlineText(true);
	}

	public static float getYinc() {
		return yInc;
	}

	public static void setYInc(float yInc) {
		ObjectivesDisplay.yInc = yInc;
	}

	public static float getyOffs() {
		return yOffs;
	}

	public static void setYOffs(float yOffs) {
		ObjectivesDisplay.yOffs = yOffs;
	}

}
