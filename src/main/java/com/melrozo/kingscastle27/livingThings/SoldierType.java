package com.melrozo.kingscastle27.livingThings;

/**
 * The role a soldier plays, used to count an army by kind.
 */
public enum SoldierType {
	WORKER, WARRIOR, SOLDIER, KNIGHT, SCOUT, ARCHER, LONGBOWMAN, MEDIC, PRIESTESS
}
