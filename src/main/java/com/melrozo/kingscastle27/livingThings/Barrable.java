/*
 * Reports progress for a bar: value, maximum, percent and time-left text.
 */
package com.melrozo.kingscastle27.livingThings;

public interface Barrable {
	public String getTimeToCompletion();
	public int getValue();
	public float getPercent();
	public int getMaxValue();
}
