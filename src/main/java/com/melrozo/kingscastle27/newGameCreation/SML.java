/*
 * Defines three size choices that a selector can step through in a loop: next goes small, medium,
 * large and back to small, and previous runs the other way. getFromString turns a stored name back
 * into a value, falling back to SMALL for null or unknown text, and getChoices returns one shared
 * list in declaration order.
 */
package com.melrozo.kingscastle27.newGameCreation;

import java.util.ArrayList;

public enum SML {
	SMALL,
	MEDIUM,
	LARGE;
	
	private static final ArrayList<SML> difficulties;
	
	static{
		difficulties = new ArrayList<SML>();
		
		difficulties.add(SMALL);
		difficulties.add(MEDIUM);
		difficulties.add(LARGE);
	}
	
	public SML getNextDifficulty(){
		SML result;
		switch (this) {
		case LARGE:
			result = SMALL;
			break;
		case MEDIUM:
			result = LARGE;
			break;
		case SMALL:
			result = MEDIUM;
			break;
		default:
			result = SMALL;
		}
		return result;
	}
	
	public SML getPrevDifficulty(){
		SML result;
		switch (this) {
		case LARGE:
			result = MEDIUM;
			break;
		case MEDIUM:
			result = SMALL;
			break;
		case SMALL:
			result = LARGE;
			break;
		default:
			result = SMALL;
		}
		return result;
	}
	
	public static SML getFromString(String string){
		SML result;
		if (string == null) {
			result = SMALL;
		}else if (string.equals(SMALL.name())){
			result = SMALL;
		} else if (string.equals(MEDIUM.name())){
			result = MEDIUM;
		} else if (string.equals(LARGE.name())){
			result = LARGE;
		}else {
			result = SMALL;
		}
		
		return result;
	}
	
	public static ArrayList<SML> getChoices(){
		return difficulties;
	}
}
