/*
 * Keeps one shared instance that remembers the game element most recently passed to getInstance,
 * and on doAction shows a Yes/No dialog on the game's UI thread that calls die() on that element
 * when Yes is pressed. The icon image is loaded the first time an instance is built and kept in a
 * static field.
 */
package com.melrozo.kingscastle27.ui.buttons;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastle27.gameElements.GameElement;
import com.melrozo.kingscastlelib.Assets;
import com.melrozo.kingscastlelib.Rpg;

/**
 * asks to destroy a selected resource
 * 
 */
public class DestroyResourceButton {

	/**
	 * Created on the first getInstance call and reused by every later one.
	 */
	private static DestroyResourceButton singularity;
	private static Image buttonIcon;

	private static final String DESTROY_DIALOG = "Are you sure you want to destroy a ";

	protected static final CharSequence OK = "Ok";

	private static final String YES = "Yes";
	private static final String NO = "No";
	private static final String TAG = "DestroyResourceButton";
	private GameElement resourceSelected;

	private DestroyResourceButton() {
		if (DestroyResourceButton.buttonIcon == null) {
			DestroyResourceButton.buttonIcon = Assets.loadImage(R.drawable.sell);
		}
	}

	public static DestroyResourceButton getInstance(GameElement selRes) {
		if (singularity == null) {
			singularity = new DestroyResourceButton();
		}
		// Each call replaces the selection. The field is read again when Yes is pressed, so a
		// later getInstance call before that press changes which element dies.
		singularity.resourceSelected = selRes;
		return singularity;
	}

	/**
	 * asks whether the selected resource should be destroyed
	 * 
	 * @return true
	 */
	public boolean doAction() {
		showDestroyDialog();
		return true;
	}

	/**
	 * prompt to destroy the selected resource
	 * 
	 */
	private void showDestroyDialog() {
		// Builds and shows the dialog on the UI thread, so this can be called from another thread.
		Rpg.getGame().runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder bld = new AlertDialog.Builder(Rpg.getGame(), AlertDialog.THEME_HOLO_DARK);
				// The element's toString text finishes the question.
				bld.setMessage(DESTROY_DIALOG + resourceSelected);
				// A null listener lets "No" close the dialog without doing anything.
				bld.setNegativeButton(NO, null);
				bld.setPositiveButton(YES, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							resourceSelected.die();
						}
					}
				});
				bld.create().show();
			}
		});
	}

}
