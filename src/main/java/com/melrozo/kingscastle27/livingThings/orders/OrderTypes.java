/*
 * Order kinds; an Order reports its own, as GoHere returns GO_HERE.
 */
package com.melrozo.kingscastle27.livingThings.orders;

public enum OrderTypes {
	GO_HERE, STAY_NEAR_HERE, BUILD_THIS, CHANGE_STANCE
}
