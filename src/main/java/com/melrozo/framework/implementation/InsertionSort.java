/*
 * Reorders Animation arrays in place from greatest to least location, using insertion sorts over
 * the half-open index range [min, max). Elements outside that range are left untouched.
 */
package com.melrozo.framework.implementation;

import com.melrozo.kingscastle27.effects.animations.Animation;

public class InsertionSort {
	/**
	 * Sorts the specified range of the array from greatest to least -- first
	 * by x then by y.
	 * 
	 * @param array
	 *            The array to be sorted.
	 */
	public static void sort(Animation[] array, int min, int max) {
		// The first pass orders by x. The second pass is stable, so it ends up ordering by y with
		// ties broken by x. For example, locations (1,5),(3,5),(2,9) become (3,5),(2,9),(1,5)
		// after the x pass and (2,9),(3,5),(1,5) after the y pass.
		for (int k = min; k < max; k++) {
			int i = k;
			Animation x = array[k];
			float y = x.loc.x;
			// The strict < never moves an element past an equal one, which keeps the pass stable.
			while (i > min && array[i - 1].loc.x < y) {
				array[i] = array[i - 1];
				i--;
			}
			array[i] = x;
		}
		for (int k = min; k < max; k++) {
			int i = k;
			Animation x = array[k];
			float y = x.loc.y;
			while (i > min && array[i - 1].loc.y < y) {
				array[i] = array[i - 1];
				i--;
			}
			array[i] = x;
		}
	}
	
  /**
   * A single descending pass on y, with elements of equal y left in their current order.
   */
  public static void sortY(Animation[] array, int min, int max) {
  	for (int k = min; k < max; k++) {
  		int i = k;
  		Animation x = array[k];
  		float y = x.loc.y;
  		while (i > min && array[i - 1].loc.y < y) {
  			array[i] = array[i - 1];
  			i--;
  		}
  		array[i] = x;
  	}
  }
  
  /**
   * A single descending pass on x, with elements of equal x left in their current order.
   */
  public static void sortX(Animation[] array, int min, int max) {
  	for (int k = min; k < max; k++) {
  		int i = k;
  		Animation x = array[k];
  		float y = x.loc.x;
  		while (i > min && array[i - 1].loc.x < y) {
  			array[i] = array[i - 1];
  			i--;
  		}
  		array[i] = x;
  	}
  }

  private static int partition(Animation array[], int left, int right) {
    float x = array[left].loc.y;
    int i = left - 1;
    int j = right + 1;
    while (true) {
      while (++i < right && array[i].loc.y <= x)
        ;
      while (--j > left && array[j].loc.y <= x)
        ;
      if (i >= j)
        break;
      swap(array, i, j);
    }
    return j;
  }

  private static void swap(Animation array[], int i, int j) {
    Animation temp = array[i];
    array[i] = array[j];
    array[j] = temp;
  }
}
