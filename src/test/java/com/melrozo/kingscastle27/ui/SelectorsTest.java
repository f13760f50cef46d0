/*
 * Checks that a DifficultySelector built on the Robolectric application starts at EASY and that
 * each performClick moves it one step along EASY, MEDIUM, HARD, so the third click wraps from HARD
 * back to EASY.
 */
package com.melrozo.kingscastle27.ui;

import static org.junit.Assert.assertEquals;

import com.melrozo.kingscastle27.newGameCreation.Difficulty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectorsTest {

	@Test
	public void difficultyCyclesThroughEasyMediumHardAndBack() {
		DifficultySelector ds = new DifficultySelector(RuntimeEnvironment.getApplication());
		assertEquals(Difficulty.EASY, ds.getDif());
		ds.performClick();
		assertEquals(Difficulty.MEDIUM, ds.getDif());
		ds.performClick();
		assertEquals(Difficulty.HARD, ds.getDif());
		ds.performClick();
		assertEquals(Difficulty.EASY, ds.getDif());
	}
}
