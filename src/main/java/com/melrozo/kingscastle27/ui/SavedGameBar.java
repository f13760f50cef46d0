package com.melrozo.kingscastle27.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.melrozo.kingscastle27.fileIO.SavedGame;
import com.melrozo.kingscastlelib.KingsCastle;
import com.melrozo.kingscastlelib.Rpg;

/**
 * One saved game in the Load Game list; a tap selects it (and unselects the others in the
 * list). The selected bar is highlighted.
 */
public class SavedGameBar extends CTextView2 {

	private SavedGame savedGame;

	public SavedGameBar(KingsCastle kc, String text) {
		super(kc, text);
		int pad = (int) (8 * Rpg.getDp());
		setPadding(pad, pad, pad, pad);
		setTextColor(Color.WHITE);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getParent() instanceof ViewGroup) {
					ViewGroup list = (ViewGroup) getParent();
					for (int i = 0; i < list.getChildCount(); i++) {
						list.getChildAt(i).setSelected(false);
					}
				}
				setSelected(true);
			}
		});
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		setBackgroundColor(selected ? Color.argb(160, 255, 200, 0) : Color.TRANSPARENT);
	}

	public SavedGame getSavedGame() {
		return savedGame;
	}

	public void setSavedGame(SavedGame savedGame) {
		this.savedGame = savedGame;
	}
}
