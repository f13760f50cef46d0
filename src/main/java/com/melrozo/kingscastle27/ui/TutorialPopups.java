/*
 * Shows the build-walls tutorial dialog and records in the "YourBaseLevel" preferences that it was
 * shown.
 */
package com.melrozo.kingscastle27.ui;

import android.content.SharedPreferences;

import com.melrozo.kingscastle27.R;
import com.melrozo.kingscastlelib.KingsCastle;

public class TutorialPopups {

  public static void showBuildWallsButtonTutorial(KingsCastle kc, boolean onlyIfNotShownBefore) {
    SharedPreferences sp = kc.getSharedPreferences("YourBaseLevel", 0);
    // Only the key's presence is checked, not its stored value.
    if (onlyIfNotShownBefore  &&  sp.contains("BuildWallsButtonTutorial"))
      return;

    new DialogBuilder(kc).
        setText( kc.getString(R.string.build_walls_tutorial) ).
        setCancelable(false).
        setPositiveButton(0, null).
        show();

    // The key is written even when the dialog was forced, so later one-time calls skip it.
    sp.edit().putBoolean("BuildWallsButtonTutorial", true).commit();
  }

}
