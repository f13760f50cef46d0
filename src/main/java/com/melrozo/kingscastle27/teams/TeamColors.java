package com.melrozo.kingscastle27.teams;

import com.melrozo.framework.Image;
import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastlelib.Assets;

import java.util.EnumMap;

/**
 * The flag image drawn over each team's buildings.
 */
public class TeamColors {

	private static final EnumMap<Teams, Image> flags = new EnumMap<Teams, Image>(Teams.class);

	public static synchronized Image getFlagForTeam(Teams team) {
		if (team == null)
			return null;
		Image flag = flags.get(team);
		if (flag == null) {
			flag = Assets.loadImage(getFlagId(team));
			flags.put(team, flag);
		}
		return flag;
	}

	private static int getFlagId(Teams team) {
		switch (team) {
		case BLUE:
			return R.drawable.flag_blue;
		case GREEN:
			return R.drawable.flag_green;
		case ORANGE:
			return R.drawable.flag_orange;
		case RED:
			return R.drawable.flag_red;
		default:
			// WHITE, and BLACK which has no flag of its own
			return R.drawable.flag_white;
		}
	}
}
