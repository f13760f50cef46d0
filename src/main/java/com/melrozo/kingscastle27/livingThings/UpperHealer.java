package com.melrozo.kingscastle27.livingThings;

/**
 * A healer of the rank between medium and advanced.
 */
public abstract class UpperHealer extends Healer {

	protected UpperHealer() {
	}
}
